/*
 * Builds a four-level cascading picker (province, city, district, street) inside a dialog, with
 * rows looked up through AddressDao. The constructor inflates the layout, loads the first branch
 * of each level and wires select listeners. When a level changes, its listener reloads every level
 * below it, using the lower pickers' current selection. The dataLoaded flag, shared by the
 * constructor and the listeners, gates the OK button, which posts a CONFIRM_WHAT message to the
 * caller's Handler and closes the dialog. Callers may preselect a branch from the device location
 * or from given names, and read the choice back through getSelectedAddress.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 用户地址选择器
 *
 */
public final class AddressPicker {
    /**
     * Value placed in Message.what when OK is pressed with data loaded; the receiving Handler
     * tells the confirm event apart by it.
     */
    public static final int CONFIRM_WHAT = 100;
    private Activity activity;
    private PickerView provincePicker;
    private PickerView cityPicker;
    private PickerView districtPicker;
    private PickerView streetPicker;
    /**
     * The four lists hold the rows currently fed to the matching picker. Each is replaced, not
     * mutated, when a parent level changes, and each starts empty so the size() loops below still
     * run if loading fails.
     */
    private List<Citys> provinces = new ArrayList<Citys>();
    private List<Citys> cities = new ArrayList<Citys>();
    private List<Citys> districts = new ArrayList<Citys>();
    private List<Citys> streets = new ArrayList<Citys>();
    /**
     * Set true only after the full initial load chain finishes. Listeners clear it while reloading
     * and set it back even if the reload threw, so it blocks OK only during a reload or after a
     * failed initial load.
     */
    private boolean dataLoaded = false;
    private View view;
    private Dialog dialog;

    public AddressPicker(final Activity mActivity, final Handler handler) {
        this.activity = mActivity;
        final int width = mActivity.getResources().getDisplayMetrics().widthPixels;

        view = LayoutInflater.from(activity).inflate(R.layout.layout_address_picker, null);
        // Stretches the sheet to the full screen width in pixels.
        view.setMinimumWidth(width);

        view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        view.findViewById(R.id.ok_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the initial load succeeds, an OK tap is ignored and the dialog stays open.
                if (dataLoaded) {
                    Message msg = handler.obtainMessage();
                    msg.what = CONFIRM_WHAT;
                    handler.sendMessage(msg);
                    cancel();
                }
            }
        });

        provincePicker = (PickerView) view.findViewById(R.id.province_pv);
        cityPicker = (PickerView) view.findViewById(R.id.city_pv);
        districtPicker = (PickerView) view.findViewById(R.id.district_pv);
        streetPicker = (PickerView) view.findViewById(R.id.street_pv);

        // Each level loads from element 0 of the level above, so an empty list at any level throws
        // IndexOutOfBoundsException. That is caught below, leaving dataLoaded false and the later
        // lists empty.
        try {
            provinces = AddressDao.loadProvinces(activity);
            cities = AddressDao.loadAreaTree(activity, provinces.get(0));
            districts = AddressDao.loadBizAreaChildren(activity, cities.get(0));
            streets = AddressDao.loadBizAreas(activity, districts.get(0));
            dataLoaded = true;
        } catch (Exception e) {
            ToastUtils.show(mActivity, e.toString());
            // On failure the exception text is toasted. Then the cached area database file at this
            // path is deleted if it exists; otherwise AddressDao.copyDbFromAssets is called.
            File dbFile = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (dbFile.exists()) {
                dbFile.delete();
            } else {
                AddressDao.copyDbFromAssets(mActivity, null);
            }

        }

        provincePicker.setData(provinces);
        provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(Citys text) {
                try {
                    dataLoaded = false;
                    // A new province reloads cities, then loads districts from whatever the city
                    // picker reports as selected after setData, and streets the same way. The
                    // cascade therefore follows the pickers' own selection rather than index 0.
                    cities = AddressDao.loadAreaTree(activity, text);
                    cityPicker.setData(cities);

                    districts = AddressDao.loadBizAreaChildren(activity, cityPicker.getSelected());
                    districtPicker.setData(districts);

                    streets = AddressDao.loadBizAreas(activity, districtPicker.getSelected());
                    streetPicker.setData(streets);
                } catch (Exception e) {
                }
                // Runs whether or not the reload threw, so a failed reload leaves the pickers
                // partly updated but OK enabled.
                dataLoaded = true;
            }
        });

        cityPicker.setData(cities);
        cityPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(Citys text) {
                try {
                    dataLoaded = false;
                    // A city change reloads only districts and streets; the province picker is
                    // untouched.
                    districts = AddressDao.loadBizAreaChildren(activity, text);
                    districtPicker.setData(districts);

                    streets = AddressDao.loadBizAreas(activity, districtPicker.getSelected());
                    streetPicker.setData(streets);
                } catch (Exception e) {
                }
                dataLoaded = true;
            }
        });

        districtPicker.setData(districts);
        districtPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(Citys text) {
                try {
                    dataLoaded = false;
                    // A district change reloads only the street list.
                    streets = AddressDao.loadBizAreas(activity, text);
                    streetPicker.setData(streets);
                } catch (Exception e) {
                }
                dataLoaded = true;
            }
        });

        streetPicker.setData(streets);
    }

    public void show() {
        // The dialog is built lazily on the first show, or after dismiss cleared it, and reused
        // afterwards. The show call is skipped when the dialog is already visible.
        if (NavigationHelper.isEmptyObject(dialog)) {
            dialog = new PickerDialog().showDialog(activity, view);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public void dismiss() {
        if (!NavigationHelper.isEmptyObject(dialog)) {
            // Dropping the reference makes the next show() build a fresh dialog, whereas cancel()
            // keeps it for reuse.
            dialog.dismiss();
            dialog = null;
        }
    }

    public void cancel() {
        if (!NavigationHelper.isEmptyObject(dialog)) {
            dialog.cancel();
        }
    }

    public String getSelectedAddress() {
        if (provincePicker.getSelected() == null) {
            return "";
        } else {
            // Names joined by '_', a colon, then ids joined by '_'; e.g. names A, B, C, D with ids
            // 1, 2, 3, 4 give "A_B_C_D:1_2_3_4". Only the province selection is null-checked; the
            // other three are read without a check.
            return provincePicker.getSelected().getName() + "_" + cityPicker.getSelected().getName() + "_"
                    + districtPicker.getSelected().getName() + "_" + streetPicker.getSelected().getName() + ":"
                    + provincePicker.getSelected().getId() + "_" + cityPicker.getSelected().getId() + "_"
                    + districtPicker.getSelected().getId() + "_" + streetPicker.getSelected().getId();
        }
    }

    /**
     * 显示当前地址
     */
    public void locate() {
        locateAndSelect(false);
    }

    /**
     * 定位并选择区域
     */
    public void locateAndSelect(boolean hideDistricts) {
        // Nothing changes when the location manager has no location.
        LocationBean cityInfo = LocationManager.getInstance().getLocation();
        if (NavigationHelper.isEmptyObject(cityInfo)) {
            return;
        }

        // 定位省
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            Citys province = provinces.get(i);
            if (cityInfo.province == null) {
                continue;
            }
            // Matching is by substring, so a located province string such as "Guangdong Province"
            // matches the row named "Guangdong". The first matching row wins because of the break.
            if (cityInfo.province.contains(province.name)) {
                try {
                    cities = AddressDao.loadAreaTree(activity, provinces.get(i));
                    if (cities != null) {
                        cityPicker.setData(cities);
                        provincePicker.setSelected(i);
                        cityPicker.invalidate();
                    }
                } catch (Exception e) {
                }

                break;
            }
        }

        // If no province matched, this scans the cities list still loaded from the earlier
        // selection.
        int citySize = cities.size();
        for (int i = 0; i < citySize; i++) {
            Citys city = cities.get(i);
            if (cityInfo.locationCity == null) {
                continue;
            }
            if (cityInfo.locationCity.contains(city.name)) {
                try {
                    districts = AddressDao.loadBizAreaChildren(activity, cities.get(i));
                    if (districts != null) {
                        districtPicker.setData(districts);
                        cityPicker.setSelected(i);
                    }
                } catch (Exception e) {

                }
                break;
            }
        }

        int districtSize = districts.size();
        for (int i = 0; i < districtSize; i++) {
            Citys area = districts.get(i);
            if (cityInfo.district == null) {
                continue;
            }
            if (cityInfo.district.contains(area.name)) {
                try {
                    streets = AddressDao.loadBizAreas(activity, districts.get(i));
                    if (streets != null) {
                        streetPicker.setData(streets);
                        districtPicker.setSelected(i);
                    }
                } catch (Exception e) {

                }
                break;
            }
        }

        // With a district known, the street whose name occurs in the located street is selected.
        // With no district, the second street row (index 1) is selected.
        if (!TextUtils.isEmpty(cityInfo.district)) {
            int streetSize = streets.size();
            for (int i = 0; i < streetSize; i++) {
                if (cityInfo.street != null && cityInfo.street.contains(streets.get(i).name)) {
                    streetPicker.setSelected(i);
                    break;
                }
            }
        } else {
            streetPicker.setSelected(1);
        }

        // Hiding leaves the two lower pickers' data and selection in place, so getSelectedAddress
        // still includes them.
        if (hideDistricts) {
            districtPicker.setVisibility(View.GONE);
            streetPicker.setVisibility(View.GONE);
        }
    }

    /**
     * 选择指定区域
     */
    public void selectArea(String province, String city, String district, String street) {
        selectArea(province, city, district, street, false);
    }

    /**
     * Province and city match when the given string contains the row name, while district and
     * street need an exact name. E.g. selectProvince "Hunan Province" matches row "Hunan", but
     * selectDistrict must equal the district name exactly. selectProvince and selectCity must be
     * non-null whenever their lists are non-empty, since contains is called on them.
     */
    public void selectArea(String selectProvince, String selectCity, String selectDistrict, String selectStreet, boolean hideDistricts) {
        // 定位省
        int size = provinces.size();
        for (int i = 0; i < size; i++) {
            Citys province = provinces.get(i);
            if (selectProvince.contains(province.name)) {
                try {
                    cities = AddressDao.loadAreaTree(activity, provinces.get(i));
                    if (cities != null) {
                        cityPicker.setData(cities);
                        provincePicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }

        int citySize = cities.size();
        for (int i = 0; i < citySize; i++) {
            Citys city = cities.get(i);
            if (selectCity.contains(city.name)) {
                try {
                    districts = AddressDao.loadBizAreaChildren(activity, cities.get(i));
                    if (districts != null) {
                        districtPicker.setData(districts);
                        cityPicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }

        int districtSize = districts.size();
        for (int i = 0; i < districtSize; i++) {
            Citys area = districts.get(i);
            if (area.name.equals(selectDistrict)) {
                try {
                    streets = AddressDao.loadBizAreas(activity, districts.get(i));
                    if (streets != null) {
                        streetPicker.setData(streets);
                        districtPicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }

        // If no street name equals selectStreet, the street picker keeps its current selection.
        int streetSize = streets.size();
        for (int i = 0; i < streetSize; i++) {
            if (streets.get(i).name.equals(selectStreet)) {
                streetPicker.setSelected(i);
                break;
            }
        }

        if (hideDistricts) {
            districtPicker.setVisibility(View.GONE);
            streetPicker.setVisibility(View.GONE);
        }
    }
}
