/*
 * Collects a phone number and a password entered twice, checks them locally, and sends a
 * registration request, closing the page when the server reports success. initData wires the
 * register button and the two agreement links to onClick and mirrors the agreement checkbox into
 * isAgreeUserAgreement. register hides the keyboard and runs its checks in a fixed order, stopping
 * with a toast at the first failure. Only when every check passes does doRegister build the
 * request map and send it through the shared network service, with results delivered to the
 * observer's onSuccess or onFail.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager

import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityRegisterBinding
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.ChannelUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

/**
 * 类: [RegisterActivity]
 * 功能描述: 注册页面
 */
class RegisterActivity : Base_Super_Activity<ActivityRegisterBinding>() {
    /**
     * Starts false, so registration is refused until the box is checked; only the checkbox
     * listener changes it.
     */
    private var isAgreeUserAgreement = false

    override fun setLayoutViewBinding() = ActivityRegisterBinding.inflate(LayoutInflater.from(this))

    override fun initData() {
        initTitleBar("注册", true, false)
        // Passing this routes these clicks to the onClick override below.
        binding.btnRegister.setOnClickListener(this)
        binding.includeUserAgreementRegister.tvUserAgreement.setOnClickListener(this)
        binding.includeUserAgreementRegister.tvUserPrivacy.setOnClickListener(this)
        binding.includeUserAgreementRegister.cbUserAgreement.setOnCheckedChangeListener { _, isChecked ->
            isAgreeUserAgreement = isChecked
        }
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    override fun onClick(v: View) {
        super.onClick(v)
        // Both link branches open WebViewActivity and pass the page address in the "webViewUrl"
        // extra.
        when (v.id) {
            //注册
            R.id.btnRegister -> register()
            //用户协议
            R.id.tvUserAgreement -> {
                //跳转到用户协议
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl","http://www.app-site.example/register_ycjzys.html")
                startActivity(intent)
            }
            //隐私协议
            R.id.tvUserPrivacy -> {
                //跳转到隐私协议
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl","http://www.app-site.example/yszc_ycjzys.html")
                startActivity(intent)
            }
        }
    }

    /**
     * 隐藏键盘
     */
    private fun hideKeyboard(context: Activity) {
        // The decor view's window token is used, so the keyboard is hidden whichever input field
        // has focus.
        val inputManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputManager.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
    }

    /**
     * 注册操作
     */
    private fun register() {
        hideKeyboard(this)
        val userPhoneStr = binding.etRegisterPhone.text.toString()
        // Only the length is checked, not the characters: "1234567890a" passes, and "1234567890"
        // fails.
        if (TextUtils.isEmpty(userPhoneStr) || userPhoneStr.length != 11) {
            toast("请输入正确的手机号")
            return
        }

        val userPasswordStr = binding.etRegisterPassword.text.toString()
        // Lengths from 6 to 18 inclusive pass; for example, 5 characters fail and 18 pass.
        if (TextUtils.isEmpty(userPasswordStr) || (userPasswordStr.length < 6 || userPasswordStr.length > 18)) {
            toast("请输入6-18位的密码")
            return
        }

        val surePasswordStr = binding.etRegisterSurePassword.text.toString()
        // The confirmation field is checked on its own, so a bad length here shows the same
        // message before any mismatch is reported.
        if (TextUtils.isEmpty(surePasswordStr) || (surePasswordStr.length < 6 || surePasswordStr.length > 18)) {
            toast("请输入6-18位的密码")
            return
        }

        // TextUtils.equals compares the content exactly, including case.
        if (!TextUtils.equals(userPasswordStr, surePasswordStr)) {
            toast("两次输入的密码不一致")
            return
        }

        // The agreement is checked last, so field errors are always reported before a missing
        // agreement.
        if (!isAgreeUserAgreement){
            toast("请先勾用户协议和隐私政策")
            return
        }

        doRegister()
    }

    /**
     * 注册
     */
    private fun doRegister() {
        // The fields are read again rather than passed in. This relies on register having just
        // validated them.
        val userPhoneStr = binding.etRegisterPhone.text.toString()
        val userPasswordStr = binding.etRegisterPassword.text.toString()
        NetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java)
            .register(mutableMapOf<String, String>().apply {
                put("userName", userPhoneStr)
                put("password", userPasswordStr)
                // appCode and versionNo are fixed strings, while channelNo is read from the
                // channel helper for this context.
                put("appCode", "ycjzys")
                put("versionNo", "ycjzys_v1.0.0")
                put("channelNo", ChannelUtils_Utils.getChannel(this@RegisterActivity))
            })
            .compose(NetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                override fun onSuccess(data: BaseBean_CommonBean<UserBean_Entity>?) {
                    // The page closes only when a body arrives with success set; otherwise nothing
                    // is shown and the user stays on the form.
                    if (data != null && data.success) {
                        toast("注册成功")
                        finish()
                    }
                }

                // The toast shows the message carried by the response exception.
                override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                    val responseMsg = e.msg
                    toast(responseMsg)
                }

            }))
    }

}
