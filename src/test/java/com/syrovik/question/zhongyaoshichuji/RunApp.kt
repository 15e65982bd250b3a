/*
 * Follows the start sequence that StartTest checks, but prints the results instead of asserting
 * them. It answers the consent dialog if one appears, then advances past the one-second delay.
 * Then it builds whatever activity the welcome screen started.
 */
package com.syrovik.question.zhongyaoshichuji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syrovik.question.zhongyaoshichuji.view.activity.WelcomeActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

/**
 * The README's start command: starts the replacement server, launches the launcher activity as a
 * first launch (agreeing to the consent dialog), prints what the main page shows and saves a
 * picture of it as target/app-start.png. Not part of the test run.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class RunApp {
    @Test
    fun start() {
        TestSupport.setUp()
        println("Replacement server: " + TestSupport.server.url())
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        // The dialog shows only on a first launch, so the null-safe call lets the run go on
        // without it.
        ShadowDialog.getLatestDialog()?.let { dialog ->
            println("== Consent dialog")
            printTexts(dialog.window!!.decorView)
            dialog.findViewById<View>(R.id.tvDialogSure).performClick()
        }
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        // The class is read from the intent the welcome screen started, and that same intent is
        // handed over so its extras arrive.
        val main = Robolectric.buildActivity(Class.forName(shadowOf(welcome).nextStartedActivity.component!!.className)
            .asSubclass(android.app.Activity::class.java), shadowOf(welcome).peekNextStartedActivity()).setup().get()
        // Twenty rounds of idling with 100 ms sleeps give background results about two seconds to
        // post back to the main thread.
        repeat(20) { shadowOf(Looper.getMainLooper()).idle(); Thread.sleep(100) }
        println("== " + main.javaClass.simpleName)
        val root = main.window.decorView
        printTexts(root)
        // Bitmap.createBitmap rejects a zero width or height, so a window that was never laid out
        // still yields a 1 by 1 picture.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        File("target").mkdirs()
        FileOutputStream("target/app-start.png").use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Picture: target/app-start.png")
    }

    private fun printTexts(view: View) {
        // Hidden views and views with no on-screen area are skipped along with their whole
        // subtree.
        if (view.visibility != View.VISIBLE || !view.getGlobalVisibleRect(Rect())) return
        if (view is TextView && view.text.isNotBlank()) println(view.text)
        if (view is ViewGroup) for (i in 0 until view.childCount) printTexts(view.getChildAt(i))
    }
}
