/*
 * Builds the home tab for the currently chosen second-level subject (KeMu): one RecyclerView shows
 * shortcut entries, a single answer-mode title row and the chapter list through a ConcatAdapter,
 * and header text views show total, answered and correct counts with an accuracy percentage. Every
 * database read is an Rx stream run on the io scheduler and delivered on the main thread. Subject
 * data loads on the first resume or when MainActivity reports a subject change, and that change
 * first caches the subject code in preferences. The statistics run through a fixed chain:
 * getChapterList, then getListNum, then generateListData, then setQuestionCount.
 */
package com.syrovik.question.zhongyaoshichuji.view.fragment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ConcatAdapter

import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.FragmentTabQuestionBankBinding
import com.syrovik.question.zhongyaoshichuji.entity.HomePageMultiItem
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.SpecialDataBase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Special_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.generateStudyMode
import com.syrovik.question.zhongyaoshichuji.view.activity.AnswerQuestionActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ChapterListActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.ListNumActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MainActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.MemberCenterActivity
import com.syrovik.question.zhongyaoshichuji.view.activity.PractiseHistoryActivity
import com.syrovik.question.zhongyaoshichuji.view.adapter.ChapterList_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.adapter.HomePageSpecial_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.adapter.ListNum_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.adapter.VipChapterTitleLayout_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Fragment
import com.syrovik.question.zhongyaoshichuji.widget.dhkwin.QuestionModeDialog

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import java.math.RoundingMode

/**
 * MainActivity calls onSecondKeMuChanged on this fragment, and the title bar click hands control
 * back to MainActivity's subject popup.
 */
@SuppressLint("SetTextI18n", "CheckResult")
class TabHomePage_Detail_Fragment : Base_Super_Fragment<FragmentTabQuestionBankBinding>(),
    MainActivity.IKeMuChangedListener {
    companion object {
        const val KEY_CODE_SECOND_KE_MU = "codeSecondKeMu" //科目id的 key
    }

    private lateinit var adapter: ConcatAdapter
    private lateinit var specialAdapter: HomePageSpecial_Data_Adapter
    private lateinit var chapterListAdapter: ChapterList_Data_Adapter
    lateinit var vipChapterTitleAdapter: VipChapterTitleLayout_Data_Adapter
    /**
     * Stays empty until getHomePageListData first runs, and onResume uses that emptiness to decide
     * whether to load the home lists.
     */
    private var defaultSecondKeMuCode = "" //默认的二级科目code
    /**
     * Is null until initData runs, and every DAO call below receives it exactly as it is stored
     * here.
     */
    private var database: SQLiteDatabase? = null
    /**
     * Holds the last chapter list for the subject cached in preferences, which generateListData
     * joins against the per-user records.
     */
    private var listChapterData: List<ListBean_Entity>? = null
    private var listNumData: List<ListNum_Entity>? = null

    override fun setLayoutViewBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentTabQuestionBankBinding {
        return FragmentTabQuestionBankBinding.inflate(inflater, container, false)
    }

    /**
     * The adapters and the database must both exist before the two loads start, because their
     * callbacks write into adapters and bindings and their queries take the database.
     */
    override fun initData() {
        binding.rlTabHomeTitleBar.setOnClickListener(this)
        initRecyclerView() //初始化列表
        //是获取数据库对象
        database = Database_Entity_Utils.getInstance().getDatabase(requireContext())

        getAllQuestionCount()
        getChapterList()
    }

    private fun initRecyclerView() {
        binding.rvHomePage.layoutManager = LinearLayoutManager(requireContext())
        specialAdapter = HomePageSpecial_Data_Adapter(R.layout.item_home_page_type_special_layout)
        // The fixed labels matched here are the same six entries that buildSpecialData appends, so
        // every row that came from the database falls through to the chapter page.
        specialAdapter.setSpecialClickerListener(object :
            HomePageSpecial_Data_Adapter.ISpecialItemClickListener {
            override fun onClickSpecial(specialName: String?, specialData: Special_Entity) {
                when (specialName) {
                    "会员中心" -> skipToVipCenterPage()
                    "我的收藏" -> skipToMyCollectionPage()
                    "我的错题" -> skipToMyMistakesPage()
                    "我的笔记" -> skipToMyNotesPage()
                    "每日一练" -> skipToEverydayPractisePage()
                    "练题历史" -> skipToPractiseHistoryPage()
                    else -> skipToChapterPage(specialData) //默认跳转到章节练习
                }
            }
        })

        chapterListAdapter = ChapterList_Data_Adapter(R.layout.item_chapter_list)
        // Study mode is kept, and every other mode maps to practice.
        val answerQuestionMode = if (ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE == ConstantUtils_Utils.MODE_TYPE_STUDY) AnswerQuestionActivity.MODE_PRACTISE_STUDY else AnswerQuestionActivity.MODE_PRACTISE_PRACTICE //答题模式
        chapterListAdapter.setAnswerQuestionMode(answerQuestionMode)
        // A chapter with flag 1 opens the answer screen directly, and any other chapter opens the
        // chapter list first. Before launching, the preference type id is reset to the default one
        // that buildSpecialData stored.
        chapterListAdapter.setOnItemClickListener { baseQuickAdapter, _, index ->
            val chapterData = baseQuickAdapter.data[index] as ListBean_Entity
            // This destructuring is positional, so it depends on the component order of
            // ListBean_Entity: code is the 2nd component, chapterName the 4th, flag the 7th and
            // total the 8th.
            val (_,code,_,chapterName,_,_,flag,total) = chapterData
            val finallyFlag = if (flag == 1) 1 else 0
            //设置typeId
            PreferenceUtils_Utils.getInstance().setTypeId(PreferenceUtils_Utils.getInstance().getDefaultTypeId())

            val intent = Intent(requireContext(),if (finallyFlag == 1)AnswerQuestionActivity::class.java else ChapterListActivity::class.java)
            intent.putExtra("topicCode",code)
            intent.putExtra("topicTitle",chapterName)
            intent.putExtra("questionTotalCount",total)
            intent.putExtra("questionSingle","all")
            intent.putExtra("questionRecordMode",chapterListAdapter.answerQuestionMode)

            // The result launcher is used instead of startActivity so that a RESULT_OK return
            // redraws the chapter rows.
            startToAnswerQuestion.launch(intent)
        }
        // A one-element list makes the title adapter render exactly one row between the shortcuts
        // and the chapters.
        val vipChapterTitleLayoutData = listOf(
            HomePageMultiItem("",2)
        )
        vipChapterTitleAdapter = VipChapterTitleLayout_Data_Adapter(vipChapterTitleLayoutData)
        vipChapterTitleAdapter.setOnItemChildClickListener { _, view, _ ->
            if (view.id == R.id.tvItemCategoryTitleQuestionMode){ //答题模式变更
                // The dialog opens preset to the current count type and mode. On selection it only
                // redraws the title row, and the mode already given to chapterListAdapter is left
                // unchanged.
                QuestionModeDialog.create(requireContext())
                    .setDefaultCountType(ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
                    .setDefaultModeType(ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
                    .setSelectedListener {
                        vipChapterTitleAdapter.notifyDataSetChanged()
                    }.show()
            }
        }
        // The argument order sets the on-screen order: shortcuts first, then the mode title row,
        // then the chapters.
        adapter = ConcatAdapter(specialAdapter,vipChapterTitleAdapter, chapterListAdapter)
        binding.rvHomePage.adapter = adapter
    }

    /**
     * Stores the entry's typeId before opening the chapter list, and does nothing when the
     * fragment is detached and context is null.
     */
    private fun skipToChapterPage(data: Special_Entity){
        context?.let {ctx ->
            val intent = Intent(ctx, ChapterListActivity::class.java)
            intent.putExtra("topicCode", data.typeCode)
            intent.putExtra("topicTitle", data.typeName)
            PreferenceUtils_Utils.getInstance().setTypeId(data.typeId)
            startActivity(intent)
        }
    }

    @SuppressLint("CheckResult")
    @Synchronized
    private fun getHomePageListData(secondKeMu: KeMuBean?) {
        if (secondKeMu == null)return
        defaultSecondKeMuCode = secondKeMu.typeCode

        binding.tvTabStudyTitle.text = secondKeMu.typeDesc //设置二级标题名称

        SpecialDataBase_Sql_Dao.getInstance()
            .getHomePageSpecialList(database,secondKeMu.typeCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                buildSpecialData(it)
                getHomePageChapterList(secondKeMu)
            }
    }

    /**
     * The list must hold at least one database row, because special[0] throws on an empty list.
     * Its first row becomes both the current type id and the default type id. The whole list, with
     * six fixed entries appended, is wrapped in an outer list so the adapter receives a single
     * item holding every entry.
     */
    private fun buildSpecialData(special: ArrayList<Special_Entity>){
        //把默认的栏目做出缓存
        PreferenceUtils_Utils.getInstance().setTypeId(special[0].typeId)
        PreferenceUtils_Utils.getInstance().setDefaultTypeId(special[0].typeId)
        special.add(Special_Entity(typeName = "练题历史"))
        special.add(Special_Entity(typeName = "每日一练"))
        special.add(Special_Entity(typeName = "我的错题"))
        special.add(Special_Entity(typeName = "我的收藏"))
        special.add(Special_Entity(typeName = "我的笔记"))
        special.add(Special_Entity(typeName = "会员中心"))
        //设置数据
        val entityData = ArrayList<ArrayList<Special_Entity>>()
        entityData.add(special)
        specialAdapter.setList(entityData)
    }

    /**
     * Chapters are filtered by both the subject code and the default type id that the preceding
     * special query stored.
     */
    private fun getHomePageChapterList(secondKeMu: KeMuBean) {
        ListBeanDatabase_Sql_Dao.getInstance()
            .getHomePageChapterList(database, secondKeMu.typeCode,PreferenceUtils_Utils.getInstance().getDefaultTypeId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { chapterList ->
                chapterListAdapter.setList(chapterList)
            }
    }

    override fun onClick(v: View) {
        super.onClick(v)

        when (v.id) {
            // The cast assumes this fragment is always hosted by MainActivity.
            R.id.rlTabHomeTitleBar -> (requireActivity() as MainActivity).showKeMuPopup(v)
        }
    }

    /**
     * This is registered in a property initializer, so registration happens during construction,
     * before the fragment starts, which the Activity Result API requires.
     */
    private val startToAnswerQuestion = registerForActivityResult(ActivityResultContracts.StartActivityForResult()){
        if (it.resultCode == Activity.RESULT_OK){
            chapterListAdapter.notifyDataSetChanged()
        }
    }

    /**
     * The subject code is cached first because getAllQuestionCount and getChapterList read it from
     * preferences, not from keMuBean.
     */
    override fun onSecondKeMuChanged(keMuBean: KeMuBean) {
        //此处需要缓存下科目的code
        PreferenceUtils_Utils.getInstance().setCacheKeMuCode(keMuBean.typeCode)
        getHomePageListData(keMuBean) //获取数据
        getAllQuestionCount()
        getChapterList()
    }

    /**
     * The chapter and statistics chain reruns on every resume, so counts reflect answers made in
     * screens opened from here.
     */
    override fun onResume() {
        super.onResume()
        if (TextUtils.isEmpty(defaultSecondKeMuCode)){
            getHomePageListData((requireActivity() as MainActivity).getCurrentSecondKeMu())
        }
        updateCurrentQuestionMode() //更新当前答题模式
        getChapterList()
    }
    private fun updateCurrentQuestionMode(){
        vipChapterTitleAdapter.updateCurrentModeText()
    }

    /**
     * Counts every question under the subject code cached in preferences and shows that total in
     * the header.
     */
    private fun getAllQuestionCount(){
        ListBeanDatabase_Sql_Dao.getInstance()
            .getQuestionCount(database,PreferenceUtils_Utils.getInstance().getCacheKeMuCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                LogUtils_Utils.logInfo("总题数： $it")
                binding.tvMyTotalQuestionCount.text = it.toString()
            }
    }

    /**
     * Loads the per-user answer records for the current study mode. The error handler is empty, so
     * a failed query leaves the previous statistics on screen. It must run after listChapterData
     * is set, because the join in generateListData reads that field.
     */
    private fun getListNum(){
        context?.let {
            BusinessDatabase_Data.getInstance(it)
                .getListNumDao()
                .getListNum(generateStudyMode(),PreferenceUtils_Utils.getInstance().getUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        listNumData = it
                        generateListData(it,listChapterData)
                    },{}
                )
        }

    }
    /**
     * The field is cleared first, so a join that runs before the new list arrives sees null and
     * shows zeros instead of joining stale chapters.
     */
    private fun getChapterList(){
        listChapterData = null
        ListBeanDatabase_Sql_Dao.getInstance()
            .getChapterListByTypeCode(database, PreferenceUtils_Utils.getInstance().getCacheKeMuCode())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                listChapterData = it
                getListNum()
            }
    }

    /**
     * This list is reused across calls, so it is cleared at the start of every join.
     */
    private val listFinallyData = ArrayList<ListNum_Entity>()
    /**
     * Keeps each record whose typeCode matches a chapter code where that chapter has flag 1. For
     * example, records for codes c1 and c2 against chapters c1 (flag 1) and c2 (flag 0) keep only
     * the c1 record. A record is added once per matching chapter, so duplicate chapter codes count
     * it more than once. A null or empty input leaves the list empty.
     */
    private fun generateListData(
        listData: List<ListNum_Entity>?, chapterData: List<ListBean_Entity>?
    ) {
        listFinallyData.clear()
        if (!listData.isNullOrEmpty() && !chapterData.isNullOrEmpty()) {
            listData.forEach { num ->
                chapterData.forEach { chapter ->
                    if (TextUtils.equals(num.typeCode, chapter.code)) {
                        if (chapter.flag == 1) {//判断为最小章节
                            listFinallyData.add(num)
                        }
                    }
                }
            }
        }
        setQuestionCount()
    }

    /**
     * Answered questions are the sum of readyNum, and correct ones are that sum minus the errorNum
     * sum. For example, 20 answered with 3 errors gives 17 correct, and 17/20 rounds to 0.85 at
     * scale 2, then times 100 gives "85.00 %". Rounding happens before multiplying, so the result
     * has whole-percent resolution: 2 of 3 gives 0.67, shown as "67.00 %".
     */
    private fun setQuestionCount(){
        if (listFinallyData.isNotEmpty()){
            var alreadyAnswerCount = 0 //已经做过的题数
            var errorCount = 0 //总的错题数
            listFinallyData.forEach {
                errorCount += it.errorNum
                alreadyAnswerCount += it.readyNum
            }
            val rightNum = alreadyAnswerCount - errorCount //获取正确数
            binding.tvMyAlreadyQuestionCount.text = alreadyAnswerCount.toString() //已答题目
            binding.tvMyRightQuestionCount.text = rightNum.toString()

            // This return guards the division below against a zero denominator, for records that
            // exist but report no answered questions.
            if (alreadyAnswerCount == 0) {
                binding.tvMyRightPercent.text = "0 %"
                return
            }
            val right = rightNum.toBigDecimal()
            val total = alreadyAnswerCount.toBigDecimal()
            //计算正确率
            val rate = right.divide(total,2,RoundingMode.HALF_UP)
                .multiply(100.toBigDecimal())
            LogUtils_Utils.logInfo("正确率： $rate")
            binding.tvMyRightPercent.text = "$rate %"
        }else{
            binding.tvMyAlreadyQuestionCount.text = "0"
            binding.tvMyRightQuestionCount.text = "0"
            binding.tvMyRightPercent.text = "0 %"
        }
    }

    /**
     * Uses defaultSecondKeMuCode, which is still empty if no subject has been loaded yet. It does
     * nothing while the fragment is detached.
     */
    private fun skipToEverydayPractisePage(){
        context?.let {
            AnswerQuestionActivity.skipToAnswerQuestionPage(
                it,
                defaultSecondKeMuCode,
                10,
                AnswerQuestionActivity.MODE_PRACTISE_EVERYDAY,
                "每日一练",
                -1,
                "a",
                0,
                "all",
                ""
            )
        }
    }

    private fun skipToVipCenterPage(){
        context?.let {
            startActivity(Intent(it,MemberCenterActivity::class.java))
        }
    }

    /**
     * The collection, notes and mistakes pages share ListNumActivity and differ only in title and
     * list type constant, and each passes the cached subject code as chapterCode.
     */
    private fun skipToMyCollectionPage(){
        context?.let {
            val intent = Intent(it,ListNumActivity::class.java)
            intent.putExtra("pageTitle","我的收藏")
            intent.putExtra("chapterCode",PreferenceUtils_Utils.getInstance().getCacheKeMuCode())
            intent.putExtra("typeListNum",ListNum_Data_Adapter.TYPE_SHOW_MY_COLLECTION)
            startActivity(intent)
        }
    }

    private fun skipToMyNotesPage(){
        context?.let {
            val intent = Intent(it,ListNumActivity::class.java)
            intent.putExtra("pageTitle","我的笔记")
            intent.putExtra("chapterCode",PreferenceUtils_Utils.getInstance().getCacheKeMuCode())
            intent.putExtra("typeListNum",ListNum_Data_Adapter.TYPE_SHOW_MY_NOTE)
            startActivity(intent)
        }
    }

    private fun skipToMyMistakesPage(){
        context?.let {
            val intent = Intent(it,ListNumActivity::class.java)
            intent.putExtra("pageTitle","我的错题")
            intent.putExtra("chapterCode",PreferenceUtils_Utils.getInstance().getCacheKeMuCode())
            intent.putExtra("typeListNum",ListNum_Data_Adapter.TYPE_SHOW_MY_MISTAKE)
            startActivity(intent)
        }
    }

    /**
     * Opens the practice history screen with no extras, and does nothing while the fragment is
     * detached.
     */
    private fun skipToPractiseHistoryPage(){
        context?.let {
            startActivity(Intent(it,PractiseHistoryActivity::class.java))
        }
    }
}
