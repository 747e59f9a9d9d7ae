package com.rendanix.parallelcar.widget.screening.modelview.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.widget.screening.model.option.FilterGroup;
import com.rendanix.parallelcar.widget.screening.model.option.FilterOption;

import java.util.ArrayList;

/**
 * Backs an expandable list of filter groups. Each group header is a FilterOption, and its children
 * are the list returned by FilterGroup.getOptions.
 */
public class SecondExAdapter extends BaseExpandableListAdapter {

    private Context context;
    private ArrayList<FilterOption> groups;
    private ArrayList<ArrayList<FilterOption>> children;

    /**
     * Gets the data associated with the given child
     *
     * @param groupPosition the position of the group that the child resides in
     * @param childPosition the position of the child with respect to other
     *                      children in the group
     * @return the data of the child
     */
    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public SecondExAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds both lists and first collapses every header, then re-expands each group holding a
     * selected option. This changes the expanded flag on the caller's FilterGroup headers. It
     * returns the index of the last such group, or -1 if none. For example, selections in groups 1
     * and 3 expand both and return 3. The break only ends the scan of one group's options.
     */
    public int loadGroups(ArrayList<FilterGroup> groups) {
        int selectedItem = -1;
        this.groups = new ArrayList<>();
        this.children = new ArrayList<>();
        for (int index = 0; index < groups.size(); index++) {
            FilterGroup filterGroup = groups.get(index);
            filterGroup.getHeader().setExpanded(false);
            this.groups.add(filterGroup.getHeader());
            // groups and children are filled in step, so children at index i always belong to the
            // header at index i, and getChildrenCount can rely on that pairing.
            this.children.add(filterGroup.getOptions());
            //遍历各级子目录
            for (FilterOption fso : filterGroup.getOptions()) {
                if (fso.isSelected()) {//默认展开和对应Item所在的分组
                    filterGroup.getHeader().setExpanded(true);
                    selectedItem = index;
                    break;
                }
            }
        }
        notifyDataSetChanged();
        return selectedItem;
    }

    @Override
    public int getGroupCount() {
        // Before loadGroups runs, both lists are null and the adapter reports no groups.
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Only children is checked, which is enough because loadGroups assigns groups and children
        // together.
        return children != null ? children.get(groupPosition).size() : 0;
    }

    public FilterOption getGroupItem(int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public FilterOption getChildItem(int groupPosition, int childPosition) {
        return this.children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are just positions, so they repeat across groups and are unique only within
        // one group.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Get a View that displays the given group      组view
     *
     * @param groupPosition the position of the group
     * @param isExpanded    whether the group is expanded or not
     * @param convertView   the old view to reuse, if possible
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the group at the specified position
     */
    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        //检测复用view
        GroupViewHolder holder = null;
        // The holder is stored as the tag when inflating and read back on reuse, so a recycled
        // convertView is expected to come from this same group layout.
        if (convertView == null) {
            //拿到viewholder
            convertView = LayoutInflater.from(context).inflate(R.layout.pc_item_screening_second_exlist_group_item
                    , parent, false);
            holder = new GroupViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.screening_second_type_exlist_group_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.screening_second_type_exlist_group_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.screening_second_type_exlist_group_arrow);
            holder.bottomLine = convertView.findViewById(R.id.screening_second_type_exlist_group_bot_line);
            //设置tag
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
        //绑定数据
        holder.nameView.setText(groups.get(groupPosition).getName());

        // The arrow follows the header's own expanded flag, not the isExpanded argument, so that
        // flag has to be updated whenever the list expands or collapses a group, or the arrow will
        // point the wrong way.
        if (groups.get(groupPosition).isExpanded()) {//当前Group展开，箭头朝上
            holder.arrowView.setImageResource(R.mipmap.pc_screening_category_group_up);
        } else {//当前Group收起，箭头朝下
            holder.arrowView.setImageResource(R.mipmap.pc_screening_category_group_down);
        }

        return convertView;
    }

    /**
     * Get a View that displays the data for the given child within the given group.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child (for which the View is
     *                      returned) within the group
     * @param isLastChild   Whether the child is the last child within the group
     * @param convertView   the old view to reuse, if possible
     * @param parent        the parent that this view will eventually be attached to
     * @return the View corresponding to the child at the specified position
     */
    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        //检测复用view
        ChildViewHolder holder = null;
        // Same holder pattern as groups, using the child layout.
        if (convertView == null) {
            //拿到viewholder
            convertView = LayoutInflater.from(context).inflate(R.layout.pc_item_screening_second_exlist_child_item
                    , parent, false);
            holder = new ChildViewHolder();
            holder.container = (LinearLayout) convertView.findViewById(R.id.screening_second_type_exlist_child_item);
            holder.nameView = (TextView) convertView.findViewById(R.id.second_type_exlist_child_name);
            holder.arrowView = (ImageView) convertView.findViewById(R.id.second_type_exlist_child_arrow);
            holder.bottomLine = convertView.findViewById(R.id.second_type_exlist_child_bot_line);
            //设置tag
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }
        //绑定数据
        holder.nameView.setText(children.get(groupPosition).get(childPosition).getName());

        if (children.get(groupPosition).get(childPosition).isSelected()) {//当前为选中状态，图标显示
            holder.arrowView.setVisibility(View.VISIBLE);
        } else {//当前Item未选中，图标隐藏
            // INVISIBLE rather than GONE keeps the icon's space, so child names stay aligned
            // whether or not an item is selected.
            holder.arrowView.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Whether the child at the specified position is selectable.
     *
     * @param groupPosition the position of the group that contains the child
     * @param childPosition the position of the child within the group
     * @return whether the child is selectable.
     */
    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class GroupViewHolder {
        LinearLayout container;
        TextView nameView;
        ImageView arrowView;
        View bottomLine;
    }

    public class ChildViewHolder {
        LinearLayout container;
        TextView nameView;
        ImageView arrowView;
        View bottomLine;
    }

}
