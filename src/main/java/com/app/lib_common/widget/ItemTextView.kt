/*
 * Inflates a fixed row layout into this FrameLayout and configures it once from ItemTextView XML
 * attributes: a left text, an optional right text, a divider line and an arrow. After
 * construction, callers change the row through the public tvLeft and tvRight views, setRightText
 * and isShowArrow. setRightText always makes the right text visible. Every constructor calls init,
 * so all lateinit views are bound before any other method can run.
 */
package com.app.lib_common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.app.lib_common.R

class ItemTextView : FrameLayout {
    private lateinit var parentView: View
    lateinit var tvLeft: TextView
    lateinit var tvRight: TextView
    private lateinit var ivArrow:ImageView
    private var leftString: String? = ""
    private var rightNumString: String = ""

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        init(context, attributeSet)
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        init(context, attributeSet)
    }

    private fun init(context: Context, attributeSet: AttributeSet?) {
        // Inflating with this view as root attaches the layout to it and returns this view, so the
        // lookups below search the inflated children.
        parentView = LayoutInflater.from(context).inflate(R.layout.view_item_text, this)
        tvLeft = parentView.findViewById<TextView>(R.id.tvLeftText)
        tvRight = parentView.findViewById<TextView>(R.id.tvRightText)
        ivArrow = parentView.findViewById<ImageView>(R.id.ivArrow)
        val viewLine = parentView.findViewById<View>(R.id.viewLine)
        val ivArrow = parentView.findViewById<ImageView>(R.id.ivArrow)
        val typedArray = context.obtainStyledAttributes(
            attributeSet,
            R.styleable.ItemTextView
        )
        leftString = typedArray.getString(R.styleable.ItemTextView_tvLeftText)
        // A missing tvLeftText attribute yields null, which is shown as an empty string.
        tvLeft.text = "${leftString ?: ""}"
        // Defaults are right text hidden, line shown and arrow shown, so a bare tag gives a left
        // label, a divider and an arrow.
        val isShowRightTv =
            typedArray.getBoolean(R.styleable.ItemTextView_isShowRightTv, false)
        val showLine = typedArray.getBoolean(R.styleable.ItemTextView_isShowLine, true)
        val showArrow = typedArray.getBoolean(R.styleable.ItemTextView_isShowArrow, true)
        if (isShowRightTv) {
            tvRight.visibility = View.VISIBLE
            // The right text attribute is read only when isShowRightTv is true; otherwise it is
            // ignored and the view is GONE.
            val rightNumString =
                typedArray.getString(R.styleable.ItemTextView_tvRightText)
            tvRight.text = "${rightNumString ?: ""}"
        } else {
            tvRight.visibility = View.GONE
        }
        when (showLine) {
            true -> {
                viewLine.visibility = View.VISIBLE
            }
            false -> {
                viewLine.visibility = View.GONE
            }
        }
        when (showArrow) {
                true -> {ivArrow.visibility = View.VISIBLE}
                false -> {ivArrow.visibility = View.GONE}
            }
        // Recycled only after every attribute above has been read.
        typedArray.recycle()
    }

    /**
     * Shows the right text even if the XML attributes hid it.
     */
    fun setRightText(string: String) {
        tvRight.visibility = View.VISIBLE
        tvRight.text = string
    }

    fun isShowArrow(isShow:Boolean){
        when(isShow){
            true -> ivArrow.visibility = View.VISIBLE
            false -> ivArrow.visibility = View.GONE
        }
    }
}
