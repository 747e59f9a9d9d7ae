/*
 * Runs a camera preview for photographing an identity card, crops a frame to the on-screen card
 * outline and returns it as a JPEG file. onResume opens the camera and attaches a preview view
 * that feeds previewCallback. The capture button arms a one-shot preview callback and then takes a
 * picture 50 ms later, so the last frame delivered becomes captureBitmap. Layout listeners record
 * the card outline's height and top, and the callback needs these before it will crop. Saving
 * writes captureBitmap to the Uri passed in as "output" and returns that Uri with result code 888;
 * onPause and the back paths release the camera.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.widget.CameraSurfaceView;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

public class IdentityCameraActivity extends BaseActivity5 implements View.OnClickListener {

    /**
     * Opened in onResume and released in onPause or requestPermissionsAndLoad; each release sets
     * it back to null, so onResume opens it again.
     */
    private Camera camera = null;
    private Uri outputUri;
    /**
     * Created on the main thread, so the delayed takePicture runs there; onDestroy clears its
     * queue.
     */
    private Handler uiHandler = new Handler();

    /**
     * Writes captureBitmap as a quality-100 JPEG to the file at outputUri's path, then returns
     * outputUri with result code 888 and closes; with no captured frame it only shows a toast
     * before returning.
     */
    private void saveCapture() {
        // outputUri comes from the "output" extra; getPath is used as a plain file path.
        File saveFile = new File(outputUri.getPath());
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            if (captureBitmap != null) {
                captureBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                bos.flush();
                bos.close();
            } else {
                ToastUtils.show(this, "bitmap==null");
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closes the stream whenever it was opened, so a failing compress does not leave the
            // file handle open.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // The result is sent after the try block, so the caller receives the Uri whether or not
        // the file was written.
        Intent intent = new Intent();
        intent.putExtra("com.yalantis.ucrop.OutputUri",outputUri);
        setResult(888,intent);
        finish();

    }
    @Override
    public void initView() {
        setContentView(R.layout.activity_identity_camera);
        initViews();
    }


    private void initViews() {
        findViewById(R.id.iv_camera_capture).setOnClickListener(this);
        findViewById(R.id.tv_reset).setOnClickListener(this);
        findViewById(R.id.tv_save).setOnClickListener(this);
        findViewById(R.id.iv_back).setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
          // Without an "output" extra, outputUri stays null.
          if (extras!=null){
            outputUri=extras.getParcelable("output");
        }
        final LinearLayout lineCard = (LinearLayout) findViewById(R.id.line_card);
        ViewTreeObserver vto = lineCard.getViewTreeObserver();

        // The listener stays registered, so lineCardHeight is refreshed after every layout pass;
        // until the first pass it is 0, which keeps cropping off.
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                lineCardHeight = lineCard.getHeight();
            }
        });
        final ImageView view = (ImageView) findViewById(R.id.iv_card);
        ViewTreeObserver ivto = view.getViewTreeObserver();
        // Records the card outline's height and its top within its parent, both in pixels;
        // previewCallback maps these onto the frame.
        ivto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                cardHeight = view.getHeight();
                float y = view.getY();
                cardTop = (int) y;
                int[] location = new int[2];
                view.getLocationOnScreen(location);

            }
        });
        View stateBar = findViewById(R.id.state_bar);
        // Sizes the placeholder view to the status bar height so the content starts below it.
        stateBar.getLayoutParams().height = StatusBarUtils.getStatusBarHeight(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != camera) {
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (null == camera) {
            // onCheckoutClicked returns null when Camera.open throws, for example when camera
            // permission is denied.
            camera = onCheckoutClicked();
        }
        // A new preview view, wired to previewCallback, is added to the container on each resume.
        CameraSurfaceView cameraSurfaceView = new CameraSurfaceView(getApplicationContext(), camera, previewCallback);
        ((FrameLayout) findViewById(R.id.camera_preview)).addView(cameraSurfaceView);
        if (camera != null) {
            Camera.Size size = camera.getParameters().getPreviewSize();
            // An NV21 frame takes 12 bits per pixel, so a 1280x720 preview needs 1280*720*12/8 =
            // 1,382,400 bytes for this buffer.
            camera.addCallbackBuffer(new byte[size.width * size.height * ImageFormat.getBitsPerPixel(ImageFormat.NV21) / 8]);

        } else {
            // With no camera, the screen asks the user to allow camera access and closes.
            ToastUtils.show(this, "请打开摄像头权限");
            finish();
        }


    }

    /**
     * 获取camera
     */
    private Camera onCheckoutClicked() {
        Camera c = null;
        try {
            c = Camera.open();
            setCameraDisplayOrientation(this, 1, c);
            Camera.Parameters camParams = c.getParameters();
            camParams.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            camParams.setPictureFormat(ImageFormat.JPEG);
            camParams.setRotation(90);

            //判断WhiteBalance这个功能是否支持，如果支持就设置其参数
            List<String> balance = camParams.getSupportedWhiteBalance();
            if (balance != null && balance.contains(Camera.Parameters.WHITE_BALANCE_AUTO)) {
                camParams.setWhiteBalance(Camera.Parameters.WHITE_BALANCE_AUTO);
            }
            c.setParameters(camParams);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return c;
    }

    /**
     * Turns a raw NV21 preview frame into captureBitmap: compresses it to JPEG at quality 100 and
     * decodes that as ARGB_8888. Once the card outline has been measured, it also crops and
     * rotates the frame and shows the save button only while captured is set.
     */
    Camera.PreviewCallback previewCallback = new Camera.PreviewCallback() {

        @Override
        public void onPreviewFrame(byte[] data, final Camera camera) {
            Camera.Size size = camera.getParameters().getPreviewSize(); // 获取预览大小
            final int w = size.width; // 宽度
            final int h = size.height;
            final YuvImage image = new YuvImage(data, ImageFormat.NV21, w, h,
                    null);
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            image.compressToJpeg(new Rect(0, 0, w, h), 100, os);
            byte[] tmp = os.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.ARGB_8888;
            Matrix matrix = new Matrix();
            // Card positions measured down the screen are scaled onto the bitmap's width, so the
            // crop selects columns; the 90-degree turn makes that column strip upright.
            matrix.preRotate(90);
            captureBitmap = BitmapFactory
                    .decodeByteArray(tmp, 0, tmp.length, options);
            // 按证件框在预览中的位置裁剪并旋转
            if (lineCardHeight > 0 && cardTop > 0 && cardHeight > 0) {

                // Maps the card top plus 10 dp onto the bitmap width. With width 1280, cardTop
                // 200, 10 dp = 30 px and lineCardHeight 1000, yStart = 1280*230/1000 = 294
                // (integer division).
                int yStart = captureBitmap.getWidth()
                        * (cardTop + ScreenUtils.dp2px(10))
                        / lineCardHeight;

                // Crop width is the card height less 20 dp (10 dp off each edge), scaled the same
                // way: a 400 px card gives 1280*(400-60)/1000 = 435.
                int heightP = captureBitmap.getWidth()
                        * (cardHeight - ScreenUtils.dp2px(20))
                        / lineCardHeight;
                // Keeps columns yStart to yStart+heightP over the full frame height and rotates
                // them; this is the image saveCapture writes.
                captureBitmap = Bitmap.createBitmap(captureBitmap, yStart, 0, heightP, captureBitmap.getHeight(), matrix, true);
                if (captureBitmap != null && captured) {

                    findViewById(R.id.tv_save).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.tv_save).setVisibility(View.GONE);
                }
            }

            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    };
    /**
     * Latest decoded frame, written by previewCallback and read by saveCapture.
     */
    private Bitmap captureBitmap = null;
    /**
     * Set by the capture button and cleared by reset; it decides whether a processed frame shows
     * the save button.
     */
    private boolean captured = false;
    /**
     * The card measurements below are in pixels and come from the layout listeners; all three must
     * be positive before frames are cropped.
     */
    private int cardHeight;
    private int cardTop;
    private int lineCardHeight;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // captured is set before the one-shot callback is armed, so the next frame shows the
            // save button. takePicture runs 50 ms later with null callbacks, so no still image is
            // delivered and captureBitmap from the preview frame is what gets saved.
            case R.id.iv_camera_capture:
                try {
                    captured = true;
                    camera.reconnect();
                    camera.setOneShotPreviewCallback(previewCallback);
                    uiHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            camera.takePicture(null, null, null);
                        }
                    }, 50);
                    findViewById(R.id.tv_reset).setVisibility(View.VISIBLE);
                    findViewById(R.id.iv_camera_capture).setVisibility(View.GONE);
                } catch (Exception e) {

                    e.printStackTrace();
                }
                break;
            case R.id.tv_reset:
                // Clears captured and restarts the preview, which takePicture stops, then arms one
                // more frame so captureBitmap is refreshed without showing the save button.
                captured = false;
                try {
                    camera.stopPreview();
                    camera.reconnect();
                    camera.startPreview();
                    camera.setOneShotPreviewCallback(previewCallback);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                findViewById(R.id.iv_camera_capture).setVisibility(View.VISIBLE);
                findViewById(R.id.tv_reset).setVisibility(View.GONE);
                findViewById(R.id.tv_save).setVisibility(View.GONE);
                break;
            case R.id.tv_save:
                saveCapture();

                break;
            case R.id.iv_back:
                requestPermissionsAndLoad();
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super.onBackPressed finishes the activity first; the camera is released afterwards.
        requestPermissionsAndLoad();
    }

    public void initData() {

    }

    /**
     * Stops the preview, detaches the callback and releases the camera; once camera is null, a
     * further call does nothing.
     */
    private void requestPermissionsAndLoad() {
        if (camera != null) {
            camera.stopPreview();
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (uiHandler != null) {
            // Drops a pending takePicture so it cannot run after the activity is gone.
            uiHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Combines the camera's mounting angle with the display rotation. A back camera at 90 degrees
     * on ROTATION_0 gives (90-0+360)%360 = 90. A front camera at 270 gives 270, then (360-270)%360
     * = 90 after the mirror correction.
     */
    private void setCameraDisplayOrientation(Activity activity,
                                             int cameraId, android.hardware.Camera camera) {
        android.hardware.Camera.CameraInfo info =
                new android.hardware.Camera.CameraInfo();
        android.hardware.Camera.getCameraInfo(cameraId, info);
        int rotation = getDisplayRotationDegrees(activity);
        int degrees = 0;

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            degrees = (info.orientation + rotation) % 360;
            degrees = (360 - degrees) % 360;  // compensate the mirror
        } else {  // back-facing
            degrees = (info.orientation - rotation + 360) % 360;
        }
        camera.setDisplayOrientation(degrees);
    }

    /**
     * Converts a Surface.ROTATION_* constant to degrees; any other value yields 0.
     */
    private int getDisplayRotationDegrees(Activity activity) {
        int degrees = 0;
        switch (activity.getWindowManager().getDefaultDisplay()
                .getRotation()) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
            default:
                break;
        }
        return degrees;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }
}
