/*
 * Adapter that lists wallpaper items with download buttons and puts an ad in the fourth row when
 * ads exist. Rows reuse views through a ViewHolder stored as the view's tag. Download taps go to
 * the download listener. Binding the last row asks the load-more listener for the next page. Ad
 * impressions are reported only while the shared fragment state says the list is visible.
 */
package com.telrara.livewallpaper.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrara.livewallpaper.ads.AdItem;
import com.telrara.livewallpaper.bean.ItemBean;
import com.telrara.livewallpaper.fragment.HotFragment;
import com.telrara.livewallpaper.utils.LogUtil;
import com.telrara.lwp.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class HotAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;

    private DisplayImageOptions options;

    private List<AdItem> ads;
    private List<ItemBean> lists;

    public interface onLoadMoreListener {
        public void onLoad(int position);
    }

    public interface onDownLoadListener {
        public void onDownLoad(ItemBean itemBean);
    }

    public onLoadMoreListener onLoadMoreListener;
    public onDownLoadListener mOnDownLoadListener;

    /**
     * Shared with the fragment; getView reads visible at bind time to decide whether to report an
     * ad impression.
     */
    private HotFragment.FragmentState state;

    public void setOnLoadMoreListener(onLoadMoreListener onLoadMoreListener) {
        this.onLoadMoreListener = onLoadMoreListener;
    }

    public void setOnDownLoadListener(onDownLoadListener onDownLoadListener) {
        mOnDownLoadListener = onDownLoadListener;
    }

    public HotAdapter(Context context, List<AdItem> ads, HotFragment.FragmentState state,
                      DisplayImageOptions options) {
        this.context = context;
        this.ads = ads;
        this.state = state;

        this.inflater = LayoutInflater.from(context);

        this.options = options;
        lists = new ArrayList<ItemBean>();
    }

    public List<ItemBean> getData() {
        return lists;
    }

    /**
     * The adapter keeps the caller's list itself, so later addData and clearData change that same
     * list.
     */
    public void setData(List<ItemBean> lists) {
        this.lists = lists;
        notifyDataSetChanged();
    }

    public void addData(List<ItemBean> lists) {
        this.lists.addAll(lists);
        notifyDataSetChanged();
    }

    public void clearData() {
        this.lists.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so they change when data is cleared or replaced.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Row views are recycled, so every branch below must reset visibility and click listeners
        // that an earlier row may have set.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.list_item, null);

            holder = new ViewHolder();
            holder.listImg = (ImageView) convertView.findViewById(R.id.image);
            holder.listPop = (ImageView) convertView.findViewById(R.id.pop);
            holder.listName = (TextView) convertView.findViewById(R.id.name);
            holder.listDownLoad = (Button) convertView.findViewById(R.id.download);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        LogUtil.e(convertView, "position=" + position + ", state.visible=" + state.visible);

        // the fourth row shows a random ad when ads are available
        if (position == 3 && ads != null && !ads.isEmpty()) {
            // Math.random is in [0, 1), so the index is always valid; with 3 ads, 0.7 gives 2.1,
            // truncated to 2. A new ad may be picked each time the row is bound.
            final AdItem adItem = ads.get((int) (Math.random() * ads.size()));
            LogUtil.e(convertView, "adItem.title = " + adItem.title);

            holder.listPop.setVisibility(View.VISIBLE);
            holder.listDownLoad.setVisibility(View.GONE);

            ImageLoader.getInstance().displayImage(adItem.img, holder.listImg, options);
            holder.listName.setText(adItem.title);

            // Data rows clear this listener, so a reused view does not keep the ad's click handler.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    adItem.ad.onAdClicked();
                }
            });

            // Reported on every bind of this row while visible, so scrolling it back into view
            // reports the ad again.
            if (state.visible) {
                adItem.ad.onAdShowed();
            }
        } else {
            // At position 3 with ads present, lists.get(3) is never shown; the ad takes that slot
            // and getCount stays the same.
            final ItemBean itemBean = lists.get(position);

            holder.listPop.setVisibility(View.GONE);
            holder.listDownLoad.setVisibility(View.VISIBLE);
            // The download button keeps its own listener from earlier binds, but it is hidden in
            // ad rows.
            convertView.setOnClickListener(null);

            holder.listDownLoad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDownLoadListener != null) {
                        mOnDownLoadListener.onDownLoad(itemBean);
                    }
                }
            });

            ImageLoader.getInstance().displayImage(itemBean.getImgid(), holder.listImg, options);
            holder.listName.setText(itemBean.getName());
        }

        // Fires each time the last row is bound, not just once, so the listener must allow
        // repeated calls. It must be set before the list shows its last row.
        if (position == getCount() - 1) {
            onLoadMoreListener.onLoad(position);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView listImg;
        ImageView listPop;
        TextView listName;
        Button listDownLoad;
    }

}
