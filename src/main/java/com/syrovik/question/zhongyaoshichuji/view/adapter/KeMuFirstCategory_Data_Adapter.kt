package com.syrovik.question.zhongyaoshichuji.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean

/**
 * The exams (first-level subjects): one name row each; a tap is handled by the activity.
 */
class KeMuFirstCategory_Data_Adapter(layoutId: Int) :
	BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

	override fun convert(holder: BaseViewHolder, item: KeMuBean) {
		holder.setText(R.id.tvItemKeMuCategoryName, item.typeDesc)
	}
}
