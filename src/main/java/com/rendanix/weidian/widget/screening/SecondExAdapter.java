/*
 * Shows a list of filter groups as a two-level expandable list. Each group's header option becomes
 * a group row, and the group's options become its child rows. setData flattens the groups into two
 * parallel lists, where index i of the children list holds the options of group i. The row views
 * read name, expanded and checked straight from those option objects. Inflated rows are reused
 * through view holders stored as view tags.
 */
package com.rendanix.weidian.widget.screening;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.weidian.R;

import java.util.ArrayList;

public class SecondExAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<ScreeningView.FilterOption> groups;
    private ArrayList<ArrayList<ScreeningView.FilterOption>> children;

    public SecondExAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null or empty input returns early and keeps whatever data was set before. Otherwise both
     * lists are rebuilt and each header's expanded flag is reset to false, so a new data set
     * starts with every arrow pointing down.
     */
    public void setData(ArrayList<ScreeningView.FilterGroup> list) {
        if (list == null || list.size() <= 0) {
            return;
        }
        groups = new ArrayList();
        children = new ArrayList();
        for (ScreeningView.FilterGroup group : list) {
            group.header.expanded = false;
            groups.add(group.header);
            children.add(group.children);
        }
    }

    @Override
    public int getGroupCount() {
        // Both lists stay null until the first non-empty setData, so the counts report zero
        // instead of failing.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only the null case is guarded; groupPosition must be below getGroupCount.
        return children != null ? children.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        GroupViewHolder vh;
        // A row is inflated only when no recycled view is passed in; its holder is cached as the
        // tag so later binds skip the findViewById lookups.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wd_filter_layout_second_exlist_group_item, viewGroup, false);
            vh = new GroupViewHolder();
            vh.layout = (LinearLayout) view.findViewById(R.id.filter_second_type_exlist_group_item);
            vh.nameView = (TextView) view.findViewById(R.id.filter_second_type_exlist_group_name);
            vh.arrowView = (ImageView) view.findViewById(R.id.filter_second_type_exlist_group_arrow);
            vh.bottomLine = (ImageView) view.findViewById(R.id.filter_second_type_exlist_group_bot_line);
            view.setTag(vh);
        } else {
            vh = (GroupViewHolder) view.getTag();
        }
        vh.nameView.setText(groups.get(groupPosition).name);
        // The arrow follows the option's own expanded flag, not the isExpanded argument. Expanding
        // a group must also set that flag, or the icon will not flip.
        if (groups.get(groupPosition).expanded) {
            vh.arrowView.setImageResource(R.mipmap.wd_filter_category_group_up);
        } else {
            vh.arrowView.setImageResource(R.mipmap.wd_filter_category_group_down);
        }
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View view, ViewGroup viewGroup) {
        ChildViewHolder vh;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.wd_filter_layout_second_exlist_child_item, viewGroup, false);
            vh = new ChildViewHolder();
            vh.layout = (LinearLayout) view.findViewById(R.id.filter_second_type_exlist_child_item);
            vh.nameView = (TextView) view.findViewById(R.id.filter_second_type_exlist_child_name);
            vh.arrowView = (ImageView) view.findViewById(R.id.filter_second_type_exlist_child_arrow);
            vh.bottomLine = (ImageView) view.findViewById(R.id.filter_second_type_exlist_child_bot_line);
            view.setTag(vh);
        } else {
            vh = (ChildViewHolder) view.getTag();
        }
        vh.nameView.setText(children.get(groupPosition).get(childPosition).name);
        // The mark shows only for checked options; INVISIBLE rather than GONE keeps its space, so
        // the row layout does not shift when the state changes.
        if (children.get(groupPosition).get(childPosition).checked) {
            vh.arrowView.setVisibility(View.VISIBLE);
        } else {
            vh.arrowView.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public ScreeningView.FilterOption getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }

    public ScreeningView.FilterOption getChildItem(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child reports selectable, so child clicks reach the list's click listener.
        return true;
    }

    public class GroupViewHolder {
        LinearLayout layout;
        TextView nameView;
        ImageView arrowView;
        ImageView bottomLine;
    }

    public class ChildViewHolder {
        LinearLayout layout;
        TextView nameView;
        ImageView arrowView;
        ImageView bottomLine;
    }
}
