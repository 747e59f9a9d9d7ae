package com.rendanix.parallelcar.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragmentActivity;
import com.rendanix.tools.Utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pictures of a car or an article: swipe through them, tap one to close.
 * Extras: StringArrayList "imgIdArray" (image urls), int "position" (the page shown first).
 */
public final class PCImageViewPagerActivity extends PCBaseFragmentActivity implements ViewPager.OnPageChangeListener {

    private ArrayList<String> imageUrls;
    private TextView indexText;

    @Override
    public void initView() {
        setContentView(R.layout.pc_activity_image_viewpager);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        imageUrls = extras == null ? null : extras.getStringArrayList("imgIdArray");
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = extras == null ? 0 : extras.getInt("position", 0);
        if (position < 0 || position >= imageUrls.size()) {
            position = 0;
        }
        indexText = (TextView) findViewById(R.id.pc_image_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.pc_image_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        showIndex(position);
    }

    @Override
    public void initListener() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    private void showIndex(int position) {
        indexText.setText(imageUrls.isEmpty() ? "" : (position + 1) + "/" + imageUrls.size());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        showIndex(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(PCImageViewPagerActivity.this);
            imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            ImageLoader.load(imageView, imageUrls.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
