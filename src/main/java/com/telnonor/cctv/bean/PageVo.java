package com.telnonor.cctv.bean;

import java.util.List;

/**
 * One page of a news column, with the focus pictures of the carousel.
 */
public class PageVo<T> {
	private List<T> list;
	private List<FocusPicture> topList;

	public List<T> getList() {
		return list;
	}

	public List<FocusPicture> getTopList() {
		return topList;
	}
}
