/*
 * Bottom sheet listing rent options in a RecyclerView. The first option starts selected, and
 * tapping a row's child view moves the selection. btnConfirm hands the current RentWayBean to the
 * optional callback before closing. The click handler keeps rentWayBean and
 * wayAdapter.selectPosition in step.
 */
package com.app.snailrun.component.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.snailrun.R
import com.app.snailrun.detail.car.RentWayAdapter
import com.app.snailrun.detail.car.RentWayBean

/**
 * 租车方式选择dialog
 * */
class RentWayDialog(context: Context, wayData:List<RentWayBean>) : Dialog(context) {

    private lateinit var onSelectItemListener: (RentWayBean) -> Unit
    /**
     * Holds the currently selected option. It is set to wayData[0] during init and only ever
     * reassigned from the list, so it is non-null after construction.
     */
    private var rentWayBean: RentWayBean? = null

    // the adapter works on this list, so addData fills it as well
    private val wayList:ArrayList<RentWayBean> by lazy { arrayListOf() }
    private val wayAdapter: RentWayAdapter by lazy { RentWayAdapter(wayList) }

    init {
        setContentView(R.layout.dialog_rent_way)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setWindowAnimations(R.style.Animation_Design_BottomSheetDialog)
        }
        val attr = window?.attributes
        attr?.apply {
            gravity = Gravity.BOTTOM
            width = WindowManager.LayoutParams.MATCH_PARENT
        }
        window?.attributes = attr
        setCancelable(true)

        findViewById<ImageView>(R.id.ivClose).setOnClickListener {
            dismiss()
        }

        val rcRentWay = findViewById<RecyclerView>(R.id.rcRentWay)
        rcRentWay.layoutManager = LinearLayoutManager(context)
        rcRentWay.adapter = wayAdapter
        // The selection starts at index 0, so wayData must be non-empty; an empty list makes
        // wayData[0] throw.
        wayAdapter.selectPosition = 0
        rentWayBean = wayData[0]
        wayAdapter.addData(wayData)
        // For example, tapping a child in the third row sets selectPosition to 2 and rentWayBean
        // to wayList[2]. notifyDataSetChanged then rebinds every row, so both the old and the new
        // selection redraw.
        wayAdapter.setOnItemChildClickListener { adapter, view, position ->
            wayAdapter.selectPosition = position
            rentWayBean = wayList[position]
            wayAdapter.notifyDataSetChanged()
        }

        findViewById<TextView>(R.id.btnConfirm).setOnClickListener {
            // With no callback set, confirming only closes the dialog.
            if (::onSelectItemListener.isInitialized && rentWayBean!=null) {
                onSelectItemListener.invoke(rentWayBean!!)
            }
            dismiss()
        }
    }


    fun setOnSelectItemListener(onSelectItemListener: (RentWayBean) -> Unit) {
        this.onSelectItemListener = onSelectItemListener
    }

}
