/*
 * Pairs a feed-type name with a selectable checked flag; the constructor sets both, replacing the
 * false initializer.
 */
package com.velreren.qiyidiba.entity;

public class FeedTypeBean {
    private String feedTypeName;
    private Boolean isCheck = false;

    public FeedTypeBean(String feedTypeName, boolean isCheck) {
        this.feedTypeName = feedTypeName;
        this.isCheck = isCheck;
    }

    public String getFeedTypeName() {
        return feedTypeName;
    }

    public void setFeedTypeName(String feedTypeName) {
        this.feedTypeName = feedTypeName;
    }

    /**
     * Returns a boxed Boolean; setCheck accepts null, and unboxing that null throws
     * NullPointerException.
     */
    public Boolean  getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }
}
