/*
 * Robolectric tests of the request layer and of the login kept at start-up. call sends any request
 * through the app's scheduler transform with an observer that stores either the parsed success or
 * the ResponseException, then waits for one of them. The tests check configuration and login
 * replies from the replacement server, and that request logging leaves out the password. They also
 * check that base URLs from system properties can be overridden by an instance's own URL. Later
 * tests start MainActivity and watch the stored preferences change as it refreshes or clears the
 * login.
 */
package com.syrovik.question.zhongyaoshichuji

import android.os.Looper
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.CommonBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception.ResponseException
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import io.reactivex.rxjava3.core.Observable
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream
import java.util.logging.Logger
import java.util.logging.SimpleFormatter
import java.util.logging.StreamHandler

/**
 * All requests go to the replacement server whose URL TestSupport.setUp provides.
 */
@RunWith(RobolectricTestRunner::class)
class NetworkTest {
    private val prefs get() = PreferenceUtils_Utils.getInstance()

    /**
     * setUp returns whatever TestSupport.setUp returns, which JUnit ignores.
     */
    @Before
    fun setUp() = TestSupport.setUp()

    /** Subscribes through the app's transform and returns what reached the observer. */
    private fun <T : Any> call(request: Observable<T>): Any {
        // Either callback sets outcome, so the wait below ends on success or on failure. An
        // outcome that never arrives leaves waitFor to end the test.
        var outcome: Any? = null
        // compose is called only for the transform's effect, so its return value is dropped.
        request.compose(NetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<T>() {
            override fun onSuccess(result: T) { outcome = result }
            override fun onFail(e: ResponseException) { outcome = e }
        }))
        waitFor { outcome != null }
        return outcome!!
    }

    private fun api() = NetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java)

    @Test
    fun requestLayerEndsInOnSuccessOrOnFail() {
        // The common configuration comes from the second client, CommonNetworkRequestUtils, which
        // uses its own base URL setting.
        val config = call(CommonNetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java)
            .getCommonData("ycjzys", "ycjzys_v1.0.0")) as BaseBean_CommonBean<CommonBean_Entity>
        assertTrue(config.data.vips.size >= 3)

        // OkHttp logs through java.util.logging here (android.util.Log on a device); outside debug mode no body is logged.
        val logged = ByteArrayOutputStream()
        // A handler on the "okhttp3" logger captures what OkHttp writes while the failing login
        // runs.
        val okhttpLog = Logger.getLogger("okhttp3")
        val handler = StreamHandler(logged, SimpleFormatter())
        okhttpLog.addHandler(handler)
        val refused = try {
            call(api().login(mapOf("userName" to "13900000000", "password" to "nope"))) as ResponseException
        } finally {
            // The handler is removed even if the call throws, so it cannot collect lines for later
            // tests.
            okhttpLog.removeHandler(handler)
            // StreamHandler buffers its output, so it must be flushed before the captured text is
            // read below.
            handler.flush()
        }
        // The server refuses the wrong password with code 400, and the observer receives it as a
        // ResponseException rather than a success.
        assertEquals(400, refused.code)
        assertEquals("用户名或密码错误", refused.msg)
        // The wrong password "nope" must not appear in anything OkHttp logged.
        assertFalse(logged.toString().contains("nope"))

        val urls = listOf("question.appBaseUrl", "question.commonBaseUrl")
        // Both base URL properties point to a local port where nothing is expected to answer.
        // setUp runs again so the clients take up the new settings.
        urls.forEach { System.setProperty(it, "http://127.0.0.1:9/") }
        try {
            TestSupport.setUp()
            // A request that cannot connect reaches onFail with the message "连接失败".
            val offline = call(api().findById()) as ResponseException
            assertEquals("连接失败", offline.msg)
            // An instance built with its own base URL asks that host, not the setting's.
            val own = call(NetworkRequestUtils_Utils(TestSupport.server.url()).getService(APIService_Interface::class.java)
                .login(mapOf("userName" to "13900000000", "password" to "nope"))) as ResponseException
            assertEquals(400, own.code)
            // The common client built with the server's URL also reaches the server, despite the
            // unreachable setting.
            assertTrue(call(CommonNetworkRequestUtils_Utils(TestSupport.server.url()).getService(APIService_Interface::class.java)
                .getCommonData("ycjzys", "ycjzys_v1.0.0")) is BaseBean_CommonBean<*>)
        } finally {
            // The properties are restored to the live server so later tests are not left offline.
            urls.forEach { System.setProperty(it, TestSupport.server.url()) }
        }
    }

    @Test
    fun firstStartLogsInAVisitor() {
        // The visitor preference starts empty after setUp, so starting the main page logs a
        // visitor in and stores a token and a positive user id.
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { prefs.loginToken.isNotEmpty() }
        assertTrue(prefs.userId.toLong() > 0)
    }

    @Test
    fun storedUserIsRefreshedAndABadTokenClearsTheLogin() {
        // Registration is sent only for its side effect on the server, so its outcome is ignored.
        call(api().register(mapOf("userName" to "13800000001", "password" to "123456")))
        val user = (call(api().login(mapOf("userName" to "13800000001", "password" to "123456")))
                as BaseBean_CommonBean<UserBean_Entity>).data
        // The app's stored login is set up by hand, and VIP is marked locally although the
        // server's user is not a member.
        prefs.setLoginUserId(user.id)
        prefs.setLoginToken(user.token)
        prefs.setLogin(true)
        prefs.setVip(true)
        Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting the main page refreshes the user from the server. isVip turns false while the
        // login itself is kept.
        waitFor { !prefs.isVip }
        assertTrue(prefs.isLogin)

        // With a token the server rejects, the next start must clear the login state, the user id
        // and token (to empty strings) and VIP.
        prefs.setLoginToken("expired")
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor { !prefs.isLogin }
        assertEquals("", prefs.loginUserId)
        assertEquals("", prefs.loginToken)
        assertFalse(prefs.isVip)
    }
}
