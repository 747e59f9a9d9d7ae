/*
 * Shows sort items in a ListView, with a letter header above the first item of each letter group,
 * and maps side-bar letters to list positions. A section number is the char code of an item's
 * letter. getView shows the header only at the first position that carries that code. The list
 * should already be sorted by letter so that each group is contiguous; setItems swaps in a new
 * list and refreshes the view.
 */
package com.rendanix.global.ui.widget.sortview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.rendanix.global.R;

import java.util.List;

public class CategoryAdapter extends BaseAdapter implements SectionIndexer {
    private Context context;
    /**
     * Never null-checked, so the constructor or setItems must supply a non-null list before the
     * list asks for counts or views.
     */
    private List<SortItem> items = null;

    public CategoryAdapter(Context context, List<SortItem> list) {
        this.context = context;
        this.items = list;
    }

    /**
     * 当ListView数据发生变化时,调用此方法来更新ListView
     */
    public void setItems(List<SortItem> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    public int getCount() {
        return this.items.size();
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View view, ViewGroup arg2) {
        CategoryViewHolder viewHolder;
        final SortItem sortItem = items.get(position);

        if (view == null) {
            viewHolder = new CategoryViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item, null);
            viewHolder.titleText = (TextView) view.findViewById(R.id.title);
            viewHolder.catalogText = (TextView) view.findViewById(R.id.catalog);
            view.setTag(viewHolder);
        } else {
            viewHolder = (CategoryViewHolder) view.getTag();
        }
        // Example: with letters A, A, B at positions 0 to 2, position 1 has section 'A', whose
        // first position is 0, so its header is hidden. Position 2 is the first 'B', so it shows
        // the header "B".
        int section = getSectionForPosition(position);
        if (position == getPositionForSection(section)) {
            viewHolder.catalogText.setVisibility(View.VISIBLE);
            viewHolder.catalogText.setText(sortItem.getLetter());
        } else {
            viewHolder.catalogText.setVisibility(View.GONE);
        }
        viewHolder.titleText.setText(this.items.get(position).getName());

        return view;
    }

    static final class CategoryViewHolder {
        TextView catalogText;
        TextView titleText;
    }

    /**
     * 根据ListView的当前位置获取分类的首字母的Char ascii值
     */
    public int getSectionForPosition(int position) {
        // Returns the raw char code of the letter's first character without upper-casing it, so
        // 'B' gives 66. An empty letter makes charAt throw.
        return items.get(position).getLetter().charAt(0);
    }

    /**
     * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
     */
    public int getPositionForSection(int section) {
        // Scans the list in order and compares each upper-cased first character with the section
        // code. Returns -1 when nothing matches, so callers must check for it before scrolling.
        for (int i = 0; i < getCount(); i++) {
            String sortStr = items.get(i).getLetter();
            char firstChar = sortStr.toUpperCase().charAt(0);
            if (firstChar == section) {
                return i;
            }
        }

        return -1;
    }

    /**
     * 提取英文的首字母，非英文字母用#代替。
     */
    private String toSectionLetter(String str) {
        // Example: "  apple" is trimmed, its first character is taken and becomes "A"; "3d"
        // becomes "#". An empty or all-space string makes substring throw.
        String sortStr = str.trim().substring(0, 1).toUpperCase();
        // 正则表达式，判断首字母是否是英文字母
        if (sortStr.matches("[A-Z]")) {
            return sortStr;
        } else {
            return "#";
        }
    }


    @Override
    public Object[] getSections() {
        // No section objects are supplied; positions are resolved only through the two methods
        // above.
        return null;
    }
}
