package com.syrovik.question.zhongyaoshichuji.view.base

import android.annotation.SuppressLint
import android.content.Intent
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityMyRecordListBinding
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ListNumActivity
import com.syrovik.question.zhongyaoshichuji.view.adapter.CommonRecordList_Data_Adapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * The user's questions of one leaf chapter that ListNumActivity opens (collections, notes or
 * mistakes): a tap opens the question in AnswerQuestionActivity's single flow; 编辑 enters the
 * select mode and 删除 removes the selected ones with their chapter and parent counts.
 */
abstract class BaseRecordList_Super_Activity<T> : Base_Super_Activity<ActivityMyRecordListBinding>() {

    private lateinit var adapter: CommonRecordList_Data_Adapter<T>

    //章节code
    protected var chapterCode = ""

    //父章节code
    protected var parentChapterCode = ""

    //章节题单id
    private var listNumId: Long? = null

    /** The records of this chapter for the user; the list follows the table. */
    abstract fun getRecordList(database: BusinessDatabase_Data, userId: String): Flowable<MutableList<T>>

    /** Removes one record and lowers its count on the chapter row (listNumId) and the parent. */
    abstract fun removeRecord(database: BusinessDatabase_Data, item: T, listNumId: String, userId: String): Completable

    abstract fun getQuestionId(item: T): Long

    /** The answer that the single flow shows for the question, if any. */
    open fun getUserAnswer(item: T): String? = null

    override fun setLayoutViewBinding(): ActivityMyRecordListBinding {
        return ActivityMyRecordListBinding.inflate(layoutInflater)
    }

    @SuppressLint("CheckResult")
    override fun initData() {
        chapterCode = intent.getStringExtra(ListNumActivity.KEY_CHAPTER_CODE) ?: ""
        parentChapterCode = intent.getStringExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE) ?: ""
        listNumId = intent.getSerializableExtra(ListNumActivity.KEY_LIST_NUM_ID) as Long?
        initTitleBar(intent.getStringExtra(ListNumActivity.KEY_PAGE_TITLE) ?: "", true, false, "编辑")

        binding.rvMyRecordList.layoutManager = LinearLayoutManager(this)
        adapter = CommonRecordList_Data_Adapter(
            R.layout.item_common_record_list,
            Database_Entity_Utils.getInstance().getDatabase(this)
        )
        binding.rvMyRecordList.adapter = adapter
        adapter.setOnItemClickListener { _, _, position ->
            val item = adapter.data[position]
            // In delete mode a tap selects the row; otherwise it opens the question.
            if (adapter.isReadyDeleteStatus()) {
                if (adapter.isItemSelected(item)) adapter.removeSelectedItem(item)
                else adapter.addSelectedItem(item)
            } else {
                skipToQuestion(getQuestionId(item), getUserAnswer(item))
            }
        }

        getRecordList(BusinessDatabase_Data.getInstance(this), PreferenceUtils_Utils.getInstance().userId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ adapter.setList(it) }, { })
    }

    /**
     * 编辑 enters delete mode; 删除 removes the selected questions and leaves it.
     */
    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()
        if (adapter.isReadyDeleteStatus()) {
            deleteSelectedItems()
            adapter.setReadyDeleteItems(false)
            tvTitleBarEndTitle.text = "编辑"
        } else {
            adapter.setReadyDeleteItems(true)
            tvTitleBarEndTitle.text = "删除"
        }
    }

    @SuppressLint("CheckResult")
    private fun deleteSelectedItems() {
        if (adapter.getSelectedItems().isEmpty()) return
        val userId = PreferenceUtils_Utils.getInstance().userId
        val database = BusinessDatabase_Data.getInstance(this)
        Completable.concat(adapter.getSelectedItems().map {
            removeRecord(database, it, listNumId.toString(), userId)
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ "删除成功".toast() }, { it.message?.toast() })
        adapter.getSelectedItems().clear()
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    /**
     * Opens one question in AnswerQuestionActivity's single flow.
     */
    private fun skipToQuestion(questionId: Long, userAnswer: String?) {
        val questionIntent = Intent(this, AnswerQuestionActivity::class.java)
        questionIntent.putExtra(AnswerQuestionActivity.KEY_QUESTION_SINGLE, "single")
        questionIntent.putExtra("topicCode", chapterCode)
        questionIntent.putExtra("topicTitle", intent.getStringExtra(ListNumActivity.KEY_PAGE_TITLE))
        questionIntent.putExtra(AnswerQuestionActivity.KEY_PARENT_CHAPTER_CODE, parentChapterCode)
        questionIntent.putExtra(AnswerQuestionActivity.KEY_QUESTION_ID, questionId)
        questionIntent.putExtra("userAnswer", userAnswer)
        startActivity(questionIntent)
    }
}
