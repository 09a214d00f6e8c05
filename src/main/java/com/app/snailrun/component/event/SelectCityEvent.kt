package com.app.snailrun.component.event

import com.app.snailrun.component.entity.rent.CityBean

/**
 *
 * description: 选中城市
 *
 */

class SelectCityEvent(val selectCity: CityBean)
