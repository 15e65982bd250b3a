/*
 * Adds a new note or edits an existing one, using one editing screen. Intent extras prefill the
 * text, set the title, and provide the note id that submitNotes uses to choose between update and
 * insert. Both paths write through the notes DAO on the io scheduler and handle the outcome on the
 * main thread. On success they return RESULT_OK with the content and "update" or "add", then
 * finish.
 */
package com.syrovik.question.zhongyaoshichuji.view.activity

import android.app.Activity
import android.content.Intent
import android.text.TextUtils
import android.view.View

import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.databinding.ActivityAddNotesBinding
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.BusinessDatabase_Data
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.PreferenceUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.TimeUtils_Utils
import com.syrovik.question.zhongyaoshichuji.toolutils.toast
import com.syrovik.question.zhongyaoshichuji.view.base.Base_Super_Activity

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.CompletableObserver
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers

class NotesActivity : Base_Super_Activity<ActivityAddNotesBinding>() {

    /**
     * These keys are shared with callers for the extras going in and the result coming back. The
     * chapter code is stored as the note's itemCode.
     */
    companion object {


        /**
         * 笔记id的键
         */
        const val KEY_QUESTION_NOTE_ID = "questionNoteId"

        /**
         * 笔记内容的键
         */
        const val KEY_QUESTION_NOTE = "questionNote"

        /**
         * 笔记类型的键
         */
        const val KEY_TYPE_QUESTION_NOTE = "typeQuestionNote"

        /**
         * 大题的键
         */
        const val KEY_CHAPTER_CODE = "chapterCode"
    }

    override fun setLayoutViewBinding(): ActivityAddNotesBinding {
        return ActivityAddNotesBinding.inflate(layoutInflater)
    }

    /**
     * 笔记id
     */
    private var noteId: String? = null

    override fun initData() {
        val questionNote = intent.getStringExtra(KEY_QUESTION_NOTE)

        // The title depends on the note text, but submitNotes chooses the mode from noteId. A
        // caller that passes text without an id sees the edit title but gets an insert.
        initTitleBar(if (TextUtils.isEmpty(questionNote))
            "添加笔记" else "修改笔记",
            true,
            false
        )

        questionNote?.run {
            binding.etAddNotesContent.setText(this)
            // Moves the cursor to the end of the prefilled text.
            binding.etAddNotesContent.setSelection(this.length)
        }


        noteId = intent.getStringExtra(KEY_QUESTION_NOTE_ID)

        // The click is routed to this activity's onClick override.
        binding.btnAddNotesSubmit.setOnClickListener(this)
    }


    override fun onClick(v: View) {
        super.onClick(v)
        when (v.id) {
            R.id.btnAddNotesSubmit -> {
                submitNotes()
            }
        }
    }

    /**
     * 提交笔记
     */
    private fun submitNotes() {
        val content = binding.etAddNotesContent.text.toString()
        // Catches only an empty string, so whitespace-only content is still saved.
        if (TextUtils.isEmpty(content)) {
            "请输入笔记内容".toast()
            return
        }
        if (!TextUtils.isEmpty(noteId)) {//修改笔记
            updateQuestionNote(content)
        } else {//添加笔记
            addQuestionNote(content)
        }
    }

    /**
     * 修改笔记
     *
     * @param content 笔记内容
     */
    private fun updateQuestionNote(content: String) {
        // Only reached when noteId is non-empty, so the !! does not throw.
        BusinessDatabase_Data.getInstance(this)
            .notesDao
            .updateNote(noteId!!, content)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                // The Disposable is not kept, so nothing cancels the write if the screen closes
                // first.
                override fun onSubscribe(d: Disposable?) {

                }

                override fun onComplete() {
                    "保存成功".toast()
                    // The caller receives the new text together with "update" so it can tell an
                    // edit from an add.
                    setResult(Activity.RESULT_OK, Intent().putExtra(KEY_QUESTION_NOTE, content)
                        .putExtra(KEY_TYPE_QUESTION_NOTE, "update"))
                    finish()
                }

                override fun onError(e: Throwable?) {
                    // On error the screen stays open with the text intact, so the user can submit
                    // again.
                    e?.message?.toast()
                }

            })
    }

    /**
     * 添加笔记
     *
     * @param content 笔记内容
     */
    private fun addQuestionNote(content: String) {
        val notesEntity = Notes_Entity()
        // Read as an Int extra under a literal key, defaulting to 0 when absent, then widened to
        // Long.
        notesEntity.questionId = intent.getIntExtra("questionId", 0).toLong()
        notesEntity.itemCode = intent.getStringExtra(KEY_CHAPTER_CODE)
        notesEntity.userId = PreferenceUtils_Utils.getInstance().userId.toLong()
        notesEntity.note = content
        // The current time is converted to a full date string before it is stored.
        notesEntity.rawAddTime =
            TimeUtils_Utils.millisecondConvertFullDate(System.currentTimeMillis())

        BusinessDatabase_Data.getInstance(this).notesDao
            .addNote(notesEntity)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : CompletableObserver {
                override fun onSubscribe(d: Disposable?) {

                }

                override fun onComplete() {
                    "添加成功".toast()
                    Intent().run {
                        // These match the update path's extras except for the type value "add".
                        putExtra(KEY_QUESTION_NOTE, content)
                        putExtra(KEY_TYPE_QUESTION_NOTE, "add")
                        setResult(Activity.RESULT_OK, this)
                        finish()
                    }
                }

                override fun onError(e: Throwable?) {
                    e?.message?.toast()
                }

            })
    }

    override fun onBack() {
        super.onBack()
        finish()
    }
}
