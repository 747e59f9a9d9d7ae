/*
 * Lists the products a coupon can be used on, with an optional explanation line and optional red
 * prices, inside a BaseDialog. One shared instance is configured with the chained setData and
 * setShowPrice calls. createView reads those fields when it builds the view, so they must be set
 * before then. The confirm button closes the dialog through dismissDialog.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.settlement.CouponBean;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.List;

public class CouponsCanUseDialog extends BaseDialog {


    /**
     * volatile makes the double-checked creation in getInstance publish a fully built object.
     * Because there is one object, values set for one showing stay until they are overwritten.
     */
    private static volatile CouponsCanUseDialog instance;


    private String explain;
    private List<CouponBean.PromotionProduct> products;
    private boolean showPrice;

    private CouponsCanUseDialog() {

    }

    /**
     * Creates the instance lazily; the second null check inside the lock stops two threads from
     * both creating one.
     */
    public static CouponsCanUseDialog getInstance() {
        if (instance == null) {
            synchronized (InvalidItemsDialog.class) {
                if (instance == null) {
                    instance = new CouponsCanUseDialog();
                }
            }
        }
        return instance;
    }

    /**
     * Inflates with a null parent, wires the confirm button to dismissDialog, then fills the views
     * from the stored fields.
     */
    @Override
    View createView(Context context) {
        final View msgView = LayoutInflater.from(context).inflate(R.layout.dialog_coupons_can_use, null);
        msgView.findViewById(R.id.dialog_new_layout_conform_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissDialog();
            }
        });
        bindViews(context, msgView);
        return msgView;
    }


    /**
     * Returns this for chaining. products must be non-null by the time the view is built, and a
     * null or empty explain hides the explanation line.
     */
    public CouponsCanUseDialog setData(List<CouponBean.PromotionProduct> products, String explain) {
        this.explain = explain;
        this.products = products;
        return this;
    }

    public CouponsCanUseDialog setShowPrice(boolean showPrice) {
        this.showPrice = showPrice;
        return this;
    }

    private void bindViews(Context context, View view) {
        TextView title = (TextView) view.findViewById(R.id.dialog_new_layout_title);
        TextView explain = (TextView) view.findViewById(R.id.show_explain);
        if (!TextUtils.isEmpty(this.explain)) {
            explain.setVisibility(View.VISIBLE);
            explain.setText(this.explain);
        } else {
            explain.setVisibility(View.GONE);
        }

        title.setText("可用商品");

        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.dialog_new_layout_recycler);
        // With exactly one product the list height is fixed at 90 dp; any other count keeps the
        // layout's own height.
        if (products.size() == 1) {
            int height = ScreenUtils.dp2px(90.0F);
            recyclerView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }

        LinearLayoutManager manager = new LinearLayoutManager(context);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // Each row uses dialog_order_item, and convert delegates to bindItem for the name, image
        // and optional price.
        BaseQuickAdapter<CouponBean.PromotionProduct, BaseViewHolder> adapter = new BaseQuickAdapter<CouponBean.PromotionProduct, BaseViewHolder>(R.layout.dialog_order_item) {

            @Override
            protected void convert(BaseViewHolder helper, CouponBean.PromotionProduct item) {
                bindItem(helper, item);
            }

            protected void bindItem(BaseViewHolder helper, CouponBean.PromotionProduct item) {
                SimpleDraweeView image = helper.getView(R.id.item_image);
                TextView name = helper.getView(R.id.item_title);
                name.setText(item.productName);
                ImageUtils.loadImage(image, item.productImage);
                name.setText(item.productName);
                // The price goes into the item_reason view only when showPrice is set, read at
                // bind time, so it applies to rows bound after the flag changes.
                if (showPrice) {
                    TextView price = (TextView) helper.getView(R.id.item_reason);
                    price.setText(formatPrice(item.unCrossedPrice));
                }
            }
        };

        recyclerView.setAdapter(adapter);
        adapter.setNewData(this.products);
    }


    /**
     * Prefixes "¥" to MoneyFormatter's output and colors the whole string theme red.
     */
    private SpannableString formatPrice(long unCrossedPrice) {
        String priceStr = "¥".concat(MoneyFormatter.formatPrice(unCrossedPrice, true));
        SpannableString sb = new SpannableString(priceStr);
        ForegroundColorSpan redSp = new ForegroundColorSpan(ResUtils.getColor2(R.color.theme_red));
        sb.setSpan(redSp, 0, priceStr.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return sb;
    }
}
