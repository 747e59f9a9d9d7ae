/*
 * Runs a keyword search box. Each text change either clears the suggestion list (when the text is
 * blank) or asks SearchPresenter for suggestions, and showSuggestions fills the list. A tapped
 * suggestion or the keyboard's search action goes through search, which opens the product list
 * with the keyword and finishes this page. A "keywords" extra pre-fills the box.
 */
package com.rendanix.weidian.ui.activity.found;

import android.content.Intent;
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDSearchsAutoCompleteBean;
import com.rendanix.weidian.bean.WDSearchsMicroSerchBean;
import com.rendanix.weidian.contract.SearchContract;
import com.rendanix.weidian.presenter.SearchPresenter;

import java.util.List;

/**
 * Keyword entry for the goods to add to the shop: typing asks for suggestions, and a picked
 * suggestion or the keyboard's search key opens WDProductListActivity with "keywords".
 */
public class WDSearchActivity extends BaseActivity4 implements SearchContract.View2 {

    private EditText searchWord;
    private SearchPresenter presenter;
    private BaseQuickAdapter<WDSearchsAutoCompleteBean.DataBean, BaseViewHolder> adapter;

    @Override
    public void initView() {
        setContentView(R.layout.wd_activity_search);
        StatusBarUtils.setStatusBarColor(this, ResUtils.getColor2(R.color.wd_white));
    }

    @Override
    public void initData() {
        presenter = new SearchPresenter(this, destroyTransformer);
        searchWord = viewHolder.findView(R.id.wd_searchWord);
        String keywords = getIntent().getStringExtra("keywords");
        if (!TextUtils.isEmpty(keywords)) {
            searchWord.setText(keywords);
            // The cursor is placed after the last character, so typing continues the pre-filled
            // keyword.
            searchWord.setSelection(keywords.length());
        }
        RecyclerView recyclerView = viewHolder.findView(R.id.wd_recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Rows reuse the history item layout, with its delete icon hidden in every row.
        adapter = new BaseQuickAdapter<WDSearchsAutoCompleteBean.DataBean, BaseViewHolder>(R.layout.wd_search_history_item) {
            @Override
            protected void convert(BaseViewHolder helper, WDSearchsAutoCompleteBean.DataBean item) {
                helper.setText(R.id.wd_text, item.keyword);
                helper.setVisible(R.id.wd_delete, false);
            }
        };
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The keyword comes from the adapter's current data at the clicked position, so it
                // matches what the row shows.
                search(adapter.getData().get(position).keyword);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void initListener() {
        viewHolder.setOnClickListener(R.id.wd_cancel, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        viewHolder.setOnClickListener(R.id.wd_searchDelete, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged, which empties the suggestion list.
                searchWord.setText("");
            }
        });
        searchWord.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; returning false leaves other actions to
                // their default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed, so "  shoes " searches "shoes" and an all-blank entry
                    // is ignored by search.
                    search(searchWord.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        searchWord.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Whitespace-only text counts as empty, so "   " clears the list without a
                // request; any other text is sent trimmed on every change.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    adapter.setNewData(null);
                } else {
                    presenter.requestSuggestions(s.toString().trim());
                }
            }
        });
    }

    private void search(String keywords) {
        // This guard covers both callers, the suggestion click and the search key, against an
        // empty keyword.
        if (TextUtils.isEmpty(keywords)) {
            return;
        }
        Intent intent = new Intent(this, WDProductListActivity.class);
        intent.putExtra("keywords", keywords);
        startActivity(intent);
        // Finishing here means Back from the product list skips this page.
        finish();
    }

    @Override
    public void showSuggestions(List<WDSearchsAutoCompleteBean.DataBean> dataBean) {
        // The whole list is replaced with the latest result; a null list empties it.
        adapter.setNewData(dataBean);
    }

    @Override
    public void showSearchGoods(List<WDSearchsMicroSerchBean.GoodsBean> goodsArrayList) {
    }

    @Override
    public void showError(String errMsg) {
    }

    @Override
    public void showWarning(String warningMsg) {
        // A warning empties the suggestions instead of showing a message, while showError changes
        // nothing.
        adapter.setNewData(null);
    }
}
