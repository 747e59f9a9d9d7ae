/*
 * Shows a country category tree as a view: a vertical list with one row per country, where each
 * row has a banner image above a grid of that country's subcategory icons, and a SortView is
 * filled with every grandchild category. Callers construct it and then call setData with the root
 * category. The list adapter and each row's grid adapter read the shared countryData field
 * whenever a row is bound. A banner tap reads the AdvertResult stored as the image's tag and opens
 * a seckill, web, product or search screen. An icon tap hands the category to ICategoryView, and
 * both kinds of tap log an analytics event built from row and item positions.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.iview.ICategoryView;
import com.rendanix.global.ui.widget.noscroll.NoScrollGridView;
import com.rendanix.global.ui.widget.sortview.SortView;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

public class ViewCountryFragment extends RelativeLayout {

    private Context context;
    private View rootView;
    private ListView listGridView;
    private ListGridAdapter listDridAdapter;
    /**
     * Root category: its childCategories are the countries (one list row each), and each country's
     * childCategories fill that row's icon grid.
     */
    private CategoryBean.Category countryData;
    private SortView sortView;
    /**
     * Receives country selections from the SortView and category selections from grid icon taps.
     */
    private ICategoryView interf;

    public ViewCountryFragment(Context context, ICategoryView interf) {
        super(context);
        this.context = context;
        initView();
        this.interf = interf;
    }

    public void initView() {
        // Inflated without a parent and then added through addView at the end of initView, so the
        // whole layout becomes this RelativeLayout's only child.
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_category_country, null);
        // Hidden until setData supplies data and makes it visible, so the empty layout is never
        // shown.
        rootView.setVisibility(View.INVISIBLE);
        sortView = rootView.findViewById(R.id.sort_view);
        listGridView = rootView.findViewById(R.id.view_country_grid_listview);
        // Keeps the list from taking focus away from the views inside its rows.
        listGridView.setFocusable(false);
        listDridAdapter = new ListGridAdapter();
        listGridView.setAdapter(listDridAdapter);
        addView(rootView);
    }

    public void setData(CategoryBean.Category countryData) {
        this.countryData = countryData;
        if (listDridAdapter != null) {
            listDridAdapter.notifyDataSetChanged();
            rootView.setVisibility(View.VISIBLE);
        }
        // Flattens the tree one level down for the SortView; for example, countries with 3 and 2
        // children yield a list of 5. Null countries, and countries with a null child list, add
        // nothing.
        if (countryData != null) {
            ArrayList<CategoryBean.Category> brandLists = new ArrayList<>();
            for (CategoryBean.Category countryList : countryData.childCategories) {
                if (countryList != null) {
                    if (countryList.childCategories != null) {
                        for (CategoryBean.Category brand : countryList.childCategories) {
                            brandLists.add(brand);
                        }
                    }
                }
            }

            // Passes interf's selectedCountry as the callback, so picks in the sort view go
            // straight to the same listener that grid taps use.
            sortView.setCategories(interf::selectedCountry, brandLists);
        }

    }

    /**
     * Static, so one value is shared by every instance of this view.
     */
    public static List<String> sideBarCaseData;

    /**
     * Converts the slides into AdvertResult objects, but only the first one is used: it becomes
     * the image's tag and its picture is loaded. Each optional field is copied only when it passes
     * a length check. adUrl must be longer than 2 characters and adName longer than 1, while the
     * others just need to be non-empty. isNav becomes true only for "1". When the list is null or
     * empty, the tag is cleared, so a click listener left over from earlier does nothing.
     */
    public void addAdsHeaderView(final ArrayList<HomePageBean.SlidAdv> advList, final ImageView imageView, final int postion) {
        if (advList != null && advList.size() > 0) {
            ArrayList<AdvertResult> mAdvList = new ArrayList<>();
            for (HomePageBean.SlidAdv adv : advList) {
                AdvertResult result = new AdvertResult();
                result.setImage(adv.adImg);
                if (adv.adUrl != null && adv.adUrl.length() > 2) {
                    result.adUrl = adv.adUrl;
                }

                if (adv.productId != null && adv.productId.length() > 0) {
                    result.productId = adv.productId;
                }

                if (adv.adName != null && adv.adName.length() > 1) {
                    result.adName = adv.adName;
                }

                if (adv.pointType != null && adv.pointType.length() > 0) {
                    result.pointType = adv.pointType;
                }

                if (adv.searchWords != null && adv.searchWords.length() > 0) {
                    result.searchWords = adv.searchWords;
                }

                if (!Utils.isNull(adv.isNav)) {
                    result.isNav = "1".equals(adv.isNav);
                }

                if (!Utils.isNull(adv.secKill)) {
                    result.secKill = adv.secKill;
                }
                if (!Utils.isNull(adv.activityId)) {
                    result.activityId = adv.activityId;
                }

                mAdvList.add(result);
            }
            // The tag is the only link between this method and the click listener, which reads it
            // at tap time rather than capturing the list.
            imageView.setTag(mAdvList.get(0));
            setCountryImageViewListener(imageView, postion);
            // The placeholder is set before the asynchronous load, so a recycled row does not keep
            // showing the previous row's banner while the new one downloads.
            imageView.setImageResource(R.drawable.default_banner);
            ImageLoader.getInstance().displayImage(mAdvList.get(0).image, imageView);
        } else {
            imageView.setTag(null);
        }
    }

    private void setCountryImageViewListener(ImageView imageView, final int postion) {
        imageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view.getTag() instanceof AdvertResult) {
                    // Event id embeds the row position; for example, the banner in row 3 logs
                    // "7.3.2.0.0.0".
                    BIUtils.collectEvent(getContext(), "7." + postion + ".2.0.0.0");
                    AdvertResult result = (AdvertResult) view.getTag();
                    // A seckill banner goes to the seckill detail screen whatever its pointType
                    // says.
                    if(result.secKill){
                        IntentHelper.startSeckillDetail(context,result.productId,result.activityId);
                    }else {
                        // Routes by pointType. "1" opens the web page titled with adName, "2"
                        // opens it with a fixed title, "3" opens product detail and "4" runs a
                        // keyword search. Any other value, or a missing required field, makes the
                        // tap do nothing.
                        if (result.pointType != null) {
                            if ("1".equals(result.pointType)) {
                                if (result.adUrl != null && !"".equals(result.adUrl)) {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    String title = "";
                                    if (result.adName != null && result.adName.length() > 1) {
                                        title = result.adName;
                                    }
                                    intent.putExtra("title", title);
                                    intent.putExtra("url", result.adUrl);
                                    intent.putExtra("isNav", result.isNav());
                                    context.startActivity(intent);
                                }
                            } else if ("2".equals(result.pointType)) {
                                if (result.adUrl != null && !"".equals(result.adUrl)) {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("title", "专题");
                                    intent.putExtra("url", result.adUrl);
                                    intent.putExtra("isNav", result.isNav());
                                    context.startActivity(intent);
                                }
                            } else if ("3".equals(result.pointType)) {
                                if (result.productId != null && result.productId.length() > 0) {
                                    gotoProductDetailActivity(result.productId, null);
                                }
                            } else if ("4".equals(result.pointType)) {
                                if (result.searchWords != null && !"".equals(result.searchWords)) {
                                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                                    intent.putExtra("keywords", result.searchWords);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Adds only the non-null keys to the extras; the banner path passes a null bn, so only the
     * product id key is set.
     */
    private void gotoProductDetailActivity(String product_Id, String product_bn) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if (product_Id != null) {
            bundle.putString("key_product_id", product_Id);
        }
        if (product_bn != null) {
            bundle.putString("key_product_bn", product_bn);
        }
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    private class ListGridAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // One list row per country under the root.
            return countryData != null ? countryData.childCategories.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return countryData != null ? countryData.childCategories.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        final float scale = 0.41333333F;

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.fragment_categroy_grid_country_item, viewGroup, false);
                holder = new ViewHolder();
                holder.noScrollGridView = (NoScrollGridView) view.findViewById(R.id.listview_item_gridview);
                holder.countryImgTheme = view.findViewById(R.id.img_country_theme);

                // Makes the banner full display width, with a height of 0.43 times that width; for
                // example, 1080 px wide gives 464 px high after the int cast. Because this runs
                // only for newly inflated rows, recycled rows keep the size.
                holder.countryImgTheme.setLayoutParams(new FrameLayout.LayoutParams(AppInitializer.displayWidth, (int) (AppInitializer.displayWidth * 0.43)));
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // A fresh grid adapter is built on every bind, carrying the row index for the icon
            // analytics ids.
            GridViewAdapter gridViewAdapter = new GridViewAdapter(countryData.childCategories.get(i).childCategories, i);
            // A country with slides takes its banner and click target from the first slide.
            // Without slides, the tag is cleared and the country's own imageUrl is loaded instead.
            if (null != countryData.childCategories.get(i).slid && countryData.childCategories.get(i).slid.size() > 0) {
                addAdsHeaderView(countryData.childCategories.get(i).slid, holder.countryImgTheme, i);
            } else {
                addAdsHeaderView(null, holder.countryImgTheme, i);
                holder.countryImgTheme.setImageResource(R.drawable.default_banner);

                // Cached in memory and on disk, downsampled by powers of two and decoded as
                // RGB_565 to reduce bitmap memory, with a fallback drawable when the URL is empty.
                DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                        .cacheInMemory(true)
                        .showImageForEmptyUri(R.drawable.ic_ad_banner_default)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                        .cacheOnDisk(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .build();

                ImageLoader.getInstance().displayImage(countryData.childCategories.get(i).imageUrl, holder.countryImgTheme, defaultOptions);
            }
            // Attaching the new adapter replaces whatever grid content the recycled row showed
            // before.
            holder.noScrollGridView.setAdapter(gridViewAdapter);
            gridViewAdapter.notifyDataSetChanged();
            return view;
        }

        public class ViewHolder {
            public NoScrollGridView noScrollGridView;
            public ImageView countryImgTheme;
        }
    }

    private class GridViewAdapter extends BaseAdapter {

        private ArrayList<CategoryBean.Category> listData;
        /**
         * Position of the owning country row, used only to build analytics event ids.
         */
        int selectCountry = 0;

        public GridViewAdapter(ArrayList<CategoryBean.Category> listData, int selectcount) {
            this.listData = listData;
            this.selectCountry = selectcount;
        }

        @Override
        public int getCount() {
            return listData != null ? listData.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return listData != null ? listData.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = LayoutInflater.from(context).inflate(R.layout.fragment_categroy_country_gridview_item, null, false);
                holder.iconImage = view.findViewById(R.id.gridview_item_button);
                // Each icon is a square a quarter of the display width on a side; for example,
                // 1080 px gives 270 by 270.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(AppInitializer.displayWidth / 4, AppInitializer.displayWidth / 4);
                holder.iconImage.setLayoutParams(lp);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // The listener is rebuilt on every bind so that a recycled cell captures the current
            // position i and not the one it was first created for.
            holder.iconImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Event id combines row and item; for example, row 1, item 4 logs
                    // "2.1.2.4.0.0".
                    BIUtils.collectEvent(context, "2." + selectCountry + ".2." + i + ".0.0");
                    // Passes the tapped subcategory object from this row's list, not an index, to
                    // the listener.
                    interf.selectedCategory(listData.get(i));
                }
            });
            // Uses the application-wide display options from AppInitializer rather than per-row
            // options like the banner's.
            ImageLoader.getInstance().displayImage(listData.get(i).imageUrl, holder.iconImage, AppInitializer.getInstance().getOption());

            return view;
        }

        private class ViewHolder {
            ImageView iconImage;
        }

    }

    /**
     * Measures the default display's width in pixels through WindowManager on each call, unlike
     * the layout code above, which reads the stored AppInitializer.displayWidth.
     */
    public int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;
        return screenWidth;
    }
}
