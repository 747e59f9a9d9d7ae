/*
 * A bottom popup for picking a four-level address (province, city, area, street) from AddressDao
 * data, using a tab row and one shared ListView. show() builds the views on first use through
 * initViews, which loads the provinces. Each row click goes to selectItem, which loads the
 * children of the chosen item, builds a new adapter over them and posts a message to the internal
 * handler. The handler then swaps the list adapter, advances currentTab, restyles the tabs and
 * moves the indicator line. A street click sends what==100 to the Handler given in setup and
 * closes the popup, while restoreAreaWith replays the same selectItem path by name to preselect a
 * saved address; setup must run before show or restoreArea.
 */
package com.rendanix.global.ui.widget.wheel;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.animation.FastOutSlowInInterpolator;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.Citys;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.toast.ToastUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CityPicker {

    private View contentView;

    private PopupWindow popupWindow;

    /**
     * Set just before restoreAreaWith selects a street, so that selectItem skips the caller
     * callback and the dismissal once and then clears the flag; later real street clicks report
     * normally.
     */
    private boolean autoSelecting;

    /**
     * One list per level, each replaced rather than cleared when its parent is selected; the
     * matching adapter is rebuilt around the new list.
     */
    private List<Citys> provinces = new ArrayList<>();
    private List<Citys> cities = new ArrayList<>();
    private List<Citys> areas = new ArrayList<>();
    private List<Citys> streets = new ArrayList<>();

    /**
     * The tab ids double as the message.what codes for the internal handler; NO_SELECTION marks an
     * adapter with no chosen row and is also passed for the initial tab style.
     */
    private static final int NO_SELECTION = -1;
    private static final int TAB_PROVINCE = 0;
    private static final int TAB_CITY = 1;
    private static final int TAB_AREA = 2;
    private static final int TAB_STREET = 3;

    /**
     * Level currently shown in listView; selectItem reads it to decide which level a click belongs
     * to, and animateIndicator reads it to pick the tab.
     */
    private int currentTab = TAB_PROVINCE;

    private Context context;
    private ListView listView;
    private TextView provinceTv;
    private TextView cityTv;
    private TextView areaTv;
    private TextView streetTv;
    private ImageView closeImg;
    private CityListAdapter provinceAdapter;
    private CityListAdapter cityAdapter;
    private CityListAdapter areaAdapter;
    private CityListAdapter streetAdapter;

    /**
     * ARGB hex string, parsed by Color.parseColor on every tab restyle.
     */
    private String selectedColor = "#ff181c20";
    private View selectedLine;
    /**
     * Supplied by setup; receives a message with what==100 when a street is picked.
     */
    private Handler callbackHandler;

    /**
     * Built without an explicit Looper, so it runs on the looper of the thread that constructed
     * the picker. message.obj carries the new list for level what. For city, area and street the
     * visible level only advances when that list is non-empty, so choosing an item with no
     * children keeps the current level on screen.
     */
    private Handler handler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message message) {
            switch (message.what) {
                case -1:
                case TAB_PROVINCE:
                    provinces = (List<Citys>) message.obj;
                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    break;

                case TAB_CITY:
                    cities = (List<Citys>) message.obj;
                    // This adapter was just created in selectItem over the same list that arrives
                    // in message.obj.
                    cityAdapter.notifyDataSetChanged();
                    if (cities != null && !cities.isEmpty()) {
                        listView.setAdapter(cityAdapter);
                        currentTab = 1;
                    }
                    break;
                case TAB_AREA:
                    areas = (List<Citys>) message.obj;
                    areaAdapter.notifyDataSetChanged();
                    if (areas != null && !areas.isEmpty()) {
                        listView.setAdapter(areaAdapter);
                        currentTab = 2;
                    }
                    break;
                case TAB_STREET:
                    streets = (List<Citys>) message.obj;
                    streetAdapter.notifyDataSetChanged();
                    if (streets != null && !streets.isEmpty()) {
                        listView.setAdapter(streetAdapter);
                        currentTab = 3;
                    }
                    break;
            }

            // Runs for whatever level currentTab ended on; for example, picking a city whose area
            // list is empty leaves currentTab at TAB_CITY, so the city tab stays bold and the
            // indicator stays under it.
            updateTabStyle(currentTab);
            animateIndicator();
            return true;
        }
    });

    /**
     * Shows the tabs up to the given level, bolds that level's tab and gives the earlier tabs
     * selectedColor (the province tab gets it at every level); tabs past the level become GONE.
     * NO_SELECTION is styled like the province level.
     */
    private void updateTabStyle(int currentTab) {
        switch (currentTab) {
            case -1:
            case TAB_PROVINCE:
                provinceTv.setTextColor(Color.parseColor(selectedColor));
                provinceTv.setTypeface(Typeface.DEFAULT_BOLD);
                provinceTv.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.GONE);
                areaTv.setVisibility(View.GONE);
                streetTv.setVisibility(View.GONE);
                break;
            case TAB_CITY:
                provinceTv.setTextColor(Color.parseColor(selectedColor));
                provinceTv.setTypeface(Typeface.DEFAULT);
                cityTv.setTypeface(Typeface.DEFAULT_BOLD);
                provinceTv.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.VISIBLE);
                areaTv.setVisibility(View.GONE);
                streetTv.setVisibility(View.GONE);
                break;
            case TAB_AREA:
                provinceTv.setTextColor(Color.parseColor(selectedColor));
                cityTv.setTextColor(Color.parseColor(selectedColor));
                provinceTv.setTypeface(Typeface.DEFAULT);
                cityTv.setTypeface(Typeface.DEFAULT);
                areaTv.setTypeface(Typeface.DEFAULT_BOLD);
                provinceTv.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.VISIBLE);
                areaTv.setVisibility(View.VISIBLE);
                streetTv.setVisibility(View.GONE);
                break;
            case TAB_STREET:
                provinceTv.setTextColor(Color.parseColor(selectedColor));
                cityTv.setTextColor(Color.parseColor(selectedColor));
                areaTv.setTextColor(Color.parseColor(selectedColor));
                provinceTv.setTypeface(Typeface.DEFAULT);
                cityTv.setTypeface(Typeface.DEFAULT);
                areaTv.setTypeface(Typeface.DEFAULT);
                streetTv.setTypeface(Typeface.DEFAULT_BOLD);
                provinceTv.setVisibility(View.VISIBLE);
                cityTv.setVisibility(View.VISIBLE);
                areaTv.setVisibility(View.VISIBLE);
                streetTv.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * The contentView null check makes later show and restoreArea calls reuse the same views,
     * adapters and selections. The cast below requires the inflated root to be an RCLinearLayout.
     */
    private void initViews() {
        if (contentView != null) {
            return;
        } else {
            currentTab = TAB_PROVINCE;//reset currentTab
            contentView = LayoutInflater.from(context).inflate(R.layout.pop_jdcitypicker, null);
            ((RCLinearLayout) contentView).setTopRadius(ScreenUtils.dp2px(16f));
            listView = (ListView) contentView.findViewById(R.id.city_listview);
            provinceTv = (TextView) contentView.findViewById(R.id.province_tv);
            cityTv = (TextView) contentView.findViewById(R.id.city_tv);
            areaTv = (TextView) contentView.findViewById(R.id.area_tv);
            streetTv = (TextView) contentView.findViewById(R.id.street_tv);
            closeImg = (ImageView) contentView.findViewById(R.id.close_img);
            selectedLine = contentView.findViewById(R.id.selected_line);

            // Full screen width with wrapped height; touches outside the popup do not dismiss it,
            // so it closes through the close icon, a street pick or the window's own focus
            // handling.
            popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setAnimationStyle(R.style.AnimBottom);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(false);
            popupWindow.setFocusable(true);
            // Restores the full window brightness that show() lowered to 0.5, whatever route
            // closes the popup.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    WheelUtils.setDimAmount(context, 1);
                }
            });

            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CityPicker.this.dismiss();
                    WheelUtils.setDimAmount(context, 1);
                }
            });

            // Tab clicks return to a level that is already loaded. They switch the list adapter
            // and scroll to that level's chosen row if there is one, while selections at deeper
            // levels stay untouched.
            provinceTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTab = TAB_PROVINCE;
                    if (provinceAdapter != null) {
                        listView.setAdapter(provinceAdapter);
                        if (provinceAdapter.getSelectedPosition() != NO_SELECTION) {
                            listView.setSelection(provinceAdapter.getSelectedPosition());
                        }
                    }
                    updateTabVisibility();
                    animateIndicator();
                }
            });

            cityTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTab = TAB_CITY;
                    if (cityAdapter != null) {
                        listView.setAdapter(cityAdapter);
                        if (cityAdapter.getSelectedPosition() != NO_SELECTION) {
                            listView.setSelection(cityAdapter.getSelectedPosition());
                        }
                    }
                    updateTabVisibility();
                    animateIndicator();
                }
            });

            areaTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTab = TAB_AREA;
                    if (areaAdapter != null) {
                        listView.setAdapter(areaAdapter);
                        if (areaAdapter.getSelectedPosition() != NO_SELECTION) {
                            listView.setSelection(areaAdapter.getSelectedPosition());
                        }
                    }
                    updateTabVisibility();
                    animateIndicator();
                }
            });

            streetTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    currentTab = TAB_STREET;
                    if (streetAdapter != null) {
                        listView.setAdapter(streetAdapter);
                        if (streetAdapter.getSelectedPosition() != NO_SELECTION) {
                            listView.setSelection(streetAdapter.getSelectedPosition());
                        }
                    }
                    updateTabVisibility();
                    animateIndicator();
                }
            });

            // The meaning of a row click depends on currentTab and is resolved in selectItem.
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    selectItem(position);
                }
            });

            // Positions the indicator and styles the province tab before the first data arrives.
            animateIndicator();
            updateTabStyle(NO_SELECTION);
            loadProvinces();
        }
    }

    /**
     * For the first three levels it marks the clicked row, writes its name into that level's tab
     * and puts the prompt text in the next tab. It then loads the children of the chosen item from
     * AddressDao and builds a fresh adapter over them. The tab switch happens later, when handler
     * processes the posted TAB_CITY, TAB_AREA or TAB_STREET message. A failed load is only
     * printed. A street click is the last step and ends the flow.
     */
    private void selectItem(int position) {
        switch (currentTab) {
            case TAB_PROVINCE:
                Citys selectedProvince = provinceAdapter.getCityAt(position);
                if (selectedProvince != null) {
                    provinceAdapter.setSelectedPosition(position);
                    provinceAdapter.notifyDataSetChanged();
                    provinceTv.setText(selectedProvince.getName() + "");
                    cityTv.setText("请选择");
                    try {
                        cities = AddressDao.loadAreaTree(context, provinces.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    cityAdapter = new CityListAdapter(context, cities);
                    Message msg = Message.obtain(handler, TAB_CITY, cities);
                    handler.sendMessage(msg);
                }
                break;
            case TAB_CITY:
                Citys selectedCity = cityAdapter.getCityAt(position);
                if (selectedCity != null) {
                    cityAdapter.setSelectedPosition(position);
                    cityAdapter.notifyDataSetChanged();
                    cityTv.setText(selectedCity.getName() + "");
                    areaTv.setText("请选择");
                    try {
                        areas = AddressDao.loadBizAreaChildren(context, cities.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    areaAdapter = new CityListAdapter(context, areas);
                    Message msg = Message.obtain(handler, TAB_AREA, areas);
                    handler.sendMessage(msg);

                }
                break;
            case TAB_AREA:
                Citys selectedDiscrict = areaAdapter.getCityAt(position);
                if (selectedDiscrict != null) {
                    areaAdapter.setSelectedPosition(position);
                    areaAdapter.notifyDataSetChanged();
                    areaTv.setText(selectedDiscrict.getName() + "");
                    streetTv.setText("请选择");
                    try {
                        streets = AddressDao.loadBizAreas(context, areas.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    streetAdapter = new CityListAdapter(context, streets);
                    Message msg = Message.obtain(handler, TAB_STREET, streets);
                    handler.sendMessage(msg);
                }
                break;
            case TAB_STREET:
                // Street is the last level, so no further list is loaded; the row is only marked.
                streetAdapter.setSelectedPosition(position);
                streetAdapter.notifyDataSetChanged();
                if (autoSelecting) {
                    autoSelecting = false;
                } else {
                    // tell the caller that a full address has been picked
                    Message message = callbackHandler.obtainMessage();
                    message.what = 100;
                    callbackHandler.sendMessage(message);
                    dismiss();
                }
                break;
        }
    }

    /**
     * Reads the top level. Only a non-empty result gets an adapter, so with no provinces
     * provinceAdapter stays null. On failure it shows the exception text and either deletes the
     * cached database file or, when that file is absent, calls copyDbFromAssets.
     */
    private void loadProvinces() {
        try {
            provinces = AddressDao.loadProvinces(context);
            if (provinces != null && !provinces.isEmpty()) {
                provinceAdapter = new CityListAdapter(context, provinces);
                listView.setAdapter(provinceAdapter);
            }
        } catch (Exception e) {
            ToastUtils.show(context, e.toString());
            File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (file.exists()) {
                file.delete();
            } else {
                AddressDao.copyDbFromAssets(context, null);
            }
        }

    }

    /**
     * Builds the views if needed and preselects a saved address; it does not show the popup.
     */
    public void restoreArea(String province, String city, String area, String street) {
        initViews();
        restoreAreaWith(province, city, area, street, false);
    }

    /**
     * Walks the four levels in order. At each level it matches the saved name against the loaded
     * list and calls selectItem with currentTab forced to that level, just as a user click would.
     * Each level's children are reloaded here right after selectItem, so the next loop can search
     * them at once instead of waiting for the handler message. Each loop stops at its first match,
     * and a level with no match leaves deeper lists as they were.
     */
    public void restoreAreaWith(String province, String city, String area, String street, boolean autoSelect) {
        try {
            provinces = AddressDao.loadProvinces(context);
        } catch (Exception e) {
            ToastUtils.show(context, e.toString());
            File file = new File("/data/user/0/com.rendanix.global/cache/bbg_mall_area_db2.db3");
            if (file.exists()) {
                file.delete();
            } else {
                AddressDao.copyDbFromAssets(context, null);
            }
        }

        //根据地址显示省份item
        for (int i = 0, size = provinces.size(); i < size; i++) {
            // Province and city match by containment, so a saved province text such as "North
            // Province" matches an item named "North"; area and street below need exactly equal
            // names.
            if (province.contains(provinces.get(i).name)) {
                try {
                    if (provinceAdapter == null)
                        provinceAdapter = new CityListAdapter(context, provinces);
                    currentTab = TAB_PROVINCE;
                    selectItem(i);
                    cities = AddressDao.loadAreaTree(context, provinces.get(i));

                } catch (Exception e) {
                }
                break;
            }
        }

        //根据地址显示市区item
        for (int i = 0, size = cities.size(); i < size; i++) {
            if (city.contains(cities.get(i).name)) {
                if (cityAdapter == null)
                    cityAdapter = new CityListAdapter(context, cities);
                currentTab = TAB_CITY;
                selectItem(i);
                try {
                    areas = AddressDao.loadBizAreaChildren(context, cities.get(i));
                } catch (Exception e) {
                }
                break;
            }
        }
        //根据地址显示区域item
        for (int i = 0, size = areas.size(); i < size; i++) {
            if (areas.get(i).name.equals(area)) {
                try {
                    currentTab = TAB_AREA;
                    selectItem(i);
                    streets = AddressDao.loadBizAreas(context, areas.get(i));
                } catch (Exception e) {
                }
                break;
            }
        }

        //根据地址显示街道item
        for (int i = 0, size = streets.size(); i < size; i++) {
            if (streets.get(i).name.equals(street)) {
                if (streetAdapter == null)
                    streetAdapter = new CityListAdapter(context, cities);
                currentTab = TAB_STREET;
                // Makes the street selectItem below mark the row without sending what==100 or
                // dismissing the popup.
                autoSelecting = true;
                selectItem(i);
                break;
            }
        }

    }

    /**
     * Must run before show or restoreArea, because the context is used to inflate layouts, to
     * query AddressDao and to dim the window through WheelUtils.
     */
    public void setup(Context context, Handler handler) {
        this.context = context;
        this.callbackHandler = handler;
    }

    /**
     * Posting to contentView defers the move until after the pending layout pass, when tab
     * positions and the line width are measured. currentTab is read when the runnable runs, not
     * when it is posted.
     */
    private void animateIndicator() {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                switch (currentTab) {
                    case TAB_PROVINCE:
                        buildIndicatorAnimator(provinceTv).start();
                        break;
                    case TAB_CITY:
                        buildIndicatorAnimator(cityTv).start();
                        break;
                    case TAB_AREA:
                        buildIndicatorAnimator(areaTv).start();
                        break;
                    case TAB_STREET:
                        buildIndicatorAnimator(streetTv).start();
                        break;
                }
            }
        });
    }

    /**
     * Slides the line from its current X to under the given tab. At the same time it animates the
     * line's layout height from its present value to 3dp by reassigning the layout params on each
     * frame. Both animations share one FastOutSlowIn interpolator and their default duration.
     */
    private AnimatorSet buildIndicatorAnimator(TextView textView) {
        ObjectAnimator transAnimator = ObjectAnimator.ofFloat(selectedLine, "X", selectedLine.getX(),
                indicatorOffset(textView));
        final ViewGroup.LayoutParams params = selectedLine.getLayoutParams();
        ValueAnimator heightAnim = ValueAnimator.ofInt(params.height, ScreenUtils.dp2px(3f));
        heightAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.height = (Integer) animation.getAnimatedValue();
                selectedLine.setLayoutParams(params);
            }
        });
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setInterpolator(new FastOutSlowInInterpolator());
        animatorSet.playTogether(transAnimator, heightAnim);
        return animatorSet;
    }

    /**
     * Centres the line under the tab and then shifts it by a fixed 16dp. For example, if the tab
     * is at x=40 with width 120, the line is 60 wide and dp2px(16f) returns 48, the result is 40 +
     * 30 + 48 = 118.
     */
    private float indicatorOffset(TextView textView) {
        int lineWidth = selectedLine.getMeasuredWidth();
        float x = textView.getX();
        int width = textView.getMeasuredWidth();
        int margin = ScreenUtils.dp2px(16f);
        return x + (width - lineWidth) / 2f + margin;
    }

    /**
     * Dims the window to 0.5 and anchors the popup at the bottom; a call while it is already
     * showing changes nothing.
     */
    public void show() {
        initViews();
        if (!isShowingPopup()) {
            WheelUtils.setDimAmount(context, 0.5f);
            popupWindow.showAtLocation(contentView, Gravity.BOTTOM, 0, 0);
        }
    }

    private void dismiss() {
        if (isShowingPopup()) {
            popupWindow.dismiss();
        }
    }

    /**
     * popupWindow only exists after initViews, so this requires show or restoreArea to have run
     * first.
     */
    private boolean isShowingPopup() {
        return popupWindow.isShowing();
    }

    /**
     * Hides the tab of any level whose list is empty or null; the street tab keeps whatever
     * visibility updateTabStyle last gave it.
     */
    private void updateTabVisibility() {
        provinceTv.setVisibility(provinces == null || provinces.isEmpty() ? View.GONE : View.VISIBLE);
        cityTv.setVisibility(cities == null || cities.isEmpty() ? View.GONE : View.VISIBLE);
        areaTv.setVisibility(areas == null || areas.isEmpty() ? View.GONE : View.VISIBLE);
    }

    /**
     * Builds "names:ids" with each part joined by underscores; for example, names A, B, C, D with
     * ids 1, 2, 3, 4 give "A_B_C_D:1_2_3_4". Only a missing province selection returns ""; the
     * other three adapters are read without checks, so every level must have a selection.
     */
    public String getSelectedNamesWithIds() {
        if (provinceAdapter.getSelectedItem() == null)
            return "";
        return provinceAdapter.getSelectedItem().getName() + "_" + cityAdapter.getSelectedItem().getName() + "_"
                + areaAdapter.getSelectedItem().getName() + "_" + streetAdapter.getSelectedItem().getName() + ":"
                + provinceAdapter.getSelectedItem().getId() + "_" + cityAdapter.getSelectedItem().getId() + "_"
                + areaAdapter.getSelectedItem().getId() + "_" + streetAdapter.getSelectedItem().getId();
    }

    /**
     * Follows the same selection rules as getSelectedNamesWithIds but joins the four names with no
     * separator.
     */
    public String getSelectedNames() {
        if (provinceAdapter.getSelectedItem() == null)
            return "";
        return provinceAdapter.getSelectedItem().getName() + cityAdapter.getSelectedItem().getName() + areaAdapter.getSelectedItem().getName() + streetAdapter.getSelectedItem().getName();
    }

    /**
     * Backs one level's list and keeps the list it was built with, so when a parent changes the
     * adapter is replaced instead of refilled. selectedPosition is an index into items, or
     * NO_SELECTION.
     */
    private class CityListAdapter extends BaseAdapter {

        Context context;
        List<Citys> items;
        private int selectedPosition = NO_SELECTION;

        public CityListAdapter(Context context, List<Citys> items) {
            this.context = context;
            this.items = items;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Returns null when no row is chosen; otherwise returns the item at the stored row.
         */
        public Citys getSelectedItem() {
            if (NO_SELECTION == selectedPosition) {
                return null;
            }
            return items.get(selectedPosition);
        }

        public void setSelectedPosition(int selectedPosition) {
            this.selectedPosition = selectedPosition;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return getCityAt(position);
        }

        public Citys getCityAt(int position) {
            return items.get(position);
        }

        /**
         * Ids must parse as decimal longs; a non-numeric id makes Long.parseLong throw
         * NumberFormatException.
         */
        @Override
        public long getItemId(int position) {
            return Long.parseLong(items.get(position).getId());
        }

        /**
         * Row views are reused through the ViewHolder stored in the view tag. The checked state is
         * recomputed for each bind, so a reused row never keeps a stale bold style or check icon.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.pop_jdcitypicker_item, parent, false);
                holder = new ViewHolder();
                holder.nameView = (TextView) view.findViewById(R.id.name);
                holder.checkIcon = (ImageView) view.findViewById(R.id.selectImg);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Citys data = getCityAt(position);
            holder.nameView.setText(data.getName());

            // Checked is decided by name rather than by position, so every row that shares the
            // selected item's name is drawn bold and checked.
            boolean checked = (selectedPosition != NO_SELECTION && items.get(selectedPosition).getName().equals(data.getName()));
            if (checked) {
                holder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                holder.nameView.setTypeface(Typeface.DEFAULT);
            }
            holder.checkIcon.setVisibility(checked ? View.VISIBLE : View.GONE);
            return view;
        }

        class ViewHolder {
            TextView nameView;
            ImageView checkIcon;
        }
    }

}
