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

public class MainActivity extends Base_Super_Activity<ActivityMainBinding> {
    private android.view.LayoutInflater p_layoutInflater_property;
    private static final String[] p_tabTitles = { "首页", "我的" };
    private static final int[] p_tabUnselectedIcons =
            { R.mipmap.tab_main_home_default, R.mipmap.tab_main_my_default };
    private static final int[] p_tabSelectedIcons =
            { R.mipmap.tab_main_home_selected, R.mipmap.tab_main_my_selected };
    @Override
    public void initData() {
        p_initViewPager();
        p_initTab();
        handleLogin();
        p_initDefaultKeMu();
        p_initKeMuHelper();
        p_checkUpdateQuestionBank();
    }
    private void handleLogin() {
        if (TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().getUserId())) {
            p_doVisitorLogin();
        } else {
            p_loadUserInfo();
        }
    }
    private void p_loadUserInfo() {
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
    private void p_doVisitorLogin() {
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
    private void p_initViewPager() {
        List fragmentList = new ArrayList<>();
        //添加首页
        p_tabHomePageChangeLister_property = new TabHomePage_Detail_Fragment();
        fragmentList.add(p_tabHomePageChangeLister_property);
        //添加我的
        p_tabMyChangeLister_property = new TabMy_Detail_Fragment();
        fragmentList.add(p_tabMyChangeLister_property);
        //添加适配器
        HomeTabPager_Data_Adapter adapter = new HomeTabPager_Data_Adapter(this, fragmentList);
        binding.vpMain.setAdapter(adapter);
        //禁止手动滑动
        binding.vpMain.setUserInputEnabled(false);
        //设置缓存页面数
        binding.vpMain.setOffscreenPageLimit(3);
    }
    private IKeMuChangedListener p_tabHomePageChangeLister_property;
    private IKeMuChangedListener p_tabMyChangeLister_property;
    private IKeMuChangedListener p_tabDiscoverLister_property;
    private void p_initTab() {
        binding.tlMainTab.removeAllTabs();
        for (int i = 0; i < p_tabTitles.length; i++) {
            TabLayout.Tab tab = binding.tlMainTab.newTab();
            View tabCustomView = p_layoutInflater_property
                    .inflate(R.layout.layout_tab_main_custom_view, tab.view, false);
            ImageView ivTabIcon = tabCustomView.findViewById(R.id.iv_tabMainCustomView);
            TextView tvTabName = tabCustomView.findViewById(R.id.tv_tabMainCustomView);
            tvTabName.setText(p_tabTitles[i]);
            if (i == 0) {
                ivTabIcon.setImageResource(p_tabSelectedIcons[0]);
                tvTabName.setTextColor(ResourceUtils_Utils.getColor(R.color.color_FE3E4F));
            } else {
                ivTabIcon.setImageResource(p_tabUnselectedIcons[i]);
            }
            tab.setCustomView(tabCustomView);
            binding.tlMainTab.addTab(tab);
        }
        binding.tlMainTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    int pos = tab.getPosition();
                    ImageView ivTabIcon = view.findViewById(R.id.iv_tabMainCustomView);
                    ivTabIcon.setImageResource(p_tabSelectedIcons[pos]);
                    TextView tvTabName = view.findViewById(R.id.tv_tabMainCustomView);
                    tvTabName.setTextColor(ResourceUtils_Utils.getColor(R.color.color_FE3E4F));
                    tvTabName.setText(p_tabTitles[pos]);
                    binding.vpMain.setCurrentItem(pos, false);
                }
            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                View view = tab.getCustomView();
                if (view != null) {
                    int pos = tab.getPosition();
                    ImageView ivTabIcon = view.findViewById(R.id.iv_tabMainCustomView);
                    ivTabIcon.setImageResource(p_tabUnselectedIcons[pos]);
                    TextView tvTabName = view.findViewById(R.id.tv_tabMainCustomView);
                    tvTabName.setTextColor(ResourceUtils_Utils.getColor(R.color.color_8D8C8F));
                    tvTabName.setText(p_tabTitles[pos]);
                }
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
    private void p_initDefaultKeMu() {
        p_database_property = Database_Entity_Utils.getInstance().getDatabase(this);
        if (p_database_property != null) {
            Observable.just(KeMuDataBase_Sql_Dao.getInstance()
                            .queryKeMuFirstCategory(p_database_property))
                    .compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(
                            new BaseObserver_Obs<List<KeMuBean>>() {
                                @Override
                                public void onSuccess(List<KeMuBean> data) {
                                    if (data != null) {
                                        if (data.size() > 0) {
                                            //select default first kemu
                                            if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance()
                                                    .getDefaultFirstTypeCode())) {
                                                p_defaultFirstKeMuTypeCode_property =
                                                        PreferenceUtils_Utils.getInstance()
                                                                .getDefaultFirstTypeCode();
                                            } else {
                                                p_defaultFirstKeMuTypeCode_property =
                                                        data.get(0).getTypeCode();
                                            }
                                            p_getSecondCategoryKeMu();
                                        }
                                    }
                                }
                                @Override
                                public void onFail(HandleHttpException_Exception.ResponseException e) {
                                }
                            }));
        }
    }
    private void p_getSecondCategoryKeMu() {
        if (!TextUtils.isEmpty(p_defaultFirstKeMuTypeCode_property) ) {
            Observable.just(KeMuDataBase_Sql_Dao.getInstance().queryKeMuSecondCategory(
                            p_database_property, p_defaultFirstKeMuTypeCode_property))
                    .compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(
                            new BaseObserver_Obs<List<KeMuBean>>() {
                                @Override
                                public void onSuccess(List<KeMuBean> data) {
                                    if (data != null) {
                                        if (data.size() > 0) {
                                            p_secondKeMuList_property.clear();
                                            p_secondKeMuList_property.add(data.get(0));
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
                                                p_currentSecondKeMu_property = keMuBean;
                                                p_setKeMuChanged(keMuBean);
                                                PreferenceUtils_Utils.getInstance()
                                                        .setCacheKeMuCode(p_currentSecondKeMu_property
                                                                .getTypeCode());
                                            } else {
                                                p_currentSecondKeMu_property = data.get(0);
                                                p_setKeMuChanged(data.get(0));
                                                PreferenceUtils_Utils.getInstance()
                                                        .setCacheKeMuCode(p_currentSecondKeMu_property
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
    private final ArrayList<KeMuBean> p_secondKeMuList_property = new ArrayList<>();
    private ActivityResultLauncher<Intent> startChooseKeMuActivity_property =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    new ActivityResultCallback<ActivityResult>() {
                        @Override
                        public void onActivityResult(ActivityResult result) {
                            if (result.getResultCode() == RESULT_OK) {
                                Intent data = result.getData();
                                if (data != null) {
                                    ArrayList<KeMuBean> keMuBeans =
                                            (ArrayList<KeMuBean>) data.getSerializableExtra(
                                                    "selectedKeMuList");
                                    if (keMuBeans != null) {
                                        if (keMuBeans.size() > 0) {
                                            p_secondKeMuList_property.clear();
                                            p_secondKeMuList_property.addAll(keMuBeans);
                                            p_keMuHelper_property.resetPopupSelectedIndex();
                                            if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance()
                                                    .getDefaultTypeCode())) {
                                                KeMuBean keMuBean = new KeMuBean();
                                                keMuBean.setTypeCode(PreferenceUtils_Utils
                                                        .getInstance().getDefaultTypeCode());
                                                keMuBean.setTypeDesc(PreferenceUtils_Utils
                                                        .getInstance().getDefaultTypeName());
                                                p_currentSecondKeMu_property = keMuBean;
                                                p_setKeMuChanged(keMuBean);
                                            } else {
                                                p_currentSecondKeMu_property = keMuBeans.get(0);
                                                p_setKeMuChanged(keMuBeans.get(0));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
    private ActivityResultLauncher<Intent> startSwitchKeMuActivity_property =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                ArrayList<KeMuBean> keMuBeans = (ArrayList<KeMuBean>) data.getSerializableExtra("selectedKeMuList");
                                String firstTypeCode = data.getStringExtra("firstTypeCode");
                                if (firstTypeCode == null) {
                                    firstTypeCode = "";
                                }
                                p_defaultFirstKeMuTypeCode_property = firstTypeCode;
                                PreferenceUtils_Utils.getInstance().setDefaultFirstTypeCode(this.p_defaultFirstKeMuTypeCode_property);
                                if (keMuBeans != null) {
                                    if (keMuBeans.size() > 0) {
                                        p_secondKeMuList_property.clear();
                                        p_secondKeMuList_property.addAll(keMuBeans);
                                        this.p_keMuHelper_property.resetPopupSelectedIndex();
                                        if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().getDefaultTypeCode())) {
                                            KeMuBean keMuBean = new KeMuBean();
                                            keMuBean.setTypeCode(PreferenceUtils_Utils.getInstance().getDefaultTypeCode());
                                            keMuBean.setTypeDesc(PreferenceUtils_Utils.getInstance().getDefaultTypeName());
                                            p_currentSecondKeMu_property = keMuBean;
                                            p_setKeMuChanged(keMuBean);
                                        } else {
                                            p_currentSecondKeMu_property = keMuBeans.get(0);
                                            p_setKeMuChanged(keMuBeans.get(0));
                                        }
                                    }
                                }
                            }
                        }
                    });

    private ChooseKeMu_Helper p_keMuHelper_property;

    private void p_initKeMuHelper() {
        p_keMuHelper_property = new ChooseKeMu_Helper(this) {
            @Override
            public void switchFirstKeMu() {
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                startSwitchKeMuActivity_property.launch(intent);
            }
            @Override
            public void selectedMoreSecondKeMu() {
                Intent intent = new Intent(MainActivity.this, ChooseKeMuActivity.class);
                intent.putExtra("firstTypeCode", p_defaultFirstKeMuTypeCode_property);
                intent.putExtra("selectedKeMuList", p_secondKeMuList_property);
                startChooseKeMuActivity_property.launch(intent);
            }
            @Override
            public void switchSecondKeMuSelected(int position) {
                p_currentSecondKeMu_property = p_secondKeMuList_property.get(position);
                KeMuBean selectedKeMu = p_secondKeMuList_property.get(position);
                p_setKeMuChanged(selectedKeMu);
            }
        };
    }
    private void p_setKeMuChanged(KeMuBean selectedKeMu) {
        //需要获取到回调函数因为这个两个都使用的是接口方式
        if (p_tabHomePageChangeLister_property != null) {
            if (((TabHomePage_Detail_Fragment) p_tabHomePageChangeLister_property).getView() != null) {
                p_tabHomePageChangeLister_property.onSecondKeMuChanged(selectedKeMu);
            }
        }
        if (p_tabMyChangeLister_property != null) {
            if (((TabMy_Detail_Fragment) p_tabMyChangeLister_property).getView() != null) {
                p_tabMyChangeLister_property.onSecondKeMuChanged(selectedKeMu);
            }
        }
    }
    public void p_showKeMuPopup(View view) {
        // add the default second kemu to the list if it is missing
        if (!TextUtils.isEmpty(PreferenceUtils_Utils.getInstance().getDefaultTypeCode())) {
            KeMuBean keMuBean = new KeMuBean();
            keMuBean.setTypeCode(PreferenceUtils_Utils.getInstance().getDefaultTypeCode());
            keMuBean.setTypeDesc(PreferenceUtils_Utils.getInstance().getDefaultTypeName());
            boolean isInclude = false;
            for (KeMuBean exitKemu : p_secondKeMuList_property) {
                if (exitKemu.getTypeCode().equals(keMuBean.getTypeCode())) {
                    isInclude = true;
                    break;
                }
            }
            if (!isInclude) {
                p_secondKeMuList_property.add(keMuBean);
            }
        }
        p_keMuHelper_property.showKeMuPopup(view, p_secondKeMuList_property);
    }
    public KeMuBean p_getCurrentSecondKeMu() {
        return p_currentSecondKeMu_property;
    }
    public List<KeMuBean> p_getSecondKeMuList() {
        return p_secondKeMuList_property;
    }
    private String p_defaultFirstKeMuTypeCode_property;
    private KeMuBean p_currentSecondKeMu_property;
    private SQLiteDatabase p_database_property;
    @Override
    public ActivityMainBinding setLayoutViewBinding() {
        p_layoutInflater_property = LayoutInflater.from(this);
        return ActivityMainBinding.inflate(p_layoutInflater_property);
    }
    public interface IKeMuChangedListener {
        void onSecondKeMuChanged(KeMuBean keMuBean);
    }
    private void p_checkUpdateQuestionBank() {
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
                                        .getLocalAppVersion(MainActivity.this.p_database_property).getUpdateTime();
                                // update judge
                                if (!serverVersionBean.getUpdateTime().equals(locationUpdateTime)) {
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
        String PATH = ZhongYaoShiApplication.globalContext.getFilesDir().getParentFile().getPath() + "/databases/";
        String FILENAME = "ycjzys.zip";
        Handler handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case 1:
                        int number = Integer.parseInt(msg.obj.toString());
                        pbDownload.setProgress(number);
                        tvDownloadNum.setText("已下载" + number + "%");
                        break;
                    case 2:
                        tvDownloadNum.setText("下载完成，执行解压");
                        // begin to UnZipFolder when finish to download
                        String zipfilePath = PATH + FILENAME;

                        String unZipfilePath = PATH;
                        try {
                            ZipUtils.UnZipFolder(zipfilePath, unZipfilePath,this);
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            sendEmptyMessage(4);
                        }
                        break;
                    case 3:
                        // 重启app
                        Intent mStartActivity = getApplication().getPackageManager().getLaunchIntentForPackage(getApplication().getPackageName());
                        if (mStartActivity != null) {
                            mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            getApplication().startActivity(mStartActivity);
                        }
                        PreferenceUtils_Utils.getInstance().setDefaultTypeCode("");
                        android.os.Process.killProcess(android.os.Process.myPid());
                        System.exit(0);
                        break;
                    case 4:
                        // 下载或解压失败
                        downloadDialog.dismiss();
                        ToastUtils_UtilsKt.toast("题库更新失败，请稍后重试");
                        break;
                }
            }
        };
        Thread subThread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    new DownloadUtils().download(serverVersionBean.getDbAddress(), PATH, FILENAME, handler);
                } catch (IOException e) {
                    e.printStackTrace();
                    handler.sendEmptyMessage(4);
                }
            }
        });
        subThread.start();
    }
}
