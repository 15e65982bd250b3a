/*
 * Binds a course row: the name, a validity line built as "有效期：" plus effDate, and a picture loaded
 * through Glide.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.widget.ImageView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.request.entity.MyCourseBean_Entity

/** 显示我的课程 二级页面的 列表适配器 */
class MyCoursesList_Data_Adapter(
        layout: Int
) : BaseQuickAdapter<MyCourseBean_Entity, BaseViewHolder>(layout) {
    override fun convert(holder: BaseViewHolder, item: MyCourseBean_Entity) {
        holder.setText(R.id.tvItemCourseName, item.className)
        val efDate = "有效期：" + item.effDate
        holder.setText(R.id.tvItemCourseTime, efDate)
        val imageView = holder.getView<ImageView>(R.id.ivItemCoursePicture)
        // The placeholder shows while loading; a new Glide load on the same ImageView replaces the
        // request left by the row's previous item.
        Glide.with(context).load(item.appHomePicUrl).placeholder(R.mipmap.order_picture)
                .into(imageView)
    }
}
