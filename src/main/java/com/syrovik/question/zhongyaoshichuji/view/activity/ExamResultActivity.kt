package com.syrovik.question.zhongyaoshichuji.view.activity

import android.view.View

import androidx.recyclerview.widget.GridLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityExamResultBinding
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.dao.MKQuestion_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.adapter.AnswerQuestionCard_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class ExamResultActivity : Base_Super_Activity<ActivityExamResultBinding>() {
    private lateinit var p_answerQuestionAdapter_property: AnswerQuestionCard_Data_Adapter
    /**
     * Stays 0 until a record loads, so a tap before the query returns passes 0.
     */
    var p_mkQuestionId_property: Long = 0
    var p_curChapterCode_property: String = ""
    var p_curChapterName_property: String = ""
    var p_parentChapterCode_property: String = ""

    companion object {
        const val KEY_STUDY_MODE: String = "studyMode"
        const val KEY_CHAPTER_CODE: String = "chapterCode"
        const val KEY_MK_QUESTION_ID: String = "mkQuestionId"
    }

    override fun setLayoutViewBinding(): ActivityExamResultBinding {
        return ActivityExamResultBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // The title stays empty until p_setData sets it to the record's itemName.
        initTitleBar("", true, false)

        p_initRecyclerView()
        p_getMkQuestionData()

        // The chapter code is only set synchronously in the chapter branch. When an mk question id
        // was passed, it comes with the record, so this logs an empty string.
        LogUtils_Utils.logInfo(p_curChapterCode_property)

        binding.tvExamResultAllResolve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnswerQuestionActivity.skipToAnswerQuestionPage(
                    this@ExamResultActivity,
                    p_curChapterCode_property,
                    p_answerQuestionAdapter_property.data.size,
                    1,
                    p_curChapterName_property,
                    1,
                    p_parentChapterCode_property,
                    p_mkQuestionId_property,
                    "all",
                    ""
                )
            }
        })

        binding.tvExamResultErrorResolve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same as the all-answers button except the sixth argument, which is 2 instead of
                // 1.
                AnswerQuestionActivity.skipToAnswerQuestionPage(
                    this@ExamResultActivity,
                    p_curChapterCode_property,
                    p_answerQuestionAdapter_property.data.size,
                    1,
                    p_curChapterName_property,
                    2,
                    p_parentChapterCode_property,
                    p_mkQuestionId_property,
                    "all",
                    ""
                )
            }
        })
    }

    private fun p_initRecyclerView() {
        // The answer card shows five question cells per row.
        binding.rvExamResult.layoutManager = GridLayoutManager(
            this,
            5
        )
        p_answerQuestionAdapter_property = AnswerQuestionCard_Data_Adapter(
            R.layout
                .item_answer_question_card_dialog
        )
        binding.rvExamResult.adapter = p_answerQuestionAdapter_property
    }

    private fun p_getMkQuestionData() {
        val mkQuestionId = intent.getLongExtra(KEY_MK_QUESTION_ID, -1)
        // A missing extra gives the -1 default, which switches to the chapter-based lookup below.
        // The id is narrowed to Int because the DAO query takes an Int.
        if (mkQuestionId.toInt() != -1) {
            p_parentChapterCode_property = intent.getStringExtra("parentChapterCode") ?: ""
            val db: BusinessDatabase_Data =
                BusinessDatabase_Data.getInstance(this)
            val mkQuestionDao: MKQuestion_Sql_Dao =
                db.getMKQuestionDao()
            mkQuestionDao.getMkQuestionPractiseHistory(mkQuestionId.toInt()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion_Entity> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onSuccess(t: MKQuestion_Entity?) {
                        p_setData(t)
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
        } else {
            // A missing study mode falls back to 2.
            val studyMode = intent.getIntExtra(KEY_STUDY_MODE, 2)
            val chapterCode = intent.getStringExtra(KEY_CHAPTER_CODE) ?: ""
            val chapterTitle = intent.getStringExtra("topicTitle") ?: ""
            val parentChapterCode = intent.getStringExtra("parentChapterCode") ?: ""
            p_curChapterCode_property = chapterCode
            p_curChapterName_property = chapterTitle
            p_parentChapterCode_property = parentChapterCode

            val db: BusinessDatabase_Data =
                BusinessDatabase_Data.getInstance(this)
            val mkQuestionDao: MKQuestion_Sql_Dao =
                db.getMKQuestionDao()
            val curUserId: String = PreferenceUtils_Utils.getInstance().userId
            mkQuestionDao.getPractiseHistory(studyMode, curUserId, chapterCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion_Entity> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onSuccess(t: MKQuestion_Entity?) {
                        p_setData(t)
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
        }
    }

    private fun p_setData(t: MKQuestion_Entity?) {
        // A null result leaves the screen with an empty card and the chapter values taken from the
        // intent.
        if (t != null) {
            p_curChapterName_property = t.itemName
            p_curChapterCode_property = t.itemCode
            initTitleBar(t.itemName, true, false)

            binding.tvExamResultRightCount.text = t.rightNum.toString()
            // A record without an id throws here, after the title and right count are already
            // shown but before the answer card is filled.
            p_mkQuestionId_property = t.id ?: throw NullPointerException()
            // The TypeToken keeps the element type List<AnswerQuestionRecordBean> at runtime. A
            // plain List class would let Gson build generic maps instead.
            val list =
                Gson().fromJson<List<AnswerQuestionRecordBean>>(
                    t.allJson,
                    object : TypeToken<List<AnswerQuestionRecordBean>>() {
                    }.type
                )
            p_answerQuestionAdapter_property.setList(list)
        }
    }

    override fun onBack() {
        super.onBack();
        finish()
    }
}
