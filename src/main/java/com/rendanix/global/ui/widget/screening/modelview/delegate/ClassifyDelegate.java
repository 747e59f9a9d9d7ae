/*
 * Binds a classification row: the title and a summary of the chosen children across all groups,
 * coloured by whether anything is chosen. A tap on the row layout forwards the bound item and its
 * adapter position to the ScreeningActionListener.
 */
package com.rendanix.global.ui.widget.screening.modelview.delegate;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.ui.widget.screening.manager.ScreeningManager;
import com.rendanix.global.ui.widget.screening.listener.ScreeningActionListener;
import com.rendanix.global.ui.widget.screening.item.ScreeningItem;
import com.rendanix.global.ui.widget.screening.item.kind.ClassificationItem;
import com.rendanix.global.ui.widget.screening.item.option.FilterOption;
import com.rendanix.global.ui.widget.screening.item.option.ScreeningGroup;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 分类代理类
 */

public class ClassifyDelegate implements View.OnClickListener, ItemDelegate {

    private final String emptyText = "";
    private ScreeningActionListener listener;
    private ClassificationItem bean;
    /**
     * Captured at bind from getAdapterPosition; onClick reports whichever item and position the
     * latest bind stored.
     */
    private int position;

    @Override
    public void bind(BaseViewHolder helper, ScreeningItem item, Context context) {
        helper.setText(R.id.screening_classifcation_title, item.title);

        bean = (ClassificationItem) item;
        position = helper.getAdapterPosition();
        String select = joinSelected(bean.options);
        helper.setText(R.id.screening_classifcation_select, select);
        TextView text = helper.getView(R.id.screening_classifcation_select);
        ScreeningManager manager = ScreeningManager.getInstance();
        manager.init(context);
        // An empty summary means nothing is chosen, so the 'false' colour is used.
        if (select.equals(emptyText)) {
            text.setTextColor(manager.getColor(R.attr.color_screening_select_text_color_false));
        } else {
            text.setTextColor(manager.getColor(R.attr.color_screening_select_text_color_true));
        }

        helper.getView(R.id.screening_classifcation_layout).setOnClickListener(this);
    }

    public void setListener(ScreeningActionListener listener) {
        this.listener = listener;
    }

    /**
     * For each group with at least one selected child, appends the group option's name, a slash,
     * then the selected children's names with no separator; groups with none add nothing. Example:
     * group A with x and y selected and group B with none gives "A/xy". A null list gives an empty
     * string.
     */
    private String joinSelected(List<ScreeningGroup> groups) {
        StringBuilder builder = new StringBuilder();
        if (groups != null) {
            for (ScreeningGroup group : groups) {
                List<String> childs = new ArrayList<>();
                for (FilterOption option : group.children) {
                    if (option.selected) {
                        childs.add(option.name);
                    }
                }
                if (childs.size() > 0) {
                    builder.append(group.option.name);
                    builder.append("/");
                    for (String s : childs) {
                        builder.append(s);
                    }
                }
            }
        }

        return TextUtils.isEmpty(builder.toString()) ? "" : builder.toString();
    }

    @Override
    public void onClick(View v) {
        // Without a listener the tap is ignored.
        if (v.getId() == R.id.screening_classifcation_layout && listener != null) {
            listener.onItemClick(bean, position);
        }
    }
}
