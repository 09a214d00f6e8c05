package com.app.snailrun.detail.car;

/**
 * One line of car information: a label and its value (the value may be null).
 */
public class InfoKeyValue {
    private String infoKey;
    private String infoValue;

    public InfoKeyValue(String infoKey, String infoValue) {
        this.infoKey = infoKey;
        // The value may be null, so whatever shows it must allow for a missing value.
        this.infoValue = infoValue;
    }

    public String getInfoKey() {
        return infoKey;
    }

    public String getInfoValue() {
        return infoValue;
    }
}
