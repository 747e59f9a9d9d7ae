/*
 * Shows the user's shopping cards as a list with two row layouts. The adapter takes the same list
 * instance the fragment holds, so rows come from whatever that list contains. newInstance stores
 * the settlement data in the arguments under "SettleAccountsBean". The inflated view is cached and
 * reused across onCreateView calls, and initViews wires the list, its empty view and its load-more
 * footer. updateEmptyHint must be called after initViews, because it writes into the empty view
 * created there.
 */
package com.rendanix.global.ui.fragment.paycenter;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public final class UseShoppingCardFragment extends BaseFragment implements View.OnClickListener {

    private View contentView;
    private View emptyView;
    private int tabIndex = 0;
    private SettleAccountsBean settleAccounts;
    /**
     * Starts empty; it is the list the adapter holds, so it fills the rows.
     */
    private List<ShoppingCard.DataBean.CardListBean.RowsBean> cards = new ArrayList<>();
    private BaseQuickAdapter<ShoppingCard.DataBean.CardListBean.RowsBean, BaseViewHolder> adapter;

    @Override
    public void initData() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused when the fragment's view is created again.
        if (contentView == null) {
            contentView = inflater.inflate(R.layout.paycenter_use_shopping_card_fragment, container, false);
        }
        ViewGroup parent = (ViewGroup) contentView.getParent();
        // Android lets a view have only one parent, so the cached view is detached from its old
        // container before it is returned to be added again.
        if (parent != null) {
            parent.removeView(contentView);
        }
        return contentView;
    }

    public static UseShoppingCardFragment newInstance(SettleAccountsBean settleAccounts) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("SettleAccountsBean", settleAccounts);
        UseShoppingCardFragment fragment = new UseShoppingCardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        emptyView = LayoutInflater.from(getActivity()).inflate(R.layout.layout_empty_use_shopping_card, null);
        // Looks the list up in the cached contentView rather than the passed view.
        RecyclerView rvShoppingCard = (RecyclerView) contentView.findViewById(R.id.rv_shopping_card);
        rvShoppingCard.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShoppingCardAdapter(cards);
        adapter.bindToRecyclerView(rvShoppingCard);
        adapter.setLoadMoreView(new CustomLoadMoreView(getActivity()));
        // The empty view is shown when cards has no rows.
        adapter.setEmptyView(emptyView);
        // Turns load-more off when the rows do not fill the visible page.
        adapter.disableLoadMoreIfNotFullPage();
        adapter.openLoadAnimation(2);
        rvShoppingCard.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {

    }

    /**
     * Position 0 sets the "no usable cards" hint, and any other value sets the "no unusable cards"
     * hint.
     */
    public void updateEmptyHint(int pos) {
        if (pos == 0) {
            ((TextView) emptyView.findViewById(R.id.tv_empty_hint)).setText("您暂无可使用的购物卡");
        } else {
            ((TextView) emptyView.findViewById(R.id.tv_empty_hint)).setText("您暂无不可使用的购物卡");
        }
    }

    /**
     * Maps item type 0 and item type 1 to their own row layouts; the library picks the layout from
     * each row's item type.
     */
    class ShoppingCardAdapter extends BaseMultiItemQuickAdapter<ShoppingCard.DataBean.CardListBean.RowsBean, BaseViewHolder> {

        public ShoppingCardAdapter(List<ShoppingCard.DataBean.CardListBean.RowsBean> data) {
            super(data);
            addItemType(0, R.layout.paycenter_rv_item_shopping_card);
            addItemType(1, R.layout.paycenter_rv_item_shopping_card_expire);
        }


        @Override
        protected void convert(BaseViewHolder helper, ShoppingCard.DataBean.CardListBean.RowsBean item) {
            bindCard(helper, item);
        }

        protected void bindCard(BaseViewHolder helper, ShoppingCard.DataBean.CardListBean.RowsBean item) {
            switch (helper.getItemViewType()) {
                case 0:
                    break;
                case 1:
                    break;
            }
        }

    }
}
