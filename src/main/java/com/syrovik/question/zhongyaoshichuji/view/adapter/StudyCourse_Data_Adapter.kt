/*
 * Binds a course card: title, a lesson-count and total-length line, original and sale price,
 * learner count, and up to two teacher chips. The chips are inflated into a LinearLayout inside
 * the row, which is emptied on each bind so the card shows only the current item's teachers.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.android.material.imageview.ShapeableImageView
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.request.entity.CourseTeacherBean_Entity
import com.syrovik.question.zhongyaoshichuji.request.entity.KeMuCourseBean_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.HtmlUtils_Utils

class StudyCourse_Data_Adapter(
        layoutId: Int
) : BaseQuickAdapter<KeMuCourseBean_Entity, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: KeMuCourseBean_Entity) {
        // Taken from the adapter context on each bind; it inflates the teacher chips below.
        val layoutInflater = LayoutInflater.from(context)

        //【1】设置 标题
        holder.setText(R.id.tvItemTabStudyCourseTitle, item.classAsName)

        //【2】设置 时长 和 课时
        val timePrefix = "课时："
        val videoNumber = item.videoTotalNumber
        val middleText = "       共 "
        val videoTotalLength = item.strVideoTotalLength
        val hourText = " 小时"

        // The assembled plain text, e.g. videoNumber 12 and strVideoTotalLength "3.5" giving
        // "课时：12节       共 3.5 小时", is passed to HtmlUtils_Utils.convertHtmlText with an empty
        // first argument and the colour "#FE3E4F", and its result becomes the view text.
        val classTimeText = HtmlUtils_Utils.convertHtmlText(
                "", timePrefix + videoNumber + "节" + middleText + videoTotalLength + hourText, "#FE3E4F"
        )
        holder.setText(R.id.tvItemTabStudyCourseTime, classTimeText)

        //【3】设置 现价（原价）
        val price = item.price //原价
        val salePrice = item.salePrice //售价
        holder.setText(R.id.tvItemStudyCourseOldPrice, HtmlUtils_Utils.convertHtmlDeleteLabel(price))//原价添加删除线
        // salePrice is shown after "￥" without number formatting.
        holder.setText(R.id.tvItemStudyCourseRealPrice, "￥$salePrice")

        //【4】设置 学习人数
        holder.setText(R.id.tvItemStudyCourseStudyNum, "${item.saleNum}人学习")

        //【5】显示老师信息
        val teacherList: List<CourseTeacherBean_Entity>? = item.videoTeacherDtoList
        val llItemStudyCourseTeacher = holder.getView<LinearLayout>(R.id.llItemStudyCourseTeacher)
        // Clearing first is required: rows are recycled, and without it the chips from earlier
        // items would pile up in this container.
        llItemStudyCourseTeacher.removeAllViews()

        if (teacherList != null && teacherList.isNotEmpty()) {
            holder.setGone(R.id.llItemStudyCourseTeacher, false)
            llItemStudyCourseTeacher.visibility = View.VISIBLE

            //显示两个老师就行了，多的就不再显示了
            val length = teacherList.size
            // For example, five teachers give two chips and one teacher gives one.
            val maxLength = Math.min(2, length)

            for (i in 0 until maxLength) {
                // Inflated with attachToRoot false so the parent's layout params are applied, then
                // added explicitly below.
                val view = layoutInflater.inflate(
                        R.layout.item_study_course_teacher,
                        llItemStudyCourseTeacher,
                        false
                )
                val teacherName: TextView = view.findViewById(R.id.tvItemTeacherName)
                val teacherPhoto: ShapeableImageView = view.findViewById(R.id.ivItemTeacherPhoto)

                teacherName.text = teacherList[i].teacherName

                val teacherPhotoUrl = teacherList[i].teacherImg
                Glide.with(context)
                        .load(teacherPhotoUrl)
                        .placeholder(R.mipmap.user_photo_default)
                        .into(teacherPhoto)

                llItemStudyCourseTeacher.addView(view)
            }

        } else {
            // A null or empty teacher list hides the container, which has already been emptied
            // above.
            llItemStudyCourseTeacher.visibility = View.GONE
        }

    }

}
