/*
 * Shows a list of string options as a full-width dialog anchored to the bottom of the screen, with
 * a cancel button and a half dim. Tapping a row records it as the selected position, reports it
 * through IOnItemClickListener and closes the dialog. The listener must be set with
 * setOnItemClickListener before the user taps, because row taps are ignored until then.
 * currentPosition seeds the selection, and its default of -1 means nothing is selected.
 */
package com.app.lib_common.widget.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.lib_common.R
import com.app.lib_common.widget.CustomDecoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CommonListDialog(
    mContext: Context,
    optionItems: List<String>,
    currentPosition: Int = -1
) : Dialog(mContext) {
    private var mAdapter: ItemAdapter? = null
    /**
     * Index of the selected option, or -1 for none; after init it changes only through
     * setSelectPosition.
     */
    private var selectPosition: Int = -1
    private lateinit var onItemClickListener: IOnItemClickListener

    interface IOnItemClickListener {
        fun onItemClick(position: Int)
    }

    init {
        setContentView(R.layout.dialog_common_list)
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        val params = window!!.attributes
        params.dimAmount = 0.5f
        params.gravity = Gravity.BOTTOM
        params.width = WindowManager.LayoutParams.MATCH_PARENT
        window!!.attributes = params
        //点空白能否取消弹框
        setCancelable(true)
        selectPosition = currentPosition

        mAdapter = ItemAdapter(optionItems)
        initRcDialogItem(context, this.mAdapter!!)

        findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dismiss()
        }
        // The selection is updated first, then the listener gets the tapped index, then the dialog
        // closes. Without a listener, none of this happens and the dialog stays open.
        mAdapter!!.setOnItemClickListener { adapter, view, position ->
            if (this::onItemClickListener.isInitialized) {
                setSelectPosition(position)
                onItemClickListener.onItemClick(position)
                dismiss()
            }
        }
    }


    private fun initRcDialogItem(mContext: Context, adapter: ItemAdapter) {
        findViewById<RecyclerView>(R.id.rcDialogItem).apply {
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                CustomDecoration(
                    context,
                    LinearLayoutManager.VERTICAL,
                    R.drawable.divider_vertical_1px_interval,
                    0
                )
            )
            this.adapter = adapter
        }
    }

    /**
     * Refreshes the list only on a real change. With selectPosition 2, setSelectPosition(2) does
     * nothing, while setSelectPosition(4) stores 4 and rebinds all rows.
     */
    fun setSelectPosition(position: Int) {
        if (position != selectPosition) {
            selectPosition = position
            mAdapter?.notifyDataSetChanged()
        }
    }

    fun setOnItemClickListener(onItemClickListener: IOnItemClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    /**
     * Binds each option string to its row text in the order of optionItems, so the positions
     * reported to the listener index into that list.
     */
    inner class ItemAdapter(data: List<String>) :
        BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_dialog_common, data) {
        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<TextView>(R.id.tvDialogItem).apply {
                text = item
            }
        }

    }
}
