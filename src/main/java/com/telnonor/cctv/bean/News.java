/*
 * Article record used as a content row in the news list. It has the same nine fields as
 * FocusPicture, each with a plain setter and getter and no checks. getType always reports
 * TYPE_CONTENT, which tells a list that branches on NewsItem types to draw this as an ordinary
 * row.
 */
package com.telnonor.cctv.bean;

/**
 * 新闻（杂志）实体类
 *
 */
public class News implements NewsItem {

	private String summary;		//图文摘要
	private int id;				//文章Id
	private String title;		//文章标题
	/**
	 * Kept as text rather than a boolean, so callers compare string values.
	 */
	private String is_focus;	//是否轮播
	private String cover_size;	//封面拉伸方式
	private int praise_num;		//赞的数量
	private int view_num;		//浏览数
	private String audit_time;	//审核时间
	private String cover_path;	//封面路径

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setIs_focus(String is_focus) {
		this.is_focus = is_focus;
	}

	public void setCover_size(String cover_size) {
		this.cover_size = cover_size;
	}

	public void setPraise_num(int praise_num) {
		this.praise_num = praise_num;
	}
	
	public void setView_num(int view_num) {
		this.view_num = view_num;
	}
	
	public void setAudit_time(String audit_time) {
		this.audit_time = audit_time;
	}
	
	public void setCover_path(String cover_path) {
		this.cover_path = cover_path;
	}
	
	public String getSummary() {
		return summary;
	}

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIs_focus() {
		return is_focus;
	}

	public String getCover_size() {
		return cover_size;
	}
	
	public int getPraise_num() {
		return praise_num;
	}
	
	public int getView_num() {
		return view_num;
	}
	
	public String getAudit_time() {
		return audit_time;
	}
	
	public String getCover_path() {
		return cover_path;
	}

	/**
	 * Constant for every News instance; header and footer rows come from NewsHeader and
	 * NewsFooter.
	 */
	@Override
	public int getType() {
		return TYPE_CONTENT;
	}
}
