/*
 * Binds each order summary to a reused row view, and sends taps on the row, shop name, products,
 * logistics and buttons to the right screens or to the shared action helper. Callers supply data
 * through setOrderData or appendOrderData, which copy entries into the adapter's own list and call
 * notifyDataSetChanged. getView builds one action-helper payload per order and passes it through
 * four bind steps in a fixed order. Each step sets visibility in both branches because rows are
 * reused through a tag-held holder. The presell step runs last because it can overwrite the total
 * price text that the header step sets.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.order.OrderBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.offline.OfflineStoreActivity;
import com.rendanix.global.ui.activity.product.ShopContainerActivity;
import com.rendanix.global.ui.activity.usercenter.order.LogisticsDetailAcitvity;
import com.rendanix.global.ui.activity.usercenter.order.OrderActionHelper;
import com.rendanix.global.ui.activity.usercenter.order.OrderDetailActivity;
import com.rendanix.global.ui.activity.usercenter.order.OrderFrameLayout;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each row keeps its view holder in its tag, so findViewById runs only when a row is first
 * inflated.
 */
public final class OrderListAdapter extends BaseAdapter {

    /**
     * The adapter owns this list, and both setters copy into it with addAll instead of keeping the
     * caller's list, so later changes to that list do not show until the next set or append.
     */
    private Activity activity;
    private List<OrderBean.OrderData> orderDataList;

    private OrderFrameLayout frameLayout;

    /**
     * Shared helper that binds the delete and function buttons. The per-order payload passed to it
     * is created as an inner-class instance of this helper.
     */
    private OrderActionHelper actionHandler;

    public OrderListAdapter(Activity activity, OrderFrameLayout frameLayout, OrderActionHelper handler) {
        this.activity = activity;
        this.frameLayout = frameLayout;
        orderDataList = new ArrayList<>();
        this.actionHandler = handler;
    }

    /**
     * Replaces all rows. It recreates the list if clear() has nulled it, empties it, then copies
     * any non-null input, so passing null leaves an empty list and still refreshes the view.
     */
    public void setOrderData(List<OrderBean.OrderData> data) {
        if (orderDataList == null) {
            orderDataList = new ArrayList<>();
        }
        orderDataList.clear();
        if (data != null) {
            orderDataList.addAll(data);
        }

        notifyDataSetChanged();
    }

    /**
     * Adds rows after the existing ones. Null input returns early with no refresh, while an empty
     * list still calls notifyDataSetChanged.
     */
    public void appendOrderData(List<OrderBean.OrderData> data) {
        if (data == null) {
            return;
        }
        if (orderDataList == null) {
            orderDataList = new ArrayList<>();
        }
        orderDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties the list and then drops it. getCount then reports zero and getItem returns null, and
     * the next set or append call creates a new list.
     */
    public void clear() {
        orderDataList.clear();
        orderDataList = null;
    }

    @Override
    public int getCount() {
        return orderDataList != null ? orderDataList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return orderDataList == null ? null : orderDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id follows the row position, not the order's identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderListViewHolder holder;

        // Inflates with a null parent, so the root's layout parameters are not taken from the
        // list. The holder caches every child view the bind steps use.
        if (convertView == null) {
            holder = new OrderListViewHolder();
            convertView = LayoutInflater.from(activity).inflate(R.layout.order_list_item, null);
            holder.statusText = (TextView) convertView.findViewById(R.id.txt_order_status);
            holder.finishStatusView = convertView.findViewById(R.id.order_list_item_finish_status);
            holder.deleteButton = convertView.findViewById(R.id.order_list_item_delete_button);
            holder.shopIcon = (ImageView) convertView.findViewById(R.id.order_list_item_shop_icon);
            holder.shopNameText = (TextView) convertView.findViewById(R.id.txt_order_time);
            holder.totalPriceText = (TextView) convertView.findViewById(R.id.order_list_item_total_price);
            holder.totalCountText = (TextView) convertView.findViewById(R.id.order_list_item_total_count);
            holder.multiProductLayout = convertView.findViewById(R.id.order_list_item_multi_product_layout);
            holder.multiProductList = (RecyclerView) convertView.findViewById(R.id.order_list_item_multi_product_list);
            holder.multiProductShadow = convertView.findViewById(R.id.order_list_item_multi_product_list_shadow);
            holder.singleProductLayout = convertView.findViewById(R.id.order_list_item_single_product_layout);
            holder.singleProductImage = (SimpleDraweeView) convertView.findViewById(R.id.order_list_item_single_product_image);
            holder.singleProductName = (TextView) convertView.findViewById(R.id.order_list_item_single_product_name);
            holder.sendDateText = (TextView) convertView.findViewById(R.id.order_list_item_single_product_send_date);
            holder.presellLayout = convertView.findViewById(R.id.order_list_item_presell_layout);
            holder.presellAppointPayText = (TextView) convertView.findViewById(R.id.order_list_item_presell_appoint_pay);
            holder.presellFinalPayText = (TextView) convertView.findViewById(R.id.order_list_item_presell_final_pay);
            holder.transportLayout = convertView.findViewById(R.id.order_list_item_transport_layout);
            holder.transportDetailText = (TextView) convertView.findViewById(R.id.order_list_item_transport_detail);
            holder.transportDateText = (TextView) convertView.findViewById(R.id.order_list_item_transport_date);
            holder.functionButtonLayout = (LinearLayout) convertView.findViewById(R.id.order_list_item_function_button_layout);
            convertView.setTag(holder);
        } else {
            holder = (OrderListViewHolder) convertView.getTag();
        }

        final OrderBean.OrderData order = orderDataList.get(position);

        // Product id, quantity and item type for the payload come only from the first order item.
        // An order with no items keeps 0, 0 and an empty type.
        int productCount = 0;
        long firstProductId = 0L;
        String itemtype = "";
        if (order != null && order.orderItemsList != null && order.orderItemsList.size() > 0) {
            OrderBean.OrderItems item = order.orderItemsList.get(0);
            if (item != null) {
                productCount = item.buyNum;
                firstProductId = item.productId;
                itemtype = item.itemType;
            }
        }
        // Builds the payload the action helper gets for this row. It carries the row position
        // along with the ids, amounts and status the buttons use, and the helper is the enclosing
        // instance of the inner OrderData class.
        final OrderActionHelper.OrderData orderData = actionHandler.new OrderData(order.groupOrderIds,
                order.groupId, order.reverseIds, order.totalPayAmount, order.smallPaperPrintCode, order.viewStatus, order.presellOrder,
                order.bizType, order.afterSaleJumpType, position, true, firstProductId, productCount, order.shopId,
                itemtype, "", "", null);

        // Must run before bindExtendInfo, which may replace the total price text for presell
        // orders.
        bindOrderHeader(holder, order, orderData);

        bindOrderTrack(holder, order);

        bindButtonList(holder, order, orderData);

        bindExtendInfo(holder, order);

        // A tap on the whole row opens the detail screen for this order's group. A new listener is
        // set on every bind, so a reused row opens the order it now shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrderDetailActivity.start(activity, order.groupOrderIds, order.groupId, order.viewStatus);
            }
        });
        return convertView;
    }

    /**
     * Fills the shop header, status label, delete button, total price and count. It then shows
     * either the single-product block or a horizontal strip of product thumbnails, depending on
     * the item count.
     */
    private void bindOrderHeader(final OrderListViewHolder holder, final OrderBean.OrderData order,
                                 OrderActionHelper.OrderData orderData) {
        // shopIconType 1 and 2 each pick their own icon, and any other value falls back to the
        // default store icon.
        switch (order.shopIconType) {
            case 1:
                holder.shopIcon.setImageResource(R.mipmap.order_self_shop);
                break;
            case 2:
                holder.shopIcon.setImageResource(R.mipmap.order_shop);
                break;
            default:
                holder.shopIcon.setImageResource(R.mipmap.icon_store_double);
                break;
        }
        holder.shopNameText.setText(order.shopName);

        holder.shopNameText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap on the shop name does nothing when shopIconType is 3. Otherwise
                // businessType "2" opens the offline store screen with the id cast to int, and any
                // other type opens the shop container with a fixed view type and the id as a Long.
                if (order.shopIconType != 3){
                    if (order.businessType.equals("2")) {
                        Intent intent = new Intent(activity, OfflineStoreActivity.class);
                        intent.putExtra("extra_shop_id", (int)order.shopId);
                        activity.startActivity(intent);
                    } else {
                        Intent intent = new Intent(activity, ShopContainerActivity.class);
                        intent.putExtra("extra_view_type", 1001);
                        intent.putExtra("intent_index", Long.valueOf(order.shopId));
                        activity.startActivity(intent);
                    }
                }
            }
        });

        // When getOrderStatus maps viewStatus to 7, a separate finish view replaces the text
        // label. Every other status shows viewStatusName as text.
        if (OrderBean.getOrderStatus(order.viewStatus) == 7) {
            holder.finishStatusView.setVisibility(View.VISIBLE);
            holder.statusText.setVisibility(View.GONE);
        } else {
            holder.finishStatusView.setVisibility(View.GONE);
            holder.statusText.setVisibility(View.VISIBLE);
            holder.statusText.setText(order.viewStatusName);

            // The selected state is set only for mapped status 6 and is cleared otherwise, so a
            // reused label does not keep it.
            if (OrderBean.getOrderStatus(order.viewStatus) == 6) {
                holder.statusText.setSelected(true);
            } else {
                holder.statusText.setSelected(false);
            }
        }

        // The delete button is bound through the helper with the same payload as the function
        // buttons, and is hidden when deletion is not allowed.
        if (order.allowDelete) {
            holder.deleteButton.setVisibility(View.VISIBLE);
            actionHandler.bindFunctionButton(OrderBean.FunctionButtonType.FUNCTION_DELETE, holder.deleteButton, orderData);
        } else {
            holder.deleteButton.setVisibility(View.GONE);
        }

        holder.totalPriceText.setText(MoneyFormatter.formatPriceSpanned(order.totalRealAmount, true));
        // The count uses the order's productNum, not the first item's buyNum that went into the
        // payload.
        holder.totalCountText.setText(String.format("共%d件", order.productNum));

        // An order without items stops here, once the header, status, delete button and totals are
        // bound.
        if (order.orderItemsList == null || order.orderItemsList.size() <= 0) {
            return;
        }
        // Exactly one item shows its image and name in the single-product block. Two or more items
        // switch to the horizontal strip.
        if (order.orderItemsList.size() == 1) {
            holder.singleProductLayout.setVisibility(View.VISIBLE);
            holder.multiProductLayout.setVisibility(View.GONE);
            OrderBean.OrderItems item = order.orderItemsList.get(0);
            ImageLoader.loadImage(holder.singleProductImage, item.imageUrl);
            holder.singleProductName.setText(item.name);
        } else {
            holder.singleProductLayout.setVisibility(View.GONE);
            holder.multiProductLayout.setVisibility(View.VISIBLE);

            // A new quick adapter is built on each bind over the order's own item list. convert
            // casts the raw item, and a tap on any thumbnail opens the order detail, the same as a
            // tap on the row.
            BaseQuickAdapter<OrderBean.OrderItems, BaseViewHolder> adapter = new BaseQuickAdapter(
                    R.layout.order_list_multi_product_item, order.orderItemsList) {
                @SuppressWarnings("unchecked")
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    bindItem(helper, (OrderBean.OrderItems) item);
                }

                protected void bindItem(BaseViewHolder helper, OrderBean.OrderItems item) {
                    SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.order_list_multi_product_item_image);
                    ImageLoader.loadImage(imageView, item.imageUrl);
                    imageView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            OrderDetailActivity.start(activity, order.groupOrderIds, order.groupId, order.viewStatus);
                        }
                    });
                }
            };
            holder.multiProductList.setAdapter(adapter);
            holder.multiProductList.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
            // Shows the right-edge shadow while the strip can still scroll right, and hides it
            // once the end is reached. The check runs each time the scroll state changes.
            holder.multiProductList.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (recyclerView.canScrollHorizontally(1)) {
                        holder.multiProductShadow.setVisibility(View.VISIBLE);
                    } else {
                        holder.multiProductShadow.setVisibility(View.GONE);
                    }
                }
            });
            // Treats a touch as a tap when the pointer moves at most 5 px on each axis between
            // down and up, and then opens the order detail. For example, down at (100, 40) and up
            // at (103, 42) differ by 3 and 2, so that counts as a tap. Returning false leaves
            // scrolling to the RecyclerView.
            holder.multiProductList.setOnTouchListener(new View.OnTouchListener() {

                float downX;
                float downY;

                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        downX = motionEvent.getX();
                        downY = motionEvent.getY();
                    }
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        // A view whose id is 0 never opens the detail screen on release.
                        if (view.getId() == 0) {
                            return false;
                        }

                        //如果按下时的坐标和抬起时的坐标一致，表示用户是点击操作
                        if (Math.abs(downX - motionEvent.getX()) <= 5 && Math.abs(downY - motionEvent.getY()) <= 5) {
                            OrderDetailActivity.start(activity, order.groupOrderIds, order.groupId, order.viewStatus);
                        }
                    }
                    return false;
                }
            });
            // Sets the shadow before any scrolling: four or more items show it, and three or fewer
            // hide it.
            if (order.orderItemsList.size() > 3) {
                holder.multiProductShadow.setVisibility(View.VISIBLE);
            } else {
                holder.multiProductShadow.setVisibility(View.GONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the first element of orderTrackList with its formatted time. The block is hidden when
     * the list is null or empty, or when its first element is null.
     */
    private void bindOrderTrack(OrderListViewHolder holder, final OrderBean.OrderData order) {
        if (order.orderTrackList != null && order.orderTrackList.size() > 0) {
            final OrderBean.TrackDetail track;
            track = order.orderTrackList.get(0);
            if (track != null) {
                holder.transportDetailText.setText(track.info);
                holder.transportDateText.setText(DateUtils2.formatTrackTime(track.operateTime));
                holder.transportLayout.setVisibility(View.VISIBLE);
                holder.transportLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Logistics detail opens with the first id of the group, so this tap needs
                        // groupOrderIds to be non-empty. The click is then reported as an event
                        // with two fixed properties.
                        Intent intent = new Intent(activity, LogisticsDetailAcitvity.class);
                        intent.putExtra("orderId", order.groupOrderIds.get(0));
                        activity.startActivity(intent);

                        // A JSONException from put is caught and printed, so the screen already
                        // started is not affected.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("点击内容","物流轨迹入口");
                            jsonObject.put("所属页面","我的订单");
                            EventReporter.getInstance().onEventWithParams(activity, EventNames.MY_ORDER_CLICK,jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            } else {
                holder.transportLayout.setVisibility(View.GONE);
            }
        } else {
            holder.transportLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Rebuilds the button row from operButtonList. Each button is inflated, given its label,
     * tagged with its type and then passed to the action helper with the row payload.
     */
    private void bindButtonList(OrderListViewHolder holder, OrderBean.OrderData order, OrderActionHelper.OrderData orderData) {
        if (order.operButtonList != null && order.operButtonList.size() > 0) {
            // Clearing first matters because the layout is reused across rows; without it, buttons
            // from an earlier order would stay.
            holder.functionButtonLayout.removeAllViews();
            for (int i = 0; i < order.operButtonList.size(); i++) {
                OrderBean.OperButton button = order.operButtonList.get(i);
                View view = LayoutInflater.from(activity).inflate(R.layout.order_list_item_function_button, null);
                TextView buttonText = (TextView) view.findViewById(R.id.order_list_item_function_button);
                buttonText.setText(button.text);
                buttonText.setTag(button.type);
                // Only the last index is selected. With three buttons, index 2 is selected and
                // indexes 0 and 1 are not.
                if (i >= order.operButtonList.size() - 1) {
                    //只有最后一个按钮设为选中状态
                    buttonText.setSelected(true);
                } else {
                    buttonText.setSelected(false);
                }
                // The helper gets the enum from getFunctionButtonType and the inner label view,
                // not the inflated wrapper.
                actionHandler.bindFunctionButton(OrderBean.getFunctionButtonType(button.type), buttonText, orderData);
                holder.functionButtonLayout.addView(view);
            }
            holder.functionButtonLayout.setVisibility(View.VISIBLE);
        } else {
            holder.functionButtonLayout.setVisibility(View.GONE);
        }
    }

    /**
     * For presell orders, shows the send-date note when expressTips is non-empty and fills the
     * deposit and balance lines. Other orders hide both the note and the presell block.
     */
    private void bindExtendInfo(OrderListViewHolder holder, OrderBean.OrderData order) {
        if (order.presellOrder != null) {
            //预售订单 显示尾款和发货时间
            if (!TextUtils.isEmpty(order.presellOrder.expressTips)) {
                holder.sendDateText.setVisibility(View.VISIBLE);
                holder.sendDateText.setText(order.presellOrder.expressTips);
            } else {
                holder.sendDateText.setVisibility(View.GONE);
            }

            holder.presellLayout.setVisibility(View.VISIBLE);
            // depositPayStatus 0 picks the unpaid label, and any other value picks the paid one.
            // Both show the deposit amount formatted by MoneyFormatter.
            if (order.presellOrder.depositPayStatus == 0) {
                //待支付
                holder.presellAppointPayText.setText("定金待支付:￥" + MoneyFormatter.formatDecimal(order.presellOrder.depositAmount, true));
            } else {
                holder.presellAppointPayText.setText("定金已支付:￥" + MoneyFormatter.formatDecimal(order.presellOrder.depositAmount, true));
            }
            if (order.presellOrder.balancePayStatus == 0) {
                //待支付
                if (NavigationHelper.isEmptyObject(order.presellOrder.showPrice)) {
                    holder.presellFinalPayText.setText("尾款待支付:￥" + MoneyFormatter.formatDecimal(order.presellOrder.balanceAmount, true));
                } else {
                    holder.presellFinalPayText.setText("尾款待支付:待公布");
                    holder.totalPriceText.setText("待公布");
                }
            } else {
                holder.presellFinalPayText.setText("尾款已支付:￥" + MoneyFormatter.formatDecimal(order.presellOrder.balanceAmount, true));
            }
        } else {
            holder.sendDateText.setVisibility(View.GONE);
            holder.presellLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds a row's child views. The fields are filled once on inflate and read on every bind.
     */
    private final class OrderListViewHolder {

        private TextView statusText;                //TXT：待付款、已完成……
        private View finishStatusView;              //已完成
        private View deleteButton;
        private ImageView shopIcon;               //IMG: 店铺类型图标
        private TextView shopNameText;              //TXT: 店铺名称
        private TextView totalPriceText;            //TXT: 合计金额
        private TextView totalCountText;            //TXT: 共x件

        private View singleProductLayout;           //单商品布局
        private SimpleDraweeView singleProductImage; //IMG: 商品图片
        private TextView singleProductName;         //TXT: 商品名称

        private View multiProductLayout;            //多商品布局
        private RecyclerView multiProductList;
        private View multiProductShadow;            //多商品横向滚动时，右侧显示阴影

        private TextView sendDateText;              //TXT：发货时间

        private View presellLayout;                 //预售订单布局
        private TextView presellAppointPayText;
        private TextView presellFinalPayText;

        private View transportLayout;               //物流信息布局
        private TextView transportDetailText;       //TXT: 运输详细信息
        private TextView transportDateText;         //TXT: 运输日期


        private LinearLayout functionButtonLayout;  //功能按钮布局
    }
}
