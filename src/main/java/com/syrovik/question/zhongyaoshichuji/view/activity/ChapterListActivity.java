/*
 * Shows the chapters under one parent code for the current question-bank category, and routes each
 * tap either into a deeper list (this same activity, relaunched with the tapped code) or into
 * AnswerQuestionActivity. initData reads the parent code from the intent and the category id from
 * preferences, builds the list, and queries the children on the IO thread, handing them to the
 * adapter on the main thread. onResume calls initData, so the adapter is rebuilt and the list
 * reloaded on every resume. A chapter that is fully answered with no uncompleted history offers to
 * clear the user's records instead of opening.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.syrovik.question.zhongyaoshichuji.R;
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityTopicListBinding;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data;
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.Database_Entity_Utils;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.ListBeanDatabase_Sql_Dao;
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.ListBean_Entity;
import com.syrovik.question.zhongyaoshichuji.toolutils.ConstantUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.LogUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils;
import com.syrovik.question.zhongyaoshichuji.view.adapter.ChapterList_Data_Adapter;
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity;
import com.syrovik.question.zhongyaoshichuji.widget.dhkwin.QuestionModeDialog;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.CompletableObserver;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import java.util.List;

/**
 * 题库章节列表页面
 */

public class ChapterListActivity extends Base_Super_Activity<ActivityTopicListBinding> {

    public static final String KEY_CHAPTER_CODE = "topicCode";               // 章节码
    public static final String KEY_CHAPTER_TITLE = "topicTitle";             // 章节标题
    public static final String KEY_CHAPTER_QUESTION_TOTAL_COUNT = "questionTotalCount"; // 该章节下的题目总数
    public static final String KEY_CHAPTER_QUESTION_USER_ANSWER = "userAnswer";   // 每道题的答题记录

    private ChapterList_Data_Adapter chapterAdapter;
    /**
     * initData overwrites this default with the intent extra, which is null when the caller did
     * not supply it.
     */
    private String parentChapterCode = "";
    private String categoryTypeId = "";  //题库分类ID
    @Override
    public ActivityTopicListBinding setLayoutViewBinding() {
        return ActivityTopicListBinding.inflate(LayoutInflater.from(this));
    }

    @Override
    public void initData() {
        // Runs again on every onResume, so the title bar, adapter and list are all rebuilt each
        // time.
        parentChapterCode = getIntent().getStringExtra(KEY_CHAPTER_CODE);
        categoryTypeId = PreferenceUtils_Utils.getInstance().getTypeId();
        Log.d("", "initData: "+categoryTypeId);
        String title = getIntent().getStringExtra(KEY_CHAPTER_TITLE);

        // A missing title becomes an empty string; the end title opens the mode dialog in
        // doClickTitleBarEndTitle.
        initTitleBar(title != null ? title : "", true, true, "自学模式");
        tvTitleBarEndTitle.setCompoundDrawablesRelativeWithIntrinsicBounds(R.mipmap.setting, 0, 0, 0);

        initRecyclerView();
        getChapterList(parentChapterCode, categoryTypeId);
    }

    /**
     * The query is subscribed on the IO thread and delivered on the main thread, where each
     * emitted list replaces the adapter's contents.
     */
    private void getChapterList(String code,String typeId) {
        ListBeanDatabase_Sql_Dao
                .getInstance()
                .getChapterList(Database_Entity_Utils.getInstance().getDatabase(this), code,typeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listItems -> chapterAdapter.setList(listItems));
    }

    private void initRecyclerView() {
        // Only a current mode of exactly 1 stays 1; any other value maps to 2, e.g. 0 gives 2 and
        // 3 gives 2.
        int mode= ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE!=1?2:1;
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        binding.rvTopicList.setLayoutManager(layoutManager);

        chapterAdapter = new ChapterList_Data_Adapter(R.layout.item_chapter_list);

        chapterAdapter.setAnswerQuestionMode(mode);

        binding.rvTopicList.setAdapter(chapterAdapter);

        // The tapped item's code, title and subject count drive both branches below.
        chapterAdapter.setOnItemClickListener((adapter, view, position) -> {
            ListBean_Entity topicItem = (ListBean_Entity) adapter.getData().get(position);
            String topicTitle = topicItem.getTitle();
            String topicCode = topicItem.getCode();
            // Only a flag of exactly 1 leads to answering; any other flag, e.g. 0 or 2, opens a
            // further chapter list.
            int isChild = topicItem.getFlag()==1 ? 1 : 0;
            int qsNum=topicItem.getSubjectNum();
            // Chapter time works as a gate: it is reset to "0" on each tap, the history callback
            // below acts only while it is "0", and opening the answer screen sets it to "1", so
            // later emissions of that query do not act again for the same tap.
            PreferenceUtils_Utils.getInstance().setChapterTime("0");
            if (isChild != 0) {
                // The completed count is read from the row's text, so it must be plain integer
                // text for the parse below.
                TextView ctv=(TextView)view.findViewById(R.id.tvItemCategoryCompleteNum);
                String num=ctv.getText().toString();

                // Looks up this user's uncompleted practice history for the tapped chapter with
                // mode 1, the same mode used when clearing records.
                BusinessDatabase_Data.getInstance(this).
                        getMKQuestionDao().
                        getUncompletedPractiseHistoryList(1,topicCode, PreferenceUtils_Utils.getInstance().getUserId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(listBeans -> {

                    if(PreferenceUtils_Utils.getInstance().getChapterTime().equals("0")){
                    // Prompts only when the chapter is finished and nothing is pending: a count of
                    // "20" with 20 subjects and an empty history list shows the dialog, while "15"
                    // or any pending history opens the answer screen.
                    if (Integer.parseInt(num)>=qsNum && listBeans.size()==0) {
                        AlertDialog.Builder builder = (new AlertDialog.Builder(this))
                                .setTitle("温馨提示").setMessage("您已做完本章节，是否需要重新答题？");
                        builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                LogUtils_Utils.logInfo("*********clear**************");

                                // Confirming clears this chapter's records; cancelling just closes
                                // the dialog.
                                removeRecordByUserIdAndItemCode(topicCode);
                            }
                        });
                        builder.setNegativeButton("取消",null);
                        builder.create();
                        builder.show();

                    } else {
                        // Set before launching so that the gate above blocks repeated launches.
                        PreferenceUtils_Utils.getInstance().setChapterTime("1");
                        Intent intent = new Intent(this, AnswerQuestionActivity.class);
                        intent.putExtra(KEY_CHAPTER_CODE, topicCode);
                        intent.putExtra(KEY_CHAPTER_TITLE, topicTitle);
                        intent.putExtra(KEY_CHAPTER_QUESTION_TOTAL_COUNT, qsNum);
                        // The same value 1 is used when querying history and deleting records for
                        // this chapter.
                        intent.putExtra("questionRecordMode", 1);
                        intent.putExtra("parentChapterCode", parentChapterCode);
                        intent.putExtra("questionSingle","all");
                        startToAnswerQuestion.launch(intent);
                    }
                    }
                });


            } else {
                // Opens this activity for the tapped code through the same launcher, so its
                // RESULT_OK from onBack refreshes this list; only the code and title extras are
                // read by initData.
                Intent intent = new Intent(this, ChapterListActivity.class);
                intent.putExtra(KEY_CHAPTER_CODE, topicCode);
                intent.putExtra(KEY_CHAPTER_TITLE, topicTitle);
                intent.putExtra(KEY_CHAPTER_QUESTION_TOTAL_COUNT, qsNum);
                intent.putExtra("questionRecordMode", 1);
                intent.putExtra("parentChapterCode", parentChapterCode);
                intent.putExtra("questionSingle","all");
                startToAnswerQuestion.launch(intent);


            }
        });
    }
    /**
     * This loads the user's records for this chapter with mode 1 once (the first list only, as the
     * query emits again on every change), deletes them and updates the ready count, so the chapter
     * can be answered again.
     */
    private void removeRecordByUserIdAndItemCode(String code) {

        BusinessDatabase_Data.getInstance(this).
                getRecordsDao().
                getQuestionListByItemCode(PreferenceUtils_Utils.getInstance().getUserId(),1,code)
                .take(1)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(recordsList -> {
                    removeRecord(recordsList,code);
                });
    }
    /**
     * Each record is deleted with its own subscription, and the ready-count update is started
     * straight after they are queued, not after they finish. With an empty list no deletes run,
     * but the count update still does.
     */
    private void removeRecord(List<Records_Entity> records,String itemCode) {

        for (Records_Entity mRecord : records) {
            BusinessDatabase_Data.getInstance(this).
                    getRecordsDao()
                    .removeRecord(mRecord)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe();
        }
        // Lowers the ready count for this chapter, mode 1 and user.
        BusinessDatabase_Data.getInstance(this).getListNumDao().
                updateReadyCountByDeleteQuestion(
                        itemCode, 1, PreferenceUtils_Utils.getInstance().getUserId()
                ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CompletableObserver() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }
                    @Override
                    public void onComplete() {
                        // Redraws the rows once the count update completes; an error leaves the
                        // list as it was.
                        chapterAdapter.notifyDataSetChanged();
                    }
                    @Override
                    public void onError(Throwable e) {
                    }
                });
    }
    /**
     * Registered as a field initializer so that registration happens before the activity is
     * started, as registerForActivityResult requires; only a RESULT_OK return redraws the list.
     */
    private final ActivityResultLauncher<Intent> startToAnswerQuestion =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK) {
                    chapterAdapter.notifyDataSetChanged();
                }
            });


    @Override
    public void onBack() {
        super.onBack();
        // RESULT_OK lets a parent instance of this activity redraw its list when this one closes.
        setResult(RESULT_OK);
        finish();
    }



    @Override
    public void doClickTitleBarEndTitle() {
        super.doClickTitleBarEndTitle();
        // The dialog is opened with the current count type and mode values as its defaults.
        QuestionModeDialog.create(this)
                .setDefaultCountType(ConstantUtils_Utils.DEFAULT_QUESTION_COUNT_TYPE_CURRENT_COUNT)
                .setDefaultModeType(ConstantUtils_Utils.DEFAULT_QUESTION_TYPE_CURRENT_MODE)
                .show();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-running initData reloads the chapter list, so completion counts reflect answers given
        // on screens just closed.
        initData();
    }
}
