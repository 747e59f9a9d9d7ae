/*
 * Shows a two-level category filter as an expandable list, where each facet category gives one
 * group row (its parent Cate) and that group's child rows (its children list). setData must be
 * called before the list can show anything; until then both counts are zero. Group rows show the
 * name and an up or down arrow taken from the Cate's own isExpanded flag. Child rows show the name
 * and a marker that appears only when the Cate is checked. Recycled row views carry their view
 * holder in the view tag, so lookups by id happen only when a row is first inflated.
 */
package com.rendanix.global.ui.fragment.finding.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;

import java.util.ArrayList;

public class FilterSecondExAdapter extends BaseExpandableListAdapter {
    private Context context;

    public FilterSecondExAdapter(Context context) {
        this.context = context;
    }

    private ArrayList<GoodsListBean.Cate> group;

    private ArrayList<ArrayList<GoodsListBean.Cate>> child;

    /**
     * Builds the group list and child list in step, so group i and child list i always come from
     * the same FacetCate. A null or empty argument leaves both lists as they were, so the previous
     * categories remain. Each call with data replaces both lists rather than appending.
     */
    public void setData(ArrayList<GoodsListBean.FacetCate> data) {
        if (null != data && 0 < data.size()) {
            group = new ArrayList();
            child = new ArrayList();
            for (int i = 0; i < data.size(); i++) {
                GoodsListBean.FacetCate facetCate = data.get(i);
                // Starts every parent collapsed, so each group first draws with the down arrow
                // whatever state the bean carried before.
                facetCate.parentCate.isExpanded = false;
                group.add(facetCate.parentCate);
                child.add(facetCate.childrenCate);
            }
        }
    }

    @Override
    public int getGroupCount() {
        return group != null ? group.size() : 0;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Assumes groupPosition is within the child list that setData filled in step with the
        // groups.
        return child != null ? child.get(groupPosition).size() : 0;
    }

    @Override
    public GoodsListBean.Cate getGroup(int groupPosition) {
        return group.get(groupPosition);
    }

    @Override
    public GoodsListBean.Cate getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, and a child id is only its index inside its group.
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

    /**
     * Hold the holder of the row bound most recently, and are overwritten on every getGroupView or
     * getChildView call.
     */
    private ViewHolderGroup holderGroup;
    private ViewHolderChild holderChild;

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A new row is inflated and its holder stored in the tag; a recycled row gives back the
        // holder it already carries.
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_layout_second_exlist_group_item, parent, false);
            holderGroup = new ViewHolderGroup();
            holderGroup.groupLayout = (LinearLayout) convertView.findViewById(R.id.filter_second_type_exlist_group_item);
            holderGroup.groupName = (TextView) convertView.findViewById(R.id.filter_second_type_exlist_group_name);
            holderGroup.groupArrow = (ImageView) convertView.findViewById(R.id.filter_second_type_exlist_group_arrow);
            holderGroup.groupBotLine = (ImageView) convertView.findViewById(R.id.filter_second_type_exlist_group_bot_line);
            convertView.setTag(holderGroup);
        } else {
            holderGroup = (ViewHolderGroup) convertView.getTag();
        }

        holderGroup.groupName.setText(group.get(groupPosition).name);

        // The arrow follows the bean's isExpanded field, not the isExpanded argument, so whatever
        // code expands or collapses a group must update that field for the arrow to change.
        if (group.get(groupPosition).isExpanded) {
            holderGroup.groupArrow.setImageResource(R.drawable.filter_category_group_up);
        } else {
            holderGroup.groupArrow.setImageResource(R.drawable.filter_category_group_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.filter_layout_second_exlist_child_item, parent, false);
            holderChild = new ViewHolderChild();
            holderChild.childLayout = (LinearLayout) convertView.findViewById(R.id.filter_second_type_exlist_child_item);
            holderChild.childName = (TextView) convertView.findViewById(R.id.filter_second_type_exlist_child_name);
            holderChild.childArrow = (ImageView) convertView.findViewById(R.id.filter_second_type_exlist_child_arrow);
            holderChild.childBotLine = (ImageView) convertView.findViewById(R.id.filter_second_type_exlist_child_bot_line);
            convertView.setTag(holderChild);
        } else {
            holderChild = (ViewHolderChild) convertView.getTag();
        }
        holderChild.childName.setText(child.get(groupPosition).get(childPosition).name);

        // INVISIBLE rather than GONE keeps the marker's space, so names keep the same width
        // whether the item is checked or not.
        if (child.get(groupPosition).get(childPosition).checked) {
            holderChild.childArrow.setVisibility(View.VISIBLE);
        } else {
            holderChild.childArrow.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    public class ViewHolderGroup {
        LinearLayout groupLayout;
        TextView groupName;
        ImageView groupArrow;
        ImageView groupBotLine;
    }

    public class ViewHolderChild {
        LinearLayout childLayout;
        TextView childName;
        ImageView childArrow;
        ImageView childBotLine;
    }

}
