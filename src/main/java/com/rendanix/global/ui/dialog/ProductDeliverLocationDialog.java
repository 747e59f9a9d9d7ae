/*
 * Shows a bottom-sheet dialog that lists the caller's saved addresses and reports the one the user
 * taps. `newInstance` packs the address list, product id and referring page into the arguments.
 * `onCreateView` calls `initView`, which reads those arguments back and binds them to a list
 * adapter. Tapping a row moves the `isCheck` flag to that row, passes its address text and
 * `areaSplit` to the `AddressSaveCallback`, and dismisses. The "other location" row opens a
 * `ChooseAddressDialog` as a child fragment that shares the same callback. That child dialog then
 * calls back into `resetAndDismiss` or `closeDialog` to close this one.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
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
import com.rendanix.global.manager.callback.address.AddressSaveCallback;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements `AddressDialogListener` so the nested `ChooseAddressDialog` can close this dialog,
 * and optionally clear its selection, when it finishes.
 */
public class ProductDeliverLocationDialog extends DialogFragment implements View.OnClickListener, AddressSaveCallback.AddressDialogListener {

    /**
     * Layout position of the row currently marked as checked, or -1 when none is. Binding a
     * checked row also writes it, so after a bind pass it holds the last checked row that was
     * bound.
     */
    private int checkedPosition = -1;
    private List<AddressBean> addressList;

    private static final String KEY_ADDRESS_BEAN_LIST = "address_bean_list";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_REF_PAGE = "ref_page";

    private String productId;
    private String refPage;

    /**
     * Set only by the two-argument constructor; an instance built by the no-argument constructor
     * keeps this and `context` null.
     */
    private AddressSaveCallback callback;
    private Context context;


    public ProductDeliverLocationDialog() {
        super();
        addressList = new ArrayList<>();
    }

    public ProductDeliverLocationDialog(AddressSaveCallback callback, Context context) {
        super();
        addressList = new ArrayList<>();
        this.callback = callback;
        this.context = context;
    }

    /**
     * Stores the list as a `Serializable`, so the caller must pass a `List` implementation that is
     * serializable, such as `ArrayList`.
     */
    public static ProductDeliverLocationDialog newInstance(List<AddressBean> beanList, String productId, String refPage, AddressSaveCallback callback, Context context) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(KEY_ADDRESS_BEAN_LIST, (Serializable) beanList);
        bundle.putString(KEY_PRODUCT_ID, productId);
        bundle.putString(KEY_REF_PAGE, refPage);
        ProductDeliverLocationDialog dialog = new ProductDeliverLocationDialog(callback, context);
        dialog.setArguments(bundle);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_location, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {

        // Without a dialog window the method returns before anything is bound, leaving an empty
        // list with no click handlers.
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        // The window feature must be requested before the dialog receives its content view, which
        // happens after `onCreateView`.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        RelativeLayout chooseOtherLocation = (RelativeLayout) view.findViewById(R.id.tv_choose_other_location);
        chooseOtherLocation.setOnClickListener(this);
        productId = getArguments().getString(KEY_PRODUCT_ID);
        refPage = getArguments().getString(KEY_REF_PAGE);
        // Replaces the empty list made in the constructor; the click handler and `resetAndDismiss`
        // mutate the beans in this list.
        addressList = (List<AddressBean>) getArguments().getSerializable(KEY_ADDRESS_BEAN_LIST);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        BaseQuickAdapter<AddressBean, BaseViewHolder> adapter = new BaseQuickAdapter<AddressBean, BaseViewHolder>(R.layout.item_product_deliver_location) {
            @Override
            protected void convert(BaseViewHolder helper, AddressBean item) {
                bindItem(helper, item);
            }

            protected void bindItem(final BaseViewHolder holder, AddressBean item) {
                ImageView img_location_dot = (ImageView) holder.getView(R.id.img_location_dot);
                TextView tv_location = (TextView) holder.getView(R.id.tv_location);
                ImageView img_red_tick = (ImageView) holder.getView(R.id.img_red_tick);
                RelativeLayout item_layout = (RelativeLayout) holder.getView(R.id.item_layout);
                if (item.isCheck) {
                    img_location_dot.setImageResource(R.mipmap.location_dot);
                    tv_location.setText(item.areaInfo + item.addr);
                    tv_location.setTextColor(getResources().getColor(R.color.theme_red));
                    img_red_tick.setVisibility(View.VISIBLE);
                    // Records the checked row so a later tap can clear its flag without scanning
                    // the list.
                    checkedPosition = holder.getLayoutPosition();
                } else {
                    img_location_dot.setImageResource(R.mipmap.location_unchoose);
                    tv_location.setText(item.areaInfo + item.addr);
                    tv_location.setTextColor(getResources().getColor(R.color.black));
                    img_red_tick.setVisibility(View.INVISIBLE);
                }
                item_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View view) {
                        VdsAgent.onClick(this, view);
                        // Clears the previous selection first, so at most one bean stays checked
                        // after the tap.
                        if (checkedPosition != -1) {
                            addressList.get(checkedPosition).isCheck = false;
                        }
                        addressList.get(holder.getLayoutPosition()).isCheck = true;
                        checkedPosition = holder.getLayoutPosition();
                        notifyDataSetChanged();
                        // Sends the displayed text, `areaInfo` followed by `addr` (for example
                        // "Area A" + "12 Road" gives "Area A12 Road"), plus the row's `areaSplit`.
                        // The dialog then closes.
                        callback.onAddressSelected(addressList.get(holder.getLayoutPosition()).areaInfo + addressList.get(holder.getLayoutPosition()).addr, addressList.get(holder.getLayoutPosition()).areaSplit);
                        dismiss();
                    }
                });

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // A missing list argument leaves the adapter empty rather than failing.
        if (addressList != null) {
            adapter.addData(addressList);
        }
        view.findViewById(R.id.dialog_cancel).setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) return;

        Window dialogWindow = getDialog().getWindow();

        if (dialogWindow == null) return;

        dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // Full screen width and half the screen height, anchored to the bottom; on a
        // 1920-pixel-tall screen the dialog is 960 pixels high.
        lp.width = DisplayUtils.getScreenWidth();
        lp.height = DisplayUtils.getScreenHeight() / 2;
        lp.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(lp);
    }

    @Override
    @Instrumented
    public void onClick(View view) {
        VdsAgent.onClick(this, view);
        switch (view.getId()) {
            case R.id.dialog_cancel:
                DialogHelper.handleClick(view, new DialogHelper.ClickCallback() {
                    @Override
                    public void onClicked(View v) {
                        dismiss();
                    }
                });
                break;
            case R.id.tv_choose_other_location:
                // The child dialog gets both the shared address callback and this dialog as its
                // select listener, so it can dismiss this one through `resetAndDismiss` or
                // `closeDialog`.
                ChooseAddressDialog dialog = ChooseAddressDialog.newInstance(true);
                dialog.setAddressCallback(callback);
                dialog.setSelectListener(this);
                FragmentManager fragmentManager = getChildFragmentManager();
                dialog.show(fragmentManager, "BaseDialogFragment");
                VdsAgent.showDialogFragment(dialog, fragmentManager, "BaseDialogFragment");
                // Logs the tap with the product id and referring page, using the goods route
                // extended by the product id as both page paths.
                EventTracker.trackEvent(context, "", "", "", 0,
                        "", productId, refPage,
                        PageRoute.GOODS.appendSubPath(productId),
                        PageRoute.GOODS.appendSubPath(productId));
                break;
        }

    }

    @Override
    public void resetAndDismiss() {
        // Unchecks every bean before closing, so the shared beans come back unselected the next
        // time they are shown.
        if (addressList != null) {
            for (AddressBean bean : addressList) {
                bean.isCheck = false;
            }
        }
        dismiss();
    }

    @Override
    public void closeDialog() {
        dismiss();
    }
}
