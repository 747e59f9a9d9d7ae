/*
 * Builds the secondary screen for a ClassificationItem as an expandable list of groups with child
 * options. Picking a child makes it the only checked child, records its name as the item's key and
 * sends its id to the listener. Tapping a group row flips its highlight, and the back button asks
 * the listener to dismiss. createView must run before any click, because the click handlers and
 * onClick use the adapter and listener it stores.
 */
package com.rendanix.global.ui.widget.screening.modelview.index;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.item.kind.ClassificationItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.listener.ScreeningActionListener;
import com.rendanix.global.ui.widget.screening.modelview.index.adapter.SecondExAdapter;
import com.rendanix.tools.Utils.dialog.ViewAnimations;

import java.util.ArrayList;

/**
 * 可选择的筛选列表
 */
public class ExpandableFilterView implements View.OnClickListener {

    private ScreeningActionListener listener;
    private SecondExAdapter adapter;

    public View createView(Context context, final ClassificationItem item, final ScreeningActionListener listener) {
        this.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.screening_classification_secondary, null);
        TextView nameTextView = (TextView) view.findViewById(R.id.screening_second_name_ex);
        nameTextView.setText(item.title + "");
        view.findViewById(R.id.screening_second_back_ex).setOnClickListener(this);

        final ExpandableListView listView = ((ExpandableListView) view
                .findViewById(R.id.screening_second_type_list_ex));
        listView.setLayoutAnimation(ViewAnimations.createQuickListEnterAnimation());
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
                // Flips the group's highlight and redraws. Returning false leaves
                // ExpandableListView free to expand or collapse the group as usual.
                adapter.getGroupItem(groupPosition).highlighted = !adapter.getGroupItem(groupPosition).highlighted;
                adapter.notifyDataSetChanged();
                return false;
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(final ExpandableListView parent, final View v, final int groupPosition, final int childPosition, final long id) {
                // 单选的情况，移除掉其他项目的选中标志
                for (int i = 0, Gsize = adapter.getGroupCount(); i < Gsize; i++) {
                    // Visits every child of every group so that only the clicked child ends up
                    // checked. For example, a click on group 1, child 2 clears a check left in
                    // group 0.
                    for (int j = 0, Csize = adapter.getChildrenCount(i); j < Csize; j++) {
                        adapter.getChildItem(i, j).checked = (i == groupPosition && j == childPosition);
                    }
                }
                // Indexes item.options with the adapter's group and child positions, marking both
                // the parent group and the picked child as highlighted.
                item.options.get(groupPosition).option.highlighted = true;
                FilterOption data = item.options.get(groupPosition).children.get(childPosition);
                data.highlighted = true;
                item.key = data.name;
                adapter.notifyDataSetChanged();
                listener.onMessage(data.id);
                return false;
            }
        });
        // Created after the click listeners are attached, which is fine because no click can
        // arrive before the view is shown.
        adapter = new SecondExAdapter(context);
        // setData returns the index of the group to open at first, or -1 when there is none. The
        // raw cast needs item.options to be an ArrayList at runtime.
        int defaultSelectGroup = adapter.setData((ArrayList) item.options);
        listView.setAdapter(adapter);
        if (defaultSelectGroup != -1) {
            listView.expandGroup(defaultSelectGroup);
        }
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.screening_second_back_ex:
                listener.onDismiss();
                break;

            default:
                break;
        }
    }
}
