/*
 * Shows the current member's favorited products as a paged list and lets the user share one in the
 * customer-service chat. initData creates a MyPraiseModel with this fragment as listener and
 * requests the first page. Each page arrives in onPraiseProductsLoaded, which appends it to
 * praises, advances page and decides whether more pages exist. The adapter's load-more callback
 * asks for the next page until the end is reached. A tap builds an OrderInfo card from the chosen
 * product, posts it on EventBus and finishes the host activity.
 */
package com.rendanix.global.easemob.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.contract.PraiseCallbacks;
import com.rendanix.global.manager.praise.MyPraiseModel;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class FavoritesFragment extends BaseFragment implements PraiseCallbacks.PraiseListListener {
    private RecyclerView recyclerView;
    private View rootView;
    private FavoriteAdapter adapter;
    private View emptyView;
    private MyPraiseModel presenter;

    /**
     * Index of the next page to request. It starts at 0 and is advanced only after a full page
     * arrives.
     */
    private int page;
    private int pageSize = 20;
    /**
     * Set once a page shorter than pageSize arrives. After that, load-more requests just tell the
     * adapter there is nothing left.
     */
    private boolean endReached;
    /**
     * Every loaded page is appended here, and the adapter is given this same list, so click
     * positions index into it.
     */
    private List<MyPraiseBean.PraiseProduct> praises = new ArrayList<>();

    @Override
    public void initViews(View rootView, @Nullable Bundle savedInstanceState) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
            ViewGroup container, @Nullable Bundle savedInstanceState) {
        LayoutInflater _inflater = LayoutInflater.from(getContext());
        rootView = _inflater.inflate(R.layout.fragment_my_order_cec, container, false);
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView = rootView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter and its load-more listener are created once per fragment instance and
        // survive view recreation.
        if (adapter == null) {
            adapter = new FavoriteAdapter();
            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (!endReached)
                        onRefresh();
                    else adapter.loadMoreEnd(true);
                }
            }, recyclerView);
        }
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                // The adapter position matches the index in praises because the adapter displays
                // that list.
                MyPraiseBean.PraiseProduct item = praises.get(position);
                OrderInfo info = ContentFactory.createOrderInfo(null);
                // item.price is a double, so it goes through formatYuanFromDouble. The product URL
                // is the template with "{productId}" replaced by goodsId.
                info.title("商品" + item.goodsId)
                        .desc(item.productName)
                        .price("￥" + MoneyFormatter.formatYuanFromDouble(item.price))
                        .imageUrl(item.imgUrl)
                        .itemUrl(IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", item.goodsId + ""));
                // Posted as event type 5 with the card as JSON, then the picker activity finishes.
                EventBus.getDefault().post(new EventMessageType(5, GsonUtils.toJson2(info)));
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void initData() {
        if (presenter == null) {
            // The fragment is the listener, so each page comes back through
            // onPraiseProductsLoaded.
            presenter = new MyPraiseModel(this, this.lifecycleBinder);
        }
        onRefresh();
    }

    @Override
    public void onPraiseProductsLoaded(List<MyPraiseBean.PraiseProduct> result) {
        // With pageSize 20, a first page of 20 items moves page to 1 and re-arms load-more. A
        // later page of 7 sets endReached, so the next load-more call only calls
        // loadMoreEnd(true).
        if (result.size() < pageSize) {
            endReached = true;
        } else {
            adapter.loadMoreComplete();
            page++;
        }
        // The new page is appended and the full accumulated list is handed to the adapter again.
        praises.addAll(result);
        adapter.setNewData(praises);

        // The empty state shows only when no page has produced any product at all.
        if (praises.size() == 0) {
            onGlobeReached();
        }
    }

    /**
     * Failures are ignored: the list keeps what it already has.
     */
    @Override
    public void onPraiseListFailed(String result) {

    }

    private void onRefresh() {
        // Requests page number page of size pageSize for the logged-in member, whose id is sent as
        // a string.
        presenter.onPraiseSubmitted(String.valueOf(UserManager.getInstance().getMemberId()), page, pageSize);
    }

    /**
     * Swaps the list for the empty-favorites picture and a two-line message, and hides the
     * RecyclerView.
     */
    private void onGlobeReached() {
        ImageView img = emptyView.findViewById(R.id.img);
        TextView text = emptyView.findViewById(R.id.text);
        TextView text_second = emptyView.findViewById(R.id.text_second);

        img.setImageDrawable(activity.getResources()
                .getDrawable(R.drawable.my_favorite_empty));
        text.setText("收藏夹空空如也，遇到喜欢的宝贝");
        text_second.setText("就收藏进来吧");
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Single-layout adapter that starts empty and is filled through setNewData.
     */
    private class FavoriteAdapter extends BaseQuickAdapter<MyPraiseBean.PraiseProduct, BaseViewHolder> {

        public FavoriteAdapter() {
            super(R.layout.item_other_cec, null);
        }

        protected void bindItem(BaseViewHolder holder, MyPraiseBean.PraiseProduct item) {
            SimpleDraweeView icon = holder.getView(R.id.order_img);
            TextView name = holder.getView(R.id.order_name);
            TextView price = holder.getView(R.id.order_price);

            ImageLoader.loadImage(icon, item.imgUrl);
            name.setText(item.productName);
            price.setText("￥" + MoneyFormatter.formatYuanFromDouble(item.price));
        }

        @Override
        protected void convert(BaseViewHolder holder, MyPraiseBean.PraiseProduct item) {
            bindItem(holder, item);
        }
    }
}
