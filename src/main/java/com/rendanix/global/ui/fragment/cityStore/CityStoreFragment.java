/*
 * Shows a city-grouped list of stores so the user can pick one, and reports the tap to a listener
 * set through setStoreSelectListener, which must be set before any store is tapped. Arguments from
 * newInstance give the preselected shop name, and initViews builds the nested adapters, an
 * optional header of commonly visited stores and the SideBar scroller. initData asks the presenter
 * for all stores, and showAllStores fills mCityList, the one list shared by the adapter, the
 * SideBar listener and LetterDecoration. LetterDecoration draws letter section headers, dividers
 * and a sticky header from the first pinyin letter of each city, and it shifts every position by
 * one when the header exists.
 */
package com.rendanix.global.ui.fragment.cityStore;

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
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.OfflineStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.contract.product.ShopGroupContract;
import com.rendanix.global.manager.cart3.OfflineStorePresenter;
import com.rendanix.global.ui.activity.distribution.NearShopPresenter;
import com.rendanix.global.ui.activity.offline.OfflineShopSearchActivity;
import com.rendanix.global.ui.widget.sortview.SideBar;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class CityStoreFragment extends BaseFragment implements View.OnClickListener, OfflineStoreContract.AllStoresView {

    /**
     * Argument keys: newInstance writes both, and initViews reads them back, so the second
     * newInstance parameter ends up in shopId.
     */
    private final static String EXTRA_SHOP_NAME_KEY = "extra_shop_name";
    private final static String EXTRA_SHOP_ID_KEY = "extra_shop_id";

    private View mTopContent;
    private OfflineStorePresenter offlineStorePresent;
    /**
     * Receives the ShopGroupBean tapped in a city grid or in the commonly visited header; it stays
     * null until setStoreSelectListener is called.
     */
    private ShopGroupContract.View2 mSoreSelListener;
    private SideBar mSideBar;
    private TextView mCurrentStoreTxt;
    private long shopId;

    public static CityStoreFragment newInstance(String shopName, long provinceId) {
        Bundle args = new Bundle();
        CityStoreFragment fragment = new CityStoreFragment();
        args.putString(EXTRA_SHOP_NAME_KEY, shopName);
        args.putLong(EXTRA_SHOP_ID_KEY, provinceId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept in a field because initViews looks up every child view through mTopContent rather
        // than through its contentView parameter.
        mTopContent = inflater.inflate(R.layout.fragment_new_city_store, container, false);
        return mTopContent;
    }

    @Override
    public void initViews(View contentView, Bundle savedInstanceState) {
        // Assumes the fragment was created through newInstance, so the arguments bundle exists and
        // holds both keys.
        Bundle args = getArguments();
        String shopName = args.getString(EXTRA_SHOP_NAME_KEY);
        shopId = args.getLong(EXTRA_SHOP_ID_KEY);
        setTitleWithColors("选择门店", R.mipmap.icon_back, R.color.white, R.color.color_3);

        // 搜索
        mTopContent.findViewById(R.id.new_city_store_search_layout).setOnClickListener(this);
        // 选中门店展示
        mCurrentStoreTxt = (TextView) mTopContent.findViewById(R.id.new_city_store_current_store);
        mCurrentStoreTxt.setText(shopName);
        // 定位附近门店
        mTopContent.findViewById(R.id.new_city_store_location).setOnClickListener(this);

        // 展示数据
        RecyclerView cityRV = (RecyclerView) mTopContent.findViewById(R.id.new_city_store_list);
        // Backed by mCityList itself, so showAllStores only has to append to that list and call
        // notifyDataSetChanged.
        mCityAdapter = new BaseQuickAdapter<OfflineAllStoreBean.DataBean, BaseViewHolder>(R.layout.item_new_city_store, mCityList) {
            @Override
            protected void convert(BaseViewHolder holder, OfflineAllStoreBean.DataBean item) {
                convertCityItem(holder, item);
            }

            // Each bind of a city row creates a new inner adapter over that city's shopGroup list
            // and attaches it to the row's nested RecyclerView.
            protected void convertCityItem(BaseViewHolder holder, final OfflineAllStoreBean.DataBean bean) {
                RecyclerView rv = holder.getView(R.id.item_new_city_store_shop_list);
                // 门店
                BaseQuickAdapter<ShopGroupBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<ShopGroupBean, BaseViewHolder>(R.layout.item_new_city_store_content, bean.shopGroup) {
                    @Override
                    protected void convert(BaseViewHolder holder, ShopGroupBean item) {
                        convertShopGroup(holder, item);
                    }

                    protected void convertShopGroup(BaseViewHolder holder, final ShopGroupBean shopGroup) {
                        holder.setText(R.id.item_new_city_store_content_shop_name, shopGroup.physicalShopName);

                        holder.getView(R.id.item_new_city_store_content_shop_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                mSoreSelListener.showShopGroup(shopGroup);
                            }
                        });
                    }
                };

                // Stores are laid out three per row, the same grid the commonly visited header
                // uses.
                rv.setLayoutManager(new GridLayoutManager(mContext, 3));
                rv.setAdapter(mAdapter);
                // Only the checked city shows its store grid. showAllStores checks the first city,
                // and tapping a city name moves the check.
                if (bean.isCheck) {
                    rv.setVisibility(View.VISIBLE);
                } else {
                    rv.setVisibility(View.GONE);
                }

                // 城市
                holder.setText(R.id.item_new_city_store_city, bean.cityName);
                holder.getView(R.id.item_new_city_store_city).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // mData is the adapter's list, which is mCityList. Clearing every flag
                        // before setting this one keeps exactly one city expanded, and
                        // notifyDataSetChanged rebinds all rows so the old grid collapses.
                        for (OfflineAllStoreBean.DataBean dataBean : mData) {
                            dataBean.isCheck = false;
                        }
                        bean.isCheck = true;
                        notifyDataSetChanged();
                    }
                });
            }
        };

        // Must run after mCityAdapter exists, because it adds the header view to that adapter.
        initCommonlyVisited();

        cityRV.setLayoutManager(new LinearLayoutManager(context));
        // The decoration reads mCityAdapter and mCityList directly, so it needs no data of its
        // own.
        cityRV.addItemDecoration(new LetterDecoration());
        cityRV.setAdapter(mCityAdapter);

        // 城市 字母列表
        mSideBar = (SideBar) mTopContent.findViewById(R.id.new_city_store_sidebar);
        mSideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Scans the cities in order for the first one whose letter index equals the
                // touched letter and scrolls to it. If it meets a later letter first, it scrolls
                // one row before that city. For example, touching C over cities A, B, D stops at D
                // and scrolls to the B row. If no city has an equal or later letter, nothing
                // scrolls, and cities with empty pinyin are skipped.
                int position = mSideBar.getPositionForLetter(s);
                if (position >= 0) {
                    for (int i = 0; i < mCityList.size(); i++) {
                        OfflineAllStoreBean.DataBean store = mCityList.get(i);
                        if (store != null && !TextUtils.isEmpty(store.cityNamePinyin)) {
                            String fl = store.cityNamePinyin.substring(0, 1).toUpperCase();
                            int idx = mSideBar.getPositionForLetter(fl);
                            int pos = i;
                            // The header occupies adapter position 0, so list index i sits at
                            // adapter position i + 1.
                            if (mCityAdapter.getHeaderLayout() != null) {
                                pos++;
                            }
                            if (idx == position) {
                                cityRV.scrollToPosition(pos);
                                break;
                            } else {
                                if (idx > position) {
                                    cityRV.scrollToPosition(pos - 1);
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
     * Reads the saved list of commonly visited stores as JSON. Only when it parses to a non-empty
     * list is a header added, so with no history the header is absent and no position offsets
     * apply.
     */
    private void initCommonlyVisited() {
        String historyJson = SpUtils.getString2("key_history_offline_shop_home_list");
        if (!TextUtils.isEmpty(historyJson)) {
            Type type = new TypeToken<List<ShopGroupBean>>() {
            }.getType();
            List<ShopGroupBean> list = GsonHelper.GSON.fromJson(historyJson, type);
            if (list != null && list.size() > 0) {
                // Inflated with no parent because the adapter attaches it as a header.
                View headerView = layoutInflater.inflate(R.layout.header_new_city_store, null);

                TextView visitedTxt = (TextView) headerView.findViewById(R.id.item_new_city_store_city);
                visitedTxt.setText("常去门店");
                visitedTxt.setTextColor(getResources().getColor(R.color.theme_blue2));
                Drawable drawable = getResources().getDrawable(R.mipmap.stores_commonly);
                // The icon is set to 14dp square and 5dp from the title. setCompoundDrawables
                // needs these bounds to be set first.
                drawable.setBounds(0, 0, ScreenUtils.dp2px(14), ScreenUtils.dp2px(14));
                visitedTxt.setCompoundDrawablePadding(ScreenUtils.dp2px(5));
                visitedTxt.setCompoundDrawables(drawable, null, null, null);

                // 门店
                RecyclerView rv = (RecyclerView) headerView.findViewById(R.id.item_new_city_store_shop_list);
                BaseQuickAdapter<ShopGroupBean, BaseViewHolder> mAdapter = new BaseQuickAdapter<ShopGroupBean, BaseViewHolder>(R.layout.item_new_city_store_content, list) {
                    @Override
                    protected void convert(BaseViewHolder holder, ShopGroupBean item) {
                        convertCommonShop(holder, item);
                    }

                    protected void convertCommonShop(BaseViewHolder holder, final ShopGroupBean shopGroup) {
                        holder.setText(R.id.item_new_city_store_content_shop_name, shopGroup.physicalShopName);

                        holder.getView(R.id.item_new_city_store_content_shop_name).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                mSoreSelListener.showShopGroup(shopGroup);
                            }
                        });
                    }
                };
                rv.setLayoutManager(new GridLayoutManager(context, 3));
                rv.setAdapter(mAdapter);
                // Unlike the city rows, the header grid is always visible and has no check toggle.
                rv.setVisibility(View.VISIBLE);

                mCityAdapter.addHeaderView(headerView);
            }
        }

    }

    @Override
    public void initData() {
        // Results come back through the AllStoresView callbacks on this fragment, mainly
        // showAllStores.
        offlineStorePresent = new OfflineStorePresenter(context, this, lifecycleBinder);

        // The keyword is always empty here. When CheckoutAmountManager is ready, its freight and
        // amount go with the request; otherwise -1.0 is passed for both.
        if (CheckoutAmountManager.getInstance().isReady()) {
            offlineStorePresent.requestStoresByKeyword("", CheckoutAmountManager.getInstance().getFreight(),
                    CheckoutAmountManager.getInstance().getAmount());
        } else {
            offlineStorePresent.requestStoresByKeyword("", -1.0, -1.0);
        }
    }

    /**
     * 定位附近门店
     */
    private void locateNearShop() {
        // Each tap builds a new presenter. Both callbacks hide the loading state, and the shown
        // name changes only when the response carries a non-empty physicalShopName.
        NearShopPresenter nearPresent = new NearShopPresenter(getActivity(), lifecycleBinder);
        nearPresent.setCallback(new NearShopPresenter.NearShopCallback() {
            @Override
            public void getNearShopSuccess(OfflineStoreBean offlineStoreBean) {
                hideLoading();
                if (offlineStoreBean != null && offlineStoreBean.data != null && !TextUtils.isEmpty(offlineStoreBean.data.physicalShopName)) {
                    mCurrentStoreTxt.setText(offlineStoreBean.data.physicalShopName);
                }
            }

            @Override
            public void getNearShopFailure(String error) {
                hideLoading();
                ToastUtils.show(context, error);
            }
        });
        nearPresent.ensureLocation();
    }

    @Override
    public void showStoresRefresh() {

    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.new_city_store_search_layout) {
            // 进门店搜索页面
            Intent intent = new Intent(getActivity(), OfflineShopSearchActivity.class);
            // Started through the host activity with request code 101, so the result goes to the
            // activity's onActivityResult, not the fragment's.
            getActivity().startActivityForResult(intent, 101);

        } else if (id == R.id.new_city_store_location) {
            locateNearShop();
        }
    }

    /**
     * Only ever appended to. Each showAllStores call adds its cities after any already present.
     */
    private List<OfflineAllStoreBean.DataBean> mCityList = new ArrayList<>();
    private BaseQuickAdapter<OfflineAllStoreBean.DataBean, BaseViewHolder> mCityAdapter;

    @Override
    public void showAllStores(OfflineAllStoreBean bean) {
        // Checks the first city so that its store grid starts expanded.
        if (bean.data.get(0) != null) {
            bean.data.get(0).isCheck = true;
        }
        mCityList.addAll(bean.data);
        mCityAdapter.notifyDataSetChanged();
    }

    @Override
    public void showStoresEmpty() {

    }

    @Override
    public void showAllStoresPage(OfflineAllStoreBean data) {

    }

    public void setStoreSelectListener(ShopGroupContract.View2 storeSelectListener) {
        mSoreSelListener = storeSelectListener;
    }

    public class LetterDecoration extends RecyclerView.ItemDecoration {

        /**
         * Non-section rows get a 1dp top gap for the divider. Section-start rows get a 30dp gap,
         * and the same height is used for the sticky header.
         */
        private int itemDividerSize = ScreenUtils.dp2px(1);

        private int headerOffset = ScreenUtils.dp2px(30);

        /**
         * Paints are reused across frames, and colour and text size are set again on each draw.
         */
        private Paint textPaint = new Paint();

        private Paint backgroundPaint = new Paint();

        /**
         * 分割线画笔
         */
        private Paint linePaint = new Paint();

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);

            RecyclerView.LayoutManager layoutManager = parent.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                int orientation = ((LinearLayoutManager) layoutManager).getOrientation();
                if (LinearLayoutManager.VERTICAL != orientation) {
                    return;
                }
            }
            // With a header, a child at adapter position 3 is list index 2, and the header itself
            // becomes -1 and gets no extra gap.
            int position = parent.getChildAdapterPosition(view);

            // 加了 header
            if (mCityAdapter.getHeaderLayout() != null) {
                position -= 1;
            }

            if (position >= 0) {
                if (isSectionStart(position)) {
                    //Add Header
                    outRect.set(0, headerOffset, 0, 0);
                } else {
                    outRect.set(0, itemDividerSize, 0, 0);
                }
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            // Draws into the gaps reserved by getItemOffsets for each attached child: a letter
            // band for section starts and a divider line for the rest.
            int count = parent.getChildCount();

            for (int layoutPos = 0; layoutPos < count; layoutPos++) {
                View view = parent.getChildAt(layoutPos);
                int adapterPos = parent.getChildAdapterPosition(view);

                // 加了 header
                if (mCityAdapter.getHeaderLayout() != null) {
                    adapterPos -= 1;
                }

                if (adapterPos >= 0) {
                    //画首字母
                    if (isSectionStart(adapterPos)) {
                        OfflineAllStoreBean.DataBean store = mCityList.get(adapterPos);
                        String fl = store.cityNamePinyin.substring(0, 1).toUpperCase();
                        drawSectionHeader(c, parent, view, fl);
                    } else {
                        //画分割线

                        linePaint.setColor(getResources().getColor(R.color.color_e8));
                        linePaint.setStrokeWidth(itemDividerSize);

                        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
                        // The line sits inside the 1dp gap just above the view and runs from 15dp
                        // to the screen width minus 25dp.
                        int top = view.getTop() - params.topMargin - itemDividerSize;
                        c.drawLine(ScreenUtils.dp2px(15), top, ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(25), top, linePaint);
                    }
                }
            }
        }

        /**
         * 判断是否是首字母的开始
         */
        private boolean isSectionStart(int position) {
            // Index 0 always starts a section. After that, a row starts one when its uppercase
            // first pinyin letter differs from the previous row's, so "chengdu" after "baoding"
            // returns true, while "baoding" after "beijing" returns false. A row with empty pinyin
            // returns false.
            if (mCityList != null && mCityList.size() > 0 && position >= 0) {
                if (position == 0) {
                    return true;
                }
                if (mCityList.get(position) != null && !TextUtils.isEmpty(mCityList.get(position).cityNamePinyin)) {
                    String currentPos = mCityList.get(position).cityNamePinyin.substring(0, 1).toUpperCase();
                    String preChar = mCityList.get(position - 1).cityNamePinyin.substring(0, 1).toUpperCase();
                    if (!currentPos.equals(preChar)) {
                        return true;
                    }
                }
            }
            return false;
        }

        /**
         * 画首字母
         */
        private void drawSectionHeader(Canvas c, RecyclerView parent, View child, String firstLetter) {

            textPaint.setTextSize(ScreenUtils.dp2px(11));
            textPaint.setColor(getResources().getColor(R.color.color_9));
            backgroundPaint.setColor(getResources().getColor(R.color.color_f4));

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            // The band fills the headerOffset gap that getItemOffsets reserved directly above the
            // child.
            int bottom = child.getTop() - params.topMargin;
            int top = bottom - headerOffset;

            c.drawRect(left, top, right, bottom, backgroundPaint);
            // The baseline sits at top + (headerOffset + textSize) / 2 with integer division. If
            // headerOffset is 90px and textSize is 33px, the baseline is 61px below the band's
            // top.
            c.drawText(firstLetter, left + ScreenUtils.dp2px(15), top + (headerOffset + (int) textPaint.getTextSize()) / 2, textPaint);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
            super.onDrawOver(canvas, parent, state);

            RecyclerView.LayoutManager lm = parent.getLayoutManager();

            // The cast relies on the LinearLayoutManager set in initViews.
            int pos = ((LinearLayoutManager) lm).findFirstVisibleItemPosition();

            // Before any row is laid out there is no holder, so nothing is drawn.
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(pos);
            if (holder == null) {
                return;
            }
            View child = holder.itemView;

            // 加了 header
            if (mCityAdapter.getHeaderLayout() != null) {
                pos -= 1;
            }

            // When the commonly visited header is the first visible item, pos becomes -1 and no
            // sticky letter covers it.
            if (pos >= 0 && pos < mCityList.size()) {
                String nextFl = mCityList.get(pos).cityNamePinyin.substring(0, 1).toUpperCase();

                String firstLetter = nextFl;

                boolean flag = false;

                if (mCityList.get(pos) != null && (pos + 1) < mCityList.size()) {
                    String curFl = mCityList.get(pos).cityNamePinyin.substring(0, 1).toUpperCase();

                    if (!curFl.equals(mCityList.get(pos + 1).cityNamePinyin.substring(0, 1).toUpperCase())
                            && (child.getBottom() <= headerOffset)) {//分界点

                        flag = true;
                        // Save and restore are paired through flag, so the translation applies
                        // only to this draw.
                        canvas.save();
                        // child.getHeight() + child.getTop() is the child's bottom, so the
                        // header's bottom lines up with it.
                        canvas.translate(0, child.getHeight() + child.getTop() - headerOffset);
                    }

                }

                drawStickyHeader(canvas, parent, firstLetter);

                if (flag) {
                    canvas.restore();
                }
            }
        }

        /**
         * Draws at y = 0 in the current canvas coordinates, which onDrawOver may already have
         * translated.
         */
        private void drawStickyHeader(Canvas c, RecyclerView parent, String firstLetter) {

            backgroundPaint.setColor(getResources().getColor(R.color.color_f4));

            int left = parent.getPaddingLeft();
            int top = 0;

            int right = parent.getWidth() - parent.getPaddingRight();
            int bottom = top + headerOffset;

            c.drawRect(left, top, right, bottom, backgroundPaint);

            textPaint.setTextSize(ScreenUtils.dp2px(11));
            textPaint.setColor(getResources().getColor(R.color.color_9));
            c.drawText(firstLetter, left + ScreenUtils.dp2px(15), top + (headerOffset + (int) textPaint.getTextSize()) / 2, textPaint);
        }

    }
}
