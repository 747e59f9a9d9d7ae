/*
 * A checkout panel for the shipping address: it shows the chosen address, or, when there is none,
 * an entry form with a city picker, an ID number field and optional ID photo buttons.
 * onFinishInflate binds the child views, and the host then calls setContext, setCheckType and one
 * of the setData overloads. Each setData stores an address and calls showAddress, which switches
 * between the two layouts. Photo buttons open a picker activity, and the host calls
 * PhotoResultCamera or PhotoResultGallery afterwards, with isPositive carrying which side was
 * tapped. Commit validates the form and passes JSON to the presenter, while the picker reports its
 * selection through the handler.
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
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.presenter.AddressAddOrUpdatePresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.useraddress.ChangeAddressActivity;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.ui.widget.wheel.CityPickerView;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.util.ArrayList;

public class SettleAddressView extends LinearLayout implements View.OnClickListener {

    public static final int PHOTO_REQUEST = 1000;

    /**
     * The only msg.what value the handler reacts to; the handler ignores any other value.
     */
    private static final int ADDRESS_SELECTED_MSG = 100;
    /**
     * Request code used when the shown address is tapped to open ChangeAddressActivity, so the
     * host fragment can recognise that result.
     */
    public static final int TO_CHANGE_ADDRESS_ACTIVITY = 99;

    /**
     * 是否加载完成
     */
    private boolean isLeftLoaded;
    /**
     * While true, the back photo button shows an upload-success toast instead of opening the
     * picker, and PhotoResultCamera and PhotoResultGallery skip the back side; isLeftLoaded does
     * the same for the front.
     */
    private boolean isRightLoaded;

    /**
     * 是否是正面的
     */
    private boolean isPositive;

    /**
     * Used for toasts, the intent and the CityPickerView; stays null until setContext runs.
     */
    private Context mContext;


    /**
     * 控件
     */
    private RelativeLayout addressLayoutSelected;
    private LinearLayout addressLayoutSelectedNo;
    private LinearLayout settlePhotoLinearLayout;

    private TextView settleAddressTitle;
    private TextView settleAddressInfo;
    private TextView settleAddressName;
    private TextView settleAddressPhone;
    private TextView settleAddressWarning;
    private EditText settleAddressNoRealName;
    private EditText settleAddressNoPhone;
    private TextView settleAddressNoSelected;
    private EditText settleAddressNoShipping;
    private EditText settleAddressNoIdentity;
    private Button photoPositive;
    private Button photoContrary;
    private Button settleAddressNoCommit;

    /**
     * 城市选取
     */
    private CityPickerView cityPickerView;

    /**
     * 数据
     */
    private String addr;
    private String area;
    /**
     * The list passed to setData; address holds the entry currently shown, and null there means
     * the entry form is shown instead.
     */
    private ArrayList<SettleAccountsBean.Address> addresses;
    private SettleAccountsBean.Address address;
    private String name;
    private String phone;
    private String idCard;
    /**
     * A value of 2 shows the photo section and makes both images required on commit.
     */
    private int idCheckType;
    /**
     * Read in hasAddress: 3 asks for ID information, 5 or 6 ask for ID photos, and any other value
     * hides the warning.
     */
    private int submitCheckTag;

    /**
     * Supplied by the host through setFrontImg and setReverseImg, then sent unchanged in the save
     * request.
     */
    private String frontImg;
    private String reverseImg;
    private AddressAddOrUpdatePresenter presenter;
    private String buyType;
    private Fragment fragment;

    public SettleAddressView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public SettleAddressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SettleAddressView(Context context) {
        super(context);
    }

    /**
     * Must run before any click and before showAddress reaches hasAddressNo, because those paths
     * use mContext, presenter and fragment.
     */
    public void setContext(Context mContext, AddressAddOrUpdatePresenter presenter, Fragment fragment) {
        this.mContext = mContext;
        this.presenter = presenter;
        this.fragment = fragment;
    }

    /**
     * Needs onFinishInflate to have run, because it touches settlePhotoLinearLayout; it only ever
     * shows the photo section, never hides it. Because hasAddress reads submitCheckTag, call this
     * before setData for the warning to reflect it.
     */
    public void setCheckType(int idCheckType, int submitCheckTag) {
        this.idCheckType = idCheckType;
        this.submitCheckTag = submitCheckTag;
        if (idCheckType == 2) {
            settlePhotoLinearLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Picks the entry flagged selected; if several are flagged, the last one wins. A null list, or
     * one with no selected entry, leaves address as it was, so a previously shown address stays.
     */
    public void setData(ArrayList<SettleAccountsBean.Address> addresses) {
        this.addresses = addresses;
        if (addresses != null) {
            for (SettleAccountsBean.Address addr : this.addresses) {
                if (addr.selected) {
                    this.address = addr;
                }
            }
        }
        showAddress();
    }

    public void setBuyType(String buyType) {
        this.buyType = buyType;
    }

    /**
     * Copies the saved address into the settle model.
     */
    public void setData(AddOrUpdateAddressBean addAddress) {
        // Address is an inner class, so a throwaway SettleAccountsBean instance is needed to
        // construct it; selectSelf becomes selected.
        this.address = new SettleAccountsBean().new Address();
        address.addr = addAddress.data.addr;
        address.addrId = addAddress.data.addrId;
        address.areaInfo = addAddress.data.areaInfo;
        address.idCard = addAddress.data.idCard;
        address.mobile = addAddress.data.mobile;
        address.name = addAddress.data.name;
        address.realName = addAddress.data.realName;
        address.selected = addAddress.data.selectSelf;
        showAddress();
    }

    /**
     * Same field mapping as the save-result overload, but taken from an address-list entry, and it
     * likewise replaces whatever address was shown.
     */
    public void setData(AddressBean data) {
        this.address = new SettleAccountsBean().new Address();
        address.addr = data.addr;
        address.addrId = data.addrId;
        address.areaInfo = data.areaInfo;
        address.idCard = data.idCard;
        address.mobile = data.mobile;
        address.name = data.name;
        address.realName = data.realName;
        address.selected = data.selectSelf;
        showAddress();
    }

    /**
     * Status 1 resets the front button and clears isLeftLoaded; status 2 does the same for the
     * back button and isRightLoaded; any other value changes nothing.
     */
    public void setBackroundColor(int status) {
        switch (status) {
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

    public void setFrontImg(String frontImg) {
        this.frontImg = frontImg;
    }

    public void setReverseImg(String reverseImg) {
        this.reverseImg = reverseImg;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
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
     * Chooses the layout purely on whether address is null.
     */
    public void showAddress() {
        if (address != null) {
            hasAddress();
        } else {
            hasAddressNo();
        }
    }

    /**
     * areaInfo is a colon-separated string whose last segment is dropped for display, so "a:b:c"
     * with addr "x" shows "a:b x". Without a colon, the raw addr is shown with a notice asking to
     * reselect the fourth-level street.
     */
    public void hasAddress() {
        addressLayoutSelected.setVisibility(View.VISIBLE);
        addressLayoutSelectedNo.setVisibility(View.GONE);
        settleAddressTitle.setText("收货地址");
        if (address.areaInfo != null && address.areaInfo.length() > 0 && address.areaInfo.contains(":")) {
            settleAddressInfo.setText(address.areaInfo.substring(0, address.areaInfo.lastIndexOf(":")) + " " + address.addr);
        } else {
            settleAddressInfo.setText(address.addr + "(因系统升级，请重新选择该地址的四级街道！)");
        }
        settleAddressName.setText(address.name);
        settleAddressPhone.setText(address.mobile);
        // Tag 3 asks for ID information and tags 5 and 6 ask for ID photos, both prompting the
        // user to edit the address.
        if (submitCheckTag == 3 || submitCheckTag == 5 || submitCheckTag == 6) {
            settleAddressWarning.setVisibility(View.VISIBLE);
            if (submitCheckTag == 3) {
                settleAddressWarning.setText("请编辑该地址，上传收货人的身份证信息");
            } else {
                settleAddressWarning.setText("请编辑该地址，上传收货人的身份证照片");
            }
        } else {
            settleAddressWarning.setVisibility(View.GONE);
        }
    }

    /**
     * Creates a fresh CityPickerView each time the form is shown, wired to handler so a selection
     * updates settleAddressNoSelected.
     */
    public void hasAddressNo() {
        addressLayoutSelected.setVisibility(View.GONE);
        addressLayoutSelectedNo.setVisibility(View.VISIBLE);

        cityPickerView = new CityPickerView(mContext, handler);

        settleAddressTitle.setText("请填写收货信息");
    }

    /**
     * Both sides write the same file path and differ only in request code, so the host tells front
     * from back by the code it receives.
     */
    public void PhotoResultCamera() {
        if (isPositive) {
            if (!isLeftLoaded) {
                SystemPhotoUtils.startSystemPhotoActivity(fragment, Config.AVATOR_LOCATION + "yh_global_identity.jpg", 0x3eb);
            }
        } else {
            if (!isRightLoaded) {
                SystemPhotoUtils.startSystemPhotoActivity(fragment, Config.AVATOR_LOCATION + "yh_global_identity.jpg", 0x3ec);
            }
        }
    }


    /**
     * Same side logic as PhotoResultCamera, but opening the gallery with its own pair of request
     * codes.
     */
    public void PhotoResultGallery() {
        if (isPositive) {
            if (!isLeftLoaded) {
                SystemPhotoUtils.startSystemPhotoGalleryActivity(fragment, 0x3ed);
            }
        } else {
            if (!isRightLoaded) {
                SystemPhotoUtils.startSystemPhotoGalleryActivity(fragment, 0x3ee);
            }
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.address_layout_selected:
                Intent intent = new Intent(mContext, ChangeAddressActivity.class);
                // This layout is visible only after hasAddress, so address is non-null when it is
                // tapped.
                intent.putExtra("addrId", this.address.addrId);
                intent.putExtra(SettleActivity.EXTRA_BUY_TYPE, buyType);
                intent.putExtra("idCheckType", idCheckType);
                fragment.startActivityForResult(intent, TO_CHANGE_ADDRESS_ACTIVITY);
                break;
            case R.id.settle_address_no_selected:
                // cityPickerView is created in hasAddressNo, which also makes this button's layout
                // visible.
                cityPickerView.initAddAresInfo();
                cityPickerView.show();
                break;
            case R.id.photo_positive:
                if (!isLeftLoaded) {
                    // isPositive is set as the picker opens; the result arrives later, so
                    // PhotoResultCamera or PhotoResultGallery reads the side tapped most recently.
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectPicPopupWindow.class), 450);
                    isPositive = true;
                } else {
                    Toast.makeText(mContext, R.string.upload_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.photo_contrary:
                if (!isRightLoaded) {
                    fragment.startActivityForResult(new Intent(fragment.getActivity(), SelectPicPopupWindow.class), 450);
                    isPositive = false;
                } else {
                    Toast.makeText(mContext, R.string.upload_success, Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.settle_address_no_commit:
                // Checks run in a fixed order and the first failure shows its toast and stops:
                // name, phone empty, phone length 11, area, address, ID empty, ID length 18, then
                // photos. For example, a 10-character phone shows phone_number_is_error even if
                // later fields are also empty.
                name = settleAddressNoRealName.getText().toString();
                phone = settleAddressNoPhone.getText().toString();
                area = cityPickerView.getAreaInfo();
                addr = settleAddressNoShipping.getText().toString();
                idCard = settleAddressNoIdentity.getText().toString();
                if (name != null && !name.equals("")) {
                    if (Utils.isNull(phone)) {
                        Toast.makeText(mContext, R.string.phone_number_is_null, Toast.LENGTH_SHORT).show();
                    } else {
                        if (phone.length() != 11) {
                            Toast.makeText(mContext, R.string.phone_number_is_error, Toast.LENGTH_SHORT).show();
                        } else {
                            // Area presence is judged by the picker label text, not by the area
                            // value read above.
                            if (Utils.isNull(settleAddressNoSelected.getText())) {
                                Toast.makeText(mContext, R.string.area_is_error, Toast.LENGTH_SHORT).show();
                            } else {
                                if (addr == null || addr.equals("")) {
                                    Toast.makeText(mContext, R.string.address_is_error, Toast.LENGTH_SHORT).show();
                                } else {
                                    if (idCard == null || idCard.equals("")) {
                                        Toast.makeText(mContext, R.string.id_is_error, Toast.LENGTH_SHORT).show();
                                    } else {
                                        if (idCard.length() != 18) {
                                            Toast.makeText(mContext, R.string.id_length_error, Toast.LENGTH_SHORT).show();
                                        } else {
                                            // Photos are checked only when idCheckType is 2. If
                                            // either image is null, a toast says whether both,
                                            // only the front, or only the back is missing.
                                            if (idCheckType == 2 && (frontImg == null || reverseImg == null)) {
                                                if (Utils.isNull(frontImg) && Utils.isNull(reverseImg)) {
                                                    Toast.makeText(mContext, R.string.pictrue_is_null, Toast.LENGTH_SHORT).show();
                                                } else {
                                                    if (Utils.isNull(frontImg)) {
                                                        Toast.makeText(mContext, R.string.identifer_pictrue_front_is_null, Toast.LENGTH_SHORT).show();
                                                    } else {
                                                        Toast.makeText(mContext, R.string.identifer_pictrue_opposite_is_null, Toast.LENGTH_SHORT).show();
                                                    }
                                                }
                                            } else {
                                                // name is passed for both the name and realName
                                                // parameters.
                                                saveAddress(addr, area, name, phone, name, idCard, frontImg, reverseImg);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(mContext, R.string.name_is_null, Toast.LENGTH_SHORT).show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 点击保存地址
     */
    private void saveAddress(String address, String areaInfo, String name, String mobile, String realName, String idCard, String frontImg, String reverseImg) {
        JsonObject js = new JsonObject();
        JsonObject addr = new JsonObject();
        ((IBaseView) fragment).showProgress(true, "");
        addr.addProperty("addr", address);
        addr.addProperty("areaInfo", area);
        addr.addProperty("name", name);
        addr.addProperty("mobile", mobile);
        addr.addProperty("realName", realName);
        addr.addProperty("idCard", idCard);
        addr.addProperty("frontImg", frontImg);
        addr.addProperty("reverseImg", reverseImg);
        js.add("addr", addr);
        presenter.addAddress(js.toString());
    }

    /**
     * 选择地址消息
     */
    private Handler handler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            try {
                switch (msg.what) {
                    case ADDRESS_SELECTED_MSG:
                        // Requires a colon after the first character; "a:b:c" becomes the label
                        // "a:b", while "a" or ":a" leaves the label unchanged.
                        if (cityPickerView.getAreaInfo() != null && cityPickerView.getAreaInfo().length() > 0 && cityPickerView.getAreaInfo().lastIndexOf(":") > 0) {
                            settleAddressNoSelected.setText(cityPickerView.getAreaInfo().substring(0, cityPickerView.getAreaInfo().lastIndexOf(":")));
                        }
                        break;
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };

}
