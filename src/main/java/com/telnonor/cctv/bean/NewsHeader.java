/*
 * Header row of the news list that carries the carousel pictures; its type is always TYPE_HEADER.
 */
package com.telnonor.cctv.bean;

import java.util.List;

/**
 * 新闻列表的header
 *
 */
public class NewsHeader implements NewsItem {

	private List<FocusPicture> pictures;

	@Override
	public int getType() {
		return TYPE_HEADER;
	}

	public List<FocusPicture> getPictures() {
		return pictures;
	}

	public void setPictures(List<FocusPicture> pictures) {
		this.pictures = pictures;
	}
}
