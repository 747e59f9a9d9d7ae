/*
 * Collects an after-sale request for one order and submits it as JSON through
 * ReturnProductPresenter. initData reads the intent extras and builds the two wheel pickers and
 * the photo grid. loadData asks the presenter for the order's items, and showReturnProducts then
 * reveals the form. On submit, a request with no photos goes straight to the presenter. With
 * photos, a background thread compresses and uploads them, and the main-thread handler builds the
 * same payload plus the returned image ids. The grid list photos and the upload list selectedPics
 * are kept in step by the pick, capture and delete paths. A saved result opens
 * ApplySuccessActivity and finishes this screen.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.order.OrderReturnProductBean;
import com.rendanix.global.manager.bean.usercenter.order.ReturnApplySaveBean;
import com.rendanix.global.manager.contract.AfterSaleCallbacks;
import com.rendanix.global.manager.presenter.aftersale.ReturnProductPresenter;
import com.rendanix.global.ui.activity.compensation.RefundTaxApplyActivity;
import com.rendanix.global.ui.activity.product.AlbumActivity;
import com.rendanix.global.ui.activity.product.MultiPicEditActivity;
import com.rendanix.global.ui.activity.product.adapter.CommentPhotoAdapter;
import com.rendanix.global.ui.adapter.CartReturnAdapter;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.ui.widget.wheel.CancelReasonPicker;
import com.rendanix.global.ui.widget.wheel.ReasonPickerView;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.ImageUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.unscroll.UnScrollListView;
import com.google.gson.JsonObject;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * @des 申请售后
 */
public final class ApplyAfterSaleActivity extends BaseActivity2 implements
        View.OnClickListener, AdapterView.OnItemClickListener, AfterSaleCallbacks.ReturnApplyListener, CommentPhotoAdapter.OnPhotoDeleteListener {

    private View scrollView;
    private UnScrollListView productListView;
    private EditText descriptionEdit;
    private TextView serviceText;
    private TextView claimText;
    private TextView reasonTitleText;
    private TextView reasonText;
    private CancelReasonPicker servicePicker;
    private CancelReasonPicker reasonPicker;
    private CommentPhotoAdapter photoAdapter;
    private CartReturnAdapter productAdapter;
    private ReturnProductPresenter presenter;
    public static final String EXTRA_IS_DELIVERY = "extra_is_delivery";
    private boolean isDelivery = true;
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    private String orderId;
    private String shopId;
    /**
     * Service labels from the apply_service array; whether the first entry or another one was
     * picked decides applyType.
     */
    private List<String> services;
    public static final int MAX_PIC_COUNT = 5;
    /**
     * Backing list of the photo grid; a trailing "camera_default" entry acts as the add-photo cell
     * while there is room for more pictures.
     */
    private ArrayList<String> photos = new ArrayList<>();
    /**
     * Real picture paths to upload, without the placeholder; stays null until the first pick or
     * capture, and submit uses it to choose between direct submission and upload.
     */
    private ArrayList<String> selectedPics = null;
    /**
     * Paths of the compressed copies written by the upload thread, rebuilt on each upload.
     */
    private ArrayList<String> uploadPaths = new ArrayList<>();
    public static final int REQUEST_CROP_PIC = 1001;
    public static final int REQUEST_SELECT_PIC = 1010;
    public static final int REQUEST_CAPTURE_PIC = 1011;
    /**
     * Name of the current camera file, set when the camera option is chosen and reused by the crop
     * step and by the cleanup on cancel.
     */
    private String cameraFileName;
    public static final int REQUEST_ALBUM = 1002;
    /**
     * Zero means no service chosen yet, which submit rejects; the service picker and the
     * non-delivery path set it to 1, 2 or 4.
     */
    private int applyType;
    private boolean reasonSelected;
    /**
     * Serialized selected items, rebuilt on every submit press and read again by the handler once
     * the upload succeeds.
     */
    private ArrayList<String> returnItems;
    public static final int REQUEST_EDIT_PIC = 1012;
    /**
     * Stops a second upload thread while one is running; it is cleared on upload failure, on a
     * warning and on a saved result.
     */
    private boolean uploading = false;
    private boolean hasProduct = false;
    private Uri cameraUri;
    /**
     * Last tapped grid position, forwarded to MultiPicEditActivity.
     */
    private int clickedPosition = 0;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_apply_aftersale);
    }

    @Override
    public void initData() {
        // The right-hand title action is handled by rightTitleOnClick, which opens the rules
        // screen.
        setTitleBarStyleWithRight("售后申请", R.mipmap.icon_back, "售后规则", R.color.white, R.color.color_3, R.color.color_3);
        scrollView = contentHolder.findView(R.id.sv_apply_after_sale);
        // Kept hidden until showReturnProducts delivers the item list.
        scrollView.setVisibility(View.GONE);
        productListView = contentHolder.findView(R.id.apply_commodityList);
        serviceText = contentHolder.findView(R.id.tv_apply_service);
        reasonText = contentHolder.findView(R.id.tv_return_reason);
        reasonTitleText = contentHolder.findView(R.id.tv_return_reason_title);
        claimText = contentHolder.findView(R.id.tv_apply_claim);
        descriptionEdit = contentHolder.findView(R.id.reason_description_et_comment);
        GridView view = contentHolder.findView(R.id.apply_reason_imagelist);
        TextView tipsTV = contentHolder.findView(R.id.tv_apply_description);
        tipsTV.setText(Html.fromHtml(ResUtils.getString(R.string.txt_apply_explain_description)));
        claimText.setText(Html.fromHtml(ResUtils.getString(R.string.txt_apply_claim)));
        // The claim link stays hidden until a non-first service is in effect and the "refundTax"
        // config value is "1".
        claimText.setVisibility(View.GONE);

        // Defaults to true, so a missing extra is treated as a delivered order.
        isDelivery = getIntent().getBooleanExtra(EXTRA_IS_DELIVERY, true);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);

        services = refreshOrders();
        servicePicker = new CancelReasonPicker(this, new ArrayList<>(services));

        servicePicker.setListener(new CancelReasonPicker.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(ReasonPickerView view) {
                String reason = view.getSelected();
                serviceText.setText(reason);
                // Only acts when there are at least two services. Picking services[0] sets
                // applyType to 2 for delivered orders and hides the claim link. Any other label
                // sets 1 for delivered orders or 4 otherwise. With fewer than two services only
                // the label changes, so a delivered order keeps applyType 0 and is rejected on
                // submit.
                if (null != services && services.size() > 1) {
                    if (TextUtils.equals(services.get(0), reason)) {
                        if (isDelivery) {
                            applyType = 2;
                        }
                        claimText.setVisibility(View.GONE);
                        reasonTitleText.setText(R.string.txt_apply_return_reason1);
                    } else {
                        applyType = isDelivery ? 1 : 4;
                        if (LoadingConfigManager.getConfigValue("refundTax").equals("1")) {
                            claimText.setVisibility(View.VISIBLE);
                        }
                        reasonTitleText.setText(R.string.txt_apply_return_reason2);
                    }
                }
            }
        });
        // For undelivered orders the service row is not clickable and its arrow is removed.
        // applyType is fixed at 4 and the second service label is shown.
        if (isDelivery) {
            contentHolder.setOnClickListener(R.id.ll_apply_service, this);
            serviceText.setCompoundDrawablesWithIntrinsicBounds(null, null, ResUtils.getDrawable(R.mipmap.icon_dp), null);
        } else {
            applyType = 4;
            contentHolder.setOnClickListener(R.id.ll_apply_service, (View.OnClickListener) null);
            serviceText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            if (null != services && services.size() > 1) {
                serviceText.setText(services.get(1));
            }
            if (LoadingConfigManager.getConfigValue("refundTax").equals("1")) {
                claimText.setVisibility(View.VISIBLE);
            }
            reasonTitleText.setText(R.string.txt_apply_return_reason2);
        }
        reasonPicker = new CancelReasonPicker(this, onDialogConfirmed());

        reasonPicker.setListener(new CancelReasonPicker.OnReasonSelectedListener() {
            @Override
            public void onReasonSelected(ReasonPickerView view) {
                String reason = view.getSelected();
                reasonText.setText(reason);
                reasonSelected = true;
            }
        });
        // Placeholder entry that the grid shows as the add cell; onItemClick and
        // excludePlaceholder recognise it by its text.
        photos.add("camera_default");
        uploading = false;
        photoAdapter = new CommentPhotoAdapter(this, photos);

        photoAdapter.setOnPhotoDeleteListener(this);
        view.setAdapter(photoAdapter);
        view.setOnItemClickListener(this);
        contentHolder.setOnClickListener(R.id.ll_return_reason, this);
        contentHolder.setOnClickListener(R.id.btn_apply_comment, this);
        claimText.setOnClickListener(this);
    }

    @Override
    public void rightTitleOnClick(View view) {
        AfterSaleRuleActivity.start(this);
    }

    private List<String> refreshOrders() {

        String[] orderStatutes = ResUtils.getStringArray(R.array.apply_service);
        return new ArrayList<>(Arrays.asList(orderStatutes));
    }

    private List<String> onDialogConfirmed() {
        String[] myData1 = ResUtils.getStringArray(R.array.apply_reason);
        return new ArrayList<>(Arrays.asList(myData1));
    }

    @Override
    public void loadData() {
        // The presenter is created once, so later loadData calls reuse it.
        if (null == presenter) {
            presenter = new ReturnProductPresenter(this, destroySignal);
        }
        presenter.selectAfterSale(orderId);
    }

    @Override
    public void showReturnProducts(List<OrderReturnProductBean.Data> products) {
        scrollView.setVisibility(View.VISIBLE);
        productAdapter = new CartReturnAdapter(this, products);
        // Item quantities and selection are editable only for delivered orders.
        productAdapter.setEditable(isDelivery);
        productListView.setAdapter(productAdapter);
    }

    @Override
    public void showReturnApplyError(String message) {
        ToastUtils.showToastText(this, message);
    }

    @Override
    public void showReturnApplySaved(ReturnApplySaveBean model) {
        uploading = false;
        Intent in = new Intent(this, ApplySuccessActivity.class);
        in.putExtra(ApplySuccessActivity.EXTRA_APPLY_ID, model.data);
        in.putExtra(ApplySuccessActivity.EXTRA_TIPS, getString(R.string.txt_apply_commit));
        in.putExtra(ApplySuccessActivity.EXTRA_VIEW_TYPE, ApplySuccessActivity.TYPE_AFTER_SALE);
        startActivity(in);
        finish();

    }

    @Override
    public void showReturnApplyWarning(String success) {
        uploading = false;
        ToastUtils.showToastText(this, success);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_apply_service:
                servicePicker.show();
                break;
            case R.id.tv_apply_claim:
                // The refund-tax claim needs both ids; without them the tap is ignored.
                if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(shopId)) return;
                Intent intent = new Intent(ApplyAfterSaleActivity.this, RefundTaxApplyActivity.class);
                intent.putExtra("extra_shop_id", shopId);
                intent.putExtra("extra_order_id", orderId);
                // The waybill id is passed on unchanged from the intent that started this screen.
                intent.putExtra("extra_waybill_id", getIntent().getStringExtra("extra_waybill_id"));
                startActivity(intent);
                break;
            case R.id.ll_return_reason:
                reasonPicker.show();
                break;
            case R.id.btn_apply_comment:
                // Submit does nothing until the item list has loaded.
                if (productAdapter == null) return;
                List<OrderReturnProductBean.Data> datas = productAdapter.getData();
                returnItems = new ArrayList<>();
                hasProduct = false;
                // Every selected item of type "product" or "gift" is serialized into returnItems,
                // and unselected items are skipped. Only products set hasProduct, so a selection
                // made only of gifts is rejected below.
                for (int i = 0; i < datas.size(); i++) {
                    if (datas.get(i) != null) {
                        if (datas.get(i).selected && "product".equals(datas.get(i).productType)) {
                            hasProduct = true;
                            JsonObject object = new JsonObject();
                            object.addProperty("productId", datas.get(i).productId);
                            object.addProperty("productSpec", datas.get(i).productSpec);
                            object.addProperty("returnNum", datas.get(i).returnNum);
                            object.addProperty("productType", datas.get(i).productType);
                            object.addProperty("selected", datas.get(i).selected);
                            returnItems.add(object.toString());
                        } else if (datas.get(i).selected && datas.get(i).productType.equals("gift")) {
                            JsonObject object = new JsonObject();
                            object.addProperty("productId", datas.get(i).productId);
                            object.addProperty("productSpec", datas.get(i).productSpec);
                            object.addProperty("returnNum", datas.get(i).returnNum);
                            object.addProperty("productType", datas.get(i).productType);
                            object.addProperty("selected", datas.get(i).selected);
                            returnItems.add(object.toString());
                        }
                    }
                }
                // Checks run in order: product, service, reason, description, and the first
                // failure shows its own toast and stops.
                if (!hasProduct) {
                    ToastUtils.showToast(this, R.string.toast_apply_product);
                    return;
                }
                if (applyType <= 0) {
                    ToastUtils.showToast(this, R.string.toast_apply_service);
                    return;
                }

                if (!reasonSelected) {
                    ToastUtils.showToast(this, R.string.toast_apply_reason);
                    return;
                }
                if (NavigationHelper.isEmptyObject((Object) descriptionEdit.getText().toString())) {
                    ToastUtils.showToast(this, R.string.toast_apply_explain_description);
                    return;
                }
                // With no pictures the request is sent at once. formParams is itself a JSON string
                // nested as a string property. returnJson is Arrays.toString over the item
                // strings, so two items give "[{...}, {...}]".
                if (NavigationHelper.isEmptyObject(selectedPics) || selectedPics.size() <= 0) {
                    JsonObject object = new JsonObject();
                    JsonObject object1 = new JsonObject();
                    object1.addProperty("applyType", applyType);
                    object1.addProperty("returnReason", reasonText.getText().toString());
                    object1.addProperty("returnDesc", descriptionEdit.getText().toString());
                    object1.addProperty("orderId", orderId);
                    object.addProperty("formParams", object1.toString());
                    object.addProperty("returnJson", Arrays.toString(returnItems.toArray()));
                    presenter.cancelAfterSale(object.toString());
                    return;
                }
                // Ignores repeated taps while an upload thread is already running.
                if (!uploading) {
                    uploading = true;
                    contactService();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Receives upload results from SystemPhotoUtils.uploadFileList on the main thread, so the
     * views can be touched here.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                // images uploaded
                case 998:
                    hideLoading();
                    ToastUtils.showToast(ApplyAfterSaleActivity.this, R.string.file_upload_success);
                    UserImageBean bean = (UserImageBean) msg.obj;
                    if (bean != null) {
                        // Image ids are joined with "#;#" and no trailing separator, so ids a, b
                        // and c give "a#;#b#;#c".
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < bean.data.size(); i++) {
                            buffer.append(bean.data.get(i).id);
                            if (i < bean.data.size() - 1) {
                                buffer.append("#;#");
                            }
                        }
                        // Same payload as the no-photo submit, with imagePath added.
                        JsonObject object = new JsonObject();
                        JsonObject object1 = new JsonObject();
                        object1.addProperty("applyType", applyType);
                        object1.addProperty("returnReason", reasonText.getText().toString());
                        object1.addProperty("returnDesc", descriptionEdit.getText().toString());
                        object1.addProperty("orderId", orderId);
                        object1.addProperty("imagePath", buffer.toString());
                        object.addProperty("formParams", object1.toString());
                        object.addProperty("returnJson", Arrays.toString(returnItems.toArray()));
                        presenter.cancelAfterSale(object.toString());

                    }
                    break;
                // image upload failed
                case 1002:
                    hideLoading();
                    ToastUtils.showFailToast(ApplyAfterSaleActivity.this, R.string.file_upload_fail);
                    // Clearing the flag lets the user press submit again to retry the upload.
                    if (uploading) {
                        uploading = false;
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Drops pending upload results so the handler does not touch views after the screen is
            // gone.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        setResult(10102);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        clickedPosition = position;
        // Only a tap on the last cell opens the picture source popup, and only while the
        // placeholder is in the list; tapping a photo does nothing.
        if (photos.size() == position + 1 && photos.contains("camera_default")) {
            Intent intent = new Intent(this, SelectPicPopupWindow.class);
            startActivityForResult(intent, REQUEST_SELECT_PIC);
            return;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CROP_PIC:
                // The cropped image is decoded from the path in the intent action, falling back to
                // the "data" bitmap extra. It is saved under cameraFileName and then added to the
                // grid. A cancelled crop deletes the camera file.
                if (data != null && resultCode == RESULT_OK && data.getExtras() != null) {
                    Bitmap bm = null;
                    try {
                        Uri uri = Uri.parse(data.getAction());
                        if (null != uri) {
                            bm = BitmapFactory.decodeFile(uri.getPath());
                        }
                        if (null == bm) {
                            Bundle bdl = data.getExtras();
                            if (null != bdl && null != bdl.get("data")) {
                                bm = (Bitmap) bdl.get("data");
                            }
                        }
                        SystemPhotoUtils.saveFile(bm, AppConstants.IMAGE_CACHE_DIR + cameraFileName);
                        addCapturedPhoto();
                        if (bm != null) {
                            bm.recycle();
                            bm = null;
                        }
                    } catch (Exception ex) {
                        LogUtils.logException(ex);
                    }
                } else {
                    File f = new File(AppConstants.IMAGE_CACHE_DIR + cameraFileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                break;

            case REQUEST_CAPTURE_PIC:
                if (resultCode == RESULT_OK) {
                    // Crops the captured image at cameraUri, which the capture callback set when
                    // the camera intent was built.
                    Intent i = SystemPhotoUtils.startPhotoZoom(this, cameraUri, false, false, false, false, 0, 0);
                    startActivityForResult(i, REQUEST_CROP_PIC);
                } else {
                    File f = new File(AppConstants.IMAGE_CACHE_DIR + cameraFileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
                break;
            case REQUEST_ALBUM:
                //多选
                if (resultCode == RESULT_OK && null != data) {
                    // Album picks pass through the multi-picture edit screen, and its result comes
                    // back as REQUEST_EDIT_PIC.
                    ArrayList<String> pics = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    Intent editPic = new Intent(this, MultiPicEditActivity.class);
                    editPic.putStringArrayListExtra("pics", pics);
                    editPic.putExtra("position", clickedPosition);
                    startActivityForResult(editPic, REQUEST_EDIT_PIC);
                }
                break;
            case REQUEST_EDIT_PIC:
                if (resultCode == RESULT_OK && null != data) {
                    handlePickedPics(data);
                }
                break;
        }
        switch (resultCode) {
            case 1:
                // The timestamp makes each capture write to a new file.
                cameraFileName = "yhglobal" + System.currentTimeMillis() + ".jpg";
                Intent cameraIntent = IntentHelper.buildCameraIntent(
                        AppConstants.IMAGE_CACHE_DIR, cameraFileName, this,
                        new IntentHelper.ImageCaptureCallback() {
                            @Override
                            public void onCaptured(Uri fileUri) {
                                cameraUri = fileUri;
                            }
                        });
                if (cameraIntent != null) {
                    startActivityForResult(cameraIntent, REQUEST_CAPTURE_PIC);
                }
                break;
            case 2:
                //多选
                Intent intent = new Intent(this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                //加号图片不传入
                bundle.putStringArrayList("dataList", excludePlaceholder(photos));
                intent.putExtras(bundle);
                intent.putExtra("size", MAX_PIC_COUNT);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
        }
    }

    private void handlePickedPics(Intent data) {
        // Replaces both lists with the edited selection. The placeholder is appended when there
        // are fewer than MAX_PIC_COUNT pictures, so 3 pictures give 4 grid entries.
        selectedPics = (ArrayList<String>) data.getExtras().getSerializable("dataList");
        if (selectedPics != null) {
            photos.clear();
            photos.addAll(selectedPics);
            if (photos.size() < MAX_PIC_COUNT) {
                photos.add("camera_default");
            }
            photoAdapter.setPhotos(photos);
        }
    }

    public void addCapturedPhoto() {
        // The size is taken before the placeholder is removed, so it counts the placeholder. For
        // example, 4 photos plus the placeholder gives 5, so after the new photo no placeholder
        // returns and the grid shows 5 photos. selectedPics is copied while the placeholder is
        // out.
        int size = photos.size();
        photos.remove("camera_default");
        photos.add(AppConstants.IMAGE_CACHE_DIR + cameraFileName);
        if (selectedPics == null) {
            selectedPics = new ArrayList<>();
        }
        selectedPics.clear();
        selectedPics.addAll(photos);
        if (size < MAX_PIC_COUNT) {
            photos.add("camera_default");
        }
        photoAdapter.setPhotos(photos);
    }

    private ArrayList<String> excludePlaceholder(ArrayList<String> data) {
        ArrayList<String> target = new ArrayList<>();
        for (String path : data) {
            // Drops any path containing "default", not only the exact placeholder.
            if (!path.contains("default")) {
                target.add(path);
            }
        }
        return target;
    }

    private void contactService() {
        showLoading(false, "");
        new Thread() {
            @Override
            public void run() {
                // Each picture is compressed with the bounds 1280 and 800 and saved under its
                // 1-based index in COMMENT_IMAGE_DIR, giving 1.jpg, 2.jpg and so on. A picture
                // that fails to save is logged and skipped, and its bitmap is recycled either way.
                if (selectedPics != null && selectedPics.size() > 0) {
                    uploadPaths.clear();
                    int idx = 0;
                    for (String path : selectedPics) {
                        idx++;
                        String cropName = idx + "";
                        Bitmap bitmap = SystemPhotoUtils.compressBySize(path, 1280, 800);
                        try {
                            ImageUtils2.FileHelper.saveBitmap(bitmap, AppConstants.COMMENT_IMAGE_DIR, cropName);
                            uploadPaths.add(AppConstants.COMMENT_IMAGE_DIR + cropName + ".jpg");
                        } catch (Exception ex) {
                            LogUtils.logException(ex);
                        } finally {
                            if (bitmap != null) {
                                bitmap.recycle();
                                bitmap = null;
                            }
                        }
                    }
                    if (uploadPaths != null && uploadPaths.size() > 0) {
                        SystemPhotoUtils.uploadFileList(uploadPaths, handler);
                    }
                }
            }
        }.start();
    }

    @Override
    public void onPhotoDelete(String path) {

        // A deleted path leaves both lists, and the add cell comes back when there is room and it
        // is missing.
        if (selectedPics != null && selectedPics.size() > 0) {
            selectedPics.remove(path);
        }
        photos.remove(path);
        if (photos.size() < MAX_PIC_COUNT && !photos.contains("camera_default")) {
            photos.add("camera_default");
        }
        photoAdapter.setPhotos(photos);

    }
}
