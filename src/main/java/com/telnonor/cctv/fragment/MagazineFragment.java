/*
 * Shows magazines in a two-column staggered RecyclerView with pull-to-refresh, endless paging and
 * a no-network panel. The first load comes from lazyLoad once the views are assigned and the
 * fragment is visible. Pull-to-refresh always requests page 1 and replaces the adapter contents.
 * Reaching the bottom marks the adapter as loading, then after a delay requests currentPage and
 * appends the result. Both request paths share currentPage: it advances after each non-empty page
 * and is reset on a successful refresh. They post to the same endpoint with the common params plus
 * a RECDATA JSON of currentPage and showCount.
 */
package com.telnonor.cctv.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.apkfuns.logutils.LogUtils;
import com.google.gson.reflect.TypeToken;
import com.telnonor.cctv.R;
import com.telnonor.cctv.adapter.MagazineAdapter;
import com.telnonor.cctv.adapter.SpacesItemDecoration;
import com.telnonor.cctv.bean.CommonResponse;
import com.telnonor.cctv.bean.Magazine;
import com.telnonor.cctv.bean.MagazineHeader;
import com.telnonor.cctv.bean.MagazinePageVo;
import com.telnonor.cctv.listener.OnRecyclerViewScrollListener;
import com.telnonor.cctv.net.CommonParams;
import com.telnonor.cctv.net.JsonParams;
import com.telnonor.cctv.net.NetUtil;
import com.telnonor.cctv.net.OkHttpClientManager;
import com.telnonor.cctv.net.ResponseCode;
import com.telnonor.cctv.tools.GsonUtils;
import com.telnonor.cctv.tools.UniversalTools;
import com.squareup.okhttp.Request;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

/**
 *杂志界面
 * 
 */
public class MagazineFragment extends LazyFragment {

	private RecyclerView mRecyclerView;
	private SwipeRefreshLayout refreshLayout;
	private StaggeredGridLayoutManager mLayoutManager;
	private MagazineAdapter mAdapter;

	/**
	 * Set only after assignViews, so a lazyLoad call that comes before then returns without
	 * requesting.
	 */
	private boolean isPrepared;	//标志位，标志已经初始化完成
	private final String mPageName = "MagazineFragment";
	/**
	 * Next page to request. A value of 1 means no page has been added yet, and lazyLoad checks
	 * this so it fetches only once.
	 */
	private int currentPage = 1;	//要显示杂志的当前页数
	/**
	 * Sent as showCount with every request.
	 */
	private final int pageSize = 10;	//要显示杂志的每页条数
	private LinearLayout layDesc = null;	//无网络连接layout

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_magazine, container,
				false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		assignViews();
		
		isPrepared = true;
		// The first request goes out before the network check; when offline, the panel replaces
		// the list anyway.
		lazyLoad();
		if (!NetUtil.isNetworkAvailable(getActivity())) {
			refreshLayout.setVisibility(View.GONE);
			layDesc.setVisibility(View.VISIBLE);
		}
	}

	private void assignViews() {
		refreshLayout = (SwipeRefreshLayout) getView().findViewById(
				R.id.refreshLayout);

		// 设置下拉进度的主题颜色
		refreshLayout.setColorSchemeResources(R.color.refresh_color1,
				R.color.refresh_color2, R.color.refresh_color3);

		mRecyclerView = (RecyclerView) getView()
				.findViewById(R.id.recycler_view);
		mRecyclerView.setHasFixedSize(true);

		// item之间的间距
		SpacesItemDecoration itemDecoration = new SpacesItemDecoration(
				UniversalTools.dip2px(getActivity(), 5));
		mRecyclerView.addItemDecoration(itemDecoration);

		// 设置瀑布流布局
		mLayoutManager = new StaggeredGridLayoutManager(2,
				StaggeredGridLayoutManager.VERTICAL);
		mRecyclerView.setLayoutManager(mLayoutManager);

		// 无网络连接
		layDesc = (LinearLayout) getView().findViewById(R.id.layout_desc);
		layDesc.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NetUtil.isNetworkAvailable(getActivity())) {
					refreshLayout.setVisibility(View.VISIBLE);
					layDesc.setVisibility(View.GONE);
					pullDownToRefresh();
				} else {
					refreshLayout.setVisibility(View.VISIBLE);
					layDesc.setVisibility(View.GONE);
					// Still offline: the list is shown briefly, then after 500 ms the panel comes
					// back, so the tap visibly does something.
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							refreshLayout.setVisibility(View.GONE);
							layDesc.setVisibility(View.VISIBLE);
						}
					}, 500);
				}
			}
		});

		mAdapter = new MagazineAdapter(getActivity());
		mRecyclerView.setAdapter(mAdapter);
		
		// 滑动到底部自动加载更多的动作监听
		mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
			@Override
			public void onBottom() {
				super.onBottom();
				// The loading flag keeps repeated onBottom calls from queuing more requests;
				// getMagazines clears it with stopLoading once a response or an error arrives.
				if (!mAdapter.isLoading()) {
					mAdapter.startLoading();
					// 延迟后再加载下一页
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							getMagazines();
						}
					}, 3000);
					LogUtils.i("onBottom===========");
				}
			}
		});

		// 侦听下拉动作
		refreshLayout
				.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
					@Override
					public void onRefresh() {
						if (NetUtil.isNetworkAvailable(getActivity())) {
							pullDownToRefresh();
						} else {
							// Offline refresh swaps to the panel instead of sending a request.
							refreshLayout.setVisibility(View.GONE);
							layDesc.setVisibility(View.VISIBLE);
						}
					}
				});

	}

	/**
	 * 侦听下拉刷新的动作
	 */
	private void pullDownToRefresh() {
		String httpUrl = "http://service.example:8080/portal/app/deepread/magazinelist.do";

		Map<String, String> mapParams = new CommonParams().getParams();
		JsonParams jsonParams = new JsonParams();
		// Always page 1, whatever currentPage holds.
		jsonParams.addParams("currentPage", 1);
		jsonParams.addParams("showCount", pageSize);
		String params = jsonParams.toJson();
		mapParams.put("RECDATA", params);
		LogUtils.e(params);

		OkHttpClientManager.postAsyn(httpUrl, mapParams,
				new OkHttpClientManager.ResultCallback<CommonResponse>() {
					@Override
					public void onError(Request request, Exception e) {
						refreshLayout.setRefreshing(false);
						// 接口调用不成功，输出错误信息
						LogUtils.e(e.toString(), e);
					}

					@Override
					public void onResponse(CommonResponse response) {
						// The spinner is stopped on any response, as it is in onError.
						refreshLayout.setRefreshing(false);// 下拉刷新停止运动状态
						if (response != null) {
							LogUtils.d(response.getData());
							String code = response.getCode();
							// "000" means success; any other code is turned into a message through
							// ResponseCode.
							if (code.equals("000")) {
								// Reset here and raised to 2 after a non-empty page, so the next
								// onBottom asks for page 2.
								currentPage = 1;
								// 返回码为成功时
								String receiveData = response.getData();
								TypeToken<MagazinePageVo<Magazine>> typeToken = new TypeToken<MagazinePageVo<Magazine>>() {
								};
								MagazinePageVo<Magazine> magazineVo = GsonUtils
										.parseJsonObject(receiveData,
												typeToken);
								List<Magazine> magazines = magazineVo
										.getList();// 杂志
								List<Magazine> headerMagazines = magazineVo
										.getTopList();// 头部

								int len = magazines.size();

								if (len == 0) {
									// 没有返回记录，证明已无更多数据
									mAdapter.addFooter();
									mAdapter.setHasMoreData(false);
									mAdapter.notifyDataSetChanged();
								} else {
									// Order matters: clear first, then header, data and footer, so
									// the header row comes first and the footer last.
									mAdapter.clear();// 清除原有的数据
									if (headerMagazines != null
											&& headerMagazines.size() > 0) {
										initHeader(headerMagazines);// 填充头部
									}
									mAdapter.setHasMoreData(true);// 填充杂志
									mAdapter.addData(magazines);
									mAdapter.addFooter();
									mAdapter.notifyDataSetChanged();
									currentPage++;
								}
							} else {
								// 错误信息为空时不弹出提示
								String msg = ResponseCode
										.getCodeMessage(code);
								if (!TextUtils.isEmpty(msg)) {
									UniversalTools.showToast(getActivity(),
											msg);
								}
							}
						}
					}
				});
	}

	/**
	 * 从服务器获取数据
	 */
	private void getMagazines() {
		String httpUrl = "http://service.example:8080/portal/app/deepread/magazinelist.do";

		Map<String, String> mapParams = new CommonParams().getParams();
		JsonParams jsonParams = new JsonParams();
		// Sends the shared page counter; for example, the lazy load sends 1 and the following
		// scroll sends 2.
		jsonParams.addParams("currentPage", currentPage);
		jsonParams.addParams("showCount", pageSize);
		String params = jsonParams.toJson();
		mapParams.put("RECDATA", params);
		LogUtils.e(params);

		OkHttpClientManager.postAsyn(httpUrl, mapParams,
				new OkHttpClientManager.ResultCallback<CommonResponse>() {
					@Override
					public void onError(Request request, Exception e) {
						// Cleared on both outcomes so the next onBottom can start another request.
						mAdapter.stopLoading();
						// 接口调用不成功，输出错误信息
						LogUtils.e(e.toString(), e);
					}

					@Override
					public void onResponse(CommonResponse response) {
						mAdapter.stopLoading();
						if (response != null) {
							LogUtils.d(response.getData());
							String code = response.getCode();
							if (code.equals("000")) {
								// 返回码为成功时
								String receiveData = response.getData();
								TypeToken<MagazinePageVo<Magazine>> typeToken = new TypeToken<MagazinePageVo<Magazine>>() {
								};
								MagazinePageVo<Magazine> magazinePageVo = GsonUtils
										.parseJsonObject(receiveData,
												typeToken);
								List<Magazine> magazines = magazinePageVo
										.getList();// 杂志
								List<Magazine> headerMagazines = magazinePageVo
										.getTopList();// 头部
								// A header is added from any page whose top list is non-empty, not
								// only from the first page.
								if (headerMagazines != null && headerMagazines.size()>0) {
									initHeader(headerMagazines);
								}

								int len = magazines.size();

								// An empty page leaves currentPage unchanged and marks that there
								// is no more data.
								if (len == 0) {
									// 没有返回记录，证明已无更多数据
									mAdapter.setHasMoreData(false);
									mAdapter.notifyDataSetChanged();
								} else {
									mAdapter.setHasMoreData(true);
									// Appends after the existing rows; unlike the refresh path, no
									// footer is added.
									mAdapter.addData(magazines);
									mAdapter.notifyDataSetChanged();
									currentPage++;
								}
							} else {
								// 错误信息为空时不弹出提示
								String msg = ResponseCode
										.getCodeMessage(code);
								if (!TextUtils.isEmpty(msg)) {
									UniversalTools.showToast(getActivity(),
											msg);
								}
							}
						}
					}
				});
	}

	/**
	 * 添加头部
	 */
	private void initHeader(List<Magazine> headerMagazines) {
		// Wraps the whole top list into a single header row.
		MagazineHeader header = new MagazineHeader(
				headerMagazines);
		mAdapter.addHeader(header);
	}

	// 懒加载与联网
	@Override
	protected void lazyLoad() {
		// Requests only when views are ready, the inherited isVisible flag is set, and no page has
		// been added yet. After a non-empty first page currentPage is 2, so later visibility
		// changes do not refetch.
		if (!isPrepared || !isVisible || currentPage != 1) {
			return;
		}
		getMagazines();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Ends analytics page tracking when hidden and starts it again when shown.
		if (hidden) {
			MobclickAgent.onPageEnd(mPageName);
		} else {
			MobclickAgent.onPageStart(mPageName);
		}
	}
}
