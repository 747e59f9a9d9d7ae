package com.rendanix.global.ui.fragment.productdetail;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.AdCallbacks;
import com.rendanix.global.manager.contract.AdvanceCallbacks;
import com.rendanix.global.manager.contract.CartCallbacks;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.contract.PromoterCallback;
import com.rendanix.global.manager.contract.product.AddressListContract;
import com.rendanix.global.manager.contract.product.ProductDetailContract;
import com.rendanix.global.manager.contract.product.RecommendProductContract;
import com.rendanix.global.manager.contract.goods.ShopGroupView;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.product.ProductDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.bean.product.goods.GlobalSimpleGoodsDetail;
import com.rendanix.global.manager.presenter.PersonalAdvancePresenter;
import com.rendanix.global.manager.presenter.ProductDetailPresenter;
import com.rendanix.global.manager.presenter.PromoterPresenter;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.animation.MagnifySkipAnimation2;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.ui.widget.verticalSlide.CustScrollView;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.EmptyLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.umeng.socialize.UMShareAPI;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import java.util.ArrayList;
import java.util.List;
import java.util.Observer;

/**
 * 商品详情页
 */
public final class ProductDetailFragment extends BaseFragment implements
        View.OnClickListener, GeocodeSearch.OnGeocodeSearchListener, PromoterCallback.PromoterResultCallback,
        AdCallbacks.AdListener, HomeContract.HomeView,AdvanceCallbacks.PersonalAdvanceListener,
        RecommendProductContract.View2, ShopGroupView , AddressListContract.View2
        , ProductDetailContract.View2,CartCallbacks.CartSimpleListener,PraiseCallbacks.PraiseStateListener,Observer {
    /**
     * Created lazily on the first recommendation load and reused for later pages.
     */
    private NormalProductLoader detailPresenter;
    private String pageTitle;
    private String pagePath;
    private CustScrollView scrollView;
    private RollPagerView imagePager;
    private JCVideoPlayerStandard videoPlayer;
    private TextView nameText;
    private RelativeLayout topLayout;
    private TextView tagText;
    private MagnifySkipAnimation2 magnifyAnimation;
    private int startX;
    private int startY;
    private String packageListText;
    private String afterSaleText;
    private boolean hasGraphicGroup;
    private CountDownTimer countDownTimer;
    private TextView expirationText;
    private RecyclerView recommendList;
    private HeaderFooterAdapter noProductAdapter;
    private int startWidth;
    private int startHeight;
    private int endWidth;
    private String fromType;
    private String fromValue;
    private SimpleDraweeView shopImage;
    private GlobalGoodsDetail goodsDetail;
    private String tabTitle;
    private boolean reportFlag;
    private ProductDetailPresenter cartManager;
    private PersonalAdvancePresenter cartManager2;
    private PromoterPresenter presenter;
    private String productId = "";
    private String activityCode = "";
    private String colorText = "";
    private String imageUrl = "";
    private Dialog dialog = null;
    private GlobalSimpleGoodsDetail simpleGoodsDetail = null;
    private boolean hasShown = false;
    /**
     * Bound to the looper of the thread that creates the fragment. Every pending post is cleared
     * in onDestroy.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler(Looper.myLooper());
    /**
     * One-based page index for the recommendation list. Load-more only advances it while it is
     * above zero.
     */
    private int pageIndex = 1;

    /**
     * Plain holder of three strings, stored in constructor order.
     */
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

    /**
     * Picks the source image for the zoom animation. Every path (bitmap loaded, null bitmap,
     * exception, image not cached) ends in exactly one start() call.
     */
    private void startMagnifyAnimation() {
        magnifyAnimation = new MagnifySkipAnimation2(context);
        magnifyAnimation.setOnAnimationEndListener(new MagnifySkipAnimation2.OnAnimationEndListener() {
            @Override
            public void onAnimationEnd() {
                ProductDetailFragment.this.onMagnifyAnimationEnd();
            }
        });
        // 商品图已缓存时用它做放大动画，否则用默认图
        if (!TextUtils.isEmpty(imageUrl) && ImageLoader.isCached(imageUrl)) {
            ImageLoader.loadBitmap(context, imageUrl, new ImageLoader.BitmapCallback() {
                @Override
                public void onBitmapLoaded(final Bitmap source) {
                    // The bitmap callback is posted through handler, so setImage and start run on
                    // the handler's looper thread. onDestroy removes this runnable if it is still
                    // pending.
                    ProductDetailFragment.this.handler.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (source != null) {
                                    Bitmap bitmap = Bitmap.createBitmap(source);
                                    magnifyAnimation.setImage(bitmap, startX, startY, startWidth, startHeight,
                                            endWidth, startHeight);
                                } else {
                                    showDefaultMagnifyImage();
                                }
                                magnifyAnimation.start();
                            } catch (Exception e) {
                                showDefaultMagnifyImage();
                                magnifyAnimation.start();
                            }
                        }
                    });
                }
            });
        } else {
            showDefaultMagnifyImage();
            magnifyAnimation.start();
        }
    }

    /**
     * Uses the same geometry as the loaded-image path. The caller is responsible for calling
     * start().
     */
    private void showDefaultMagnifyImage() {
        Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.default_product);
        magnifyAnimation.setImage(bitmap, startX, startY, startWidth, startHeight, endWidth, startHeight);
    }

    /**
     * Must be called before the animation or any detail request, since pagePath, productId and the
     * zoom geometry all come from here. Note the argument order: endWidth sits between startWidth
     * and startHeight.
     */
    public void setProductParams(String refPage, String productId, String imageUrl, int startX, int startY,
                                 int startWidth, int endWidth, int startHeight, String fromType, String fromValue) {
        this.refPage = refPage;
        pagePath = PageRoute.GOODS.getPagePath(productId);
        this.productId = productId;
        this.startX = startX;
        this.startY = startY;
        this.imageUrl = imageUrl;
        this.startWidth = startWidth;
        this.startHeight = startHeight;
        this.endWidth = endWidth;
        this.fromType = fromType;
        this.fromValue = fromValue;
    }

    /**
     * Pauses video playback through the player's static call and stops the zoom animation.
     * Exceptions are swallowed so super.onStop always runs.
     */
    @Override
    public void onStop() {
        try {
            if (videoPlayer != null) {
                JCVideoPlayerStandard.p();
            }
            if (magnifyAnimation != null) {
                magnifyAnimation.stop();
            }
        } catch (Exception e) {}
        super.onStop();
    }

    /**
     * Drops the detail data and unregisters from the observable before the view goes away.
     */
    @Override
    public void onDestroyView() {
        goodsDetail = null;
        simpleGoodsDetail = null;
        if (observable != null) {
            observable.removeObserver(this);
        }
        super.onDestroyView();
    }

    /**
     * Clears pending handler posts, cancels the countdown and releases the share API before the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        if (activity != null) {
            UMShareAPI.get(activity).release();
        }
        super.onDestroy();
    }

    /**
     * Inside ProductDetailActivity, returns false so the activity handles back. In any other host,
     * this pops the back stack and consumes the click.
     */
    @Override
    public boolean interceptBackClick(View anchor) {
        if (null == activity || !(activity instanceof ProductDetailActivity)) {
            getFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Add-to-favourites success: marks the goods as liked, updates the icon and shows a toast.
     */
    @Override
    public void onPraiseStateUpdated(boolean isPraise) {
        hideLoading();
        goodsDetail.isPraise = true;
        updateLikeIcon(true);
        ToastUtils.show(context,"添加收藏成功");
    }
    @Override
    public void onPraiseCountFailed(String msg) {
        hideLoading();
        ToastUtils.show(activity,msg);
    }

    /**
     * Treated as removal from favourites: clears the liked state without a toast.
     */
    @Override
    public void onPraiseCountUpdated(int row) {
        hideLoading();
        goodsDetail.isPraise =false;
        updateLikeIcon(false);
    }

    @Override
    public void onPraiseStateFailed(String msg) {
        hideLoading();
        ToastUtils.show(activity,msg);
    }

    /**
     * 处理商品详情结果
     */
    @Override
    public void showProductDetail(ProductDetail data) {

        try {
            if (data != null && data.data != null) {
                goodsDetail = data.data;
                // The shop id is turned into a string to pair with the shop key.
                IntentHelper.startImService(getActivity(),new String[]{IMConfigService.SHOP_KEY,""+goodsDetail.shopId+""});
                preprocessPromotions();
                loadShippingInfo();
                if (goodsDetail.bondedFlag && UserManager.getInstance().isLoggedIn()) {
                    JsonObject object = new JsonObject();
                    // For bonded goods with a logged-in user, this sends an empty JSON object,
                    // which serialises to "{}".
                    cartManager2.showError(object.toString());
                }
                cartManager.requestProductDetailById(goodsDetail.productId);
                // The share request uses productId from setProductParams, while the detail request
                // above uses the id returned by the server.
                cartManager.requestProductShare(productId, goodsDetail.goodsId + "", activityCode, colorText);
                // Commission is looked up only for non-presell goods and only when the user is a
                // promoter. The request carries a single-id list.
                if (!goodsDetail.presellFlag && UserManager.getInstance().isPromoter()) {
                    List<String> productIds = new ArrayList<String>();
                    productIds.add(productId);
                    presenter.loadProductCommission(productIds);
                }
                LoginChecker.getInstance(getContext()).onGoodsDetailLoaded(getClass().getSimpleName(), data.data);
            } else {
                showEmptyMessageWithImage("商品详情获取失败", R.mipmap.tools_empty_nodata, true);
            }
            // If the spec dialog is open when new data arrives, the simple detail is resynced and
            // the spec resubmitted so the dialog matches.
            if (null != dialog && dialog.isShowing() && goodsDetail.skuNames != null) {
                syncSimpleDetail();
                submitProductSpec();
            }
            // The collect state is requested only while no simple detail has been received yet.
            if (data != null && simpleGoodsDetail == null) {
                cartManager.requestProductCollect(data.data.goodsId + "", data.data.productSpecText,false);
            }
            scrollView.setVisibility(View.VISIBLE);
            recycler.setVisibility(R.id.pd_layout_bottom, View.VISIBLE);
            // A later tab with the same name overwrites an earlier one. The after-sale text falls
            // back to guaranteeImgUrl when no tab supplies it.
            if (goodsDetail.tabLabelProxyVos != null) {
                for (GlobalGoodsDetail.TabLabelProxyVosBean bean : goodsDetail.tabLabelProxyVos) {
                    if ("售后保障".equals(bean.tabName)) {
                        afterSaleText = bean.tabContent;
                    } else if ("包装清单".equals(bean.tabName)) {
                        packageListText = bean.tabContent;
                    }
                }
            }
            if (TextUtils.isEmpty(afterSaleText)){
                afterSaleText = goodsDetail.guaranteeImgUrl;
            }
            // True when at least one of package list or after-sale content is present.
            hasGraphicGroup = !TextUtils.isEmpty(packageListText) ||!TextUtils.isEmpty(afterSaleText);
            loadDetailWebViews();

            if (TextUtils.isEmpty(goodsDetail.expirationdate)) {
                expirationText.setVisibility(View.GONE);
            } else {
                expirationText.setVisibility(View.VISIBLE);
                expirationText.setText("失效日期：" + goodsDetail.expirationdate);
            }
            hideLoading();
        } catch (Exception e) {
            LogUtils.logError("商品详情" + e.toString());
        }
    }

    /**
     * An error message containing "不存在" switches to the no-product recommendation list. Any other
     * error shows the no-network page.
     */
    @Override
    public void showDetailError(String msg) {
        recycler.setVisibility(R.id.topbar_layout, View.VISIBLE);
        hideLoading();
        try {
            if (!TextUtils.isEmpty(msg) && msg.contains("不存在")) {
                //商品不存在时展示推荐列表
                recycler.setVisibility(R.id.product_detail_no_product_layout, View.VISIBLE);
                RefreshLoadRecyclerView refreshLoadRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.product_detail_no_product_listview);
                // Pull-refresh and load-more callbacks are no-ops, and both features are disabled
                // by the false flags. Paging is driven by the adapter's event code 1 instead.
                refreshLoadRecyclerView.setRefreshListener(new OnRefreshListener() {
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
                noProductAdapter = new HeaderFooterAdapter(context, R.layout.item_double_single_product);
                noProductAdapter.setItemListener(new OnItemEventListener() {
                    @Override
                    public void onItemBound(CommonViewHolder holder, final int position, int itemType) {
                        final DoubleProductBean item = (DoubleProductBean) (noProductAdapter.getItem(position));
                        if (item == null) return;
                        try {
                            if (item.isShowFloorName && !TextUtils.isEmpty(item.floorName)) {
                                holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                                holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                                holder.setText2(R.id.item_top_title, item.floorName);
                            } else {
                                holder.setVisibility(R.id.item_top_title, View.GONE);
                                holder.setVisibility(R.id.item_top_divider, View.GONE);
                            }
                            final HomeProductBean granProduct = (HomeProductBean) item.list.get(0);
                            bindProductItem(new CommonViewHolder(holder.findView(R.id.item_left)), granProduct, position * 2 + 1);
                            View rightLayout = holder.findView(R.id.item_right);
                            if (item.list.size() >= 2) {
                                rightLayout.setVisibility(View.VISIBLE);
                                final HomeProductBean secondProduct = (HomeProductBean) item.list.get(1);
                                bindProductItem(new CommonViewHolder(rightLayout), secondProduct, position * 2 + 2);
                            } else {
                                // INVISIBLE rather than GONE, so a lone left item keeps its
                                // half-width.
                                rightLayout.setVisibility(View.INVISIBLE);
                            }
                        } catch (Exception e) {
                            LogUtils.logError("单品列表异常了-->" + e.toString());
                        }
                    }

                    @Override
                    public void onItemEvent(int eventCode, int position, View view, Object data) {
                        // Event code 1 is the load-more trigger. It advances the page (1 → 2 → 3
                        // …) and requests the next batch of 20.
                        if (eventCode == 1) {
                            if (pageIndex > 0) {
                                pageIndex ++;
                                loadRecommendProducts();
                            }
                            return;
                        }
                    }
                }, true, false, false);
                initNoProductLayout();
                recommendList.setAdapter(noProductAdapter);
                // tabTitle carries the browsing-history product ids that are passed to the
                // recommendation loader.
                tabTitle = FooterHistoryManager.getInstance().getHistoryProductIds();
                loadRecommendProducts();
            } else {
                showEmptyMessageFull(getResources().getString(R.string.tools_no_network), R.mipmap.tools_empty_network_wifi, true, true);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }
    /**
     * 初始化noProductLayout
     */
    private void initNoProductLayout() {
        // Inflated without a parent and used as the adapter header above the recommendations.
        View noProductLayout = layoutInflater.inflate(R.layout.layout_product_detail_no_product, null);
        EmptyLayout emptyLayout = (EmptyLayout) noProductLayout.findViewById(R.id.product_detail_no_product_empty_layout);
        emptyLayout.showEmpty("商品过期不存在",
                R.mipmap.order_null, false, false);
        noProductAdapter.setHeaderView(noProductLayout);
    }
    /**
     * 商品推荐
     */
    private void loadRecommendProducts() {
        if (detailPresenter == null) {
            detailPresenter = new NormalProductLoader(this, lifecycleBinder);
        }
        // Page size 20 and type "2" are passed unchanged to the loader.
        detailPresenter.loadNormalProducts(pageIndex, 20, tabTitle, "2");
    }

    /**
     * 绑定商品item
     */
    private void bindProductItem(CommonViewHolder commonViewHolder, final HomeProductBean itemBoon, final int position) {
        final SimpleDraweeView new_product_flag = (SimpleDraweeView) commonViewHolder.findView(R.id.img_main_single_product_lable);
        SimpleDraweeView goodsLocalLabel = (SimpleDraweeView) commonViewHolder.findView(R.id.item_goods_local_label);
        if (itemBoon.umpLabelVo != null) {
            final ViewGroup.LayoutParams params = new_product_flag.getLayoutParams();
            if (itemBoon.umpLabelVo.labelType == 1) {
                new_product_flag.setVisibility(View.VISIBLE);
                goodsLocalLabel.setVisibility(View.INVISIBLE);
                ImageLoader.loadImage(itemBoon.umpLabelVo.appImageKey, new_product_flag, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onImageLoaded(ImageInfo imageInfo) {
                        // Only sizes the label once real dimensions are known. The image is shown
                        // at a third of its pixel size in dp. For example, 120×60 px becomes 40×20
                        // dp, using integer division.
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            params.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            params.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            new_product_flag.setLayoutParams(params);
                            ImageLoader.display(new_product_flag, itemBoon.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (itemBoon.umpLabelVo.labelType == 2) {
                new_product_flag.setVisibility(View.GONE);
                goodsLocalLabel.setVisibility(View.VISIBLE);
                // labelType 2 maps umpLabelType to a built-in icon. Type 7 reuses the promotion
                // icon. Unknown types hide the label but keep its space.
                switch (itemBoon.umpLabelVo.umpLabelType) {
                    case -1:
                        //跨境满减赠
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        //满减
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        //满赠
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        //优惠券
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        //促销
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        //秒杀
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        //包邮
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        //抢购
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setImageResource(goodsLocalLabel, R.mipmap.promotion);
                        break;
                    default:
                        goodsLocalLabel.setVisibility(View.INVISIBLE);
                        break;
                }
            } else {
                new_product_flag.setVisibility(View.GONE);
                goodsLocalLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            new_product_flag.setVisibility(View.GONE);
            goodsLocalLabel.setVisibility(View.INVISIBLE);
        }
        final TextView vipPriceCheck = (TextView) commonViewHolder.findView(R.id.tv_vip_price_check);
        vipPriceCheck.setVisibility(View.VISIBLE);
        // The new-user price shows only when isLoginRequired is true, and the member price only
        // when it is false. Otherwise the tag is hidden.
        if (itemBoon.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            vipPriceCheck.setText("新人价");
        } else if (itemBoon.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            vipPriceCheck.setText("会员价");
        } else {
            vipPriceCheck.setVisibility(View.GONE);
        }
        final SimpleDraweeView productImage = (SimpleDraweeView) commonViewHolder.findView(R.id.img_main_single_product);
        if (!TextUtils.isEmpty(itemBoon.originImg)) {
            ImageLoader.display(productImage, itemBoon.originImg);
        } else {
            ImageLoader.display(productImage, itemBoon.imageUrl);
        }
        final TextView productNameText = (TextView) commonViewHolder.findView(R.id.item_product_name);
        if (null != itemBoon.productName) {
            if (itemBoon.salePoint != null) {
                productNameText.setText(Html.fromHtml(new StringBuffer().append("<b>").append(itemBoon.salePoint).append("</b>").append(itemBoon.productName).toString()));
            } else {
                productNameText.setText(itemBoon.productName);
            }
        } else {
            productNameText.setText("");
        }
        final ImageView nullStock = (ImageView) commonViewHolder.findView(R.id.item_recommend_nullstore);

        nullStock.setVisibility(itemBoon.realStore > 0 ? View.GONE : View.VISIBLE);
        String price = MoneyFormatter.formatWithSeparators(Long.valueOf(itemBoon.unCrosedPrice));
        commonViewHolder.setText2(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(price));
        final TextView originTv = ViewUtils.addStrikeThrough((TextView) commonViewHolder.findView(R.id.tv_main_single_original_price));

        // A zero crossed price hides the strike-through price. INVISIBLE keeps the row height
        // stable.
        if (0D == itemBoon.crossedPrice) {
            originTv.setVisibility(View.INVISIBLE);
        } else {
            originTv.setText("¥" + MoneyFormatter.formatWithSeparators(Long.valueOf(itemBoon.crossedPrice)));
            originTv.setVisibility(View.VISIBLE);
        }
        boolean hasGoods = true;
        // goodsStatus 1, 2 and 3 pick the sold-out or off-shelf overlay and disable the cart
        // button. Any other value leaves the item purchasable.
        if (itemBoon.goodsStatus != null && itemBoon.goodsStatus == 1) {
            nullStock.setImageResource(R.mipmap.alreadyout);
            nullStock.setVisibility(View.VISIBLE);
            hasGoods = false;
        } else if (itemBoon.goodsStatus != null && itemBoon.goodsStatus == 2) {
            nullStock.setImageResource(R.mipmap.alreadysaleout);
            nullStock.setVisibility(View.VISIBLE);
            hasGoods = false;
        } else if (itemBoon.goodsStatus != null && itemBoon.goodsStatus == 3) {
            nullStock.setImageResource(R.mipmap.alreadyundercarriage);
            nullStock.setVisibility(View.VISIBLE);
            hasGoods = false;
        } else {
            nullStock.setVisibility(View.INVISIBLE);
        }
        final ImageView buttonCart = (ImageView) commonViewHolder.findView(R.id.item_recommend_cart);
        // Product types 1 to 3 add to the cart directly with the pay icon. Other types play a
        // click animation and send a tracking event first. Seckill items get no cart listener
        // here; tapping the item opens seckill detail instead.
        if (itemBoon.productType == 1 || itemBoon.productType == 2 || itemBoon.productType == 3) {
            if (hasGoods) {
                buttonCart.setImageResource(R.mipmap.paymoney);
                if (!itemBoon.secKill) {
                    buttonCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            addProductToCart(context, itemBoon, true);
                        }
                    });
                }
            } else {
                buttonCart.setImageResource(R.mipmap.paymoney_disable);
                buttonCart.setOnClickListener(null);
            }
        } else {
            if (hasGoods) {
                buttonCart.setImageResource(R.mipmap.common_shopping_car);
                if (!itemBoon.secKill) {
                    buttonCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ViewAnimations.playClickAnimation(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View v) {
                                    // Position is reported 1-based.
                                    EventTracker.trackEvent(context, "3.", "invalid_goodsRecommend", ".1.", position + 1, ".3.",
                                                            itemBoon.productId + ":1",refPage, PageRoute.GOODS.getPagePath(),"");
                                    addProductToCart(context, itemBoon, false);
                                }
                            });
                        }
                    });
                }
            } else {
                buttonCart.setImageResource(R.mipmap.common_shopping_car_disable);
                buttonCart.setOnClickListener(null);
            }
        }
        commonViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (itemBoon.secKill) {
                    IntentHelper.startSeckillDetail(context, itemBoon.productId, itemBoon.activityId);
                } else {
                    openProductDetailWithImage(itemBoon.productId, itemBoon.productBn, EventNames.DETAIL_FROM_RECOMMEND, "");
                    trackGoodsClick(itemBoon.productId, "17.", "invalid_goodsRecommend", position + 1, refPage, PageRoute.GOODS.getPagePath());
                    Analytics.onEvent(context, "7_4_7");
                }
            }
        });
        //mp商品状态一级控制
        buttonCart.setVisibility(itemBoon.canShop ? View.VISIBLE : View.GONE);
        //mp 预售商品 去除加购物车
        if (itemBoon.presellFlag) {
            buttonCart.setVisibility(View.GONE);
        }
        if (itemBoon.presellFlag) {
            commonViewHolder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }
        commonViewHolder.setVisibility(R.id.item_goods_presell, itemBoon.presellFlag ? View.VISIBLE : View.GONE);

        // Presell text shows the deposit and the amount it deducts, computed as depositInt ×
        // depositRate. For example, a deposit of 100 at rate 2 gives 200.
        if (itemBoon.preSellVo != null) {
            commonViewHolder.setVisibility(R.id.layout_presell_label, itemBoon.presellFlag ? View.VISIBLE : View.GONE);
            commonViewHolder.setText2(R.id.presell_price_content,
                    String.format(getResources().getString(R.string.presell_money_deduction),
                            MoneyFormatter.formatPrice(itemBoon.preSellVo.depositInt, false),
                            MoneyFormatter.formatDecimal(itemBoon.preSellVo.depositInt * itemBoon.preSellVo.depositRate, false)));
            SpannableString value1 = new SpannableString("¥ " + MoneyFormatter.formatPrice(itemBoon.preSellVo.balanceAmount, false));
            // The span covers only index 0, the "¥" sign, shrinking it to 70% of the balance text
            // size.
            value1.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            commonViewHolder.setSpannedText(R.id.presell_price, value1);
            // If itemBoon.price cannot be parsed, the earlier unCrosedPrice text is kept for
            // tv_price.
            try{
                price = MoneyFormatter.formatPrice(Long.valueOf(itemBoon.price).longValue(), false);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
           commonViewHolder.setText2(R.id.tv_price, "¥" + ViewUtils.formatPriceText(price));
        } else {
            commonViewHolder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }


}
