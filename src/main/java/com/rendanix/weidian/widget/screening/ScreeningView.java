/*
 * Builds a two-level filter panel inside a non-swipe pager. Page 0 lists FilterItem rows plus two
 * toggle rows. Tapping a row inflates an editing page for that row's type (option list, grouped
 * expandable list or date range), inserts it at index 1 and switches to it. Each editing page
 * writes checks or dates straight into the tapped FilterItem objects. Its sure button rebuilds the
 * row's selectedText before returning to page 0, where the first-page adapter redraws. The pager,
 * adapter and toggles are created in onFinishInflate, so getData and setData dereference a null
 * adapter before inflation.
 */
package com.rendanix.weidian.widget.screening;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.adapter.PageAdapter;
import com.rendanix.tools.widget.unscroll.UnScrollViewPager;
import com.rendanix.weidian.R;
import com.rendanix.weidian.ui.pop.CalendarPopWindow;
import com.rendanix.weidian.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ScreeningView extends LinearLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Values of FilterItem.type, each deciding which subclass the item must be and which editing
     * page opens: 0 and 1 use MultiSelectItem, 2 and 3 use GroupFilterItem, and 4 uses
     * DateFilterItem. The single variants allow at most one checked option.
     */
    public static final int TYPE_SINGLE = 0;
    public static final int TYPE_MULTI = 1;
    public static final int TYPE_GROUP_SINGLE = 2;
    public static final int TYPE_GROUP_MULTI = 3;
    public static final int TYPE_DATE = 4;

    private UnScrollViewPager viewPager;

    /**
     * Pages backing pagerAdapter; index 0 is the list of filter rows, and each editing page is
     * inserted at index 1.
     */
    private List<View> pageViews;
    BaseQuickAdapter<FilterItem, BaseViewHolder> filterAdapter;
    private PageAdapter pagerAdapter;

    private FilterResultListener resultListener;

    private View hasStoreView;
    private ToggleButton hasStoreToggle;

    private View shopTypeView;
    private ToggleButton shopTypeToggle;

    /**
     * Public state of the two toggles on page 0, kept in sync by onCheckedChanged and pushed back
     * into the toggles by restoreState.
     */
    public boolean hasStore = false;
    public boolean shopType = false;

    private Context context;

    public ScreeningView(Context context) {
        super(context);
        this.context = context;
    }

    public ScreeningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ScreeningView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    public List<FilterItem> getData() {
        return filterAdapter.getData();
    }

    /**
     * Stores both flags even before inflation, while the guard skips views that do not exist yet.
     * onFinishInflate later applies the stored flags through its own restoreState call. hasData
     * shows or hides both toggle rows.
     */
    public void restoreState(boolean hasData, boolean hasStore, boolean shopType) {
        this.hasStore = hasStore;
        this.shopType = shopType;
        if (hasStoreView != null && shopTypeView != null && hasStoreToggle != null && shopTypeToggle != null) {
            applyVisibility(hasData);
        }
    }

    /**
     * Visibility depends only on hasData, while the checked state comes from the hasStore and
     * shopType fields.
     */
    private void applyVisibility(boolean hasData) {
        if (hasData) {
            hasStoreView.setVisibility(VISIBLE);
            shopTypeView.setVisibility(VISIBLE);
        } else {
            hasStoreView.setVisibility(GONE);
            shopTypeView.setVisibility(GONE);
        }
        // detach listeners so restoring the state does not fire onCheckedChanged
        hasStoreToggle.setOnCheckedChangeListener(null);
        shopTypeToggle.setOnCheckedChangeListener(null);
        hasStoreToggle.setChecked(hasStore);
        shopTypeToggle.setChecked(shopType);
        hasStoreToggle.setOnCheckedChangeListener(this);
        shopTypeToggle.setOnCheckedChangeListener(this);
    }

    public void setData(List<FilterItem> data) {
        filterAdapter.setNewData(data);
    }

    @Override
    public void onClick(View v) {
        // Sure only notifies the listener; the results are read from the FilterItem list and the
        // toggle fields, not passed along.
        int vId = v.getId();
        if (vId == R.id.wd_filter_sure) {
            if (null != resultListener) {
                resultListener.onSure();
            }

        } else if (vId == R.id.wd_filter_reset) {
            // Reset clears every row in place: its summary text and, by type, its option checks,
            // its group checks and expansion, or its date range. Each cast requires the item's
            // type to match its subclass, otherwise a ClassCastException is thrown. The two
            // toggles are not reset.
            List<FilterItem> data = filterAdapter.getData();
            for (FilterItem item : data) {
                item.selectedText = "";
                if (item.type == TYPE_GROUP_SINGLE || item.type == TYPE_GROUP_MULTI) {
                    GroupFilterItem groupItem = (GroupFilterItem) item;
                    clearGroup(groupItem);

                } else if (item.type == TYPE_SINGLE || item.type == TYPE_MULTI) {
                    MultiSelectItem mulItem = (MultiSelectItem) item;
                    for (FilterOption option : mulItem.options) {
                        option.checked = false;
                    }
                } else if (item.type == TYPE_DATE) {
                    DateFilterItem dataItem = (DateFilterItem) item;
                    dataItem.range.end = "";
                    dataItem.range.start = "";
                }
            }
            // One full redraw of page 0 shows the emptied summaries.
            filterAdapter.notifyDataSetChanged();

        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Builds the pager, then page 0. restoreState with false keeps the toggle rows hidden but
        // sets their checks from any flags stored before inflation.
        viewPager = (UnScrollViewPager) findViewById(R.id.wd_vPager);
        pageViews = new ArrayList<>();
        pagerAdapter = new PageAdapter(pageViews);
        viewPager.setAdapter(pagerAdapter);
        initFirstPage();
        restoreState(false, hasStore, shopType);
    }

    @RequiresApi(api = Build.VERSION_CODES.GINGERBREAD)
    private void initFirstPage() {
        View fpage = LayoutInflater.from(context).inflate(R.layout.wd_layout_screening_first, null);
        fpage.findViewById(R.id.wd_filter_reset).setOnClickListener(this);
        fpage.findViewById(R.id.wd_filter_sure).setOnClickListener(this);
        RecyclerView rv = (RecyclerView) fpage.findViewById(R.id.wd_first_type_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        filterAdapter = new BaseQuickAdapter<FilterItem, BaseViewHolder>(R.layout.wd_adapter_screening_first) {

            @Override
            protected void convert(BaseViewHolder helper, FilterItem item) {
                bindFirstItem(helper, item);
            }

            protected void bindFirstItem(BaseViewHolder holder, FilterItem item) {
                holder.setText(R.id.filter_first_type_item_name, item.title);
                // An empty summary is written as an empty string, so a recycled row never keeps
                // another row's text.
                if (!StringUtils.isEmptyObject(item.selectedText)) {
                    holder.setText(R.id.filter_first_type_item_selected, item.selectedText);
                } else {
                    holder.setText(R.id.filter_first_type_item_selected, "");
                }
            }

        };

        filterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatches on the tapped item's type; a type outside 0 to 4 opens nothing.
                int type = filterAdapter.getItem(position).type;
                if (type == TYPE_SINGLE || type == TYPE_MULTI) {
                    showMultiSelectPage((MultiSelectItem) filterAdapter.getItem(position));
                } else if (type == TYPE_GROUP_SINGLE || type == TYPE_GROUP_MULTI) {
                    showGroupPage((GroupFilterItem) filterAdapter.getItem(position));
                } else if (type == TYPE_DATE) {
                    showDatePage((DateFilterItem) filterAdapter.getItem(position));
                }
            }
        });

        filterAdapter.openLoadAnimation(2);
        rv.setAdapter(filterAdapter);
        // Page 0 stays at index 0; editing pages are later inserted after it.
        pageViews.add(0, fpage);
        pagerAdapter.notifyDataSetChanged();

        hasStoreView = fpage.findViewById(R.id.wd_hasStoreView);
        hasStoreToggle = (ToggleButton) fpage.findViewById(R.id.wd_hasStore);
        shopTypeView = fpage.findViewById(R.id.wd_shopTypeView);
        shopTypeToggle = (ToggleButton) fpage.findViewById(R.id.wd_shopType);
        hasStoreToggle.setOnCheckedChangeListener(this);
        shopTypeToggle.setOnCheckedChangeListener(this);

        // The toggle rows start hidden; only restoreState with true shows them.
        hasStoreView.setVisibility(GONE);
        shopTypeView.setVisibility(GONE);
    }


    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Compares by identity to decide which flag the changed toggle feeds.
        if (buttonView == hasStoreToggle) {
            hasStore = isChecked;
        } else if (buttonView == shopTypeToggle) {
            shopType = isChecked;
        }
    }

    public void setResultListener(FilterResultListener resultListener) {
        this.resultListener = resultListener;
    }

    /**
     * Opens the option list of a single or multi item on a new page. Checks are written onto the
     * FilterOption objects as the user taps, so leaving by cancel clears every check rather than
     * restoring the earlier ones.
     */
    public void showMultiSelectPage(final MultiSelectItem item) {
        View spage = LayoutInflater.from(context).inflate(R.layout.wd_screening_second, null);
        ((TextView) spage.findViewById(R.id.wd_second_name)).setText(item.title);
        spage.findViewById(R.id.wd_second_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FilterOption o : item.options) {
                    o.checked = false;
                }
                item.selectedText = "";
                filterAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        });

        spage.findViewById(R.id.wd_second_sure).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rebuilds the summary from the checked option names in list order. With A and C
                // checked, the loop gives "A,C," and the substring drops the last comma to give
                // "A,C".
                item.selectedText = "";
                for (FilterOption o : item.options) {
                    if (o.checked) {
                        item.selectedText += o.name + ",";
                    }
                }
                if (!StringUtils.isEmptyObject(item.selectedText)) {
                    item.selectedText = item.selectedText.substring(0, item.selectedText.length() - 1);
                }
                filterAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        });

        RecyclerView rv = (RecyclerView) spage.findViewById(R.id.wd_second_type_list);
        rv.setLayoutManager(new LinearLayoutManager(context));
        BaseQuickAdapter<FilterOption, BaseViewHolder> optionAdapter = new BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.wd_second_list_item) {

            @Override
            protected void convert(BaseViewHolder helper, FilterOption item) {
                bindOption(helper, item);
            }

            protected void bindOption(BaseViewHolder holder, FilterOption item) {
                holder.setText(R.id.wd_second_type_name, item.name);
                // The arrow marks a checked option. The click is registered on the row child, so
                // it arrives in the child-click listener below.
                holder.setVisible(R.id.wd_second_type_arrow, item.checked);
                holder.addOnClickListener(R.id.wd_second_type_list_item);
            }
        };
        optionAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.wd_second_type_list_item) {
                    // Single mode toggles the tapped option and unchecks all others, so tapping
                    // the already checked one leaves none checked, then redraws the whole list.
                    // Multi mode flips only the tapped option and redraws that row.
                    if (item.type == TYPE_SINGLE) {
                        List<FilterOption> data = adapter.getData();
                        for (int i = 0; i < data.size(); i++) {
                            if (i == position) {
                                data.get(i).checked = !data.get(i).checked;
                            } else {
                                data.get(i).checked = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        ((FilterOption) adapter.getData().get(position)).checked = !((FilterOption) adapter.getData().get(position)).checked;
                        adapter.notifyItemChanged(position);
                    }

                }
            }
        });
        optionAdapter.openLoadAnimation(2);

        rv.setAdapter(optionAdapter);
        optionAdapter.setNewData(item.options);

        // Inserting at index 1 puts this page right after page 0 before switching to it.
        pageViews.add(1, spage);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);

    }

    /**
     * Opens the date range page for a DateFilterItem; item.range must be non-null because it is
     * read straight away.
     */
    public void showDatePage(final DateFilterItem item) {
        View view = LayoutInflater.from(context).inflate(R.layout.wd_screening_date, null);
        final TextView dateText = (TextView) view.findViewById(R.id.wd_date);
        if (!StringUtils.isEmptyObject(item.range.start)) {
            // Shows a previously chosen range on reopening, with start and end joined by the
            // separator character.
            dateText.setText(item.range.start + "至" + item.range.end);
        }
        view.findViewById(R.id.wd_dateView).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarPopWindow calendarPopWindow = new CalendarPopWindow(context, new CalendarPopWindow.DateSetListener() {
                    @Override
                    public void onDateSelected(int byear, int bmonth, int bday, int eyear, int emonth, int eday) {
                        // Dates are stored as unpadded year-month-day text: year Y, month M and
                        // day D become "Y-M-D", which the split below parses back into three ints.
                        item.range.start = byear + "-" + bmonth + "-" + bday;
                        item.range.end = eyear + "-" + emonth + "-" + eday;
                        dateText.setText(item.range.start + "至" + item.range.end);
                    }
                });
                if (!StringUtils.isEmptyObject(item.range.start)) {
                    // Reopening passes the stored start to selectDate and the stored end to
                    // markDate, so the calendar shows the earlier range. Each string must hold
                    // three dash-separated integers, or parseInt throws.
                    String[] splitstart = item.range.start.split("-");
                    calendarPopWindow.selectDate(Integer.parseInt(splitstart[0]), Integer.parseInt(splitstart[1]), Integer.parseInt(splitstart[2]));
                }
                if (!StringUtils.isEmptyObject(item.range.end)) {
                    String[] splitend = item.range.end.split("-");
                    calendarPopWindow.markDate(Integer.parseInt(splitend[0]), Integer.parseInt(splitend[1]), Integer.parseInt(splitend[2]));
                }
                calendarPopWindow.showAtLocation(viewPager, Gravity.BOTTOM, 0, 0);
                calendarPopWindow.update();
            }
        });

        ((TextView) view.findViewById(R.id.wd_second_name)).setText(item.title);
        view.findViewById(R.id.wd_second_cancel).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                item.range.start = "";
                item.range.end = "";
                item.selectedText = "";
                filterAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        });
        view.findViewById(R.id.wd_second_sure).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The summary is built from whatever the range holds: start, then the separator,
                // then end.
                item.selectedText = item.range.start + "至" + item.range.end;
                filterAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        });

        pageViews.add(1, view);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
    }

    /**
     * Opens the grouped option page. Checks are read back from SecondExAdapter by group and child
     * position.
     */
    private void showGroupPage(final GroupFilterItem item) {
        View spage = LayoutInflater.from(context).inflate(R.layout.wd_adapter_screening_filter, null);
        ((TextView) spage.findViewById(R.id.filter_second_name_ex)).setText(item.title);
        final ExpandableListView elv = (ExpandableListView) spage.findViewById(R.id.filter_second_type_list_ex);
        final SecondExAdapter adapter = new SecondExAdapter(context);
        adapter.setData(item.groups);
        elv.setAdapter(adapter);
        elv.setLayoutAnimation(ViewAnimations.createQuickListEnterAnimation());
        elv.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Flips the adapter's own expanded flag for the group and returns false, so
                // ExpandableListView still performs its default expand or collapse.
                adapter.getGroupItem(groupPosition).expanded = !adapter.getGroupItem(groupPosition).expanded;
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        elv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                int groupCount = adapter.getGroupCount();
                // Single mode walks every child of every group. Only the tapped child is checked,
                // and only if it was unchecked before, so tapping the checked child clears the
                // selection. Multi mode flips just the tapped child. Returning false leaves
                // default handling in place.
                if (item.type == TYPE_GROUP_SINGLE) {
                    for (int i = 0; i < groupCount; i++) {
                        int childrenCount = adapter.getChildrenCount(i);
                        for (int j = 0; j < childrenCount; j++) {
                            FilterOption c = adapter.getChildItem(i, j);
                            if (i == groupPosition && j == childPosition && !c.checked) {
                                c.checked = true;
                            } else {
                                c.checked = false;
                            }
                        }
                    }
                } else {
                    adapter.getChildItem(groupPosition, childPosition).checked = !adapter.getChildItem(groupPosition, childPosition).checked;
                }
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        spage.findViewById(R.id.filter_second_cancel_ex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clearGroup(item);
                viewPager.setCurrentItem(0);
            }
        });

        spage.findViewById(R.id.filter_second_sure_ex).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collects checked child names group by group, in child order, into one comma
                // list. It trims the final comma as on the option page and collapses every group
                // for the next visit.
                int groupCount = adapter.getGroupCount();
                item.selectedText = "";
                for (int i = 0; i < groupCount; i++) {
                    int childrenCount = adapter.getChildrenCount(i);
                    for (int j = 0; j < childrenCount; j++) {
                        FilterOption c = adapter.getChildItem(i, j);
                        if (c.checked) {
                            item.selectedText += c.name + ",";
                        }
                    }
                    adapter.getGroupItem(i).expanded = false;
                }

                if (!StringUtils.isEmptyObject(item.selectedText)) {
                    item.selectedText = item.selectedText.substring(0, item.selectedText.length() - 1);
                }
                filterAdapter.notifyDataSetChanged();
                viewPager.setCurrentItem(0);
            }
        });
        pageViews.add(1, spage);
        pagerAdapter.notifyDataSetChanged();
        viewPager.setCurrentItem(1);
    }

    /**
     * Unchecks every child and collapses every header of the item's groups. It leaves selectedText
     * alone, so callers such as the reset button clear that themselves. Each group must have
     * non-null children and header.
     */
    public void clearGroup(GroupFilterItem item) {
        for (int i = 0; i < item.groups.size(); i++) {
            for (int j = 0; j < item.groups.get(i).children.size(); j++) {
                FilterOption c = item.groups.get(i).children.get(j);
                c.checked = false;
            }
            item.groups.get(i).header.expanded = false;
        }
    }


    /**
     * One choosable entry: checked marks a selection, and expanded is used when the option is a
     * group header.
     */
    public static class FilterOption implements Serializable {
        public String code;
        public String name;

        public String extra;
        public boolean expanded;
        public boolean checked;

        public FilterOption() {

        }

        /**
         * Copies each field one by one; the fields are strings and booleans, so the copy shares
         * nothing mutable with the source.
         */
        public FilterOption(FilterOption option) {
            this.code = option.code;
            this.name = option.name;
            this.extra = option.extra;
            this.expanded = option.expanded;
            this.checked = option.checked;
        }
    }

    /**
     * A header option with its child options, as walked by clearGroup and the group page.
     */
    public static class FilterGroup implements Serializable {
        public FilterOption header;
        public ArrayList<FilterOption> children;
    }

    public static class MultiSelectItem extends FilterItem {
        public ArrayList<FilterOption> options;
    }

    public static class GroupFilterItem extends FilterItem {
        public ArrayList<FilterGroup> groups;
    }

    /**
     * Base row of page 0: title is the row name, selectedText is the summary shown beside it, and
     * type chooses the subclass and editing page.
     */
    public static class FilterItem {
        public String key;
        public String title;
        public String selectedText;
        public int type;
        public int id;
    }

    /**
     * Start and end as year-month-day text, set to empty by reset and cancel.
     */
    public static class DateRange {
        public String start;
        public String end;
    }

    public static class DateFilterItem extends FilterItem {
        public DateRange range;
    }

    /**
     * Called when sure is pressed on page 0; the results are then available from getData() and the
     * hasStore and shopType fields.
     */
    public interface FilterResultListener {
        void onSure();
    }
}
