/*
 * Hosts one of two baby fragments in a single container and runs an image pick, crop and upload
 * flow for them. A fragment sets the image Uri, the camera flag and an AvatarCallback through the
 * public setters before it starts the camera (request 1) or the gallery (request 3).
 * onActivityResult passes either result to cropImage, and the crop result (request 2) is uploaded
 * on a pool thread. The upload reply returns through uploadHandler on the main looper, which hands
 * the first image to the registered callback.
 */
package com.rendanix.global.ui.activity.baby;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.manager.bean.baby.BabyBean;
import com.rendanix.global.manager.bean.usercenter.UserImageBean;
import com.rendanix.global.ui.fragment.baby.BabyArchivesFragment;
import com.rendanix.global.ui.fragment.baby.BabyInfoFragment;
import com.rendanix.global.utils.NetUtils;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.core.ThreadPoolManager;
import com.rendanix.tools.toast.ToastUtils;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.UnsupportedEncodingException;

public class BabyArchivesActivity extends BaseActivity5 {
  public static final String BABY_EXTRA_KEY = "baby";

  /**
   * Set by a fragment; receives the first uploaded image from uploadHandler. While it is null,
   * upload results are dropped.
   */
  private AvatarCallback avatarCallback;

  /**
   * 拍摄的图片的自身存储的uri
   */
  private Uri imageUri;

  /**
   * Picks the crop shape in cropImage and is passed on to the callback, so it must be set before
   * the picker result arrives.
   */
  private boolean fromCamera;

  @Override
  public void initView() {
    setContentView(R.layout.activity_baby_archives);
    StatusBarUtils.setTransparentStatusBar(this);
    // The fragment manager keeps a fragment under the shared tag, so an existing one is reused
    // instead of building a new one from the intent.
    Fragment currentFragment = findCurrentFragment();
    if (currentFragment != null) {
      showFragment(currentFragment);
    } else {
      // The flag defaults to 1. With 1 the info fragment opens with no baby, 2 opens the archives
      // fragment for the intent's "baby" extra, and 3 opens the info fragment for that baby. Any
      // other value shows nothing.
      int fragmentFlag = getIntent().getIntExtra("fragment_flag", 1);
      switch (fragmentFlag){
        case 1:
          BabyInfoFragment infoFragment = BabyInfoFragment.newInstance((BabyBean) null);
          infoFragment.setArchivesActivity(this);
          showFragment(infoFragment);
          break;
        case 2:
          BabyArchivesFragment archivesFragment = BabyArchivesFragment.newInstance((BabyBean) getIntent().getSerializableExtra("baby"));
          archivesFragment.setArchivesActivity(this);
          showFragment(archivesFragment);
          break;
        case 3:
          BabyInfoFragment infoFragment1 = BabyInfoFragment.newInstance((BabyBean) getIntent().getSerializableExtra("baby"));
          infoFragment1.setArchivesActivity(this);
          showFragment(infoFragment1);
          break;
      }
    }
  }

  public void initData() {
  }

  @Override
  public void loadData() {

  }

  private void showFragment(Fragment fragment) {
    FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
    // findCurrentFragment looks for this same tag. replace removes whatever fragment the container
    // held.
    transaction.replace(R.id.framelayout, fragment, "android:switcher:2131755456");
    transaction.commit();
  }

  private Fragment findCurrentFragment() {
    return getSupportFragmentManager().findFragmentByTag("android:switcher:2131755456");
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // The pair 1000/1001 is forwarded to the fragment under the shared tag before the request-code
    // switch runs.
    if (requestCode == 1000 && resultCode == 1001) {
      findCurrentFragment().onActivityResult(requestCode, resultCode, data);
    }

    switch (requestCode) {
      // 相机返回
      case 1: {
        if (resultCode == RESULT_OK && imageUri != null) {
          // Camera and gallery both crop with request code 2, so the crop result comes back to
          // case 2 below.
          cropImage(imageUri, 2);
        }
      }
      break;

      // 裁剪的结果
      case 2: {
        if (data != null) {
          handleCropResult(data, 0);
        }
      }
      break;
      // 相册的返回
      case 3: {
        if (data != null) {
          cropImage(data.getData(), 2);
        }
      }
      break;
    }
  }

  /**
   * Bound to the main looper, so the callback runs on the UI thread even though the upload runs on
   * a pool thread. Only what == 0 is handled, and only the first entry of bean.data is passed on.
   */
  private Handler uploadHandler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 0) {
        UserImageBean bean = (UserImageBean) msg.obj;
        if (!NavigationHelper.isEmptyObject(bean) && !NavigationHelper.isEmptyObject(bean.data)) {
          if (avatarCallback != null) {
            avatarCallback.onAvatarSelected(bean.data.get(0), fromCamera);
          }
        }
      }
    }
  };

  private void handleCropResult(Intent data, final int requestType) {
    // A null output Uri ends the flow with a toast and no upload.
    final Uri resultUri = UCrop.getOutput(data);
    if (resultUri != null) {
      showLoading(false, "");
      ThreadPoolManager.getPool().execute(new Runnable() {
        @Override
        public void run() {
          try {
            // The only caller passes requestType 0.
            NetUtils.uploadImage(resultUri.getPath(), uploadHandler, requestType);
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
        }
      });

    } else {
      ToastUtils.showToast(BabyArchivesActivity.this, "图片路径有误");
    }
  }

  /**
   * 裁剪图片，结果写入缓存目录
   */
  private void cropImage(Uri srcUri, int requestCode) {
    // Fixed file name in the cache dir, so each crop overwrites the previous one.
    File cacheFile = new File(getCacheDir(), "yh_global_avator.jpg");
    Uri targetUri = Uri.fromFile(cacheFile);
    // Camera images get the avatar crop and gallery images a 16:9 crop.
    if (fromCamera) {
      ImageCropHelper.cropAvatar(this, srcUri, targetUri, requestCode);
    } else {
      ImageCropHelper.cropTo16x9(this, srcUri, targetUri, requestCode);
    }
  }

  public void setImageUri(Uri imageUri) {
    this.imageUri = imageUri;
  }

  public void setFromCamera(boolean fromCamera) {
    this.fromCamera = fromCamera;
  }

  public void setAvatarCallback(AvatarCallback avatarCallback) {
    this.avatarCallback = avatarCallback;
  }

  @Override
  protected void onDestroy() {
    if (uploadHandler != null) {
      // Drops pending upload replies so the callback does not fire after destroy. The pool task
      // itself keeps running.
      uploadHandler.removeCallbacksAndMessages(null);
    }
    super.onDestroy();
  }

  public interface AvatarCallback {
    void onAvatarSelected(UserImageBean.Data imageUrl, boolean fromCamera);
  }
}
