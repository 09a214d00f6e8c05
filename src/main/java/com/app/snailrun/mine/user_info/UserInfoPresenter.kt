/*
 * Sends profile edits for the user info screen; on success it makes the view reload its rows and
 * show a toast.
 */
package com.app.snailrun.mine.user_info

import com.app.snailrun.component.abs.AbsCommonPresenter

class UserInfoPresenter : AbsCommonPresenter<IUserInfoView>() {

    /**
     * 获取更新的图片的地址
     */
    fun getUploadImagePath(localPath: String) {
        // The uploaded file's url becomes the avatar, so the profile update starts only from the
        // upload callback.
        uploadPicFile(localPath) {
            requestModifyUserInfo(avatar = it.url, success = {
                mView?.setUserInfo()
                mView?.modifyUserInfoSuccess()
            }, fail = {

            })
        }
    }

    /**
     * 修改性别
     */
    fun updateSex(sex: String) {
        requestModifyUserInfo(sex = sex, success = {
            mView?.setUserInfo()
            mView?.modifyUserInfoSuccess()
        }, fail = {

        })
    }
}
