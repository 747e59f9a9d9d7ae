/*
 * Full-screen image viewer that pages through the URLs passed in the imglist extra, starting at
 * the position extra. loadData builds one BannerFragment per URL, installs them in a ViewPager and
 * keeps a one-based "index/count" title in step with the selected page.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.productdetail.BannerFragment;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.widget.HeaderLayout;

import java.util.ArrayList;
import java.util.List;

public final class MultiPicActivity extends BaseActivity5 implements View.OnClickListener {
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_IMAGE_LIST = "imglist";

    private String[] imageUrls;
    private int count;
    private List<Fragment> fragments;

    private int currentIndex;
    private TextView subtitleView;

    @Override
    public void initView() {
        setContentView(R.layout.activity_multipic);

    }

    @Override
    public void loadData() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        HeaderLayout headerLayout = findHeaderLayout();

        Intent intent = getIntent();
        // Position defaults to 0; imglist must be present, since its length is read at once.
        currentIndex = intent.getIntExtra(EXTRA_POSITION, 0);
        imageUrls = intent.getStringArrayExtra(EXTRA_IMAGE_LIST);
        count = imageUrls.length;

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The header subtitle view is kept so page changes can update the counter text.
        subtitleView = (TextView) headerLayout.getChildView(R.id.header_htv_subtitle);
        // One-based counter: opening at position 2 of 5 images shows "3/5".
        headerLayout.setTitleWithLeftIcon((CharSequence) (currentIndex + 1 + "/" + count), R.mipmap.icon_back);
        headerLayout.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.transparent));
        headerLayout.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        headerLayout.setRightTextColor(ResUtils.getColor2(R.color.theme_red));
        headerLayout.setLeftListener(this);
        //查看大图
        fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            BannerFragment bannerFragment = BannerFragment.newInstance(imageUrls[i]);
            fragments.add(bannerFragment);
        }
        viewPager.setAdapter(new PhotoPagerAdapter(fragmentManager));
        // Keeps every page alive so swiping never reloads an image; for a single image the value 0
        // is raised by ViewPager to its default minimum of 1.
        viewPager.setOffscreenPageLimit(count - 1);
        viewPager.setCurrentItem(currentIndex);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
                // Refreshes the one-based counter for the newly selected page.
                onCheckoutClicked();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });


    }

    private void onCheckoutClicked() {
        subtitleView.setText(currentIndex + 1 + "/" + count);
    }

    @Override
    public void bindListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                finish();
                break;
        }
    }

    /**
     * Serves the prebuilt fragments list; FragmentPagerAdapter keeps created fragments in the
     * manager, so getItem is only asked for pages not yet created.
     */
    public class PhotoPagerAdapter extends FragmentPagerAdapter {

        public PhotoPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (imageUrls != null) {
            imageUrls.clone();
            imageUrls = null;
        }
    }
}
