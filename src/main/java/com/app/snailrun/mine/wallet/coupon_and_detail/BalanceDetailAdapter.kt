/*
 * Binds each balance record to an item_balance_detail row, showing its creation time as a year,
 * month, day, hour and minute string, plus a name and a signed amount chosen by the record's type.
 */
package com.app.snailrun.mine.wallet.coupon_and_detail

import com.app.lib_common.utils.MyTimeUtils
import com.app.snailrun.R
import com.app.snailrun.component.entity.user.BalanceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import java.text.SimpleDateFormat

class BalanceDetailAdapter(data: List<BalanceBean>) :
    BaseQuickAdapter<BalanceBean, BaseViewHolder>(R.layout.item_balance_detail, data) {
    override fun convert(helper: BaseViewHolder, item: BalanceBean) {
        helper.setText(
            R.id.tvDetailTime,
            MyTimeUtils.convertSimpleTimeFormat(item.created_at, SimpleDateFormat("yyyy年MM月dd日 HH:mm"))
        )
        // Only "yq" (shown with a plus sign) and "tx" (shown with a minus sign) set the name and
        // amount; any other type sets neither view.
        when (item.type) {
            "yq" -> helper.setText(R.id.tvDetailName, "邀请好友")
                .setText(R.id.tvDetailMoney, "+${item.amount}")
            "tx" -> helper.setText(R.id.tvDetailName, "提现")
                .setText(R.id.tvDetailMoney, "-${item.amount}")
        }
    }
}
