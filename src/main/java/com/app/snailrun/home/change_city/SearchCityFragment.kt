/*
 * Shows a city list filtered by a lowercase query in a RecyclerView and passes tapped cities to a
 * callback. bindDatas supplies the source list, attaches the adapter and replays any query stored
 * earlier. bindQueryText either stores the query while no list is bound or runs the adapter's
 * Filter at once. The Filter matches names in performFiltering off the UI thread. publishResults
 * then replaces the adapter's rows, toggles the empty-result tip and redraws. Taps reach the
 * caller only after setOnItemClickListener has been called.
 */
package com.app.snailrun.home.change_city

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.app.lib_common.base.BaseFragment
import com.app.snailrun.R
import kotlinx.android.synthetic.main.fragment_search_city.*

@Deprecated("暂无用")
class SearchCityFragment : BaseFragment() {


    override fun setFragmentLayoutId(): Int = R.layout.fragment_search_city

    override fun initData(view: View, savedInstanceState: Bundle?) {
    }

    // This is the source list read by performFiltering. It stays null until bindDatas runs, and
    // bindQueryText checks that null to decide whether to defer the query.
    private var datas: List<CityEntity>? = null

    /**
     * 绑定数据，供adapter使用
     */
    fun bindDatas(datas: ArrayList<CityEntity>) {
        this.datas = datas
        // The layout manager and adapter are set on every call, so calling bindDatas again
        // reattaches the same lazily created adapter.
        with(rcSearchResult) {
            layoutManager = LinearLayoutManager(activity)
            adapter = searchAdapter
        }
        // Replays a query that arrived before the list. For example, bindQueryText("Bei") stores
        // "bei", and the next bindDatas filters with "bei" here.
        if (queryText.isNotEmpty()) {
            searchAdapter.filter.filter(queryText)
        }
    }

    private val searchAdapter by lazy { SearchAdapter() }


    // Holds the lowercased query only while no list is bound; it is not updated once bindDatas has
    // run.
    private var queryText: String = ""

    //我需要的是小写！
    fun bindQueryText(text: String) {

        if (null == datas) {
            queryText = text.toLowerCase()
        } else {
            // After binding, empty text starts no filter, so the last results stay on screen.
            if (text.length > 0) {
                //根据key去过滤
                searchAdapter.filter.filter(text.toLowerCase())
            }
        }

    }

    inner class SearchAdapter : RecyclerView.Adapter<SearchAdapter.VH>(), Filterable {
        /**
         * These are the rows on screen, filled only by publishResults, so the list stays empty
         * until a filter completes.
         */
        val items = ArrayList<CityEntity>()
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
            val itemView = LayoutInflater.from(activity).inflate(R.layout.item_city, parent, false)
            val vh = VH(itemView)
            vh.itemView.setOnClickListener {
                // Clicks are dropped until setOnItemClickListener has been called, since reading
                // an unset lateinit would throw.
                // A row whose position is pending a data change has none yet, so its tap is dropped.
                if (this@SearchCityFragment::onItemClick.isInitialized && vh.adapterPosition != RecyclerView.NO_POSITION) {
                    onItemClick(items[vh.adapterPosition])
                }
            }
            return vh
        }

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: VH, position: Int) {
            holder.tvPlace.text = items[position].cityName
        }

        inner class VH(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val tvPlace = itemView.findViewById<TextView>(R.id.tvCityName)
        }

        /**
         * 返回一个Filter对象,我们可以在它的performFiltering()方法里写过滤的逻辑,关于线程的问题,
         * 写在performFiltering()里就会在子线程工作,而publishResults()方法则是在UI线程中执行
         */

        override fun getFilter(): Filter {
            return object : Filter() {
                /**
                 * 该方法执行在非UI线程，可做一些耗时操作
                 */
                override fun performFiltering(constraint: CharSequence): FilterResults {
                    val resultList = ArrayList<CityEntity>()
                    // With no bound list the result is empty, and publishResults then shows the
                    // tip.
                    if (datas != null) for (entity in datas!!) {
                        // The startsWith check is covered by contains, so a name matches whenever
                        // it contains the query anywhere. Names are lowercased like the query.
                        if (entity.cityName.toLowerCase().startsWith(constraint.toString()) || entity.cityName.toLowerCase().contains(
                                        constraint
                                )
                        ) {
                            resultList.add(entity)
                        }
                    }
                    // The count and values carry the matches to publishResults, which Filter calls
                    // on the UI thread.
                    val filterResults = FilterResults()
                    filterResults.count = resultList.size
                    filterResults.values = resultList
                    return filterResults
                }

                /**
                 * 这个方法执行在UI线程，可以通过这个方法将上一个方法获取的数据更新到UI上
                 */
                override fun publishResults(constraint: CharSequence, filterResults: FilterResults) {
                    // values is always the ArrayList built in performFiltering, so this cast
                    // holds.
                    val resultList = filterResults.values as ArrayList<CityEntity>
                    items.clear()
                    items.addAll(resultList)

                    if (filterResults.count == 0) {
                        // view is null once the fragment's view is destroyed; a late result then
                        // has no tip to show.
                        view?.findViewById<TextView>(R.id.tv_search_tip)?.visibility = View.VISIBLE
                    } else {
                        view?.findViewById<TextView>(R.id.tv_search_tip)?.visibility = View.GONE
                    }

                    // Rows are replaced wholesale, so every visible row is rebound rather than
                    // diffed.
                    notifyDataSetChanged()
                }
            }
        }


    }

    /**
     * 点击条目回调
     */
    private lateinit var onItemClick: (CityEntity) -> Unit

    // Each call replaces the previous callback.
    fun setOnItemClickListener(onItemClick: (CityEntity) -> Unit) {
        this.onItemClick = onItemClick
    }
}
