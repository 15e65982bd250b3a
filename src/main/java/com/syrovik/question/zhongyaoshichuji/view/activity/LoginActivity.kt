/*
 * Drives a phone-and-password sign-in screen. initData wires the title bar, the login button, the
 * agreement checkbox and its two links, and onClick routes taps either to login or to a
 * WebViewActivity given a page address under the "webViewUrl" extra. login checks the inputs and
 * the agreement flag in turn, stopping at the first failure with a toast, then doLogin posts the
 * credentials through the shared network service. On success the user is saved to preferences and
 * Login_Singleton, gotoPage may open the member centre, and the activity finishes.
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
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityLoginBinding
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity
import com.syrovik.question.zhongyaoshichuji.view.helper.Login_Singleton

/**
 * 登录
 */
class LoginActivity : Base_Super_Activity<ActivityLoginBinding>() {

    private var isFirstLogin = false

    companion object {
        /**
         * Entry point for opening this screen from any Context; no extras are passed, so the
         * screen depends only on stored preferences.
         */
        fun skipToLoginActivityPage(c: Context) {
            c.startActivity(Intent(c, LoginActivity::class.java))
        }
    }

    override fun setLayoutViewBinding(): ActivityLoginBinding {
        return ActivityLoginBinding.inflate(LayoutInflater.from(this))
    }

    override fun initData() {
        initTitleBar("登录", true, false, "注册")
        // The activity itself is the listener, so the button tap arrives in onClick and goes on to
        // login.
        binding.btnLogin.setOnClickListener(this)

        isFirstLogin = PreferenceUtils_Utils.getInstance().isFirstLogin
        //用户协议和隐私政策
        binding.includeUserAgreementLogin.cbUserAgreement.visibility = View.VISIBLE
        // The flag only mirrors the checkbox; it starts false, so login refuses until the box is
        // ticked.
        binding.includeUserAgreementLogin.cbUserAgreement.setOnCheckedChangeListener { compoundButton, ischeck ->
            isAgreeUserAgreement = ischeck
        }
        binding.includeUserAgreementLogin.tvUserAgreement.setOnClickListener(this)
        binding.includeUserAgreementLogin.tvUserPrivacy.setOnClickListener(this)
    }

    //标题右部点击
    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()
        // Registration opens on top of this screen, which stays in the back stack underneath it.
        startActivity(Intent(this, RegisterActivity::class.java))
    }

    /**
     * 隐藏软键盘
     */
    private fun hideKeyboard(context: Activity) {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The decor view's window token lets the keyboard close whichever field holds focus, so it
        // is gone before any toast appears.
        imm.hideSoftInputFromWindow(context.window.decorView.windowToken, 0)
    }

    override fun onClick(v: View) {
        // The base class handling runs first, then the ids below; any other id falls into the
        // empty else branch.
        super.onClick(v)
        when (v.id) {
            //登录
            R.id.btnLogin -> login()

            //用户协议 跳转到 WebViewActivity 加载用户协议文件
            R.id.tvUserAgreement -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", "http://www.tiku.example/register_ycjzys.html")
                startActivity(intent)
            }
            //隐私政策
            R.id.tvUserPrivacy -> {
                val intent = Intent(this, WebViewActivity::class.java)
                intent.putExtra("webViewUrl", "http://www.tiku.example/yszc_ycjzys.html")
                startActivity(intent)
            }
            else -> {}
        }
    }

    /*
   * 是否同意用户和隐私协议
   */
    private var isAgreeUserAgreement: Boolean = false

    /*
     * 登录
     */
    private fun login() {
        hideKeyboard(this)
        val phone: String = binding.etLoginPhone.text.toString()
        // Only the length is checked, not the characters: "12345678901" passes, while a
        // 10-character entry is rejected.
        if (TextUtils.isEmpty(phone) || phone.length != 11) {
            toast("请输入正确的手机号")
            return
        }

        val password: String = binding.etLoginPassword.text.toString()
        // Both bounds are inclusive: 6 and 18 characters pass, 5 or 19 fail.
        if (TextUtils.isEmpty(password) || password.length < 6 || password.length > 18) {
            toast("请输入6-18位的密码")
            return
        }

        // Checked last, so an unticked box is reported only once phone and password are both
        // valid.
        if (!isAgreeUserAgreement) {
            toast("请先勾用户协议和隐私政策")
            return
        }
        doLogin()
    }

    /**
     * 发起登录请求
     */
    private fun doLogin() {
        // Re-reads the fields that login has just checked, so they meet its length rules.
        val phone: String = binding.etLoginPhone.text.toString()
        val password: String = binding.etLoginPassword.text.toString()
        // The form sent to the login call: the phone as userName, the password, and a fixed
        // appCode.
        val requestMap = mutableMapOf<String, String>()
        requestMap["userName"] = phone
        requestMap["password"] = password
        requestMap["appCode"] = "ycjzys"
        NetworkRequestUtils_Utils.getInstance().getService(APIService_Interface::class.java)
            .login(requestMap)
            .compose(NetworkRequestUtils_Utils.getInstance()
                .schedulersTransform(object :
                    BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                    /*
                * 数据返回成功
                 */
                    override fun onSuccess(data: BaseBean_CommonBean<UserBean_Entity>?) {
                        // A null body or success false falls through silently, with no toast, no
                        // saved state, and the screen left open.
                        if (data != null && data.success) {
                            toast("登录成功")
                            val user: UserBean_Entity = data.data
                            // The returned user gets the phone number typed on this screen, the
                            // same value saved below as the user name.
                            user.phone = phone
                            // All preferences, including isVip, are written before gotoPage runs,
                            // because gotoPage reads isVip back from preferences.
                            PreferenceUtils_Utils.getInstance().setLogin(true)
                            PreferenceUtils_Utils.getInstance().setLoginUserId(user.id)
                            //单例保存用户全局信息
                            Login_Singleton.getInstance().loginSuccess(user)

                            //SharedPreferenceUtil 保存用户信息
                            PreferenceUtils_Utils.getInstance().setUserName(phone)
                            //保存 Token
                            PreferenceUtils_Utils.getInstance().setLoginToken(user.token)
                            //保存是否第一次登陆（否）
                            PreferenceUtils_Utils.getInstance().isFirstLogin = false
                            //保存 是否是会员
                            PreferenceUtils_Utils.getInstance().isVip = user.isVip
                            //保存 vip档次ID
                            PreferenceUtils_Utils.getInstance().setVipId(user.typeCode)
                            //保存 vip截止时间
                            PreferenceUtils_Utils.getInstance().setVipDueDateStr(user.vipDueDateStr)

                            //跳转到相应页面
                            gotoPage()
                            // The login page closes after gotoPage has started any next page, so
                            // going back skips it.
                            finish()
                        }
                    }

                    /*
                    * 数据返回失败
                    */
                    override fun onFail(e: HandleHttpException_Exception.ResponseException) {
                        // The error's message is shown and the screen stays open, so the user can
                        // retry.
                        val msg: String = e.msg
                        toast(msg)
                    }
                })
            )
    }

    //题目入口登录成功后，非会员跳转到会员中心
    fun gotoPage() {
        //SharedPreferenceUtil 保存用户是否从 题目列表的Item点击跳来登录
        if ("questionLogin" == PreferenceUtils_Utils.getInstance().getLoginFlow()) {
            // The flow marker is cleared once read, so a later login that did not start from the
            // question list is not redirected.
            PreferenceUtils_Utils.getInstance().setLoginFlow("")
            // Only non-members are sent to the member centre; members just see this screen close.
            if (!PreferenceUtils_Utils.getInstance().isVip) {
                //觅 VIP
                startActivity(Intent(this, MemberCenterActivity::class.java))
            }
        }
    }

    override fun onBack() {
        super.onBack()
        // Back closes the screen after the base class has handled the event.
        finish()
    }

}
