/*
 * Row contract for magazine lists: each row reports one of three type constants.
 */
package com.telnonor.cctv.bean;

/**
 *杂志适配器的item
 *
 */
public interface MagazineItem {
	int TYPE_HEADER = 0;
	int TYPE_CONTENT = 1;
	int TYPE_FOOTER = 2;

	int getType();
}
