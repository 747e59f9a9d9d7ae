/*
 * Shows the current user's favorited products in a paged list fetched through PraisePresenter.
 * Tapping a product sends it to the help-desk chat as an order card. onCreateView builds the list
 * and adapter, then initData creates the presenter and asks for the first page. Each result
 * arrives in showPraiseProducts, which appends it to praiseProducts and may advance page. The
 * adapter's load-more callback requests the next page until a short page sets isEnd, and because
 * praiseProducts is the adapter's backing list, a clicked position indexes it directly.
 */
package com.rendanix.global.easemob.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.contract.PraiseContract;
import com.rendanix.global.manager.bean.usercenter.MyPraiseBean;
import com.rendanix.global.manager.UserManager2;
import com.rendanix.global.manager.presenter.praise.PraisePresenter;
import com.rendanix.global.ui.service.IMConfigService;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteFragment extends BaseFragment implements PraiseContract.PraiseView {

    /**
     * Holds every page received so far and is handed to the adapter as its data, so adapter
     * positions and click positions both index this list.
     */
    private List<MyPraiseBean.PraiseProduct> praiseProducts = new ArrayList<>();
    private View rootView;
    private RecyclerView recyclerView;
    private FavoriteAdapter adapter;
    private View emptyView;

    /**
     * Zero-based index of the next page to request, starting at 0; it is advanced only after a
     * full page arrives.
     */
    private int page;
    private int pageSize = 20;

    private PraisePresenter presenter;
    /**
     * Set once a page returns fewer than pageSize items; after that, load-more requests end the
     * footer instead of fetching again.
     */
    private boolean isEnd;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // Created once, so a repeated initData reuses the same presenter.
        if (presenter == null) {
            presenter = new PraisePresenter(this, lifecycleBinder);
        }
        loadPraiseProducts();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order_cec, container, false);
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter and its load-more listener are kept across view recreation, so they are set
        // up only once; the click listener below is reattached on every call.
        if (adapter == null) {
            adapter = new FavoriteAdapter();

            adapter.setEnableLoadMore(true);
            adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (!isEnd) {
                        loadPraiseProducts();
                    } else {
                        adapter.loadMoreEnd(true);
                    }
                }
            }, recyclerView);
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Builds a chat order card from the tapped product. The URL template's {productId}
                // is replaced by goodsId, so goodsId 123 puts 123 there, and the price uses the
                // same formatting as the row. The card is posted as JSON with message type 5, and
                // the host activity is then closed.
                MyPraiseBean.PraiseProduct product = praiseProducts.get(position);

                OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
                orderInfo.title("商品" + product.goodsId).desc(product.productName)
                        .price("￥" + MoneyFormatter.formatYuanFromDouble(product.price)).imageUrl(product.imgUrl)
                        .itemUrl(IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", product.goodsId + ""));
                EventBus.getDefault().post(new EventMessageType(5, GsonUtils.toJson(orderInfo)));
                getActivity().finish();
            }
        });
        return rootView;
    }

    @Override
    public void showPraiseProducts(List<MyPraiseBean.PraiseProduct> products) {
        // a page shorter than pageSize is the last one
        if (products.size() < pageSize) {
            isEnd = true;
        } else {
            adapter.loadMoreComplete();
            // Example with pageSize 20: a 20-item page completes the footer and moves page from 0
            // to 1, while a 7-item page leaves page unchanged and sets isEnd.
            page++;
        }
        praiseProducts.addAll(products);
        // The same list object is passed each time, so the adapter always shows everything loaded
        // so far.
        adapter.setNewData(praiseProducts);

        // The list gives way to the empty view only when no page has brought any item.
        if (praiseProducts.size() == 0) {
            showEmptyLayout();
        }
    }

    private void loadPraiseProducts() {
        presenter.requestPraiseProducts(String.valueOf(UserManager2.getInstance().getUserId()), page, pageSize);
    }

    /**
     * Fills the shared empty view with the favorites image and two lines of text, then hides the
     * list.
     */
    private void showEmptyLayout() {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.img);
        TextView textView = (TextView) emptyView.findViewById(R.id.text);
        TextView secondtext = (TextView) emptyView.findViewById(R.id.text_second);

        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.my_favorite_empty));
        textView.setText("收藏夹空空如也，遇到喜欢的宝贝");
        secondtext.setText("就收藏进来吧");
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onError2(String error) {

    }

    /**
     * Binds each favorite into the generic product row: the image from imgUrl, productName, and a
     * price prefixed with ￥.
     */
    private class FavoriteAdapter extends BaseQuickAdapter<MyPraiseBean.PraiseProduct, BaseViewHolder> {

        public FavoriteAdapter() {
            super(R.layout.item_other_cec, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyPraiseBean.PraiseProduct item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, MyPraiseBean.PraiseProduct product) {
            SimpleDraweeView img = helper.getView(R.id.order_img);
            TextView name = helper.getView(R.id.order_name);
            TextView price = helper.getView(R.id.order_price);

            ImageLoader.loadImage(img, product.imgUrl);
            name.setText(product.productName);
            price.setText("￥" + MoneyFormatter.formatYuanFromDouble(product.price));
        }
    }

}
