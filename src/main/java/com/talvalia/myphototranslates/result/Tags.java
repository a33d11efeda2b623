/*
 * Holds two string lists, core and other, with plain setters and getters; neither list is copied
 * or defaulted, so an unset list reads back null.
 */
package com.talvalia.myphototranslates.result;

import java.util.List;

public class Tags {

    private List<String> core;

    private List<String> other;

    public void setCore(List<String> core) {
        this.core = core;
    }

    public List<String> getCore() {
        return core;
    }

    public void setOther(List<String> other) {
        this.other = other;
    }

    public List<String> getOther() {
        return other;
    }

}
