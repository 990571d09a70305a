/*
 * Holds one entry of a picture-set list: the category and page it was fetched for, plus the item
 * fields read from one JSON object of the server's list. The JSON constructor reads every item
 * field with optInt or optString. A missing key therefore gives 0 for numbers and an empty string
 * for text instead of throwing. The no-argument constructor leaves text fields as empty strings
 * and numbers as 0. Getters and setters read and write each field with no checks.
 */
package com.evdazo.f3.android.module.pica;

import org.json.JSONObject;

/**
 * 图集列表的一项。
 */
public class PicaListBean {

    private int categoryId;
    private int pageIndex;
    private String categoryName = "";
    private int msgId;
    private String title = "";
    private String imgUrl = "";
    private int favoritesCount;
    private String addTime = "";
    private int imgWidth;
    private int imgHeight;

    public PicaListBean() {
    }

    /**
     * categoryId, pageIndex and categoryName come from the caller, not from the JSON, so every
     * bean built for one page carries the same three values whatever the objects hold.
     */
    public PicaListBean(int categoryId, int pageIndex, String categoryName, JSONObject json) {
        this.categoryId = categoryId;
        this.pageIndex = pageIndex;
        this.categoryName = categoryName;
        // Keys are all lower case. For example, {"msgid":5,"title":"A"} gives msgId 5 and title
        // "A", with imgUrl "", favoritesCount 0 and imgWidth and imgHeight 0.
        msgId = json.optInt("msgid");
        title = json.optString("title");
        imgUrl = json.optString("imgurl");
        favoritesCount = json.optInt("favoritecount");
        addTime = json.optString("addtime");
        imgWidth = json.optInt("imgwidth");
        imgHeight = json.optInt("imgheight");
    }

    public int getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getMsgId() {
        return msgId;
    }

    public void setMsgId(int msgId) {
        this.msgId = msgId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    public void setFavoritesCount(int favoritesCount) {
        this.favoritesCount = favoritesCount;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getImgWidth() {
        return imgWidth;
    }

    public void setImgWidth(int imgWidth) {
        this.imgWidth = imgWidth;
    }

    public int getImgHeight() {
        return imgHeight;
    }

    public void setImgHeight(int imgHeight) {
        this.imgHeight = imgHeight;
    }
}
