/*
 * Bottom-anchored, full-width dialog with two buttons that each report one choice to an
 * ACommonConfirmMode_Abstract listener and then close. btnDaytime maps to onConfirm and btnLight
 * to onCancel. The view is inflated once in the constructor, while show creates the CustomDialog
 * that onClick dismisses, so show must come before any tap.
 */
package com.syrovik.question.zhongyaoshichuji.widget.dhkwin;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhongyaoshichuji.view.helper.ACommonConfirmMode_Abstract;

/**
 * describe: 模式设置弹窗
 */

public class ModeSettingDialog implements View.OnClickListener {



    private Context context;

    private LayoutInflater layoutInflater;

    private CustomDialog.Builder dialogBuilder;

    private CustomDialog dialog;




    private ACommonConfirmMode_Abstract confirmListener;


    public static ModeSettingDialog create(Context c) {
        return new ModeSettingDialog(c);
    }

    /**
     * Builds and fills the dialog builder up front; nothing is displayed until show.
     */
    private ModeSettingDialog(Context c) {
        this.context = c;
        dialogBuilder = new CustomDialog
                .Builder(c)
                .setFullWidth()
                .setShowFromBottom(true);
        layoutInflater = LayoutInflater.from(c);
        initDialog();
    }

    private void initDialog() {
        View v = layoutInflater.inflate(R.layout.dialog_answer_setting, null);
        Button btnDaytime = v.findViewById(R.id.btnDaytime);
        Button btnLight = v.findViewById(R.id.btnLight);
        btnDaytime.setOnClickListener(this::onClick);
        btnLight.setOnClickListener(this::onClick);
        dialogBuilder.setContentView(v);
    }

    public ModeSettingDialog setListener(ACommonConfirmMode_Abstract listener) {
        this.confirmListener = listener;
        return this;
    }

    public void show() {
        dialog = dialogBuilder.create();
        dialog.show();
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The listener is optional; without it a tap only closes the dialog.
        if (id == R.id.btnDaytime) {
            if (confirmListener != null)
                confirmListener.onConfirm();
            dialog.dismiss();
        } else if (id == R.id.btnLight) {
            if (confirmListener != null)
                confirmListener.onCancel();
            dialog.dismiss();
        }
    }

}
