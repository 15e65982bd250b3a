/*
 * Sizes each tile of the home-page column strip to a quarter of the screen width and fills it with
 * its typeName and an icon picked by exact name match, loaded through Glide.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.constraintlayout.widget.ConstraintLayout

import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Special_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils

/** 首页 展开 专栏的RecycleView 的适配器*/
class Special_Data_Adapter(
    layoutId: Int
) : BaseQuickAdapter<Special_Entity, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: Special_Entity) {

        //专栏总长度 对应 4个item 的总长度
        val totalWidth = AndroidUtils_Utils.getScreenWidth()
        // Integer division: a 1080px screen gives 270px per tile, so four tiles span the width; on
        // a 1081px screen the remainder pixel is left over.
        val singleItem = totalWidth / 4

        val clItemSpecial =
            holder.getView<ConstraintLayout>(R.id.clItemSpecial)

        val layoutParams = clItemSpecial.layoutParams
        layoutParams.width = singleItem
        // Reassigning the params makes the new width take effect; it is set on every bind, so
        // recycled rows get it too.
        clItemSpecial.layoutParams = layoutParams

        //名称
        holder.setText(R.id.tvItemSpecialName, item.typeName)
        val typeName = item.typeName

        // Matching is on the exact Chinese name; unknown names fall back to the simulation icon,
        // the same one used by "模拟练习" and "模拟押题".
        @DrawableRes val idPictureRes = when (typeName) {
            "模拟练习" -> R.mipmap.special_simulation
            "综合练习" -> R.mipmap.special_synthesize
            "模拟押题" -> R.mipmap.special_simulation
            "章节练习" -> R.mipmap.special_chapter
            "我的错题" -> R.mipmap.special_my_mistake
            "历年真题" -> R.mipmap.special_past_year_question
            "我的收藏" -> R.mipmap.special_my_collection
            "我的笔记" -> R.mipmap.special_my_note
            "每日一练" -> R.mipmap.special_everyday
            "会员中心" -> R.mipmap.special_vip_center
            "练题历史" -> R.mipmap.special_practice_history

            else -> R.mipmap.special_simulation//注意：默认图标
        }

        Glide.with(context)
            .load(idPictureRes)
            .into(holder.getView<ImageView>(R.id.ivItemSpecialIcon))

    }

}
