/*
 * Main screen with four fragment pages in a ViewPager, kept in step with a RadioGroup of tab
 * buttons. Each button's id is wd_tab_rb_0 plus its page index, so ids and positions convert by
 * subtraction. Choosing a tab moves the pager. Settling on a page selects its tab, recolours every
 * tab, re-runs that page's initData and starts extra page-specific setup. During a swipe, the text
 * colour and icon of the two tabs around it cross-fade with the scroll offset, and leaving takes
 * two back presses within two seconds.
 */
package com.rendanix.weidian.ui.activity;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.ui.adapter.fragment.ListFragmentAdapter;
import com.rendanix.weidian.ui.fragment.FoundFragment;
import com.rendanix.weidian.ui.fragment.HomeFragment;
import com.rendanix.weidian.ui.fragment.SettingFragment;
import com.rendanix.weidian.ui.fragment.StatisticalFragment;
import com.rendanix.weidian.utils.StringUtils;

import java.util.ArrayList;
import java.util.Observable;
import java.util.Observer;

/**
 * 主界面
 */
public class WDMainActivity extends BaseActivity4 implements ViewPager.OnPageChangeListener,
        RadioGroup.OnCheckedChangeListener, Observer {

    /**
     * Tab text colours for the active and inactive states; during a swipe the two adjacent tabs
     * are blended between them.
     */
    private final static int selectedColor = Color.parseColor("#FF4640");
    private final static int normalColor = Color.parseColor("#333333");
    /**
     * Page order is fixed: home, statistics, found, settings. Tab indexes map onto this list and
     * refreshFragment casts by position, so a reorder must change all of them together.
     */
    private final ArrayList<Fragment> fragments = new ArrayList<>();

    private ViewPager viewPager;
    private RadioGroup tabGroup;

    /**
     * Time of the last back press that showed the toast; starting at 0 makes the first press
     * always show it.
     */
    private long lastBackPressTime = 0;

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_main);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void initData() {
        fragments.add(HomeFragment.newInstance());
        fragments.add(StatisticalFragment.onSure());
        fragments.add(FoundFragment.newInstance(2));
        fragments.add(SettingFragment.bindEmptyRefresh());

        tabGroup = (RadioGroup) findViewById(R.id.fragment_tabs);
        String[] tabTitles = getResources().getStringArray(R.array.wd_main_tab);
        int length = tabTitles.length;
        // Assumes the RadioGroup has at least as many child buttons as there are titles; the ids
        // set here are what onCheckedChanged and onPageSelected turn back into page indexes.
        for (int i = 0; i < length; i++) {
            RadioButton tab = (RadioButton) tabGroup.getChildAt(i);
            tab.setId(R.id.wd_tab_rb_0 + i);
            tab.setText(tabTitles[i]);
        }
        // The listener is attached before viewPager is assigned, which is why onCheckedChanged
        // checks viewPager for null.
        tabGroup.setOnCheckedChangeListener(this);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        PagerAdapter pagerAdapter = new ListFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);
        // A limit of 4 covers more than the three other pages, so all four fragments stay created
        // while switching.
        viewPager.setOffscreenPageLimit(4);
        tabGroup.getChildAt(R.id.wd_tab_rb_0);
    }

    @Override
    public void initListener() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // position is the page on the left of the visible area, and positionOffset is how far,
        // from 0 to 1, the next page has slid in.
        updateTabColors(position, positionOffset);
    }

    @Override
    public void update(Observable o, Object data) {

    }

    @Override
    public void onPageSelected(int position) {
        selectTab(position);
        refreshFragment(position);
        Fragment fragment = fragments.get(position);
        if (fragment instanceof StatisticalFragment) {
            StatisticalFragment fragment1 = (StatisticalFragment) fragment;
            fragment1.registerNetReceiver();
        }
        if (fragment instanceof FoundFragment) {
            FoundFragment fragment1 = (FoundFragment) fragment;
            fragment1.onSure();
        }
        // Checking the tab fires onCheckedChanged, which finds the pager already on this index and
        // leaves it, so the two listeners do not loop.
        RadioButton tab = (RadioButton) tabGroup.findViewById(R.id.wd_tab_rb_0 + position);
        tab.setChecked(true);
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        int index = checkedId - R.id.wd_tab_rb_0;
        // Skips the move when the pager is already on that page, as when the check came from
        // onPageSelected; false switches without a smooth scroll.
        if (viewPager != null && index != viewPager.getCurrentItem()) {
            viewPager.setCurrentItem(index, false);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateTabColors(int selectedTab, float f) {
        try {
            // An offset of exactly 0 means the pager rests on a page, so every tab gets its plain
            // selected or unselected look.
            if (f == 0) { //occurs on swipe release and tab selected
                selectTab(selectedTab);
                return;
            }
            // The colour pair is passed in opposite orders for the two tabs, so the left one moves
            // away from the selected colour while the right one moves toward it.
            int color1 = (Integer) StringUtils.interpolateColor(f, Integer.valueOf(selectedColor), Integer.valueOf(normalColor));
            int color2 = (Integer) StringUtils.interpolateColor(f, Integer.valueOf(normalColor), Integer.valueOf(selectedColor));
            RadioButton sTab = (RadioButton) tabGroup.getChildAt(selectedTab);
            sTab.setTextColor(color1);
            // The icons use complementary factors: at f = 0.25 the left tab gets 0.25 and the
            // right tab 0.75.
            updateTabIcon(sTab, selectedTab, f);
            RadioButton uTab = (RadioButton) tabGroup.getChildAt(selectedTab + 1);
            uTab.setTextColor(color2);
            updateTabIcon(uTab, selectedTab + 1, 1.f - f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a tab icon by layering the pressed icon at alpha (1 - f) * 255 over transparency,
     * then the normal icon at alpha f * 255. f = 0 gives only the pressed icon and f = 1 only the
     * normal one; at f = 0.25 pressed is drawn at 191 and normal at 63. Icon ids are the first
     * icon's id plus tabIdx, so each set needs consecutive resource ids in tab order. The bitmaps
     * are decoded on every call, including each scroll frame.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void updateTabIcon(RadioButton button, final int tabIdx, final float f) {
        Bitmap originalImage = BitmapFactory.decodeResource(getResources(), R.mipmap.wd_maintab_pressed_0 + tabIdx);
        Bitmap selectedImage = Bitmap.createBitmap(originalImage.getWidth(), originalImage.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(selectedImage);
        canvas.drawColor(Color.TRANSPARENT);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        if (f < 1) {
            paint.setAlpha((int) ((1 - f) * 255));
            canvas.drawBitmap(originalImage, 0, 0, paint);
        }
        if (f > 0) {
            Bitmap unselectedImage = BitmapFactory.decodeResource(getResources(), R.mipmap.wd_maintab_normal_0 + tabIdx);
            paint.setAlpha((int) (f * 255));
            canvas.drawBitmap(unselectedImage, 0, 0, paint);
        }
        BitmapDrawable drawable = new BitmapDrawable(getResources(), selectedImage);
        button.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
    }

    /**
     * Gives the selected tab the selected colour and the pressed icon, and every other tab the
     * normal colour and icon.
     */
    private void selectTab(int selectedTabIdx) {
        int tabCount = tabGroup.getChildCount();
        for (int idx = 0; idx < tabCount; ++idx) {
            RadioButton tab = (RadioButton) tabGroup.getChildAt(idx);
            if (idx == selectedTabIdx) {
                tab.setTextColor(selectedColor);
                updateTabIcon(tab, idx, 0);
            } else {
                tab.setTextColor(normalColor);
                updateTabIcon(tab, idx, 1);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Example: a press shows the toast and stores the time; a second press 1.5 s later exits,
        // while one 3 s later shows the toast again and restarts the window.
        if (System.currentTimeMillis() - lastBackPressTime > 2000) {
            showToast("再按一次返回买家版");
            lastBackPressTime = System.currentTimeMillis();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Re-runs initData on the page just selected; the casts depend on the order set in initData,
     * and positions other than 0 to 3 do nothing.
     */
    private void refreshFragment(int position) {
        switch (position) {
            case 0:
                HomeFragment fragment0 = (HomeFragment) fragments.get(position);
                fragment0.initData();
                break;
            case 1:
                StatisticalFragment fragment1 = (StatisticalFragment) fragments.get(position);
                fragment1.initData();
                break;
            case 2:
                FoundFragment fragment2 = (FoundFragment) fragments.get(position);
                fragment2.initData();
                break;
            case 3:
                SettingFragment fragment3 = (SettingFragment) fragments.get(position);
                fragment3.initData();
                break;
        }
    }
}
