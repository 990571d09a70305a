/*
 * Holds one article's details as built by NewsContentManager: id, title, source, add time, a
 * favorite flag, the ordered Content blocks and two URLs. The string fields default to empty
 * strings, but the constructor overwrites every one, so a null argument leaves null. ImageFile
 * separately holds an image's file URL, original URL and file type. It is a non-static inner
 * class, so creating one needs an enclosing NewsContentBean.
 */
package com.evdazo.f3.android.module.articlea;

import java.util.List;

public class NewsContentBean {
	private int msgID;
	private String title="";
	/**
	 * Filled from the response's IsFavorites flag.
	 */
	private  boolean isCollected;
	private List<Content>content;
	private String source = "";
	private String addTime = "";
	private String wapUrl = "";
	private String shareUrl = "";
	public NewsContentBean(int msgID,String title,String source,String addTime,List<Content>content,boolean isCollected,String wapUrl,String shareUrl){
		this.msgID = msgID;
		this.title = title;
		this.content = content;
		this.source = source;
		this.addTime  = addTime;
		this.isCollected = isCollected;
		this.wapUrl = wapUrl;
		setShareUrl(shareUrl);
	}
	
	
	public int getMsgID() {
		return msgID;
	}
	public void setMsgID(int msgID) {
		this.msgID = msgID;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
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
	public List<Content> getContent() {
		return content;
	}
	public boolean isCollected() {
		return isCollected;
	}
	public void setCollected(boolean isCollected) {
		this.isCollected = isCollected;
	}
	public void setContent(List<Content> content) {
		this.content = content;
	}
	public String getWapUrl() {
		return wapUrl;
	}
	public void setWapUrl(String wapUrl) {
		this.wapUrl = wapUrl;
	}
	public String getShareUrl() {
		return shareUrl;
	}
	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}
	public class ImageFile{
		String FileUrl;
		String originalUrl;
			public String getFileUrl() {
			return FileUrl;
		}
		public void setFileUrl(String fileUrl) {
			FileUrl = fileUrl;
		}
		public String getOriginalUrl() {
			return originalUrl;
		}
		public void setOriginalUrl(String originalUrl) {
			this.originalUrl = originalUrl;
		}
		String FileType;
		public String getFileType() {
			return FileType;
		}
		public void setFileType(String fileType) {
			FileType = fileType;
		}
		
	}
}
