/*
 * Feeds an expandable list with filter options, shown as group rows with their child rows. setData
 * flattens a list of screening groups into parallel group and child lists, marks which groups
 * should start expanded, and reports one of them back to the caller. getGroupView and getChildView
 * then draw each row from the option's own flags: the group arrow follows its expanded flag, and
 * the child check follows its selected flag. Views are recycled through holder objects stored in
 * each row's tag.
 */
package com.rendanix.global.ui.widget.screening.modelview.index.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.item.option.ScreeningGroup;

import java.util.ArrayList;

/**
 * 类目筛选子项二级分类展开扩展型适配器
 */

public class SecondExAdapter extends BaseExpandableListAdapter {
    private Context context;

    private ArrayList<FilterOption> groups;
    private ArrayList<ArrayList<FilterOption>> childLists;

    public SecondExAdapter(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds both lists from scratch, so the count methods report zero until the first call.
     * Every group's expanded flag is reset, then set again only when one of its children is
     * selected. The return value is the last such group index, or -1 if no child is selected.
     * Example: with groups A, B and C, where A and C each have a selected child, both A and C are
     * marked expanded and 2 is returned.
     */
    public int setData(ArrayList<ScreeningGroup> data){
        groups = new ArrayList<>();
        childLists = new ArrayList<>();
        int groupItem = -1;
        for(int i=0;i<data.size();i++){
            ScreeningGroup temp = data.get(i);
            temp.option.expanded=false;
            groups.add(temp.option);
            // The group's children list is stored as the same object, so later edits to it show up
            // here after the next refresh.
            childLists.add(temp.children);
            for (FilterOption o : temp.children){
                if (o.selected){
                    temp.option.expanded=true;
                    groupItem = i ;
                    break;
                }
            }

        }
        notifyDataSetChanged();
        return groupItem;
    }

    @Override
    public int getGroupCount() {
        return groups != null ? groups.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Indexes the child lists directly, so groupPosition must be below getGroupCount.
        return childLists != null ? childLists.get(groupPosition).size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupItem(groupPosition);
    }

    public FilterOption getGroupItem(int groupPosition) {
        return groups.get(groupPosition);
    }


    public FilterOption getChildItem(int groupPosition, int childPosition) {
        return childLists.get(groupPosition).get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getChildItem(groupPosition, childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are group positions, and child ids are positions within their own group.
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
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder groupViewHolder =null;
        // A recycled row already carries its holder as a tag; only a freshly inflated row looks up
        // its child views.
        if (convertView == null) {
            groupViewHolder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screening_second_exlist_group_item, parent, false);
            groupViewHolder.layout = (LinearLayout)convertView.findViewById(R.id.screening_second_type_exlist_group_item);
            groupViewHolder.nameText = (TextView)convertView.findViewById(R.id.screening_second_type_exlist_group_name);
            groupViewHolder.arrow = (ImageView)convertView.findViewById(R.id.screening_second_type_exlist_group_arrow);
            groupViewHolder.divider = convertView.findViewById(R.id.screening_second_type_exlist_group_bot_line);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (GroupViewHolder)convertView.getTag();
        }
        groupViewHolder.nameText.setText(groups.get(groupPosition).name);
        // The arrow follows the option's stored expanded flag, not the isExpanded argument, so it
        // shows what setData or other code last wrote into the option.
        if (groups.get(groupPosition).expanded){
            groupViewHolder.arrow.setImageResource(R.mipmap.screening_category_group_up);
        }else{
            groupViewHolder.arrow.setImageResource(R.mipmap.screening_category_group_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder =null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_screening_second_exlist_child_item, parent, false);
            childViewHolder.layout = (LinearLayout)convertView.findViewById(R.id.screening_second_type_exlist_child_item);
            childViewHolder.nameText = (TextView)convertView.findViewById(R.id.second_type_exlist_child_name);
            childViewHolder.arrow = (ImageView)convertView.findViewById(R.id.second_type_exlist_child_arrow);
            childViewHolder.divider = convertView.findViewById(R.id.second_type_exlist_child_bot_line);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }
        childViewHolder.nameText.setText(childLists.get(groupPosition).get(childPosition).name);
        // An unselected row hides its mark with INVISIBLE rather than GONE, so the mark keeps its
        // space and names stay aligned.
        if (childLists.get(groupPosition).get(childPosition).selected){
            childViewHolder.arrow.setVisibility(View.VISIBLE);
        }else{
            childViewHolder.arrow.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * 父类视图holder
     */
    public class GroupViewHolder {
        /**
         * Cached views of one group row, kept in the row's tag so recycling can skip the
         * findViewById calls.
         */
        LinearLayout layout ;
        TextView nameText ;
        ImageView arrow;
        View divider;
    }

    /**
     * 子类视图holder
     */
    public class ChildViewHolder {
        /**
         * Cached views of one child row, reused in the same way as the group holder.
         */
        LinearLayout layout ;
        TextView nameText;
        ImageView arrow;
        View divider;
    }

}
