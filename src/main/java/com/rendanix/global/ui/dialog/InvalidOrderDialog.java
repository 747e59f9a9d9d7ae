/*
 * Builds and shows a dialog of order items that cannot be bought, grouped by reason, with one or
 * two action buttons whose labels and callbacks depend on the products' status codes. One shared
 * instance from getInstance keeps its data and flags between uses. Callers chain setOrderData or
 * setInvalidItems, the flag setters and setActionListener, then call show, and reset clears the
 * state for the next use. createView picks a detailed layout for a single reason group or a
 * scrolling summary for several. bindActionButtons asks getButtonMode for a mode, wires the
 * buttons, then applies the know-label and swap overrides.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.AddOrderBean;
import com.rendanix.global.manager.bean.product.AddOrderZeroBean;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 展示无效商品并提供处理操作的单例弹框
 */

public class InvalidOrderDialog extends BaseDialog {
    private static final int CODE_UNUSED_A = 10;
    @Deprecated
    private static final int CODE_UNUSED_B = 11;
    /**
     * Two buttons: back to cart (ACTION_TYPE_ONE) and change address (ACTION_TYPE_THREE). Among
     * the modes bindActionButtons sets up, this is the only one that puts CHANGE_ADDRESS_LABEL on
     * the submit button, so it is the only one the swap rule can act on.
     */
    private static final int MODE_BASE = 1000;
    /**
     * 返回购物车
     */
    private static final int MODE_ITEM_REMOVED = 1001;
    /**
     * 返回购物车，移除无效商品
     */
    private static final int MODE_ITEM_REMOVED_TWO = 1002;
    /**
     * 移除下架商品
     */
    private static final int MODE_ITEM_OFFSHELF = 1003;
    /**
     * 移除无货商品
     */
    private static final int MODE_ITEM_NO_STOCK = 1004;
    /**
     * 移除库存不足商品
     */
    private static final int MODE_ITEM_LOW_STOCK = 1005;
    /**
     * 移除限购商品
     */
    private static final int MODE_ITEM_LIMITED = 1006;
    /**
     * 更改收货地址
     */
    private static final int MODE_ITEM_UNDELIVERABLE_ADDRESS = 1007;
    /**
     * 更改收货地址，移除无法配送商品
     */
    private static final int MODE_ITEM_UNDELIVERABLE = 1008;
    /**
     * Values passed to OnActionListener. ONE comes from back-to-cart buttons, including the merged
     * button made by the swap rule. TWO comes from the remove buttons, and THREE from the
     * change-address buttons.
     */
    public static final int ACTION_TYPE_ONE = 1;
    public static final int ACTION_TYPE_TWO = 2;
    public static final int ACTION_TYPE_THREE = 3;
    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance to
     * other threads.
     */
    private static volatile InvalidOrderDialog sInstance;
    private static final String BACK_TO_CART_LABEL = "返回购物车";
    private static final String CHANGE_ADDRESS_LABEL = "更改收货地址";
    /**
     * Product status codes that getButtonMode compares against InvalidList.productStatus.
     */
    private static final int STATUS_CODE_TWO = 2;
    private static final int STATUS_CODE_THREE = 3;
    private static final int STATUS_CODE_FOUR = 4;
    private static final int STATUS_CODE_101 = 101;
    private static final int STATUS_CODE_102 = 102;
    private static final int STATUS_CODE_103 = 103;
    private static final int STATUS_CODE_FIVE = 5;
    private static final int STATUS_CODE_SEVEN = 7;
    private static final int STATUS_CODE_EIGHT = 8;
    private static final int STATUS_CODE_NINE = 9;
    private static final String KNOW_LABEL = "我知道了";
    /**
     * The reason groups being shown; each entry of invalidItems carries a message and its own list
     * of products.
     */
    private AddOrderZeroBean orderData;
    /**
     * 无效商品数量
     */
    private int invalidItemCount;
    /**
     * Every button handler calls this after dismissing the dialog; reset sets it back to null.
     */
    private OnActionListener actionListener;
    /**
     * Selects between the all-invalid and partly-invalid branches of getButtonMode for a single
     * group, and between the two fallback modes for several groups.
     */
    private boolean allItemsInvalid;
    /**
     * Both flags are read only in bindActionButtons, after the mode's labels are in place, and
     * reset turns them off again.
     */
    private boolean showKnowButton = false;
    private boolean swapAddressButton = false;

    private InvalidOrderDialog() {

    }

    /**
     * 获取单例
     */
    public static InvalidOrderDialog getInstance() {
        // Checked once without locking for the common case, then again inside the lock, so two
        // racing threads still create only one instance.
        if (sInstance == null) {
            synchronized (InvalidOrderDialog.class) {
                if (sInstance == null) {
                    sInstance = new InvalidOrderDialog();
                }
            }
        }
        return sInstance;
    }

    /**
     * 设置化显示数据
     *
     * @param data            原始数据
     * @param allItemsInvalid 是否是全部商品无效
     */
    public InvalidOrderDialog setOrderData(AddOrderZeroBean data, boolean allItemsInvalid) {
        // Replaces any previous data on the shared instance. invalidItemCount counts reason
        // groups, not products, and it decides both the layout and the button mode.
        orderData = null;
        orderData = data;
        invalidItemCount = orderData.invalidItems.size();
        this.allItemsInvalid = allItemsInvalid;
        return this;
    }

    /**
     * 是否显示知道了按钮
     *
     * @param showKnowButton 是否显示
     */
    public InvalidOrderDialog setShowKnowButton(boolean showKnowButton) {
        this.showKnowButton = showKnowButton;
        return this;
    }

    /**
     * 交换地址按钮样式
     *
     * @param swapAddressButton 是否是这种样式
     */
    public InvalidOrderDialog setSwapAddressButton(boolean swapAddressButton) {
        this.swapAddressButton = swapAddressButton;
        return this;
    }

    /**
     * 用无效商品列表设置显示数据
     *
     * @param invalidItems    原始数据
     * @param allItemsInvalid 是否全部是无效商品
     */
    public InvalidOrderDialog setInvalidItems(List<AddOrderBean.InvalidItems> invalidItems, boolean allItemsInvalid) {
        // Wraps a bare group list in a new AddOrderZeroBean so the rest of the class reads one
        // shape of data; apart from that it behaves like setOrderData.
        orderData = null;
        AddOrderZeroBean zero = new AddOrderZeroBean();
        zero.invalidItems = invalidItems;
        orderData = zero;
        invalidItemCount = orderData.invalidItems.size();
        this.allItemsInvalid = allItemsInvalid;
        return this;
    }

    /**
     * @param actionListener 按钮回调
     */
    public InvalidOrderDialog setActionListener(OnActionListener actionListener) {
        this.actionListener = actionListener;
        return this;
    }

    @Override
    protected View createView(Context context) {
        // Builds a vertical container that fills the width and has a 14dp corner radius, then adds
        // one of the two layouts to it. It reads the state left by the setters, so they must run
        // before the view is created.
        LinearLayout.LayoutParams window = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        RCLinearLayout dialogWindow = new RCLinearLayout(context);
        dialogWindow.setOrientation(LinearLayout.VERTICAL);
        dialogWindow.setRadius(ScreenUtils.dp2px(14));
        dialogWindow.setLayoutParams(window);
        addContent(context, dialogWindow);
        return dialogWindow;
    }

    private void addContent(Context context, View root) {
        // Exactly one reason group gets the detailed list with names, counts and reasons. Zero or
        // several groups go to the multi-group summary.
        if (invalidItemCount == 1) {
            View singleStyleContent = createSingleItemView(context);
            ((LinearLayout) root).addView(singleStyleContent);
        } else {
            addMultiItemContent(context, root);
        }
    }

    /**
     * Single-group view: the group's message as the title and a vertical list of its products with
     * image, name, quantity and reason.
     */
    private View createSingleItemView(Context context) {
        View content = LayoutInflater.from(context).inflate(R.layout.dialog_order_dialog_module, null);
        TextView title = (TextView) content.findViewById(R.id.dialog_new_layout_title);
        title.setText(orderData.invalidItems.get(0).invalidMsg);
        RecyclerView recycler = (RecyclerView) content.findViewById(R.id.dialog_new_layout_recycler);
        // With exactly one product, the list is fixed at 82dp tall with 16dp side margins instead
        // of the layout's own sizing.
        if (orderData.invalidItems.get(0).invalidList.size() == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    ScreenUtils.dp2px(82));
            params.leftMargin = params.rightMargin = ScreenUtils.dp2px(16);
            recycler.setLayoutParams(params);
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recycler.setLayoutManager(manager);
        TextView submitButton = (TextView) content.findViewById(R.id.dialog_new_layout_conform_button);
        TextView cancelButton = (TextView) content.findViewById(R.id.dialog_new_layout_cancel_button);

        // Raw adapter type: convert receives Object and casts it back to InvalidList before
        // binding.
        BaseQuickAdapter<AddOrderBean.InvalidList, BaseViewHolder> adapter = new BaseQuickAdapter(R.layout.dialog_order_item) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (AddOrderBean.InvalidList) item);
            }

            protected void bindItem(BaseViewHolder helper, AddOrderBean.InvalidList item) {
                SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.item_image);
                TextView title = (TextView) helper.getView(R.id.item_title);
                TextView invalidReason = (TextView) helper.getView(R.id.item_reason);
                TextView counts = (TextView) helper.getView(R.id.item_num);
                title.setText(item.productName);
                ImageLoader.load(image, item.productImage);
                title.setText(item.productName);
                counts.setText("x" + item.quantity);
                // The reason text is set only when the product has one, so an empty or null
                // message leaves the text the layout already holds.
                if (!TextUtils.isEmpty(item.productStatusMsg)) {
                    invalidReason.setText(item.productStatusMsg);
                }
            }
        };

        recycler.setAdapter(adapter);
        adapter.setNewData(orderData.invalidItems.get(0).invalidList);
        // The buttons are wired after the list is filled, and their mode comes from the group's
        // first product.
        bindActionButtons(submitButton, cancelButton);
        return content;
    }

    /**
     * Multi-group view: inside a ScrollView, one titled row per group, each row a horizontal strip
     * of product images only, with the buttons below taken from the same content layout.
     */
    private void addMultiItemContent(Context context, View root) {
        LinearLayout content = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_order_multi_content, null);
        TextView conform = (TextView) content.findViewById(R.id.dialog_new_layout_conform_button);
        TextView cancel = (TextView) content.findViewById(R.id.dialog_new_layout_cancel_button);
        bindActionButtons(conform, cancel);
        LinearLayout.LayoutParams params = null;
        // Three or more groups fix the scroll area at 400dp so it scrolls; one or two groups wrap
        // their content.
        if (invalidItemCount >= 3) {
            int height = ScreenUtils.dp2px(400);
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
        } else {
            params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ScrollView scrollView = (ScrollView) content.findViewById(R.id.scroll);
        scrollView.setLayoutParams(params);
        LinearLayout container = (LinearLayout) content.findViewById(R.id.container);
        // Walks the groups by index up to invalidItemCount, which the setters took from the size
        // of this same list.
        for (int i = 0; i < invalidItemCount; i++) {
            View itemModule = LayoutInflater.from(context).inflate(R.layout.dialog_order_dialog_moudle_multi, null);
            TextView title = (TextView) itemModule.findViewById(R.id.dialog_new_layout_title);
            title.setText(orderData.invalidItems.get(i).invalidMsg);
            RecyclerView recycler = (RecyclerView) itemModule.findViewById(R.id.dialog_new_layout_recycler);
            LinearLayoutManager manager = new LinearLayoutManager(context);
            manager.setOrientation(LinearLayoutManager.HORIZONTAL);
            recycler.setLayoutManager(manager);
            BaseQuickAdapter<AddOrderBean.InvalidList, BaseViewHolder> adapter = new BaseQuickAdapter(R.layout.dialog_order_item_simple) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    bindItem(helper, (AddOrderBean.InvalidList) item);
                }

                protected void bindItem(BaseViewHolder helper, AddOrderBean.InvalidList item) {
                    SimpleDraweeView image = (SimpleDraweeView) helper.getView(R.id.item_image);
                    ImageLoader.load(image, item.productImage);
                }
            };
            recycler.setAdapter(adapter);
            adapter.setNewData(orderData.invalidItems.get(i).invalidList);
            container.addView(itemModule);
        }
        ((ViewGroup) root).addView(content);
    }

    /**
     * Sets labels, visibility and click handlers for the mode from getButtonMode, then runs two
     * overrides in order: showKnowButton relabels back-to-cart buttons, and swapAddressButton can
     * fold two buttons into one. Each handler dismisses the dialog first and then notifies the
     * listener. Example: in MODE_BASE with both flags on, the cancel label becomes KNOW_LABEL, the
     * swap then hides the cancel button, and the single submit button shows KNOW_LABEL and reports
     * ACTION_TYPE_ONE.
     */
    private void bindActionButtons(TextView submitButton, TextView cancelButton) {
        int mode = getButtonMode();
        // Only MODE_BASE sets the submit button visible explicitly; the other modes keep the
        // visibility from the inflated layout and set it only on the cancel button.
        switch (mode) {
            case MODE_ITEM_UNDELIVERABLE:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(CHANGE_ADDRESS_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_THREE);
                    }
                });
                submitButton.setText("移除无法配送商品");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_TWO);
                    }
                });
                break;
            case MODE_ITEM_REMOVED_TWO:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(BACK_TO_CART_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                submitButton.setText("移除无效商品");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_TWO);
                    }
                });
                break;
            case MODE_BASE:
                cancelButton.setVisibility(View.VISIBLE);
                submitButton.setVisibility(View.VISIBLE);
                cancelButton.setText(BACK_TO_CART_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                submitButton.setText(CHANGE_ADDRESS_LABEL);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_THREE);
                    }
                });
                break;
            case MODE_ITEM_REMOVED:
                cancelButton.setVisibility(View.GONE);
                submitButton.setText(BACK_TO_CART_LABEL);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                break;
            case MODE_ITEM_OFFSHELF:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(BACK_TO_CART_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                submitButton.setText("移除下架商品");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_TWO);
                    }
                });
                break;
            case MODE_ITEM_NO_STOCK:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(BACK_TO_CART_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                submitButton.setText("移除无货商品");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_TWO);
                    }
                });
                break;
            case MODE_ITEM_LOW_STOCK:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(BACK_TO_CART_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                submitButton.setText("移除库存不足商品");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_TWO);
                    }
                });
                break;
            case MODE_ITEM_LIMITED:
                cancelButton.setVisibility(View.VISIBLE);
                cancelButton.setText(BACK_TO_CART_LABEL);
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
                submitButton.setText("移除限购商品");
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_TWO);
                    }
                });
                break;
            case MODE_ITEM_UNDELIVERABLE_ADDRESS:
                cancelButton.setVisibility(View.GONE);
                submitButton.setText(CHANGE_ADDRESS_LABEL);
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_THREE);
                    }
                });
                break;
        }

        // Only the label changes: the button keeps its ACTION_TYPE_ONE handler, and buttons
        // labelled for address or removal are left as they are.
        if (showKnowButton) {
            if (submitButton.getVisibility() == View.VISIBLE) {
                String submitLabel = submitButton.getText().toString();
                if (BACK_TO_CART_LABEL.equals(submitLabel)) {
                    submitButton.setText(KNOW_LABEL);
                }
            }

            if (cancelButton.getVisibility() == View.VISIBLE) {
                String cancelLabel = cancelButton.getText().toString();
                if (BACK_TO_CART_LABEL.equals(cancelLabel)) {
                    cancelButton.setText(KNOW_LABEL);
                }
            }
        }

        /**
         * 改地址按钮换成左侧按钮的文案，只保留一个按钮
         */
        if (swapAddressButton && submitButton.getVisibility() == View.VISIBLE && cancelButton.getVisibility() == View.VISIBLE) {
            // Acts only when the submit button reads CHANGE_ADDRESS_LABEL and the cancel button
            // has text. The copied text may already be KNOW_LABEL from the step above.
            String cancelText = cancelButton.getText().toString();
            String confirmText = submitButton.getText().toString();
            if (CHANGE_ADDRESS_LABEL.equals(confirmText) && !TextUtils.isEmpty(cancelText)) {
                cancelButton.setVisibility(View.GONE);
                submitButton.setText(cancelText);
                // The replacement handler reports ACTION_TYPE_ONE, matching the hidden cancel
                // button, instead of the address action the button had before.
                submitButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        actionListener.onButtonClick(ACTION_TYPE_ONE);
                    }
                });
            }
        }
    }

    /**
     * 获得无效状态的弹框的动作策略
     */
    private int getButtonMode() {
        // For one group, the mode depends only on the productStatus of that group's first product.
        // Worked case: when items are partly invalid, STATUS_CODE_THREE gives MODE_ITEM_OFFSHELF,
        // showing back-to-cart (ONE) and a remove button (TWO). When all are invalid,
        // STATUS_CODE_EIGHT gives MODE_ITEM_REMOVED, a single back-to-cart button, and any status
        // outside the listed three gives MODE_BASE.
        if (invalidItemCount == 1) {
            AddOrderBean.InvalidList item = orderData.invalidItems.get(0).invalidList.get(0);
            if (allItemsInvalid) {
                if (item.productStatus == STATUS_CODE_EIGHT || item.productStatus == STATUS_CODE_NINE || item.productStatus == CODE_UNUSED_B)
                    return MODE_ITEM_REMOVED;
                if (item.productStatus == STATUS_CODE_FOUR) {
                    return MODE_BASE;
                }
                return MODE_BASE;
            }
            switch (item.productStatus) {
                case STATUS_CODE_THREE:
                    return MODE_ITEM_OFFSHELF;
                case STATUS_CODE_FOUR:
                    return MODE_ITEM_UNDELIVERABLE;
                case STATUS_CODE_FIVE:
                    return MODE_ITEM_LIMITED;
                case CODE_UNUSED_B:
                    return MODE_ITEM_REMOVED_TWO;
                case STATUS_CODE_102:
                    return MODE_ITEM_LIMITED;
                case STATUS_CODE_103:
                    return MODE_ITEM_LIMITED;
                case STATUS_CODE_SEVEN:
                    return MODE_ITEM_LIMITED;
                case STATUS_CODE_TWO:
                    return MODE_ITEM_NO_STOCK;
                case STATUS_CODE_EIGHT:
                case STATUS_CODE_NINE:
                    return MODE_ITEM_REMOVED_TWO;
                case STATUS_CODE_101:
                    return MODE_ITEM_LOW_STOCK;
            }
            // A partly-invalid status not matched by the switch falls back to the single
            // back-to-cart button.
            return MODE_ITEM_REMOVED;
        }

        // Several groups ignore product statuses. All-invalid shows only back-to-cart; otherwise
        // back-to-cart plus a remove-invalid-items button.
        if (allItemsInvalid) {
            return MODE_ITEM_REMOVED;
        }
        return MODE_ITEM_REMOVED_TWO;
    }

    @Deprecated
    public List<Long> getProductIdList() {
        // Collects every product id across all groups in group order, converting each through
        // Long.valueOf.
        List<Long> ids = new ArrayList<>();

        for (AddOrderBean.InvalidItems invalidItem : orderData.invalidItems) {
            for (AddOrderBean.InvalidList item : invalidItem.invalidList) {
                ids.add(Long.valueOf(item.productId));
            }
        }
        return ids;
    }

    public String getProductIdsString() {
        // Joins every product id across all groups with commas, then cuts the last character, the
        // trailing comma. Ids 5 and 9 give "5,9".
        StringBuilder idBuilder = new StringBuilder();

        for (AddOrderBean.InvalidItems invalidItem : orderData.invalidItems) {
            for (AddOrderBean.InvalidList item : invalidItem.invalidList) {
                idBuilder.append(item.productId).append(",");
            }
        }
        String temp = idBuilder.toString();
        temp = temp.substring(0, temp.length() - 1);
        return temp;
    }

    public void show(Context context) {
        // Nothing is shown until data has been set since construction or the last reset.
        if (orderData != null) {
            showDialog(context, false);
        }
    }

    public void reset() {
        // Clears data, listener and flags so settings from one use of the shared instance do not
        // carry into the next.
        orderData = null;
        invalidItemCount = 0;
        actionListener = null;
        allItemsInvalid = false;
        showKnowButton = false;
        swapAddressButton = false;
    }


    /**
     * Receives one of the ACTION_TYPE values after the dialog has already been dismissed.
     */
    public interface OnActionListener {

        /**
         * @param actionType 动作类型 {@link InvalidOrderDialog#ACTION_TYPE_ONE}、{@link InvalidOrderDialog#ACTION_TYPE_TWO}、{@link InvalidOrderDialog#ACTION_TYPE_THREE}
         */
        void onButtonClick(@SuppressWarnings("SameParameterValue") int actionType);
    }

    public void dismiss() {
        // Public close that delegates to the base class's dismissDialog, the same call each button
        // handler makes before notifying the listener.
        dismissDialog();
    }
}
