/*
 * Shows the web page whose address arrives in the intent extra KEY_WEB_VIEW_URL inside a modal
 * dialog with agree and disagree buttons. initData inflates a second copy of the layout for the
 * dialog, so the dialog's WebView is a different instance from binding.webView. Agreeing stores
 * setFirstLogin(false) in preferences before the activity finishes; disagreeing only finishes.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityWebViewBinding;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity;

/**
 * description: 一个webView页面，在弹框中展示传入的网址
 */
public class WebViewActivity extends Base_Super_Activity<ActivityWebViewBinding> {

    public static final String KEY_WEB_VIEW_URL = "webViewUrl";
    public static final String KEY_WEB_VIEW_TITLE = "webViewTitle";

    @Override
    public ActivityWebViewBinding setLayoutViewBinding() {
        return ActivityWebViewBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        String webViewUrl = getIntent().getStringExtra(KEY_WEB_VIEW_URL);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // 设置布局文件
        View view = getLayoutInflater().inflate(R.layout.activity_web_view, null);
        WebView webView = view.findViewById(R.id.webView);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(webViewUrl);
        builder.setView(view);
        // 设置确定按钮
        builder.setPositiveButton("同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 记录已同意
                PreferenceUtils_Utils.getInstance().setFirstLogin(false);
                finish();
            }
        });
        // 设置取消按钮
        builder.setNegativeButton("不同意", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        // Back presses and outside taps cannot dismiss the dialog, so it closes only through one
        // of the two buttons, and each of them finishes the activity.
        builder.setCancelable(false);
        // The dialog's WebView is released once a button has closed the dialog.
        builder.setOnDismissListener(dialog -> webView.destroy());
        builder.show();
    }

    @Override
    public void onBack() {
        super.onBack();
        // This releases the WebView of the activity's own layout, not the one shown in the dialog.
        binding.webView.destroy();
        finish();
    }


}
