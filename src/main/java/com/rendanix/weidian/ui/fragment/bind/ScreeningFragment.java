/*
 * Builds a two-group filter panel and turns the user's confirmed choices into request parameters.
 * The groups are a multi-select state group with three options coded "1" to "3" and a date-range
 * group. initViews finds the ScreeningView, registers this fragment as its result listener and
 * then fills the data. When the view reports onSure, the checked state code and the date range are
 * copied into fields and the ScreeningCallback is notified, so its handler can read them through
 * getFilterParams. setCallback must be called before the first confirmation, because onSure calls
 * the callback directly.
 */
package com.rendanix.weidian.ui.fragment.bind;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.widget.screening.ScreeningCallback;
import com.rendanix.weidian.widget.screening.ScreeningView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreeningFragment extends BaseFragment implements ScreeningView.FilterResultListener {
    /**
     * Group ids assigned in initFilterData; onSure switches on them to tell the two filter items
     * apart before casting each to its concrete type.
     */
    public static final int STATE_GROUP_ID = 1001;
    public static final int DATE_GROUP_ID = 1002;

    private View rootView;

    private ScreeningView screeningView;
    private ScreeningCallback callback;

    private List<ScreeningView.FilterItem> filterItems = new ArrayList<>();
    /**
     * Last confirmed values, empty until the first onSure; getFilterParams reports them exactly as
     * stored.
     */
    private String orderState = "";
    private String orderStartDate = "";
    private String orderEndDate = "";

    /**
     * One map reused for every call; getFilterParams overwrites the same three keys, so callers
     * always receive this same instance.
     */
    private Map<String,String> filterParams = new HashMap<>();

    /**
     * Creates the fragment without arguments; the callback has to be attached separately through
     * setCallback.
     */
    public static ScreeningFragment bindEmptyRefresh() {
        ScreeningFragment mineFragment = new ScreeningFragment();
        return mineFragment;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        screeningView = view.findViewById(R.id.wd_screening);
        // The listener is registered before setData so that confirmations on the freshly filled
        // view reach onSure.
        screeningView.setResultListener(this);
        initFilterData();
    }

    public void setCallback(ScreeningCallback callback) {
        this.callback = callback;
    }

    @Override
    public void initListener() {

    }

    private void initFilterData(){
        ScreeningView.MultiSelectItem filterItem = new ScreeningView.MultiSelectItem();
        filterItem.title = "";
        filterItem.type = 0;
        filterItem.options = new ArrayList<>();
        filterItem.id = STATE_GROUP_ID;
        //Content状态显示
        for(int i=1;i<4;i++){
            ScreeningView.FilterOption option = new ScreeningView.FilterOption();
            switch (i){
                case 1:
                    option.code = "1";
                    option.name = "";
                    break;
                case 2:
                    option.code = "2";
                    option.name = "";
                    break;
                case 3:
                    option.code = "3";
                    option.name = "";
                    break;
            }
            filterItem.options.add(option);
        }

        filterItems.add(filterItem);

        ScreeningView.DateFilterItem dateFilterItem = new ScreeningView.DateFilterItem();
        dateFilterItem.type = 4;
        dateFilterItem.id = DATE_GROUP_ID;
        dateFilterItem.title = "";
        // An empty DateRange is created here so that onSure can read range.start and range.end
        // without first checking range.
        dateFilterItem.range = new ScreeningView.DateRange();

        filterItems.add(dateFilterItem);
        screeningView.setData(filterItems);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached across onCreateView calls; it is detached from any old
        // parent because a view can have only one parent, and adding an attached view to the new
        // container would throw.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.wd_screening_layout, container, false);
        }
        ViewGroup vg = (ViewGroup) rootView.getParent();
        if (vg != null) {
            vg.removeView(rootView);
        }

        return rootView;
    }

    public Map<String, String> getFilterParams() {
        filterParams.put("orderState",orderState);
        filterParams.put("orderStartDate",orderStartDate);
        filterParams.put("orderEndDate",orderEndDate);

        return filterParams;
    }

    @Override
    public void onSure() {
        // Reads the view's current data rather than filterItems. Every checked option overwrites
        // orderState, so with options "1" and "3" checked the result is "3". With none checked,
        // orderState keeps its previous value.
        for(ScreeningView.FilterItem item : screeningView.getData()){
            switch (item.id){
                case STATE_GROUP_ID:
                    ScreeningView.MultiSelectItem stateItem = (ScreeningView.MultiSelectItem) item;
                    for (ScreeningView.FilterOption option : stateItem.options) {
                        if (option.checked) orderState = option.code;
                    }
                    break;
                case DATE_GROUP_ID:
                    ScreeningView.DateFilterItem dateFilterItem = (ScreeningView.DateFilterItem) item;
                    // The start and end strings are copied as the range holds them, so
                    // getFilterParams passes through whatever the view left there.
                    orderStartDate = dateFilterItem.range.start;
                    orderEndDate = dateFilterItem.range.end;

                    break;
            }
        }

        callback.onFilterChanged();
    }

}
