/*
 * Lets the user pick exam subjects in two levels, using one activity class for both. Started with
 * no first-level type code, it lists first-level categories from the local database. Tapping one
 * opens a second copy of this activity for that category's second-level entries. There the title
 * bar's 确定 action saves the first selected entry as the default and returns the selection. The
 * first-level copy passes that result on unchanged to its own caller and then closes, so the
 * caller only ever receives the second-level result.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.content.Intent
import android.text.TextUtils
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityChooseKeMuBinding
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean
import com.syrovik.question.zhongyaoshichuji.request.CommonNetworkRequestUtils_Utils
import com.syrovik.question.zhongyaoshichuji.request.base.BaseObserver_Obs
import com.syrovik.question.zhongyaoshichuji.request.exception.HandleHttpException_Exception
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.KeMuDataBase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.adapter.KeMuFirstCategory_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.adapter.KeMuSecondCategory_Data_Adapter
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity
import io.reactivex.rxjava3.core.Observable
import java.io.Serializable

class ChooseKeMuActivity : Base_Super_Activity<ActivityChooseKeMuBinding>() {

    /**
     * Null or empty means this copy shows first-level categories; otherwise it is the parent whose
     * children are listed.
     */
    private var firstCategoryTypeCode: String? = null//科目一级分类typeCode

    private var isFirstCategoryFlag: Boolean = false//是否是一级科目分类标识

    private lateinit var firstCategoryAdapter: KeMuFirstCategory_Data_Adapter//一级科目分类适配器

    private lateinit var secondCategoryAdapter: KeMuSecondCategory_Data_Adapter//二级科目分类适配器

    override fun setLayoutViewBinding(): ActivityChooseKeMuBinding? {
        return ActivityChooseKeMuBinding.inflate(layoutInflater)
    }

    override fun initData() {
        firstCategoryTypeCode = intent.getStringExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE)

        // TextUtils.isEmpty is true for both null and "", so a launch without the extra (null)
        // shows first-level categories.
        isFirstCategoryFlag = TextUtils.isEmpty(firstCategoryTypeCode)

        // Only second-level mode gets the 确定 end title; first-level mode passes "" because it
        // returns its result through startChooseSecondKeMu instead.
        initTitleBar("选择考试", true, false, if (isFirstCategoryFlag) "" else "确定")

        //初始化RecyclerView
        binding.rvChooseKeMu.layoutManager = LinearLayoutManager(this)
        if (isFirstCategoryFlag) {//一级科目分类
            firstCategoryAdapter = KeMuFirstCategory_Data_Adapter(R.layout.item_ke_mu_first_category)
            binding.rvChooseKeMu.adapter = firstCategoryAdapter

            firstCategoryAdapter.setOnItemClickListener { adapter, _, i ->
                val intent = Intent(this@ChooseKeMuActivity, ChooseKeMuActivity::class.java)
                // Reads the tapped bean back from the adapter's data so that its typeCode becomes
                // the child screen's parent code.
                val item = adapter.data[i] as KeMuBean
                intent.putExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE, item.typeCode)
                startChooseSecondKeMu.launch(intent)
            }
        } else {//二级科目分类
            secondCategoryAdapter = KeMuSecondCategory_Data_Adapter(R.layout.item_ke_mu_second_category)
            binding.rvChooseKeMu.adapter = secondCategoryAdapter


            // Fills in the entries already chosen, if the caller passed a list under
            // KEY_SELECTED_KE_MU_LIST, so they show as selected.
            val serializableExtra = intent.getSerializableExtra(KEY_SELECTED_KE_MU_LIST)
            if (serializableExtra != null) {
                val list: ArrayList<KeMuBean> = serializableExtra as ArrayList<KeMuBean>
                secondCategoryAdapter.setSelectedKeMuList(list)
            }
        }

        initKeMuListData()
    }

    /**
     * Registered as a property initializer so it exists before the activity starts, as the
     * Activity Result API requires. Any result other than RESULT_OK leaves this first-level screen
     * open.
     */
    private val startChooseSecondKeMu = registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityResultCallback { result: ActivityResult? ->
        if (result?.resultCode == RESULT_OK) {
            // Passes the child's Intent through unchanged, so the original caller gets the
            // selected list and parent type code.
            setResult(RESULT_OK, result.data)
            finish()
        }
    })

    /**
     * 初始化科目列表数据
     */
    private fun initKeMuListData() {
        val database = Database_Entity_Utils.getInstance().getDatabase(this)

        if (isFirstCategoryFlag) {
            // Observable.just takes a value that is already computed, so the database query runs
            // here on the calling thread; only the delivery of the list goes through
            // schedulersTransform.
            Observable.just(KeMuDataBase_Sql_Dao.getInstance().queryKeMuFirstCategory(database)).compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<List<KeMuBean>>() {
                override fun onSuccess(data: List<KeMuBean>?) {
                    data?.let {
                        firstCategoryAdapter.setList(it)
                        firstCategoryAdapter.notifyDataSetChanged()
                    }
                }

                override fun onFail(e: HandleHttpException_Exception.ResponseException) {

                }
            }))
        } else {
            // The parent typeCode limits the query to that category's second-level subjects.
            Observable.just(KeMuDataBase_Sql_Dao.getInstance().queryKeMuSecondCategory(database, firstCategoryTypeCode)).compose(CommonNetworkRequestUtils_Utils.getInstance().schedulersTransform(object : BaseObserver_Obs<List<KeMuBean>>() {
                override fun onSuccess(data: List<KeMuBean>?) {
                    data?.let {
                        secondCategoryAdapter.setList(it)
                    }
                }

                override fun onFail(e: HandleHttpException_Exception.ResponseException) {

                }
            }))
        }
    }

    override fun onBack() {
        super.onBack()
        finish()
    }

    override fun doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle()

        val selectedKeMuList = secondCategoryAdapter.getSelectedKeMuList()

        // With nothing selected, the user sees a toast and the screen stays open.
        if (selectedKeMuList.isEmpty()) {
            "请至少选择一个".toast()

            return
        }

        // The first entry in the selection becomes the stored default; selecting [A, B] saves A's
        // typeCode and typeDesc.
        PreferenceUtils_Utils.getInstance().setDefaultTypeCode(selectedKeMuList[0].typeCode)
        PreferenceUtils_Utils.getInstance().setDefaultTypeName(selectedKeMuList[0].typeDesc)

        val intent = Intent()
        // The cast picks the Serializable overload of putExtra, and initData reads the list back
        // with getSerializableExtra.
        intent.putExtra(KEY_SELECTED_KE_MU_LIST, selectedKeMuList as Serializable?)
        // Returns the parent code too, so the caller knows which first-level category the
        // selection came from.
        intent.putExtra(KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE, firstCategoryTypeCode)
        setResult(RESULT_OK, intent)
        finish()
    }

    companion object {
        /**
         * Shared keys for launching this screen and reading its result, used by both levels and by
         * callers.
         */
        const val KEY_FIRST_KE_MU_CATEGORY_TYPE_CODE = "firstTypeCode"
        const val KEY_SELECTED_KE_MU_LIST = "selectedKeMuList"
    }
}
