/*
 * Runs the tax-refund application form for one order, using shop, order and optional waybill IDs
 * from the intent. The user picks a payout method, fills in the account, amount and reason, and
 * attaches proof photos through a picker popup, the camera plus crop, or the album plus an editor;
 * picPaths drives the photo grid, and its "camera_default" entry is the add-photo tile, while
 * selectedPics holds the real photo paths. Submit checks the fields, then compresses and saves the
 * photos on a worker thread and uploads them, with results posted to uiHandler. On upload success,
 * the returned image ids are joined and built into a request that goes to the presenter, whose
 * outcome arrives through showSubmitResult or showSubmitError. The submitting flag blocks a second
 * submit until one of those paths clears it.
 */
package com.rendanix.global.ui.activity.compensation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxApplyRequest;
import com.rendanix.global.manager.bean.usercenter.compensation.RefundTaxApplySubmitResponse;
import com.rendanix.global.manager.contract.RefundTaxCallbacks;
import com.rendanix.global.manager.refundtax.RefundTaxApplyPresenterImpl;
import com.rendanix.global.ui.activity.product.AlbumActivity;
import com.rendanix.global.ui.activity.product.MultiPicEditActivity;
import com.rendanix.global.ui.activity.product.adapter.CommentPhotoAdapter;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.ui.widget.wheel.CancelReasonPicker;
import com.rendanix.global.ui.widget.wheel.ReasonPickerView;
import com.rendanix.global.utils.DialogHelper;
import com.rendanix.global.utils.SystemPhotoUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ImageUtils2;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 申请退税页面
 */
public class RefundTaxApplyActivity extends BaseActivity2 implements View.OnClickListener, AdapterView.OnItemClickListener,
        RefundTaxCallbacks.RefundTaxSubmitListener, CommentPhotoAdapter.OnPhotoDeleteListener {

    /**
     * Intent extra keys; shop and order IDs are required, and the waybill ID may be absent.
     */
    public static final String EXTRA_SHOP_ID = "extra_shop_id";
    public static final String EXTRA_ORDER_ID = "extra_order_id";
    public static final String EXTRA_WAYBILL_ID = "extra_waybill_id";

    /**
     * These labels are shown in the payout picker, and the chosen one is also what getAccountType
     * receives when the request is built.
     */
    public static final String PAY_METHOD_1 = "支付宝";
    public static final String PAY_METHOD_2 = "微信";
    public static final String PAY_METHOD_3 = "银行卡";

    /**
     * Request codes for the sub-activities started here; the photo picker popup is started with
     * the literal 1010, which has no case of its own.
     */
    private static final int REQUEST_PIC_EDIT = 1012;
    private static final int REQUEST_CAMERA = 1011;
    private static final int REQUEST_ALBUM = 1002;
    private static final int REQUEST_CROP = 1001;
    /**
     * Compared with resultCode, not requestCode: the picker popup answers 1 for camera and 2 for
     * album.
     */
    private static final int RESULT_CAMERA = 1;

    /**
     * cameraUri comes from the camera intent's capture callback and is the crop source;
     * cameraFileName names the capture file in IMAGE_CACHE_DIR and is reused for saving the crop
     * and for deleting the file on cancel.
     */
    private Uri cameraUri;
    private String cameraFileName;
    /**
     * Grid contents: real photo paths, possibly with the "camera_default" add tile.
     */
    private List<String> picPaths;

    private String shopId;
    private String orderId;
    private String waybillId;
    private TextView refundTypeView;
    private View accountLayout;
    private EditText accountNameInput;
    private TextView accountTypeView;
    private EditText accountNumberInput;
    private EditText amountInput;
    private EditText reasonInput;
    private View showExampleView;
    private TextView waybillIdView;
    private TextView orderIdView;
    private RefundTaxApplyPresenterImpl presenter;
    private CommentPhotoAdapter picAdapter;
    /**
     * Photos that will be uploaded on submit; it stays null until a photo is added or the editor
     * returns a list.
     */
    private List<String> selectedPics;
    /**
     * Set when an upload starts; cleared on upload failure or on either presenter callback.
     */
    private boolean submitting;
    /**
     * Last tapped grid position, forwarded to the picture editor.
     */
    private int clickedPosition = 0;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_refund_tax_apply);
    }

    @Override
    public void initData() {
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);
        orderId = getIntent().getStringExtra(EXTRA_ORDER_ID);
        waybillId = getIntent().getStringExtra(EXTRA_WAYBILL_ID);
        // finish() only schedules closing, so the setup below still runs with the null IDs.
        if (shopId == null || orderId == null) {
            finish();
        }
        setTitleWithRight("退税申请", R.mipmap.icon_back, "");

        orderIdView = (TextView) findViewById(R.id.refund_tax_apply_order_id);
        orderIdView.setText(orderId);

        waybillIdView = (TextView) findViewById(R.id.refund_tax_apply_transport_id);
        waybillIdView.setText(waybillId);

        refundTypeView = (TextView) findViewById(R.id.refund_tax_apply_type);
        findViewById(R.id.refund_tax_apply_type_layout).setOnClickListener(this);
        accountLayout = findViewById(R.id.refund_tax_apply_account_layout);
        accountNameInput = (EditText) findViewById(R.id.refund_tax_apply_acount_name);
        accountTypeView = (TextView) findViewById(R.id.refund_tax_apply_account_type_name);
        accountNumberInput = (EditText) findViewById(R.id.refund_tax_apply_account_number);
        findViewById(R.id.refund_tax_apply_update_button).setOnClickListener(this);

        amountInput = (EditText) findViewById(R.id.refund_tax_apply_amount);
        // Keeps the amount to at most two decimals, turns a leading "." into "0.", and stops a
        // leading zero from being followed by another digit.
        amountInput.addTextChangedListener(new TextWatcher() {
            //允许输入小数的位数
            private int decimalDigits = 2;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.toString().contains(".")) {
                    //说明超出2位小数
                    if ((charSequence.length() - 1 - charSequence.toString().indexOf(".")) > decimalDigits) {
                        // Example: "12.345" has length 6 and its dot at index 2, so 6-1-2 = 3
                        // decimals, which is more than 2, and the text is cut to subSequence(0, 5)
                        // = "12.34".
                        charSequence = charSequence.toString().subSequence(0, charSequence.toString().indexOf(".") + decimalDigits + 1);
                        // setText fires this watcher again with the shortened text, which then
                        // passes the decimal check.
                        amountInput.setText(charSequence);
                        amountInput.setSelection(charSequence.length());
                    }
                }

                // substring(0) is the whole trimmed text, so only an input of exactly "." matches;
                // it becomes "0." with the cursor after the dot at index 2.
                if (charSequence.toString().trim().substring(0).equals(".")) {
                    charSequence = "0" + charSequence;
                    amountInput.setText(charSequence);
                    amountInput.setSelection(2);
                }

                // Example: "05" has a second character that is not ".", so the field resets to "0"
                // with the cursor at 1; "0.5" is left alone.
                if (charSequence.toString().startsWith("0") && charSequence.toString().trim().length() > 1) {
                    if ( !charSequence.toString().substring(1, 2).equals(".")) {
                        amountInput.setText(charSequence.subSequence(0, 1));
                        amountInput.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        reasonInput = (EditText) findViewById(R.id.refund_tax_apply_reason);
        showExampleView = findViewById(R.id.refund_tax_apply_show_example);
        showExampleView.setOnClickListener(this);

        GridView imageListView = (GridView) findViewById(R.id.compensation_apply_image_list);
        picPaths = new ArrayList<>();
        picPaths.add("camera_default");
        picAdapter = new CommentPhotoAdapter(this, picPaths);
        picAdapter.setOnPhotoDeleteListener(this);
        imageListView.setAdapter(picAdapter);
        imageListView.setOnItemClickListener(this);
    }

    //计算String中含有指定字符的个数
    public int countChar(String str, char c) {
        // Counts occurrences of c by a linear scan; for example, "1.2.3" with '.' gives 2.
        int count = 0;
        for (int i = 0; i < str.length(); i++) {
            if (str.charAt(i) == c) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void loadData() {
        // The presenter is created only once, with this activity and destroySignal, and is what
        // submitRequest calls.
        if (presenter == null) {
            presenter = new RefundTaxApplyPresenterImpl(this, this.destroySignal);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.refund_tax_apply_type_layout:
                // The picker offers the three payout labels. A selection fills the type, labels
                // the account field "<method>账号", updates its hint, and makes the account layout
                // visible.
                final List<String> payMethods = new ArrayList<>();
                payMethods.add(PAY_METHOD_1);
                payMethods.add(PAY_METHOD_2);
                payMethods.add(PAY_METHOD_3);
                CancelReasonPicker picker = new CancelReasonPicker(this, payMethods);
                picker.setListener(new CancelReasonPicker.OnReasonSelectedListener() {
                    @Override
                    public void onReasonSelected(ReasonPickerView view) {
                        refundTypeView.setText(view.getSelected());
                        accountTypeView.setText(view.getSelected() + "账号");
                        accountNumberInput.setHint("必填，请填写您的" + view.getSelected() + "账号");
                        accountLayout.setVisibility(View.VISIBLE);
                    }
                });
                picker.show();
                break;
            case R.id.refund_tax_apply_show_example:
                // Shows the example layout in a dialog that the back key can dismiss.
                Dialog dialog = new Dialog(this, R.style.alertDialog);
                dialog.setContentView(inflater.inflate(R.layout.dialog_refund_tax_apply, null));
                dialog.setCancelable(true);
                dialog.show();
                break;
            case R.id.refund_tax_apply_update_button:
                // Fields are checked in order, and the first failing field shows its toast and
                // stops the submit; proof photos are required, so a null or empty selectedPics
                // blocks it.
                if (NavigationHelper.isEmptyObject(amountInput.getText().toString())) {
                    ToastUtils.showMessage(this, "请填写退税金额");
                    return;
                } else if (NavigationHelper.isEmptyObject(refundTypeView.getText().toString())) {
                    ToastUtils.showMessage(this, "请选择退款方式");
                    return;
                } else if (NavigationHelper.isEmptyObject(accountNameInput.getText().toString())) {
                    ToastUtils.showMessage(this, "请填写账号所有人的姓名");
                    return;
                } else if (NavigationHelper.isEmptyObject(accountNumberInput.getText().toString())) {
                    ToastUtils.showMessage(this, "请填写您的账号");
                    return;
                } else if (NavigationHelper.isEmptyObject(reasonInput.getText().toString())) {
                    ToastUtils.showMessage(this, "请填写申请原因");
                    return;
                } else if (NavigationHelper.isEmptyObject(selectedPics) || selectedPics.size() <= 0) {
                    ToastUtils.showMessage(this, "请上传凭证");
                    return;
                }
                // While an upload or request is in flight, further taps are ignored.
                if (!submitting) {
                    submitting = true;
                    refreshOrders();
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Only the last tile opens the photo picker, and only while it is the "camera_default" add
        // tile; a tap on a photo only records its position.
        clickedPosition = position;
        if (picPaths.size() == position + 1 && picPaths.contains("camera_default")) {
            startActivityForResult(new Intent(this, SelectPicPopupWindow.class), 1010);
        }
    }

    @Override
    public void onPhotoDelete(String photoUrl) {    //点击删除图片
        // Removes the photo from both lists. The add tile is put back only once the grid is empty,
        // for example when deleting the single photo in [a.jpg] leaves [camera_default].
        if (selectedPics != null && selectedPics.size() > 0) {
            selectedPics.remove(photoUrl);
        }
        picPaths.remove(photoUrl);
        if (picPaths.size() < 1 && !picPaths.contains("camera_default")) {
            picPaths.add("camera_default");
        }
        picAdapter.setPhotos(picPaths);
        picAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The first switch handles returns from crop, album, camera and editor by request code;
        // the second switch below acts on the result code alone.
        switch (requestCode) {
            case REQUEST_CROP:
                // The crop path is read from the result's action URI; if no bitmap decodes from
                // it, the "data" bitmap extra is used. The bitmap is saved under cameraFileName,
                // added to the grid, then recycled.
                if (data != null && resultCode == RESULT_OK && data.getExtras() != null) {
                    try {
                        Uri imgUrl = Uri.parse(data.getAction());
                        Bitmap bitmap = null;
                        if (imgUrl != null) {
                            bitmap = BitmapFactory.decodeFile(imgUrl.getPath());
                        }
                        if (bitmap == null) {
                            Bundle bundle = data.getExtras();
                            if (bundle != null && bundle.get("data") != null)
                                bitmap = (Bitmap) bundle.get("data");
                        }
                        SystemPhotoUtils.saveFile(bitmap, AppConstants.IMAGE_CACHE_DIR + cameraFileName);
                        addCameraPhoto();
                        if (bitmap != null) {
                            bitmap.recycle();
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else {
                    // A cancelled or empty crop deletes the capture file so it does not stay in
                    // the cache.
                    File tempFile = new File(AppConstants.IMAGE_CACHE_DIR + cameraFileName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                break;
            case REQUEST_ALBUM:
                if (resultCode == RESULT_OK && data != null) {
                    // The album's chosen paths go to the editor together with the tapped position;
                    // the edited list comes back under REQUEST_PIC_EDIT.
                    ArrayList<String> dataList = (ArrayList<String>) data.getExtras().getSerializable("dataList");
                    Intent intent1 = new Intent(this, MultiPicEditActivity.class);
                    intent1.putStringArrayListExtra("pics", dataList);
                    intent1.putExtra("position", clickedPosition);
                    startActivityForResult(intent1, REQUEST_PIC_EDIT);
                }
                break;
            case REQUEST_CAMERA: {
                if (resultCode == RESULT_OK) {
                    // A successful capture is sent to the crop screen using the URI set by the
                    // capture callback; a cancelled capture deletes the file instead.
                    Intent intent = SystemPhotoUtils.startPhotoZoom(this, cameraUri, false, false, false, false, 0, 0);
                    startActivityForResult(intent, REQUEST_CROP);
                } else {
                    File tempFile = new File(AppConstants.IMAGE_CACHE_DIR + cameraFileName);
                    if (tempFile.exists()) {
                        tempFile.delete();
                    }
                }
                break;
            }
            case REQUEST_PIC_EDIT: {
                if (resultCode == RESULT_OK && data != null) {
                    handleEditedPics(data);
                }
                break;
            }
            default:
                break;
        }
        // The picker popup's answer arrives here: 1 starts the camera and 2 opens the album.
        switch (resultCode) {
            case RESULT_CAMERA: {
                // Each capture gets a new file name from the current time in milliseconds; if no
                // camera intent can be built, nothing starts.
                cameraFileName = "yhglobal" + System.currentTimeMillis() + ".jpg";
                Intent cameraIntent = IntentHelper.buildCameraIntent(AppConstants.IMAGE_CACHE_DIR, cameraFileName, this, new IntentHelper.ImageCaptureCallback() {
                    @Override
                    public void onCaptured(Uri uri) {
                        cameraUri = uri;
                    }
                });
                if (cameraIntent != null) {
                    startActivityForResult(cameraIntent, REQUEST_CAMERA);
                }
                break;
            }
            case 2: {
                Intent intent = new Intent(this, AlbumActivity.class);
                Bundle bundle = new Bundle();
                // The album receives the current photos without the add tile.
                bundle.putStringArrayList("dataList", getPicsWithoutDefault(picPaths));
                intent.putExtras(bundle);
                intent.putExtra("size", 1);
                startActivityForResult(intent, REQUEST_ALBUM);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Drops every entry that contains "default", not just the exact add-tile name; for example,
     * [a.jpg, camera_default] becomes [a.jpg].
     */
    private ArrayList<String> getPicsWithoutDefault(List<String> picPaths) {
        ArrayList<String> pics = new ArrayList<>();
        for (String pic : picPaths) {
            if (!pic.contains("default")) {
                pics.add(pic);
            }
        }
        return pics;
    }

    private void handleEditedPics(Intent data) {
        // The editor's list replaces the grid contents and becomes selectedPics; an empty list
        // shows just the add tile. If the extra is null, the grid is left as it was.
        selectedPics = (ArrayList<String>) data.getExtras().getSerializable("dataList");
        if (selectedPics != null) {
            picPaths.clear();
            picPaths.addAll(selectedPics);
            if (picPaths.size() < 1) {
                picPaths.add("camera_default");
            }
            picAdapter.setPhotos(picPaths);
            picAdapter.notifyDataSetChanged();
        }
    }

    private void addCameraPhoto() {
        // preSize is taken before the add tile is removed. selectedPics mirrors the grid without
        // the tile, so it does not hold "camera_default". The tile returns only if the grid was
        // empty beforehand; for example, starting from [camera_default], preSize is 1 and the grid
        // becomes just [photo].
        int preSize = picPaths.size();
        picPaths.remove("camera_default");
        picPaths.add(AppConstants.IMAGE_CACHE_DIR + cameraFileName);
        if (selectedPics == null) {
            selectedPics = new ArrayList<>();
        }
        selectedPics.clear();
        selectedPics.addAll(picPaths);
        if (preSize < 1) {
            picPaths.add("camera_default");
        }
        picAdapter.setPhotos(picPaths);
        picAdapter.notifyDataSetChanged();
    }

    /**
     * Bound to the main looper, so the upload results posted by uploadFileList can touch the
     * views.
     */
    private Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            // 998 carries the upload result as a UserImageBean, and 1002 signals an upload
            // failure.
            switch (msg.what) {
                case 998: {
                    hideLoading();
                    UserImageBean userImageBean = (UserImageBean) msg.obj;
                    if (userImageBean != null) {
                        // Example: image ids a, b and c are joined as "a#;#b#;#c".
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < userImageBean.data.size(); i++) {
                            stringBuffer.append(userImageBean.data.get(i).id);
                            if (i < userImageBean.data.size() - 1) {
                                stringBuffer.append("#;#");
                            }
                        }
                        // The loading indicator is shown again while the presenter sends the
                        // request; the presenter callbacks hide it.
                        submitRequest(stringBuffer.toString());
                        showLoading(true, "");
                    }
                    break;
                }
                case 1002: {
                    hideLoading();
                    ToastUtils.showToast(RefundTaxApplyActivity.this, R.string.file_upload_fail);
                    // Clearing the flag lets the user tap submit again.
                    submitting = false;
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * Shows loading on the main thread, then does the file work on a new thread so compression
     * does not block the UI.
     */
    private void refreshOrders() {
        showLoading(false, "");
        new Thread() {
            @Override
            public void run() {
                // If there are no selected photos, the thread ends without uploading anything.
                if (selectedPics != null && selectedPics.size() > 0) {
                    int i = 0;
                    List<String> list = new ArrayList<>();
                    for (String pic : selectedPics) {
                        i++;
                        // Files are named by their 1-based order, so the second photo becomes "2",
                        // and a later submit overwrites files with the same names.
                        String name = "" + i;
                        // Each photo is compressed with the limits 1280 and 800; a photo whose
                        // save throws is logged and left out of the upload list.
                        Bitmap bitmap = SystemPhotoUtils.compressBySize(pic, 1280, 800);
                        try {
                            ImageUtils2.FileHelper.saveBitmap(bitmap, AppConstants.COMMENT_IMAGE_DIR, name);
                            list.add(AppConstants.COMMENT_IMAGE_DIR + name + ".jpg");
                        } catch (Exception e) {
                            LogUtils.logException(e);
                        } finally {
                            if (bitmap != null) {
                                bitmap.recycle();
                            }
                        }
                    }
                    // The upload starts only if at least one file was saved; its outcome is posted
                    // to uiHandler as message 998 or 1002.
                    if (list != null && list.size() > 0) {
                        SystemPhotoUtils.uploadFileList(list, uiHandler);
                    }
                }
            }
        }.start();
    }

    /**
     * Builds the claim from the current form fields plus the joined image ids.
     */
    private void submitRequest(String imgIds) {
        RefundTaxApplyRequest request = new RefundTaxApplyRequest();
        RefundTaxApplyRequest.SettleClaimVo vo = request.new SettleClaimVo();
        vo.orderId = orderId;
        vo.claimReason = reasonInput.getText().toString();
        vo.shopId = shopId;
        // The amount field was checked as non-empty, and the watcher limits its format; a value
        // such as "12." still parses to 12.0.
        vo.claimAmount = Double.valueOf(amountInput.getText().toString());
        vo.claimAccount = accountNumberInput.getText().toString();
        // The account type is derived from the chosen payout label.
        vo.claimAccountType = request.getAccountType(refundTypeView.getText().toString());
        vo.claimAccountName = accountNameInput.getText().toString();
        vo.imageUrl = imgIds;
        // expressNo is set only when a waybill ID was passed in.
        if (waybillId != null) {
            vo.expressNo = waybillId;
        }
        request.settleClaimVo = vo;
        String json = GsonUtils.toJson2(request);
        // The request is serialized with GsonUtils.toJson2 and handed to the presenter; the
        // presenter was created with this activity, which implements the submit callbacks.
        presenter.showError(json);
    }

    @Override
    public void showSubmitResult(RefundTaxApplySubmitResponse.Data data) {
        // On success, the flag is cleared, loading is hidden, and the form closes.
        submitting = false;
        hideLoading();
        finish();
    }

    @Override
    public void showSubmitError(String errorMsg, final long compensationId) {
        submitting = false;
        try {
            hideLoading();
            // A non-zero compensationId means an application for this order already exists;
            // confirming the dialog opens RefundTaxDetailActivity with that id and closes the
            // form. An exception while showing feedback is logged, not thrown.
            if (compensationId != 0) {
                DialogHelper.showConfirmDialog(this, "该订单已提交过退税申请，请点击“查看详情”查看", "查看详情", "取消",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                Intent intent = new Intent(RefundTaxApplyActivity.this, RefundTaxDetailActivity.class);
                                intent.putExtra("extra_compensation_id", compensationId);
                                startActivity(intent);
                                finish();
                            }
                        });
            } else if (errorMsg != null) {
                // With no existing application, errorMsg is shown as a toast when present.
                ToastUtils.showMessage(this, errorMsg);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops upload messages already queued, so they are not handled after the activity is
        // destroyed.
        if (uiHandler != null) {
            uiHandler.removeCallbacksAndMessages(null);
        }
    }
}
