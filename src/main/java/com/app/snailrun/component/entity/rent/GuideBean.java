package com.app.snailrun.component.entity.rent;

/**
 * A titled text; content is html.
 */
public class GuideBean {
    private String title;
    /**
     * This is HTML, so show it through a web view.
     */
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
