/*
 * Binds rows of ListNum_Entity counts, paired by row position with a separately supplied list of
 * chapter titles. Callers fill the titles through setListNumTitle and pick the count through type;
 * convert then sets the title, with a margin chosen by its first character, and the text "共N题".
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.view.ViewGroup
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils

/** ItemListNum 页面显示 年真题 和 章节名称 列表的适配器*/
class ListNum_Data_Adapter(
        layout: Int,
        var type: Int = 0
) : BaseQuickAdapter<ListNum_Entity, BaseViewHolder>(layout) {

    /**
     * Indexed by the row's absolute adapter position, so it must hold at least as many entries as
     * there are rows, in row order.
     */
    private val chapterTitles: ArrayList<ListBean_Entity> = ArrayList()

    /** 提供数据 用于 标题显示  */
    fun setListNumTitle(list: MutableList<ListBean_Entity>) {
        // Copies the elements, so later changes to the caller's list do not show here; rows
        // already bound keep their titles until rebound.
        chapterTitles.clear()
        chapterTitles.addAll(list)
    }

    companion object {
        //显示我的收藏
        const val TYPE_SHOW_MY_COLLECTION = 1
        //显示我的笔记
        const val TYPE_SHOW_MY_NOTE = 2
        //显示我的错题
        const val TYPE_SHOW_MY_MISTAKE = 3
    }

    override fun convert(holder: BaseViewHolder, item: ListNum_Entity) {
        //设置 标题 名称
        if (chapterTitles.isNotEmpty()) {
            val titleView = holder.getView<TextView>(R.id.tvItemListNumFirstChapterTitle)
            val titleText = chapterTitles[holder.absoluteAdapterPosition].title

            val params = titleView.layoutParams as ViewGroup.MarginLayoutParams
            // Titles starting with "【" get 5dp and all others 15dp; the margin is set on both
            // branches because recycled rows keep the previous value.
            if (titleText.startsWith("【")) {
                params.leftMargin = AndroidUtils_Utils.dp2px(5f)
            } else {
                params.leftMargin = AndroidUtils_Utils.dp2px(15f)
            }
            titleView.layoutParams = params
            titleView.text = titleText
        }

        //设置 答题总数
        val quesNum = when (type) {
            // With the default type 0, or any other unlisted value, the row reads "共0题".
            TYPE_SHOW_MY_COLLECTION -> item.collectNum
            TYPE_SHOW_MY_NOTE -> item.noteNum
            TYPE_SHOW_MY_MISTAKE -> item.errorNum
            else -> 0
        }

        holder.setText(
                R.id.tvItemListNumFirstTotalCount,
                "共${quesNum}题"
        )

    }

}
