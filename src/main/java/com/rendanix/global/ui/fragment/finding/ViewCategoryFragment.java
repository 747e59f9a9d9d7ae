/*
 * Shows a two-level category browser: a ListView of second-level category names, a GridView of the
 * selected name's child categories with images, and an optional advert banner built from that
 * name's slide adverts. The inflated root stays invisible and both lists stay empty until setData
 * stores the category tree. setData then fills the grid and banner for the current selectCategory
 * index. Clicking a name moves selectCategory, swaps the grid's list and rebuilds the banner. Grid
 * clicks pass the chosen child to the ICategoryView callback, and banner clicks open a seckill,
 * web, product or search page depending on the advert's fields.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.iview.ICategoryView;
import com.rendanix.global.ui.widget.ads.AdvertBannerView;
import com.rendanix.global.ui.widget.ads.AdvertRallBack;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 二级产品分类视图
 */
public class ViewCategoryFragment extends RelativeLayout {

    private Context context;
    private ListView cateNameListView;
    private GridView cateImgGridView;
    private CateNameAdapter cateNameAdapter;
    private CateImgAdapter cateImgAdapter;
    private CategoryBean.Category categoryData;
    /**
     * Index into categoryData.childCategories of the highlighted name; both adapters and the grid
     * click handler read it, and setData reuses it as is, so it must be a valid index into any new
     * tree passed in.
     */
    private int selectCategory;
    private View rootView;
    private ICategoryView interf;
    private ArrayList<AdvertResult> mAdvList;
    private AdvertBannerView mAdvBannerView;
    private RelativeLayout mLayout_AdvContainer;

    /**
     * Handed to every AdvertBannerView this class builds, together with the constant 2.
     */
    final float scale = 0.41333333F;

    /**
     * selectCategory starts at the first name and initView runs at once, so the adapters already
     * exist when setData later checks them.
     */
    public ViewCategoryFragment(Context context, ICategoryView i) {
        super(context);
        selectCategory = 0;
        interf = i;

        this.context = context;
        initView();
    }

    public void initView() {
        // 数据加载前先隐藏
        rootView = LayoutInflater.from(context).inflate(R.layout.fragment_category_category, null);
        rootView.setVisibility(View.INVISIBLE);

        cateNameListView = (ListView) rootView.findViewById(R.id.category_name_listview);
        cateImgGridView = (GridView) rootView.findViewById(R.id.category_img_listview);

        mLayout_AdvContainer = (RelativeLayout) rootView.findViewById(R.id.ads_container);

        // 广告区域尺寸适配
        mLayout_AdvContainer.setLayoutParams(new LinearLayout.LayoutParams((int) (AppInitializer.displayWidth * 0.75), (int) (AppInitializer.displayWidth * 0.31)));

        cateNameListView.setOnItemClickListener(nameCateItemClickListener);
        cateImgGridView.setOnItemClickListener(imgCateItemClickListener);

        cateNameAdapter = new CateNameAdapter();
        cateImgAdapter = new CateImgAdapter();
        cateNameListView.setAdapter(cateNameAdapter);
        cateImgGridView.setAdapter(cateImgAdapter);
        // A transparent selector means no highlight drawable is shown on a touched grid item.
        cateImgGridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
        addView(rootView);
    }

    /**
     * Converts each SlidAdv into an AdvertResult, destroys any previous banner and puts a new one
     * into the container; a null or empty list hides the container instead. postion only feeds the
     * analytics id, e.g. postion 3 and banner item 1 log "7.3.1.1.0.0".
     */
    public void addAdsHeaderView(final ArrayList<HomePageBean.SlidAdv> slidAdvList, final int postion) {
        if (slidAdvList != null && slidAdvList.size() > 0) {
            mAdvList = new ArrayList<AdvertResult>();

            for (HomePageBean.SlidAdv slidAdv : slidAdvList) {
                AdvertResult advertResult = new AdvertResult();
                advertResult.setImage(slidAdv.adImg);
                // A field is copied only if it passes its length check, e.g. adUrl needs at least
                // 3 characters and adName at least 2; otherwise the AdvertResult keeps its
                // default.
                if (slidAdv.adUrl != null && slidAdv.adUrl.length() > 2)
                    advertResult.adUrl = slidAdv.adUrl;
                if (slidAdv.productId != null && slidAdv.productId.length() > 0)
                    advertResult.productId = slidAdv.productId;
                if (slidAdv.adName != null && slidAdv.adName.length() > 1)
                    advertResult.adName = slidAdv.adName;
                if (slidAdv.pointType != null && slidAdv.pointType.length() > 0)
                    advertResult.pointType = slidAdv.pointType;
                if (slidAdv.searchWords != null && slidAdv.searchWords.length() > 0) {
                    advertResult.searchWords = slidAdv.searchWords;
                }
                if (!Utils.isNull(slidAdv.isNav)) {
                    // Any non-empty value other than "1" sets isNav to false.
                    advertResult.isNav = "1".equals(slidAdv.isNav);
                }
                if (!Utils.isNull(slidAdv.secKill)) {
                    advertResult.secKill = slidAdv.secKill;
                }
                if (!Utils.isNull(slidAdv.activityId)) {
                    advertResult.activityId = slidAdv.activityId;
                }

                mAdvList.add(advertResult);
            }

            // The old banner is destroyed before its field is overwritten by the new one.
            if (mAdvBannerView != null) {
                mAdvBannerView.destroy();
            }

            mAdvBannerView = new AdvertBannerView(context, mAdvList, new AdvertRallBack() {
                @Override
                public void clickItem(Object obj, int position) {
                    if (obj instanceof AdvertResult) {
                        BIUtils.collectEvent(context, "7." + postion + ".1." + position + ".0.0");

                        AdvertResult advertResult = (AdvertResult) obj;
                        // A seckill advert always goes to the seckill page, whatever its pointType
                        // says.
                        if (advertResult.secKill) {
                            IntentHelper.startSeckillDetail(context, advertResult.productId, advertResult.activityId);
                        } else if (advertResult.pointType != null) {
                            // Only pointType values "1" to "4" are handled; any other value, or a
                            // missing URL, product id or keywords, makes the click do nothing
                            // beyond the analytics event.
                            if ("1".equals(advertResult.pointType)) { // 1为网页，标题取广告名
                                if (advertResult.adUrl != null && !"".equals(advertResult.adUrl)) {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    // The page title stays empty unless the advert name has at
                                    // least two characters.
                                    String adName = "";

                                    if (advertResult.adName != null && advertResult.adName.length() > 1) {
                                        adName = advertResult.adName;
                                    }

                                    intent.putExtra("title", adName);
                                    intent.putExtra("url", advertResult.adUrl);
                                    intent.putExtra("isNav", advertResult.isNav());
                                    context.startActivity(intent);
                                }
                            } else if ("2".equals(advertResult.pointType)) { // 2为专题网页
                                if (advertResult.adUrl != null && !"".equals(advertResult.adUrl)) {
                                    Intent intent = new Intent(context, WebActivity.class);
                                    intent.putExtra("title", "专题");
                                    intent.putExtra("url", advertResult.adUrl);
                                    intent.putExtra("isNav", advertResult.isNav());
                                    context.startActivity(intent);
                                }
                            } else if ("3".equals(advertResult.pointType)) { // 3为该单品id

                                if (advertResult.productId != null && advertResult.productId.length() > 0) {
                                    // No product_bn is passed here, so the bundle carries only the
                                    // product id.
                                    gotoProductDetailActivity(advertResult.productId, null);
                                }
                            } else if ("4".equals(advertResult.pointType)) {// 4为搜索关键字
                                if (advertResult.searchWords != null && !"".equals(advertResult.searchWords)) {
                                    Intent intent = new Intent(context, SearchListFilterActivity.class);
                                    intent.putExtra("keywords", advertResult.searchWords);
                                    context.startActivity(intent);
                                }
                            }
                        }
                    }
                }
            }, scale, 2);
            // The old child view is replaced only when the new banner produced a view, but the
            // container is made visible either way.
            if (mAdvBannerView.getView() != null) {
                mLayout_AdvContainer.removeAllViews();
                mLayout_AdvContainer.addView(mAdvBannerView.getView());
            }
            mLayout_AdvContainer.setVisibility(View.VISIBLE);
        } else {
            mLayout_AdvContainer.setVisibility(View.GONE);
        }
    }

    /**
     * selectCategory is set before notifying, because CateNameAdapter.getView compares against it
     * to pick the highlight colours.
     */
    private AdapterView.OnItemClickListener nameCateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View view, int position, long arg3) {
            selectCategory = position;
            // The grid gets the selected name's own children, and the banner gets that name's
            // slide adverts with the clicked index as analytics position.
            cateImgAdapter.setData(categoryData.childCategories.get(position).childCategories);
            addAdsHeaderView(categoryData.childCategories.get(position).slid, position);
            cateNameAdapter.notifyDataSetChanged();
            cateImgAdapter.notifyDataSetChanged();
        }
    };

    public CategoryBean.Category getCategory() {
        return categoryData;
    }

    public void setData(CategoryBean.Category data) {
        categoryData = data;
        if (cateNameAdapter != null && cateImgAdapter != null) {
            // Throws if the new tree has no child at the current selectCategory, e.g. an empty
            // childCategories list.
            cateImgAdapter.setData(categoryData.childCategories.get(selectCategory).childCategories);
            // Unlike a name click, the banner's analytics position here is always 0, even when
            // selectCategory is not 0.
            addAdsHeaderView(categoryData.childCategories.get(selectCategory).slid, 0);
            cateNameAdapter.notifyDataSetChanged();
            cateImgAdapter.notifyDataSetChanged();
            rootView.setVisibility(View.VISIBLE);
        }
    }

    private AdapterView.OnItemClickListener imgCateItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Logs the selected name and grid position, e.g. selectCategory 2 and position 5 give
            // "2.2.1.5.0.0".
            BIUtils.collectEvent(context, "2." + selectCategory + ".1." + position + ".0.0");
            // Resolves the child through categoryData and selectCategory, which point at the same
            // list that CateImgAdapter was given by setData or the name click.
            interf.selectedCategory(categoryData.childCategories.get(selectCategory).childCategories.get(position));
        }
    };

    /**
     * Lists the names of categoryData's children and draws the row at selectCategory in a
     * different style from the others.
     */
    private class CateNameAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Zero rows before setData, so no name can be clicked until data arrives.
            return categoryData != null ? categoryData.childCategories.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return categoryData != null ? categoryData.childCategories.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_categroy_name_item, arg2, false);
                holder = new ViewHolder();
                // The row layout's root is itself the TextView, so no findViewById is needed.
                holder.itemCategoryNameTxt = (TextView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            /**
             * 设置item选中样式
             */
            if (selectCategory == position) {
                holder.itemCategoryNameTxt.setBackgroundResource(R.color.white);
                holder.itemCategoryNameTxt.setTextColor(context.getResources().getColor(R.color.color_f03468));
            } else {
                holder.itemCategoryNameTxt.setBackgroundResource(R.color.gray_f5);
                holder.itemCategoryNameTxt.setTextColor(context.getResources().getColor(R.color.color_6));
            }

            // Each bind resets background, colour and text, so recycled rows never keep another
            // row's selection style.
            holder.itemCategoryNameTxt.setText(categoryData.childCategories.get(position).catName);
            return convertView;
        }

        public class ViewHolder {
            public TextView itemCategoryNameTxt;
        }

    }

    /**
     * Shows one child category per grid cell as an image from imageUrl and a name from catName.
     */
    private class CateImgAdapter extends BaseAdapter {

        ArrayList<CategoryBean.Category> childCategories;

        /**
         * Only stores the reference; callers notify the adapter afterwards to redraw.
         */
        public void setData(ArrayList<CategoryBean.Category> data) {
            childCategories = data;
        }

        @Override
        public int getCount() {
            return childCategories != null ? childCategories.size() : 0;
        }

        @Override
        public Object getItem(int i) {
            return childCategories != null ? childCategories.get(i) : null;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup arg2) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.fragment_categroy_category_item, arg2, false);
                holder = new ViewHolder();
                holder.itemCategoryImage = (ImageView) convertView.findViewById(R.id.item_category_image);
                holder.itemCategoryTxt = (TextView) convertView.findViewById(R.id.item_category_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // If the list or item is null, binding is skipped and a recycled cell keeps the image
            // and text it showed before.
            if (!Utils.isNull(childCategories) && !Utils.isNull(childCategories.get(position))) {
                // Loading goes through the shared ImageLoader with the app-wide display options
                // from AppInitializer.
                ImageLoader.getInstance().displayImage(childCategories.get(position).imageUrl,
                        holder.itemCategoryImage, AppInitializer.getInstance().getOption());

                holder.itemCategoryTxt.setText(childCategories.get(position).catName);
            }

            return convertView;
        }

        public class ViewHolder {
            public ImageView itemCategoryImage;
            public TextView itemCategoryTxt;
        }
    }


    /**
     * Each extra is put in the bundle only when non-null, so ProductDetailActivity sees absent
     * keys rather than null values.
     */
    private void gotoProductDetailActivity(String product_id, String product_bn) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bun = new Bundle();
        if (product_id != null)
            bun.putString("key_product_id", product_id);
        if (product_bn != null)
            bun.putString("key_product_bn", product_bn);
        intent.putExtras(bun);
        context.startActivity(intent);
    }

    /**
     * Reads the default display's current metrics and returns its width in pixels.
     */
    public int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        int winWidth = dm.widthPixels;
        return winWidth;
    }

}
