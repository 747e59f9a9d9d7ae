package com.rendanix.parallelcar.widget.screening.modelview.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.widget.screening.ScreeningView;
import com.rendanix.parallelcar.widget.screening.model.filter.GroupFilter;
import com.rendanix.parallelcar.widget.screening.model.option.FilterGroup;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;
import com.rendanix.parallelcar.widget.screening.modelview.index.adapter.SecondExAdapter;

import java.util.ArrayList;

/**
 * The page of a grouped row: the groups fold open, and tapping an option makes it the row's only
 * choice and returns to the main page.
 */
public class SecondPageFactory {

    public View createView(Context context, final GroupFilter filter, final ScreeningView screeningView) {
        View view = LayoutInflater.from(context).inflate(R.layout.pc_screening_second_page, null);
        ((TextView) view.findViewById(R.id.pc_screening_page_title)).setText(filter.getTitle());
        view.findViewById(R.id.pc_screening_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                screeningView.showMainPage();
            }
        });
        final SecondExAdapter adapter = new SecondExAdapter(context);
        final ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.pc_screening_groups);
        listView.setAdapter(adapter);
        adapter.loadGroups(new ArrayList<FilterGroup>(filter.getGroups()));
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            if (adapter.getGroupItem(i).isExpanded()) {
                listView.expandGroup(i);
            }
        }
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                FilterOption header = adapter.getGroupItem(groupPosition);
                header.setExpanded(!header.isExpanded());
                return false;
            }
        });
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                filter.clearSelection();
                adapter.getChildItem(groupPosition, childPosition).setChecked(true);
                adapter.notifyDataSetChanged();
                screeningView.onItemSelected(filter.getTitle());
                return true;
            }
        });
        return view;
    }
}
