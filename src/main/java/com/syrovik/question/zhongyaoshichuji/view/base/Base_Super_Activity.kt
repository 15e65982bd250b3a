package com.syrovik.question.zhongyaoshichuji.view.base

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import com.syrovik.question.zhongyaoshichuji.R

/**
 * Base of every activity. onCreate sets the view binding as the content and then runs initData.
 * Screens with the title bar (layout_title_bar) call initTitleBar: its back arrow and the system
 * Back key call onBack, and its end title calls doClickTitleBarEndTitle.
 */
abstract class Base_Super_Activity<VB : ViewBinding> : AppCompatActivity(), View.OnClickListener {

    @get:JvmName("bindingInternal")
    protected lateinit var binding: VB

    protected lateinit var tvTitleBarEndTitle: TextView

    fun getBinding(): VB = binding

    abstract fun setLayoutViewBinding(): VB?

    abstract fun initData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = setLayoutViewBinding()!!
        setContentView(binding.root)
        initData()
    }

    /**
     * Shows the title, the back arrow when showReturnBtn is set, and the end title when endTitle
     * is not empty. showRightImageBtn has no image of its own to show: no screen sets one.
     */
    fun initTitleBar(title: String, showReturnBtn: Boolean, showRightImageBtn: Boolean, endTitle: String = "") {
        setTitle(title)
        findViewById<TextView>(R.id.tvTitleBarTitle).text = title
        val ivTitleBarBack = findViewById<ImageView>(R.id.ivTitleBarBack)
        ivTitleBarBack.visibility = if (showReturnBtn) View.VISIBLE else View.GONE
        ivTitleBarBack.setOnClickListener { onBack() }
        tvTitleBarEndTitle = findViewById(R.id.tvTitleBarEndTitle)
        tvTitleBarEndTitle.text = endTitle
        tvTitleBarEndTitle.visibility = if (TextUtils.isEmpty(endTitle)) View.GONE else View.VISIBLE
        tvTitleBarEndTitle.setOnClickListener { doClickTitleBarEndTitle() }
    }

    /** The title bar's back arrow; each screen closes itself in its override. */
    open fun onBack() {
    }

    open fun doClickTitleBarEndTitle() {
    }

    override fun onClick(v: View) {
    }

    /** On a screen with a back arrow, the system Back does what the arrow does. */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        val ivTitleBarBack = findViewById<View>(R.id.ivTitleBarBack)
        if (ivTitleBarBack != null && ivTitleBarBack.visibility == View.VISIBLE) {
            onBack()
        } else {
            super.onBackPressed()
        }
    }
}
