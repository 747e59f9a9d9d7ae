/*
 * Shows one shop photo from the intent's URL full-height in a horizontal layout, with the shop
 * name over it and a back button. The bitmap is first fetched only to read its size, which sets
 * the view's width; the same URL is then displayed into that view 200 ms later. The width must
 * follow the bitmap's aspect ratio, so the view is resized before display.
 */
package com.rendanix.global.ui.activity.offline;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;

public class OfflineRealityImagesActivity extends BaseActivity2 {

    public static final String SHOP_NAME_KEY = "SHOP_NAME";
    public static final String IMG_URL_KEY = "IMG_URL";
    /**
     * Kept as a field because the delayed display runnable reads it after initData has returned.
     */
    private String imageUrl;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_reality_images);
    }

    @Override
    public void initData() {
        imageUrl = getIntent().getStringExtra(IMG_URL_KEY);
        String shopName = getIntent().getStringExtra(SHOP_NAME_KEY);
        //加载实景图
        final SimpleDraweeView draweeView = (SimpleDraweeView) findViewById(R.id.draweeview);
        // Loading the bitmap first serves only to measure it; the callback may arrive off the UI
        // thread, so all view changes are moved onto it.
        ImageLoader.loadBitmap(this, imageUrl, new ImageLoader.ImageLoadCallback2() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap) {
                OfflineRealityImagesActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failed load leaves the view at its layout size and never starts the
                        // display step.
                        if (bitmap == null)
                            return;
                        //根据图片高度
                        int width = bitmap.getWidth();
                        int height = bitmap.getHeight();
                        // Width follows the photo's aspect ratio scaled by the screen width, e.g.
                        // screen 1080, bitmap 2000x1000 gives 1080*2000/1000 = 2160 px.
                        // Multiplying before dividing keeps integer precision.
                        int newWidth = ScreenUtils.getScreenWidth() * width / height;
                        // The cast assumes the view's parent is a LinearLayout, as the layout
                        // resource defines.
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) draweeView.getLayoutParams();
                        params.width = newWidth;
                        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
                        draweeView.setLayoutParams(params);
                        //加载图片
                        draweeView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Posted to the view's queue 200 ms after the new size is set, so
                                // the image is displayed into the resized view.
                                ImageLoader.display(draweeView, imageUrl);
                            }
                        }, 200);
                    }
                });
            }
        });

        //设置门店名称
        TextView tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopName.setText(shopName);
        // Rounded translucent background with a 16 dp corner radius behind the name.
        tvShopName.setBackground(ShapeDrawables.createRoundRect(
                Color.parseColor("#80666666"), ScreenUtils.dp2px(16.0F)));

        //返回
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {

    }
}
