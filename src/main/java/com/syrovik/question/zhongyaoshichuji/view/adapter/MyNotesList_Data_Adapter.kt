/*
 * Binds a note row by copying the note text and its raw add time straight into two text views,
 * with no formatting applied here.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity

/** 我的笔记 进入的页面的数据适配器 */
class MyNotesList_Data_Adapter(
        layout: Int
) : BaseQuickAdapter<Notes_Entity, BaseViewHolder>(layout) {

    override fun convert(holder: BaseViewHolder, item: Notes_Entity) {
        //设置笔记内容
        holder.setText(R.id.tvItemNotesTitle, item.note)
        //设置添加时间
        holder.setText(R.id.tvItemNoteTime, item.rawAddTime)
    }

}
