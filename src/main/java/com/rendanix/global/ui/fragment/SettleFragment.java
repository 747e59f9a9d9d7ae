/*
 * Runs a checkout screen. It requests a settlement summary for the current buy type and renders it
 * as a stack of child views inside one container: the address section, one section per shop group,
 * an optional unavailable-items section and a totals section. It then submits the order.
 * SettleAccountsPresenter reports settlement and order outcomes through the ISettleAccountsView
 * callbacks. AddressAddOrUpdatePresenter is handed to the address view and reports through
 * IAddressAddOrUpdateView. Identity-card photos pass through a chain of activity results (capture
 * or pick, crop, then a background upload) whose outcome comes back on the handler, and the
 * isAddOrder flag lets only one order submission start until a callback re-arms it.
 */
package com.rendanix.global.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rendanix.global.R;
import com.rendanix.global.app.Config;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.PersonalManager;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.addresslist.AddOrUpdateAddressBean;
import com.rendanix.global.manager.bean.addresslist.GetIdCardBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.presenter.AddressAddOrUpdatePresenter;
import com.rendanix.global.manager.presenter.SettleAccountsPresenter;
import com.rendanix.global.ui.activity.settle.SettleActivity;
import com.rendanix.global.ui.activity.settlement.PayOrderActivity;
import com.rendanix.global.ui.activity.settlement.UseCouponsActivity;
import com.rendanix.global.ui.activity.useraddress.InputIdentiferActivity;
import com.rendanix.global.ui.iview.IAddressAddOrUpdateView;
import com.rendanix.global.ui.iview.ISettleAccountsView;
import com.rendanix.global.ui.widget.cusview.SettleAddressView;
import com.rendanix.global.ui.widget.cusview.SettleShopView;
import com.rendanix.global.ui.widget.cusview.SettleTotalAmount;
import com.rendanix.global.ui.widget.cusview.SettleUnableView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.Utils;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;

public class SettleFragment extends BaseFragment implements ISettleAccountsView, View.OnClickListener, IAddressAddOrUpdateView {

    private View rootView;
    private LinearLayout settleView;
    private ImageView settleTitleCancel;
    private TextView settleTitleContact;
    private TextView settleBottomPrice;
    private Button settleBottomCommit;
    /**
     * Request code for the coupon picker; its result may carry a replacement settlement bean that
     * setData renders in place of the current one.
     */
    public final static int TO_USE_COUPON = 999;
    private SettleAccountsPresenter presenter;
    private SettleTotalAmount totalAmountView;
    private SettleUnableView unableView;
    /**
     * Copied from the server's submitCheckTag; addOrder submits only while this is 0 and otherwise
     * shows tip instead.
     */
    private int submitTag;
    /**
     * Message shown when submission is blocked; it keeps the last non-null tip from any settlement
     * response.
     */
    private String tip = "";
    /**
     * True while a new order submission may start. addOrder clears it, and getSettleData,
     * showNetError, AddOrderSuccess and AddOrderFailure set it again.
     */
    private Boolean isAddOrder = true;
    private SettleAddressView addressView;
    /**
     * Mirrors whether the last rendered settlement had at least one address; the commit button
     * checks it before calling addOrder.
     */
    private boolean isAddress = true;
    /**
     * Read from the fragment arguments in initViews and sent with both the settlement request and
     * the order submission.
     */
    private String buyType;
    /**
     * Every successful load appends the product id of each product it contains.
     */
    private ArrayList<String> productIds = new ArrayList<>();
    private AddressAddOrUpdatePresenter addressPresenter;

    /**
     * 身份证上传
     */
    public static final int UPLOADFILE_SUCCESS = 998;
    /**
     * These values are passed to SystemPhotoUtils.uploadFile along with the handler, and the
     * handler tells front (LEFT) from back (RIGHT) results apart by comparing msg.what with them.
     */
    public static final int UPLOADFILE_RIGHT_SUCCESS = 1000;
    public static final int UPLOADFILE_LEFT_SUCCESS = 1001;
    public static final int UPLOADFILE_FAIL = 1002;

    /**
     * Request codes for cropping a photo saved at the fixed identity file path; both lead on to
     * the matching UP_LOAD_*_GALLERY_FILE code, so camera and gallery photos share one upload
     * step.
     */
    public static final int ROTATE_LEFT_FILE = 1003;
    public static final int ROTATE_RIGHT_FILE = 1004;
    public static final int UP_LOAD_LEFT_FILE = 10;
    public static final int UP_LOAD_RIGHT_FILE = 11;
    /**
     * Gallery variants: the picked image's file path is first resolved from the returned content
     * Uri, then cropped.
     */
    public static final int ROTATE_LEFT_GALLERY_FILE = 1005;
    public static final int ROTATE_RIGHT_GALLERY_FILE = 1006;
    public static final int UP_LOAD_LEFT_GALLERY_FILE = 12;
    public static final int UP_LOAD_RIGHT_GALLERY_FILE = 13;
    /**
     * SYSTEM_PHOTO is the request code of the photo-source chooser, whose result code (1 camera, 2
     * gallery) picks which address-view handler continues the flow.
     */
    public static final int SYSTEM_PHOTO = 450;
    public static final int SYSTEM_PHOTO_CAMERA = 1;
    public static final int SYSTEM_PHOTO_GALLERY = 2;

    private String Path;


    /**
     * Must run before any setData call, since setData writes into settleBottomPrice and
     * settleView; the arguments bundle must exist, though the buy type inside it may be absent.
     */
    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        settleView = (LinearLayout) view.findViewById(R.id.settle_scroll_view);
        settleTitleCancel = (ImageView) view.findViewById(R.id.settle_title_cancel);
        settleTitleCancel.setOnClickListener(this);
        settleTitleContact = (TextView) view.findViewById(R.id.settle_title_contact);
        settleTitleContact.setOnClickListener(this);
        settleBottomPrice = (TextView) view.findViewById(R.id.settle_bottom_price);
        settleBottomCommit = (Button) view.findViewById(R.id.settle_bottom_commit);
        settleBottomCommit.setOnClickListener(this);
        buyType = getArguments().getString(SettleActivity.EXTRA_BUY_TYPE);
    }

    @Override
    public void initData() {
        // Both presenters are created before getSettleData, which uses presenter at once;
        // addressPresenter must also exist before setData hands it to the address view.
        addressPresenter = new AddressAddOrUpdatePresenter(this);
        presenter = new SettleAccountsPresenter(this);
        getSettleData();
    }

    /**
     * Shows progress, re-arms order submission and posts a JSON body such as
     * {"buyType":"...","source":"android"}; the reply arrives in onSuccess, onFailure or
     * showNetError.
     */
    public void getSettleData() {
        showProgress(false, "");
        isAddOrder = true;
        JsonObject js = new JsonObject();
        js.addProperty("buyType", buyType);
        js.addProperty("source", "android");
        presenter.getData(js.toString());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records a page view on every resume, not just the first display.
        BIUtils.collectPage(getActivity(), "2.7", "pay");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /*rootView为空时 inflate 视图*/
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_settleaccounts, container, false);
        }
        /*如果缓存的rootView不为空，删除rootView原来的parent*/
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }


    @Override
    public void onSuccess(SettleAccountsBean data) {
        try {
            setData(data);
            for (int i = 0; i < data.data.groups.size(); i++) {
                for (int j = 0; j < data.data.groups.get(i).warehouses.size(); j++) {
                    for (int k = 0; k < data.data.groups.get(i).warehouses.get(j).products.size(); k++) {
                        this.productIds.add(((SettleAccountsBean.Product) data.data.groups.get(i).warehouses.get(j).products.get(k)).productId);
                    }
                }
            }
            hideProgress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Rebuilds the whole content area from one settlement bean and is reused for fresh loads and
     * for beans returned by other screens. A null bean or a null data part returns at once and
     * leaves the current screen as it was.
     */
    public void setData(SettleAccountsBean data) {
        if (data == null || data.data == null) {
            return;
        }
        // submitTag is overwritten only when the response carries a value; otherwise the previous
        // tag stays in force.
        if (!Utils.isNull(data.data.submitCheckTag)) {
            this.submitTag = data.data.submitCheckTag;
        }
        if (data.data.tip != null) {
            this.tip = data.data.tip;
        }

        // The bottom price comes from totalRealPrice, converted by MoneyFormatter, formatted by
        // Utils.FloatToString and prefixed with the yuan sign.
        settleBottomPrice.setText("¥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(data.data.totalRealPrice)));
        /*清空内容视图*/
        if (settleView.getChildCount() > 0) {
            settleView.removeAllViews();
        }
        /*地址列表*/
        addressView = (SettleAddressView) View.inflate(this.context, R.layout.view_settle_adddress, null);
        addressView.setContext(this.context, addressPresenter, this);
        addressView.setCheckType(data.data.idCheckType, data.data.submitCheckTag);
        addressView.setData(data.data.addresses);
        addressView.setBuyType(this.buyType);
        settleView.addView(addressView);

        // The address list must be non-null here. An empty list disables the commit button, gives
        // it the pale style and clears isAddress, so a tap that does reach onClick only shows the
        // missing-address toast.
        if (data.data.addresses.size() > 0) {
            settleBottomCommit.setEnabled(true);
            settleBottomCommit.setBackgroundResource(R.drawable.btn_circular_shape);
            settleBottomCommit.setTextColor(getResources().getColor(R.color.white));
            this.isAddress = true;
        } else {
            settleBottomCommit.setEnabled(false);
            settleBottomCommit.setBackgroundResource(R.drawable.selector_btn_addtocart);
            settleBottomCommit.setTextColor(getResources().getColor(R.color.color_faa9bf));
            this.isAddress = false;
        }
        /*商品列表*/
        SettleShopView shopView;
        // One shop section per group, each given this fragment as its callback so that a coupon
        // tap reaches clickUseCouponLayout.
        if (data.data.groups != null) {
            for (int i = 0; i < data.data.groups.size(); i++) {
                shopView = (SettleShopView) View.inflate(this.context, R.layout.view_settle_shop, null);
                shopView.setInterf(this);
                shopView.setData(data.data.groups.get(i));
                settleView.addView(shopView);
            }
        }
        /*不可购买商品列表*/
        if (data.data.unableItems != null && data.data.unableItems.size() > 0) {
            unableView = (SettleUnableView) View.inflate(this.context, R.layout.view_settle_unable, null);
            unableView.setData(data.data.unableItems);
            settleView.addView(unableView);
        }
        /*金额列表*/
        totalAmountView = (SettleTotalAmount) View.inflate(this.context, R.layout.view_settle_total, null);
        // Passes the four server totals followed by eight zeros, then calls refresh on the
        // returned view.
        totalAmountView.setAmounts(data.data.totalPrice, data.data.totalFreight, data.data.totalPmt, data.data.totalTariff, 0, 0, 0, 0, 0, 0, 0, 0).refresh();
        settleView.addView(totalAmountView);
    }


    @Override
    public void showNetError() {
        try {
            hideProgress();
            this.isAddOrder = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onFailure(String result) {
        try {
            hideProgress();
            showEmptyMessageWithImage("网络错误，请检查网络设置...", R.drawable.no_comment, false);
            CommonDialog.getInstance().showDialog(context, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(false, "");
                    getSettleData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Bitmap shared by upLoadAlbumPhoto, its upload thread and the handler; the handler recycles
     * it and clears it after a success or a failure message.
     */
    private Bitmap photo = null;

    /**
     * Obtains the cropped bitmap, saves it as a JPEG at a fixed path and uploads it on a
     * background thread. requstCode is the message code the upload reports back, which decides
     * front or back handling. A null intent only shows the cancel toast.
     */
    private void upLoadAlbumPhoto(Intent data, final int requstCode) {
        if (data != null) {
            photo = null;
            // The cropped file's location is read from the intent's action string and decoded from
            // its path.
            Uri photoUri = Uri.parse(data.getAction());
            if (photoUri != null) {
                Bitmap bm = null;
                bm = BitmapFactory.decodeFile(photoUri.getPath());
                photo = bm;
            }

            // When decoding yields no bitmap, the code falls back to a bitmap in the intent's
            // "data" extra, if one exists.
            if (photo == null) {
                Bundle extra = data.getExtras();
                if (extra != null) {
                    if (extra.get("data") != null) {
                        photo = (Bitmap) extra.get("data");
                    }
                }
            }

            showProgress(false, "");
            // Saving and uploading are file and network work and run off the main thread; only the
            // handler touches views afterwards. An exception there is logged.
            new Thread() {
                public void run() {
                    try {
                        SystemPhotoUtils.saveFile(photo, Config.AVATOR_LOCATION + "yh_global_identity.jpg");
                        SystemPhotoUtils.uploadFile(Config.AVATOR_LOCATION + "yh_global_identity.jpg", handler, requstCode);
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            }.start();

        } else {
            showToast(R.string.upload_cancel);
        }

    }

    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * constructs this fragment, and handleMessage runs there.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPLOADFILE_SUCCESS:
                    break;
                // Front side uploaded: hides progress, frees the bitmap, toasts, and when the
                // response lists images, passes the first id to the address view as the front
                // image with background state 1.
                case UPLOADFILE_LEFT_SUCCESS:
                    hideProgress();
                    if (photo != null) {
                        photo.recycle();
                        photo = null;
                    }
                    showToast(R.string.identifer_pictrue_front_updaload_success);
                    UserImageBean leftBean = (UserImageBean) msg.obj;
                    if (null != leftBean) {
                        if (null != leftBean.data && leftBean.data.size() > 0) {
                            if (null != addressView) {
                                addressView.setBackroundColor(1);
                                addressView.setFrontImg(leftBean.data.get(0).id);
                            }
                        }
                    }

                    break;
                // Back side uploaded: the same steps, but with state 2 and the id stored as the
                // reverse image.
                case UPLOADFILE_RIGHT_SUCCESS:
                    hideProgress();
                    if (photo != null) {
                        photo.recycle();
                        photo = null;
                    }
                    showToast(R.string.identifer_pictrue_opposite_updaload_success);
                    UserImageBean rightBean = (UserImageBean) msg.obj;
                    if (null != rightBean) {
                        if (null != rightBean.data && rightBean.data.size() > 0) {
                            addressView.setBackroundColor(2);
                            addressView.setReverseImg(rightBean.data.get(0).id);
                        }
                    }

                    break;
                // Failed upload: frees the bitmap and tells the user; the address view is left
                // unchanged.
                case UPLOADFILE_FAIL:
                    hideProgress();
                    if (photo != null) {
                        photo.recycle();
                        photo = null;
                    }
                    showToast(R.string.identifer_pictrue_updaload_fail);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Intent intent = new Intent();

        switch (requestCode) {
            case SYSTEM_PHOTO:
                // The chooser reports the source through its result code rather than RESULT_OK;
                // any other code counts as a cancelled selection.
                if (resultCode == SYSTEM_PHOTO_CAMERA) {
                    addressView.PhotoResultCamera();
                } else if (resultCode == SYSTEM_PHOTO_GALLERY) {
                    addressView.PhotoResultGallery();
                } else {
                    showToast(R.string.select_cancel);
                }
                break;
            // The camera photo is already at the fixed identity path, so on any result other than
            // cancel it is cropped and then uploaded as the front side.
            case ROTATE_LEFT_FILE:// 剪切
                if (resultCode == Activity.RESULT_CANCELED) {// 当取消时，该返回值为0
                    showToast(R.string.upload_cancel);
                    return;
                } else {
                    Intent rotateLeftIntent = SystemPhotoUtils.startPhotoZoom(context, Uri.fromFile(new File(Config.AVATOR_LOCATION + "yh_global_identity.jpg")), false, false, false, true, 0, 0);
                    startActivityForResult(rotateLeftIntent, UP_LOAD_LEFT_GALLERY_FILE);
                }
                break;
            case ROTATE_RIGHT_FILE:
                if (resultCode == Activity.RESULT_CANCELED) {// 当取消时，该返回值为0
                    showToast(R.string.upload_cancel);
                    return;
                } else {
                    Intent rotateRightIntent = SystemPhotoUtils.startPhotoZoom(context, Uri.fromFile(new File(Config.AVATOR_LOCATION + "yh_global_identity.jpg")), false, false, false, true, 0, 0);
                    startActivityForResult(rotateRightIntent, UP_LOAD_RIGHT_GALLERY_FILE);
                }
                break;
            case ROTATE_LEFT_GALLERY_FILE:// 剪切
                // The gallery's content Uri is turned into a file path by SystemPhotoUtils.getPath
                // before cropping; a null intent or a cancel ends the chain with a toast.
                if (data != null && resultCode != Activity.RESULT_CANCELED) {// 当取消时，该返回值为0
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        String realPath = SystemPhotoUtils.getPath(activity, data.getData());
                        Intent rotateGalleryLeftIntent = SystemPhotoUtils.startPhotoZoom(context, Uri.fromFile(new File(realPath)), false, false, false, true, 0, 0);
                        startActivityForResult(rotateGalleryLeftIntent, UP_LOAD_LEFT_GALLERY_FILE);
                    }
                } else {
                    showToast(R.string.upload_cancel);
                    return;
                }
                break;
            case UP_LOAD_LEFT_GALLERY_FILE:
                // The crop finished; the upload is tagged with the front-side code so the handler
                // updates the front image.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    upLoadAlbumPhoto(data, UPLOADFILE_LEFT_SUCCESS);
                }
                break;
            case ROTATE_RIGHT_GALLERY_FILE:// 剪切
                if (data != null && resultCode != Activity.RESULT_CANCELED) {// 当取消时，该返回值为0
                    if (data != null && resultCode == Activity.RESULT_OK) {
                        String realPath = SystemPhotoUtils.getPath(activity, data.getData());
                        Intent rotateGalleryRightIntent = SystemPhotoUtils.startPhotoZoom(context, Uri.fromFile(new File(realPath)), false, false, false, true, 0, 0);
                        startActivityForResult(rotateGalleryRightIntent, UP_LOAD_RIGHT_GALLERY_FILE);
                    }
                } else {
                    showToast(R.string.upload_cancel);
                    return;
                }
                break;
            case UP_LOAD_RIGHT_GALLERY_FILE:
                // Same step for the back side, tagged so the handler updates the reverse image.
                if (data != null && resultCode == Activity.RESULT_OK) {
                    upLoadAlbumPhoto(data, UPLOADFILE_RIGHT_SUCCESS);
                }
                break;
        }

        switch (requestCode) {
            case (TO_USE_COUPON):
                // The coupon bean is applied only when the picker sets usecoupons_flag; otherwise
                // the screen stays as it was.
                if (data != null && data.getBooleanExtra("usecoupons_flag", false)) {
                    this.setData((SettleAccountsBean) data.getSerializableExtra("usecoupons_result"));
                }
                break;
            case 99:
                if (data != null) {
                    // For request code 99, any returned intent's response_address bean is
                    // rendered, and setData ignores a null bean.
                    this.setData((SettleAccountsBean) data.getSerializableExtra("response_address"));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called by shop sections. Opens the coupon picker with the shop id, the current coupon and
     * the buy type, and its answer comes back through the TO_USE_COUPON case.
     */
    @Override
    public void clickUseCouponLayout(String shopId, SettleAccountsBean.Coupon coupon) {
        Intent intent = new Intent(this.context, UseCouponsActivity.class);
        intent.putExtra("shopId", shopId);
        intent.putExtra("useCoupon", coupon);
        intent.putExtra("buyType", this.buyType);
        startActivityForResult(intent, TO_USE_COUPON);
    }

    /**
     * The order was created: refreshes the cart, opens payment with the new order ids, marks
     * personal data for update and closes this screen.
     */
    @Override
    public void AddOrderSuccess(ArrayList<String> data) {
        try {
            hideProgress();
            CartManager.getInstance().notifyInitCart();
            Intent intent = new Intent(context, PayOrderActivity.class);
            intent.putStringArrayListExtra("orderIds", data);
            startActivity(intent);
            this.isAddOrder = true;
            PersonalManager.getInstance().setUpdate(true);
            ((Activity) this.context).finish();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Address update outcomes need no handling on this screen.
     */
    @Override
    public void updateAddressSuccess() {

    }

    @Override
    public void updateAddressFailure(String msg) {

    }

    /**
     * A new address was saved, so the settlement is reloaded to render it and re-enable the commit
     * button.
     */
    @Override
    public void addAddressSuccess(AddOrUpdateAddressBean bean) {
        try {
            showProgress(true, "");
            getSettleData();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void addAddressFailure(String msg) {
        try {
            showToast(msg);
            hideProgress();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * The retry dialog calls addOrder again. isAddOrder is set below before any tap can happen, so
     * the retry passes the guard.
     */
    @Override
    public void AddOrderFailure(String result) {
        try {
            hideProgress();
            CommonDialog.getInstance().showDialog(context, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showProgress(false, "");
                    addOrder();
                }
            });
            this.isAddOrder = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onClick(View v) {
        // The host activity is reached by casting context, so this fragment must be attached to
        // an Activity context.
        switch (v.getId()) {
            case R.id.settle_title_cancel:
                ((Activity) this.context).finish();
                break;
            case R.id.settle_title_contact:
                Utils.customerService(this.getActivity(), null);
                break;
            // Submission needs an address; without one only the reminder toast is shown.
            case R.id.settle_bottom_commit:
                if (this.isAddress) {
                    addOrder();
                } else {
                    showToast(R.string.address_is_no_save);
                }
                break;
        }
    }

    /**
     * Does nothing while a submission is in flight. When submitTag is 0 it submits with buyType,
     * or with "normal" if Utils.isNull reports buyType empty, and then blocks further submissions
     * until a callback re-arms the flag. For a non-zero tag nothing is sent: the server tip is
     * toasted, or with no tip two generic toasts are shown.
     */
    public void addOrder() {
        if (this.isAddOrder) {
            if (this.submitTag == 0) {
                if (Utils.isNull(buyType)) {
                    presenter.addOrder("normal");
                } else {
                    presenter.addOrder(buyType);
                }
                this.isAddOrder = false;
                showProgress(true, "");
            } else {
                if (Utils.isNull(this.tip)) {
                    showToast(R.string.upload_cancel);
                    showToast(R.string.order_commit_fail);
                } else {
                    Toast.makeText(context, tip, Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Identity-card lookup and certification callbacks are required by the interfaces but trigger
     * nothing here.
     */
    @Override
    public void getIdCardByNameSuccess(GetIdCardBean bean) {

    }

    @Override
    public void getIdCardByNameFailure(String msg) {

    }

    @Override
    public void updateCertificationSuccess() {

    }

    @Override
    public void updateCertificationFailure(String msg) {

    }

    /**
     * Address-selection callbacks are ignored; address changes reach this screen through activity
     * results or addAddressSuccess.
     */
    @Override
    public void onSelectAddressSuccess(SettleAccountsBean info) {

    }

    @Override
    public void onSelectAddressFail(String result) {

    }
}
