/*
 * Shows a screen tied to one order: a header with three action buttons, a title bar that fades in
 * on scroll, and a paged two-column list of products fetched for that order id. start puts the id
 * into the launch intent and readOrderId reads it back in initData. loadData then asks the loader
 * for page 1, and the loader answers through showNormalProducts or showHomeProductError. Rows are
 * built in pairs and drawn by onItemBound through bindProduct, and item event 1 from the adapter
 * requests the next page. currentPage is shared by the request, the retry after an empty page and
 * the footer state.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.NavUtils;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.AppDataManager;
import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

/**
 * Acts as its own click listener for the header and title bar, as the view that receives loader
 * results, and as the adapter's bind and event callback.
 */
public final class BaskOrderActivity extends BaseActivity2 implements View.OnClickListener, HomeContract.HomeView, OnItemEventListener {
    /**
     * The same key is written by start and read by readOrderId, so the two must stay in step.
     */
    private static final String EXTRA_ORDER_ID = "extra_order_id";
    private HeaderFooterAdapter adapter;
    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;
    private CommonViewHolder headerHolder;
    private View headerView;
    private NormalProductLoader orderApi;
    private long orderId;
    /**
     * currentPage is 1-based and is moved by both onItemEvent and showNormalProducts; scrollY is a
     * running sum of vertical scroll deltas that drives the title bar fade.
     */
    private int currentPage = 1, scrollY = 0;
    /**
     * Used both as the requested page size and as the threshold that decides whether the footer
     * shows the end state or stays ready for more.
     */
    private static final int PAGE_SIZE = 20;

    /**
     * The order id travels as a long extra; readOrderId falls back to 0 when it is absent, and
     * loadProducts then sends no request.
     */
    public static void start(Activity activity, long order) {
        Intent intent = new Intent(activity, BaskOrderActivity.class);
        intent.putExtra(EXTRA_ORDER_ID, order);
        activity.startActivity(intent);
    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_bask_order);
        StatusBarUtils.setTransparentStatusBar(this);
    }

    @Override
    public void initData() {
        initHeader();
        initTitleBar();
        refreshRecyclerView = (RefreshLoadRecyclerView) contentHolder.findView(R.id.refreshLoad_recycler_view);
        refreshRecyclerView.configure(null, false, false);
        recyclerView = refreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows appended page after page appear without add animations.
        recyclerView.setItemAnimator(null);
        adapter = new HeaderFooterAdapter(this, R.layout.item_double_single_product);
        adapter.setItemEventListener(this, true, false, false);
        adapter.addHeaderView(headerView);
        recyclerView.setAdapter(adapter);
        // Runs last in initData, and loadProducts needs the stored id before it can request
        // anything.
        readOrderId();
    }

    private void initHeader() {
        // Inflated with no parent, so layout parameters from the root of the header layout are not
        // applied.
        headerView = inflater.inflate(R.layout.header_bask_order, null);
        headerHolder = new CommonViewHolder(headerView);
        // All three header buttons share this activity's onClick, which branches on the view id.
        headerHolder.setOnClickListener(R.id.tv_check, this);
        headerHolder.setOnClickListener(R.id.btn_home, this);
        headerHolder.setOnClickListener(R.id.btn_baskorder, this);
    }

    private void initTitleBar() {
        final HeaderLayout headerLayout = findTitleBar();
        headerLayout.setLeftListener(this);
        headerLayout.setLeftButton((CharSequence) "", R.mipmap.ic_back_globe);
        headerLayout.setTitleBarBackgroundColor(ResUtils.getColor(R.color.transparent));
        headerLayout.getBottomLine().setVisibility(View.GONE);

        final View titleLayout = findViewById(R.id.bask_order_title_layout);
        final View statusLayout = headerHolder.findView(R.id.header_bask_order_status_layout);
        // Waits for a layout pass so that the status section has a real height before that height
        // is captured as the fade distance.
        statusLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener at once means only one scroll listener is ever added, even
                // though global layout fires many times.
                statusLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                final int height = statusLayout.getHeight();
                // Fade the title bar in while the status header scrolls out of view
                recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // A negative total is reset to 0 before the new delta is added. For
                        // example, scrollY -10 with dy 5 becomes 5, not -5.
                        if (scrollY < 0) {
                            scrollY = 0;
                        }
                        scrollY += dy;
                        // With a status height of 300, scrollY 0 gives a transparent bar with the
                        // globe back icon. A scrollY of 150 gives a white bar at alpha 0.5 with
                        // the plain back icon, and anything above 300 stays at alpha 1.
                        if (scrollY <= 0) {
                            titleLayout.setBackground(getResources().getDrawable(R.color.transparent));
                            headerLayout.setLeftButton((CharSequence) "", R.mipmap.ic_back_globe);
                            headerLayout.getBottomLine().setVisibility(View.GONE);
                            titleLayout.setAlpha(1.0f);
                        } else if (scrollY > 0 && scrollY <= height) {
                            float scale = (float) scrollY / height;
                            titleLayout.setBackground(getResources().getDrawable(R.color.white));
                            headerLayout.getBottomLine().setVisibility(View.VISIBLE);
                            headerLayout.setLeftButton((CharSequence) "", R.mipmap.icon_back);
                            titleLayout.setAlpha(scale);
                        } else {
                            titleLayout.setAlpha(1.0f);
                        }
                    }
                });
            }
        });
    }

    private void readOrderId() {
        // Defaults to 0 when the extra is missing, which keeps loadProducts from issuing a
        // request.
        orderId = getIntent().getLongExtra(EXTRA_ORDER_ID, 0L);
    }

    @Override
    public void loadData() {
        // Only the first page is requested here; later pages come through onItemEvent.
        loadProducts();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_titlebar_left:
                finish();
                break;
            case R.id.tv_check:
                Intent intent = new Intent(this, RedTitleWebActivity.class);
                intent.putExtra("url", "https://m.shop.example/points/log");
                startActivity(intent);
                break;
            case R.id.btn_home:
                // The event is posted before navigating up, and then this screen is closed.
                AppDataManager.getInstance().notifyEvent("NOTIFY_CHECK_HOME");
                NavUtils.navigateUpFromSameTask(this);
                finish();
                break;
            case R.id.btn_baskorder:
                // The comments screen is opened and this one is finished, so going back from it
                // skips this screen.
                Intent intent2 = new Intent(this, NewUserCommentsActivity.class);
                startActivity(intent2);
                finish();
                break;
        }

    }

    @Override
    public void onItemBound(CommonViewHolder holder, final int position, int event_id) {
        // Every item is a DoubleProductBean built in showNormalProducts, holding one or two
        // products.
        DoubleProductBean bean = (DoubleProductBean) adapter.getItem(position);
        if (bean != null) {
            try {
                // Rows built by showNormalProducts set isShowFloorName to false, so they take the
                // else branch and hide the title and divider.
                if (bean.isShowFloorName && !TextUtils.isEmpty(bean.floorName)) {
                    holder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                    holder.setVisibility(R.id.item_top_title, View.VISIBLE);
                    holder.setText2(R.id.item_top_title, bean.floorName);
                } else {
                    holder.setVisibility(R.id.item_top_title, View.GONE);
                    holder.setVisibility(R.id.item_top_divider, View.GONE);
                }
                // A row with an empty list throws here, and the catch below logs the error and
                // leaves the row as it was.
                HomeProductBean left = (HomeProductBean) bean.list.get(0);
                CommonViewHolder leftHolder = new CommonViewHolder(holder.findView(R.id.item_left));
                // Products are numbered from 1 across rows: row 0 passes 1 and 2, and row 3 passes
                // 7 and 8.
                bindProduct(leftHolder, left, position * 2 + 1);
                final View right = holder.findView(R.id.item_right);
                if (bean.list.size() >= 2) {
                    right.setVisibility(View.VISIBLE);
                    bindProduct(new CommonViewHolder(right), (HomeProductBean) bean.list.get(1), position * 2 + 2);
                } else {
                    // INVISIBLE rather than GONE keeps the right half's layout space, so a lone
                    // left card stays in its column.
                    right.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logError("单品列表异常了-->" + e.toString());
            }
        }
    }

    @Override
    public void onItemEvent(int event_id, int position, View view, Object object) {
        // Event 1 asks for the next page, and nothing is sent once currentPage is no longer
        // positive.
        if (event_id == 1) {
            if (currentPage > 0) {
                // The page is advanced before the request; showNormalProducts steps it back if
                // that page comes back empty.
                currentPage++;
                loadProducts();
            }
        }
    }

    private void loadProducts() {
        // The loader is created on first use and given destroySignal, then reused for every later
        // page.
        if (orderApi == null) {
            orderApi = new NormalProductLoader(this, destroySignal);
        }
        if (orderId > 0) {
            // The order id is sent as a decimal string together with the page number and
            // PAGE_SIZE.
            orderApi.loadNormalProducts(currentPage, PAGE_SIZE, orderId + "", "3");
        }
    }

    /**
     * Fills one product card: promotion label, image, price tag text, name, prices, presale block,
     * stock state and click target.
     */
    private void bindProduct(CommonViewHolder holder, final HomeProductBean product, int position) {
        SimpleDraweeView tv_main_single_product_lable = (SimpleDraweeView) holder.findView(R.id.img_main_single_product_lable);
        SimpleDraweeView mSdLocalLabel = (SimpleDraweeView) holder.findView(R.id.item_goods_local_label);
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams layoutParams = tv_main_single_product_lable.getLayoutParams();
            // labelType 1 loads a remote label image, labelType 2 picks a bundled image by
            // umpLabelType, and any other value hides both label views.
            if (product.umpLabelVo.labelType == 1) {
                tv_main_single_product_lable.setVisibility(View.VISIBLE);
                mSdLocalLabel.setVisibility(View.INVISIBLE);
                // Size the remote label to a third of its image size once it is known
                ImageLoader.loadWithInfo(product.umpLabelVo.appImageKey, tv_main_single_product_lable, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(ImageInfo imageInfo) {
                        if (imageInfo != null && imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                            // Integer division happens before dp conversion: a 90x45 image gives
                            // 30x15 dp, and sides under 3 pixels give 0.
                            layoutParams.height = ScreenUtils.dp2px(imageInfo.getHeight() / 3);
                            layoutParams.width = ScreenUtils.dp2px(imageInfo.getWidth() / 3);
                            tv_main_single_product_lable.setLayoutParams(layoutParams);
                            ImageLoader.display(tv_main_single_product_lable, product.umpLabelVo.appImageKey);
                        }
                    }
                });
            } else if (product.umpLabelVo.labelType == 2) {
                tv_main_single_product_lable.setVisibility(View.GONE);
                mSdLocalLabel.setVisibility(View.VISIBLE);
                // Types 3 and 7 share the same image, and unknown types leave the local label
                // invisible.
                switch (product.umpLabelVo.umpLabelType) {
                    case -1:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.lable_cross_full_cut);
                        break;
                    case 0:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.full_cut);
                        break;
                    case 1:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.full_of_gifts);
                        break;
                    case 2:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.send_coupons);
                        break;
                    case 3:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.promotion);
                        break;
                    case 4:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.seconds_kill);
                        break;
                    case 5:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.free_shipping);
                        break;
                    case 6:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.panic_buying);
                        break;
                    case 7:
                        ViewUtils.setLocalImage(mSdLocalLabel, R.mipmap.promotion);
                        break;
                    default:
                        mSdLocalLabel.setVisibility(View.INVISIBLE);
                        break;

                }
            } else {
                tv_main_single_product_lable.setVisibility(View.GONE);
                mSdLocalLabel.setVisibility(View.INVISIBLE);
            }
        } else {
            tv_main_single_product_lable.setVisibility(View.GONE);
            mSdLocalLabel.setVisibility(View.INVISIBLE);
        }
        SimpleDraweeView productImageView = (SimpleDraweeView) holder.findView(R.id.img_main_single_product);
        // originImg is preferred, and imageUrl is used only when originImg is null or empty.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageLoader.display(productImageView, product.originImg);
        } else {
            ImageLoader.display(productImageView, product.imageUrl);
        }
        TextView tv_vip_price = (TextView) holder.findView(R.id.tv_vip_price_check);
        tv_vip_price.setVisibility(View.VISIBLE);
        // Which text shows depends on the two product flags and on the login-required state; if
        // neither pair matches, the tag is hidden.
        if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            tv_vip_price.setText("新人价");
        } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            tv_vip_price.setText("会员价");
        } else {
            tv_vip_price.setVisibility(View.GONE);
        }
        TextView tvProductNameView = (TextView) holder.findView(R.id.item_product_name);
        if (product.productName != null) {
            if (product.salePoint != null) {
                // The sale point is bolded and placed directly before the name with no separator:
                // salePoint "A" and name "B" render as bold A followed by B.
                tvProductNameView.setText(Html.fromHtml(new StringBuffer().append("<b>")
                        .append(product.salePoint)
                        .append("</b>")
                        .append(product.productName)
                        .toString()));
            } else {
                tvProductNameView.setText(product.productName);
            }
        } else {
            tvProductNameView.setText("");
        }
        ImageView nullStoreView = (ImageView) holder.findView(R.id.item_recommend_nullstore);
        nullStoreView.setVisibility(product.realStore > 0 ? View.GONE : View.VISIBLE);
        final long price = product.unCrosedPrice;
        // The main price line comes from unCrosedPrice formatted with thousands separators.
        String priceText = MoneyFormatter.formatWithSeparators(price);
        holder.setText2(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(priceText));
        TextView tv_main_single_original_price = ViewUtils.strikeThrough((TextView) holder.findView(R.id.tv_main_single_original_price));

        // A crossed price of 0 hides the struck-through price, but INVISIBLE keeps its space so
        // the card layout does not shift.
        if (0 == product.crossedPrice) {
            tv_main_single_original_price.setVisibility(View.INVISIBLE);
        } else {
            String originPriceStr = "¥" + MoneyFormatter.formatWithSeparators(product.crossedPrice);
            tv_main_single_original_price.setText(originPriceStr);
            tv_main_single_original_price.setVisibility(View.VISIBLE);
        }
        holder.setVisibility(R.id.item_goods_presell, product.presellFlag == true ? View.VISIBLE : View.GONE);
        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag == true ? View.VISIBLE : View.GONE);
            // The format gets two values: depositInt through formatPrice, and the product of
            // depositInt and depositRate through formatDecimal.
            holder.setText2(R.id.presell_price_content, String.format(getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatPrice(product.preSellVo.depositInt, false), MoneyFormatter.formatDecimal(product.preSellVo.depositInt * product.preSellVo.depositRate, false)));
            SpannableString ss = new SpannableString("¥ " + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false));
            // Shrinks only the first character, the currency sign, to 70 percent of the text size.
            ss.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.setSpannedText(R.id.presell_price, ss);
            // Parses the price string as a long; if that fails, priceText keeps the
            // separator-formatted unCrosedPrice from above.
            try {
                priceText = MoneyFormatter.formatPrice(Long.valueOf(product.price).longValue(), false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.setText2(R.id.tv_price, "¥" + ViewUtils.formatPriceText(priceText));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
        // Status 1, 2 and 3 each show their own overlay image on the stock view, and a null or any
        // other status hides it.
        if (product.goodsStatus != null && product.goodsStatus.intValue() == 1) {
            nullStoreView.setImageResource(R.mipmap.alreadyout);
            nullStoreView.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus.intValue() == 2) {
            nullStoreView.setImageResource(R.mipmap.alreadysaleout);
            nullStoreView.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus.intValue() == 3) {
            nullStoreView.setImageResource(R.mipmap.alreadyundercarriage);
            nullStoreView.setVisibility(View.VISIBLE);

        } else {
            nullStoreView.setVisibility(View.INVISIBLE);
        }
        ImageView addToCart = (ImageView) holder.findView(R.id.item_recommend_cart);
        addToCart.setVisibility(View.GONE);
        // A listener is set on every bind, so a reused view always opens the product it currently
        // shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flash-sale products go to the seckill detail by product and activity id; others
                // go through openProductDetail.
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(BaskOrderActivity.this, product.productId, product.activityId);
                } else {
                    openProductDetail(product.productId, product.productBn);
                }
            }
        });
    }

    private void openProductDetail(String productId, String productBn) {
        // An empty or null id shows a toast instead of opening a screen with nothing to load.
        if (TextUtils.isEmpty(productId)) {
            ToastUtils.show(this, "商品ID为空");
        } else {
            Intent intent = new Intent(appContext, ProductDetailActivity.class);
            intent.putExtra("key_product_id", productId);
            intent.putExtra("key_product_bn", productBn);
            // The intent goes through addSourceExtras with EVENT_H and an empty string before it
            // is started.
            startActivity(ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_H, ""));
        }
    }

    @Override
    public void showNormalProducts(NormalProductBean normalProductBean) {
        try {
            // Loading is finished before the null checks, so the indicator stops even when the
            // response carries no list.
            refreshRecyclerView.finishLoading();
            if (normalProductBean == null || normalProductBean.data == null || normalProductBean.data.productList == null) {
                return;
            }
            if (normalProductBean.data.productList.size() == 0) {
                // Steps back the page that onItemEvent advanced, so a later request asks for the
                // same page number again.
                currentPage--;
                adapter.showFooterEnd();
            } else {
                final int size = normalProductBean.data.productList.size();
                // Two products per row
                for (int i = 0; i < size; i++) {
                    DoubleProductBean doubleProductBean = new DoubleProductBean();
                    doubleProductBean.dataType = 4;
                    doubleProductBean.isShowFloorName = false;
                    doubleProductBean.isTop = false;
                    doubleProductBean.floorName = "";
                    doubleProductBean.subtab = "";
                    doubleProductBean.position = 1;
                    doubleProductBean.list.add(normalProductBean.data.productList.get(i));
                    i++;
                    if (i < size) {
                        doubleProductBean.list.add(normalProductBean.data.productList.get(i));
                    }
                    adapter.addItem(doubleProductBean);
                }
                // A short page ends the list: 13 of 20 shows the end footer, while a full 20
                // leaves the footer ready for another page.
                if (size < PAGE_SIZE) {
                    adapter.showFooterEnd();
                } else {
                    adapter.showFooterIdle();
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showHomeProductError(String errorMsg) {
        refreshRecyclerView.finishLoading();
        // The footer switches to its error state.
        adapter.showFooterError();
    }

    @Override
    public void showHomePage(HomePageBean bean) {

    }

    @Override
    public void showHomeError(String errorMsg) {

    }
}
