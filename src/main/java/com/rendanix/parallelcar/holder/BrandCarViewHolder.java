package com.rendanix.parallelcar.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;
import com.rendanix.tools.Utils.PinyinUtils;
import com.rendanix.tools.Utils.image.ImageLoader;

import java.util.List;

/**
 * One brand row of the buy-car list. The row after the hot header is category 0, so a row shows
 * categories[position - 1]; it shows the brand's initial above it when it is the first brand of
 * that letter.
 */
public class BrandCarViewHolder extends RecyclerView.ViewHolder {

    private TextView letterView;
    private TextView nameView;
    private SimpleDraweeView logoView;

    public BrandCarViewHolder(View itemView) {
        super(itemView);
        letterView = (TextView) itemView.findViewById(R.id.pc_brand_letter);
        nameView = (TextView) itemView.findViewById(R.id.pc_brand_name);
        logoView = (SimpleDraweeView) itemView.findViewById(R.id.pc_brand_logo);
    }

    public void setData(List<PCCarBrandListBean.DataBean.CategorysBean> categories, int position) {
        int index = position - 1;
        if (index < 0 || index >= categories.size()) {
            return;
        }
        PCCarBrandListBean.DataBean.CategorysBean category = categories.get(index);
        nameView.setText(category.catName);
        ImageLoader.load(logoView, category.catImage);
        String letter = initial(category);
        String previous = index > 0 ? initial(categories.get(index - 1)) : null;
        if (letter.length() > 0 && !letter.equals(previous)) {
            letterView.setText(letter.toUpperCase());
            letterView.setVisibility(View.VISIBLE);
        } else {
            letterView.setVisibility(View.GONE);
        }
    }

    private static String initial(PCCarBrandListBean.DataBean.CategorysBean category) {
        String pinyin = PinyinUtils.toPinyin(category.catName);
        return pinyin == null || pinyin.length() == 0 ? "" : String.valueOf(pinyin.charAt(0));
    }
}
