/*
 * Serializable holder for one picture detail item, so lists of these can travel between screens as
 * intent extras. One full constructor takes an image URL and leaves content null; the other takes
 * a content list and leaves imgUrl null. Serializing a bean that has content needs the list and
 * its Content elements to be serializable.
 */
package com.evdazo.f3.android.module.pica;

import java.io.Serializable;
import java.util.List;

public class DetailBean implements Serializable {
	// 种类ID
	private int categoryId;

	private String categoryName;

	// 图片发布时间
	private String addTime;

	// 图片的高度
	private int imgHeight;

	// 图片url
	private String imgUrl;

	// 详细信息ID
	private int msgId;

	// 详细信息标题
	private String title = "";

	/**
	 * With the no-arg constructor, title, shareUrl, actionUrl and actiontxt start as empty
	 * strings; the full constructors store whatever is passed, null included.
	 */
	private String shareUrl = "";
	private String actionUrl = "";
	
    private String actiontxt = "";
	
	// 详细信息内容
	private List<Content> content;

	/**
	 * Leaves the ids and image height 0 and categoryName, addTime, imgUrl and content null.
	 */
	public DetailBean() {
		super();
	}

	/**
	 * Image variant: content stays null.
	 */
	public DetailBean(int categoryId, String categoryName, int msgId,
			String title, String shareUrl, String actionUrl,String actiontxt,String addTime, int imgHeight,
			String imgUrl) {
		super();
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.msgId = msgId;
		this.title = title;
		this.shareUrl = shareUrl;
		this.actionUrl = actionUrl;
		this.actiontxt = actiontxt;
		this.addTime = addTime;
		this.imgHeight = imgHeight;
		this.imgUrl = imgUrl;
	}

	/**
	 * Content variant: imgUrl stays null.
	 */
	public DetailBean(int categoryId, String categoryName, int msgId,
			String title, String shareUrl, String actionUrl, String actiontxt,
			String addTime, int imgHeight, List<Content> content) {
		super();
		this.categoryId = categoryId;
		this.categoryName = categoryName;
		this.msgId = msgId;
		this.title = title;
		this.shareUrl = shareUrl;
		this.actionUrl = actionUrl;
		this.actiontxt = actiontxt;
		this.addTime = addTime;
		this.imgHeight = imgHeight;
		this.content = content;
	}

	public int getCategoryId() {
		return categoryId;
	}

	public void setCategoryId(int categoryId) {
		this.categoryId = categoryId;
	}

	public String getCategoryName() {
		return categoryName;
	}

	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public int getImgHeight() {
		return imgHeight;
	}

	public void setImgHeight(int imgHeight) {
		this.imgHeight = imgHeight;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public int getMsgId() {
		return msgId;
	}

	public void setMsgId(int msgId) {
		this.msgId = msgId;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getActionUrl() {
		return actionUrl;
	}

	public void setActionUrl(String actionUrl) {
		this.actionUrl = actionUrl;
	}
	
	public String getActiontxt() {
		return actiontxt;
	}

	public void setActiontxt(String actiontxt) {
		this.actiontxt = actiontxt;
	}
	
	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * Returns the stored list itself, so changes through it alter this bean.
	 */
	public List<Content> getContent() {
		return content;
	}

	public void setContent(List<Content> content) {
		this.content = content;
	}

}
