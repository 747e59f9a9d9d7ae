/*
 * Builds the filter sections of a ScreeningView from a screening response, and turns the options
 * the user checks into comma-joined id strings for a query map. initData shows progress, creates
 * the presenter through initListener if needed, and requests screening data; showScreening then
 * converts the response into sections and hands them to the view. When the view reports
 * confirmation through onSure, the four id strings are rebuilt and the FilterListener is notified,
 * and the caller reads the values back through registerNetReceiver. The root view is cached and
 * reused across onCreateView calls.
 */
package com.rendanix.weidian.ui.fragment.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDScreeningBean;
import com.rendanix.weidian.contract.ScreeningContract;
import com.rendanix.weidian.presenter.ScreeningPresenter;
import com.rendanix.weidian.widget.screening.ScreeningView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreeningFragment2 extends BaseFragment implements ScreeningContract.View2, ScreeningView.FilterResultListener {
	/**
	 * These tag each filter section built in showScreening, and onSure routes checked codes to the
	 * matching id string by comparing against them.
	 */
	public static final int REQ_CATEGORY = 1001;
	public static final int REQ_BRAND = 1002;
	public static final int REQ_SOURCE = 1003;
	public static final int REQ_STATUS = 1004;
	private ScreeningView screeningView;
	private View rootView;
	private ScreeningPresenter presenter;
	private FilterListener listener;
	/**
	 * Each id string holds comma-terminated codes such as "12,15,", and is empty when nothing in
	 * that section is checked.
	 */
	private String cateIds = "";
	private String brandIds = "";
	private String sourceIds = "";

	private String statusIds = "";

	public void setListener(FilterListener listener) {
		this.listener = listener;
	}

	/**
	 * One map is reused, so each registerNetReceiver call overwrites the same four keys and
	 * returns the same instance.
	 */
	private Map<String, String> params = new HashMap<>();

	public static ScreeningFragment2 bindEmptyRefresh() {
		return new ScreeningFragment2();
	}

	@Override
	public void initViews(View rootView, Bundle saveInstanceState) {
		screeningView = (ScreeningView) rootView.findViewById(R.id.wd_screening);
		screeningView.setResultListener(this);
	}

	@Override
	public void initData() {
		// The presenter is created here if initListener has not run yet, so requestScreening
		// always has one to call.
		showProgress(false, "");
		if (presenter == null) {
			initListener();
		}
		presenter.requestScreening();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
		// Inflating only once keeps the same view and its filter state when the fragment's view is
		// created again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.wd_screening_layout, container, false);
		}
		// A view that still has a parent cannot be added to a new container, so it is detached
		// first.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;

	}

	@Override
	public void initListener() {
		// Creating the presenter only once makes repeated calls harmless.
		if (presenter == null) {
			presenter = new ScreeningPresenter(this, lifecycleProvider);
		}
	}

	/**
	 * Sections are built in the order category, brand, source, status, and a section is added only
	 * when its list is non-null and non-empty; an empty response passes an empty list to setData.
	 * The response's data field must be non-null.
	 */
	@Override
	public void showScreening(WDScreeningBean screeningBean) {
		hideProgress();
		List<ScreeningView.FilterItem> list = new ArrayList<>();
		List<WDScreeningBean.FacetCateBean> facetCate = screeningBean.data.facetCate;
		if (facetCate != null && facetCate.size() > 0) {
			ScreeningView.GroupFilterItem item = new ScreeningView.GroupFilterItem();
			// onSure casts types 2 and 3 to GroupFilterItem and types 0 and 1 to MultiSelectItem,
			// so each type must match the class built here.
			item.type = 2;
			item.title = "分类";
			item.groups = new ArrayList<>();
			item.id = REQ_CATEGORY;
			for (int i = 0; i < facetCate.size(); i++) {
				ScreeningView.FilterGroup group = new ScreeningView.FilterGroup();
				group.header = new ScreeningView.FilterOption();
				// The parent category becomes the group header, with its id turned into a string
				// (7 becomes "7"); onSure reads only children, never headers.
				group.header.name = facetCate.get(i).parentCate.name;
				group.header.code = facetCate.get(i).parentCate.id + "";
				group.children = new ArrayList<>();
				// A parent with null children still gets a group, with an empty children list.
				if (facetCate.get(i).childrenCate != null) {
					for (int j = 0; j < facetCate.get(i).childrenCate.size(); j++) {
						ScreeningView.FilterOption option = new ScreeningView.FilterOption();
						option.code = facetCate.get(i).childrenCate.get(j).id + "";
						option.name = facetCate.get(i).childrenCate.get(j).name;
						group.children.add(option);
					}
				}
				item.groups.add(group);
			}
			list.add(item);
		}
		List<WDScreeningBean.FacetBrandBean> facetBrand = screeningBean.data.facetBrand;
		if (facetBrand != null && facetBrand.size() > 0) {
			ScreeningView.MultiSelectItem multiSelectItem = new ScreeningView.MultiSelectItem();
			multiSelectItem.type = 1;
			multiSelectItem.title = "品牌";
			multiSelectItem.options = new ArrayList<>();
			multiSelectItem.id = REQ_BRAND;
			for (int i = 0; i < facetBrand.size(); i++) {
				ScreeningView.FilterOption option = new ScreeningView.FilterOption();
				option.code = facetBrand.get(i).id + "";
				option.name = facetBrand.get(i).name;
				multiSelectItem.options.add(option);
			}
			list.add(multiSelectItem);
		}
		List<WDScreeningBean.GoodsSourceListBean> goodsSourceList = screeningBean.data.goodsSourceList;
		if (goodsSourceList != null && goodsSourceList.size() > 0) {
			ScreeningView.MultiSelectItem multiSelectItem = new ScreeningView.MultiSelectItem();
			multiSelectItem.title = "来源";
			multiSelectItem.type = 1;
			multiSelectItem.options = new ArrayList<>();
			multiSelectItem.id = REQ_SOURCE;
			for (int i = 0; i < goodsSourceList.size(); i++) {
				ScreeningView.FilterOption option = new ScreeningView.FilterOption();
				// Source and status options take their code from value, while brands and
				// categories use id.
				option.code = goodsSourceList.get(i).value + "";
				option.name = goodsSourceList.get(i).name;
				multiSelectItem.options.add(option);
			}
			list.add(multiSelectItem);
		}
        List<WDScreeningBean.GoodsStatusListBean> goodsStatusList = screeningBean.data.goodsStatusList;
        if (goodsStatusList != null && goodsStatusList.size() > 0) {
            ScreeningView.MultiSelectItem multiSelectItem = new ScreeningView.MultiSelectItem();
            multiSelectItem.type = 1;
            multiSelectItem.options = new ArrayList<>();
            multiSelectItem.title = "状态";
            multiSelectItem.id = REQ_STATUS;
            for (int i = 0; i < goodsStatusList.size(); i++) {
                ScreeningView.FilterOption option = new ScreeningView.FilterOption();
                option.code = goodsStatusList.get(i).value + "";
                option.name = goodsStatusList.get(i).name;
                multiSelectItem.options.add(option);
            }
            list.add(multiSelectItem);
        }
		screeningView.setData(list);
	}

	@Override
	public void showError(String why) {
		hideProgress();
	}

	/**
	 * Values reflect the last onSure and are empty strings before any confirmation; checked brands
	 * 3 and 8 give brandId "3,8,", trailing comma included.
	 */
	public Map<String, String> registerNetReceiver() {
		params.put("cateId",cateIds);
		params.put("brandId",brandIds);
		params.put("source",sourceIds);
		params.put("status",statusIds);
		return params;
	}

	/**
	 * The four strings are cleared first so earlier selections do not build up. The view's current
	 * items are then scanned for checked options. setListener must have been called before this
	 * runs.
	 */
	@Override
	public void onSure() {
		cateIds = "";
		brandIds = "";
		sourceIds = "";
		statusIds = "";
		List<ScreeningView.FilterItem> data = screeningView.getData();
		for (ScreeningView.FilterItem fg : data) {
			switch (fg.type) {
				case 0:
				case 1:
					ScreeningView.MultiSelectItem multiItem = (ScreeningView.MultiSelectItem) fg;
					for (ScreeningView.FilterOption option : multiItem.options) {
						if (option.checked) {
							// A multi-select section whose id is none of the three is read but
							// adds to no string.
							if (fg.id == REQ_BRAND) {
								brandIds = brandIds + option.code + ",";
							} else if (fg.id == REQ_SOURCE) {
								sourceIds = sourceIds + option.code + ",";
							} else if (fg.id == REQ_STATUS) {
                                statusIds = statusIds + option.code + ",";
                            }
						}
					}

					break;
				case 2:
				case 3:
					ScreeningView.GroupFilterItem groupItem = (ScreeningView.GroupFilterItem) fg;
					for (ScreeningView.FilterGroup group : groupItem.groups) {
						for (ScreeningView.FilterOption option : group.children) {
							if (option.checked) {
								// Group sections add to the result only when their id is
								// REQ_CATEGORY.
								if (fg.id == REQ_CATEGORY) {
									cateIds = cateIds + option.code + ",";
								}
							}
						}
					}
					break;
			}
		}
		listener.onFilterChanged();
	}

	/**
	 * The callback carries no values; the receiver pulls them through registerNetReceiver.
	 */
	public static interface FilterListener {
		public void onFilterChanged();
	}
}
