package com.app.snailrun.home;

/**
 * One entry of the side menu: the key the click handler switches on, its icon and its label.
 */
public class HomeItemBean {
    private String key;
    private int iconRes;
    private String itemName;

    public HomeItemBean(String key, int iconRes, String itemName) {
        // The click handler switches on this key, so each entry needs a key of its own.
        this.key = key;
        this.iconRes = iconRes;
        this.itemName = itemName;
    }

    public String getKey() {
        return key;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getItemName() {
        return itemName;
    }
}
