/*
 * Bottom-anchored, full-width dialog that shows a practice session as a five-column grid of
 * numbered cells, each tinted by whether that question was answered and whether it was answered
 * right. Callers build it with create, chain the setters, then call show, which builds the
 * CustomDialog, parses the JSON history into the grid and decides whether the submit button
 * appears. Tapping a cell reports its position through ISwitchQuestionListener, submit reports
 * onConfirm, and the redo prompt reports onCancel on the ACommonConfirmCancel_Abstract listener.
 * dismiss needs a prior show, because dialog is only assigned there.
 */
package com.syrovik.question.zhongyaoshichuji.widget.dhkwin;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.common.widgets.dialog.CustomDialog;
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean;
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.view.helper.ACommonConfirmCancel_Abstract;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * describe: 做题记录弹窗
 */

public class AnswerQuestionCardDialog implements View.OnClickListener {

    /**
     * When true, show hides the submit button.
     */
    private boolean isAnswerResolve = false;
    private Context context;

    /**
     * Used only when no history was supplied: show then builds a single cell from this id.
     */
    private Long questionId = 0L;

    private LayoutInflater layoutInflater;

    private CustomDialog.Builder dialogBuilder;

    private CustomDialog dialog;

    private AnswerQuestionCardAdapter adapter;

    private TextView tvSubmit;

    /**
     * JSON array of AnswerQuestionRecordBean; null means no history, which also hides submit.
     */
    private String currentPractiseHistory;
    private ISwitchQuestionListener listener;
    private ACommonConfirmCancel_Abstract confirmListener;


    /**
     * The content view is inflated once here and attached to the builder, so every show reuses the
     * same views and adapter.
     */
    private AnswerQuestionCardDialog(Context context) {
        this.context = context;
        dialogBuilder = new CustomDialog
                .Builder(context)
                .setFullWidth()
                .setShowFromBottom(true);
        layoutInflater = LayoutInflater.from(context);
        initView();
    }

    public static AnswerQuestionCardDialog create(Context c) {
        return new AnswerQuestionCardDialog(c);
    }

    private void initView() {
        View dialogView = layoutInflater.inflate(R.layout.dialog_answer_question_card, null);
        RecyclerView rv = dialogView.findViewById(R.id.rvCouseNameList);
        tvSubmit = dialogView.findViewById(R.id.tvDialogAnswerQuestionSubmit);

        ImageView ivBack = dialogView.findViewById(R.id.ivTitleBarBack);
        TextView textView = dialogView.findViewById(R.id.tvTitleBarTitle);
        textView.setText("刷题");
        dialogView.findViewById(R.id.viewTitleBarBottomLine).setVisibility(View.VISIBLE);

        tvSubmit.setOnClickListener(this::onClick);
        ivBack.setOnClickListener(this::onClick);

        TextView tvReDoQuestionBtn = dialogView.findViewById(R.id.tvReDoQuestionBtn);
        tvReDoQuestionBtn.setText("重做");
        tvReDoQuestionBtn.setOnClickListener(this::onClick);

        // Five cells per row: for example, 12 records fill two full rows and two cells of a third.
        rv.setLayoutManager(new GridLayoutManager(context, 5));
        adapter = new AnswerQuestionCardAdapter(R.layout.item_answer_question_card_dialog);
        rv.setAdapter(adapter);

        dialogBuilder.setContentView(dialogView);
    }

    public AnswerQuestionCardDialog setQuestionId(Long questionId) {
        this.questionId = questionId;
        return this;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Back closes without notifying any listener.
        if (id == R.id.ivTitleBarBack) {

            dismiss();
        } else if (id == R.id.tvDialogAnswerQuestionSubmit) {
            // Submit notifies before closing, so the listener runs while the dialog is still on
            // screen.
            if (confirmListener != null)
                confirmListener.onConfirm();
            dismiss();
        } else if (id == R.id.tvReDoQuestionBtn) {
            // Redo asks again before anything is cleared. Only the positive button reaches the
            // listener, through onCancel; the negative button only closes the prompt.
            AlertDialog.Builder builder = new AlertDialog
                    .Builder(v.getContext())
                    .setTitle("温馨提示")
                    .setMessage("是否要清空做题数据，清空后无法恢复做题记录？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmListener != null)
                        confirmListener.onCancel();
                    dismiss();
                }
            });

            builder.setNegativeButton("取消", null);

            builder
                    .create()
                    .show();
            // The card dialog closes as soon as the prompt appears, and the prompt's positive
            // handler calls dismiss on it again.
            dismiss();


        }
    }

    /**
     * A null argument keeps any earlier history instead of clearing it.
     */
    public AnswerQuestionCardDialog setData(String currentPractiseHistory) {
        if (currentPractiseHistory != null)
            this.currentPractiseHistory = currentPractiseHistory;
        return this;
    }


    public AnswerQuestionCardDialog setSwitchQuestionListener(ISwitchQuestionListener listener) {
        this.listener = listener;
        return this;
    }

    public AnswerQuestionCardDialog setListener(ACommonConfirmCancel_Abstract listener) {
        this.confirmListener = listener;
        return this;
    }

    public AnswerQuestionCardDialog setAnswerResolveFlag(boolean isAnswerResolve) {
        this.isAnswerResolve = isAnswerResolve;
        return this;
    }

    /**
     * A new CustomDialog is created from the shared builder on every call, replacing the reference
     * that dismiss uses.
     */
    public void show() {
        dialog = dialogBuilder.create();
        if (currentPractiseHistory != null) {
            Gson g = new Gson();
            // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
            // AnswerQuestionRecordBean objects rather than maps.
            Type t = new TypeToken<List<AnswerQuestionRecordBean>>() {
            }.getType();
            List<AnswerQuestionRecordBean> data = g.fromJson(currentPractiseHistory, t);

            adapter.setList(data);
        } else {
            List<AnswerQuestionRecordBean> data = new ArrayList<>();
            // Fallback cell: unanswered, not right, empty answer, carrying questionId; the
            // Long-to-int narrowing keeps only the low 32 bits.
            data.add(new AnswerQuestionRecordBean(false, false, "", questionId.intValue()));
            adapter.setList(data);
        }

        // Example: with isAnswerResolve false and history present, submit stays visible; without
        // history the next check hides it whatever the flag says.
        tvSubmit.setVisibility(!isAnswerResolve ? View.VISIBLE : View.GONE);
        if (currentPractiseHistory == null)
            tvSubmit.setVisibility(View.GONE);
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }

    /**
     * Inner class, so cell taps can reach the outer listener field.
     */
    private class AnswerQuestionCardAdapter extends BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder> {

        public AnswerQuestionCardAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder holder, AnswerQuestionRecordBean answerQuestionRecordBean) {
            // The position is captured when the cell binds and the click lambda reuses it, so a
            // cell bound at position 4 shows the label 5 and reports 4.
            int position = holder.getAbsoluteAdapterPosition();
            TextView textView = holder.getView(R.id.tvItemAnswerQuestionCard);
            textView.setText(String.valueOf(position + 1));
            // A null or empty user answer means unanswered and gets the normal background;
            // otherwise isRight picks the right or the error background.
            if (!TextUtils.isEmpty(answerQuestionRecordBean.getUserAnswer())) {
                if (answerQuestionRecordBean.isRight()) {
                    textView.setBackground(ResourceUtils_Utils.getDrawable(R.mipmap.question_options_right));
                } else {
                    textView.setBackground(ResourceUtils_Utils.getDrawable(R.mipmap.question_options_error));
                }
            } else {
                textView.setBackground(ResourceUtils_Utils.getDrawable(R.mipmap.question_options_normal));
            }
            holder.itemView.setOnClickListener(v -> {
                if (listener != null)
                    listener.onSwitchQuestion(position);
            });
        }
    }

    /**
     * Receives the zero-based index of the tapped cell.
     */
    public interface ISwitchQuestionListener {
        void onSwitchQuestion(int position);
    }


}
