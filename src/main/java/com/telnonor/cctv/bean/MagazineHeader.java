/*
 * The list's header item; getType returns TYPE_HEADER so the list lays it out apart from magazine
 * rows.
 */
package com.telnonor.cctv.bean;

import java.util.List;

/**
 * 杂志列表的header：推荐的杂志
 *
 */
public class MagazineHeader implements MagazineItem {

	private final List<Magazine> magazines;

	public MagazineHeader(List<Magazine> magazines) {
		this.magazines = magazines;
	}

	public List<Magazine> getMagazines() {
		return magazines;
	}

	@Override
	public int getType() {
		return TYPE_HEADER;
	}
}
