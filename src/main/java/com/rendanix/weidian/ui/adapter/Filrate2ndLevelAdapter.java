/*
 * Supplies a two-level expandable list from a list of group objects and a parallel list of child
 * lists, where childItems.get(i) holds the children of groups.get(i). setData replaces both lists
 * by reference and refreshes the view. Group and child rows are inflated from separate layouts and
 * recycled through view holders kept in each row's tag.
 */
package com.rendanix.weidian.ui.adapter;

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
import java.util.List;

public class Filrate2ndLevelAdapter extends BaseExpandableListAdapter {

    private LayoutInflater inflater;
    private Context context;

    /**
     * Both lists start empty, so every count is 0 until setData is called.
     */
    private List<Object> groups = new ArrayList<>();
    private List<List<Object>> childItems = new ArrayList<>();
    private boolean enabled = true;

    public Filrate2ndLevelAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getGroupCount() {
        // A null groups list passed to setData gives a group count of 0.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // There must be one child list per group index. A group with no matching entry throws
        // IndexOutOfBoundsException, and a null inner list throws NullPointerException.
        return childItems != null ? childItems.get(groupPosition).size() : 0;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are the positions themselves: group i has id i, and child j has id j in every group.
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
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return childItems.get(groupPosition).get(childPosition);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The caller's lists are kept without copying, so later edits to them show up after the next
     * notifyDataSetChanged.
     */
    public void setData(List<Object> groups, List<List<Object>> childItems) {
        this.groups = groups;
        this.childItems = childItems;
        notifyDataSetChanged();
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder = null;
        // A null convertView means there is no recycled row to reuse. A new row is then inflated
        // against parent for its layout params without being attached, and its holder is stored as
        // the tag. A recycled row gets its holder back from the tag.
        if (null == convertView) {
            convertView = inflater.inflate(R.layout.wd_item_filrate_2nd_level_group, parent, false);
            holder = new GroupViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.wd_root);
            holder.text = (TextView) convertView.findViewById(R.id.wd_text);
            holder.arrow = (ImageView) convertView.findViewById(R.id.wd_arrow);
            holder.line = (ImageView) convertView.findViewById(R.id.wd_line);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder holder = null;
        if (null == convertView) {
            // Child rows follow the same inflate-or-reuse pattern, with their own layout and
            // holder type.
            convertView = inflater.inflate(R.layout.wd_item_filrate_2nd_level_child, parent, false);
            holder = new ChildViewHolder();
            holder.root = (LinearLayout) convertView.findViewById(R.id.wd_root);
            holder.text = (TextView) convertView.findViewById(R.id.wd_text);
            holder.arrow = (ImageView) convertView.findViewById(R.id.wd_arrow);
            holder.line = (ImageView) convertView.findViewById(R.id.wd_line);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        return convertView;
    }

    /**
     * Each holder caches the four widgets of one row, so findViewById runs once per inflated row
     * rather than on every bind.
     */
    public static class GroupViewHolder {
        LinearLayout root;
        TextView text;
        ImageView arrow;
        ImageView line;
    }

    public static class ChildViewHolder {
        LinearLayout root;
        TextView text;
        ImageView arrow;
        ImageView line;
    }
}
