package com.rendanix.global.ui.fragment.product;
import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.cart.SimplenessCart;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.bean.product.spec.SkuName;
import com.rendanix.global.manager.bean.product.spec.SkuValue;
import com.rendanix.global.manager.presenter.product.ProductDetailPresenter;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.utils.ObjectUtils;
import com.rendanix.global.utils.PriceFormatter;
import com.rendanix.global.utils.SecKillNavigator;
import com.rendanix.global.utils.ViewHelper;
import com.rendanix.global.tracking.EventType;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.Utils.ImageUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.ItemClickListener;
import com.rendanix.tools.recycler.RecyclerViewHolder;
import com.rendanix.tools.recycler.BaseRecyclerAdapter;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.PullRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.StatisticsTracker;
import com.seldevan.bi.BiConstants;
import com.seldevan.bi.tracker.BiTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import java.util.Observer;

/**
 * 商品详情页
 */
public final class ProductDetailFragment
        extends BaseFragment
        implements View.OnClickListener
        , GeocodeSearch.OnGeocodeSearchListener
        , com.rendanix.global.manager.contract.ShopListener.Callback
        , com.rendanix.global.manager.contract.AdManager.AdCallback
        , com.rendanix.global.manager.contract.cart.CartListener.Callback
        , com.rendanix.global.manager.contract.OrderListener.Callback
        , com.rendanix.global.manager.contract.address.AddressListener.Callback
        , com.rendanix.global.manager.contract.address.AddressSaveCallback
        , com.rendanix.global.manager.contract.address.AddressQuery.Callback
        , com.rendanix.global.manager.contract.address.AddressUpdate.Callback
        , com.rendanix.global.manager.contract.AddCartContract.AddCartListener
        , com.rendanix.global.manager.contract.ProductListener.Callback
        , Observer {
    private ProductDetailPresenter detailPresenter;
    private String extraText;
    private String refPage;
    private RadioGroup radioGroup;
    private RelativeLayout relativeLayout;
    private TextView addCartView;
    private TextView activityStartTip;
    private String extraTitle;
    private String extraValue;
    private LinearLayout linearLayout;
    private boolean stateFlag;
    private String goodsId = "";
    private String extraLabel = "";
    private Dialog skuDialog = null;
    private boolean pendingFlag = false;

    private class StringTriple {
        String first;
        String second;
        String third;

        StringTriple(String first, String second, String third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }


    @Override
    public void onRecommendResult(String result) {
        recyclerHelper.setVisibility(R.id.topbar_layout, View.VISIBLE);
        hideLoading();
        try {
            // The recommendation list is built only when the result text contains "不存在". Any other
            // result, including null or empty, shows the no-network empty state.
            if (!TextUtils.isEmpty(result) && result.contains("不存在")) {
                recyclerHelper.setVisibility(R.id.product_detail_no_product_layout, View.VISIBLE);
                RefreshLoadRecyclerView refreshLoadRecyclerView = (RefreshLoadRecyclerView) recyclerHelper.getView(R.id.product_detail_no_product_listview);
                // Both pull-refresh and load-more are passed as false. The listener has empty
                // bodies, and paging is done by the adapter's onLoadMore below.
                refreshLoadRecyclerView.setRefreshListener(new PullRefreshListener() {
                    @Override
                    public void onRefresh() {

                    }

                    @Override
                    public void onLoadMore() {

                    }
                }, false, false);
                recommendList = refreshLoadRecyclerView.getRecyclerView();
                recommendList.setLayoutManager(new LinearLayoutManager(context));
                recommendList.setHasFixedSize(true);
                recommendList.setItemAnimator(null);
                recommendAdapter = new BaseRecyclerAdapter(context, R.layout.item_double_single_product);
                recommendAdapter.setItemListener(new ItemClickListener() {
                    @Override
                    public void onBindItem(RecyclerViewHolder holder, int position, int itemViewType) {
                        DoubleProductBean item = (DoubleProductBean) recommendAdapter.getItem(position);
                        if (item != null) {
                            try {
                                if (item.isShowFloorName && !TextUtils.isEmpty(item.floorName)) {
                                    holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                                    holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                                    holder.setText(R.id.item_top_title, item.floorName);
                                } else {
                                    holder.setVisibility(R.id.item_top_title, View.GONE);
                                    holder.setVisibility(R.id.item_top_divider, View.GONE);
                                }
                                // An empty list throws here. The catch below logs it, and the row
                                // keeps whatever it showed before.
                                final HomeProductBean pb1 = item.list.get(0);
                                // Each row holds two products, and they get 1-based positions
                                // across the whole list: row 0 binds 1 and 2, row 3 binds 7 and 8.
                                bindSingleProduct(new RecyclerViewHolder(holder.getView(R.id.item_left)), pb1, position * 2 + 1);
                                View rb_vg = holder.getView(R.id.item_right);

                                if (item.list.size() >= 2) {
                                    rb_vg.setVisibility(View.VISIBLE);
                                    final HomeProductBean pb2 = item.list.get(1);
                                    bindSingleProduct(new RecyclerViewHolder(rb_vg), pb2, position * 2 + 2);
                                } else {
                                    // INVISIBLE rather than GONE keeps the right cell's space in
                                    // the layout when a row has only one product.
                                    rb_vg.setVisibility(View.INVISIBLE);
                                }
                            } catch (Exception e) {
                                LogUtils.logError("单品列表异常了-->" + e.toString());
                            }
                        }
                    }

                    @Override
                    public void onLoadMore(int loadMoreStatus, int pageType, View footView, Object object) {
                        // Load more only when the adapter reports status 1. pageIndex starts at 1,
                        // so the first load-more requests page 2.
                        if (loadMoreStatus == 1 && pageIndex > 0) {
                            pageIndex++;
                            loadRecommendPage();
                        }
                    }
                }, true, false, false);

                // The "no product" header is added before the adapter is attached to the list, so
                // it shows as the first item.
                addNoProductEmptyView();

                recommendList.setAdapter(recommendAdapter);
                // productId must be set before the first request, because loadRecommendPage sends
                // it with every page.
                productId = FavoriteManager.getInstance().getProductId();
                loadRecommendPage();
            } else {
                showEmptyMessageWithOptions(getResources().getString(R.string.tools_no_network), R.mipmap.tools_empty_network_wifi, true, true);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    private void addNoProductEmptyView() {
        // Inflating with a null parent means the root layout params from the XML are not applied
        // to the header.
        final View v = layoutInflater.inflate(R.layout.layout_product_detail_no_product, null);

        EmptyLayout emptyLayout = (EmptyLayout) v.findViewById(R.id.product_detail_no_product_empty_layout);
        emptyLayout.show("商品过期不存在", R.mipmap.order_null, false, false);

        recommendAdapter.addHeaderView(v);
    }

    private String productId;
    private int pageIndex = 1;
    private RecyclerView recommendList;
    private BaseRecyclerAdapter recommendAdapter;

    /**
     * 加载参考推荐
     */
    private void loadRecommendPage() {
        // The presenter is created on first use, so a recommendation load works even if no detail
        // load ran before.
        if (detailPresenter == null) {
            detailPresenter = new ProductDetailPresenter(this, destroySignal);
        }
        // Pages are requested 20 items at a time.
        detailPresenter.loadRecommendList(pageIndex, 20, productId, "2");
    }

    /**
     * 绑定参考推荐的数据
     */
    private void bindSingleProduct(RecyclerViewHolder holder, final HomeProductBean product, final int index) {
        final SimpleDraweeView labelImage = (SimpleDraweeView) holder.getView(R.id.img_main_single_product_lable);
        final SimpleDraweeView localLabel = (SimpleDraweeView) holder.getView(R.id.item_goods_local_label);
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams params = labelImage.getLayoutParams();
            //顶部营销标签类型：1-UMP营销标签 2-本地标签
            if (product.umpLabelVo.labelType == 1) {
                labelImage.setVisibility(View.VISIBLE);
                localLabel.setVisibility(View.INVISIBLE);
                ImageUtils.ImageLoader.loadImageInfo(product.umpLabelVo.appImageKey, labelImage, new ImageUtils.ImageLoader.LoadCallback() {
                    @Override
                    public void onImageInfo(ImageInfo info) {
                        // The label is sized only once its real dimensions are known and positive.
                        // A 90x30 image becomes 30x10 dp, and the division drops any remainder.
                        if (info != null && info.getHeight() > 0 && info.getWidth() > 0) {
                            params.height = DisplayUtils.dp2px(info.getHeight() / 3);
                            params.width = DisplayUtils.dp2px(info.getWidth() / 3);
                            labelImage.setLayoutParams(params);
                            // The image is loaded again after the resize so that it draws at the
                            // new size.
                            ImageUtils.ImageLoader.loadImage(labelImage, product.umpLabelVo.appImageKey);
                        }
                    }

                });
            } else if (product.umpLabelVo.labelType == 2) {
                labelImage.setVisibility(View.GONE);
                localLabel.setVisibility(View.VISIBLE);
                // Local label types -1 to 7 each map to a bundled image, with 3 and 7 sharing one.
                // Any other value hides the label.
                switch (product.umpLabelVo.umpLabelType) {
                    case -1:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewHelper.setLocalImage(localLabel, R.mipmap.promotion);
                        break;
                    default:
                        localLabel.setVisibility(View.INVISIBLE);
                        break;

                }
            } else {
                labelImage.setVisibility(View.GONE);
                localLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            labelImage.setVisibility(View.GONE);
            localLabel.setVisibility(View.INVISIBLE);
        }

        TextView tvLabel = (TextView) holder.getView(R.id.tv_vip_price_check);
        tvLabel.setVisibility(View.VISIBLE);
        // The price tag shows "新人价" only to new users with showNewUserPrice, and "会员价" only to
        // other users with showOldUserPrice. Otherwise it is hidden.
        if (product.showNewUserPrice && UserManager2.getInstance().isNewUser()) {
            tvLabel.setText("新人价");
        } else if (product.showOldUserPrice && !UserManager2.getInstance().isNewUser()) {
            tvLabel.setText("会员价");
        } else {
            tvLabel.setVisibility(View.GONE);
        }

        final SimpleDraweeView img = (SimpleDraweeView) holder.getView(R.id.img_main_single_product);
        // originImg is preferred, and imageUrl is used only when originImg is null or empty.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageUtils.ImageLoader.loadImage(img, product.originImg);
        } else {
            ImageUtils.ImageLoader.loadImage(img, product.imageUrl);
        }

        TextView pNameView = (TextView) holder.getView(R.id.item_product_name);
        if (product.productName != null) {
            if (product.salePoint != null) {
                // salePoint is put in bold ahead of the name and the whole string is parsed as
                // HTML, so markup characters in either field are treated as tags.
                pNameView.setText(Html.fromHtml(new StringBuffer().append("<b>").append(product.salePoint).append("</b>").append(product.productName).toString()));
            } else {
                pNameView.setText(product.productName);
            }

        } else {
            pNameView.setText("");
        }

        ImageView i_nullstor = (ImageView) holder.getView(R.id.item_recommend_nullstore);
        i_nullstor.setVisibility(product.realStore > 0 ? View.GONE : View.VISIBLE);

        String s = PriceFormatter.formatPrice(product.unCrosedPrice);
        holder.setText(R.id.tv_main_single_promote_price, ViewHelper.formatPriceText(s));

        boolean isEnough = true;

        TextView priceView = (TextView) holder.getView(R.id.tv_main_single_original_price);
        priceView = ViewHelper.setStrikeThrough(priceView);

        // A crossed price of exactly 0.0 hides the original-price view instead of showing "¥0".
        if (0.0 == product.crossedPrice) {
            priceView.setVisibility(View.INVISIBLE);
        } else {
            priceView.setText("¥" + PriceFormatter.formatPrice(product.crossedPrice));
            priceView.setVisibility(View.VISIBLE);
        }

        // Status 1, 2 and 3 each show their own overlay and disable adding to the cart. Null or
        // any other status hides the overlay.
        if (product.goodsStatus != null && product.goodsStatus == 1) {
            i_nullstor.setImageResource(R.mipmap.alreadyout);
            i_nullstor.setVisibility(View.VISIBLE);
            isEnough = false;
        } else if (product.goodsStatus != null && product.goodsStatus == 2) {
            i_nullstor.setImageResource(R.mipmap.alreadysaleout);
            i_nullstor.setVisibility(View.VISIBLE);
            isEnough = false;
        } else if (product.goodsStatus != null && product.goodsStatus == 3) {
            i_nullstor.setImageResource(R.mipmap.alreadyundercarriage);
            i_nullstor.setVisibility(View.VISIBLE);
            isEnough = false;
        } else {
            i_nullstor.setVisibility(View.INVISIBLE);
        }

        final ImageView addCartView = (ImageView) holder.getView(R.id.item_recommend_cart);

        // Product types 1 to 3 add to the cart and jump. All other types add in place through
        // DialogHelper and send a BI event first.
        if (product.productType == 1 || product.productType == 2 || product.productType == 3) {
            if (isEnough) {
                addCartView.setImageResource(R.mipmap.paymoney);
                // Seckill products get no cart listener here. Tapping the row opens the seckill
                // detail instead.
                if (!product.secKill) {
                    addCartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(View v) {
                            VdsAgent.onClick(this, v);
                            ProductDetailFragment.this.addProductToCart(ProductDetailFragment.this.context, product, true);
                        }
                    });
                }
            } else {
                addCartView.setImageResource(R.mipmap.paymoney_disable);
                addCartView.setOnClickListener(null);
            }
        } else {
            if (isEnough) {
                addCartView.setImageResource(R.mipmap.common_shopping_car);
                if (!product.secKill) {
                    addCartView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @Instrumented
                        public void onClick(final View v) {
                            VdsAgent.onClick(this, v);
                            DialogHelper.handleClick(v, new DialogHelper.ClickCallback() {
                                @Override
                                public void onClick(View view) {
                                    // The position is sent one higher than the bound index.
                                    BiTracker.trackEvent(ProductDetailFragment.this.context, "3.", "invalid_goodsRecommend",
                                            ".1.", index + 1, ".3.", product.productId + ":1", ProductDetailFragment.this.pageName, BiConstants.BiPage.GOODS.getPageName(), "");
                                    ProductDetailFragment.this.addProductToCart(ProductDetailFragment.this.context, product, false);
                                }
                            });

                        }
                    });
                }
            } else {
                addCartView.setImageResource(R.mipmap.common_shopping_car_disable);
                addCartView.setOnClickListener(null);
            }
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Instrumented
            @Override
            public void onClick(View v) {
                VdsAgent.onClick(this, v);
                if (product.secKill) {
                    SecKillNavigator.openSecKillDetail(ProductDetailFragment.this.context, product.productId, product.activityId);
                } else {
                    ProductDetailFragment.this.openProductDetailWithImage(product.productId, product.productBn, EventType.DETAIL_SOURCE, "");
                    ProductDetailFragment.this.trackGoodsView(product.productId, "17.", "invalid_goodsRecommend", index + 1, ProductDetailFragment.this.pageName, BiConstants.BiPage.GOODS.getPageName());
                    StatisticsTracker.onEvent(ProductDetailFragment.this.context, "7_4_7");
                }
            }
        });

        // canShop decides visibility first, but a presell product always hides the cart button.
        addCartView.setVisibility(product.canShop ? View.VISIBLE : View.GONE);
        //预售商品不显示加购件按钮
        if (product.presellFlag) {
            addCartView.setVisibility(View.GONE);
        }

        if (product.presellFlag) {
            holder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }

        //是否开启预售标志 true-是预售商品信息   false-普通商品信息
        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);

        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            // The deduction is depositInt times depositRate. For example, a deposit of 50 with a
            // rate of 2 shows 50 and 100.
            holder.setText(R.id.presell_price_content, String.format(getResources().getString(R.string.presell_money_deduction), PriceFormatter.formatAmount(product.preSellVo.depositInt, false), PriceFormatter.formatAmount(product.preSellVo.depositInt * product.preSellVo.depositRate, false)));
            String price = "¥ " + PriceFormatter.formatAmount(product.preSellVo.balanceAmount, false);
            SpannableString spannableString = new SpannableString(price);
            // Only the first character, the "¥", is drawn at 70% size.
            spannableString.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.presell_price, spannableString);
            try {
                // If product.price does not parse as a whole number, s keeps the formatted
                // unCrosedPrice from above, so tv_price still shows a price instead of failing the
                // bind.
                s = PriceFormatter.formatAmount(Long.valueOf(product.price).longValue(), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_price, "¥" + ViewHelper.formatPriceText(s));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }

    /**
     * 将商品添加到购物车中
     *
     * @param ctx     上下文
     * @param product 所加购商品
     * @param jump    是否跳转
     */
    private void addProductToCart(Context ctx, HomeProductBean product, boolean jump) {
        // With hasPhysicalShop equal to 1, both paths pass "2". Otherwise only the
        // add-without-jump path passes "1".
        int type = product.hasPhysicalShop;
        if (type == 1) {
            if (jump) {
                CartManager.getInstance().addToCartAndJump(ctx, product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "2", "3");
            }
        } else {
            if (jump) {
                CartManager.getInstance().addToCartAndJump(ctx, product.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(product.productId, 1, "1", "3");
            }
        }
    }

    private GlobalGoodsDetail goodsDetail;
    private String productId2 = "";

    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;

    /**
     * 简版详情加载回调
     */
    @Override
    public void onSimpleDetailLoaded(GlobalSimpleGoodsDetail detail, boolean isFromDeeplink) {
        // 隐藏加载动画
        hideLoading();
        if (detail != null) {
            simpleGoodsDetail = detail;

            // The SKU names from the simple detail are copied into the full detail, so both hold
            // the same list and the same checked flags.
            if (goodsDetail != null && detail.data != null) {
                goodsDetail.skuNames = detail.data.skuNames;
            }

        } else {
            // With no simple detail, one is rebuilt from the full detail so the SKU dialog and
            // cart code still have data.
            syncSimpleDetailFromGoods();
        }

        if (isFromDeeplink) {
            // A productId of 0 is handled as an off-shelf product: status "3" and the button tip
            // are set locally and the page is bound without loading data.
            if (detail.data.productId != 0) {
                productId2 = detail.data.productId + "";
                goodsId = detail.data.goodsId + "";

                loadData();
                // Order matters: the view is tracked with the previous refPage as referrer, and
                // only then refPage becomes this goods page for later events.
                trackGoodsView(productId2, "3.", "0", 0, pageName, refPage);
                refPage = BiConstants.BiPage.GOODS.withId(productId2);
            } else {
                productId2 = "0";
                goodsDetail.productId = 0;
                goodsDetail.goodsStatus = "3";
                goodsDetail.buyButtonTips = "已下架";
                bindGoodsInfo();
                initProductInfo();
            }
        }
    }

    @Override
    public void onRequestError(final String errorMsg) {
        hideLoading();
        ToastUtils.show(activity, errorMsg);
        // On a failed request the simple detail is filled from the full detail, if any, so later
        // steps still have product data.
        syncSimpleDetailFromGoods();
    }

    private void syncSimpleDetailFromGoods() {
        if (goodsDetail != null) {
            if (simpleGoodsDetail == null || simpleGoodsDetail.data == null) {
                // Data is an inner class, so it has to be created through an existing
                // GlobalSimpleGoodsDetail instance.
                simpleGoodsDetail = new GlobalSimpleGoodsDetail();
                simpleGoodsDetail.data = simpleGoodsDetail.new Data();
            }
            simpleGoodsDetail.data.goodsId = goodsDetail.goodsId;
            simpleGoodsDetail.data.goodsName = goodsDetail.goodsName;
            simpleGoodsDetail.data.productId = goodsDetail.productId;
            simpleGoodsDetail.data.productName = goodsDetail.productName;
            simpleGoodsDetail.data.store = goodsDetail.store;
            simpleGoodsDetail.data.priceYuan = goodsDetail.priceYuan;
            simpleGoodsDetail.data.payPriceYuan = goodsDetail.payPriceYuan;
            simpleGoodsDetail.data.skuNames = goodsDetail.skuNames;
            simpleGoodsDetail.data.imageUrl = goodsDetail.productImageUrl;
            simpleGoodsDetail.data.productType = goodsDetail.productType;
        }
    }


    /**
     * Joins the texts of all checked SKU values with ";", for example "Red;XL". goodsDetail must
     * not be null. No checked values gives "".
     */
    private String getCheckedSkuValueTexts() {
        StringBuilder checkedValueTexts = new StringBuilder();

        if (goodsDetail.skuNames != null) {

            for (SkuName skuName : goodsDetail.skuNames) {

                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            checkedValueTexts.append(skuValue.text);
                            checkedValueTexts.append(";");
                        }
                    }
                }
            }

            // 去掉末尾的分隔符
            if (checkedValueTexts.length() > 1) {
                checkedValueTexts.setLength(checkedValueTexts.length() - 1);
            }
        }

        return checkedValueTexts.toString();
    }

    /**
     * Same as getCheckedSkuValueTexts, but joins value names with ",". goodsDetail must not be
     * null.
     */
    private String getCheckedSkuValueNames() {
        StringBuilder checkedValueTexts = new StringBuilder();
        if (goodsDetail.skuNames != null) {

            for (SkuName skuName : goodsDetail.skuNames) {
                if (skuName.values != null) {
                    for (SkuValue skuValue : skuName.values) {
                        if (skuValue.checked) {
                            checkedValueTexts.append(skuValue.name);
                            checkedValueTexts.append(",");
                        }
                    }
                }
            }

            // 去掉末尾的分隔符
            if (checkedValueTexts.length() > 1) {
                checkedValueTexts.setLength(checkedValueTexts.length() - 1);
            }
        }

        return checkedValueTexts.toString();
    }


    @Override
    public void onRefreshClick(View v) {
        hideEmptyLayout();
        loadData();
    }

    private void refreshCartBadge() {
        try {
            if (!ObjectUtils.isEmpty(goodsDetail)) {
                // The badge needs a logged-in user, a cart count above zero and a button not
                // reading "未开始".
                if (UserManager2.getInstance().isLoggedIn() && CartManager.getInstance().getCartCount() > 0 && !"未开始".equals(addCartView.getText().toString().trim())) {

                    int count = CartManager.getInstance().getCartCount();
                    // Product type "0" always shows the count. Other types show it only when
                    // goodsStatus is not "0".
                    if ("0".equals(goodsDetail.productType)) {
                        activityStartTip.setText(String.valueOf(count));
                        activityStartTip.setVisibility(View.VISIBLE);
                    } else if (!"0".equals(goodsDetail.goodsStatus)) {
                        activityStartTip.setText(String.valueOf(count));
                        activityStartTip.setVisibility(View.VISIBLE);
                    }
                } else {
                    activityStartTip.setText("");
                    activityStartTip.setVisibility(View.GONE);
                }
            }
            // A logged-out user never sees the badge, even when goodsDetail is empty.
            if (!UserManager2.getInstance().isLoggedIn()) {
                activityStartTip.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            LogUtils.logError("---onAdd2Cart---->" + e.toString());
        }
    }

    /**
     * 简版详情加购回调
     */
    @Override
    public void onCartAdded(SimplenessCart simplenessCart, int type) {
        try {
            // The cart is updated first. If that throws, the catch skips hiding the loading view
            // and closing the SKU dialog.
            addToCart(simplenessCart, type);
            hideLoading();
            if (skuDialog != null) {
                skuDialog.dismiss();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

}
