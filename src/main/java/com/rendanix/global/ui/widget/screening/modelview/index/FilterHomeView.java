/*
 * Hosts the home filter panel: a RecyclerView of filter items plus reset and confirm buttons.
 * setData keeps the caller's list as targetList and gives the adapter a snapshot of copies, so
 * edits in the panel land on copies first. Confirm writes the snapshot's values back onto
 * targetList through restoreItems and passes that list to onDataChanged. Reset first clears
 * selections in the items the adapter shows, then does the same write-back and calls onDataLoaded.
 * createView must run before setItemLayout, setData and refresh, since they use the adapter it
 * creates.
 */
package com.rendanix.global.ui.widget.screening.modelview.index;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.ScreeningView;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.kind.ClassificationItem;
import com.rendanix.global.ui.widget.screening.item.kind.PriceItem;
import com.rendanix.global.ui.widget.screening.item.kind.ServerItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.item.option.ScreeningGroup;
import com.rendanix.global.ui.widget.screening.listener.DataListener;
import com.rendanix.global.ui.widget.screening.modelview.index.adapter.ScreeningAdapter;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;
import java.util.List;

/**
 * 管理首页的筛选
 */
public class FilterHomeView implements View.OnClickListener {
    /**
     * Created in createView; null until then.
     */
    public RecyclerView recyclerView;
    public ScreeningAdapter adapter;
    private Context context;
    //备份首页需要的重置数据
    private List<ScreeningItem> snapshot = new ArrayList<>();
    //传进来需要视图操作的数据
    private List<ScreeningItem> targetList;
    /**
     * Optional. Without it, both buttons skip the write-back and the callback.
     */
    private DataListener listener;

    public View createView(Context context, ScreeningView screeningView) {
        this.context = context;
        List<ScreeningItem> itemList = new ArrayList<>();
        View view = LayoutInflater.from(context).inflate(R.layout.screening_home, null);
        view.findViewById(R.id.screening_filter_reset)
                .setOnClickListener(this);
        view.findViewById(R.id.screening_filter_sure)
                .setOnClickListener(this);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Starts with an empty list. setData later supplies the snapshot.
        adapter = new ScreeningAdapter(itemList, context, screeningView);
        recyclerView.setAdapter(adapter);
        return view;
    }


    public void setItemLayout(int itemType, @LayoutRes int resLayout) {
        adapter.addItemType(itemType, resLayout);
    }

    /**
     * Keeps a reference to the caller's list, not a copy, because restoreItems later writes into
     * those same objects.
     */
    public void setData(List<ScreeningItem> data) {
        this.targetList = data;
        backupItems();
        adapter.setNewData(snapshot);
    }


    public void setListener(DataListener listener) {
        this.listener = listener;
    }

    /**
     * Rebuilds the snapshot from targetList, which drops any edits not yet confirmed, then
     * redraws.
     */
    public void refresh() {
        backupItems();
        adapter.notifyDataSetChanged();
    }

    //模拟拷贝数据，方便重置 不就如果浅拷贝
    private void backupItems() {
        // Clears and refills the snapshot instead of replacing it, so the list object given to
        // setNewData stays the same one.
        snapshot.clear();
        if (targetList != null)
            for (ScreeningItem item : targetList) {
                // An item whose copyItem throws is skipped. The snapshot then holds fewer entries
                // than targetList.
                try {
                    snapshot.add(item.copyItem());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                }
            }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screening_filter_reset:
                // Reset clears the displayed selections even when no listener is set. Only the
                // write-back and callback depend on the listener.
                resetSelections();
                if (listener != null) {
                    restoreItems();
                    listener.onDataLoaded(targetList);
                    EventTracker.trackEvent(context, "", "", "", 1, "", "", "", "", "");
                }
                break;
            case R.id.screening_filter_sure:
                if (listener != null) {
                    restoreItems();
                    listener.onDataChanged(targetList);
                    EventTracker.trackEvent(context, "", "", "", 1, "", "", "", "", "");
                }
                break;
        }
    }


    //重置操作
    private void resetSelections() {
        // The type codes pick the cast: 1001 is a PriceItem, 1002 a ServerItem, 1003 a
        // ClassificationItem and 1004 a BasisItem. Each getItemType value must match the item's
        // class, or the cast fails. Other codes are left untouched.
        for (ScreeningItem item : adapter.getData()) {
            switch (item.getItemType()) {
                case 1001:
                    PriceItem priceItem = (PriceItem) item;
                    priceItem.minPrice = "";
                    priceItem.maxPrice = "";
                    break;
                case 1002:
                    ServerItem serverItem = (ServerItem) item;
                    if (serverItem.options != null && serverItem.options.size() > 0) {
                        for (FilterOption option : serverItem.options) {
                            option.checked = false;
                        }
                    }
                    break;
                case 1003:
                    // Unchecks each group header and every child beneath it, then empties the key,
                    // so no classification stays selected.
                    ClassificationItem item3 = (ClassificationItem) item;
                    if (item3.options != null && item3.options.size() > 0) {
                        for (ScreeningGroup group : item3.options) {
                            group.option.checked = false;
                            if (group.children != null && group.children.size() > 0) {
                                for (FilterOption child : group.children) {
                                    child.checked = false;
                                }
                            }
                        }
                    }
                    item3.key = "";
                    break;
                case 1004:
                    BasisItem item4 = (BasisItem) item;
                    item4.key = "";
                    if (item4.options != null && item4.options.size() > 0) {
                        for (FilterOption option : item4.options) {
                            option.checked = false;
                        }
                    }
                    break;
            }
        }
        // Redraws once after every item is cleared, rather than once per item.
        adapter.notifyDataSetChanged();
    }

    private void restoreItems() {
        // Pairs snapshot and targetList by index, so targetList must be at least as long and in
        // the same order. Each branch copies only when both entries at that index are of that
        // type, and the title is copied for every pair.
        for (int i = 0; i < snapshot.size(); i++) {
            targetList.get(i).title = snapshot.get(i).title;
            if (snapshot.get(i) instanceof ServerItem && targetList.get(i) instanceof ServerItem) {
                ServerItem sourceSrverItem = (ServerItem) snapshot.get(i);
                ((ServerItem) targetList.get(i)).maxChoose = sourceSrverItem.maxChoose;
                ((ServerItem) targetList.get(i)).maxLength = sourceSrverItem.maxLength;
                ((ServerItem) targetList.get(i)).key = sourceSrverItem.key;
                copyOptions(sourceSrverItem.options, ((ServerItem) targetList.get(i)).options);
            }
            // The price range is two plain strings, so copying them is enough.
            if (snapshot.get(i) instanceof PriceItem && targetList.get(i) instanceof PriceItem) {
                PriceItem sourceSrverItem = (PriceItem) snapshot.get(i);
                ((PriceItem) targetList.get(i)).minPrice = sourceSrverItem.minPrice;
                ((PriceItem) targetList.get(i)).maxPrice = sourceSrverItem.maxPrice;
            }
            if (snapshot.get(i) instanceof ClassificationItem && targetList.get(i) instanceof ClassificationItem) {
                ClassificationItem sourceSrverItem = (ClassificationItem) snapshot.get(i);
                ((ClassificationItem) targetList.get(i)).maxChoose = sourceSrverItem.maxChoose;
                ((ClassificationItem) targetList.get(i)).maxLength = sourceSrverItem.maxLength;
                ((ClassificationItem) targetList.get(i)).key = sourceSrverItem.key;
                // Loops over the snapshot's group count, so the target item needs at least as many
                // groups. Each group's header fields are copied one by one, and then its children
                // are copied.
                for (int j = 0; j < sourceSrverItem.options.size(); j++) {
                    (((ClassificationItem) targetList.get(i)).options.get(j)).option.id = (sourceSrverItem.options.get(j)).option.id;
                    (((ClassificationItem) targetList.get(i)).options.get(j)).option.name = ((sourceSrverItem.options.get(j)).option.name);
                    (((ClassificationItem) targetList.get(i)).options.get(j)).option.code = ((sourceSrverItem.options.get(j)).option.code);
                    (((ClassificationItem) targetList.get(i)).options.get(j)).option.checked = (((sourceSrverItem.options.get(j)).option.checked));
                    (((ClassificationItem) targetList.get(i)).options.get(j)).option.highlighted = (((sourceSrverItem.options.get(j)).option.highlighted));
                    copyOptions(((sourceSrverItem.options.get(j)).children), ((ClassificationItem) targetList.get(i)).options.get(j).children);
                }
            }
            if (snapshot.get(i) instanceof BasisItem && targetList.get(i) instanceof BasisItem) {
                // After this branch, the BasisItem in targetList holds the snapshot's option list
                // object itself rather than a list of its own.
                BasisItem sourceSrverItem = (BasisItem) snapshot.get(i);
                ((BasisItem) targetList.get(i)).expanded = sourceSrverItem.expanded;
                ((BasisItem) targetList.get(i)).options = sourceSrverItem.options;
                copyOptions(sourceSrverItem.options, ((BasisItem) targetList.get(i)).options);
            }
        }
    }

    /**
     * 拷贝个值哟
     */
    private void copyOptions(List<FilterOption> soure, List<FilterOption> target) {
        // Copies five fields per index into the existing target objects, leaving both list objects
        // unchanged. The target must have at least as many entries as the source, and any extra
        // target entries keep their values.
        for (int j = 0; j < soure.size(); j++) {
            target.get(j).id = soure.get(j).id;
            target.get(j).name = soure.get(j).name;
            target.get(j).code = soure.get(j).code;
            target.get(j).checked = soure.get(j).checked;
            target.get(j).highlighted = soure.get(j).highlighted;
        }
    }
}
