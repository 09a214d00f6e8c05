package com.app.snailrun.component.entity;

import java.util.List;

/**
 * One page of a list: the rows and the number of the last page.
 */
public class PageResult<T> {
    private List<T> data;
    /**
     * Compare the requested page with this to know whether more pages remain.
     */
    private int last_page;

    public List<T> getData() {
        return data;
    }

    public int getLast_page() {
        return last_page;
    }
}
