/*
 * Binds a list of exclusive goods to list-view rows and sends taps on each row's buy button to the
 * view callback given at construction. setData only replaces the list reference and does not
 * notify the list view. getView inflates a row once, keeps its child views in a ViewHolder stored
 * as the view's tag, and then refills every field through setHolderData each time it is called,
 * including for reused rows. Prices are cut to whole units and formatted with separators.
 * formatPrice splits the current price into two text sizes, and the original price view is struck
 * through once when the row is inflated.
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
import com.rendanix.global.manager.bean.goodslist.MobileExclusiveGoodsListBean;
import com.rendanix.global.ui.iview.IMobileExclusiveView;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 手机专享商品列表适配器
 */
public class MobileExclusiveListAdapter extends BaseAdapter {

    // 上下文引用
    private Context context;

    // 数据引用
    private ArrayList<MobileExclusiveGoodsListBean.ExclusiveGoods> data;

    private MobileExclusiveGoodsListBean.ExclusiveGoods goodsBean;

    /**
     * Receives the addToCart and buyNow calls from the row buy buttons; it is set once, in the
     * constructor.
     */
    private IMobileExclusiveView cartView;

    public MobileExclusiveListAdapter(Context context, IMobileExclusiveView cartView) {
        this.context = context;
        this.cartView = cartView;
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(ArrayList<MobileExclusiveGoodsListBean.ExclusiveGoods> data) {
        // Keeps the caller's list reference as-is, so later changes to that list show up in
        // getCount and getView once the list view redraws.
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so no rows are drawn before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public MobileExclusiveGoodsListBean.ExclusiveGoods getItem(int position) {
        return data == null || data.size() == 0 ? null : data.get(position - 1);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, so an id follows the slot rather than the item when
        // the data changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Only a new view pays for inflation and findViewById; a recycled convertView already
        // carries its ViewHolder as its tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.moblie_exclusive_list_item, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_exclusive_name);
            holder.flagTxt = (TextView) convertView.findViewById(R.id.tv_item_exclusive_flag);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.iv_item_exclusive_flag);
            holder.preferential = (TextView) convertView.findViewById(R.id.iv_item_exclusive_preferential);
            holder.declare = (TextView) convertView.findViewById(R.id.tv_item_exclusive_declare);
            holder.price = (TextView) convertView.findViewById(R.id.tv_item_exclusive_price);
            // The strike-through style is set only here, because the same TextView and its paint
            // come back with every reuse of the row.
            holder.crosedPrice = formatViewForOriginalPrice((TextView) convertView.findViewById(R.id.tv_item_original_price));
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_exclusive_image);
            holder.buy = (ImageView) convertView.findViewById(R.id.iv_item_exclusive_buy);
            holder.comment = (TextView) convertView.findViewById(R.id.btn_item_exclusive_comment);
            holder.praise = (TextView) convertView.findViewById(R.id.btn_item_exclusive_praise);
            holder.sizeLayout=(LinearLayout) convertView.findViewById(R.id.layout_size);
            // The tag links the holder to the view, so the getTag call below works for both new
            // and recycled rows.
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
     * @param holder holder对象
     * @param goodsBean 商品信息对象
     */
    private void setHolderData(ViewHolder holder, final MobileExclusiveGoodsListBean.ExclusiveGoods goodsBean, final int position) {

        // 1对数据进行判空，不为空设置数据
        if (goodsBean == null) {
            // A null item returns before any field is set, so a recycled row keeps the previous
            // item's texts, images and click listener.
            return;
        }

        // 2 设置商品显示图
        ImageLoader.getInstance().displayImage(goodsBean.goodsImageUrl, holder.image, AppInitializer.getInstance().getOption(R.drawable.product_default));

        // 2.1 设置商品名称
        if (goodsBean.goodsName != null) {
            holder.name.setText(goodsBean.goodsName);
        } else {
            // The empty string is needed because a recycled row may still show another item's
            // name; every else branch below resets its field for the same reason.
            holder.name.setText("");
        }

        // 2.2 设置商品产地国家以及国旗
        if (!Utils.isNull(goodsBean.produceCountry)) {
            holder.flagTxt.setText(goodsBean.produceCountry);
        } else {
            holder.flagTxt.setText("");
        }
        // The flag image is requested even when the country text was cleared.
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
        float unCrosedPrice = goodsBean.unCrossedPrice;

        // The cast drops the fraction before formatting, so 199.9f becomes 199.
        String strUnCrosedPrice = MoneyFormatter.formatWithSeparators((long) unCrosedPrice);
        holder.price.setText(formatPrice(strUnCrosedPrice));

        // An original price of exactly 0 hides the struck-through price; the VISIBLE in the else
        // branch is what shows it again on a recycled row that had hidden it.
        if (0 == crossedPrice) {
            holder.crosedPrice.setVisibility(View.GONE);
        } else {
            String strCrossedPrice = MoneyFormatter.formatWithSeparators((long) crossedPrice);
            holder.crosedPrice.setText("¥" + strCrossedPrice);
            holder.crosedPrice.setVisibility(View.VISIBLE);
        }

        // 2.7 设置优惠信息
        if (!Utils.isNull(goodsBean.activityText)) {
            holder.preferential.setText(goodsBean.activityText);
            // Visibility is set on both branches, so a reused row never keeps the previous item's
            // offer text.
            holder.preferential.setVisibility(View.VISIBLE);

        } else {
            holder.preferential.setVisibility(View.GONE);
        }

        // 2.5 设置购买按钮可用或者不可用
        // 先检查商品是否可购买
        boolean goodsCanBuy = checkGoodsBuy(goodsBean.goodsStatus);
        // Product types 1, 2 and 3 get buy-now images and every other type gets add-to-cart
        // images; the click handler repeats this same test, so the two must change together.
        if (goodsBean.productType != 1 && goodsBean.productType != 2 && goodsBean.productType != 3) {
            holder.buy.setImageResource(goodsCanBuy ? R.drawable.selector_item_add_cart : R.drawable.add_cart_disable);
        } else {
            holder.buy.setImageResource(goodsCanBuy ? R.drawable.buy_now : R.drawable.buy_now_disable);
        }

        // 2.5.1 商品可购买
        if (goodsCanBuy) {
            // The listener captures the final goodsBean, so a tap acts on the item from the latest
            // bind; each bind replaces the previous listener.
            holder.buy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (goodsBean.productType != 1 && goodsBean.productType != 2 && goodsBean.productType != 3) {
                        // The store count is passed as a string, for example 5 becomes "5".
                        cartView.addToCart(goodsBean.productId, goodsBean.marketable, String.valueOf(goodsBean.storeCount));
                    } else {
                        cartView.buyNow(goodsBean.productId);
                    }
                }
            });

        } else {    // 商品不可购买
            // Clearing the listener stops a recycled row from keeping an earlier item's buy action
            // when this item cannot be bought.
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
        // A null status counts the same as 0 and means the item can be bought; any other value
        // disables the button.
        return goodsStatus == null || goodsStatus == 0;
    }

    /**
     * listview的holder，缓存数据
     *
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
        public  LinearLayout sizeLayout;         // 商品尺寸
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

        // setFlags replaces the whole flag set with strike-through alone, which is why
        // anti-aliasing is turned back on afterwards; the same view is returned so the call can
        // wrap findViewById.
        return textView;
    }

    /**
     * 格式化商品价格，分角处理
     *
     * @param price
     * @return
     */
    private Spannable formatPrice(String price) {

        // The string splits at the first dot: for "12.50" the index is 2, characters 0–1 keep full
        // size, "50" is drawn at 70%, and the dot itself gets no span.
        int targetIndex = price.indexOf(".");
        Spannable spannable = new SpannableString(price);

        spannable.setSpan(new RelativeSizeSpan(1f), 0, targetIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new RelativeSizeSpan(0.7f), (targetIndex + 1), price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }
}
