/*
 * Fetches instruction content of a given type from the rent API and moves the view from loading to
 * content or error, passing the InstructionBean to setInstructionData on success.
 */
package com.app.snailrun.mine.instructions

import com.app.lib_common.base.BasePresenter
import com.app.lib_common.net.RxUtils
import com.app.snailrun.component.entity.rent.InstructionBean
import com.app.snailrun.component.net.RentApiHelper

class InstructionPresenter : BasePresenter<IInstructionView>() {

    /**
     * 获取说明内容
     */
    fun requestInstruction(type: String) {
        mView?.showLoadingView()
        addSubscription(
            RentApiHelper.getRentApi()
                .instructions(type)
                .compose(RxUtils.resultHandler())
                .subscribe({
                    mView?.showContentView()
                    mView?.setInstructionData(it)
                }, {
                    // The error view replaces the loading view, and the activity's retry listener
                    // calls requestInstruction again.
                    mView?.showErrorView()
                    errorHandler(it)
                })
        )
    }
}
