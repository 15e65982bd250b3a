/*
 * Binds chapter rows showing the title, the total question count and how many questions the
 * current user has done in the adapter's answer mode. For a row whose flag is 1, the done count
 * comes from one lookup in the business database's list-number table by chapter code. For other
 * rows, the child chapters are first loaded from the question database, and one lookup per child
 * is summed into the same TextView. Both paths query on the io scheduler and write on the main
 * thread, and a fresh token in the view's tag lets a recycled view ignore results meant for its
 * earlier item. convert reads the mode at bind time, so setAnswerQuestionMode should be called
 * before rows bind.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity;
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.SingleObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

/**
 * description: 章节列表适配器
 */
public class ChapterList_Data_Adapter extends BaseQuickAdapter<ListBean_Entity, BaseViewHolder> {
    /**
     * Answer mode passed to every count lookup; it stays 0 until setAnswerQuestionMode is called.
     */
    private int answerQuestionMode;

    public ChapterList_Data_Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ListBean_Entity item) {
        String title = item.getTitle();
        // 动态设置MARGIN
        TextView textView = holder.getView(R.id.tvItemCategoryTitle);
        // The cast requires the title's parent layout to give it margin layout params.
        ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) textView.getLayoutParams();
        // 三级目录以中括号开始
        if (title.startsWith("【")) {
            // Titles starting with 【 get a 5 dp left margin, and all other titles get 15 dp.
            layoutParams.leftMargin = AndroidUtils_Utils.dp2px(5.0F);
        } else {
            layoutParams.leftMargin = AndroidUtils_Utils.dp2px(15.0F);
        }
        // 先设置好margin，再设置文本
        textView.setLayoutParams(layoutParams);
        textView.setText(title);
        // The total is shown as a slash and a number beside the done count; for example, a subject
        // count of 30 shows "/30".
        holder.setText(R.id.tvItemCategoryTotalNum, "/" + item.getSubjectNum());
        String code = item.getCode();
        String typeId = item.getTypeId();
        // 获取做完的题目数量
        setAlreadyQuestionCount(item.getFlag() == 1, holder, code, answerQuestionMode, typeId);
    }

    /**
     * 获取章节做过的题目数量
     *
     * @param flag                   是否为五级目录（章节flag为1）
     * @param baseViewHolder         ViewHolder
     * @param code                   list_bean表中的code
     * @param answerQuestionMode     刷题模式
     * @param classificationIdTypeId 分类的ID
     */
    private void setAlreadyQuestionCount(boolean flag, BaseViewHolder baseViewHolder,
                                           String code, int answerQuestionMode,
                                           String classificationIdTypeId) {
        // 如果flag==1，代表是五级目录，直接从bn_list_num读取数据即可。
        if (flag) {
            // One lookup for this chapter code, mode and current user. A chapter never answered has
            // no row, so the lookup fails and the count stays at the 0 set here; results of an
            // earlier bind of this view are dropped.
            TextView tvCompleteNum = baseViewHolder.getView(R.id.tvItemCategoryCompleteNum);
            // Resetting to 0 first keeps a recycled view from showing the previous item's count
            // while the query runs.
            tvCompleteNum.setText("0");
            Object bindToken = new Object();
            tvCompleteNum.setTag(bindToken);
            BusinessDatabase_Data.getInstance(getContext())
                    .getListNumDao()
                    .getListNumByChapterCode(code, answerQuestionMode, PreferenceUtils_Utils.getInstance().getUserId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SingleObserver<ListNum_Entity>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onSuccess(ListNum_Entity listNum) {
                            int readyNum = listNum.getReadyNum();
                            // The check compares against this bind's own token; a later bind
                            // stores a new object, so a late result for the old item fails the
                            // check.
                            if (tvCompleteNum.getTag() == bindToken) {
                                tvCompleteNum.setText(String.valueOf(readyNum));
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                        }
                    });
        } else {
            // 如果目录为三级，则其下面有多个五级目录，需要累加每个目录做过的题目数量
            TextView tvAlreadyCount = baseViewHolder.getView(R.id.tvItemCategoryCompleteNum);
            tvAlreadyCount.setText("0");
            // Results of an earlier bind of this view are dropped, so a rebind does not count twice.
            Object bindToken = new Object();
            tvAlreadyCount.setTag(bindToken);
            // Loads the child chapters under this code and classification ID; each child then gets
            // its own count lookup.
            ListBeanDatabase_Sql_Dao.getInstance()
                    .getChapterList(Database_Entity_Utils.getInstance().getDatabase(getContext()),
                            code, classificationIdTypeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> {
                        // Each child's result arrives separately and is added to the number shown
                        // so far. For example, children with done counts 4, no row and 7 move the
                        // text 0, 4, 4, 11 in arrival order.
                        for (ListBean_Entity listBeanEntity : list) {
                            BusinessDatabase_Data.getInstance(getContext())
                                    .getListNumDao()
                                    .getListNumByChapterCode(listBeanEntity.getCode(), answerQuestionMode,
                                            PreferenceUtils_Utils.getInstance().getUserId())
                                    .subscribeOn(Schedulers.io())
                                    .observeOn(AndroidSchedulers.mainThread())
                                    .subscribe(new SingleObserver<ListNum_Entity>() {
                                        @Override
                                        public void onSubscribe(Disposable d) {

                                        }

                                        @Override
                                        public void onSuccess(ListNum_Entity listNum) {
                                            if (tvAlreadyCount.getTag() == bindToken) {
                                                setAlreadyCount(tvAlreadyCount, listNum);
                                            }
                                        }

                                        // A child chapter without a row adds nothing to the sum.
                                        @Override
                                        public void onError(Throwable e) {
                                        }
                                    });
                        }
                    });

        }
    }

    /**
     * Adds the entry's done count to the number currently displayed. It relies on the text being a
     * plain integer, which the reset to "0" and each earlier write keep true; every call comes
     * from a main-thread observer.
     */
    private synchronized void setAlreadyCount(TextView tvAlreadyCount, ListNum_Entity listNum) {
        String alreadyCount = tvAlreadyCount.getText().toString();
        tvAlreadyCount.setText(String.valueOf(listNum.getReadyNum() + Integer.parseInt(alreadyCount)));
    }

    /**
     * Affects rows bound afterwards; rows already on screen keep their counts until they are
     * rebound.
     */
    public void setAnswerQuestionMode(int answerQuestionMode) {
        this.answerQuestionMode = answerQuestionMode;
    }

    public int getAnswerQuestionMode() {
        return answerQuestionMode;
    }
}
