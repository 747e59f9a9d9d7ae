/*
 * Builds a four-column picker for province, city, district and street, shown in a dialog. Each
 * column is loaded from AddressDao using the item selected in the column before it. Picking a
 * province reloads cities, districts and streets; picking a city reloads districts and streets;
 * picking a district reloads streets. Confirming sends MSG_CONFIRM to the caller's handler, and
 * the caller then reads the choice with getSelectedAddress. selectFromLocation and selectByNames
 * walk the same cascade by hand, because PickerView.setSelected does not call the select listener.
 */
package com.rendanix.weidian.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDCitys;
import com.rendanix.weidian.manager.db.AddressDao;
import com.rendanix.weidian.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择城市行政区域地址：省市区街道
 */
public class AddressPicker {
    // 确认选择时发送的消息
    private static final int MSG_CONFIRM = 100;
    private PickerView provincePicker;
    private PickerView cityPicker;
    private PickerView districtPicker;
    private PickerView streetPicker;
    private List<WDCitys> provinces;
    private List<WDCitys> cities;
    private List<WDCitys> districts;
    private List<WDCitys> streets;
    private Activity activity;
    private Dialog dialog;

    private View contentView;
    /**
     * Gates the OK button. It stays false until the first cascade loads without an exception, and
     * it is false while a select listener is reloading columns.
     */
    private boolean ready = false;
    private TextView cancelButton;
    private TextView okButton;

    public AddressPicker(Activity context, final Handler handler) {
        this.activity = context;
        provinces = new ArrayList<WDCitys>();
        cities = new ArrayList<WDCitys>();
        districts = new ArrayList<WDCitys>();
        streets = new ArrayList<WDCitys>();
        DisplayMetrics metrics = activity.getResources().getDisplayMetrics();
        int w = metrics.widthPixels;
        contentView = LayoutInflater.from(activity).inflate(R.layout.wd_layout_address_picker, null);
        contentView.setMinimumWidth(w);
        cancelButton = (TextView) contentView.findViewById(R.id.cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });
        okButton = (TextView) contentView.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While ready is false a tap does nothing and the dialog stays open.
                if (ready) {
                    Message msg = handler.obtainMessage();
                    msg.what = MSG_CONFIRM;
                    handler.sendMessage(msg);
                    cancel();
                }
            }
        });

        provincePicker = (PickerView) contentView.findViewById(R.id.province_pv);
        cityPicker = (PickerView) contentView.findViewById(R.id.city_pv);
        districtPicker = (PickerView) contentView.findViewById(R.id.district_pv);
        streetPicker = (PickerView) contentView.findViewById(R.id.street_pv);

        // The first chain follows item 0 of each level. If any step throws, for example get(0) on
        // an empty list, ready stays false and the lists loaded before the failure are kept.
        try {
            provinces = AddressDao.loadProvinces(activity);
            cities = AddressDao.loadCityChildren(activity, provinces.get(0));
            districts = AddressDao.loadDistrictChildren(activity, cities.get(0));
            streets = AddressDao.loadBizAreaList(activity, districts.get(0));
            ready = true;
        } catch (Exception e) {
        }

        provincePicker.setData(provinces);
        provincePicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(WDCitys data) {
                try {
                    ready = false;
                    cities = AddressDao.loadCityChildren(activity, data);
                    cityPicker.setData(cities);
                    // setData moves each column to its middle item, so the next level loads from
                    // that item rather than from the first one.
                    districts = AddressDao.loadDistrictChildren(activity, cityPicker.getSelected());
                    districtPicker.setData(districts);
                    streets = AddressDao.loadBizAreaList(activity, districtPicker.getSelected());
                    streetPicker.setData(streets);
                } catch (Exception e) {
                }
                // ready goes back to true after the catch, so the OK button works again even when
                // a reload failed.
                ready = true;
            }
        });

        cityPicker.setData(cities);
        cityPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(WDCitys data) {
                try {
                    ready = false;
                    districts = AddressDao.loadDistrictChildren(activity, data);
                    districtPicker.setData(districts);
                    streets = AddressDao.loadBizAreaList(activity, districtPicker.getSelected());
                    streetPicker.setData(streets);
                } catch (Exception e) {
                }
                ready = true;
            }
        });

        districtPicker.setData(districts);
        districtPicker.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(WDCitys data) {
                try {
                    ready = false;
                    streets = AddressDao.loadBizAreaList(activity, data);
                    streetPicker.setData(streets);
                } catch (Exception e) {
                }
                ready = true;
            }
        });

        streetPicker.setData(streets);

    }

    public void show() {
        // The dialog is created lazily. createDialog may already show it, so the isShowing check
        // keeps it from being shown twice.
        if (StringUtils.isEmptyObject(dialog)) {
            dialog = PickerDialogHelper.createDialog(activity, contentView);
        }
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Dropping the reference makes the next show() build a new dialog, while cancel() keeps the
     * same dialog for reuse.
     */
    public void dismiss() {
        if (!StringUtils.isEmptyObject(dialog)) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void cancel() {
        if (!StringUtils.isEmptyObject(dialog)) {
            dialog.cancel();
        }
    }

    /**
     * 选中的地址：名称_名称_名称_名称:id_id_id_id
     */
    public String getSelectedAddress() {
        // Returns "" only when the province column has nothing selected. Otherwise the result
        // looks like "A_B_C_D:1_2_3_4": the four names in column order, a colon, then the four ids
        // in the same order.
        if (provincePicker.getSelected() == null) {
            return "";
        } else {
            String pname = provincePicker.getSelected().getName();
            String pid = provincePicker.getSelected().getId();
            String cname = cityPicker.getSelected().getName();
            String cid = cityPicker.getSelected().getId();
            String dname = districtPicker.getSelected().getName();
            String did = districtPicker.getSelected().getId();
            String sname = streetPicker.getSelected().getName();
            String sid = streetPicker.getSelected().getId();

            return pname + "_" + cname + "_" + dname + "_" + sname + ":" + pid + "_" + cid + "_" + did + "_" + sid;
        }
    }

    public void selectFromLocation() {

        LocationBean locationBean = LocationManager.getInstance().getLocation();
        if (StringUtils.isEmptyObject(locationBean)) {
            return;
        }
        //省
        for (int i = 0, j = provinces.size(); i < j; i++) {
            // A province matches when the located name contains the entry's name, so a longer
            // located name still matches the shorter list entry.
            if (locationBean.province != null && locationBean.province.contains(provinces.get(i).name)) {
                //城市
                try {
                    cities = AddressDao.loadCityChildren(activity, provinces.get(i));
                    if (cities != null) {
                        cityPicker.setData(cities);
                        // setSelected may rotate the province list so the match is not at either
                        // end. It does not notify the listener, which is why the child lists are
                        // loaded here by hand.
                        provincePicker.setSelected(i);
                        cityPicker.invalidate();
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        // This loop searches whichever cities list is current; if no province matched, that is the
        // list already showing.
        for (int i = 0, j = cities.size(); i < j; i++) {
            if (locationBean.locationCity != null && locationBean.locationCity.contains(cities.get(i).name)) {
                //district
                try {
                    districts = AddressDao.loadDistrictChildren(activity, cities.get(i));
                    if (districts != null) {
                        districtPicker.setData(districts);
                        cityPicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        for (int i = 0, j = districts.size(); i < j; i++) {
            if (locationBean.district != null && locationBean.district.contains(districts.get(i).name)) {
                //street
                try {
                    streets = AddressDao.loadBizAreaList(activity, districts.get(i));
                    if (streets != null) {
                        streetPicker.setData(streets);
                        districtPicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        // When the location has no district, street index 1 is chosen as a fallback.
        if (!TextUtils.isEmpty(locationBean.district)) {

            for (int i = 0, j = streets.size(); i < j; i++) {

                if (locationBean.street.contains(streets.get(i).name)) {
                    streetPicker.setSelected(i);
                    break;
                }

            }
        } else {
            streetPicker.setSelected(1);
        }

    }

    /**
     * Follows the same cascade as selectFromLocation. Province and city match when the given name
     * contains the entry's name, but district and street need an exact equals.
     */
    public void selectByNames(final String provinceName, final String cityName, final String districtName, final String streetName) {

        //省
        for (int i = 0, j = provinces.size(); i < j; i++) {
            if (provinceName.contains(provinces.get(i).name)) {
                //城市
                try {
                    cities = AddressDao.loadCityChildren(activity, provinces.get(i));
                    if (cities != null) {
                        cityPicker.setData(cities);
                        provincePicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        for (int i = 0, j = cities.size(); i < j; i++) {
            if (cityName.contains(cities.get(i).name)) {
                //district
                try {
                    districts = AddressDao.loadDistrictChildren(activity, cities.get(i));
                    if (districts != null) {
                        districtPicker.setData(districts);
                        cityPicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        for (int i = 0, j = districts.size(); i < j; i++) {
            if (districts.get(i).name.equals(districtName)) {
                //street
                try {
                    streets = AddressDao.loadBizAreaList(activity, districts.get(i));
                    if (streets != null) {
                        streetPicker.setData(streets);
                        districtPicker.setSelected(i);
                    }
                } catch (Exception e) {
                }
                break;
            }
        }
        // Streets have no child level, so a match only moves the selection.
        for (int i = 0, j = streets.size(); i < j; i++) {
            if (streets.get(i).name.equals(streetName)) {
                streetPicker.setSelected(i);
                break;
            }
        }

    }

}
