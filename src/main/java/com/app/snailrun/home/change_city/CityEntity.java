package com.app.snailrun.home.change_city;

import me.yokeyword.indexablerv.IndexableEntity;

/**
 * A city of the indexed list, indexed by its name.
 */
public class CityEntity implements IndexableEntity {
    private String cityName;

    public String getCityName() {
        return cityName;
    }

    @Override
    public String getFieldIndexBy() {
        return cityName;
    }

    @Override
    public void setFieldIndexBy(String indexField) {
        // The library hands the index field back through this setter, so cityName is both the
        // shown name and the index.
        this.cityName = indexField;
    }

    @Override
    public void setFieldPinyinIndexBy(String pinyin) {
        // the pinyin is not kept
    }
}
