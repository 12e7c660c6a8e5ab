/*
 * Feeds a RecyclerView with a magazine list that holds an optional header at index 0, then
 * magazine entries, then an optional footer kept as the last element. Each element reports its own
 * view type, which picks the layout and holder, and binding then dispatches on the holder class.
 * The header holds a looping pager of featured magazines whose current page drives the labels and
 * link beneath it, while the footer reflects the shared isLoading and hasMoreData flags. addData,
 * clear and stopLoading do not notify the RecyclerView; addHeader and startLoading redraw
 * everything.
 */
package com.telnonor.cctv.adapter;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telnonor.cctv.R;
import com.telnonor.cctv.activity.BaseWebViewActivity;
import com.telnonor.cctv.bean.Magazine;
import com.telnonor.cctv.bean.MagazineFooter;
import com.telnonor.cctv.bean.MagazineHeader;
import com.telnonor.cctv.bean.MagazineItem;
import com.telnonor.cctv.listener.ImageListener;
import com.telnonor.cctv.tools.UniversalTools;
import com.telnonor.cctv.view.LoopViewPager;
import com.telnonor.cctv.view.ProgressWheel;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MagazineAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds header, magazine and footer elements in display order; the footer-aware inserts keep
     * the footer last.
     */
    private List<MagazineItem> list = new ArrayList<>();
    /**
     * Starts true, so the idle footer invites a pull-up until a caller reports that no more data
     * exists.
     */
    private boolean hasMoreData = true;
    /**
     * Its support FragmentManager backs the pager adapter built for the header on each bind.
     */
    private final FragmentActivity activity;
    private final DisplayImageOptions imageOptions;
    /**
     * Set by startLoading and cleared by stopLoading; read only when the footer binds.
     */
    private boolean isLoading;

    public MagazineAdapter(FragmentActivity activity) {
        this.activity = activity;
        imageOptions = UniversalTools.initDisplayImageOptions(R.drawable.img_loading);
    }

    /**
     * Inserts before an existing footer so it stays last: [header, A, B, footer] plus [C] inserts
     * at index 3, giving [header, A, B, C, footer]. Without a footer, the items are appended and a
     * new footer follows them. No notify call is made here, so the caller must refresh the
     * RecyclerView.
     */
    public void addData(List<Magazine> magazines)
    {
        int size = list.size();
        if (hasFooter()) {
            list.addAll(size - 1, magazines);
        } else {
            list.addAll(magazines);
            list.add(new MagazineFooter());
        }
    }

    /**
     * Drops the header and footer as well, and notifies nothing.
     */
    public void clear() {
        list.clear();
    }

    public boolean hasMoreData() {
        return hasMoreData;
    }

    public void setHasMoreData(boolean hasMore) {
        this.hasMoreData = hasMore;
    }

    /**
     * Replaces an existing header rather than stacking a second one at index 0, then redraws the
     * whole list.
     */
    public void addHeader(MagazineHeader header)
    {
        if(list.size() > 0 && list.get(0) instanceof MagazineHeader)
            list.remove(0);
        list.add(0, header);
        notifyDataSetChanged();
    }

    /**
     * Appends a footer only when the last element is not already one, so repeated calls leave a
     * single footer.
     */
    public void addFooter() {
        if (!hasFooter())
            list.add(new MagazineFooter());
    }

    /**
     * An empty list counts as having no footer.
     */
    private boolean hasFooter() {
        boolean hasFooter = false;
        int size = list.size();
        if (size > 0) {
            hasFooter = list.get(size - 1) instanceof MagazineFooter;
        }
        return hasFooter;
    }

    @Override
    public int getItemViewType(int position) {
        MagazineItem magazine = list.get(position);
        return magazine.getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType)
        {
            case MagazineItem.TYPE_HEADER:
                view = inflater.inflate(R.layout.item_header_magazine_fragment, parent, false);
                viewHolder = new HeaderViewHolder(view);
                break;
            case MagazineItem.TYPE_CONTENT:
                view = inflater.inflate(R.layout.item_fragment_magazine, parent, false);
                viewHolder = new ContentViewHolder(view);
                break;
            case MagazineItem.TYPE_FOOTER:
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
        MagazineItem item = list.get(position);
        if(holder instanceof ContentViewHolder)
        {
            bindContentHolder(holder, item);
        }
        else if(holder instanceof HeaderViewHolder)
        {
            bindHeaderHolder(holder, item);
        }
        else if(holder instanceof FooterViewHolder)
        {
            bindFooterHolder(holder);
        }
    }

    private void bindFooterHolder(RecyclerView.ViewHolder holder) {
        FooterViewHolder viewHolder = (FooterViewHolder)holder;
        // While loading, the spinner and loading text are the same whatever hasMoreData says; only
        // the idle state differs, inviting a pull-up or saying there is no more data.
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

        // Makes the footer span every column when the list uses a staggered grid.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if (params instanceof StaggeredGridLayoutManager.LayoutParams) {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) params;
            layoutParams.setFullSpan(true);
        }
    }

    private void bindHeaderHolder(RecyclerView.ViewHolder holder, MagazineItem item) {
        // The header likewise spans every column of a staggered grid.
        ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
        if(params instanceof StaggeredGridLayoutManager.LayoutParams)
        {
            StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams)params;
            layoutParams.setFullSpan(true);
        }

        final HeaderViewHolder viewHolder = (HeaderViewHolder)holder;
        MagazineHeader header = (MagazineHeader)item;
        List<Magazine> magazines = header.getMagazines();
        // A fresh pager adapter is built on every bind from the header's magazine list.
        MagazineHeaderAdapter adapter = new MagazineHeaderAdapter(activity.getSupportFragmentManager(),
                magazines);
        viewHolder.loopViewPager.setAdapter(adapter);
        viewHolder.loopViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the labels and links under the pager in step with the page the user lands
                // on.
                updateState(viewHolder);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Pager position 1 maps to list index 0 under the header adapter's one-step shift in
        // getItem; updateState then fills the labels at once instead of waiting for a page change.
        viewHolder.loopViewPager.setCurrentItem(1);
        updateState(viewHolder);
    }

    private void updateState(HeaderViewHolder holder) {
        // The pager's current index is passed straight to getMagazine, which reads the list at
        // that same index.
        int currentPosition = holder.loopViewPager.getCurrentItem();
        MagazineHeaderAdapter adapter = (MagazineHeaderAdapter)holder.loopViewPager.getAdapter();
        Magazine item = adapter.getMagazine(currentPosition);
        String issn = item.getIssn();
        String issue_time = item.getIssue_time();
        String title = item.getTitle();
        holder.tv_issue.setText(issn);
        holder.tv_issue_time.setText(issue_time);
        holder.tv_title.setText(title);
        // The detail address is stored as the view tag so the click handler reads it back; the
        // subscribe text and the bottom bar open the same page.
        String url = "http://www.media-portal.example:8080/portal/wap/reader/detail?id=" + item.getId();
        holder.tv_subscribe.setTag(url);
        holder.tv_subscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reading the tag at click time means the link matches the most recent updateState
                // call.
                String url = (String) v.getTag();
                Intent intent = new Intent(v.getContext(), BaseWebViewActivity.class);
                intent.putExtra("webUrl", url);
                v.getContext().startActivity(intent);
            }
        });
        holder.layout_bottom.setTag(url);
        holder.layout_bottom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = (String) v.getTag();
                Intent intent = new Intent(v.getContext(), BaseWebViewActivity.class);
                intent.putExtra("webUrl", url);
                v.getContext().startActivity(intent);
            }
        });
    }

    private void bindContentHolder(RecyclerView.ViewHolder holder, MagazineItem item) {
        ContentViewHolder viewHolder = (ContentViewHolder)holder;
        Magazine magazine = (Magazine)item;
        String issn = magazine.getIssn();
        String title = magazine.getTitle();
        String cover_path = magazine.getCover_path();

        viewHolder.tv_title.setText(title);
        viewHolder.tv_issue.setText(issn);
        // The cover loads asynchronously, with the loading drawable from imageOptions shown in the
        // meantime.
        ImageLoader.getInstance().displayImage(cover_path, viewHolder.iv_top, imageOptions, new ImageListener());

        // Tagging the item view with the reader address lets a recycled holder carry the new link
        // after each rebind.
        viewHolder.itemView.setTag("http://www.media-portal.example:8080/portal/wap/reader/detail?id=" + magazine.getId());
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url =(String) v.getTag();
                Intent intent = new Intent(v.getContext(), BaseWebViewActivity.class);
                intent.putExtra("webUrl", url);
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public boolean isLoading() {
        return isLoading;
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

    /**
     * Holds the cover image and text views of one magazine entry.
     */
    public static class ContentViewHolder extends RecyclerView.ViewHolder
    {
        public ImageView iv_top;
        public TextView tv_title;
        public TextView tv_issue;
        public TextView tv_subscribe;

        public ContentViewHolder(View view)
        {
            super(view);

            iv_top = (ImageView)view.findViewById(R.id.iv_top);
            tv_title = (TextView)view.findViewById(R.id.tv_title);
            tv_issue = (TextView)view.findViewById(R.id.tv_issue);
            tv_subscribe = (TextView)view.findViewById(R.id.tv_subscribe);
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
     * Holds the looping pager and the labels and bottom bar shown under it.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder
    {
        public LoopViewPager loopViewPager;
        private final LinearLayout layout_bottom;
        private final TextView tv_issue;
        private final TextView tv_issue_time;
        private final TextView tv_title;
        private final TextView tv_subscribe;

        public HeaderViewHolder(View view)
        {
            super(view);
            loopViewPager = (LoopViewPager) view.findViewById(R.id.loopViewPager);
            layout_bottom = (LinearLayout) view.findViewById(R.id.layout_bottom);
            tv_issue = (TextView) view.findViewById(R.id.tv_issue);
            tv_issue_time = (TextView) view.findViewById(R.id.tv_issue_time);
            tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_subscribe = (TextView) view.findViewById(R.id.tv_subscribe);
        }
    }
}
