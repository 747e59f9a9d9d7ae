/*
 * Binds the product cards of one brand's carousel: the product image, the current price, and a
 * struck-through old price when there is one. The adapter reports Integer.MAX_VALUE items and maps
 * each position back onto the real list with a modulo, so scrolling forward cycles through the
 * products again and again. Tapping an image opens ProductDetailActivity for that product and
 * records a tracking event labelled with the tag and product id.
 */
package com.rendanix.global.ui.fragment.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomeDayNewProBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeDayNewProductAdapter extends RecyclerView.Adapter {

    private final Context context;
    /**
     * Holds this adapter's own copy of the caller's list; a null list leaves it empty.
     */
    private final List<HomeDayNewProBean.NewProductListBean> products = new ArrayList<>();
    private final String tag;
    private String refPage = "";
    private String sourcePage = PageRoute.HOME.getPagePath();

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ProductViewHolder productViewHolder = (ProductViewHolder) holder;
        bindItem(productViewHolder, position);
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public HomeDayNewProductAdapter(Context context, List<HomeDayNewProBean.NewProductListBean> products, String tag) {
        this.context = context;
        this.tag = tag;
        this.products.clear();
        if (products != null) {
            this.products.addAll(products);
        }
    }

    @NonNull
    public ProductViewHolder createItemViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_day_newpro_product, parent, false);
        ProductViewHolder viewHolder = new ProductViewHolder(view);
        return viewHolder;
    }

    public void bindItem(@NonNull final ProductViewHolder holder, final int position) {
        // Maps the virtual position onto the real list: with 3 products, position 7 gives index 1.
        // products.size() is never 0 here, because getItemCount returns 0 for an empty list.
        final int index = position % products.size();
        final HomeDayNewProBean.NewProductListBean product = products.get(index);
        if (null == product) {
            return;
        }
        ImageLoader.loadImage(holder.productImage, UrlUtils.formatUrl(product.imageUrl));
        holder.unCrossedPriceView.setText(MoneyFormatter.formatYuanFromCents(product.unCrosedPrice) + "");
        // The old price is shown only when it is positive; otherwise its text is cleared.
        if (product.crossedPrice > 0) {
            holder.crossedPriceView.setText("" + MoneyFormatter.formatYuanFromCents(product.crossedPrice) );
            // setFlags replaces the paint's flags with just strike-through and anti-aliasing.
            holder.crossedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        } else {
            holder.crossedPriceView.setText("");
        }

        final String label = "" + tag + ":" + product.productId;
        holder.productImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ProductDetailActivity.class);
                intent.putExtra("key_product_id", "" + product.productId);
                context.startActivity(intent);

                // The event reports the real list index rather than the virtual position, so each
                // lap of the carousel reports the same index for the same product.
                EventTracker.trackEvent(
                        context,
                        "",
                        label,
                        "",
                        index,
                        "",
                        "" + product.productId,
                        sourcePage,
                        refPage,
                        PageRoute.GOODS.appendSubPath("" + product.productId)
                );
            }
        });
    }

    // Reports an effectively endless list so the product carousel can keep looping
    @Override
    public int getItemCount() {
        // An empty list reports 0, which keeps bindItem's modulo from ever dividing by zero.
        return products.size() == 0 ? 0 : Integer.MAX_VALUE;
    }

    class ProductViewHolder extends RecyclerView.ViewHolder {

        SimpleDraweeView productImage;
        TextView unCrossedPriceView;
        TextView crossedPriceView;

        public ProductViewHolder(View itemView) {
            super(itemView);
            productImage = (SimpleDraweeView) itemView.findViewById(R.id.draweeview);
            unCrossedPriceView = (TextView) itemView.findViewById(R.id.tv_uncrossed_price);
            crossedPriceView = (TextView) itemView.findViewById(R.id.tv_crossed_price);
        }
    }
}
