/*
 * Multi-type list adapter that registers only item type 2, a chapter title row whose label names
 * the current answer mode. convert maps ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE to
 * the study, practice or background label. Taps on that label are delivered through the adapter's
 * child click listener.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.entity.HomePageMultiItem;
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils;

import java.util.List;

public class VipChapterTitleLayout_Data_Adapter extends BaseMultiItemQuickAdapter<HomePageMultiItem<?>, BaseViewHolder> {
    public VipChapterTitleLayout_Data_Adapter(List<HomePageMultiItem<?>> data) {
        super(data);
        // 章节标题布局
        addItemType(2, R.layout.item_home_page_type_chapter_title_layout);
        // 用于触发点击的
        addChildClickViewIds(R.id.tvItemCategoryTitleQuestionMode);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomePageMultiItem<?> item) {
        if (item.getItemType() == 2) {
            // A mode value that matches none of the three cases leaves the label empty.
            int currentMode = ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE;
            String modeText = "";
            switch (currentMode) {
                case ConstantUtils_Utils.MODE_TYPE_STUDY:
                    modeText = "自学模式";
                    break;
                case ConstantUtils_Utils.MODE_TYPE_PRACTICE:
                    modeText = "刷题模式";
                    break;
                case ConstantUtils_Utils.MODE_TYPE_BACKGROUND:
                    modeText = "背景模式";
                    break;
            }
            holder.setText(R.id.tvItemCategoryTitleQuestionMode, modeText);
        }
    }

    /**
     * Rebinds every row, so each title label is set again from the mode value that convert reads.
     */
    public void updateCurrentModeText() {
        notifyDataSetChanged();
    }

}
