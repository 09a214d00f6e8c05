/*
 * Contract through which the invite presenter delivers loaded invite data.
 */
package com.app.snailrun.mine.invite

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.user.InviteBean

interface IMyInviteView: IBaseView{

    fun setInviteData(data: InviteBean)

}
