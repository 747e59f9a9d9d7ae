/*
 * Lists the goods returned by FavoriteManager in an unpaged list, and a tap sends the chosen one
 * to the help-desk chat as an order card. onCreateView inflates the shared layout and creates the
 * adapter. initData then reads the list and hands it to the adapter, so it expects onCreateView to
 * have run first. The click handler reads from the same products list the adapter was given, so
 * adapter positions match list indexes.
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
import com.rendanix.global.manager.FavoriteManager;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;
import com.rendanix.global.manager.presenter.order.OrderPresenter;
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

import java.util.List;

public class MyFooterFragment extends BaseFragment {

    private View rootView;
    private RecyclerView recyclerView;
    private FooterAdapter adapter;
    private OrderPresenter presenter;
    /**
     * Set in initData to the list returned by FavoriteManager; both the adapter and the click
     * handler read it.
     */
    List<GlobalGoodsDetail> products;
    private int page;
    private View emptyView;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {

    }

    @Override
    public void initData() {
        // There is no paging or load-more here: the whole list is shown at once, and an empty list
        // switches to the empty view.
        products = FavoriteManager.getInstance().getGoodsList();
        adapter.setNewData(products);

        if (products.size() == 0) {
            showEmptyLayout();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = LayoutInflater.from(getContext()).inflate(R.layout.fragment_my_order_cec, container, false);
        emptyView = rootView.findViewById(R.id.empty);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler);

        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        // The adapter is kept across view recreation, while the click listener below is attached
        // again each time.
        if (adapter == null) {
            adapter = new FooterAdapter();
        }
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The card's link is the product-detail template with {productId} replaced by
                // goodsId, and its price uses formatWithSeparators, the same as the row. After the
                // card is posted as JSON with type 5, the host activity finishes.
                GlobalGoodsDetail product = products.get(position);
                OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
                orderInfo.title("商品" + product.goodsId).desc(product.productName)
                        .price("￥" + MoneyFormatter.formatWithSeparators(product.price)).imageUrl(product.goodsImageUrl)
                        .itemUrl(IMConfigService.PRODUCT_DETAIL_URL.replace("{productId}", product.goodsId + ""));
                EventBus.getDefault().post(new EventMessageType(5, GsonUtils.toJson(orderInfo)));
                getActivity().finish();
            }
        });
        return rootView;
    }

    /**
     * Shows this screen's own image and one line of text in the empty view, then hides the list;
     * text_second is left as the layout has it.
     */
    private void showEmptyLayout() {
        ImageView imageView = (ImageView) emptyView.findViewById(R.id.img);
        TextView textView = (TextView) emptyView.findViewById(R.id.text);
        imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.my_footer_empty));
        textView.setText("暂无数据，去挑几件中意的商品吧");
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Binds goodsImageUrl, goodsName and a ￥-prefixed price into the same item_other_cec row
     * layout used for favorites.
     */
    private class FooterAdapter extends BaseQuickAdapter<GlobalGoodsDetail, BaseViewHolder> {

        public FooterAdapter() {
            super(R.layout.item_other_cec, null);
        }

        @Override
        protected void convert(BaseViewHolder helper, GlobalGoodsDetail item) {
            bindItem(helper, item);
        }

        protected void bindItem(BaseViewHolder helper, GlobalGoodsDetail product) {
            SimpleDraweeView img = helper.getView(R.id.order_img);
            TextView name = helper.getView(R.id.order_name);
            TextView price = helper.getView(R.id.order_price);

            ImageLoader.loadImage(img, product.goodsImageUrl);
            name.setText(product.goodsName);
            price.setText("￥" + MoneyFormatter.formatWithSeparators(product.price));
        }
    }
}
