/*
 * Runs the app's two-tab main screen: it signs the user in, chooses the current second-level KeMu,
 * and offers to update the local question bank from the server. initData builds the pager and tabs
 * first. It then either logs in as a visitor or refreshes the stored VIP data, reads the first and
 * then the second KeMu category from the local SQLite database, wires up the KeMu helper and asks
 * the server for a newer bank. Every change of the selected KeMu updates currentSecondKeMu and
 * goes through setKeMuChanged to the two fragments. An accepted update downloads a zip on a worker
 * thread, unzips it through a Handler and restarts the process.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity;

import android.app.Dialog;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;

import com.google.android.material.tabs.TabLayout;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.ZhongYaoShiApplication;
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityMainBinding;
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean;
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface;
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs;
import com.syrovik.question.zhongyaoshichuji.request.entity.CommonBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean;
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.AppDataBaseDao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.KeMuDataBase_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.ChannelUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.DownloadUtils;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.ToastUtils_UtilsKt;
import com.syrovik.question.zhongyaoshichuji.toolutils.ZipUtils;
import com.syrovik.question.zhongyaoshichuji.view.adapter.HomeTabPager_Data_Adapter;
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity;
import com.syrovik.question.zhongyaoshichuji.view.fragment.TabHomePage_Detail_Fragment;
import com.syrovik.question.zhongyaoshichuji.view.fragment.TabMy_Detail_Fragment;
import com.syrovik.question.zhongyaoshichuji.view.helper.ChooseKeMu_Helper;

import io.reactivex.rxjava3.core.Observable;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * initTab reads layoutInflater, and only setLayoutViewBinding assigns it, so setLayoutViewBinding
 * must run before initData.
 */
public class MainActivity extends Base_Super_Activity<ActivityMainBinding> {
    /**
     * Assigned in setLayoutViewBinding and reused by initTab to inflate each custom tab view.
     */
    private android.view.LayoutInflater layoutInflater;
    /**
     * Tab position is used as the index into all three arrays, and it also matches the fragment
     * order in initViewPager: 0 is home and 1 is my.
     */
    private static final String[] tabTitles = { "首页", "我的" };
    private static final int[] tabUnselectedIcons =
            { R.mipmap.tab_main_home_default, R.mipmap.tab_main_my_default };
    private static final int[] tabSelectedIcons =
            { R.mipmap.tab_main_home_selected, R.mipmap.tab_main_my_selected };
    /**
     * The order matters: initViewPager creates the listener fragments that setKeMuChanged
     * notifies, and initDefaultKeMu assigns the database field that the update check's callback
     * reads.
     */
    @Override
    public void initData() {
        initViewPager();
        initTab();
        handleLogin();
        initDefaultKeMu();
        initKeMuHelper();
        checkUpdateQuestionBank();
    }
    /**
     * An empty or null stored user id means nobody is signed in, so a visitor login is requested;
     * otherwise the existing user's VIP state is refreshed from the server.
     */
    private void handleLogin() {
        if (TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().getUserId())) {
            doVisitorLogin();
        } else {
            loadUserInfo();
        }
    }
    /**
     * On success only the VIP flag and the due-date text are stored. On any failure every stored
     * login field is reset, so the app treats the session as signed out.
     */
    private void loadUserInfo() {
        NetworkRequestUtils_Utils.getInstance().getService(APIService_Interface.class).findById()
                .compose(NetworkRequestUtils_Utils.getInstance().schedulersTransform(
                        new BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                            @Override
                            public void onSuccess(BaseBean_CommonBean<UserBean_Entity> data) {//保存数据
                                PreferenceUtils_Utils.getInstance().setVip(data.getData().isVip());
                                PreferenceUtils_Utils.getInstance().setVipDueDateStr(data.getData().getVipDueDateStr());
                            }
                            @Override
                            public void onFail(HandleHttpException_Exception.ResponseException e) {
                                LogUtils_Utils.logInfo("*********clear**************");
                                PreferenceUtils_Utils.getInstance().setLoginUserId("");
                                PreferenceUtils_Utils.getInstance().setLoginToken("");
                                PreferenceUtils_Utils.getInstance().setVip(false);
                                PreferenceUtils_Utils.getInstance().setVipDueDateStr("");
                                PreferenceUtils_Utils.getInstance().setLogin(false);
                                PreferenceUtils_Utils.getInstance().setUserName("");
                            }
                        }));
    }
    /**
     * Posts the device UUID, fixed app code and version strings, and the install channel. A
     * successful reply stores the visitor id, the visitor flag and the token, and a failure is
     * ignored.
     */
    private void doVisitorLogin() {
        String udid = AndroidUtils_Utils.getUUID();
        LogUtils_Utils.logInfo("uuid = " + udid);
        Map<String, String> map = new HashMap<String, String>();
        map.put("udid", udid);
        map.put("appCode", "ycjzys");
        map.put("versionNo", "ycjzys_v1.0.0");
        map.put("channelNo", ChannelUtils_Utils.getChannel(this));
        NetworkRequestUtils_Utils.getInstance().getService(APIService_Interface.class)
                .loginByVisitor(map)
                .compose(NetworkRequestUtils_Utils.getInstance().schedulersTransform(
                        new BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                            @Override
                            public void onSuccess(BaseBean_CommonBean<UserBean_Entity> result) {
                                UserBean_Entity data = result.getData();
                                // A reply with no data leaves every preference as it was.
                                if (data != null) {
                                    PreferenceUtils_Utils.getInstance()
                                            .setVisitorUserId(data.getId());
                                    PreferenceUtils_Utils.getInstance().setVisitorLogin(true);
                                    PreferenceUtils_Utils.getInstance()
                                            .setLoginToken(data.getToken());
                                }
                            }
                            @Override
                            public void onFail(HandleHttpException_Exception.ResponseException e) {
                            }
                        }));
    }
    /**
     * The fragments created here double as the KeMu listeners, and their list order must match
     * tabTitles. Swiping is disabled, so the page changes only through setCurrentItem in the tab
     * listener.
     */
    private void initViewPager() {
        List fragmentList = new ArrayList<>();
        //添加首页
        tabHomePageChangeListener = new TabHomePage_Detail_Fragment();
        fragmentList.add(tabHomePageChangeListener);
        //添加我的
        tabMyChangeListener = new TabMy_Detail_Fragment();
        fragmentList.add(tabMyChangeListener);
        //添加适配器
        HomeTabPager_Data_Adapter adapter = new HomeTabPager_Data_Adapter(this, fragmentList);
        binding.vpMain.setAdapter(adapter);
        //禁止手动滑动
        binding.vpMain.setUserInputEnabled(false);
        //设置缓存页面数
        binding.vpMain.setOffscreenPageLimit(3);
    }
    /**
     * Set in initViewPager and read in setKeMuChanged; each holds one of the pager's fragments.
     */
    private IKeMuChangedListener tabHomePageChangeListener;
    private IKeMuChangedListener tabMyChangeListener;
    private IKeMuChangedListener tabDiscoverListener;
    /**
     * Builds one custom tab per title. The listener is attached only after the tabs are added, so
     * TabLayout's automatic selection of tab 0 never reaches onTabSelected; the loop styles tab 0
     * as selected by hand instead.
     */
    private void initTab() {
        // Clears any existing tabs so that a second call does not duplicate them.
        binding.tlMainTab.removeAllTabs();
        for (int i = 0; i < tabTitles.length; i++) {
            TabLayout.Tab tab = binding.tlMainTab.newTab();
            // Passing the tab view as parent without attaching gives the inflated layout correct
            // layout params.
            View tabCustomView = layoutInflater
                    .inflate(R.layout.layout_tab_main_custom_view, tab.view, false);
            ImageView ivTabIcon = tabCustomView.findViewById(R.id.iv_tabMainCustomView);
            TextView tvTabName = tabCustomView.findViewById(R.id.tv_tabMainCustomView);
            tvTabName.setText(tabTitles[i]);
            // Only index 0 gets the selected icon and the highlight colour; the other tabs keep
            // the default text colour and the unselected icon.
            if (i == 0) {
                ivTabIcon.setImageResource(tabSelectedIcons[0]);
                tvTabName.setTextColor(ResourceUtils_Utils.getColor(R.color.color_FE3E4F));
            } else {
                ivTabIcon.setImageResource(tabUnselectedIcons[i]);
            }
            tab.setCustomView(tabCustomView);
            binding.tlMainTab.addTab(tab);
        }
        // Each selection change restyles both the old and the new tab by position and switches the
        // pager page.
        binding.tlMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    int pos = tab.getPosition();
                    ImageView ivTabIcon = view.findViewById(R.id.iv_tabMainCustomView);
                    ivTabIcon.setImageResource(tabSelectedIcons[pos]);
                    TextView tvTabName = view.findViewById(R.id.tv_tabMainCustomView);
                    tvTabName.setTextColor(ResourceUtils_Utils.getColor(R.color.color_FE3E4F));
                    tvTabName.setText(tabTitles[pos]);
                    // Passing false jumps straight to the page with no scroll animation.
                    binding.vpMain.setCurrentItem(pos, false);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    int pos = tab.getPosition();
                    ImageView ivTabIcon = view.findViewById(R.id.iv_tabMainCustomView);
                    ivTabIcon.setImageResource(tabUnselectedIcons[pos]);
                    TextView tvTabName = view.findViewById(R.id.tv_tabMainCustomView);
                    tvTabName.setTextColor(ResourceUtils_Utils.getColor(R.color.color_8D8C8F));
                    tvTabName.setText(tabTitles[pos]);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    /**
     * Observable.just receives an already computed result, so the first-category query runs on the
     * calling thread; the transform only decides where the observer callbacks run.
     */
    private void initDefaultKeMu() {
        database = Database_Entity_Utils.getInstance().getDatabase(this);
        // Without a database, neither KeMu category is loaded and currentSecondKeMu stays null.
        if (database != null) {
            Observable.just(KeMuDataBase_Sql_Dao.getInstance()
                            .queryKeMuFirstCategory(database))
                    .compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(
                            new BaseObserver_Obs<List<KeMuBean>>() {
                                @Override
                                public void onSuccess(List<KeMuBean> data) {
                                    if (data != null) {
                                        if (data.size() > 0) {
                                            //select default first kemu
                                            if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance()
                                                    .getDefaultFirstTypeCode())) {
                                                defaultFirstKeMuTypeCode =
                                                        PreferenceUtils_Utils.getInstance()
                                                                .getDefaultFirstTypeCode();
                                            } else {
                                                defaultFirstKeMuTypeCode =
                                                        data.get(0).getTypeCode();
                                            }
                                            // The second category depends on the first type code,
                                            // so it is loaded only once that code is known.
                                            getSecondCategoryKeMu();
                                        }
                                    }
                                }
                                @Override
                                public void onFail(HandleHttpException_Exception.ResponseException e) {
                                }
                            }));
        }
    }
    /**
     * Loads the second-level KeMus under defaultFirstKeMuTypeCode and picks the current one,
     * notifies the fragments and caches its code.
     */
    private void getSecondCategoryKeMu() {
        if (!TextUtils.isEmpty(defaultFirstKeMuTypeCode) ) {
            Observable.just(KeMuDataBase_Sql_Dao.getInstance().queryKeMuSecondCategory(
                            database, defaultFirstKeMuTypeCode))
                    .compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(
                            new BaseObserver_Obs<List<KeMuBean>>() {
                                @Override
                                public void onSuccess(List<KeMuBean> data) {
                                    if (data != null) {
                                        if (data.size() > 0) {
                                            // The popup list is reset to just the first
                                            // second-level row, whichever branch below picks the
                                            // current KeMu.
                                            secondKeMuList.clear();
                                            secondKeMuList.add(data.get(0));
                                            // select default second kemu
                                            if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance()
                                                    .getDefaultTypeCode())) {
                                                KeMuBean keMuBean = new KeMuBean();
                                                keMuBean.setTypeCode(
                                                        PreferenceUtils_Utils.getInstance()
                                                                .getDefaultTypeCode());
                                                keMuBean.setTypeDesc(
                                                        PreferenceUtils_Utils.getInstance()
                                                                .getDefaultTypeName());
                                                currentSecondKeMu = keMuBean;
                                                setKeMuChanged(keMuBean);
                                                // Both branches cache the type code of the KeMu they
                                                // chose.
                                                PreferenceUtils_Utils.getInstance()
                                                        .setCacheKeMuCode(currentSecondKeMu
                                                                .getTypeCode());
                                            } else {
                                                currentSecondKeMu = data.get(0);
                                                setKeMuChanged(data.get(0));
                                                PreferenceUtils_Utils.getInstance()
                                                        .setCacheKeMuCode(currentSecondKeMu
                                                                .getTypeCode());
                                            }
                                        }
                                    }
                                }
                                @Override
                                public void onFail(HandleHttpException_Exception.ResponseException e) {
                                }
                            }));
        }
    }
    /**
     * Shared by the popup, both result launchers and the helper's callbacks; getSecondKeMuList
     * hands out this live list, so callers see every later change.
     */
    private final ArrayList<KeMuBean> secondKeMuList = new ArrayList<>();
    /**
     * Registered in a field initializer so that registration happens before the activity starts,
     * as registerForActivityResult requires. Only a RESULT_OK reply with a non-empty list replaces
     * secondKeMuList and resets the helper's popup index.
     */
    private ActivityResultLauncher<Intent> startChooseKeMuActivity =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null) {
                                    // The key matches the extra sent in selectedMoreSecondKeMu,
                                    // and the unchecked cast relies on the chooser sending back an
                                    // ArrayList of KeMuBean.
                                    ArrayList<KeMuBean> keMuBeans =
                                            (ArrayList<KeMuBean>) data.getSerializableExtra(
                                                    "selectedKeMuList");
                                    if (keMuBeans != null) {
                                        if (keMuBeans.size() > 0) {
                                            secondKeMuList.clear();
                                            secondKeMuList.addAll(keMuBeans);
                                            keMuHelper.resetPopupSelectedIndex();
                                            // As in getSecondCategoryKeMu, a saved default type
                                            // code overrides the first returned item as the
                                            // current KeMu.
                                            if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance()
                                                    .getDefaultTypeCode())) {
                                                KeMuBean keMuBean = new KeMuBean();
                                                keMuBean.setTypeCode(PreferenceUtils_Utils
                                                        .getInstance().getDefaultTypeCode());
                                                keMuBean.setTypeDesc(PreferenceUtils_Utils
                                                        .getInstance().getDefaultTypeName());
                                                currentSecondKeMu = keMuBean;
                                                setKeMuChanged(keMuBean);
                                            } else {
                                                currentSecondKeMu = keMuBeans.get(0);
                                                setKeMuChanged(keMuBeans.get(0));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
    /**
     * Handles the first-KeMu switch. The first type code is stored in the field and in preferences
     * before the list is checked, so even a reply with an empty list changes the first category.
     */
    private ActivityResultLauncher<Intent> startSwitchKeMuActivity =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                ArrayList<KeMuBean> keMuBeans = (ArrayList<KeMuBean>) data.getSerializableExtra("selectedKeMuList");
                                String firstTypeCode = data.getStringExtra("firstTypeCode");
                                // A missing extra becomes an empty string, so the field and the
                                // stored preference are never null after a switch.
                                if (firstTypeCode == null) {
                                    firstTypeCode = "";
                                }
                                defaultFirstKeMuTypeCode = firstTypeCode;
                                PreferenceUtils_Utils.getInstance().setDefaultFirstTypeCode(this.defaultFirstKeMuTypeCode);
                                if (keMuBeans != null) {
                                    if (keMuBeans.size() > 0) {
                                        secondKeMuList.clear();
                                        secondKeMuList.addAll(keMuBeans);
                                        // The list has just been replaced, so the popup index is
                                        // reset to keep it from pointing at a stale entry.
                                        this.keMuHelper.resetPopupSelectedIndex();
                                        if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().getDefaultTypeCode())) {
                                            KeMuBean keMuBean = new KeMuBean();
                                            keMuBean.setTypeCode(PreferenceUtils_Utils.getInstance().getDefaultTypeCode());
                                            keMuBean.setTypeDesc(PreferenceUtils_Utils.getInstance().getDefaultTypeName());
                                            currentSecondKeMu = keMuBean;
                                            setKeMuChanged(keMuBean);
                                        } else {
                                            currentSecondKeMu = keMuBeans.get(0);
                                            setKeMuChanged(keMuBeans.get(0));
                                        }
                                    }
                                }
                            }
                        }
                    });

    /**
     * Created in initKeMuHelper, after the launchers above exist; the launcher callbacks call
     * resetPopupSelectedIndex on it.
     */
    private ChooseKeMu_Helper keMuHelper;

    /**
     * Switching the first KeMu opens the chooser with no extras. Choosing more second-level KeMus
     * passes the current first code and the live list. A tap in the popup selects by position.
     */
    private void initKeMuHelper() {
        keMuHelper = new ChooseKeMu_Helper(this) {
            @Override
            public void switchFirstKeMu() {
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                startSwitchKeMuActivity.launch(intent);
            }
            @Override
            public void selectedMoreSecondKeMu() {
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                intent.putExtra("firstTypeCode", defaultFirstKeMuTypeCode);
                intent.putExtra("selectedKeMuList", secondKeMuList);
                startChooseKeMuActivity.launch(intent);
            }
            @Override
            public void switchSecondKeMuSelected(int position) {
                // The position indexes secondKeMuList as it was handed to showKeMuPopup; a
                // position outside the list throws IndexOutOfBoundsException.
                currentSecondKeMu = secondKeMuList.get(position);
                KeMuBean selectedKeMu = secondKeMuList.get(position);
                setKeMuChanged(selectedKeMu);
            }
        };
    }
    /**
     * Each fragment is cast to its concrete type so its view can be checked, and one without a
     * created view is skipped and misses this notification. The current value stays available
     * through getCurrentSecondKeMu.
     */
    private void setKeMuChanged(KeMuBean selectedKeMu) {
        //需要获取到回调函数因为这个两个都使用的是接口方式
        if (tabHomePageChangeListener != null) {
            if (((TabHomePage_Detail_Fragment) tabHomePageChangeListener).getView() != null) {
                tabHomePageChangeListener.onSecondKeMuChanged(selectedKeMu);
            }
        }
        if (tabMyChangeListener != null) {
            if (((TabMy_Detail_Fragment) tabMyChangeListener).getView() != null) {
                tabMyChangeListener.onSecondKeMuChanged(selectedKeMu);
            }
        }
    }
    /**
     * Before showing the popup, the saved default KeMu is appended if no entry has the same type
     * code. For example, list [A] with saved B becomes [A, B], while saved A leaves [A] unchanged.
     */
    public void showKeMuPopup(View view) {
        // add the default second kemu to the list if it is missing
        if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().getDefaultTypeCode())) {
            KeMuBean keMuBean = new KeMuBean();
            keMuBean.setTypeCode(PreferenceUtils_Utils.getInstance().getDefaultTypeCode());
            keMuBean.setTypeDesc(PreferenceUtils_Utils.getInstance().getDefaultTypeName());
            boolean isInclude = false;
            for (KeMuBean exitKemu : secondKeMuList) {
                if (exitKemu.getTypeCode().equals(keMuBean.getTypeCode())) {
                    isInclude = true;
                    break;
                }
            }
            if (!isInclude) {
                secondKeMuList.add(keMuBean);
            }
        }
        keMuHelper.showKeMuPopup(view, secondKeMuList);
    }
    /**
     * Null until a KeMu has been chosen by the database load, a launcher result or a popup tap.
     */
    public KeMuBean getCurrentSecondKeMu() {
        return currentSecondKeMu;
    }
    /**
     * Returns the live mutable list, not a copy.
     */
    public List<KeMuBean> getSecondKeMuList() {
        return secondKeMuList;
    }
    /**
     * Type code of the current first-level KeMu; it is set from preferences, the first database
     * row or the switch result.
     */
    private String defaultFirstKeMuTypeCode;
    private KeMuBean currentSecondKeMu;
    /**
     * Assigned in initDefaultKeMu and read again by the update check's callback.
     */
    private SQLiteDatabase database;
    /**
     * The inflater is kept in a field so that initTab can reuse it.
     */
    @Override
    public ActivityMainBinding setLayoutViewBinding() {
        layoutInflater = LayoutInflater.from(this);
        return ActivityMainBinding.inflate(layoutInflater);
    }
    /**
     * Implemented by the tab fragments so they can be told about the second-level KeMu without
     * this class knowing their internals.
     */
    public interface IKeMuChangedListener {
        void onSecondKeMuChanged(KeMuBean keMuBean);
    }
    /**
     * Fetches the server's bank information for the app code and the current request version, then
     * compares its update time with the local one. A failed request is ignored.
     */
    private void checkUpdateQuestionBank() {
        CommonNetworkRequestUtils_Utils.getInstance().getService(APIService_Interface.class)
                // get data from server
                .getCommonData("ycjzys",
                        CommonNetworkRequestUtils_Utils.getInstance()
                                .getNetworkRequestInfo().getVersion())
                .compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(
                        new BaseObserver_Obs<BaseBean_CommonBean<CommonBean_Entity>>() {
                            @Override
                            public void onSuccess(BaseBean_CommonBean<CommonBean_Entity> result) {
                                CommonBean_Entity serverVersionBean = result.getData();
                                //查询本地数据库的更新时间
                                String locationUpdateTime = AppDataBaseDao.getInstance()
                                        .getLocalAppVersion(MainActivity.this.database).getUpdateTime();
                                // update judge
                                if (!serverVersionBean.getUpdateTime().equals(locationUpdateTime)) {
                                    // An empty database address means there is nothing to
                                    // download, so no dialog is shown.
                                    if (serverVersionBean.getDbAddress().length() > 0) {
                                        // show down load dialog
                                        showUpdateQuestionBankDialog(serverVersionBean);
                                    }
                                }
                            }
                            @Override
                            public void onFail(HandleHttpException_Exception.ResponseException e) {
                            }
                        }));
    }
    /**
     * Both choices close this dialog, since it cannot be cancelled otherwise; Download first opens
     * the progress dialog.
     */
    private void showUpdateQuestionBankDialog(CommonBean_Entity serverVersionBean){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        //获取view
        final View dialogVie = View.inflate(this, R.layout.dialog_update_msg, null);
        TextView tvCancel = dialogVie.findViewById(R.id.tvCancel);
        TextView tvDownload = dialogVie.findViewById(R.id.tvDownload);
        //设置个性化view
        final Dialog dialog = builder.setView(dialogVie).setCancelable(false).show();
        tvCancel.setOnClickListener(v -> { dialog.dismiss(); });
        tvDownload.setOnClickListener(v -> { showDownload(serverVersionBean);
            dialog.dismiss(); });
    }

    /**
     * Shows an uncancellable progress dialog with the server's update date and notes, then
     * downloads the zip on a worker thread into the databases folder beside the app's files
     * directory.
     */
    public void showDownload(CommonBean_Entity serverVersionBean) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View dialogView = View.inflate(this, R.layout.dialog_download_msg, null);
        TextView tvUpdateDete = dialogView.findViewById(R.id.tvUpdateDete);
        TextView tvUpdateMsg = dialogView.findViewById(R.id.tvUpdateMsg);
        tvUpdateDete.setText("题库更新日期："+serverVersionBean.getUpdateTime());
        tvUpdateMsg.setText(serverVersionBean.getUpdateContent());
        ProgressBar pbDownload = dialogView.findViewById(R.id.pbDownload);
        TextView tvDownloadNum = dialogView.findViewById(R.id.tvDownloadNum);
        final Dialog downloadDialog = builder.setView(dialogView).setCancelable(false).show();
        // Built as the parent of the files directory plus databases, so the zip lands where the
        // app's SQLite files live and unzips in place.
        String PATH = ZhongYaoShiApplication.globalContext.getFilesDir().getParentFile().getPath() + "/databases/";
        String FILENAME = "ycjzys.zip";
        // The no-argument Handler binds to the calling thread's Looper, which is the main thread
        // here because this runs from a click, so the view updates below happen on the UI thread.
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // msg.obj is parsed through toString, so an Integer or a String both work; 42
                    // sets the bar to 42 and the text to 已下载42%.
                    case 1:
                        int number = Integer.parseInt(msg.obj.toString());
                        pbDownload.setProgress(number);
                        tvDownloadNum.setText("已下载" + number + "%");
                        break;
                    // A finished download is unzipped right here on the handler's thread, and any
                    // exception is reported as message 4.
                    case 2:
                        tvDownloadNum.setText("下载完成，执行解压");
                        // begin to UnZipFolder when finish to download
                        String zipfilePath = PATH + FILENAME;

                        String unZipfilePath = PATH;
                        try {
                            // Receives this handler as well, so it can post further messages to
                            // it.
                            ZipUtils.UnZipFolder(zipfilePath, unZipfilePath,this);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            sendEmptyMessage(4);
                        }
                        break;
                    // Relaunches the app's launch intent and clears the saved default type code,
                    // so after the restart getSecondCategoryKeMu falls back to the first database
                    // row; then the current process is killed.
                    case 3:
                        // 重启app
                        Intent mStartActivity = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                        if (mStartActivity != null) {
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getApplication().startActivity(mStartActivity);
                        }
                        PreferenceUtils_Utils.getInstance().setDefaultTypeCode("");
                        // The process is ended so that the new process opens the unzipped database
                        // instead of keeping the old one.
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;
                    // Handles both download and unzip failures; this is the only place shown where
                    // the progress dialog is dismissed.
                    case 4:
                        // 下载或解压失败
                        downloadDialog.dismiss();
                        ToastUtils_UtilsKt.toast("题库更新失败，请稍后重试");
                        break;
                }
            }
        };
        // The download runs off the main thread because it does network and file I/O, and reports
        // progress through the handler.
        Thread subThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new DownloadUtils().download(serverVersionBean.getDbAddress(), PATH, FILENAME, handler);
                } catch (IOException e) {
                    e.printStackTrace();
                    // An I/O failure is reported as message 4, which dismisses the progress dialog
                    // and shows the failure toast.
                    handler.sendEmptyMessage(4);
                }
            }
        });
        // The thread is started once per showDownload call, so every press of Download starts a
        // separate download.
        subThread.start();
    }
}
