/*
 * Supplies ViewPager pages from a list of image URLs. Each page inflates a layout, loads its URL's
 * image through ImageLoader, shows the same description text, and has a download button. The
 * button downloads the image into the external storage directory, shows a toast, and asks the
 * media scanner to index the saved file. The inflated page view is also the key object, and
 * isViewFromObject and destroyItem depend on that. The list is held by reference, so getCount
 * follows its current size.
 */
package com.telnonor.cctv.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.telnonor.cctv.R;
import com.telnonor.cctv.net.OkHttpClientManager;
import com.telnonor.cctv.tools.UniversalTools;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.squareup.okhttp.Request;

import java.io.File;
import java.util.List;

/**
 *图片轮播适配器
 */
public class ViewPagerAdapter extends PagerAdapter {

	/**
	 * One URL per page; the page position is used directly as the index into this list.
	 */
	private List<String> imgDataList;
	private Context mContext;
	/**
	 * A single caption, shown unchanged on every page.
	 */
	private String imageDesc;

	/**
	 * 相应的构造函数
	 */
	public ViewPagerAdapter(Context context, List<String> imgDataList,
			String imageDesc) {
		this.mContext = context;
		this.imgDataList = imgDataList;
		this.imageDesc = imageDesc;
	}

	/**
	 * 获取条目个数
	 */
	@Override
	public int getCount() {
		// 根据链接集合的大小返回
		return imgDataList.size();
	}

	/**
	 * This works because instantiateItem returns the inflated page view itself as the key object.
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * 初始化条目视图
	 */
	@Override
	public Object instantiateItem(View container, int position) {

		// Inflated without a parent; the view is attached to the pager further down with addView.
		View view = LayoutInflater.from(mContext).inflate(
				R.layout.viewpager_itemview, null);

		ImageView mAlbumImageView = (ImageView) view
				.findViewById(R.id.album_imgview);// 专辑图像

		TextView mALbumNameTextView = (TextView) view
				.findViewById(R.id.album_name);// 专辑名称

		mALbumNameTextView.setText(imageDesc);
		// Lets a caption longer than the TextView scroll inside it instead of being cut off.
		mALbumNameTextView.setMovementMethod(ScrollingMovementMethod
				.getInstance());
		
		//下载按钮
		ImageButton imgDownload = (ImageButton) view
				.findViewById(R.id.img_download);
		
		// Captured as final so that a later click downloads this page's URL.
		final String imageUrl=imgDataList.get(position);
		imgDownload.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Saves into the root of external storage; the result arrives through the callback
				// below.
				OkHttpClientManager.getDownloadDelegate().downloadAsyn(imageUrl, Environment.getExternalStorageDirectory().getPath(), new OkHttpClientManager.ResultCallback<String>() {
					
					@Override
					public void onResponse(String response) {
						Toast toast=Toast.makeText(mContext, "成功下载到相册！", Toast.LENGTH_SHORT);
						// Toast sits at the bottom centre, raised by a y offset of 230.
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 230);
						toast.show();
						
						// 通知媒体库扫描新下载的图片
						Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
						// The callback's string is used as the path of the written file; scanning
						// that file lets the gallery list it.
						Uri uri = Uri.fromFile(new File(response));   
						intent.setData(uri);
						mContext.sendBroadcast(intent);
					}
					
					@Override
					public void onError(Request request, Exception e) {
						Toast toast=Toast.makeText(mContext, "图片下载失败！", Toast.LENGTH_SHORT);
						toast.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 230);
						toast.show();
					}
				});
			}
		});
		
		
		// 开源框架的配置
		DisplayImageOptions options = UniversalTools
				.initDisplayImageOptions(R.drawable.img_loading1);
		// 开源框架无需自行异步加载 需要传入三个参数
		ImageLoader.getInstance().displayImage(imgDataList.get(position),
				mAlbumImageView, options);
		// 需要处理的是添加到VIEW中
		((ViewPager) container).addView(view);
		// This same view comes back later as the key object in isViewFromObject and destroyItem.
		return view;
	}

	/**
	 * 销毁条目
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object is the page view returned by instantiateItem, so removing it detaches that
		// page.
		container.removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}

	@Override
	public Parcelable saveState() {

		// No pager state is kept, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {

	}

}
