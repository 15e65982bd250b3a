/*
 * Shows the result of one practice session by loading a stored practice record from the Room
 * database on an IO thread, then filling the title, right-answer count and a five-column grid of
 * answer cards on the main thread. The record is chosen either by an mk question id extra or, when
 * that extra is absent, by study mode, current user id and chapter code. setData copies the
 * record's name, code and id into the activity fields, and the two buttons later pass those fields
 * to AnswerQuestionActivity. Because loading is asynchronous, a tap before it finishes sends the
 * intent values and a practiseRecordId of 0.
 */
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
    private lateinit var answerQuestionAdapter: AnswerQuestionCard_Data_Adapter
    /**
     * Stays 0 until setData copies the loaded record's id, so it only identifies a record after a
     * successful load.
     */
    var practiseRecordId: Long = 0
    /**
     * These three fields come from intent extras in the chapter branch, and curChapterName and
     * curChapterCode are overwritten by the record in setData.
     */
    var curChapterCode: String = ""
    var curChapterName: String = ""
    var curParentChapterCode: String = ""

    companion object {
        /**
         * Extra keys read in getMkQuestionData; the title and parent chapter extras use literal
         * keys there instead.
         */
        const val KEY_STUDY_MODE: String = "studyMode"
        const val KEY_CHAPTER_CODE: String = "chapterCode"
        const val KEY_MK_QUESTION_ID: String = "mkQuestionId"
    }

    override fun setLayoutViewBinding(): ActivityExamResultBinding {
        return ActivityExamResultBinding.inflate(layoutInflater)
    }

    override fun initData() {
        // The title stays empty until setData sets it to the record's itemName.
        initTitleBar("", true, false)

        // The adapter must exist before a record can arrive, because setData and both click
        // listeners use this lateinit field, and reading it unassigned throws.
        initRecyclerView()
        getMkQuestionData()

        // The chapter code is only set synchronously in the chapter branch. When an mk question id
        // was passed, it comes with the record, so this logs an empty string.
        LogUtils_Utils.logInfo(curChapterCode)

        binding.tvExamResultAllResolve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                AnswerQuestionActivity.skipToAnswerQuestionPage(
                    this@ExamResultActivity,
                    curChapterCode,
                    answerQuestionAdapter.data.size,
                    1,
                    curChapterName,
                    1,
                    curParentChapterCode,
                    practiseRecordId,
                    "all",
                    ""
                )
            }
        })

        binding.tvExamResultErrorResolve.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Same call as the all-resolve button except the sixth argument, which is 2 here
                // instead of 1.
                AnswerQuestionActivity.skipToAnswerQuestionPage(
                    this@ExamResultActivity,
                    curChapterCode,
                    answerQuestionAdapter.data.size,
                    1,
                    curChapterName,
                    2,
                    curParentChapterCode,
                    practiseRecordId,
                    "all",
                    ""
                )
            }
        })
    }

    private fun initRecyclerView() {
        binding.rvExamResult.layoutManager = GridLayoutManager(
            this,
            5
        )
        answerQuestionAdapter = AnswerQuestionCard_Data_Adapter(
            R.layout
                .item_answer_question_card_dialog
        )
        binding.rvExamResult.adapter = answerQuestionAdapter
    }

    private fun getMkQuestionData() {
        // -1 marks a missing extra and selects the chapter branch below.
        val mkQuestionId = intent.getLongExtra(KEY_MK_QUESTION_ID, -1)
        // The id is narrowed to Int both for this check and for the query.
        if (mkQuestionId.toInt() != -1) {
            // Only the parent chapter code is read from the intent here; the chapter code and name
            // come from the record in setData.
            curParentChapterCode = intent.getStringExtra("parentChapterCode") ?: ""
            val db: BusinessDatabase_Data =
                BusinessDatabase_Data.getInstance(this)
            val mkQuestionDao: MKQuestion_Sql_Dao =
                db.getMKQuestionDao()
            // Queries on the IO scheduler and delivers on the main thread so setData can touch
            // views; the Disposable is not kept.
            mkQuestionDao.getMkQuestionPractiseHistory(mkQuestionId.toInt()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion_Entity> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onSuccess(t: MKQuestion_Entity?) {
                        setData(t)
                    }

                    // Errors are swallowed, so a failed query leaves the title and grid empty and
                    // the fields at their intent values.
                    override fun onError(e: Throwable?) {
                    }
                })
        } else {
            // When no study mode is passed, the query uses 2.
            val studyMode = intent.getIntExtra(KEY_STUDY_MODE, 2)
            val chapterCode = intent.getStringExtra(KEY_CHAPTER_CODE) ?: ""
            val chapterTitle = intent.getStringExtra("topicTitle") ?: ""
            val parentChapterCode = intent.getStringExtra("parentChapterCode") ?: ""
            curChapterCode = chapterCode
            curChapterName = chapterTitle
            curParentChapterCode = parentChapterCode

            val db: BusinessDatabase_Data =
                BusinessDatabase_Data.getInstance(this)
            val mkQuestionDao: MKQuestion_Sql_Dao =
                db.getMKQuestionDao()
            // Records are filtered by the user id held in preferences, so each user sees only
            // their own history.
            val curUserId: String = PreferenceUtils_Utils.getInstance().userId
            mkQuestionDao.getPractiseHistory(studyMode, curUserId, chapterCode)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion_Entity> {
                    override fun onSubscribe(d: Disposable?) {
                    }

                    override fun onSuccess(t: MKQuestion_Entity?) {
                        setData(t)
                    }

                    override fun onError(e: Throwable?) {
                    }
                })
        }
    }

    private fun setData(t: MKQuestion_Entity?) {
        // A null record leaves the screen unchanged.
        if (t != null) {
            curChapterName = t.itemName
            curChapterCode = t.itemCode
            initTitleBar(t.itemName, true, false)

            binding.tvExamResultRightCount.text = t.rightNum.toString()
            // A record without an id throws here on the main thread, after the title and right
            // count were already set and before the grid is filled.
            practiseRecordId = t.id ?: throw NullPointerException()
            // allJson is decoded as a JSON array; the TypeToken keeps the element type so Gson
            // builds AnswerQuestionRecordBean objects rather than generic maps.
            val list =
                Gson().fromJson<List<AnswerQuestionRecordBean>>(
                    t.allJson,
                    object : TypeToken<List<AnswerQuestionRecordBean>>() {
                    }.type
                )
            answerQuestionAdapter.setList(list)
        }
    }

    override fun onBack() {
        // Runs the base back handling first, then closes this screen.
        super.onBack();
        finish()
    }
}
