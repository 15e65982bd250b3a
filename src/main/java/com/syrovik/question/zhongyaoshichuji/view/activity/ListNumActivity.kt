/*
 * Lists the child chapters of the current chapter, each with a count row, filtered by the kind of
 * record that typeListNum selects (collectNum, noteNum or errorNum). initData reads the page's
 * extras and loads the special-type tabs. setTabLayout then sets typeId from the first tab and
 * calls initListData, which starts the chapter query and the count query side by side. Each query
 * result is stored in a field and passed to generateListData, which joins the two by code. Under
 * the "special" type, count rows with no direct match are walked up the chapter tree by
 * getParentCode. Tapping a row opens either a record page or another instance of this activity one
 * level deeper.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.annotation.SuppressLint
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.tabs.TabLayout
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityListNumRecordBinding
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.ListNum_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.SpecialDataBase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Special_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.generateStudyMode
import com.syrovik.question.zhongyaoshichuji.view.adapter.ListNum_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.Serializable

class ListNumActivity : Base_Super_Activity<ActivityListNumRecordBinding>() {

    //===========Start==========>视图Bind<=========Start===========

    override fun setLayoutViewBinding(): ActivityListNumRecordBinding {
        return ActivityListNumRecordBinding.inflate(
            layoutInflater
        )
    }

    //===========over==========>视图Bind<=========over===========

    //===========Start==========>属性参数<=========Start===========
    //事件获取类型，列表都是根据对应的type跳转页面显示的
    private var typeListNum: Int = 0

    //父章节类型ID
    private var parentChapterCode: String? = null

    //父章节ID
    private var listNumParentId: Long = 0

    //子章节数据
    private var childChapterData: List<ListBean_Entity?>? = null

    //章节类型数据
    private var chapterCountData: List<ListNum_Entity?>? = null

    //章节类型数据
    private val listFinallyData = ArrayList<ListNum_Entity>()

    //章节类型标题数据
    private val listNumChapterNames = ArrayList<ListBean_Entity>()

    //适配器
    private lateinit var adapter: ListNum_Data_Adapter

    //数据库
    private lateinit var database: SQLiteDatabase

    /**
     * Type filter for the chapter query. It starts from the stored preference or "special", is
     * replaced by the first tab's typeId in setTabLayout, and then by the tag of each selected
     * tab.
     */
    private var typeId: String? = null

    private var isNoChildChapter = false

    //===========end==========>属性参数<=========end===========

    //===========Start==========>方法<=========Start===========
    @SuppressLint("CheckResult")
    override fun initData() {
        // One handle is opened before any query and is shared by the chapter, ancestor and tab
        // queries.
        database = Database_Entity_Utils.getInstance().getDatabase(this)
        val chapterName: String? = intent.getStringExtra(KEY_PAGE_TITLE)
        // A missing extra gives 0, which matches none of the cases 1, 2 or 3. Then no pair passes
        // the count filter in generateListData, and tapping a row always opens ListNumActivity.
        typeListNum = intent.getIntExtra(KEY_TYPE_LIST_NUM, 0)
        parentChapterCode = intent.getStringExtra(KEY_CHAPTER_CODE)
        listNumParentId = intent.getLongExtra(KEY_LIST_NUM_PARENT_ID, 0)
        // Falls back to "special" when no type is stored. This also enables the ancestor lookup in
        // generateListData.
        typeId = PreferenceUtils_Utils.getInstance().typeId ?: "special"
        initTitleBar(chapterName ?: "", true, false)
        initRecyclerView()
        // List loading starts only from here: the chapter and count queries run from setTabLayout
        // once the tabs are known.
        initTabData()
    }

    /**
     * 页面初始化。初始化页面清单和状态
     */
    private fun initRecyclerView() {
        binding.rvListNumRecord.layoutManager =
            LinearLayoutManager(this)
        adapter = ListNum_Data_Adapter(
            R.layout.item_list_num_first_level,
            typeListNum
        )

        binding.rvListNumRecord.adapter = adapter

        adapter.setOnItemClickListener { _, _, position ->
            val nextActivityClass: Class<*> =
                if (listNumChapterNames[position]!!.flag == 1) {
                    when (typeListNum) {
                        1 -> MyCollectionActivity::class.java
                        2 -> MyNotesActivity::class.java
                        3 -> MyMistakesActivity::class.java
                        else -> ListNumActivity::class.java
                    }
                } else {
                    ListNumActivity::class.java
                }
            val intent = Intent(this, nextActivityClass)
            intent.putExtra(KEY_PAGE_TITLE, listNumChapterNames[position]!!.title)
            // The tapped row's typeCode becomes the next page's parentChapterCode, so the next
            // page lists that chapter's children.
            intent.putExtra(KEY_CHAPTER_CODE, listFinallyData[position].typeCode)
            // This extra uses its own literal key, which initData does not read.
            intent.putExtra("parentChapterCode", parentChapterCode)
            intent.putExtra(KEY_TYPE_LIST_NUM, typeListNum)
            intent.putExtra(KEY_LIST_NUM_ID, listFinallyData[position].id as Serializable?)
            // The parent id is passed on unchanged from this page's extras.
            intent.putExtra(KEY_LIST_NUM_PARENT_ID, listNumParentId)
            startActivity(intent)
        }
    }

    /**
     * 页面初始化。初始化页面数据
     */
    private fun initListData() {
        getChapterList()
        getListNum()
    }

    /**
     * Loads count rows for the current study mode and user. The result is kept in chapterCountData
     * and reused when a tab change reloads only the chapters. Errors go to the empty error
     * callback and are dropped.
     */
    @SuppressLint("CheckResult")
    private fun getListNum() {
        BusinessDatabase_Data.getInstance(this).listNumDao
            .getListNum(generateStudyMode(), PreferenceUtils_Utils.getInstance().userId)
            .subscribeOn(
                Schedulers.io()
            ) //在IO线程进行数据库采访操作
            .observeOn(
                AndroidSchedulers.mainThread()
            ) //在主线程更新UI数据操作
            .subscribe(
                Consumer { chapterNames: List<ListNum_Entity> ->
                    chapterCountData = chapterNames
                    generateListData(chapterCountData, childChapterData)
                }
            ) { }
    }

    @SuppressLint("CheckResult")
    private fun getChapterList() {
        // Without a parent chapter code no chapter query runs and childChapterData stays null, so
        // generateListData builds no rows.
        if (parentChapterCode != null) {
            // Loads the children of parentChapterCode for the current typeId. On a tab change this
            // result replaces childChapterData and rebuilds the list against the stored counts.
            ListBeanDatabase_Sql_Dao.getInstance().getChapterList(
                database,
                parentChapterCode,
                typeId
            )
                .subscribeOn(
                    Schedulers.io()
                ) //在IO线程进行数据库采访操作
                .observeOn(
                    AndroidSchedulers.mainThread()
                ) //在主线程更新UI数据操作
                .subscribe(
                    Consumer { chapterNames: List<ListBean_Entity> ->
                        childChapterData = chapterNames
                        generateListData(chapterCountData, childChapterData)
                    })
        }
    }

    /**
     * 页面状态来龙去脉。根据上级获取数据和题量类型数据组装成要显示的数据
     *
     * @param listNumData     根据上面章节关联查询的下属当前类型的数量
     * @param listChapterData 章节数据
     */
    private fun generateListData(
        listNumData: List<ListNum_Entity?>?,
        listChapterData: List<ListBean_Entity?>?
    ) {
        // Called from both query callbacks. The list is built only once both results are
        // non-empty, so whichever query finishes second fills the page.
        // The two lists are index-aligned, one count row per chapter title. The click handler
        // reads both at the same position, so they must always be added to in pairs.
        listFinallyData.clear()
        listNumChapterNames.clear()
        if (!listNumData.isNullOrEmpty() && !listChapterData.isNullOrEmpty()) {

            // Each count row is compared with every chapter. A count row is added once for each
            // chapter whose code equals its typeCode.
            for (itemNum in listNumData) {
                for (itemChapter in listChapterData) {
                    if (TextUtils.equals(itemNum!!.typeCode, itemChapter!!.code)) {
                        // Only the count that matches typeListNum decides whether the pair is
                        // shown. For example, with type 2 a row with noteNum 0 and errorNum 5 is
                        // skipped.
                        when (typeListNum) {
                            1 -> if (itemNum.collectNum > 0) {
                                listFinallyData.add(itemNum)
                                listNumChapterNames.add(itemChapter)
                            }

                            2 -> if (itemNum.noteNum > 0) {
                                listFinallyData.add(itemNum)
                                listNumChapterNames.add(itemChapter)
                            }

                            3 -> if (itemNum.errorNum > 0) {
                                listFinallyData.add(itemNum)
                                listNumChapterNames.add(itemChapter)
                            }

                            else             -> {

                            }
                        }
                    }
                }
                // The check runs after each count row, so ancestor lookups start only for rows
                // seen before the first pair is added. Example: if the first row's code "a" has no
                // chapter here, getParentCode("a", row) runs. Once a later row matches and is
                // added, no further lookups start.
                if (typeId == "special" && listFinallyData.size == 0) {
                    itemNum!!.typeCode?.let { getParentCode(it, itemNum) }
                }
            }
        }
        // Runs on every call. When either input is empty, the adapter is given the emptied lists.
        adapter.setListNumTitle(listNumChapterNames)
        adapter.setList(listFinallyData)
    }

    /**
     * Follows parentId links upward until it reaches the chapter whose parent is this page's
     * parentChapterCode, then shows that chapter with the original row's counts. Example: row code
     * c3, c3's parent c2, c2's parent equal to parentChapterCode gives a row for c2 holding c3's
     * counts. The walk stops with nothing added when a lookup is empty or the found chapter's flag
     * is not 0.
     */
    private fun getParentCode(itemCode: String, listNum: ListNum_Entity) {
        ListBeanDatabase_Sql_Dao.getInstance().getChapterListByCode(database, itemCode)
            .subscribeOn(
                Schedulers.io()
            ) //在IO线程进行数据库采访操作
            .observeOn(AndroidSchedulers.mainThread()) //在主线程更新UI数据操作
            .subscribe(
                Consumer { listChapterData: List<ListBean_Entity> ->
                    if (listChapterData.size > 0 && listChapterData[0].flag == 0) {
                        if (listChapterData[0].parentId != parentChapterCode) {
                            getParentCode(listChapterData[0].parentId, listNum)
                        } else {
                            // A new entity is built, so the stored count row keeps its own
                            // typeCode. The counts are copied without the typeListNum filter used
                            // in generateListData.
                            val listNumEntity = ListNum_Entity()
                            listNumEntity.typeCode = listChapterData[0].code
                            listNumEntity.collectNum = listNum.collectNum
                            listNumEntity.errorNum = listNum.errorNum
                            listNumEntity.readyNum = listNum.readyNum
                            listNumEntity.noteNum = listNum.noteNum
                            listNumEntity.userId = listNum.userId
                            listNumEntity.studyType = listNum.studyType
                            listNumEntity.pbErrorNum = listNum.pbErrorNum
                            // The pair is appended to whatever the lists hold when this result
                            // arrives. The adapter is refreshed here because generateListData has
                            // already returned.
                            listFinallyData.add(listNumEntity)
                            listNumChapterNames.add(listChapterData[0])
                            adapter.setListNumTitle(listNumChapterNames)
                            adapter.setList(listFinallyData)
                        }

                    }
                })
    }

    @SuppressLint("CheckResult")
    private fun initTabData() {
        // Loads the special types under parentChapterCode. The chapter list loads only after this
        // query delivers, because initListData is called from setTabLayout.
        SpecialDataBase_Sql_Dao.getInstance().getHomePageSpecialList(
            database,
            parentChapterCode
        )
            .subscribeOn(
                Schedulers.io()
            ) //在IO线程进行数据库采访操作
            .observeOn(
                AndroidSchedulers.mainThread()
            ) //在主线程更新UI数据操作
            .subscribe(Consumer { setTabLayout(it) })
    }

    /**
     * 页面状态来龙去脉。根据上级数据获取tab数据标题
     *
     * @param specials 专项数据
     */
    private fun setTabLayout(specials: ArrayList<Special_Entity?>?) {
        // With no types the tab bar is hidden and typeId keeps the value set in initData.
        if (specials.isNullOrEmpty()) {
            binding.tlListNumRecord.visibility = View.GONE
        } else {
            binding.tlListNumRecord.visibility = View.VISIBLE
            for (i in specials.indices) {
                if (i == 0)
                    // The first type becomes the filter for the first load.
                    typeId = specials[i]!!.typeId
                val newItem = binding.tlListNumRecord.newTab()
                newItem.text = specials[i]!!.typeName
                // The tag holds the typeId that onTabSelected reads back.
                newItem.tag = specials[i]!!.typeId
                binding.tlListNumRecord.addTab(newItem)
            }
        }
        // The listener is attached after the tabs are added, so adding them starts no query. The
        // first load comes from initListData below.
        binding.tlListNumRecord.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogUtils_Utils.logInfo("==================" + tab?.tag)
                // The selected type is also written to the preference that initData reads, so
                // pages opened later start with it.
                typeId = tab?.tag as String?
                PreferenceUtils_Utils.getInstance().typeId = typeId
                // Only the chapter list is queried again. The earlier count rows in chapterCountData
                // are reused.
                getChapterList()
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}

            override fun onTabReselected(tab: TabLayout.Tab?) {

            }

        })
        // Runs after the tabs are set so that typeId already holds the first tab's type.
        initListData()
    }

    override fun onBack() {
        super.onBack()
        this.finish()
    }
    //===========end==========>方法<=========end===========

    companion object {
        /**
         * Extra keys shared by the click handler and initData, because a row can open this same
         * activity. KEY_LIST_NUM_ID is only written.
         */
        const val KEY_TYPE_LIST_NUM: String = "typeListNum"
        const val KEY_CHAPTER_CODE: String = "chapterCode"
        const val KEY_LIST_NUM_ID: String = "listNumId"
        const val KEY_LIST_NUM_PARENT_ID: String = "listNumParentId"
        const val KEY_PAGE_TITLE: String = "pageTitle"
    }

}
