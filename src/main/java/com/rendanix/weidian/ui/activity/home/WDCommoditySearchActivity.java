/*
 * Searches a commodity list by keyword. The user can recommend, un-recommend or delete a result,
 * and the screen keeps a history of keywords. showState switches among three panels: results (1),
 * history (2) and empty (3). Searches call the presenter's requestCommodityList with the shared
 * page counter. The showCommodity and showError callbacks rebuild the list and then choose a panel
 * through updateResultView. showCommodityResult changes recommend flags in place, and showData
 * reloads page 1. The history panel is refilled from CommoditySearchHistory on each
 * onFilterChanged call, and it comes back each time the soft keyboard opens.
 */
package com.rendanix.weidian.ui.activity.home;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseActivity4;
import com.rendanix.weidian.bean.WDCommoditrBean;
import com.rendanix.weidian.bean.WdDataBean;
import com.rendanix.weidian.contract.CommodityListContract;
import com.rendanix.weidian.presenter.CommodityPresenter2;
import com.rendanix.weidian.storage.commodity.CommoditySearchHistory;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.dialog.ConfirmDialog;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class WDCommoditySearchActivity extends BaseActivity4 implements OnRefreshListener, CommodityListContract.View2 {

    private EditText searchInput;
    private ImageView searchDeleteIcon;
    private RecyclerView resultRecyclerView;
    private RefreshLoadView refreshView;
    private BaseQuickAdapter<WDCommoditrBean.RowsBean, BaseViewHolder> resultAdapter;
    private RecyclerView historyRecyclerView;
    private BaseQuickAdapter<String, BaseViewHolder> historyAdapter;
    private View emptyView;
    private View historyView;
    private CommodityPresenter2 presenter;
    /**
     * Icon size in pixels, worked out once in initData from 20dp. setTopIcon uses it as both the
     * width and the height of the recommend icon.
     */
    private int iconSize;

    /**
     * Current page, starting at 1. doSearch and showData reset it to 1 and load-more adds one.
     * showCommodity then overwrites it with the page the server reports.
     */
    private int page = 1;

    private int pageSize = 10;

    /**
     * Keyboard state from the last layout pass, kept so that only a change from hidden to shown
     * brings back the history panel.
     */
    private boolean isKeyboardShown = false;

    @Override
    public void initView() {
        setContentView(R.layout.wd_commodity_search);
    }

    @Override
    public void initData() {
        iconSize = ScreenUtils.dp2px(20.0F);
        viewHolder.setOnClickListener(R.id.wd_goBack, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The activity finishes only once the half-turn animation ends, so the animation
                // plays out before the screen closes.
                ViewAnimations.rotateHalfTurnWithCallback(view, new ViewAnimations.AnimationEndListener() {
                    @Override
                    public void onAnimationEnd(View view) {
                        WDCommoditySearchActivity.this.finish();
                    }
                });

            }
        });

        searchInput = (EditText) viewHolder.findView(R.id.wd_searchWord);
        searchDeleteIcon = (ImageView) viewHolder.findView(R.id.wd_searchDelete);
        viewHolder.setOnClickListener(R.id.btn_search_clear_history, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommoditySearchHistory.getInstance().clearAll();
                // The list is reloaded from storage after clearing, so the emptied history shows
                // at once.
                onFilterChanged();
            }
        });

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is made INVISIBLE rather than GONE, so it keeps its space in the
                // layout while the input is empty.
                if (editable.length() == 0) {
                    searchDeleteIcon.setVisibility(View.INVISIBLE);
                } else {
                    searchDeleteIcon.setVisibility(View.VISIBLE);
                }
            }
        });

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Hiding the keyboard is wrapped in try/catch, so a failure here is only
                    // printed and the search still runs.
                    try {
                        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    String s = searchInput.getText().toString();
                    // Empty input starts no search, but the action is still consumed because true
                    // is returned below.
                    if (!TextUtils.isEmpty(s)) {
                        // onRefresh goes through doSearch, which resets to page 1. The keyword is
                        // then stored, and onFilterChanged reloads the history list so it includes
                        // the new entry.
                        onRefresh();
                        CommoditySearchHistory.getInstance().add(s);
                        onFilterChanged();
                    }

                    return true;
                }
                // Editor actions other than search return false and keep their default handling.
                return false;
            }
        });

        searchDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchInput.setText("");
            }
        });

        refreshView = (RefreshLoadView) viewHolder.findView(R.id.refreshLoadView);
        // Passes this activity as the listener, so a pull-to-refresh calls onRefresh, which
        // searches again from page 1.
        refreshView.setup(this, true, false);
        refreshView.setBackgroundColor(Color.parseColor("#f0f0f0"));

        resultRecyclerView = (RecyclerView) viewHolder.findView(R.id.recyclerview);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        resultRecyclerView.addItemDecoration(new GridSpacingDecoration(this, R.drawable.wd_divider));
        resultAdapter = new BaseQuickAdapter<WDCommoditrBean.RowsBean, BaseViewHolder>(R.layout.wd_item_commditysearch) {
            @Override
            protected void convert(BaseViewHolder helper, WDCommoditrBean.RowsBean item) {
                bindCommodity(helper, item);
            }

            // Holders are recycled, so every visibility, text, icon and tag has to be set again on
            // each bind. Leaving a case unset would show the values of an earlier row.
            protected void bindCommodity(final BaseViewHolder helper, final WDCommoditrBean.RowsBean bean) {
                if (bean.isMore) {
                    helper.setVisible(R.id.wd_lin_more_set, true);
                } else {
                    helper.setVisible(R.id.wd_lin_more_set, false);
                }

                TextView textView = (TextView) helper.getView(R.id.wd_tv_recommend);
                if (bean.isRecommend == 1) {
                    textView.setText("取消推荐");
                    setTopIcon(textView, R.mipmap.wd_icon_commdity_cancel, iconSize, iconSize);
                } else {
                    helper.setText(R.id.wd_tv_recommend, "推荐");
                    setTopIcon(textView, R.mipmap.wd_icon_commodity_recommend, iconSize, iconSize);
                }

                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<Integer> ids = new ArrayList<Integer>();
                        ids.add(bean.keyId);
                        // The requested value toggles on 0. Recommend 0 sends 1, and any other
                        // value, such as 1, sends 0. The label above checks for == 1 instead.
                        presenter.requestCommodityIds(ids, (bean.isRecommend == 0 ? 1 : 0));
                    }
                });


                LinearLayout linearLayoutFlag = (LinearLayout) helper.getView(R.id.wd_lin_tag);
                // A reused holder still has the tags added by its last bind, so they are removed
                // before the new tags go in.
                if (linearLayoutFlag.getChildCount() > 0) {
                    linearLayoutFlag.removeAllViews();
                }
                helper.getView(R.id.wd_im_set).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only one row's "more" panel stays open. The loop closes all the others,
                        // then this row flips. notifyDataSetChanged rebinds every row so each
                        // panel follows its isMore.
                        for (WDCommoditrBean.RowsBean rowsBean : resultAdapter.getData()) {
                            if (rowsBean.isMore && rowsBean != bean) {
                                rowsBean.isMore = false;
                            }
                        }
                        bean.isMore = !bean.isMore;
                        notifyDataSetChanged();
                    }
                });
                helper.getView(R.id.wd_tv_more_delete).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        List<Integer> ids = new ArrayList<Integer>();
                        ids.add(bean.keyId);
                        showDeleteConfirm(ids);
                    }
                });
                // A goodsSource of 0 gives one source tag and any other value gives the other.
                // Then goodsStatus 0 and isRecommend 1 each add one more tag, so a row shows
                // between one and three tags.
                if (bean.goodsSource == 0) {
                    linearLayoutFlag.addView(createTagView("示例商城"));
                } else {
                    linearLayoutFlag.addView(createTagView("第三方"));
                }

                if (bean.goodsStatus == 0) {
                    linearLayoutFlag.addView(createTagView("在售"));

                }

                if (bean.isRecommend == 1) {
                    linearLayoutFlag.addView(createTagView("推荐"));
                }
                helper.setText(R.id.wd_item_commdity_name, bean.productName);
                // Formatted with the pattern ###,###,##0.00 after a ¥ sign.
                String str = "原价:\u00a5" + StringUtils.formatNumber(bean.price, "###,###,##0.00");
                // The size span covers only the last two characters of str, from length-2 to
                // length, and sets them to size 12.
                helper.setText(R.id.wd_tv_price, StringUtils.setAbsoluteSizeSpan(str, str.length() - 2, str.length(), 12));
                helper.setText(R.id.wd_tv_commissionRate, "佣金" + bean.commissionRate + "%");
                helper.setText(R.id.wd_tv_count, "本店销售 " + bean.saleCount);
                helper.setText(R.id.wd_tv_store, "库存 " + bean.storeTotal);
                // The image is loaded only when imageUrl is not empty.
                if (!StringUtils.isEmptyObject(bean.imageUrl)) {
                    ((SimpleDraweeView) helper.getView(R.id.wd_im_product_image)).setImageURI(Uri.parse(bean.imageUrl));
                }
            }

        };

        resultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The detail screen is opened with productId, not the keyId used by the recommend
                // and delete requests.
                WDCommoditrBean.RowsBean bean = (WDCommoditrBean.RowsBean) adapter.getItem(position);
                Intent intent = new Intent(WDCommoditySearchActivity.this, WDProductDetailActivity.class);
                intent.putExtra("productId", bean.productId);
                startActivity(intent);
            }
        });

        resultAdapter.openLoadAnimation(2);
        // Load-more moves the page forward before asking, using the current text in the input.
        // showCommodity then adds the returned rows to the list.
        resultAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                page += 1;
                presenter.requestCommodityList(searchInput.getText().toString(), page, pageSize);
                showProgress(false, "");
            }
        }, resultRecyclerView);
        resultAdapter.setLoadMoreView(new CustomLoadMoreView(this));


        resultRecyclerView.setAdapter(resultAdapter);

        historyView = viewHolder.findView(R.id.wd_histotyView);
        historyRecyclerView = (RecyclerView) viewHolder.findView(R.id.wd_histotyRecyclerView);
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.addItemDecoration(new GridSpacingDecoration(this, R.drawable.wd_divider));
        historyAdapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.wd_item_commdity_search_history) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                bindHistory(helper, item);
            }

            protected void bindHistory(BaseViewHolder holder, final String keyword) {
                View root = holder.getView(R.id.wd_root);
                TextView text = (TextView) holder.getView(R.id.wd_text);
                ImageView delete = (ImageView) holder.getView(R.id.wd_delete);

                text.setText(keyword);

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picking a history entry fills the input and puts the cursor at its end.
                        // It then searches from page 1 and stores the keyword again. The history
                        // list itself is not reloaded here.
                        if (!TextUtils.isEmpty(keyword)) {
                            searchInput.setText(keyword);
                            Selection.setSelection(searchInput.getText(), searchInput.length());
                            doSearch();
                            CommoditySearchHistory.getInstance().add(keyword);
                        }
                    }
                });

                delete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CommoditySearchHistory.getInstance().remove(keyword);
                        onFilterChanged();
                    }
                });
            }
        };
        historyRecyclerView.setAdapter(historyAdapter);

        emptyView = viewHolder.findView(R.id.wd_emptyView);
        searchInput.requestFocus();
        // The screen opens on the history panel with the input focused.
        showState(2);

        final View decorView = getWindow().getDecorView();
        // Counts the keyboard as open when the visible frame is below 80% of the decor height. For
        // example, 1200 visible out of 2000 gives 0.6, so it is open. The history panel is shown
        // only on the change from closed to open, so typing a new query hides the results.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);

                // 可见区域不足窗口高度的80%时视为软键盘已弹出
                double heightDiff = (double) (r.bottom - r.top) / (double) decorView.getHeight();
                boolean curr = false;
                if (heightDiff < 0.8) {
                    curr = true;
                }

                if (curr && isKeyboardShown != curr) {
                    showState(2);
                }

                isKeyboardShown = curr;
            }
        });
        initEmptyLayout();

    }

    private void showDeleteConfirm(final List<Integer> ids) {
        // After the user confirms, the listed ids are sent to requestCommodityStatus with status
        // 2, and a progress indicator shows until a callback hides it.
        final ConfirmDialog dialog = new ConfirmDialog(this, "确定删除?");
        dialog.setListener(new ConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm() {
                showProgress(false, "");
                presenter.requestCommodityStatus(ids, 2);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void initEmptyLayout() {
        onFilterChanged();
    }

    /**
     * Rebuilds the history adapter from storage. It clears the data, notifies, then adds all
     * stored keywords. A null or empty history leaves the list empty.
     */
    private void onFilterChanged() {

        historyAdapter.getData().clear();
        historyAdapter.notifyDataSetChanged();
        List<String> history = CommoditySearchHistory.getInstance().getAll();
        if (history != null && history.size() > 0) {
            historyAdapter.addData(history);
        }
        historyRecyclerView.invalidate();
        historyView.invalidate();
    }

    // 1: 搜索结果, 2: 搜索历史, 3: 空页面
    private void showState(int state) {
        // Each state shows one of the three panels and hides the other two. State 1 also rebinds
        // the results, and state 2 also reloads the history. Any other number changes no
        // visibility.
        if (state == 1) {
            refreshView.setVisibility(View.VISIBLE);
            historyView.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            resultAdapter.notifyDataSetChanged();
        } else if (state == 2) {
            refreshView.setVisibility(View.GONE);
            historyView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            onFilterChanged();
        } else if (state == 3) {
            refreshView.setVisibility(View.GONE);
            historyView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }

        refreshView.invalidate();
        historyView.invalidate();
        emptyView.invalidate();
    }

    public void onDestroy3() {

    }

    @Override
    public void initListener() {
        // The presenter is created only once. doSearch calls this too, so a search made before
        // initListener still has a presenter.
        if (presenter == null) {
        presenter = new CommodityPresenter2(this,destroyTransformer);
         }
    }

    @Override
    public void onRefresh() {
        doSearch();
    }

    /**
     * Every search starts at page 1, so showCommodity will replace the list instead of adding to
     * it.
     */
    private void doSearch() {
        showProgress(false, "");
        page = 1;
        if (presenter == null) {
            initListener();
        }
        presenter.requestCommodityList(searchInput.getText().toString(), page, pageSize);

    }

    /**
     * Inflated without a parent, then given a 15dp right margin so the tags in the row stay apart.
     */
    public TextView createTagView(String text) {
        TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.wd_view_commodity_tag, null);
        StringUtils.setRightMargin(textView, ScreenUtils.dp2px(15.0F));
        textView.setText(text);
        return textView;
    }

    /**
     * 设置TextView顶部图标大小
     */
    private void setTopIcon(TextView textView, int drawableId, int iconWidth,
                            int iconHeight) {
        // Bounds must be set because setCompoundDrawables draws with the bounds as given. This
        // makes the icon iconWidth by iconHeight, whatever the drawable's own size.
        Drawable top = getResources().getDrawable(drawableId);
        top.setBounds(0, 0, iconWidth, iconHeight);
        textView.setCompoundDrawables(null, top, null, null);//只放上面
    }

    @Override
    public void showCommodity(WDCommoditrBean bean) {
        // Page 1 replaces the list and any other page is added to the end. Taking the page from
        // the response keeps the next load-more in step with the server.
        page = bean.data.currentPage;

        if (page == 1) {
            resultAdapter.setNewData(bean.data.rows);
        } else {
            resultAdapter.addData(bean.data.rows);
        }
        resultAdapter.loadMoreComplete();
        // Load-more stops once the loaded count equals total. For example, a total of 23 with
        // pageSize 10 reaches 23 after page 3.
        if (resultAdapter.getData().size() == bean.data.total) {
            resultAdapter.loadMoreEnd();
        }

        updateResultView();

    }


    @Override
    public void showError(String msg) {
        // When a first-page request fails, the list is cleared so the empty panel shows. On later
        // pages the loaded rows are kept.
        if (page == 1) {
            resultAdapter.getData().clear();
            resultAdapter.notifyDataSetChanged();
        }

        updateResultView();

    }

    @Override
    public void showCommodityResult(WdDataBean bean, List<Integer> ids, int state) {
        hideProgress();
        ToastUtils.show(this, getResources().getString(R.string.wd_commdity_update));
        // Rows whose keyId is in ids get isRecommend set to the new state. Since the loop runs
        // only when ids has entries, each row also has isSelect cleared.
        for (Integer id : ids) {
            for (WDCommoditrBean.RowsBean rowsBean : resultAdapter.getData()) {
                if (rowsBean.keyId == id) {
                    rowsBean.isRecommend = state;
                }
                if(ids.size()>0){
                    rowsBean.isSelect=false;
                }
            }
        }
        resultAdapter.notifyDataSetChanged();
    }

    @Override
    public void showWarning(String message) {
        hideProgress();
        ToastUtils.show(this, message);
    }

    @Override
    public void showData(WdDataBean bean) {
        // After the update toast, the list is fetched again from page 1 with the current input.
        // showCommodity then replaces the rows.
        hideProgress();
        showProgress(false, "");
        ToastUtils.show(this, getResources().getString(R.string.wd_commdity_update));
        page = 1;
        presenter.requestCommodityList(searchInput.getText().toString(), page, pageSize);
    }

    @Override
    public void showSuccess(String message) {
        hideProgress();
        ToastUtils.show(this, message);
    }

    /**
     * Shows the results panel if there are rows and the empty panel if not. It then stops the
     * pull-to-refresh and hides the progress indicator.
     */
    private void updateResultView() {
        if (resultAdapter.getData().size() > 0) {
            showState(1);
        } else {
            showState(3);
        }
        refreshView.finishRefresh();
        hideProgress();
    }

}
