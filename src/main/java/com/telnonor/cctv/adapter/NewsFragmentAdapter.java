/*
 * Feeds a RecyclerView with a news list that holds an optional header at index 0, then news
 * entries, then an optional footer kept last. The header shows an auto-scrolling slider of focus
 * pictures; each entry shows cover, title, time and praise count; the footer reflects the
 * isLoading and hasMoreData flags. Each element's own type picks the layout and holder, and
 * binding dispatches on the holder class. An entry takes the full grid width or a single column
 * depending on its cover size value, and tapping a slide or entry opens its news detail page in
 * BaseWebViewActivity.
 */
package com.telnonor.cctv.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;

import com.telnonor.cctv.R;
import com.telnonor.cctv.activity.BaseWebViewActivity;
import com.telnonor.cctv.bean.FocusPicture;
import com.telnonor.cctv.bean.News;
import com.telnonor.cctv.bean.NewsFooter;
import com.telnonor.cctv.bean.NewsHeader;
import com.telnonor.cctv.bean.NewsItem;
import com.telnonor.cctv.listener.ImageListener;
import com.telnonor.cctv.tools.UniversalTools;
import com.telnonor.cctv.view.CustomSliderView;
import com.telnonor.cctv.view.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class NewsFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Keeps header, news entries and footer in display order.
     */
    private List<NewsItem> list = new ArrayList<>();
    private boolean isLoading;
    /**
     * Starts true, so the idle footer invites a pull-up until a caller says otherwise.
     */
    private boolean hasMoreData = true;
    private final DisplayImageOptions imageOptions;

    public NewsFragmentAdapter() {
        imageOptions = UniversalTools.initDisplayImageOptions(R.drawable.img_loading);
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMoreData = hasMore;
    }

    /**
     * Removes the header and footer too, without notifying.
     */
    public void clear(){
        list.clear();
    }

    /**
     * With [header, A, footer], adding [B, C] inserts at index 2, giving [header, A, B, C,
     * footer]; without a footer the news is appended and a footer added after it. The caller must
     * notify the RecyclerView.
     */
    public void addNews(List<News> news)
    {
        int size = list.size();
        if (hasFooter())
        {
            list.addAll(size-1, news);
        }
        else
        {
            list.addAll(news);
            list.add(new NewsFooter());
        }
    }

    /**
     * Replaces an existing header so only one sits at index 0, then redraws everything.
     */
    public void addHeader(NewsHeader header)
    {
        if(list.size() > 0 && list.get(0) instanceof NewsHeader)
            list.remove(0);
        list.add(0, header);
        notifyDataSetChanged();
    }

    /**
     * Guarded so that a single footer ends the list however often it is called.
     */
    public void addFooter() {
        if(!hasFooter())
            list.add(new NewsFooter());
    }

    private boolean hasFooter() {
        boolean hasFooter = false;
        int size = list.size();
        if (size > 0) {
            hasFooter = list.get(size - 1) instanceof NewsFooter;
        }
        return hasFooter;
    }

    @Override
    public int getItemViewType(int position) {
        NewsItem news = list.get(position);
        return news.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType)
        {
            case NewsItem.TYPE_HEADER:
                view = inflater.inflate(R.layout.item_header_news_fragment, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case NewsItem.TYPE_CONTENT:
                view = inflater.inflate(R.layout.item_fragment_news, parent, false);
                viewHolder = new ContentViewHolder(view);
                break;
            case NewsItem.TYPE_FOOTER:
                view = inflater.inflate(R.layout.item_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        NewsItem item = list.get(position);
        if(holder instanceof ContentViewHolder)
        {
            ContentViewHolder viewHolder = (ContentViewHolder)holder;
            News news = (News)item;
            bindContentHolder(holder, viewHolder, news);
        }
        else if(holder instanceof HeaderViewHolder)
        {
            HeaderViewHolder viewHolder = (HeaderViewHolder)holder;
            NewsHeader header = (NewsHeader)item;
            bindHeaderHolder(holder, viewHolder, header);
        }
        else if(holder instanceof FooterViewHolder)
        {
            FooterViewHolder viewHolder = (FooterViewHolder)holder;
            bindFooterHolder(holder, viewHolder);
        }
    }

    private void bindFooterHolder(RecyclerView.ViewHolder holder, FooterViewHolder viewHolder) {
        // Loading shows the spinner and loading text whether or not more data exists; when idle,
        // the text depends on hasMoreData.
        if(hasMoreData)
        {
            if(isLoading)
            {
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(R.string.text_loading);
            }
            else
            {
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.tv_content.setText(R.string.text_pull_up_to_load_more);
            }
        }
        else
        {
            if(isLoading)
            {
                viewHolder.progress.setVisibility(View.VISIBLE);
                viewHolder.tv_content.setText(R.string.text_loading);
            }
            else
            {
                viewHolder.progress.setVisibility(View.GONE);
                viewHolder.tv_content.setText(R.string.text_no_more_data);
            }
        }
        if (isLoading)
            viewHolder.progress.spin();
        else {
            viewHolder.progress.stopSpinning();
        }

        // Full span keeps the footer across every column of a staggered grid.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
            layoutParams.setFullSpan(true);
        }
    }

    private void bindHeaderHolder(RecyclerView.ViewHolder holder, HeaderViewHolder viewHolder, NewsHeader header) {
        List<FocusPicture> pictures = header.getPictures();
        final InfiniteIndicatorLayout indicator = viewHolder.mDefaultIndicator;
        // Clearing first keeps a rebound header from accumulating duplicate slides.
        indicator.clearSliders();
        for(int i=0; i<pictures.size(); i++)
        {
            FocusPicture picture = pictures.get(i);
            CustomSliderView textSliderView = new CustomSliderView(indicator.getContext(), picture);
            textSliderView
                    .image(picture.getCover_path())
                    .setScaleType(BaseSliderView.ScaleType.CenterCrop)
                    .showImageResForEmpty(R.drawable.img_loading)
                    .showImageResForError(R.drawable.img_loading)
                    .setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
                        @Override
                        public void onSliderClick(BaseSliderView slider) {
                            // The address is read back from the slide's bundle, where it is stored
                            // just below for each picture.
                            String url = (String) slider.getBundle().get("url");
                            Intent intent = new Intent(indicator.getContext(), BaseWebViewActivity.class);
                            intent.putExtra("webUrl", url);
                            indicator.getContext().startActivity(intent);
                        }
                    });
            textSliderView.getBundle().putString("url", "http://www.media-portal.example:8080/portal/wap/news/detail?id=" + picture.getId());
            indicator.addSlider(textSliderView);
        }
        // After all slides are added, the indicator is refreshed and auto scroll begins.
        indicator.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Right_Bottom);
        indicator.notifyDataChange();
        indicator.startAutoScroll();

        // The header spans every column of a staggered grid.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if(params instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)params;
            layoutParams.setFullSpan(true);
        }
    }

    private void bindContentHolder(RecyclerView.ViewHolder holder, ContentViewHolder viewHolder, News news) {
        String coverUrl = news.getCover_path();
        String content = news.getTitle();
        String time = news.getAudit_time();
        int num = news.getPraise_num();
        String cover_size = news.getCover_size();
        boolean isSingle = true;
        // Only the exact value "0" marks a half-width entry; a null, empty or any other value
        // leaves it full width.
        if(!TextUtils.isEmpty(cover_size))
            isSingle = cover_size.equals("0") ? false : true;
        // A full-width entry gets a one-line title, a half-width one two lines.
        if(isSingle)
            viewHolder.tv_content.setLines(1);
        else
            viewHolder.tv_content.setLines(2);
        viewHolder.tv_content.setText(content);
        viewHolder.tv_time.setText(time);
        // Appending an empty string passes text rather than an int, which setText would treat as a
        // string resource id.
        viewHolder.tv_praise_num.setText(num + "");

        ImageLoader.getInstance().displayImage(coverUrl, viewHolder.iv_top, imageOptions, new ImageListener());

        // The tag holds the detail address so the listener reads the right link even after the
        // holder is recycled.
        viewHolder.itemView.setTag("http://www.media-portal.example:8080/portal/wap/news/detail?id=" + news.getId());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =(String) v.getTag();
                Intent intent = new Intent(v.getContext(), BaseWebViewActivity.class);
                intent.putExtra("webUrl", url);
                v.getContext().startActivity(intent);
            }
        });

        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if(params instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)params;
            // Example: cover_size "0" sets isSingle false, so the entry occupies one column; any
            // other value makes it span all columns.
            layoutParams.setFullSpan(isSingle);
        }
    }

    public void startLoading()
    {
        isLoading = true;
        addFooter();
        notifyDataSetChanged();
    }

    public void stopLoading()
    {
        isLoading = false;
    }

    public boolean isLoading() {
        return isLoading;
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Holds the cover, title, time and praise count views of one news entry.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView iv_top;
        public TextView tv_content;
        public TextView tv_time;
        public TextView tv_praise_num;
        public ContentViewHolder(View view)
        {
            super(view);
            iv_top = (ImageView)view.findViewById(R.id.iv_top);
            tv_content = (TextView)view.findViewById(R.id.tv_title);
            tv_time = (TextView)view.findViewById(R.id.tv_time);
            tv_praise_num = (TextView)view.findViewById(R.id.tv_praise_num);
        }
    }

    /**
     * Holds the spinner and status text of the footer row.
     */
    public static class FooterViewHolder extends RecyclerView.ViewHolder
    {
        private ProgressWheel progress;
        private TextView tv_content;
        public FooterViewHolder(View view)
        {
            super(view);
            progress = (ProgressWheel)view.findViewById(R.id.progress_view);
            tv_content = (TextView)view.findViewById(R.id.tv_content);
        }
    }

    /**
     * Holds the slider layout shown at the top of the list.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public InfiniteIndicatorLayout mDefaultIndicator;

        public HeaderViewHolder(View view)
        {
            super(view);
            mDefaultIndicator = (InfiniteIndicatorLayout)view.findViewById(R.id.indicator_default_circle);
        }
    }
}
