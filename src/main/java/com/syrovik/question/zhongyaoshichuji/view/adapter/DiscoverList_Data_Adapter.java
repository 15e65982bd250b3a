/*
 * Binds each problem entry into a list row, putting its title in the title view and its publish
 * date string in the view that chapter rows use for the total count; no click handling is set up
 * here.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.request.entity.ProblemBean_Entity;

public class DiscoverList_Data_Adapter extends BaseQuickAdapter<ProblemBean_Entity, BaseViewHolder> {

    public DiscoverList_Data_Adapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, ProblemBean_Entity problem) {
        String title = problem.getTitle();
        TextView textView = holder.getView(R.id.tvItemCategoryTitle);
        textView.setText(title);
        TextView publishDate = holder.getView(R.id.tvItemCategoryTotalNum);
        publishDate.setText(problem.getPublishDate());
    }
}
