/*
 * Shows a community feed as one vertical list. The rows are a banner, a sign-in calendar card, a
 * strip of operation tiles and article rows. loadFirstPage asks the presenter for the first page,
 * and onIndexInfoLoaded turns each non-empty section of the reply into a row tagged with an
 * ItemType. The layout provider maps that tag to a layout id, and onItemBound switches on that
 * same id to call the matching bind method. When the list reaches its end, onItemEvent calls
 * onGlobeReached, which requests the next article page with the endKey cursor, and
 * onArticlePageLoaded appends the result. initViews must build the adapter and read tabData, and
 * initData must build the presenter, before any load starts.
 */
package com.rendanix.global.ui.fragment.community;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.bean.community.ArticleBean;
import com.rendanix.global.manager.bean.community.ArticlePageBean;
import com.rendanix.global.manager.bean.community.CalendarBean;
import com.rendanix.global.manager.bean.community.CommunityFindBean;
import com.rendanix.global.manager.bean.community.CommunityFindBean.ItemType;
import com.rendanix.global.manager.bean.community.CommunityIndexInfoBean;
import com.rendanix.global.manager.bean.community.CommunityTabBean;
import com.rendanix.global.manager.bean.community.OperationsiteBean;
import com.rendanix.global.manager.bean.community.SlidBean;
import com.rendanix.global.manager.community2.TagArticlePresenter;
import com.rendanix.global.manager.contract2.CommunityIndexCallbacks;
import com.rendanix.global.ui.activity.community.SignActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.ui.pop.CalendarSharePop;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.SpUtils;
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
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 社区频道 -- 发现
 */
public final class FindingFragment extends BaseFragment implements CommunityIndexCallbacks.CommunityIndexListener, OnItemEventListener, OnRefreshListener {
    /**
     * Inflated once and kept, so a fragment whose view is recreated reuses the same view tree.
     */
    private View rootView;
    private RefreshLoadRecyclerView refreshLayout;
    private RecyclerView recyclerView;
    private HeaderFooterAdapter adapter;
    private RollPagerView rollPagerView;
    /**
     * Rebuilt on every banner bind. It holds image URL strings, not SlidBean.Slid objects.
     */
    private com.jude.rollviewpager.adapter.MixtureRollAdapter bannerAdapter;
    private TagArticlePresenter presenter;
    /**
     * Holds only the rows built from the first page. Later article pages go straight into the
     * adapter and are never added here.
     */
    private ArrayList<CommunityFindBean> dataList = new ArrayList<>();
    private CommunityTabBean.DataEntity.CommunityTabVos tabData;

    /**
     * Starts at 1 and is raised before each load-more request, so the first extra request asks for
     * page 2. It is not reset when the first page is reloaded.
     */
    private int pageIndex = 1;
    /**
     * Paging cursor from the last article response. A value of 0 or less means there is no next
     * page, and onGlobeReached then shows the footer error instead of sending a request.
     */
    private int endKey = 0;

    /**
     * The tab travels as a Serializable argument under "fragment_data" and is read back in
     * initViews, so it survives the fragment being recreated from its arguments.
     */
    public static FindingFragment newInstance(CommunityTabBean.DataEntity.CommunityTabVos tabData) {
        FindingFragment fragment = new FindingFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("fragment_data", tabData);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finding_pick, container, false);
        }
        // A view can have only one parent, so the cached view is detached from its old container
        // before it is returned to be attached again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public void onStop2() {

    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        tabData = (CommunityTabBean.DataEntity.CommunityTabVos) getArguments().getSerializable("fragment_data");
        referrerPage = PageRoute.COMMUNITY.getPagePath();
        // The refresh layout is looked up through the base class's holder, and the RecyclerView
        // inside it is the one that gets configured.
        refreshLayout = (RefreshLoadRecyclerView) recycler.findView(R.id.refreshLoad_recycler_view);
        refreshLayout.setRefreshListener(this, true, false);
        recyclerView = refreshLayout.getRecyclerView();
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // Turning off the item animator means rows appear and are replaced without change
        // animations.
        recyclerView.setItemAnimator(null);
        GridSpacingDecoration gridSpacingDecoration = new GridSpacingDecoration(activity, R.drawable.item_divider_line);
        // The filter reads the adapter field at call time. It works even though the adapter is
        // assigned below, because decorations only run after setAdapter.
        gridSpacingDecoration.setSkipFilter(new GridSpacingDecoration.SkipFilter() {
            @Override
            public boolean shouldSkip(int pos) {
                // The last two positions get no divider. Banner, calendar and operation rows are
                // also skipped, so dividers only appear between article rows.
                if (pos >= adapter.getItemCount() - 2) {
                    return true;
                }
                Object obj = adapter.getItem(pos);
                return obj instanceof SlidBean || obj instanceof CalendarBean || obj instanceof OperationsiteBean;
            }
        });
        recyclerView.addItemDecoration(gridSpacingDecoration);
        // The layout id returned here doubles as the view type, which is why onItemBound switches
        // on R.layout constants.
        adapter = new HeaderFooterAdapter(activity, new ItemLayoutProvider() {
            @Override
            public int getLayoutRes(int pos) {
                CommunityFindBean data = (CommunityFindBean) adapter.getItem(pos);
                ItemType itemType = null;
                if (data != null) {
                    itemType = data.dataType;
                }
                if (ItemType.ITEM_ROLLER.equals(itemType)) {
                    return R.layout.item_shop_home_roller;
                } else if (ItemType.ITEM_CALENDER.equals(itemType)) {
                    return R.layout.item_finding_calendar;
                } else if (ItemType.ITEM_OPERATION.equals(itemType)) {
                    return R.layout.item_finding_configures;
                } else if (ItemType.ITEM_ARTICLE_LARGE.equals(itemType)) {
                    return R.layout.item_finding_article_big;
                } else if (ItemType.ITEM_ARTICLE_MIDDLE.equals(itemType)) {
                    return R.layout.item_finding_article_middle;
                } else {
                    return R.layout.item_finding_article_small;
                }
            }
        });
        // The shown code relies on this listener for row clicks (eventType 2) and end-of-list
        // loads (eventType 1).
        adapter.setItemListener(this, true, true, false);
        recyclerView.setAdapter(adapter);
        //初始为显示空状态
        if (dataList == null || dataList.size() == 0) {
            showEmptyMessageWithImage(ResUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
        }
    }

    @Override
    public void initData() {
        // Created once, so later initData calls keep the same presenter and its lifecycle binding.
        if (presenter == null) {
            presenter = new TagArticlePresenter(this, lifecycleBinder);
        }
    }

    /**
     * Pull-to-refresh and the empty-state retry both go through loadFirstPage.
     */
    public void onRefresh() {
        loadFirstPage();
    }

    @Override
    public void onItemBound(CommonViewHolder holder, int pos, int viewType) {
        Object obj = adapter.getItem(pos);
        // The viewType is a layout id from getLayoutRes, so each case casts the row to the bean
        // type that layout was chosen for.
        switch (viewType) {
            case R.layout.item_shop_home_roller:
                //轮播
                bindBanner(holder, (SlidBean) obj);
                break;
            case R.layout.item_finding_calendar:
                //签到
                bindCalendar(holder, (CalendarBean) obj);
                break;
            case R.layout.item_finding_configures:
                //运营
                bindOperationSite(holder, (OperationsiteBean) obj);
                break;
            // Large articles use the same single-article binding as small ones. Only the layout
            // differs.
            case R.layout.item_finding_article_big:
                bindSingleArticle(holder, (ArticleBean.ListArticle) obj,pos);
                break;
            case R.layout.item_finding_article_middle:
                //多个文章
                bindArticleList(holder, (ArticleBean.ListArticle) obj, pos);
                break;
            case R.layout.item_finding_article_small:
                //单个文章
                bindSingleArticle(holder, (ArticleBean.ListArticle) obj, pos);
                break;
        }
    }

    /**
     * Empty or missing calendar data returns early and leaves whatever the recycled holder showed
     * before.
     */
    private void bindCalendar(CommonViewHolder holder, final CalendarBean calendarBean) {
        if (calendarBean == null || calendarBean.list == null || calendarBean.list.size() <= 0) {
            return;
        }
        CalendarBean.Calendar calendar = null;
        // Uses the first entry with a non-empty calendarId and ignores the rest.
        for (CalendarBean.Calendar obj : calendarBean.list) {
            if (!TextUtils.isEmpty(obj.calendarId)) {
                calendar = obj;
                break;
            }
        }
        if (calendar != null) {
            if (!TextUtils.isEmpty(calendar.content)) {
                TextView textView = (TextView) holder.findView(R.id.tv_calendar_des);
                // Estimates how many 11sp characters fit in half the screen minus 30dp and the
                // text padding. For example, with a 1080px screen, dp2px(30)=90, no padding and
                // sp2px(11)=33, this gives (540-90)/33 = 13 characters per line.
                int maxChatPerLine = (ScreenUtils.getScreenWidth() / 2 - ScreenUtils.dp2px(30) - textView.getPaddingLeft() - textView.getPaddingRight()) / ScreenUtils.sp2px(11f);

                int maxChatPerheight = textView.getLineCount();
                int tempContentSize = calendar.content.length();

                // Three cases follow. With 13 characters per line, text shorter than 10 characters
                // stays on one centred line with a share icon inline. Text shorter than 24
                // characters is shown left-aligned with the separate image visible. Longer text is
                // cut to 24 characters plus "...".
                if (tempContentSize < maxChatPerLine - 3) {                                     //如果可显示的行数小于一行的最大字符数减去分享图片所占的三个字符数就直接显示带分享的图片到下一行 //如果只有一行则直接显示分享图片
                    textView.setGravity(Gravity.CENTER);
                    // Three spaces are appended because the ImageSpan below replaces only the last
                    // one, which leaves two spaces between the text and the icon.
                    String tempStr = calendar.content + "   ";
                    SpannableStringBuilder spannableString = new SpannableStringBuilder(tempStr);

                    Drawable drawable = ResUtils.getDrawable2(R.mipmap.ic_community_canlender_share);
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                    spannableString.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE),
                            tempStr.length() - 1, tempStr.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    textView.setText(spannableString);

                    holder.setVisibility(R.id.item_calendar_img, View.GONE);
                } else if (tempContentSize < maxChatPerLine * 2 - 2) {                            //如果大于了一行最大字符数，则显示两行，两行可以显示下的文字
                    textView.setGravity(Gravity.LEFT);
                    textView.setText(calendar.content);

                    holder.setVisibility(R.id.item_calendar_img, View.VISIBLE);
                } else {
                    textView.setGravity(Gravity.LEFT);
                    // The cut length matches the limit of the middle case, so substring stays in
                    // range: content.length() is at least maxChatPerLine * 2 - 2 here.
                    textView.setText(calendar.content.substring(0, maxChatPerLine * 2 - 2) + "...");

                    holder.setVisibility(R.id.item_calendar_img, View.VISIBLE);
                }
            }

            if (!TextUtils.isEmpty(calendar.onlinedate)) {
                // The date must be a decimal string in milliseconds, since Long.parseLong throws
                // NumberFormatException on anything else.
                long onlineTimeMillis = Long.parseLong(calendar.onlinedate);
                String onlineStr = DateUtils2.formatDotDate(onlineTimeMillis);
                String diffStr = DateUtils2.getDayLabel(onlineTimeMillis);

                String[] splitDate = onlineStr.split("\\.");
                // The labels are set only when the formatted date splits into exactly three
                // dot-separated parts. The first two parts plus the day label go on top, and the
                // third goes below.
                if (splitDate.length == 3) {
                    holder.setText2(R.id.tv_calender_top, splitDate[0] + "." + splitDate[1] + " " + diffStr);
                    holder.setText2(R.id.tv_calender_down, splitDate[2]);
                }
                // Stores the date of the last popup shown, keyed by the tab's tempMark. The popup
                // opens automatically only when DateUtils2.getDayDiff returns 0 and that date
                // differs from the stored one, so it appears once per online date.
                long tempTime = SpUtils.getLong3(tabData.tempMark, 0L);
                if (DateUtils2.getDayDiff(onlineTimeMillis) == 0 && tempTime != onlineTimeMillis) {
                    showCalendarPopup(calendar);
                    SpUtils.putLong(tabData.tempMark, onlineTimeMillis);
                }
            }

            // Copied into a final local so the anonymous click listener can capture it.
            final CalendarBean.Calendar tempCalendar = calendar;

            holder.setOnClickListener(R.id.calendar_left_info, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    showCalendarPopup(tempCalendar);
                }
            });

            //配置签到按钮的gif地址
            Uri uri;
            Map<String, String> configMap = LoadingConfigManager.getInstance().getConfigMap();
            // Uses the configured sign-in icon URI when the loading config has one, otherwise a
            // fixed local resource URI.
            if (configMap.containsKey("signinEntranceIcon")) {
                uri = Uri.parse(configMap.get("signinEntranceIcon"));
            } else {
                uri = Uri.parse("res://com.rendanix.global/2130837882");
            }
            ImageLoader.loadUri((SimpleDraweeView) holder.findView(R.id.item_calendar_gif), uri);

            holder.setOnClickListener(R.id.item_calendar_to_sign, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged-in users go to the sign-in screen and an analytics event is logged.
                    // Other users are sent to login, with no event.
                    if (UserManager.getInstance().isLoggedIn()) {
                        Analytics.onEventWithPageName(context, "9_1_2", tabData == null ? "" : tabData.name);
                        context.startActivity(new Intent(context, SignActivity.class));
                    } else {
                        context.startActivity(new Intent(context, LoginActivityV2.class));
                    }
                }
            });
        }
    }

    private void showCalendarPopup(CalendarBean.Calendar calendar) {
        CalendarSharePop calendarSharePop = new CalendarSharePop(activity, calendar);
        // Anchored to the bottom of the holder's item view. update() is called after showing it.
        calendarSharePop.showAtLocation(recycler.itemView, Gravity.BOTTOM, 0, 0);
        calendarSharePop.update();
        Analytics.onEventWithPageName(context, "9_1_1", tabData == null ? "" : tabData.name);
    }

    private void bindSingleArticle(CommonViewHolder holder, ArticleBean.ListArticle listArticle, final int position) {
        // Binds only the first article of the group, with module "7." and index 1. Empty or null
        // lists leave the row unbound.
        if (listArticle.artlist != null && listArticle.artlist.size() > 0) {
            final ArticleBean.ListArticle.Article article = listArticle.artlist.get(0);
            if (article != null) {
                bindArticleView(article, holder.itemView, "7.", 1,position);
            }
        }
    }

    private void bindArticleList(CommonViewHolder holder, final ArticleBean.ListArticle listArticle, final int position) {
        HorizontalScrollView scrollView = (HorizontalScrollView) holder.findView(R.id.scrollview_finding_articles);
        // Hides the strip when the group has no articles. A null artlist on a non-null group is
        // not checked here.
        if (listArticle == null || listArticle.artlist.size() <= 0) {
            scrollView.setVisibility(View.GONE);
        } else {
            scrollView.setVisibility(View.VISIBLE);
            LinearLayout container = (LinearLayout) holder.findView(R.id.layout_finding_articles);
            // Rows are recycled, so children left from an earlier bind are removed before the
            // strip is rebuilt. The strip is the title, then one view per article with a 1-based
            // index, then the more button.
            if (container.getChildCount() > 0) {
                container.removeAllViews();
            }
            addTitleView(container);
            for (int i = 0; i < listArticle.artlist.size(); i++) {
                container.addView(createArticleItem(listArticle.artlist.get(i), i + 1, position));
            }
            addMoreButton(container);
        }
    }

    private void addMoreButton(LinearLayout container) {
        TextView textView = new TextView(context);
        // Grey "查看更多" above lighter "MORE>". Html.fromHtml turns the font tags into colour spans.
        textView.setText(Html.fromHtml("<font color='#666666'>查看更多</font>\n<font color='#999999'>MORE></font>"));
        textView.setTextSize(14f);
        textView.setLineSpacing(10f, 1f);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        params.width = ScreenUtils.dp2px(100);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, params);

        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking the button does not open a screen here. It only posts
                // "NOTIFY_COMMUNITY_TAB" with a null payload, and only when appEvents is set.
                if (appEvents != null) {
                    appEvents.sendEvent("NOTIFY_COMMUNITY_TAB", (Object) null);
                }
            }
        });
    }

    private void addTitleView(LinearLayout container) {
        TextView textView = new TextView(context);
        // An ems value of 1 keeps the label about one character wide, so "精选话题" wraps into a
        // vertical column at the left of the strip.
        textView.setEms(1);
        textView.setText("精选话题");
        textView.setTextColor(ResUtils.getColor2(R.color.color_9));
        textView.setTextSize(14f);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.rightMargin = ScreenUtils.dp2px(12);
        params.gravity = Gravity.CENTER_VERTICAL;
        container.addView(textView, params);
    }

    private View createArticleItem(final ArticleBean.ListArticle.Article article, final int j, final int position) {
        // Inflated with no parent. LinearLayout.addView then gives it default layout params.
        View articleView = layoutInflater.inflate(R.layout.item_finding_article_detail, null);
        if (article != null) {
            // Articles in the strip are tracked under module "4." with their 1-based index j. A
            // null article yields an empty detail view.
            bindArticleView(article, articleView, "4.", j,position);
        }
        return articleView;
    }

    private void bindArticleView(final ArticleBean.ListArticle.Article article, View itemView, final String modulePosition, final int j,final int position) {
        if (article != null) {

            SimpleDraweeView image_article = (SimpleDraweeView) itemView.findViewById(R.id.image_article);
            SimpleDraweeView avatar = (SimpleDraweeView) itemView.findViewById(R.id.avatar);

            // The same view ids are used by the big, small and strip article layouts, which is why
            // one method binds all three.
            ImageLoader.loadUrl(image_article, article.cover);
            ImageLoader.loadUrl(avatar, article.avatar);

            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            tv_title.setText(article.title);

            TextView tv_des = (TextView) itemView.findViewById(R.id.tv_des);
            tv_des.setText(article.intro);

            TextView tv_name = (TextView) itemView.findViewById(R.id.tv_name);
            tv_name.setText(article.author);

            TextView tv_scan_count = (TextView) itemView.findViewById(R.id.tv_scan_count);
            tv_scan_count.setText(article.pageViews);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tracking tag is the tab mark plus "_article:" and the article id. For
                    // example, mark "find" and id 42 give "find_article:42".
                    String currentPageTag = tabData.mark + "_article:" + article.articleId;
                    // Type 1 opens artLink as a web page and type 2 opens the native article
                    // detail. Any other type makes the click do nothing.
                    if (article.type == 1) {
                        openWebPage(article.title, article.artLink, tabData.mark);
                        trackWebClick(article.artLink, modulePosition, currentPageTag, j, referrerPage, tabData.mark);
                    } else if (article.type == 2) {
                        openArticleDetail(article, tabData.mark);
                        trackArticleClick(article,modulePosition,currentPageTag,j,referrerPage,tabData.mark,tabData.name);
                    }
                }
            });
        }

    }

    private void bindOperationSite(CommonViewHolder holder, final OperationsiteBean bean) {
        HRecyclerView recyclerView = (HRecyclerView) holder.findView(R.id.layout_finding_configures);
        // Hides the tile strip when the list is empty. A null bean is not checked.
        if (bean.list == null || bean.list.size() <= 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setRect(ScreenUtils.dp2px(15));
            recyclerView.setItems(R.layout.item_koubei_operate, bean.list, new HRecyclerView.HItemBinder() {
                @Override
                public void setHItemView(final CommonViewHolder holder, final int position) {
                    // Guards against positions outside the list, for example when the binder is
                    // called after the list has changed.
                    if (position < 0 || position >= bean.list.size()) {
                        return;
                    }
                    // Each tile is a fixed 115dp wide, and the image height is width / 0.74. For
                    // example, 345px wide gives an image request of 466 by 345 / 0.74, truncated
                    // to 466px.
                    final int itemWidth = ScreenUtils.dp2px(115);
                    //给itemView设置对应的宽度
                    RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(itemWidth,
                            RecyclerView.LayoutParams.WRAP_CONTENT);
                    holder.itemView.setLayoutParams(params);
                    final OperationsiteBean.Operationsit op = bean.list.get(position);
                    if (op != null) {
                        ImageLoader.loadUrlResized((SimpleDraweeView) holder.findView(R.id.item_img), op.adImg, itemWidth, (int) (itemWidth / 0.74));
                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String currentPageTag = tabData.mark + "_operationsite:" + op.adId;
                                // Point types 1 and 2 both open adUrl as a web page. Type 3 opens
                                // product detail and type 4 runs a keyword search. Whatever the
                                // type, event "9_1_5" is logged after the branch.
                                if ("1".equals(op.pointType)) {
                                    openWebPage(op.adName, op.adUrl, tabData.mark);
                                    trackWebClick(op.adUrl, "7.", currentPageTag, position + 1, referrerPage, tabData.mark);
                                } else if ("2".equals(op.pointType)) {
                                    openWebPage(op.adName, op.adUrl, tabData.mark);
                                    trackWebClick(op.adUrl, "7.", currentPageTag, position + 1, referrerPage, tabData.mark);
                                } else if ("3".equals(op.pointType)) {
                                    openProductDetail(op.productId,tabData.mark);
                                    trackGoodsClick(op.productId,"7.",currentPageTag,position+1,referrerPage,tabData.mark);
                                } else if ("4".equals(op.pointType)) {
                                    openSearchByKeyword(op.searchWords, tabData.mark);
                                    trackSearchAllClick(op.searchWords,"7.",currentPageTag,position+1,referrerPage,tabData.mark);
                                }
                                Analytics.onEventWithPageName(context, "9_1_5", tabData == null ? "" : tabData.name);
                            }
                        });
                    }
                }
            });
        }
    }

    private void bindBanner(CommonViewHolder holder, final SlidBean bean) {
        rollPagerView = (RollPagerView) holder.findView(R.id.rollpagerview);
        // A new adapter is built on every bind. Each item is an image URL string, loaded at full
        // screen width by 210dp.
        bannerAdapter = new com.jude.rollviewpager.adapter.MixtureRollAdapter(rollPagerView, new com.jude.rollviewpager.adapter.MixtureRollAdapter.ItemViewCreator() {
            @Override
            public View createView(ViewGroup parent, int postion, Object item) {
                View view = layoutInflater.inflate(R.layout.view_drawee_banner, null);
                SimpleDraweeView simpleDraweeView = (SimpleDraweeView) view.findViewById(R.id.item_banner_img);
                ImageLoader.loadUrlResized(simpleDraweeView, (String) item, ScreenUtils.getScreenWidth(), ScreenUtils.dp2px(210));
                return view;
            }
        });
        // The adapter is filled before it is attached to the pager.
        setBannerData(bean.list);
        rollPagerView.setAdapter(bannerAdapter);
        rollPagerView.setOnItemClickListener(new com.jude.rollviewpager.OnItemClickListener() {
            @Override
            public void onItemClick(int pos) {
                // The pager index is matched against bean.list, and the guard stops clicks past
                // the end of that list. Point types route the same way as operation tiles, with
                // module "7." and a 1-based position.
                if (pos < bean.list.size()) {
                    Analytics.onEventWithPageName(context, "9_1_3", tabData == null ? "" : tabData.name);
                    final SlidBean.Slid obj = bean.list.get(pos);

                    String currentPageTag = tabData.mark + "_slid:" + obj.adId;
                    if ("1".equals(obj.pointType)) {
                        openWebPage(obj.adName, obj.adUrl, tabData.mark);
                        trackWebClick(obj.adUrl, "7.", currentPageTag, pos + 1, referrerPage, tabData.mark);
                    } else if ("2".equals(obj.pointType)) {
                        openWebPage(obj.adName, obj.adUrl, tabData.mark);
                        trackWebClick(obj.adUrl, "7.", currentPageTag, pos + 1, referrerPage, tabData.mark);
                    } else if ("3".equals(obj.pointType)) {
                        openProductDetail(obj.productId,tabData.mark);
                        trackGoodsClick(obj.productId,"7.",currentPageTag,pos+1,referrerPage,tabData.mark);
                    } else if ("4".equals(obj.pointType)) {
                        openSearchByKeyword(obj.searchWords, tabData.mark);
                        trackSearchAllClick(obj.searchWords,"7.",currentPageTag,pos+1,referrerPage,tabData.mark);
                    }
                }
            }
        });
        // The indicator dots use white for the current page and the banner_dot_uncheck colour for
        // the others.
        rollPagerView.setHintView(new ColorPointHintView(context,
                ResUtils.getColor2(R.color.white), ResUtils.getColor2(R.color.banner_dot_uncheck)));
    }

    private void setBannerData(List<SlidBean.Slid> data) {
        if (data != null && data.size() > 0) {
            rollPagerView.setVisibility(View.VISIBLE);
            // Clears old URLs so a rebind does not stack duplicate images.
            if (bannerAdapter.getItems().size() > 0) {
                bannerAdapter.clearItems();
            }
            for (SlidBean.Slid slid : data) {
                // Slides with an empty image URL are left out of the pager.
                if (!TextUtils.isEmpty(slid.adImg)) {
                    bannerAdapter.addItem(slid.adImg);
                }
            }
            // With a single slide, auto-play is paused so the pager does not keep cycling one
            // image.
            if (data.size() == 1 && rollPagerView.isPlaying()) {
                rollPagerView.pause();
            }
        } else {
            rollPagerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onItemEvent(int eventType, int position, View itemView, Object obj) {
        // Event type 2 is a row click and type 1 is the end-of-list load request.
        if (eventType == 2) {
            //点击事件
            CommunityFindBean bean = (CommunityFindBean) adapter.getItem(position);
            if (bean == null) {
                return;
            }
            // Only large and small articles are handled here. The strip rows (middle) have their
            // own per-item click listeners, and the other row types ignore this event.
            if (bean.dataType == ItemType.ITEM_ARTICLE_LARGE || bean.dataType == ItemType.ITEM_ARTICLE_SMALL) {
                ArticleBean.ListArticle articleBean = (ArticleBean.ListArticle) bean;
                if (articleBean.artlist != null && articleBean.artlist.size() > 0) {
                    final ArticleBean.ListArticle.Article article = articleBean.artlist.get(0);
                    // Uses the group's first article, tracked with module "7." and index 1, the
                    // same values as the single-article binding.
                    String currentPageTag = tabData.mark + "_article:" + article.articleId;
                    if (article.type == 1) {
                        openWebPage(article.title, article.artLink, tabData.mark);
                        trackWebClick(article.artLink, "7.", currentPageTag, 1, referrerPage, tabData.mark);
                    } else if (article.type == 2) {
                        openArticleDetail(article, tabData.mark);
                        trackArticleClick(article,"7.",currentPageTag,1,referrerPage,tabData.mark,tabData.name);
                    }
                }
            }
        } else if (eventType == 1) {
            //自动加载更多
            if (pageIndex > 0) {
                pageIndex++;
                onGlobeReached();
            }
        }
    }

    @MainThread
    private void onGlobeReached() {
        // navKey joins tempMark and mark with "-". For example, "a" and "b" give "a-b". Each
        // request asks for 10 articles after the endKey cursor.
        if (endKey > 0) {
            String navKey = tabData.tempMark + "-" + tabData.mark;
            presenter.onIndexFilterRequested(navKey, endKey, pageIndex, 10);
        } else {
            adapter.showFooterError();
        }
    }

    /**
     * Needs tabData and the presenter, so it must run after initViews and initData. The index
     * reply comes back in onIndexInfoLoaded or onIndexInfoFailed.
     */
    public void loadFirstPage() {
        String navKey = tabData.tempMark + "-" + tabData.mark;
        presenter.onIndexPageRequested(navKey, 10);
    }

    @Override
    public void onRefreshClick(View view) {
        loadFirstPage();
    }

    /**
     * 首页基本接口加载成功
     */
    @Override
    public void onIndexInfoLoaded(CommunityIndexInfoBean bean) {
        // Clears the adapter, the row list and the cursor before rebuilding, so a refresh replaces
        // the list instead of adding to it.
        refreshLayout.finishRefresh();
        adapter.clear();
        dataList.clear();
        endKey = 0;
        if (bean != null && bean.data != null) {
            // The empty state is shown and the method returns when all four sections are missing
            // or empty. A reply with no data at all does the same.
            if ((bean.data.slid != null && bean.data.slid.list != null && bean.data.slid.list.size() != 0)
                    || (bean.data.calendar != null && bean.data.calendar.list != null && bean.data.calendar.list.size() != 0)
                    || (bean.data.operationsite != null && bean.data.operationsite.list != null && bean.data.operationsite.list.size() != 0)
                    || (bean.data.article != null && bean.data.article.list != null && bean.data.article.list.size() != 0)) {
                hideEmptyLayout();
            } else {
                showEmptyMessageWithImage(ResUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
                return;
            }
        } else {
            showEmptyMessageWithImage(ResUtils.getString(R.string.tools_no_data), R.mipmap.tools_empty_nodata, true);
            return;
        }
        // Rows are added in a fixed order: banner, calendar, operation tiles, then articles. Empty
        // sections get no row.
        if (bean.data.slid != null && bean.data.slid.list != null && bean.data.slid.list.size() > 0) {
            bean.data.slid.dataType = ItemType.ITEM_ROLLER;
            dataList.add(bean.data.slid);
        }
        if (bean.data.calendar != null && bean.data.calendar.list != null && bean.data.calendar.list.size() > 0) {
            bean.data.calendar.dataType = ItemType.ITEM_CALENDER;
            dataList.add(bean.data.calendar);
        }
        if (bean.data.operationsite != null && bean.data.operationsite.list != null && bean.data.operationsite.list.size() > 0) {
            bean.data.operationsite.dataType = ItemType.ITEM_OPERATION;
            dataList.add(bean.data.operationsite);
        }
        if (bean.data.article != null) {
            if (bean.data.article.list != null && bean.data.article.list.size() > 0) {
                // The cursor is taken only when the article section has items. Otherwise it stays
                // 0, and load-more will show the footer error.
                endKey = bean.data.article.end_key;
                for (ArticleBean.ListArticle obj : bean.data.article.list) {
                    if (obj != null) {
                        // Format "1" becomes a large article, "2" a small one and "3" a horizontal
                        // strip. Groups with any other format or a null format are dropped.
                        if ("1".equals(obj.format)) {
                            obj.dataType = ItemType.ITEM_ARTICLE_LARGE;
                            dataList.add(obj);
                        } else if ("2".equals(obj.format)) {
                            obj.dataType = ItemType.ITEM_ARTICLE_SMALL;
                            dataList.add(obj);
                        } else if ("3".equals(obj.format)) {
                            obj.dataType = ItemType.ITEM_ARTICLE_MIDDLE;
                            dataList.add(obj);
                        }
                    }
                }
            }
        }
        // All first-page rows are added to the adapter in one call after the list is built.
        adapter.addAll(dataList);
    }

    /**
     * 首页基本接口加载失败
     */
    @Override
    public void onIndexInfoFailed(String error) {
        refreshLayout.finishRefresh();
        // A failed first page switches to the no-network placeholder. The rows already shown and
        // the cursor are left as they were.
        showEmptyResMessage(R.string.tools_no_network, R.mipmap.tools_empty_network_wifi, true);
    }

    /**
     * 文章加载成功
     */
    @Override
    public void onArticlePageLoaded(ArticlePageBean bean) {
        if (bean != null && bean.data != null) {
            // The cursor is cleared first, so an empty page leaves it at 0 and stops further
            // requests.
            endKey = 0;
            // This local list shadows the field. Later pages are added only to the adapter, never
            // to the field.
            List<ArticleBean.ListArticle> dataList = bean.data.list;
            if (dataList == null || dataList.size() == 0) {
                adapter.showFooterError();
                return;
            }
            endKey = bean.data.end_key;
            for (ArticleBean.ListArticle obj : dataList) {
                if (obj != null) {
                    // Uses the same format mapping as the first page, and each row is appended one
                    // at a time.
                    if ("1".equals(obj.format)) {
                        obj.dataType = ItemType.ITEM_ARTICLE_LARGE;
                        adapter.addItem(obj);
                    } else if ("2".equals(obj.format)) {
                        obj.dataType = ItemType.ITEM_ARTICLE_SMALL;
                        adapter.addItem(obj);
                    } else if ("3".equals(obj.format)) {
                        obj.dataType = ItemType.ITEM_ARTICLE_MIDDLE;
                        adapter.addItem(obj);
                    }
                }
            }
        } else {
            // A reply with no data also ends paging through the footer error.
            endKey = 0;
            adapter.showFooterError();
        }
    }

    /**
     * 文章加载失败
     */
    @Override
    public void onIndexPageFailed(String error) {
        // A failed page shows the error text and the footer's end state. endKey is not changed, so
        // a later load-more can retry with the same cursor.
        ToastUtils.show(activity, error);
        adapter.showFooterEnd();
    }

}
