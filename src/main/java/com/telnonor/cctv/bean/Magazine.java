/*
 * A read-only magazine entry with id, title, ISSN, issue time and cover path, listed as a content
 * row.
 */
package com.telnonor.cctv.bean;

/**
 * 杂志实体类
 *
 */
public class Magazine implements MagazineItem {

	private int id;				//杂志Id
	private String title;		//标题
	private String issn;		//刊号
	private String issue_time;	//出版时间
	private String cover_path;	//封面路径

	public int getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getIssn() {
		return issn;
	}

	public String getIssue_time() {
		return issue_time;
	}

	public String getCover_path() {
		return cover_path;
	}

	/**
	 * TYPE_CONTENT tells this row apart from the MagazineHeader row in the same list.
	 */
	@Override
	public int getType() {
		return TYPE_CONTENT;
	}
}
