/*
 * Shows the delivery-address step, with its layout driven by an integer state that the host sets
 * through setState. In state 1 there is no address, and the bottom button hands control to the
 * host's onCheckoutClicked. In state 2 the address is shown, and the button asks
 * CreateDeliveryModel to create a delivery for the host's shopId. On success the state becomes 3
 * and the host is told to update checkout and switch to the pack tab. States 3 and 4 show the
 * address read-only.
 */
package com.rendanix.global.ui.activity.distribution.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.CreateDeliveryBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.ui.activity.distribution.DistributionServiceActivity;
import com.rendanix.global.ui.activity.distribution.contract.DeliveryContract;
import com.rendanix.global.ui.activity.distribution.model.CreateDeliveryModel;
import com.rendanix.global.ui.activity.useraddress.ChangeAddressActivity;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;

public class CompleteAddressFragment extends BaseFragment implements View.OnClickListener, DeliveryContract.DeliveryView {

    /**
     * The request is started on the host activity, so the address-change result is delivered to
     * the activity rather than to this fragment.
     */
    public static final int REQUEST_CODE_CHANGE_ADDRESS = 1000;
    private View rootView;
    private TextView nameView;
    private TextView addressView;
    private TextView mobileView;
    private LinearLayout noAddressLayout;
    private TextView bottomButton;
    /**
     * Values 1 to 4 select a layout in registerNetworkReceiver; the default 0 matches no case and
     * leaves the views untouched.
     */
    private int state;
    private AddressBean addressBean;
    private TextView modifyAddressView;
    /**
     * Created lazily in initData with this fragment as its DeliveryView.
     */
    private CreateDeliveryModel presenter;

    /**
     * Despite its name, this only builds a new fragment with an empty argument bundle.
     */
    public static CompleteAddressFragment onRefresh() {
        Bundle bundle = new Bundle();
        CompleteAddressFragment fragment = new CompleteAddressFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across onCreateView calls and detached from any previous
        // parent first, because Android does not let a view be added to a second parent.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_complete_address, container, false);
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle bundle) {
        nameView = (TextView) rootView.findViewById(R.id.tv_name);
        addressView = (TextView) rootView.findViewById(R.id.tv_address);
        mobileView = (TextView) rootView.findViewById(R.id.tv_mobile);
        noAddressLayout = (LinearLayout) rootView.findViewById(R.id.layout_noaddress);
        bottomButton = (TextView) rootView.findViewById(R.id.tv_bottom);
        modifyAddressView = (TextView) rootView.findViewById(R.id.tv_modify_address);
        // Applies the state stored by a setState call made before the views existed.
        registerNetworkReceiver();
        bottomButton.setOnClickListener(this);
        modifyAddressView.setOnClickListener(this);
    }

    @Override
    public void initData() {
        // The null check keeps a single model if initData runs more than once.
        if (presenter == null) presenter = new CreateDeliveryModel(this, lifecycleBinder);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        switch (vid) {
            case R.id.tv_bottom:
                onGlobeReached();
                break;
            case R.id.tv_modify_address:
                // Opening the editor needs a known address, because its addrId is passed along
                // with the local-changes flag.
                if (addressBean != null) {
                    Intent intent = new Intent(getActivity(), ChangeAddressActivity.class);
                    intent.putExtra("addrId", addressBean.addrId);
                    intent.putExtra("KEY_LOCAL_CHANGES", true);
                    activity.startActivityForResult(intent, REQUEST_CODE_CHANGE_ADDRESS);
                }
                break;
        }
    }

    /**
     * State 1 delegates to the host. State 2 builds the address text: for an areaInfo of "A:B:C"
     * and an addr of "X", it keeps everything before the last colon and appends the addr, giving
     * "A:B X". Without a colon, areaInfo is sent alone. An empty areaInfo sends nothing. Other
     * states ignore the click.
     */
    private void onGlobeReached() {
        switch (state) {
            case 1:
                if (getActivity() != null && getActivity() instanceof DistributionServiceActivity) {
                    ((DistributionServiceActivity) getActivity()).onCheckoutClicked();
                }
                break;
            case 2:
                String address = "";
                if (!TextUtils.isEmpty(addressBean.areaInfo)) {
                    address = addressBean.areaInfo;
                    if (address.contains(":")) {
                        address = address.substring(0, address.lastIndexOf(":")) + " " + addressBean.addr;
                    }
                    if (getActivity() instanceof DistributionServiceActivity) {
                        long shopId = ((DistributionServiceActivity) getActivity()).shopId;
                        // A shopId of zero or less means no shop was found, so the user gets a
                        // toast asking to enable location and retry, and no request is sent.
                        if (shopId > 0) {
                            showLoading(false, "");
                            presenter.onCreateDelivery(address, addressBean.mobile, addressBean.addrId, shopId);
                        } else {
                            ToastUtils.showToast(getActivity(), "未能获取到您的位置信息，请开启定位后重试");
                        }
                    }
                }
                break;
        }
    }

    /**
     * Despite its name, this only applies the current state to the views, so it needs initViews to
     * have run first.
     */
    private void registerNetworkReceiver() {
        switch (state) {
            case 1:
                noAddressLayout.setVisibility(View.VISIBLE);
                bottomButton.setText("填写收货地址");
                bottomButton.setVisibility(View.VISIBLE);
                modifyAddressView.setTextColor(ResUtils.getColor2(R.color.color_3));
                modifyAddressView.setOnClickListener(this);
                break;
            case 2:
                noAddressLayout.setVisibility(View.GONE);
                bottomButton.setText("下一步");
                bottomButton.setVisibility(View.VISIBLE);
                showAddress(addressBean);
                modifyAddressView.setTextColor(ResUtils.getColor2(R.color.color_3));
                modifyAddressView.setOnClickListener(this);
                break;
            // States 3 and 4 hide the button, grey out the modify link and remove its click
            // listener, making the address read-only.
            case 3:
            case 4:
                noAddressLayout.setVisibility(View.GONE);
                bottomButton.setVisibility(View.GONE);
                modifyAddressView.setTextColor(ResUtils.getColor2(R.color.color_9));
                modifyAddressView.setOnClickListener(null);
                showAddress(addressBean);
                break;
        }
    }

    /**
     * Also replaces the stored address; a null bean leaves the previous text and bean in place.
     * The address line uses the same last-colon rule as onGlobeReached.
     */
    private void showAddress(AddressBean addressBean) {
        if (addressBean != null) {
            this.addressBean = addressBean;
            nameView.setText(addressBean.name);
            mobileView.setText(addressBean.mobile);
            if (!TextUtils.isEmpty(addressBean.areaInfo)) {
                String address = addressBean.areaInfo;
                if (address.contains(":")) {
                    address = address.substring(0, address.lastIndexOf(":")) + " " + addressBean.addr;
                }
                addressView.setText(address);
            }
        }
    }

    /**
     * When the fragment is not attached, the values are only stored, and initViews applies them
     * later.
     */
    public void setState(int state, AddressBean addressBean) {
        this.state = state;
        this.addressBean = addressBean;
        if (isAdded()) {
            registerNetworkReceiver();
        }
    }

    /**
     * Sets the state to 3 and reports it to the host with the new deliveryId; this method does not
     * redraw its own views for the new state.
     */
    @Override
    public void onDeliveryCreated(CreateDeliveryBean bean) {
        hideLoading();
        if (bean != null && bean.data != null && activity instanceof DistributionServiceActivity) {
            this.state = 3;
            ((DistributionServiceActivity) activity).updateCheckout(state, bean.data.deliveryId);
            ((DistributionServiceActivity) activity).switchToPackTab();
        }
    }

    @Override
    public void onDeliveryFailed(String message) {
        hideLoading();
        ToastUtils.showToast(activity, message);
    }
}
