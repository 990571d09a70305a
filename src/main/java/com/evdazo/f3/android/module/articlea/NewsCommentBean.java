/*
 * Immutable value for one comment. All nine fields are set in the constructor and only read back
 * through getters. Every field except hasMore is a string, so floor and addTime stay as text and
 * any number or date handling is up to the caller.
 */
package com.evdazo.f3.android.module.articlea;

/**
 * 一条评论；hasMore 为它所在那一页之后是否还有评论。
 */
public class NewsCommentBean {

    private final String commentId;
    private final String parentId;
    private final String content;
    private final String msisdn;
    private final String floor;
    private final String addTime;
    private final String repleTitle;
    private final String userIcon;
    /**
     * A boxed Boolean, so it can be null; unboxing a null into a boolean throws a
     * NullPointerException.
     */
    private final Boolean hasMore;

    public NewsCommentBean(String commentId, String parentId, String content, String msisdn, String floor,
                           String addTime, String repleTitle, String userIcon, Boolean hasMore) {
        this.commentId = commentId;
        this.parentId = parentId;
        this.content = content;
        this.msisdn = msisdn;
        this.floor = floor;
        this.addTime = addTime;
        this.repleTitle = repleTitle;
        this.userIcon = userIcon;
        this.hasMore = hasMore;
    }

    public String getCommentId() {
        return commentId;
    }

    public String getParentId() {
        return parentId;
    }

    public String getContent() {
        return content;
    }

    public String getMsisdn() {
        return msisdn;
    }

    public String getFloor() {
        return floor;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getRepleTitle() {
        return repleTitle;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public Boolean getHasMore() {
        return hasMore;
    }
}
