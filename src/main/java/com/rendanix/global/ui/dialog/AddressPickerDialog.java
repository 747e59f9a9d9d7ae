/*
 * Bottom-anchored dialog that walks the user through four nested address levels: province, city,
 * district and street. A ViewPager gains one page per choice. Each level is a CityListFragment
 * that has this dialog as its listener. showCurrentCity, showHotCitys and showCitysList load the
 * next level's rows from AddressDao, rebuild the shared titles and fragments lists, and move the
 * pager forward. showCitySelected ends the flow. The selected* fields carry the chosen names from
 * one callback to the next, so each later level depends on the earlier ones having run. On the
 * final pick the four names go to the presenter and the dialog closes.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.contract.product.CitysContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.fragment.address.CityListFragment;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择地址的Dialog
 */

public class AddressPickerDialog extends DialogFragment implements View.OnClickListener, CitysContract {

    /**
     * Arguments key for whether the img_back button is visible; newInstance writes it and initView
     * reads it.
     */
    private static final String SHOW_BACK_BUTTON_KEY = "extra_is_show_back_button";
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    /**
     * Label ("请选择", "Please select") for the trailing tab whose level has not been chosen yet.
     */
    private String defaultTabTitle = "请选择";
    /**
     * Tab labels kept parallel to fragments, so index i labels page i; both lists are cleared and
     * refilled in place and then handed back to pagerAdapter.
     */
    List<String> titles = new ArrayList<>();
    private TabAdapter pagerAdapter;
    /**
     * All four level fragments are created once in initTabs and reused; only the fragments list
     * decides which of them are in the pager.
     */
    private CityListFragment provinceFragment;
    private CityListFragment cityFragment;
    private CityListFragment districtFragment;
    private CityListFragment streetFragment;
    private Context context;
    private boolean showBackButton;

    private static final String PROVINCE_KEY = "province";
    private static final String CITY_KEY = "city";
    private static final String DISTRICT_KEY = "district";
    private static final String STREET_KEY = "street";
    /**
     * Pages currently shown, always in the order province, city, district, street, cut off after
     * the deepest level reached.
     */
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    /**
     * Rows for each level; if a load throws, the list keeps its previous contents (empty at
     * first).
     */
    private List<Citys> provinces = new ArrayList<>();
    private List<Citys> cities = new ArrayList<>();
    private List<Citys> districts = new ArrayList<>();
    private List<Citys> streets = new ArrayList<>();
    /**
     * Names picked so far, null until chosen; compared to spot a repeat pick of the same row and
     * joined in showCitySelected.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    private String selectedStreet;

    /**
     * Gets showGroupLoading when a street is picked and hideGroupLoading on cancel; may be left
     * null.
     */
    private ShopGroupContract.LoadingView selectCallback;

    /**
     * Must be set before a street is picked, because showCitySelected calls it without a null
     * check.
     */
    private ShopGroupContract presenter;

    public void setSelectCallback(ShopGroupContract.LoadingView selectCallback) {
        this.selectCallback = selectCallback;
    }

    public void setPresenter(ShopGroupContract presenter) {
        this.presenter = presenter;
    }

    /**
     * Stores the flag in the arguments Bundle so the value survives when the fragment is
     * recreated.
     */
    public static AddressPickerDialog newInstance(boolean showBackButton) {

        Bundle args = new Bundle();
        AddressPickerDialog fragment = new AddressPickerDialog();
        args.putBoolean(SHOW_BACK_BUTTON_KEY, showBackButton);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_choose_location, container, false);
        initView(root);
        return root;
    }

    /**
     * Reads the arguments, which are present when the dialog is built through newInstance. The
     * pager and tabs are only set up when a dialog window exists.
     */
    private void initView(View root) {
        context = getContext();
        showBackButton = getArguments().getBoolean(SHOW_BACK_BUTTON_KEY);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attr = window.getAttributes();
        attr.windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        // This runs from onCreateView, before DialogFragment attaches the view to the dialog, and
        // requestWindowFeature must come before content is added.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        View backView = root.findViewById(R.id.img_back);
        backView.setOnClickListener(this);
        if (showBackButton) {
            backView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.GONE);
        }
        root.findViewById(R.id.dialog_cancel).setOnClickListener(this);
        viewPager = (ViewPager) root.findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) root.findViewById(R.id.address_tab);
        // On a failed province load, the exception text is shown as a toast. Then the database
        // file at the fixed cache path is deleted if it exists, or copied from assets if it does
        // not. provinces stays empty for this opening, so the repair only helps a later attempt.
        try {
            provinces = AddressDao.loadProvinces(context);
        } catch (Exception e) {
            ToastUtils.showToast(context, e.toString());
            // 读取失败时删除已有数据库文件，文件不存在则重新拷贝
            File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (file.exists()) {
                file.delete();
            } else {
                AddressDao.copyDbFromAssets(context, null);
            }
        }
        initTabs();

    }

    /**
     * Creates the four level fragments but puts only the province page in the pager, under a
     * single "请选择" tab. The adapter receives the same list objects that the callbacks later clear
     * and refill.
     */
    private void initTabs() {
        provinceFragment = new CityListFragment();
        provinceFragment.setAddressListener(this);
        provinceFragment.setLevel(PROVINCE_KEY);
        provinceFragment.setCityList(provinces);
        cityFragment = new CityListFragment();
        cityFragment.setAddressListener(this);
        cityFragment.setLevel(CITY_KEY);
        districtFragment = new CityListFragment();
        districtFragment.setAddressListener(this);
        districtFragment.setLevel(DISTRICT_KEY);
        streetFragment = new CityListFragment();
        streetFragment.setAddressListener(this);
        streetFragment.setLevel(STREET_KEY);
        fragments.add(provinceFragment);
        titles.add(defaultTabTitle);
        pagerAdapter = new TabAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
    }

    /**
     * Sizing happens here, once the dialog window exists: full screen width, half the screen
     * height, anchored to the bottom, with a transparent background so the layout's own shape
     * shows.
     */
    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }
        final Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = ScreenUtils.getScreenHeight() / 2;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    /**
     * A province was picked. If it is the same province as before, the pager only moves to the
     * city page at index 1. In that case the freshly loaded cities are not pushed to cityFragment.
     * Otherwise both lists are reset to two pages: picking "X" gives titles [X, 请选择] and fragments
     * [province, city], and the district and street pages are dropped.
     */
    @Override
    public void showCurrentCity(Citys data) {
        try {
            cities = AddressDao.loadAreaTree(context, data);
        } catch (Exception e) {
            ToastUtils.showToast(context, e.toString());
            File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (file.exists()) {
                file.delete();
            } else {
                AddressDao.copyDbFromAssets(context, null);
            }
        }
        if (null != selectedProvince && selectedProvince.equals(data.getName())) {
            viewPager.setCurrentItem(1);
        } else {
            selectedProvince = data.getName();
            titles.clear();
            titles.add(data.name);
            titles.add(defaultTabTitle);
            fragments.clear();
            fragments.add(provinceFragment);
            cityFragment.setCityList(cities);
            // Clears the highlighted row so the new city list starts with nothing marked.
            cityFragment.setSelectedName("");
            fragments.add(cityFragment);
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(titles);
            pagerAdapter.notifyDataSetChanged();
            tabStrip.updateTabs();
            // fragments.size() is one past the last index. With 2 pages it asks for item 2, and
            // ViewPager clamps it to index 1, the newly added page.
            viewPager.setCurrentItem(fragments.size());
        }
    }

    /**
     * Same scheme one level down. A new city gives titles [province, city, 请选择] and three pages,
     * while a repeat of the same city just moves to page 2.
     */
    @Override
    public void showHotCitys(Citys data) {
        try {
            districts = AddressDao.loadBizAreaChildren(context, data);
        } catch (Exception e) {
            ToastUtils.showToast(context, e.toString());
            File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (file.exists()) {
                file.delete();
            } else {
                AddressDao.copyDbFromAssets(context, null);
            }
        }
        if (null != selectedCity && selectedCity.equals(data.getName())) {
            viewPager.setCurrentItem(2);
        } else {
            selectedCity = data.getName();
            titles.clear();
            titles.add(selectedProvince);
            titles.add(data.getName());
            titles.add(defaultTabTitle);
            fragments.clear();
            fragments.add(provinceFragment);
            fragments.add(cityFragment);
            districtFragment.setCityList(districts);
            districtFragment.setSelectedName("");
            fragments.add(districtFragment);
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(titles);
            pagerAdapter.notifyDataSetChanged();
            tabStrip.updateTabs();
            viewPager.setCurrentItem(fragments.size());
        }
    }

    /**
     * District level: loads streets and builds four pages, or moves to page 3 when the same
     * district is picked again.
     */
    @Override
    public void showCitysList(Citys data) {
        try {
            streets = AddressDao.loadBizAreas(context, data);
        } catch (Exception e) {
            ToastUtils.showToast(context, e.toString());
            File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (file.exists()) {
                file.delete();
            } else {
                AddressDao.copyDbFromAssets(context, null);
            }
        }
        if (null != selectedDistrict && selectedDistrict.equals(data.getName())) {
            viewPager.setCurrentItem(3);
        } else {
            selectedDistrict = data.getName();
            titles.clear();
            titles.add(selectedProvince);
            titles.add(selectedCity);
            titles.add(data.getName());
            titles.add(defaultTabTitle);
            fragments.clear();
            fragments.add(provinceFragment);
            fragments.add(cityFragment);
            fragments.add(districtFragment);
            streetFragment.setCityList(streets);
            streetFragment.setSelectedName("");
            fragments.add(streetFragment);
            pagerAdapter.setFragments(fragments);
            pagerAdapter.setTitles(titles);
            pagerAdapter.notifyDataSetChanged();
            tabStrip.updateTabs();
            viewPager.setCurrentItem(fragments.size());
        }

    }

    /**
     * A street was picked. The four names go to the presenter twice: joined with no separator
     * ("A","B","C","D" gives "ABCD") and as an ordered array. The caller's loading state starts
     * before the dialog closes.
     */
    @Override
    public void showCitySelected(Citys data) {
        selectedStreet = data.getName();

        presenter.requestShopGroup(selectedProvince + selectedCity + selectedDistrict + selectedStreet,
                new String[]{selectedProvince, selectedCity, selectedDistrict, selectedStreet});
        if (selectCallback != null) {
            selectCallback.showGroupLoading();
        }

        dismiss();
    }


    /**
     * Cancel plays a half-turn spin and, when it ends, clears the caller's loading state and
     * dismisses. Back dismisses at once without notifying the callback.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.dialog_cancel) {
            ViewAnimations.rotateHalfTurnWithCallback(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    if (selectCallback != null) {
                        selectCallback.hideGroupLoading();
                    }
                    dismiss();
                }
            });

        } else if (id == R.id.img_back) {
            dismiss();

        }
    }
}
