/*
 * Drives a three-wheel province, city and district picker in a dialog and hands off to a separate
 * StreetPickerView for the fourth level. Each level is loaded from DBAddressmanager on demand: a
 * province change reloads cities, districts and streets; a city change reloads districts and
 * streets; a district change reloads streets. Every reload pushes the new street list into
 * streetPickerView. The OK button closes this dialog and opens the street dialog, whose own OK
 * posts to the shared Handler, and getAreaInfo then reads all four selections. initAddAresInfo and
 * initEditAresInfo preset the wheels from the device location or from an existing address.
 */
package com.rendanix.global.ui.widget.wheel;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.db.DBAddressmanager;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Desc: 城市选择
 * </p>
 */

public class CityPickerView {
    private Context mContext;

    private View v;
    private TextView cancel;
    private TextView okButton;

    private Dialog mDialog;
    LinearLayout dialogView = null;
    ViewGroup vg = null;

    private Handler handler;
    PickerView provincePickView;
    PickerView cityPickView;
    PickerView districtPickView;
    /**
     * Second dialog for the street level. It shares the Handler passed to this constructor, and
     * every wheel listener feeds it new street lists.
     */
    StreetPickerView streetPickerView;

    List<Citys> provinceList = new ArrayList<>();
    List<Citys> cityList = new ArrayList<>();
    List<Citys> districtList = new ArrayList<>();
    List<Citys> streetList = new ArrayList<>();
    /**
     * True once a full province-to-street load has finished. The OK button ignores clicks while it
     * is false.
     */
    private boolean isUpdateStreet = false;

    public CityPickerView(Context context, Handler handler) {
        this.mContext = context;
        this.handler = handler;

        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;

        v = LayoutInflater.from(mContext).inflate(R.layout.layout_address_picker, null);
        v.setMinimumWidth(mScreenWidth);

        cancel = (TextView) v.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        okButton = (TextView) v.findViewById(R.id.ok_btn);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click made while a province change is reloading is dropped. Otherwise this
                // dialog is cancelled and the street dialog takes over.
                if (isUpdateStreet) {
                    cancel();
                    streetPickerView.show();
                }
            }
        });

        provincePickView = (PickerView) v.findViewById(R.id.province_pv);
        cityPickView = (PickerView) v.findViewById(R.id.city_pv);
        districtPickView = (PickerView) v.findViewById(R.id.district_pv);

        try {
            provinceList = DBAddressmanager.getProvinceList(mContext);
            // Defaults follow the second entry at every level, matching the setSelected(1) calls
            // below. If any lookup throws, the lists keep whatever was loaded so far and
            // isUpdateStreet stays false, so OK does nothing until a province is picked.
            cityList = DBAddressmanager.getCityInfo(mContext, provinceList.get(1));
            districtList = DBAddressmanager.getDistrictInfo(mContext, cityList.get(1));
            streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(1));
            isUpdateStreet = true;
        } catch (Exception e) {
            LogUtils.logException(e);
        }

        provincePickView.setData(provinceList);
        provincePickView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(Citys citys) {
                try {
                    // The flag is cleared for the whole reload and set back to true on both
                    // success and failure, so a failed lookup does not leave OK blocked.
                    isUpdateStreet = false;
                    cityList = DBAddressmanager.getCityInfo(mContext, citys);
                    cityPickView.setData(cityList);
                    // Child selection rule: index 1 when the list has two or more entries, else
                    // index 0. For example, 5 cities select the second and a single city selects
                    // the first. The next level is loaded from that same entry, so the wheels stay
                    // consistent.
                    if (cityList.size() > 1) {
                        cityPickView.setSelected(1);
                    } else {
                        cityPickView.setSelected(0);
                    }
                    if (cityList.size() > 1) {
                        districtList = DBAddressmanager.getDistrictInfo(mContext, cityList.get(1));
                    } else {
                        districtList = DBAddressmanager.getDistrictInfo(mContext, cityList.get(0));
                    }
                    districtPickView.setData(districtList);
                    if (districtList.size() > 1) {
                        districtPickView.setSelected(1);
                    } else {
                        districtPickView.setSelected(0);
                    }
                    if (districtList.size() > 1) {
                        streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(1));
                    } else {
                        streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(0));
                    }

                    streetPickerView.setStreetData(streetList);
                    isUpdateStreet = true;
                } catch (Exception e) {
                    LogUtils.logException(e);
                    isUpdateStreet = true;
                }
            }
        });

        cityPickView.setData(cityList);
        cityPickView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(Citys citys) {
                try {
                    // Unlike the province listener, this leaves isUpdateStreet untouched, so OK
                    // stays enabled during a city change.
                    districtList = DBAddressmanager.getDistrictInfo(mContext, citys);
                    districtPickView.setData(districtList);
                    if (districtList.size() > 1) {
                        districtPickView.setSelected(1);
                    } else {
                        districtPickView.setSelected(0);
                    }

                    if (districtList.size() > 1) {
                        streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(1));
                    } else {
                        streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(0));
                    }

                    streetPickerView.setStreetData(streetList);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });

        districtPickView.setData(districtList);
        districtPickView.setOnSelectListener(new PickerView.OnSelectListener() {
            @Override
            public void onSelect(Citys citys) {
                try {
                    // District is the lowest wheel here, so only the street dialog's data is
                    // replaced.
                    streetList = DBAddressmanager.getStreetInfo(mContext, citys);
                    streetPickerView.setStreetData(streetList);
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
            }
        });

        // Starts every wheel on its second entry, matching the lists loaded from index 1 above.
        provincePickView.setSelected(1);
        cityPickView.setSelected(1);
        districtPickView.setSelected(1);

        // Built last, from whatever streetList holds at this point, and given the caller's Handler
        // so its OK click reaches the same receiver.
        streetPickerView = new StreetPickerView(mContext, streetList, handler);
    }

    public Dialog pull_Dialog(View view) {
        vg = (ViewGroup) view;
        dialogView = (LinearLayout) LayoutInflater.from(mContext)
                .inflate(R.layout.pull_lay, null);
        Dialog customDialog = new Dialog(mContext, R.style.CustomDialogOld);
        DisplayMetrics dm = mContext.getResources().getDisplayMetrics();
        int mScreenWidth = dm.widthPixels;
        view.setMinimumWidth(mScreenWidth);
        dialogView.addView(view);

        WindowManager.LayoutParams localLayoutParams = customDialog
                .getWindow().getAttributes();
        localLayoutParams.x = 0;
        // Same construction as the other picker dialogs: fixed gravity, a y offset of -400,
        // cancelable by touching outside, and shown at once only for a non-finishing Activity.
        localLayoutParams.y = -400;
        localLayoutParams.gravity = 68;
        dialogView.setMinimumWidth(mScreenWidth);
        customDialog.onWindowAttributesChanged(localLayoutParams);
        customDialog.setCanceledOnTouchOutside(true);
        customDialog.setCancelable(true);
        customDialog.setContentView(dialogView);
        if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            boolean finishing = activity.isFinishing();
            if (!finishing) {
                customDialog.show();
            }
        }
        return customDialog;
    }

    public void show() {
        if (Utils.isNull(mDialog)) {
            mDialog = pull_Dialog(v);
        }

        // pull_Dialog may have shown the dialog already; this check avoids showing it twice.
        if (!mDialog.isShowing()) {
            mDialog.show();
        }
    }

    public void dismiss() {
        if (!Utils.isNull(mDialog)) {
            mDialog.dismiss();
            // Clearing mDialog makes the next show() call pull_Dialog again. cancel() below keeps
            // the instance, so the OK-to-street handoff leaves the same dialog available to show
            // later.
            mDialog = null;
        }
    }

    public void cancel() {
        if (!Utils.isNull(mDialog)) {
            mDialog.cancel();
        }
    }

    public void destory() {
        dismiss();
    }

    //获取当前选择的4级地址和code
    public String getAreaInfo() {
        // Names are joined by underscores, then a colon, then the codes in the same order. For
        // example, names A, B, C, D with codes 11, 12, 13, 14 give "A_B_C_D:11_12_13_14". An empty
        // string means the province wheel has no selection; when no street is selected,
        // streetPickerView returns an empty name and code.
        String currentInfo = "";
        if (provincePickView.getSelected() == null) {
            currentInfo = "";
        } else {
            // 省
            String provinces = provincePickView.getSelected().getName();//获取
            String provinceCode = provincePickView.getSelected().getId();//获取

            // 市
            String city = cityPickView.getSelected().getName();
            String cityCode = cityPickView.getSelected().getId();//获取
            // 区
            String area = districtPickView.getSelected().getName();
            String areaCode = districtPickView.getSelected().getId();//获取

            //街道
            String stree = streetPickerView.getSelectedStreetName();
            currentInfo = provinces + "_" + city + "_" + area + "_" + stree + ":" + provinceCode + "_" + cityCode + "_" + areaCode + "_" + streetPickerView.getSelectStreetCode();
        }
        return currentInfo;
    }

    //默认地址
    public void initAddAresInfo() {
        // Presets the wheels level by level from the last known location. An entry matches when
        // the location text contains its name; for example, a location province "Northland
        // Province" matches the entry "Northland".
        LocationBean locationBean = LocationManager.getInstance().getLocation();
        if (!Utils.isNull(locationBean)) {
            // Only the first matching province is used: its cities are loaded and the province
            // wheel is moved to it. If none matches, cityList keeps the cities loaded earlier and
            // the next loop searches those.
            for (int i = 0; i < provinceList.size(); i++) {
                if (locationBean.province != null && locationBean.province.contains(provinceList.get(i).name)) {
                    try {
                        cityList = DBAddressmanager.getCityInfo(mContext, provinceList.get(i));
                        if (cityList != null) {
                            cityPickView.setData(cityList);
                            provincePickView.setSelected(i);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    break;
                }
            }

            // Same pattern one level down. The district wheel receives the matched city's
            // districts before the city wheel is moved.
            for (int i = 0; i < cityList.size(); i++) {
                if (locationBean.locationCity != null && locationBean.locationCity.contains(cityList.get(i).name)) {
                    try {
                        districtList = DBAddressmanager.getDistrictInfo(mContext, cityList.get(i));
                        if (districtList != null) {
                            districtPickView.setData(districtList);
                            cityPickView.setSelected(i);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    break;
                }
            }

            // A matching district loads its streets into the street dialog. The street wheel is
            // then set to index 1 whether or not any district matched.
            for (int i = 0; i < districtList.size(); i++) {
                if (locationBean.district != null && locationBean.district.contains(districtList.get(i).name)) {
                    try {
                        streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(i));
                        if (streetList != null) {
                            streetPickerView.setStreetData(streetList);
                            districtPickView.setSelected(i);
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                    break;
                }
            }
            streetPickerView.setSelected(1);//默认选择第二项
        }
    }

    //编辑地址
    public void initEditAresInfo(String province, String city, String area, String stree) {
        // Restores an existing address. Province and city match by containment, while district and
        // street match by exact equality, so area and stree must equal the stored names. province
        // and city must be non-null, because contains is called on them.
        for (int i = 0; i < provinceList.size(); i++) {
            if (province.contains(provinceList.get(i).name)) {
                try {
                    cityList = DBAddressmanager.getCityInfo(mContext, provinceList.get(i));
                    if (cityList != null) {
                        cityPickView.setData(cityList);
                        provincePickView.setSelected(i);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                break;
            }
        }

        for (int i = 0; i < cityList.size(); i++) {
            if (city.contains(cityList.get(i).name)) {
                try {
                    districtList = DBAddressmanager.getDistrictInfo(mContext, cityList.get(i));
                    if (districtList != null) {
                        districtPickView.setData(districtList);
                        cityPickView.setSelected(i);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                break;
            }
        }

        // Uses exact equals, unlike the containment checks above. With no match, the district
        // wheel and street list stay as they were.
        for (int i = 0; i < districtList.size(); i++) {
            if (districtList.get(i).name.equals(area)) {
                try {
                    streetList = DBAddressmanager.getStreetInfo(mContext, districtList.get(i));
                    if (streetList != null) {
                        streetPickerView.setStreetData(streetList);
                        districtPickView.setSelected(i);
                    }
                } catch (Exception e) {
                    LogUtils.logException(e);
                }
                break;
            }
        }

        //设置街道信息
        for (int i = 0; i < streetList.size(); i++) {
            // Searches whichever streetList is current: the matched district's list, or the
            // earlier one. With no match, setSelected is not called.
            if (streetList.get(i).name.equals(stree)) {
                streetPickerView.setSelected(i);
                break;
            }
        }
    }
}
