/*
 * Row contract for the news list, using the same three type values as MagazineItem.
 */
package com.telnonor.cctv.bean;

/**
 * 新闻列表的item
 *
 */
public interface NewsItem {
	int TYPE_HEADER = 0;
	int TYPE_CONTENT = 1;
	int TYPE_FOOTER = 2;

	int getType();
}
