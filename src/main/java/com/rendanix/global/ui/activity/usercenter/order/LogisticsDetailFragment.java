/*
 * Shows one shipped package as a header above a paged list of recommended products laid out two
 * per row. newInstance stores the package details and a show-products flag in the arguments, and
 * initViews reads them, sets up the list and builds the header. The header shows the item count,
 * an optional horizontal strip of product images, the carrier and tracking number with a copy
 * button, and the tracking entries collapsed to two behind a "more" control. initData asks
 * NormalProductLoader for page 1; results come back to showNormalProducts, which pairs products
 * into rows. Event type 1 requests the next page, and onItemBound binds each cell through
 * bindSingleProduct.
 */
package com.rendanix.global.ui.activity.usercenter.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.CartManager;
import com.rendanix.global.manager.FooterHistoryManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.homepage.DoubleProductBean;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.manager.bean.homepage.NormalProductBean;
import com.rendanix.global.manager.bean.usercenter.order.PackagesListBean;
import com.rendanix.global.manager.contract.home.HomeContract;
import com.rendanix.global.manager.request.NormalProductLoader;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.global.utils.ViewUtils;
import com.rendanix.tools.Utils.DateUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.ArrayList;
import java.util.List;

public class LogisticsDetailFragment extends BaseFragment implements HomeContract.HomeView, OnItemEventListener, OnRefreshListener {
    /**
     * Argument key for the serialized package details; newInstance writes it and initViews reads
     * it back.
     */
    private static final String packageDataKey = "extra_package_data";

    /**
     * Set in initViews before initHeaderView runs; the header builders and addTrackViews all read
     * from it, so they need it to be non-null.
     */
    private PackagesListBean.Data.PackageDetails packageDetails;

    /**
     * Argument key for the flag that shows or hides the product image strip in the header.
     */
    private static final String showProductListKey = "extra_is_show_product_list";

    private boolean showProductList;

    private HeaderFooterAdapter adapter;
    private View headerView;
    private NormalProductLoader productListPresenter;

    /**
     * One-based page number. onItemEvent raises it before each next-page request, and
     * showNormalProducts lowers it again when a page comes back empty, so a later request asks for
     * that page again.
     */
    private int currentPage = 1;

    /**
     * Filled in initViews from FooterHistoryManager.getHistoryProductIds() and passed as the third
     * argument of every product request; it stays the empty string until then.
     */
    private String userId = "";
    /**
     * Page size sent with each request; a page with fewer items than this is taken as the last
     * one.
     */
    private static final int pageSize = 20;

    private RefreshLoadRecyclerView refreshRecyclerView;
    private RecyclerView recyclerView;

    /**
     * The details go in through putSerializable, so the arguments still hold them if the system
     * recreates the fragment.
     */
    public static LogisticsDetailFragment newInstance(PackagesListBean.Data.PackageDetails packageDetails, boolean isShowProductList) {
        Bundle args = new Bundle();
        args.putSerializable(packageDataKey, packageDetails);
        args.putBoolean(showProductListKey, isShowProductList);
        LogisticsDetailFragment fragment = new LogisticsDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Cached root view, so onCreateView inflates the layout only once per fragment instance.
     */
    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Later calls return the same view tree instead of inflating a fresh one, so view state is
        // kept.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_logistics_detail, container, false);
        }
        return rootView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        userId = FooterHistoryManager.getInstance().getHistoryProductIds();
        // Relies on the fragment being built through newInstance; without arguments,
        // getArguments() returns null and this line throws.
        packageDetails = (PackagesListBean.Data.PackageDetails) getArguments().getSerializable(packageDataKey);
        // Defaults to false, which hides the product strip, if the key is missing.
        showProductList = getArguments().getBoolean(showProductListKey, false);
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.fragment_logistics_detail_recyclerview);
        // Registers this fragment as the OnRefreshListener of the pull-to-refresh wrapper.
        refreshRecyclerView.setup(this, false, false);
        recyclerView = refreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // Lets RecyclerView skip a full relayout of itself when rows are added.
        recyclerView.setHasFixedSize(true);
        // With no item animator, rows appended page by page appear at once, with no add animation.
        recyclerView.setItemAnimator(null);

        //组合推荐
        adapter = new HeaderFooterAdapter(context, R.layout.item_double_single_product);
        // Registers this fragment so the adapter calls onItemBound for each row and onItemEvent
        // for footer events.
        adapter.setItemListener(this, true, false, false);
        // Must run after the adapter exists, because initHeaderView ends by attaching the header
        // to it, and before setAdapter, so the header is in place on the first layout.
        initHeaderView();
        recyclerView.setAdapter(adapter);
    }


    /**
     * Builds the header from packageDetails, then hands it to the adapter; any section whose data
     * is missing is set to GONE.
     */
    private void initHeaderView() {
        //header view
        headerView = layoutInflater.inflate(R.layout.fragment_header_logistics_detail, null);
        TextView totalCount = (TextView) headerView.findViewById(R.id.fragment_header_logistics_detail_total_count);
        // totalSendNum goes through %d, so it must be an integer type; for example, 3 gives
        // "共3件商品", meaning "3 items in total".
        totalCount.setText(String.format("共%d件商品", packageDetails.totalSendNum));

        //product list
        if (showProductList) {
            headerView.findViewById(R.id.fragment_header_logistics_detail_product_layout).setVisibility(View.VISIBLE);
            RecyclerView productList = (RecyclerView) headerView.findViewById(R.id.fragment_header_logistics_detail_product_list);
            // Each entry of itemsList shows only its product image; the anonymous adapter casts
            // every item to PackagesListBean.ItemsList.
            BaseQuickAdapter productAdapter = new BaseQuickAdapter(R.layout.order_list_multi_product_item, packageDetails.itemsList) {
                @Override
                protected void convert(BaseViewHolder qHelper, Object itemsList) {
                    bindProductImage(qHelper, (PackagesListBean.ItemsList) itemsList);
                }

                protected void bindProductImage(BaseViewHolder helper, PackagesListBean.ItemsList itemsList) {
                    ImageLoader.load((SimpleDraweeView) helper.getView(R.id.order_list_multi_product_item_image), itemsList.productImageUrl);
                }
            };
            // The strip scrolls horizontally inside the vertically scrolling header.
            productList.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            productList.setAdapter(productAdapter);
        } else {
            headerView.findViewById(R.id.fragment_header_logistics_detail_product_layout).setVisibility(View.GONE);
        }

        //express info.
        if (!TextUtils.isEmpty(packageDetails.expressCompanyName) && !TextUtils.isEmpty(packageDetails.expressNo)) {
            headerView.findViewById(R.id.fragment_header_logistics_detail_express_layout).setVisibility(View.VISIBLE);
            TextView expressCompany = (TextView) headerView.findViewById(R.id.fragment_logistics_express_company);
            expressCompany.setText("物流公司：" + packageDetails.expressCompanyName);
            TextView expressId = (TextView) headerView.findViewById(R.id.fragment_logistics_express_id);
            expressId.setText("运单编号：" + packageDetails.expressNo);
            // Copies the tracking number to the clipboard and confirms with a toast; when the
            // number is empty it shows an error toast instead.
            headerView.findViewById(R.id.fragment_logistics_express_id_copy).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String number = String.valueOf(packageDetails.expressNo);
                    if (!NavigationHelper.isEmptyString(number)) {
                        NavigationHelper.copy(number, context);
                        ToastUtils.show(context, "复制成功");
                    } else {
                        ToastUtils.show(context, "返回数据出错，请稍后尝试");
                    }
                }
            });
        } else {
            headerView.findViewById(R.id.fragment_header_logistics_detail_express_layout).setVisibility(View.GONE);
        }

        //package track info.
        if (packageDetails.trackList != null) {
            final LinearLayout trackList = (LinearLayout) headerView.findViewById(R.id.fragment_header_logistics_detail_order_track_list);

            // Number of entries shown at first; it drops to 2 when the list is longer than that.
            int count = packageDetails.trackList.size();

            // Example: 5 entries show the first 2 plus the "more" control; tapping it hides the
            // control and shows all 5.
            if (packageDetails.trackList.size() > 2) {
                headerView.findViewById(R.id.fragment_header_logistics_detail_order_track_more_layout).setVisibility(View.VISIBLE);
                headerView.findViewById(R.id.fragment_header_logistics_detail_order_track_more).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        headerView.findViewById(R.id.fragment_header_logistics_detail_order_track_more_layout).setVisibility(View.GONE);
                        // Removes every row but the last child, which is a fixed view from the
                        // layout that rows are always inserted in front of. With that view plus 2
                        // rows, the loop runs twice and removes index 0 each time.
                        int childCount = trackList.getChildCount();
                        for (int i = 0; i < childCount - 1; i++) {
                            trackList.removeViewAt(0);
                        }
                        // Re-adds rows for the full list, so the expanded view starts again from
                        // the first entry.
                        addTrackViews(packageDetails.trackList, trackList);
                    }
                });
                count = 2;
            } else {
                headerView.findViewById(R.id.fragment_header_logistics_detail_order_track_more_layout).setVisibility(View.GONE);
            }

            // Copies the first count entries, so addTrackViews gets a prefix of
            // packageDetails.trackList.
            List<PackagesListBean.Track> trackList1 = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                trackList1.add(packageDetails.trackList.get(i));
            }

            // Adds the first count rows ahead of the fixed last child.
            addTrackViews(trackList1, trackList);
        }

        adapter.setHeaderView(headerView);


    }

    /**
     * Inserts one inflated row per entry. Text and time are read from packageDetails.trackList at
     * the same index, which matches only because every list passed in is a prefix of that list.
     */
    private void addTrackViews(List<PackagesListBean.Track> trackList, LinearLayout group) {
        for (int i = 0; i < trackList.size(); i++) {
            View item = layoutInflater.inflate(R.layout.item_order_track_info, null);
            ((TextView) item.findViewById(R.id.item_order_track_info_describe)).setText(packageDetails.trackList.get(i).info);
            ((TextView) item.findViewById(R.id.item_order_track_info_date)).setText(DateUtils.formatDate(packageDetails.trackList.get(i).operateTime));
            // Only the first row gets the express icon and loses its top divider.
            if (i == 0) {
                ((ImageView) item.findViewById(R.id.item_order_track_info_icon)).setImageDrawable(context.getResources().getDrawable(R.mipmap.order_express_icon));
                item.findViewById(R.id.item_order_track_info_top_divider).setVisibility(View.GONE);
            }

            // Each row goes just before the current last child, so the fixed trailing view stays
            // at the bottom and rows keep their list order.
            group.addView(item, group.getChildCount() - 1);
        }
    }

    @Override
    public void initData() {
        // Starts the first request with currentPage still 1; later pages come through onItemEvent.
        loadRecommendProducts();
    }

    @Override
    public void onItemBound(CommonViewHolder commonViewHolder, int position, int viewType) {
        // Each row holds one or two products. Their 1-based positions for tracking are position *
        // 2 + 1 and position * 2 + 2; for example, row 3 binds products 7 and 8.
        DoubleProductBean doubleProduct = (DoubleProductBean) adapter.getItem(position);

        if (doubleProduct != null) {
            try {
                //判断左右取值
                if (doubleProduct.isShowFloorName && !TextUtils.isEmpty(doubleProduct.floorName)) {
                    commonViewHolder.setVisibility(R.id.item_top_divider, View.VISIBLE);
                    commonViewHolder.setVisibility(R.id.item_top_title, View.VISIBLE);
                    commonViewHolder.setText(R.id.item_top_title, doubleProduct.floorName);
                } else {
                    commonViewHolder.setVisibility(R.id.item_top_title, View.GONE);
                    commonViewHolder.setVisibility(R.id.item_top_divider, View.GONE);
                }

                // A row with an empty list throws here; the catch below logs it and leaves the row
                // partly bound.
                HomeProductBean leftProduct = (HomeProductBean) doubleProduct.list.get(0);
                CommonViewHolder leftHolder = new CommonViewHolder(commonViewHolder.findView(R.id.item_left));
                bindSingleProduct(leftHolder, leftProduct, position * 2 + 1);

                View rightView = commonViewHolder.findView(R.id.item_right);
                if (doubleProduct.list.size() >= 2) {
                    rightView.setVisibility(View.VISIBLE);
                    CommonViewHolder rightHolder = new CommonViewHolder(rightView);
                    HomeProductBean rightProduct = (HomeProductBean) doubleProduct.list.get(1);
                    bindSingleProduct(rightHolder, rightProduct, position * 2 + 2);
                } else {
                    // INVISIBLE rather than GONE keeps the right cell's space in the layout when
                    // the last row has one product.
                    rightView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                LogUtils.logError("单品列表异常了-->" + e.toString());
            }
        }
    }

    @Override
    public void onItemEvent(int eventType, int index, View view, Object data) {

        //了解一下有没有更多了
        if (eventType == 1) {
            // Guard against loading when the page number has dropped to zero or below.
            if (currentPage > 0) {
                currentPage++;
                loadRecommendProducts();
            }
        }
    }

    @Override
    public void showHomePage(HomePageBean response) {

    }

    @Override
    public void showHomeError(String errorInfo) {

    }

    /**
     * 展示更多楼层的值
     */
    @Override
    public void showNormalProducts(NormalProductBean products) {
        // Any exception while building rows is logged, and the rows added before it stay in the
        // list.
        try {
            if (products != null) {
                if (products.data != null && products.data.productList != null) {
                    // An empty page undoes the increment from onItemEvent and shows the end
                    // footer.
                    if (products.data.productList.size() == 0) {
                        currentPage--;
                        adapter.showFooterEnd();
                    } else {
                        int count = products.data.productList.size();
                        // The top section in the header (pay_success_items_top) is revealed only
                        // when the first page has products.
                        if (currentPage == 1) {
                            headerView.findViewById(R.id.pay_success_items_top).setVisibility(View.VISIBLE);
                        }

                        // Steps two products per row: ++i inside the body takes the second
                        // product, and the loop's i++ moves past it. For example, count 5 gives
                        // rows (0,1), (2,3) and (4).
                        for (int i = 0; i < count; i++) {
                            DoubleProductBean bean = new DoubleProductBean();
                            // Every generated row gets the same fixed settings, with no floor
                            // title and position 1.
                            bean.dataType = 4;
                            bean.isShowFloorName = false;
                            bean.isTop = false;
                            bean.floorName = "";
                            bean.subtab = "";
                            bean.position = 1;
                            bean.list.add(products.data.productList.get(i));
                            if (++i < count) {
                                bean.list.add(products.data.productList.get(i));
                            }
                            adapter.addItem(bean);
                        }

                        // Example: 20 products leave the footer idle so another page can be
                        // requested, while 13 end the list. An exact last page of 20 leads to one
                        // more request that comes back empty and is handled above.
                        if (count < pageSize) {
                            adapter.showFooterEnd();
                        } else {
                            adapter.showFooterIdle();
                        }

                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showHomeProductError(String errorInfo) {
        // A failed product request switches the footer to its error state; currentPage keeps its
        // value.
        adapter.showFooterError();
    }

    /*------------------------------------------ Private区域 ------------------------------------------*/

    private void loadRecommendProducts() {
        // Created once, tied to lifecycleBinder, and reused for every page.
        if (productListPresenter == null) {
            productListPresenter = new NormalProductLoader(this, lifecycleBinder);
        }
        // Results come back to showNormalProducts, or to showHomeProductError on failure.
        productListPresenter.loadNormalProducts(currentPage, pageSize, userId, "4");
    }

    /**
     * i is the product's 1-based position from onItemBound; the buy-now tracking event sends it as
     * is, while the cart and item-click events send i + 1.
     */
    private void bindSingleProduct(final CommonViewHolder holder, final HomeProductBean product, final int i) {

        //促销标签
        final SimpleDraweeView labelImage = (SimpleDraweeView) holder.findView(R.id.img_main_single_product_lable);
        SimpleDraweeView localLabelView = (SimpleDraweeView) holder.findView(R.id.item_goods_local_label);

        // labelType 1 loads a remote label image, labelType 2 picks a bundled image by
        // umpLabelType, and any other value, or no label data, hides both views.
        if (product.umpLabelVo != null) {
            final ViewGroup.LayoutParams params = labelImage.getLayoutParams();
            if (product.umpLabelVo.labelType == 1) {
                labelImage.setVisibility(View.VISIBLE);
                localLabelView.setVisibility(View.INVISIBLE);
                // First loads only to learn the image's pixel size, then sizes the view to a third
                // of it in dp and loads it again. For example, 150x60 becomes dp2px(50) by
                // dp2px(20), using integer division.
                ImageLoader.load(product.umpLabelVo.appImageKey, labelImage, new ImageLoader.ImageLoadCallback() {
                    @Override
                    public void onLoaded(ImageInfo imageInfo) {
                        if (imageInfo != null) {
                            // Images that report a zero or missing size leave the view's layout
                            // params unchanged.
                            if (imageInfo.getHeight() > 0 && imageInfo.getWidth() > 0) {
                                int height = imageInfo.getHeight();
                                int width = imageInfo.getWidth();
                                params.height = ScreenUtils.dp2px(height / 3);
                                params.width = ScreenUtils.dp2px(width / 3);
                                labelImage.setLayoutParams(params);
                                ImageLoader.load(labelImage, product.umpLabelVo.appImageKey);
                            }
                        }
                    }
                });
            } else if (product.umpLabelVo.labelType == 2) {
                labelImage.setVisibility(View.GONE);
                localLabelView.setVisibility(View.VISIBLE);

                int labelImageRsId;

                // umpLabelType values 3 and 7 both map to the promotion image; any value not
                // listed hides the local label.
                switch (product.umpLabelVo.umpLabelType) {
                    case 0:
                        labelImageRsId = R.mipmap.full_cut;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    case 1:
                        labelImageRsId = R.mipmap.full_of_gifts;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    case 2:
                        labelImageRsId = R.mipmap.send_coupons;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    case 3:
                        labelImageRsId = R.mipmap.promotion;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    case 4:
                        labelImageRsId = R.mipmap.seconds_kill;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    case 5:
                        labelImageRsId = R.mipmap.free_shipping;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    case 6:
                        labelImageRsId = R.mipmap.panic_buying;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);

                        break;
                    case 7:
                        labelImageRsId = R.mipmap.promotion;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);

                        break;
                    case -1:
                        labelImageRsId = R.mipmap.lable_cross_full_cut;
                        ViewUtils.setImageResource(localLabelView, labelImageRsId);
                        break;
                    default:
                        localLabelView.setVisibility(View.INVISIBLE);
                        break;
                }

            } else {
                labelImage.setVisibility(View.GONE);
                localLabelView.setVisibility(View.INVISIBLE);
            }
        } else {
            labelImage.setVisibility(View.GONE);
            localLabelView.setVisibility(View.INVISIBLE);
        }

        TextView tvVipPrice = (TextView) holder.findView(R.id.tv_vip_price_check);
        tvVipPrice.setVisibility(View.VISIBLE);
        // The new-user label needs showNewUserPrice with isLoginRequired() true, and the member
        // label needs showOldUserPrice with it false; otherwise the badge is hidden.
        if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {//新人专享
            tvVipPrice.setText("新人价");
        } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            tvVipPrice.setText("会员价");
        } else {
            tvVipPrice.setVisibility(View.GONE);
        }

        //初始化商品图片
        SimpleDraweeView productImg = (SimpleDraweeView) holder.findView(R.id.img_main_single_product);
        // originImg is preferred, and imageUrl is used only when originImg is null or empty.
        if (!TextUtils.isEmpty(product.originImg)) {
            ImageLoader.load(productImg, product.originImg);
        } else {
            ImageLoader.load(productImg, product.imageUrl);
        }

        TextView productName = (TextView) holder.findView(R.id.item_product_name);
        if (product.productName != null) {
            // salePoint is shown in bold directly before the name, with no separator, through
            // Html.fromHtml.
            if (product.salePoint != null) {
                StringBuffer sb = new StringBuffer();
                sb.append("<b>").append(product.salePoint).append("</b>");
                sb.append(product.productName);
                productName.setText(Html.fromHtml(sb.toString()));
            } else {
                productName.setText(product.productName);
            }

        } else {
            productName.setText("");
        }

         /*销售完毕*/
        ImageView iv = (ImageView) holder.findView(R.id.item_recommend_nullstore);
        iv.setVisibility(product.realStore > 0 ? View.GONE : View.VISIBLE);

        //促销价跟划线处理
        String price = MoneyFormatter.formatDecimal(product.unCrosedPrice, true);
        holder.setText(R.id.tv_main_single_promote_price, ViewUtils.formatPriceText(price));
        TextView oPrice = (TextView) holder.findView(R.id.tv_main_single_original_price);
        oPrice = ViewUtils.applyStrikeThrough(oPrice);
        boolean isSell = true;

        // A crossed price of exactly 0 hides the struck-through price but keeps its space in the
        // layout.
        if (0 == product.crossedPrice) {
            oPrice.setVisibility(View.INVISIBLE);
        } else {

            oPrice.setText("¥" + MoneyFormatter.formatDecimal(product.crossedPrice, true));
            oPrice.setVisibility(View.VISIBLE);
        }

        // goodsStatus 1, 2 or 3 shows the matching status image and sets isSell to false, which
        // disables the buy or cart button below; null or any other status hides the overlay.
        if (product.goodsStatus != null && product.goodsStatus == 1) {
            iv.setImageResource(R.mipmap.alreadyout);
            iv.setVisibility(View.VISIBLE);
            isSell = false;
        } else if (product.goodsStatus != null && product.goodsStatus == 2) {
            iv.setImageResource(R.mipmap.alreadysaleout);
            iv.setVisibility(View.VISIBLE);
            isSell = false;
        } else if (product.goodsStatus != null && product.goodsStatus == 3) {
            iv.setImageResource(R.mipmap.alreadyundercarriage);
            iv.setVisibility(View.VISIBLE);
            isSell = false;
        } else {
            iv.setVisibility(View.INVISIBLE);
        }

        ImageView cartIcon = (ImageView) holder.findView(R.id.item_recommend_cart);

        // Product types 1 to 3 get the buy-now icon, which buys at once; all other types get the
        // cart icon. For a flash-sale product (secKill) no click listener is set here.
        if (product.productType == 1 || product.productType == 2 || product.productType == 3) {
            if (isSell) {
                cartIcon.setImageResource(R.mipmap.paymoney);
                if (!product.secKill) {
                    cartIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提交商品数据到BI
                            EventTracker.trackEvent(context, "4.", "1", ".1.", i, ".12.", product.productId + ":1", referrerPage, PageRoute.PAY_SUCCESS.getPagePath(), "");
                            // The tracking event is sent first, then the product is bought
                            // immediately with quantity 1.
                            addToCart(context, product, true);
                        }
                    });
                }
            } else {
                cartIcon.setImageResource(R.mipmap.paymoney_disable);
                cartIcon.setOnClickListener(null);
            }
        } else {
            if (isSell) {
                cartIcon.setImageResource(R.mipmap.common_shopping_car);
                if (!product.secKill) {
                    cartIcon.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //提交商品数据到BI
                            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View targetView) {
                                    EventTracker.trackEvent(context, "3.", "pay_paySuccRecommend", ".1.", i + 1, ".3.", product.productId + ":1", referrerPage, PageRoute.PAY_SUCCESS.getPagePath(), "");
                                    // The cart is updated only after the pulse animation on the
                                    // icon finishes, right after the tracking event.
                                    addToCart(context, product, false);
                                }
                            });
                        }
                    });
                }
            } else {
                cartIcon.setImageResource(R.mipmap.common_shopping_car_disable);
                cartIcon.setOnClickListener(null);
            }
        }

        // Flash-sale products open the flash-sale detail page with their activityId; all others
        // open the product detail page and send a click event and an analytics event.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.secKill) {
                    //去秒杀详情页
                    IntentHelper.startSeckillDetail(context, product.productId, product.activityId);
                } else {
                    openProductDetail(product.productId, product.productBn);

                    trackGoodsClick(product.productId, "17.", "pay_paySuccRecommend", i + 1, referrerPage, PageRoute.PAY_SUCCESS.getPagePath());
                    Analytics.onEvent(context, "7_4_7");
                }
            }
        });


        // canShop decides the cart icon first, then a presell product hides it whatever canShop
        // says.
        cartIcon.setVisibility(product.canShop ? View.VISIBLE : View.GONE);
        if (product.presellFlag) {
            cartIcon.setVisibility(View.GONE);
        }
        if (product.presellFlag) {
            holder.setVisibility(R.id.item_recommend_cart, View.GONE);
        }
        holder.setVisibility(R.id.item_goods_presell, product.presellFlag ? View.VISIBLE : View.GONE);
        // Presell text shows the deposit and depositInt * depositRate; for example, a deposit of
        // 10 and a rate of 2 give 10 and 20, formatted without grouping.
        if (product.preSellVo != null) {
            holder.setVisibility(R.id.layout_presell_label, product.presellFlag ? View.VISIBLE : View.GONE);
            holder.setText(R.id.presell_price_content, String.format(getResources().getString(R.string.presell_money_deduction), MoneyFormatter.formatDecimal(product.preSellVo.depositInt, false), MoneyFormatter.formatDecimal(product.preSellVo.depositInt * product.preSellVo.depositRate, false)));

            // The balance starts with a no-break space after the yuan sign, and the 0.7 size span
            // covers only that first character.
            SpannableString sp = new SpannableString("\u00A5 " + MoneyFormatter.formatDecimal(product.preSellVo.balanceAmount, false));
            sp.setSpan(new RelativeSizeSpan(0.7f), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            holder.setText(R.id.presell_price, sp);

            try {
                // On NumberFormatException, price keeps the unCrosedPrice text formatted above.
                price = MoneyFormatter.formatDecimal(product.price, false);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.setText(R.id.tv_price, "¥" + ViewUtils.formatPriceText(price));
        } else {
            holder.setVisibility(R.id.layout_presell_label, View.GONE);
        }
    }

    /***
     * 添加到购物车或立即购买
     */
    private void addToCart(Context context, HomeProductBean itemBean, boolean isNowBuy) {
        // Buy-now always passes "2" and "3". Add-to-cart passes "2" when hasPhysicalShop is 1 and
        // "1" otherwise, both with quantity 1.
        if (itemBean.hasPhysicalShop == 1) {
            //门店
            if (isNowBuy) {
                CartManager.getInstance().buyNow(context, itemBean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(itemBean.productId, 1, "2", "3");
            }
        } else {
            if (isNowBuy) {
                CartManager.getInstance().buyNow(context, itemBean.productId, 1, "2", "3");
            } else {
                CartManager.getInstance().addToCart(itemBean.productId, 1, "1", "3");
            }
        }
    }
}
