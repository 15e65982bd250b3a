package com.syrovik.question.zhongyaoshichuji.view.activity

import com.syrovik.question.zhongyaoshichuji.databinding.ActivityMyRecordListBinding
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

/**
 * The questions of one leaf chapter that ListNumActivity lists.
 */
class MyMistakesActivity : Base_Super_Activity<ActivityMyRecordListBinding>() {

    override fun setLayoutViewBinding(): ActivityMyRecordListBinding {
        return ActivityMyRecordListBinding.inflate(layoutInflater)
    }

    override fun initData() {
        initTitleBar(intent.getStringExtra(ListNumActivity.KEY_PAGE_TITLE) ?: "", true, false)
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
