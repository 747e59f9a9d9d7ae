/*
 * Shop management screen for the user's shop background image, name, intro and WeChat/Sina Weibo
 * binding state. Each onResume fills the page from InfoManager's cached user data and requests
 * binding info through BindInfoPresenter, whose callbacks set the two binding labels and keep the
 * matching bind items for the detail screens. A new background runs camera or gallery, then a 16:9
 * UCrop crop, then an upload on a worker thread. messageHandler turns a successful upload into a
 * ShopSavePresenter save request, and showSaveShop writes the new URL back into the cached user
 * data.
 */
package com.rendanix.weidian.ui.activity.home;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity2;
import com.rendanix.weidian.bean.WDBindInfoBean;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDShopSaveBean;
import com.rendanix.weidian.bean.WDUserImageBean;
import com.rendanix.weidian.contract.BindInfoContract;
import com.rendanix.weidian.contract.ShopSaveContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.BindInfoPresenter;
import com.rendanix.weidian.presenter.ShopSavePresenter;
import com.rendanix.weidian.storage.StoragePaths;
import com.rendanix.weidian.ui.activity.WDContainerActivity;
import com.rendanix.weidian.ui.pop.WDSelectPicPopupWindow;
import com.rendanix.weidian.utils.CameraUtils;
import com.rendanix.weidian.utils.ImageCropUtils;
import com.rendanix.weidian.utils.NetUtils;
import com.rendanix.weidian.utils.StringUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;

/**
 * <p> Description : 店铺管理 </p>
 */

public class WDShopManagerActivity extends BaseActivity2 implements View.OnClickListener, BindInfoContract.View2, ShopSaveContract.View2 {

    private SimpleDraweeView shopImageView;
    private BindInfoPresenter bindPresenter;
    /**
     * Filled by showBindInfo and passed to the binding detail screens; it stays null until bind
     * info arrives or when no item matches.
     */
    private WDBindInfoBean.BindItem weixinBindItem;
    private WDBindInfoBean.BindItem sinaBindItem;

    /**
     * Camera output URI set by CameraUtils' callback; step 4 of onActivityResult crops only when
     * this is non-null.
     */
    private Uri cropUri;
    /**
     * Latest upload result, kept so showSaveShop can reuse the first image URL after the save
     * succeeds.
     */
    private WDUserImageBean userImageBean;
    private ShopSavePresenter shopSavePresenter;
    /**
     * Built during field initialisation, so it is bound to the thread that creates the activity,
     * and handleMessage runs there even though the upload runs on a worker thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // what 1000 carries a WDUserImageBean; a null bean or null data ends here with no
                // progress dialog and no save.
                case 1000://上传成功
                    userImageBean = (WDUserImageBean) msg.obj;
                    if (StringUtils.isEmptyObject(userImageBean) || StringUtils.isEmptyObject(userImageBean.data)) {
                        return;
                    }
                    showProgress(true, "");
                    JsonObject jsonParams = new JsonObject();
                    // Only the first uploaded image's URL is used; the sent body has the shape
                    // {"microShopVo":{"shopBackground":url}}.
                    jsonParams.addProperty("shopBackground", userImageBean.data.get(0).url);
                    JsonObject saveParams = new JsonObject();
                    saveParams.add("microShopVo", new JsonParser().parse(jsonParams.toString()));
                    shopSavePresenter.requestSaveShop(saveParams.toString());
                    break;
                case 1001:
                    ToastUtils.showMessage(appContext, "上传失败,请重试");
                    break;
            }
        }
    };

    @Override
    public void initData() {
        setContentView(R.layout.wd_activity_shop_manager);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initView() {
        initEmptyLayout();
        shopImageView = (SimpleDraweeView) contentHolder.findView(R.id.wd_shop_manager_img);
        contentHolder.setOnClickListener(R.id.wd_shop_manager_img_layout, this);
        contentHolder.setOnClickListener(R.id.wd_shop_manager_name_layout, this);
        contentHolder.setOnClickListener(R.id.wd_shop_manager_desc_layout, this);
        contentHolder.setOnClickListener(R.id.wd_shop_manager_weixin_layout, this);
        contentHolder.setOnClickListener(R.id.wd_shop_manager_sina_layout, this);
    }

    private void initEmptyLayout() {
        setTitleBar("店铺管理", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        findTitleBar().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Runs on every return to the screen, so name and intro edits made in WDContainerActivity show
     * up on return, and the bind info is fetched again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // A missing or empty field falls back to the placeholder text; with no cached user data at
        // all, only the image area is reset.
        WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
        if (dataBean != null) {
            if (TextUtils.isEmpty(dataBean.shopBackground)) {
                shopImageView.setVisibility(View.GONE);
                contentHolder.setVisibility(R.id.wd_shop_manager_text, View.VISIBLE);
            } else {
                shopImageView.setVisibility(View.VISIBLE);
                ImageLoader.display(shopImageView, UrlUtils.formatImageUrl(dataBean.shopBackground));
                contentHolder.setVisibility(R.id.wd_shop_manager_text, View.GONE);

            }
            if (TextUtils.isEmpty(dataBean.shopName)) {
                contentHolder.setText(R.id.wd_shop_manager_name, ResUtils.getString(R.string.wd_no_fill_in));
            } else {
                contentHolder.setText(R.id.wd_shop_manager_name, dataBean.shopName);
            }
            if (TextUtils.isEmpty(dataBean.shopIntro)) {
                contentHolder.setText(R.id.wd_shop_manager_desc, ResUtils.getString(R.string.wd_no_fill_in));
            } else {
                contentHolder.setText(R.id.wd_shop_manager_desc, dataBean.shopIntro);
            }
        } else {
            shopImageView.setVisibility(View.GONE);
            contentHolder.setVisibility(R.id.wd_shop_manager_text, View.VISIBLE);
        }
        // Uses bindPresenter, so it relies on initListener having already run.
        showEmptyLayout();
    }

    /**
     * The null checks make sure each presenter is created only once, even if this method is called
     * again.
     */
    @Override
    public void initListener() {
        if (bindPresenter == null) {
            bindPresenter = new BindInfoPresenter(this, destroyTransformer);
        }
        if (shopSavePresenter == null) {
            shopSavePresenter = new ShopSavePresenter(this, destroyTransformer);
        }
    }

    /**
     * Clearing both bind items first means a failed request (showError) leaves them null rather
     * than passing old data to the detail screens.
     */
    private void showEmptyLayout() {
        showProgress(true, "");
        weixinBindItem = null;
        sinaBindItem = null;
        // The bind-info request sends an empty JSON object, "{}".
        JsonObject bindJObject = new JsonObject();
        bindPresenter.requestBindInfo(bindJObject.toString());
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // The popup's answer comes back as a result code in onActivityResult: 1 for camera, 2 for
        // file.
        if (id == R.id.wd_shop_manager_img_layout) {
            Intent intent = new Intent(appContext, WDSelectPicPopupWindow.class);
            startActivityForResult(intent, 1);
        } else if (id == R.id.wd_shop_manager_name_layout) {
            Intent nameIntent = new Intent(appContext, WDContainerActivity.class);
            // WD_FRAGMENT_FLAG selects what WDContainerActivity shows: 1001 here for the name,
            // 1000 for the intro, 1002 and 1005 for the two bindings.
            nameIntent.putExtra("WD_FRAGMENT_FLAG", 1001);
            startActivity(nameIntent);
        } else if (id == R.id.wd_shop_manager_desc_layout) {
            Intent infoIntent = new Intent(appContext, WDContainerActivity.class);
            infoIntent.putExtra("WD_FRAGMENT_FLAG", 1000);
            startActivity(infoIntent);
        } else if (id == R.id.wd_shop_manager_weixin_layout) {
            Intent weixinIntent = new Intent(appContext, WDContainerActivity.class);
            weixinIntent.putExtra("WD_FRAGMENT_FLAG", 1002);
            // This may be null if bind info has not loaded or had no WeChat entry.
            weixinIntent.putExtra("intent_data", weixinBindItem);
            startActivity(weixinIntent);
        } else if (id == R.id.wd_shop_manager_sina_layout) {
            Intent sinaIntent = new Intent(appContext, WDContainerActivity.class);
            sinaIntent.putExtra("WD_FRAGMENT_FLAG", 1005);
            sinaIntent.putExtra("intent_data", sinaBindItem);
            startActivity(sinaIntent);
        }
    }

    @Override
    public void showBindInfo(WDBindInfoBean bindInfoBean) {
        hideProgress();
        // Labels change only when data is present; a response with null data leaves the previous
        // labels as they were.
        if (bindInfoBean != null && bindInfoBean.data != null) {
            contentHolder.setText(R.id.wd_shop_manager_weixin, "未绑定");
            contentHolder.setText(R.id.wd_shop_manager_sina, "未绑定");
            for (WDBindInfoBean.BindItem item : bindInfoBean.data) {
                if (item == null) {
                    continue;
                }
                // The item is stored whether or not it is bound. It counts as bound only when
                // unionId is non-empty. If two items share a platformId, the later one wins the
                // field, but a "bound" label set by an earlier one stays.
                if ("1008".equals(item.platformId)) {
                    //微信
                    weixinBindItem = item;
                    if (!TextUtils.isEmpty(item.unionId)) {
                        contentHolder.setText(R.id.wd_shop_manager_weixin, "已绑定");
                    }
                    continue;
                }
                if ("1006".equals(item.platformId)) {
                    //新浪微博
                    sinaBindItem = item;
                    if (!TextUtils.isEmpty(item.unionId)) {
                        contentHolder.setText(R.id.wd_shop_manager_sina, "已绑定");
                    }
                }
            }

        }
    }

    /**
     * Both labels drop to unbound on failure; the bind items were already cleared in
     * showEmptyLayout.
     */
    @Override
    public void showError(String message) {
        hideProgress();
        contentHolder.setText(R.id.wd_shop_manager_weixin, "未绑定");
        contentHolder.setText(R.id.wd_shop_manager_sina, "未绑定");
    }

    @Override
    public void onPermissionResult(int requestCode, String permission, boolean granted) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The switch looks at the result code before the request code, so codes 1 and 2 start the
        // camera or the gallery whatever the request was. Every other code, such as RESULT_OK from
        // the camera, falls to the request-code switch below.
        switch (resultCode) {
            case 1://相机
                // The capture goes to a fixed name, yh_wd_shop.jpg, under AVATAR_DIR, and the
                // callback stores its URI for the crop step.
                Intent captureIntent = CameraUtils.createCaptureIntent(StoragePaths.AVATAR_DIR,
                        "yh_wd_shop.jpg", this, new CameraUtils.UriCallback() {
                            @Override
                            public void onUriCreated(Uri uri) {
                                cropUri = uri;
                            }
                        });
                startActivityForResult(captureIntent, 4);
                break;
            case 2://文件
                Intent pickIntent = new Intent();
                pickIntent.setType("image/*");
                pickIntent.setAction(Intent.ACTION_GET_CONTENT);
                pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(pickIntent, 5);
                break;
            default:
                // Request chain: 4 (camera) or 5 (gallery) starts a crop under request 3, and
                // request 3 hands the crop result to handleCropResult.
                switch (requestCode) {
                    case 3: //裁剪结果
                        if (data != null) {
                            handleCropResult(data);
                        }
                        break;
                    case 4:
                        // Only a successful capture with a known output URI is cropped; a
                        // cancelled capture does nothing.
                        if (resultCode == Activity.RESULT_OK && cropUri != null) {//剪切照片
                            startCrop(cropUri, 3);
                        }
                        break;
                    case 5:
                        if (data != null) {
                            Uri pickUri = data.getData();//获取图库照片的uri
                            startCrop(pickUri, 3);
                        }
                        break;
                }
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    /**
     * The crop is fixed at 16:9 and always written to yh_wd_shop.jpg in the cache dir, so each
     * crop replaces the last one.
     */
    public void startCrop(Uri uri, int requestCode) {
        ImageCropUtils.startCrop16x9(this, uri, Uri.fromFile(new File(getCacheDir(), "yh_wd_shop.jpg")), requestCode);
    }

    /**
     * UCrop.getOutput gives null when the result has no output URI; that case shows a path-error
     * toast and uploads nothing.
     */
    private void handleCropResult(Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (null == resultUri) {
            ToastUtils.show(this, "图片路径有误");
        } else {
            showProgress(false, "");
            // The upload runs off the main thread; messageHandler is handed over so the result
            // comes back as message 1000 or 1001.
            new Thread() {
                public void run() {
                    try {
                        NetUtils.uploadUserImage(resultUri.getPath(), messageHandler);
                    } catch (UnsupportedEncodingException e) {
                        LogUtils.logError(e.toString());
                    }
                }
            }.start();

        }
    }

    @Override
    public void showSaveShop(WDShopSaveBean managerBean) {
        hideProgress();
        if (managerBean != null && managerBean.data != null) {
            if (!TextUtils.isEmpty(managerBean.data.msg)) {
                ToastUtils.show(this, managerBean.data.msg);
            }
            // Code "100" is the only success case. It takes the URL from userImageBean, set by
            // messageHandler before the save was sent, and updates both the cached user data and
            // the image.
            if ("100".equals(managerBean.data.code)) {
                WDInfoBean.DataBean dataBean = InfoManager.getInstance().getUserData();
                if (dataBean != null) {
                    contentHolder.setVisibility(R.id.wd_shop_manager_text, View.GONE);
                    shopImageView.setVisibility(View.VISIBLE);
                    dataBean.shopBackground = userImageBean.data.get(0).url;
                    ImageLoader.display(shopImageView, UrlUtils.formatImageUrl(dataBean.shopBackground));
                }
            }

        } else {
            ToastUtils.show(this, ResUtils.getString(R.string.wd_save_fail));
        }
    }

    /**
     * An empty warning message falls back to the generic save-failed string.
     */
    @Override
    public void showWarning(String message) {
        hideProgress();
        if (TextUtils.isEmpty(message)) {
            ToastUtils.show(this, ResUtils.getString(R.string.wd_save_fail));
        } else {
            ToastUtils.show(this, message);
        }
    }
}
