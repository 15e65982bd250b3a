package com.syrovik.question.zhongyaoshichuji

import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.helper.Login_Singleton
import questionserver.ReplacementServer
import android.os.Looper
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.plugins.RxJavaPlugins
import io.reactivex.rxjava3.schedulers.Schedulers
import org.robolectric.Shadows.shadowOf
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress

/**
 * Shared by the tests: the replacement server (started once, the app's setting pointed at it)
 * and a reset of the app's singletons, which outlive a test in Robolectric's class loader while
 * each test gets a new application and new files.
 */
object TestSupport {

    val server: ReplacementServer by lazy {
        val server = ReplacementServer(
            File("stubs/server/config.json"), File("target/assets/databases/ycjzys.db")
        ).start(0)
        System.setProperty("question.appBaseUrl", server.url())
        System.setProperty("question.commonBaseUrl", server.url())
        server
    }

    /** What reached RxJava's error handler (an error thrown in a subscriber) in this test; waitFor fails on it. */
    val rxErrors: MutableList<Throwable> = java.util.Collections.synchronizedList(mutableListOf())

    /** Call first in each test (@Before): points the app at the server and clears the singletons. */
    fun setUp() {
        server
        rxErrors.clear()
        RxJavaPlugins.setErrorHandler { rxErrors.add(it) }
        for (type in listOf(
            PreferenceUtils_Utils::class.java, BusinessDatabase_Data::class.java,
            NetworkRequestUtils_Utils::class.java, CommonNetworkRequestUtils_Utils::class.java,
            Login_Singleton::class.java
        )) {
            type.declaredFields.filter { java.lang.reflect.Modifier.isStatic(it.modifiers) && it.type == type }
                .forEach { it.isAccessible = true; it.set(null, null) }
        }
        ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = ConstantUtils_Utils.MODE_COUNT_TYPE_ALL
        ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = ConstantUtils_Utils.MODE_TYPE_STUDY
    }
}

/** Waits, running the main looper, until the condition holds (network and database work is async). */
fun waitFor(timeoutMs: Long = 20000, condition: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        check(TestSupport.rxErrors.isEmpty()) { "RxJava error: ${TestSupport.rxErrors.first()}" }
        if (condition()) return
        check(System.currentTimeMillis() < end) { "condition not met in time" }
        Thread.sleep(20)
    }
}

/** Room refuses the main thread, which Robolectric's test thread is: these run where the app's callers do. */
fun <T : Any> io(block: () -> T): T = Single.fromCallable(block).subscribeOn(Schedulers.io()).blockingGet()

fun Completable.io() = subscribeOn(Schedulers.io()).blockingAwait()

fun <T : Any> Single<T>.io(): T = subscribeOn(Schedulers.io()).blockingGet()

/** A bare server on 127.0.0.1 for answers the replacement server never gives (a body cut short); each exchange is closed after [answer]. */
fun serve(answer: (HttpExchange) -> Unit): HttpServer = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
    createContext("/") { exchange -> exchange.use(answer) }
    start()
}

fun HttpServer.url() = "http://127.0.0.1:${address.port}/"
