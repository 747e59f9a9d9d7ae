/*
 * Renders each in-transit order as a row with its order number, creation date, up to five product
 * thumbnails and a collapsible list of tracking records. The adapter holds the caller's list by
 * reference, so the activity changes that list and then calls notifyDataSetChanged. getView binds
 * each row through a cached ViewHolder and always rebuilds the tracking section collapsed via
 * foldExpressList. It then attaches a click handler to the arrow's parent, which toggles collapsed
 * and expanded states using the adapter-wide mFoldStatus flag.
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
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.express.OrderExpressBean;
import com.rendanix.global.ui.activity.express.listener.ListItemClickHelp;
import com.rendanix.global.ui.widget.expandabletextview.ExpandableTextView;
import com.rendanix.global.utils.DateUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class AdapterExpressList extends BaseAdapter {

    private LayoutInflater mInflater;
    private ArrayList<OrderExpressBean.OrderData> mOrderDataList;
    private ListItemClickHelp mCallback;
    Context mContext;

    public AdapterExpressList(Context context,
                              ArrayList<OrderExpressBean.OrderData> orderDataList, ListItemClickHelp callBack) {
        mInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.mOrderDataList = orderDataList;
        this.mCallback = callBack;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mOrderDataList == null ? 0 : mOrderDataList.size();
    }

    @Override
    public Object getItem(int position) {
        return mOrderDataList == null ? null : mOrderDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Uses the order id as the row id.
        return mOrderDataList.get(position).orderId;
    }

    /**
     * One flag for the whole adapter, not one per row: true means the next qualifying click on any
     * row expands it. getView resets each row's display to collapsed but never resets this flag,
     * so what a click does depends on the last row toggled.
     */
    private boolean mFoldStatus = true;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // The first use of a row view inflates it and caches its child views in a ViewHolder tag;
        // recycled views reuse that holder.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_express_list, null);
            holder.imgViewOpen = (ImageView) convertView.findViewById(R.id.imgViewOpen);
            holder.txt_number = (TextView) convertView.findViewById(R.id.txt_number);
            holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
            holder.imgView01 = (ImageView) convertView.findViewById(R.id.img_itemone_in_order);
            holder.imgView02 = (ImageView) convertView.findViewById(R.id.img_itemtwo_in_order);
            holder.imgView03 = (ImageView) convertView.findViewById(R.id.img_itemthree_in_order);
            holder.imgView04 = (ImageView) convertView.findViewById(R.id.img_itemfour_in_order);
            holder.imgView05 = (ImageView) convertView.findViewById(R.id.img_itemfive_in_order);
            holder.layout_express_container = (LinearLayout) convertView.findViewById(R.id.layout_express_container);
            // imgViews aliases the five thumbnail fields so the loop below can index them by slot.
            holder.imgViews[0] = holder.imgView01;
            holder.imgViews[1] = holder.imgView02;
            holder.imgViews[2] = holder.imgView03;
            holder.imgViews[3] = holder.imgView04;
            holder.imgViews[4] = holder.imgView05;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        String orderId = "订单编号:";
        orderId = orderId + mOrderDataList.get(position).orderId;
        String orderDate = "";
        // orderCreateTime is formatted as a Unix time by DateUtils.
        orderDate = orderDate + DateUtils.getDateFromUnixtime(mOrderDataList.get(position).orderCreateTime);
        holder.txt_number.setText(orderId);
        holder.txt_date.setText(orderDate);
        ArrayList<OrderExpressBean.OrderItems> itemsInOrder
                = mOrderDataList.get(position).orderItems;
        boolean isMore = false;
        int size = itemsInOrder.size();
        // More than five products caps the loop at five and turns the last slot into a more
        // indicator. With 8 items, slots 0 to 3 load thumbnails and slot 4 gets ic_express_more.
        if (size > 5) {
            isMore = true;
            size = 5;
        }
        for (int j = 0; j < size; j++) {
            String url = itemsInOrder.get(j).imageUrl;
            if (isMore) {
                if (j == 4) {
                    holder.imgView05.setBackgroundResource(R.drawable.ic_express_more);
                } else {
                    ImageLoader.getInstance().displayImage(url, holder.imgViews[j], AppInitializer.getInstance().getOption());
                }
            } else {
                ImageLoader.getInstance().displayImage(url, holder.imgViews[j], AppInitializer.getInstance().getOption());
            }
        }

        holder.imgViewOpen.setImageResource(R.drawable.arrow_express_down);
        final ArrayList<OrderExpressBean.OrderExpress> expresses = mOrderDataList.get(position).tracks;
        // Each bind rebuilds the tracking section collapsed, with the down arrow, whatever the
        // recycled view showed before.
        foldExpressList(expresses, holder, false);
        // The arrow's parent must be a RelativeLayout in item_express_list, otherwise this cast
        // fails; that whole block becomes the click target.
        RelativeLayout layout_Express = (RelativeLayout) holder.imgViewOpen.getParent();
        // Final copies keep the listener bound to this row's holder and tracks.
        final ViewHolder holderRef = holder;
        layout_Express.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                int size = (holderRef.layout_express_container).getChildCount();
                LinearLayout layout = holderRef.layout_express_container;
                // Collapsed rows still hold one child per track, with the extra ones set to GONE,
                // so a child count above 1 means several tracks. With one track or with none,
                // neither branch runs and the click does nothing.
                if (size > 1 && !mFoldStatus) {
                    layout.removeAllViews();
                    foldExpressList(expresses, holderRef, false);
                    mFoldStatus = true;
                    holderRef.imgViewOpen.setImageResource(R.drawable.arrow_express_down);
                } else if (mFoldStatus && expresses.size() > 1) {
                    layout.removeAllViews();
                    foldExpressList(expresses, holderRef, true);
                    holderRef.imgViewOpen.setImageResource(R.drawable.arrow_express_up);
                    mFoldStatus = false;
                }

            }
        });
        return convertView;
    }

    @SuppressLint("ResourceAsColor")
    private void foldExpressList(ArrayList<OrderExpressBean.OrderExpress> expresses,
                                 ViewHolder holder, boolean showMore) {
        holder.layout_express_container.removeAllViews();
        for (int k = 0; k < expresses.size(); k++) {
            String info = expresses.get(k).info;
            long time = expresses.get(k).operateTime;
            View view = mInflater
                    .inflate(R.layout.layout_order_track_item, null);
            TextView tv_info = (TextView) view.findViewById(R.id.trackInfo);
            TextView tv_time = (TextView) view.findViewById(R.id.trackTime);
            ImageView topLine = (ImageView) view.findViewById(R.id.topLine);
            ImageView bottomLine = (ImageView) view
                    .findViewById(R.id.bottomLine);
            if (k == 0) {
                topLine.setVisibility(View.INVISIBLE);
                // The first record's bottom line links to the next record only when the list is
                // expanded.
                if (showMore) {
                    bottomLine.setVisibility(View.VISIBLE);
                } else {
                    bottomLine.setVisibility(View.INVISIBLE);
                }
            }
            if (k == expresses.size() - 1) {
                bottomLine.setVisibility(View.INVISIBLE);
            }
            tv_info.setText(info);
            if (k == 0) {
                tv_info.setTextColor(mContext.getResources().getColor(R.color.text_selected_color));
                if (showMore) {
                    tv_info.setSingleLine(false);
                    tv_info.setEllipsize(TextUtils.TruncateAt.END);// 展开
                    tv_time.setVisibility(View.VISIBLE);
                } else {
                    tv_info.setSingleLine(true);
                    tv_info.setEllipsize(TextUtils.TruncateAt.END);// 隐藏
                    tv_time.setVisibility(View.GONE);
                }
            } else {
                tv_info.setTextColor(mContext.getResources().getColor(R.color.color_9));
            }
            tv_time.setText(DateUtils.getDateFromUnixtime(time));
            // Later records are still added but hidden, which keeps the child count equal to the
            // track count for the click handler.
            if (!showMore) {
                if (k >= 1) {
                    view.setVisibility(View.GONE);
                }
            }
            holder.layout_express_container.addView(view);
        }
    }

    /**
     * Cached child views of one row, stored as the row view's tag.
     */
    final class ViewHolder {
        public ImageView imgViewOpen;
        public TextView txt_number, txt_date;
        public ExpandableTextView txt_info;
        public ImageView imgView01, imgView02, imgView03, imgView04, imgView05;
        public ImageView[] imgViews = new ImageView[5];
        public LinearLayout layout_express_container;
    }
}
