/*
 * Binds each order to a list row showing its number, creation date, up to five product thumbnails
 * and a logistics track list. getView fills a ViewHolder kept in the row's tag and calls
 * addTrackViews in collapsed mode, where only the first track is visible. It then attaches a click
 * listener that rebuilds the track rows expanded or collapsed. The toggle state lives in the
 * single `expanded` field, which every row's listener reads and flips, and true means the list is
 * collapsed.
 */
package com.rendanix.global.ui.activity.express.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * 物流列表适配器(产品列表)
 */
public final class ExpressListAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    /**
     * The constructor stores this list by reference and every getView reads it, so changes to it
     * show up after notifyDataSetChanged.
     */
    private ArrayList<OrderExpressBean.OrderData> orders;

    /**
     * Number of thumbnail slots per row; when an order has more items, the last slot shows a
     * "more" icon instead of a product.
     */
    private static final int MAX_IMAGES = 5;

    public ExpressListAdapter(Context context, ArrayList<OrderExpressBean.OrderData> orders) {
        inflater = LayoutInflater.from(context);
        this.orders = orders;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the ListView draws nothing.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders == null ? null : orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The order id serves as the row id; unlike getCount there is no null guard, so the list
        // must be non-null here.
        return orders.get(position).orderId;
    }

    /**
     * One adapter-wide flag rather than a per-row value, so a tap on any row changes the state the
     * next tapped row sees.
     */
    private boolean expanded = true;//为true时轨迹列表处于收缩状态, 点击后展开

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are inflated and looked up only for new rows; recycled rows take the holder back
        // from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.item_express_list, null);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.imgViewOpen);
            holder.numberText = (TextView) convertView.findViewById(R.id.txt_number);
            holder.dateText = (TextView) convertView.findViewById(R.id.txt_date);
            for (int i = 0; i < MAX_IMAGES; i++) {
                // Each id is computed as item_express_img plus i, so the five image ids must be
                // consecutive in R.
                holder.images[i] = (SimpleDraweeView) convertView.findViewById(R.id.item_express_img + i);
            }
            holder.tracksLayout = (LinearLayout) convertView.findViewById(R.id.item_express_items_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        OrderExpressBean.OrderData data = orders.get(position);
        holder.numberText.setText("订单编号:" + data.orderId);
        holder.dateText.setText(DateUtils2.formatDate(data.orderCreateTime));
        ArrayList<OrderExpressBean.OrderItems> items = data.orderItems;
        // orderItems must be non-null, because size() is called without a check.
        int size = items.size();
        //设置图片
        for (int i = 0; i < MAX_IMAGES; i++) {
            // Example: with 7 items, slots 0–3 show items 0–3 and slot 4 shows the "more" icon.
            // With 3 items, slots 0–2 show images and slots 3–4 are made INVISIBLE.
            if (i == MAX_IMAGES - 1 && size > MAX_IMAGES) {
                ImageLoader.loadResource(holder.images[i], R.mipmap.ic_express_more);
            } else {
                if (i < size) {
                    ImageLoader.display(holder.images[i], items.get(i).imageUrl);
                } else {
                    holder.images[i].setVisibility(View.INVISIBLE);
                }
            }
        }
        // The arrow is reset to "down" because a recycled row may still show "up" from the row it
        // displayed before.
        holder.arrowView.setImageResource(R.mipmap.arrow_express_down);
        final ArrayList<OrderExpressBean.OrderExpress> tracks = data.tracks;
        // Every bind rebuilds the track rows collapsed, whatever state the row was last left in.
        addTrackViews(tracks, holder, false);
        final ViewHolder finalHolder = holder;//可以在onClick方法中直接使用holder
        ((RelativeLayout) holder.arrowView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getChildCount also counts GONE rows, so a collapsed list of 3 tracks still has 3
                // children.
                int childCount = finalHolder.tracksLayout.getChildCount();
                LinearLayout layout = finalHolder.tracksLayout;
                // If all tracks are shown, the list collapses. If it is collapsed and there are 2
                // or more tracks, it expands. With a single track neither branch runs.
                if (childCount > 1 && !expanded) {
                    layout.removeAllViews();
                    addTrackViews(tracks, finalHolder, false);//恢复展开前(只显示一条)的状态
                    expanded = true;
                    finalHolder.arrowView.setImageResource(R.mipmap.arrow_express_down);
                } else if (expanded && tracks.size() > 1) {
                    layout.removeAllViews();
                    addTrackViews(tracks, finalHolder, true);//展开
                    finalHolder.arrowView.setImageResource(R.mipmap.arrow_express_up);
                    expanded = false;
                }
            }
        });
        return convertView;
    }

    /**
     * 添加物流轨迹View
     *
     * @param tracks 物流数据
     * @param holder ViewHolder
     * @param show   是否显示全部, true展开, false收缩,默认显示一条
     */
    @SuppressLint("ResourceAsColor")
    private void addTrackViews(ArrayList<OrderExpressBean.OrderExpress> tracks, ViewHolder holder, boolean show) {
        // Clearing first keeps repeated calls from stacking duplicate rows.
        holder.tracksLayout.removeAllViews();
        for (int i = 0; i < tracks.size(); i++) {
            View layout1 = inflater.inflate(R.layout.item_order_track, null);
            View view = layout1.findViewById(R.id.iv_arrow);
            view.setVisibility(View.GONE);
            TextView infoTxt = (TextView) layout1.findViewById(R.id.trackInfo);
            TextView timeTxt = (TextView) layout1.findViewById(R.id.trackTime);
            ImageView topLine = (ImageView) layout1
                    .findViewById(R.id.topLine);
            ImageView bottomLine = (ImageView) layout1
                    .findViewById(R.id.bottomLine);
            // The first row never shows a top connector; its bottom connector shows only when
            // expanded.
            if (0 == i) {
                topLine.setVisibility(View.INVISIBLE);
                bottomLine.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
            }
            // The last row hides its bottom connector; with one track this overrides the first-row
            // setting.
            if (i == tracks.size() - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            }
            infoTxt.setText(tracks.get(i).info);
            // The first (latest) track is red. When collapsed it is cut to one line and its time
            // is hidden.
            if (0 == i) {
                infoTxt.setTextColor(ResUtils.getColor2(R.color.theme_red));
                if (show) {
                    infoTxt.setSingleLine(false);
                    infoTxt.setEllipsize(TextUtils.TruncateAt.END);
                    timeTxt.setVisibility(View.VISIBLE);
                } else {
                    infoTxt.setSingleLine(true);
                    infoTxt.setEllipsize(TextUtils.TruncateAt.END);
                    timeTxt.setVisibility(View.GONE);
                }
            } else {
                infoTxt.setTextColor(ResUtils.getColor2(R.color.color_9));
            }
            timeTxt.setText(DateUtils2.formatDate(tracks.get(i).operateTime));
            // Example: 3 tracks with show false give 3 children, with rows 1 and 2 set to GONE.
            if (!show) {//除第一条外都隐藏
                if (i >= 1) {
                    layout1.setVisibility(View.GONE);
                }
            }
            holder.tracksLayout.addView(layout1);
        }
    }


    final class ViewHolder {
        public ImageView arrowView;
        public TextView numberText;
        public TextView dateText;
        public SimpleDraweeView[] images = new SimpleDraweeView[MAX_IMAGES];//最多五张图片, 这里要先实例化(否则需要判断是否为空,导致索引不对是)
        public LinearLayout tracksLayout;
    }

}
