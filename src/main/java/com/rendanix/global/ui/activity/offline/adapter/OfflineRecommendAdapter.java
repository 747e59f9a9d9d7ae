/*
 * Binds recommended products into cards 108dp wide. Each card gets its image at that size, a
 * status overlay chosen by goodsStatus, a name, a price and a row of red outlined labels. Labels
 * are built in code and measured one by one, and a running width total decides which still fit, so
 * later labels are dropped once the row is full. The container is emptied on each bind because
 * labels are appended.
 */
package com.rendanix.global.ui.activity.offline.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.offline.OfflineStoreHomeBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class OfflineRecommendAdapter extends BaseQuickAdapter {

    /**
     * Reassigned by convertProduct on every bind before any label is added; addLabel writes into
     * it, so it must point at the current card's container.
     */
    private LinearLayout labelContainer;
    /**
     * Used to create the label TextViews in addLabel.
     */
    private final Context context;

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        convertProduct(helper, (OfflineStoreHomeBean.DataBean.RecommendProductsBean) item);
    }

    public OfflineRecommendAdapter(int layoutResId, @Nullable List<OfflineStoreHomeBean.DataBean.RecommendProductsBean> data, Context context) {
        super(layoutResId, data);
        this.context = context;
    }


    protected void convertProduct(BaseViewHolder helper, OfflineStoreHomeBean.DataBean.RecommendProductsBean bean) {

        int imageSize = ScreenUtils.dp2px(108);
        //调整View的宽度
        ConstraintLayout layout = (ConstraintLayout) helper.getView(R.id.layout_item_product);
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) layout.getLayoutParams();
        // The same pixel value sets the card width and the requested image size, so the two always
        // match.
        layoutParams.width = imageSize;
        //商品图片
        SimpleDraweeView imageView = (SimpleDraweeView) helper.getView(R.id.img_main_product);
        //商品名
        TextView nameText = (TextView) helper.getView(R.id.item_product_name);
        //显示标签的容器view
        labelContainer = (LinearLayout) helper.getView(R.id.product_label);
        //价格显示
        TextView priceText = (TextView) helper.getView(R.id.item_product_price);

        //加载商品图片
        ImageLoader.load(imageView, UrlUtils.formatUrl(bean.imageUrl), imageSize, imageSize);
        ImageView goodsStatus = (ImageView) helper.getView(R.id.item_recommend_null_store);

        // Codes 1, 2 and 3 each select their own overlay image. Any other code hides the overlay,
        // so a recycled card does not keep a stale one.
        if (bean.goodsStatus == 1) {
            goodsStatus.setImageResource(R.mipmap.alreadyout);
            goodsStatus.setVisibility(View.VISIBLE);
        } else if (bean.goodsStatus == 2) {
            goodsStatus.setImageResource(R.mipmap.alreadysaleout);
            goodsStatus.setVisibility(View.VISIBLE);
        } else if (bean.goodsStatus == 3) {
            goodsStatus.setImageResource(R.mipmap.alreadyundercarriage);
            goodsStatus.setVisibility(View.VISIBLE);
        } else {
            goodsStatus.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(bean.productName)) {
            if (bean.salePoint != null) {
                // Parsing the combined text as HTML and converting it back to a plain string drops
                // any markup in the sale point or name, keeping only their text.
                nameText.setText(Html.fromHtml("" + bean.salePoint + "" + bean.productName).toString());
            } else {
                nameText.setText(bean.productName);
            }
        } else {
            nameText.setText("");
        }

        //价格
        priceText.setText("" + MoneyFormatter.formatPrice(bean.unCrosedPrice, false));

        //添加标签
        labelContainer.removeAllViews();

        int labelPaddingHorizontal = ScreenUtils.dp2px(6);
        int margin = ScreenUtils.dp2px(4);
        // Running width of the labels placed so far; it is passed into each addLabel call and
        // replaced by its return value.
        int textX = 0;
        // Labels must fit inside the card width minus 7dp, and addLabel subtracts a further 7dp
        // when it checks.
        int maxWidth = imageSize - ScreenUtils.dp2px(7);

        if (bean.isZiYin) {
            textX = addLabel(maxWidth, labelPaddingHorizontal, margin, textX, "");
        }
        if (bean.putawayTag) {
            textX = addLabel(maxWidth, labelPaddingHorizontal, margin, textX, "");
        }

        // Only a label object of type 2 adds a promotion label. It comes after the other two, so
        // it is the first dropped when space runs out.
        if (bean.umpLabelVo != null && bean.umpLabelVo.labelType == 2) {
            //促销标签
            addLabelType(maxWidth, labelPaddingHorizontal, margin, textX, bean.umpLabelVo.umpLabelType);
        }
    }


    /**
     * Builds one styled label and adds it to labelContainer only if the running width, including
     * this label, stays within maxWidth minus 7dp. It returns the new total even when the label
     * was not added.
     */
    private int addLabel(int maxWidth, int labelPaddingHorizontal, int margin, int textX, String tag) {
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        linearLayoutParams.setMargins(0, 0, margin, 0);

        TextView label = new TextView(context);
        label.getPaint().setAntiAlias(true);
        label.setTextColor(ResUtils.getColor2(com.rendanix.global.R.color.theme_red));
        label.setTextSize(9);
        label.setText(tag);
        label.setBackground(ShapeDrawables.createStrokeRoundRectFromRes(0.5f, R.color.theme_red, R.color.white, 7));
        label.setPadding(labelPaddingHorizontal, ScreenUtils.dp2px(3), labelPaddingHorizontal, ScreenUtils.dp2px(3));
        label.setLayoutParams(linearLayoutParams);

        int tempX = (int) label.getPaint().measureText(label.getText().toString());
        // Example where dp2px(1) is 2: imageSize 216, maxWidth 202, so the limit is 188. With
        // padding 12, margin 8 and text measured at 30px, textX becomes 0 + 30 + 24 + 8 = 62,
        // which is at most 188, so the label is shown.
        textX += tempX + labelPaddingHorizontal * 2 + margin;

        //超出宽度则不展示该标签
        if (textX <= maxWidth - ScreenUtils.dp2px(7)) {
            labelContainer.addView(label);
        }

        return textX;
    }

    /**
     * Maps the promotion type code to a label text and adds it through addLabel. Codes 3 and 7
     * share one case, and a code outside the listed cases keeps tag's initial value.
     */
    private int addLabelType(int maxWidth, int labelPaddingHorizontal, int margin, int textX, int promotionTag) {
        String tag = "";
        switch (promotionTag) {
            case 0:
                tag = "";
                break;
            case 1:
                tag = "";
                break;
            case 2:
                tag = "";
                break;
            case 3:
            case 7:
                tag = "";
                break;
            case 4:
                tag = "";
                break;
            case 5:
                tag = "";
                break;
            case 6:
                tag = "";
                break;
            case -1:
                tag = "";
                break;
        }
        return addLabel(maxWidth, labelPaddingHorizontal, margin, textX, tag);
    }

}
