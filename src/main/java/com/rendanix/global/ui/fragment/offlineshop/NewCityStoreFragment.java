/*
 * Shows a store picker: a vertical list of cities, each able to expand into a three-column grid of
 * shops, with an optional "frequently visited" header built from a cached JSON list. initData asks
 * StorePresenter for every store, and onAllStoreSuccess appends the cities to cityList. The
 * adapter, the side bar scroll handler and CityIndexDecoration all read that same list. Tapping a
 * city makes it the only expanded one, and tapping a shop passes it to shopSelectListener. The
 * decoration groups cities by the upper-cased first letter of cityNamePinyin and draws section
 * titles, dividers and a sticky title, shifting adapter positions down by one whenever a header
 * exists.
 */
package com.rendanix.global.ui.fragment.offlineshop;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.store.StoreContract;
import com.rendanix.global.manager.contract.shop.ShopSelectContract;
import com.rendanix.global.manager.presenter.store.StorePresenter;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.LocationManager2;
import com.rendanix.global.ui.activity.distribution.NearShopPresenter;
import com.rendanix.global.ui.activity.offline.OfflineShopSearchActivity;
import com.rendanix.global.ui.widget.sortview.SideBar;
import com.rendanix.tools.Utils.PrefsUtils;
import com.rendanix.tools.Utils.DisplayUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class NewCityStoreFragment extends BaseFragment implements View.OnClickListener, StoreContract.StoreView,
        NearShopPresenter.NearShopCallback {

    /**
     * Argument keys written by newInstance and read back in initViews.
     */
    private static final String EXTRA_SHOP_NAME = "extra_shop_name";
    private static final String EXTRA_SHOP_ID = "extra_shop_id";

    private View contentView;
    private SideBar sideBar;
    private TextView currentStoreText;
    private StorePresenter nearShopPresenter;
    private BaseQuickAdapter<OfflineAllStoreBean.DataBean, BaseViewHolder> cityAdapter;
    /**
     * Backing list handed directly to cityAdapter and read by the side bar handler and the
     * decoration; onAllStoreSuccess appends to it without clearing first.
     */
    private List<OfflineAllStoreBean.DataBean> cityList = new ArrayList<>();

    /**
     * Every shop tap calls this without a null check, so it must be set through
     * setShopSelectListener before the list can be tapped.
     */
    private ShopSelectContract.ShopSelectListener shopSelectListener;//点击店铺后回调所选店铺
    private long shopId;

    /**
     * Stores the name and id as fragment arguments, which Android restores when it recreates the
     * fragment, so initViews can always read them back.
     */
    public static NewCityStoreFragment newInstance(String name, long shopId) {
        Bundle bundle = new Bundle();
        NewCityStoreFragment fragment = new NewCityStoreFragment();
        bundle.putString(EXTRA_SHOP_NAME, name);
        bundle.putLong(EXTRA_SHOP_ID, shopId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews looks up every child view through it rather than
        // through the view parameter.
        contentView = inflater.inflate(R.layout.fragment_new_city_store, container, false);
        return contentView;
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        String currentStoreName = bundle.getString(EXTRA_SHOP_NAME);
        shopId = bundle.getLong(EXTRA_SHOP_ID);

        setTitleWithColors("选择门店", R.mipmap.icon_back, R.color.white, R.color.color_3);
        contentView.findViewById(R.id.new_city_store_search_layout).setOnClickListener(this);
        currentStoreText = (TextView) contentView.findViewById(R.id.new_city_store_current_store);
        // Shows the name passed to newInstance until getNearShopSuccess replaces it.
        currentStoreText.setText(currentStoreName);
        contentView.findViewById(R.id.new_city_store_location).setOnClickListener(this);
        final RecyclerView storeRecycler = (RecyclerView) contentView.findViewById(R.id.new_city_store_list);

        // The adapter wraps cityList itself, so adding to cityList and calling
        // notifyDataSetChanged is enough to refresh the rows.
        cityAdapter = new BaseQuickAdapter<OfflineAllStoreBean.DataBean, BaseViewHolder>(R.layout.item_new_city_store, cityList) {
            @Override
            protected void convert(BaseViewHolder helper, final OfflineAllStoreBean.DataBean item) {
                convertCityItem(helper, item);
            }

            //渲染城市Item
            protected void convertCityItem(BaseViewHolder helper, final OfflineAllStoreBean.DataBean item) {
                RecyclerView shopRecycler = helper.getView(R.id.item_new_city_store_shop_list);
                // A fresh inner adapter over this city's shopGroup is created on every bind, so a
                // recycled row never keeps the shops of the city it showed before.
                BaseQuickAdapter<ShopGroupBean, BaseViewHolder> shopAdapter = new BaseQuickAdapter<ShopGroupBean, BaseViewHolder>(R.layout.item_new_city_store_content, item.shopGroup) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ShopGroupBean item) {
                        convertShop(helper, item);
                    }

                    //渲染店铺Item
                    protected void convertShop(BaseViewHolder helper, final ShopGroupBean shop) {
                        helper.setText(R.id.item_new_city_store_content_shop_name, shop.physicalShopName);
                        helper.getView(R.id.item_new_city_store_content_shop_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                shopSelectListener.onShopSelected(shop);
                            }
                        });
                    }
                };

                // Shops are laid out three per row.
                shopRecycler.setLayoutManager(new GridLayoutManager(mContext, 3));
                shopRecycler.setAdapter(shopAdapter);

                // Only a city whose isCheck flag is set shows its shop grid; every other city
                // collapses to just its name row.
                if (item.isCheck) {
                    shopRecycler.setVisibility(View.VISIBLE);
                    VdsAgent.onSetViewVisibility(shopRecycler, View.VISIBLE);
                } else {
                    shopRecycler.setVisibility(View.GONE);
                    VdsAgent.onSetViewVisibility(shopRecycler, View.GONE);
                }

                helper.setText(R.id.item_new_city_store_city, item.cityName);
                helper.getView(R.id.item_new_city_store_city).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Clearing every flag before setting the tapped one keeps at most one city
                        // expanded; for example, with the first city open, tapping the third
                        // clears the first, sets the third, and the full rebind collapses the
                        // first grid.
                        for (OfflineAllStoreBean.DataBean data : mData) {
                            data.isCheck = false;
                        }
                        item.isCheck = true;
                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Builds the cached header and adds it to cityAdapter before the adapter is attached
        // below, so the one-row header offset used throughout applies from the first layout.
        bindEmptyLayoutListeners();

        storeRecycler.setLayoutManager(new LinearLayoutManager(context));
        storeRecycler.addItemDecoration(new CityIndexDecoration());
        storeRecycler.setAdapter(cityAdapter);
        sideBar = (SideBar) contentView.findViewById(R.id.new_city_store_sidebar);
        // Scrolls the city list to the section matching the letter touched on the side bar.
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String alpha) {
                // A negative index from the side bar ends the handler without scrolling.
                int sameIndex = sideBar.indexOfLetter(alpha);
                if (sameIndex >= 0) {
                    // Relies on cityList being sorted in side bar letter order: the first city
                    // whose initial matches is scrolled to, and if the scan reaches a later letter
                    // first, it scrolls one row before it. For example, with cities under A, B and
                    // D, touching C stops at the first D city and scrolls to the row above it, the
                    // last B city. If no city matches or follows the letter, nothing scrolls.
                    for (int i = 0; i < cityList.size(); i++) {
                        final OfflineAllStoreBean.DataBean dataBean = cityList.get(i);
                        if (dataBean != null && !TextUtils.isEmpty(dataBean.cityNamePinyin)) {
                            //通过拼音的首字母得到相对应的索引位置，以此滑动到相应位置
                            String index = dataBean.cityNamePinyin.substring(0, 1).toUpperCase();
                            int num = sideBar.indexOfLetter(index);
                            //存在Header时列表位置需要+1
                            int position = i;
                            // The header sits at adapter position 0, so every city row is one
                            // further down.
                            if (cityAdapter.getHeaderLayout() != null) {
                                position = i + 1;
                            }
                            if (num == sameIndex) {
                                storeRecycler.scrollToPosition(position);
                                break;
                            } else {
                                if (num > sameIndex) {
                                    storeRecycler.scrollToPosition(position - 1);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * 根据缓存添加常去门店的头部
     */
    private void bindEmptyLayoutListeners() {
        //获得缓存数据
        String shopGroupCache = PrefsUtils.getString("key_history_offline_shop_home_list");
        // An absent or empty cache string means no header is added.
        if (!TextUtils.isEmpty(shopGroupCache)) {
            Type type = new TypeToken<List<ShopGroupBean>>() {
            }.getType();
            // Parses the cached JSON into a list of ShopGroupBean with Gson, using the TypeToken
            // to keep the generic element type.
            final List<ShopGroupBean> list = (List<ShopGroupBean>) com.rendanix.library.network.GsonHelper.GSON.fromJson(shopGroupCache, type);
            // A null or empty parsed list also leaves the adapter without a header.
            if (list != null && list.size() > 0) {
                View headView = layoutInflater.inflate(R.layout.header_new_city_store, null);
                TextView headText = (TextView) headView.findViewById(R.id.item_new_city_store_city);
                headText.setText("常去门店");
                headText.setTextColor(getResources().getColor(R.color.theme_blue2));
                Drawable drawable = getResources().getDrawable(R.mipmap.stores_commonly);
                // setCompoundDrawables draws using the drawable's own bounds, so the icon is sized
                // explicitly to 14dp square here.
                drawable.setBounds(0, 0, DisplayUtils.dp2px(14), DisplayUtils.dp2px(14));
                headText.setCompoundDrawablePadding(DisplayUtils.dp2px(5));
                headText.setCompoundDrawables(drawable, null, null, null);
                RecyclerView headShopList = (RecyclerView) headView.findViewById(R.id.item_new_city_store_shop_list);
                // Header shops use the same item layout and the same tap-to-select behaviour as
                // the shops inside each city.
                BaseQuickAdapter<ShopGroupBean, BaseViewHolder> headAdapter = new BaseQuickAdapter<ShopGroupBean, BaseViewHolder>(R.layout.item_new_city_store_content, list) {
                    @Override
                    protected void convert(BaseViewHolder helper, final ShopGroupBean item) {
                        convertShopGroup(helper, item);
                    }

                    protected void convertShopGroup(BaseViewHolder helper, final ShopGroupBean shopGroup) {
                        helper.setText(R.id.item_new_city_store_content_shop_name, shopGroup.physicalShopName);
                        helper.getView(R.id.item_new_city_store_content_shop_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            @Instrumented
                            public void onClick(View v) {
                                VdsAgent.onClick(this, v);
                                shopSelectListener.onShopSelected(shopGroup);
                            }
                        });
                    }
                };
                headShopList.setLayoutManager(new GridLayoutManager(context, 3));
                headShopList.setAdapter(headAdapter);
                // Unlike the city grids, the header grid is always expanded.
                headShopList.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(headShopList, View.VISIBLE);

                // From here on getHeaderLayout is non-null, which is what every position
                // adjustment in this class tests for.
                cityAdapter.addHeaderView(headView);
            }
        }
    }

    @Override
    public void initData() {
        //调用接口获得全部的门店信息
        nearShopPresenter = new StorePresenter(context, this, lifecycleBinder);
        // Sends the current coordinates when a location is known and -1 for both otherwise, with
        // an empty first argument in both cases.
        if (LocationManager2.getInstance().hasLocation()) {
            nearShopPresenter.requestStores("", LocationManager2.getInstance().getLatitude(), LocationManager2.getInstance().getLongitude());
        } else {
            nearShopPresenter.requestStores("", -1, -1);
        }
    }

    /**
     * 重新定位并获取附近门店
     */
    private void showEmptyLayout() {
        // A new NearShopPresenter is made on each tap of the locate button, with this fragment
        // registered as its callback before ensureLocation starts.
        NearShopPresenter helper = new NearShopPresenter(getActivity(), lifecycleBinder);
        helper.setCallback(this);
        helper.ensureLocation();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        switch (v.getId()) {
            //跳转到门店搜索页面
            case R.id.new_city_store_search_layout:
                Intent searchIntent = new Intent(getActivity(), OfflineShopSearchActivity.class);
                // Started on the host activity, so the result for request code 0x65 is delivered
                // to the activity's onActivityResult rather than this fragment's.
                getActivity().startActivityForResult(searchIntent, 0x65);
                break;
            //重新定位
            case R.id.new_city_store_location:
                showEmptyLayout();
                break;
        }
    }

    @Override
    public void getNearShopSuccess(OfflineStoreBean bean) {
        hideLoading();
        // A null bean, null data or empty shop name leaves the current label unchanged; loading is
        // hidden in every case.
        if (bean != null) {
            if (bean.data != null && !TextUtils.isEmpty(bean.data.physicalShopName)) {
                currentStoreText.setText(bean.data.physicalShopName);
            }
        }
    }

    @Override
    public void getNearShopFailure(String errorMsg) {
        hideLoading();
        ToastUtils.show(context, errorMsg);
    }

    @Override
    public void onAllStoreSuccess(OfflineAllStoreBean offlineAllStoreBean) {
        // Expands the first city on the initial load; the isEmpty check keeps get(0) from running
        // on an empty list.
        if (!offlineAllStoreBean.data.isEmpty() && offlineAllStoreBean.data.get(0) != null) {
            offlineAllStoreBean.data.get(0).isCheck = true;
        }
        cityList.addAll(offlineAllStoreBean.data);
        cityAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSearchStoreSuccess(OfflineAllStoreBean offlineAllStoreBean) {

    }

    @Override
    public void onAllStoreFailure() {

    }

    @Override
    public void onSearchStoreFailure() {

    }

    /**
     * 设置选择店铺的监听
     */
    public void setShopSelectListener(ShopSelectContract.ShopSelectListener listener) {
        shopSelectListener = listener;
    }

    /**
     * Reserves space above each city row and draws either a letter section title or a
     * one-pixel-high divider there, plus a sticky title over the top of the list.
     */
    public class CityIndexDecoration extends RecyclerView.ItemDecoration {
        /**
         * A 30dp height shared by the reserved gap, the section title and the sticky title, so all
         * three line up.
         */
        private int headerHeight = DisplayUtils.dp2px(30);
        private Paint textPaint = new Paint();
        private Paint backgroundPaint = new Paint();
        private Paint linePaint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            // A horizontal LinearLayoutManager gets no offsets at all.
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (LinearLayoutManager.VERTICAL != orientation) {
                    return;
                }
            }
            // After the header shift the header row becomes -1 and gets no offset.
            int position = parent.getChildAdapterPosition(view);
            if (cityAdapter.getHeaderLayout() != null) {
                position = position - 1;
            }
            if (position < 0) {
                return;
            }
            // A section start reserves the full title height above the row; other rows reserve 1dp
            // for the divider drawn in onDraw.
            if (isSectionStart(position)) {
                outRect.set(0, headerHeight, 0, 0);
            } else {
                outRect.set(0, DisplayUtils.dp2px(1), 0, 0);
            }
        }

        // 绘制分组标题和分割线
        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);
            // 遍历每个Item，分别获取它们的位置信息，然后再绘制相应的分组信息和分割线等内容
            for (int i = 0; i < parent.getChildCount(); i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildAdapterPosition(view);
                // 当存在Header的时候需要-1，否则list角标会奔溃
                if (cityAdapter.getHeaderLayout() != null) {
                    position = position - 1;
                }
                if (position < 0) {
                    continue;
                }
                if (isSectionStart(position)) {
                    // The title letter is taken from the same upper-cased pinyin initial that
                    // isSectionStart compares.
                    drawSectionTitle(c, parent, view, cityList.get(position).cityNamePinyin.substring(0, 1).toUpperCase());
                } else {
                    linePaint.setColor(getResources().getColor(R.color.color_e8));
                    linePaint.setStrokeWidth(DisplayUtils.dp2px(1));
                    RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) view.getLayoutParams();
                    // Places the line inside the 1dp gap above the row, running from 15dp to 25dp
                    // short of the screen width.
                    int top = view.getTop() - layoutParams.topMargin - DisplayUtils.dp2px(1);
                    c.drawLine(DisplayUtils.dp2px(15), top, DisplayUtils.getScreenWidth() - DisplayUtils.dp2px(25), top, linePaint);
                }
            }
        }

        // 判断Item是否是该组的第一个，如果是返回true，否则false，不绘制标题
        private boolean isSectionStart(int position) {
            if (cityList == null || cityList.size() <= 0 || position < 0) {
                return false;
            }
            // The first city always starts a section.
            if (position == 0) {
                return true;
            }
            // A null city or an empty pinyin counts as not starting a section; otherwise a row
            // starts one when its initial differs from the previous row's.
            if (cityList.get(position) != null && !TextUtils.isEmpty(cityList.get(position).cityNamePinyin)) {
                String previous = cityList.get(position - 1).cityNamePinyin.substring(0, 1).toUpperCase();
                String next = cityList.get(position).cityNamePinyin.substring(0, 1).toUpperCase();
                return !next.equals(previous); // 判断当前Item与上一个Item是否属于同一组
            }
            return false;
        }

        // 将位置信息和分组标题绘制上去
        private void drawSectionTitle(Canvas c, RecyclerView parent, View child, String title) {
            textPaint.setTextSize(DisplayUtils.dp2px(11));
            textPaint.setColor(getResources().getColor(R.color.color_9));
            backgroundPaint.setColor(getResources().getColor(R.color.color_f4));
            // 用来获取Item的位置、大小等信息
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The rectangle covers exactly the reserved gap; for example, with the child top at
            // 200px and headerHeight at 90px, it spans 110 to 200.
            int top = child.getTop() - params.topMargin - headerHeight;
            int bottom = child.getTop() - params.topMargin;
            // 绘制标题背景
            c.drawRect(left, top, right, bottom, backgroundPaint);
            // 绘制标题内容
            c.drawText(title, left + DisplayUtils.dp2px(15), top + (headerHeight + (int) textPaint.getTextSize()) / 2, textPaint);
        }

        /**
         * 绘制吸顶标题，下一组标题逼近时将当前标题向上推出
         */
        @Override
        public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(c, parent, state);
            // Assumes a LinearLayoutManager, which initViews sets; a first visible row with no
            // view holder draws no sticky title.
            int pos = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(pos);
            if (viewHolder != null) {
                View view = viewHolder.itemView;
                //存在Header时列表位置需要-1
                if (cityAdapter.getHeaderLayout() != null) {
                    pos = pos - 1;
                }
                // Positions outside cityList, including the header, draw nothing.
                if (pos < 0 || pos >= cityList.size()) {
                    return;
                }
                String dataBean = cityList.get(pos).cityNamePinyin;
                String tag = dataBean.substring(0, 1).toUpperCase();

                boolean flag = false;
                // When the next city starts a new letter and the first visible row's bottom has
                // risen to headerHeight or above, the canvas is shifted up by bottom minus
                // headerHeight; for example, a bottom of 60 with a 90 title shifts it up 30, so
                // the old title is pushed out as the next one arrives.
                if (cityList.get(pos) != null && (pos + 1) < cityList.size()) {
                    if (!tag.equals(cityList.get(pos + 1).cityNamePinyin.substring(0, 1).toUpperCase())) {
                        if (view.getBottom() <= headerHeight) {
                            c.save();
                            flag = true;
                            c.translate(0, view.getHeight() + view.getTop() - headerHeight);
                        }
                    }
                }
                drawStickyTitle(c, parent, tag);
                //用完canvas后把它还原初始位置
                if (flag) {
                    c.restore();
                }
            }
        }

        private void drawStickyTitle(Canvas c, RecyclerView parent, String tag) {
            //绘制背景
            backgroundPaint.setColor(getResources().getColor(R.color.color_f4));
            int paddingLeft = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // Always drawn from the top of the RecyclerView down to headerHeight, covering
            // whatever row is scrolled beneath it.
            int top = 0;
            int bottom = headerHeight;
            c.drawRect(paddingLeft, top, right, bottom, backgroundPaint);
            //绘制文字
            textPaint.setTextSize(DisplayUtils.dp2px(11));
            textPaint.setColor(getResources().getColor(R.color.color_9));
            int baseY = top + (bottom - top + (int) textPaint.getTextSize()) / 2;
            c.drawText(tag, paddingLeft + DisplayUtils.dp2px(15), baseY, textPaint);
        }
    }
}
