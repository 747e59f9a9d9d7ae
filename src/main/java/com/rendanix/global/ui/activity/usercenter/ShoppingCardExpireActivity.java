/*
 * Lists the user's expired shopping cards (cardStatus 2) in a paged pull-to-refresh list. This is
 * the screen opened from the expired tip in ShoppingCardActivity. Pages from ShoppingCardPresenter
 * accumulate in expireList, and each page with rows clears the adapter and refills it with the
 * whole list. Each row shows the face value, balances and expiry date, a status image chosen by
 * getCardUseFlag(), and a link to the card's consumption records. There is no synthetic tip row,
 * so each position maps straight to a card.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.PayCenterContracts.ShoppingCardCallbacks;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.global.manager.payment2.ShoppingCardPresenter;
import com.rendanix.global.ui.dialog.ConsumerRecordDialog;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;

import java.util.LinkedList;

/**
 * 过期购物卡的详情
 */
public final class ShoppingCardExpireActivity extends BaseActivity2 implements ShoppingCardCallbacks.ShoppingCardListCallback, OnItemEventListener, OnRefreshListener {
    private HeaderFooterAdapter adapter;
    private ShoppingCardPresenter presenter;
    /**
     * Holds all expired rows loaded since the last refresh. onItemBound reads it by adapter
     * position, and onItemEvent compares its size with totalCount.
     */
    private LinkedList<ShoppingCard.DataBean.CardListBean.RowsBean> expireList = new LinkedList<>();
    /**
     * The same paging fields as the usable list, except that cardStatus 2 requests expired cards.
     */
    private int pageNum = 1, pageSize = 10, cardStatus = 2, totalCount = 0;//cardstatus 可用1 过期2
    private RecyclerView recyclerView;
    private String tag = getClass().getSimpleName();
    private RefreshLoadRecyclerView refreshLayout;

    public void refreshOrders() {

    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_usercenter_shopping_card_expire);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight(ResUtils.getString(R.string.shopping_card_expire, new Object[0]), R.mipmap.icon_back, "", R.color.white, R.color.color_3, R.color.color_3);
        findTitleBar().getBottomLine().setVisibility(View.GONE);
        // The empty-state view is inflated without a parent. onCardLoaded makes it visible when
        // there is nothing to show.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_shopping_expire_list,null);
        refreshLayout = (RefreshLoadRecyclerView) findViewById(R.id.refreshLoad_recycler_view);
        refreshLayout.setRefreshListener(this, true, false);
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);

        // Every row uses this one item layout, unlike the layout provider in the usable list.
        adapter = new HeaderFooterAdapter(this, R.layout.usercenter_rv_item_shopping_card_expire);
        adapter.setItemListener(this, true, true, true);
        adapter.setEmptyView(view);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void loadData() {
        // The presenter is created once and reused by onRefresh and paging. The first page is
        // requested right away.
        if (presenter == null)
            presenter = new ShoppingCardPresenter(this, this, destroySignal);
        presenter.onCardResult(pageNum, pageSize, cardStatus);
    }


    @Override
    public void onRefresh() {
        // Only the data list is reset here. The adapter keeps its rows until the reply arrives,
        // and then onCardLoaded clears and refills it.
        pageNum = 1;
        expireList.clear();
        presenter.onCardResult(pageNum, pageSize, cardStatus);
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int position, int itemViewType) {
        // Positions past the loaded rows are skipped.
        if (position >= expireList.size()) return;
        final ShoppingCard.DataBean.CardListBean.RowsBean row = expireList.get(position);
        if (row != null) {
            ((TextView) holder.findView(R.id.tv_price)).setText("面值：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(row.getCardFaceValue() / 100.0));
            ((TextView) holder.findView(R.id.tv_date)).setText(DateUtils2.formatDate(row.getInvalidTime()) + "到期");
            // The balance uses the same format as the usable list. The span below enlarges only
            // its integer part: for 余额：¥8.50, just "8" is enlarged.
            String original = "余额：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(row.getAvailableBalance() / 100.0);
            String shopping_card_title = TextUtils.isEmpty(row.getCardTitle()) ? "示例商城购物卡" : row.getCardTitle();
            String shopping_card_desc = TextUtils.isEmpty(row.getCardPrompt()) ? "仅可购买示例商城自营商品（部分特殊商品除外），特殊商..." : row.getCardPrompt();
            ((TextView) holder.findView(R.id.tv_card_name)).setText(""+shopping_card_title);
            ((TextView) holder.findView(R.id.tv_desc)).setText(""+shopping_card_desc);
            SpannableString spannableString = new SpannableString(original);
            spannableString.setSpan(new AbsoluteSizeSpan(34, true), "余额：¥".length(), original.length() - 3,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ((TextView) holder.findView(R.id.tv_expire_balance)).setText("(过期：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(row.getExpireBalance() / 100.0) + ")");
            // The expired amount is shown only when it is positive.
            holder.findView(R.id.tv_expire_balance).setVisibility(row.getExpireBalance()>0?View.VISIBLE:View.GONE);
            ((TextView) holder.findView(R.id.tv_balance)).setText(spannableString);
            // A card-use flag of 1 shows the used-up image. Any other value shows the expired
            // image.
            if (row.getCardUseFlag()==1){
                holder.findView(R.id.iv_status).setBackgroundResource(R.mipmap.shopping_card_useout);
            }else {
                holder.findView(R.id.iv_status).setBackgroundResource(R.mipmap.shopping_card_expired);
            }
            holder.findView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the consumption record dialog for this card's number.
                    ConsumerRecordDialog.newInstance(row.getCardNo()).show(getFragmentManager(), "ShoppingCardConsumerRecordDialog");
                }
            });
        }
    }

    @Override
    public void onItemEvent(int type, int position, View view, Object object) {
        // pageNum is advanced before the check. Once expireList holds totalCount rows, the footer
        // error is shown instead of sending a request. With totalCount 10 and one full page
        // loaded, the first load-more event shows the footer error.
        if (type == 1) {//判断是否添加footviewerror
            pageNum += 1;
            if (expireList.size() >= totalCount) {
                adapter.showFooterError();
                return;
            }
            presenter.onCardResult(pageNum, pageSize, cardStatus);
        }
    }

    @Override
    public void onCardLoaded(ShoppingCard shoppingCard) {
        // The indicator is stopped before the reply is inspected, whatever it holds.
        refreshLayout.stopRefresh();
        //脏数据处理
        if (shoppingCard != null && shoppingCard.getData() != null && shoppingCard.getData().getCardList() != null) {
            // The empty view is shown when the reply or its card list is missing, when the total
            // is 0, or when a non-zero total comes without rows.
            totalCount = shoppingCard.getData().getCardList().getTotal();
            if (totalCount == 0) {
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            } else {
                if (shoppingCard.getData().getCardList().getRows() != null && shoppingCard.getData().getCardList().getRows().size() > 0) {
                    expireList.addAll(shoppingCard.getData().getCardList().getRows());
                    //清除数据
                    adapter.clear();
                    adapter.addAll(expireList);
                    // Fewer than pageSize rows in all means one short page, so the footer is
                    // hidden. For example, 4 expired cards.
                    if (expireList.size() < pageSize) {
                        adapter.getFooterView().setVisibility(View.GONE);
                    }
                } else {
                    adapter.getEmptyView().setVisibility(View.VISIBLE);
                }
            }
        } else {
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCardListError(String errorMsg) {
        // On error the indicator stops and the rows already loaded stay. A non-empty message is
        // shown as a toast.
        refreshLayout.stopRefresh();
        if(!TextUtils.isEmpty(errorMsg)){
            ToastUtils.showMessage(this,errorMsg);
        }
    }

}
