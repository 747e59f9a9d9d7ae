/*
 * Builds a search screen from an inflated layout: a keyword box, a search-type button that opens a
 * list dialog, a recent-search list kept as JSON, and a results list inside a pull-to-load layout.
 * onFinishInflate finds the views and builds the history adapter. initData must then supply the
 * type options, starting query, result adapter, cache key and listener before any search. Searches
 * come from the keyboard's search action or a tapped history row and go through search, which
 * records history and notifies the listener; load-more reruns the current query. A visible soft
 * keyboard switches the screen back to the history view.
 */
package com.rendanix.weidian.widget.search;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.StatusBarUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadView;
import com.rendanix.weidian.R;
import com.rendanix.weidian.ui.pop.ListDialog;
import com.rendanix.weidian.ui.pop.model.ListItem;
import com.rendanix.weidian.utils.StringUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SearchView extends LinearLayout implements View.OnClickListener, OnRefreshListener {
    private BaseQuickAdapter<SearchHistoryItem, BaseViewHolder> historyAdapter;
    private RecyclerView historyList;
    private LinearLayout historyContainer;
    private RefreshLoadView refreshLayout;
    private EditText searchInput;
    private TextView clearButton;
    private TextView typeButton;
    private ImageView deleteButton;
    private RecyclerView resultList;
    private SearchListener searchListener;
    private List<ListItem> typeOptions;
    private Activity activity;
    /**
     * History is saved and loaded under this key; it stays empty until initData sets it.
     */
    private String cacheKey = "";
    /**
     * Holds the keyword and type being searched. The keyboard action and the type dialog edit this
     * object in place.
     */
    private SearchHistoryItem currentItem;

    public SearchView(Context context) {
        super(context);
        // The context must be an Activity, or this cast throws. The activity is later used for the
        // decor view, the type dialog and finishing on back.
        activity = (Activity) context;
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        activity = (Activity) context;
    }

    public void updateClearButton() {
        clearButton.setVisibility(historyAdapter.getItemCount() > 0 ? VISIBLE : GONE);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        historyList = (RecyclerView) findViewById(R.id.wd_histotyRecyclerView);
        historyContainer = (LinearLayout) findViewById(R.id.wd_histotyView);
        refreshLayout = (RefreshLoadView) findViewById(R.id.refreshLoadView);
        searchInput = (EditText) findViewById(R.id.wd_searchWord);
        clearButton = (TextView) findViewById(R.id.wd_clear);
        deleteButton = (ImageView) findViewById(R.id.wd_searchDelete);
        resultList = (RecyclerView) findViewById(R.id.recyclerview);
        resultList.setLayoutManager(new LinearLayoutManager(activity));
        typeButton = (TextView) findViewById(R.id.wd_search_type);
        bindListeners();
        setupHistory();
    }

    public void setHint(String text) {
        searchInput.setHint(text);
    }

    public RecyclerView getRecyclerView() {
        return resultList;
    }

    /**
     * The listener and the history list receive a fresh copy rather than currentItem. Later
     * in-place edits to currentItem's keyword or type therefore do not change what was saved or
     * sent.
     */
    public void search(SearchHistoryItem item) {
        currentItem = item;
        SearchHistoryItem copy = new SearchHistoryItem(item.getKeyword(), item.getTypeId(), item.getTypeName());
        saveHistory(copy);
        searchListener.onSearch(copy);
    }

    private void bindListeners() {
        deleteButton.setOnClickListener(this);
        typeButton.setOnClickListener(this);
        findViewById(R.id.wd_goBack).setOnClickListener(this);
        clearButton.setOnClickListener(this);
        searchInput.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The delete icon is shown only while the box has text; INVISIBLE keeps its space
                // in the row.
                if (editable.length() == 0) {
                    deleteButton.setVisibility(INVISIBLE);
                } else {
                    deleteButton.setVisibility(VISIBLE);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Only the search action is handled. It returns true even when the text is empty,
                // so the action is consumed; any other action returns false and falls through to
                // default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // A failure while hiding the keyboard is only logged, and the search still
                    // goes ahead.
                    try {
                        InputMethodManager imm = (InputMethodManager) searchInput.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(textView
                                        .getApplicationWindowToken(),
                                InputMethodManager.HIDE_NOT_ALWAYS);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    String key = searchInput.getText().toString();
                    // An empty keyword does nothing. Otherwise the keyword is written into
                    // currentItem, the search runs and the results pane is shown.
                    if (!TextUtils.isEmpty(key)) {
                        currentItem.setKeyword(key);
                        search(currentItem);
                        showResults(true);

                    }
                    return true;
                }
                return false;
            }
        });
        final View decorView = activity.getWindow().getDecorView();
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                // The soft keyboard counts as shown when the visible frame is under 80% of the window height
                double ratio = (double) (r.bottom - r.top) / decorView.getHeight();
                boolean shown = ratio < 0.8;

                // This runs on every global layout. While the keyboard is up it keeps showing
                // history. It never switches back to results on its own; within this view only the
                // keyboard search action does that.
                if (shown) {
                    showResults(false);
                }
            }
        });
    }

    private void saveHistory(SearchHistoryItem item) {
        // Edits the adapter's own backing list in place, which must be an ArrayList for this cast.
        ArrayList<SearchHistoryItem> list = (ArrayList<SearchHistoryItem>) historyAdapter.getData();
        // An entry with the same type id and keyword is dropped so the query can move to the
        // front.
        for (int i = 0; i < list.size(); i++) {
            if (item.getTypeId().equals(list.get(i).getTypeId()) && item.getKeyword().equals(list.get(i).getKeyword())) {
                list.remove(i);
            }
        }
        // The newest query goes first, and the list is capped at five. Example: with [a,b,c,d,e],
        // saving f gives [f,a,b,c,d]; saving c again gives [c,a,b,d,e].
        list.add(0, item);
        if (list.size() > 5) {
            list.remove(list.size() - 1);
        }
        historyAdapter.notifyDataSetChanged();
        // The whole list is stored as JSON under cacheKey, so initData can restore it next time.
        SpUtils.putString(cacheKey, GsonUtils.toJson2(historyAdapter.getData()));
        updateClearButton();
    }

    private void setupHistory() {
        // A row shows "[type]keyword" when a type name is present, else just the keyword; type
        // Shop with keyword tea shows "[Shop]tea". The delete icon is registered for child clicks.
        historyAdapter = new BaseQuickAdapter(R.layout.wd_search_history_item) {
            @Override
            protected void convert(BaseViewHolder holder, Object item) {
                bindItem(holder, (SearchHistoryItem) item);
            }

            protected void bindItem(BaseViewHolder holder, SearchHistoryItem item) {
                if (!StringUtils.isEmptyObject(item.getTypeName())) {
                    holder.setText(R.id.wd_text, "[" + item.getTypeName() + "]" + item.getKeyword());
                } else {
                    holder.setText(R.id.wd_text, item.getKeyword());
                }
                holder.addOnClickListener(R.id.wd_delete);
            }
        };
        historyList.setLayoutManager(new LinearLayoutManager(activity));
        historyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View v, int position) {
                // Tapping a row runs that saved query again through search, which also moves it to
                // the front of history.
                SearchHistoryItem item = (SearchHistoryItem) quickAdapter.getItem(position);
                search(item);
            }
        });
        historyAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter quickAdapter, View view, int position) {
                // The delete icon removes that row, passes the remaining list as JSON with the
                // cache key to SpUtils.getString3, and refreshes the clear button.
                if (view.getId() == R.id.wd_delete) {
                    quickAdapter.remove(position);
                    SpUtils.getString3(cacheKey, GsonUtils.toJson2(historyAdapter.getData()));
                    updateClearButton();
                }
            }
        });
        historyList.setAdapter(historyAdapter);
    }

    /**
     * Results and history are exclusive: exactly one of the refresh layout and the history
     * container is visible.
     */
    public void showResults(boolean show) {
        refreshLayout.setVisibility(show ? VISIBLE : GONE);
        historyContainer.setVisibility(!show ? VISIBLE : GONE);
    }

    /**
     * Must run before any search, type tap or load-more, since it sets currentItem, the listener
     * and the type options. Cached history JSON under the key replaces the adapter data only when
     * non-empty. The screen starts on history, and this view becomes the refresh layout's
     * listener.
     */
    public void initData(List<ListItem> typeOptions, SearchHistoryItem searchHistoryItem, BaseQuickAdapter resultAdapter, String key, SearchListener listener) {
        this.cacheKey = key;
        this.currentItem = searchHistoryItem;
        this.searchListener = listener;
        this.typeOptions = typeOptions;
        typeButton.setText(searchHistoryItem.getTypeName());
        String cache = SpUtils.getString2(key);
        if (!StringUtils.isEmptyObject(cache)) {
            ArrayList<SearchHistoryItem> list = GsonUtils.parseList(cache, SearchHistoryItem.class);
            historyAdapter.setNewData(list);
        }
        updateClearButton();
        showResults(false);
        resultList.setAdapter(resultAdapter);
        refreshLayout.init(this, true, false);
    }

    public void hideLoading() {
        // Ends the refresh layout's loading state, such as one started by a load-more.
        refreshLayout.finishLoad();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.wd_clear) {
            // Clearing empties the adapter's list in place, then passes an empty string with the
            // cache key to SpUtils.getString3.
            historyAdapter.getData().clear();
            historyAdapter.notifyDataSetChanged();
            SpUtils.getString3(cacheKey, "");
            updateClearButton();
        } else if (id == R.id.wd_searchDelete) {
            // Clearing the text also fires the text watcher, which hides this delete icon.
            updateClearButton();
            searchInput.setText("");
        } else if (id == R.id.wd_goBack) {
            // The activity finishes only after the half-turn rotation of the back button ends.
            ViewAnimations.rotateHalfTurnWithCallback(view, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    activity.finish();
                }
            });
        } else if (id == R.id.wd_search_type) {
            // The keyboard is hidden first, so the centred dialog is not covered.
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm.isActive()) {
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
            final ListDialog dialog = new ListDialog(activity);
            dialog.setItems(typeOptions);
            dialog.setItemSelectListener(new ListDialog.ItemSelectListener() {
                @Override
                public void onItemSelected(ListItem item) {
                    typeButton.setText(item.getDesc());
                    currentItem.setTypeId(item.getName());
                    currentItem.setTypeName(item.getDesc());
                    dialog.dismiss();
                }
            });
            dialog.showAtLocation(view, Gravity.CENTER, 0, 0);
            dialog.update();
            // The status bar is tinted a translucent black while the dialog is open and set back
            // to white when it is dismissed.
            StatusBarUtils.setStatusBarColor(activity, 0x7c000000);
            dialog.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    StatusBarUtils.setStatusBarColor(activity, Color.WHITE);
                }
            });
        }
    }

    @Override
    public void onLoadMore() {
        searchListener.onSearchAgain(currentItem);
    }

    public void onLoadComplete() {

    }


}
