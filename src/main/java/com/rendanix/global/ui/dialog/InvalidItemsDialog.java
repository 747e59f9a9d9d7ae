/*
 * Shows a rounded dialog that lists the products blocking an order, grouped by reason, and reports
 * the user's button choice through OnActionListener. A single shared instance is set up with
 * chained setters, either setOrder or setInvalidItems plus setListener and the optional flags, and
 * then shown with show. The createView override builds one of two layouts: for a single group, a
 * vertical product list; for several groups, a scrollable stack of horizontal image strips. Both
 * layouts hand their two buttons to applyButtons, which gets a button state from resolveState
 * based on the group count, the preview flag and, for one group, the first product's status.
 * Because the instance outlives each use, reset clears the configured fields before the next
 * setup.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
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
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class InvalidItemsDialog extends BaseDialog {

    /**
     * Codes sent to OnActionListener.onAction. Cancel-style buttons and single hidden-action
     * buttons report TYPE_INVALID_ITEMS. The second button in the remove and blank states reports
     * TYPE_OUT_OF_STOCK. Every change-address button reports TYPE_DELIVERY_FAILED.
     */
    public static final int TYPE_INVALID_ITEMS = 1;
    public static final int TYPE_OUT_OF_STOCK = 2;

    public static final int TYPE_DELIVERY_FAILED = 3;


    /**
     * Label for the change-address buttons; the merge step in applyButtons also compares the
     * submit text against it to spot the change-address state.
     */
    private static final String CHANGE_ADDRESS_LABEL = "更改收货地址";

    private static final String EMPTY_TEXT = "";
    private static final String EMPTY_SUBTITLE = "";
    /*无货*/
    private static final int STATUS_NO_STOCK = 2;

    /*下架*/
    private static final int STATUS_OFF_SHELF = 3;

    /*无法配送*/
    private static final int STATUS_UNDELIVERABLE = 4;

    /**
     * Product status codes compared with InvalidList.productStatus in resolveState; when not
     * previewing, 7, 102 and 103 share the blank-button state with STATUS_DISPUTED.
     */
    private static final int STATUS_ADDRESS_INVALID = 7;

    private static final int STATUS_REMOVED = 8;

    private static final int STATUS_EXPIRED = 9;

    /*库存不足*/
    private static final int STATUS_INSUFFICIENT_STOCK = 101;

    private static final int STATUS_PENDING_REMOVAL = 102;

    private static final int STATUS_PENDING_ADDRESS = 103;
    /**
     * Only used as MAX_ITEM_LIMIT / 3, which integer division makes 3, the group count at which
     * the multi-group scroll area gets a fixed height.
     */
    private static final int MAX_ITEM_LIMIT = 10;

    /**
     * Holds the groups to display; null until setOrder or setInvalidItems runs, and show does
     * nothing while it is null.
     */
    private AddOrderBean orderBean;
    private static final int STATUS_DISPUTED = 5;
    /**
     * Group count cached when the data is set, so later changes to the list are not reflected; a
     * value of 1 selects the single-group layout and the per-product button states.
     */
    private int invalidCount;
    @Deprecated
    private static final int STATUS_SOLD_OUT = 11;
    /**
     * When true, applyButtons runs an extra pass over the final button labels after choosing the
     * state.
     */
    private boolean clearEmptyText = false;
    /**
     * When true, a change-address submit button paired with a visible, non-empty cancel button
     * collapses into one button.
     */
    private boolean mergeDuplicateButtons = false;
    /**
     * Internal button states returned by resolveState and switched on in applyButtons; the values
     * only need to be distinct.
     */
    private static final int STATE_CHANGE_ADDRESS = 1000;
    private static final int STATE_HIDDEN_ACTION = 1001;
    private static final int STATE_REMOVE_INVALID = 1002;
    private static final int STATE_REMOVE_OFF_SHELF = 1003;
    private static final int STATE_REMOVE_NO_STOCK = 1004;
    private static final int STATE_REMOVE_LOW_STOCK = 1005;
    private static final int STATE_BLANK_BUTTONS = 1006;
    private static final int STATE_SINGLE_ADDRESS = 1007;
    private static final int STATE_REMOVE_UNDELIVERABLE = 1008;
    private OnActionListener listener;
    /**
     * volatile so the double-checked locking in getInstance never hands another thread a partly
     * constructed object.
     */
    private volatile static InvalidItemsDialog instance = null;


    /**
     * Lazily creates the one instance under a class lock, checking for null both before and after
     * locking. Every later call returns that same object, so settings from a previous show stay in
     * place until they are overwritten or reset is called.
     */
    public static InvalidItemsDialog getInstance() {
        if (instance == null) {
            synchronized (InvalidItemsDialog.class) {
                if (instance == null) {
                    instance = new InvalidItemsDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Private so that getInstance is the only way to obtain the dialog.
     */
    private InvalidItemsDialog() {

    }


    /**
     * Preview mode picks the address-oriented and hidden-action states instead of the remove-item
     * states.
     */
    private boolean isPreview;

    /**
     * Keeps a reference to the given bean and counts its groups right away. orderBean.invalidItems
     * must be non-null, because size() is called on it here.
     */
    public InvalidItemsDialog setOrder(AddOrderBean orderBean, boolean isPreview) {
        this.orderBean = null;
        this.orderBean = orderBean;
        this.invalidCount = orderBean.invalidItems.size();
        this.isPreview = isPreview;
        return this;
    }

    public InvalidItemsDialog setClearEmptyText(boolean clearEmptyText) {
        this.clearEmptyText = clearEmptyText;
        return this;
    }

    public InvalidItemsDialog setMergeDuplicateButtons(boolean mergeDuplicateButtons) {
        this.mergeDuplicateButtons = mergeDuplicateButtons;
        return this;
    }

    /**
     * Wraps a bare group list in a new AddOrderBean, so the rest of the class always reads the
     * data through orderBean.invalidItems.
     */
    public InvalidItemsDialog setInvalidItems(List<AddOrderBean.InvalidItems> InvalidItems, boolean isPreview) {
        this.orderBean = null;
        AddOrderBean orderBean = new AddOrderBean();
        orderBean.invalidItems = InvalidItems;
        this.orderBean = orderBean;
        this.invalidCount = orderBean.invalidItems.size();
        this.isPreview = isPreview;
        return this;
    }

    /**
     * Must be set before any button is tapped, because every click handler calls
     * listener.onAction.
     */
    public InvalidItemsDialog setListener(OnActionListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Builds the root container with 14dp rounded corners and full width, then fills it through
     * addContent.
     */
    @Override
    protected View createView(Context context) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        RCLinearLayout layout = new RCLinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setRadius(ScreenUtils.dp2px(14));
        layout.setLayoutParams(layoutParams);
        addContent(context, layout);
        return layout;
    }

    /**
     * One group gets the detailed layout; any other count, including 0, goes to the multi-group
     * layout, which then adds no group rows for 0.
     */
    private void addContent(Context context, View parent) {
        if (invalidCount == 1) {
            View mView = createSingleModule(context);
            ((LinearLayout) parent).addView(mView);
        } else {
            createMultiContent(context, parent);
        }
    }

    /**
     * Single-group layout: the title is the first group's invalidMsg, and its products appear in a
     * vertical list showing image, name, quantity and reason.
     */
    private View createSingleModule(Context context) {
        View mView = LayoutInflater.from(context).inflate(R.layout.dialog_order_dialog_module, null);
        TextView tvTitle = mView.findViewById(R.id.dialog_new_layout_title);
        tvTitle.setText(orderBean.invalidItems.get(0).invalidMsg);
        RecyclerView mRecyclerView = mView.findViewById(R.id.dialog_new_layout_recycler);
        // With exactly one product, the list gets a fixed 82dp height and 16dp side margins;
        // otherwise the inflated layout's own parameters apply.
        if (orderBean.invalidItems.get(0).invalidList.size() == 1) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(82));
            params.leftMargin = ScreenUtils.dp2px(16);
            params.rightMargin = ScreenUtils.dp2px(16);
            mRecyclerView.setLayoutParams(params);
        }
        final LinearLayoutManager llm = new LinearLayoutManager(context);
        llm.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(llm);
        TextView tvSubmit = mView.findViewById(R.id.dialog_new_layout_conform_button);
        TextView tvCancel = mView.findViewById(R.id.dialog_new_layout_cancel_button);
        // Raw adapter type, so convert receives Object and casts each element to InvalidList
        // before binding.
        BaseQuickAdapter<AddOrderBean.InvalidList, BaseViewHolder> simpleAdapter = new BaseQuickAdapter(R.layout.dialog_order_item) {
            @Override
            protected void convert(BaseViewHolder helper, Object item) {
                bindItem(helper, (AddOrderBean.InvalidList) item);
            }

            protected void bindItem(BaseViewHolder helper, AddOrderBean.InvalidList data) {
                SimpleDraweeView itemImageIv = (SimpleDraweeView) helper.getView(R.id.item_image);
                TextView itemTitle = (TextView) helper.getView(R.id.item_title);
                TextView itemReasonTv = (TextView) helper.getView(R.id.item_reason);
                TextView itemNumTv = (TextView) helper.getView(R.id.item_num);
                itemTitle.setText(data.productName);
                ImageLoader.loadImage(itemImageIv, data.productImage);
                itemTitle.setText(data.productName);
                itemNumTv.setText(data.quantity + "");
                // The reason text is only set when productStatusMsg is non-empty; otherwise the
                // item layout's existing text is left as is.
                if (!TextUtils.isEmpty(data.productStatusMsg)) {
                    itemReasonTv.setText(data.productStatusMsg);
                }
            }
        };
        mRecyclerView.setAdapter(simpleAdapter);
        // Hands the adapter the first group's product list, which makes the RecyclerView draw one
        // row per product.
        simpleAdapter.setNewData(orderBean.invalidItems.get(0).invalidList);
        applyButtons(tvSubmit, tvCancel);
        return mView;
    }

    /**
     * Multi-group layout: the buttons sit in dialog_order_multi_content, and one child view per
     * group is added to its inner container, which is wrapped in a ScrollView.
     */
    private void createMultiContent(Context context, View parent) {
        LinearLayout mView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.dialog_order_multi_content, null);
        TextView tvSubmit = mView.findViewById(R.id.dialog_new_layout_conform_button);
        TextView tvCancel = mView.findViewById(R.id.dialog_new_layout_cancel_button);
        applyButtons(tvSubmit, tvCancel);
        //创建Scrollview的布局参数
        LinearLayout.LayoutParams layoutParamsScroll;
        // Example: 3 or more groups give the scroll area a fixed 400dp height so the dialog stays
        // bounded and scrolls; 2 groups let it wrap its content.
        if (invalidCount >= MAX_ITEM_LIMIT / 3) {
            int maxHeight = ScreenUtils.dp2px(400);
            layoutParamsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, maxHeight);
        } else {
            layoutParamsScroll = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        ScrollView mScrollView = mView.findViewById(R.id.scroll);
        mScrollView.setLayoutParams(layoutParamsScroll);
        LinearLayout viewGroup = mView.findViewById(R.id.container);

        // Each group gets its own title and a horizontal RecyclerView that shows only product
        // images.
        for (int i = 0; i < invalidCount; i++) {
            View mChildView = LayoutInflater.from(context).inflate(R.layout.dialog_order_dialog_moudle_multi, null);
            TextView tvTitle = mChildView.findViewById(R.id.dialog_new_layout_title);
            tvTitle.setText(orderBean.invalidItems.get(i).invalidMsg);
            RecyclerView mRecyclerView = mChildView.findViewById(R.id.dialog_new_layout_recycler);
            final LinearLayoutManager llm = new LinearLayoutManager(context);
            llm.setOrientation(OrientationHelper.HORIZONTAL);
            mRecyclerView.setLayoutManager(llm);
            BaseQuickAdapter<AddOrderBean.InvalidList, BaseViewHolder> simpleAdapter = new BaseQuickAdapter(R.layout.dialog_order_item_simple) {
                @Override
                protected void convert(BaseViewHolder helper, Object item) {
                    bindItem(helper, (AddOrderBean.InvalidList) item);
                }

                protected void bindItem(BaseViewHolder helper, AddOrderBean.InvalidList data) {
                    SimpleDraweeView itemImageIv = (SimpleDraweeView) helper.getView(R.id.item_image);
                    ImageLoader.loadImage(itemImageIv, data.productImage);
                }
            };
            mRecyclerView.setAdapter(simpleAdapter);
            simpleAdapter.setNewData(orderBean.invalidItems.get(i).invalidList);
            viewGroup.addView(mChildView);
        }
        ((ViewGroup) parent).addView(mView);
    }

    /**
     * Chooses labels, visibility and click handlers for both buttons from resolveState, then
     * applies the optional clear and merge passes to the result. Each handler dismisses the dialog
     * first and only then notifies the listener, so the listener runs after the dialog is closed.
     */
    private void applyButtons(TextView tvSubmit, TextView tvCancel) {
        int buttonState = resolveState();
        switch (buttonState) {
            // Cancel reports TYPE_INVALID_ITEMS and submit offers the change-address action. This
            // is the only state that puts the change-address label on the submit button while
            // cancel stays visible.
            case STATE_CHANGE_ADDRESS:
                tvSubmit.setVisibility(View.VISIBLE);
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(EMPTY_TEXT);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                tvSubmit.setText(CHANGE_ADDRESS_LABEL);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_DELIVERY_FAILED);
                    }
                });
                break;
            // Single-button state: cancel is hidden and submit reports TYPE_INVALID_ITEMS.
            case STATE_HIDDEN_ACTION:
                tvCancel.setVisibility(View.GONE);
                tvSubmit.setText(EMPTY_TEXT);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                break;
            // This state and the next three differ only in the submit label; in each, submit
            // reports TYPE_OUT_OF_STOCK and cancel reports TYPE_INVALID_ITEMS.
            case STATE_REMOVE_INVALID:
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(EMPTY_TEXT);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                tvSubmit.setText("移除无效商品");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_OUT_OF_STOCK);
                    }
                });
                break;
            case STATE_REMOVE_OFF_SHELF:
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(EMPTY_TEXT);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                tvSubmit.setText("移除下架商品");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_OUT_OF_STOCK);
                    }
                });
                break;
            case STATE_REMOVE_NO_STOCK:
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(EMPTY_TEXT);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                tvSubmit.setText("移除无货商品");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_OUT_OF_STOCK);
                    }
                });
                break;
            case STATE_REMOVE_LOW_STOCK:
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(EMPTY_TEXT);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                tvSubmit.setText("移除库存不足商品");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_OUT_OF_STOCK);
                    }
                });
                break;
            // Same callbacks as the remove states, but both buttons get EMPTY_TEXT as their label.
            case STATE_BLANK_BUTTONS:
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(EMPTY_TEXT);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
                tvSubmit.setText(EMPTY_TEXT);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_OUT_OF_STOCK);
                    }
                });
                break;
            case STATE_SINGLE_ADDRESS:
                tvCancel.setVisibility(View.GONE);
                tvSubmit.setText(CHANGE_ADDRESS_LABEL);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_DELIVERY_FAILED);
                    }
                });
                break;
            // The change-address action sits on the cancel button here, so the merge pass below,
            // which only checks the submit text, leaves this state alone.
            case STATE_REMOVE_UNDELIVERABLE:
                tvCancel.setVisibility(View.VISIBLE);
                tvCancel.setText(CHANGE_ADDRESS_LABEL);
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_DELIVERY_FAILED);
                    }
                });
                tvSubmit.setText("移除无法配送商品");
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_OUT_OF_STOCK);
                    }
                });
                break;
        }
        // Runs after the switch, so it sees the final labels: each visible button whose text
        // equals EMPTY_SUBTITLE is given EMPTY_TEXT.
        if (clearEmptyText) {
            if (tvSubmit.getVisibility() == View.VISIBLE && EMPTY_SUBTITLE.equals(tvSubmit.getText().toString())) {
                tvSubmit.setText(EMPTY_TEXT);
            }
            if (tvCancel.getVisibility() == View.VISIBLE && EMPTY_SUBTITLE.equals(tvCancel.getText().toString())) {
                tvCancel.setText(EMPTY_TEXT);
            }
        }
        // Example: in STATE_CHANGE_ADDRESS, with a non-empty cancel label, the cancel button is
        // hidden, and submit takes over the cancel label and its TYPE_INVALID_ITEMS callback,
        // which replaces the change-address handler.
        if (mergeDuplicateButtons && tvSubmit.getVisibility() == View.VISIBLE && tvCancel.getVisibility() == View.VISIBLE) {
            String cancelText = tvCancel.getText().toString();
            String submitText = tvSubmit.getText().toString();
            if (CHANGE_ADDRESS_LABEL.equals(submitText) && !TextUtils.isEmpty(cancelText)) {
                tvCancel.setVisibility(View.GONE);
                tvSubmit.setText(cancelText);
                tvSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissDialog();
                        listener.onAction(TYPE_INVALID_ITEMS);
                    }
                });
            }
        }

    }

    /**
     * Maps the current data to a button state. With one group, it reads the status of that group's
     * first product only; with several groups, it looks only at the preview flag.
     */
    private int resolveState() {
        if (invalidCount == 1) {
            // Requires the single group to contain at least one product, since get(0) is called on
            // its list.
            AddOrderBean.InvalidList InvalidItemBean = orderBean.invalidItems.get(0).invalidList.get(0);
            if (isPreview) {
                // In preview, statuses 8, 9 and 11 hide the action choice; every other status,
                // including undeliverable, leads to the change-address state.
                if (InvalidItemBean.productStatus == STATUS_REMOVED || InvalidItemBean.productStatus == STATUS_EXPIRED || InvalidItemBean.productStatus == STATUS_SOLD_OUT) {
                    return STATE_HIDDEN_ACTION;
                } else if (InvalidItemBean.productStatus == STATUS_UNDELIVERABLE) {
                    return STATE_CHANGE_ADDRESS;
                } else {
                    return STATE_CHANGE_ADDRESS;
                }
            } else {
                // Example: status 101 maps to STATE_REMOVE_LOW_STOCK, whose submit button reports
                // TYPE_OUT_OF_STOCK. Any status not listed here falls through to
                // STATE_HIDDEN_ACTION.
                switch (InvalidItemBean.productStatus) {
                    case STATUS_REMOVED:
                    case STATUS_EXPIRED:
                    case STATUS_SOLD_OUT:
                        return STATE_REMOVE_INVALID;
                    case STATUS_OFF_SHELF:
                        return STATE_REMOVE_OFF_SHELF;
                    case STATUS_NO_STOCK:
                        return STATE_REMOVE_NO_STOCK;
                    case STATUS_UNDELIVERABLE:
                        return STATE_REMOVE_UNDELIVERABLE;
                    case STATUS_INSUFFICIENT_STOCK:
                        return STATE_REMOVE_LOW_STOCK;
                    case STATUS_DISPUTED:
                    case STATUS_ADDRESS_INVALID:
                    case STATUS_PENDING_ADDRESS:
                    case STATUS_PENDING_REMOVAL:
                        return STATE_BLANK_BUTTONS;
                    default:
                        return STATE_HIDDEN_ACTION;
                }
            }
        } else {
            // For several groups the product statuses are ignored: preview gets the single
            // hidden-action button and checkout gets the generic remove-invalid pair.
            if (isPreview) {
                return STATE_HIDDEN_ACTION;
            } else {
                return STATE_REMOVE_INVALID;
            }
        }
    }

    /*获取无效商品的商品ID*/
    @Deprecated
    public List<Long> getInvalidProductIds() {
        // Flattens the product IDs of all groups into one list, in group order and then product
        // order, keeping any duplicates.
        List<Long> idList = new ArrayList<>();
        for (AddOrderBean.InvalidItems bean : orderBean.invalidItems) {
            for (AddOrderBean.InvalidList invalidBean : bean.invalidList) {
                idList.add(invalidBean.productId);
            }
        }
        return idList;
    }

    /*获取无效商品的商品ID*/
    public String getInvalidProductIdsString() {
        // Joins every product ID with a trailing comma, then cuts off the last character. Example:
        // IDs 11 and 12 give "11,12". At least one product must exist, or the substring end index
        // becomes -1.
        StringBuilder idList = new StringBuilder();
        for (AddOrderBean.InvalidItems bean : orderBean.invalidItems) {
            for (AddOrderBean.InvalidList invalidBean : bean.invalidList) {
                idList.append(invalidBean.productId).append(",");
            }
        }
        String productIds = idList.toString();
        productIds = productIds.substring(0, productIds.length() - 1);
        return productIds;
    }

    /**
     * Guards against showing before any data has been set; the dialog is shown through
     * BaseDialog.showDialog.
     */
    public void show(Context context) {
        if (orderBean != null) {
            showDialog(context, false);
        }
    }

    /**
     * Receives one of the TYPE_ codes after the dialog has been dismissed.
     */
    public interface OnActionListener {
        void onAction(int type);
    }

    /**
     * Returns the shared instance to its defaults so the next caller starts with no data, no
     * listener and both flags off.
     */
    public void reset() {
        this.orderBean = null;
        this.invalidCount = 0;
        this.listener = null;
        this.isPreview = false;
        this.clearEmptyText = false;
        this.mergeDuplicateButtons = false;
    }

    /**
     * Public entry point to the inherited dismissDialog.
     */
    public void dismissDialog2() {
        dismissDialog();
    }
}
