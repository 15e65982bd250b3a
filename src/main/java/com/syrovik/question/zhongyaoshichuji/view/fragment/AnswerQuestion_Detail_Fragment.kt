/*
 * Shows one exam question inside AnswerQuestionActivity, lets the user answer it, and records the
 * outcome. lazyLoad reads the Bundle built by newInstance, then loads the collection flag, the
 * question row and the user's note; setQuestionResult draws the stem and the options and marks
 * them from any earlier answer. Option taps go to setSingleChoice for type 1 or setUndefinedChoice
 * for types 2 and 3, while the confirm button grades multi-select and open-answer questions. Each
 * answering path calls updatePractiseHistoryQuestionRecord, generateRecord and updateListNum in
 * that order, updating records and counters held by the host activity and writing two rows to the
 * business database. The activity is cast to AnswerQuestionActivity throughout, so the fragment
 * only works hosted there.
 */
package com.syrovik.question.zhongyaoshichuji.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.FragmentAnswerQuestionBinding
import com.syrovik.question.zhongyaoshichuji.entity.QuestionOptionBean
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.PBRecords_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.QuestionDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Question_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.AESUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.AndroidUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.HtmlUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.TimeUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerResolveFeedBackActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.LoginActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.NotesActivity
import com.syrovik.question.zhongyaoshichuji.view.base.BaseLazy_Super_Fragment
import com.syrovik.question.zhongyaoshichuji.view.helper.Login_Singleton

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class AnswerQuestion_Detail_Fragment : BaseLazy_Super_Fragment<FragmentAnswerQuestionBinding>() {

    companion object {
        /**
         * KEY_QUESTION_ID is also the extra name used when opening NotesActivity, so renaming it
         * changes that Intent too.
         */
        const val KEY_QUESTION_ID = "questionId"
        const val KEY_ANSWER_RESOLVE_FLAG = "answerResolveFlag"

        private const val KEY_QUESTION_KE_MU_CODE = "keMuCode"
        private const val KEY_QUESTION_ITEM_CODE = "itemCode"
        private const val KEY_SOURCE_TYPE = "sourceType"
        private const val KEY_QUESTION_TOTAL_COUNT = "questionTotalCount"
        private const val KEY_USER_ANSWER = "userAnswer"

        /**
         * Codes of Question_Entity.questionType as setQuestionResult treats them: 1 is single
         * choice or true/false, 2 and 3 are both handled as multi-select, and any value above 3 is
         * handled as an open-answer question (问答题).
         */
        private const val TYPE_QUESTION_SINGLE = 1

        private const val TYPE_QUESTION_UNDEFINED_2 = 2

        private const val TYPE_QUESTION_UNDEFINED_3 = 3

        /**
         * The Bundle is attached before it is filled; this works because the fragment holds the
         * same Bundle object. isResolveFlag true opens the question in resolve mode with options
         * disabled and the explanation shown. keMuCode and itemCode are read back with !!, so the
         * Bundle must hold them for lazyLoad to succeed.
         */
        fun newInstance(questionId: Int,
                        questionTotalCount: Int,
                        isResolveFlag: Boolean = false,
                        keMuCode: String,
                        itemCode: String,
                        sourceType: Int,
                        userAnswer: String): AnswerQuestion_Detail_Fragment {
            val args = Bundle()
            val fragment = AnswerQuestion_Detail_Fragment()
            fragment.arguments = args
            args.putInt(KEY_QUESTION_ID, questionId)
            args.putInt(KEY_QUESTION_TOTAL_COUNT, questionTotalCount)
            args.putBoolean(KEY_ANSWER_RESOLVE_FLAG, isResolveFlag)
            args.putString(KEY_QUESTION_KE_MU_CODE, keMuCode)
            args.putString(KEY_QUESTION_ITEM_CODE, itemCode)
            args.putInt(KEY_SOURCE_TYPE, sourceType)
            args.putString(KEY_USER_ANSWER, userAnswer)
            return fragment
        }
    }

    /**
     * Stays 0 until lazyLoad reads the argument; collectionQuestion treats 0 as no question loaded
     * and returns null.
     */
    private var questionId: Int = 0

    /**
     * Zero-based position copied from the activity in lazyLoad; the label shows it plus one, so
     * index 4 shows "5" in front of "/totalCount".
     */
    private var currentIndex = 0;

    private var totalCount = 0

    /**
     * lazyLoad replaces this with the argument, defaulting to false when the key is absent.
     */
    private var isAnswerResolve = true

    /**
     * Stays TYPE_QUESTION_SINGLE until getQuestion delivers the row. Option taps and the confirm
     * button branch on it, and it is copied into records and collections as qsType.
     */
    internal var currentQuestionType: Int = TYPE_QUESTION_SINGLE
    /**
     * Correct answer as stored on the question, comma separated for multi-select (for example
     * "A,C"); option titles are matched against it with contains or equals.
     */
    private var answer: String = ""
    private var resolve: String = ""
    /**
     * lateinit: reading it before lazyLoad has set it (for example in generateRecord) throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var questionKeMuCode: String
    private var itemCode = ""
    /**
     * Non-null when the database returned a collection row for this question and user, or after
     * collectionQuestion built one; removeCollection clears it.
     */
    private var collection: Collection_Entity? = null
    private var sourceType: Int = 0
    /**
     * Answer passed in by the caller; when non-empty it replaces the activity's history answer in
     * setQuestionResult.
     */
    private var singleUserAnswer: String = ""

    override fun setLayoutViewBinding(
        inflater: LayoutInflater, container: ViewGroup?
    ): FragmentAnswerQuestionBinding {
        return FragmentAnswerQuestionBinding.inflate(
            inflater, container, false
        )
    }

    /**
     * Arguments are read first because every lookup below keys on questionId and the user id.
     * setParentCollectionStyle(false) resets the activity's collect icon before getCollectionInfo,
     * which may set it back to true once its query emits.
     */
    override fun lazyLoad() {
        arguments?.let { bundle ->
            questionId = bundle.getInt(KEY_QUESTION_ID)
            singleUserAnswer = bundle.getString(KEY_USER_ANSWER).toString()
            totalCount = bundle.getInt(KEY_QUESTION_TOTAL_COUNT)
            binding.tvQuestionTotalCount.text = "/$totalCount"
            isAnswerResolve = bundle.getBoolean(
                KEY_ANSWER_RESOLVE_FLAG, false
            )
            questionKeMuCode = bundle.getString(
                KEY_QUESTION_KE_MU_CODE
            )!!
            itemCode = bundle.getString(KEY_QUESTION_ITEM_CODE)!!
            sourceType = bundle.getInt(KEY_SOURCE_TYPE)
        }
        // currentIndex is only a snapshot for the label; the click handlers call p_getCurrentIndex
        // again so they follow the activity's current position.
        activity?.let {
            currentIndex = (it as AnswerQuestionActivity).p_getCurrentIndex()
            binding.tvQuestionCurrentIndex.text = (currentIndex + 1).toString()
        }

        setParentCollectionStyle(
            false
        )
        getCollectionInfo()
        getQuestion()
        getQuestionNoteInfo()
        binding.tvQuestionAnswerAddNote.setOnClickListener(this)
        binding.tvQuestionAnswerFeedback.setOnClickListener(this)
        binding.btnMultipleChooseSure.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.tvQuestionAnswerAddNote -> {
                skipToAddNotePage()
            }

            R.id.tvQuestionAnswerFeedback -> {
                skipToFeedbackPage()
            }

            R.id.btnMultipleChooseSure -> {
                // Outside resolve mode the button reveals the explanation; in resolve mode it
                // moves on instead, opening the result page for a VIP user on the last question
                // (totalCount 20 with index 19) and the next page otherwise. Either way the
                // selection below is still collected and recorded.
                if (!isAnswerResolve) {
                    binding.clQuestionResolveLayout.visibility = View.VISIBLE
                    binding.btnMultipleChooseSure.visibility = View.GONE
                } else {
                    val preferenceUtils = PreferenceUtils_Utils.getInstance()
                    val answerQuestionActivity: AnswerQuestionActivity =
                        requireActivity() as AnswerQuestionActivity
                    if (preferenceUtils.isVip && totalCount == answerQuestionActivity.p_getCurrentIndex() + 1) {
                        answerQuestionActivity.skipToExamResultPage()
                    } else {
                        answerQuestionActivity.skipNextQuestionPage()
                    }
                }

                // Selection is read from the tag "1" that setUndefinedChoice puts on each option
                // title, in display order with a trailing comma: A and C selected give "A,C,".
                // That string, comma included, is what gets recorded.
                val answerSB: StringBuilder = StringBuilder()
                for (index in 0..<binding.llQuestionOptions.childCount) {
                    val itemOption =
                        binding.llQuestionOptions.getChildAt(index)
                            .findViewById<TextView>(R.id.tvItemOptionTitle)
                    val answerOptionCode = itemOption.text.toString()
                    if (TextUtils.equals("1", AndroidUtils_Utils.getViewStringTag(itemOption))) {
                        answerSB.append(answerOptionCode).append(",")
                    }
                }

                // Types above 3 have no graded options, so the answer is always recorded as not
                // right with whatever selection string exists (normally empty), and the reference
                // answer and explanation are then shown.
                if (currentQuestionType > TYPE_QUESTION_UNDEFINED_3) {
                    updatePractiseHistoryQuestionRecord(
                        false, answerSB.toString()
                    )
                    generateRecord(
                        answerSB.toString(), false
                    )
                    updateListNum(false)
                    binding.tvQuestionRightAnswerText.text =
                        HtmlUtils_Utils.convertHtmlText(
                            "正确答案 ", answer,
                            "#FF018786"
                        )

                    binding.tvQuestionUserAnswerText.text = HtmlUtils_Utils.convertHtmlText(
                        "您的答案", answerSB.toString(), "#FE3E4F"
                    )
                    binding.tvQuestionAnswerResolveContent.text = HtmlUtils_Utils.convertHtml(
                        resolve, requireContext(), binding.tvQuestionAnswerResolveContent
                    )
                } else {
                    // Multi-select with nothing chosen only shows a toast; nothing is recorded.
                    if ("" == answerSB.toString()) {
                        "请至少选择一项".toast()
                    } else {
                        for (index in 0..<binding.llQuestionOptions.childCount) {
                            val answerTitle =
                                binding.llQuestionOptions.getChildAt(index)
                                    .findViewById<TextView>(R.id.tvItemOptionTitle)
                            val itemTitle = answerTitle.text.toString()
                            // contains is a substring test on the answer text. With answer "A,C"
                            // and selection "A,B": A and C get the right background, B the error
                            // one, D the normal one.
                            if (answer.contains(itemTitle)) {
                                answerTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                            } else if (answerSB.contains(itemTitle) && !answer.contains(itemTitle)) {
                                answerTitle.setBackgroundResource(R.mipmap.question_options_error_dx)
                            } else {
                                answerTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
                            }
                        }

                        // answerSB is non-empty in this branch, so it is at least one letter plus
                        // a comma and dropping the last character leaves "A" or "A,C".
                        val userAnswerText: String =
                            answerSB.substring(0, answerSB.length - 1)
                        val userAnswers: List<String> =
                            userAnswerText.split(",")
                        val rightAnswers =
                            answer.split(",")

                        // Right only when both lists have the same size and every chosen option is in the answer
                        var isRightAnswer = false
                        // Traced: user "A,C" against answer "A,C" has equal sizes and both found,
                        // so right; "A,B" against "A,C" fails on B and the loop stops; "A" against
                        // "A,C" differs in size and is wrong at once.
                        if (userAnswers.size == rightAnswers.size) {
                            for (i in userAnswers) {
                                var index = 0
                                for (x in rightAnswers) {
                                    if (i == x) {
                                        index++
                                    }
                                }
                                if (index == 0) {
                                    isRightAnswer = false
                                    break
                                } else {
                                    isRightAnswer = true
                                }
                            }
                        } else {
                            isRightAnswer = false
                        }

                        // Same three calls, in the same order, as the single-choice path in
                        // setSingleChoice.
                        updatePractiseHistoryQuestionRecord(
                            isRightAnswer, answerSB.toString()
                        )
                        generateRecord(
                            answerSB.toString(), isRightAnswer
                        )
                        updateListNum(isRightAnswer)
                        // Disabling every option stops a second confirm from recording another
                        // answer.
                        for (index in 0..<binding.llQuestionOptions.childCount) {
                            binding.llQuestionOptions.getChildAt(index).isEnabled = false
                        }
                        binding.tvQuestionRightAnswerText.text =
                            HtmlUtils_Utils.convertHtmlText(
                                "正确答案 ", answer,
                                "#FF018786"
                            )
                        binding.tvQuestionUserAnswerText.text = HtmlUtils_Utils.convertHtmlText(
                            "您的答案", answerSB.toString(), "#FE3E4F"
                        )
                        binding.tvQuestionAnswerResolveContent.text = HtmlUtils_Utils.convertHtml(
                            resolve, requireContext(), binding.tvQuestionAnswerResolveContent
                        )
                    }
                }
            }
        }
    }

    private fun skipToFeedbackPage() {
        // Does nothing when the fragment is detached and context is null.
        context?.let {
            startActivity(
                Intent(
                    it, AnswerResolveFeedBackActivity::class.java
                )
            )
        }
    }


    /**
     * Sends the question id, chapter code, the note id (null when no note row was loaded) and the
     * note text currently shown, so NotesActivity receives the existing note; its result comes
     * back through startAddNoteLauncher.
     */
    private fun skipToAddNotePage() {
        val intent = Intent(
            requireContext(), NotesActivity::class.java
        )
        intent.putExtra(KEY_QUESTION_ID, questionId)
        intent.putExtra(
            "chapterCode", getChapterCode()
        )
        intent.putExtra("questionNoteId", noteId)
        intent.putExtra(
            "questionNote", binding.tvQuestionAnswerNoteContent.text.toString()
        )
        startAddNoteLauncher.launch(intent)
    }

    /**
     * Filled by getQuestionNoteInfo when a note row is emitted; otherwise it stays null.
     */
    private var noteId: String? = null

    /**
     * Looks up this user's note for the question on the io scheduler and shows it on the main
     * thread. Errors are ignored, so the note area keeps its layout text and noteId stays null.
     */
    @SuppressLint("CheckResult")
    private fun getQuestionNoteInfo() {
        context?.let {
            val questionsDatabaseSql =
                BusinessDatabase_Data.getInstance(
                    it
                )
            questionsDatabaseSql.notesDao.getNotes(
                questionId.toString(), PreferenceUtils_Utils.getInstance().userId
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                { noteEntity: Notes_Entity ->
                    noteId = noteEntity.id.toString()
                    binding.tvQuestionAnswerNoteContent.text = noteEntity.note
                }, {

                })
        }
    }

    /**
     * Uses requireContext, so it must only run while attached. A found row is cached in collection
     * and switches the activity's icon to collected; no row or an error leaves the style set in
     * lazyLoad.
     */
    @SuppressLint("CheckResult")
    fun getCollectionInfo() {
        val questionsDatabaseSql =
            BusinessDatabase_Data.getInstance(
                requireContext()
            )
        questionsDatabaseSql.collectionDao.getCollection(
            questionId.toString(), PreferenceUtils_Utils.getInstance().userId
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
            { collectionEntity: Collection_Entity ->
                collection = collectionEntity
                setParentCollectionStyle(true)
            }, {

            })
    }


    /**
     * Nothing happens when the activity has no question database. queryQuestion runs synchronously
     * when this line runs; the observable only carries the zero or one resulting row through
     * schedulersTransform to onSuccess, and onFail does nothing.
     */
    private fun getQuestion() {
        val answerQuestionActivity = requireActivity() as AnswerQuestionActivity
        answerQuestionActivity.getDatabase()?.let { questionDatabase ->
            // queryQuestion gives null for an id with no row: then nothing is emitted.
            Observable.fromIterable(listOfNotNull(QuestionDatabase_Sql_Dao.getInstance()
                .queryQuestion(
                    questionDatabase, questionId
                ))).compose(CommonNetworkRequestUtils_Utils.getInstance()
                .schedulersTransform(object : BaseObserver_Obs<Question_Entity>() {
                    override fun onSuccess(data: Question_Entity) {
                        setQuestionResult(
                            data
                        )
                    }

                    override fun onFail(responseException: HandleHttpException_Exception.ResponseException) {
                    }
                
                }))
        }
    }

    /**
     * Fills the page from one question row: type label, visibility of the confirm button and
     * explanation area, the decoded stem, one inflated view per option with its background taken
     * from any earlier answer, and, when allowed, the reference answer, the user's answer and the
     * explanation.
     */
    private fun setQuestionResult(data: Question_Entity?) {
        if (data != null) {
            currentQuestionType = data.questionType

            // TYPE_QUESTION_UNDEFINED_2 and TYPE_QUESTION_UNDEFINED_3 share one label and one
            // handling path throughout this class.
            val questionTypeText = when (currentQuestionType) {
                TYPE_QUESTION_SINGLE -> "单选题/判断题"
                TYPE_QUESTION_UNDEFINED_2, TYPE_QUESTION_UNDEFINED_3 -> "多选题/不定项选择题"
                else -> "问答题"
            }
            // The confirm button is hidden for single choice and 问答题. Types above 3 get it back
            // further down, labelled "查看解析", outside resolve mode.
            if ((currentQuestionType != TYPE_QUESTION_UNDEFINED_2) &&
                (currentQuestionType != TYPE_QUESTION_UNDEFINED_3)) {
                binding.btnMultipleChooseSure.visibility = View.GONE
            }
            // Resolve mode always hides the confirm button and shows the explanation, whatever the
            // type.
            if (isAnswerResolve) {
                binding.btnMultipleChooseSure.visibility = View.GONE
                binding.clQuestionResolveLayout.visibility = View.VISIBLE
            }
            binding.tvQuestionType.text = questionTypeText
            answer = data.answer
            resolve = data.resolve.toString()
            // An empty explanation is replaced by "暂无解析" so the explanation area is not blank.
            if (resolve == "") {
                resolve = "暂无解析"
            }
            // The stored stem goes through AESUtils_Utils.str_decode before being rendered as HTML
            // into the stem view.
            val questionStem = AESUtils_Utils.str_decode(data.question)
            binding.tvQuestionStem.text = HtmlUtils_Utils.convertHtml(
                questionStem, requireContext(), binding.tvQuestionStem
            )
            // answerJson is parsed as a JSON list of options; a null list leaves no option views,
            // because forEach below is null-safe.
            val optionListType = object : TypeToken<List<QuestionOptionBean?>?>() {}.type
            val optionList = Gson().fromJson<List<QuestionOptionBean>>(
                data.answerJson, optionListType
            )
            // Clearing first keeps a repeated call from adding a second set of option views.
            binding.llQuestionOptions.removeAllViews()
            // The earlier answer comes from the activity's history for this question id. "未作答" is
            // used when detached; it is non-empty, so later checks treat the question as already
            // answered.
            var userAnswerByHistoryRecord: String = if (activity == null) {
                "未作答"
            }
            else {
                val answerQuestionActivity = activity as AnswerQuestionActivity
                answerQuestionActivity.getUserAnswerByHistoryRecord(
                    data.id.toInt()
                )
            }
            if (singleUserAnswer != "") {
                userAnswerByHistoryRecord = singleUserAnswer
            }

            optionList?.forEach { option ->
                val itemView = layoutInflater.inflate(
                    R.layout.item_question_options, binding.llQuestionOptions, false
                )
                val answerOptionTitle: TextView =
                    itemView.findViewById(R.id.tvItemOptionTitle)
                val answerOptionText: TextView =
                    itemView.findViewById(R.id.tvItemOptionContent)
                answerOptionTitle.text = option.itemDesc
                answerOptionText.text = HtmlUtils_Utils.convertHtml(
                    option.answer, requireContext(), answerOptionText
                )
                if ((data.questionType == TYPE_QUESTION_UNDEFINED_2) ||
                    (data.questionType == TYPE_QUESTION_UNDEFINED_3)) {
                    // Traced for history "A,B" and answer "A,C": A matches and is in the answer,
                    // so right; B matches and is not, so error; C matches nothing in the loop but
                    // is in the answer, so the check after the loop marks it right; D keeps its
                    // layout background.
                    val userAnswerSplits: List<String> = userAnswerByHistoryRecord.split(",")
                    if (userAnswerByHistoryRecord != "") {
                        for (answer in userAnswerSplits) {
                            if (TextUtils.equals(
                                    answer, option.itemDesc
                                ) && data.answer.contains(answer)
                            ) {
                                answerOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                                break
                            } else if (TextUtils.equals(
                                    answer, option.itemDesc
                                ) && !data.answer.contains(answer)
                            ) {
                                answerOptionTitle.setBackgroundResource(R.mipmap.question_options_error_dx)
                                break
                            }
                        }
                        if (data.answer.contains(option.itemDesc)) {
                            answerOptionTitle.setBackgroundResource(R.mipmap.question_options_right_dx)
                        }
                    } else {
                        answerOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
                    }
                } else if (data.questionType == TYPE_QUESTION_SINGLE) {
                    // && binds tighter than ||, so the first test is option.selected or (history
                    // equals this option and equals the answer). Traced for answer "B", history
                    // "A": A gets error, B gets right through the third test, others normal. With
                    // empty history, B falls to the fourth test and stays normal for sourceType -1
                    // or 3, so the answer is not shown in advance there.
                    val resultBackground: Int =
                        if (option.selected || TextUtils.equals(
                                option.itemDesc, userAnswerByHistoryRecord
                            ) && TextUtils.equals(
                                data.answer, userAnswerByHistoryRecord
                            )
                        ) R.mipmap.question_options_right
                        else if (TextUtils.equals(
                                option.itemDesc,
                                userAnswerByHistoryRecord
                            ) && !TextUtils.equals(
                                data.answer, userAnswerByHistoryRecord
                            )
                        ) R.mipmap.question_options_error
                        else if (TextUtils.equals(
                                option.itemDesc, data.answer
                            ) &&
                            "" != userAnswerByHistoryRecord
                        ) R.mipmap.question_options_right
                        else if (TextUtils.equals(option.itemDesc, data.answer))
                        when (sourceType) {
                            -1, 3 -> R.mipmap.question_options_normal
                            else -> R.mipmap.question_options_right
                        }
                        else R.mipmap.question_options_normal

                    answerOptionTitle.setBackgroundResource(resultBackground)
                }
                // A disabled view does not run its click listener, so in resolve mode the options
                // ignore taps.
                itemView.isEnabled = !isAnswerResolve

                itemView.setOnClickListener {
                    val answerQuestionActivity =
                        requireActivity() as AnswerQuestionActivity
                    // Non-VIP users may only answer the first nine questions
                    if (answerQuestionActivity.p_getCurrentIndex() >= 9 && !PreferenceUtils_Utils.getInstance().isVip) {
                        showBuyVipDialog()
                        return@setOnClickListener
                    }
                    // Type 1 answers on the first tap. Types 2 and 3 only toggle selection, unless
                    // the question has a history answer, as setSingleChoice. Other types ignore
                    // option taps.
                    when (currentQuestionType) {
                        TYPE_QUESTION_SINGLE -> {
                            setSingleChoice(
                                option, answerOptionTitle, TextUtils.equals(
                                    option.itemDesc, data.answer
                                ), data, userAnswerByHistoryRecord
                            )
                        }

                        TYPE_QUESTION_UNDEFINED_2, TYPE_QUESTION_UNDEFINED_3 -> {
                            // Once a history answer exists the selection cannot be changed.
                            if (TextUtils.isEmpty(userAnswerByHistoryRecord)) setUndefinedChoice(
                                option, answerOptionTitle
                            )
                        }
                    }
                }
                binding.llQuestionOptions.addView(itemView)
            }
            // Open-answer types get the confirm button as a "查看解析" button, which the
            // btnMultipleChooseSure branch of onClick handles.
            if (currentQuestionType > TYPE_QUESTION_UNDEFINED_3 && !isAnswerResolve) {
                binding.btnMultipleChooseSure.visibility = View.VISIBLE
                binding.btnMultipleChooseSure.setText("查看解析")
            }

            val answerQuestionActivity =
                requireActivity() as AnswerQuestionActivity
            val singleOrVip = answerQuestionActivity.getQuestionSingle()
            // Unanswered questions from sourceType -1 or 3 return here unless getQuestionSingle is
            // "single", keeping the answer area hidden unless resolve mode already showed it. Any
            // other sourceType shows the area now, for example sourceType 0 with no history shows
            // "未作答".
            if (TextUtils.isEmpty(userAnswerByHistoryRecord)) {
                if ((sourceType == -1) || (sourceType == 3)) {
                    if (singleOrVip != "single") {
                        return
                    }
                }
            }

            binding.clQuestionResolveLayout.visibility = View.VISIBLE
            // Multi-select questions with a shown answer area need no confirm button, so it is
            // hidden here.
            if ((data.questionType == TYPE_QUESTION_UNDEFINED_2) ||
                (data.questionType == TYPE_QUESTION_UNDEFINED_3)) {
                binding.btnMultipleChooseSure.visibility = View.GONE
            }
            binding.tvQuestionRightAnswerText.text =
                HtmlUtils_Utils.convertHtmlText(
                    "正确答案 ", answer, "#FF018786"
                )
            if (userAnswerByHistoryRecord == "") {
                userAnswerByHistoryRecord = "未作答"
            }
            binding.tvQuestionUserAnswerText.text = HtmlUtils_Utils.convertHtmlText(
                "你的答案 ", userAnswerByHistoryRecord, "#FF0000"
            )
            binding.tvQuestionAnswerResolveContent.text =
                HtmlUtils_Utils.convertHtml(
                    resolve, requireContext(), binding.tvQuestionAnswerResolveContent
                )
        }
    }


    /**
     * Grades a tapped single-choice option. It writes the answer through the three record methods,
     * shows the user's answer in green or red next to the reference answer and explanation,
     * colours the options, disables them all, and then either stays on the page or moves on
     * depending on the mode.
     */
    internal fun setSingleChoice(
        option: QuestionOptionBean, tvOptionTitle: TextView, isRightAnswer: Boolean,
        data: Question_Entity, userAnswerByHistoryRecord: String?
    ) {
        // A question that already has a history answer ignores further taps, so it is recorded at
        // most once this way.
        if (!TextUtils.isEmpty(userAnswerByHistoryRecord)) {
            return
        }
        updatePractiseHistoryQuestionRecord(
            isRightAnswer, tvOptionTitle.text.toString()
        )
        generateRecord(
            tvOptionTitle.text.toString(), isRightAnswer
        )
        updateListNum(isRightAnswer)
        option.selected = true
        binding.tvQuestionUserAnswerText.text = HtmlUtils_Utils.convertHtmlText(
            "您的答案 ", option.itemDesc,
            if (isRightAnswer) "#52b370" else "#FE3E4F"
        )
        binding.tvQuestionRightAnswerText.text =
            HtmlUtils_Utils.convertHtmlText(
                "正确答案 ", data.answer,
                "#FF018786"
            )
        // Both "" and null explanations end up as "暂无解析".
        val questionResolve: String = if ("" == data.resolve) "暂无解析" else data.resolve ?: "暂无解析"
        binding.tvQuestionAnswerResolveContent.text = HtmlUtils_Utils.convertHtml(
            questionResolve, requireContext(), binding.tvQuestionAnswerResolveContent
        )
        tvOptionTitle.setBackgroundResource(if (isRightAnswer) R.mipmap.question_options_right else R.mipmap.question_options_error)
        // On a wrong pick every option is recoloured: the one equal to the answer right, the
        // tapped one error, the rest normal. With answer "B" and a tap on "D", B is right, D
        // error, A and C normal.
        if (!isRightAnswer) {
            for (index in 0..<binding.llQuestionOptions.childCount) {
                var optionTitle = binding.llQuestionOptions.getChildAt(index)
                    .findViewById<TextView>(R.id.tvItemOptionTitle)
                val itemTitle = optionTitle.text.toString()
                if (TextUtils.equals(itemTitle, data.answer)) {
                    optionTitle.setBackgroundResource(R.mipmap.question_options_right)
                } else if (!TextUtils.equals(
                        option.itemDesc, data.answer
                    ) && TextUtils.equals(itemTitle, option.itemDesc)
                ) {
                    optionTitle.setBackgroundResource(R.mipmap.question_options_error)
                } else {
                    optionTitle.setBackgroundResource(R.mipmap.question_options_normal)
                }
            }
        }

        // All options are disabled so a second tap cannot record another answer.
        for (index in 0..<binding.llQuestionOptions.childCount) {
            val childAt = binding.llQuestionOptions.getChildAt(index)
            childAt.isEnabled = false
        }
        // In study mode the explanation is shown and the user stays on the page. Otherwise the page
        // advances at once, or opens the result page after the last question for VIP users.
        if (ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE == ConstantUtils_Utils.MODE_TYPE_STUDY) {
            binding.clQuestionResolveLayout.visibility = View.VISIBLE
        } else {
            binding.clQuestionResolveLayout.visibility = View.GONE
            val preferenceUtils = PreferenceUtils_Utils.getInstance()
            val answerQuestionActivity =
                requireActivity() as AnswerQuestionActivity
            if (preferenceUtils.isVip && totalCount == answerQuestionActivity.p_getCurrentIndex() + 1) {
                answerQuestionActivity.skipToExamResultPage()
            } else {
                answerQuestionActivity.skipNextQuestionPage()
            }
        }
    }

    /**
     * Toggles one multi-select option on each tap, keeping the selected state in the title view's
     * tag as "1" or "0", which the confirm handler reads. A tag that was never set counts as
     * unselected, so the first tap selects.
     */
    internal fun setUndefinedChoice(
        option: QuestionOptionBean, tvOptionTitle: TextView
    ) {
        if (TextUtils.equals(
                AndroidUtils_Utils.getViewStringTag(tvOptionTitle), "1"
            )
        ) {
            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_normal_dx)
            tvOptionTitle.tag = "0"
        } else {
            tvOptionTitle.setBackgroundResource(R.mipmap.question_options_selected_dx)
            tvOptionTitle.tag = "1"
        }

        // Rebuilds the selection after the toggle so the confirm button is shown only while at
        // least one option is selected.
        val answerSB = StringBuilder()
        for (index in 0..<binding.llQuestionOptions.childCount) {
            val itemOption =
                binding.llQuestionOptions.getChildAt(index).findViewById<TextView>(R.id.tvItemOptionTitle)
            val answerOptionCode = itemOption.text.toString()
            if (TextUtils.equals(
                    "1", AndroidUtils_Utils.getViewStringTag(itemOption)
                )
            ) {
                answerSB.append(answerOptionCode).append(",")
            }
        }
        if ("" == answerSB.toString()) {
            binding.btnMultipleChooseSure.visibility = View.GONE
        } else {
            binding.btnMultipleChooseSure.visibility = View.VISIBLE
        }
    }

    /**
     * Shown when a non-VIP user taps an option past the free limit. A logged-in user is offered
     * the member center; otherwise a login prompt is shown.
     */
    internal fun showBuyVipDialog() {
        context?.apply {
            if (Login_Singleton.getInstance().isLogin) {
                val builder = AlertDialog.Builder(this)
                builder.setTitle("您尚未开通题库，加入VIP进行授权").setMessage("购买后有效期内可以无限制使用APP的所有功能，独享APP里所有的题目和内容")
                    .setPositiveButton("立即购买") { dialog, which ->
                        val intent = Intent(
                            this@apply, MemberCenterActivity::class.java
                        )
                        this@AnswerQuestion_Detail_Fragment.startActivity(intent)
                        dialog.dismiss()
                    }.setNegativeButton("取消") { dialog, which -> dialog.dismiss() }.create().show()
            } else {
                // The login flow marker is written before the dialog appears, so it is set even
                // when the user cancels.
                PreferenceUtils_Utils.getInstance().setLoginFlow("questionLogin")
                val builder = AlertDialog.Builder(this)
                builder.setTitle("您未登录，前往【登录】页面进行登录").setMessage("").setNegativeButton(
                    "取消"
                ) { dialog, which -> dialog.dismiss() }.setPositiveButton(
                    "登录/注册"
                ) { dialog, which ->
                    val intent = Intent(
                        this@apply, LoginActivity::class.java
                    )
                    this@AnswerQuestion_Detail_Fragment.startActivity(intent)
                    // After opening the login page the host activity is sent back, leaving the
                    // question screen.
                    activity?.onBackPressed()
                }.create().show()
            }
        }
    }

    /**
     * Updates counters held by the activity for the chapter and for its parent chapter: every
     * answer adds 1 to readyNum, and a wrong one also adds 1 to errorNum and pbErrorNum. A wrong
     * answer on a chapter at 10/2/2 leaves it at 11/3/3. A null bean is skipped.
     */
    private fun updateListNum(isRightAnswer: Boolean) {
        activity?.let {
            val answerQuestionActivity =
                it as AnswerQuestionActivity
            answerQuestionActivity.getListNum()?.let { bean ->
                bean.readyNum += 1
                if (!isRightAnswer) {
                    bean.errorNum += 1
                    bean.pbErrorNum += 1
                }
            }
        }

        activity?.let {
            val answerQuestionActivity =
                it as AnswerQuestionActivity
            answerQuestionActivity.getParentChapterListNum()?.let { bean ->
                bean.readyNum += 1
                if (!isRightAnswer) {
                    bean.errorNum += 1
                    bean.pbErrorNum += 1
                }
            }
        }
    }

    /**
     * Updates in place the activity's current answer record: marked answered, with correctness and
     * the answer string (multi-select strings keep their trailing comma). Nothing happens when
     * detached or when the activity returns no record.
     */
    private fun updatePractiseHistoryQuestionRecord(
        isRightAnswer: Boolean, userAnswer: String
    ) {
        activity?.let {
            val answerQuestionActivity =
                it as AnswerQuestionActivity
            val answerQuestionRecord =
                answerQuestionActivity.getCurrentAnswerQuestionRecord()
            answerQuestionRecord?.apply {
                isAnswer = true
                isRight = isRightAnswer
                this.userAnswer = userAnswer
            }
        }
    }

    /**
     * Builds one Records_Entity and one PBRecords_Entity with the same user, question, type,
     * answer, codes, time and mode, and inserts each through its own DAO.
     */
    private fun generateRecord(
        userAnswer: String, isRightAnswer: Boolean
    ) {
        val questionRecord = Records_Entity()
        val questionPBRecord = PBRecords_Entity()
        questionRecord.userId = PreferenceUtils_Utils.getInstance().userId.toLong()
        questionPBRecord.userId = PreferenceUtils_Utils.getInstance().userId.toLong()
        questionRecord.questionId = questionId.toLong()
        questionPBRecord.questionId = questionId.toLong()
        questionRecord.qsType = currentQuestionType
        questionPBRecord.qsType = currentQuestionType
        // Only the Records_Entity row gets isRight here; it is 1 for right and 0 for wrong.
        questionRecord.isRight = if (isRightAnswer) 1 else 0

        questionRecord.userAnswer = userAnswer
        questionPBRecord.userAnswer = userAnswer
        // The chapter code set here is replaced a few lines below by the itemCode argument, so
        // both rows end up with itemCode from the arguments.
        if (activity != null) {
            val mActivity = activity as AnswerQuestionActivity
            questionPBRecord.itemCode = mActivity.getChapterCode()
            questionRecord.itemCode = mActivity.getChapterCode()
        }
        questionRecord.typeCode = questionKeMuCode
        questionRecord.itemCode = itemCode
        questionPBRecord.typeCode = questionKeMuCode
        questionPBRecord.itemCode = itemCode
        // Each row takes its own System.currentTimeMillis, so the two timestamps can differ
        // slightly.
        questionRecord.rawAddTime = TimeUtils_Utils.millisecondConvertFullDate(
            System.currentTimeMillis()
        )
        questionPBRecord.rawAddTime = TimeUtils_Utils.millisecondConvertFullDate(
            System.currentTimeMillis()
        )
        if (activity != null) {
            val mActivity = activity as AnswerQuestionActivity
            questionPBRecord.studyType = mActivity.getQuestionMode()
            questionRecord.studyType = mActivity.getQuestionMode()
        }
        // Both inserts run on the io scheduler and report on the main thread. Errors are ignored
        // and the disposables are not kept, so a failed insert is not reported. Nothing is written
        // when the fragment is detached.
        context?.let {
            val businessDatabase =
                BusinessDatabase_Data.getInstance(
                    it
                )
            businessDatabase.recordsDao
                .generateQuestionRecord(questionRecord).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {
                        LogUtils_Utils.logInfo(
                            "做题记录添加成功"
                        )
                    }

                    override fun onError(e: Throwable) {}
                }
                )

            businessDatabase.pbRecordsDao
                .generateGlobalQuestionRecord(questionPBRecord).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(d: Disposable) {}

                    override fun onComplete() {
                        LogUtils_Utils.logInfo(
                            "全局做题记录添加成功"
                        )
                    }

                    override fun onError(e: Throwable) {}
                }
                )
        }
    }

    /**
     * Builds and caches a collection entity for the current question and user; it writes nothing
     * to the database itself, but returns the entity to the caller. Returns null when questionId
     * is still 0.
     */
    fun collectionQuestion(): Collection_Entity? {

        if (questionId == 0) {
            return null
        }
        val collection = Collection_Entity()
        collection.questionId = questionId.toLong()
        collection.userId = PreferenceUtils_Utils.getInstance().userId.toLong()
        collection.rawAddTime = TimeUtils_Utils.millisecondConvertFullDate(
            System.currentTimeMillis()
        )
        if (activity != null) {
            // The chapter code is set only while attached; otherwise itemCode keeps the entity's
            // default.
            collection.itemCode = (activity as AnswerQuestionActivity).getChapterCode()
        }
        collection.qsType = currentQuestionType
        this.collection = collection
        return collection
    }

    /**
     * Returns whatever getCollectionInfo or collectionQuestion last cached, or null after
     * removeCollection.
     */
    fun getCollectionBean(): Collection_Entity? {
        return collection
    }

    fun removeCollection() {
        // Clears only the cached value; no database row is touched here.
        collection = null
    }

    private fun setParentCollectionStyle(
        isCollection: Boolean
    ) {
        // Forwards the collected state to the activity's icon; does nothing when detached.
        activity?.let {
            (it as AnswerQuestionActivity).setCollectionStyle(isCollection)
        }
    }


    /**
     * Registered while the fragment is constructed, as the Activity Result API requires
     * registration before the fragment is started. A result of "add" in typeQuestionNote adds 1 to
     * noteNum for the chapter and the parent chapter; any returned note text then replaces the
     * shown note.
     */
    private val startAddNoteLauncher = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            val intent = result.data
            if (null != intent) {
                if (intent.getStringExtra(
                        "typeQuestionNote"
                    ) == "add"
                ) {
                    (requireActivity() as AnswerQuestionActivity).getListNum()?.let {
                        it.noteNum = it.noteNum + 1
                    }

                    (requireActivity() as AnswerQuestionActivity).getParentChapterListNum()?.let {
                        it.noteNum = it.noteNum + 1
                    }

                }
                val addNoteContent = intent.getStringExtra("questionNote")
                addNoteContent?.let { binding.tvQuestionAnswerNoteContent.text = it }
            }
        }
    }

    private fun getChapterCode(): String {
        // Returns the activity's chapter code, or an empty string when detached.
        if (activity != null) {
            return (activity as AnswerQuestionActivity).getChapterCode()
        }
        return ""
    }

}
