/*
 * Builds the secondary list for a BasisItem. Its options are copied, sorted by their pinyin
 * spelling and shown with a letter header at the start of each initial, beside a side index of
 * letters. Tapping a letter scrolls to the first option that starts with it. Tapping a row toggles
 * its checked flag, as single choice or multiple choice depending on selectMode. Confirm runs
 * saveSelection, which joins the checked names into the item's key, and then calls onConfirm;
 * cancel calls onReset without saving. createView must run first, since it stores the item and
 * adapter that saveSelection reads.
 */
package com.rendanix.global.ui.widget.screening.modelview.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.QuickIndexView;
import com.rendanix.global.ui.widget.screening.item.kind.BasisItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.listener.SelectionListener;
import com.rendanix.global.ui.widget.screening.constant.SelectMode;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.PinyinUtils2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * 普通的筛选列表
 */
public class SecondFilterView {
    private Context context;
    private BaseQuickAdapter<FilterOption, BaseViewHolder> adapter;
    private QuickIndexView quickIndexView;
    private BasisItem group;

    public View createView(final BasisItem item, Context context, final SelectionListener listener) {
        this.context = context;
        this.group = item;
        View view = LayoutInflater.from(this.context).inflate(R.layout.screening_second, null);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.second_type_list);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        quickIndexView = (QuickIndexView) view.findViewById(R.id.quickindexview);
        quickIndexView.setOnLetterSelectedListener(new QuickIndexView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Scans the list in order and stops at the first option whose pinyin starts with
                // the letter. Because the list is sorted, that is the top of the letter's section,
                // and an offset of 0 puts it at the top of the view. If nothing matches, nothing
                // scrolls.
                List<FilterOption> itemList = adapter.getData();
                for (int i = 0; i < itemList.size(); i++) {
                    String py = PinyinUtils2.toPinyin(itemList.get(i).name);
                    if (!TextUtils.isEmpty(py) && (py.charAt(0) + "").equals(letter)) {
                        layoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        });
        view.findViewById(R.id.second_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onReset();
            }
        });
        view.findViewById(R.id.second_name_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveSelection();
                listener.onConfirm();
            }
        });
        TextView textView = (TextView) view.findViewById(R.id.second_name);
        textView.setText(item.title);
        adapter = new BaseQuickAdapter<FilterOption, BaseViewHolder>(R.layout.screening_basis_list_item) {
            @Override
            protected void convert(BaseViewHolder helper, FilterOption item) {
                //数据显示
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder holder, FilterOption item) {
                FilterOption currentFilterOption = item;
                // A header is shown only on the first row of each initial. For pinyin "baoding"
                // followed by "beijing", only the first row shows "b".
                if (holder.getLayoutPosition() != 0) {
                    FilterOption lastFilterOption = adapter.getItem(holder
                            .getLayoutPosition() - 1);
                    char lastType = PinyinUtils2.toPinyin(
                            lastFilterOption.name).charAt(0);
                    if (PinyinUtils2.toPinyin(currentFilterOption.name)
                            .charAt(0) == lastType) {
                        currentFilterOption = null;
                    }
                }
                if (currentFilterOption != null) {
                    holder.setText(
                            R.id.catalog,
                            ""
                                    + PinyinUtils2
                                    .toPinyin(currentFilterOption.name).charAt(
                                            0));
                }
                holder.setVisible(R.id.catalog,
                        currentFilterOption != null ? true : false);
                holder.setText(R.id.second_type_name, item.name);
                holder.setVisible(R.id.second_type_arrow, item.checked);
                holder.addOnClickListener(R.id.second_type_list_item);
                // Shows the divider only when the next row has the same initial, so rows inside a
                // section are separated but the break between sections is not. The last row is not
                // handled here, so its divider keeps the visibility from the layout or an earlier
                // binding.
                if (holder.getLayoutPosition() < adapter.getItemCount() - 1) {
                    FilterOption nextFilterOption = adapter.getItem(holder
                            .getLayoutPosition() + 1);
                    char nextType = PinyinUtils2.toPinyin(
                            nextFilterOption.name).charAt(0);
                    holder.setVisible(
                            R.id.second_screening_driver,
                            PinyinUtils2.toPinyin(item.name).charAt(0) == nextType);
                }
            }
        };
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.second_type_list_item) {
                    // Single choice: the tapped row toggles and every other row is cleared.
                    // Tapping the checked row again leaves none checked, and a full redraw is
                    // needed because many rows may change.
                    if (item.selectMode == SelectMode.RADIO_CLICK) {
                        List<FilterOption> filterOptions = adapter.getData();
                        for (int i = 0; i < filterOptions.size(); i++) {
                            if (i == position) {
                                filterOptions.get(i).checked = !filterOptions.get(i).checked;
                            } else {
                                filterOptions.get(i).checked = false;
                            }
                        }
                        adapter.notifyDataSetChanged();
                    } else {
                        // Multiple choice changes only the tapped row, so only that position is
                        // redrawn.
                        FilterOption item = (FilterOption) adapter.getData().get(position);
                        item.checked = !item.checked;
                        adapter.notifyItemChanged(position);
                    }
                }
            }
        });
        adapter.openLoadAnimation(2);
        recyclerView.setAdapter(adapter);
        // Sorting a new list leaves the order of item.options alone. The elements are the same
        // FilterOption objects, so checking a row also changes the item's own options.
        List<FilterOption> list = new ArrayList<>();
        list.addAll(item.options);
        Collections.sort(list, new Comparator<FilterOption>() {
            @Override
            public int compare(final FilterOption lhs, final FilterOption rhs) {
                // A null on either side compares as equal, which leaves nulls where the sort
                // happens to place them.
                if (lhs == null || rhs == null) {
                    return 0;
                }
                final String s1 = PinyinUtils2.toPinyin(lhs.name);
                final String s2 = PinyinUtils2.toPinyin(rhs.name);
                // Orders the options by String.compareTo on their pinyin, the same spelling used
                // for the headers and the letter index.
                return s1.compareTo(s2);
            }
        });
        // Builds the index from the sorted list before it is handed to the adapter.
        setupLetters(list, quickIndexView);
        adapter.setNewData(list);
        return view;
    }

    public void saveSelection() {
        // Builds a comma-separated list of checked names. For example, checked "A" and "C" give
        // "A,C,", and the trailing comma is then cut, leaving "A,C".
        String key = "";
        for (FilterOption option : adapter.getData()) {
            if (option.checked) {
                key += option.name + ",";
            }
        }
        if (!NavigationHelper.isEmptyObject(key)) {
            key = key.substring(0, key.length() - 1);
        }

        //更新当前对象操作
        for (FilterOption target : group.options) {
            for (FilterOption option : adapter.getData()) {
                if (option.id == target.id) {
                    target = option;
                }
            }
        }
        // Updated even when nothing is checked, so the key then records that no option is chosen.
        group.key = key;
    }

    public void setupLetters(List<FilterOption> data, QuickIndexView indexView) {
        // The HashMap acts as a set of distinct first characters. For example, "beijing",
        // "baoding" and "shanghai" yield "b" and "s".
        Map<String, String> map = new HashMap<String, String>();
        if (data.size() > 0) {
            for (FilterOption item : data) {
                String spelling = PinyinUtils2.toPinyin(item.name);
                // Names whose pinyin is null or empty add no letter.
                if (spelling == null || spelling.length() <= 0) continue;
                String firstletter = null;
                try {
                    firstletter = String.valueOf(spelling.charAt(0));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (firstletter != null && firstletter.length() > 0) {
                    map.put(firstletter, firstletter);
                }
            }
        }
        // Letters are sorted with an English Collator. setLetters runs only when at least one
        // letter was found, so an empty option list leaves the index view's letters as they were.
        if (map.size() > 0) {
            Set<String> set = map.keySet();
            List<String> letters = new ArrayList<String>();
            letters.addAll(set);
            Collections.sort(letters, java.text.Collator.getInstance(Locale.ENGLISH));
            String[] letterArray = letters.toArray(new String[letters.size()]);
            indexView.setLetters(letterArray);
        }
    }
}
