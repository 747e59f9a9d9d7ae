/*
 * Lets the user page through local images from the pics extra, crop any of them, and return the
 * edited list. initView reads the extras and sets up a header with a counter and a done button,
 * and loadData builds one ImageFragment per path in a ViewPager. Cropping is launched with request
 * code 3, and onActivityResult swaps the result into picPaths at editIndex and reloads that page's
 * fragment. The done button returns picPaths and listPosition to the caller.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity5;
import com.rendanix.global.ui.fragment.productdetail.ImageFragment;
import com.rendanix.global.utils.ImageCropHelper;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class MultiPicEditActivity extends BaseActivity5 implements View.OnClickListener {

    private int count;
    private List<Fragment> fragments;

    /**
     * Passed through unchanged to the result so the caller can tell which of its items these
     * images belong to; -1 when the extra is absent.
     */
    private int listPosition;
    private int currentIndex;
    /**
     * Set when a crop starts, so the result goes to the page that was edited even if currentIndex
     * changes before it returns.
     */
    private int editIndex;      //记录图片编辑的位置

    private TextView subtitleView;
    private EditPagerAdapter pagerAdapter;
    private ArrayList<String> picPaths;
    private HeaderLayout header;

    @Override
    public void initView() {
        setContentView(R.layout.activity_multipic_edit);

        Intent intent = getIntent();
        listPosition = intent.getIntExtra("listPosition", -1);
        currentIndex = intent.getIntExtra("position", 0);
        editIndex = currentIndex;
        picPaths = intent.getStringArrayListExtra("pics");
        // pics must be present, since its size is read at once.
        count = picPaths.size();

        header = findHeaderLayout();
        subtitleView = (TextView) header.getChildView(R.id.header_htv_subtitle);
        header.setTitleWithLeftIconAndRightText(currentIndex + 1 + "/" + count, R.mipmap.icon_back, "完成");
        header.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
        header.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        header.setRightTextColor(ResUtils.getColor2(R.color.theme_red));
        header.setLeftListener(this);
        header.setRightListener(this);
    }

    @Override
    public void loadData() {
        ViewPager viewPager = (ViewPager) findViewById(R.id.viewPager);
        ImageView editImg = (ImageView) findViewById(R.id.iv_multipic_edit);
        FragmentManager fragmentManager = getSupportFragmentManager();

        //查看大图
        fragments = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            ImageFragment bannerFragment = ImageFragment.newInstance(picPaths.get(i));
            fragments.add(bannerFragment);
        }
        pagerAdapter = new EditPagerAdapter(fragmentManager);
        viewPager.setAdapter(pagerAdapter);
        // All pages stay alive so replaced images can be reloaded in place; one image gives 0,
        // which ViewPager raises to 1.
        viewPager.setOffscreenPageLimit(count - 1);
        viewPager.setCurrentItem(currentIndex);
        editImg.setOnClickListener(this);
        // Already set in initView; setting it again replaces the same listener.
        header.setRightListener(this);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentIndex = position;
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
            case R.id.ib_titlebar_right:
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                // picPaths holds any cropped replacements, so the caller receives the edited list
                // in its original order.
                bundle.putStringArrayList("dataList", picPaths);
                bundle.putInt("listPosition", listPosition);
                intent.putExtras(bundle);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.iv_multipic_edit:
                editIndex = currentIndex;
                // Stored paths are turned into file URIs for the cropper; output goes to a new
                // timestamped file in the cache directory so earlier crops are not overwritten.
                Uri uri = Uri.parse("file:///" + picPaths.get(currentIndex));
                String fileName = "crop" + System.currentTimeMillis() + ".jpg";
                // Request code 3 must match the case handled in onActivityResult.
                ImageCropHelper.cropTo16x9(this, uri, Uri.fromFile(new File(getCacheDir(), fileName)), 3);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed crop leaves the list and the pages untouched.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case 3:
                if (data != null) {
                    final Uri resultUri = UCrop.getOutput(data);
                    if (resultUri != null) {
                        // The URI's string form, as returned by UCrop, is what replaces the path.
                        String resultPath = resultUri.toString();
                        replacePic(resultPath);
                    }
                }
                break;
        }
    }

    private void replacePic(String cropPath) {
        //修改原始结果集中数据并刷新pager
        picPaths.set(editIndex, cropPath);
        // FragmentPagerAdapter does not call getItem again for a page it has already created, so
        // the existing fragment is told to load the new image instead.
        pagerAdapter.refreshPage(editIndex);
    }

    private final class EditPagerAdapter extends FragmentPagerAdapter {

        public EditPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // Uses the count read from the intent, which equals the size of the fragment list
            // built in loadData.
            return count;
        }

        public void refreshPage(int position) {
            ImageFragment fragment = (ImageFragment) fragments.get(position);
            fragment.loadImage(picPaths.get(position));
        }
    }

}
