/*
 * Mutable record for one article in a list. It is built from a server response through the full
 * constructor, or through setters. It is Serializable, so a whole list can travel to the detail
 * screen in an intent extra. Its read flag drives the grey title in the list and is mirrored
 * through NewsListManager by message id.
 */
package com.evdazo.f3.android.module.articlea;

import java.io.Serializable;

/**
 * 文章列表的一项。
 */
public class NewsListBean implements Serializable {

    /**
     * The article's id: stored read marks are matched by it, and the detail screen passes it as
     * text to each fragment.
     */
    private int msgID;
    /**
     * Filled from the optional Version field, so it is 0 when the server leaves that field out.
     */
    private int versionId;
    private int categoryID;
    private int msgType;
    private String title;
    private String summary;
    /**
     * Passed as text to the detail fragment, together with msgID and versionId.
     */
    private int iconFileID;
    private int orderNum;
    private String source;
    private String addTime;
    /**
     * The server's list reply has no read field; NewsListUI sets this from read marks already
     * stored, and a tap sets it to true.
     */
    private boolean read;
    /**
     * Read with optString, so a missing LinkUrl is stored as an empty string, not null.
     */
    private String linkUrl;

    /**
     * Leaves every field at its Java default: numbers 0, strings null and read false.
     */
    public NewsListBean() {
    }

    public NewsListBean(int msgID, int versionId, int categoryID, int msgType, String title, String summary,
                        int iconFileID, int orderNum, String source, String addTime, boolean read, String linkUrl) {
        this.msgID = msgID;
        this.versionId = versionId;
        this.categoryID = categoryID;
        this.msgType = msgType;
        this.title = title;
        this.summary = summary;
        this.iconFileID = iconFileID;
        this.orderNum = orderNum;
        this.source = source;
        this.addTime = addTime;
        this.read = read;
        this.linkUrl = linkUrl;
    }

    public int getMsgID() {
        return msgID;
    }

    public void setMsgID(int msgID) {
        this.msgID = msgID;
    }

    public int getVersionId() {
        return versionId;
    }

    public void setVersionId(int versionId) {
        this.versionId = versionId;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIconFileID() {
        return iconFileID;
    }

    public void setIconFileID(int iconFileID) {
        this.iconFileID = iconFileID;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public void setOrderNum(int orderNum) {
        this.orderNum = orderNum;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
