package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.graphics.Color
import android.graphics.drawable.GradientDrawable

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.request.entity.KeMuCourseBean_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils

class StudyCourseList_Data_Adapter(
    layoutId: Int
) : BaseQuickAdapter<KeMuCourseBean_Entity, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: KeMuCourseBean_Entity) {
        holder.setText(R.id.tvItemTabStudyCourseTitle, item.classAsName)

        // Only the course whose classParentId equals the stored videoCode is highlighted; a recycled
        // row of another course is set back. The row background must be a GradientDrawable, or
        // this cast throws; it is mutated so the stroke stays on this row.
        if (item.classParentId == PreferenceUtils_Utils.getInstance().videoCode) {
            holder.setTextColor(R.id.tvItemTabStudyCourseTitle, Color.RED)
            (holder.itemView.background.mutate() as GradientDrawable)
                .setStroke(1, Color.parseColor("#f1f1f1"))

        } else {
            holder.setTextColor(R.id.tvItemTabStudyCourseTitle, ResourceUtils_Utils.getColor(R.color.color_333333))
            (holder.itemView.background?.mutate() as? GradientDrawable)?.setStroke(0, Color.TRANSPARENT)
        }

    }
}
