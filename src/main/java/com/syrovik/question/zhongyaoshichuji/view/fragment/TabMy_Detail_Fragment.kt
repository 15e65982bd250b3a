/*
 * Drives the "my" tab. It shows views that depend on whether the user is logged in, a reminder
 * line with the VIP due date, and entries that open other activities. initData runs on every
 * onResume. Each run fetches the question database, registers the fragment with Login_Singleton,
 * reads login and VIP values from PreferenceUtils_Utils and reattaches this fragment as the click
 * listener for every entry. onClick dispatches by view id: logout and account closing clear the
 * same six preference values and re-apply the login styling, and clearing records empties four
 * Room DAOs on a worker thread. The login callback registered in initData is removed in onDestroy,
 * and subject changes from MainActivity are written to preferences.
 */
package com.syrovik.question.zhongyaoshichuji.view.fragment

import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.FragmentTabMyBinding
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.activity.AboutUsActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ContactServiceActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.FeedbackActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ListNumActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.LoginActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MyOrderActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.PractiseHistoryActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.WebViewActivity
import com.syrovik.question.zhongyaoshichuji.view.adapter.ListNum_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Fragment
import com.syrovik.question.zhongyaoshichuji.view.helper.ILoginCallback_Interface
import com.syrovik.question.zhongyaoshichuji.view.helper.Login_Singleton

/**
 * Plays three roles: login callback for Login_Singleton, subject-change listener for MainActivity,
 * and click listener for its own views. The click role comes through Base_Super_Fragment, since
 * onClick is an override and setOnClickListener(this) compiles against it.
 */
class TabMy_Detail_Fragment : Base_Super_Fragment<FragmentTabMyBinding>(),
    ILoginCallback_Interface,
    MainActivity.IKeMuChangedListener
{

    // Reassigned on every initData call, and stays as it was if the fragment has no context at
    // that moment.
    private var database : SQLiteDatabase? = null

    // Starts empty and is only written by onSecondKeMuChanged.
    private var currentKeMuCode = ""

    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabMyBinding {
        // attachToParent is false because the fragment machinery adds the returned root to the
        // container itself.
        return FragmentTabMyBinding.inflate(inflater, container, false);
    }

    // Runs on each onResume and again after logout, so registration and listener setup repeat each
    // time; setting the same listener again simply replaces the previous one.
    override fun initData() {
        context?.let {
            //初始化数据库
            database = Database_Entity_Utils.getInstance().getDatabase(it)
        }

        // Paired with Login_Singleton.destroy(this) in onDestroy.
        Login_Singleton.getInstance().setLoginCallback(this)

        // The reminder text is only overwritten when a due date is stored; with an empty value the
        // label keeps its previous text, such as the welcome line written on logout.
        if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().vipDueDateStr)){
            binding.tvTabMyRemindText.text = "会员到期时间：" + PreferenceUtils_Utils.getInstance().vipDueDateStr
        }

        setStyleByLoginStatus()

        binding.clMyLogin.setOnClickListener(this)
        binding.itemViewMyContactService.setOnClickListener(this)
        binding.itemViewMyAboutUs.setOnClickListener(this)
        binding.itemViewMyFeedback.setOnClickListener(this)
        binding.tvTabMyMistakes.setOnClickListener(this)
        binding.tvTabMyCollection.setOnClickListener(this)
        binding.tvTabMyNotes.setOnClickListener(this)
        binding.tvTabMyPractiseHistory.setOnClickListener(this)
        binding.itemViewMyCloseAccount.setOnClickListener(this)
        binding.itemViewMyVipCenter.setOnClickListener(this)
        binding.btnTabMyLoginOut.setOnClickListener(this)
        binding.itemViewMyOrder.setOnClickListener(this)
        binding.itemViewMyYhxy.setOnClickListener(this)
        binding.itemViewMyYszc.setOnClickListener(this)
        binding.itemViewMyClearRecord.setOnClickListener(this)
    }

    /**
     * 根据用户的登录状态
     * 设置页面的各按钮是否可以显示
     * 以及用户名字
     */
    private fun setStyleByLoginStatus() {
        // The logout button and the close-account entry follow isLogin together, and are hidden
        // (GONE, taking no space) for guests.
        binding.btnTabMyLoginOut.visibility =
            if (PreferenceUtils_Utils.getInstance().isLogin) View.VISIBLE else View.GONE
        binding.itemViewMyCloseAccount.visibility =
            if (PreferenceUtils_Utils.getInstance().isLogin) View.VISIBLE else View.GONE

        //用户昵称设置
        binding.tvTabMyUserName.text =
            if (PreferenceUtils_Utils.getInstance().isLogin)
                PreferenceUtils_Utils.getInstance().userName
            else "登录注册"
    }

    // The base handler runs first. A null view, or an id not listed here, matches no branch and
    // does nothing further.
    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            //登录注销
            R.id.btnTabMyLoginOut -> {
                // The dialog is built only while the fragment has a context, so a click after
                // detaching shows nothing.
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle("退出登录")
                        .setMessage("确定要退出登录吗？")
                        .setPositiveButton("确定") { dialog, _ ->
                            PreferenceUtils_Utils.getInstance().loginUserId = ""
                            // These are the same six values closeAccount clears, so both exits
                            // leave preferences in the same logged-out state.
                            PreferenceUtils_Utils.getInstance().loginToken = ""
                            PreferenceUtils_Utils.getInstance().isVip = false
                            PreferenceUtils_Utils.getInstance().vipDueDateStr = ""
                            PreferenceUtils_Utils.getInstance().isLogin = false
                            PreferenceUtils_Utils.getInstance().userName = ""
                            // The welcome text is set before initData runs because initData only
                            // writes the reminder when vipDueDateStr is non-empty, and that value
                            // was just cleared, so this text stays visible.
                            binding.tvTabMyRemindText.text = "您好，欢迎来到初级中药师题库"
                            //更新页面的样式
                            setStyleByLoginStatus()
                            //重新刷新界面
                            initData()
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
            }

            //清空记录
            R.id.itemViewMyClearRecord -> {
                context?.let {
                    AlertDialog.Builder(it)
                        .setTitle("清空记录")
                        .setMessage("你目前正在操作清空做题数据，做题记录删除后无法恢复，您确定要清除做题记录吗？")
                        .setPositiveButton("确定") { dialog, _ ->
                            removeRecord()
                            // removeRecord only starts the worker thread, so the dialog closes
                            // before the clears have finished.
                            dialog.dismiss()
                        }
                        .setNegativeButton("取消") { dialog, _ ->
                            dialog.dismiss()
                        }
                        .create()
                        .show()
                }
            }

            //注销账号
            R.id.itemViewMyCloseAccount -> {
                context?.let {
                    // The confirmation dialog needs a Context, so nothing is shown while the
                    // fragment is detached.
                    showCloseAccountDialog(it)
                }
            }

            //登录按钮点击
            R.id.clMyLogin -> {
                // login only acts for guests; tapping the header while logged in does nothing.
                login()
            }

            //联系客服
            R.id.itemViewMyContactService ->{
                // requireActivity throws IllegalStateException if the fragment is not attached,
                // unlike the context?.let branches below.
                val intent = Intent(requireActivity(), ContactServiceActivity::class.java)
                startActivity(intent)
            }

            //意见反馈
            R.id.itemViewMyFeedback -> {
                val intent = Intent(requireActivity(), FeedbackActivity::class.java)
                startActivity(intent)
            }

            //关于我们
            R.id.itemViewMyAboutUs -> {
                val intent = Intent(requireActivity(), AboutUsActivity::class.java)
                startActivity(intent)
            }

            //会员中心
            R.id.itemViewMyVipCenter -> {
                context?.let {
                    startActivity(Intent(it, MemberCenterActivity::class.java))
                }
            }

            //我的收藏
            R.id.tvTabMyCollection -> {
                context?.let {
                    val intent = Intent(it, ListNumActivity::class.java)
                    intent.putExtra("pageTitle", "我的收藏")
                    // Collections, notes and mistakes all open ListNumActivity and differ only in
                    // pageTitle and typeListNum. Each reads the subject from cacheKeMuCode, not
                    // from the default code set in onSecondKeMuChanged.
                    intent.putExtra("chapterCode", PreferenceUtils_Utils.getInstance().cacheKeMuCode)
                    intent.putExtra("typeListNum", ListNum_Data_Adapter.TYPE_SHOW_MY_COLLECTION)
                    startActivity(intent)
                }
            }

            //我的笔记
            R.id.tvTabMyNotes -> {
                context?.let {
                    val intent = Intent(it, ListNumActivity::class.java)
                    intent.putExtra("pageTitle", "我的笔记")
                    intent.putExtra("chapterCode", PreferenceUtils_Utils.getInstance().cacheKeMuCode)
                    intent.putExtra("typeListNum", ListNum_Data_Adapter.TYPE_SHOW_MY_NOTE)
                    startActivity(intent)
                }
            }

            //我的错题
            R.id.tvTabMyMistakes -> {
                context?.let {
                    val intent = Intent(it, ListNumActivity::class.java)
                    intent.putExtra("pageTitle", "我的错题")
                    intent.putExtra("chapterCode", PreferenceUtils_Utils.getInstance().cacheKeMuCode)
                    intent.putExtra("typeListNum", ListNum_Data_Adapter.TYPE_SHOW_MY_MISTAKE)
                    startActivity(intent)
                }
            }

            //练习历史
            R.id.tvTabMyPractiseHistory -> {
                context?.let {
                    startActivity(Intent(it, PractiseHistoryActivity::class.java))
                }
            }
            //我的订单
            R.id.itemViewMyOrder -> {
                context?.let {
                    // Orders need a login; guests are sent to LoginActivity instead.
                    if (PreferenceUtils_Utils.getInstance().isLogin){
                        val intent = Intent(requireActivity(), MyOrderActivity::class.java)
                        startActivity(intent)
                    }else{
                        val intent = Intent(requireActivity(), LoginActivity::class.java)
                        startActivity(intent)
                    }
                }
            }

            //用户协议
            R.id.itemViewMyYhxy -> {
                context?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    // The user agreement page is passed as the webViewUrl extra for
                    // WebViewActivity to load.
                    intent.putExtra("webViewUrl",  "http://www.question-bank.example/register.html")
                    startActivity(intent)
                }
            }

            //隐私政策
            R.id.itemViewMyYszc -> {
                context?.let {
                    val intent = Intent(it, WebViewActivity::class.java)
                    intent.putExtra("webViewUrl", "http://www.question-bank.example/privacy.html")
                    // Only the privacy page passes a sourceCode extra; the user agreement branch
                    // leaves it unset.
                    intent.putExtra("sourceCode", "0")
                    startActivity(intent)
                }
            }
        }
    }

    // The context is captured when the thread starts, and each DAO is fetched through
    // BusinessDatabase_Data.getInstance for every clear.
    private fun removeRecord() {
        // The four clears run one after another on a single worker thread, keeping Room database
        // work off the main thread; the toast follows once they have finished.
        Thread(Runnable {
            //删除所有答题记录
            BusinessDatabase_Data.getInstance(context).getRecordsDao().removeAllRecord()
            //删除所有题单
            BusinessDatabase_Data.getInstance(context).getPBRecordsDao().removeAllPbRecord()
            //删除自编题单里的错题
            BusinessDatabase_Data.getInstance(context).getMKQuestionDao().removeAllMkQuestion()
            //删除笔记与收藏记录
            BusinessDatabase_Data.getInstance(context).getListNumDao().removeAllListNum()
            // activity can be null if the fragment detached while the clears ran; then no toast is
            // shown, though the clears have already completed.
            activity?.runOnUiThread { toast("清空完成") }
        }).start()
    }

    /**
     * 注销账号提示框
     */
    private fun showCloseAccountDialog(c: Context) {
        // Confirming calls closeAccount; cancelling only dismisses the dialog.
        AlertDialog.Builder(c)
            .setTitle("您确定要注销此账号吗？")
            .setMessage("注销后数据将无法恢复！")
            .setPositiveButton("确定") { dialog, _ ->
                closeAccount()
                dialog.dismiss()
            }
            .setNegativeButton("取消") { dialog, _ ->
                dialog.dismiss()
            }
            .create()
            .show()
    }

    /**
     * 注销
     */
    private fun closeAccount() {
        // The stored login is cleared as on logout. The page styling is refreshed immediately
        // instead of waiting for the next resume.
        PreferenceUtils_Utils.getInstance().isLogin = false
        // Unlike logout, initData is not re-run afterwards; everything this method does is update
        // local preferences and views.
        PreferenceUtils_Utils.getInstance().userName = ""
        PreferenceUtils_Utils.getInstance().loginUserId = ""
        PreferenceUtils_Utils.getInstance().loginToken = ""
        PreferenceUtils_Utils.getInstance().isVip = false
        PreferenceUtils_Utils.getInstance().vipDueDateStr = ""
        // This is the same welcome text logout writes, so the reminder no longer shows a VIP due
        // date.
        binding.tvTabMyRemindText.text = "您好，欢迎来到初级中药师题库"
        setStyleByLoginStatus()
    }

    /**
     * 登录
     */
    private fun login() {
        // isLogin is read at click time, so a login completed elsewhere takes effect immediately.
        if (!PreferenceUtils_Utils.getInstance().isLogin) {
            //跳转登录界面
            val intent = Intent(requireActivity(), LoginActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * 登录成功回调
     *
     * @param user
     */
    override fun onLoginSuccess(user: UserBean_Entity?) {
        // setStyleByLoginStatus then rewrites this label from preferences, so the text left
        // visible is the stored userName (or the login prompt if isLogin is false), not
        // user.phone.
        binding.tvTabMyUserName.text = user?.phone
        setStyleByLoginStatus()
    }

    override fun onResume() {
        // Re-running initData here refreshes the name, reminder and visibility after returning
        // from LoginActivity or any other opened page.
        super.onResume()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the callback registered in initData, so Login_Singleton no longer calls this
        // fragment after destruction.
        Login_Singleton.getInstance().destroy(this)
    }

    override fun onSecondKeMuChanged(keMuBean: KeMuBean?) {
        // A null bean is ignored. Otherwise typeCode becomes both the in-memory code and
        // defaultTypeCode, and typeDesc is saved as defaultTypeName.
        keMuBean?.also {
            currentKeMuCode = it.typeCode
            PreferenceUtils_Utils.getInstance().defaultTypeCode = it.typeCode
            PreferenceUtils_Utils.getInstance().defaultTypeName = it.typeDesc
        }

    }
}
