/*
 * Shows a first-launch consent dialog or goes straight on to the main screen. initData reads the
 * first-start flag from PreferenceUtils_Utils. When the flag is set, it builds the consent text
 * with colored, clickable agreement and policy titles that open WebViewActivity, shows that text
 * in a non-cancelable CustomDialog and waits for a choice. Accepting clears the flag and calls
 * skipToMainPage, and declining ends the process. On later launches the flag is already cleared,
 * so skipToMainPage runs at once.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.widget.TextView

import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.common.widgets.dialog.CustomDialog
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityWelcomeBinding
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

import kotlin.system.exitProcess

class WelcomeActivity : Base_Super_Activity<ActivityWelcomeBinding>() {

	/**
	 * Assigned only on the first-start path, so reading it on any other path throws the lateinit
	 * access exception.
	 */
	private lateinit var dialog: CustomDialog

	override fun setLayoutViewBinding(): ActivityWelcomeBinding {
		return ActivityWelcomeBinding.inflate(layoutInflater)
	}

	override fun initData() {
		val instance = PreferenceUtils_Utils.getInstance()
		if (instance.isFirstStartApp()) {
			val text = "感谢您对我们一直以来的信任！\n为了更好的为您提供服务，我们会收集、使用您必要的个人信息；\n在使用我们的产品前，请您仔细阅读并同意《隐私政策》和《用户协议》，我们将忠实履行协议条款，为您提供更优质的服务体验。"
			val spannableString = SpannableStringBuilder(text)

			// The text is a constant that holds each title once, so indexOf and lastIndexOf return
			// the same start and the second span of each pair covers the same range. If a title
			// were removed from the text, its index would be -1 and setSpan would throw.
			val indexOfUserAgreement = text.indexOf("《用户协议》")
			val lastIndexOfUserAgreement = text.lastIndexOf("《用户协议》")
			val indexOfPrivacyPolicy = text.indexOf("《隐私政策》")
			val lastIndexOfPrivacyPolicy = text.lastIndexOf("《隐私政策》")

			// Each span ends at start plus the title length, which is six characters for both
			// bracketed titles, so a title at index n spans n up to n + 6.
			spannableString.setSpan(
				ForegroundColorSpan(Color.parseColor("#FE3E4F")),
				indexOfUserAgreement,
				indexOfUserAgreement + "《用户协议》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)
			spannableString.setSpan(
				ForegroundColorSpan(Color.parseColor("#FE3E4F")),
				lastIndexOfUserAgreement,
				lastIndexOfUserAgreement + "《用户协议》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)
			spannableString.setSpan(
				object : ClickableSpan() {

					override fun onClick(widget: View) {
						val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
						intent.putExtra("webViewUrl", "http://www.quizbank.example/register_ycjzys.html")
						startActivity(intent)
					}

					// By default a ClickableSpan draws in the link color with an underline. This
					// override keeps the highlight color and removes the underline.
					override fun updateDrawState(ds: TextPaint) {
						super.updateDrawState(ds)
						ds.color = Color.parseColor("#FE3E4F")
						ds.isUnderlineText = false
					}
				},
				indexOfUserAgreement,
				indexOfUserAgreement + "《用户协议》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)

			spannableString.setSpan(
				object : ClickableSpan() {

					override fun onClick(widget: View) {
						val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
						intent.putExtra("webViewUrl", "http://www.quizbank.example/register_ycjzys.html")
						startActivity(intent)
					}

					override fun updateDrawState(ds: TextPaint) {
						super.updateDrawState(ds)
						ds.color = Color.parseColor("#FE3E4F")
						ds.isUnderlineText = false
					}
				},
				lastIndexOfUserAgreement,
				lastIndexOfUserAgreement + "《用户协议》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)

			spannableString.setSpan(
				ForegroundColorSpan(Color.parseColor("#FE3E4F")),
				indexOfPrivacyPolicy,
				indexOfPrivacyPolicy + "《隐私政策》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)

			spannableString.setSpan(
				ForegroundColorSpan(Color.parseColor("#FE3E4F")),
				lastIndexOfPrivacyPolicy,
				lastIndexOfPrivacyPolicy + "《隐私政策》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)

			// Only this privacy-policy span adds the sourceCode extra. The span at the last index
			// opens the same page without it.
			spannableString.setSpan(
				object : ClickableSpan() {

					override fun onClick(widget: View) {
						val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
						intent.putExtra("webViewUrl", "http://www.quizbank.example/yszc_ycjzys.html")
						intent.putExtra("sourceCode", "1")
						startActivity(intent)
					}

					override fun updateDrawState(ds: TextPaint) {
						super.updateDrawState(ds)
						ds.color = Color.parseColor("#FE3E4F")
						ds.isUnderlineText = false
					}
				},
				indexOfPrivacyPolicy,
				indexOfPrivacyPolicy + "《隐私政策》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)

			spannableString.setSpan(
				object : ClickableSpan() {

					override fun onClick(widget: View) {
						val intent = Intent(this@WelcomeActivity, WebViewActivity::class.java)
						intent.putExtra("webViewUrl", "http://www.quizbank.example/yszc_ycjzys.html")
						startActivity(intent)
					}

					override fun updateDrawState(ds: TextPaint) {
						super.updateDrawState(ds)
						ds.color = Color.parseColor("#FE3E4F")
						ds.isUnderlineText = false
					}
				},
				lastIndexOfPrivacyPolicy,
				lastIndexOfPrivacyPolicy + "《隐私政策》".length,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE
			)

			// The listeners read dialog only when clicked, which is after create() has assigned
			// it. Because setCancelable(false) is set, back and outside taps do nothing, so one of
			// the two buttons must be chosen.
			dialog = CustomDialog.Builder(this)
				.setContentView(R.layout.dialog_first_start_app)
				.setOnClickListener(R.id.tvDialogSure) {
					dialog.dismiss()
					// Clearing the flag before navigating makes later launches take the else
					// branch and skip the dialog.
					val instance1 = PreferenceUtils_Utils.getInstance()
					instance1.setFirstStartApp(false)
					skipToMainPage()
				}
				.setOnClickListener(R.id.tvDialogCancel) {
					dialog.dismiss()
					// exitProcess(0) ends the whole process, so the flag stays set and the dialog
					// appears again on the next launch.
					exitProcess(0)
				}
				.setCancelable(false)
				.setText(R.id.tvDialogContent, text)
				.setText(R.id.tvDialogTitle, "欢迎使用")
				.create()

			dialog.show()
			// The plain text set through the builder is replaced here, after show(), by the span
			// text. LinkMovementMethod is what routes taps to the ClickableSpans, and the
			// transparent highlight hides the background a tap would otherwise draw.
			val contentTv = dialog.getView(R.id.tvDialogContent) as TextView

			contentTv.text = spannableString
			contentTv.movementMethod = LinkMovementMethod.getInstance()
			contentTv.highlightColor = Color.TRANSPARENT
		} else {
			skipToMainPage()
		}
	}

	/**
	 * Both the accept button and the non-first-start path reach MainActivity through this 1000 ms
	 * delay, which is posted to the main looper.
	 */
	private fun skipToMainPage() {
		Handler(mainLooper).postDelayed({
			startActivity(Intent(this@WelcomeActivity, MainActivity::class.java))
		}, 1000)
	}

}
