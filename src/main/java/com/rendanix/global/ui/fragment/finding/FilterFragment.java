/*
 * Turns goods-list facet data into filter sections for a ScreeningView, and turns the user's
 * choices back into filter values on a FilterHost before reloading the goods list. updateFilters
 * rebuilds the sections on each facet update. It keeps the service and price sections from the
 * first call, so their state survives, and replaces category, brand, property and spec sections.
 * ScreeningView reports through DataListener. onDataChanged walks every section, builds one string
 * or flag per host filter, and then asks the host for the first page. Views must be set up by
 * initViews before updateFilters runs, and the host must come from newInstance.
 */
package com.rendanix.global.ui.fragment.finding;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.ui.callback.FilterHost;
import com.rendanix.global.ui.widget.screening.ScreeningView;
import com.rendanix.global.ui.widget.screening.listener.DataListener;
import com.rendanix.global.ui.widget.screening.constant.SelectMode;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.item.option.ScreeningGroup;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.kind.ClassificationItem;
import com.rendanix.global.ui.widget.screening.item.kind.PriceItem;
import com.rendanix.global.ui.widget.screening.item.kind.ServerItem;
import com.rendanix.global.utils.NavigationHelper;

import java.util.ArrayList;
import java.util.List;

public final class FilterFragment extends BaseFragment implements DataListener {
    private View rootView;

    private ScreeningView screeningView;

    /**
     * Set only in newInstance. Every DataListener callback and resetHost use it, so the fragment
     * must be created through that factory.
     */
    private FilterHost host;
    /**
     * The section list shared with screeningView. After the first updateFilters it always starts
     * with the ServerItem and then the PriceItem.
     */
    private List<ScreeningItem> filterItems = new ArrayList<ScreeningItem>();

    public static FilterFragment newInstance(FilterHost host) {
        FilterFragment filter = new FilterFragment();
        filter.host = host;
        return filter;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_filter, container, false);
        }

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        screeningView = (ScreeningView) recycler.findView(R.id.screeningView);
        // Registering this fragment routes onDataLoaded, onDataChanged and onTitleChanged from the
        // view to here.
        screeningView.setResultListener(this);
    }

    /**
     * 重置筛选条件
     */
    public void onRefresh() {
        if (screeningView != null) {
            screeningView.reset();
        }
    }

    public void setRefPage(String refPage) {
        // Stores the value in the inherited referrerPage field. The view receives it only if
        // initViews has already run.
        this.referrerPage = refPage;
        if (screeningView != null) {
            screeningView.setRefPage(refPage);
        }
    }

    public boolean onGlobeReached() {
        // True once updateFilters has run at least once.
        return filterItems.size() > 0;
    }

    public List<ScreeningItem> updateFilters(GoodsListBean.Facet facet) {
        List<ScreeningItem> tmpItemList = new ArrayList<ScreeningItem>();
        if (filterItems.size() != 0) {
            // Reusing the same two objects keeps checked service options and entered prices across
            // facet updates. The casts depend on the order the else branch creates.
            ServerItem item1 = (ServerItem) filterItems.get(0);
            PriceItem item2 = (PriceItem) filterItems.get(1);
            tmpItemList.add(item1);
            tmpItemList.add(item2);
            filterItems.clear();
            filterItems.addAll(tmpItemList);
        } else {
            filterItems.clear();
            filterItems.add(registerNetworkReceiver());
            filterItems.add(createPriceFilter());
        }
        // facet itself must be non-null. Category and brand sections are added only when they have
        // entries, while the props and spec builders handle null lists themselves.
        if (facet.facetCate != null && facet.facetCate.size() > 0) {
            filterItems.add(createCategoryFilter(facet.facetCate));
        }
        if (facet.facetBrand != null && facet.facetBrand.size() > 0) {
            filterItems.add(createBrandFilter(facet));
        }
        filterItems.addAll(createPropsFilters(facet.facetProps));

        filterItems.addAll(createSpecFilters(facet.facetSpec));

        // screeningView is used without a null check, so this must not be called before initViews.
        screeningView.setItemList(filterItems);
        return filterItems;
    }

    private FilterOption createOption(boolean checked, String key, String name) {
        FilterOption option1 = new FilterOption();
        option1.checked = checked;
        option1.key = key;
        option1.name = name;
        return option1;
    }

    /**
     * Builds the service section with three toggles. The keys "support", "physicalShopFlag" and
     * "store" are matched again in onDataChanged.
     */
    public ScreeningItem registerNetworkReceiver() {
        ServerItem serverItem = new ServerItem();
        serverItem.type = 4102;
        serverItem.key = "server";
        serverItem.title = "";
        serverItem.options = new ArrayList<FilterOption>();
        serverItem.options.add(createOption(false, "support", ""));
        serverItem.options.add(createOption(false, "physicalShopFlag", "示例商城门店在售"));
        serverItem.options.add(createOption(false, "store", ""));
        return serverItem;
    }


    private ScreeningItem createPriceFilter() {
        PriceItem item = new PriceItem();
        item.title = "";
        item.type = 4099;
        return item;
    }

    private ScreeningItem createCategoryFilter(ArrayList<GoodsListBean.FacetCate> categories) {
        ClassificationItem classificationItem = new ClassificationItem();
        classificationItem.title = "";
        classificationItem.key = "";
        classificationItem.type = 4097;
        classificationItem.options = new ArrayList<ScreeningGroup>();
        ScreeningGroup mGroup;
        for (GoodsListBean.FacetCate category : categories) {
            mGroup = new ScreeningGroup();
            FilterOption option = new FilterOption();
            option.checked = category.parentCate.checked;
            option.name = category.parentCate.name;
            option.expanded = category.parentCate.isExpanded;
            // The count must be a decimal integer string, or Long.parseLong throws
            // NumberFormatException.
            option.count = Long.parseLong(category.parentCate.count);
            option.key = category.parentCate.id;
            mGroup.option = option;

            mGroup.children = new ArrayList<FilterOption>();
            for (GoodsListBean.Cate cate : category.childrenCate) {
                // Child options are keyed by category id. onDataChanged sends that id to the host
                // as the selected category.
                mGroup.children.add(createOption(cate.checked, cate.id, cate.name));
            }
            classificationItem.options.add(mGroup);
        }
        return classificationItem;
    }

    private BasisItem createBrandFilter(GoodsListBean.Facet facet) {
        BasisItem item = new BasisItem();
        item.maxChoose = 6;
        item.maxLength = 9;
        item.key = "brand";
        item.title = "";
        item.type = 4098;
        item.options = new ArrayList<FilterOption>();
        // Brand options are keyed by id, and onDataChanged joins these keys for sections of type
        // 4098.
        for (GoodsListBean.Cate cate : facet.facetBrand) {
            item.options.add(createOption(cate.checked, cate.id, cate.name));
        }
        return item;
    }

    /**
     * Builds one multi-select section per property. Its propsId becomes the leading key of that
     * property's segment in the props string.
     */
    private ArrayList<BasisItem> createPropsFilters(ArrayList<GoodsListBean.Props> propsList) {
        ArrayList<BasisItem> filterItemList = new ArrayList<BasisItem>();
        if (propsList != null && propsList.size() > 0) {
            for (GoodsListBean.Props props : propsList) {
                BasisItem item = new BasisItem();
                item.title = props.propsName;
                item.key = props.propsId;
                item.selectMode = SelectMode.MULTI_SELECT;
                item.type = 4100;
                item.maxLength = 15;
                item.options = new ArrayList<FilterOption>();
                for (GoodsListBean.Cate cate : props.propsValues) {
                    item.options.add(createOption(cate.checked, cate.id, cate.name));
                }
                filterItemList.add(item);
            }
        }
        return filterItemList;
    }

    /**
     * Builds one multi-select section per spec, with type 4101 and specId as the leading key of
     * its segment in the spec string.
     */
    private ArrayList<BasisItem> createSpecFilters(ArrayList<GoodsListBean.Spec> specList) {
        ArrayList<BasisItem> filterItemList = new ArrayList<BasisItem>();
        if (specList != null && specList.size() > 0) {
            for (GoodsListBean.Spec spec : specList) {
                BasisItem item = new BasisItem();
                item.type = 4101;
                item.selectMode = SelectMode.MULTI_SELECT;
                item.title = spec.specName;
                item.key = spec.specId;
                item.maxLength = 15;
                item.options = new ArrayList<FilterOption>();
                for (GoodsListBean.Cate cate : spec.specValues) {
                    item.options.add(createOption(cate.checked, cate.id, cate.name));
                }
                filterItemList.add(item);
            }
        }
        return filterItemList;
    }

    public void resetHost() {
        // Clears all eight host filter values, including the three toggles, but does not reload
        // the list.
        host.onBrandIdsChanged("");
        host.onPriceRangeChanged("", "");
        host.onFacetPropsChanged("");
        host.onFacetSpecChanged("");
        host.onBackCatesChanged("");
        host.onHasStoreChanged(false);
        host.onFlagChanged(false);
        host.onOfflineShopChanged(false);
    }

    @Override
    public void onDataLoaded(List<ScreeningItem> list) {
        // Resets the page index, clears brand, price, props, spec and category, and loads the
        // first page in non-append mode. Unlike resetHost, it leaves the three toggles alone.
        host.updatePageIndex(true);
        host.onBrandIdsChanged("");
        host.onPriceRangeChanged("", "");
        host.onFacetPropsChanged("");
        host.onFacetSpecChanged("");
        host.onBackCatesChanged("");
        host.onAppendModeChanged(false);
        host.loadGoodsList(false);
    }

    @Override
    public void onDataChanged(List<ScreeningItem> list) {
        // Rebuilds every host filter from the current sections, then reloads from the first page.
        // Each section type is read by its own branch, and the results are pushed only after the
        // whole list is walked.
        host.updatePageIndex(true);
        StringBuilder propsStr = new StringBuilder();
        StringBuilder specStr = new StringBuilder();
        String minStr = "";
        String maxStr = "";

        String brand = "";
        boolean isSupport = false, isStore = false, isPhysical = false;
        String category = "";
        int index = -1;
        PriceItem priceTmp = null;
        int propsSize = 0, specSize = 0;
        for (int i = 0; i < list.size(); i++) {
            ScreeningItem mItem = list.get(i);
            if (mItem instanceof ServerItem) {
                List<FilterOption> options = ((ServerItem) mItem).options;
                for (FilterOption o : options) {
                    // Maps option keys to host flags: store to onHasStoreChanged, support to
                    // onFlagChanged, physicalShopFlag to onOfflineShopChanged.
                    if ("store".equals(o.key)) {
                        isStore = o.checked;
                    } else if ("support".equals(o.key)) {
                        isSupport = o.checked;
                    } else if ("physicalShopFlag".equals(o.key)) {
                        isPhysical = o.checked;
                    }
                }
            } else if (mItem instanceof PriceItem) {
                PriceItem item = (PriceItem) mItem;
                minStr = item.minPrice;
                maxStr = item.maxPrice;
                if (!TextUtils.isEmpty(minStr) && !TextUtils.isEmpty(maxStr)) {
                    // A reversed range is swapped in the item itself. Min "50" with max "20"
                    // becomes 20 to 50, and index is recorded so the view can redraw that section.
                    if (Double.parseDouble(minStr) > Double.parseDouble(maxStr)) {
                        item.minPrice = maxStr;
                        item.maxPrice = minStr;
                        minStr = item.minPrice;
                        maxStr = item.maxPrice;
                        index = i;
                        priceTmp = item;
                    }
                }
            } else if (mItem instanceof ClassificationItem) {

                ClassificationItem item = (ClassificationItem) mItem;

                List<ScreeningGroup> groups = item.options;
                for (ScreeningGroup group : groups) {
                    List<FilterOption> children = group.children;
                    for (FilterOption o : children) {
                        if (o.checked) {
                            // The last checked child across all groups wins. The parent options'
                            // checked state is not read.
                            category = o.key;
                        }
                    }
                }
            } else if (mItem instanceof BasisItem) {
                BasisItem optionItem = (BasisItem) mItem;
                if (optionItem.type == 4098) {
                    List<FilterOption> options = optionItem.options;
                    for (FilterOption o : options) {
                        if (o.checked) {
                            brand += o.key + "|";
                        }
                    }
                    if (!NavigationHelper.isEmptyObject((Object) brand)) {
                        // Removes the trailing separator. For example, checked keys b1 and b2 give
                        // "b1|b2|" and then "b1|b2".
                        brand = brand.substring(0, brand.length() - 1);
                    }
                } else if (optionItem.type == 4100) {
                    List<FilterOption> options = optionItem.options;
                    StringBuilder propsBuilder = new StringBuilder();
                    if (propsSize > 0) {
                        // The "_" separator goes before every selected property after the first.
                        // Properties p1 (a, b checked) and p2 (c checked) give "p1|a|b_p2|c".
                        propsBuilder.append("_");
                    }
                    propsBuilder.append(optionItem.key);
                    boolean isSelect = false;
                    for (int index1 = 0; index1 < options.size(); index1++) {
                        if (options.get(index1).checked) {
                            isSelect = true;
                            propsBuilder.append("|");
                            propsBuilder.append(options.get(index1).key);
                        }
                    }
                    // A property with nothing checked is dropped and does not count, so it adds no
                    // stray separator.
                    if (isSelect) {
                        propsSize++;
                        propsStr.append(propsBuilder);
                    }
                } else if (optionItem.type == 4101) {
                    List<FilterOption> options = optionItem.options;
                    StringBuilder specBuilder = new StringBuilder();
                    if (specSize > 0) {
                        specBuilder.append("_");
                    }
                    specBuilder.append(optionItem.key);
                    boolean isSelect = false;
                    for (int index1 = 0; index1 < options.size(); index1++) {
                        if (options.get(index1).checked) {
                            isSelect = true;
                            specBuilder.append("|");
                            specBuilder.append(options.get(index1).key);
                        }
                    }
                    if (isSelect) {
                        specSize++;
                        specStr.append(specBuilder);
                    }
                }
            }
        }
        host.onBackCatesChanged(category);
        host.onFlagChanged(isSupport);

        host.onHasStoreChanged(isStore);

        host.onOfflineShopChanged(isPhysical);
        int minPrice;
        if (!NavigationHelper.isEmptyObject((Object) minStr)) {
            // Prices go to the host in hundredths, truncated to int. For example, "12.5" becomes
            // 1250.
            minPrice = (int) (Double.parseDouble(minStr) * 100);
        } else {
            minPrice = 0;
        }
        int maxPrice;
        if (!NavigationHelper.isEmptyObject((Object) maxStr)) {
            maxPrice = (int) (Double.parseDouble(maxStr) * 100);
        } else {
            maxPrice = 0;
        }
        // 更新价格搜索数据
        if (index != -1) {
            screeningView.refreshItem(index, priceTmp);
        }
        // A zero result, from an empty field or "0", is sent as an empty string, which means no
        // bound.
        host.onPriceRangeChanged(minPrice == 0 ? "" : minPrice + "", maxPrice == 0 ? "" : maxPrice + "");
        host.onBrandIdsChanged(brand);
        host.onFacetSpecChanged(specStr.toString());
        host.onFacetPropsChanged(propsStr.toString());
        host.onAppendModeChanged(false);
        host.loadGoodsList(false);
    }

    @Override
    public void onTitleChanged(String title) {
        // A title change from the view is passed to the host as the selected back category.
        host.onBackCateSelected(title);
    }
}
