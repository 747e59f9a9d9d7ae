/*
 * Lets the user pick shopping cards to apply at checkout and hands the updated settlement back to
 * the caller. The settlement bean from the intent fills a two-tab list: usable cards, which the
 * user can toggle, and unusable cards, shown with their own row layout. Each toggle collects the
 * selected cards, joins their numbers with commas and asks ShoppingCardUsePresenter for the
 * deduction, which onUseCardSuccess writes into the bottom summary. Confirming sends an
 * update-trade request with operation type 14 through SettleAccountsRepository, and the
 * showSettleAccounts callback then finishes with the new bean. Binding a new card sends type 0
 * instead, which reloads the list and restores earlier selections by card number.
 */
package com.rendanix.global.ui.activity.paycenter;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.SettleAccountsBean;
import com.rendanix.global.manager.bean.paycenter.UseShoppingCardResultBean;
import com.rendanix.global.manager.bean.settlement.UpdateTradeRequestBean;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.contract.SettleAccountsCallbacks;
import com.rendanix.global.manager.contract.PayCenterContracts;
import com.rendanix.global.manager.payment2.ShoppingCardUsePresenter;
import com.rendanix.global.manager.presenter.SettleAccountsRepository;
import com.rendanix.global.ui.dialog.PredepositCardRuleDialog;
import com.rendanix.global.ui.dialog.ShoppingCardGoodsDialog;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.NumberFormatUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.app.hubert.guide.util.ScreenUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * @desciption  结账 - 使用购物卡
 */
public class UseShoppingCardActivity extends BaseActivity2
        implements View.OnClickListener,
        SettleAccountsCallbacks.SettleAccountsListener,
        PayCenterContracts.ShoppingCardCallbacks.UseShoppingCardCallback {

    public static final String EXTRA_USE_POINT = "usePoint";
    public static final String EXTRA_SETTLE_ACCOUNTS_BEAN = "settleAccountsBean";

    /**
     * Request code for the card-binding screen. That screen must answer with RESULT_CARD_BOUND and
     * a "cardNo" extra for onActivityResult to act on the new card.
     */
    public static final int REQUEST_BIND_CARD = 1025;
    public static final int RESULT_CARD_BOUND = 1026;

    /**
     * Requests the deduction for the currently selected cards. It is created in loadData or on
     * first use in onDialogConfirmed, whichever runs first.
     */
    private ShoppingCardUsePresenter availableCardPresenter;

    /**
     * Shown by the adapter when the list is empty. Its hint text is swapped by the tab listener so
     * that it names the tab being shown.
     */
    private View emptyView;

    /**
     * Shared by both tabs. Each tab swaps in its own list with setNewData, and the row layout
     * comes from each card's item type.
     */
    private BaseQuickAdapter<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean, BaseViewHolder> cardAdapter;

    private TextView ruleText;
    private TextView confirmText;
    /**
     * Read from the intent, defaulting to 0, and passed unchanged in every update-trade request.
     */
    private int presellType;

    @Override
    public void runAction() {
        setContentView(R.layout.activity_paycenter_use_shopping_card);
    }


    private LinearLayout bottomLayout;
    /**
     * Card number returned by the binding screen. contactService uses it to decide whether the new
     * card appeared among the usable cards.
     */
    private String selectedCardNo;

    @Override
    public void initData() {
        closeImage = (ImageView) findViewById(R.id.iv_close);
        closeImage.setOnClickListener(this);
        bindNewCodeText = (TextView) findViewById(R.id.tv_bind_new_code);
        bindNewCodeText.setOnClickListener(this);
        ruleText = (TextView) findViewById(R.id.tv_rule);
        ruleText.setOnClickListener(this);
        // The check listener drives both tabs. Usable reloads the cards from the stored bean and
        // restores selections; unusable shows the bean's unavailable cards and hides the confirm
        // bar and the summary.
        selectRadioGroup = (RadioGroup) findViewById(R.id.rg_shopping_select);
        selectRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {

                    case R.id.rb_can_use:
                        ((TextView) emptyView.findViewById(R.id.tv_empty_hint)).setText("您暂无可使用的购物卡");
                        // Passing true makes refreshAvailableCards copy the selections kept in
                        // selectedCards back onto the fresh card objects, so switching tabs does
                        // not lose what was ticked.
                        refreshAvailableCards(true);
                        bottomLayout.setVisibility(View.VISIBLE);
                        updateRadioBold(true);
                        break;
                    case R.id.rb_cannot_use:
                        ((TextView) emptyView.findViewById(R.id.tv_empty_hint)).setText("您暂无不可使用的购物卡");
                        refreshOrders();
                        bottomLayout.setVisibility(View.GONE);
                        updateRadioBold(false);
                        priceResultText.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
            }
        });
        cannotUseRadio = (RadioButton) findViewById(R.id.rb_cannot_use);
        canUseRadio = (RadioButton) findViewById(R.id.rb_can_use);
        priceResultText = (TextView) findViewById(R.id.tv_price_result);

        // Inflated without a parent because the adapter takes ownership of it through
        // setEmptyView.
        emptyView = LayoutInflater.from(this).inflate(R.layout.layout_empty_use_shopping_card,
                null);
        recyclerView = (RecyclerView) findViewById(R.id.rv_shopping_card);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts on the initial empty list. readIntentExtras, called at the end of
        // initData, replaces its contents once all views are bound.
        cardAdapter = new ShoppingCardAdapter(availableCards);
        cardAdapter.bindToRecyclerView(recyclerView);
        cardAdapter.setLoadMoreView(new CustomLoadMoreView(this));
        cardAdapter.setEmptyView(emptyView);

        cardAdapter.disableLoadMoreIfNotFullPage();
        recyclerView.setAdapter(cardAdapter);
        confirmText = (TextView) findViewById(R.id.tv_confirm);
        confirmText.setOnClickListener(this);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_btn);
        findViewById(R.id.view_bg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Must come last, since loading the cards touches priceResultText, confirmText and
        // cardAdapter, which are only assigned above.
        readIntentExtras();
    }

    private SettleAccountsRepository updateTradePresenter;
    /**
     * Stays "normal" unless the intent carries a non-empty "channel_type". Only "saoyisao" makes
     * the requests include the shop id.
     */
    private String channelType = "normal";

    RecyclerView recyclerView;

    private ImageView closeImage;
    // 绑定新的卡号

    private TextView bindNewCodeText;

    // 可使用&不可使用
    private RadioGroup selectRadioGroup;
    private RadioButton cannotUseRadio;
    private RadioButton canUseRadio;

    // 使用购物卡底部的显示结果
    private TextView priceResultText;

    /**
     * Read from the same "shopId" extra as intentShopId. This copy is the one sent with requests
     * on the "saoyisao" channel.
     */
    private String currentShopId = "";

    private List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean> availableCards = new ArrayList<>();

    /**
     * Replaced by the "buyType" extra in readIntentExtras, which may be null when the extra is
     * absent.
     */
    private String buyType = "buyType";
    private String intentShopId = "";

    /**
     * Fake-bolds the label of the tab that is active and clears it on the other, so exactly one
     * tab looks bold.
     */
    private void updateRadioBold(boolean canUser) {
        applyRadioBold(canUseRadio, canUser);
        applyRadioBold(cannotUseRadio, !canUser);
    }

    private void applyRadioBold(RadioButton rb, boolean bold) {
        rb.getPaint().setFakeBoldText(bold);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void readIntentExtras() {
        intentShopId = getIntent().getStringExtra("shopId");
        buyType = getIntent().getStringExtra("buyType");
        presellType = getIntent().getIntExtra("presellType", 0);
        currentShopId = getIntent().getStringExtra("shopId");
        if (!TextUtils.isEmpty(getIntent().getStringExtra("channel_type"))) {
            channelType = getIntent().getStringExtra("channel_type");
        }
        settleAccountsBean = (SettleAccountsBean) getIntent().getSerializableExtra(EXTRA_SETTLE_ACCOUNTS_BEAN);
        refreshAvailableCards(false);
    }

    /**
     * Rebuilds the usable-card list from the stored bean and then requests or clears the
     * deduction. Nothing happens when any level of the bean is null, and the list keeps what it
     * showed before.
     */
    private void refreshAvailableCards(boolean s) {
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.getFinCardGroup() != null
                && settleAccountsBean.data.getFinCardGroup().getAvailableCards() != null) {
            priceResultText.setVisibility(View.VISIBLE);
            // Empties the list the adapter currently holds before the field is reassigned to the
            // fresh copy.
            availableCards.clear();

            setAvailableCards(settleAccountsBean.data.getFinCardGroup().getAvailableCards());
            if (s) {
                // Restoring must run before onDialogConfirmed. That call rebuilds selectedCards
                // from the list's flags, so without this step a tab switch would clear every
                // selection.
                registerNetworkReceiver();
            }
            onDialogConfirmed();
            cardAdapter.setNewData(availableCards);
            cardAdapter.notifyDataSetChanged();
            // Both the summary and the confirm button are hidden when the bean has zero usable
            // cards.
            priceResultText.setVisibility(settleAccountsBean.data.getFinCardGroup().getAvailableCards().size() > 0 ? View.VISIBLE : View.GONE);
            confirmText.setVisibility(settleAccountsBean.data.getFinCardGroup().getAvailableCards().size() > 0 ? View.VISIBLE : View.GONE);


        }
    }

    /**
     * 購物卡內容列表
     *
     * @param availableCards
     */
    private void setAvailableCards(List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean> availableCards) {

        // Serializes the bean's cards and parses them back, so availableCards holds a parsed list
        // rather than the bean's own list. If parsing yields null or an empty list, it falls back
        // to a new list holding the same card objects as the argument.
        this.availableCards = GsonUtils.parseList(GsonUtils.toJson2(availableCards), SettleAccountsBean.FinCardGroupBean.AvailableCardsBean.class);
        if (this.availableCards == null || this.availableCards.size() == 0) {
            this.availableCards = new ArrayList<>();
            this.availableCards.addAll(availableCards);
        }
    }

    /**
     * Shows the bean's unusable cards. Each is marked item type 1, which the adapter maps to the
     * expired-card layout with its own goods hint.
     */
    private void refreshOrders() {
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.getFinCardGroup() != null && settleAccountsBean.data.getFinCardGroup().getUnAvailableCards() != null) {
            List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean> unAvailableCards =
                    settleAccountsBean.data.getFinCardGroup().getUnAvailableCards();
            for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean entity : unAvailableCards) {
                // This writes to the bean's own card objects, not to a copy.
                entity.setItemType(1);
            }
            cardAdapter.setNewData(unAvailableCards);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void loadData() {
        // Both presenters share the activity's destroySignal. They are also created lazily at
        // their first use, so calling this method is not required before those paths run.
        if (updateTradePresenter == null) {
            updateTradePresenter = new SettleAccountsRepository(this, destroySignal);
        }
        if (availableCardPresenter == null) {
            availableCardPresenter = new ShoppingCardUsePresenter(this, this, destroySignal);
        }
    }

    /**
     * Sends the card choice to the settlement service. Operation type 14 marks the request as a
     * confirmation, so the next showSettleAccounts finishes the screen; type 0 with an empty code
     * list only refreshes the settlement.
     */
    public void updateTradeCards(int operType, String finCardCodes) {
        showLoading(false, "");
        handlerUpdateTrade = operType == 14 ? true : false;
        UpdateTradeRequestBean updateTradeRequestBean = new UpdateTradeRequestBean();
        UpdateTradeRequestBean.UpdateParams updateParams = updateTradeRequestBean.new UpdateParams();
        updateParams.operType = operType;
        updateParams.finCardCodes = finCardCodes;
        updateParams.presellType = presellType;
        updateParams.channelType = channelType;
        // The shop id is attached only on the "saoyisao" channel and only when it is non-empty;
        // otherwise shopid keeps whatever UpdateParams gives it by default.
        if (!TextUtils.isEmpty(currentShopId) && "saoyisao".equals(channelType)) {
            updateParams.shopid = currentShopId;
        }

        updateParams.buyType = buyType;

        updateTradeRequestBean.params = updateParams;
        updateTradeRequestBean.params.source = "android";
        updateTradeRequestBean.params.memberId = UserManager.getInstance().getMemberId();
        if (updateTradePresenter == null) {
            updateTradePresenter = new SettleAccountsRepository(this, destroySignal);
        }
        showLoading(false, "");
        // The request is serialized to JSON here; the answer comes back through showSettleAccounts
        // or showSettleError.
        updateTradePresenter.showWarning(new Gson().toJson(updateTradeRequestBean));
    }

    // 按选中的卡请求抵扣结果
    private void onDialogConfirmed() {
        collectSelectedCards();
        if (selectedCards.size() > 0) {
            showLoading(false, null);
            if (availableCardPresenter == null) {
                availableCardPresenter = new ShoppingCardUsePresenter(this, this, destroySignal);
            }
            // Same shop-id rule as in updateTradeCards: the id goes out only for a non-empty id on
            // the "saoyisao" channel, and an empty string otherwise.
            String shopId = (!TextUtils.isEmpty(currentShopId) && "saoyisao".equals(this.channelType)) ? currentShopId : "";
            availableCardPresenter.onCardResult(buyType, this.channelType, joinSelectedCardNos(), shopId);
        } else {
            showDeduction(0, 0, 0);
        }
    }

    /**
     * Latest settlement from the intent or from the service. The lists are rebuilt from it, and it
     * is handed back to the caller on finish.
     */
    private SettleAccountsBean settleAccountsBean;

    @Override
    public void showSettleAccounts(SettleAccountsBean settleAccountsBean) {
        hideLoading();
        this.settleAccountsBean = settleAccountsBean;
        if (handlerUpdateTrade) {
            handlerUpdateTrade = false;
            // finish() does not return from this method, so the list below is still rebuilt from
            // the new bean.
            finishWithSettleResult();
        }
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.getFinCardGroup() != null && settleAccountsBean.data.getFinCardGroup().getAvailableCards() != null) {
            availableCards.clear();

            setAvailableCards(settleAccountsBean.data.getFinCardGroup().getAvailableCards());

            confirmText.setVisibility(availableCards.size() > 0 ? View.VISIBLE : View.GONE);
            // Set only after a new card was bound. selectedCards was collected before the refresh,
            // so the restore step re-applies those choices by card number.
            if (showOnStartup) {
                registerNetworkReceiver();
                onDialogConfirmed();
            }
            cardAdapter.setNewData(availableCards);
            cardAdapter.notifyDataSetChanged();
        }
        if (showOnStartup) {
            showOnStartup = false;
            // If the new card is not among the usable cards, the unusable tab is opened by
            // simulating a click on it, which runs the tab listener.
            if (!contactService()) {
                cannotUseRadio.performClick();
            }
        }
    }

    /**
     * Returns true only when selectedCardNo is non-empty and equals the card number of some usable
     * card in the stored bean; in every other case, including an empty card list, it returns
     * false.
     */
    private boolean contactService() {
        if (!TextUtils.isEmpty(selectedCardNo)) {
            if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.getFinCardGroup() != null && settleAccountsBean.data.getFinCardGroup().getAvailableCards() != null && settleAccountsBean.data.getFinCardGroup().getAvailableCards().size() > 0) {
                for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean entity : settleAccountsBean.data.getFinCardGroup().getAvailableCards()) {
                    if (selectedCardNo.equals(entity.getCardNo())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    private boolean handlerUpdateTrade;
    /**
     * Set when a bound card triggers a refresh and cleared on the first answer, success or error,
     * so the startup handling in showSettleAccounts runs once.
     */
    private boolean showOnStartup;


    // 按卡号恢复之前选中的状态
    private void registerNetworkReceiver() {

        // Each card takes the select flag of the saved card with the same number, and any card not
        // found in selectedCards is cleared. For example, if the saved list holds card A as
        // selected, then A stays ticked and B and C become unticked.
        for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean entity : availableCards) {

            boolean isSel = false;
            for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean select : selectedCards) {
                if (entity.getCardNo().equals(select.getCardNo())) {
                    entity.setSelect(select.isSelect());
                    isSel = true;
                    break;
                }
            }
            if (!isSel) {
                entity.setSelect(false);
            }


        }
    }

    @Override
    public void showSettleError(String errorMsg) {
        hideLoading();
        handlerUpdateTrade = false;
        showOnStartup = false;
        if (!TextUtils.isEmpty(errorMsg)) {
            ToastUtils.show(UseShoppingCardActivity.this, errorMsg);
        }
        if (settleAccountsBean != null && settleAccountsBean.data != null && settleAccountsBean.data.getFinCardGroup() != null && settleAccountsBean.data.getFinCardGroup().getAvailableCards() != null) {
            availableCards.clear();

            setAvailableCards(settleAccountsBean.data.getFinCardGroup().getAvailableCards());

            cardAdapter.setNewData(availableCards);
            cardAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUseCardSuccess(UseShoppingCardResultBean bean) {
        hideLoading();

        if (bean != null && bean.getData() != null) {
            showDeduction(bean.getData().getUseFinCardNum(), bean.getData().getFinCardDeductionSumAmount(),
                    bean.getData().getFinCardDeductionSumBalance());
        }
    }

    @Override
    public void onUseCardError(String errorMsg) {
        hideLoading();
        ToastUtils.show(this, errorMsg);

        // selectedCard is set only by a tap on a usable card. It stays null when the failed
        // request came from a list reload.
        if (selectedCard == null) {
            return;
        }
        // 请求失败将选中状态还原
        for (int i = 0; i < availableCards.size(); i++) {
            // The card is matched by number, its flag is set to the opposite of selectedCard's
            // current flag, and only that row is rebound, which redraws the tick icon.
            if (selectedCard.getCardNo().equals(availableCards.get(i).getCardNo())) {
                availableCards.get(i).setSelect(!selectedCard.isSelect());
                cardAdapter.notifyItemChanged(i);
                return;
            }
        }
    }

    @Override
    public void completeOrder() {

    }

    /**
     * Snapshot of the selected cards that collectSelectedCards rebuilds from availableCards. It
     * supplies the joined card numbers and the flags that registerNetworkReceiver restores.
     */
    private List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean> selectedCards = new ArrayList<>();
    /**
     * The last card the user tapped, kept so onUseCardError can undo that one toggle.
     */
    SettleAccountsBean.FinCardGroupBean.AvailableCardsBean selectedCard;

    private void collectSelectedCards() {
        selectedCards.clear();
        for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean entity : availableCards) {
            if (entity.isSelect()) {
                selectedCards.add(entity);
            }
        }
    }

    /**
     * Amounts are in cents. With cnt 2, amount 12345 and balance 500, the text reads
     * "您已选中2张购物卡，共可抵用¥123.45，余¥5.00". A negative balance drops the remainder part of the text, and
     * a cnt of 0 resets every card to type 0 and shows the prompt.
     */
    private void showDeduction(int cnt, long amount, long balance) {
        if (cnt > 0) {
            priceResultText.setVisibility(View.VISIBLE);
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#E6465A"));
            // When the balance is zero or more, every unselected card is switched to type 2, the
            // layout that has no click handler, so only the selected cards can still be toggled.
            if (balance >= 0) {

                for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean bean : availableCards) {
                    if (!bean.isSelect()) {
                        bean.setItemType(2);
                    }
                }
                String amountStr = NumberFormatUtils.getDecimalFormat("##0.00").format(amount / 100.0);
                String balanceStr = NumberFormatUtils.getDecimalFormat("##0.00").format(balance / 100.0);

                String end = "您已选中" + cnt + "张购物卡，共可抵用¥" + amountStr + "，余¥" + balanceStr;
                // The highlight starts at the first ¥ and ends at amountEnd + 1, so it covers the
                // ¥ and all digits. For example, for "¥123.45" starting at 16, amountEnd is 22 and
                // the span covers 16 to 22.
                int amountStart = end.indexOf("¥");
                int amountEnd = amountStart + amountStr.length();

                // lastIndexOf finds the second ¥, the one in front of the balance; the same +1
                // rule makes the span cover it and the digits after it.
                int balanceStart = end.lastIndexOf("¥");
                int balanceEnd = balanceStart + balanceStr.length();
                ForegroundColorSpan foregroundColorSpanBalance = new ForegroundColorSpan(Color.parseColor("#E6465A"));
                SpannableString spannableString = new SpannableString(end);
                spannableString.setSpan(foregroundColorSpan, amountStart, amountEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                spannableString.setSpan(foregroundColorSpanBalance, balanceStart, balanceEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceResultText.setText(spannableString);

            } else {
                // A negative balance turns unselected cards back to type 0, which makes them
                // selectable again.
                for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean bean : availableCards) {
                    if (!bean.isSelect()) {
                        bean.setItemType(0);
                    }
                }
                String amountStr = NumberFormatUtils.getDecimalFormat("##0.00").format(amount / 100.0);
                String end = "您已选中" + cnt + "张购物卡，共可抵用¥" + amountStr;
                int amountStart = end.indexOf("¥");
                int amountEnd = amountStart + amountStr.length();

                SpannableString spannableString = new SpannableString(end);
                spannableString.setSpan(foregroundColorSpan, amountStart, amountEnd + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceResultText.setText(spannableString);
            }

            cardAdapter.notifyDataSetChanged();

        } else {
            for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean bean : availableCards) {
                bean.setItemType(0);
            }
            cardAdapter.notifyDataSetChanged();

            priceResultText.setText("请选择购物卡");
        }

    }

    /**
     * The row layout comes from each card's item type: 0 is a selectable card, 1 a card from the
     * unusable tab, and 2 a card that cannot be selected at the moment.
     */
    class ShoppingCardAdapter extends BaseMultiItemQuickAdapter {

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            convertCard(helper, (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean) item);
        }

        public ShoppingCardAdapter(List<SettleAccountsBean.FinCardGroupBean.AvailableCardsBean> data) {

            super(data);
            addItemType(0, R.layout.paycenter_rv_item_shopping_card);
            addItemType(1, R.layout.paycenter_rv_item_shopping_card_expire);
            addItemType(2, R.layout.paycenter_rv_item_shopping_card_unable);
        }

        /**
         * Fills the fields shared by all three layouts, then adds per-type behaviour. Only type 0
         * gets a click handler that toggles the card and requests a new deduction.
         */
        protected void convertCard(BaseViewHolder holder, final SettleAccountsBean.FinCardGroupBean.AvailableCardsBean item) {
            if (item != null) {
                ((TextView) holder.getView(R.id.tv_price)).setText("面值：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(item.getCardFaceValue() / 100.0));
                ((TextView) holder.getView(R.id.tv_expire_balance)).setText("(过期：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(item.getExpireBalance() / 100.0) + ")");
                holder.setVisible(R.id.tv_expire_balance, item.getExpireBalance() > 0);

                ((TextView) holder.getView(R.id.tv_date)).setText(DateUtils2.formatDate(item.getInvalidTime()) + "到期");
                String title = TextUtils.isEmpty(item.getCardTitle()) ? "" : item.getCardTitle();
                String prompt = TextUtils.isEmpty(item.getCardPrompt()) ? "" : item.getCardPrompt();
                ((TextView) holder.getView(R.id.tv_card_name)).setText(title);
                ((TextView) holder.getView(R.id.tv_desc)).setText(prompt);
                String balanceStr = "余额：¥" + NumberFormatUtils.getDecimalFormat("##0.00").format(item.getAvailableBalance() / 100.0);
                SpannableString spannableString = new SpannableString(balanceStr);
                AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(34, true);
                int startIndex = "余额：¥".length();  // 起始位置
                // Enlarges only the integer part of the balance to 34dp. For "余额：¥50.00" the span
                // runs from 4, just after "余额：¥", to 9 minus 3, which is 6, and so covers "50".
                // The two-decimal format makes the last three characters ".xx".
                spannableString.setSpan(sizeSpan, startIndex, balanceStr.length() - 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                ((TextView) holder.getView(R.id.tv_balance)).setText(spannableString);
            }
            int type = holder.getItemViewType();
            switch (type) {
                case 0:
                    final TextView checkIcon = (TextView) holder.getView(R.id.ck_shopping_card);
                    holder.getView(R.id.ll_parent).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The flag is flipped on the bound item itself, and selectedCard
                            // remembers that item so a failed request can be undone.
                            item.setSelect(!item.isSelect());
                            bindCheckIcon(item, checkIcon);
                            selectedCard = item;
                            onDialogConfirmed();
                        }
                    });
                    bindCheckIcon(item, checkIcon);

                    RelativeLayout.LayoutParams margins = (RelativeLayout.LayoutParams) holder.getView(R.id.ll_container).getLayoutParams();
                    // The top margin is 10dp instead of 15dp when the expired-balance line is
                    // shown.
                    margins.setMargins(
                            ScreenUtils.dp2px(UseShoppingCardActivity.this, 15),
                            ScreenUtils.dp2px(UseShoppingCardActivity.this, item.getExpireBalance() > 0 ? 10 : 15),
                            ScreenUtils.dp2px(UseShoppingCardActivity.this, 15),
                            0
                    );
                    holder.getView(R.id.ll_container).setLayoutParams(margins);

                    holder.getView(R.id.iv_delay).setVisibility(item.getIsDelayed() == 0 ? View.GONE : View.VISIBLE);
                    break;
                case 1:
                    // The goods button appears only when the card lists some usable products. It
                    // opens a dialog built from the card.
                    if (item.getAvailableProduct() != null && item.getAvailableProduct().size() > 0) {
                        ((TextView) holder.getView(R.id.tv_goods_desc)).setText("部分商品不可使用购物卡");
                        ((TextView) holder.getView(R.id.tv_goods)).setVisibility(View.VISIBLE);
                    } else {
                        ((TextView) holder.getView(R.id.tv_goods_desc)).setText("所结算商品中没有符合条件的商品");
                        ((TextView) holder.getView(R.id.tv_goods)).setVisibility(View.GONE);
                    }
                    ((TextView) holder.getView(R.id.tv_goods)).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ShoppingCardGoodsDialog.newInstance(item).show(getFragmentManager(), "ShoppingCardGoodsDialog");
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Clears the old background before setting the ticked or unticked icon that matches the card's
     * select flag.
     */
    private void bindCheckIcon(SettleAccountsBean.FinCardGroupBean.AvailableCardsBean item, View ck) {
        if (item.isSelect()) {
            ck.setBackground(null);
            ck.setBackgroundResource(R.mipmap.newcoupon_tick);
        } else {
            ck.setBackground(null);
            ck.setBackgroundResource(R.mipmap.newcoupon_tick_no);
        }
    }

    /**
     * Returns the latest settlement bean with RESULT_OK whatever the user did. This happens on
     * close, on back and after a confirmed update-trade answer.
     */
    private void finishWithSettleResult() {
        selectedCards.clear();
        Intent result = new Intent();
        result.putExtra(EXTRA_SETTLE_ACCOUNTS_BEAN, settleAccountsBean);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.tv_confirm:
                // selectedCards is re-collected right before joining, so the confirmation carries
                // the cards ticked at this moment.
                collectSelectedCards();
                updateTradeCards(14, joinSelectedCardNos());
                break;
            case R.id.iv_close:
                finishWithSettleResult();
                break;
            case R.id.tv_rule:
                PredepositCardRuleDialog.newInstance("购物卡使用说明",
                        settleAccountsBean.data.getFinCardGroup().getFinCardDescribe(),
                        "我知道了").show(getFragmentManager(), "RuleCommonDialog");
                break;

            case R.id.tv_bind_new_code:
                Intent intent = new Intent(this, PayCenterShoppingCardBindActivity.class);
                startActivityForResult(intent, REQUEST_BIND_CARD);
                break;
        }
    }

    /**
     * Joins the selected card numbers with commas, for example ["A1", "B2"] gives "A1,B2". With no
     * selected cards it returns an empty string.
     */
    private String joinSelectedCardNos() {
        if (selectedCards.size() > 0) {
            StringBuffer idArr = new StringBuffer();
            for (SettleAccountsBean.FinCardGroupBean.AvailableCardsBean card : selectedCards) {
                idArr.append(card.getCardNo()).append(",");
            }
            // 去掉最后的逗号
            idArr.deleteCharAt(idArr.length() - 1);
            return idArr.toString();
        } else {
            return "";
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed(), so the caller always receives the
        // current bean.
        finishWithSettleResult();
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on this screen's request code with RESULT_CARD_BOUND and a non-empty card
        // number; any other result is ignored.
        if (requestCode == REQUEST_BIND_CARD && resultCode == RESULT_CARD_BOUND) {
            selectedCardNo = data.getStringExtra("cardNo");
            if (!TextUtils.isEmpty(selectedCardNo)) {
                showOnStartup = true;
                // Saves the current selections before the refresh so that showSettleAccounts can
                // restore them onto the new card list.
                collectSelectedCards();
                // Switches to the usable tab through its click handler, then asks for a fresh
                // settlement. Its answer finishes the startup handling in showSettleAccounts.
                canUseRadio.performClick();
                updateRadioBold(true);
                updateTradeCards(0, "");
            }
        }
    }
}
