/*
 * Shows the signed-in user's practice history for the cached subject code in two tabs, and opens a
 * follow-up screen when an entry is tapped. initData opens the question database, builds the tabs
 * and the list, then loads the first page itself. Each tab selection stores the tab position in
 * defaultType and reloads the list from the business Room DAO on an IO thread, with results
 * delivered to the adapter on the main thread. A tap looks up the entry's chapters by itemCode,
 * sets parentCode, and then, based on the current defaultType, opens either the answer page or the
 * exam result page.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.database.sqlite.SQLiteDatabase

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.tabs.TabLayout
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityPractiseHistoryBinding
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.MKQuestion_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.view.adapter.PractiseHistory_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

/**
 * 备注：练题历史
 */
class PractiseHistoryActivity : Base_Super_Activity<ActivityPractiseHistoryBinding>() {
    private lateinit var adapter: PractiseHistory_Data_Adapter
    private lateinit var database: SQLiteDatabase
    /**
     * The tab position is stored here directly, so the order of tabTitles must match
     * TYPE_PRACTISE_HISTORY_COMPLETED (0) and TYPE_PRACTISE_HISTORY_UNCOMPLETED (1).
     */
    private var defaultType = TYPE_PRACTISE_HISTORY_COMPLETED
    private val tabTitles= listOf("已完成","未完成")

    /**
     * Empty until the first tap; each getChapterList result overwrites it and reads it back at
     * once in the same callback.
     */
    private var parentCode= ""

    companion object {
        /**
         * 类型：已完成
         */
        private const val TYPE_PRACTISE_HISTORY_COMPLETED = 0

        /**
         * 类型：未完成
         */
        private const val TYPE_PRACTISE_HISTORY_UNCOMPLETED = 1
    }

    override fun setLayoutViewBinding() = ActivityPractiseHistoryBinding.inflate(layoutInflater)

    override fun initData() {
        // This must be set before any list item can be clicked, because getChapterList reads it.
        database= Database_Entity_Utils.getInstance().getDatabase(this)
        initTitleBar("练题历史",true,false)
        initTab()
        // The adapter is lateinit and must exist before getPractiseHistoryList delivers its
        // result.
        initRecyclerView()

        getPractiseHistoryList()
    }

    /**
     * 初始化RecyclerView
     */
    private fun initRecyclerView(){
        binding.rvPractiseHistory.layoutManager=LinearLayoutManager(this)
        adapter= PractiseHistory_Data_Adapter(R.layout.item_practise_history_list)
        binding.rvPractiseHistory.adapter=adapter
        // position indexes adapter.data, which each reload replaces, so the entity always comes
        // from the list currently shown.
        adapter.setOnItemClickListener { _, _, position ->
            val entity = adapter.data[position]
            getChapterList(entity.itemCode,entity)
        }
    }

    /**
     * 初始化Tab
     */
    private fun initTab(){
        // Clearing first ensures the loop leaves exactly the two titles in tabTitles order, so tab
        // positions line up with the type constants.
        binding.tlPractiseHistory.removeAllTabs()
        for (tabTitle in tabTitles) {
            val newTab = binding.tlPractiseHistory.newTab()
            newTab.text=tabTitle
            binding.tlPractiseHistory.addTab(newTab)
        }
        // The listener is attached after the tabs are added, so the automatic selection of the
        // first tab does not trigger a load; initData makes that first call itself.
        binding.tlPractiseHistory.addOnTabSelectedListener(object :TabLayout.OnTabSelectedListener{
            override fun onTabSelected(tab: TabLayout.Tab?) {
                if (tab!=null){
                    // A null tab keeps the previous defaultType, but the list is still reloaded.
                    defaultType= tab.position
                }
                getPractiseHistoryList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {

            }

            // Tapping the already selected tab does not reload the list.
            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
    }

    /**
     * 获取练题历史
     */
    @SuppressLint("CheckResult")
    private fun getPractiseHistoryList(){
        // The "未完成" tab (position 1) queries with showType 0, and the "已完成" tab (position 0)
        // queries with showType 1.
        val showType = if (defaultType == TYPE_PRACTISE_HISTORY_UNCOMPLETED) 0 else 1
        // Results are filtered by the stored userId and cacheKeMuCode. The error callback is
        // empty, so a failed query leaves the previous list on screen.
        BusinessDatabase_Data.getInstance(this).getMKQuestionDao().getPractiseHistoryList(PreferenceUtils_Utils.getInstance().userId,
            PreferenceUtils_Utils.getInstance().cacheKeMuCode,showType)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // setList replaces the whole adapter content rather than appending to it.
                adapter.setList(it)
            },{

            })
    }

    /**
     * 获取章节列表
     */
    @SuppressLint("CheckResult")
    private fun getChapterList(itemCode:String,mkQuestion: MKQuestion_Entity){
        //获取练题历史中的章节，根据itemCode获取章节
        ListBeanDatabase_Sql_Dao.getInstance().getChapterListByCode(database,itemCode)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object :Consumer<List<ListBean_Entity>> {
                override fun accept(t: List<ListBean_Entity>) {
                    //章节列表
                    parentCode=if (t.size>0) t[0].parentId else mkQuestion.typeCode
                    // defaultType is read when the chapter lookup finishes, so the target screen
                    // follows whichever tab is selected at that moment.
                    if (defaultType==TYPE_PRACTISE_HISTORY_UNCOMPLETED){
                        //未完成的练习历史，直接跳转到答题页
                        AnswerQuestionActivity.skipToAnswerQuestionPage(
                            this@PractiseHistoryActivity,mkQuestion.itemCode,mkQuestion.totalNum,mkQuestion.mkType,
                            mkQuestion.itemName,
                            3,parentCode,mkQuestion.id!!,"all","")
                    }else{
                        //已完成的练习历史，直接跳转到考试结果页
                        val intent= Intent(this@PractiseHistoryActivity, ExamResultActivity::class.java)
                        // The result page receives the history record id and the parent chapter
                        // code worked out above.
                        intent.putExtra("mkQuestionId",mkQuestion.id!!)
                        intent.putExtra("parentChapterCode",parentCode)
                        startActivity(intent)
                    }
                }
            })
    }

    /**
     * The base back handling runs first, then finish closes this page.
     */
    override fun onBack() {
        super.onBack()
        finish()
    }
}
