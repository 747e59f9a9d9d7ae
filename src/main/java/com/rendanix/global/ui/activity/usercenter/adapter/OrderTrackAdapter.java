/*
 * Shows logistics track entries in a list, marks the first entry with its own icon and colour, and
 * draws an arrow whose image depends on the public expanded flag. The list can be replaced whole
 * with setTrackInfoList or cut down to its first entry with setLatestTrack, and both refresh the
 * view. Changing expanded does not refresh by itself; the flag is read on the next getView.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.OrderTrackInfoBean;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;

import java.util.ArrayList;

public final class OrderTrackAdapter extends BaseAdapter {

    /**
     * The constructor argument replaces this list, so it may be null; getCount and getItem check
     * for that.
     */
    private ArrayList<OrderTrackInfoBean.TrackInfo> mTrackInfoList =new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Read on each getView call; setting it does not call notifyDataSetChanged.
     */
    public boolean expanded = false;

    public OrderTrackAdapter(Activity context, ArrayList<OrderTrackInfoBean.TrackInfo> data) {
        mTrackInfoList = data;
        inflater = LayoutInflater.from(context);
    }
    /**
     * Returns the adapter's live list, not a copy.
     */
    public ArrayList<OrderTrackInfoBean.TrackInfo> getTrackInfoList(){
        return mTrackInfoList;
    }

    public void setTrackInfoList(ArrayList<OrderTrackInfoBean.TrackInfo> list) {
        mTrackInfoList = list;
        notifyDataSetChanged();
    }

    /**
     * Keeps only the first entry, in a new one-element list. A null or empty input is ignored and
     * the current rows stay.
     */
    public void setLatestTrack(ArrayList<OrderTrackInfoBean.TrackInfo> list) {
        if (list != null && !list.isEmpty()) {
            ArrayList<OrderTrackInfoBean.TrackInfo> data = new ArrayList<>();
            data.add(list.get(0));
            mTrackInfoList = data;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return mTrackInfoList == null ? 0 : mTrackInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return mTrackInfoList == null ? null : mTrackInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderTrackViewHolder holder;
        View view;

        if (convertView == null) {
            holder = new OrderTrackViewHolder();
            view = inflater.inflate(R.layout.item_order_track2, null);
            holder.bindViews(view);
            view.setTag(holder);

        } else {
            holder = (OrderTrackViewHolder) convertView.getTag();
            view = convertView;
        }

        // When expanded, row 0 shows the up arrow and other rows hide theirs while keeping the
        // space (INVISIBLE). When collapsed, only the image changes, to the down arrow.
        if (expanded) {
            if (position == 0) {
                holder.arrowImage.setVisibility(View.VISIBLE);
                holder.arrowImage.setImageResource(R.mipmap.arrow_express_up);
            } else {
                holder.arrowImage.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.arrowImage.setImageResource(R.mipmap.arrow_express_down);
        }

        holder.trackInfoText.setText(mTrackInfoList.get(position).info);
        // operateTime is formatted with a full date-and-seconds pattern.
        holder.trackTimeText.setText(DateUtils2.formatDate("yyyy-MM-dd HH:mm:ss", mTrackInfoList.get(position).operateTime));


        // Row 0 gets the logistics spot and color_3, and every other row gets the plain spot and
        // color_9. Both branches set all three views so a reused row keeps no earlier style.
        if (position == 0) {
            holder.trackImage.setImageDrawable(ResUtils.getDrawable2(R.mipmap.spot_logistics));

            holder.trackInfoText.setTextColor(ResUtils.getColor2(R.color.color_3));
            holder.trackTimeText.setTextColor(ResUtils.getColor2(R.color.color_3));

        } else {
            holder.trackImage.setImageDrawable(ResUtils.getDrawable2(R.mipmap.spot));

            holder.trackInfoText.setTextColor(ResUtils.getColor2(R.color.color_9));
            holder.trackTimeText.setTextColor(ResUtils.getColor2(R.color.color_9));
        }

        return view;
    }

    private final class OrderTrackViewHolder {
        private TextView trackInfoText;
        private TextView trackTimeText;
        private ImageView trackImage;
        private ImageView arrowImage;

        /**
         * Looks up the four child views once for each inflated row.
         */
        public void bindViews(View view) {
            this.trackInfoText = (TextView) view.findViewById(R.id.trackInfo);
            this.trackTimeText = (TextView) view.findViewById(R.id.trackTime);
            this.trackImage = (ImageView) view.findViewById(R.id.trackImage);
            this.arrowImage = (ImageView) view.findViewById(R.id.iv_arrow);
        }
    }
}
