/*
 * Shows a bottom sheet of delivery addresses for a product and reports the one the user picks.
 * newInstance packs the address list, product id and referring page into the arguments, and
 * initViews reads them back and fills a single-choice list. Tapping a row marks it as the only
 * checked address, passes its text and split area to the ShopGroupContract callback, and closes
 * the dialog. Another row opens an AddressPickerDialog that uses this dialog as its LoadingView,
 * whose two methods close this dialog.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Desc:商品详情页选择配送区域
 */

public class DeliverLocationDialog extends DialogFragment implements View.OnClickListener, ShopGroupContract.LoadingView {

    /**
     * Filled from the arguments in initViews and used only in the tracking call when another
     * location is chosen.
     */
    private String productId;//商品id
    private String refPage;
    /**
     * Index of the row shown as checked, or -1 when none is known; a checked row sets it when it
     * binds and a tap sets it, so the previous choice can be unchecked.
     */
    private int checkedPosition = -1;//被选中的item初始状态
    private static final String KEY_ADDRESS_LIST = "address_bean_list";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_REF_PAGE = "ref_page";
    private List<AddressBean> addressList = new ArrayList<>();
    private ShopGroupContract callback;
    private Context context;

    /**
     * The callback and context live only in fields, not in the arguments bundle.
     */
    public DeliverLocationDialog(ShopGroupContract callback, Context context) {
        this.callback = callback;
        this.context = context;
    }

    public DeliverLocationDialog() {

    }

    /**
     * The list is cast to Serializable for the bundle, so a List type that does not implement
     * Serializable fails here at runtime with a ClassCastException.
     */
    public static DeliverLocationDialog newInstance(List<AddressBean> addressBeanList, String productId, String refPage, ShopGroupContract callback, Context context) {
        Bundle args = new Bundle();
        args.putSerializable(KEY_ADDRESS_LIST, (Serializable) addressBeanList);
        args.putString(KEY_PRODUCT_ID, productId);
        args.putString(KEY_REF_PAGE, refPage);
        DeliverLocationDialog fragment = new DeliverLocationDialog(callback, context);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location, container, false);
        initViews(view);
        return view;
    }

    /**
     * Everything below, including reading the arguments, runs only when the dialog and its window
     * exist.
     */
    private void initViews(View view) {
        if (getDialog() == null) {
            return;
        }
        if (getDialog().getWindow() == null) {
            return;
        }

        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        RelativeLayout tvOtherLocation = (RelativeLayout) view.findViewById(R.id.tv_choose_other_location);
        tvOtherLocation.setOnClickListener(this);
        productId = getArguments().getString(KEY_PRODUCT_ID);
        refPage = getArguments().getString(KEY_REF_PAGE);
        // The adapter and the tap handler both use this list; the handler indexes it by layout
        // position, so rows must stay in the same order as its entries.
        addressList = (List<AddressBean>) getArguments().getSerializable(KEY_ADDRESS_LIST);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        BaseQuickAdapter<AddressBean, BaseViewHolder> adapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_product_deliver_location) {
            @Override
            protected void convert(BaseViewHolder holder, AddressBean item) {
                bindLocation(holder, item);
            }

            protected void bindLocation(final BaseViewHolder holder, final AddressBean addressBean) {
                ImageView locationDot = holder.getView(R.id.img_location_dot);
                TextView location = holder.getView(R.id.tv_location);
                ImageView redTick = holder.getView(R.id.img_red_tick);
                RelativeLayout itemLayout = holder.getView(R.id.item_layout);
                // A checked row gets the location dot, red text and a visible tick; any other row
                // gets the plain icon, black text and a hidden tick.
                if (addressBean.isCheck) {
                    locationDot.setImageResource(R.mipmap.location_dot);
                    location.setText(addressBean.areaInfo + addressBean.addr);
                    location.setTextColor(getResources().getColor(R.color.theme_red));
                    redTick.setVisibility(View.VISIBLE);
                    // Binding a checked row records its position, so a preselected address can be
                    // unchecked on the first tap.
                    checkedPosition = holder.getLayoutPosition();
                } else {
                    locationDot.setImageResource(R.mipmap.location_unchoose);
                    location.setText(addressBean.areaInfo + addressBean.addr);
                    location.setTextColor(getResources().getColor(R.color.black));
                    redTick.setVisibility(View.INVISIBLE);
                }

                itemLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Example: row 2 is checked and row 0 is tapped, so row 2 is set false,
                        // row 0 true, checkedPosition becomes 0 and the list redraws.
                        if (checkedPosition != -1) {
                            addressList.get(checkedPosition).isCheck = false;
                        }
                        addressList.get(holder.getLayoutPosition()).isCheck = true;
                        checkedPosition = holder.getLayoutPosition();
                        notifyDataSetChanged();
                        // The callback gets the full address (areaInfo followed by addr) and its
                        // areaSplit, then the dialog closes.
                        callback.requestShopGroup(addressList.get(holder.getLayoutPosition()).areaInfo + addressList.get(holder.getLayoutPosition()).addr, addressList.get(holder.getLayoutPosition()).areaSplit);
                        dismiss();
                    }
                });
            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // A missing list leaves the adapter empty, but the other-location and cancel buttons still
        // work.
        if (addressList != null) {
            adapter.addData(addressList);
        }
        View dialogCancel = view.findViewById(R.id.dialog_cancel);
        dialogCancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        // 设置对话框背景为透明
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        WindowManager.LayoutParams wlp = window.getAttributes();

        // Full screen width and half its height, pinned to the bottom; on a 1080x1920 screen the
        // window is 1080x960.
        wlp.width = ScreenUtils.getScreenWidth();
        wlp.height = ScreenUtils.getScreenHeight() / 2;
        wlp.gravity = Gravity.BOTTOM;
        window.setAttributes(wlp);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_choose_other_location:
                // The picker gets the same callback as its presenter and this dialog as its select
                // callback, so its loading events close this dialog.
                AddressPickerDialog addressPickerDialog = AddressPickerDialog.newInstance(true);
                addressPickerDialog.setPresenter(callback);
                addressPickerDialog.setSelectCallback(this);
                addressPickerDialog.show(getChildFragmentManager(), "BaseDialogFragment");
                EventTracker.trackEvent(context, "", "", "", 0, "", productId, refPage, PageRoute.GOODS.appendSubPath(productId), PageRoute.GOODS.appendSubPath(productId));
                break;

            case R.id.dialog_cancel:
                // Cancel turns the button half a turn and closes only when the animation ends.
                ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View v) {
                        dismiss();
                    }
                });
                break;
        }
    }

    /**
     * All addresses are unchecked before closing, so none is marked as selected if the same list
     * is shown again.
     */
    @Override
    public void showGroupLoading() {
        if (addressList != null) {
            for (AddressBean addressBean : addressList) {
                addressBean.isCheck = false;
            }
        }
        dismiss();
    }

    @Override
    public void hideGroupLoading() {
        dismiss();
    }

}
