/*
 * Turns the facet lists of a search response into filter sections for a ScreeningView, and on
 * confirmation reads the checked options back as query values. bindFacets builds up to three
 * sections: grouped categories, multi-select brands and single-choice price ranges, each skipped
 * when its facet list is missing or empty. onSure rebuilds cateId, brandId and priceRange from the
 * view's current data and then notifies the ScreeningCallback. bindEmptyRefresh packs those
 * values, together with the view's hasStore and shopType, into the shared params map.
 * hasStoreFilter and shopTypeFilter are kept on the fragment so that both setFilterState and
 * initViews can push them into the view.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.widget.screening.ScreeningView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发现-分类检索筛选Fragment
 */
public class ScreeningFragment extends BaseFragment implements ScreeningView.FilterResultListener{


    private View rootView;

    //分类
    public static final int TYPE_CATEGORY = 1001;
    //品牌
    public static final int TYPE_BRAND = 1002;
    //价格
    public static final int TYPE_PRICE = 1003;

    /**
     * These hold pipe-separated ids, or a price label, built by onSure. An empty string means
     * nothing is chosen in that section.
     */
    private String cateId = "";
    private String brandId = "";
    private String priceRange = "";

    @Override
    public void initViews(View v, Bundle savedInstanceState) {
        // The view may be created after setFilterState was called, so the stored flags are applied
        // here as well.
        screeningView = (ScreeningView) v.findViewById(R.id.wd_screening);
        screeningView.setResultListener(this);
        if (screeningView!=null){
            screeningView.restoreState(true,hasStoreFilter,shopTypeFilter);
        }
    }

    /**
     * One map is reused across bindEmptyRefresh calls, and each call overwrites the same five
     * keys.
     */
    private Map<String,Object> params = new HashMap<>();
    private ScreeningView screeningView;
    /**
     * Written by setFilterState and replayed into the view by initViews, so the choice is kept
     * even if the view is created later.
     */
    public boolean hasStoreFilter =false;
    public boolean shopTypeFilter=false;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_screening_layout, container, false);
        }
        //因为共用一个Fragment视图，所以当前这个View可能已经存在父View，
        //如果是这样，需要先从父View中移除，否则当前View会被抛弃导致无法显示
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initData() {

    }

    /**
     * 回显店铺类型的选择结果
     * @param hasStoreFilter 是否有店铺入驻筛选
     * @param shopTypeFilter 是否有店铺类型筛选
     */
    public void setFilterState(boolean hasStoreFilter, boolean shopTypeFilter){
        this.hasStoreFilter=hasStoreFilter;
        this.shopTypeFilter=shopTypeFilter;

        // Before initViews runs, the view is null; the flags are then only stored and are applied
        // later in initViews.
        if (screeningView!=null){
            screeningView.restoreState(true,this.hasStoreFilter,this.shopTypeFilter);
        }

    }

    /**
     * Builds the section list afresh and replaces the view's data with it. The type values 2, 1
     * and 0 decide how onSure casts and reads each section.
     */
    public void bindFacets(WDSearchsMicroSerchBean searchsSuccessBean){

        List<ScreeningView.FilterItem> itemList = new ArrayList<>();//需展示的筛选项

        //1.分组式分类
        List<WDSearchsMicroSerchBean.FacetCateBean> cates = null;
        // A null anywhere along the data.facet chain is caught here, so that section is left out
        // instead of the method stopping.
        try {
            cates = searchsSuccessBean.data.facet.facetCate;
        }catch (Exception e){
            e.printStackTrace();
        }

        if (cates!= null&&cates.size()>0){
            ScreeningView.GroupFilterItem cateItem = new ScreeningView.GroupFilterItem();
            // Type 2 marks a GroupFilterItem, which the case 2 branch of onSure reads.
            cateItem.type = 2;
            cateItem.title = "分类";
            cateItem.groups = new ArrayList<>();
            cateItem.id= TYPE_CATEGORY;

            for (int i = 0; i < cates.size(); i++) {
                ScreeningView.FilterGroup group = new ScreeningView.FilterGroup();
                // Each parent category becomes a group header whose code is its id as a string.
                // onSure reads only the children, so a checked header alone adds nothing to
                // cateId.
                group.header = new ScreeningView.FilterOption();
                group.header.name=cates.get(i).parentCate.name;
                group.header.code=cates.get(i).parentCate.id+"";
                group.children=new ArrayList<>();
                // A parent without children still produces a group, with an empty child list.
                if (cates.get(i).childrenCate!=null&&cates.get(i).childrenCate.size()>0){
                    for (int j = 0; j <cates.get(i).childrenCate.size() ; j++) {
                        ScreeningView.FilterOption option=new ScreeningView.FilterOption();
                        option.code=cates.get(i).childrenCate.get(j).id+"";
                        option.name=cates.get(i).childrenCate.get(j).name;
                        group.children.add(option);
                    }
                }
                cateItem.groups.add(group);
            }

            itemList.add(cateItem);//把分类item放到项目列表里
        }

        //2.多选式品牌
        List<WDSearchsMicroSerchBean.FacetBrandBean> brands = null;
        try {
            brands = searchsSuccessBean.data.facet.facetBrand;
        }catch (Exception e){
            e.printStackTrace();
        }
        if (brands!= null &&brands.size()>0){
            ScreeningView.MultiSelectItem brandItem = new ScreeningView.MultiSelectItem();
            // Type 1 marks a multi-select section.
            brandItem.type = 1;
            brandItem.title = "品牌";
            brandItem.options = new ArrayList<>();
            brandItem.id= TYPE_BRAND;

            for (int i = 0; i <brands.size() ; i++) {
                ScreeningView.FilterOption option=new ScreeningView.FilterOption();
                option.code=brands.get(i).id+"";
                option.name=brands.get(i).name;
                brandItem.options.add(option);
            }
            itemList.add(brandItem);//把品牌item放到项目列表里

        }
        //3.单选式价格
        List<WDSearchsMicroSerchBean.FacetPriceRangeBean> prices = null;
        try {
            prices = searchsSuccessBean.data.facet.facetPriceRange;
        }catch (Exception e){
            e.printStackTrace();
        }
        if (prices!=null && prices.size()>0){
            ScreeningView.MultiSelectItem priceItem = new ScreeningView.MultiSelectItem();
            // Type 0 is the single-choice case; onSure reads it through the same MultiSelectItem
            // cast as the brands.
            priceItem.type = 0;
            priceItem.title = "价格";
            priceItem.options = new ArrayList<>();
            priceItem.id=TYPE_PRICE;

            for (int i = 0; i <prices.size() ; i++) {
                ScreeningView.FilterOption option=new ScreeningView.FilterOption();
                // The code stays empty, and onSure uses the label as priceRange. For example, left
                // 1999 and right 5000 become "19.99~50.00", since each bound is divided by 100 and
                // formatted with two decimals.
                option.code="";
                option.name=new DecimalFormat("#0.00").format((double)prices.get(i).left/100)+"~"
                                        +new DecimalFormat("#0.00").format((double)prices.get(i).right/100);
                priceItem.options.add(option);
            }
            itemList.add(priceItem);//把价格item放到项目列表里
        }
        screeningView.setData(itemList);
    }

    //组装当前筛选条件参数
    public Map<String, Object> bindEmptyRefresh() {
            // These are the values from the last onSure. Before any onSure they are the initial
            // empty strings.
            params.put("cateId", cateId);
            params.put("brandId", brandId);
            params.put("priceRange", priceRange);
            params.put("hasStore", screeningView.hasStore);
            params.put("shopType", screeningView.shopType);
        return params;
    }

    @Override
    public void onSure() {
        // Cleared first so that each confirmation reflects only the current checks.
        cateId="";
        brandId="";
        priceRange="";
        List<ScreeningView.FilterItem> fitlers =screeningView.getData();
        for (ScreeningView.FilterItem fitler : fitlers) {
            switch (fitler.type) {
                case 0://单选
                case 1: {//多选
                    ScreeningView.MultiSelectItem multiItem = (ScreeningView.MultiSelectItem) fitler;
                    for (ScreeningView.FilterOption option : multiItem.options) {
                        if (option.checked){
                            // For example, checked brands with codes 12 and 34 give brandId
                            // "12|34". The first code is appended without a separator because
                            // brandId is still empty at that point.
                            if (fitler.id==TYPE_BRAND) {//品牌item
                                if (TextUtils.isEmpty(brandId)){
                                    brandId+=option.code;
                                }else {
                                    brandId+="|"+option.code;
                                }
                            }

                            // If more than one price option is checked, the last checked one in
                            // list order wins.
                            if (fitler.id ==TYPE_PRICE){
                            //价格区间
                                priceRange=option.name;
                            }
                        }

                    }
                }break;

                case 2://分类
                case 3: {
                    ScreeningView.GroupFilterItem groupItem = (ScreeningView.GroupFilterItem) fitler;
                    for (ScreeningView.FilterGroup group : groupItem.groups) {

                        for (ScreeningView.FilterOption option : group.children) {
                            if (option.checked){
                                // Category codes are joined the same way as brands; for example,
                                // two checked children with codes 5 and 8 give "5|8".
                                if (fitler.id ==TYPE_CATEGORY){
                                    if (TextUtils.isEmpty(cateId)){
                                        cateId+=option.code;
                                    }else {
                                        cateId+="|"+option.code;
                                    }

                                }
                            }

                        }
                    }
                }break;
            }
        }
        // Runs after all three fields are rebuilt, so the callback sees the new values through
        // bindEmptyRefresh.
        callback.onScreeningDone();
    }

    public interface ScreeningCallback{
        void onScreeningDone();
    }
    /**
     * Creates the fragment and sets the callback that onSure reports to.
     */
    public static ScreeningFragment newInstance(ScreeningCallback callback){
        ScreeningFragment fragment = new ScreeningFragment();
        fragment.setCallback(callback);
        return fragment;
    }
    private ScreeningCallback callback;

    public void setCallback(ScreeningCallback callback) {
        this.callback = callback;
    }

}
