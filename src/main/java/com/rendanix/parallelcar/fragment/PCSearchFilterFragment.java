/*
 * Builds the filter panel for a goods search result and turns the user's choices into parameters
 * for the search. updateFilters() rebuilds the list of filter items from the result's facets and
 * passes it to ScreeningView. The panel reports back through the ResultListener methods.
 * onConfirm() walks the confirmed items and encodes the price, brand, property, spec, category and
 * service choices as strings and flags. It passes them to the FilterCallback and then asks it to
 * refresh. resetFilters() and onReset() clear the callback's filters, and onRemoveKey() forwards
 * the removal of one key.
 */
package com.rendanix.parallelcar.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCGoodsListBean;
import com.rendanix.parallelcar.callback.FilterCallback;
import com.rendanix.parallelcar.utils.EmptyUtils;
import com.rendanix.parallelcar.widget.screening.ScreeningView;
import com.rendanix.parallelcar.widget.screening.model.FilterItem;
import com.rendanix.parallelcar.widget.screening.model.filter.GroupFilter;
import com.rendanix.parallelcar.widget.screening.model.filter.ListFilterItem;
import com.rendanix.parallelcar.widget.screening.model.filter.PriceFilter;
import com.rendanix.parallelcar.widget.screening.model.filter.ServiceFilter;
import com.rendanix.parallelcar.widget.screening.model.option.FilterGroup;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;
import com.rendanix.parallelcar.widget.screening.callback.ResultListener;
import com.rendanix.parallelcar.widget.screening.mode.SelectMode;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索列表的筛选Fragment
 */
public final class PCSearchFilterFragment extends PCBaseFragment implements ResultListener {
    /**
     * The panel that shows filterItems and reports confirm, reset and key-removal events to this
     * fragment.
     */
    private ScreeningView screeningView;

    /**
     * Receives every filter value and refresh request. It is set only through newInstance(), as a
     * field rather than in the fragment's arguments.
     */
    private FilterCallback filterCallback;

    //筛选项类型标记
    private static final int TYPE_RESERVED = 0x1001;//保留
    private static final int TYPE_BRAND = TYPE_RESERVED + 1;//品牌
    private static final int TYPE_PRICE = TYPE_BRAND + 1;//价格
    private static final int TYPE_PROPS = TYPE_PRICE + 1;//属性
    private static final int TYPE_SPEC = TYPE_PROPS + 1;//规格
    private static final int TYPE_SERVER = TYPE_SPEC + 1;//奥买家服务
    private static final int TYPE_CATE = TYPE_SERVER + 1;//分类

    public static PCSearchFilterFragment newInstance(FilterCallback filterCallback) {
        PCSearchFilterFragment frag = new PCSearchFilterFragment();
        frag.filterCallback = filterCallback;
        return frag;
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated only once, and the same view is reused each time the fragment's
        // view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.pc_fragment_search_filter, container, false);
        }

        // An Android view can have only one parent, so the cached view is detached from its
        // previous container before it is returned.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }

        return rootView;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        screeningView = (ScreeningView) view.findViewById(R.id.screeningView);
    }

    @Override
    public void initData() {
        // Registers this fragment so that onReset, onConfirm and onRemoveKey receive the panel's
        // results.
        this.screeningView.setResultListener(this);
    }

    /**
     * Returns true after any updateFilters() call, because that method always adds the service and
     * price items.
     */
    public boolean hasFilterItems() {
        return filterItems != null && filterItems.size() > 0;
    }

    /**
     * Rebuilt in place by every updateFilters() call. The same instance is handed to
     * screeningView.
     */
    private ArrayList<FilterItem> filterItems = new ArrayList<>();

    /**
     * facets must be non-null. The items are added in a fixed order: service, price, category if
     * present, brand if present, then one item per property and one per spec. onConfirm's price
     * index refers to this order.
     */
    public void updateFilters(PCGoodsListBean.Facet facets) {
        if (filterItems != null) {
            filterItems.clear();
        }

        filterItems.add(buildServiceFilter());
        filterItems.add(buildPriceFilter());

        if (facets.facetCate != null && facets.facetCate.size() > 0) {
            filterItems.add(buildCateFilter(facets.facetCate));
        }

        if (facets.facetBrand != null && facets.facetBrand.size() > 0) {
            ListFilterItem bra = buildBrandFilter(facets);
            filterItems.add(bra);
        }

        filterItems.addAll(buildPropsFilters(facets.facetProps));
        filterItems.addAll(buildSpecFilters(facets.facetSpec));

        screeningView.setItemList(filterItems);
    }

    private FilterItem buildPriceFilter() {
        PriceFilter pri = new PriceFilter();
        pri.setTitle("价格");
        pri.setType(TYPE_PRICE);
        return pri;
    }

    /**
     * Each property becomes one single-choice list item keyed by propsId, with one option per
     * value. Each entry's propsValues must be non-null. Every option's checked flag is copied, so
     * selections already made stay shown after a rebuild.
     */
    private ArrayList<ListFilterItem> buildPropsFilters(ArrayList<PCGoodsListBean.Props> propsList) {
        ArrayList<ListFilterItem> propsFilters = new ArrayList<>();

      if (propsList != null) {
          for (PCGoodsListBean.Props props : propsList) {
              ListFilterItem filter = new ListFilterItem();
              filter.setShowCount(9);
              filter.setMaxCount(15);
              filter.setTitle(props.propsName);
              filter.setKey(props.propsId);
              filter.setSelectMode(SelectMode.RADIO_CLICK);
              filter.setType(TYPE_PROPS);//属性
              List<FilterOption> options = new ArrayList<>();

              for (PCGoodsListBean.Cate cate : props.propsValues) {
                  FilterOption option = new FilterOption();
                  option.setChecked(cate.checked);
                  option.setId(cate.id);
                  option.setName(cate.name);
                  options.add(option);
              }
              filter.setOptions(options);
              propsFilters.add(filter);
          }
      }

        return propsFilters;
    }

    /**
     * Works the same way as buildPropsFilters but for specs, keyed by specId. Each entry's
     * specValues must be non-null.
     */
    private ArrayList<ListFilterItem> buildSpecFilters(ArrayList<PCGoodsListBean.Spec> specList) {
        ArrayList<ListFilterItem> specFilters = new ArrayList<>();

        if (specList != null) {
            for (PCGoodsListBean.Spec spec : specList) {
                ListFilterItem filter = new ListFilterItem();
                filter.setShowCount(9);
                filter.setMaxCount(15);
                filter.setType(TYPE_SPEC);//规格
                filter.setSelectMode(SelectMode.RADIO_CLICK);
                filter.setTitle(spec.specName);
                filter.setKey(spec.specId);
                List<FilterOption> options = new ArrayList<>();
                for (PCGoodsListBean.Cate cate : spec.specValues) {
                    FilterOption option = new FilterOption();
                    option.setChecked(cate.checked);
                    option.setId(cate.id);
                    option.setName(cate.name);
                    options.add(option);
                }
                filter.setOptions(options);
                specFilters.add(filter);
            }
        }

        return specFilters;
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    /**
     * Builds the brand list under the key "brand". Unlike the other list items, no select mode is
     * set here. facetBrand must be non-null, which updateFilters() checks before calling.
     */
    public ListFilterItem buildBrandFilter(PCGoodsListBean.Facet facets) {
        ListFilterItem bran = new ListFilterItem();
        bran.setShowCount(9);
        bran.setMaxCount(15);

        setKeyAndTitle(bran, "brand", "品牌");
        List<FilterOption> optionList = new ArrayList<>();
        for (PCGoodsListBean.Cate bea : facets.facetBrand) {
            FilterOption option = new FilterOption();
            option.setChecked(bea.checked);
            option.setName(bea.name);
            option.setId(bea.id);
            optionList.add(option);
        }
        bran.setType(TYPE_BRAND);
        bran.setOptions(optionList);
        return bran;
    }

    /**
     * Only the first FacetCate is used: its parent's name becomes the title and its children
     * become the options. It returns null for an empty list, but updateFilters() calls it only
     * with a non-empty one.
     */
    public FilterItem buildCateFilter(ArrayList<PCGoodsListBean.FacetCate> facetCateList) {
        if (facetCateList != null && facetCateList.size() > 0) {
            PCGoodsListBean.FacetCate facetCate = facetCateList.get(0);
            ListFilterItem catgor = new ListFilterItem();
            catgor.setSelectMode(SelectMode.RADIO_CLICK);
            catgor.setShowCount(9);
            catgor.setMaxCount(15);

            setKeyAndTitle(catgor, "cate", facetCate.parentCate.name);
            List<FilterOption> optionList = new ArrayList<>();
            for (PCGoodsListBean.Cate cate : facetCate.childrenCate) {
                FilterOption option = new FilterOption();
                option.setChecked(cate.checked);
                option.setName(cate.name);
                option.setId(cate.id);
                optionList.add(option);
            }
            catgor.setType(TYPE_CATE);
            catgor.setOptions(optionList);
            return catgor;
        } else {
            return null;
        }
    }

    /**
     * Both options start unchecked, so every rebuild clears the service choices. Their ids "store"
     * and "support" are the ones onConfirm matches on. The "support" option is listed first.
     */
    public FilterItem buildServiceFilter() {
        ServiceFilter filterItem = new ServiceFilter();
        filterItem.setType(TYPE_SERVER);
        setKeyAndTitle(filterItem, "server", "奥买家服务");

        FilterOption filterOption = new FilterOption();
        filterOption.setChecked(false);
        filterOption.setName("仅看有货");
        filterOption.setId("store");

        FilterOption option = new FilterOption();
        option.setChecked(false);
        option.setId("support");
        option.setName("自营");

        List<FilterOption> options = new ArrayList<>();
        options.add(option);
        options.add(filterOption);
        filterItem.setOptions(options);
        return filterItem;
    }

    public void setKeyAndTitle(FilterItem item, String key, String title) {
        item.setKey(key);
        item.setTitle(title);
    }

    /**
     * Clears every filter the callback holds, including the store and support flags, then asks it
     * to refresh with true.
     */
    public void resetFilters() {
         {
            //没有筛选后的条件  清空筛选后的条件
            filterCallback.setFilterBrand("");
            filterCallback.setFilterPrice("", "");
            filterCallback.setFilterProps("");
            filterCallback.setFilterSpec("");
            filterCallback.setFilterCate("");

            filterCallback.setFilterStore(false);
            filterCallback.setFilterSupport(false);

            //发送刷新请求
            filterCallback.requestRefresh(true);
        }
    }

    /**
     * Unlike resetFilters(), this leaves the store and support flags unchanged before refreshing
     * with true.
     */
    @Override
    public void onReset(List<FilterItem> list) {
        //重置
        filterCallback.setFilterBrand("");
        filterCallback.setFilterPrice("", "");
        filterCallback.setFilterProps("");
        filterCallback.setFilterSpec("");
        filterCallback.setFilterCate("");
        filterCallback.requestRefresh(true);
    }

    @Override
    public void onConfirm(List<FilterItem> list) {
        String filterBrand = "";
        String filterPriceStart = "";
        String filterPriceEnd = "";

        boolean filterStore = false;
        boolean filterSupport = false;
        StringBuilder specBuilder = new StringBuilder();
        StringBuilder propsBuilder = new StringBuilder();
        // priceIndex stays -1 unless the price bounds had to be swapped. In that case it holds
        // that item's position for the update at the end.
        int priceIndex = -1;
        PriceFilter mPriceBean = null;
        int spcIndex = 0;
        int propsIndex = 0;
        String filterCate = "";
        // The instanceof checks run in this order, so an item that matches an earlier type never
        // reaches a later branch.
        for (int i = 0; i < list.size(); i++) {
            final FilterItem item = list.get(i);
            if (item instanceof ServiceFilter) {
                ServiceFilter filterServ = (ServiceFilter) item;
                List<FilterOption> optionsBeen = filterServ.getOptions();
                for (FilterOption option : optionsBeen) {
                    // Matches the option ids set in buildServiceFilter(). An option with any other
                    // id leaves both flags as they are.
                    if (option.getId().equals("store")) {
                        //仅看有货
                        filterStore = option.isChecked();
                    } else if (option.getId().equals("support")) {
                        //自营
                        filterSupport = option.isChecked();
                    }
                }
            } else if (item instanceof PriceFilter) {
                //价格区间
                PriceFilter filterPrice = (PriceFilter) item;
                filterPriceStart = filterPrice.getMinPrice();
                filterPriceEnd = filterPrice.getMaxPrice();

                // A swap happens only when both bounds are non-empty. Both strings are parsed with
                // Double.parseDouble, so they must be numeric text. Example: a minimum of "500"
                // and a maximum of "100" are stored back as 100 and 500.
                if (!EmptyUtils.isEmpty((Object) filterPriceStart) && !EmptyUtils.isEmpty((Object) filterPriceEnd)) {
                    if (Double.parseDouble(filterPriceStart) > Double.parseDouble(filterPriceEnd)) {
                        //逆转价格
                        filterPrice.setMinPrice(filterPriceEnd);
                        filterPrice.setMaxPrice(filterPriceStart);

                        //重新重置
                        filterPriceStart = filterPrice.getMinPrice();
                        filterPriceEnd = filterPrice.getMaxPrice();

                        priceIndex = i;
                        mPriceBean = filterPrice;

                    }

                }
            } else if (item instanceof GroupFilter) {
                GroupFilter gro = (GroupFilter) item;
                List<FilterGroup> lis = gro.getGroups();
                // Every group is scanned, so the last checked option found in any group sets
                // filterCate.
                for (FilterGroup group : lis) {
                    List<FilterOption> borne = group.getOptions();
                    for (FilterOption option : borne) {
                        if (option.isChecked()) {
                            filterCate = option.getId();
                        }
                    }
                }

            } else if (item instanceof ListFilterItem) {
                ListFilterItem filterList = (ListFilterItem) item;
                if (filterList.getType() == TYPE_BRAND) {
                    //品牌
                    List<FilterOption> optionsBeen = filterList.getOptions();
                    for (FilterOption option : optionsBeen) {
                        //"id|id|id" 使用|  分割
                        if (option.isChecked()) {
                            // Checked brand ids are joined with "|". Example: with a and b
                            // checked, this gives "a|b|", and the trailing bar is removed below to
                            // give "a|b".
                            filterBrand = filterBrand + option.getId() + "|";
                        }
                    }

                    if (!EmptyUtils.isEmpty((Object) filterBrand)) {
                        //有数据的话去掉多余的最后一个|
                        filterBrand = filterBrand.substring(0, filterBrand.length() - 1);
                    }

                } else if (filterList.getType() == TYPE_PROPS) {
                    //属性
                    //属性id|值id_属性id|值id ...
                    List<FilterOption> optionsBeen = filterList.getOptions();
                    // propsBuilder and propsIndex are shared across all property items. That way
                    // "_" separates pairs from different properties as well. Example: value v1 of
                    // property p1 and value v3 of p2 give "p1|v1_p2|v3".
                    for (int j = 0; j < optionsBeen.size(); j++) {
                        if (optionsBeen.get(j).isChecked()) {
                            if (propsIndex > 0) {
                                propsBuilder.append("_");
                            }
                            propsBuilder.append(filterList.getKey());
                            propsBuilder.append("|");
                            propsBuilder.append(optionsBeen.get(j).getId());
                            propsIndex = propsIndex + 1;
                        }
                    }
                } else if (filterList.getType() == TYPE_SPEC) {
                    //规格
                    //规格id|规格值id_规格id|规格值id
                    List<FilterOption> optionsBeen = filterList.getOptions();
                    // Builds the same key|value_key|value format as the properties, in its own
                    // builder and counter.
                    for (int j = 0; j < optionsBeen.size(); j++) {
                        if (optionsBeen.get(j).isChecked()) {
                            if (spcIndex > 0) {
                                specBuilder.append("_");
                            }

                            specBuilder.append(filterList.getKey());
                            specBuilder.append("|");
                            specBuilder.append(optionsBeen.get(j).getId());
                            spcIndex = spcIndex + 1;
                        }
                    }

                } else if (filterList.getType() == TYPE_CATE) {
                    //分类
                    //分类id
                    List<FilterOption> optionsBeen = filterList.getOptions();
                    // Stops at the first checked option. filterCate is shared with the GroupFilter
                    // branch, so whichever of those items comes later in the list decides the
                    // final value.
                    for (int j = 0; j < optionsBeen.size(); j++) {
                        if (optionsBeen.get(j).isChecked()) {
                            filterCate = optionsBeen.get(j).getId();
                            break;
                        }
                    }
                }
            }
        }

        //记录cate
        filterCallback.setFilterCate(filterCate);

        //奥买家服务
        filterCallback.setFilterSupport(filterSupport);
        filterCallback.setFilterStore(filterStore);

        //价格
        int startI;
        // Prices are sent as whole hundredths, truncated by the int cast. Example: "12.5" becomes
        // 1250, while "0.009" becomes 0.
        if (!EmptyUtils.isEmpty((Object) filterPriceStart)) {
            startI = (int) (Double.parseDouble(filterPriceStart) * 100);
        } else {
            startI = 0;
        }
        int endI;
        if (!EmptyUtils.isEmpty((Object) filterPriceEnd)) {
            endI = (int) (Double.parseDouble(filterPriceEnd) * 100);
        } else {
            endI = 0;
        }

        // Pushes the swapped price bounds back to the panel so that it shows the corrected order.
        if (priceIndex != -1) {
            screeningView.updateItem(priceIndex, mPriceBean);
        }

        // A bound of 0 is sent as an empty string, so a minimum of "0" is passed on the same way
        // as no minimum.
        filterCallback.setFilterPrice(startI == 0 ? "" : "" + startI, endI == 0 ? "" : "" + endI);
        //品牌
        filterCallback.setFilterBrand(filterBrand);
        //规格
        filterCallback.setFilterSpec(specBuilder.toString());
        //属性
        filterCallback.setFilterProps(propsBuilder.toString());

        // Both flags are set to these fixed values on every confirm, whatever was selected.
        filterCallback.setMdFilter(true);

        filterCallback.setRitaoFilter(false);

        filterCallback.updateCrossBorder();

        //发送刷新请求
        filterCallback.requestRefresh(false);

        filterCallback.recordFilterUsed();
    }

    @Override
    public void onRemoveKey(String key) {
        //清除 key
        filterCallback.removeFilterKey(key);
    }
}
