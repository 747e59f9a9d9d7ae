/*
 * Supplies the cells of a four-column grid of makeup effect categories, each showing its category
 * name and optional right and bottom divider lines. getView inflates a cell only when no recycled
 * view is given, caches its child views in a ViewHolder, and fixes each new cell's height to a
 * sixth of AppInitializer.displayWidth. On every call it then sets the name and picks divider
 * visibility from the position and the list size. updateData swaps the list and asks the grid to
 * redraw.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;
import com.rendanix.global.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class MakeUpEffectGridAdapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    private List<MakeUpEffectBean.MakeUpEffect> datas;

    public MakeUpEffectGridAdapter(Context context) {
        mContext = context;
        datas = new ArrayList<MakeUpEffectBean.MakeUpEffect>();
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * The list is kept as given, not copied, so later changes to it show on the next redraw; null
     * is accepted and gives zero cells.
     */
    public void updateData(List<MakeUpEffectBean.MakeUpEffect> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public MakeUpEffectBean.MakeUpEffect getItem(int position) {
        return datas == null ? null : datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_makeup_effect_item, null);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.listitem_name);
            viewHolder.lineRight = convertView.findViewById(R.id.listitem_line_right);
            viewHolder.lineBottom = convertView.findViewById(R.id.listitem_line_bottom);
            // Only new cells get this height; recycled cells keep the one set when they were
            // inflated.
            convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, AppInitializer.displayWidth / 6));
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        MakeUpEffectBean.MakeUpEffect item = getItem(position);
        String catName = item.catName;
        // The name is run through Utils.wrapText with 4 before display; null or empty names are
        // shown as they are.
        if (catName != null && catName.length() > 0)
            catName = Utils.wrapText(catName, 4);
        viewHolder.tvName.setText(catName);

        // Four columns: the last column has no right divider
        int tmpPosition = position + 1;
        // For example, position 5 gives 6, which is not a multiple of 4, so the line shows;
        // position 7 gives 8, so it is hidden.
        if ((tmpPosition <= 3) || ((tmpPosition) % 4 != 0)) {
            viewHolder.lineRight.setVisibility(View.VISIBLE);
        } else {
            viewHolder.lineRight.setVisibility(View.GONE);
        }

        // No bottom divider for a single row or for the items of an incomplete last row
        int dataSize = datas.size();
        // With at most four items everything fits in one row, so no cell gets a bottom line.
        if (dataSize < 5) {
            viewHolder.lineBottom.setVisibility(View.GONE);
        } else {
            viewHolder.lineBottom.setVisibility(View.VISIBLE);
            // The remainder is the number of cells in the last row. For example, 10 items leave 2,
            // so positions 9 and 8 lose their bottom line; with 8 items the remainder is 0 and
            // every cell keeps it.
            int lastItem = dataSize % 4;
            for (int i = 0; i < lastItem; i++) {
                if (position == (dataSize - i - 1))
                    viewHolder.lineBottom.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    static class ViewHolder {
        TextView tvName;
        View lineRight, lineBottom;
    }
}
