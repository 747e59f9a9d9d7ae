/*
 * Shows one store category's goods as a three-column grid, paging through them nine at a time.
 * initData builds the presenter and asks for page 1, and loadPage builds a JSON request of shop,
 * page, size, category and newest-first sort; results come back through showGoodsList or
 * showGoodsListError. Each result entry is a group of goods that is appended to both goodsGroups
 * and the adapter, and each grid cell shows the first goods of its group. The adapter reports item
 * taps and load-more requests through onItemEvent, which opens the product page or fetches the
 * next page depending on how many groups are loaded.
 */
package com.rendanix.global.ui.activity.offline;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListFacetBean;
import com.rendanix.global.manager.presenter.GoodsListPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 宫格列表
 */

public class OfflineProductFragment extends BaseFragment
        implements SearchCallbacks.GoodsListListener, OnItemEventListener,OnRefreshListener {
    private static final String ARG_CAT_ID = "CatID";
    private static final String ARG_SHOP_ID = "SHOP_ID";
    private static final int PAGE_SIZE = 9;
    private HeaderFooterAdapter adapter;
    private GoodsListPresenter presenter;
    private String categoryId;
    private int pageNum = 1;
    private int shopId;
    private LinearLayout labelLayout;
    private String refPage2 = PageRoute.OFFLINE_STORE_HOME.getPagePath();

    /**
     * Holds one entry per grid cell, in adapter order; onItemBound and onItemEvent index it by
     * adapter position.
     */
    private List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();
    /**
     * While fewer than 6 groups are loaded, the footer is hidden instead of showing a loading or
     * error state.
     */
    private int loadThreshold = 6;
    public static OfflineProductFragment newInstance(int shopId,String categoryId) {
        Bundle args = new Bundle();

        OfflineProductFragment fragment = new OfflineProductFragment();
        args.putInt(ARG_SHOP_ID, shopId);
        args.putString(ARG_CAT_ID, categoryId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_offline_home_product, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        categoryId = getArguments().getString(ARG_CAT_ID);
        shopId = getArguments().getInt(ARG_SHOP_ID);
        RefreshLoadRecyclerView recyclerView = (RefreshLoadRecyclerView) view.findViewById(R.id.refreshLoad_recycler_view);
        RecyclerView recycleView = recyclerView.getRecyclerView();
        recyclerView.setRefreshListener(this, false, false);
        adapter = new HeaderFooterAdapter(getContext(), R.layout.item_offline_home_product);
        adapter.setItemListener(this, true, true, false);
        recycleView.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        recycleView.setAdapter(adapter);
        // Gives three equal columns with 4dp spacing from the decoration, plus 4dp side margins.
        // The cast assumes the inner RecyclerView sits in a LinearLayout.
        recycleView.addItemDecoration(new GridSpacingDecoration(activity, R.color.color_f4, ScreenUtils.dp2px(4)));
        ((LinearLayout.LayoutParams)recycleView.getLayoutParams()).setMargins(ScreenUtils.dp2px(4),0,ScreenUtils.dp2px(4),0);
    }

    @Override
    public void initData() {
        presenter = new GoodsListPresenter(this, lifecycleBinder);
        // Paging restarts at 1 every time data is initialised.
        pageNum = 1;
        loadPage(pageNum);
    }

    /**
     * Builds the request body for one page. The parameter shadows the field, so callers keep the
     * field in step themselves, as onItemEvent does by incrementing it before calling.
     */
    public void loadPage(int pageNum) {
        JsonObject body = new JsonObject();
        body.addProperty("shopId", shopId);
        body.addProperty("pageIndex",pageNum);
        body.addProperty("pageSize",PAGE_SIZE);
        body.addProperty("fCate",categoryId);
        body.addProperty("sortFile", "uptime");
        body.addProperty("sortType", "desc");

        presenter.showError(body.toString());
    }

    @Override
    public void showGoodsList(GoodsListBean bean) {
        hideLoading();
        // An empty or missing result adds nothing. With fewer than 6 groups loaded the footer is
        // hidden; otherwise the error footer is shown.
        if (bean == null
                || bean.data == null
                || bean.data.goodsGroup == null
                || bean.data.goodsGroup.size() <= 0) {
            if (goodsGroups.size() < loadThreshold) {
                adapter.showFooterHidden();
            } else {
                adapter.showFooterError();
            }
            return;
        }
        // Only the first page clears the adapter, so later pages append to what is already shown.
        if (pageNum == 1) adapter.clear();
        goodsGroups.addAll(bean.data.goodsGroup);
        adapter.addAll(bean.data.goodsGroup);
        adapter.notifyDataSetChanged();
        // A short list hides the footer; otherwise the footer stays as the adapter last set it.
        if (goodsGroups.size() < loadThreshold) {
            adapter.showFooterHidden();
        }
    }

    @Override
    public void showGoodsListError(String errorMsg) {
        hideLoading();

        ToastUtils.showToast(getActivity(), errorMsg);
    }

    @Override
    public void showFacets(GoodsListFacetBean bean) {

    }

    @Override
    public void showFacetsError(String errorMsg) {

    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int viewType) {

        ArrayList<GoodsListBean.GoodsBean> list = goodsGroups.get(position);
        // A group without a usable first goods returns early and leaves the recycled cell's views
        // as they were.
        if(list == null || list.size() == 0 || list.get(0) == null)return;
        GoodsListBean.GoodsBean bean = list.get(0);
        SimpleDraweeView draweeView = (SimpleDraweeView) holder.findView(R.id.img_main_product);
        TextView name = (TextView) holder.findView(R.id.item_product_name);
        // addLabel writes into this field, so it must point at the current cell's label row before
        // the labels below are added.
        labelLayout = (LinearLayout) holder.findView(R.id.product_label);
        TextView price = (TextView) holder.findView(R.id.item_product_price);
        ImageLoader.load(draweeView, UrlUtils.normalizeUrl(bean.goodsImageUrl));
        //status标签
        ImageView statusView = (ImageView) holder.findView(R.id.item_recommend_null_store);
        // Status 1, 2 and 3 each show their own overlay image, while null or any other value hides
        // the overlay.
        if( bean.goodsStatus !=null && bean.goodsStatus.intValue()==1 ) {
            statusView.setImageResource(R.mipmap.alreadyout);
            statusView.setVisibility(View.VISIBLE);
        }else if( bean.goodsStatus != null && bean.goodsStatus.intValue()==2 ) {
            statusView.setImageResource(R.mipmap.alreadysaleout);
            statusView.setVisibility(View.VISIBLE);
        }else if( bean.goodsStatus != null && bean.goodsStatus.intValue()==3 ) {
            statusView.setImageResource(R.mipmap.alreadyundercarriage);
            statusView.setVisibility(View.VISIBLE);
        }else{
            statusView.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = draweeView.getLayoutParams();
        // Cell width is the screen width minus four 4dp gaps, split three ways. At 1080px and 3x
        // density that is (1080 - 48) / 3 = 344px, and the image height is set to the same value
        // to give a square picture.
        int width = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(4) * 4) / 3;
        layoutParams.height = width;
        if (!TextUtils.isEmpty(bean.goodsName)) {
            if(bean.salePoint !=null){
                // The salePoint is put in front of the name; the HTML is parsed, and only its
                // plain text is set on the view.
                name.setText(Html.fromHtml("<b>"+bean.salePoint+"</b>"+ bean.goodsName) .toString());
            }else {
                name.setText(bean.goodsName);
            }
        } else {
            name.setText("");
        }
        try {
            // umpPrice is shown when it is present and not "0", otherwise salePrice is used. Text
            // that Long.valueOf cannot parse is caught and leaves the price view unchanged.
            if (bean.umpPrice != null && !"0".equals(bean.umpPrice)) {
                price.setText("¥"+MoneyFormatter.formatPrice(Long.valueOf(bean.umpPrice), false));
            } else {
                if (bean.salePrice != null){
                    price.setText("¥"+MoneyFormatter.formatPrice(Long.valueOf(bean.salePrice), false));
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        labelLayout.removeAllViews();
        int labelTextSize = ScreenUtils.dp2px(6);
        int rightSpacing = ScreenUtils.dp2px(4);
        // total is the running width of the labels measured so far, including labels that did not
        // fit, and is passed through each addLabel call.
        int total = 0;
        if(bean.isZiYin){
            total = addLabel(width, labelTextSize, rightSpacing, total, "自营");
        }
        if(bean.putawayTag){
            total = addLabel(width, labelTextSize, rightSpacing, total, "新品");
        }
        if(!TextUtils.isEmpty(bean.activityName)){
            addLabel(width, labelTextSize, rightSpacing, total, bean.activityName);
        }
    }

    /**
     * Builds one red outlined tag and adds it only if the running width still fits within the cell
     * width minus 7dp. Its width counts the measured text, labelTextSize of padding on each side
     * and the right margin, so a 30px text with 18px padding and a 12px margin adds 30 + 36 + 12 =
     * 78px. The new total is returned whether or not the tag was added.
     */
    private int addLabel(int width, int labelTextSize, int rightSpacing, int total, String text) {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0,0,rightSpacing,0);
        TextView tv = new TextView(getContext());
        tv.getPaint().setAntiAlias(true);
        tv.setTextColor(ResUtils.getColor2(R.color.theme_red));
        tv.setTextSize(9);
        tv.setText(text);
        tv.setBackground(ShapeDrawables.createStrokeRoundRectFromRes(0.5f, R.color.theme_red , R.color.white, 7));
        tv.setPadding(labelTextSize, ScreenUtils.dp2px(3), labelTextSize, ScreenUtils.dp2px(3));
        tv.setLayoutParams(layoutParams);
        int newtotal = total + ((int) tv.getPaint().measureText(tv.getText().toString()) + labelTextSize*2 + rightSpacing);
        if(newtotal <= width - ScreenUtils.dp2px(7)){
            labelLayout.addView(tv);
        }
        return newtotal;
    }

    @Override
    public void onItemEvent(int id, int position, View view, Object data) {
        // 2: item click
        if(id == 2){
            // Positions beyond the loaded groups, and empty groups, are ignored.
            if(goodsGroups.size() <= position || goodsGroups.get(position) == null)return;
            ArrayList<GoodsListBean.GoodsBean> list = goodsGroups.get(position);
            if(list == null || list.size() <= 0 || list.get(0) == null)return;
            GoodsListBean.GoodsBean bean = list.get(0);
            Intent intent = new Intent(context, ProductDetailActivity.class);
            intent.putExtra("key_product_id", (bean.productId));
            intent.putExtra("ref_page",refPage2);
            Intent putIntent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_G, "");
            context.startActivity(putIntent);
            // The tracking code joins fixed parts with the category id, cell position and product
            // id. For example, category "12", position 0 and product "88" give
            // "7.shop_cateproduct:12.1.0.26.88".
            String callCode = "7.shop_cateproduct:"+categoryId+".1."+position+".26."+bean.productId;
            EventTracker.cacheEventData(PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), PageRoute.GOODS.getPagePath(), callCode);
            EventTracker.trackCustomEvent(context, callCode, PageRoute.PHYSICAL_STORE_DETAIL.getRouteCode(), PageRoute.PHYSICAL_STORE_DETAIL.getPagePath(), String.valueOf(shopId));
        }
        // 1: load more
        else if (id == 1) {
        // A next page is fetched only if at least pageNum * 9 groups have arrived. On page 1 with
        // 9 groups it loads page 2; with 7 groups (at least 6) it shows the error footer instead.
        if(goodsGroups.size() < loadThreshold ){
            adapter.showFooterHidden();
        }else if(goodsGroups.size() >= (pageNum)* PAGE_SIZE){
            adapter.showFooterLoading();
            // pageNum is advanced before the request because showGoodsList reads it to decide
            // whether to clear the adapter.
            pageNum++;
            loadPage(pageNum);
        }else{
            adapter.showFooterError();
        }
    }
    }
    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
