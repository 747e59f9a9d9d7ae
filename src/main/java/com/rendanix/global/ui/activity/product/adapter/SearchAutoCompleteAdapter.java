/*
 * Supplies rows for a search suggestion list, showing each suggestion's keyword with the first
 * occurrence of the current search keyword tinted in color_9. The caller sets items and keyword
 * and must then call notifyDataSetChanged itself, because neither setter does. Rows are recycled
 * through a ViewHolder kept in each view's tag.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.tools.Utils.ResUtils;

import java.util.ArrayList;

public final class SearchAutoCompleteAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private Context context;
    private ArrayList<SearchAutoCompleteBean.Data> items;
    private String keyword;

    public SearchAutoCompleteAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only stores the list; no refresh is triggered here.
     */
    public void setItems(ArrayList<SearchAutoCompleteBean.Data> items) {
        this.items = items;
    }

    public void setKeyword(String keyword){
        this.keyword = keyword;
    }

    @Override
    public int getCount() {
        return null == items ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null == items ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int pos, View conView, ViewGroup parent) {
        ViewHolder holder;
        if (null == conView) {
            holder = new ViewHolder();
            conView = inflater.inflate(R.layout.item_search_autocomplete, null);
            holder.title = (TextView) conView.findViewById(R.id.item_title);
            holder.storeImage = (ImageView) conView.findViewById(R.id.item_store_img);
            conView.setTag(holder);
        } else {
            holder = (ViewHolder) conView.getTag();
        }
        // The store image is hidden on every bind, recycled rows included.
        if(pos >= 0) {
            holder.storeImage.setVisibility(View.GONE);
            SpannableString spannableString = new SpannableString(items.get(pos).keyword);
            // indexOf finds only the first match: keyword "tea" in "green tea tea" gives index 6,
            // so characters 6 to 8 are tinted.
            int index = items.get(pos).keyword.indexOf(keyword);
            if (index != -1) {
                // SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text inserted at
                // either edge of the span.
                spannableString.setSpan(new ForegroundColorSpan(ResUtils.getColor2(R.color.color_9)), index, index + keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.title.setText(spannableString);
        }
        return conView;
    }

    private final class ViewHolder {
        TextView title;
        ImageView storeImage;
    }
}
