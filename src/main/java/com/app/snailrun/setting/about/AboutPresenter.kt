/*
 * Loads app info, then switches the view to content with that data, or to an error view on
 * failure.
 */
package com.app.snailrun.setting.about

import com.app.snailrun.component.abs.AbsCommonPresenter

class AboutPresenter : AbsCommonPresenter<IAboutView>() {

    fun getAboutUsInfo() {
        mView?.showLoadingView()
        requestAppInfo({
            mView?.showContentView()
            mView?.setAppInfoData(it)
        }, {
            mView?.showErrorView()
        }, {
        })

    }
}
