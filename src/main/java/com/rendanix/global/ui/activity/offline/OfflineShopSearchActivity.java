/*
 * Keyword search for stores that returns the chosen store to its caller. Search runs on the
 * keyboard's search or enter action and sends coordinates from CheckoutAmountManager when it is
 * ready, or -1.0 for both otherwise. showAllStores flattens every store group of the answer into
 * the shops list that the adapter also holds. Tapping a row returns that ShopGroupBean under
 * EXTRA_SELECT_SHOP_BEAN with RESULT_OK.
 */
package com.rendanix.global.ui.activity.offline;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.bean.offline.OfflineAllStoreBean;
import com.rendanix.global.manager.bean.offline.ShopGroupBean;
import com.rendanix.global.manager.contract.shop.OfflineStoreContract;
import com.rendanix.global.manager.cart3.OfflineStorePresenter;
import com.rendanix.tools.toast.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OfflineShopSearchActivity extends BaseActivity2 implements View.OnClickListener, OfflineStoreContract.AllStoresView {

    private BaseQuickAdapter<ShopGroupBean, BaseViewHolder> shopAdapter;
    /**
     * The same list instance is handed to the adapter, so results are cleared and refilled in
     * place and then notified rather than replaced.
     */
    private List<ShopGroupBean> shops = new ArrayList<>();
    private OfflineStorePresenter shopSearchPresenter;
    private EditText searchEditText;
    private View clearButton;
    /**
     * Extras key under which the selected shop is returned.
     */
    public static String EXTRA_SELECT_SHOP_BEAN = "extra_select_shop_bean";

    @Override
    public void runAction() {
        setContentView(R.layout.activity_offline_shop_search);
    }

    @Override
    public void initData() {
        setTitleBarStyle("更多门店", R.mipmap.icon_back, R.color.white, R.color.color_3);
        searchEditText = (EditText) findViewById(R.id.offline_shop_search_edit_text);
        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The clear button is shown only while there is text.
                if (TextUtils.isEmpty(s.toString())) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }
        });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME_NULL also covers the enter key; the event is consumed for every action,
                // searching or not.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_NULL) {
                    searchShops();
                }
                return true;
            }
        });
        // Assigned after the watcher is added; the watcher only reads it on later edits.
        clearButton = findViewById(R.id.offline_shop_search_edit_clear);
        findViewById(R.id.offline_shop_search_edit_clear).setOnClickListener(this);
        findViewById(R.id.offline_shop_search_cancel).setOnClickListener(this);
        RecyclerView listView = (RecyclerView) findViewById(R.id.offline_shop_search_list);
        shopAdapter = new BaseQuickAdapter<ShopGroupBean, BaseViewHolder>(R.layout.item_offline_shop_search, shops) {
            @Override
            protected void convert(BaseViewHolder helper, ShopGroupBean item) {
                bindShopItem(helper, item);
            }

            protected void bindShopItem(BaseViewHolder helper, final ShopGroupBean shop) {
                helper.setText(R.id.item_offline_shop_search_shop_name, shop.physicalShopName);
                if (!TextUtils.isEmpty(shop.physicalShopAddress)) {
                    // Addresses are stored in parts separated by underscores; the first three are
                    // joined, e.g. "A_B_C_D" shows "ABC". With fewer than three parts, or an empty
                    // address, completeAddress is shown instead.
                    String[] regions = shop.physicalShopAddress.split("_");
                    if (regions.length >= 3) {
                        helper.setText(R.id.item_offline_shop_search_address, regions[0] + regions[1] + regions[2]);
                    } else {
                        helper.setText(R.id.item_offline_shop_search_address, shop.completeAddress);
                    }
                } else {
                    helper.setText(R.id.item_offline_shop_search_address, shop.completeAddress);
                }
                if (CheckoutAmountManager.getInstance().isReady()) {
                    // The distance shows only when coordinates are ready, with two decimals, e.g.
                    // 1.234 shows "1.23km"; the default locale picks the decimal mark.
                    helper.setText(R.id.item_offline_shop_search_distance, String.format("%.2f", shop.distanceKm) + "km");
                    helper.setVisible(R.id.item_offline_shop_search_distance, true);
                } else {
                    helper.setVisible(R.id.item_offline_shop_search_distance, false);
                }
                helper.getView(R.id.item_offline_shop_search_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        Bundle extra = new Bundle();
                        // The whole bean is returned as a Serializable extra and this screen
                        // closes.
                        extra.putSerializable(EXTRA_SELECT_SHOP_BEAN, shop);
                        intent.putExtras(extra);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                    }
                });
            }
        };
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(shopAdapter);
    }

    @Override
    public void loadData() {
        shopSearchPresenter = new OfflineStorePresenter(this, this, this.destroySignal);
    }

    private void searchShops() {
        String keyword = searchEditText.getText().toString();
        // An empty keyword sends nothing.
        if (!TextUtils.isEmpty(keyword)) {
            if (CheckoutAmountManager.getInstance().isReady()) {
                // The value stored through setFreight goes before the one stored through
                // setAmount; -1.0 for both stands for no location.
                shopSearchPresenter.requestStoresByKeyword(keyword,
                        CheckoutAmountManager.getInstance().getFreight(),
                        CheckoutAmountManager.getInstance().getAmount());
            } else {
                shopSearchPresenter.requestStoresByKeyword(keyword, -1.0, -1.0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.offline_shop_search_edit_clear:
                searchEditText.setText("");
                break;
            case R.id.offline_shop_search_cancel:
                finish();
                break;
        }
    }

    @Override
    public void showAllStores(OfflineAllStoreBean data) {
        shops.clear();
        if (data.data.size() > 0) {
            // Null groups and null shops are skipped, e.g. groups holding 2 and 1 stores give 3
            // rows.
            for (OfflineAllStoreBean.DataBean allshop : data.data) {
                if (allshop != null && allshop.shopGroup != null) {
                    for (ShopGroupBean shop : allshop.shopGroup) {
                        if (shop != null) {
                            shops.add(shop);
                        }
                    }
                }
            }
        }
        if (shops.size() > 0) {
            hideEmptyLayout();
            shopAdapter.notifyDataSetChanged();
        } else {
            // An answer with no stores shows the empty state without a retry button, plus a toast.
            setEmptyState("未搜索到对应的门店", R.mipmap.order_null, false);
            ToastUtils.showToast(this, "未搜索到对应的门店");
        }
    }

    @Override
    public void showStoresRefresh() {

    }

    @Override
    public void showAllStoresPage(OfflineAllStoreBean data) {

    }

    @Override
    public void showStoresEmpty() {
        // A failed load shows the empty state with a retry button, whose click reaches
        // emptyRefreshClick.
        setEmptyState("网络不给力,请重试!", R.mipmap.tools_empty_network, true);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void emptyRefreshClick(View view) {
        super.emptyRefreshClick(view);
        // Retry repeats the search with the field's current text.
        searchShops();
    }
}
