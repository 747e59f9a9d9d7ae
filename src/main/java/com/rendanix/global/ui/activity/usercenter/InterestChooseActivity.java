/*
 * Lets the user pick interest categories from a grid and saves the choice. loadData creates both
 * presenters once and sends one request with an empty JSON object. onCustomRecommendLoaded appends
 * each category to four parallel lists (selection flag, image URL, name, category id) and to
 * itemMaps, all indexed by grid position. Grid taps flip a flag and restyle that cell, and
 * updateConfirmButton greys or enables the confirm button from the flags. Confirm joins the
 * selected ids into a comma-separated string, stores it under "categorys", sends it with the
 * stored gender through savePresenter, then closes.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.CustomRecommendCallbacks;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.SaveCustomRecommendBean;
import com.rendanix.global.manager.presenter.CustomRecommendPresenter;
import com.rendanix.global.manager.presenter.CustomRecommendPresenter2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class InterestChooseActivity extends BaseActivity2 implements CustomRecommendCallbacks.CustomRecommendSaveListener, CustomRecommendCallbacks.CustomRecommendListener {
    /**
     * itemMaps sets the grid's item count, so the four parallel lists below must hold the same
     * number of entries in the same order, or getView reads past their ends.
     */
    private List<Map<String, Object>> itemMaps = new ArrayList<Map<String, Object>>();
    private HeaderLayout headerLayout;
    private GridAdapter gridAdapter;
    private List<String> imageUrls = new ArrayList<>();
    private List<Boolean> selectedStates = new ArrayList<>();
    private List<String> names = new ArrayList<>();
    private List<String> categoryIds = new ArrayList<>();
    private Button confirmButton;
    private CustomRecommendPresenter savePresenter;
    private CustomRecommendPresenter2 recommendPresenter;
    /**
     * First takes the server's sex string; at save time it is replaced by the stored int as a
     * string, with 3 when none was ever stored.
     */
    private String gender;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_choose_interest);
        EventTracker.trackSimpleEvent(this, PageRoute.SETTING_CUSTOM_RECOMMEND.getRouteCode(), PageRoute.SETTING_CUSTOM_RECOMMEND.getPagePath());

    }

    @Override
    public void initData() {
        // Despite the name, this only sets up the title bar and its back action.
        refreshOrders();
        final ScrollView scrollView = (ScrollView) findViewById(R.id.scrollView);
        // Posting defers the scroll until after the first layout pass, so the page opens at the
        // top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        String[] from = {"image", "text"};
        int[] to = {R.id.image_custom, R.id.text_custom};
        UnScrollGridView gridView = (UnScrollGridView) findViewById(R.id.gridview);
        gridAdapter = new GridAdapter();
        gridView.setAdapter(gridAdapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                final SimpleDraweeView imageView = (SimpleDraweeView) view.findViewById(R.id.image_custom);
                final ImageView selectedIcon = (ImageView) view.findViewById(R.id.image_selected);
                ViewAnimations.pulseWithCallback(imageView, null);
                ViewAnimations.pulseWithCallback(selectedIcon, null);
                // The position from the grid indexes every parallel list directly.
                selectedStates.set(position, !selectedStates.get(position));
                // A fresh RoundingParams gets a 2px black border only when selected. The whole
                // drawee hierarchy is rebuilt because it carries the rounding, with a 200 ms fade
                // that getView does not use.
                RoundingParams roundingParams = new RoundingParams();
                if (selectedStates.get(position)) {
                    selectedIcon.setVisibility(View.VISIBLE);
                    selectedIcon.setImageResource(R.mipmap.ic_custom_collections_selected);
                    roundingParams.setBorder(Color.BLACK, 2.0f);
                } else {
                    selectedIcon.setVisibility(View.GONE);
                }
                roundingParams.setRoundAsCircle(true);
                GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setRoundingParams(roundingParams)
                        .setFadeDuration(200)
                        .build();
                imageView.setHierarchy(hierarchy);
                // The image is loaded again after the hierarchy is swapped.
                ImageLoader.displayImage(imageView, imageUrls.get(position));
                updateConfirmButton();

            }
        });
        confirmButton = (Button) findViewById(R.id.btn_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scans every flag and ends with true if any one is set.
                boolean isSelected = false;
                for (int i = 0; i < selectedStates.size(); i++) {
                    if (selectedStates.get(i)) {
                        isSelected = true;
                    }
                }
                if (!isSelected) {
                    ToastUtils.show(InterestChooseActivity.this.getApplicationContext(), "必须选择个性化推荐");
                    return;
                }
                StringBuilder builder = new StringBuilder();
                // Each selected id gets a trailing comma; selected ids "3" and "7" give "3,7,",
                // and the substring below cuts it to "3,7".
                for (int i = 0; i < selectedStates.size(); i++) {
                    if (selectedStates.get(i)) {
                        builder.append(categoryIds.get(i) + ",");
                    }
                }

                String categories = builder.toString();
                // Reached only with at least one selection, so the string always ends in the comma
                // that is removed here.
                if (!TextUtils.isEmpty(categories) && categories.length() > 0) {
                    categories = categories.substring(0, categories.length() - 1);
                    SpUtils.putString("categorys", categories);
                    gender = String.valueOf(SpUtils.getInt("gender", 3));
                    savePresenter.onCustomRecommendSaveRequested(categories, gender);
                }
                // The activity closes straight after the save request and does not wait for
                // onCustomRecommendSaved or onCustomRecommendSaveFailed.
                finish();
                overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
            }
        });
        updateConfirmButton();
    }

    /**
     * The loop sets the grey, unclickable style for each unselected flag it meets, and returns as
     * soon as a selected one sets black and clickable. For [false, true] the button ends black.
     * When no flags are loaded yet, the button keeps its layout styling.
     */
    private void updateConfirmButton() {
        for (Boolean selected : selectedStates) {
            if (selected) {
                confirmButton.setBackgroundColor(ResUtils.getColor2(R.color.black));
                confirmButton.setClickable(true);
                return;
            }
            confirmButton.setBackgroundColor(ResUtils.getColor2(R.color.color_c));
            confirmButton.setClickable(false);
        }
    }

    private void refreshOrders() {
        headerLayout = this.findTitleBar();
        headerLayout.setTitle("选择兴趣类别", R.mipmap.icon_back);
        headerLayout.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
        headerLayout.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public void loadData() {
        if (recommendPresenter == null) {
            recommendPresenter = new CustomRecommendPresenter2(this, this.destroySignal);
        }
        if (savePresenter == null) {
            savePresenter = new CustomRecommendPresenter(this, this.destroySignal);
        }
        showLoading(true, "");
        // The request carries an empty JSON object, "{}", and the loaded data comes back through
        // onCustomRecommendLoaded.
        recommendPresenter.onCustomRecommendLoadFailed(new JsonObject().toString());
    }

    @Override
    public void onCustomRecommendError(String error) {
        hideLoading();
        // Retry is enabled, so tapping the empty state reaches emptyRefreshClick.
        setEmptyState("网络不给力,请重试!", R.mipmap.tools_empty_network, true);
    }

    @Override
    public void emptyRefreshClick(View view) {
        // Sends the same "{}" request again. Unlike the ID card screen, this does not call the
        // base emptyRefreshClick.
        recommendPresenter.onCustomRecommendLoadFailed(new JsonObject().toString());
        showLoading(true, "");
    }

    @Override
    public void onCustomRecommendSaved(SaveCustomRecommendBean saveCustomRecommendBean) {
        ToastUtils.show(this, "保存成功");
    }

    @Override
    public void onCustomRecommendSaveFailed(String errorMessage) {

    }

    @Override
    public void onCustomRecommendLoaded(CustomRecommendBean customRecommendBean) {
        hideLoading();
        // A null bean or empty category list only hides the loader and leaves the grid empty.
        if (customRecommendBean == null || customRecommendBean.data.list.size() <= 0) {
            return;
        }
        hideEmptyLayout();
        gender = customRecommendBean.data.sex;
        if (!TextUtils.isEmpty(gender)) {
            // The sex value must be a decimal integer string, because Integer.parseInt throws
            // NumberFormatException otherwise.
            SpUtils.putInt("gender", Integer.parseInt(gender));
        }
        List<CustomRecommendBean.Data.RecommendTypeBean> list = customRecommendBean.data.list;
        // Entries are appended, not replaced, so every successful load adds to the lists and keeps
        // them aligned by index.
        for (int i = 0; i < list.size(); i++) {
            selectedStates.add(list.get(i).selected);
            imageUrls.add(list.get(i).catImg);
            names.add(list.get(i).catName);
            categoryIds.add(list.get(i).catId);
            Map<String, Object> item = new HashMap<>();
            item.put("image", list.get(i).catImg);
            item.put("text", list.get(i).catName);
            itemMaps.add(item);
        }
        gridAdapter.notifyDataSetChanged();
        updateConfirmButton();
    }


    /**
     * Holds a cell's three child views, stored on the cell with setTag so recycled cells skip
     * findViewById.
     */
    class ViewHolder {
        public TextView text;
        public SimpleDraweeView image;
        public ImageView selectedIcon;
    }

    /**
     * Reads the activity's lists by position; itemMaps gives the count and each item.
     */
    public class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return itemMaps.size();
        }

        @Override
        public Object getItem(int position) {
            return itemMaps.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Inflated with a null parent, so the item layout's root layout params are not applied
            // from the grid.
            if (convertView == null) {
                convertView = LayoutInflater.from(InterestChooseActivity.this.getApplicationContext())
                        .inflate(R.layout.item_gridlayout_custom_recommend, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.text_custom);
                holder.image = (SimpleDraweeView) convertView.findViewById(R.id.image_custom);
                holder.selectedIcon = (ImageView) convertView.findViewById(R.id.image_selected);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(names.get(position));
            // Repeats the tap handler's styling so a recycled cell shows the current flag: a
            // border and icon when selected, and the icon hidden otherwise.
            RoundingParams roundingParams = new RoundingParams();
            if (selectedStates.get(position)) {
                holder.selectedIcon.setVisibility(View.VISIBLE);
                holder.selectedIcon.setImageResource(R.mipmap.ic_custom_collections_selected);
                roundingParams.setBorder(Color.BLACK, 2.0f);
            } else {
                holder.selectedIcon.setVisibility(View.GONE);
            }
            roundingParams.setRoundAsCircle(true);
            GenericDraweeHierarchy hierarchy = GenericDraweeHierarchyBuilder.newInstance(getResources())
                    .setRoundingParams(roundingParams)
                    .build();
            holder.image.setHierarchy(hierarchy);
            ImageLoader.displayImage(holder.image, imageUrls.get(position));
            return convertView;
        }
    }
}
