/*
 * Expandable help-centre list. The titles list sets the groups and their order. Each group's
 * questions are found by looking up its title in a raw Map and casting the value to a list of
 * HelpDetails. Group rows show the title. Question rows show the question and, when tapped, open
 * HelpServiceDetailActivity with its title and detail text.
 */
package com.rendanix.global.ui.activity.usercenter.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;
import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.helptoservice.HelpDetails;
import com.rendanix.global.ui.activity.usercenter.HelpServiceDetailActivity;
import java.util.List;
import java.util.Map;

/**
 * 帮助中心的分组列表：组是标题，组下是该组的问题（HelpDetails），点问题打开 HelpServiceDetailActivity（"title"、"detail"）。
 */
public class HelpExpandableAdapter extends BaseExpandableListAdapter {

    private final Context context;
    /**
     * A raw Map whose values must be lists of HelpDetails. childrenOf and getChildView cast
     * without checking.
     */
    private final Map details;
    private final List<String> titles;

    /**
     * @param details group title → ArrayList of HelpDetails
     */
    public HelpExpandableAdapter(Context context, Map details, List<String> titles) {
        this.context = context;
        this.details = details;
        this.titles = titles;
    }

    private List<HelpDetails> childrenOf(int groupPosition) {
        // A title with no entry in the map gives null, which getChildrenCount reports as no
        // questions.
        return (List<HelpDetails>) details.get(titles.get(groupPosition));
    }

    @Override
    public int getGroupCount() {
        // A null titles list means no groups. The other group methods assume titles is non-null.
        return titles == null ? 0 : titles.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<HelpDetails> children = childrenOf(groupPosition);
        return children == null ? 0 : children.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return titles.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // No null check here. It relies on being asked only for positions below getChildrenCount,
        // which is 0 for a title with no entry.
        return childrenOf(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // The id is the position within the group, so ids repeat across groups. hasStableIds
        // returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_group, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.tv_help_group_title)).setText(titles.get(groupPosition));
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_help_child, parent, false);
        }
        final HelpDetails item = (HelpDetails) getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.tv_help_child_title)).setText(item.titile);
        // The listener is set again on every bind, so a recycled row opens the question it now
        // shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, HelpServiceDetailActivity.class);
                intent.putExtra("title", item.titile);
                intent.putExtra("detail", item.detail);
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows be selected and clicked.
        return true;
    }
}
