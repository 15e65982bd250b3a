/*
 * Drives the account screens and the question-bank update under Robolectric against a local
 * replacement server. The account tests register and log in through the real forms, then log out
 * and close the account from the My tab. The bank tests check that a newer bank is downloaded and
 * unzipped, and that a failed download leaves the installed bank alone. The top-level helpers type
 * into and click views by id, confirm the latest dialog and call the server directly. Each bank
 * test builds its own ReplacementServer from a temporary config and bank, points the two base-URL
 * system properties at it, and puts them back in finally.
 */
package com.syrovik.question.zhongyaoshichuji

import android.app.Activity
import android.content.DialogInterface
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.activity.LoginActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.RegisterActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import questionserver.ReplacementServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.util.Locale

/** A phone number no test has registered on the shared server yet. */
internal fun newPhone(): String = "139" + (System.nanoTime() / 1000 % 100_000_000).toString().padStart(8, '0')

/**
 * Reads a view's text by id; the view must be on the activity's current layout, or the call fails.
 */
internal fun Activity.text(id: Int): String = findViewById<TextView>(id).text.toString()

/**
 * Sets the text directly instead of typing it, which is enough for screens that read the field
 * when a button is clicked.
 */
internal fun Activity.type(id: Int, value: String) {
    findViewById<TextView>(id).text = value
}

/**
 * performClick runs the click listener synchronously, so a toast raised by a local check can be
 * read on the next line.
 */
internal fun Activity.click(id: Int) {
    findViewById<View>(id).performClick()
}

/** Taps the positive button of the latest (appcompat) dialog. */
internal fun confirmLatestDialog() {
    (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    // Idling the main looper runs whatever the positive button posted, so the effect of the
    // confirm (logout, account closing) is visible before the caller asserts.
    shadowOf(Looper.getMainLooper()).idle()
}

/** Calls the replacement server directly (test set-up only), as the app would, with a token. */
internal fun serverCall(path: String, body: Map<String, String>? = null, token: String = ""): JsonObject {
    // The server URL is joined to path directly, so path is given without a leading slash, as in
    // download/ycjzys.zip below.
    val conn = URL(TestSupport.server.url() + path).openConnection() as HttpURLConnection
    // The token header is sent on every call, empty by default.
    conn.setRequestProperty("token", token)
    // A body turns the request into a JSON POST; without one the connection stays a GET.
    if (body != null) {
        conn.requestMethod = "POST"
        conn.doOutput = true
        conn.setRequestProperty("Content-Type", "application/json")
        // The body has to be written before inputStream is read, because reading the response ends
        // the request.
        conn.outputStream.use { it.write(Gson().toJson(body).toByteArray()) }
    }
    // HttpURLConnection throws on an error status here, so a failed set-up call fails the test
    // instead of returning an error object; the reply must be a JSON object.
    return conn.inputStream.reader().use { JsonParser.parseReader(it).asJsonObject }
}

/** Fills the login form of [login] for a user the server knows and waits until it closes. */
internal fun logIn(login: LoginActivity, phone: String, password: String = "secret1") {
    login.type(R.id.etLoginPhone, phone)
    login.type(R.id.etLoginPassword, password)
    // Clicking toggles the box, so this relies on a fresh LoginActivity starting with it unticked.
    login.click(R.id.cbUserAgreement)
    login.click(R.id.btnLogin)
    // The form closes only after the server accepts the login (a wrong password leaves it open),
    // so this also waits out the request.
    waitFor { login.isFinishing }
}

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    @Before
    fun setUp() = TestSupport.setUp()

    @Test
    fun registerLogInThenLogOutAndCloseAccountFromTheMyTab() {
        // The controller is kept so that pause().resume() can later rerun the My tab's refresh on
        // resume.
        val mainController = Robolectric.buildActivity(MainActivity::class.java).setup()
        val main = mainController.get()
        main.findViewById<TabLayout>(R.id.tlMainTab).getTabAt(1)!!.select()
        main.click(R.id.clMyLogin)
        // Robolectric records started activities but does not launch them; the recorded intent
        // builds the login screen, so its extras arrive as the app sends them.
        val login = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()

        // 注册 in the title bar opens the register page
        login.click(R.id.tvTitleBarEndTitle)
        val register = Robolectric.buildActivity(RegisterActivity::class.java, shadowOf(login).nextStartedActivity).setup().get()
        // A fresh number keeps registration from colliding with numbers that earlier tests
        // registered on the shared server.
        val phone = newPhone()
        register.type(R.id.etRegisterPhone, phone)
        register.type(R.id.etRegisterPassword, "secret1")
        register.type(R.id.etRegisterSurePassword, "secret2")
        register.click(R.id.cbUserAgreement)
        register.click(R.id.btnRegister)
        // The mismatch is caught before any request: the toast is already there and the page stays
        // open.
        assertEquals("两次输入的密码不一致", ShadowToast.getTextOfLatestToast())
        assertFalse(register.isFinishing)
        register.type(R.id.etRegisterSurePassword, "secret1")
        register.click(R.id.btnRegister)
        // Registration goes through the server, so the test waits for the page to close before it
        // reads the toast.
        waitFor { register.isFinishing }
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast())

        // as the question page's VIP gate marks it: a non-VIP goes on to the member centre, once
        val prefs = PreferenceUtils_Utils.getInstance()
        // With this flow mark, a successful login by a non-VIP also opens MemberCenterActivity, as
        // the assertion below checks.
        prefs.setLoginFlow("questionLogin")
        logIn(login, phone)
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast())
        assertEquals(MemberCenterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)
        assertTrue(prefs.isLogin)
        assertFalse(prefs.isVip)
        assertNotEquals("", prefs.loginToken)
        // Login_Singleton told the My tab at once; back on the main page it shows the user
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.btnTabMyLoginOut).visibility)
        // The user name and greeting are refreshed on resume, so the tab only shows the logged-in
        // user after this cycle.
        mainController.pause().resume()
        assertEquals(phone, main.text(R.id.tvTabMyUserName))
        assertEquals("您好，欢迎来到初级中药师题库", main.text(R.id.tvTabMyRemindText))

        main.click(R.id.btnTabMyLoginOut)
        confirmLatestDialog()
        assertEquals("登录注册", main.text(R.id.tvTabMyUserName))
        assertEquals(View.GONE, main.findViewById<View>(R.id.btnTabMyLoginOut).visibility)
        assertFalse(prefs.isLogin)
        // Logging out clears the stored token as well as the login flag.
        assertEquals("", prefs.loginToken)

        // log in again, then close the account
        main.click(R.id.clMyLogin)
        val again = Robolectric.buildActivity(LoginActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
        logIn(again, phone)
        // No screen follows this second login, which shows that the flow mark set above was used
        // up by the first login.
        assertNull(shadowOf(again).nextStartedActivity)
        prefs.setVip(true) // as a member (test code alone marks it)
        prefs.setVipDueDateStr("2027-01-01")
        mainController.pause().resume()
        assertEquals(phone, main.text(R.id.tvTabMyUserName))
        // For a VIP with a due date, the remind line shows the due date in place of the greeting.
        assertEquals("会员到期时间：2027-01-01", main.text(R.id.tvTabMyRemindText))
        main.click(R.id.itemViewMyCloseAccount)
        confirmLatestDialog()
        assertEquals("登录注册", main.text(R.id.tvTabMyUserName))
        assertEquals(View.GONE, main.findViewById<View>(R.id.itemViewMyCloseAccount).visibility)
        assertFalse(prefs.isLogin)
        assertEquals("", prefs.loginUserId)
        // Closing the account clears the token, the VIP flag and the due date, not only the login.
        assertEquals(listOf("", false, ""), listOf(prefs.loginToken, prefs.isVip, prefs.vipDueDateStr))
        mainController.pause().resume()
        assertEquals("您好，欢迎来到初级中药师题库", main.text(R.id.tvTabMyRemindText))
    }

    @Test
    fun registerAndLoginChecksRefuseBadInput() {
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        val phone = newPhone()
        // The agreement box is set with isChecked instead of a click, so each attempt states its
        // value whatever the previous attempt left.
        fun tryRegister(phone: String, password: String, sure: String, agree: Boolean): String? {
            register.type(R.id.etRegisterPhone, phone)
            register.type(R.id.etRegisterPassword, password)
            register.type(R.id.etRegisterSurePassword, sure)
            register.findViewById<android.widget.CheckBox>(R.id.cbUserAgreement).isChecked = agree
            register.click(R.id.btnRegister)
            return ShadowToast.getTextOfLatestToast()
        }
        // Dropping the first digit leaves 10 digits, which the phone check refuses.
        assertEquals("请输入正确的手机号", tryRegister(phone.drop(1), "secret1", "secret1", true))
        assertEquals("请输入6-18位的密码", tryRegister(phone, "12345", "12345", true))
        // Passwords of 5 and 19 characters fall outside 6 to 18.
        assertEquals("请输入6-18位的密码", tryRegister(phone, "1234567890123456789", "1234567890123456789", true))
        // A valid password with a 5-character confirmation gets the length message, not the
        // mismatch message, so the length rule covers both fields.
        assertEquals("请输入6-18位的密码", tryRegister(phone, "secret1", "12345", true))
        // With every field valid and the box cleared, only the agreement message appears.
        assertEquals("请先勾用户协议和隐私政策", tryRegister(phone, "secret1", "secret1", false))
        assertFalse(register.isFinishing)
        // 18 characters pass; the server refuses the same phone a second time
        tryRegister(phone, "123456789012345678", "123456789012345678", true)
        waitFor { register.isFinishing }
        // A second page with the same number passes the local checks, so the refusal can only come
        // from the server.
        val again = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        again.type(R.id.etRegisterPhone, phone)
        again.type(R.id.etRegisterPassword, "secret1")
        again.type(R.id.etRegisterSurePassword, "secret1")
        again.click(R.id.cbUserAgreement)
        again.click(R.id.btnRegister)
        // The server's refusal arrives asynchronously, so the test waits for the toast instead of
        // reading it at once.
        waitFor { ShadowToast.getTextOfLatestToast() == "该手机号已注册" }
        assertFalse(again.isFinishing)

        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        fun tryLogin(phone: String, password: String, agree: Boolean): String? {
            login.type(R.id.etLoginPhone, phone)
            login.type(R.id.etLoginPassword, password)
            login.findViewById<android.widget.CheckBox>(R.id.cbUserAgreement).isChecked = agree
            login.click(R.id.btnLogin)
            return ShadowToast.getTextOfLatestToast()
        }
        // Adding a digit gives 12 digits, which the phone check refuses.
        assertEquals("请输入正确的手机号", tryLogin(phone + "0", "secret1", true))
        assertEquals("请输入6-18位的密码", tryLogin(phone, "12345", true))
        // An 18-character password passes, so the message comes from the unticked box alone.
        assertEquals("请先勾用户协议和隐私政策", tryLogin(phone, "123456789012345678", false))
        // This password passes the local checks, so the request reaches the server, which refuses
        // it.
        tryLogin(phone, "wrong-password", true)
        waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(login.isFinishing)
        // A failed login leaves the stored login state unset.
        assertFalse(PreferenceUtils_Utils.getInstance().isLogin)
    }

    @Test
    fun newerBankOnTheServerIsDownloadedAndUnzippedAtStart() {
        // a second server whose config and bank carry a newer updateTime
        val newTime = "2026-12-20 08:00:00"
        val dir = Files.createTempDirectory("bank").toFile()
        val config = File(dir, "config.json")
        // Only the updateTime value is replaced, by a regex over the JSON text, so every other
        // field keeps the stub's value.
        config.writeText(File("stubs/server/config.json").readText()
            .replace(Regex("\"updateTime\": \"[^\"]*\""), "\"updateTime\": \"$newTime\""))
        // The served bank is the packaged database with the same newer updateTime, so reading that
        // column after the unzip tells which bank is installed.
        val bank = File("target/assets/databases/ycjzys.db").copyTo(File(dir, "ycjzys.db"))
        SQLiteDatabase.openDatabase(bank.path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.execSQL("UPDATE app SET updateTime = ?", arrayOf(newTime)) }
        val server = ReplacementServer(config, bank).start(0)
        // The current property values are kept so that finally can restore them for the later
        // tests.
        val urls = listOf("question.appBaseUrl", "question.commonBaseUrl").associateWith { System.getProperty(it) }
        // The default locale is process-wide, so it is saved here and restored in finally.
        val locale = Locale.getDefault()
        try {
            urls.keys.forEach { System.setProperty(it, server.url()) }
            // on a phone whose decimal separator is a comma
            Locale.setDefault(Locale.GERMANY)
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // Waits until the update prompt with its download button is showing.
            waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvDownload) != null }
            ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDownload).performClick()
            // Clicking download replaces the prompt, so the latest dialog is now the progress
            // dialog.
            val download = ShadowDialog.getLatestDialog()
            assertEquals("题库更新日期：$newTime", download.findViewById<TextView>(R.id.tvUpdateDete).text.toString())

            // Run the main looper's tasks one at a time and stop once the zip is unpacked: the next
            // message (3) restarts the app and would end the test JVM.
            val looper = shadowOf(Looper.getMainLooper())
            val progress = download.findViewById<TextView>(R.id.tvDownloadNum)
            // The loop gives up after 20 seconds.
            val end = System.currentTimeMillis() + 20000
            while (progress.text.toString() != "下载完成，执行解压") {
                if (System.currentTimeMillis() > end) throw AssertionError("timed out")
                // runOneTask runs one posted message at a time, and sleeping while the looper is
                // idle gives the download time to post its next progress.
                if (looper.isIdle) Thread.sleep(10) else looper.runOneTask()
            }
            assertEquals(100, download.findViewById<ProgressBar>(R.id.pbDownload).progress)
            val databases = main.getDatabasePath("ycjzys.db")
            // The downloaded zip is kept beside the database file.
            assertTrue(File(databases.parentFile, "ycjzys.zip").exists())
            SQLiteDatabase.openDatabase(databases.path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                db.rawQuery("SELECT updateTime FROM app", null).use {
                    it.moveToFirst()
                    // The unpacked database carries the newer updateTime, so the served bank
                    // replaced the installed one.
                    assertEquals(newTime, it.getString(0))
                }
            }
        } finally {
            Locale.setDefault(locale)
            urls.forEach { (key, value) -> System.setProperty(key, value) }
            server.stop()
        }
    }

    @Test
    fun failedBankDownloadOrUnzipClosesItsDialogAndKeepsTheBank() {
        // the server's bank carries a newer updateTime, so a cut-short copy of it is told from the installed one
        val newTime = "2026-12-20 08:00:00"
        val dir = Files.createTempDirectory("bank").toFile()
        val config = File(dir, "config.json")
        val bank = File("target/assets/databases/ycjzys.db").copyTo(File(dir, "ycjzys.db"))
        SQLiteDatabase.openDatabase(bank.path, null, SQLiteDatabase.OPEN_READWRITE)
            .use { it.execSQL("UPDATE app SET updateTime = ?", arrayOf(newTime)) }
        val server = ReplacementServer(config, bank).start(0)
        // The real zip is fetched once so that the second server can send exactly half of it.
        val zip = URL(server.url() + "download/ycjzys.zip").readBytes()
        // The declared length equals the bytes sent, so the HTTP transfer completes normally and
        // the failure can only come from unpacking the truncated zip.
        val cutZip = serve { it.sendResponseHeaders(200, zip.size / 2L); it.responseBody.write(zip, 0, zip.size / 2) }
        val urls = listOf("question.appBaseUrl", "question.commonBaseUrl").associateWith { System.getProperty(it) }
        try {
            urls.keys.forEach { System.setProperty(it, server.url()) }
            // an error status (404), then a zip cut short
            for (address in listOf(server.url() + "download/none.zip", cutZip.url() + "ycjzys.zip")) {
                // Each round rewrites the config with the newer updateTime and with dbAddress
                // pointing at that round's failing source.
                config.writeText(JsonParser.parseString(File("stubs/server/config.json").readText()).asJsonObject.apply {
                    addProperty("updateTime", newTime)
                    addProperty("dbAddress", address)
                }.toString())
                // A new MainActivity each round repeats the update check against the rewritten
                // config.
                val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
                waitFor { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.tvDownload) != null }
                ShadowDialog.getLatestDialog().findViewById<View>(R.id.tvDownload).performClick()
                val download = ShadowDialog.getLatestDialog()
                // Both failures close the progress dialog instead of leaving it open.
                waitFor { !download.isShowing }
                assertEquals("题库更新失败，请稍后重试", ShadowToast.getTextOfLatestToast())
                SQLiteDatabase.openDatabase(main.getDatabasePath("ycjzys.db").path, null, SQLiteDatabase.OPEN_READONLY).use { db ->
                    db.rawQuery("SELECT updateTime FROM app", null).use {
                        it.moveToFirst()
                        // The installed bank still lacks the newer updateTime, so a failed update
                        // never replaces it.
                        assertNotEquals(newTime, it.getString(0))
                    }
                }
            }
        } finally {
            urls.forEach { (key, value) -> System.setProperty(key, value) }
            server.stop()
            cutZip.stop(0)
        }
    }
}
