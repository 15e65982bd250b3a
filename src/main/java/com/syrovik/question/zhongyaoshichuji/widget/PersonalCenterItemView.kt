/*
 * A row view made of a title, a subtitle, a trailing text, a trailing icon and a bottom divider
 * line, all taken from an inflated layout. The constructor first copies any XML attributes into
 * the fields. initView then inflates the layout into this view and applies those fields to the
 * child views, so the fields must be filled before initView runs. After construction, the public
 * setters change the child views directly, and the text setters also store the new value in the
 * matching field. Colors passed in code are resource ids, while colors given in XML are color
 * values.
 */
package com.syrovik.question.zhongyaoshichuji.widget

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.syrovik.question.zhongyaoshichuji.R

import kotlin.math.roundToInt

class PersonalCenterItemView @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr) {

    private lateinit var tvTitle: TextView

    private lateinit var tvSubtitle: TextView

    private lateinit var tvEndText: TextView

    private lateinit var ivMore: ImageView

    private lateinit var viewBottomLine: View

    /**
     * Text sizes are whole sp values; these defaults apply when the XML does not set a size.
     */
    private var titleTextSize: Int = 15

    private var titleTextColor: Int = Color.parseColor("#222222")

    private var subtitleTextSize: Int = 13

    private var subtitleTextColor: Int = Color.parseColor("#666666")

    private var endTitleTextSize: Int = 13

    private var endTitleTextColor: Int = Color.parseColor("#666666")

    /**
     * 0 means the image already set by the layout is kept; see initView.
     */
    private var endIcon: Int = 0

    /**
     * Both default to shown. XML can hide them, and the visibility setters below change the views
     * without updating these fields.
     */
    private var showEndIcon: Boolean = true

    private var showBottomLine: Boolean = true

    /**
     * These stay null when neither XML nor a setter gives a value, so the layout's own text is
     * kept.
     */
    private var title: String? = null
    private var subtitle: String? = null

    private var endTitle: String? = null

    init {
        val typedArray =
            context.obtainStyledAttributes(attributeSet, R.styleable.PersonalCenterItemView)
        // The loop covers only the attributes actually present in the XML, so absent ones keep the
        // field defaults above.
        val indexCount = typedArray.indexCount
        // Sizes are kept in scaled pixels, as the text views are given them.
        val scaledDensity = resources.displayMetrics.scaledDensity
        for (index in 0 until indexCount) {
            val attributeIndex = typedArray.getIndex(index)
            when (attributeIndex) {
                R.styleable.PersonalCenterItemView_pciv_title -> {
                    title = typedArray.getString(attributeIndex)
                }
                R.styleable.PersonalCenterItemView_pciv_title_text_color -> {
                    titleTextColor = typedArray.getColor(attributeIndex, Color.parseColor("#222222"))
                }
                R.styleable.PersonalCenterItemView_pciv_title_text_size -> {
                    // Example: 16sp on a screen with scaledDensity 2 reads as 32 px, and 32 / 2 =
                    // 16, which roundToInt keeps as 16.
                    titleTextSize = (typedArray.getDimension(attributeIndex, 15f) / scaledDensity).roundToInt()
                }
                R.styleable.PersonalCenterItemView_pciv_subtitle -> {
                    subtitle = typedArray.getString(attributeIndex)
                }
                R.styleable.PersonalCenterItemView_pciv_subtitle_text_color -> {
                    subtitleTextColor = typedArray.getColor(attributeIndex, Color.parseColor("#666666"))
                }
                R.styleable.PersonalCenterItemView_pciv_subtitle_text_size -> {
                    subtitleTextSize = (typedArray.getDimension(attributeIndex, 13f) / scaledDensity).roundToInt()
                }
                R.styleable.PersonalCenterItemView_pciv_end_title -> {
                    endTitle = typedArray.getString(attributeIndex)
                }
                R.styleable.PersonalCenterItemView_pciv_end_title_text_color -> {
                    endTitleTextColor = typedArray.getColor(attributeIndex, Color.parseColor("#666666"))
                }
                R.styleable.PersonalCenterItemView_pciv_end_title_text_size -> {
                    endTitleTextSize = (typedArray.getDimension(attributeIndex, 13f) / scaledDensity).roundToInt()
                }
                R.styleable.PersonalCenterItemView_pciv_end_icon -> {
                    // The icon_more fallback is used only when the attribute value is not a
                    // resource reference.
                    endIcon =
                        typedArray.getResourceId(attributeIndex, R.mipmap.icon_more)
                }
                R.styleable.PersonalCenterItemView_pciv_show_end_icon -> {
                    showEndIcon = typedArray.getBoolean(attributeIndex, true)
                }
                R.styleable.PersonalCenterItemView_pciv_show_bottom_line -> {
                    showBottomLine = typedArray.getBoolean(attributeIndex, true)
                }
            }
        }
        // The array must be recycled once it has been read and must not be used afterwards.
        typedArray.recycle()

        initView()
    }

    private fun initView() {
        // Passing this as root attaches the layout to this view and returns this view, so the
        // lookups below search its children.
        val view =
            LayoutInflater.from(context).inflate(R.layout.layout_personal_center_item_view, this)
        tvTitle = view.findViewById(R.id.tvPersonalItemViewTitle)
        tvSubtitle = view.findViewById(R.id.tvPersonalItemViewSubtitle)
        tvEndText = view.findViewById(R.id.tvPersonalItemViewEndTitle)
        ivMore = view.findViewById(R.id.ivPersonalItemViewMore)
        viewBottomLine = view.findViewById(R.id.viewPersonalItemViewBottomLine)
        // GONE rather than INVISIBLE, so a hidden line or icon takes no space.
        viewBottomLine.visibility = if (showBottomLine) View.VISIBLE else View.GONE
        ivMore.visibility = if (showEndIcon) View.VISIBLE else View.GONE
        // Zero keeps whatever image the layout already sets.
        if (endIcon != 0) ivMore.setImageResource(endIcon)


        // 标题
        title?.let {
            tvTitle.text = it
        }
        tvTitle.setTextColor(titleTextColor)
        // The textSize setter treats the float as sp, the unit the size fields hold.
        tvTitle.textSize = titleTextSize.toFloat()

        // 子标题
        subtitle?.let {
            tvSubtitle.text = it
        }
        tvSubtitle.setTextColor(subtitleTextColor)
        tvSubtitle.textSize = subtitleTextSize.toFloat()

        // 结尾文字
        endTitle?.let {
            tvEndText.text = it
        }
        tvEndText.setTextColor(endTitleTextColor)
        tvEndText.textSize = endTitleTextSize.toFloat()

    }

    fun setTitle(title: String){
        this.title = title
        tvTitle.text = title
    }

    /**
     * textColor is a color resource id, not a color value, and is resolved through ContextCompat.
     * The stored titleTextColor field is left unchanged.
     */
    fun setTitleTextColor(textColor:Int) {
        tvTitle.setTextColor(ContextCompat.getColor(context, textColor))
    }

    /**
     * textSize is in sp, and the field keeps only its whole part. For example, 14.5 stores 14
     * while the view shows 14.5.
     */
    fun setTitleTextSize(textSize:Float) {
        this.titleTextSize = textSize.toInt()
        tvTitle.textSize = textSize
    }

    fun setSubtitle(subtitle: String){
        this.subtitle = subtitle
        tvSubtitle.text = subtitle
    }

    /**
     * Same as setTitleTextColor: the argument is a color resource id, and subtitleTextColor is not
     * changed.
     */
    fun setSubtitleTextColor(textColor:Int) {
        tvSubtitle.setTextColor(ContextCompat.getColor(context, textColor))
    }

    fun setSubtitleTextSize(textSize:Float) {
        this.subtitleTextSize = textSize.toInt()
        tvSubtitle.textSize = textSize
    }


    /**
     * Safe to call only after construction, since it writes to the child view found in initView.
     */
    fun setEndTitle(text: String) {
        this.endTitle = text
        tvEndText.text = text
    }

    /**
     * The argument is a color resource id; endTitleTextColor is not changed.
     */
    fun setEndTitleTextColor(textColor:Int) {
        tvEndText.setTextColor(ContextCompat.getColor(context, textColor))
    }

    fun setEndTitleTextSize(textSize:Float) {
        this.endTitleTextSize = textSize.toInt()
        tvEndText.textSize = textSize
    }

    /**
     * Changes only the view; showEndIcon keeps the value read from XML.
     */
    fun setMoreIconVisibility(visible: Boolean) {
        ivMore.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Changes only the view; showBottomLine keeps the value read from XML.
     */
    fun setBottomLineVisibility(visible: Boolean) {
        viewBottomLine.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * Reads from the view rather than the field, so it returns the layout's own text when neither
     * XML nor setTitle gave a title.
     */
    fun getTitle(): String {
        return tvTitle.text.toString()
    }

}
