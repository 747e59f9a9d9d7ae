/*
 * Lists logistics tracking entries for a delivery, newest entry first, with the first row
 * highlighted and carrying an expand or collapse arrow. The caller toggles the public expanded
 * flag and either passes the full list to setItems or calls collapseToFirst to show only the first
 * entry. getView reuses rows through a TrackViewHolder stored in the view tag.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.DeliverOrderLogisticsInfoBean;
import com.rendanix.tools.Utils.DateUtils;
import com.rendanix.tools.Utils.ResUtils;

import java.util.ArrayList;

/**
 * 物流跟踪信息适配器
 */
public class LogisticsTrackAdapter extends BaseAdapter {
    /**
     * Controls only the arrow image and visibility in getView; the caller sets it and then
     * refreshes through setItems or collapseToFirst.
     */
    public boolean expanded = false;
    private ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> items = new ArrayList<DeliverOrderLogisticsInfoBean.InfoBean>();
    private LayoutInflater inflater;

    public LogisticsTrackAdapter(Context context, ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> items) {
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    public ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> getItems() {
        return items;
    }

    public void setItems(ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    /**
     * Builds a new one-item list from the first element of the given list, leaving that list
     * untouched so the caller can restore it with setItems; a null argument changes nothing.
     */
    public void collapseToFirst(ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> items) {
        if (items != null) {
            ArrayList<DeliverOrderLogisticsInfoBean.InfoBean> cache = new ArrayList<DeliverOrderLogisticsInfoBean.InfoBean>();
            cache.add(items.get(0));
            this.items = cache;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items == null ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Standard recycling: a new row is inflated and its views looked up once, and later calls
        // reuse the holder kept in the tag.
        TrackViewHolder holder = null;
        View v = convertView;
        if (convertView == null) {
            holder = new TrackViewHolder();
            v = inflater.inflate(R.layout.item_order_track2, null);
            holder.bindViews(v);
            v.setTag(holder);
        } else {
            holder = (TrackViewHolder) v.getTag();
        }
        // When expanded only row 0 shows the up arrow and every other row hides it; when collapsed
        // the down arrow image is set and visibility is left as it was.
        if (expanded) {
            if (position == 0) {
                holder.arrowView.setVisibility(View.VISIBLE);
                holder.arrowView.setImageResource(R.mipmap.arrow_express_up);
            } else {
                holder.arrowView.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.arrowView.setImageResource(R.mipmap.arrow_express_down);
        }
        holder.infoView.setText(items.get(position).info);
        // operateTime is a string parsed with Long.valueOf as epoch milliseconds, then shown as
        // "yyyy-MM-dd HH:mm:ss".
        holder.timeView.setText(DateUtils.format("yyyy-MM-dd HH:mm:ss", Long.valueOf(items.get(position).operateTime)));
        // Both branches set icon and text colors, because a recycled row could still carry the
        // other style.
        if (position == 0) {
            holder.iconView.setImageDrawable(ResUtils.getDrawable(R.mipmap.spot_logistics));
            holder.infoView.setTextColor(ResUtils.getColor(R.color.color_3));
            holder.timeView.setTextColor(ResUtils.getColor(R.color.color_3));
        } else {
            holder.iconView.setImageDrawable(ResUtils.getDrawable(R.mipmap.spot));
            holder.infoView.setTextColor(ResUtils.getColor(R.color.color_9));
            holder.timeView.setTextColor(ResUtils.getColor(R.color.color_9));
        }
        return v;
    }

    /**
     * Holds the four looked-up views so a recycled row needs no further findViewById calls.
     */
    private final class TrackViewHolder {
        private TextView infoView;
        private TextView timeView;
        private ImageView iconView;
        private ImageView arrowView;

        public void bindViews(View v) {
            infoView = (TextView) v.findViewById(R.id.trackInfo);
            timeView = (TextView) v.findViewById(R.id.trackTime);
            iconView = (ImageView) v.findViewById(R.id.trackImage);
            arrowView = (ImageView) v.findViewById(R.id.iv_arrow);
        }
    }
}
