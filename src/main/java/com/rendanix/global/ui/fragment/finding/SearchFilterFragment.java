/*
 * Builds the filter panel of a goods search list and passes the user's choices back to the
 * ISearchListFilterView callback. A facet response is turned into a first-level menu of groups:
 * category, brand, price, then one group per property and per spec. Tapping a group builds a
 * second page for it inside a NoScrollViewPager. Taps on that page are recorded in the selection
 * fields, and the confirm button encodes them as strings for the callback before starting a
 * search. dataArray is the list behind filterFirstAdapter, so initViewPager must run before
 * refreshData, because initFacetData notifies that adapter.
 */
package com.rendanix.global.ui.fragment.finding;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.ui.widget.NoScrollViewPager;
import com.rendanix.global.ui.fragment.finding.adapter.FilterFirstAdapter;
import com.rendanix.global.ui.fragment.finding.adapter.FilterSecondAdapter;
import com.rendanix.global.ui.fragment.finding.adapter.FilterSecondExAdapter;
import com.rendanix.global.ui.adapter.OrderPageAdapter;
import com.rendanix.global.ui.iview.ISearchListFilterView;
import com.rendanix.global.utils.AnimitionUtils;
import com.rendanix.global.utils.MoneyFormatter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * 筛选页面
 *
 */
public class SearchFilterFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Type codes stored in FilterDataBaseBean.type. selectedFilterFirstType and every click
     * handler switch on them to decide between single-select, multi-select and the category tree.
     */
    private static final int DATA_TYPE_FOR_CLASSIFICATION = 0x1001;//分类
    private static final int DATA_TYPE_FOR_BRAND = 0x1002;//品牌
    private static final int DATA_TYPE_FOR_PRICE = 0x1003;//价格
    private static final int DATA_TYPE_FOR_PROPS = 0x1004;//SpuProperties
    private static final int DATA_TYPE_FOR_SPEC = 0x1005;//Spec
    private ToggleButton showHasGoodsBtn, showSelfSupportBtn;//显示库存开关,是否自营开关
    private NoScrollViewPager mPager;
    private OrderPageAdapter pagerAdapter;
    private List<View> pagerListView;
    private FilterSecondExAdapter fSecondExAdapter;//分类的
    private FilterSecondAdapter fSecondAdapter;//其它的
    private FilterFirstAdapter filterFirstAdapter;
    /**
     * Group whose second page is open. selectedFilterFirstType sets it, and the cancel and confirm
     * buttons of the normal second page clear it. The category page's buttons leave it as it is.
     */
    private FilterDataBaseBean currentSecondMenu;
    /**
     * This same list instance is given to filterFirstAdapter.setData, so initFacetData clears and
     * refills it in place and then only needs to notify the adapter.
     */
    private ArrayList<FilterDataBaseBean> dataArray = new ArrayList<FilterDataBaseBean>();
    /**
     * Brand picks in tap order; this is the only multi-select group. On confirm their ids are
     * joined with "|".
     */
    private ArrayList<GoodsListBean.Cate> selectedBrandDataList = new ArrayList<>();//品牌已选中数据
    private GoodsListBean.Cate selectedRangeData;//价格已选中数据
    /**
     * Keyed by the group's id (propsId), so each property group holds at most one picked value.
     */
    private HashMap<String, GoodsListBean.Cate> selectedPropsData = new HashMap<>();//Props已选中数据
    private HashMap<String, GoodsListBean.Cate> selectedSpecData = new HashMap<>();//Spec已选中数据
    private GoodsListBean.Cate selectedCateData;//分类已选中数据
    /**
     * Set only by getInstance; every filter callback goes through it.
     */
    private ISearchListFilterView interf;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        initViewPager(view);
    }

    @Override
    public void initData() {

    }

    /**
     * Kept across view re-creation, so onCreateView inflates the layout only once and then returns
     * the same hierarchy.
     */
    private View rootView;

    /**
     * Factory that attaches the callback, since the fragment has no other way to receive it.
     */
    public static SearchFilterFragment getInstance(ISearchListFilterView interf) {
        SearchFilterFragment filterFragment = new SearchFilterFragment();
        filterFragment.interf = interf;
        return filterFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_filter, container, false);
        }
        // The cached view may still be attached to a previous container, and a View can have only
        // one parent. It is detached here so the framework can attach it again without an
        // IllegalStateException.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * Non-static inner classes, so each bean holds a reference to the fragment. selectedName is
     * the summary text the first menu shows for a group.
     */
    public class FilterDataBaseBean {
        public int type;
        public String id;        // id
        public String name;        // 值名称
        public String selectedName;//已选中名称
    }

    public class FilterDataNormalBean extends FilterDataBaseBean {
        public ArrayList<GoodsListBean.Cate> values;        // 值
    }

    public class FilterDataClassificationBean extends FilterDataBaseBean {
        public ArrayList<GoodsListBean.FacetCate> data;
    }

    public boolean hasData() {
        return dataArray != null && dataArray.size() > 0;
    }

    /**
     * Rebuilds the menu from a new facet. facet must not be null. The selection fields are not
     * cleared here; resetSelData does that.
     */
    public void refreshData(GoodsListBean.Facet facet) {
        initFacetData(facet);
    }

    /**
     * The groups are added in a fixed order: category, brand, price, props, specs. Category, brand
     * and price are skipped when their lists are null or empty, and props and specs add nothing
     * when their lists are null.
     */
    private void initFacetData(GoodsListBean.Facet facet) {
        // 更新数据
        if (dataArray != null) {
            dataArray.clear();
        }
        if (facet.facetCate != null && facet.facetCate.size() > 0) {
            dataArray.add(initFilterCateData(facet.facetCate));
        }

        if (facet.facetBrand != null && facet.facetBrand.size() > 0) {
            FilterDataNormalBean brandData = this.initFilterNormalData("", "品牌", facet.facetBrand);
            // initFilterNormalData sets no type, so the brand type is assigned here. The brand
            // entry's id is the empty string.
            brandData.type = DATA_TYPE_FOR_BRAND;
            dataArray.add(brandData);
        }
        if (facet.facetPriceRange != null && facet.facetPriceRange.size() > 0) {
            dataArray.add(initFilterPriceData(facet.facetPriceRange));
        }
        dataArray.addAll(initFilterPropsData(facet.facetProps));
        dataArray.addAll(initFilterSpecData(facet.facetSpec));
        filterFirstAdapter.notifyDataSetChanged();
    }

    private FilterDataClassificationBean initFilterCateData(ArrayList<GoodsListBean.FacetCate> data) {
        FilterDataClassificationBean result = new FilterDataClassificationBean();
        result.type = DATA_TYPE_FOR_CLASSIFICATION;
        result.name = "分类";
        result.data = data;
        return result;
    }

    /**
     * Each Range becomes a Cate whose name is the two formatted bounds joined by the full-width
     * dash "－". onClick later splits the name on that same character, so the two must stay in
     * step. For example, bounds formatted as "100" and "200" give "100－200". These Cates get no
     * id, and their checked flag is copied from the Range.
     */
    private FilterDataNormalBean initFilterPriceData(ArrayList<GoodsListBean.Range> data) {
        FilterDataNormalBean result = new FilterDataNormalBean();
        result.type = DATA_TYPE_FOR_PRICE;
        result.name = "价格";
        result.values = new ArrayList<GoodsListBean.Cate>();
        GoodsListBean.Cate temp;
        GoodsListBean.Range item;
        for (int i = 0; i < data.size(); i++) {
            item = data.get(i);
            // Cate is an inner class of GoodsListBean, so each new Cate needs an enclosing
            // GoodsListBean instance.
            temp = new GoodsListBean().new Cate();
            temp.name = MoneyFormatter.formatWithSeparators(item.left) + "－" + MoneyFormatter.formatWithSeparators(item.right);
            temp.checked = item.checked;
            result.values.add(temp);
        }
        return result;
    }

    /**
     * values holds the caller's list by reference, so the checked flags set on this page are
     * written into the facet objects themselves.
     */
    private FilterDataNormalBean initFilterNormalData(String id, String name, ArrayList<GoodsListBean.Cate> data) {
        FilterDataNormalBean result = new FilterDataNormalBean();
        result.id = id;
        result.name = name;
        result.values = data;
        return result;
    }

    /**
     * Each property group becomes one menu entry with propsId as its id and propsName as its
     * title. A null list gives an empty result, so addAll in initFacetData is fine with it.
     */
    private ArrayList<FilterDataNormalBean> initFilterPropsData(ArrayList<GoodsListBean.Props> data) {
        ArrayList<FilterDataNormalBean> result = new ArrayList<FilterDataNormalBean>();
        if (data != null) {
            GoodsListBean.Props temp;
            FilterDataNormalBean item;
            for (int i = 0; i < data.size(); i++) {
                temp = data.get(i);
                item = initFilterNormalData(temp.propsId, temp.propsName, temp.propsValues);
                item.type = DATA_TYPE_FOR_PROPS;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Same as initFilterPropsData, but uses specId, specName and specValues and the spec type.
     */
    private ArrayList<FilterDataNormalBean> initFilterSpecData(ArrayList<GoodsListBean.Spec> data) {
        ArrayList<FilterDataNormalBean> result = new ArrayList<FilterDataNormalBean>();
        if (data != null) {
            GoodsListBean.Spec temp;
            FilterDataNormalBean item;
            for (int i = 0; i < data.size(); i++) {
                temp = data.get(i);
                item = initFilterNormalData(temp.specId, temp.specName, temp.specValues);
                item.type = DATA_TYPE_FOR_SPEC;
                result.add(item);
            }
        }
        return result;
    }

    /**
     * Page 0 is the first-level menu. OrderPageAdapter wraps pagerListView, so a second page
     * inserted into that list later appears after pagerAdapter is notified.
     */
    private void initViewPager(View view) {
        mPager = (NoScrollViewPager) view.findViewById(R.id.vPager);
        pagerListView = new ArrayList<View>();
        initFilterFirst();
        pagerAdapter = new OrderPageAdapter(pagerListView, null);
        setViewPagerAdapter();
    }

    /**
     * Setting the adapter again also jumps back to page 0, so each resume shows the first-level
     * menu.
     */
    @Override
    public void onResume() {
        super.onResume();
        setViewPagerAdapter();
    }

    private void setViewPagerAdapter() {
        mPager.setAdapter(pagerAdapter);
        mPager.setCurrentItem(0);
    }

    private void setPageItem(int index) {
        mPager.setCurrentItem(index);
    }

    @SuppressLint("InflateParams")
    private void initFilterFirst() {
        // Inflated with a null root because the view is handed to the pager adapter rather than
        // attached to a parent here.
        View filterFirst = LayoutInflater.from(context).inflate(R.layout.filter_layout_first, null);
        showHasGoodsBtn = (ToggleButton) filterFirst.findViewById(R.id.filter_first_type_showhas_btn);
        showSelfSupportBtn = (ToggleButton) filterFirst.findViewById(R.id.filter_second_type_showhas_btn);
        ListView filterFirstTypeList = (ListView) filterFirst.findViewById(R.id.filter_first_type_list);

        filterFirst.findViewById(R.id.filter_reset).setOnClickListener(this);
        filterFirst.findViewById(R.id.filter_sure).setOnClickListener(this);

        // Both toggles report to the callback as soon as they change, without waiting for confirm.
        // resetSelData's setChecked(false) fires these listeners when a toggle was on.
        showHasGoodsBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                interf.setSelHasStore(isChecked);
            }
        });
        showSelfSupportBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                interf.setSelSelfSupport(isChecked);
            }
        });

        filterFirstTypeList.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes dataArray directly, which is the list behind this adapter.
                selectedFilterFirstType(dataArray.get(position));
            }
        });

        filterFirstAdapter = new FilterFirstAdapter(context);
        filterFirstAdapter.setData(dataArray);
        filterFirstTypeList.setAdapter(filterFirstAdapter);

        pagerListView.add(0, filterFirst);
    }

    /**
     * Any type other than category is cast to FilterDataNormalBean. Each tap builds a new second
     * page and then shows page 1.
     */
    private void selectedFilterFirstType(FilterDataBaseBean item) {
        currentSecondMenu = item;
        if (item.type == DATA_TYPE_FOR_CLASSIFICATION) {
            initFilterCate((FilterDataClassificationBean) item);
            setPageItem(1);
        } else {
            FilterDataNormalBean po = (FilterDataNormalBean) item;
            initFilterOther(po);
            setPageItem(1);
        }
    }

    @SuppressLint("InflateParams")
    private void initFilterCate(FilterDataClassificationBean data) {
        // A new page is inflated each time and inserted at index 1 of pagerListView, so any second
        // page already in the list moves further back.
        View filterSecondEx = LayoutInflater.from(context).inflate(R.layout.filter_layout_second_ex, null);
        ExpandableListView filterSecondExListView = (ExpandableListView) filterSecondEx.findViewById(R.id.filter_second_type_list_ex);
        TextView tvFilterSecondExTitle = (TextView) filterSecondEx.findViewById(R.id.filter_second_name_ex);
        tvFilterSecondExTitle.setText("分类");
        filterSecondExListView.setLayoutAnimation(AnimitionUtils.getListAnimLossTime());
        filterSecondEx.findViewById(R.id.filter_second_cancel_ex).setOnClickListener(this);
        filterSecondEx.findViewById(R.id.filter_second_sure_ex).setOnClickListener(this);

        filterSecondExListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Flips the group bean's own isExpanded flag for the adapter to draw. Returning
                // false still lets ExpandableListView expand or collapse the group as usual.
                fSecondExAdapter.getGroup(groupPosition).isExpanded = !fSecondExAdapter.getGroup(groupPosition).isExpanded;
                fSecondExAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // 单选:点中的子项切换选中状态,其余子项取消选中
        filterSecondExListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Example: tapping unchecked child (1,2) checks it, stores it in selectedCateData
                // and skips the uncheck through continue, while every other child in every group
                // is unchecked. Tapping the same child again sets selectedCateData to null and
                // unchecks it too.
                int groupSize = fSecondExAdapter.getGroupCount();
                int ChildrenSize;
                GoodsListBean.Cate item;

                for (int i = 0; i < groupSize; i++) {
                    ChildrenSize = fSecondExAdapter.getChildrenCount(i);
                    for (int j = 0; j < ChildrenSize; j++) {
                        item = fSecondExAdapter.getChild(i, j);
                        if (i == groupPosition && j == childPosition) {
                            if (!item.checked) {
                                item.checked = true;
                                selectedCateData = item;
                                continue;
                            } else {
                                selectedCateData = null;
                            }
                        }
                        item.checked = false;
                    }
                }
                fSecondExAdapter.notifyDataSetChanged();
                return false;
            }
        });

        // The adapter is given the FacetCate list by reference, so resetClassificationData on the
        // same list resets what this page shows.
        fSecondExAdapter = new FilterSecondExAdapter(context);
        fSecondExAdapter.setData(data.data);
        filterSecondExListView.setAdapter(fSecondExAdapter);
        pagerListView.add(1, filterSecondEx);
        pagerAdapter.notifyDataSetChanged();
    }

    @SuppressLint("InflateParams")
    private void initFilterOther(final FilterDataNormalBean data) {
        // data is final because the item listener below captures it.
        LinearLayout filterSecond = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.filter_layout_second, null);
        ListView filterSecondListView = (ListView) filterSecond.findViewById(R.id.filter_second_type_list);
        TextView tvFilterSecondTitle = (TextView) filterSecond.findViewById(R.id.filter_second_name);
        /**
         * 显示点击对应的名称 如品牌
         */
        tvFilterSecondTitle.setText(data.name);
        filterSecondListView.setLayoutAnimation(AnimitionUtils.getListAnimLossTime());
        filterSecond.findViewById(R.id.filter_second_cancel).setOnClickListener(this);
        filterSecond.findViewById(R.id.filter_second_sure).setOnClickListener(this);

        filterSecondListView.setOnItemClickListener(new ListView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                GoodsListBean.Cate item;
                // Inside the switch, break only leaves the switch, so the loop still visits every
                // value. For price, props and spec this keeps exactly one value checked. Example:
                // with three prices, tapping index 1 unchecks 0, checks 1, stores it in
                // selectedRangeData and unchecks 2. Tapping 1 again clears selectedRangeData and
                // unchecks it.
                for (int i = 0; i < data.values.size(); i++) {
                    item = data.values.get(i);
                    switch (data.type) {
                        case DATA_TYPE_FOR_BRAND:
                            // 品牌可多选
                            if (i == position) {
                                if (item.checked) {
                                    item.checked = false;
                                    if (selectedBrandDataList.contains(item)) {
                                        selectedBrandDataList.remove(item);
                                    }
                                } else {
                                    item.checked = true;
                                    selectedBrandDataList.add(item);
                                }
                            }
                            break;
                        case DATA_TYPE_FOR_PRICE:
                            if (i == position) {
                                if (!item.checked) {
                                    item.checked = true;
                                    selectedRangeData = item;
                                    break;
                                } else {
                                    selectedRangeData = null;
                                }
                            }
                            item.checked = false;
                            break;
                        case DATA_TYPE_FOR_PROPS:
                            if (i == position) {
                                if (!item.checked) {
                                    item.checked = true;
                                    // Keyed by the group id, so a new pick in the same group
                                    // replaces the old one.
                                    selectedPropsData.put(data.id, item);
                                    break;
                                } else {
                                    selectedPropsData.remove(data.id);
                                }
                            }
                            item.checked = false;
                            break;
                        case DATA_TYPE_FOR_SPEC:
                            if (i == position) {
                                if (!item.checked) {
                                    item.checked = true;
                                    selectedSpecData.put(data.id, item);
                                    break;
                                } else {
                                    selectedSpecData.remove(data.id);
                                }
                            }
                            item.checked = false;
                            break;
                    }
                }
                fSecondAdapter.notifyDataSetChanged();
            }
        });
        fSecondAdapter = new FilterSecondAdapter(context);
        fSecondAdapter.setData(data.values);
        filterSecondListView.setAdapter(fSecondAdapter);
        // Inserted at index 1 like the category page, then the pager is notified so the new page
        // can be shown.
        pagerListView.add(1, filterSecond);
        pagerAdapter.notifyDataSetChanged();
    }

    /**
     * @param resetCate    是否重置分类数据
     * @param isResetCheck 是否重置自营和是否有商品
     */
    public void resetSelData(boolean resetCate, boolean isResetCheck) {
        FilterDataBaseBean item;
        if (dataArray != null) {
            for (int i = 0; i < dataArray.size(); i++) {
                item = dataArray.get(i);
                if (item != null) {
                    if (item.type == DATA_TYPE_FOR_CLASSIFICATION) {
                        if (resetCate) {
                            resetClassificationData(((FilterDataClassificationBean) item).data);
                            item.selectedName = "";
                        }
                    } else {
                        FilterDataNormalBean data = (FilterDataNormalBean) item;
                        if (data.values != null) {
                            for (int j = 0; j < data.values.size(); j++) {
                                data.values.get(j).checked = false;
                            }
                        }
                        item.selectedName = "";
                    }
                }
            }
        }

        // A toggle that was on fires its change listener, which reports false to the callback. A
        // toggle already off fires nothing.
        if (isResetCheck) {
            showHasGoodsBtn.setChecked(false);
            showSelfSupportBtn.setChecked(false);
        }
        selectedBrandDataList.clear();
        selectedRangeData = null;
        selectedPropsData.clear();
        selectedSpecData.clear();
        interf.setSelBrandIds("");
        interf.setSelPrice("", "");
        interf.setSelFacetProps("");
        interf.setSelFacetSpec("");

        if (resetCate) {
            selectedCateData = null;
            interf.setSelBackCates("");
        }

        filterFirstAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.filter_reset://重置
                // Full reset, including the category and both toggles.
                resetSelData(true, true);
                break;
            case R.id.filter_sure://筛选
                // Collects every pick into the callback's string formats and then starts the
                // search; interf.toggle() is called before anything is collected.
                interf.toggle();
                //获取当前选中的分类Id
                if (selectedCateData != null) {
                    interf.setSelBackCates(selectedCateData.id);
                }
                //获取当前选中的品牌Id
                if (selectedBrandDataList.size() != 0) {
                    // Brand ids joined with "|" and no trailing separator. For example, ids "12"
                    // and "34" give "12|34".
                    String brandIds = "";
                    for (int i = 0; i < selectedBrandDataList.size(); i++) {
                        if (i != selectedBrandDataList.size() - 1) {
                            brandIds = brandIds + selectedBrandDataList.get(i).id + "|";
                        } else {
                            brandIds = brandIds + selectedBrandDataList.get(i).id;
                        }
                    }
                    interf.setSelBrandIds(brandIds);
                } else {
                    interf.setSelBrandIds("");
                }
                // 获取当前选中的价格
                if (selectedRangeData != null) {
                    // The price name always holds "－", because initFilterPriceData builds it that
                    // way, so the index is found. Each side gets "00" appended. For example,
                    // "100－200" gives left "10000" and right "20000".
                    int index = selectedRangeData.name.indexOf("－");
                    String left = selectedRangeData.name.substring(0, index) + "00";
                    String right = selectedRangeData.name.substring(index + 1) + "00";
                    interf.setSelPrice(left, right);
                } else {
                    interf.setSelPrice("", "");
                }
                // 获取当前选中的Props
                if (selectedPropsData != null && selectedPropsData.size() > 0) {
                    // Each pair is encoded as "propsId|valueId" and the pairs are joined with "_".
                    // For example, {p1→v9, p2→v3} gives "p1|v9_p2|v3". HashMap has no set order,
                    // so the order of the pairs may vary.
                    StringBuilder propsData = new StringBuilder();
                    Iterator iter = selectedPropsData.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if (propsData.length() > 0) {
                            propsData.append("_");
                        }
                        propsData.append(entry.getKey().toString() + "|" + ((GoodsListBean.Cate) entry.getValue()).id);
                    }
                    interf.setSelFacetProps(propsData.toString());
                } else {
                    interf.setSelFacetProps("");
                }
                // 获取当前选中的Spec
                if (selectedSpecData != null && selectedSpecData.size() > 0) {
                    // Only value ids are sent for specs, joined with "_"; the spec group ids are
                    // dropped.
                    StringBuilder specData = new StringBuilder();
                    Iterator iter = selectedSpecData.entrySet().iterator();
                    while (iter.hasNext()) {
                        Map.Entry entry = (Map.Entry) iter.next();
                        if (specData.length() > 0) {
                            specData.append("_");
                        }
                        specData.append(((GoodsListBean.Cate) entry.getValue()).id);
                    }
                    interf.setSelFacetSpec(specData.toString());
                } else {
                    interf.setSelFacetSpec("");
                }

                // With the filter strings set, the callback's page index, more-loaded flag and
                // progress are updated, and then search(false) runs.
                interf.setPageIndex(true);
                interf.setIsMoreLoaded(false);
                interf.showProgress();
                interf.search(false);
                break;
            case R.id.filter_second_cancel:
                // 清空当前二级菜单的已选择项
                if (currentSecondMenu != null) {
                    switch (currentSecondMenu.type) {
                        case DATA_TYPE_FOR_BRAND:
                            selectedBrandDataList.clear();
                            break;
                        case DATA_TYPE_FOR_PRICE:
                            selectedRangeData = null;
                            break;
                        case DATA_TYPE_FOR_PROPS:
                            selectedPropsData.remove(currentSecondMenu.id);
                            break;
                        case DATA_TYPE_FOR_SPEC:
                            selectedSpecData.remove(currentSecondMenu.id);
                            break;
                    }
                    resetSecondData(currentSecondMenu.name);
                    filterFirstAdapter.notifyDataSetChanged();
                }

                setPageItem(0);
                mPager.removeViewAt(0);
                currentSecondMenu = null;
                break;
            case R.id.filter_second_sure:
                // Builds the summary shown in the first menu: brand names joined with ",", or the
                // price name, or the single picked prop or spec name. It is left empty when
                // nothing is picked.
                String temp = "";

                if (currentSecondMenu != null) {
                    switch (currentSecondMenu.type) {
                        case DATA_TYPE_FOR_BRAND:
                            if (selectedBrandDataList != null && selectedBrandDataList.size() > 0) {
                                for (int i = 0; i < selectedBrandDataList.size(); i++) {
                                    if (i != selectedBrandDataList.size() - 1) {
                                        temp += selectedBrandDataList.get(i).name + ",";
                                    } else {
                                        temp += selectedBrandDataList.get(i).name;
                                    }
                                }
                            }
                            break;
                        case DATA_TYPE_FOR_PRICE:
                            if (selectedRangeData != null) {
                                temp = selectedRangeData.name;
                            }
                            break;
                        case DATA_TYPE_FOR_PROPS:
                            GoodsListBean.Cate propsData = selectedPropsData.get(currentSecondMenu.id);
                            if (propsData != null) {
                                temp = propsData.name;
                            }
                            break;
                        case DATA_TYPE_FOR_SPEC:
                            GoodsListBean.Cate specData = selectedSpecData.get(currentSecondMenu.id);
                            if (specData != null) {
                                temp = specData.name;
                            }
                            break;
                    }
                    ArrayList<FilterDataBaseBean> data = filterFirstAdapter.getData();
                    FilterDataBaseBean item;
                    // Matched by name, so if two groups share a name only the first gets the
                    // summary.
                    for (int i = 0; i < data.size(); i++) {
                        item = data.get(i);
                        if (item.name != null && currentSecondMenu.name.equals(item.name)) {
                            item.selectedName = temp;
                            break;
                        }
                    }
                    filterFirstAdapter.notifyDataSetChanged();
                }

                setPageItem(0);
                mPager.removeViewAt(0);
                currentSecondMenu = null;
                break;
            case R.id.filter_second_cancel_ex:
                // Collapses and unchecks the category tree and clears its summary.
                // selectedCateData is left as it is.
                ArrayList<FilterDataBaseBean> data = filterFirstAdapter.getData();
                FilterDataBaseBean item;
                for (int i = 0; i < data.size(); i++) {
                    item = data.get(i);
                    if (item.type == DATA_TYPE_FOR_CLASSIFICATION) {
                        resetClassificationData(((FilterDataClassificationBean) item).data);
                        item.selectedName = "";
                        break;
                    }
                }
                filterFirstAdapter.notifyDataSetChanged();
                setPageItem(0);
                mPager.removeViewAt(0);
                break;
            case R.id.filter_second_sure_ex:

                // First clears every non-category pick without touching the category or the
                // toggles. Then it passes the chosen category id to interf.searchFacet, or sends
                // an empty category when nothing is picked.
                resetSelData(false, false);
                String name = "";
                if (selectedCateData != null) {
                    name = selectedCateData.name;
                    interf.searchFacet(selectedCateData.id);
                }else{
                    interf.setSelBackCates("");
                }

                // The category entry's summary becomes the picked name, or "" when none is picked.
                ArrayList<FilterDataBaseBean> dataArray2 = filterFirstAdapter.getData();
                FilterDataBaseBean item2;
                for (int i = 0; i < dataArray2.size(); i++) {
                    item2 = dataArray2.get(i);
                    if (item2.type == DATA_TYPE_FOR_CLASSIFICATION) {
                        item2.selectedName = name;
                        break;
                    }
                }
                filterFirstAdapter.notifyDataSetChanged();
                setPageItem(0);
                mPager.removeViewAt(0);
                break;
        }
    }

    // 重置类别
    private void resetClassificationData(ArrayList<GoodsListBean.FacetCate> data) {
        if (data != null) {
            GoodsListBean.FacetCate item;
            GoodsListBean.Cate cate;
            for (int i = 0; i < data.size(); i++) {
                item = data.get(i);
                item.parentCate.isExpanded = false;
                if (item.childrenCate != null) {
                    for (int j = 0; j < item.childrenCate.size(); j++) {
                        cate = item.childrenCate.get(j);
                        cate.checked = false;
                    }
                }
            }
        }
    }

    // 重置二级菜单
    private void resetSecondData(String targetSecondMenu) {
        if (dataArray != null) {
            FilterDataBaseBean item;
            for (int i = 0; i < dataArray.size(); i++) {
                item = dataArray.get(i);
                if (item != null && item.name != null && targetSecondMenu.equals(item.name)) {
                    FilterDataNormalBean data = (FilterDataNormalBean) item;
                    if (data.values != null) {
                        for (int j = 0; j < data.values.size(); j++) {
                            data.values.get(j).checked = false;
                        }
                    }
                    item.selectedName = "";
                    return;
                }
            }
        }
    }

}
