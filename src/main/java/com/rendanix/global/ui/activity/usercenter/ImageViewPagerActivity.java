/*
 * Full-screen image browser. It reads a list of image URLs and a starting index from the intent,
 * forces the index into range and shows the pages in a ViewPager. The inner adapter builds one
 * SimpleDraweeView per page when the pager asks for it and removes it again later. The "n/total"
 * label is updated from onPageSelected. Tapping any image closes the screen.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.tools.Utils.image.ImageLoader;

import java.util.ArrayList;

/**
 * 大图浏览：左右滑动查看一组图片，点击图片关闭。
 * Extras: StringArrayList "imgIdArray" (image urls), int "position" (the page shown first).
 */
public final class ImageViewPagerActivity extends BaseActivity2 implements ViewPager.OnPageChangeListener {

    /**
     * Never null after initData; a missing extra becomes an empty list. Both the pager adapter and
     * the label read it.
     */
    private ArrayList<String> imageUrls;
    private TextView indexText;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_image_view_pager);
    }

    @Override
    public void initData() {
        Bundle extras = getIntent().getExtras();
        imageUrls = extras == null ? null : extras.getStringArrayList("imgIdArray");
        // With no list, the pager has zero pages and the label stays empty, so nothing later has
        // to check for null.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();
        }
        int position = extras == null ? 0 : extras.getInt("position", 0);
        // An index outside the list falls back to the first page. For example, position 5 with 3
        // URLs gives 0. Any index also becomes 0 when the list is empty.
        if (position < 0 || position >= imageUrls.size()) {
            position = 0;
        }
        indexText = (TextView) findViewById(R.id.image_view_pager_index);
        ViewPager viewPager = (ViewPager) findViewById(R.id.image_view_pager);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.addOnPageChangeListener(this);
        viewPager.setCurrentItem(position);
        // When the starting page is 0 the pager is already there and reports no selection, so
        // without this call the label would stay blank.
        showIndex(position);
    }

    private void showIndex(int position) {
        // Index 2 of 5 images shows "3/5". An empty list shows nothing instead of "1/0".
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

    /**
     * Pages are made fresh in instantiateItem and dropped in destroyItem, so only the pages the
     * pager keeps near the current one exist at a time.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return imageUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the view itself as the page key, so this is a plain identity
            // check.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            SimpleDraweeView imageView = new SimpleDraweeView(ImageViewPagerActivity.this);
            // FIT_CENTER keeps the whole image visible, scaled down or up without cropping.
            imageView.getHierarchy().setActualImageScaleType(com.facebook.drawee.drawable.ScalingUtils.ScaleType.FIT_CENTER);
            ImageLoader.display(imageView, imageUrls.get(position));
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The view must be added to the container before it is returned. The pager only shows
            // views that its adapter added.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Reverses the addView in instantiateItem, using the view that was returned as the
            // page key.
            container.removeView((View) object);
        }
    }
}
