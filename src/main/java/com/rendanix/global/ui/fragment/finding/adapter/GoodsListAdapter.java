/*
 * Backs a goods list where each row is a group of one or more specification variants of a product.
 * When a group has more than one variant, getView builds up to three tabs, and the variant whose
 * isChecked is false is the current one. setHolderData then fills the row with that variant's
 * name, origin, images, counts, prices and buy button. Tapping a tab rewrites the isChecked flags
 * in the shared data and refills the same row in place. The buy button records a BI event and
 * calls buyNow or addToCart on the view interfaces set through setInterf. getView reads data
 * without a null check, so setData must come before binding.
 */
package com.rendanix.global.ui.fragment.finding.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean.GoodsBean;
import com.rendanix.global.ui.iview.ISearchListFilterView;
import com.rendanix.global.ui.iview.IShowBottom;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 商品列表集合的适配器类
 */
public class GoodsListAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<ArrayList<GoodsBean>> data;
    private ISearchListFilterView searchFilterView;
    private IShowBottom bottomView;
    /**
     * The variant chosen during the latest getView pass; it is shared across calls and then passed
     * to setHolderData.
     */
    private GoodsBean goodsBean;
    /**
     * Checked when the buy button is tapped, not when the row is bound, so toggling it affects
     * rows already on screen.
     */
    private boolean clickEnabled;

    public GoodsListAdapter(Context context) {
        this.context = context;
        clickEnabled = true;
    }

    public void setData(ArrayList<ArrayList<GoodsBean>> data) {
        this.data = data;
    }

    public void setInterf(ISearchListFilterView searchFilterView, IShowBottom bottomView) {
        this.searchFilterView = searchFilterView;
        this.bottomView = bottomView;
    }

    public void setClickEnabled(boolean clickEnabled) {
        this.clickEnabled = clickEnabled;
    }

    @Override
    public int getCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public GoodsBean getItem(int position) {
        // Reads the group at position - 1, so adapter position 3 maps to data group 2. If a group
        // has several variants, the first one with isChecked false is returned, and null if all
        // are checked. A single-variant group returns its only entry, and an empty group or null
        // data returns null.
        GoodsBean goodsBeanAdapter = null;

        //position 偏移一位；多规格时返回未勾选（即当前选中）的规格
        position = position - 1;

        if (data != null && data.get(position).size() != 0) {
            if (data.get(position).size() != 1) {
                for (int i = 0; i < data.get(position).size(); i++) {
                    if (!data.get(position).get(i).isChecked) {
                        goodsBeanAdapter = data.get(position).get(i);
                        break;
                    }
                }

            } else {
                goodsBeanAdapter = data.get(position).get(0);
            }
        }

        return goodsBeanAdapter;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_goods_list, null);
            holder = new ViewHolder();
            holder.name = (TextView) convertView.findViewById(R.id.tv_item_goods_name);
            holder.flagTxt = (TextView) convertView.findViewById(R.id.tv_item_goods_flag);
            holder.flagImg = (ImageView) convertView.findViewById(R.id.iv_item_goods_flag);
            holder.declare = (TextView) convertView.findViewById(R.id.tv_item_goods_declare);
            holder.price = (TextView) convertView.findViewById(R.id.tv_item_goods_price);
            holder.scribingPrice = (TextView) convertView.findViewById(R.id.tv_item_goods_price_scribing);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_item_goods_image);
            holder.buy = (ImageView) convertView.findViewById(R.id.iv_item_buy);
            holder.selfSupportImg = (ImageView) convertView.findViewById(R.id.iv_item_goods_selfsupport_tip);
            holder.selfSupportTip = (TextView) convertView.findViewById(R.id.tv_item_goods_selfsupport_tip);
            holder.comment = (TextView) convertView.findViewById(R.id.btn_item_goods_comment);
            holder.praise = (TextView) convertView.findViewById(R.id.btn_item_goods_praise);
            holder.bottomLine = (ImageView) convertView.findViewById(R.id.bottom_line);
            holder.sizeLayout = (LinearLayout) convertView.findViewById(R.id.layout_size);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Only groups with two or more variants get the tab strip; single-variant rows hide it
        // below.
        if (data.get(position).size() > 1) {
            holder.sizeLayout.setVisibility(View.VISIBLE);
            // Clears the tabs left in a recycled row by whichever group it showed before.
            holder.sizeLayout.removeAllViews();
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.weight = 1;
            // Caps the tabs at three. A group of 5 variants gets tabs for indexes 0 to 2 only.
            int size = data.get(position).size() > 3 ? 3 : data.get(position).size();
            for (int i = 0; i < size; i++) {
                TextView view = new TextView(context);
                // The tab's index, read back by the click handler to know which variant was
                // tapped.
                view.setTag(i);
                view.setLineSpacing(3, 1);
                view.setPadding(0, Utils.dip2px(context, 9), 0, Utils.dip2px(context, 10));
                view.setGravity(Gravity.CENTER);
                view.setTextSize(15);

                // Writes an empty tag into the bean so the span start below uses a real length and
                // the text never reads "null".
                if (data.get(position).get(i).groupTag == null) {
                    data.get(position).get(i).groupTag = "";
                }
                // Tab text is the variant tag, then a new line with the unit price passed through
                // MoneyFormatter.parseCentsToFloat and Utils.FloatToString.
                SpannableString ss = new SpannableString(data.get(position).get(i).groupTag + "\n单价：￥" + Utils.FloatToString(MoneyFormatter.parseCentsToFloat(data.get(position).get(i).groupUnitPrice)));
                // Shrinks everything after the tag to 70%, newline and price included. With a
                // 4-character tag, characters from index 4 to the end are scaled.
                ss.setSpan(new RelativeSizeSpan(0.7f), data.get(position).get(i).groupTag.length(), ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                view.append(ss);

                // An unchecked variant is the current one and is drawn white with red text. When
                // tab 0 is unchecked, every other variant in the group is marked checked, so on
                // first display variant 0 wins and later tabs draw grey. Each unchecked tab
                // reached in the loop overwrites goodsBean.
                if (!data.get(position).get(i).isChecked) {
                    view.setBackgroundResource(R.color.white);
                    view.setTextColor(context.getResources().getColor(R.color.red));
                    if (i == 0) {
                        for (int j = 1; j < data.get(position).size(); j++) {
                            data.get(position).get(j).isChecked = true;
                        }
                    }

                    goodsBean = data.get(position).get(i);

                } else {
                    view.setBackgroundResource(R.color.color_f9);
                    view.setTextColor(context.getResources().getColor(R.color.black_333));
                }

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The tapped tab becomes the only unchecked variant among the shown tabs,
                        // and the colors of all tabs are updated in place without a new getView.
                        // Variants beyond the three tabs keep their flags.
                        final int tag = (Integer) v.getTag();
                        LinearLayout layout = (LinearLayout) v.getParent();
                        int childCount = layout.getChildCount();
                        for (int i = 0; i < childCount; i++) {
                            if (i == tag) {
                                data.get(position).get(i).isChecked = false;
                                layout.getChildAt(i).setBackgroundResource(R.color.white);
                                ((TextView) layout.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.red));
                            } else {
                                data.get(position).get(i).isChecked = true;
                                layout.getChildAt(i).setBackgroundResource(R.color.color_f9);
                                ((TextView) layout.getChildAt(i)).setTextColor(context.getResources().getColor(R.color.black_333));

                            }
                        }

                        // Finds the row's holder through the tab strip's parent, so sizeLayout
                        // must stay a direct child of the row root that carries the ViewHolder
                        // tag. The row is then refilled for the tapped variant.
                        setHolderData((ViewHolder) ((View) layout.getParent()).getTag(), data.get(position).get(tag), position);
                    }
                });
                holder.sizeLayout.addView(view, layoutParams);
            }
        } else {
            // A single-variant row hides the strip and always shows entry 0.
            holder.sizeLayout.setVisibility(View.GONE);
            goodsBean = data.get(position).get(0);
        }

        setHolderData(holder, goodsBean, position);
        return convertView;
    }

    /**
     * 规格数据的填充
     */
    private void setHolderData(ViewHolder holder, final GoodsBean goodsBean, final int position) {
        // With a null variant nothing is written, so a recycled row keeps the contents it had
        // before.
        if (goodsBean != null) {
            if (goodsBean.goodsName == null) {
                holder.name.setText("");
            } else {
                Log.i("YunhouGlobal", "goodsBean.salePoint:" + goodsBean.salePoint);
                // A non-null salePoint is wrapped in bold tags and placed before the name, and the
                // whole string is parsed as HTML. Any markup in either field is therefore
                // interpreted.
                if (goodsBean.salePoint != null) {
                    StringBuffer buffer = new StringBuffer();
                    buffer.append("<b>");
                    buffer.append(goodsBean.salePoint);
                    buffer.append("</b>");
                    buffer.append(goodsBean.goodsName);
                    holder.name.setText(Html.fromHtml(buffer.toString()));
                } else {
                    holder.name.setText(goodsBean.goodsName);
                }
            }

            // The self-operated badge grows horizontally from its left edge over 500 ms; the Y
            // scale stays 1, so the vertical pivot has no visible effect. The animation replays
            // every time the row is bound.
            try {
                if (goodsBean.isZiYin) {
                    holder.selfSupportImg.setVisibility(View.VISIBLE);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(0.0f, 1.0f, 1.0f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 1.0f);
                    scaleAnimation.setDuration(500);
                    holder.selfSupportImg.startAnimation(scaleAnimation);
                } else {
                    holder.selfSupportImg.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                LogUtils.logException(e);
            }

            if (goodsBean.produceCountry == null) {
                holder.flagTxt.setText("");
            } else {
                holder.flagTxt.setText(goodsBean.produceCountry);
            }

            // Images load asynchronously through ImageLoader, with the default product drawable
            // and the flag option from AppInitializer as display settings.
            ImageLoader.getInstance().displayImage(goodsBean.goodsImageUrl, holder.image, AppInitializer.getInstance().getOption(R.drawable.default_product));
            ImageLoader.getInstance().displayImage(goodsBean.countryFlag, holder.flagImg, AppInitializer.getInstance().getFlagOption());

            if (goodsBean.goodsExplain == null) {
                holder.declare.setText("");
            } else {
                holder.declare.setText(goodsBean.goodsExplain);
            }

            // Counts above 99 show as "99+" and null shows "0". For example, 150 gives "99+" and
            // 42 gives "42". The praise count below uses the same rule.
            if (goodsBean.commentCount != null) {
                if (goodsBean.commentCount > 99) {
                    holder.comment.setText("99+");
                } else {
                    holder.comment.setText(goodsBean.commentCount + "");
                }

            } else {
                holder.comment.setText("0");
            }

            if (goodsBean.praiseCount != null) {
                if (goodsBean.praiseCount > 99) {
                    holder.praise.setText("99+");
                } else {
                    holder.praise.setText(goodsBean.praiseCount + "");
                }

            } else {
                holder.praise.setText("0");
            }

            // The ump price is preferred unless it is null or "0", and then the sale price is
            // used. If both are missing, the price text is not touched and keeps the recycled
            // row's value.
            if (goodsBean.umpPrice != null
                    && !"0".equals(goodsBean.umpPrice)) {
                holder.price.setText(Utils.FloatToString(MoneyFormatter.parseCentsToFloat(goodsBean.umpPrice)));
            } else if (goodsBean.salePrice != null) {
                holder.price.setText(Utils.FloatToString(MoneyFormatter.parseCentsToFloat(goodsBean.salePrice)));
            }

            // The crossed price is shown only when present and not "0". It is parsed as a long,
            // formatted with separators, prefixed with the currency sign and drawn struck through.
            if (goodsBean.crossedPrice != null && !"0".equals(goodsBean.crossedPrice)) {
                holder.scribingPrice.setVisibility(View.VISIBLE);
                holder.scribingPrice.setText(String.format("￥%s", MoneyFormatter.formatWithSeparators(Long.valueOf(goodsBean.crossedPrice))));
                holder.scribingPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.scribingPrice.setVisibility(View.GONE);
            }

            // Buyable when the status is null or 0 (see checkGoodsBuy).
            final boolean canBuy = checkGoodsBuy(goodsBean.goodsStatus);
            // Product types "1", "2" and "3" use the buy-now icon; every other type, null
            // included, uses add-to-cart. Each icon has an enabled and a disabled version.
            if ("1".equals(goodsBean.productType) || "2".equals(goodsBean.productType) || "3".equals(goodsBean.productType)) {
                holder.buy.setImageResource(canBuy ? R.drawable.buy_now : R.drawable.buy_now_disable);
            } else {
                holder.buy.setImageResource(canBuy ? R.drawable.selector_item_add_cart : R.drawable.add_cart_disable);
            }

            // Rows that cannot be bought get their listener cleared, so a recycled row never keeps
            // a listener from a buyable product.
            if (canBuy) {
                holder.buy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickEnabled) {
                            //搜索列表点击购买按钮的BI统计
                            if ("1".equals(goodsBean.productType)) {
                                // The event string joins the row position, a code chosen by
                                // product type and the product id. For example, position 4 with
                                // type "2" gives "3.1.1.4.16." followed by the id.
                                BIUtils.collectEvent(context, "3.1.1." + position + ".30." + goodsBean.productId);
                            } else if ("2".equals(goodsBean.productType)) {
                                BIUtils.collectEvent(context, "3.1.1." + position + ".16." + goodsBean.productId);
                            } else if ("3".equals(goodsBean.productType)) {
                                BIUtils.collectEvent(context, "3.1.1." + position + ".17." + goodsBean.productId);
                            } else {
                                BIUtils.collectEvent(context, "3.1.1." + position + ".3." + goodsBean.productId);
                            }

                            // Types "1" to "3" go straight to buyNow. Other types are added to the
                            // cart, and then the bottom view is shown.
                            if ("1".equals(goodsBean.productType) || "2".equals(goodsBean.productType) || "3".equals(goodsBean.productType)) {
                                if (searchFilterView != null) {
                                    searchFilterView.buyNow(goodsBean.productId, goodsBean.productType);
                                }
                            } else {
                                if (searchFilterView != null) {
                                    searchFilterView.addToCart(goodsBean.productId, goodsBean.marketable, goodsBean.storeCount);
                                }
                                if (bottomView != null) {
                                    bottomView.showBottom();
                                }
                            }
                        }
                    }
                });
            } else {
                holder.buy.setOnClickListener(null);
            }


            // The last row's bottom line has no margin. Every other row gets a 1-pixel bottom
            // margin on new LinearLayout params copied from the current ones.
            if (data != null && data.size() - 1 == position) {
                LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(holder.bottomLine.getLayoutParams());
                linearLp.setMargins(0, 0, 0, 0);
                holder.bottomLine.setLayoutParams(linearLp);
            } else {
                LinearLayout.LayoutParams linearLp = new LinearLayout.LayoutParams(holder.bottomLine.getLayoutParams());
                linearLp.setMargins(0, 0, 0, 1);
                holder.bottomLine.setLayoutParams(linearLp);
            }
        }
    }

    /**
     * 检查商品是否可以购买
     *
     * @param goodsStatus goodsStatus
     * @return boolean
     */
    private boolean checkGoodsBuy(Integer goodsStatus) {
        // Only a null or zero status is buyable; for example, status 1 returns false.
        boolean isBuy = true;

        if (goodsStatus != null && !(goodsStatus == 0)) {
            isBuy = false;
        }

        return isBuy;
    }

    public class ViewHolder {
        public TextView name;//商品名称
        public TextView flagTxt;//原产地国家
        public ImageView flagImg;//原产地国旗
        public TextView selfSupportTip; //自营标签的标示
        public ImageView selfSupportImg;//自营标签的图片
        public TextView declare;//商品说明
        public TextView price;//商品价格
        public TextView scribingPrice;//商品划线价
        public ImageView image;//商品图片
        public ImageView buy; //购买
        public ImageView bottomLine;
        /**
         * Holds the variant tabs built in getView; the click handler reaches the row through this
         * view's parent.
         */
        public LinearLayout sizeLayout;
        public TextView comment;
        public TextView praise;
    }

}
