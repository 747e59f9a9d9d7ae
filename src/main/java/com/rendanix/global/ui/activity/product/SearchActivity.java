/*
 * Implements the product search screen, where the user types a keyword, sees suggestions, past
 * searches and hot words, and is sent on to a results, web or activity screen. SearchTextWatcher
 * reacts to each edit: it asks SearchPresenter for suggestions, which come back through
 * showAutoComplete, or it restores the history view when the box is empty. The history tags and
 * hot word tags are laid out by hand inside FrameLayouts, using margins. On submit, search() picks
 * a target screen from the scope ids read in runAction, records the keyword in
 * SearchHistoryHelper, reports a tracking event and finishes. While the screen is resumed, a Timer
 * rotates the box hint through the recommended words by posting messages to hintHandler.
 */
package com.rendanix.global.ui.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.contract.SearchCallbacks;
import com.rendanix.global.manager.bean.SearchAutoCompleteBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean;
import com.rendanix.global.manager.bean.SearchHotWordsBean.HotWord;
import com.rendanix.global.manager.presenter.SearchPresenter;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.adapter.SearchAutoCompleteAdapter;
import com.rendanix.global.utils.SearchHistoryHelper;
import com.rendanix.library.network.GsonHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索界面
 */
public final class SearchActivity extends BaseActivity2 implements OnClickListener, TextView.OnEditorActionListener, SearchCallbacks.SearchHotWordsListener {
    /**
     * Intent extra keys read in runAction. Several of them are also written into the intents this
     * screen starts, so both sides must use the same strings.
     */
    public static final String EXTRA_KEYWORDS = "keywords";
    public static final String EXTRA_SHOP_ID = "shopId";
    public static final String EXTRA_BRAND_ID = "brandId";
    public static final String EXTRA_CAT_ID = "catId";
    public static final String EXTRA_COUPON_ID = "couponId";
    public static final String EXTRA_ACTIVITY_ID = "activityId";
    public static final String EXTRA_IS_OFFLINE_SEARCH = "is_offline_search";
    public static final String EXTRA_SHOP_NAME = "shopName";
    public static final String EXTRA_RECOMMEND_KEYWORDS_INDEX = "recommend_keywords_index";
    public static final String EXTRA_RECOMMEND_KEYWORDS = "recommend_keywords";
    public static final String EXTRA_IS_FROM_CATEGORY = "is_from_category";
    private static final int MAX_HISTORY_LINES = 2;
    private static final int MAX_HOT_WORD_LINES = 3;
    /**
     * Last hot word bean received in showHotWords; refreshOrders pages through its data list.
     */
    private SearchHotWordsBean hotWords;// 热搜词
    private SearchPresenter presenter;  //  控制类
    private EditText searchEdit;     //  文本域
    private ListView autoCompleteList;  //  自动补全列表
    private SearchAutoCompleteAdapter autoCompleteAdapter;  //  自动补全适配器
    private FrameLayout localWordsLayout;   //  本地搜索历史的占位容器
    private FrameLayout tagsLayout; //  热搜词标签的占位容器
    private RelativeLayout emptyHistoryLayout;    // 无历史记录的显示区域
    private RelativeLayout localBar;    // 清空搜索历史记录的展示条
    /**
     * Trimmed text of the search box as kept by SearchTextWatcher, seeded from the keywords extra;
     * it is used as the sub path of this page's route in every tracking call and forwarded intent.
     */
    private String currentKeyword;
    private String keywords;     //  搜索对象名
    private String shopId;  //  店铺id
    private String brandId; //  品牌id
    private String catId;   //  分类id
    private String couponId;    //  优惠券id
    private String activityId;  //  活动id
    private String shopName;    //  商店名字
    private boolean offlineSearch;  //  离线搜索状态
    private boolean fromCategory;
    /**
     * Created in onResume only when recommendWords is non-empty, and cancelled in onPause.
     */
    private Timer searchTimer;
    private TimerTask searchTimerTask;
    /**
     * Keyword last handed to presenter.runSearchError; showSearchWarning reports it.
     */
    private String lastSearchText;
    /**
     * Index in hotWords.data of the last hot word tag that was laid out; -1 makes the next
     * refreshOrders start at 0.
     */
    private int hotWordIndex = 0;    //  热词下表索引
    private List<HotWord> localWords = new ArrayList();   //   搜索历史结果集合
    private List<HotWord> recommendWords = new ArrayList();   //  热搜结果集合
    /**
     * Index of the recommended word shown as hint. It stays -1 until the first timer tick, because
     * the handler increments before reading.
     */
    private int recommendIndex = -1;   // 热搜词结果集下表索引
    /**
     * Built with no Looper, so the handler runs on the thread that creates the activity. The
     * TimerTask runs on the Timer's own thread and only sends messages here, so setHint is always
     * called from this handler rather than from that thread.
     */
    private Handler hintHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timer task only ever sends what == 1.
            if (msg.what == 1) {
                recommendIndex++;  //通过控制recommendIndex的值在热搜词中切换
                // Wraps around the list. With 3 words, the hint index goes 0, 1, 2, 0, and so on.
                if (recommendIndex >= recommendWords.size()) {
                    recommendIndex = 0;
                }
                searchEdit.setHint(recommendWords.get(recommendIndex).word);
            }
        }
    };

    @Override
    public void runAction() {
        //  初始化  入口
        AppInitializer.getInstance().addSearchActivity(this);
        //  关联内容
        setContentView(R.layout.activity_search);
        //  获取通信对象Intent实例
        Intent intent = getIntent();
        // Any of these may be null. search() treats a null or empty id as absent.
        keywords = intent.getStringExtra(EXTRA_KEYWORDS);
        shopId = intent.getStringExtra(EXTRA_SHOP_ID);
        brandId = intent.getStringExtra(EXTRA_BRAND_ID);
        catId = intent.getStringExtra(EXTRA_CAT_ID);
        couponId = intent.getStringExtra(EXTRA_COUPON_ID);
        activityId = intent.getStringExtra(EXTRA_ACTIVITY_ID);
        //  提取intent中传递过来的字段数据
        pageTag = intent.getStringExtra("ref_page");
        offlineSearch = intent.getBooleanExtra(EXTRA_IS_OFFLINE_SEARCH, false);
        shopName = intent.getStringExtra(EXTRA_SHOP_NAME);
        fromCategory = intent.getBooleanExtra(EXTRA_IS_FROM_CATEGORY, false);

        currentKeyword = keywords;
        //  获取热搜词字符串
        String stringExtra = intent.getStringExtra("recommend_keywords");
        // recommend_keywords is a JSON list of HotWord, parsed with Gson.
        if (!TextUtils.isEmpty(stringExtra)) {
            //  初始化类型
            Type hotwordType = new TypeToken<List<HotWord>>() {
            }.getType();
            //  将json字符串转换成字符串泛形
            recommendWords = (List<HotWord>) GsonHelper.GSON.fromJson(stringExtra, hotwordType);
            //  指定下标值
            recommendIndex = intent.getIntExtra("recommend_keywords_index", -1) - 1;
            // Keeps recommendIndex within -1 .. size-1, so the handler's increment stays within
            // bounds.
            if (recommendIndex < -1 || recommendIndex > recommendWords.size() - 1) {
                recommendIndex = -1;
            }
        }
        // Page view is reported with the launch keyword appended to the search route.
        EventTracker.trackPageView(this, PageRoute.SEARCH.getRouteCode(), //pageRouteCode
                PageRoute.SEARCH.appendSubPath(currentKeyword), //pageRouteName
                pageTag);    //pageReferrer
    }

    @Override
    public void initData() {
        //  初始化搜索框
        searchEdit = (EditText) this.contentHolder.findView(R.id.edit_search_keyword);
        //  搜索对象变化监听者派遣
        searchEdit.addTextChangedListener(new SearchTextWatcher());
        //  软键盘  动作监听
        searchEdit.setOnEditorActionListener(this);
        //  延迟80ms
        searchEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                //  聚焦搜索框
                searchEdit.requestFocus();
                //  获取系统输入法服务
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getSystemService can return null, so the keyboard is only shown when the service
                // exists.
                if (imm != null) {
                    //  弹出软键盘
                    imm.showSoftInput(searchEdit, 0);
                }
            }
        }, 80);

        this.contentHolder.setOnClickListener(R.id.search_edit_clear, this); // 清空搜索内容点击事件

        autoCompleteList = (ListView) this.contentHolder.findView(R.id.listView_search_autoComplete);
        // 自动补全适配器
        autoCompleteAdapter = new SearchAutoCompleteAdapter(this);
        autoCompleteList.setVisibility(View.GONE);
        //  为自动补全列表设置监听事件，点击实现跳转至搜索结果界面
        autoCompleteList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // umpId travels with the keyword, so a suggestion carrying one opens an activity
                // page in search().
                SearchAutoCompleteBean.Data item = (SearchAutoCompleteBean.Data) adapterView.getAdapter().getItem(position);
                if (item != null) {
                    search(item.keyword, item.umpId);
                    //统计埋点
                    Analytics.onEvent(SearchActivity.this, "10_1_4");
                }
            }
        });
        //  搜索历史般条
        localBar = (RelativeLayout) this.contentHolder.findView(R.id.search_local_bar);
        //  监听者设定
        this.contentHolder.setOnClickListener(R.id.search_clear_local_words, this);
        //  搜索历史记录占位容器
        localWordsLayout = (FrameLayout) this.contentHolder.findView(R.id.search_local_words_layout);
        // 热搜词标签容器和无历史记录区域
        tagsLayout = (FrameLayout) this.contentHolder.findView(R.id.search_tags_layout);
        emptyHistoryLayout = (RelativeLayout) this.contentHolder.findView(R.id.search_empty_history_layout);
        //  取消按钮设置监听事件
        this.contentHolder.setOnClickListener(R.id.search_cancel, this);
        //  设置左上角返回按钮点击监听事件
        this.contentHolder.findView(R.id.search_title_back).setOnClickListener(this);
        //  找到热搜词  刷新链接  设置监听事件
        this.contentHolder.findView(R.id.search_hot_key_change_button).setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        // History is reloaded on every resume, so keywords saved by earlier searches appear when
        // the user comes back.
        super.onResume();
        // 加载搜索历史记录
        localWords.clear();
        loadLocalHistory();
        // Launch from a category shows a fixed hint and never starts the rotation timer.
        if (this.fromCategory) {
            searchEdit.setHint("搜索所有商品");
        } else {
//            实现搜索框文字 滚动切换
            if (recommendWords == null || recommendWords.size() <= 0) {
                if (!TextUtils.isEmpty(LoadingConfigManager.getConfigValue("SEARCH_DIALOG_TXT"))) {
                    searchEdit.setHint(LoadingConfigManager.getConfigValue("SEARCH_DIALOG_TXT"));
                }
            } else {
                // A cancelled Timer cannot be scheduled again, so each resume builds a new Timer,
                // and onPause cancels it.
                searchTimer = new Timer();
                // 可以为Timer设置执行任务，
                // 0表示立即执行
                //  10000表示每10000毫秒执行一次
                searchTimerTask = new TimerTask() {
                    @Override
                    public void run() {
                        Message msg = Message.obtain();
                        msg.what = 1;
                        hintHandler.sendMessage(msg);
                    }
                };
                // First tick at once, then one tick every 10000 ms.
                searchTimer.schedule(searchTimerTask, 0, 10000);
            }
        }
    }

    //  加载数据
    @Override
    public void loadData() {
        // The presenter is built once and reused; this activity is passed as its listener, so its
        // results come back through the callbacks below.
        if (presenter == null) {
            presenter = new SearchPresenter(this, this, destroySignal);
        }
        presenter.clearSearch();
        // Setting the text fires SearchTextWatcher, which requests suggestions for the prefilled
        // keyword. The cursor is then moved to the end.
        if (!TextUtils.isEmpty(keywords)) {
            searchEdit.setText(keywords);
            searchEdit.setSelection(keywords.length());
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_title_back:
                finish();
                break;
            //  取消搜索按钮
            case R.id.search_cancel:
                // SearchTextWatcher sets this label to "取消" while the box is empty and to "搜索"
                // otherwise. So the same button either backs out after a pulse animation or
                // submits the typed text.
                if (contentHolder.getText(R.id.search_cancel).equals("取消")) {
                    ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                        @Override
                        public void onAnimationEnd(View v) {
                            SearchActivity.this.onBackPressed();
                        }
                    });
                } else {
                    contactService();
                }
                break;
            //  清空搜索框
            case R.id.search_edit_clear:
                searchEdit.setText("");
                break;
            // 清空搜索历史
            case R.id.search_clear_local_words:
                // Emptying the in-memory list lets SearchTextWatcher treat history as absent on
                // the next empty-box change.
                localWords.clear();
                onDialogConfirmed();
                //统计埋点
                Analytics.onEvent(this, "10_1_2");
                break;
            case R.id.search_hot_key_change_button:
                // Shows the next page of hot word tags.
                refreshOrders();
                EventReporter.getInstance().onEvent(this, EventNames.HOT_WORDS_CHANGE);
                break;
        }
    }

    /**
     * Persists the keyword, with umpId or "", and shows the history area. search() calls this
     * right before finishing, and onResume reloads the list on return.
     */
    private void recordHistory(String keywords, String umpId) {
        SearchHistoryHelper.getInstance().addHistory(keywords, umpId);
        localWordsLayout.setVisibility(View.VISIBLE);
        emptyHistoryLayout.setVisibility(View.GONE);
        localBar.setVisibility(View.VISIBLE);
    }

    // 清空历史记录
    private void onDialogConfirmed() {
        SearchHistoryHelper.getInstance().clearHistory();
        if (localBar != null) {
            localBar.setVisibility(View.GONE);
        }
        if (localWordsLayout != null) {
            localWordsLayout.removeAllViews();
        }
        if (tagsLayout != null && emptyHistoryLayout != null) {
            if (tagsLayout.getChildCount() <= 0) {
                emptyHistoryLayout.setVisibility(View.VISIBLE);
            }
        }
        contentHolder.setVisibility(R.id.search_divider, View.GONE);
    }

    @Override
    public void showAutoComplete(ArrayList<SearchAutoCompleteBean.Data> result) {
        try {
            // A null or empty result leaves the list showing the previous suggestions. Any
            // exception thrown while updating is caught and ignored.
            if (result != null && result.size() > 0) {
                autoCompleteAdapter.setKeyword(currentKeyword);
                autoCompleteAdapter.setItems(result);
                // The adapter is set again on every result, with the current keyword passed in
                // before the items.
                autoCompleteList.setAdapter(autoCompleteAdapter);
                autoCompleteAdapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Builds the tracking fields from the search scope. For example, type "shopId" with Value "88"
     * gives actionId "search_shop:88", resultId ".2." and the shop search route. Any type not
     * listed, such as "keywords", gives "search_all" and ignores Value.
     */
    private void runActionWithThree(String keywords, String Value, String type) {
        String actionId;
        String actionName;
        String pageId;
        // The type strings match the EXTRA_* constant values that search() passes in.
        if ("shopId".equals(type)) {
            actionId = buildLabel("search_shop", Value);
            actionName = ".2.";
            pageId = PageRoute.SEARCH_SHOP.appendSubPaths(Value, keywords);
        } else if ("catId".equals(type)) {
            actionId = buildLabel("search_category", Value);
            actionName = ".1.";
            pageId = PageRoute.SEARCH_CATEGORY.appendSubPaths(Value, keywords);
        } else if ("couponId".equals(type)) {
            actionId = buildLabel("search_coupon", Value);
            actionName = ".1.";
            pageId = PageRoute.SEARCH_COUPON.appendSubPaths(Value, keywords);
        } else if ("brandId".equals(type)) {
            actionId = buildLabel("search_brand", Value);
            actionName = ".1.";
            pageId = PageRoute.SEARCH_BRAND.appendSubPaths(Value, keywords);
        } else {
            actionId = "search_all";
            actionName = ".1.";
            pageId = PageRoute.SEARCH_ALL.appendSubPath(keywords);
        }
        EventTracker.trackEvent(this, //context 上下文
                "3.",//module模块 (3)
                actionId,//actionId 动作编号 （banner: banner_${bannerId}）必填。
                ".0.",//eventCode 事件码(点击: 0)
                0,//eventIndex 事件位置
                actionName,//resultId  结果编号 （搜索:1.）
                keywords,//resultValue 结果内容 （keywords）
                pageTag,//pageRefer 进入当前页面前的页面code  （str1=1 banner_1）
                PageRoute.SEARCH.appendSubPath(currentKeyword),//pageRefer 进入当前页面前的页面code name
                pageId); //uriAfterClick 点击后页面资源标识(在页面删除或发生改变后使用)

    }

    // 为动作绑定名字，通过埋点上传
    private String buildLabel(String actionId, String Value) {
        // An empty Value leaves the label bare. ("search_brand", "") gives "search_brand", while
        // ("search_brand", "7") gives "search_brand:7".
        if (!TextUtils.isEmpty(Value)) {
            actionId = actionId + ":" + Value;
        }
        return actionId;
    }

    // 点击搜索，跳转过滤列表
    private void openFilterList(String keywords) {
        // Plain keyword search. The source page name is forwarded only if this screen received it,
        // and advanceArea defaults to false. NEW_TASK with CLEAR_TOP makes an existing
        // SearchListFilterActivity in the task come forward, with the activities above it removed.
        Intent filterIntent = new Intent(appContext, SearchListFilterActivity.class);
        filterIntent.putExtra(EXTRA_KEYWORDS, keywords);
        if (getIntent().hasExtra("extra_source_page_name")) {
            filterIntent.putExtra("extra_source_page_name", getIntent().getStringExtra("extra_source_page_name"));
        }
        filterIntent.putExtra(EXTRA_KEYWORDS, keywords);
        filterIntent.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        filterIntent.putExtra("advanceArea", getIntent().getBooleanExtra("advanceArea", false));
        attachRecommendExtras(filterIntent);
        filterIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(filterIntent);
    }

    // 打开活动页面
    private void openActivityPage(String url) {
        // The umpId from a suggestion or history entry is passed under the "activityId" key.
        Intent intent = new Intent(appContext, ActivitysPageActivity.class);
        intent.putExtra("activityId", url);
        intent.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        intent.putExtra("extra_source_page_name", "营销活动聚合页");
        startActivity(intent);
    }

    // 在店铺下搜索商品
    private void openShopSearch(String keywords, String shopId) {
        // Scoped to one shop. The offline flag is forwarded under the "key_offline_search" key.
        Intent searchActivitynew = new Intent(appContext, SearchListFilterActivity.class);
        searchActivitynew.putExtra(EXTRA_SHOP_ID, shopId);
        searchActivitynew.putExtra(EXTRA_KEYWORDS, keywords);
        searchActivitynew.putExtra("key_offline_search", offlineSearch);
        searchActivitynew.putExtra(EXTRA_SHOP_NAME, shopName);
        searchActivitynew.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        searchActivitynew.putExtra("extra_source_page_name", "店铺详情页");
        searchActivitynew.putExtra("advanceArea", getIntent().getBooleanExtra("advanceArea", false));
        attachRecommendExtras(searchActivitynew);
        startActivity(searchActivitynew);
    }

    // 在品牌下搜索商品
    private void openBrandSearch(String keywords, String brandId) {
        Intent searchActivitynew = new Intent(appContext, SearchListFilterActivity.class);
        // The receiving screen reads the brand id under "brandIds", not under EXTRA_BRAND_ID.
        searchActivitynew.putExtra("brandIds", brandId);
        searchActivitynew.putExtra(EXTRA_KEYWORDS, keywords);
        searchActivitynew.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        searchActivitynew.putExtra("extra_source_page_name", "品牌聚合页");
        searchActivitynew.putExtra("advanceArea", getIntent().getBooleanExtra("advanceArea", false));
        attachRecommendExtras(searchActivitynew);
        startActivity(searchActivitynew);
    }

    // 在分类下搜索商品
    private void openCategorySearch(String keywords, String catId) {
        Intent searchActivitynew = new Intent(appContext, SearchListFilterActivity.class);
        // The category id goes under the "Category" key, with the same task flags as
        // openFilterList.
        searchActivitynew.putExtra("Category", catId);
        searchActivitynew.putExtra(EXTRA_KEYWORDS, keywords);
        searchActivitynew.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        searchActivitynew.putExtra("advanceArea", getIntent().getBooleanExtra("advanceArea", false));
        attachRecommendExtras(searchActivitynew);
        searchActivitynew.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(searchActivitynew);
    }

    // 在优惠券下搜索商品
    private void openCouponSearch(String keywords, String couponId) {
        Intent searchActivitynew = new Intent(appContext, SearchListFilterActivity.class);
        searchActivitynew.putExtra(EXTRA_COUPON_ID, couponId);
        searchActivitynew.putExtra(EXTRA_KEYWORDS, keywords);
        searchActivitynew.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        searchActivitynew.putExtra("advanceArea", getIntent().getBooleanExtra("advanceArea", false));
        attachRecommendExtras(searchActivitynew);
        startActivity(searchActivitynew);
    }

    /**
     * Forwards the raw recommended words JSON and the index currently shown. A SearchActivity
     * receiving it subtracts one, and its first tick adds one back, so it starts on the same word.
     */
    private Intent attachRecommendExtras(Intent intent) {
        intent.putExtra("recommend_keywords", getIntent().getStringExtra("recommend_keywords"));
        intent.putExtra("recommend_keywords_index", recommendIndex);
        return intent;
    }

    // 打开活动页面
    private void openActivityPageWithKeyword(String keywords, String url) {
        // Used when this screen was opened with an activityId; the typed keyword is passed along
        // with it.
        Intent intent = new Intent(appContext, ActivitysPageActivity.class);
        intent.putExtra(EXTRA_KEYWORDS, keywords);
        intent.putExtra("activityId", url);
        intent.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
        startActivity(intent);
    }

    @Override
    public boolean onEditorAction(TextView textView, int type, KeyEvent event) {
        // KEYCODE_UNKNOWN is 0, the same value as IME_ACTION_UNSPECIFIED, so an editor action with
        // no specific id also submits. Every action is reported as consumed.
        if (type == EditorInfo.IME_ACTION_SEARCH || type == KeyEvent.KEYCODE_UNKNOWN) {
            contactService();
        }
        return true;
    }

    /**
     * An empty box falls back to registerNetworkReceiver. Otherwise the typed text goes to the
     * presenter, and it is stored for showSearchWarning's tracking call.
     */
    private void contactService() {
        String strKeyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(strKeyword)) {
            registerNetworkReceiver();
        } else {
            presenter.runSearchError(strKeyword);
            lastSearchText = strKeyword;
        }
    }

    // 输入框为空时，使用当前热搜词或默认搜索词进行搜索
    private void registerNetworkReceiver() {
        // When the box is empty, the word currently shown as hint (recommendIndex) is opened
        // through openHotWord. If there are no recommended words, the configured default keyword
        // is searched instead.
        String keywords = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keywords)) {
            if (recommendWords == null || recommendWords.size() <= 0) {
                keywords = LoadingConfigManager.getConfigValue("SEARCH_DIALOG_TXT");
            } else {
                HotWord result = recommendWords.get(recommendIndex);
                if (result != null) {
                    openHotWord(result);
                }
                return;
            }
        }
        search(keywords, null);
    }

    private void openHotWord(HotWord result) {
        // infoType "2" means a web link: the word becomes the page title and the URL is opened in
        // WebActivity. Any other type is searched as a keyword.
        if ("2".equals(result.infoType)) {
            Intent brandintent = new Intent(appContext, WebActivity.class);
            brandintent.putExtra("title", result.word);
            brandintent.putExtra("url", result.url);
            brandintent.putExtra("isNav", false);
            brandintent.putExtra("ref_page", PageRoute.SEARCH.appendSubPath(currentKeyword));
            startActivity(brandintent);

            EventTracker.trackEvent(this, //context 上下文
                    "3.",//module 模块(3)
                    "0",//actionId 动作编号
                    ".3.",//eventCode 事件码(输入/选择: 3.)
                    0,//eventIndex 事件位置  必填
                    ".66.",//resultId 结果编号
                    UrlUtils.getEncodedUrl(result.url),//resultMessage 结果描述
                    pageTag,
                    PageRoute.SEARCH.appendSubPath(currentKeyword),    //pageRefer 进入当前页面前的页面code  （str1=1）
                    PageRoute.WEB.appendSubPath(UrlUtils.getEncodedUrl(result.url))); //页面资源标识
        } else {
            search(result.word, result.umpId);
        }
    }

    /**
     * Syncs the box with the keyword first, comparing against trimmed text. Scope ids are then
     * checked in the order shop, brand, activity, category, coupon, and the first non-empty one
     * wins, provided the keyword is non-empty. For example, with shopId "12" and catId "5" both
     * set, a shop search opens. The activity branch records history but reports no tracking event.
     */
    public void search(String keyword, String umpId) {
        if (!keyword.equals(searchEdit.getText().toString().trim())) {
            searchEdit.setText(keyword);
            searchEdit.setSelection(keyword.length());
        }

        String strDisplayKeywords = keyword;
        if (!TextUtils.isEmpty(shopId) && !TextUtils.isEmpty(keyword)) {
            openShopSearch(keyword, shopId);
            recordHistory(strDisplayKeywords, "");
            runActionWithThree(keyword, shopId, EXTRA_SHOP_ID);
        } else if (!TextUtils.isEmpty(brandId) && !TextUtils.isEmpty(keyword)) {
            openBrandSearch(keyword, brandId);
            recordHistory(strDisplayKeywords, "");
            runActionWithThree(keyword, brandId, EXTRA_BRAND_ID);
        } else if (!TextUtils.isEmpty(activityId) && !TextUtils.isEmpty(keyword)) {
            openActivityPageWithKeyword(keyword, activityId);
            recordHistory(strDisplayKeywords, "");
        } else if (!TextUtils.isEmpty(catId) && !TextUtils.isEmpty(keyword)) {
            openCategorySearch(keyword, catId);
            recordHistory(strDisplayKeywords, "");
            runActionWithThree(keyword, catId, EXTRA_CAT_ID);
        } else if (!TextUtils.isEmpty(couponId) && !TextUtils.isEmpty(keyword)) {
            openCouponSearch(keyword, couponId);
            recordHistory(strDisplayKeywords, "");
            runActionWithThree(keyword, couponId, EXTRA_COUPON_ID);
        } else {
            // Reached when there is no scope id or the keyword is empty. A non-empty umpId opens
            // the activity page instead of the result list.
            if (!TextUtils.isEmpty(umpId)) {
                openActivityPage(umpId);
                recordHistory(strDisplayKeywords, umpId);
                runActionWithThree(keyword, "", SearchActivity.EXTRA_KEYWORDS);
            } else {
                openFilterList(keyword);
                recordHistory(strDisplayKeywords, "");
                runActionWithThree(keyword, "", SearchActivity.EXTRA_KEYWORDS);
            }
        }
        // Clearing the box fires SearchTextWatcher before the screen closes.
        searchEdit.setText("");
        finish();
    }

    @Override
    public void finish() {
        // Every close path, including search() and the back button, hides the keyboard first.
        hideKeyboard();
        super.finish();
    }

    // 加载本地搜索历史记录
    private void loadLocalHistory() {
        //查询历史记录，接受返回
        localWords = SearchHistoryHelper.getInstance().getHistory();
        // 如果不为0，设置相应界面的显示
        if (localWords != null) {
            // An empty stored history hides the history views through onDialogConfirmed. A null
            // result leaves the views as they were.
            if (localWords.size() == 0) {
                onDialogConfirmed();
            } else {
                if (emptyHistoryLayout != null) {
                    emptyHistoryLayout.setVisibility(View.GONE);
                }
                localBar.setVisibility(View.VISIBLE);
                showLocalHistoryTags();
            }
        }
    }

    //  展示本地  搜索历史记录
    public void showLocalHistoryTags() {
        // 搜索历史记录的结果数量
        int size = localWords.size();
        // Lays the tags out as rows inside a FrameLayout by setting left and top margins. Each tag
        // is measured unconstrained and widened by 32 px. A tag that would pass maxWidth starts a
        // new row, unless it is the first child. For example, with maxWidth 1000, a start of 30
        // and three 400 px tags, they sit at 30 and 430, and the third wraps to 30 on row two.
        // Tags that would need a third row are dropped.
        if (localWords.size() <= 0) {
            contentHolder.setVisibility(R.id.search_divider, View.GONE);
        } else {
            contentHolder.setVisibility(R.id.search_divider, View.VISIBLE);
            if (localWordsLayout.getChildCount() > 0) {
                localWordsLayout.removeAllViews();
            }
            int paddingLeft = ScreenUtils.dp2px(10);    //  当前标签的左边距
            final int the_height_of_every_tag = ResUtils
                    .getDimensionPixelSize2(R.dimen.search_tag_height); // 标签的高度
            //         搜索历史记录布局的宽度
            int maxWidth = ScreenUtils.getScreenWidth() - localWordsLayout.getPaddingLeft() - localWordsLayout.getPaddingRight();
            // 判断需要显示的历史记录行数，不能超过两行
            int currentLine = 1; // 当前行数，不超过两行
            int currentTop = 0;
            for (int idx = 0; idx < size; idx++) {
                final HotWord text = localWords.get(idx);
//                创建历史记录组件
                final CheckBox tempTag = (CheckBox) inflater.inflate(R.layout.view_tag, null);
                tempTag.setText(text.word);
                // measure(0, 0) uses MeasureSpec UNSPECIFIED for both sides, which gives the tag's
                // natural size for its text.
                tempTag.measure(0, 0);
                int tempWidth = tempTag.getMeasuredWidth() + 32;
                if (tempWidth + paddingLeft > maxWidth && localWordsLayout.getChildCount() != 0) {
                    // 换行了
                    currentLine++;
                    paddingLeft = ScreenUtils.dp2px(10);
                    if (currentLine != 1) {
                        currentTop = currentTop + the_height_of_every_tag + ScreenUtils.dp2px(10);
                    }
                }
                if (currentLine <= 2) {
                    // 只放两行，不放多余的
                    FrameLayout.LayoutParams layoutParams = null;
                    // 当一行显示不下最后一个的时候，直接设置一行
                    if (tempWidth + paddingLeft > maxWidth) {
                        tempWidth = maxWidth;
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.leftMargin = paddingLeft;
                    layoutParams.topMargin = currentTop;
                    layoutParams.height = the_height_of_every_tag;
                    localWordsLayout.addView(tempTag, layoutParams);

                    //设置点击事件
                    tempTag.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            CheckBox tag = (CheckBox) v;
                            // A CheckBox toggles itself before the listener runs, so the history
                            // tag is set back to unchecked here.
                            tag.setChecked(false);
                            search(text.word, text.umpId);
                            //统计埋点
                            Analytics.onEvent(SearchActivity.this, "10_1_1");
                        }
                    });
                    // The next tag starts where this one ends.
                    paddingLeft = paddingLeft + tempWidth;
                } else {
                    break;
                }
            }
        }
    }

    // 换一批热搜词标签
    public void refreshOrders() {
        // Shows the next page of hot words, starting after hotWordIndex and filling at most three
        // rows. For example, with 20 words where the first page fits 0..8, the next page starts at
        // 9. Once index 19 has been shown, the start index of 20 is not below size, so paging
        // restarts at 0. Layout follows the same margin scheme as showLocalHistoryTags.
        if (hotWords != null && hotWords.data != null && hotWords.data.size() > 0) {
            if (tagsLayout.getChildCount() > 0) {
                tagsLayout.removeAllViews();
            }
            int startIndex = hotWordIndex + 1;
            if (startIndex >= hotWords.data.size()) {
                hotWordIndex = -1;
                startIndex = hotWordIndex + 1;
            }
            int currentLeft = ScreenUtils.dp2px(10);
            int currentTop = 0;
            int currentLine = 1; // 当前行数，不超过三行
            final int the_height_of_every_tag = ResUtils
                    .getDimensionPixelSize2(R.dimen.search_tag_height); // 标签的高度
            int maxWidth_of_tag = ScreenUtils.getScreenWidth()
                    - tagsLayout.getPaddingLeft()
                    - tagsLayout.getPaddingRight();
            for (int idx = startIndex; idx < hotWords.data.size(); idx++) {
                final HotWord text = hotWords.data.get(idx);
                final CheckBox tempTag = (CheckBox) inflater.inflate(
                        R.layout.view_tag, null);
                tempTag.setText(text.word);
                // The checked state marks every word whose infoType is not "1". The click listener
                // sets the same state again after the CheckBox toggles.
                tempTag.setChecked(!"1".equals(text.infoType));
                tempTag.measure(0, 0);
                int tempWidth = tempTag.getMeasuredWidth() + 32;
                if (tempWidth + currentLeft > maxWidth_of_tag
                        && tagsLayout.getChildCount() != 0) {
                    // 换一行了
                    currentLine++;
                    currentLeft = ScreenUtils.dp2px(10);
                    if (currentLine != 1) {
                        currentTop = currentTop + the_height_of_every_tag
                                + ScreenUtils.dp2px(10);
                    }
                }
                if (currentLine <= 3) {
                    // 只放三行，不放多余的
                    FrameLayout.LayoutParams layoutParams = null;
                    if (tempWidth + currentLeft > maxWidth_of_tag) {
                        // 当一行显示不下最后一个的时候，直接设置一行
                        tempWidth = maxWidth_of_tag;
                        layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    } else {
                        layoutParams = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                    }
                    layoutParams.leftMargin = currentLeft;
                    layoutParams.topMargin = currentTop;
                    layoutParams.height = the_height_of_every_tag;
                    tagsLayout.addView(tempTag, layoutParams);

                    // 设置点击事件
                    tempTag.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            CheckBox tag = (CheckBox) arg0;
                            tag.setChecked(!"1".equals(text.infoType));
                            openHotWord(text);
                            //统计埋点
                            Analytics.onEvent(SearchActivity.this, "10_1_3");
                            JSONObject paramsJson = new JSONObject();
                            try {
                                // The parameterised click event is reported only when the
                                // inherited sourcePageName is non-empty.
                                if (!TextUtils.isEmpty(sourcePageName)) {
                                    paramsJson.put("所属页面", sourcePageName);
                                    paramsJson.put("搜索关键词", text.word);
                                    EventReporter.getInstance().onEventWithParams(SearchActivity.this, EventNames.HOT_WORD_CLICK, paramsJson);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                    currentLeft = currentLeft + tempWidth;
                    // 记录最后展示的热搜词下标，下次从其后开始
                    hotWordIndex = idx;
                } else {
                    break;
                }
            }
        }
    }

    @Override
    public void showHotWords(SearchHotWordsBean hotWordsBean) {
        // The bean is stored even when empty, and refreshOrders checks it again. Resetting
        // hotWordIndex to -1 makes the first page start at word 0.
        this.hotWords = hotWordsBean;
        if (hotWordsBean == null || hotWordsBean.data == null
                || hotWordsBean.data.size() <= 0) {
            // With no hot words, the tag area is cleared and its heading hidden.
            showAutoCompleteError("");
        } else {
            hotWordIndex = -1;
            LogUtils.logError("-------->>" + new Gson().toJson(hotWordsBean));
            refreshOrders();
            // 热搜词表示区域
            contentHolder.setVisibility(R.id.text_search_hotwords,
                    View.VISIBLE);
            // The empty-history area stays hidden while hot word tags exist; onDialogConfirmed and
            // SearchTextWatcher check the tag count before showing it.
            emptyHistoryLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showHotWordsError(String msg) {

    }

    @Override
    public void showAutoCompleteError(String msg) {
        // Removes the hot word tags and hides their heading. showHotWords also uses this for an
        // empty bean.
        tagsLayout.removeAllViews();
        contentHolder.setVisibility(R.id.text_search_hotwords, View.GONE);
    }

    @Override
    public void showSearchWarning(String url) {
        // Opens the given URL in WebActivity under the "activityUrlString" key, and reports the
        // last submitted keyword with resultId ".356.".
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("activityUrlString", url);
        EventTracker.trackEvent(this, //context 上下文
                "3.",//module模块 (3)
                "search_all",//actionId 动作编号 （banner: banner_${bannerId}）必填。
                ".0.",//eventCode 事件码(点击: 0)
                0,//eventIndex 事件位置
                ".356.",//resultId  结果编号
                lastSearchText,//resultValue 结果内容 （keywords）
                pageTag,//pageRefer 进入当前页面前的页面code  （str1=1 banner_1）
                PageRoute.SEARCH.appendSubPath(currentKeyword),//pageRefer 进入当前页面前的页面code name
                PageRoute.SEARCH_ALL.appendSubPath(lastSearchText)); //uriAfterClick 点击后页面资源标识(在页面删除或发生改变后使用)
        startActivity(intent);
    }

    @Override
    public void completeSearch() {
        // Runs the same path as an empty-box submit. With text in the box, that path searches the
        // typed text; with an empty box, it searches the current hint word.
        registerNetworkReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the fade animations for this transition. The rotation timer is cancelled, and
        // onResume builds a new one.
        overridePendingTransition(R.anim.alpha_exit, R.anim.alpha_enter);
        if (searchTimer != null) {
            searchTimer.cancel();
        }
    }

    /**
     * Switches the screen between two states on every edit: the history view when the trimmed text
     * is empty, and the suggestion list when it is not. It also switches the cancel button's
     * label.
     */
    private final class SearchTextWatcher implements TextWatcher {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentKeyword = searchEdit.getText().toString().trim();
            // Whitespace-only input counts as empty because of the trim.
            if ("".equals(currentKeyword) || s.length() == 0) {
                // Suggestions are cleared in the adapter, and the list is hidden.
                autoCompleteAdapter.setItems(new ArrayList<SearchAutoCompleteBean.Data>());
                if (localWords.size() > 0) {
                    autoCompleteList.setVisibility(View.GONE);
                    emptyHistoryLayout.setVisibility(View.GONE);
                    localBar.setVisibility(View.VISIBLE);
                    contentHolder.setVisibility(R.id.search_edit_clear, View.GONE);
                    contentHolder.setText(R.id.search_cancel, "取消");
                } else {
                    autoCompleteList.setVisibility(View.GONE);
                    // The empty-history area is shown only when no hot word tags are laid out.
                    if (tagsLayout.getChildCount() <= 0) {
                        emptyHistoryLayout.setVisibility(View.VISIBLE);
                    }
                    localBar.setVisibility(View.GONE);
                    contentHolder.setVisibility(R.id.search_edit_clear, View.GONE);
                    contentHolder.setText(R.id.search_cancel, "取消");
                }
            } else {
                // A suggestion request is sent on every change. For example, typing " tea " sends
                // {"prefixStr":"tea"}, and the answer comes back through showAutoComplete.
                JsonObject params = new JsonObject();
                params.addProperty("prefixStr", currentKeyword);
                presenter.runSearch(params.toString());
                contentHolder.setVisibility(R.id.search_edit_clear, View.VISIBLE);
                contentHolder.setText(R.id.search_cancel, "搜索");
                autoCompleteList.setVisibility(View.VISIBLE);
                emptyHistoryLayout.setVisibility(View.GONE);
                localBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    }

}
