/*
 * Lists collection, answer-record and note entities in one generic adapter. Each row shows its
 * time, the user's answer for records only, and a question title looked up in the question
 * database. The end icon doubles as a selection toggle: setReadyDeleteItems switches delete mode,
 * icon taps then add the row to or remove it from listSelectedItems, and every change calls
 * notifyDataSetChanged so the icons redraw. Callers read the selection through getSelectedItems or
 * isItemSelected.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.database.sqlite.SQLiteDatabase
import android.widget.ImageView
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Collection_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Notes_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.business.room.entity.Records_Entity
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.dao.QuestionDatabase_Sql_Dao
import com.syrovik.question.zhongyaoshichuji.sqllite.question.room.entity.Question_Entity
import com.syrovik.question.zhongyaoshichuji.toolutils.AESUtils_Utils

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers

class CommonRecordList_Data_Adapter<T>(layoutId: Int) : BaseQuickAdapter<T, BaseViewHolder>(layoutId) {

	/**
	 * Passed as it stands to queryQuestionById on each bind, including when it is null.
	 */
	var database: SQLiteDatabase? = null
	private var isReadyDeleteItems: Boolean = false
	/**
	 * Membership uses the items' equals. addSelectedItem does not check contains, so an item added
	 * twice needs two removals.
	 */
	private val listSelectedItems = arrayListOf<T>()

	constructor(layoutId: Int, database: SQLiteDatabase?) : this(layoutId) {
		this.database = database
	}

	override fun convert(holder: BaseViewHolder, item: T) {


		getQuestionTitle(item, holder)

		// Items of any other type keep an empty time here. In getQuestionTitle they keep an id of
		// -1, so no title query runs for them.
		var date = ""
		if (item is Collection_Entity) {
			date = item.rawAddTime
		} else if (item is Records_Entity) {
			date = item.rawAddTime
		} else if (item is Notes_Entity) {
			date = item.getRawAddTime()
		}

		holder.setText(R.id.tvItemCommonRecordListTime, date)

		if (item is Records_Entity) {
			holder.setText(R.id.tvItemCommonRecordListAnswer, "你的答案：${item.userAnswer}")
			holder.setGone(R.id.tvItemCommonRecordListAnswer, false)
		} else {
			holder.setGone(R.id.tvItemCommonRecordListAnswer, true)
		}

		// Outside delete mode every row shows the more icon. Inside it, the icon shows whether the
		// item is in listSelectedItems.
		holder.setImageResource(
			R.id.ivItemCommonRecordListEndIcon,
			if (isReadyDeleteItems) {
				if (listSelectedItems.contains(item)) {
					R.mipmap.ke_mu_selected
				} else {
					R.mipmap.ke_mu_un_selected
				}
			} else {
				R.mipmap.icon_more
			}
		)

		// Taps made while not in delete mode are ignored.
		holder.getView<ImageView>(R.id.ivItemCommonRecordListEndIcon).setOnClickListener {
			if (isReadyDeleteItems) {
				if (listSelectedItems.contains(item)) {
					listSelectedItems.remove(item)
				} else {
					listSelectedItems.add(item)
				}
				notifyDataSetChanged()
			}
		}
	}

	private fun getQuestionTitle(item: T, holder: BaseViewHolder) {
		var questionId: Long = -1
		if (item is Collection_Entity) {
			questionId = item.questionId
		} else if (item is Records_Entity) {
			questionId = item.questionId
		} else if (item is Notes_Entity) {
			questionId = item.getQuestionId()
		}


		if (questionId != -1L) {
			// Runs one database query on the io scheduler per bind. The title is set on the main
			// thread when the query emits, unless the row has since been bound to another question.
			val title = holder.getView<TextView>(R.id.tvItemCommonRecordListTitle)
			title.tag = questionId
			// The Long id is narrowed with toInt(), so an id above Int.MAX_VALUE wraps to a
			// different number.
			QuestionDatabase_Sql_Dao.getInstance().queryQuestionById(database, questionId.toInt())
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(Consumer<Question_Entity> {
					if (title.tag == questionId) holder.setText(
						R.id.tvItemCommonRecordListTitle,
						AESUtils_Utils.str_decode(it.question)
					)
				})
		}
	}

	/**
	 * Switching mode does not clear listSelectedItems, so selections still present when delete
	 * mode is left remain when it is entered again.
	 */
	fun setReadyDeleteItems(isDeleteItem: Boolean) {
		isReadyDeleteItems = isDeleteItem
		notifyDataSetChanged()
	}

	fun isReadyDeleteStatus(): Boolean {
		return isReadyDeleteItems
	}

	fun addSelectedItem(item: T) {
		listSelectedItems.add(item)
		notifyDataSetChanged()
	}

	fun removeSelectedItem(item: T) {
		listSelectedItems.remove(item)
		notifyDataSetChanged()
	}

	fun isItemSelected(item: T): Boolean {
		return listSelectedItems.contains(item)
	}

	/**
	 * Returns the adapter's own list, so a caller's changes alter the selection without a redraw.
	 */
	fun getSelectedItems(): ArrayList<T> {
		return listSelectedItems
	}
}
