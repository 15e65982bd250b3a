/*
 * Binds answer records as numbered cells on an answer card, and picks each cell's background
 * according to whether the answer was right, missing or wrong.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.text.TextUtils
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils

class AnswerQuestionCard_Data_Adapter(layoutId: Int) :
	BaseQuickAdapter<AnswerQuestionRecordBean, BaseViewHolder>(layoutId) {
	override fun convert(holder: BaseViewHolder, item: AnswerQuestionRecordBean) {

		val textView = holder.getView<TextView>(R.id.tvItemAnswerQuestionCard)

		// Numbers are one-based, so adapter position 0 shows 1.
		textView.text = "${holder.absoluteAdapterPosition + 1}"

		// isRight is checked first, so it decides the background whatever userAnswer holds.
		// Otherwise a null or empty userAnswer counts as unanswered, and anything else counts as
		// wrong.
		if (item.isRight) {
			textView.background =
				ResourceUtils_Utils.getDrawable(R.mipmap.question_options_right)
		} else {
			if (TextUtils.isEmpty(item.userAnswer)) {
				textView.background =
					ResourceUtils_Utils.getDrawable(R.mipmap.question_options_normal)
			} else {
				textView.background =
					ResourceUtils_Utils.getDrawable(R.mipmap.question_options_error)
			}
		}
	}
}
