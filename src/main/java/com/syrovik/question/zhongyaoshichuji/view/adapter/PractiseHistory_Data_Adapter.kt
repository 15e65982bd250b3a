/*
 * Binds a practice-history row: item name, a mode label mapped from mkType, the total count, the
 * add time and a completion percentage computed with BigDecimal from alreadyNum and totalNum.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity

import java.math.BigDecimal
import java.math.RoundingMode

class PractiseHistory_Data_Adapter(
        layoutId: Int
) : BaseQuickAdapter<MKQuestion_Entity, BaseViewHolder>(layoutId) {

    override fun convert(holder: BaseViewHolder, item: MKQuestion_Entity) {
        holder.setText(R.id.tvItemPractiseHistoryTitle, item.itemName)

        // Any mkType outside the four AnswerQuestionActivity modes leaves the mode text empty.
        val modeName = when (item.mkType) {
            AnswerQuestionActivity.MODE_PRACTISE_STUDY -> "自学模式"
            AnswerQuestionActivity.MODE_PRACTISE_PRACTICE -> "刷题模式"
            AnswerQuestionActivity.MODE_PRACTISE_MISTAKE -> "错题"
            AnswerQuestionActivity.MODE_PRACTISE_EVERYDAY -> "每日一练"
            else -> ""
        }

        holder.setText(R.id.tvItemPractiseHistoryMode, modeName)

        val totalCount = "共${item.totalNum}题"
        holder.setText(R.id.tvItemPractiseHistoryCount, totalCount)

        holder.setText(R.id.tvItemPractiseHistoryTime, item.addTime)

        // Zero or negative totals short-circuit to "0%", so the division below never sees a zero
        // divisor, which would throw.
        if (item.totalNum <= 0) {
            //如果总量为0，直接设置未0%
            holder.setText(R.id.tvItemPractiseHistoryCompletedPercent, "0%")
        } else {
            // 计算 完成率
            val realCompletedCount: BigDecimal = BigDecimal(item.alreadyNum.toDouble().toString())
                    .setScale(4, RoundingMode.HALF_UP)
            // Both values carry scale 4, and divide keeps the dividend's scale, so the ratio is
            // rounded to four decimals before scaling: alreadyNum 1 and totalNum 3 give 0.3333,
            // times 100 is 33.3300, shown as 33.33%; 2 of 3 gives 66.67%.
            val realTotalCount: BigDecimal = BigDecimal(item.totalNum.toDouble().toString())
                    .setScale(4, RoundingMode.HALF_UP)

            //完成率
            val percentResult = realCompletedCount
                    .divide(realTotalCount, RoundingMode.HALF_EVEN)
                    .multiply(BigDecimal.valueOf(100))
                    .setScale(2, RoundingMode.HALF_UP)

            holder.setText(R.id.tvItemPractiseHistoryCompletedPercent, percentResult.toString() + "%")
        }

    }

}
