/*
 * Runs one answering session in a ViewPager whose pages are AnswerQuestion_Detail_Fragment
 * instances, either for a single question named in the intent or for a practice set built from the
 * everyday list, a saved MKQuestion_Entity or the user's stored records. setFragments turns a list
 * of question relations into pages and into answerQuestionRecordMap, which maps each page index to
 * an AnswerQuestionRecordBean; saved answers from a record's allJson are then copied in by
 * question id. practiseRecord is the persisted record: refreshPractiseRecord recomputes its error
 * list, counts, resume index and time from the map, and then doUpdatePractiseHistory writes it and
 * returns a result. Collecting a question updates the collection table, the ListNum_Entity
 * counters of the chapter and its parent, and can walk up the chapter tree through getChapterList.
 * initViewPager must run before anything that touches adapter, and database work is asynchronous,
 * with most callbacks delivered on the main thread.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.graphics.Color
import android.os.SystemClock
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityAnswerQuestionBinding
import com.syrovik.question.zhongyaoshichuji.entity.AnswerQuestionRecordBean
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListQuestionRelation_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.ResourceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.TimeUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.adapter.AnswerQuestion_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity
import com.syrovik.question.zhongyaoshichuji.view.fragment.AnswerQuestion_Detail_Fragment
import com.syrovik.question.zhongyaoshichuji.view.helper.ACommonConfirmCancel_Abstract
import com.syrovik.question.zhongyaoshichuji.view.helper.ACommonConfirmMode_Abstract
import com.syrovik.question.zhongyaoshichuji.widget.dhkwin.AnswerQuestionCardDialog
import com.syrovik.question.zhongyaoshichuji.widget.dhkwin.ModeSettingDialog
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.SingleObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import kotlin.math.min

/**
 * The activity is the click listener for its bottom bar and exposes public getters (database,
 * mode, chapter code, current answer bean, list counters) plus skipNextQuestionPage and
 * skipToExamResultPage for other classes to call.
 */
class AnswerQuestionActivity : Base_Super_Activity<ActivityAnswerQuestionBinding>() {
    /**
     * Counter row for this chapter. It stays null until the lookup in initListNumData returns or
     * generateListNum creates a row, and doUpdateListNum skips it while null.
     */
    private var chapterListNum: ListNum_Entity? = null
    /**
     * Counter row for the parent chapter, filled the same way as chapterListNum but keyed by
     * parentChapterCode.
     */
    private var parentListNum: ListNum_Entity? = null
    /**
     * The question SQLite database. It is opened in initData for the single flow and in
     * initRelationData otherwise, and ListBeanDatabase_Sql_Dao queries and the chapter walk read
     * from it.
     */
    private var database: SQLiteDatabase? = null
    /**
     * Created in initViewPager, which initData calls first; setFragments, initQuestionData and the
     * record callbacks all use it afterwards.
     */
    private lateinit var adapter: AnswerQuestion_Data_Adapter
    /**
     * Lets other classes reuse the open question database; it returns null before initData has
     * opened it.
     */
    fun getDatabase(): SQLiteDatabase? {
        return database
    }

    /**
     * Comma-joined question ids of the current pages, written by setFragments and saved into a new
     * record by generatePractiseRecord. For pages with ids 12, 7 and 30 it is "12,7,30". It is
     * only assigned when setFragments receives a non-null list.
     */
    private lateinit var allQuestionIds: String
    /**
     * Starts as the placeholder set in initData and is replaced by a loaded record or by one built
     * in generatePractiseRecord; the rest of the class reads and mutates this single instance.
     */
    internal lateinit var practiseRecord: MKQuestion_Entity
    /**
     * Set to "collect" only by the collect button and never reset here. getChapterList changes
     * parent counts only while it holds that value, so walks started before any tap leave counts
     * untouched.
     */
    private var optType = ""

    /**
     * Page list. The index of a fragment equals the ViewPager position and the key of its bean in
     * answerQuestionRecordMap.
     */
    private val fragments = ArrayList<Fragment>()
    /**
     * Chapter code from the "topicCode" extra. It is the key for list counts, records, collection
     * walks and the result intent.
     */
    private lateinit var code: String
    private lateinit var chapterTitle: String
    private var questionCount = 0
    /**
     * Id of a saved practice record from the intent. Zero means "look up the uncompleted record
     * for this chapter", any other value loads that record. A non-zero value also makes collect
     * and uncollect walk the parent chapters.
     */
    private var mkquestionId: Long = 0
    /**
     * One of the MODE_ constants. It selects the everyday list in initRelationData and scopes the
     * ListNum_Entity and practice-history queries.
     */
    private var currentQuestionMode = 1
    /**
     * Milliseconds shown on the timer when it was last paused. New bases are computed as now minus
     * this value, so the time paused is not counted.
     */
    private var recordingTime: Long = 0
    private lateinit var parentChapterCode: String
    /**
     * True when the sourceType extra is 1 or 2. It is handed to every page and to the answer card
     * dialog.
     */
    private var answerResolveFlag = false
    /**
     * Position last reported by onPageSelected. skipNextQuestionPage moves from here, not from the
     * pager's live item.
     */
    private var currentItemIndex = 0
    /**
     * Total question count from the "questionTotalCount" extra; setFragments passes it to pages in
     * place of the list size when the list is empty.
     */
    private var count = 0
    /**
     * sourceType extra, -1 when absent. Values 1 and 3 rebuild pages from a record's allJson, and
     * any other value uses errorJson. Only -1 and 3 allow the exit prompt in onBack.
     */
    private var sourceType = 0
    /**
     * Page index to answer bean. LinkedHashMap keeps insertion order, so values serialize and
     * iterate in page order 0, 1, 2 and so on. setFragments replaces the whole map, so code
     * holding the old map would see stale beans.
     */
    private lateinit var answerQuestionRecordMap: LinkedHashMap<Int, AnswerQuestionRecordBean>
    /**
     * "single" selects the one-question flow. Any other value, including the empty default, is the
     * practice flow.
     */
    private var single = ""
    /**
     * Supplies the view binding that the base activity uses as its content and exposes as binding.
     */
    public override fun setLayoutViewBinding(): ActivityAnswerQuestionBinding {
        return ActivityAnswerQuestionBinding.inflate(layoutInflater)
    }

    /**
     * Both branches need the KEY_QUESTION_SINGLE and "topicCode" extras; the !! throws if either
     * is missing. In both, the order is title bar, pager, counters, pages, then timer, so the
     * adapter exists before any page is added.
     */
    override fun initData() {
        single = intent.getStringExtra(KEY_QUESTION_SINGLE)!!
        // Empty ones (an empty answer list) until a practice record is loaded: one question, a
        // finished chapter or a failed load has none, and the history lookup, scoring, back and
        // submit paths still read them.
        answerQuestionRecordMap = LinkedHashMap()
        practiseRecord = MKQuestion_Entity(allJson = "[]")
        // The single flow reads no mode, source type or record id, so those fields keep their
        // defaults: mode 1, sourceType -1 and mkquestionId 0.
        if (single == "single") {
            // The single flow opens the question database here because initRelationData is not
            // called on this path.
            database = Database_Entity_Utils.getInstance().getDatabase(this)
            // A missing extra gives 0. The Long is narrowed to Int for the fragment, so ids above
            // Int.MAX_VALUE would wrap.
            val questionId = intent.getLongExtra(KEY_QUESTION_ID, 0)
            code = intent.getStringExtra("topicCode")!!
            chapterTitle = intent.getStringExtra("topicTitle") ?: ""
            parentChapterCode = intent.getStringExtra(KEY_PARENT_CHAPTER_CODE) ?: ""
            initTitleBar(chapterTitle, true, true)

            //初始化ViewPager
            initViewPager()
            //初始化计数数据
            initListNumData()
            //初始化考试数据
            val userAnswer = intent.getStringExtra("userAnswer") ?: ""
            // The single flow never calls setFragments, so answerQuestionRecordMap stays empty.
            // The answer card, scoring and submit paths therefore see no answered beans here.
            initQuestionData(questionId.toInt(), userAnswer)
            //开始计时
            binding.tvAnswerTime.setBase(SystemClock.elapsedRealtime() - recordingTime)
            binding.tvAnswerTime.setFormat("%s")
            // No setting button listener is attached in this branch, so the mode and colour dialog
            // is only reachable in the practice flow.
            binding.tvAnswerTime.start()

            //刷新事件
            //答题卡
            binding.tvAnswerCard.setOnClickListener(this)
            //计时器
            binding.tvAnswerTime.setOnClickListener(this)
            //收藏
            binding.tvAnswerCollection.setOnClickListener(this)
        } else {
            // Resets the ExecTime gate that generateQuestionIds checks, so question generation
            // from records can run once for this entry.
            PreferenceUtils_Utils.getInstance().setExecTime("0")
            code = intent.getStringExtra("topicCode")!!
            mkquestionId =
                intent.getLongExtra(
                    KEY_MK_QUESTION_ID,
                    0
                )
            count = intent.getIntExtra(
                "questionTotalCount",
                0
            )
            currentQuestionMode =
                intent.getIntExtra(
                    KEY_TYPE_QUESTION_RECORD_MODE,
                    MODE_PRACTISE_STUDY
                )
            // Reads the same extra twice. For example, sourceType 2 gives true, while 3 or a
            // missing extra (-1) gives false.
            answerResolveFlag =
                intent.getIntExtra(
                    KEY_SOURCE_TYPE,
                    -1
                ) == 1 || intent.getIntExtra(
                    KEY_SOURCE_TYPE,
                    -1
                ) == 2
            chapterTitle = intent.getStringExtra("topicTitle") ?: ""
            parentChapterCode =
                intent.getStringExtra(KEY_PARENT_CHAPTER_CODE) ?: ""
            // Stored separately from answerResolveFlag because the record loaders and onBack
            // branch on the raw value.
            sourceType = intent.getIntExtra(
                KEY_SOURCE_TYPE,
                -1
            )
            initTitleBar(chapterTitle, true, true)

            //初始化ViewPager
            initViewPager()
            //初始化计数数据
            initListNumData()
            //初始化考试数据
            initRelationData()
            //开始计时
            binding.tvAnswerTime.setBase(SystemClock.elapsedRealtime() - recordingTime)
            binding.tvAnswerTime.setFormat("%s")
            binding.tvAnswerTime.start()
            //刷新事件
            //答题卡
            binding.tvAnswerCard.setOnClickListener(this)
            //计时器
            binding.tvAnswerTime.setOnClickListener(this)
            //设置
            binding.tvAnswerSetting.setOnClickListener(this)
            //收藏
            binding.tvAnswerCollection.setOnClickListener(this)
        }
    }

    /**
     * 初始化答题
     */
    private fun initQuestionData(questionId: Int, userAnswer: String) {
        // Builds the only page, with total 1 and the resolve flag on. The user answer from the
        // intent is passed through. The adapter is set immediately, without the practice-record
        // lookup that setFragments triggers.
        val mFragment: Fragment = AnswerQuestion_Detail_Fragment.newInstance(questionId, 1, true, "", "", -1, userAnswer)
        fragments.add(mFragment)
        adapter.setFragments(fragments)
    }

    /**
     * super.onClick runs first, so any handling in the base activity happens before the ids below
     * are matched.
     */
    override fun onClick(v: View) {
        super.onClick(v)
        when (v.getId()) {
            R.id.tvAnswerCard -> showAnswerCardDialog()
            R.id.tvAnswerSetting -> showAnswerSetting()
            R.id.tvAnswerCollection -> {
                optType = "collect"
                // Only AnswerQuestion_Detail_Fragment instances are added to fragments,
                // so the cast holds. With no pages (a finished chapter) there is nothing to collect.
                val detailFragment = fragments.getOrNull(p_getCurrentIndex()) as AnswerQuestion_Detail_Fragment? ?: return
                // The page's current collection row, or null when the question is not collected.
                // It decides whether this tap adds or removes the question.
                val collection: Collection_Entity? = detailFragment.getCollectionBean()
                //没有收藏过
                if (collection == null) doCollection()
                else doRemoveCollection(collection)
            }

            // Pausing happens only through this tap or the answer card. Leaving the screen does
            // not stop the timer here.
            R.id.tvAnswerTime -> showTimerPauseDialog()
            else -> {}
        }
    }


    private fun getSystemDate(): String {
        val sf = SimpleDateFormat("yyyy-MM-dd")
        val currentTime = Date(System.currentTimeMillis())
        return sf.format(currentTime)
    }

    /**
     * 获取课程信息
     */
    private fun initRelationData() {
        database = Database_Entity_Utils.getInstance().getDatabase(this)
        // Mode 6 is MODE_PRACTISE_EVERYDAY. Its pages come from the everyday question list, and
        // errors are toasted.
        if (currentQuestionMode == MODE_PRACTISE_EVERYDAY) {
            LogUtils_Utils.logInfo("********新数据**********")
            // The everyday list is built straight into pages. No saved answers are merged on this
            // path, although setFragments still runs the record lookup.
            ListBeanDatabase_Sql_Dao.getInstance().getEverydayQuestionList(
                database,
                code
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                Consumer<List<ListQuestionRelation_Entity>> { allAnswersQuestionBeans ->
                    setFragments(
                        allAnswersQuestionBeans
                    )
                },
                EverydayQuestionListErrorConsumer
            )
        } else {
            if (mkquestionId.toInt() == 0) {
                // Queries the latest uncompleted record for this mode, chapter and user. Both
                // callbacks run on the main thread because of observeOn.
                BusinessDatabase_Data.getInstance(this).mkQuestionDao.getUncompletedPractiseHistory(
                    currentQuestionMode,
                    code,
                    PreferenceUtils_Utils.getInstance().getUserId()
                ).subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    object :
                        SingleObserver<MKQuestion_Entity> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(mkQuestion: MKQuestion_Entity) {
                            // setFragments must run before the answers are restored. It replaces
                            // answerQuestionRecordMap with fresh beans keyed by page
                            // index, which would wipe any answers copied in first. The same
                            // allJson is read twice: first as question relations to build the
                            // pages, then as answer records.
                            val allAnswersQuestionBeans: List<ListQuestionRelation_Entity> = Gson().fromJson(
                                mkQuestion?.allJson,
                                object : TypeToken<List<ListQuestionRelation_Entity>>() {}.type
                            )
                            setFragments(allAnswersQuestionBeans)

                            //未做完的练题记录列表
                            val dbAnswerBeans: List<AnswerQuestionRecordBean> = Gson().fromJson(
                                mkQuestion?.allJson,
                                object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type
                            )
                            //填补未做完的数据
                            for (dbAnswerBean in dbAnswerBeans) {
                                // Replacing the value of an existing key does not restructure a
                                // LinkedHashMap, so assigning during this loop is allowed.
                                // Example: saved [{7, "A"}, {9, ""}] over pages {0: 7, 1: 9}
                                // replaces page 0's bean and leaves page 1 fresh, because empty
                                // saved answers are skipped.
                                for ((idx, bean) in answerQuestionRecordMap) {
                                    if (bean.questionId == dbAnswerBean.questionId && !TextUtils.isEmpty(
                                            dbAnswerBean.userAnswer
                                        )
                                    ) {
                                        answerQuestionRecordMap[idx] = dbAnswerBean
                                    }
                                }
                            }
                        }

                        // With no record to resume, pages are built from the user's stored records
                        // instead. generateQuestionIds only acts while ExecTime is still "0".
                        override fun onError(e: Throwable) {
                            //根据做题记录生成试题
                            generateQuestionIds()
                            if (e.message != null) LogUtils_Utils.logInfo("未完成练题历史记录： " + e.message)
                        }
                    })
            } else {
                // Sets ExecTime to "1" so generateQuestionIds does not rebuild the pages for
                // this entry.
                PreferenceUtils_Utils.getInstance().setExecTime("1")
                // Loads the chosen record by id. The id is narrowed to Int, as in the zero checks
                // above.
                BusinessDatabase_Data.getInstance(this).mkQuestionDao.getMkQuestionPractiseHistory(mkquestionId.toInt())
                    .subscribeOn(
                        Schedulers.io()
                    ).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object :
                        SingleObserver<MKQuestion_Entity> {
                        override fun onSubscribe(d: Disposable) {}
                        override fun onSuccess(mkQuestion: MKQuestion_Entity) {
                            var allAnswersQuestionBeans: List<ListQuestionRelation_Entity>
                            // Example: sourceType 1 or 3 rebuilds every question of the record
                            // from allJson, while 2 or -1 rebuilds only the wrong questions from
                            // errorJson. Answers are merged later, in initPractiseRecordReport.
                            if (sourceType == 1 || sourceType == 3) {
                                allAnswersQuestionBeans = Gson().fromJson(
                                    mkQuestion?.allJson,
                                    object : TypeToken<List<ListQuestionRelation_Entity>>() {}.type
                                )
                                setFragments(allAnswersQuestionBeans)
                            } else {
                                allAnswersQuestionBeans = Gson().fromJson(
                                    mkQuestion?.errorJson,
                                    object : TypeToken<List<ListQuestionRelation_Entity>>() {}.type
                                )
                                setFragments(allAnswersQuestionBeans)
                            }
                        }

                        // A failed load is ignored, so the pager stays empty and the placeholder
                        // record stays in place.
                        override fun onError(e: Throwable) {}
                    })
            }
        }
    }

    /**
     * 初始化练题记录报告数据
     */
    private fun initPractiseRecordReport() {
        // Called at the end of setFragments, after fragments and answerQuestionRecordMap are
        // rebuilt. It is also the point where the adapter is finally given the pages, so pages
        // appear only after this lookup returns.
        if (mkquestionId.toInt() == 0) {
            BusinessDatabase_Data.getInstance(this).mkQuestionDao.getUncompletedPractiseHistory(
                currentQuestionMode,
                code,
                PreferenceUtils_Utils.getInstance().getUserId()
            ).subscribeOn(
                Schedulers.io()
            ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion_Entity> {
                    override fun onSuccess(t: MKQuestion_Entity) {
                        // When a record is found, its saved idx sets the starting page. For a new
                        // record, generatePractiseRecord sets up the pages instead.
                        if (sourceType == -1 && t == null) {
                            generatePractiseRecord(t)
                        } else {
                            if (t != null) {
                                // Setting ExecTime to "1" here stops a later generateQuestionIds
                                // result from replacing pages that now belong to a resumed record.
                                PreferenceUtils_Utils.getInstance().setExecTime("1")
                                practiseRecord = t
                            }
                            adapter.setFragments(fragments)
                            //滑动到历史页面
                            binding.viewPagerAnswerQuestion.setCurrentItem(practiseRecord.idx)
                        }
                    }

                    override fun onSubscribe(d: Disposable) {}
                    // No uncompleted record: a new one is built from the pages that setFragments
                    // just created, and then inserted.
                    override fun onError(e: Throwable) {
                        generatePractiseRecord(null)
                        if (e.message != null) LogUtils_Utils.logInfo("未完成练题历史记录： " + e.message)
                    }
                })
        } else {
            //练题内嵌
            BusinessDatabase_Data.getInstance(this).mkQuestionDao.getMkQuestionPractiseHistory(mkquestionId.toInt())
                .subscribeOn(
                    Schedulers.io()
                ).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<MKQuestion_Entity> {
                    override fun onSubscribe(d: Disposable) {}
                    // In this branch the saved answers are merged here, after the adapter is set.
                    // In the other branch, initRelationData does the merge itself.
                    override fun onSuccess(t: MKQuestion_Entity) {
                        if (t != null) {
                            practiseRecord = t
                        }
                        adapter.setFragments(fragments)
                        //滑动到历史页面
                        binding.viewPagerAnswerQuestion.setCurrentItem(practiseRecord.idx)
                        // Parses practiseRecord.allJson, which now holds the loaded record's
                        // answers, or the placeholder "[]" when no record arrived.
                        val allAnswerBeans: List<AnswerQuestionRecordBean> = Gson().fromJson(
                            practiseRecord.allJson,
                            object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type
                        )
                        for (dbAnswerBean in allAnswerBeans) {
                            for ((idx, bean) in answerQuestionRecordMap) {
                                if (bean.questionId == dbAnswerBean.questionId && !TextUtils.isEmpty(
                                        dbAnswerBean.userAnswer
                                    )
                                ) {
                                    answerQuestionRecordMap[idx] = dbAnswerBean
                                }
                            }
                        }
                    }

                    // If the chosen record cannot be read at this point, a fresh record is created
                    // rather than leaving the session without one.
                    override fun onError(e: Throwable) {
                        generatePractiseRecord(null)
                        if (e?.message != null) LogUtils_Utils.logInfo("未完成练题历史记录： " + e.message)
                    }
                })
        }
    }

    /**
     * 初始化列表数量
     */
    private fun initListNumData() {
        // Two independent lookups, for the chapter and for the parent chapter. On failure each one
        // creates and inserts a new row, so both fields are normally set once the inserts finish.
        BusinessDatabase_Data.getInstance(this).listNumDao.getListNumByChapterCode(
            code, currentQuestionMode, PreferenceUtils_Utils.getInstance()
                .getUserId()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ListNum_Entity> {
                override fun onSubscribe(d: Disposable) {}
                // An existing row is adopted as is, and its counts are later changed by collect or
                // uncollect and saved by doUpdateListNum.
                override fun onSuccess(listNum: ListNum_Entity) {
                    generateListNum(listNum)
                }

                override fun onError(e: Throwable) {
                    generateListNum(null)
                    if (e?.message != null) {
                        LogUtils_Utils.logInfo("列表做题错题记录：" + e.message)
                    }
                }
            })
        // In the single flow parentChapterCode may be "", and the lookup runs with that value as
        // well.
        BusinessDatabase_Data.getInstance(this).listNumDao.getListNumByChapterCode(
            parentChapterCode, currentQuestionMode, PreferenceUtils_Utils.getInstance()
                .getUserId()
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<ListNum_Entity> {
                override fun onSubscribe(d: Disposable) {}
                override fun onSuccess(listNum: ListNum_Entity) {
                    generateParentChapterListNum(listNum)
                }

                override fun onError(e: Throwable) {
                    generateParentChapterListNum(null)
                    if (e?.message != null) {
                        LogUtils_Utils.logInfo("列表做题错题记录：" + e.message)
                    }
                }
            })
    }

    /**
     * 初始化ViewPager
     */
    private fun initViewPager() {
        adapter =
            AnswerQuestion_Data_Adapter(
                this.getSupportFragmentManager()
            )
        binding.viewPagerAnswerQuestion.setAdapter(adapter)
        // The limit is taken from the adapter right after it is created, before setFragments or
        // initQuestionData gives it any fragments.
        binding.viewPagerAnswerQuestion.setOffscreenPageLimit(adapter.getCount())
        // The listener tracks drag state so that pulling past the last page opens the answer card,
        // and it refreshes the collect button for each page it lands on.
        binding.viewPagerAnswerQuestion.addOnPageChangeListener(object :
            ViewPager.OnPageChangeListener {
            // True only while the pager reports a drag (state 1), and cleared on settling and on
            // idle.
            private var isDragPage = false
            // Every scroll-state change clears the one-shot guard, so each new gesture can open
            // the card again.
            override fun onPageScrollStateChanged(state: Int) {
                //state的状态有三个，0表示什么都没做，当页面开始滑动时，状态变为1，页面滑动结束时，变为2
                isShowFlag = true
                if (state == 1) {
                    isDragPage = true
                } else {
                    isDragPage = false
                }
            }

            // Direction is only logged. mCurrentPage follows the scroll position, not the selected
            // page.
            private var mCurrentPage = 0
            private var isLastPage = false
            private var isFirstPage = false
            // Guard so that one drag at the last page opens the answer card at most once, even
            // though onPageScrolled fires many times.
            private var isShowFlag = true
            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
                if (position > mCurrentPage) {
                    mCurrentPage = position
                    LogUtils_Utils.logInfo("******右滑*********")
                }
                if (position < mCurrentPage) {
                    mCurrentPage = position
                    LogUtils_Utils.logInfo("******左滑*********")
                }
                //在最后一页继续拖动时弹出答题卡
                if (isLastPage && isDragPage && positionOffsetPixels == 0) {
                    // A zero pixel offset while dragging on the last page means the pager cannot
                    // move further, so the drag is treated as a request for the card.
                    if (isShowFlag) {
                        isShowFlag = false
                        showAnswerCardDialog()
                    }
                }
                // On the first page the same condition only consumes the guard, and nothing is
                // shown.
                if (isFirstPage && isDragPage && positionOffsetPixels == 0) {
                    if (isShowFlag) {
                        isShowFlag = false
                    }
                }
            }

            override fun onPageSelected(position: Int) {
                // Example: with 10 pages, position 9 sets isLastPage, and position 0 sets
                // isFirstPage.
                isLastPage = position == adapter.getCount() - 1
                isFirstPage = position == 0
                currentItemIndex = position
                //设置收藏
                val detailFragment = fragments.get(position) as AnswerQuestion_Detail_Fragment
                val collection: Collection_Entity? = detailFragment.getCollectionBean()
                setCollectionStyle(collection != null)
            }
        })
    }

    /**
     * On null, a new counter row is built for this user, chapter and mode and then inserted. The
     * id from the insert is copied back so that later updateListNum calls target the stored row.
     */
    private fun generateListNum(listNum: ListNum_Entity?) {
        if (listNum == null) {
            chapterListNum = ListNum_Entity()
            chapterListNum!!.userId =
                java.lang.Long.valueOf(PreferenceUtils_Utils.getInstance().getUserId())
            chapterListNum!!.typeCode = code
            chapterListNum!!.studyType = currentQuestionMode
            // The row is assigned to chapterListNum before the insert finishes, so collect taps in
            // between change a row whose id is not set yet.
            BusinessDatabase_Data.getInstance(this).listNumDao.addListNum(
                chapterListNum!!
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(id: Long) {
                        if (id != null) {
                            chapterListNum!!.id = id
                        }
                        LogUtils_Utils.logInfo("列表做题错题记录添加成功")
                    }

                    override fun onError(e: Throwable) {
                        if (e?.message != null) {
                            LogUtils_Utils.logInfo("列表做题错题记录添加失败： " + e.message)
                        }
                    }
                })
        } else chapterListNum = listNum
    }

    /**
     * Mirrors generateListNum for the parent chapter, keyed by parentChapterCode.
     */
    private fun generateParentChapterListNum(listNum: ListNum_Entity?) {
        if (listNum == null) {
            parentListNum = ListNum_Entity()
            parentListNum!!.userId =
                java.lang.Long.valueOf(PreferenceUtils_Utils.getInstance().getUserId())
            parentListNum!!.typeCode = parentChapterCode
            parentListNum!!.studyType = currentQuestionMode
            BusinessDatabase_Data.getInstance(this).listNumDao.addListNum(
                parentListNum!!
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(id: Long) {
                        if (id != null) {
                            parentListNum!!.id = id
                        }
                        LogUtils_Utils.logInfo("列表做题错题记录添加成功")
                    }

                    override fun onError(e: Throwable) {
                        if (e?.message != null) {
                            LogUtils_Utils.logInfo("列表做题错题记录添加失败： " + e.message)
                        }
                    }
                })
        } else parentListNum = listNum
    }

    /**
     * 生成试题Id列表
     */
    private fun generateQuestionIds() {
        //生成错题练题记录
        BusinessDatabase_Data.getInstance(this).recordsDao.getQuestionListByItemCode(
            PreferenceUtils_Utils.getInstance().getUserId(),
            1,
            code
        ).subscribeOn(Schedulers.io())
            .subscribe(Consumer<List<Records_Entity>> { recordBeans ->
                if (PreferenceUtils_Utils.getInstance().getExecTime()
                        .equals("0")) {
                    // This consumer runs on the io scheduler, because there is no observeOn, and
                    // any error is swallowed. The gate means only the first result per entry
                    // rebuilds pages; setting "1" afterwards blocks repeats.
                    processQuestionIds(recordBeans)
                    PreferenceUtils_Utils.getInstance().setExecTime("1")
                }
            }, Consumer<Throwable> { })
    }

    /**
     * 处理试题id，获取试题逻辑
     */
    private fun processQuestionIds(questionRecords: List<Records_Entity>?) {
        // Null records do nothing. An empty list still runs the query, with questionIds as "".
        if (questionRecords != null) {
            var questionIds = ""
            val sb = StringBuffer()
            if (!questionRecords.isEmpty()) {
                for (recordBean in questionRecords) {
                    val questionId: Long = recordBean.questionId
                    sb.append(questionId).append(",")
                }
                // Drops the trailing comma. For example, records with ids 3 and 8 build "3,8," and
                // become "3,8". The isEmpty check guarantees there is at least one character to
                // remove.
                questionIds = sb.toString().substring(0, sb.length - 1)
            }
            // The query below is handed to Observable.just, which takes an already computed value.
            // It therefore runs at once on the calling thread, which is the io thread of
            // generateQuestionIds' subscription, not on a scheduler applied by compose.
            LogUtils_Utils.logInfo("questionIds = $questionIds")

            //查询本章节试题
            Observable.just<List<ListQuestionRelation_Entity>>(
                ListBeanDatabase_Sql_Dao.getInstance().queryQuestionRelationList(
                    database,
                    code,
                    questionIds
                )
            )
                .compose(
                    CommonNetworkRequestUtils_Utils.getInstance()
                        .schedulersTransform(object : BaseObserver_Obs<List<ListQuestionRelation_Entity>>() {
                            // An empty result means no questions are left for this chapter. A
                            // toast is shown and no pages are created; otherwise the result
                            // becomes the pages.
                            override fun onSuccess(data: List<ListQuestionRelation_Entity>?) {
                                if (data != null) {
                                    if (data.isEmpty()) {
                                        toast("该章节已做完，是否重新做题？")
                                    } else setFragments(data)
                                }
                            }

                            // Failures are ignored, leaving the pager empty.
                            override fun onFail(e: HandleHttpException_Exception.ResponseException) {}
                        })
                )
        }
    }

    /**
     * Either adopts the given record or builds a new one from the current pages. In both cases the
     * adapter is refreshed and the pager moves to the record's idx.
     */
    private fun generatePractiseRecord(t: MKQuestion_Entity?) {
        if (t == null) {
            practiseRecord = MKQuestion_Entity()
            practiseRecord.itemCode = code
            practiseRecord.itemName = chapterTitle
            practiseRecord.mkType = currentQuestionMode
            practiseRecord.userId =
                java.lang.Long.valueOf(PreferenceUtils_Utils.getInstance().getUserId())
            // Taken from fragments, which setFragments has just rebuilt, so it equals the number
            // of pages in this session.
            practiseRecord.totalNum =
                fragments.size
            practiseRecord.typeCode =
                PreferenceUtils_Utils.getInstance().getCacheKeMuCode()
            practiseRecord.isSubmit = 0
            practiseRecord.isAll = 0
            // At this point the map holds only the fresh beans from setFragments, so the saved
            // allJson lists every question without answers.
            val allJson: String = Gson().toJson(answerQuestionRecordMap.values)
            practiseRecord.allJson = allJson
            LogUtils_Utils.logInfo("全部做题记录json： " + Gson().toJson(answerQuestionRecordMap.values))
            practiseRecord.questionIds =
                allQuestionIds
            val addTime: String = TimeUtils_Utils.millisecondConvertFullDate(System.currentTimeMillis())
            practiseRecord.addTime = addTime
            // The insert is asynchronous. practiseRecord.id is filled in only when it succeeds,
            // and later updates and the result page's mkQuestionId use that id.
            BusinessDatabase_Data.getInstance(this).mkQuestionDao.addPractiseHistory(
                practiseRecord
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : SingleObserver<Long> {
                    override fun onSubscribe(d: Disposable) {}
                    override fun onSuccess(id: Long) {
                        if (id != null) {
                            LogUtils_Utils.logInfo("练题历史记录添加成功")
                            practiseRecord.id = id
                        }
                    }

                    override fun onError(e: Throwable) {
                        if (e?.message != null) LogUtils_Utils.logInfo("添加练题历史记录： " + e.message)
                    }
                })
        } else practiseRecord = t
        // Runs at once, without waiting for the insert, so the pages show even if the insert
        // fails.
        adapter.setFragments(fragments)
        //滑动到历史页面
        binding.viewPagerAnswerQuestion.setCurrentItem(practiseRecord.idx)
    }

    /**
     * 取消收藏
     */
    private fun doRemoveCollection(collection: Collection_Entity) {
        // The row passed in must be the stored one, with its id, because the page's collection
        // bean is what gets removed.
        BusinessDatabase_Data.getInstance(this).collectionDao.removeCollection(collection)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable) {}
                override fun onComplete() {
                    toast("取消收藏成功")
                    val currentIndex = p_getCurrentIndex()
                    val detailFragment =
                        fragments.get(currentIndex) as AnswerQuestion_Detail_Fragment
                    detailFragment.removeCollection()
                    setCollectionStyle(false)
                    // Counts never go below zero. For example, collectNum 1 becomes 0, and a 0
                    // stays 0. The !! requires both counter rows to be loaded by now.
                    if (chapterListNum!!.collectNum > 0) {
                        chapterListNum!!.collectNum = chapterListNum!!.collectNum - 1
                    }
                    if (parentListNum!!.collectNum > 0) {
                        parentListNum!!.collectNum =
                            parentListNum!!.collectNum - 1
                    }
                    // Only sessions opened from a saved record walk the ancestors. opt "" means
                    // each ancestor's count is lowered by 1.
                    if (mkquestionId.toInt() != 0) {
                        getChapterList(parentChapterCode, "")
                    }
                }

                // On failure the button and counters are left unchanged.
                override fun onError(e: Throwable) {
                    toast("取消收藏失败")
                }
            })
    }

    /**
     * 点击收藏
     */
    private fun doCollection() {
        val detailFragment = fragments.get(p_getCurrentIndex()) as AnswerQuestion_Detail_Fragment
        // The page builds the bean to insert. When it returns null nothing is inserted and no
        // toast is shown.
        val collectionBean = detailFragment.collectionQuestion()
        if (collectionBean != null) {
            BusinessDatabase_Data.getInstance(this).collectionDao.addCollection(
                collectionBean
            ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : CompletableObserver {
                    override fun onSubscribe(disposable: Disposable) {}
                    override fun onError(e: Throwable) {
                        toast("收藏失败")
                        if (e?.message != null) {
                            LogUtils_Utils.logInfo(e.message)
                        }
                    }

                    // Counters and button change only after the insert completes, and counts are
                    // raised without an upper bound.
                    override fun onComplete() {
                        toast("收藏成功")
                        setCollectionStyle(true)
                        // Reload the saved row: only it carries the id that removal needs.
                        detailFragment.getCollectionInfo()
                        chapterListNum!!.collectNum =
                            chapterListNum!!.collectNum + 1
                        parentListNum!!.collectNum =
                            parentListNum!!.collectNum + 1
                    }
                })
        }
        // This check sits outside the null test and the callback. The ancestor walk with "add"
        // starts right away, whether or not a bean was built or the insert succeeds.
        if (mkquestionId.toInt() != 0) {
            getChapterList(parentChapterCode, "add")
        }
    }

    /**
     * 设置收藏样式
     *
     * @param isCollection 是否已经收藏
     */
    fun setCollectionStyle(isCollection: Boolean) {
        // Button text and top icon follow the flag. Both onPageSelected and the collect callbacks
        // call this, so it must run on the main thread.
        binding.tvAnswerCollection.setText(if (isCollection) "已收藏" else "收藏")
        binding.tvAnswerCollection.setCompoundDrawablesRelativeWithIntrinsicBounds(
            0,
            if (isCollection) R.mipmap.collection_selected else R.mipmap.collection,
            0,
            0
        )
    }

    /**
     * 设置模式和颜色
     */
    private fun showAnswerSetting() {
        // Each choice sets one background colour on the pager and the bottom bar, and one text
        // colour on the current page. The two choices use different colour pairs.
        ModeSettingDialog.create(this)
            .setListener(object :
                ACommonConfirmMode_Abstract() {
                override fun onCancel() {
                    super.onCancel()
                    binding.viewPagerAnswerQuestion.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerCard.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerCollection.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerSetting.setBackgroundColor(Color.parseColor("#242424"))
                    binding.tvAnswerTime.setBackgroundColor(Color.parseColor("#242424"))
                    binding.questionTabBar.setBackgroundColor(Color.parseColor("#242424"))
                    // Only the page on screen is recoloured. Other pages keep their text colour
                    // until they are recoloured themselves.
                    setBackColor(Color.WHITE)
                }

                override fun onConfirm() {
                    super.onConfirm()
                    binding.viewPagerAnswerQuestion.setBackgroundColor(Color.parseColor("#ffffff"))
                    binding.tvAnswerCard.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.tvAnswerCollection.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.tvAnswerSetting.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.tvAnswerTime.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    binding.questionTabBar.setBackgroundColor(Color.parseColor("#2b7ce8"))
                    setBackColor(Color.GRAY)
                }
            }).show()
    }

    /**
     * 设置字体颜色
     */
    private fun setBackColor(color: Int) {
        // The current page's views; with no pages there is nothing to recolour.
        val pager = fragments.getOrNull(p_getCurrentIndex())?.view ?: return
        // Each id must exist in the page layout. findViewById returns null for a missing id, and
        // the setTextColor call then throws.
        val tvQuestionAnswerTitle = pager.findViewById<TextView>(R.id.tvQuestionAnswerTitle)
        val tvQuestionStem = pager.findViewById<TextView>(R.id.tvQuestionStem)
        val tvQuestionRightAnswerText = pager.findViewById<TextView>(R.id.tvQuestionRightAnswerText)
        val tvQuestionUserAnswerText = pager.findViewById<TextView>(R.id.tvQuestionUserAnswerText)
        val tvQuestionAnswerResolveTitle = pager.findViewById<TextView>(R.id.tvQuestionAnswerResolveTitle)
        val tvQuestionAnswerResolveContent = pager.findViewById<TextView>(R.id.tvQuestionAnswerResolveContent)
        val tvQuestionAnswerFeedbackTitle = pager.findViewById<TextView>(R.id.tvQuestionAnswerFeedbackTitle)
        val tvQuestionAnswerFeedback = pager.findViewById<TextView>(R.id.tvQuestionAnswerFeedback)
        val tvQuestionAnswerNoteTitle = pager.findViewById<TextView>(R.id.tvQuestionAnswerNoteTitle)
        val tvQuestionAnswerAddNote = pager.findViewById<TextView>(R.id.tvQuestionAnswerAddNote)
        val tvQuestionAnswerNoteContent = pager.findViewById<TextView>(R.id.tvQuestionAnswerNoteContent)
        val llQuestionOptions = pager.findViewById<LinearLayout>(R.id.llQuestionOptions)
        // Every child of the options layout must contain both an option title and an option
        // content view.
        for (i in 0 until llQuestionOptions.getChildCount()) {
            val tvItemOptionTitle = llQuestionOptions.getChildAt(i).findViewById<TextView>(R.id.tvItemOptionTitle)
            tvItemOptionTitle.setTextColor(color)
            val tvItemOptionContent = llQuestionOptions.getChildAt(i).findViewById<TextView>(R.id.tvItemOptionContent)
            tvItemOptionContent.setTextColor(color)
        }
        tvQuestionAnswerTitle.setTextColor(color)
        tvQuestionStem.setTextColor(color)
        tvQuestionRightAnswerText.setTextColor(color)
        tvQuestionUserAnswerText.setTextColor(color)
        tvQuestionAnswerResolveTitle.setTextColor(color)
        tvQuestionAnswerResolveContent.setTextColor(color)
        tvQuestionAnswerFeedbackTitle.setTextColor(color)
        tvQuestionAnswerFeedback.setTextColor(color)
        tvQuestionAnswerNoteTitle.setTextColor(color)
        tvQuestionAnswerAddNote.setTextColor(color)
        tvQuestionAnswerNoteContent.setTextColor(color)
    }

    /**
     * 显示计时窗
     */
    private fun showTimerPauseDialog() {
        // Stops the timer and stores the elapsed time before the dialog opens, so the time spent
        // reading it is not counted.
        binding.tvAnswerTime.stop()
        recordingTime = SystemClock.elapsedRealtime() - binding.tvAnswerTime.base
        val dialog: AlertDialog = AlertDialog.Builder(this)
            .setTitle("休息一下")
            .setMessage("已用时：" + binding.tvAnswerTime.getText())
            .setNegativeButton("继续", object : DialogInterface.OnClickListener {
                override fun onClick(dialogInterface: DialogInterface, i: Int) {
                    dialogInterface.dismiss()
                    // Example: with base 10 000 ms and a pause at 70 000 ms, recordingTime is 60
                    // 000. Resuming at 100 000 sets the base to 40 000, so the timer shows 01:00
                    // again.
                    binding.tvAnswerTime.setBase(SystemClock.elapsedRealtime() - recordingTime)
                    binding.tvAnswerTime.start()
                }
            })
            .create()
        dialog.show()
        // Tapping outside does not close the dialog, so the "continue" button is the path that
        // restarts the timer.
        dialog.setCanceledOnTouchOutside(false)
        // getButton is called after show because AlertDialog creates its buttons only when it is
        // first shown.
        val btnNegative: Button = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        btnNegative.setTextColor(ResourceUtils_Utils.getColor(R.color.black))
    }

    /**
     * 显示答题卡对话框
     */
    private fun showAnswerCardDialog() {
        // Both branches build the same card. The practice flow passes the serialized answer map,
        // and the single flow passes its question id and no data. The timer is stopped once the
        // card is shown, and runs again when a question is picked on it.
        if (single != "single") {
            // Both branches build the same card. The sections below cover what confirming and
            // cancelling do.
            val dialog = AnswerQuestionCardDialog.create(
                this
            )
            dialog
                .setSwitchQuestionListener(object :
                    AnswerQuestionCardDialog.ISwitchQuestionListener {
                    override fun onSwitchQuestion(idx: Int) {
                        binding.viewPagerAnswerQuestion.setCurrentItem(idx)
                        dialog.dismiss()
                        binding.tvAnswerTime.start()
                    }
                })
                .setListener(object : ACommonConfirmCancel_Abstract() {
                    override fun onConfirm() {
                        super.onConfirm()
                        // Confirming hands over to the same submit path as the rest of the screen,
                        // including the guest and unfinished checks.
                        skipToExamResultPage()
                    }

                    // Cancelling abandons the chapter. Its stored records are cleared in the
                    // background, the caller receives 0 answered and the chapter code, and the
                    // screen closes without waiting for the clearing to finish.
                    override fun onCancel() {
                        super.onCancel()
                        //移除记录
                        removeRecord()
                        val intent: Intent
                        intent = Intent()
                        intent.putExtra(
                            KEY_PRACTISE_ALREADY_COUNT,
                            0
                        )
                        intent.putExtra("topicCode", code)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                .setAnswerResolveFlag(answerResolveFlag)
                .setData(Gson().toJson(answerQuestionRecordMap.values))
                .show()

            //停止计时
            binding.tvAnswerTime.stop()
        } else {
            val dialog = AnswerQuestionCardDialog.create(
                this
            )
            dialog
                .setSwitchQuestionListener(object :
                    AnswerQuestionCardDialog.ISwitchQuestionListener {
                    override fun onSwitchQuestion(idx: Int) {
                        binding.viewPagerAnswerQuestion.setCurrentItem(idx)
                        dialog.dismiss()
                        binding.tvAnswerTime.start()
                    }
                })
                .setListener(object : ACommonConfirmCancel_Abstract() {
                    override fun onConfirm() {
                        super.onConfirm()
                        skipToExamResultPage()
                    }

                    // Same cancel handling as the practice flow, with the same clearing of stored
                    // data for code.
                    override fun onCancel() {
                        super.onCancel()
                        //移除记录
                        removeRecord()
                        val intent: Intent
                        intent = Intent()
                        intent.putExtra(
                            KEY_PRACTISE_ALREADY_COUNT,
                            0
                        )
                        intent.putExtra("topicCode", code)
                        setResult(RESULT_OK, intent)
                        finish()
                    }
                })
                .setAnswerResolveFlag(answerResolveFlag)
                .setQuestionId(getIntent().getLongExtra(KEY_QUESTION_ID, 0))
                .setData(null)
                .show()

            //停止计时
            binding.tvAnswerTime.stop()
        }
    }

    //移除记录
    private fun removeRecord() {
        // The DAO calls run one after another on a new thread instead of through Rx schedulers.
        // The activity does not wait for them before finishing.
        Thread(object : Runnable {
            override fun run() {
                BusinessDatabase_Data.getInstance(this@AnswerQuestionActivity).recordsDao.removeRecordByCode(
                    PreferenceUtils_Utils.getInstance().getUserId(),
                    code
                )
                BusinessDatabase_Data.getInstance(this@AnswerQuestionActivity).pbRecordsDao.removePbRecordByCode(
                    code,
                    PreferenceUtils_Utils.getInstance().getUserId()
                )
                BusinessDatabase_Data.getInstance(this@AnswerQuestionActivity).mkQuestionDao.removeMkQuestionByCode(
                    PreferenceUtils_Utils.getInstance().getUserId(),
                    code
                )
                // The update returns a stream, which is subscribed on this same thread, so it runs
                // after the three removals.
                BusinessDatabase_Data.getInstance(this@AnswerQuestionActivity).listNumDao.updateListNumByCode(
                    PreferenceUtils_Utils.getInstance()
                        .getUserId(),
                    1,
                    code
                ).subscribe()
            }
        }).start()
    }

    /**
     * 设置碎片展示数据
     */
    private fun setFragments(data: List<ListQuestionRelation_Entity>?) {
        // Rebuilds pages and the answer map from data, in list order. Example: ids [5, 9] give
        // pages 0 and 1, the map {0: bean(5), 1: bean(9)} and allQuestionIds "5,9". With null data
        // the pages are cleared, the map is empty and no record lookup runs.
        fragments.clear()
        if (data != null) questionCount = data
            .size
        // A new map instance is created, so saved answers must be merged only after this call,
        // which is why callers merge afterwards.
        answerQuestionRecordMap = LinkedHashMap<Int, AnswerQuestionRecordBean>()
        val sb = StringBuilder()
        if (data != null) {
            for (i in data.indices) {
                val bean = data[i]
                val fragment: Fragment
                // Every page gets the full list size as its total, along with the session's
                // resolve flag, chapter code and sourceType.
                fragment = AnswerQuestion_Detail_Fragment.newInstance(
                    bean.questionId,
                    if (data.isEmpty()) count else data.size,
                    answerResolveFlag,
                    bean.typeCode,
                    code,
                    sourceType,
                    ""
                )
                fragments.add(fragment)
                // Fresh beans carry only the question id, so they count as unanswered until an
                // answer is stored or merged.
                val newBean = AnswerQuestionRecordBean(questionId = bean.questionId)
                answerQuestionRecordMap[i] = newBean
                sb.append(bean.questionId)
                if (i != data.size - 1) sb.append(",")
            }
            allQuestionIds = sb.toString()
            // The fragments are not handed to the adapter here. initPractiseRecordReport or
            // generatePractiseRecord does that once the record is known.
            initPractiseRecordReport()
        }
    }

    /**
     * Lets pages check whether they belong to the single flow.
     */
    fun getQuestionSingle(): String {
        return single
    }

    /**
     * The pager's live position, used as both the fragments index and the answerQuestionRecordMap
     * key.
     */
    fun p_getCurrentIndex(): Int {
        return binding.viewPagerAnswerQuestion.getCurrentItem()
    }

    /**
     * ViewPager clamps the target to the page range, so calling this on the last page leaves the
     * pager where it is.
     */
    fun skipNextQuestionPage() {
        binding.viewPagerAnswerQuestion.setCurrentItem(currentItemIndex + 1)
    }

    /**
     * The first back-key press returns before super.onKeyDown; repeated back events and other keys
     * go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            return false
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * 跳转到结果页面
     */
    fun skipToExamResultPage() {
        // Guests get a login prompt and nothing is submitted. Choosing to log in opens
        // LoginActivity and leaves this screen open.
        if (!PreferenceUtils_Utils.getInstance().isLogin()) {
            AlertDialog.Builder(this)
                .setTitle("您当前为游客登录")
                .setMessage("为保证您的权益，方便您购买课程进行同步，建议您进行登录/注册")
                .setPositiveButton(
                    "登录/注册",
                    object : DialogInterface.OnClickListener {
                        override fun onClick(dialogInterface: DialogInterface, i: Int) {
                            LoginActivity.Companion.skipToLoginActivityPage(this@AnswerQuestionActivity)
                            dialogInterface.dismiss()
                        }
                    })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .create()
                .show()
            return
        }
        // Counts beans with a non-empty answer. In the single flow the map is empty, so the count
        // is 0.
        var alreadyAnswerCount = 0
        for ((_, bean) in answerQuestionRecordMap) {
            if (!TextUtils.isEmpty(bean.userAnswer)) {
                alreadyAnswerCount++
            }
        }
        // Example: 10 pages with 8 answers opens the confirm dialog, while 10 of 10 submits at
        // once.
        if (alreadyAnswerCount < fragments.size) {
            AlertDialog.Builder(this)
                .setMessage("您还有题目未做完，确定交卷吗")
                .setPositiveButton("确定", object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        submitReport()
                    }
                })
                .setNegativeButton("取消", DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                })
                .create()
                .show()
        } else {
            submitReport()
        }
    }

    /**
     * List counts are saved first. In the practice flow the record is then marked submitted and
     * written, which also sets a result and finishes. The result page is opened in both flows with
     * the chapter, mode, title, record id and parent code.
     */
    fun submitReport() {
        doUpdateListNum()
        if (single != "single") {
            refreshPractiseRecord(true)
            doUpdatePractiseHistory()
        }
        val intent = Intent(this, ExamResultActivity::class.java)
        intent.putExtra(
            "chapterCode",
            code
        )
        intent.putExtra(
            "studyMode",
            currentQuestionMode
        )
        // getTitle() returns the activity title, not chapterTitle.
        intent.putExtra("topicTitle", getTitle())
        // The id is the one stored after insert or load. For the placeholder or an unsaved record
        // it is whatever MKQuestion_Entity holds by default.
        intent.putExtra(
            "mkQuestionId",
            practiseRecord.id
        )
        intent.putExtra(KEY_PARENT_CHAPTER_CODE, parentChapterCode)
        startActivity(intent)
        finish()
    }

    fun getChapterCode(): String {
        return code
    }

    fun getQuestionMode(): Int {
        return currentQuestionMode
    }

    /**
     * Null when the current page has no bean, as in the single flow or before pages load.
     */
    fun getCurrentAnswerQuestionRecord(): AnswerQuestionRecordBean? {
        return answerQuestionRecordMap.get(p_getCurrentIndex())
    }

    /**
     * Parses allJson on every call and returns the first answer whose id matches. It returns ""
     * when there is no match, and the placeholder "[]" always gives "".
     */
    fun getUserAnswerByHistoryRecord(questionId: Int): String {
        // practiseRecord is assigned in initData, so after initData this check always passes.
        if (::practiseRecord.isInitialized) {
            val allAnswerRecord: List<AnswerQuestionRecordBean> =
                Gson().fromJson(
                    practiseRecord.allJson,
                    object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type
                )
            for (answerRecord in allAnswerRecord) {
                if (answerRecord.questionId == questionId) return answerRecord.userAnswer
            }
        }
        return ""
    }

    /**
     * May be null until the counter lookup or insert has assigned the row.
     */
    fun getListNum(): ListNum_Entity? {
        return chapterListNum
    }

    fun getParentChapterListNum(): ListNum_Entity? {
        return parentListNum
    }

    /**
     * List counts are saved on every back. In the practice flow, a changed answer count prompts
     * before leaving only for sourceType -1 or 3; otherwise an unanswered record is deleted and
     * the screen closes.
     */
    override fun onBack() {
        super.onBack()
        doUpdateListNum()
        if (single != "single") {
            //统计已做题数
            var alreadyAnswerCount = 0
            for ((_, bean) in answerQuestionRecordMap) {
                if (!TextUtils.isEmpty(bean.userAnswer)) {
                    alreadyAnswerCount++
                }
            }
            // alreadyNum only changes in refreshPractiseRecord. Example: a record saved with 3
            // answers and 5 answered now, with sourceType -1, shows the prompt. With sourceType 1
            // the screen simply closes.
            if (alreadyAnswerCount != practiseRecord.alreadyNum && (sourceType == -1 || sourceType == 3)) {
                showExitDialog()
            } else {
                //没有做题直接移除
                if (practiseRecord.alreadyNum == 0) {
                    // A record with no answered questions is deleted. The delete runs
                    // asynchronously, and its outcome is only logged.
                    BusinessDatabase_Data.getInstance(this).mkQuestionDao.removeMKQuestion(
                        practiseRecord
                    ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(PractiseRecordRemoveObserver())
                }
                // Reached without refreshing or updating the record, so answers given in this
                // visit are not saved on this path.
                finish()
            }
        } else {
            // The single flow only walks the parent chapters before closing. The walk lowers
            // their collection counts, so it runs only when the question is left uncollected.
            val detailFragment = fragments.get(p_getCurrentIndex()) as AnswerQuestion_Detail_Fragment
            // The walk passes opt "", which lowers counts only if optType was set to "collect" by
            // an earlier tap.
            if (detailFragment.getCollectionBean() == null) getChapterList(parentChapterCode, "")
            finish()
        }
    }

    /**
     * Declining only closes the dialog and stays on the page. Accepting saves the record and
     * leaves the screen.
     */
    private fun showExitDialog() {
        AlertDialog.Builder(this)
            .setMessage("是否需要退出本次练习")
            .setNegativeButton("否", DialogInterface.OnClickListener { dialogInterface, _ ->
                dialogInterface.dismiss()
            })
            .setPositiveButton(
                "是",
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialogInterface: DialogInterface, i: Int) {
                        doExit()
                        dialogInterface.dismiss()
                    }
                })
            .create()
            .show()
    }

    /**
     * Saves the record and returns the answered count to the caller; doUpdatePractiseHistory also
     * finishes the screen.
     */
    private fun doExit() {
        if (single != "single") {
            // Saves the record as not submitted. doUpdatePractiseHistory then returns the result
            // and finishes.
            refreshPractiseRecord(false)
        }
        doUpdatePractiseHistory()
    }

    /**
     * 刷新记录
     *
     * @param isSubmit 是否是提交状态
     */
    private fun refreshPractiseRecord(isSubmit: Boolean) {
        // Three stages: rebuild the wrong-answer list, merge and reserialize all answers, then
        // recompute counts, resume index and time. The wrong list must be complete before errorIds
        // is built from it.
        val wrongList: MutableList<AnswerQuestionRecordBean> = ArrayList()
        // First save: every answered bean that is not right becomes an error entry.
        if (TextUtils.isEmpty(practiseRecord.errorJson)) {
            for ((_, bean) in answerQuestionRecordMap) {
                if (!bean.isRight) {
                    if (bean.userAnswer != "") {
                        wrongList.add(bean)
                    }
                }
            }
            val errorJson: String = Gson().toJson(wrongList)
            practiseRecord.errorJson = errorJson
        } else {
            // Later saves keep the stored entries that are still marked wrong and answered, then
            // add current wrong pages by question id. Example: stored [4] with current wrong pages
            // 4 and 6 gives [4, 6].
            val errorList: List<AnswerQuestionRecordBean> = Gson().fromJson(
                practiseRecord.errorJson,
                object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type
            )
            for (wrongBean in errorList) {
                //排除之前答错题目列表中已答对的题目
                if (!wrongBean.isRight) {
                    if (wrongBean.userAnswer != "") {
                        wrongList.add(wrongBean)
                    }
                }
            }
            // Current pages that are not right and have a non-empty answer are then added unless
            // a kept entry has the same questionId.
            for ((_, bean) in answerQuestionRecordMap) {
                if (!bean.isRight && bean.userAnswer != "") {
                    var hasContainsStatus = false
                    for (bean1 in wrongList) {
                        if (bean1.questionId == bean.questionId) {
                            hasContainsStatus = true
                            break
                        }
                    }
                    if (!hasContainsStatus) {
                        wrongList.add(bean)
                    }
                }
            }
            val newWrongJson: String = Gson().toJson(wrongList)
            practiseRecord.errorJson = newWrongJson
        }
        // For a question id stored with a non-empty answer, the stored bean replaces the page's
        // bean before the map is reserialized into allJson.
        if (TextUtils.isEmpty(practiseRecord.allJson)) {
            val allJson: String = Gson().toJson(answerQuestionRecordMap.values)
            practiseRecord.allJson = allJson
        } else {
            val allAnswerRecord: List<AnswerQuestionRecordBean> =
                Gson().fromJson(
                    practiseRecord.allJson,
                    object : TypeToken<List<AnswerQuestionRecordBean>>() {}.type
                )
            for (answerRecord in allAnswerRecord) {
                for ((idx, bean) in answerQuestionRecordMap) {
                    if (bean.questionId == answerRecord.questionId && !TextUtils.isEmpty(
                            answerRecord.userAnswer
                        )
                    ) {
                        answerQuestionRecordMap[idx] = answerRecord
                    }
                }
            }
            val allJson: String = Gson().toJson(answerQuestionRecordMap.values)
            practiseRecord.allJson = allJson
        }
        var rightCount = 0
        var alreadyCount = 0
        var idx = 0
        // Keys run 0..n-1 in insertion order. Example: pages 0 to 4 with 0, 1 and 3 answered give
        // alreadyCount 3 and idx 2. If only page 0 is unanswered, idx stays 0.
        for ((i, bean) in answerQuestionRecordMap) {
            // wrongList is complete above; adding to it here would repeat ids.
            if (bean.isRight) rightCount++
            if (!TextUtils.isEmpty(bean.userAnswer)) {
                alreadyCount++
            } else {
                //记录第一道未做题目的位置
                if (i != 0) {
                    // Because keys ascend, the first hit is already the smallest, and min leaves
                    // it unchanged.
                    if (idx == 0) idx = i
                    idx = min(idx, i)
                }
            }
        }
        // Example: wrong ids 4 and 6 give "4,6", and an empty list gives "".
        val errorIds = StringBuilder()
        for (i in wrongList.indices) {
            errorIds.append(wrongList[i].questionId)
            if (i != wrongList.size - 1) errorIds.append(",")
        }
        practiseRecord.idx = idx
        practiseRecord.errorQuestionIds = errorIds.toString()
        practiseRecord.rightNum = rightCount
        practiseRecord.alreadyNum = alreadyCount
        // submit is 1 only when called from submitReport. doExit passes false.
        practiseRecord.isSubmit = if (isSubmit) 1 else 0
        // Seconds read from the timer text, as parsed by getTotalTime.
        practiseRecord.yTime = getTotalTime()
    }

    private fun doUpdateListNum() {
        // With two subscribeOn calls, the one nearest the source applies, so both updates run on
        // the io scheduler. Results and errors are only logged.
        val listNum = chapterListNum
        // The fields are copied into locals so the null checks hold for the calls that follow.
        if (listNum != null) {
            //更新做题记录
            BusinessDatabase_Data.getInstance(this).listNumDao.updateListNum(
                listNum
            ).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ChapterListNumUpdateObserver())
        }
        val parentChapterListNum = parentListNum
        if (parentChapterListNum != null) {
            //更新做题记录
            BusinessDatabase_Data.getInstance(this).listNumDao.updateListNum(
                parentChapterListNum
            ).subscribeOn(Schedulers.io()).subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(ParentChapterListNumUpdateObserver())
        }
    }

    /**
     * 更新练题记录
     */
    private fun doUpdatePractiseHistory() {
        // The update runs asynchronously, and the result is set and the screen finished without
        // waiting for it. The caller receives alreadyNum, which only a refreshPractiseRecord call
        // keeps current.
        BusinessDatabase_Data.getInstance(this).mkQuestionDao.updatePractiseHistory(
            practiseRecord
        ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(PractiseHistoryUpdateObserver())
        val intent = Intent()
        intent.putExtra(
            KEY_PRACTISE_ALREADY_COUNT,
            practiseRecord.alreadyNum
        )
        intent.putExtra("topicCode", code)
        setResult(RESULT_OK, intent)
        finish()
    }

    /**
     * Parses the timer text into seconds. Example: "07:12" gives 432 and "1:02:05" gives 3725.
     * Text of any other length, such as eight characters, gives 0.
     */
    private fun getTotalTime(): Int {
        val time = binding.tvAnswerTime.getText().toString()
        //07:12
        //00:07
        var minutes = 0
        var seconds = 0
        // Seven characters means H:MM:SS, so the first field is hours and the second minutes,
        // despite the variable name.
        if (time.length == 7) {
            val totalTime = time.split(":")
            minutes = totalTime[0].toInt() * 3600 + totalTime[1].toInt() * 60
            seconds = totalTime[2].toInt()
        } else if (time.length == 5) {
            val totalTime = time.split(":")
            minutes = totalTime[0].toInt() * 60
            seconds = totalTime[1].toInt()
        }
        return minutes + seconds
    }

    /**
     * Lowers the stored collection count of parentCode by 1 for this user. The result is handled
     * only by the observer.
     */
    private fun updateParentCodeCollectNumByItemCode(parentCode: String?) {
        BusinessDatabase_Data.getInstance(this).listNumDao.updateCollectionCountByDeleteQuestionParent(
            parentCode, 1, PreferenceUtils_Utils.getInstance().getUserId()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParentCollectNumDecreaseObserver())
    }

    /**
     * The counterpart that raises the stored count by 1.
     */
    private fun updateParentCodeCollectNumByItemCodeAdd(parentCode: String?) {
        BusinessDatabase_Data.getInstance(this).listNumDao.updateCollectionCountByAddQuestionParent(
            parentCode, 1, PreferenceUtils_Utils.getInstance().getUserId()
        ).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(ParentCollectNumIncreaseObserver())
    }

    /**
     * Walks up the chapter tree. Each level is a separate asynchronous query; the first row's
     * parentId becomes the next code, and the walk stops when a query returns no rows. Example: C3
     * with parent C2 updates C2, then queries C2, then C1, and so on.
     */
    private fun getChapterList(itemCode: String?, opt: String?) {
        ListBeanDatabase_Sql_Dao.getInstance().getChapterListByCode(
            database,
            itemCode
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<List<ListBean_Entity>> { data ->
                if (data.size > 0) {
                    // Only the first row is used, even if the query returns several.
                    var parentCodeTemp = ""
                    parentCodeTemp = data[0].parentId
                    // Counts change only while optType is "collect". opt "add" raises
                    // them by 1, and any other value lowers them by 1.
                    if (optType == "collect") {
                        if (opt == "add") {
                            updateParentCodeCollectNumByItemCodeAdd(parentCodeTemp)
                        } else {
                            updateParentCodeCollectNumByItemCode(parentCodeTemp)
                        }
                    }
                    // Recurses with the same opt. Each level's count change is issued before its
                    // child query, so the updates run in order from the nearest ancestor upward.
                    getChapterList(parentCodeTemp, opt)
                }
            })
    }

    companion object {
        /**
         * Extra keys shared by initData, the answer card and callers that read this screen's
         * result.
         */
        const val KEY_QUESTION_ID = "questionId"
        const val KEY_QUESTION_SINGLE = "questionSingle"
        const val KEY_PRACTISE_ALREADY_COUNT = "alreadyCount"
        const val KEY_TYPE_QUESTION_RECORD_MODE = "questionRecordMode"
        const val KEY_MK_QUESTION_ID = "mkQuestionId"
        /**
         * Values of currentQuestionMode. The intent default is MODE_PRACTISE_STUDY.
         */
        const val MODE_PRACTISE_STUDY = 1
        const val MODE_PRACTISE_PRACTICE = 2
        const val MODE_PRACTISE_MISTAKE = 5
        /**
         * The only mode checked directly here. It builds pages from the everyday list instead of
         * from a saved record.
         */
        const val MODE_PRACTISE_EVERYDAY = 6
        /**
         * Read by initData for answerResolveFlag and sourceType.
         */
        const val KEY_SOURCE_TYPE = "sourceType"

        /**
         * 参数传递
         */
        fun skipToAnswerQuestionPage(
            c: Context,
            chapterCode: String,
            questionTotalCount: Int,
            questionRecordMode: Int,
            title: String,
            sourceType: Int,
            parentChapterCode: String,
            mkquestionId: Long,
            single: String,
            userAnswer: String
        ) {
            // Every extra that initData reads in the practice flow is set here, and
            // questionTotalCount becomes count. KEY_QUESTION_ID is not among them.
            val intent = Intent(c, AnswerQuestionActivity::class.java)
            // The keys must match the literal strings that initData reads. For example,
            // "topicCode" becomes code and "topicTitle" becomes chapterTitle.
            intent.putExtra(
                "topicCode",
                chapterCode
            )
            intent.putExtra(
                "questionTotalCount",
                questionTotalCount
            )
            intent.putExtra(KEY_TYPE_QUESTION_RECORD_MODE, questionRecordMode)
            intent.putExtra(
                "topicTitle",
                title
            )
            intent.putExtra(KEY_PARENT_CHAPTER_CODE, parentChapterCode)
            intent.putExtra(KEY_SOURCE_TYPE, sourceType)
            // Zero makes initRelationData look up the uncompleted record for the chapter rather
            // than a specific one.
            intent.putExtra(KEY_MK_QUESTION_ID, mkquestionId)
            intent.putExtra(KEY_QUESTION_SINGLE, single)
            intent.putExtra("userAnswer", userAnswer)
            // Starting from a context that is not an Activity requires the new-task flag, which is
            // not set here, so c is expected to be an Activity.
            c.startActivity(intent)
        }

        /**
         * Read by both flows of initData and forwarded to the result page by submitReport.
         */
        const val KEY_PARENT_CHAPTER_CODE = "parentChapterCode"
    }
}
