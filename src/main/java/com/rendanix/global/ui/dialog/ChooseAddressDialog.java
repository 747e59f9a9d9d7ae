/*
 * Lets the user pick a four-level address (province, city, district, street) in a bottom dialog
 * whose levels are AddressFragment pages in a ViewPager under a tab strip. Each selection callback
 * loads the next level's list from AreaDbHelper and then rebuilds the shared fragments and
 * tabTitles lists. Earlier levels are titled with the chosen names, and the new last tab carries
 * the default title. Choosing a street passes the joined names and the four-name array to
 * addressCallback, notifies selectListener and dismisses. setAddressCallback must be called before
 * a street can be chosen.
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
import com.rendanix.global.manager.callback.address.AddressSaveCallback;
import com.rendanix.global.manager.contract.AddressContract;
import com.rendanix.global.manager.db.AreaDbHelper;
import com.rendanix.global.ui.adapter.TabAdapter;
import com.rendanix.global.ui.fragment.address.AddressFragment;
import com.rendanix.global.ui.widget.PagerSlidingTabStrip;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ChooseAddressDialog extends DialogFragment implements View.OnClickListener, AddressContract.AddressSelectListener {
    private AddressSaveCallback.AddressDialogListener selectListener;
    private static final String KEY_SHOW_BACK_BUTTON = "extra_is_show_back_button";
    private ViewPager viewPager;
    private PagerSlidingTabStrip tabStrip;
    private String defaultTabTitle = "请选择";
    /**
     * Parallel to fragments: entry i is the tab title of page i, and both lists are handed to the
     * adapter and rebuilt together.
     */
    List<String> tabTitles = new ArrayList<>();
    private ArrayList<BaseFragment> fragments = new ArrayList<>();
    private AddressFragment provinceFragment;
    private AddressFragment cityFragment;
    private AddressFragment districtFragment;
    private AddressFragment streetFragment;
    private AddressSaveCallback addressCallback;
    private boolean showBackButton;
    private TabAdapter adapter;

    private static final String KEY_PROVINCE = "province";
    private static final String KEY_CITY = "city";
    private static final String KEY_DISTRICT = "district";
    private static final String KEY_STREET = "street";


    /**
     * The last name chosen at each level; a callback compares against it to tell a repeated pick
     * from a new one.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;
    private String selectedStreet;

    private List<Citys> provinces = new ArrayList<>();
    private List<Citys> cities = new ArrayList<>();
    private List<Citys> districts = new ArrayList<>();
    private List<Citys> streets = new ArrayList<>();

    private Context context;

    public void setSelectListener(AddressSaveCallback.AddressDialogListener listener) {
        this.selectListener = listener;
    }

    public void setAddressCallback(AddressSaveCallback addressCallback) {
        this.addressCallback = addressCallback;
    }


    /**
     * The flag only controls whether the back arrow is shown; the arrow's listener is attached
     * either way.
     */
    public static ChooseAddressDialog newInstance(boolean isShowBackButton) {
        Bundle arguments = new Bundle();
        ChooseAddressDialog fragment = new ChooseAddressDialog();
        arguments.putBoolean(KEY_SHOW_BACK_BUTTON, isShowBackButton);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dialog_choose_location, container, false);
        initView(rootView);
        return rootView;
    }

    private void initView(View rootView) {
        context = getContext();
        // Read before the dialog check, so showBackButton is set even when the rest of the setup
        // is skipped.
        showBackButton = getArguments().getBoolean(KEY_SHOW_BACK_BUTTON);
        if (getDialog() == null || getDialog().getWindow() == null) {
            return;
        }
        // The animation style is set on the live window attributes before the dialog is shown.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.ChooseDialogAnimation;
        getDialog().setCanceledOnTouchOutside(true);
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        View back = rootView.findViewById(R.id.img_back);
        back.setOnClickListener(this);
        if (showBackButton) {
            back.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(back, View.VISIBLE);
        } else {
            back.setVisibility(View.GONE);
            VdsAgent.onSetViewVisibility(back, View.GONE);
        }
        rootView.findViewById(R.id.dialog_cancel).setOnClickListener(this);

        viewPager = (ViewPager) rootView.findViewById(R.id.view_pager);
        tabStrip = (PagerSlidingTabStrip) rootView.findViewById(R.id.address_tab);
        // If the area database throws, the error text is shown as a toast and the cached database
        // file is deleted if it exists, otherwise a copy is started with no callback. In either
        // case provinces keeps its earlier empty list, so the province page opens blank.
        try {
            provinces = AreaDbHelper.getProvinces(context);
        } catch (Exception e) {
            ToastUtils.show(context, e.toString());
            File f = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (f.exists()) {
                f.delete();
            } else {
                AreaDbHelper.copyDatabase(context, (AreaDbHelper.CopyCallback) null);
            }
        }
        // Runs whatever the outcome of the query, so the pager is always set up with at least the
        // province page.
        initFragments();
    }

    /**
     * All four pages are created up front and reused, but at first only the province page and one
     * default-titled tab are in the lists.
     */
    private void initFragments() {
        provinceFragment = new AddressFragment();
        provinceFragment.setListener(this);
        provinceFragment.setLevel(KEY_PROVINCE);
        provinceFragment.setCityList(provinces);

        cityFragment = new AddressFragment();
        cityFragment.setListener(this);
        cityFragment.setLevel(KEY_CITY);

        districtFragment = new AddressFragment();
        districtFragment.setListener(this);
        districtFragment.setLevel(KEY_DISTRICT);

        streetFragment = new AddressFragment();
        streetFragment.setListener(this);
        streetFragment.setLevel(KEY_STREET);

        fragments.add(provinceFragment);
        tabTitles.add(defaultTabTitle);

        // Uses the child fragment manager so the pages belong to this dialog rather than to its
        // host.
        adapter = new TabAdapter(getChildFragmentManager(), fragments, tabTitles);
        viewPager.setAdapter(adapter);
        tabStrip.setViewPager(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() == null) {
            return;
        }

        Window window = getDialog().getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        // Full screen width and half the screen height, anchored to the bottom edge.
        params.width = DisplayUtils.getScreenWidth();
        params.height = DisplayUtils.getScreenHeight() / 2;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onProvinceSelected(Citys cityObj) {
        try {
            // The city list is queried before the repeat check, so picking the same province again
            // still re-reads the database, but the result is only handed to cityFragment on a new
            // pick.
            cities = AreaDbHelper.getCities(context, cityObj);
        } catch (Exception e) {
            ToastUtils.show(context, e.toString());
            File f = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (f.exists()) {
                f.delete();
            } else {
                AreaDbHelper.copyDatabase(context, (AreaDbHelper.CopyCallback) null);
            }
        }
        // Picking the same province again only moves to page 1 and keeps the city page and its
        // earlier selection.
        if (selectedProvince != null && selectedProvince.equals(cityObj.getName())) {
            viewPager.setCurrentItem(1);
        } else {
            selectedProvince = cityObj.getName();
            tabTitles.clear();
            tabTitles.add(cityObj.name);
            tabTitles.add(defaultTabTitle);
            fragments.clear();
            fragments.add(provinceFragment);
            // The reused city page gets the new list, and its selected name is cleared so no stale
            // highlight carries over.
            cityFragment.setCityList(cities);
            cityFragment.setSelectedName("");
            fragments.add(cityFragment);
            adapter.setFragments(fragments);
            adapter.setTitles(tabTitles);
            adapter.notifyDataSetChanged();
            tabStrip.updateTabs();
            // fragments.size() is one past the last index; for example, with two pages this asks
            // for item 2, and ViewPager clamps it to item 1, the new city page.
            viewPager.setCurrentItem(fragments.size());
        }
    }

    @Override
    public void onCitySelected(Citys cityObj) {
        try {
            districts = AreaDbHelper.getDistricts(context, cityObj);
        } catch (Exception e) {
            ToastUtils.show(context, e.toString());
            File f = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (f.exists()) {
                f.delete();
            } else {
                AreaDbHelper.copyDatabase(context, (AreaDbHelper.CopyCallback) null);
            }
        }
        // Same pattern one level deeper: a repeated city jumps to page 2, and a new city rebuilds
        // three tabs titled province, city and the default.
        if (selectedCity != null && selectedCity.equals(cityObj.getName())) {
            viewPager.setCurrentItem(2);
        } else {
            selectedCity = cityObj.getName();
            tabTitles.clear();
            tabTitles.add(selectedProvince);
            tabTitles.add(cityObj.getName());
            tabTitles.add(defaultTabTitle);
            fragments.clear();
            fragments.add(provinceFragment);
            fragments.add(cityFragment);
            districtFragment.setCityList(districts);
            districtFragment.setSelectedName("");
            fragments.add(districtFragment);
            adapter.setFragments(fragments);
            adapter.setTitles(tabTitles);
            adapter.notifyDataSetChanged();
            tabStrip.updateTabs();
            // With three pages this asks for item 3, which is clamped to 2, the district page.
            viewPager.setCurrentItem(fragments.size());
        }
    }

    @Override
    public void onDistrictSelected(Citys cityObj) {
        try {
            streets = AreaDbHelper.getStreets(context, cityObj);
        } catch (Exception e) {
            ToastUtils.show(context, e.toString());
            File f = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (f.exists()) {
                f.delete();
            } else {
                AreaDbHelper.copyDatabase(context, (AreaDbHelper.CopyCallback) null);
            }
        }
        if (selectedDistrict != null && selectedDistrict.equals(cityObj.getName())) {
            // A repeated district jumps straight to the street page at index 3.
            viewPager.setCurrentItem(3);
        } else {
            selectedDistrict = cityObj.getName();
            tabTitles.clear();
            tabTitles.add(selectedProvince);
            tabTitles.add(selectedCity);
            tabTitles.add(cityObj.getName());
            tabTitles.add(defaultTabTitle);
            fragments.clear();
            fragments.add(provinceFragment);
            fragments.add(cityFragment);
            fragments.add(districtFragment);
            streetFragment.setCityList(streets);
            streetFragment.setSelectedName("");
            fragments.add(streetFragment);
            adapter.setFragments(fragments);
            adapter.setTitles(tabTitles);
            adapter.notifyDataSetChanged();
            tabStrip.updateTabs();
            // Four pages are present here, so the request for item 4 lands on item 3, the street
            // page.
            viewPager.setCurrentItem(fragments.size());
        }
    }

    @Override
    public void onStreetSelected(Citys cityObj) {
        selectedStreet = cityObj.getName();
        // The array holds the four chosen names in order from province to street.
        String[] codes = {selectedProvince, selectedCity, selectedDistrict, selectedStreet};
        // The display string joins the names with no separator, so names P, C, D and S give
        // "PCDS"; addressCallback is used without a null check.
        addressCallback.onAddressSelected(selectedProvince + selectedCity + selectedDistrict + selectedStreet, codes);
        if (selectListener != null) {
            selectListener.resetAndDismiss();
        }
        dismiss();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            case R.id.dialog_cancel:
                // Closing goes through DialogHelper, and only its onHandled callback notifies
                // selectListener and dismisses the dialog.
                DialogHelper.handleClose(v, new DialogHelper.ClickCallback() {
                    @Override
                    public void onHandled(View view) {
                        if (selectListener != null) {
                            selectListener.closeDialog();
                        }
                        ChooseAddressDialog.this.dismiss();
                    }
                });
                break;
            case R.id.img_back:
                // Back only dismisses the dialog and does not notify selectListener, unlike
                // cancel.
                dismiss();
                break;
            default:
                break;
        }
    }
}
