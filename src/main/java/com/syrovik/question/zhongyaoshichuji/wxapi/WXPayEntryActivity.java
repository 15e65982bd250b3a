/*
 * An activity that the WeChat open SDK starts to deliver a payment result. It creates an IWXAPI,
 * passes it the launching intent, and the SDK then calls onResp with the outcome. On success it
 * shows a toast, requests the current user and stores the VIP flag and due date in preferences,
 * closes itself and opens MainActivity. On failure or cancellation it shows a toast and closes. A
 * later intent sent to the existing instance arrives in onNewIntent and goes through the same
 * handler.
 */
package com.syrovik.question.zhongyaoshichuji.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.syrovik.question.zhongyaoshichuji.request.NetworkRequestUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.request.api.APIService_Interface;
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs;
import com.syrovik.question.zhongyaoshichuji.request.entity.UserBean_Entity;
import com.syrovik.question.zhongyaoshichuji.request.entity.base.BaseBean_CommonBean;
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.ToastUtils_UtilsKt;
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent reads the intent and calls back onReq or onResp on this activity.
        iwxapi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID_PLACEHOLDER");
        iwxapi.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Calling setIntent makes later getIntent calls return this newer intent instead of the
        // one the activity started with.
        setIntent(intent);
        iwxapi.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the codes 0, -1 and -2 are handled. Any other code shows no toast and leaves the
        // activity open.
        switch (resp.errCode) {
            case 0: //用户回调成功
                ToastUtils_UtilsKt.toast("支付成功");
                // The user request is started before finish() runs. Its callback writes to
                // preferences and not to this activity's views.
                loadUserInfo();
                finish();
                startActivity(new Intent(this, MainActivity.class));
                break;
            case -1: //回调中断
                ToastUtils_UtilsKt.toast("支付失败");
                finish();
                break;
            case -2: //用户取消回调
                ToastUtils_UtilsKt.toast("您已取消支付");
                finish();
                break;
        }
    }

    private void loadUserInfo() {
        // findById takes no argument and returns the current user. onSuccess copies isVip and the
        // VIP due date into preferences, while an empty onFail leaves the stored values unchanged.
        NetworkRequestUtils_Utils.getInstance()
                .getService(APIService_Interface.class)
                .findById()
                .compose(NetworkRequestUtils_Utils.getInstance().schedulersTransform(new BaseObserver_Obs<BaseBean_CommonBean<UserBean_Entity>>() {
                    @Override
                    public void onSuccess(BaseBean_CommonBean<UserBean_Entity> userBeanBaseBean_commonBean) {
                        PreferenceUtils_Utils.getInstance().setVip(userBeanBaseBean_commonBean.getData().isVip());
                        PreferenceUtils_Utils.getInstance().setVipDueDateStr(userBeanBaseBean_commonBean.getData().getVipDueDateStr());
                    }

                    @Override
                    public void onFail(HandleHttpException_Exception.ResponseException e) {

                    }
                }));
    }
}
