/*
 * Shows the recommended feed of one community tab: a list of article cards under a header that
 * holds a banner carousel, a daily calendar card and a horizontal row of operation tiles. The tab
 * passed to newInstance gives tabKey, which the presenter uses for the first request and for every
 * following page. onIndexInfoLoaded replaces the slides, operation tiles, calendar and first
 * articles, then rebuilds the three header sections, and onArticlePageLoaded appends further
 * articles. Paging depends on page and endKey: onRefresh resets page to 0, and the end key
 * returned with each load is sent back with the next page request. Taps on banners, tiles and
 * articles open a web page, product, search or article detail and record a tracked click tagged
 * with the tab mark.
 */
package com.rendanix.global.ui.fragment.community;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.manager.bean.community.ArticlePageBean;
import com.rendanix.global.manager.bean.community.CalendarBean;
import com.rendanix.global.manager.bean.community.CommunityIndexInfoBean;
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.bean.community.OperationsiteBean;
import com.rendanix.global.manager.bean.community.SlidBean;
import com.rendanix.global.manager.contract2.CommunityIndexCallbacks;
import com.rendanix.global.manager.community2.TagArticlePresenter;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.pop.CalendarSharePop;
import com.rendanix.tools.Utils.DateUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.rendanix.tools.recycler.GridSpacingDecoration;
import com.rendanix.tools.recycler.HeaderFooterAdapter;
import com.rendanix.tools.recycler.ItemLayoutProvider;
import com.rendanix.tools.recycler.OnItemEventListener;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HRecyclerView;
import com.rendanix.tools.widget.pullrefresh.recycler.OnRefreshListener;
import com.rendanix.tools.widget.pullrefresh.recycler.RefreshLoadRecyclerView;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.facebook.drawee.view.SimpleDraweeView;
import com.jude.rollviewpager.RollPagerView;

import java.util.ArrayList;
import java.util.Map;

/**
 * 描述：发现-推荐
 */
public final class CommunityRecommendFragment extends BaseFragment implements
        CommunityIndexCallbacks.CommunityIndexListener,
        OnItemEventListener, OnRefreshListener {

    /**
     * Holds the header view plus one ListArticle per row; rows are added by the two load callbacks
     * and cleared by onRefresh and onIndexInfoLoaded.
     */
    private HeaderFooterAdapter adapter;
    private RecyclerView recyclerView;
    private RefreshLoadRecyclerView refreshRecyclerView;

    /**
     * Read from the arguments in initViews and may stay null, in which case tabKey stays null and
     * requestNextPage shows a footer error instead of loading.
     */
    private CommunityTabBean.DataEntity.CommunityTabVos communityTab;
    /**
     * For example, tempMark "a" and mark "b" give "a-b". It is sent with both the first-page and
     * the next-page requests.
     */
    private String tabKey;

    /**
     * Created once in initData; its results come back through the CommunityIndexListener methods
     * below.
     */
    private TagArticlePresenter presenter;

    private RollPagerView rollPagerView;
    private View headerView;
    private com.jude.rollviewpager.adapter.MixtureRollAdapter bannerAdapter;
    /**
     * Only overwritten when a load carries a calendar, so a later load without one keeps the
     * previous entry on screen.
     */
    private CalendarBean calendar;
    /**
     * Banner entries in the same order as the banner adapter items, so a banner click position
     * indexes straight into this list.
     */
    private ArrayList<SlidBean.Slid> slids = new ArrayList<>();
    private ArrayList<OperationsiteBean.Operationsit> operationSites = new ArrayList<>();

    /**
     * End key returned with the last load and passed to the next page request; a value of 0 or
     * less, such as Integer.MIN_VALUE, stops paging.
     */
    private int endKey;
    /**
     * Number of the last requested page; onRefresh resets it to 0 and onItemEvent raises it before
     * each next-page request.
     */
    private int page = 0;
    /**
     * Kept across view recreation so the inflated layout and its state are reused.
     */
    private View rootView;

    /**
     * Stores the tab as a serializable argument under "fragment_data", which initViews reads back.
     */
    public static CommunityRecommendFragment newInstance(CommunityTabBean.DataEntity.CommunityTabVos tabVos){
        CommunityRecommendFragment fragment = new CommunityRecommendFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_data", tabVos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates only on the first call; later calls return the same view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_community_recommend, container, false);
        }
        // A view can have only one parent, and Android throws when adding a view that still has
        // one, so the reused view is detached from its old container first.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void initViews(View rootView, Bundle savedInstanceState) {
        communityTab = (CommunityTabBean.DataEntity.CommunityTabVos)
                getArguments().getSerializable("fragment_data");
        if (communityTab != null) {
            tabKey = communityTab.tempMark + "-" + communityTab.mark;
        }
        // Used as the referrer page in every tracked click below.
        referrerPage = PageRoute.COMMUNITY.getPagePath();
        refreshRecyclerView = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        refreshRecyclerView.setOnRefreshListener(this, true, false);
        recyclerView = refreshRecyclerView.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // With no item animator, clearing and re-adding rows is not animated.
        recyclerView.setItemAnimator(null);
        // no divider above the header
        GridSpacingDecoration decoration = new GridSpacingDecoration(activity, R.drawable.item_divider_line);
        decoration.setSkipFilter(new GridSpacingDecoration.SkipFilter() {
            @Override
            public boolean shouldSkip(int parentPos) {
                return parentPos == 0;
            }
        });
        recyclerView.addItemDecoration(decoration);
        // Formats "2" and "3" get their own layouts; format "1", any other format and a null item
        // fall back to the type1 layout.
        adapter = new HeaderFooterAdapter(activity, new ItemLayoutProvider() {
            @Override
            public int getLayoutRes(int parentPos) {
                ArticleBean.ListArticle listArticle = (ArticleBean.ListArticle)adapter.getItem(parentPos);
                if (listArticle != null) {
                    if ("2".equals(listArticle.format)){
                        return R.layout.item_community_recommend_type2;
                    } else if ("3".equals(listArticle.format)){
                        return R.layout.item_community_recommend_type3;
                    }
                }
                return R.layout.item_community_recommend_type1;
            }
        });
        adapter.setItemListener(this, true, false, false);
        recyclerView.setAdapter(adapter);
        // The header must exist before the three update calls, which look up views inside it.
        initHeaderView();
        updateBanner();
        updateCalendar();
        updateOperateLayout();
        // On first creation the lists and the adapter are still empty, so the no-data layout shows
        // until onIndexInfoLoaded hides it. Unlike that callback, this check ignores calendar.
        if (slids.size() == 0 && operationSites.size() == 0 && adapter.getDataSize() == 0){
            showEmptyMessageWithImage(ResUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
        }
    }

    private void initHeaderView(){
        // Inflated without a parent and handed to the adapter as the list header at position 0.
        headerView = layoutInflater.inflate(R.layout.header_community_recommend, null);
        adapter.setHeaderView(headerView);

        rollPagerView = (RollPagerView) headerView.findViewById(R.id.rollpagerview);
        // Each banner item is an image URL string, and createView loads it at full screen width by
        // 210dp.
        bannerAdapter = new com.jude.rollviewpager.adapter.MixtureRollAdapter(
                rollPagerView, new com.jude.rollviewpager.adapter.MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup container, int position, Object data) {
                View view = layoutInflater.inflate(R.layout.item_video_banner, null);
                SimpleDraweeView bannerImage = (SimpleDraweeView) view.findViewById(R.id.item_banner_img);
                ImageLoader.loadImage(bannerImage, (String) data, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(210));
                // View.setForeground works on every view only from API 23, so older devices get no
                // overlay colour.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ColorDrawable colorDrawable = new ColorDrawable(ResUtils.getColor(R.color.video_foreground));
                    if (colorDrawable != null) {
                        bannerImage.setForeground(colorDrawable);
                    }
                }
                return view;
            }
        });
        rollPagerView.setAdapter(bannerAdapter);
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Skips a click for an index that slids no longer holds, for example after a
                // failed load has cleared it.
                if (position < slids.size()) {
                    Analytics.onEventWithPageName(context, "9_1_3", communityTab == null ? "" : communityTab.name);
                    SlidBean.Slid slid = slids.get(position);
                    // For example, mark "m" and adId 12 give "m_slid:12". The tracked rank is
                    // position+1, so the first slide reports 1.
                    String trackId = communityTab.mark+"_"+"slid:"+slid.adId;
                    // pointType "1" and "2" both open the ad URL as a web page, "3" opens a
                    // product and "4" a keyword search; any other value only records the analytics
                    // event above.
                    if ("1".equals(slid.pointType)){
                        openWebPage(slid.adName, slid.adUrl, communityTab.mark);
                        trackWebClick(slid.adUrl, "7.", trackId, position+1, referrerPage, communityTab.mark);
                    } else if ("2".equals(slid.pointType)){
                        openWebPage(slid.adName, slid.adUrl, communityTab.mark);
                        trackWebClick(slid.adUrl, "7.", trackId, position+1, referrerPage, communityTab.mark);
                    } else if ("3".equals(slid.pointType)){
                        openProductDetail(slid.productId, communityTab.mark);
                        trackGoodsClick(slid.productId, "7.", trackId, position+1, referrerPage, communityTab.mark);
                    } else if ("4".equals(slid.pointType)){
                        openSearchByKeyword(slid.searchWords, communityTab.mark);
                        trackSearchAllClick(slid.searchWords, "7.", trackId, position+1, referrerPage, communityTab.mark);
                    }
                }
            }
        });

    }

    /**
     * Rebuilds the banner from slids. Existing items are cleared first so repeated loads do not
     * stack duplicates.
     */
    private void updateBanner(){
        if (slids != null && slids.size() > 0){
            rollPagerView.setVisibility(View.VISIBLE);
            if (bannerAdapter.getItems().size() > 0){
                bannerAdapter.clearItems();
            }
            for (SlidBean.Slid slid : slids) {
                bannerAdapter.addItem(slid.adImg);
            }
            // A single slide has nothing to rotate to, so autoplay is paused.
            if (slids.size() == 1 && rollPagerView.isPlaying()){
                rollPagerView.pause();
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the header's calendar card from the first calendar entry with a non-empty calendarId;
     * when there is no such entry, the card is shown but left unbound.
     */
    private void updateCalendar(){
        View calendarRootView = headerView.findViewById(R.id.calendar_root_layout);
        if (calendar != null && calendar.list != null && calendar.list.size() > 0){
            calendarRootView.setVisibility(View.VISIBLE);
            CommonViewHolder calendarView = new CommonViewHolder(calendarRootView);
            // first entry with an id
            CalendarBean.Calendar calendar2 = null;
            for (CalendarBean.Calendar calender : calendar.list) {
                if (!TextUtils.isEmpty(calender.calendarId)){
                    calendar2 = calender;
                    break;
                }
            }
            if (calendar2 != null) {
                if (!TextUtils.isEmpty(calendar2.content)){
                    TextView calendarDes = (TextView) calendarView.findView(R.id.tv_calendar_des);
                    // characters that fit on one line of the description
                    int screenWidthDp = ScreenUtils.getScreenWidth()/2 - ScreenUtils.dp2px(30)
                            - calendarDes.getPaddingLeft() - calendarDes.getPaddingRight();
                    int textWidthDp = ScreenUtils.sp2px(11);
                    int wordsPerLine = screenWidthDp/textWidthDp;
                    calendarDes.getLineCount();
                    int contentLength = calendar2.content.length();
                    // With 13 per line, fewer than 10 characters fit on one line, fewer than 24
                    // take two lines, and 24 or more are cut to the first 24 characters plus
                    // "...".
                    if (contentLength < (wordsPerLine - 3)){
                        // one line: centered, with the share icon at the end
                        calendarDes.setGravity(Gravity.CENTER);
                        // The three trailing spaces leave a gap, and the ImageSpan replaces the
                        // last one with the share icon.
                        String tempString = calendar2.content +"   ";
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tempString);
                        //setImageSpan, if text is one line
                        Drawable commentIcon = ResUtils.getDrawable(R.mipmap.ic_community_canlender_share);
                        commentIcon.setBounds(0, 0, commentIcon.getIntrinsicWidth(), commentIcon.getIntrinsicHeight());
                        ImageSpan imageSpan = new ImageSpan(commentIcon, ImageSpan.ALIGN_BASELINE);
                        // The span covers only the final character, so the icon sits after two
                        // spaces.
                        spannableStringBuilder.setSpan(imageSpan, tempString.length() - 1,
                                tempString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        calendarDes.setText(spannableStringBuilder);
                        // The separate calendar image is hidden in the one-line layout because the
                        // icon is shown inline.
                        calendarView.setVisibility(R.id.item_calendar_img, View.GONE);
                    } else if (contentLength < (wordsPerLine*2 - 2)) {
                        // two lines
                        calendarDes.setGravity(Gravity.LEFT);
                        calendarDes.setText(calendar2.content);
                        calendarView.setVisibility(R.id.item_calendar_img, View.VISIBLE);
                    }else{
                        // longer than two lines: cut off
                        calendarDes.setGravity(Gravity.LEFT);
                        // This branch is reached only when the content is at least wordsPerLine*2
                        // - 2 characters long, so the substring end stays within it.
                        calendarDes.setText(calendar2.content.substring(0, (wordsPerLine*2 - 2)) + "...");
                        calendarView.setVisibility(R.id.item_calendar_img, View.VISIBLE);
                    }
                }
                if (!TextUtils.isEmpty(calendar2.onlinedate)){
                    // onlinedate must parse as a long; Long.parseLong throws NumberFormatException
                    // on anything else.
                    long calenderDate = Long.parseLong(calendar2.onlinedate);
                    String dateLabel = DateUtils.formatDateLabel(calenderDate);
                    // split takes a regex, so the dot is escaped. The formatted date is expected
                    // to have three dot-separated parts: the first two go on the top line beside
                    // the date label and the third goes on the lower line.
                    String[] calendarYMDays = DateUtils.formatDate(calenderDate).split("\\.");
                    // Any other number of parts leaves both text views unchanged.
                    if (calendarYMDays.length == 3){
                        calendarView.setText(R.id.tv_calender_top,
                                calendarYMDays[0]+"."+calendarYMDays[1]+" "+ dateLabel);
                        calendarView.setText(R.id.tv_calender_down, calendarYMDays[2]);
                    }
                    // show the popup once for today's entry
                    long popStartDate = SpUtils.getLong(communityTab.tempMark, 0L);
                    if (DateUtils.daysFromToday(calenderDate) == 0 && popStartDate != calenderDate){
                        showCalendarPopup(calendar2);
                        SpUtils.putLong(communityTab.tempMark, calenderDate);
                    }
                }
                // Copied into a final local so the click listener can capture it.
                final CalendarBean.Calendar finalCalendar = calendar2;

                // Tapping the left part reopens the popup at any time, without the once-a-day
                // check.
                calendarView.setOnClickListener(R.id.calendar_left_info, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCalendarPopup(finalCalendar);
                    }
                });
                SimpleDraweeView calendarGif = (SimpleDraweeView) calendarView.findView(R.id.item_calendar_gif);
                // sign-in entrance icon from the loaded config
                Map<String, String> configMap = LoadingConfigManager.getInstance().getConfigMap();
                // The icon URL comes from the loaded config under "signinEntranceIcon" and is
                // expanded to a full URL.
                ImageLoader.loadImage(calendarGif, configMap.containsKey("signinEntranceIcon") ?
                        Uri.parse(UrlUtils.toFullUrl(configMap.get("signinEntranceIcon"))) : Uri.parse(""));
                calendarView.setOnClickListener(R.id.item_calendar_to_sign, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Signed-out users are sent to login instead, and no sign-in event is
                        // recorded.
                        if (UserManager.getInstance().isLoggedIn()) {
                            Analytics.onEventWithPageName(context, "9_1_2", communityTab == null ? "" : communityTab.name);
                            context.startActivity(new Intent(context, SignActivity.class));
                        } else {
                            context.startActivity(new Intent(context, LoginActivityV2.class));
                        }
                    }
                });
            }
        } else {
            calendarRootView.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new popup on each call and shows it at the bottom of recycler.itemView. It records
     * its own analytics event, so both the automatic and the tapped popups are counted.
     */
    private void showCalendarPopup(CalendarBean.Calendar calendar){
        CalendarSharePop calendarSharePop = new CalendarSharePop(activity, calendar);
        calendarSharePop.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
        calendarSharePop.update();
        Analytics.onEventWithPageName(context, "9_1_1", communityTab == null ? "" : communityTab.name);
    }

    /**
     * Builds the horizontal operation row in the header from operationSites, or hides the row when
     * there are none.
     */
    private void updateOperateLayout(){
        HRecyclerView operateLayout = (HRecyclerView) headerView.findViewById(R.id.recommend_operate_layout);
        if (operationSites != null && operationSites.size() > 0) {
            operateLayout.setVisibility(View.VISIBLE);
            operateLayout.setRect(ScreenUtils.dp2px(15));
            operateLayout.setItems(R.layout.item_koubei_operate, operationSites,
                    new HRecyclerView.HItemBinder() {
                        @Override
                        public void setHItemView(CommonViewHolder hItemHolder, final int position) {
                            if (position >= 0 && position < operationSites.size()) {
                                // Each tile is 115dp wide and its image is width / 0.74 tall. For
                                // example, 345px at density 3 gives 466px, because the int cast
                                // truncates 466.2.
                                int itemWidth = ScreenUtils.dp2px(115);
                                hItemHolder.itemView.setLayoutParams(new RecyclerView.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
                                final OperationsiteBean.Operationsit operateIcons = operationSites.get(position);
                                if (operateIcons != null) {
                                    SimpleDraweeView operateImg = (SimpleDraweeView) hItemHolder.findView(R.id.item_img);
                                    ImageLoader.loadImage(operateImg, operateIcons.adImg,
                                            itemWidth, (int) (itemWidth/0.74));
                                    hItemHolder.itemView.setOnClickListener(new View.OnClickListener(){
                                        @Override
                                        public void onClick(View v) {
                                            // For example, mark "m" and adId 7 give
                                            // "m_operationsite:7". The dispatch on pointType is
                                            // the same as for banner slides.
                                            String trackId = communityTab.mark+"_"+"operationsite:"+operateIcons.adId;
                                            if ("1".equals(operateIcons.pointType)){
                                                openWebPage(operateIcons.adName, operateIcons.adUrl, communityTab.mark);
                                                trackWebClick(operateIcons.adUrl, "7.", trackId, position+1, referrerPage, communityTab.mark);
                                            } else if ("2".equals(operateIcons.pointType)){
                                                openWebPage(operateIcons.adName, operateIcons.adUrl, communityTab.mark);
                                                trackWebClick(operateIcons.adUrl, "7.", trackId, position+1, referrerPage, communityTab.mark);
                                            } else if ("3".equals(operateIcons.pointType)){
                                                openProductDetail(operateIcons.productId, communityTab.mark);
                                                trackGoodsClick(operateIcons.productId, "7.", trackId, position+1, referrerPage, communityTab.mark);
                                            } else if ("4".equals(operateIcons.pointType)){
                                                openSearchByKeyword(operateIcons.searchWords, communityTab.mark);
                                                trackSearchAllClick(operateIcons.searchWords, "7.", trackId, position+1, referrerPage, communityTab.mark);
                                            }
                                            // Sent after every tap, whether or not pointType
                                            // matched a case.
                                            Analytics.onEventWithPageName(context, "9_1_5",communityTab == null ? "" : communityTab.name);
                                        }
                                    });
                                }
                            }
                        }
                    });
        } else {
            operateLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
        // Created only once, so a repeat call reuses the existing presenter.
        if (presenter == null) {
            presenter = new TagArticlePresenter(this, lifecycleBinder);
        }
    }

    private void requestFirstPage(){
        // Asks for the index info with a page size of 10; the result arrives in onIndexInfoLoaded
        // or onIndexInfoFailed.
        presenter.onIndexPageRequested(tabKey, 10);
    }

    private void requestNextPage(){
        // An end key of 0 or less, including the MIN_VALUE set when a load had no article block,
        // means there is nothing more to request.
        if (communityTab == null || endKey <= 0) {
            adapter.showFooterError();
        } else {
            // Results arrive in onArticlePageLoaded or onIndexPageFailed.
            presenter.onIndexFilterRequested(tabKey, endKey, page, 10);
        }
    }

    public void onVisible() {

    }

    /**
     * Reloads only when no articles are held, so calling it again after a load keeps the list.
     */
    public void refreshIfEmpty() {
        if (adapter.getDataSize() <= 0) {
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The page and the adapter are reset before the request so the response is not appended to
        // stale rows.
        page = 0;
        adapter.clear();
        requestFirstPage();
    }

    /**
     * Binds one row. Formats "1" and "2" show the first article of artlist at position 1, and
     * format "3" lays out every article side by side. Rows with an empty artlist or another format
     * are left as inflated.
     */
    @Override
    public void onItemBound(final CommonViewHolder holder, final int parentPos, int subPos) {
        final ArticleBean.ListArticle listArticle = (ArticleBean.ListArticle)adapter.getItem(parentPos);
        if (listArticle != null && listArticle.artlist != null && listArticle.artlist.size() > 0){
            View itemView = holder.itemView;
            if ("1".equals(listArticle.format)){
                ArticleBean.ListArticle.Article article = listArticle.artlist.get(0);
                bindArticleItem(itemView, article, 1, parentPos, "");
            } else if ("2".equals(listArticle.format)) {
                ArticleBean.ListArticle.Article article = listArticle.artlist.get(0);
                bindArticleItem(itemView, article, 1, parentPos, "");
            } else if ("3".equals(listArticle.format)) {
                // several articles side by side
                LinearLayout linearLayout = (LinearLayout) itemView.findViewById(R.id.item_article_layout);
                // Rows are recycled, so views from an earlier binding are removed before new ones
                // are added.
                if (linearLayout.getChildCount() > 0) {
                    linearLayout.removeAllViews();
                }
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // rightMargin is in pixels while the width is converted from 190dp, and all
                // children share the same params object.
                layoutParams.rightMargin = 20;
                layoutParams.width = ScreenUtils.dp2px(190);
                int position = 0;
                for (ArticleBean.ListArticle.Article article : listArticle.artlist) {
                    // Positions count from 1, so the first article in the row is tracked as 1.
                    position++;
                    View innerLayout = layoutInflater.inflate(R.layout.layout_community_recommend_type3, null);
                    bindArticleItem(innerLayout, article, position, parentPos, "");
                    linearLayout.addView(innerLayout, layoutParams);
                }
            }
        }
    }

    /**
     * Fills the cover, title, intro, author and view count, and sets a click that opens and tracks
     * the article. Every caller passes an empty seatId.
     */
    private void bindArticleItem(View itemView,
                                 final ArticleBean.ListArticle.Article article,
                                 final int position,
                                 final int parentPos,
                                 final String seatId) {
        SimpleDraweeView titleImage = (SimpleDraweeView) itemView.findViewById(R.id.item_img);
        ImageLoader.loadImage(titleImage, article.cover);
        TextView titleTv = (TextView) itemView.findViewById(R.id.item_title);
        titleTv.setText(article.title);
        TextView desTV = (TextView) itemView.findViewById(R.id.item_desc);
        desTV.setText(article.intro);

        SimpleDraweeView authorImg = (SimpleDraweeView) itemView.findViewById(R.id.item_author_img);
        ImageLoader.loadImage(authorImg, article.avatar);
        TextView nameTv = (TextView) itemView.findViewById(R.id.item_author_name);
        nameTv.setText(article.author);
        TextView numTv = (TextView) itemView.findViewById(R.id.item_views);
        numTv.setText(article.pageViews);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For example, mark "m" and articleId 33 give "m_article:33".
                String trackId = communityTab.mark+"_"+"article:"+article.articleId;
                // Type 1 opens artLink as a web page and type 2 opens the article detail; any
                // other type only shows the type number in a toast.
                if (article.type == 1) {
                    openWebPage(article.title, article.artLink, communityTab.mark);
                    trackWebClick(article.artLink, seatId, trackId, position, referrerPage, communityTab.mark);
                } else if (article.type == 2) {
                    openArticleDetail(article, communityTab.mark);
                    trackArticleClick(article, seatId, trackId, position, referrerPage, communityTab.mark, communityTab.name);
                }else {
                    ToastUtils.show(activity, "" + article.type);
                }
            }
        });

    }

    /**
     * Only event 1 is handled. A next page is requested only when getItemCount() minus one equals
     * page times 10, so with page 0 the count must be exactly 1. Otherwise the footer shows an
     * error when there is more than one item, and is hidden when there is not.
     */
    @Override
    public void onItemEvent(int event, int position, View itemView, Object data) {
        if (event == 1) {
            if (adapter.getItemCount() - 1 == page * 10) {
                // page is raised before requestNextPage, so the request carries the new page
                // number.
                page++;
                requestNextPage();
            } else {
                if (adapter.getItemCount() > 1){
                    adapter.showFooterError();
                } else {
                    adapter.showFooterHidden();
                }
            }
        }
    }

    /**
     * Applies a full index load: the lists, the adapter and endKey are reset, then refilled from
     * whichever parts of infoBean are present, and the header is rebuilt.
     */
    @Override
    public void onIndexInfoLoaded(CommunityIndexInfoBean infoBean) {
        refreshRecyclerView.finishRefresh();
        slids.clear();
        operationSites.clear();
        adapter.clear();
        // Stays at MIN_VALUE unless an article block is present, and that value blocks paging in
        // requestNextPage.
        endKey = Integer.MIN_VALUE;
        if (infoBean != null && infoBean.data != null) {
            if(infoBean.data.slid != null && infoBean.data.slid.list != null && infoBean.data.slid.list.size() > 0){
                slids.addAll(infoBean.data.slid.list);
            }
            if (infoBean.data.calendar != null){
                calendar = infoBean.data.calendar;
            }
            if (infoBean.data.operationsite != null && infoBean.data.operationsite.list != null
                    && infoBean.data.operationsite.list.size() > 0){
                operationSites.addAll(infoBean.data.operationsite.list);
            }
            if (infoBean.data.article != null) {
                endKey = infoBean.data.article.end_key;
                if (infoBean.data.article.list != null && infoBean.data.article.list.size() > 0) {
                    for (ArticleBean.ListArticle article : infoBean.data.article.list) {
                        adapter.addItem(article);
                    }
                }
            }
        }
        updateBanner();
        updateCalendar();
        updateOperateLayout();
        // Unlike the check in initViews, a held calendar counts as content here.
        if (slids.size() == 0 && calendar == null && operationSites.size() == 0 && adapter.getDataSize() == 0){
            showEmptyMessageWithImage(ResUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
        } else {
            hideEmptyLayout();
        }
    }

    @Override
    public void onIndexInfoFailed(String error) {
        // The adapter rows and the calendar are left as they were. Only the banner and the
        // operation row are emptied and hidden before the network message is shown.
        refreshRecyclerView.finishRefresh();
        slids.clear();
        operationSites.clear();
        updateBanner();
        updateOperateLayout();
        showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
    }

    /**
     * Appends a further page and stores its end key for the request after it.
     */
    @Override
    public void onArticlePageLoaded(ArticlePageBean pageBean) {
        if (pageBean != null && pageBean.data != null) {
            endKey = pageBean.data.end_key;
            if (pageBean.data.list != null && pageBean.data.list.size() > 0) {
                for (ArticleBean.ListArticle article : pageBean.data.list) {
                    adapter.addItem(article);
                }
            }
        } else {
            // A missing body stops further paging through the endKey check in requestNextPage.
            endKey = Integer.MIN_VALUE;
            adapter.showFooterError();
        }
    }

    @Override
    public void onIndexPageFailed(String error) {
        // A failed page request ends the list with the end footer rather than an error footer.
        adapter.showFooterEnd();
    }

    @Override
    public void onRefreshClick(View view) {
        // Reloads from the first page, the same as pull-to-refresh.
        onRefresh();
    }

}
