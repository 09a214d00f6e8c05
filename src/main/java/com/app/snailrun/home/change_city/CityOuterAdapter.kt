/*
 * Renders one header row per LocationBean showing its initials. Each row holds a nested
 * RecyclerView whose CityInnerAdapter lists that group's cities. Inner clicks are forwarded to the
 * listener given to setOnInnerItemClickListener as the inner adapter, the outer row position and
 * the inner position.
 */
package com.app.snailrun.home.change_city

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.snailrun.R
import com.app.snailrun.component.entity.rent.LocationBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CityOuterAdapter(data: List<LocationBean>) :
    BaseQuickAdapter<LocationBean, CityOuterAdapter.MyViewHolder>(R.layout.item_city_header, data) {

    override fun convert(helper: MyViewHolder, item: LocationBean) {
        helper.setText(R.id.tvCityHeader, item.initials)

        val cities = item.cities
        val cityInnerAdapter = CityInnerAdapter(cities)
        helper.rcCity.adapter = cityInnerAdapter

        // A new inner adapter and listener are built on every bind. The click is dropped if no
        // outer listener was ever set, since reading an unset lateinit would throw.
        // adapterPosition is read at click time, not bind time.
        cityInnerAdapter.setOnItemClickListener { _, _, position ->
            if (::onInnerItemClickListener.isInitialized) {
                onInnerItemClickListener(
                    cityInnerAdapter,
                    helper.adapterPosition,
                    position
                )
            }
        }
    }

    private lateinit var onInnerItemClickListener: (CityInnerAdapter, Int, Int) -> Unit
    fun setOnInnerItemClickListener(onInnerItemClickListener: (CityInnerAdapter, Int, Int) -> Unit) {
        this.onInnerItemClickListener = onInnerItemClickListener
    }

    inner class MyViewHolder(itemView: View) : BaseViewHolder(itemView) {
        val rcCity = itemView.findViewById<RecyclerView>(R.id.rcCity)

        init {
            // The layout manager is set once per holder, so rebinding only swaps the adapter.
            rcCity.layoutManager = LinearLayoutManager(mContext)
            rcCity.isFocusableInTouchMode = false
            rcCity.isFocusable = false
        }
    }
}
