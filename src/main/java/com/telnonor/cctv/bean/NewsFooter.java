/*
 * Marker row that holds no data; its type is always TYPE_FOOTER in news lists.
 */
package com.telnonor.cctv.bean;

/**
 *为最后一个item加一个footer
 *
 */
public class NewsFooter implements NewsItem {

	@Override
	public int getType() {
		return TYPE_FOOTER;
	}
}
