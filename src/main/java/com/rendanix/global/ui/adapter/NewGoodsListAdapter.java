/*
 * Binds home-page recommended products to list-view rows, reusing the exclusive-goods row layout
 * and its view ids, and sends buy-button taps to the view callback given at construction. setData
 * only replaces the list reference and does not notify the list view. getView inflates a row once,
 * keeps its child views in a ViewHolder tag, and refills every field through setHolderData on each
 * call. Prices are cut to whole units and formatted with separators, the offer field is always
 * hidden, and the choice between add-to-cart and buy-now depends on the product type.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.rendanix.global.ui.iview.INewGoodsView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 新品商品列表适配器
 */
public class NewGoodsListAdapter extends BaseAdapter {

    // 上下文引用
    private Context context;

    // 数据引用
    private ArrayList<HomeRecommedProductBean> data;

    private HomeRecommedProductBean goodsBean;

    /**
     * Receives the addToCart and buyNow calls from the row buy buttons; it is set once, in the
     * constructor.
     */
    private INewGoodsView cartView;

    public NewGoodsListAdapter(Context context, INewGoodsView cartView) {
        this.context = context;
        this.cartView = cartView;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<HomeRecommedProductBean> data) {
        // Keeps the caller's list reference without copying or notifying, so the caller controls
        // when the list view redraws.
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public HomeRecommedProductBean getItem(int position) {
        // Returns null for a null or empty list; otherwise the position indexes the list directly.
        return data == null || data.size() == 0 ? null : data.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is just its position, so an id follows the slot rather than the product.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            // Inflates the same layout as the exclusive-goods list, so the row ids below must stay
            // in step with that layout.
            convertView = View.inflate(context, R.layout.moblie_exclusive_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_exclusive_name);
            holder.flagTxt = (TextView) convertView.findViewById(R.id.tv_item_exclusive_flag);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.iv_item_exclusive_flag);
            holder.preferential = (TextView) convertView.findViewById(R.id.iv_item_exclusive_preferential);
            holder.declare = (TextView) convertView.findViewById(R.id.tv_item_exclusive_declare);
            holder.price = (TextView) convertView.findViewById(R.id.tv_item_exclusive_price);
            // The strike-through style is set once at inflation and stays with the TextView across
            // reuse.
            holder.crosedPrice = formatViewForOriginalPrice((TextView) convertView.findViewById(R.id.tv_item_original_price));
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_exclusive_image);
            holder.buy = (ImageView) convertView.findViewById(R.id.iv_item_exclusive_buy);
            holder.comment = (TextView) convertView.findViewById(R.id.btn_item_exclusive_comment);
            holder.praise = (TextView) convertView.findViewById(R.id.btn_item_exclusive_praise);
            holder.sizeLayout = (LinearLayout) convertView.findViewById(R.id.layout_size);
            // The tag is what lets a recycled convertView skip the lookups above.
            convertView.setTag(holder);
        }

        // 获取保存数据值holder
        holder = (ViewHolder) convertView.getTag();
        // 设置数据
        setHolderData(holder, data.get(position), position);

        return convertView;
    }

    /**
     * 列表单个item数据赋值
     *
     * @param holder    holder对象
     * @param goodsBean 商品信息对象
     */
    private void setHolderData(ViewHolder holder, final HomeRecommedProductBean goodsBean, final int position) {

        // 2 设置商品显示图
        ImageLoader.getInstance().displayImage(goodsBean.productImageUrl, holder.image, AppInitializer.getInstance().getOption(R.drawable.product_default));

        // 2.1 设置商品名称
        if (goodsBean.product_name != null) {
            holder.name.setText(goodsBean.product_name);
        } else {
            // Falling back to an empty string clears any name left by the item this recycled row
            // showed before.
            holder.name.setText("");
        }

        // 2.2 设置商品产地国家以及国旗
        if (!Utils.isNull(goodsBean.produceCountry)) {
            holder.flagTxt.setText(goodsBean.produceCountry);
        } else {
            holder.flagTxt.setText("");
        }
        // The flag image is requested whether or not a country was given.
        ImageLoader.getInstance().displayImage(goodsBean.countryFlag, holder.flagImg, AppInitializer.getInstance().getFlagOption());

        // 2.3设置商品描述说明
        if (goodsBean.goodsExplain != null) {
            holder.declare.setText(goodsBean.goodsExplain);
        } else {
            holder.declare.setText("");
        }

        // 2.4 评论数与点赞数
        if (goodsBean.commentCount != null) {
            holder.comment.setText(goodsBean.commentCount);
        } else {
            // Counts are shown as given, and a missing count shows "0".
            holder.comment.setText("0");
        }

        if (goodsBean.praiseCount != null) {
            holder.praise.setText(goodsBean.praiseCount);
        } else {
            holder.praise.setText("0");
        }

        // 2.5 设置商品价格
        float crossedPrice = goodsBean.crossedPrice;
        float unCrosedPrice = goodsBean.unCrosedPrice;

        // The cast drops any fraction before formatting, so 59.5f is shown as 59.
        String strUnCrosedPrice = MoneyFormatter.formatWithSeparators((long) unCrosedPrice);
        holder.price.setText(formatPrice(strUnCrosedPrice));

        // An original price of exactly 0 hides the struck-through price; otherwise it is prefixed
        // with "¥" and made visible again, which a reused row needs.
        if (0 == crossedPrice) {
            holder.crosedPrice.setVisibility(View.GONE);
        } else {
            String strCrossedPrice = MoneyFormatter.formatWithSeparators((long) crossedPrice);
            holder.crosedPrice.setText("¥" + strCrossedPrice);
            holder.crosedPrice.setVisibility(View.VISIBLE);
        }

        // 2.7 隐藏优惠信息
        holder.preferential.setVisibility(View.GONE);

        // 2.5 设置购买按钮可用或者不可用
        // 先检查商品是否可购买
        boolean goodsCanBuy = checkGoodsBuy(goodsBean.goodsStatus);
        // Product types 1, 2 and 3 show buy-now images and all other types show add-to-cart; the
        // click handler uses the same test, so keep both in step.
        if (goodsBean.productType != 1 && goodsBean.productType != 2 && goodsBean.productType != 3) {
            holder.buy.setImageResource(goodsCanBuy ? R.drawable.selector_item_add_cart : R.drawable.add_cart_disable);
        } else {
            holder.buy.setImageResource(goodsCanBuy ? R.drawable.buy_now : R.drawable.buy_now_disable);
        }

        // 2.5.1 商品可购买
        if (goodsCanBuy) {
            // The listener captures the final goodsBean, so the tap uses the product from the
            // latest bind; each bind installs a new listener.
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsBean.productType != 1 && goodsBean.productType != 2 && goodsBean.productType != 3) {
                        // The stock value is converted to a string before it is passed on, for
                        // example 12 becomes "12".
                        cartView.addToCart(goodsBean.product_id, goodsBean.marketable, String.valueOf(goodsBean.store));
                    } else {
                        cartView.buyNow(goodsBean.product_id);
                    }
                }
            });

        } else {    // 商品不可购买
            // Removing the listener keeps an unbuyable row from firing the buy action left by a
            // previous item.
            holder.buy.setOnClickListener(null);
        }

    }


    /**
     * 检查商品是否能购买
     *
     * @param goodsStatus
     * @return
     */
    private boolean checkGoodsBuy(Integer goodsStatus) {
        // A null status is treated like 0 and means the item can be bought; any other value
        // disables the button.
        return goodsStatus == null || goodsStatus == 0;
    }

    /**
     * listview的holder，缓存数据
     */
    public class ViewHolder {
        private TextView name;              // 商品名称
        private TextView flagTxt;           // 产地国家
        private ImageView flagImg;          // 国旗
        private TextView preferential;      // 优惠
        private TextView declare;           // 申明信息
        private TextView price;             // 商品价格
        private TextView crosedPrice;       // 商品原价
        private ImageView image;            // 商品图片
        private TextView comment;           // 评论
        private TextView praise;            // 点赞
        private LinearLayout sizeLayout;         // 商品尺寸
        private ImageView buy;              // 购买按钮图片
    }

    /**
     * 设置TextView的字体样式
     *
     * @param textView
     * @return
     */
    private TextView formatViewForOriginalPrice(TextView textView) {
        // 设置删除线
        textView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // 设置抗锯齿
        textView.getPaint().setAntiAlias(true);

        // setFlags overwrites every paint flag with strike-through alone, so anti-aliasing is
        // turned on again after it.
        return textView;
    }

    /**
     * 格式化商品价格，分角处理
     *
     * @param price
     * @return
     */
    private Spannable formatPrice(String price) {

        // For "8.90" the dot is at index 1: "8" keeps full size, "90" is drawn at 70%, and the dot
        // gets no span.
        int targetIndex = price.indexOf(".");
        Spannable spannable = new SpannableString(price);

        spannable.setSpan(new RelativeSizeSpan(1f), 0, targetIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.7f), (targetIndex + 1), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
}
