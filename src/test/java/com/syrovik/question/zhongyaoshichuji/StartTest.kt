/*
 * Checks the welcome screen's two launch paths. On a first launch, the consent dialog's agree
 * button clears the first-start flag and MainActivity starts one second later with both tab pages
 * built. On a later launch no dialog shows, and MainActivity starts after the same second.
 * TestSupport.setUp gives each test new files and singletons, so the first-launch test begins with
 * the flag still set.
 */
package com.syrovik.question.zhongyaoshichuji

import android.os.Looper
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.google.android.material.tabs.TabLayout
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.WelcomeActivity
import com.syrovik.question.zhongyaoshichuji.view.fragment.TabHomePage_Detail_Fragment
import com.syrovik.question.zhongyaoshichuji.view.fragment.TabMy_Detail_Fragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class StartTest {
    @Before
    fun setUp() = TestSupport.setUp()

    @Test
    fun firstLaunchConsentThenMainPageWithBothTabs() {
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("欢迎使用", dialog.findViewById<TextView>(R.id.tvDialogTitle).text.toString())
        assertTrue(dialog.findViewById<TextView>(R.id.tvDialogContent).text.contains("《隐私政策》"))
        dialog.findViewById<TextView>(R.id.tvDialogSure).performClick()
        assertFalse(PreferenceUtils_Utils.getInstance().isFirstStartApp())
        // The timing boundary is exact: at 999 ms nothing has started, and one more millisecond
        // completes the second that triggers the start.
        shadowOf(Looper.getMainLooper()).idleFor(999, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(welcome).peekNextStartedActivity())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS)
        val next = shadowOf(welcome).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component!!.className)

        // MainActivity is built from the started intent itself, so it sees whatever the welcome
        // screen put in that intent.
        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().get()
        val tabs = main.findViewById<TabLayout>(R.id.tlMainTab)
        // The tab labels live in each tab's custom view, not in the tab's own text.
        assertEquals(listOf("首页", "我的"), (0 until tabs.tabCount).map {
            tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.tv_tabMainCustomView).text.toString()
        })
        // Both tab fragments must already have views, not only the one on screen.
        val pages = (main as FragmentActivity).supportFragmentManager.fragments
        assertTrue(pages.any { it is TabHomePage_Detail_Fragment && it.view != null })
        assertTrue(pages.any { it is TabMy_Detail_Fragment && it.view != null })
    }

    @Test
    fun laterLaunchOpensMainAfterASecond() {
        // Clearing the flag before the welcome screen is built makes this a repeat launch, in
        // which no dialog may appear.
        PreferenceUtils_Utils.getInstance().setFirstStartApp(false)
        val welcome = Robolectric.buildActivity(WelcomeActivity::class.java).setup().get()
        assertNull(ShadowDialog.getLatestDialog())
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(welcome).nextStartedActivity.component!!.className)
    }
}
