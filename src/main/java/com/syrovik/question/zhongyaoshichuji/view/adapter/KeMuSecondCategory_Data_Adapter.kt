/*
 * Shows subject categories with a check icon and keeps a multi-selection in selectedKeMuList. A
 * row counts as selected when any stored entry has the same type code, and tapping a row toggles
 * it and redraws the list.
 */
package com.syrovik.question.zhongyaoshichuji.view.adapter

import android.text.TextUtils

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.syrovik.question.zhongyaoshichuji.R
import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean

class KeMuSecondCategory_Data_Adapter(layoutId: Int) :
	BaseQuickAdapter<KeMuBean, BaseViewHolder>(layoutId) {

	private val selectedKeMuList = arrayListOf<KeMuBean>()

	override fun convert(holder: BaseViewHolder, item: KeMuBean) {
		holder.setText(R.id.tvItemKeMuCategoryName, "  ${item.getTypeDesc()}")

		// The click listener captures this flag, so a tap toggles against the state at bind time.
		// notifyDataSetChanged then rebinds every row and refreshes the flag.
		val isSelected = isItemSelected(item)

		holder.setImageResource(
			R.id.ivItemKeMuCategoryIcon,
			if (isSelected) R.mipmap.ke_mu_selected else R.mipmap.ke_mu_un_selected
		)
		holder.itemView.setOnClickListener {
			if (isSelected) {
				// Removal goes by KeMuBean equality, while isItemSelected compares type codes.
				selectedKeMuList.remove(item)
			} else {
				selectedKeMuList.add(item)
			}
			holder.setImageResource(
				R.id.ivItemKeMuCategoryIcon,
				if (isSelected) R.mipmap.ke_mu_un_selected else R.mipmap.ke_mu_selected
			)
			notifyDataSetChanged()
		}
	}


	fun getSelectedKeMuList() = selectedKeMuList

	/**
	 * Replaces the contents without notifying, so rows redraw only once the caller refreshes the
	 * adapter.
	 */
	fun setSelectedKeMuList(arrayList: ArrayList<KeMuBean>) {
		selectedKeMuList.apply {
			clear()
			addAll(arrayList)
		}
	}

	/**
	 * TextUtils.equals counts two null codes as equal. For example, with stored codes A and B and
	 * an item code of B, the loop returns true at the second entry.
	 */
	private fun isItemSelected(item: KeMuBean): Boolean {
		var isIn = false
		for (index in selectedKeMuList.indices) {
			if (TextUtils.equals(item.getTypeCode(), selectedKeMuList[index].getTypeCode())) {
				isIn = true
				break
			}
		}
		return isIn
	}

}
