/*
 * Collects a user's real name, ID number and photos of both sides of an ID card, checks each photo
 * by OCR, uploads it and then submits everything. Tapping a photo opens a picker whose result code
 * chooses the camera or the gallery. Gallery images are cropped to 16:9 first. Both paths then
 * read the image file on a worker thread and post a message to uploadHandler, which starts the OCR
 * scan on the presenter. The OCR callbacks validate the scan and upload the image, and the upload
 * message stores the returned image id and URL in idCardInfo; saving re-checks the form before the
 * presenter submits it and the screen closes with result code 102.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppConstants;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.manager.camera.IDCardOcrPresenter;
import com.rendanix.global.manager.contract.IdCardCallback;
import com.rendanix.global.ui.widget.popwindow.SelectPicPopupWindow;
import com.rendanix.global.utils.NetUtils;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.baidu.ocr.sdk.model.IDCardResult;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.codec.binary.Base64;

/**
 * 添加身份证号码
 */

public final class InputIdentiferActivity extends BaseActivity2 implements View.OnClickListener, IdCardCallback.IdCardScanCallback {
    /**
     * Message codes that encodeCroppedImage posts to uploadHandler to start the OCR scan: 101 for
     * the front side and 102 for the back side.
     */
    public static final int REQUEST_FRONT_CROP = 101;
    public static final int REQUEST_REVERSE_CROP = 102;

    /**
     * Camera captures are written under saveDirectory with these names, and crops are written with
     * them into the app cache directory.
     */
    private static final String FRONT_IMAGE_NAME = "yh_global_identity_face.jpg";
    private static final String REVERSE_IMAGE_NAME = "yh_global_identity_reverse.jpg";
    private static final String IMAGE_BASE64_KEY = "imageBase64";


    /**
     * The *_CAMERA codes open the source picker, the *_CAMERA_RESULT codes return from
     * IdentityCameraActivity and the *_GALLERY codes return from the system content picker. Each
     * side has its own code so onActivityResult can tell front from back.
     */
    private static final int REQUEST_REVERSE_CAMERA = 4;
    private static final int REQUEST_FRONT_CAMERA = 5;
    private static final int REQUEST_REVERSE_CAMERA_RESULT = 6;
    private static final int REQUEST_FRONT_CAMERA_RESULT = 8;
    private static final int REQUEST_REVERSE_GALLERY = 7;
    private static final int REQUEST_FRONT_GALLERY = 9;


    /**
     * Request codes handed to the cropper through cropImage; onActivityResult receives them when
     * cropping finishes.
     */
    private static final int RESULT_REVERSE_CROPPED = 117;
    private static final int RESULT_FRONT_CROPPED = 118;


    /**
     * Message codes for upload results; uploadHandler casts msg.obj to UserImageBean for these
     * two.
     */
    private static final int MSG_UPLOAD_REVERSE = 1000;
    private static final int MSG_UPLOAD_FRONT = 1001;

    private static final int PERMISSION_REQUEST_REVERSE = 101;
    private static final int PERMISSION_REQUEST_FRONT = 102;

    /**
     * The handler is bound to the looper of the thread that builds the activity, so messages sent
     * from worker threads are handled on the UI thread, where views and idCardInfo are touched.
     */
    private Handler uploadHandler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The crop intent saved in onActivityResult supplies the image path. The scan
                // outcome arrives in onOcrReverseSuccess or onOcrReverseError, which hide the
                // loading indicator shown here.
                case REQUEST_REVERSE_CROP:
                    showLoading(false, "");
                    // This is null when no image for this side has come back since the activity
                    // started, so the user is asked to pick again.
                    if (reverseCropIntent != null) {
                        Uri reverseCroppedUri = UCrop.getOutput(reverseCropIntent);
                        cameraPresenter.scanIdCard(InputIdentiferActivity.this, reverseCroppedUri.getPath(), "back");
                    } else {
                        hideLoading();
                        ToastUtils.show(InputIdentiferActivity.this, "请重新选择背面照片");
                    }
                    break;
                case REQUEST_FRONT_CROP:
                    showLoading(false, "");
                    if (frontCropIntent != null) {
                        Uri frontCroppedUri = UCrop.getOutput(frontCropIntent);
                        cameraPresenter.scanIdCard(InputIdentiferActivity.this, frontCroppedUri.getPath(), "front");
                    } else {
                        hideLoading();
                        ToastUtils.show(InputIdentiferActivity.this, "请重新选择正面照片");
                    }

                    break;
                // Only the first returned entry is used: its id goes into the bean for saving and
                // its URL is shown in the photo view.
                case MSG_UPLOAD_REVERSE:
                    hideLoading();
                    UserImageBean reverseUrls = (UserImageBean) msg.obj;
                    if (!NavigationHelper.isEmptyObject(reverseUrls.data) && reverseUrls.data.size() != 0) {
                        ToastUtils.showMessage(InputIdentiferActivity.this, R.string.identifer_pictrue_front_updaload_success);
                        idCardInfo.reverseImg = reverseUrls.data.get(0).id;
                        ImageLoader.load(reversePhoto, Uri.parse(reverseUrls.data.get(0).url));
                        reverseDeleteButton.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showMessage(InputIdentiferActivity.this, R.string.identifer_pictrue_updaload_fail);
                    }
                    break;
                case MSG_UPLOAD_FRONT:
                    hideLoading();
                    UserImageBean frontUrls = (UserImageBean) msg.obj;
                    if (!NavigationHelper.isEmptyObject(frontUrls.data) && frontUrls.data.size() != 0) {
                        ToastUtils.showMessage(InputIdentiferActivity.this, R.string.identifer_pictrue_opposite_updaload_success);
                        idCardInfo.frontImg = frontUrls.data.get(0).id;
                        ImageLoader.load(frontPhoto, Uri.parse(frontUrls.data.get(0).url));
                        frontDeleteButton.setVisibility(View.VISIBLE);
                    } else {
                        ToastUtils.showMessage(InputIdentiferActivity.this, R.string.identifer_pictrue_updaload_fail);
                        // Clearing the scan after a failed front upload stops refreshOrders from
                        // checking the typed values against a scan whose image was never stored.
                        ocrResult = null;
                    }

                    break;
                // 上传失败
                case 1002:
                    hideLoading();
                    ToastUtils.showMessage(InputIdentiferActivity.this, R.string.identifer_pictrue_updaload_fail);
                    break;
            }
        }
    };

    //身份证信息
    private IDCardInfoBean idCardInfo;

    /**
     * A value of 2 makes both photos mandatory on save. Any other value, including 0 when the
     * intent has no such extra, only requires front and back to be given together.
     */
    private int checkType;

    /**
     * Set when the incoming bean already has an id. It keeps the stored ID number from being
     * overwritten on save and skips the OCR ID-number comparison.
     */
    private boolean hasExistingId = false;

    private Uri reverseCropUri;
    private Uri frontCropUri;

    /**
     * Camera or crop result intents, one per side. UCrop.getOutput on them yields the file path
     * used for both the OCR scan and the upload, so they must live from onActivityResult until the
     * upload starts.
     */
    private Intent frontCropIntent;
    private Intent reverseCropIntent;

    //正面
    private SimpleDraweeView frontPhoto;
    //反面
    private SimpleDraweeView reversePhoto;

    private ImageView reverseDeleteButton;
    private ImageView frontDeleteButton;

    private EditText nameEdit;
    private EditText idNumberEdit;

    /**
     * Starts as AppConstants.APP_SIGN_KEY, which runAction treats as the mark that no directory
     * has been found yet.
     */
    private String saveDirectory = AppConstants.APP_SIGN_KEY;

    /**
     * Set only after a front scan whose name matches the typed name; refreshOrders then requires
     * the typed values to still match it.
     */
    private IDCardResult ocrResult;

    private IDCardOcrPresenter cameraPresenter;


    /**
     * Picks the camera output directory before inflating the layout. It uses the external cache
     * directory if that exists, otherwise the public DCIM directory. If neither exists,
     * saveDirectory keeps its initial value.
     */
    @Override
    public void runAction() {
        File cachesDir = getExternalCacheDir();
        if (cachesDir != null && cachesDir.exists()) {
            if (!cachesDir.canWrite()) {
                cachesDir.setWritable(true);
            }
            saveDirectory = cachesDir.getPath();
        }
        // Still equal to the initial constant means the cache-directory step assigned no path.
        if (AppConstants.APP_SIGN_KEY.equals(saveDirectory)) {
            File picturesDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            if (picturesDir != null && picturesDir.exists()) {
                if (!picturesDir.canWrite()) {
                    picturesDir.setWritable(true);
                }
                saveDirectory = picturesDir.getPath();
            }
        }
        setContentView(R.layout.activity_input_identifer);
        EventTracker.trackSimpleEvent(this, PageRoute.IDCARD_EDIT.getRouteCode(), PageRoute.IDCARD_EDIT.getPagePath());
    }

    /**
     * Looks up the form views and wires click handling; both title-bar buttons route into onClick.
     */
    @Override
    public void initData() {
        HeaderLayout layout = findTitleBar();
        layout.setTitleWithRight("身份信息编辑", R.mipmap.icon_back, "保存");
        layout.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
        layout.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        layout.setRightTextColor(ResUtils.getColor2(R.color.theme_red));
        layout.setLeftListener(this);
        layout.setRightListener(this);
        nameEdit = (EditText) findViewById(R.id.person_name);
        idNumberEdit = (EditText) findViewById(R.id.input_identifer);
        frontPhoto = (SimpleDraweeView) findViewById(R.id.identifer_photo_front);
        frontPhoto.setOnClickListener(this);
        reversePhoto = (SimpleDraweeView) findViewById(R.id.identifer_photo_reverse);
        reversePhoto.setOnClickListener(this);
        frontDeleteButton = (ImageView) findViewById(R.id.im_front_delete);
        frontDeleteButton.setOnClickListener(this);
        reverseDeleteButton = (ImageView) findViewById(R.id.im_reverse_delete);
        reverseDeleteButton.setOnClickListener(this);
        // This must come after the findViewById calls, because initIdCardInfo writes into these
        // views.
        initIdCardInfo();
    }

    /**
     * Reads the bean and the check type from the launching intent and pre-fills the form. A null
     * bean is replaced by an empty one so that later code can write into it without null checks.
     */
    private void initIdCardInfo() {
        idCardInfo = (IDCardInfoBean) getIntent().getSerializableExtra("idCardInfo");
        if (getIntent().hasExtra("idCheckType")) {
            // getIntExtra falls back to 1 only if the extra is present but not stored as an int.
            checkType = getIntent().getIntExtra("idCheckType", 1);
        }
        switch (checkType) {
            case 1:
                break;
            case 2:
                break;
        }
        if (idCardInfo == null) {
            idCardInfo = new IDCardInfoBean();
            return;
        }

        if (idCardInfo.id != null) {
            hasExistingId = true;
        }

        // When a card number exists, the field shows privateIdCard rather than idCard and is
        // locked, so a number already on record cannot be edited.
        if (!NavigationHelper.isEmptyString(idCardInfo.idCard)) {
            idNumberEdit.setText(idCardInfo.privateIdCard);
            idNumberEdit.setEnabled(false);
        }

        if (!NavigationHelper.isEmptyString(idCardInfo.realName)) {
            nameEdit.setText(idCardInfo.realName);
            nameEdit.setEnabled(false);
        }

        // Existing image URLs are shown and their delete buttons exposed, while the image ids stay
        // as they came in the bean.
        if (!NavigationHelper.isEmptyString(idCardInfo.frontImgUrl)) {
            ImageLoader.load(frontPhoto, Uri.parse(idCardInfo.frontImgUrl));
            frontDeleteButton.setVisibility(View.VISIBLE);
        }
        if (!NavigationHelper.isEmptyString(idCardInfo.reverseImgUrl)) {
            ImageLoader.load(reversePhoto, Uri.parse(idCardInfo.reverseImgUrl));
            reverseDeleteButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadData() {
        // The presenter is created once and tied to the base class's destroySignal. It performs
        // both OCR scanning and submission and reports back through the IdCardScanCallback methods
        // below.
        if (cameraPresenter == null) {
            cameraPresenter = new IDCardOcrPresenter(this, destroySignal);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.identifer_photo_front:

                // Name and ID number are required before a photo can be chosen, because
                // onOcrFrontSuccess compares the scanned name with the typed one.
                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtils.showMessage(this, R.string.inforname_is_null);
                    return;
                }

                if (TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) {
                    ToastUtils.showMessage(this, R.string.inforcard_is_null);
                    return;
                }

                // onActivityResult reads the picker's result code (1 or 2) together with this
                // request code to choose between camera and gallery.
                Intent photoFrontPopupWindow = new Intent(this, SelectPicPopupWindow.class);

                startActivityForResult(photoFrontPopupWindow, REQUEST_FRONT_CAMERA);

                break;

            case R.id.identifer_photo_reverse:

                if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
                    ToastUtils.showMessage(this, R.string.inforname_is_null);
                    return;
                }

                if (TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) {
                    ToastUtils.showMessage(this, R.string.inforcard_is_null);
                    return;
                }
                
                Intent photoReversePopupWindow = new Intent(this, SelectPicPopupWindow.class);
                startActivityForResult(photoReversePopupWindow, REQUEST_REVERSE_CAMERA);

                break;

            case R.id.im_front_delete:
                // Clearing both the id and the URL makes refreshOrders treat this side as missing.
                idCardInfo.frontImg = null;
                idCardInfo.frontImgUrl = null;
                frontPhoto.setActualImageResource(R.mipmap.idcard_upload_1);
                frontDeleteButton.setVisibility(View.GONE);
                break;

            case R.id.im_reverse_delete:
                idCardInfo.reverseImg = null;
                idCardInfo.reverseImgUrl = null;
                reversePhoto.setActualImageResource(R.mipmap.idcard_upload_0);
                reverseDeleteButton.setVisibility(View.GONE);
                break;
            case R.id.ib_titlebar_left:
                this.finish();
                break;
            case R.id.header_layout_right:
                // Saving runs only after the pulse animation ends.
                ViewAnimations.pulseWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        refreshOrders();
                    }
                });
                break;
            case R.id.next_step:
                refreshOrders();
                break;
        }
    }

    /**
     * Validates the form before submitting; each failed check shows a toast and stops. Example
     * with checkType 1: frontImg set and reverseImg empty fails the first pair check, while both
     * empty passes and the save goes ahead without photos.
     */
    private void refreshOrders() {
        if (TextUtils.isEmpty(nameEdit.getText().toString().trim())) {
            ToastUtils.showMessage(this, R.string.inforname_is_null);
            return;
        }

        if (TextUtils.isEmpty(idNumberEdit.getText().toString().trim())) {
            ToastUtils.showMessage(this, R.string.inforcard_is_null);
            return;
        }

        if (checkType == 2) {
            if (TextUtils.isEmpty(idCardInfo.frontImg) || TextUtils.isEmpty(idCardInfo.reverseImg)) {
                ToastUtils.showMessage(this, R.string.identifer_pictrue_is_null);
                return;
            }
        } else {
            if (!TextUtils.isEmpty(idCardInfo.frontImg) && TextUtils.isEmpty(idCardInfo.reverseImg)) {
                ToastUtils.showMessage(this, R.string.identifer_pictrue_opposite_is_null);
                return;
            }

            if (TextUtils.isEmpty(idCardInfo.frontImg) && !TextUtils.isEmpty(idCardInfo.reverseImg)) {
                ToastUtils.showMessage(this, R.string.identifer_pictrue_front_is_null);
                return;
            }
        }


        // With a stored scan, the typed name must equal the scanned name exactly after trimming.
        // The ID number is compared only for a new record, since an existing number is not
        // overwritten.
        if (ocrResult != null) {
            if (!ocrResult.getName().getWords().equals(nameEdit.getText().toString().trim())) {
                ToastUtils.showMessage(this, R.string.inforname_is_check);
                return;
            }

            if (!hasExistingId) {
                if (!ocrResult.getIdNumber().getWords().equals(idNumberEdit.getText().toString().trim())) {
                    ToastUtils.showMessage(this, R.string.inforcard_is_check);
                    return;
                }
            }
        }

        onDialogConfirmed();
    }

    /**
     * Copies the trimmed form values and the current member id into the bean and submits it; the
     * outcome comes back through onSubmitSuccess or onSubmitError.
     */
    private void onDialogConfirmed() {
        if (!hasExistingId) {
            idCardInfo.idCard = idNumberEdit.getText().toString().trim();

        }
        idCardInfo.realName = nameEdit.getText().toString().trim();
        idCardInfo.memberId = UserManager.getInstance().getMemberId();
        cameraPresenter.submitIdCardInfo(idCardInfo);
    }


    /**
     * Crops the image to a 16:9 file in the app cache. requestCode is forwarded to the cropper and
     * is the code onActivityResult sees when cropping ends.
     */
    public void cropImage(Uri sourceUri, int requestCode) {
        String destinationFileName = requestCode == REQUEST_FRONT_GALLERY ? FRONT_IMAGE_NAME : REVERSE_IMAGE_NAME;
        ImageCropHelper.cropTo16x9(this, sourceUri, Uri.fromFile(new File(getCacheDir(), destinationFileName)), requestCode);
    }

    /**
     * Reads the image file into memory and Base64-encodes it on a worker thread, then posts `what`
     * to uploadHandler 300 ms later with the encoded text in the message bundle. On an IOException
     * or an empty result nothing is posted, so no scan starts.
     */
    private void encodeCroppedImage(Intent result, final int what) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri == null) {
            ToastUtils.show(this, "图片路径有误");
            return;
        }
        // File reading stays off the UI thread, and the handler brings the follow-up step back
        // onto it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String base64Code;
                try {
                    File f = new File(resultUri.getPath());
                    byte[] data = new byte[(int) f.length()];
                    FileInputStream fin = new FileInputStream(f);
                    fin.read(data);
                    fin.close();
                    base64Code = new String(Base64.encodeBase64(data));
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                if (!TextUtils.isEmpty(base64Code)) {
                    Message msg = Message.obtain();
                    msg.what = what;
                    Bundle bundle = new Bundle();
                    bundle.putString(IMAGE_BASE64_KEY, base64Code);
                    msg.setData(bundle);
                    uploadHandler.sendMessageDelayed(msg, 300);
                }
            }
        }).start();
    }

    /**
     * Shows the loading indicator and uploads the cropped file from a worker thread.
     * NetUtils.uploadImage receives the handler and the message code; uploadHandler's case for
     * that code expects a UserImageBean and hides the indicator.
     */
    private void uploadCroppedImage(Intent result, final int what) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri == null) {
            ToastUtils.show(this, "图片路径有误");
            return;
        }
        showLoading(false, "");
        new Thread() {
            public void run() {
                try {
                    String path = resultUri.getPath();
                    NetUtils.uploadImage(path, uploadHandler, what);
                } catch (UnsupportedEncodingException e) {
                    uploadHandler.sendEmptyMessage(1002);
                }
            }
        }.start();
    }

    /**
     * Continues the camera flow once the user answers the permission prompt raised in
     * onActivityResult. Request code 0 is the back side and 1 the front, matching the codes passed
     * to requestPermissions there. Only the first CAMERA entry is examined, and a denial does
     * nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        for (int i = 0; i < permissions.length; i++) {
            String perm = permissions[i];
            int result = grantResults[i];
            if (perm.equals(Manifest.permission.CAMERA)) {
                if (result == PackageManager.PERMISSION_GRANTED) {
                    if (requestCode == 0) {
                        Uri uri = Uri.fromFile(new File(saveDirectory, REVERSE_IMAGE_NAME));
                        Intent intent = new Intent(this, IdentityCameraActivity.class);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, REQUEST_REVERSE_CAMERA_RESULT);
                    } else if (requestCode == 1) {
                        Uri uri = Uri.fromFile(new File(saveDirectory, FRONT_IMAGE_NAME));
                        Intent intent = new Intent(this, IdentityCameraActivity.class);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        startActivityForResult(intent, REQUEST_FRONT_CAMERA_RESULT);
                    }
                }
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The whole result is processed 200 ms later on the content view, while super is called at
        // once.
        contentHolder.itemView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The first switch reads the picker's result code: 1 goes to the camera after a
                // permission check, and 2 opens the system image picker. It acts only when
                // requestCode is one of the two picker codes.
                switch (resultCode) {
                    case 1:
                        List<String> perms = new ArrayList<String>();
                        perms.add(Manifest.permission.CAMERA);
                        boolean hasCameraPermission = PermissionUtils.hasPermissions(InputIdentiferActivity.this, perms);
                        if (requestCode == REQUEST_REVERSE_CAMERA) {
                            if (!hasCameraPermission) {
                                // Runtime permission requests exist only from API 23 on; on older
                                // versions just the toast is shown.
                                if (Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 0);
                                }
                                ToastUtils.showMessage(InputIdentiferActivity.this, "请打开摄像头权限");
                                return;
                            }
                            Uri uri = Uri.fromFile(new File(saveDirectory, REVERSE_IMAGE_NAME));
                            Intent intent = new Intent(InputIdentiferActivity.this, IdentityCameraActivity.class);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, REQUEST_REVERSE_CAMERA_RESULT);
                        } else if (requestCode == REQUEST_FRONT_CAMERA) {
                            if (!hasCameraPermission) {
                                if (Build.VERSION.SDK_INT >= 23) {
                                    requestPermissions(new String[]{Manifest.permission.CAMERA}, 1);
                                }
                                ToastUtils.showMessage(InputIdentiferActivity.this, "请打开摄像头权限");
                                return;
                            }
                            Uri uri = Uri.fromFile(new File(saveDirectory, FRONT_IMAGE_NAME));
                            Intent intent = new Intent(InputIdentiferActivity.this, IdentityCameraActivity.class);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                            startActivityForResult(intent, REQUEST_FRONT_CAMERA_RESULT);
                        }
                        break;
                    case 2:
                        Intent intent = new Intent();
                        intent.setType("image/*");
                        intent.setAction(Intent.ACTION_GET_CONTENT);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        if (requestCode == REQUEST_REVERSE_CAMERA) {
                            startActivityForResult(intent, REQUEST_REVERSE_GALLERY);
                        } else if (requestCode == REQUEST_FRONT_CAMERA) {
                            startActivityForResult(intent, REQUEST_FRONT_GALLERY);
                        }
                        break;
                }

                // The second switch handles results from the camera, the gallery and the cropper.
                // Gallery picks go to the cropper. Camera and crop results are remembered per side
                // and then encoded, which in turn starts the OCR scan.
                switch (requestCode) {
                    case REQUEST_FRONT_GALLERY:
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            cropImage(data.getData(), RESULT_FRONT_CROPPED);
                        }
                        break;
                    case REQUEST_REVERSE_GALLERY:
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            cropImage(data.getData(), RESULT_REVERSE_CROPPED);
                        }
                        break;
                    case REQUEST_FRONT_CAMERA_RESULT:
                        // Camera results are accepted for any code other than RESULT_CANCELED.
                        // Gallery and crop results, by contrast, need RESULT_OK and non-null data.
                        if (resultCode != Activity.RESULT_CANCELED) {
                            frontCropIntent = data;
                            encodeCroppedImage(data, REQUEST_FRONT_CROP);
                        }
                        break;
                    case REQUEST_REVERSE_CAMERA_RESULT:
                        if (resultCode != Activity.RESULT_CANCELED) {
                            reverseCropIntent = data;
                            encodeCroppedImage(data, REQUEST_REVERSE_CROP);
                        }
                        break;
                    case RESULT_FRONT_CROPPED:
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            frontCropIntent = data;
                            encodeCroppedImage(data, REQUEST_FRONT_CROP);
                        }
                        break;
                    case RESULT_REVERSE_CROPPED:
                        if (data != null && resultCode == Activity.RESULT_OK) {
                            reverseCropIntent = data;
                            encodeCroppedImage(data, REQUEST_REVERSE_CROP);
                        }
                        break;
                }
            }
        }, 200);
        
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Rejects a scan that lacks a name or ID number, or whose name differs from the typed name.
     * Only then is the scan kept for the save check and the front image uploaded.
     */
    @Override
    public void onOcrFrontSuccess(IDCardResult result) {
        hideLoading();
        if (TextUtils.isEmpty(result.getName().getWords()) || TextUtils.isEmpty(result.getIdNumber().toString())) {
            ToastUtils.show(this, ResUtils.getString(R.string.input_indentfer_front_false));
            return;
        }
        if (!nameEdit.getText().toString().trim().equals(result.getName().getWords())) {
            ToastUtils.show(this, ResUtils.getString(R.string.input_indentfer_front_name_error));
            return;
        }
        ocrResult = result;
        uploadCroppedImage(frontCropIntent, MSG_UPLOAD_FRONT);
    }

    @Override
    public void onOcrFrontError(String message) {
        hideLoading();
        ToastUtils.show(this, message);
    }

    /**
     * Builds today's date by concatenating year, month and day. It rejects a back-side scan that
     * has no expiry text or whose expiry text sorts before that string. The comparison is done on
     * strings, so it follows date order only when both strings share the same digit layout.
     */
    @Override
    public void onOcrReverseSuccess(IDCardResult result) {
        hideLoading();
        String currentDate = DateUtils2.getYear() + DateUtils2.getMonth()
                + DateUtils2.getDay();
        if (TextUtils.isEmpty(result.getExpiryDate().getWords())) {
            ToastUtils.show(this, ResUtils.getString(R.string.input_indentfer_reverse_false));
            return;
        }

        // 有效期早于当前日期
        if (currentDate.compareTo(result.getExpiryDate().getWords()) > 0) {
            ToastUtils.show(this, ResUtils.getString(R.string.input_indentfer_reverse_dateerror));
            return;
        }

        // A valid back side is uploaded; no data from its scan is kept.
        uploadCroppedImage(reverseCropIntent, MSG_UPLOAD_REVERSE);

    }

    @Override
    public void onOcrReverseError(String message) {
        hideLoading();
        ToastUtils.show(this, message);
    }

    /**
     * Returns result code 102 with isRefresh so the caller can reload.
     */
    @Override
    public void onSubmitSuccess() {
        Intent intent = new Intent();
        intent.putExtra("isRefresh", true);
        setResult(102, intent);
        finish();
    }

    @Override
    public void onSubmitError(String errorMessage) {
        ToastUtils.show(this, errorMessage);
    }

    /**
     * Drops pending handler messages, including the delayed scan messages, so that none reach the
     * views after the activity is destroyed.
     */
    @Override
    protected void onDestroy() {
        if (uploadHandler != null) {
            uploadHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
    }
}
