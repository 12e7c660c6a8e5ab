/*
 * One page of the magazine header carousel. newInstance stores an image URL and a web URL as
 * fragment arguments, and onCreate reads them back. onActivityCreated loads the image and makes a
 * tap open BaseWebViewActivity with the web URL. Arguments, unlike constructor fields, are
 * restored when the framework recreates the fragment. Analytics page tracking starts in onResume
 * and ends in onPause.
 */
package com.telnonor.cctv.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telnonor.cctv.R;
import com.telnonor.cctv.activity.BaseWebViewActivity;
import com.telnonor.cctv.listener.ImageListener;
import com.telnonor.cctv.tools.UniversalTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.analytics.MobclickAgent;

/**
 * 杂志界面ViewPager的条目fragment
 * 
 */
public class MagazineHeaderItemFragment extends Fragment {
	/**
	 * Argument keys that newInstance writes and onCreate reads; the two must stay in step.
	 */
	private static final String ARG_IMAGE_URL = "image_url";
	private static final String ARG_WEB_URL = "web_url";

	private final String mPageName = "MagazineHeaderItemFragment";

	private String imageUrl;
	private String webUrl;

	public static MagazineHeaderItemFragment newInstance(String imageUrl,
			String webUrl) {
		MagazineHeaderItemFragment fragment = new MagazineHeaderItemFragment();
		// Values go into the arguments Bundle so they survive recreation of the fragment.
		Bundle args = new Bundle();
		args.putString(ARG_IMAGE_URL, imageUrl);
		args.putString(ARG_WEB_URL, webUrl);
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Empty public constructor, which the framework needs to recreate fragments; create pages with
	 * newInstance instead.
	 */
	public MagazineHeaderItemFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A fragment built with the bare constructor has no arguments, so both URLs stay null.
		if (getArguments() != null) {
			imageUrl = getArguments().getString(ARG_IMAGE_URL);
			webUrl = getArguments().getString(ARG_WEB_URL);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_magazine_header_item,
				container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		DisplayImageOptions imageOptions = UniversalTools
				.initDisplayImageOptions(R.drawable.img_loading);

		final ImageView coverImageView = (ImageView) getView().findViewById(
				R.id.image);
		// The ImageListener receives the loading callbacks for this image.
		ImageLoader.getInstance().displayImage(imageUrl, coverImageView,
				imageOptions,new ImageListener());

		// 点击图片打开对应网页
		coverImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(view.getContext(),
						BaseWebViewActivity.class);
				// Passed under the "webUrl" key; the web activity must read that same key.
				intent.putExtra("webUrl", webUrl);
				view.getContext().startActivity(intent);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(mPageName);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(mPageName);
	}
}
