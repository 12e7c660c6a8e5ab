package com.telnonor.cctv.bean;

import java.util.List;

/**
 * One page of magazines, with the featured ones of the header.
 */
public class MagazinePageVo<T> {
	private List<T> list;
	private List<T> topList;

	public List<T> getList() {
		return list;
	}

	public List<T> getTopList() {
		return topList;
	}
}
