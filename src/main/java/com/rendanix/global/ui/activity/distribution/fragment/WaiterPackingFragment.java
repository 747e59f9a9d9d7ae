/*
 * Shows a packing screen made of an address layout chosen by a state code, a barcode built from an
 * express number, and a phone number. The values arrive through setData, which can be called
 * before or after the view exists. Both initViews and setData draw the screen through
 * onGlobeReached, so whichever runs last renders the stored fields. The inflated view is cached
 * and detached from any earlier parent, so repeated onCreateView calls reuse it.
 */
package com.rendanix.global.ui.activity.distribution.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.utils.BarcodeUtils;
import com.rendanix.tools.Utils.ScreenUtils;

public class WaiterPackingFragment extends BaseFragment {

    private View vContentView;
    private AddressBean mAddressBean;
    private int mAddressState;
    private long mExpessNumber;
    private ImageView mIvBarcode;

    /**
     * Creates an instance with an empty arguments bundle and loads nothing; the data comes later
     * through setData.
     */
    public static WaiterPackingFragment onRefresh() {
        Bundle args = new Bundle();
        WaiterPackingFragment fragment = new WaiterPackingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflates only once, so later calls return the same cached view and keep its state,
        // including the barcode image.
        if (vContentView == null) {
            vContentView = inflater.inflate(R.layout.fragment_waiter_packing, container, false);
        }

        ViewGroup parent = (ViewGroup) vContentView.getParent();

        // A cached view can still be attached to the container from an earlier creation. Returning
        // it with a parent would make the framework's addView throw IllegalStateException, so it
        // is detached first.
        if (parent != null) {
            parent.removeView(vContentView);
        }
        return vContentView;
    }

    @Override
    public void initViews(View fragmentView, Bundle savedInstanceState) {
        // Looks the view up on vContentView rather than on fragmentView, so onCreateView must
        // already have run.
        mIvBarcode = (ImageView) vContentView.findViewById(R.id.iv_barcode);
        onGlobeReached();
    }

    @Override
    public void initData() {
    }

    /**
     * 运单号转条形码
     */
    private void loadBarcode(long number) {
        // Zero or a negative number, including the default 0 before setData, leaves the image as
        // it was. For example, 12345 becomes the string "12345" and is drawn at 215×90 dp
        // converted to pixels.
        if (number > 0) {
            Bitmap barcode = BarcodeUtils.createBarcode(number + "", ScreenUtils.dp2px(215.0F), ScreenUtils.dp2px(90.0F));
            mIvBarcode.setImageBitmap(barcode);
        }
    }

    private void onGlobeReached() {
        ///地址为空状态判断
        switch (mAddressState) {
            case 1:
            case 2:
                vContentView.findViewById(R.id.layout_address).setVisibility(View.GONE);
                vContentView.findViewById(R.id.layout_noaddress).setVisibility(View.VISIBLE);
                break;
            case 3:
                vContentView.findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
                vContentView.findViewById(R.id.layout_noaddress).setVisibility(View.GONE);
                break;
        }
        ///加载条码
        loadBarcode(mExpessNumber);
        ///加载手机号
        TextView tvPhone = (TextView) vContentView.findViewById(R.id.tv_phone);

        // Hides the phone row when there is no bean or when mobile is null or empty.
        if (mAddressBean != null && !TextUtils.isEmpty(mAddressBean.mobile)) {
            tvPhone.setText(mAddressBean.mobile);
            tvPhone.setVisibility(View.VISIBLE);
        } else {
            tvPhone.setVisibility(View.GONE);
        }
    }

    public void setData(int addressState, AddressBean addressBean, long expressNumber) {
        mAddressState = addressState;
        mAddressBean = addressBean;
        mExpessNumber = expressNumber;
        // When the fragment is not added, only the fields are stored; initViews renders them later
        // through onGlobeReached.
        if (isAdded()) {
            onGlobeReached();
        }
    }
}
