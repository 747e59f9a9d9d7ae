/*
 * Shows stores near the user as a scrolling list under a header with an optional video thumbnail,
 * the current address and a link to all stores; each store row holds a horizontal strip of goods.
 * initData reads the video settings from loading configuration, then builds the header, the fading
 * title bar and the lists in that order, because the title bar setup reads views from the inflated
 * header. loadData creates the presenter, and locateAndLoad asks it for stores at chosen
 * coordinates; results come back through showStoreList or showStoreListError. Coordinates are
 * stored in CheckoutAmountManager and reused while it reports ready.
 */
package com.rendanix.global.ui.activity.offline;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.bean.product.shop.OfflineStoreListBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreListContract;
import com.rendanix.global.manager.cart3.NearbyStoreListPresenter;
import com.rendanix.global.ui.activity.ChoiceStoreActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.PermissionUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.location.LocationBean;
import com.rendanix.tools.Utils.location.LocationManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.util.ArrayList;
import java.util.List;

public class OfflineStoreListActivity extends BaseActivity2 implements View.OnClickListener, OfflineStoreListContract.View2 {

    private RecyclerView storeRecyclerView;
    private NearbyStoreListPresenter presenter;
    private BaseQuickAdapter storeAdapter;
    private View headerView;
    private TextView locationText;
    /**
     * Last address read from LocationManager in updateLocationText.
     */
    private LocationBean location;
    private String videoUrl;
    private String videoImageUrl;
    private JCVideoPlayerStandard videoPlayer;
    /**
     * Vertical scroll distance summed from onScrolled deltas, clamped at zero before each
     * addition; it drives the title bar's alpha.
     */
    private int scrollOffset = 0;

    @Override
    public void runAction() {
        this.setContentView(R.layout.activity_offline_store_list);
    }

    @Override
    public void initData() {
        // If the image URL is empty, onDialogConfirmed gives the thumbnail no click handler, so
        // the video cannot be started from the header.
        videoUrl = LoadingConfigManager.getConfigValue("offlineStoreListVideoUrl");
        videoImageUrl = LoadingConfigManager.getConfigValue("offlineStoreListVideoPrimeImageUrl");

        // Order matters: the header must exist before refreshOrders looks up its top layout, and
        // contactService adds it to the store adapter.
        onDialogConfirmed();
        refreshOrders();
        contactService();
    }

    @Override
    public void loadData() {
        presenter = new NearbyStoreListPresenter(this, destroySignal);
        locateAndLoad();
    }

    // Requests the store list near the current location, or without a location when it is unavailable
    private void locateAndLoad() {
        // All three paths end in requestStoreListAt. Without permission it sends 0.0, 0.0; with
        // permission and CheckoutAmountManager ready it reuses the stored coordinates; otherwise
        // it requests a fresh location fix.
        showLoading(true, "");
        if (PermissionUtils.hasPermissions(this, getPhonePermissions())) {
            if (!CheckoutAmountManager.getInstance().isReady()) {
                LocationManager.getInstance().startLocation(this, new LocationManager.ILocationListener() {
                    @Override
                    public void onLocationSuccess(LocationBean locationBean) {
                        // A null result sends no request, so the loading indicator stays up.
                        if (locationBean != null) {
                            // The fix is stored as latitude through setFreight, longitude through
                            // setAmount and city through setNote; getFreight and getAmount read
                            // the coordinates back on later loads.
                            CheckoutAmountManager.getInstance().setFreight(locationBean.latitude);
                            CheckoutAmountManager.getInstance().setAmount(locationBean.longitude);
                            CheckoutAmountManager.getInstance().setNote(locationBean.locationCity);

                            updateLocationText(true);

                            presenter.requestStoreListAt(locationBean.latitude, locationBean.longitude);
                        }
                    }

                    @Override
                    public void onLocationFail() {
                        updateLocationText(false);

                        // On failure it falls back to 0.0, 0.0, the same values used without
                        // permission.
                        presenter.requestStoreListAt(0.0, 0.0);
                    }
                });
            } else {
                updateLocationText(true);

                presenter.requestStoreListAt(CheckoutAmountManager.getInstance().getFreight(),
                        CheckoutAmountManager.getInstance().getAmount());
            }
        } else {
            updateLocationText(false);

            presenter.requestStoreListAt(0.0, 0.0);
        }
    }

    private void updateLocationText(boolean isLocated) {
        String locationStr;
        if (isLocated) {
            // Reads LocationManager's current location rather than the bean passed to the
            // callback, and joins province, city, district and street with no separator.
            location = LocationManager.getInstance().getLocation();
            locationStr = location.province + location.locationCity + location.district + location.street;
        } else {
            // Tapping the location row in the header leads onClick to request the missing
            // permission.
            locationStr = "无法获取位置，点击开启定位权限";
        }
        locationText.setText(locationStr);
    }

    private void refreshOrders() {
        final HeaderLayout titleBar = findTitleBar();
        titleBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The title bar starts transparent with a white title; the scroll listener below restyles
        // it.
        titleBar.setTitleWithIcon((CharSequence) "线下门店", R.mipmap.ic_back_globe);
        titleBar.setTitleTextColor(ResUtils.getColor2(R.color.white));
        titleBar.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.transparent));
        titleBar.getBottomLine().setVisibility(View.GONE);

        final View titleLayout = findViewById(R.id.offline_store_list_title_layout);

        final View topLayout = headerView.findViewById(R.id.header_offline_store_list_top_layout);

        topLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removed on first call so the header height is measured only once and only one
                // scroll listener is added.
                topLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                final int height = topLayout.getHeight();
                // Fades the title bar in while the header's top part scrolls out of view
                storeRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                        super.onScrollStateChanged(recyclerView, newState);
                    }

                    @Override
                    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                        super.onScrolled(recyclerView, dx, dy);
                        // A negative total left over from the previous event is reset before dy is
                        // added, so scrolling back past the top does not carry a negative offset
                        // forward.
                        if (scrollOffset < 0) {
                            scrollOffset = 0;
                        }

                        scrollOffset += dy;

                        // At or above the top: transparent bar, white text, no divider and an
                        // empty title.
                        if (scrollOffset <= 0) {
                            titleLayout.setBackground(getResources().getDrawable(R.color.transparent));
                            titleBar.setTitleWithIcon((CharSequence) "", R.mipmap.ic_back_globe);
                            titleBar.setTitleTextColor(ResUtils.getColor2(R.color.white));
                            titleBar.getBottomLine().setVisibility(View.GONE);
                            titleLayout.setAlpha(1);
                        } else if (scrollOffset > 0 && scrollOffset <= height) {
                            // Between the top and the header height the bar turns white with dark
                            // text and a divider, at an alpha equal to the scrolled fraction. For
                            // example, a height of 400 and an offset of 100 give alpha 0.25.
                            float percent = (float) scrollOffset / height;
                            titleLayout.setBackground(getResources().getDrawable(R.color.white));
                            titleBar.getBottomLine().setVisibility(View.VISIBLE);
                            titleBar.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
                            titleBar.setTitleWithIcon((CharSequence) "", R.mipmap.icon_back);
                            titleLayout.setAlpha(percent);
                        } else {
                            // Past the header only the alpha is forced to 1, and the white styling
                            // from the middle band remains.
                            titleLayout.setAlpha(1);
                        }
                    }
                });
            }
        });
    }

    private void onDialogConfirmed() {
        // Inflated without a parent because contactService adds it as the store adapter's header.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_offline_store_list, null);
        if (!StringUtils.isEmpty(videoImageUrl)) {
            SimpleDraweeView imageView = (SimpleDraweeView) headerView.findViewById(R.id.item_video_img);
            ImageLoader.load(imageView, videoImageUrl);
            imageView.setOnClickListener(OfflineStoreListActivity.this);
        }

        View moreView = headerView.findViewById(R.id.header_offline_store_list_more);
        locationText = (TextView) headerView.findViewById(R.id.header_offline_store_list_location);

        // Both the location row and the more link are routed to onClick.
        headerView.findViewById(R.id.offline_store_list_location_layout).setOnClickListener(this);
        moreView.setOnClickListener(this);
    }

    private void contactService() {
        videoPlayer = (JCVideoPlayerStandard) findViewById(R.id.offline_store_list_video_layout);
        videoPlayer.backButton.setVisibility(View.GONE);
        videoPlayer.fullscreenButton.setVisibility(View.GONE);
        videoPlayer.tinyBackImageView.setVisibility(View.VISIBLE);
        videoPlayer.setUp(videoUrl, 2, new Object[0]);
        videoPlayer.changeUiToNormal();

        storeRecyclerView = (RecyclerView) findViewById(R.id.offline_store_list_recyclerview);
        // Binds each store row: sign image, name, address, distance, divider and its own
        // horizontal goods strip.
        storeAdapter = new BaseQuickAdapter<OfflineStoreListBean.Data, BaseViewHolder>(R.layout.item_offline_store_list) {
            @Override
            protected void convert(BaseViewHolder holder, OfflineStoreListBean.Data data) {
                bindStore(holder, data);
            }

            protected void bindStore(BaseViewHolder helper, final OfflineStoreListBean.Data store) {
                if (store != null) {
                    SimpleDraweeView topView = helper.getView(R.id.item_offline_store_list_top_pic);
                    if (store.shopSignUrl != null) {
                        ImageLoader.load(topView, UrlUtils.formatUrl(store.shopSignUrl));
                    }
                    // Tapping the sign opens OfflineStoreActivity, passing a ShopGroupBean built
                    // from the row's id, name, address and coordinates under "intent_data".
                    topView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(OfflineStoreListActivity.this, OfflineStoreActivity.class);
                            ShopGroupBean shopGroupBean = new ShopGroupBean();
                            shopGroupBean.shopId = store.shopId;
                            shopGroupBean.physicalShopName = store.shopName;
                            shopGroupBean.physicalShopAddress = store.completeAddress;
                            shopGroupBean.physicalShopLatitude = store.physicalShopLatitude;
                            shopGroupBean.physicalShopLongitude = store.physicalShopLongitude;
                            intent.putExtra("intent_data", shopGroupBean);
                            startActivity(intent);
                        }
                    });

                    if (store.shopName != null) {
                        ((TextView) helper.getView(R.id.item_offline_store_list_shop_name)).setText(store.shopName);
                    }
                    if (store.completeAddress != null) {
                        ((TextView) helper.getView(R.id.item_offline_store_list_address)).setText(store.completeAddress);
                    }

                    final TextView distanceText = helper.getView(R.id.item_offline_store_list_distance);
                    // Distance is shown only while CheckoutAmountManager is ready; otherwise
                    // INVISIBLE keeps the row's layout unchanged. distanceKm is parsed as a double
                    // for the format string, and an unparsable value is logged and the text is not
                    // set.
                    if (CheckoutAmountManager.getInstance().isReady()) {
                        distanceText.setVisibility(View.VISIBLE);
                        try {
                            if (store.distanceKm != null) {
                                distanceText.setText(String.format(getResources().getString(R.string.offline_store_list_distance_describe), Double.parseDouble(store.distanceKm)));
                            }
                        } catch (NumberFormatException e) {
                            LogUtils.logError(e.getMessage());
                        }
                    } else {
                        distanceText.setVisibility(View.INVISIBLE);
                    }

                    // Both the adapter position and the item count include the header row, so this
                    // test matches the last store and hides its divider.
                    if (helper.getAdapterPosition() == storeAdapter.getItemCount() - 1) {
                        helper.getView(R.id.item_offline_store_list_view_line).setVisibility(View.GONE);
                    } else {
                        helper.getView(R.id.item_offline_store_list_view_line).setVisibility(View.VISIBLE);
                    }

                    RecyclerView goodsRV = (RecyclerView) helper.getView(R.id.item_offline_store_list_recyclerview);

                    // Each goods row is bound from a list of goods, and a new adapter is built
                    // every time the store row is bound.
                    final BaseQuickAdapter<List<GoodsListBean.GoodsBean>, BaseViewHolder> goodsAdapter = new BaseQuickAdapter<List<GoodsListBean.GoodsBean>, BaseViewHolder>(R.layout.item_offline_store_list_content) {
                        @Override
                        protected void convert(BaseViewHolder holder, List<GoodsListBean.GoodsBean> data) {
                            bindGoods(holder, data);
                        }

                        protected void bindGoods(final BaseViewHolder helper, List<GoodsListBean.GoodsBean> list) {
                            if (list != null && list.size() > 0) {
                                for (GoodsListBean.GoodsBean goods : list) {
                                    if (goods.goodsImageUrl != null) {
                                        ImageLoader.load(((SimpleDraweeView) helper.getView(R.id.item_offline_store_list_content_pic)), UrlUtils.formatUrl(goods.goodsImageUrl));
                                    }
                                    TextView contentText = helper.getView(R.id.item_offline_store_list_content_text);
                                    // Labels follow position in the strip: the first row reads
                                    // TOP1, the second TOP2.
                                    contentText.setText("TOP" + (helper.getAdapterPosition() + 1));
                                    TextView productText = helper.getView(R.id.item_offline_store_list_product_text);
                                    productText.setText(goods.goodsName);
                                    TextView priceText = helper.getView(R.id.item_offline_store_list_product_price);
                                    try {
                                        // unCrossedPrice is a string parsed as a long before
                                        // formatting; a non-numeric value skips setting the price.
                                        priceText.setText("¥" + MoneyFormatter.formatPrice(Long.valueOf(goods.unCrossedPrice).longValue(), false));
                                    } catch (NumberFormatException e) {
                                        e.printStackTrace();
                                    }

                                    helper.getView(R.id.item_offline_store_list_content_layout).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(OfflineStoreListActivity.this, ProductDetailActivity.class);
                                            // The product id is passed under "key_product_id".
                                            intent.putExtra("key_product_id", goods.productId);
                                            startActivity(intent);
                                        }
                                    });
                                }
                            }
                        }
                    };
                    goodsAdapter.addData(store.goodsGroup);
                    goodsRV.setAdapter(goodsAdapter);
                    goodsRV.setLayoutManager(new LinearLayoutManager(OfflineStoreListActivity.this, LinearLayoutManager.HORIZONTAL, false));
                    goodsRV.addItemDecoration(new RecyclerView.ItemDecoration() {
                        @Override
                        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                            super.getItemOffsets(outRect, view, parent, state);
                            int pos = parent.getChildPosition(view);
                            if (pos != 0) {
                                // Every goods item except the first gets a 10dp left gap.
                                outRect.left = ScreenUtils.dp2px(10.0F);
                            }
                        }
                    });
                }
            }
        };

        // The header becomes adapter position 0, which the decoration below relies on.
        storeAdapter.addHeaderView(headerView);

        storeRecyclerView.setAdapter(storeAdapter);
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        storeRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int pos = parent.getChildPosition(view);
                // The header (position 0) gets no bottom gap; every store row gets 15dp below it.
                if (pos != 0) {
                    outRect.bottom = ScreenUtils.dp2px(15.0F);
                }
            }
        });
    }

    @Override
    public void showStoreList(OfflineStoreListBean bean) {
        hideLoading();
        // Only a non-empty list replaces the data; a null or empty list shows the generic error
        // empty state.
        if (bean != null && bean.data != null && bean.data.size() > 0) {
            hideEmptyLayout();
            storeAdapter.setNewData(bean.data);
        } else {
            setEmptyState(ResUtils.getString(R.string.tools_new_error), true);
        }
    }

    @Override
    public void showStoreListError(String message) {
        hideLoading();
        // Shows the presenter's message, then the same empty state used for an empty list.
        ToastUtils.show(OfflineStoreListActivity.this, message);
        setEmptyState(ResUtils.getString(R.string.tools_new_error), true);
    }

    @Override
    public void emptyRefreshClick(View view) {
        // A retry repeats the full location decision rather than reusing the last coordinates.
        locateAndLoad();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.header_offline_store_list_more:
                // Opens ChoiceStoreActivity with the flag asking it to show all shops.
                Intent intent = new Intent(this, ChoiceStoreActivity.class);
                intent.putExtra("fragment_flag", 1007);
                intent.putExtra("extra_show_all_shop", true);
                startActivity(intent);
                break;

            case R.id.offline_store_list_location_layout:
                // Requests the permission with request code 102 only when it is missing; if it is
                // already granted, the tap does nothing.
                if (!PermissionUtils.hasPermissions(this, getPhonePermissions())) {
                    PermissionUtils.requestPermissions(this, 102, getPhonePermissions());
                }
                break;

            case R.id.item_video_img:
                // The player stays hidden until the thumbnail is tapped. Its visibility then tells
                // onPause, onStop and onBackPressed whether a video is active.
                videoPlayer.setVisibility(View.VISIBLE);
                videoPlayer.startVideo();
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Leaving the screen exits playback and hides the player.
        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
            JCVideoPlayerStandard.backPress();
            videoPlayer.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Releases all players if one is still visible when the activity stops.
        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
            JCVideoPlayerStandard.releaseAllVideos();
        }
    }

    @Override
    public void onBackPressed() {
        // While a video is showing, back first closes it, and the next back leaves the activity.
        if (videoPlayer != null && videoPlayer.getVisibility() == View.VISIBLE) {
            JCVideoPlayerStandard.backPress();
            videoPlayer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public List<String> getPhonePermissions() {
        // Appends fine location to the base list, or to a new list if the base returns null, so
        // permission checks here also cover location.
        List<String> phonePermissions = super.getPhonePermissions();
        if (phonePermissions == null) {
            phonePermissions = new ArrayList<>();
        }
        phonePermissions.add("android.permission.ACCESS_FINE_LOCATION");
        return phonePermissions;
    }

    @Override
    protected void onPhonePermissionDenied() {
        super.onPhonePermissionDenied();
        // Without the permission, locateAndLoad takes the 0.0, 0.0 path, so the list still loads.
        locateAndLoad();
    }
}
