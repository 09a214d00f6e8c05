package com.app.snailrun.mine.instructions

import com.app.lib_common.base.IBaseView
import com.app.snailrun.component.entity.rent.InstructionBean

/**
 * Describe: 说明页面
 */
interface IInstructionView : IBaseView {
    /**
     * 设置说明内容
     */
    fun setInstructionData(data: InstructionBean)
}
