/*
 * Shows and hides one drop-down popup listing KeMuBean entries, and turns its three selection
 * events into abstract calls that a subclass must implement. The popup is built on the first show
 * call and then reused, so later calls only refresh its list and toggle it.
 */
package com.syrovik.question.zhongyaoshichuji.view.helper

import android.content.Context
import android.view.View

import com.syrovik.question.zhongyaoshichuji.entity.KeMuBean
import com.syrovik.question.zhongyaoshichuji.widget.tcwin.HomePageKeMuPopup

abstract class ChooseKeMu_Helper(val context: Context) {

    /**
     * Null until the first showKeMuPopup call, so resetPopupSelectedIndex does nothing before
     * then.
     */
    private var keMuPopup: HomePageKeMuPopup? = null

    /**
     * Each call toggles the popup: if it is showing it is dismissed, otherwise it opens below
     * view. The list is passed again on every call, so the popup always holds the latest list,
     * even right after it is created.
     */
    fun showKeMuPopup(view: View, secondKeMuList: ArrayList<KeMuBean>) {
        if (keMuPopup == null) {
            keMuPopup = HomePageKeMuPopup.create(context).setListener(object : HomePageKeMuPopup.IKeMuSelectedListener {
                override fun onSwitchFirstKeMu() {
                    switchFirstKeMu()
                }

                override fun onSelectMoreSecondKeMu() {
                    selectedMoreSecondKeMu()
                }

                override fun onSecondKeMuSelected(index: Int) {
                    switchSecondKeMuSelected(index)
                }
            }).setData(secondKeMuList)
        }
        keMuPopup?.let {
            it.setData(secondKeMuList)
            if (it.isShowing) {
                it.dismiss()
            } else {
                it.showAsDropDown(view)
            }
        }
    }

    fun resetPopupSelectedIndex(){
        keMuPopup?.resetSelectedIndex()
    }

    abstract fun switchFirstKeMu()

    abstract fun selectedMoreSecondKeMu()

    abstract fun switchSecondKeMuSelected(index: Int)

}
