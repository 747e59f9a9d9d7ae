/*
 * Lists the products of one shop at checkout in a bottom dialog and lets the user switch shops
 * from a dropdown. Each Group holds warehouses, each with its products; showShopProducts flattens
 * the chosen group's products into the shared products list that productAdapter draws. Tapping the
 * title toggles a CustomPopWindow that lists the groups through shopAdapter; this works only when
 * there are at least two groups. Picking a row sets selectedShopIndex, reloads the products and
 * closes the popup. Back closes the popup first and the dialog second, and onStart sizes the
 * window from the number of products in the shop being shown.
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
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.ResourceUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SettleProductDialogFragment extends DialogFragment implements DialogInterface.OnKeyListener, View.OnClickListener {

    private View rootView;
    /**
     * Rows for the flattened products of the selected shop.
     */
    private BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder> productAdapter;
    /**
     * Rows of the shop dropdown; redrawn on each switch so the selected shop gets its color.
     */
    private BaseQuickAdapter<SettleAccountsBean.Group, BaseViewHolder> shopAdapter;
    /**
     * Non-null only while the dropdown is showing; its dismiss listener sets it back to null, and
     * showShopPopup and onKey use that as their "open" test.
     */
    private CustomPopWindow popWindow;
    private View popContentView;
    private List<SettleAccountsBean.Product> products = new ArrayList<>();
    private List<SettleAccountsBean.Group> groups = new ArrayList<>();
    private static final String KEY_SHOP_LIST = "threeShopList";
    private TextView titleView;
    private ImageView arrowView;
    /**
     * Position in groups of the shop being shown; starts at the first group.
     */
    private int selectedShopIndex = 0;

    public static SettleProductDialogFragment newInstance(List<SettleAccountsBean.Group> list) {
        Bundle bundle = new Bundle();
        // The list is stored as Serializable, so the caller has to pass a List implementation that
        // is serializable, such as ArrayList.
        bundle.putSerializable(KEY_SHOP_LIST, (Serializable) list);
        SettleProductDialogFragment fragment = new SettleProductDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_settle_product, container, false);

        initViews();

        return rootView;
    }

    private void initViews() {
        // Cleared first so that creating the view again does not append the groups a second time.
        groups.clear();
        getDialog().setOnKeyListener(this);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        groups.addAll((List<SettleAccountsBean.Group>) getArguments().getSerializable(KEY_SHOP_LIST));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerview);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        arrowView = (ImageView) rootView.findViewById(R.id.iv_arrow_expand);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Each row shows the image from the full URL of productImage, the name, and "x" followed
        // by the quantity, so a quantity of 3 reads "x3".
        productAdapter = new BaseQuickAdapter<SettleAccountsBean.Product, BaseViewHolder>(R.layout.item_settle_threekm_product) {
            @Override
            protected void convert(BaseViewHolder helper, SettleAccountsBean.Product item) {
                ImageLoader.display((SimpleDraweeView) helper.getView(R.id.draweeview), ImageUrlUtils.getFullUrl(item.productImage));
                TextView content = (TextView) helper.getView(R.id.product_content);
                content.setText(item.productName);
                TextView quantity = (TextView) helper.getView(R.id.product_quantity);
                quantity.setText("x" + item.quantity);
            }
        };
        productAdapter.addData(products);
        recyclerView.setAdapter(productAdapter);
        // With one group or none there is nothing to switch to, so the title is not clickable and
        // the arrow is hidden.
        if (groups.size() > 1) {
            titleView.setOnClickListener(this);
            View arrow = rootView.findViewById(R.id.iv_arrow_expand);
            arrow.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(arrow, View.VISIBLE);
        } else {
            titleView.setOnClickListener(null);
            View arrow = rootView.findViewById(R.id.iv_arrow_expand);
            arrow.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(arrow, View.GONE);

        }

        // Has to run before showShopProducts, which calls notifyDataSetChanged on the shopAdapter
        // created here.
        initPopupView();

        rootView.findViewById(R.id.iv_close).setOnClickListener(this);

        showShopProducts(0);
    }


    /**
     * Fills products from every warehouse of groups[index], skipping null warehouses and null
     * product lists. An index past the end leaves the list empty and the title unchanged, and a
     * blank shopName also keeps the old title.
     */
    private void showShopProducts(int index) {
        products.clear();
        if (groups != null && groups.size() > index) {
            SettleAccountsBean.Group group = groups.get(index);
            if (group != null && group.warehouses != null) {
                for (SettleAccountsBean.Warehouses warehouse : group.warehouses) {
                    if (warehouse != null && warehouse.products != null) {
                        products.addAll(warehouse.products);
                    }
                }
            }
            if (group != null && !TextUtils.isEmpty(group.shopName)) {
                titleView.setText("【" + group.shopName + "】商品");
            }
        }

        // Hands the refilled list to the adapter, then redraws the shop list so the new
        // selectedShopIndex shows its color.
        productAdapter.setNewData(products);
        productAdapter.notifyDataSetChanged();
        shopAdapter.notifyDataSetChanged();
    }


    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams params = window.getAttributes();
            // More than four products take two thirds of the screen height, so a 1920 px screen
            // gives 1280 px; four or fewer wrap their content. The count is that of the shop shown
            // when onStart runs.
            if (products.size() > 4) {
                params.height = 2 * DisplayUtils.getScreenHeight() / 3;
            } else {
                params.height = WindowManager.LayoutParams.WRAP_CONTENT;
            }
            params.width = DisplayUtils.getScreenWidth();
            window.setAttributes(params);
            window.setGravity(Gravity.BOTTOM);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Exceptions from the fragment transaction are printed and swallowed, and the dialog then
        // does not show.
        try {
            super.show(manager, tag);
            VdsAgent.showDialogFragment(this, manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        int i = v.getId();
        if (i == R.id.tv_title) {
            showShopPopup();
        } else if (i == R.id.iv_close) {
            DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }


    }

    /**
     * Toggles the dropdown, opening it under the title when closed and closing it when open. Its
     * width is the title width plus the arrow width plus 10 dp, taken when it opens: a 200 px
     * title and a 40 px arrow give 240 px plus 10 dp.
     */
    private void showShopPopup() {
        if (popWindow == null) {
            popWindow = new CustomPopWindow.PopupWindowBuilder(getActivity()).setContentView(popContentView).setSize(titleView.getWidth() + arrowView.getWidth() + DisplayUtils.dp2px(10.0f), ViewGroup.LayoutParams.WRAP_CONTENT)
                    .setFocusable(true).setOutsideTouchable(true).enableBackgroundDark(false).setDismissListener(new PopupWindow.OnDismissListener() {
                        @Override
                        public void onDismiss() {
                            popWindow = null;
                        }
                    }).create();
            popWindow.showAsDropDown(titleView);
        } else {
            popWindow.dismiss();
        }
    }

    private void initPopupView() {
        // Inflated once with no parent; the popup that showShopPopup builds reuses this view on
        // each opening.
        popContentView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_recyclerview, null, false);
        RecyclerView recyclerView = (RecyclerView) popContentView.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        shopAdapter = new BaseQuickAdapter<SettleAccountsBean.Group, BaseViewHolder>(R.layout.item_pop_shopname) {
            @Override
            protected void convert(final BaseViewHolder helper, SettleAccountsBean.Group item) {
                // The last row hides its separator line and every other row shows it.
                if (helper.getPosition() == groups.size() - 1) {
                    View line = helper.getView(R.id.view_line);
                    line.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(line, View.GONE);
                } else {
                    View line = helper.getView(R.id.view_line);
                    line.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(line, View.VISIBLE);
                }

                TextView textView = (TextView) helper.getView(R.id.tv_shop_name);
                textView.setText(item.shopName);
                // The selected shop is drawn in the theme red and the others in black.
                if (selectedShopIndex == helper.getPosition()) {
                    textView.setTextColor(ResourceUtils.getColor(R.color.theme_red));
                } else {
                    textView.setTextColor(ResourceUtils.getColor(R.color.black));
                }
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Reads the position at click time rather than at bind time, so it still
                        // matches the row if rows have moved.
                        int position = helper.getPosition();
                        selectedShopIndex = position;
                        showShopProducts(position);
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
        // Acts only on ACTION_DOWN, so one press acts once. It returns true for both the down and
        // the up event of Back, so the dialog's default Back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (popWindow != null) {
                    popWindow.dismiss();
                } else {
                    dismiss();
                }
            }
            return true;
        }
        return false;
    }
}
