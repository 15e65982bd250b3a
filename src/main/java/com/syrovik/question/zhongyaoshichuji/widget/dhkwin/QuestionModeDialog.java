/*
 * Bottom-anchored dialog for choosing how many questions to practise and whether study mode is on,
 * then saving both choices into static fields of ConstantUtils_Utils. Taps on the count and study
 * options only update the instance fields defaultCountType and defaultModeType and redraw the
 * selection icons. Nothing global changes until save. show creates the CustomDialog and runs
 * initData, which paints the icons from those fields, so setDefault calls must come before show to
 * be reflected. Save writes the two globals, closes the dialog and then notifies
 * IQuestionModeSelectedListener.
 */
package com.syrovik.question.zhongyaoshichuji.widget.dhkwin;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils;

/**
 * describe: 设置刷题模式和数量弹窗
 */

public class QuestionModeDialog implements View.OnClickListener {


    /**
     * Currently selected count; starts at the 15-question option and is overwritten by taps or by
     * setDefaultCountType.
     */
    private String defaultCountType = ConstantUtils_Utils.MODE_COUNT_TYPE_15;
    /**
     * Currently selected mode; starts at practice, which shows the study option unselected.
     */
    private int defaultModeType = ConstantUtils_Utils.MODE_TYPE_PRACTICE;
    private TextView tvCountAll;
    private TextView tvCount50;
    private TextView tvCount100;
    private TextView tvCount15;
    private TextView tvModeStudy;
    private Context context;
    private LayoutInflater layoutInflater;
    private CustomDialog.Builder dialogBuilder;
    private CustomDialog dialog;



    private IQuestionModeSelectedListener listener;


    /**
     * Views are inflated and wired once, and later show calls reuse them with their last icon
     * state.
     */
    private QuestionModeDialog(Context c) {
        this.context = c;
        dialogBuilder = new CustomDialog
                .Builder(c)
                .setFullWidth()
                .setShowFromBottom(true);
        layoutInflater = LayoutInflater.from(c);
        initDialog();
    }


    public static QuestionModeDialog create(Context c) {
        return new QuestionModeDialog(c);
    }


    /**
     * All six options route to onClick; the save option is held only in a local because only its
     * click matters.
     */
    private void initDialog() {
        View dialogView = layoutInflater.inflate(R.layout.dialog_question_mode, null);
        ConstraintLayout clCount = dialogView.findViewById(R.id.clDialogModeCount);
        tvCount15 = dialogView.findViewById(R.id.tvDialogModeCount15);
        tvCount50 = dialogView.findViewById(R.id.tvDialogModeCount50);
        tvCount100 = dialogView.findViewById(R.id.tvDialogModeCount100);
        tvCountAll = dialogView.findViewById(R.id.tvDialogModeCountAll);
        tvModeStudy = dialogView.findViewById(R.id.tvDialogModeTypeStudy);
        TextView tvModeSave = dialogView.findViewById(R.id.tvDialogModeSave);

        tvCount15.setOnClickListener(this::onClick);
        tvCount50.setOnClickListener(this::onClick);
        tvCount100.setOnClickListener(this::onClick);
        tvCountAll.setOnClickListener(this::onClick);
        tvModeStudy.setOnClickListener(this::onClick);
        tvModeSave.setOnClickListener(this::onClick);

        dialogBuilder.setContentView(dialogView);
    }

    /**
     * Repaints both icon groups from the current fields. It runs on every show, so a reused
     * instance reflects its latest selection.
     */
    private void initData() {
        setModeCountTypeStyle(defaultCountType);
        setModeTypeStyle(defaultModeType);

    }

    /**
     * Only stores the value; the icons change at the next show.
     */
    public QuestionModeDialog setDefaultCountType(@ModeCountType String defaultCountType) {
        this.defaultCountType = defaultCountType;
        return this;
    }

    public QuestionModeDialog setDefaultModeType(@ModeType int defaultModeType) {
        this.defaultModeType = defaultModeType;
        return this;
    }

    public QuestionModeDialog setSelectedListener(IQuestionModeSelectedListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        dialog = dialogBuilder.create();
        initData();
        dialog.show();
    }


    /**
     * Lint flags switches on R ids because they may not be constants in library modules, and the
     * annotation silences that warning.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDialogModeCount15:
                defaultCountType = ConstantUtils_Utils.MODE_COUNT_TYPE_15;
                setModeCountTypeStyle(ConstantUtils_Utils.MODE_COUNT_TYPE_15);
                break;
            case R.id.tvDialogModeCount50:
                defaultCountType = ConstantUtils_Utils.MODE_COUNT_TYPE_50;
                setModeCountTypeStyle(ConstantUtils_Utils.MODE_COUNT_TYPE_50);
                break;
            case R.id.tvDialogModeCount100:
                defaultCountType = ConstantUtils_Utils.MODE_COUNT_TYPE_100;
                setModeCountTypeStyle(ConstantUtils_Utils.MODE_COUNT_TYPE_100);
                break;
            case R.id.tvDialogModeCountAll:
                defaultCountType = ConstantUtils_Utils.MODE_COUNT_TYPE_ALL;
                setModeCountTypeStyle(ConstantUtils_Utils.MODE_COUNT_TYPE_ALL);
                break;
            // Study can only be switched on here; no case in this handler sets defaultModeType
            // back.
            case R.id.tvDialogModeTypeStudy:
                defaultModeType = ConstantUtils_Utils.MODE_TYPE_STUDY;
                setModeTypeStyle(ConstantUtils_Utils.MODE_TYPE_STUDY);
                break;
            // The globals are written before dismiss and before the listener call, so a listener
            // reading them sees the new values. Closing the dialog any other way leaves the
            // globals unchanged, while the instance keeps the tapped choices.
            case R.id.tvDialogModeSave:
                ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE = defaultModeType;
                ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT = defaultCountType;

                dialog.dismiss();
                if (listener != null)
                    listener.onQuestionModeSelected();
                break;
        }
    }


    /**
     * Marks exactly one of the four count options with the select icon and the rest with
     * select_default. countType must be non-null, since a switch on a null String throws
     * NullPointerException.
     */
    private void setModeCountTypeStyle(@ModeCountType String countType) {
        switch (countType) {
            case ConstantUtils_Utils.MODE_COUNT_TYPE_50:
                tvCount50.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                tvCount15.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCount100.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCountAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                break;
            case ConstantUtils_Utils.MODE_COUNT_TYPE_100:
                tvCount100.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                tvCount50.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCount15.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCountAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                break;
            case ConstantUtils_Utils.MODE_COUNT_TYPE_ALL:
                tvCountAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                tvCount50.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCount100.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCount15.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                break;
            case ConstantUtils_Utils.MODE_COUNT_TYPE_15:
                tvCount15.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                tvCount50.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCount100.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                tvCountAll.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                break;
            // An unrecognized value leaves every icon as it was.
            default:
                break;

        }
    }


    /**
     * Only the study value marks tvModeStudy as selected. Background and practice both show it
     * unselected, and any other value leaves it unchanged.
     */
    private void setModeTypeStyle(@ModeType int modeType) {
        switch (modeType) {
            case ConstantUtils_Utils.MODE_TYPE_BACKGROUND:
                tvModeStudy.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                break;
            case ConstantUtils_Utils.MODE_TYPE_PRACTICE:
                tvModeStudy.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select_default, 0, 0, 0);
                break;
            case ConstantUtils_Utils.MODE_TYPE_STUDY:

                tvModeStudy.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.select, 0, 0, 0);
                break;
        }
    }





    /**
     * Declared without members or meta-annotations, so it documents the expected values on
     * parameters but does not restrict them.
     */
    public @interface ModeCountType {
    }


    /**
     * Like ModeCountType, it only documents the expected int values and does not check them.
     */
    public @interface ModeType {
    }

    /**
     * Called after the choices are saved to ConstantUtils_Utils and the dialog is dismissed.
     */
    public interface IQuestionModeSelectedListener {
        void onQuestionModeSelected();
    }
}
