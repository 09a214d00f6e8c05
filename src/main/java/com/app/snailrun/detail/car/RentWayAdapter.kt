/*
 * Binds rent options to rows, registers a child click on each row's container, and highlights only
 * the row whose adapter position equals selectPosition.
 */
package com.app.snailrun.detail.car

import android.widget.LinearLayout

import com.app.snailrun.R
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class RentWayAdapter(data:List<RentWayBean>):BaseQuickAdapter<RentWayBean,BaseViewHolder>(R.layout.item_rent_way,data) {
    /**
     * Starts at -1, so no row is highlighted until the owner sets a position. The adapter never
     * updates this itself, so the click handler must set it and then notify the adapter to redraw.
     */
    var selectPosition:Int = -1

    override fun convert(helper: BaseViewHolder, item: RentWayBean) {
        helper.setText(R.id.tvWayTitle,item.wayTitle)
            .setText(R.id.tvMoney,item.rentMoney)
            .addOnClickListener(R.id.llRentWay)

        val llRentWay = helper.getView<LinearLayout>(R.id.llRentWay)
        // adapterPosition counts any header rows, so selectPosition must use the same numbering.
        if(helper.adapterPosition == selectPosition){
            llRentWay.setBackgroundResource(R.drawable.icon_rent_select)
        }else{
            llRentWay.setBackgroundResource(R.drawable.icon_rent_normal)
        }
    }
}
