/*
 * Shows the delivery address block of a seckill product detail screen, either as a summary of a
 * chosen saved address or as an entry form when there is none. setData picks one address and
 * showAddress switches between the two layouts. Tapping the summary opens
 * SeckillChangeAddressActivity through the host fragment. The form gathers name, phone, area
 * (reported by CityPickerView through the handler), street, ID number and, for check type 2, ID
 * photos; it validates them and sends JSON to the presenter. onFinishInflate must bind the views
 * first, and setContext must run before any click or form display, since those paths use mContext,
 * fragment and presenter.
 */
package com.rendanix.global.ui.widget.cusview;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.Config;
import com.rendanix.global.base.IBaseView;
import com.rendanix.global.manager.bean.product.SeckillProductDetailBean;
import com.rendanix.global.manager.presenter.AddressAddOrUpdatePresenter;
import com.rendanix.global.ui.activity.useraddress.SeckillChangeAddressActivity;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.ui.widget.wheel.CityPickerView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SeckillDetailAddressView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private Fragment fragment;

    public static final int PHOTO_REQUEST = 1000;
    /**
     * Request code for the change-address activity; the host fragment receives the result in its
     * own onActivityResult.
     */
    public static final int SECKILL_TO_CHANGE_ADDRESS_ACTIVITY = 0x63;
    /**
     * The address shown in the summary; null means the entry form is shown instead.
     */
    private SeckillProductDetailBean.Addrs address;

    private AddressAddOrUpdatePresenter presenter;
    private CityPickerView cityPickerView;
    /**
     * address
     */
    private RelativeLayout addressLayoutSelected;
    private TextView settleAddressTitle, settleAddressInfo, settleAddressName, settleAddressPhone, settleAddressWarning;
    private LinearLayout addressLayoutSelectedNo;
    private EditText settleAddressNoRealName, settleAddressNoPhone, settleAddressNoShipping, settleAddressNoIdentity;
    private TextView settleAddressNoSelected;
    private Button settleAddressNoCommit;

    /**
     * Snapshot of the form fields, refreshed on each commit click before validation.
     */
    private String name;
    private String phone;
    private String area;
    private String addr;
    private String idCard;


    /**
     * Image values supplied by the host through setFrontImg and setReverseImg; commit requires
     * both only when idCheckType is 2.
     */
    private String frontImg;
    private String reverseImg;
    /**
     * Value 1 requires an ID number; value 2 requires the ID number and both photos. Any other
     * value hides the summary warning.
     */
    private int idCheckType;

    private LinearLayout settlePhotoLinearLayout;
    private Button photoPositive, photoContrary;
    /**
     * isPositive records which ID side was last requested, so the shared 450 result can be routed;
     * the two loaded flags block picking a side again.
     */
    private boolean isPositive;
    private boolean isLeftLoaded;
    private boolean isRightLoaded;

    private static final int ADDRESS_SELECTED_MSG = 100;
    /**
     * Receives ADDRESS_SELECTED_MSG from the CityPickerView built in hasAddressNo and shows the
     * area text without its last colon segment. For example, "A B C:9" is shown as "A B C". A
     * result with no colon (index -1) or a leading colon (index 0) leaves the label unchanged.
     */
    private Handler handler = new Handler(){
        @Override
        public void dispatchMessage(Message msg) {
            // Any exception from the picker is logged rather than thrown out of the UI-thread
            // dispatch.
            try {
                switch (msg.what) {
                    case ADDRESS_SELECTED_MSG:
                        if (cityPickerView.getAreaInfo() != null && cityPickerView.getAreaInfo().length() > 0) {
                            if (cityPickerView.getAreaInfo().lastIndexOf(":") > 0) {
                                settleAddressNoSelected.setText(cityPickerView.getAreaInfo().substring(0, cityPickerView.getAreaInfo().lastIndexOf(":")));
                            }
                        }

                        break;

                    default:
                        break;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }


        }
    };
    public SeckillDetailAddressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public SeckillDetailAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeckillDetailAddressView(Context context) {
        super(context);
    }

    /**
     * The fragment must implement IBaseView, because saveAddress casts it to show progress.
     */
    public void setContext(Context context, AddressAddOrUpdatePresenter presenter, Fragment fragment) {
        mContext = context;
        this.presenter = presenter;
        this.fragment = fragment;
    }

    /**
     * Call after inflation. Only type 2 reveals the photo panel; this method never hides it again.
     */
    public void setCheckType(int idCheckType){
        this.idCheckType = idCheckType;
        if(idCheckType == 2){
            settlePhotoLinearLayout.setVisibility(VISIBLE);
        }
    }

    /**
     * Priority is: ID match, then first default, then first item. Trace with [A(default), B(id
     * "7")] and "7": A is taken as the default, then B overrides it through the ID match. A
     * default found after a match is ignored because address is already set. A null or empty list
     * leaves address null, which shows the form.
     */
    public void setData(ArrayList<SeckillProductDetailBean.Addrs> addressList, String address_id) {
        address = null;
        if (addressList != null && addressList.size() > 0) {
            for (SeckillProductDetailBean.Addrs item : addressList) {
                //check address_id first
                if (!Utils.isNull(address_id) && item.addrId.equals(address_id)) {
                    address = item;
                } else if (address == null && item.defAddr) {//check default address second
                    address = item;
                }
            }
            //at last ,use first address
            if (address == null) {
                address = addressList.get(0);
            }
        }
        showAddress();

    }
    /**
     * 1 resets the front-side button and 2 the back-side button; the button turns red with white
     * text and the side can be picked again. Other values do nothing.
     */
    public void setBackroundColor(int loadType){
        switch (loadType) {
            case 1:
                isLeftLoaded = false;
                photoPositive.setBackgroundResource(R.drawable.button_red);
                photoPositive.setTextColor(Color.WHITE);
                break;
            case 2:
                isRightLoaded = false;
                photoContrary.setBackgroundResource(R.drawable.button_red);
                photoContrary.setTextColor(Color.WHITE);
                break;
        }
    }
    /**
     * Stored only; the value is read at commit time and sent as "frontImg".
     */
    public void setFrontImg(String frontImg){
        this.frontImg = frontImg;
    }

    public void setReverseImg(String reverseImg){
        this.reverseImg = reverseImg;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Every ID looked up here must exist in the inflated layout, or the listener calls that
        // follow will fail.
        addressLayoutSelected = (RelativeLayout) findViewById(R.id.address_layout_selected);
        addressLayoutSelected.setOnClickListener(this);
        addressLayoutSelectedNo = (LinearLayout) findViewById(R.id.address_layout_selected_no);

        settlePhotoLinearLayout = (LinearLayout) findViewById(R.id.settle_photo);
        settleAddressTitle = (TextView) findViewById(R.id.settle_address_title);
        settleAddressInfo = (TextView) findViewById(R.id.settle_address_info);
        settleAddressName = (TextView) findViewById(R.id.settle_address_name);
        settleAddressPhone = (TextView) findViewById(R.id.settle_address_phone);
        settleAddressWarning = (TextView) findViewById(R.id.settle_address_warning);

        settleAddressNoRealName = (EditText) findViewById(R.id.settle_address_no_real_name);
        settleAddressNoPhone = (EditText) findViewById(R.id.settle_address_no_phone);

        settleAddressNoSelected = (TextView) findViewById(R.id.settle_address_no_selected);
        settleAddressNoSelected.setOnClickListener(this);
        settleAddressNoShipping = (EditText) findViewById(R.id.settle_address_no_shipping);
        settleAddressNoIdentity = (EditText) findViewById(R.id.settle_address_no_identity);

        photoPositive = (Button) findViewById(R.id.photo_positive);
        photoPositive.setOnClickListener(this);

        photoContrary = (Button) findViewById(R.id.photo_contrary);
        photoContrary.setOnClickListener(this);

        settleAddressNoCommit = (Button) findViewById(R.id.settle_address_no_commit);
        settleAddressNoCommit.setOnClickListener(this);
    }

    /**
     * Uses whatever address holds, so setData or a prior selection decides the layout.
     */
    public void showAddress() {
        if (address != null) {
            hasAddress();
        } else {
            hasAddressNo();
        }
    }

    /**
     * Returns null while the form is shown.
     */
    public SeckillProductDetailBean.Addrs getAddress() {
        return address;
    }

    /**
     * Assumes address is non-null, as showAddress guarantees.
     */
    public void hasAddress() {
        addressLayoutSelected.setVisibility(VISIBLE);
        addressLayoutSelectedNo.setVisibility(GONE);
        settleAddressTitle.setText("收货地址");
        // Drops the segment after the last colon, so "P C D:S" plus addr "X" becomes "P C D X".
        // Without a colon, the text appends a notice asking the user to reselect the street-level
        // area.
        if (address.areaInfo != null && address.areaInfo.length() > 0 && address.areaInfo.contains(":")) {
            settleAddressInfo.setText(address.areaInfo.substring(0, address.areaInfo.lastIndexOf(":")) + " " + address.addr);
        } else {
            settleAddressInfo.setText(address.addr + "(因系统升级，请重新选择该地址的四级街道！)");
        }
        settleAddressName.setText(address.name);
        settleAddressPhone.setText(address.mobile);

        // A missing ID number takes precedence over missing photos. Photos are checked only for
        // type 2 and only once the ID number is present.
        if (idCheckType == 1 || idCheckType == 2) {
            if ((idCheckType == 1 || idCheckType == 2) && Utils.isNull(address.idCard)) {
                settleAddressWarning.setVisibility(VISIBLE);
                settleAddressWarning.setText("请编辑该地址，上传收货人的身份证信息");
            } else if (idCheckType == 2 && (Utils.isNull(address.frontImg) || Utils.isNull(address.reverseImg)) ){
                settleAddressWarning.setVisibility(VISIBLE);
                settleAddressWarning.setText("请编辑该地址，上传收货人的身份证照片");
            } else {
                settleAddressWarning.setVisibility(GONE);
            }
        } else {
            settleAddressWarning.setVisibility(GONE);
        }
    }

    public void hasAddressNo() {
        addressLayoutSelected.setVisibility(GONE);
        addressLayoutSelectedNo.setVisibility(VISIBLE);
        // A fresh picker is built each time the form is shown, bound to this view's handler so
        // that selections update the area label.
        cityPickerView = new CityPickerView(mContext, handler);

        settleAddressTitle.setText("请填写收货信息");
    }

    /**
     * Called by the host after the SelectPicPopupWindow result. It captures to a fixed file name
     * under Config.AVATOR_LOCATION, using code 1003 for the front side and 1004 for the back. A
     * side already loaded is skipped.
     */
    public void PhotoResultCamera() {
        if (isPositive) {
            if (!isLeftLoaded) {
                SystemPhotoUtils.startSystemPhotoActivity(fragment, Config.AVATOR_LOCATION + "yh_global_identity.jpg", 1003);
            }
        } else {
            if (!isRightLoaded) {
                SystemPhotoUtils.startSystemPhotoActivity(fragment, Config.AVATOR_LOCATION + "yh_global_identity.jpg", 1004);
            }
        }
    }

    /**
     * Same routing as the camera path, with gallery codes 1005 for the front and 1006 for the
     * back.
     */
    public void PhotoResultGallery() {
        if (isPositive) {
            if (!isLeftLoaded) {
                SystemPhotoUtils.startSystemPhotoGalleryActivity(fragment, 1005);
            }
        } else {
            if (!isRightLoaded) {
                SystemPhotoUtils.startSystemPhotoGalleryActivity(fragment, 1006);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_layout_selected:{
                Intent intent = new Intent(mContext, SeckillChangeAddressActivity.class);
                // The selected ID and check type let the change-address screen preselect the entry
                // and apply the same ID rules.
                intent.putExtra("addrId", address.addrId);//selected address id
                intent.putExtra("idCheckType", idCheckType);//identity check type
                fragment.startActivityForResult(intent, SECKILL_TO_CHANGE_ADDRESS_ACTIVITY);
            }
            break;
            case R.id.settle_address_no_selected:
                cityPickerView.initAddAresInfo();
                cityPickerView.show();
                break;
            // Both sides share request code 450. Setting isPositive right after the launch still
            // happens before any result can arrive.
            case R.id.photo_positive://上传身份证正面照
                if (!isLeftLoaded) {
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectPicPopupWindow.class), 450);
                    isPositive = true;
                } else {
                    Toast.makeText(mContext, R.string.upload_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.photo_contrary://上传身份证反面照
                if (!isRightLoaded) {
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectPicPopupWindow.class), 450);
                    isPositive = false;
                } else {
                    Toast.makeText(mContext, R.string.upload_success, Toast.LENGTH_SHORT).show();
                }
                break;
            // Checks run in order, and the first failure shows a toast and returns without saving.
            // The phone number must be exactly 11 characters and the ID number exactly 18. The
            // area is checked through the label text, not the picker value.
            case R.id.settle_address_no_commit:
                name = settleAddressNoRealName.getText().toString();
                phone = settleAddressNoPhone.getText().toString();
                area = cityPickerView.getAreaInfo();
                addr = settleAddressNoShipping.getText().toString();
                idCard = settleAddressNoIdentity.getText().toString();

                if (name == null || name.equals("")) {
                    Toast.makeText(mContext, R.string.name_is_null, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isNull(phone)) {
                    Toast.makeText(mContext, R.string.phone_number_is_null, Toast.LENGTH_SHORT).show();
                    return;
                } else if (phone.length() != 11) {
                    Toast.makeText(mContext, R.string.phone_number_is_error, Toast.LENGTH_SHORT).show();
                    return;
                } else if (Utils.isNull(settleAddressNoSelected.getText())) {
                    Toast.makeText(mContext, R.string.area_is_error, Toast.LENGTH_SHORT).show();
                    return;
                } else if (addr == null || addr.equals("")) {
                    Toast.makeText(mContext, R.string.address_is_error, Toast.LENGTH_SHORT).show();
                    return;
                } else if (idCard == null || idCard.equals("")) {
                    Toast.makeText(mContext, R.string.id_is_error, Toast.LENGTH_SHORT).show();
                    return;
                }else if(idCard.length() != 18){
                    Toast.makeText(mContext, R.string.id_length_error, Toast.LENGTH_SHORT).show();
                    return;
                } else if (idCheckType == 2 && (frontImg == null || reverseImg == null)){
                    if(Utils.isNull(frontImg) && Utils.isNull(reverseImg)) {
                        Toast.makeText(mContext, R.string.pictrue_is_null, Toast.LENGTH_SHORT).show();
                    } else if(Utils.isNull(frontImg)) {
                        Toast.makeText(mContext, R.string.identifer_pictrue_front_is_null, Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mContext, R.string.identifer_pictrue_opposite_is_null, Toast.LENGTH_SHORT).show();
                    }
                   return;
                }
                // The entered name is passed as both name and realName.
                saveAddress(addr, area, name, phone, name,
                        idCard, frontImg, reverseImg);
                break;
        }
    }

    /**
     * Builds {"addr": {...}} with defAddr true. The progress indicator is shown before the
     * request, and the presenter receives the serialized JSON string.
     */
    private void saveAddress(String addr, String areaInfo, String name, String mobile, String realName,
                             String idCard, String frontImg, String reverseImg) {
        JsonObject js = new JsonObject();
        JsonObject address = new JsonObject();
        ((IBaseView) fragment).showProgress(true, "");
        address.addProperty("addr", addr);
        address.addProperty("areaInfo", area);
        address.addProperty("name", name);
        address.addProperty("mobile", mobile);
        address.addProperty("realName", realName);
        address.addProperty("idCard", idCard);
        address.addProperty("frontImg", frontImg);
        address.addProperty("reverseImg", reverseImg);
        address.addProperty("defAddr", true);
        js.add("addr", address);
        presenter.addAddress(js.toString());
    }

}
