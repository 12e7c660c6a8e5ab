/*
 * Shows one news column as a two-column staggered grid, with pull-to-refresh and load-more paging
 * against one list endpoint. onCreate turns the tab index from newInstance into a column id.
 * onActivityCreated wires the views, then lazyLoad fetches the first page once the fragment is
 * both prepared and visible. getNews requests the page held in currentPage and appends it.
 * pullDownToRefresh always asks for page 1, replaces the adapter contents and resets currentPage.
 * Both share currentPage, columnId and the adapter, and each successful non-empty page advances
 * currentPage by one.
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
import com.telnonor.cctv.adapter.NewsFragmentAdapter;
import com.telnonor.cctv.adapter.SpacesItemDecoration;
import com.telnonor.cctv.bean.CommonResponse;
import com.telnonor.cctv.bean.FocusPicture;
import com.telnonor.cctv.bean.News;
import com.telnonor.cctv.bean.NewsHeader;
import com.telnonor.cctv.bean.PageVo;
import com.telnonor.cctv.listener.OnRecyclerViewScrollListener;
import com.telnonor.cctv.net.CommonParams;
import com.telnonor.cctv.net.JsonParams;
import com.telnonor.cctv.net.NetUtil;
import com.telnonor.cctv.net.OkHttpClientManager;
import com.telnonor.cctv.net.ResponseCode;
import com.telnonor.cctv.tools.GsonUtils;
import com.telnonor.cctv.tools.UniversalTools;
import com.squareup.okhttp.Request;

import java.util.List;
import java.util.Map;

public class NewsFragment extends LazyFragment {
    /**
     * Bundle key under which newInstance stores the tab index that onCreate reads back.
     */
    private static final String TAB_INDEX = "tab_index";
    private RecyclerView mRecyclerView;

    /**
     * Set once the view is inflated; lazyLoad refuses to fetch before this, so an early visibility
     * change cannot start a request with no views in place.
     */
    private boolean isPrepared;
    /**
     * Next page number getNews will request, starting at 1. pullDownToRefresh resets it to 1 and
     * both loaders increment it after a non-empty page. lazyLoad only fires while it is still 1,
     * so repeated visibility changes do not reload the list.
     */
    private int currentPage = 1;
    /**
     * Number of items asked for per request, sent as showCount.
     */
    private final int pageSize = 10;
    /**
     * Placeholder shown in place of the refresh layout when the network is unavailable; tapping it
     * retries.
     */
    private LinearLayout layDesc = null;
    private RecyclerView.LayoutManager mLayoutManager;
    private NewsFragmentAdapter mAdapter;

    private SwipeRefreshLayout refreshLayout;
    /**
     * -1 marks that no tab index was passed in the arguments.
     */
    private int mTabIndex = -1;
    /**
     * Column sent with every request; it stays 0 unless onCreate maps a known tab index.
     */
    private int columnId;

    /**
     * 获取view
     */
    private void assignViews() {
        // 刷新视图
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.refreshLayout);
        refreshLayout.setColorSchemeResources(R.color.refresh_color1, R.color.refresh_color2, R.color.refresh_color3);

        mRecyclerView = (RecyclerView) getView().findViewById(R.id.recycler_view);
        // use this setting to improve performance if you know that changes in content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // A 5 dp gap converted to pixels for the current screen density, so at a density of 2.0
        // the gap is 10 px.
        SpacesItemDecoration itemDecoration = new SpacesItemDecoration(UniversalTools.dip2px(getActivity(), 5));
        mRecyclerView.addItemDecoration(itemDecoration);

        // use a two-column staggered grid layout manager
        mLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);

        layDesc = (LinearLayout) getView().findViewById(R.id.layout_desc);
        layDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a network, the list comes back and refreshes at once. Without one, the list
                // shows briefly and the placeholder returns after 500 ms, so the tap ends on the
                // placeholder again.
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    refreshLayout.setVisibility(View.VISIBLE);
                    layDesc.setVisibility(View.GONE);
                    pullDownToRefresh();
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    layDesc.setVisibility(View.GONE);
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
        mAdapter = new NewsFragmentAdapter();
        mRecyclerView.setAdapter(mAdapter);


        // onBottom fires when the list is scrolled to its end and drives load-more paging.
        mRecyclerView.addOnScrollListener(new OnRecyclerViewScrollListener() {
            @Override
            public void onBottom() {
                super.onBottom();
                // The loading flag blocks repeated bottom events from queuing more requests. It is
                // cleared in getNews's response and error handlers.
                if (!mAdapter.isLoading()) {
                    mAdapter.startLoading();
                    // The request starts 3000 ms after the bottom is reached; the loading flag
                    // stays set the whole time, so further bottom events in that window are
                    // ignored.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            getNews();
                        }
                    }, 3000);

                    LogUtils.i("onBottom===========");
                }
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A swipe without a network shows the placeholder instead of sending a request.
                if (NetUtil.isNetworkAvailable(getActivity())) {
                    pullDownToRefresh();
                } else {
                    refreshLayout.setVisibility(View.GONE);
                    layDesc.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * 下拉刷新
     */
    private void pullDownToRefresh() {
        String url = "http://news.example:8080/channel5/app/deepread/newslist.do";
        // The shared parameters go first; the paging query is serialized to JSON and carried as
        // the single RECDATA field.
        Map<String, String> params = new CommonParams().getParams();
        JsonParams jparams = new JsonParams();
        jparams.addParams("columnId", columnId);
        // Always page 1: a refresh reloads from the start whatever currentPage holds.
        jparams.addParams("currentPage", 1);
        jparams.addParams("showCount", pageSize);
        String data = jparams.toJson();
        params.put("RECDATA", data);
        LogUtils.e(data);

        OkHttpClientManager.postAsyn(url, params,
                new OkHttpClientManager.ResultCallback<CommonResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // Failures are only logged here; stopping the spinner is left to onAfter.
                        LogUtils.e(e.toString(), e);
                    }

                    @Override
                    public void onResponse(CommonResponse response) {
                        if (response != null) {
                            LogUtils.d(response.getData());
                            String code = response.getCode();
                            // Only code "000" counts as success; any other code is looked up for a
                            // message to show.
                            if (code.equals("000")) {
                                // Reset before this page is counted, so a non-empty refresh leaves
                                // currentPage at 2 and the next load-more fetches page 2.
                                currentPage = 1;
                                String dataJson = response.getData();
                                // The anonymous TypeToken subclass keeps the generic PageVo<News>
                                // type at runtime, so Gson can build the list elements as News.
                                TypeToken<PageVo<News>> typeToken = new TypeToken<PageVo<News>>() {
                                };
                                PageVo<News> pageVo = GsonUtils.parseJsonObject(dataJson, typeToken);
                                List<FocusPicture> focusPictures = pageVo.getTopList();
                                final List<News> newsList = pageVo.getList();
                                int dataSize = newsList.size();

                                // An empty refresh does not clear the adapter; it only adds the
                                // footer and marks that no more data exists.
                                if (dataSize == 0) {
                                    mAdapter.addFooter();
                                    mAdapter.setHasMoreData(false);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    // Clearing first rebuilds the header, the news and the footer
                                    // in that order from scratch.
                                    mAdapter.clear();

                                    if (focusPictures != null && focusPictures.size() > 0) {
                                        initFocusPicture(focusPictures);
                                    }
                                    mAdapter.setHasMoreData(true);
                                    mAdapter.addNews(newsList);
                                    mAdapter.addFooter();
                                    mAdapter.notifyDataSetChanged();
                                    ++currentPage;
                                }
                            } else {
                                // An empty message shows no toast.
                                String message = ResponseCode.getCodeMessage(code);
                                if (!TextUtils.isEmpty(message)) {
                                    UniversalTools.showToast(getActivity(), message);
                                }
                            }
                        }
                    }

                    @Override
                    public void onAfter() {
                        super.onAfter();
                        // Stops the pull-to-refresh spinner once the request has finished.
                        refreshLayout.setRefreshing(false);
                    }
                });
    }

    /**
     * Wraps the focus pictures in one NewsHeader item and hands it to the adapter as a header.
     */
    private void initFocusPicture(List<FocusPicture> focusPictures) {
        NewsHeader top = new NewsHeader();
        top.setPictures(focusPictures);
        mAdapter.addHeader(top);
    }

    /**
     * The tab index travels in the arguments rather than through a constructor, so it survives the
     * system re-creating the fragment.
     */
    public static NewsFragment newInstance(int tabIndex) {
        NewsFragment fragment = new NewsFragment();
        Bundle args = new Bundle();
        args.putInt(TAB_INDEX, tabIndex);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Empty public constructor, which the framework needs to re-create the fragment.
     */
    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built without newInstance; mTabIndex then
        // stays -1 and only an error is logged.
        if (getArguments() != null) {
            mTabIndex = getArguments().getInt(TAB_INDEX, -1);
        }
        if (mTabIndex == -1) {
            LogUtils.e("mTabIndex未赋值");
        } else {
            // Tab 0 maps to column 2 and tabs 1 to 4 map to columns 20 to 23; any other index
            // leaves columnId at 0.
            switch (mTabIndex) {
                case 0:
                    columnId = 2;
                    break;
                case 1:
                    columnId = 20;
                    break;
                case 2:
                    columnId = 21;
                    break;
                case 3:
                    columnId = 22;
                    break;
                case 4:
                    columnId = 23;
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.e("onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_news, container, false);
        // Marks that the view exists so lazyLoad may proceed.
        isPrepared = true;
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.e("onDestroyView");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are looked up through getView(), which only returns the view after onCreateView
        // has returned.
        assignViews();
        isPrepared = true;
        // Tries the first load now; lazyLoad itself returns unless the fragment is visible.
        lazyLoad();
        // Without a network the placeholder replaces the list, even if lazyLoad has just queued a
        // request.
        if (!NetUtil.isNetworkAvailable(getActivity())) {
            refreshLayout.setVisibility(View.GONE);
            layDesc.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载当前页新闻（首次加载与上拉加载）
     */
    private void getNews() {
        // Same endpoint and parameters as pullDownToRefresh, but it asks for currentPage instead
        // of page 1.
        String url = "http://news.example:8080/channel5/app/deepread/newslist.do";
        Map<String, String> params = new CommonParams().getParams();
        JsonParams jparams = new JsonParams();
        jparams.addParams("columnId", columnId);
        jparams.addParams("currentPage", currentPage);
        jparams.addParams("showCount", pageSize);
        String data = jparams.toJson();
        params.put("RECDATA", data);
        LogUtils.e(data);

        OkHttpClientManager.postAsyn(url, params,
                new OkHttpClientManager.ResultCallback<CommonResponse>() {
                    @Override
                    public void onError(Request request, Exception e) {
                        // The loading flag is cleared on failure too; otherwise onBottom would
                        // never load again.
                        mAdapter.stopLoading();
                        LogUtils.e(e.toString(), e);
                    }

                    @Override
                    public void onResponse(CommonResponse response) {
                        // Cleared before parsing, so a later bottom event can retry even when this
                        // response carries an error code.
                        mAdapter.stopLoading();
                        if (response != null) {
                            LogUtils.d(response.getData());
                            System.out.println(response.getData());
                            String code = response.getCode();
                            if (code.equals("000")) {
                                String dataJson = response.getData();
                                TypeToken<PageVo<News>> typeToken = new TypeToken<PageVo<News>>() {
                                };
                                PageVo<News> pageVo = GsonUtils.parseJsonObject(dataJson, typeToken);
                                List<News> newsList = pageVo.getList();
                                List<FocusPicture> focusPictures = pageVo.getTopList();
                                // Focus pictures on any returned page are passed to the adapter as
                                // a header item.
                                if (focusPictures != null && focusPictures.size() > 0) {
                                    initFocusPicture(focusPictures);
                                }

                                int dataSize = newsList.size();
                                // An empty page marks the end: hasMoreData goes false and
                                // currentPage is not advanced.
                                if (dataSize == 0) {
                                    mAdapter.setHasMoreData(false);
                                    mAdapter.notifyDataSetChanged();
                                } else {
                                    mAdapter.setHasMoreData(true);
                                    mAdapter.addNews(newsList);
                                    mAdapter.notifyDataSetChanged();
                                    // Advances only after a page with items; for example, after
                                    // page 3 returns 10 items, the next bottom event asks for page
                                    // 4.
                                    ++currentPage;
                                }
                            } else {
                                String message = ResponseCode.getCodeMessage(code);
                                if (!TextUtils.isEmpty(message)) {
                                    UniversalTools.showToast(getActivity(), message);
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void lazyLoad() {
        // Fetches only the first page, once the view exists and the fragment is visible; later
        // pages come from onBottom, and reloads come from pullDownToRefresh.
        if (!isPrepared || !isVisible || currentPage != 1)
            return;
        getNews();
    }
}
