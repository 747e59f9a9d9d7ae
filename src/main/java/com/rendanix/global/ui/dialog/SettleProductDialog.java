/*
 * Bottom dialog that shows the products of one shop group at a time, with a drop-down to switch
 * groups when there is more than one. Groups arrive as a serialized list in the arguments set by
 * newInstance. onCreateView copies them into groups, builds the product list and the shop pop-up
 * list, then shows group 0. showGroup collects the products of every warehouse in the chosen group
 * into the shared products list and refreshes both adapters. Pop-up rows call it with their
 * position and record selectedGroupIndex for highlighting. The pop-up is created on a title tap
 * and forgotten when dismissed, so each tap either opens a fresh one or closes the open one.
 */
package com.rendanix.global.ui.dialog;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.ui.widget.popwindow.CustomPopWindow;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettleProductDialog extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {
    /**
     * showGroup refills this with the current group's products; the product adapter and the height
     * rule in onStart both read it.
     */
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    private List<SettleAccountsBean.Group> groups = new ArrayList<>();
    private BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> productAdapter;
    private BaseQuickAdapter<SettleAccountsBean.Group, BaseViewHolder> shopAdapter;
    private CustomPopWindow popWindow;
    private View rootView, popContentView;
    private TextView titleView;
    private ImageView arrowIcon;
    /**
     * Position of the red-highlighted row in the shop pop-up; it changes only when a row there is
     * tapped.
     */
    private int selectedGroupIndex = 0;
    private static final String KEY_GROUPS = "threeShopList";

    /**
     * The cast requires the caller's list to be Serializable (an ArrayList is), otherwise a
     * ClassCastException is thrown here.
     */
    public static SettleProductDialog newInstance(List<SettleAccountsBean.Group> groups) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_GROUPS, (Serializable) groups);
        SettleProductDialog fragment = new SettleProductDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_settle_product, container, false);
        initView();
        return rootView;
    }

    private void initView() {
        // Cleared first so a recreated view does not append the argument groups a second time.
        groups.clear();
        getDialog().setOnKeyListener(this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // getArguments() is non-null only when the instance came from newInstance.
        groups.addAll((List<SettleAccountsBean.Group>) getArguments().getSerializable(KEY_GROUPS));
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerview);
        titleView = rootView.findViewById(R.id.tv_title);
        arrowIcon = rootView.findViewById(R.id.iv_arrow_expand);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        productAdapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.item_settle_threekm_product) {
            @Override
            protected void convert(BaseViewHolder holder, SettleAccountsBean.Product item) {
                bindProduct(holder, item);
            }

            protected void bindProduct(BaseViewHolder holder
                    , final SettleAccountsBean.Product product) {
                ImageLoader.loadImage((SimpleDraweeView) holder.getView(R.id.draweeview)
                        , UrlUtils.formatImageUrl(product.productImage));
                ((TextView) holder.getView(R.id.product_content))
                        .setText(product.productName);
                ((TextView) holder.getView(R.id.product_quantity))
                        .setText("x" + product.quantity);
            }
        };
        // products is still empty here; showGroup(0) at the end of this method fills it.
        productAdapter.addData(products);
        recyclerView.setAdapter(productAdapter);
        // With a single group there is nothing to switch to, so the title gets no click listener
        // and the arrow is hidden.
        if (groups.size() > 1) {
            titleView.setOnClickListener(this);
            rootView.findViewById(R.id.iv_arrow_expand).setVisibility(View.VISIBLE);
        } else {
            titleView.setOnClickListener(null);
            rootView.findViewById(R.id.iv_arrow_expand).setVisibility(View.GONE);
        }
        // Must run before showGroup, which notifies shopAdapter; reversing the order would
        // dereference a null adapter.
        initPopView();
        rootView.findViewById(R.id.iv_close).setOnClickListener(this);
        showGroup(0);
    }

    /**
     * An out-of-range pos, or a group without warehouses, leaves the list empty. A null or empty
     * shopName keeps the previous title. Example: a group whose two warehouses hold 2 and 3
     * products shows 5 rows.
     */
    private void showGroup(int pos) {
        products.clear();
        if (groups != null && groups.size() > pos) {
            SettleAccountsBean.Group group = groups.get(pos);

            if (group != null && group.warehouses != null) {
                for (SettleAccountsBean.Warehouses storage : group.warehouses) {
                    if (storage != null && storage.products != null) {
                        products.addAll(storage.products);
                    }
                }
            }

            if (group != null && !TextUtils.isEmpty(group.shopName)) {
                titleView.setText("【" + group.shopName + "】商品");
            }
        }
        productAdapter.setNewData(products);
        productAdapter.notifyDataSetChanged();
        // Refreshes the pop-up too, so the red highlight follows selectedGroupIndex.
        shopAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStart() {
        super.onStart();
        Window dialogWindow = getDialog().getWindow();
        if (dialogWindow != null) {
            // A transparent window background lets only the layout's own shape show.
            dialogWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // onCreateView has already run showGroup(0), so this counts the first group's
            // products. For example, 6 products on a 1920px-high screen give a 1280px window,
            // while 4 or fewer wrap the content. The size is set only here, so switching groups
            // later does not resize the window.
            if (products.size() > 4) {
                lp.height = ScreenUtils.getScreenHeight() * 2 / 3;
            } else {
                lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            }
            lp.width = ScreenUtils.getScreenWidth();
            dialogWindow.setAttributes(lp);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Any exception from the framework's show is printed and swallowed, so the caller carries
        // on.
        try {
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            // The close animation and the back key both end here, and any exception is likewise
            // printed and swallowed.
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_title:
                showPopWindow();
                break;
            case R.id.iv_close:
                // The dialog closes only after the half-turn animation ends, not on the tap
                // itself.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        dismiss();
                    }
                });
                break;
        }
    }

    private void showPopWindow() {
        // Works as a toggle: the dismiss listener below clears popWindow, so a null field means no
        // pop-up is open.
        if (popWindow == null) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity())
                    .setContentView(popContentView)
                    .setSize(titleView.getWidth() + arrowIcon.getWidth()
                            + ScreenUtils.dp2px(10), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setTouchable(true)
                    .setOutsideTouchable(true)
                    .setFocusable(false)
                    .setDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popWindow = null;
                        }
                    })
                    .create();
            popWindow.showAsDropDown(titleView);
        } else {
            popWindow.dismiss();
        }
    }

    private void initPopView() {
        // Inflated once; every new pop-up reuses this view and its adapter.
        popContentView = LayoutInflater.from(getActivity()).inflate(
                R.layout.dialog_recyclerview, null, false);
        RecyclerView recyclerView = popContentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopAdapter = new BaseQuickAdapter<SettleAccountsBean.Group, BaseViewHolder>(R.layout.item_pop_shopname) {
            @Override
            protected void convert(BaseViewHolder holder, SettleAccountsBean.Group item) {
                bindGroup(holder, item);
            }

            protected void bindGroup(final BaseViewHolder holder, final SettleAccountsBean.Group group) {
                // Only the last row hides its divider.
                if (holder.getPosition() == groups.size() - 1) {
                    holder.getView(R.id.view_line).setVisibility(View.GONE);
                } else {
                    holder.getView(R.id.view_line).setVisibility(View.VISIBLE);
                }
                TextView tvShopname = ((TextView) holder.getView(R.id.tv_shop_name));
                tvShopname.setText(group.shopName);
                if (selectedGroupIndex == holder.getPosition()) {
                    tvShopname.setTextColor(ResUtils.getColor2(R.color.theme_red));
                } else {
                    tvShopname.setTextColor(ResUtils.getColor2(R.color.black));
                }
                tvShopname.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at click time rather than captured at bind time.
                        int position = holder.getPosition();
                        selectedGroupIndex = position;
                        showGroup(position);
                        // popWindow is set here because these rows are reachable only while the
                        // pop-up is showing.
                        popWindow.dismiss();
                    }
                });
            }
        };
        shopAdapter.addData(groups);
        recyclerView.setAdapter(shopAdapter);
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Returns true for both the down and up events of the back key, so the default back
        // handling never runs. Only the down event acts, so one press closes one layer.
        boolean back = false;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            back = true;
            // back closes the shop list first, then the dialog
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (popWindow != null) {
                    popWindow.dismiss();
                } else {
                    dismiss();
                }
            }
        }
        return back;
    }
}
