/*
 * Shows the user's usable shopping cards (cardStatus 1) in a paged pull-to-refresh list.
 * ShoppingCardPresenter is asked for one page at a time. The rows handed to onCardLoaded
 * accumulate in cardList, and contactService republishes the whole list to the
 * HeaderFooterAdapter. Once every card is loaded and the reply reports expired cards, a synthetic
 * row with itemType 1 is kept at the end of the list and drawn as a tip that opens
 * ShoppingCardExpireActivity. Binding a card goes through ShoppingCardBindActivity, and a matching
 * activity result reloads the list from page 1.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.contract.PayCenterContracts.ShoppingCardCallbacks;
import com.rendanix.global.manager.bean.paycenter.ShoppingCard;
import com.rendanix.global.manager.payment2.ShoppingCardPresenter;
import com.rendanix.global.ui.activity.CommonRuleActivity;
import com.rendanix.global.ui.dialog.ConsumerRecordDialog;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;

import java.util.LinkedList;

/**
 * 购物卡
 */
public final class ShoppingCardActivity extends BaseActivity2 implements ShoppingCardCallbacks.ShoppingCardListCallback, OnItemEventListener, OnRefreshListener {
    private HeaderFooterAdapter adapter;
    private ShoppingCardPresenter presenter;
    private RelativeLayout bindLayout;
    /**
     * Both are 1. onActivityResult reloads only when the request code and the result code are both
     * 1, and 1 is the result ShoppingCardBindActivity sets after a successful bind.
     */
    private int bindRequestCode = 1, bindResultCode = 1;
    /**
     * Holds every row loaded since the last reset, across all pages, plus at most one tip row with
     * itemType 1 that contactService appends. getLayoutRes and onItemBound index into it by
     * adapter position.
     */
    private LinkedList<ShoppingCard.DataBean.CardListBean.RowsBean> cardList = new LinkedList<>();
    /**
     * pageNum is the page to request. totalCount is the server's total for this status, and it is
     * compared with cardList.size() to decide whether more pages remain.
     */
    private int pageNum = 1, pageSize = 10, cardStatus = 1, totalCount = 0;//cardstatus 可用1 过期2
    private RecyclerView recyclerView;
    private LinearLayout expireTipLayout;//过期购物卡提示布局
    private int unAvailableNum;//已经过期的购物卡数量
    private View emptyView;//空白页
    private String tag = getClass().getSimpleName();
    /**
     * Usage text taken from the last reply. It stays empty until a reply arrives, and
     * rightTitleOnClick does nothing while it is empty.
     */
    private String cardExplain = "";
    private RefreshLoadRecyclerView refreshLayout;

    @Override
    public void onLoadMore() {

    }

    @Override
    public void runAction() {
        setContentView(R.layout.activity_usercenter_shopping_card);
    }

    @Override
    public void initData() {
        setTitleBarStyleWithRight(ResUtils.getString(R.string.shopping_card, new Object[0]), R.mipmap.icon_back, "使用说明", R.color.white, R.color.color_3, R.color.color_3);
        findTitleBar().getBottomLine().setVisibility(View.GONE);
        // The empty-state view is inflated without a parent and handed to the adapter. It also
        // holds the expired-card tip layout that is looked up below.
        View view = LayoutInflater.from(this).inflate(R.layout.layout_empty_shopping_list,null);
        refreshLayout = (RefreshLoadRecyclerView) findViewById(R.id.refreshLoad_recycler_view);
        // Shows the refresh indicator before the first request. onCardLoaded and onCardListError
        // stop it.
        refreshLayout.startRefresh();
        refreshLayout.setRefreshListener(this, true, false);
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        ItemLayoutProvider layoutProvider = new ItemLayoutProvider() {
            @Override
            public int getLayoutRes(int position) {
                // Positions past the end of cardList, or holding a null row, fall back to the card
                // layout. Only a row whose itemType is 1 gets the tip layout.
                if (cardList.size() >= position + 1&&cardList.get(position) instanceof ShoppingCard.DataBean.CardListBean.RowsBean) {
                    if (cardList.get(position).getItemType() != 1) {
                        return R.layout.rv_item_shopping_card;
                    } else {
                        return R.layout.rv_item_shopping_card_expire_tip;
                    }
                } else {
                    return R.layout.rv_item_shopping_card;
                }
            }
        };

        adapter = new HeaderFooterAdapter(this, layoutProvider);
        adapter.setItemListener(this, true, true, true);
        adapter.setEmptyView(view);
        recyclerView.setAdapter(adapter);
        // The tip stays hidden until onCardLoaded gets a reply with no rows while unAvailableNum
        // is positive.
        expireTipLayout = (LinearLayout) view.findViewById(R.id.ll_shopping_expire_tip);
        expireTipLayout.setVisibility(View.GONE);
        expireTipLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到过期购物列表的界面
                Intent intent = new Intent(ShoppingCardActivity.this, ShoppingCardExpireActivity.class);
                startActivity(intent);
            }
        });

        // The bind screen is started for a result so that onActivityResult can reload the list
        // after a bind.
        bindLayout = (RelativeLayout) findViewById(R.id.rl_bind);
        bindLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转到购物卡绑定界面
                Intent intent = new Intent(ShoppingCardActivity.this, ShoppingCardBindActivity.class);
                startActivityForResult(intent, bindRequestCode);
            }
        });
    }

    @Override
    public void loadData() {
        // The presenter is created once and reused. onRefresh and paging call it directly, so they
        // rely on this having run first.
        if (presenter == null)
            presenter = new ShoppingCardPresenter(this, this, destroySignal);
        presenter.onCardResult(pageNum, pageSize, cardStatus);
    }

    @Override
    public void rightTitleOnClick(View view) {
        Intent intent = new Intent(ShoppingCardActivity.this, CommonRuleActivity.class);
        // The rule page opens only after a reply has filled cardExplain. The extras use the keys
        // "tittle" and "content".
        if (!TextUtils.isEmpty(cardExplain)) {
            intent.putExtra("tittle", "购物卡使用说明");
            intent.putExtra("content", cardExplain);
            startActivity(intent);
        }
    }

    @Override
    public void onRefresh() {
        onDialogConfirmed();
    }

    /**
     * 从第一页重新获取数据
     */
    private void onDialogConfirmed() {
        // The list and the adapter are both emptied before the request, so the rows that
        // onCardLoaded appends from the reply become the new first page.
        pageNum = 1;
        cardList.clear();
        adapter.clear();
        presenter.onCardResult(pageNum, pageSize, cardStatus);
    }


    /**
     * Publishes cardList to the adapter after each page with rows, and adds the expired tip once
     * the last page is in.
     */
    private void contactService() {
        //判断加载更多的条件是否是最后一页
        if (cardList.size() >= totalCount && unAvailableNum > 0) {
            //移除旧的过期提示项
            ShoppingCard.DataBean.CardListBean.RowsBean removeItem=null;
            // Runs only when the loaded rows reach totalCount and some cards have expired. Any
            // earlier tip row is dropped and a fresh one is appended, so the tip stays last. For
            // example, totalCount 12 loaded as pages of 10 and 2 gives 12 rows, and then a 13th
            // tip row.
            for(ShoppingCard.DataBean.CardListBean.RowsBean item:cardList){
                if(item.getItemType()==1){
                    removeItem=item;
                }
            }
            cardList.remove(removeItem);
            //构建提示的item
            ShoppingCard.DataBean.CardListBean.RowsBean expireItemTip = new ShoppingCard.DataBean.CardListBean.RowsBean();
            expireItemTip.setItemType(1);
            cardList.add(expireItemTip);

        }
        // cardList holds all pages, so on later pages the adapter is cleared and refilled with the
        // whole list instead of being appended to. For example, page 2 after 10+5 rows re-adds all
        // 15. On page 1 the adapter is already empty, either from onDialogConfirmed or from
        // startup.
        if (pageNum != 1) {//第一次加载时不能执行清空操作
            adapter.clear();
        }
        adapter.addAll(cardList);
    }

    @Override
    public void onItemBound(CommonViewHolder holder, final int position, int itemViewType) {

        // Card rows and the tip row share cardList indices. Positions beyond the list are ignored.
        if (position < cardList.size()) {
            final ShoppingCard.DataBean.CardListBean.RowsBean row = cardList.get(position);
            // The view type equals the layout resource returned by getLayoutRes, so any type other
            // than the card layout is the expired tip row.
            if (holder.getItemViewType() == R.layout.rv_item_shopping_card) {
                // Amounts are divided by 100.0 and formatted with two decimals. For example, a
                // face value of 5000 shows as 面值：¥50.00.
                if (row != null) {
                    ((TextView) holder.findView(R.id.tv_price)).setText("面值：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(row.getCardFaceValue() / 100.0));
                    ((TextView) holder.findView(R.id.tv_date)).setText(DateUtils2.formatDate(row.getInvalidTime()) + "到期");
                    String shopping_card_title = TextUtils.isEmpty(row.getCardTitle()) ? "示例商城购物卡" : row.getCardTitle();
                    String shopping_card_desc = TextUtils.isEmpty(row.getCardPrompt()) ? "仅可购买示例商城自营商品（部分特殊商品除外），特殊商..." : row.getCardPrompt();
                    ((TextView) holder.findView(R.id.tv_card_name)).setText(shopping_card_title);
                    ((TextView) holder.findView(R.id.tv_desc)).setText(shopping_card_desc);
                    String original = "余额：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(row.getAvailableBalance() / 100.0);
                    SpannableString spannableString = new SpannableString(original);
                    // The span runs from just after the four-character prefix to just before the
                    // last three characters, so only the integer part is enlarged to 34dp. For a
                    // balance of 12345, original is 余额：¥123.45, so "123" is enlarged and ".45"
                    // keeps the normal size.
                    spannableString.setSpan(new AbsoluteSizeSpan(34, true), "余额：¥".length(), original.length() - 3,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    ((TextView) holder.findView(R.id.tv_balance)).setText(spannableString);
                    ((TextView) holder.findView(R.id.tv_expire_balance)).setText("(过期：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(row.getExpireBalance() / 100.0) + ")");
                    // The expired amount is shown only when it is positive. iv_delay is shown only
                    // when getIsDelayed() is non-zero.
                    holder.findView(R.id.tv_expire_balance).setVisibility(row.getExpireBalance()>0?View.VISIBLE:View.GONE);
                    holder.findView(R.id.iv_delay).setVisibility(row.getIsDelayed()!=0?View.VISIBLE:View.GONE);
                }
                holder.findView(R.id.tv_detail).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the consumption record dialog for this card's number.
                        ConsumerRecordDialog.newInstance(row.getCardNo()).show(getFragmentManager(), "ShoppingCardConsumerRecordDialog");
                    }
                });
            } else {
                // The tip row opens the expired-card list, the same target as the tip in the empty
                // view.
                holder.findView(R.id.rl_shopping_expire_tip).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到过期购物列表的界面
                        Intent intent = new Intent(ShoppingCardActivity.this, ShoppingCardExpireActivity.class);
                        startActivity(intent);
                    }
                });
            }
        }
    }

    @Override
    public void onItemEvent(int type, int position, View view, Object object) {
        // Event type 1 is treated as a request for the next page. pageNum is advanced first. If
        // cardList already holds totalCount rows, the footer error is shown and no request is
        // sent. With totalCount 25, pages of 10, 10 and 5 are fetched, and the next event shows
        // the footer error.
        if (type == 1) {//判断是否添加footviewerror
            pageNum += 1;
            if (cardList.size() >= totalCount) {
                adapter.showFooterError();
                return;
            }
            presenter.onCardResult(pageNum, pageSize, cardStatus);
        }
    }

    @Override
    public void onCardLoaded(ShoppingCard shoppingCard) {
        //脏数据处理
        if (shoppingCard != null && shoppingCard.getData() != null) {
            cardExplain = shoppingCard.getData().getFinCardExplain();
            unAvailableNum = shoppingCard.getData().getUnAvailableNum();
        }
        if (shoppingCard != null && shoppingCard.getData() != null && shoppingCard.getData().getCardList() != null && shoppingCard.getData().getCardList().getRows() != null && shoppingCard.getData().getCardList().getRows().size() > 0) {
            totalCount = shoppingCard.getData().getCardList().getTotal();
            // A total of 0 shows the empty view and appends nothing, but contactService still
            // runs.
            if (totalCount == 0) {
                adapter.getEmptyView().setVisibility(View.VISIBLE);
            } else {
                if (shoppingCard.getData().getCardList().getRows() != null) {
                    cardList.addAll(shoppingCard.getData().getCardList().getRows());
                }
                // Fewer than pageSize rows in all means the first page was the only one, so the
                // footer is hidden. For example, 7 rows on page 1.
                if (cardList.size() < pageSize) {
                    adapter.getFooterView().setVisibility(View.GONE);
                }
            }
            //处理数据
            contactService();
        } else {
            //这里查看是否有过期的购物卡,如果有将展示过期的提示
            if (unAvailableNum > 0) {
                // With no rows, the expired tip inside the empty view appears only when the reply
                // reported expired cards.
                expireTipLayout.setVisibility(View.VISIBLE);
            }
            adapter.getEmptyView().setVisibility(View.VISIBLE);
        }
        // Every reply, with or without rows, ends by stopping the indicator.
        refreshLayout.stopRefresh();
    }

    @Override
    public void onCardListError(String errorMsg) {
        // On error the indicator stops and the rows already loaded stay. A non-empty message is
        // shown as a toast.
        refreshLayout.stopRefresh();
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.showMessage(this, errorMsg);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Matches only a bind screen that closed with result 1. Any other return leaves the list
        // as it is.
        if (requestCode == bindRequestCode && resultCode == bindResultCode) {
            // The indicator shows during the wait. After 500 ms, onDialogConfirmed resets the list
            // and reloads it from page 1.
            refreshLayout.startRefresh();
            //延迟500毫秒请求接口
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    onDialogConfirmed();
                }
            }, 500);
        }

    }
}
