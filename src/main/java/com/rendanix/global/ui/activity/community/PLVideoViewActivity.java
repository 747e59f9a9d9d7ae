/*
 * Plays a vertical, page-by-page feed of short videos. Each page holds its own PLMediaPlayer on a
 * SurfaceView, with like, follow, collect, share, comment and buy controls. Launch extras choose
 * the list request through source, and they also set the starting page. On each page change the
 * PLLayoutManager listener resets the old item, prepares the new one after 500 ms, asks for its
 * detail and, at either end of the list, requests the neighbouring page. Presenter results arrive
 * in videoCallback, which edits the shared videoList, dataByPosition and commentList and redraws
 * the holder at currentPosition; comments, products and video info open in the in-page
 * dialogLayout overlay.
 */
package com.rendanix.global.ui.activity.community;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.api.BaseResponseCallback;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.CheckoutAmountManager;
import com.rendanix.global.manager.LoadingConfigManager;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.offline.OfflineStoreApi;
import com.rendanix.global.manager.bean.community.CommentChildReplyBean;
import com.rendanix.global.manager.bean.community.CommentReplyResultBean;
import com.rendanix.global.manager.bean.community.CommentSaveBean;
import com.rendanix.global.manager.bean.community.CommentsListBean;
import com.rendanix.global.manager.bean.community.FollowBean;
import com.rendanix.global.manager.bean.community.SimpleProductListBean;
import com.rendanix.global.manager.bean.community.VideoCommentBean;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.global.manager.bean.community.VideoListBean;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.product.shop.OfflineChangeIdBean;
import com.rendanix.global.manager.contract2.CommunityApiCallbacks;
import com.rendanix.global.manager.community2.ArticlePresenter;
import com.rendanix.global.photo.PhotoCropActivity;
import com.rendanix.global.photo.VideoRecordActivity;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.LoginActivityV2;
import com.rendanix.global.utils.LoginChecker;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.library.network.error.NetworkException;
import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.ShapeDrawables;
import com.rendanix.tools.Utils.SoftInputUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.Utils.KeyboardUtils;
import com.rendanix.tools.Utils.statusbar.StatusBarUtil;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.ShareContent;
import com.rendanix.umeng.ShareManager;
import com.rendanix.umeng.listener.ShareCallback;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.opensource.svgaplayer.SVGACallback;
import com.opensource.svgaplayer.SVGADrawable;
import com.opensource.svgaplayer.SVGAImageView;
import com.opensource.svgaplayer.SVGAParser;
import com.opensource.svgaplayer.SVGAVideoEntity;
import com.pili.pldroid.player.PLMediaPlayer;
import com.pili.pldroid.player.PLOnBufferingUpdateListener;
import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.PLOnVideoSizeChangedListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 短视频播放界面
 */
public class PLVideoViewActivity extends BaseActivity2 {


    /**
     * Index, inside the parent comment's replies.list, of the reply being answered. It is set
     * together with commentIndex when a reply row is tapped, and the send branch for child replies
     * reads it.
     */
    int replyIndex;
    /**
     * Vertical list with one full-screen video per item, driven by PLLayoutManager.
     */
    private RecyclerView recyclerView;
    /**
     * Overlay that hosts the comment, product and info panels. showDialogLayout swaps its single
     * child, and onKeyDown closes it on back.
     */
    private FrameLayout dialogLayout;
    /**
     * 视频列表适配器
     */
    private VideoAdapter videoAdapter;
    /**
     * 当前正在播放的视频位置
     */
    private int currentPosition;
    /**
     * 控制视频滑动的管理者
     */
    private PLLayoutManager layoutManager;
    /**
     * 数据请求接口
     */
    private ArticlePresenter videoPresenter;
    /**
     * Last response from getArticle. It belongs to whichever article was requested most recently,
     * which is not necessarily the item at currentPosition. It feeds the share title, the
     * complaint types, the info panel, comment paging and refreshDetailAt.
     */
    private VideoDetailBean videoDetail;
    /**
     * 评论输入框
     */
    private EditText commentInput;

    /**
     * Comment total reported by the server for the open article. It rises by one when a new
     * comment is saved, and it is shown both in the overlay title and on the item's comment
     * button.
     */
    private int totalCommentCount;
    /*推荐笔记列表数据url参数*/

    private String source = "";
    /**
     * searchType, userId, keyword, convergeType, topicId, brandId and location come from launch
     * extras. They are passed unchanged to whichever list request source selects.
     */
    private String searchType;
    private long userId;
    private String keyword;
    private int convergeType;
    private long topicId;
    private long brandId;
    private String location;

    /**
     * Keys for the launch extras read in onDialogConfirmed. KEY_VIDEO_INDEX sets the first page to
     * request, and KEY_SOURCE chooses the kind of request.
     */
    public static final String KEY_ARTICLE_ID = "articleId";
    public static final String KEY_VIDEO_INDEX = "videoIndex";
    public static final String KEY_SOURCE = "source";
    public static final String KEY_SEARCH_TYPE = "searchType";
    public static final String KEY_USER_ID = "userId";
    public static final String KEY_KEYWORD = "keyword";
    public static final String KEY_CONVERGE_TYPE = "converge_Type";
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_BRAND_ID = "brandId";
    public static final String KEY_LOCATION = "location";
    /**
     * 列表数据分页
     */
    private int page = 3;
    /*是否是首次加载列表*/
    private boolean isFirstLoad = true;
    /*评论分页*/
    private int commentPage = 1;
    /**
     * Comments per page requested by getCommentPage. commentCount holds the server total that
     * decides when load-more stops.
     */
    private int pageSize = 10;
    private int commentCount = 0;
    /**
     * Dim layer shown behind the comment overlay; it is hidden whenever the overlay closes.
     */
    private View dialogMask;
    /*是否从子页面返回*/
    private boolean returningFromChild = false;
    /*是否是双击*/
    private boolean doubleTapLike = false;
    /**
     * Direction of the next list response: true appends it after videoList, false inserts it in
     * front. The page-change listener sets it when it reaches the last or the first item.
     */
    boolean isLoadingForward;
    /**
     * Reply mode for the send button. replyToComment answers the comment at commentIndex;
     * replyToChild answers the reply at commentIndex and replyIndex; neither means a new top-level
     * comment. Both are cleared after each send.
     */
    boolean replyToComment;
    boolean replyToChild;
    int commentIndex;
    /**
     * SVG动画文件名
     */
    private final String praiseSvgaName = "pl_praise.svga";
    /**
     * SVGA assets for the two steps of the first-run guide: new_guide_5 plays first, and
     * new_guide_4 replaces it after an upward swipe.
     */
    private final String guide5SvgaName = "new_guide_5.svga";
    private final String guide4SvgaName = "new_guide_4.svga";
    /**
     * Page path reported with every tracked click. It starts as the first-play path and switches
     * to the next-play path on the first page change.
     */
    private String playTrackEvent = PageRoute.NOTE_PLAY.getPagePath();

    /**
     * Seconds left in the replay countdown. The field is static, so every holder and every
     * instance of this activity share one value. onCompletion resets it to 3 before a countdown
     * starts.
     */
    private static int replayCountdown = 3;
    /**
     * Loaded feed items. Their indices are the adapter positions and the values currentPosition
     * takes.
     */
    private ArrayList<VideoDetailBean.Data> videoList = new ArrayList<>();
    private ArrayList<VideoCommentBean> commentList = new ArrayList<>();
    /**
     * Data last bound at each adapter position, filled by bindAndCache. Most handlers read the
     * current item from here through currentPosition, which is set by the page-change listener, by
     * the first-load search and by the prepend path of onVideoListLoaded.
     */
    private HashMap<Integer, VideoDetailBean.Data> dataByPosition = new HashMap<>();

    /**
     * Positions whose end-of-video countdown has already been shown once. A later completion at
     * the same position restarts playback directly.
     */
    private Map<Integer, Boolean> autoReplayShown = new HashMap<>();
    /**
     * Article the feed was opened on. onDialogConfirmed replaces this field default with the
     * launch extra before any request uses it.
     */
    private long articleId = 4;

    /**
     * Only sets the content view. initData looks views up in this layout, so this has to run
     * first.
     */
    @Override
    public void runAction() {
        setContentView(R.layout.activity_pl_video);
    }

    @Override
    public void initData() {
        autoReplayShown.clear();
        // Reads the launch extras first, so that articleId, source and page are set before the
        // tracking call below and before loadData sends the first list request.
        onDialogConfirmed();
        dialogMask = findViewById(R.id.view_bg);
        recyclerView = (RecyclerView) findViewById(R.id.pl_recycler);
        dialogLayout = (FrameLayout) findViewById(R.id.pl_dialog_layout);
        // Builds the comment adapter now, so commentAdapter already exists if a comment list
        // result arrives before the overlay has been opened.
        initCommentAdapter();
        layoutManager = new PLLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        layoutManager.setListener(new CommunityCallback() {
            @Override
            public void initLayout() {
            }

            // Runs for the item leaving the screen. It stops the replay countdown on the holder at
            // currentPosition and stops the player at position. Stopping the player also closes
            // any open overlay and brings the cover image back.
            @Override
            public void setItemVisible(boolean success, int position) {
                videoAdapter.cancelCurrentCountdown();
                videoAdapter.resetPlayerAt(position);
            }

            // Runs when position becomes the visible page. In the single-article mode selected by
            // source "catchTime" the list holds one item, so paging and detail requests are
            // skipped.
            @Override
            public void setItemEnabled(int position, boolean success) {
                if (source.equals("catchTime")) {
                    return;
                }
                // Any page change after the first switches the tracked play path to next-play.
                playTrackEvent = PageRoute.NOTE_PLAY_NEXT.getPagePath();
                // currentPosition is updated before anything else, so the detail request, the
                // countdown tick and every later click act on the new page.
                currentPosition = position;
                videoAdapter.preparePlayerAt(position);
                // The bound check keeps the detail request from indexing past videoList when the
                // layout reports a position that has no data yet.
                if (position < videoList.size()) {
                    VideoDetailBean.Data data = videoList.get(position);
                    if (videoPresenter != null) {
                        videoPresenter.getArticle((long) data.id);
                    }
                }
                // At the top of the list, asks for the previous page and marks the result for
                // insertion in front; on page 3, for example, it requests page 2. On page 1
                // nothing is requested, though isLoadingForward is still cleared.
                if (position == 0) {
                    if (page > 1) {
                        page--;
                        registerNetworkReceiver();
                    }
                    isLoadingForward = false;
                }
                // At the last item, asks for the next page and marks it to be appended. For a
                // one-item list both this branch and the top branch run, so the final direction is
                // forward.
                if (position == videoList.size() - 1) {
                    page++;
                    registerNetworkReceiver();
                    isLoadingForward = true;
                }
                // Writes the shared countdown into the new current holder's replay button and
                // lowers it by one.
                videoAdapter.tickCurrentCountdown();
            }
        });
        videoAdapter = new VideoAdapter(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(videoAdapter);
        contactService();

        // Reports the page open, with the launch article id appended to the page path.
        EventTracker.trackSimpleEvent(this, PageRoute.NOTE_PLAY.getRouteCode(), PageRoute.NOTE_PLAY.getPagePath() + "." + articleId);
    }

    private void onDialogConfirmed() {
        // Missing extras default to 0 for ids and to null for strings; registerNetworkReceiver
        // later treats a null source as "0".
        articleId = getIntent().getLongExtra(KEY_ARTICLE_ID, 0);
        userId = getIntent().getLongExtra(KEY_USER_ID, 0);
        int videoIndex = getIntent().getIntExtra(KEY_VIDEO_INDEX, 0);
        keyword = getIntent().getStringExtra(KEY_KEYWORD);
        // Turns the tapped position into the first page to request, counting ten items per page.
        // Worked values: videoIndex 0 gives page 1; 7 gives 0 + 1 = 1; 23 gives 2 + 1 = 3. For 10
        // the division first gives 2, and the multiple-of-ten rule then lowers it to 1. Later, the
        // page-change listener moves page down by one at the top of the list and up by one at the
        // bottom.
        page = videoIndex / 10 + 1;
        if (videoIndex == 0) {
            page = 1;
        } else if (videoIndex % 10 == 0) {
            page = page - 1;
        }

        source = this.getIntent().getStringExtra(KEY_SOURCE);
        searchType = getIntent().getStringExtra(KEY_SEARCH_TYPE);
        convergeType = getIntent().getIntExtra(KEY_CONVERGE_TYPE, 0);
        topicId = getIntent().getLongExtra(KEY_TOPIC_ID, 0);
        brandId = getIntent().getLongExtra(KEY_BRAND_ID, 0);
        location = getIntent().getStringExtra(KEY_LOCATION);
    }

    /**
     * Creates the presenter once, handing it videoCallback for results and destroySignal, then
     * sends the first request for the feed or the single article.
     */
    @Override
    public void loadData() {
        // 获取presenter
        if (videoPresenter == null)
            videoPresenter = new ArticlePresenter(videoCallback, destroySignal);
        registerNetworkReceiver();
    }

    /**
     * 新用户视频播放引导
     */
    private void contactService() {
        // Shows the first-run gesture guide. The preference flag is written false as soon as the
        // guide appears, so it shows on the first open only, whether or not the user finishes it.
        boolean isShow = SpUtils.getBoolean3("key_video_play_new_user", true);
        if (isShow) {
            final RelativeLayout guideLayout = (RelativeLayout) findViewById(R.id.pl_video_new_user_guide_layout);
            guideLayout.setVisibility(View.VISIBLE);
            final SVGAImageView guideSvga = (SVGAImageView) findViewById(R.id.pl_video_new_user_guide);
            // Parsing is asynchronous, and the guide animation starts only in onComplete. A parse
            // error leaves the overlay visible with nothing playing.
            getSvgaParser().parse(guide5SvgaName, new SVGAParser.ParseCompletion() {
                @Override
                public void onComplete(SVGAVideoEntity videoItem) {
                    guideSvga.setVideoItem(videoItem);
                    guideSvga.startAnimation();
                }

                @Override
                public void onError() {

                }
            });
            final SVGAImageView svgaView = guideSvga;
            GestureDetector.SimpleOnGestureListener gestureListener = new GestureDetector.SimpleOnGestureListener() {
                // Becomes true after the first qualifying upward swipe. Only after that can a
                // double tap close the guide.
                boolean scrolled = false;

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    // A double tap before the swipe step does nothing, so the two steps must
                    // happen in order.
                    if (scrolled) {
                        svgaView.stopAnimation(true);
                        guideLayout.setVisibility(View.GONE);
                    }
                    return super.onDoubleTapEvent(e);
                }

                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // Counts as an upward swipe when the finger has moved more than 50 px up from
                    // where the gesture began; moving from y 800 to y 700, a difference of 100,
                    // qualifies.
                    if (e1.getY() - e2.getY() > 50) {
                        scrolled = true;
                        getSvgaParser().parse(guide4SvgaName, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                SVGADrawable drawable = new SVGADrawable(videoItem);
                                svgaView.setImageDrawable(drawable);
                                svgaView.startAnimation();
                            }

                            @Override
                            public void onError() {
                            }
                        });
                        // Reports the swipe as handled once the second animation has been
                        // requested.
                        return true;
                    }
                    return super.onScroll(e1, e2, distanceX, distanceY);
                }
            };
            final GestureDetector detector = new GestureDetector(this, gestureListener);
            guideLayout.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Every touch goes to the detector and is then consumed, so while the guide is
                    // visible the feed underneath cannot be scrolled or tapped.
                    detector.onTouchEvent(event);
                    return true;
                }
            });
            // Marks the guide as seen right away, not when it closes.
            SpUtils.putBoolean("key_video_play_new_user", false);
        }
    }

    /*根据前面传过来的页面数据确定接口请求方式*/

    private void registerNetworkReceiver() {
        // A switch on a null String throws NullPointerException, so a missing source is mapped to
        // "0" first. The change stays in the field, so later checks such as source.equals see "0".
        if (source == null) {
            source = "0";
        }
        // Each source value selects one presenter list request, using the current page and that
        // request's own filters. "catchTime" instead fetches only the detail of articleId, which
        // onVideoDetailLoaded turns into a one-item list. Any other value sends nothing.
        switch (source) {
            case "0":
                videoPresenter.getNewArticleList(page, articleId);
                break;
            case "1":
                videoPresenter.getFollowArticleList(page, articleId);
                break;
            case "2":
                videoPresenter.getSoloArticlePage(page, searchType, userId);
                break;
            case "3":
                videoPresenter.searchArticles(page, keyword, articleId);
                break;
            case "4":
                videoPresenter.getRecommendedArticles(page);
                break;
            case "5":
                videoPresenter.getConvergeArticles(page, convergeType, topicId, brandId, location,searchType);
                break;
            case "catchTime":
                videoPresenter.getArticle(articleId);
                break;
            default:
                break;
        }
    }

    /**
     * 设置一条回复的数据
     */
    private void bindReplyItem(View layout, final VideoCommentBean bean, final int replyPosition, final int replayChildPosition) {
        // Binds the reply at replayChildPosition of bean into a reply row. replyPosition is the
        // parent comment's position in commentList; the like and reply handlers later use it, with
        // the child index, to find this reply. The child index must exist in bean.replies.list.
        if (bean == null) {
            return;
        }
        final String commentName = bean.user.nickName;
        final CommentChildReplyBean reply = bean.replies.list.get(replayChildPosition);
        SimpleDraweeView imgView = (SimpleDraweeView) layout.findViewById(R.id.item_img);
        TextView nameView = (TextView) layout.findViewById(R.id.item_name);
        TextView contentView = (TextView) layout.findViewById(R.id.item_content);
        TextView praiseNumView = (TextView) layout.findViewById(R.id.item_praise_num_View);
        ImageView praiseImgView = (ImageView) layout.findViewById(R.id.item_praise_img);
        TextView timeView = (TextView) layout.findViewById(R.id.item_time);
        TextView author_tag = (TextView) layout.findViewById(R.id.tv_author_tag);
        timeView.setText(reply.adoptTimeStr);
        // Shows the author tag when the reply's user wrote the video at currentPosition. This
        // needs dataByPosition to hold that position, which bindAndCache provides once the item
        // has been bound.
        if (dataByPosition.get(currentPosition).userId == reply.userId) {
            author_tag.setVisibility(View.VISIBLE);
        } else {
            author_tag.setVisibility(View.GONE);
        }
        // Reply avatars are forced to 19 dp square on every bind.
        imgView.getLayoutParams().width = ScreenUtils.dp2px(19);
        imgView.getLayoutParams().height = ScreenUtils.dp2px(19);
        imgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserPage(reply.userId);
            }
        });
        nameView.setPadding(0, 0, 0, 0);
        // pickUser supplies the shown name and avatar. When it is null, the row keeps whatever the
        // inflated layout had.
        if (reply.pickUser != null) {
            nameView.setText(reply.pickUser.nickName);
            ImageLoader.loadImage(imgView, UrlUtils.formatUrl(reply.pickUser.headImgUrl));
        }
        // When the reply answers another user, the text becomes 回复@name:content, with only the
        // @name part styled. LinkMovementMethod is what lets a TextView pass touches to a
        // ClickableSpan.
        if (reply.replyPickUser != null) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append("回复");
            spannableStringBuilder.append(buildMentionSpan("@" + reply.replyPickUser.nickName));
            spannableStringBuilder.append(":").append(reply.replyContent);
            contentView.setText(spannableStringBuilder);
            contentView.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            // Plain content when the reply answers the parent comment itself.
            contentView.setText(reply.replyContent);
        }
        praiseNumView.setText(String.valueOf(reply.likeCount));
        praiseImgView.setImageResource(reply.likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);
        // Tapping the text prepares an answer to this reply. The hint names its author, the
        // keyboard opens, and the indices are stored so the send branch saves a reply with the
        // parent comment id and this reply's id.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String hint = "回复@" + reply.pickUser.nickName + ":";
                commentInput.setHint(hint);
                showCommentKeyboard();
                replyToComment = false;
                replyToChild = true;
                replyToChild = true;
                commentIndex = replyPosition;
                replyIndex = replayChildPosition;
            }
        });
        praiseImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type is 1 to like and 0 to unlike, chosen from the current state. The local
                // count and state change only in onCommunityPageLoaded, which finds the reply
                // again by replyPosition and replayChildPosition.
                int type = !reply.likeStatus ? 1 : 0;
                videoPresenter.likeCommentOrReply(Long.valueOf(reply.id), replyPosition, replayChildPosition, false, type, 1);
            }
        });
    }

    private void showReplyMenu(final String userName, final String contact, final String content, final int position, final int replayChildPosition, final boolean isChild) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_reply_select, null);
        view.setBackground(ShapeDrawables.createRoundRectFromRes(R.color.white, 13));
        TextView tvComment = (TextView) view.findViewById(R.id.dialog_comment_content);
        String targetName = isChild ? contact + "回复@" + userName + ":" : userName + ":";
        tvComment.setText(targetName + content);
        View replyView = view.findViewById(R.id.dialog_comment_reply);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showCommentKeyboard();
                replyToComment = !isChild;
                replyToChild = isChild;
                replyToChild = true;
                commentIndex = position;
                replyIndex = replayChildPosition;
            }
        });
        View copyView = view.findViewById(R.id.dialog_comment_copy);
        copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NavigationHelper.copy(content, PLVideoViewActivity.this);
                ToastUtils.showMessage(PLVideoViewActivity.this, R.string.copy_success);
            }
        });
        View cancelView = view.findViewById(R.id.dialog_comment_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    /**
     * Focus must be enabled before the keyboard can be shown on the field. commentInput is only
     * assigned in showCommentDialog, so until the comment overlay has been opened this does
     * nothing.
     */
    private void showCommentKeyboard() {
        if (commentInput != null) {
            commentInput.setFocusable(true);
            commentInput.setFocusableInTouchMode(true);
            KeyboardUtils.showKeyboard(commentInput, this);
        }
    }

    /**
     * Wraps the whole string in one ClickableSpan whose draw state sets the color #7F97DF and
     * removes the underline. Its click handler is empty, so the span only changes how the mention
     * looks.
     */
    private SpannableString buildMentionSpan(String string) {
        SpannableString spannableString = new SpannableString(string);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);

                ds.setColor(Color.parseColor("#7F97DF"));
                ds.setUnderlineText(false);
            }

            @Override
            public void onClick(View widget) {
            }
        }, 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Adapter for the comment overlay's RecyclerView. It is replaced in initData and again each
     * time the overlay is rebuilt for page 1, and it always shows commentList.
     */
    private BaseQuickAdapter<VideoCommentBean, BaseViewHolder> commentAdapter;

    private void initCommentAdapter() {
        // BaseQuickAdapter inflates item_pl_comment for each row and calls convert to fill it.
        commentAdapter = new BaseQuickAdapter<VideoCommentBean, BaseViewHolder>(R.layout.item_pl_comment) {
            @Override
            protected void convert(BaseViewHolder helper, VideoCommentBean item) {
                bindCommentItem(helper, item);
            }

            // Fills one top-level comment row and its replies. Rows are recycled, so every view
            // that varies is reset here.
            protected void bindCommentItem(final BaseViewHolder helper, final VideoCommentBean bean) {
                final SimpleDraweeView imgView = (SimpleDraweeView) helper.getView(R.id.item_img);
                TextView nameView = (TextView) helper.getView(R.id.item_name);
                TextView contentView = (TextView) helper.getView(R.id.item_content);
                TextView praiseNumView = (TextView) helper.getView(R.id.item_praise_num_View);
                ImageView praiseImgView = (ImageView) helper.getView(R.id.item_praise_img);
                final LinearLayout replayLayout = (LinearLayout) helper.getView(R.id.item_reply_layout);
                final TextView replaySwitchView = (TextView) helper.getView(R.id.item_reply_switch);
                helper.setText(R.id.item_time, bean.adoptTimeStr);
                imgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openUserPage(bean.userId);
                    }
                });
                // The position is read when the like button is clicked, not when the row was
                // bound, so it still matches commentList after a new comment has been inserted at
                // the top.
                praiseImgView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int type = !bean.likeStatus ? 1 : 0;
                        videoPresenter.likeCommentOrReply(Long.valueOf(bean.id), helper.getAdapterPosition(), 0, true, type, 0);
                    }
                });
                // Name, text, like count, like icon and avatar are set only when the comment
                // carries a user object.
                if (bean.user != null) {
                    nameView.setText(bean.user.nickName);
                    contentView.setText(bean.commentContent);
                    praiseNumView.setText(String.valueOf(bean.likeCount));
                    praiseImgView.setImageResource(bean.likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);
                    ImageLoader.loadImage(imgView, UrlUtils.formatUrl(bean.user.headImgUrl));
                }
                // A recycled row may still hold reply views from an earlier comment, so the
                // container is emptied before rebuilding.
                replayLayout.removeAllViews();
                if (bean.replies == null || bean.replies.list == null) {
                    return;
                }
                // Only the first reply shows at first, and the switch expands the rest. With 4
                // replies the row shows reply 0 and the switch reads 展开3条回复; tapping it hides the
                // switch and adds replies 1 to 3.
                int replyCount = bean.replies.list.size();
                if (replyCount > 0) {
                    replayLayout.setVisibility(View.VISIBLE);
                    replaySwitchView.setVisibility(View.VISIBLE);
                    View replayView = PLVideoViewActivity.this.inflater.inflate(R.layout.layout_pl_comment, null);
                    bindReplyItem(replayView, bean, helper.getAdapterPosition(), 0);
                    replayLayout.addView(replayView);
                    if (replyCount > 1) {
                        replaySwitchView.setText("展开" + (bean.replies.list.size() - 1) + "条回复");
                        replaySwitchView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                v.setVisibility(View.GONE);
                                for (int i = 1; i < bean.replies.list.size(); i++) {
                                    View replayView = PLVideoViewActivity.this.inflater.inflate(R.layout.layout_pl_comment, null);
                                    bindReplyItem(replayView, bean, helper.getAdapterPosition(), i);
                                    replayLayout.addView(replayView);
                                }
                            }
                        });
                    } else {
                        replaySwitchView.setVisibility(View.GONE);
                    }
                } else {
                    replayLayout.setVisibility(View.GONE);
                    replaySwitchView.setVisibility(View.GONE);
                }
            }
        };
        // Footer shown while the next comment page loads.
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(this));
        commentAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on a comment row prepares a reply to that comment. Both reply flags end up
                // true here. The send handler tests replyToComment first, so the text is saved as
                // a reply to the comment with no child reply id.
                String hint = "回复@" + commentList.get(position).user.nickName + ":";
                commentInput.setHint(hint);
                showCommentKeyboard();
                replyToComment = true;
                replyToChild = false;
                replyToChild = true;
                commentIndex = position;
                replyIndex = 0;
            }
        });
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(String id) {
        // Closes the loading indicator opened by openOfflineProduct before leaving.
        hideLoading();
        Intent intent = new Intent(this, ProductDetailActivity.class);

        intent.putExtra("key_product_id", id);

        // Source extras naming this video's title are added only when the last detail response has
        // a title.
        if (videoDetail != null && videoDetail.data != null && videoDetail.data.title != null) {
            intent = ProductDetailActivity.addSourceExtras(intent, EventNames.EVENT_E, videoDetail.data.title);
        }

        startActivity(intent);
    }

    /**
     * 加载评论页面的第一页数据
     */
    private void loadFirstCommentPage() {
        // Starts the comment list over at page 1, which makes onCommentsListLoaded clear
        // commentList before adding. Nothing is sent when currentPosition lies outside videoList.
        if (videoList != null && videoList.size() > currentPosition && videoList.get(currentPosition) != null) {
            VideoDetailBean.Data data = videoList.get(currentPosition);
            commentPage = 1;
            videoPresenter.getCommentPage(data.id, commentPage, pageSize);
        }
    }

    /**
     * Resolves the product through the offline-store lookup before opening its detail page. The
     * request body carries lng and lat, taken from CheckoutAmountManager's getAmount and
     * getFreight, plus the product id. Whatever the outcome, the detail page opens, with either
     * the returned id or the original one.
     */
    private void openOfflineProduct(final String productId) {
        showLoading(false, null);
        double lng = CheckoutAmountManager.getInstance().getAmount();
        double lat = CheckoutAmountManager.getInstance().getFreight();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("lng", lng);
        jsonObject.addProperty("lat", lat);
        jsonObject.addProperty("productId", productId);
        // BaseResponseCallback reports success through onResponse with the parsed bean, and
        // failure through onNewErrorResponse.
        OfflineStoreApi.getNearProduct(new BaseResponseCallback(this, null) {
            @Override
            public void onResponse(Object bean) {
                handleOfflineChange((OfflineChangeIdBean) bean);
            }

            @Override
            public void onNewErrorResponse(NetworkException exception) {
                openProductDetail(productId);
            }

            public void handleOfflineChange(OfflineChangeIdBean bean) {
                // The returned id is used only when the response message is "OK" and data holds a
                // non-empty productId. Every other case falls back to the id that was tapped.
                if ("OK".equals(bean.msg)) {
                    if (bean != null && bean.data != null && !TextUtils.isEmpty(bean.data.productId)) {
                        openProductDetail(bean.data.productId);
                    } else {
                        openProductDetail(productId);
                    }
                } else {
                    openProductDetail(productId);
                }
            }
        }, destroySignal, new Gson().toJson(jsonObject));

    }

    /**
     * Back first closes the overlay and its mask at once, with no slide-out animation, and
     * consumes the key. When the overlay is hidden, back behaves as usual.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && dialogLayout.getVisibility() == View.VISIBLE) {
            dialogLayout.setVisibility(View.GONE);
            dialogMask.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ListView adapter for the product panel that the buy button opens when a video links several
     * products. Each row keeps a ProductViewHolder in the view tag, so recycled rows skip the view
     * lookups.
     */
    private final class ProductListAdapter extends BaseAdapter {

        private List<GoodsListBean.GoodsBean> goods;

        /**
         * Fresco postprocessor that copies the decoded bitmap into a new one of the same size and
         * multiplies it by the tariff background color. The returned reference is a clone, and the
         * local one is closed in finally, so only the caller's reference keeps the new bitmap
         * alive.
         */
        private Postprocessor postprocessor = new BasePostprocessor() {
            @Override
            public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
                CloseableReference<Bitmap> outputRef = bitmapFactory.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight());
                try {
                    Bitmap inputBitmap = outputRef.get();
                    Canvas canvas = new Canvas(inputBitmap);
                    Paint paint = new Paint();
                    paint.setAntiAlias(true);
                    canvas.drawBitmap(sourceBitmap, 0, 0, paint);
                    // MULTIPLY combines each pixel with the color channel by channel, so white
                    // areas take on the color itself and darker areas stay darker.
                    canvas.drawColor(getResources().getColor(R.color.tariff_backgroundColor), PorterDuff.Mode.MULTIPLY);
                    return CloseableReference.cloneOrNull(outputRef);
                } finally {
                    CloseableReference.closeSafely(outputRef);
                }
            }
        };

        public ProductListAdapter(List<GoodsListBean.GoodsBean> goods) {
            super();
            this.goods = goods;
        }

        @Override
        public int getCount() {
            // A null list reports no rows.
            return goods == null ? 0 : goods.size();
        }

        @Override
        public Object getItem(int position) {
            return getGoodsAt(position);
        }

        public GoodsListBean.GoodsBean getGoodsAt(int position) {
            return goods == null ? null : goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Extends RecyclerView.ViewHolder only to hold row views; in this ListView adapter it is
         * stored as the convertView tag.
         */
        public class ProductViewHolder extends RecyclerView.ViewHolder {
            /**
             * 商品名
             */
            TextView nameView;
            /**
             * 商品属地文字
             */
            TextView flagView;
            /**
             * 商品属地图标
             */
            SimpleDraweeView flagImage;
            /**
             * 商品价格
             */
            TextView priceView;
            /**
             * 商品原价
             */
            TextView oldPriceView;
            /**
             * 商品图片
             */
            SimpleDraweeView goodsImageView;
            /**
             * 商品购买按钮
             */
            TextView buyButton;
            /**
             * 商品销量
             */
            TextView saleCountView;
            /**
             * 商品缺货标签
             */
            ImageView soldOutView;
            /**
             * 条目根布局
             */
            LinearLayout rootView;
            /**
             * 商品预售价
             */
            View presellLayout;
            TextView presellPriceView;
            /**
             * 商品预售标签
             */
            TextView presellTagView;
            /**
             * 商品广告标签
             */
            TextView adView;
            /**
             * 商品标签布局
             */
            LinearLayout tagLayout;
            /**
             * 商品规格标签
             */
            TextView specView;
            /**
             * 新人价、会员价标识
             */
            TextView vipPriceView;
            /**
             * 商品促销标签
             */
            TextView discountView;

            public ProductViewHolder(View itemView) {
                super(itemView);
                nameView = (TextView) itemView.findViewById(R.id.tv_item_goods_name);
                flagView = (TextView) itemView.findViewById(R.id.tv_item_goods_flag);
                flagImage = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_goods_flag);
                priceView = (TextView) itemView.findViewById(R.id.tv_item_goods_price);
                oldPriceView = (TextView) itemView.findViewById(R.id.tv_item_goods_price_scribing);
                goodsImageView = (SimpleDraweeView) itemView.findViewById(R.id.iv_item_goods_image);
                buyButton = (TextView) itemView.findViewById(R.id.iv_item_buy);
                saleCountView = (TextView) itemView.findViewById(R.id.goods_item_salecount);
                soldOutView = (ImageView) itemView.findViewById(R.id.iv_item_store_out);
                presellLayout = itemView.findViewById(R.id.presell_price_layout);
                presellPriceView = (TextView) itemView.findViewById(R.id.presell_price);
                presellTagView = (TextView) itemView.findViewById(R.id.item_goods_presell);
                specView = (TextView) itemView.findViewById(R.id.item_goods_list_spec_text);
                adView = (TextView) itemView.findViewById(R.id.item_goods_ad_textview);
                tagLayout = (LinearLayout) itemView.findViewById(R.id.item_goods_tag_layout);
                vipPriceView = (TextView) itemView.findViewById(R.id.tv_vip_price_check);
                discountView = (TextView) itemView.findViewById(R.id.item_goods_list_discount);
                rootView = (LinearLayout) itemView.findViewById(R.id.item_rootview);
            }
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A null entry returns the recycled view unchanged.
            final GoodsListBean.GoodsBean product = goods.get(position);
            if (product == null) {
                return convertView;
            }
            ProductViewHolder holder;
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_pl_dialog_product, null);
                holder = new ProductViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ProductViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(product.goodsName)) {
                // 显示推广标签
                if (product.salePoint != null) {
                    // Html.fromHtml followed by toString drops the bold styling, so the row shows
                    // the sale point and the name as plain text run together; "Hot" and "Tea" show
                    // as HotTea.
                    String html = "<b>" + product.salePoint + "</b>" + product.goodsName;
                    holder.nameView.setText(Html.fromHtml(html).toString());
                } else {
                    holder.nameView.setText(product.goodsName);
                }
            } else {
                holder.nameView.setText("");
            }
            // An empty origin is shown as blank text. The flag icon becomes INVISIBLE rather than
            // GONE, so the row keeps its space.
            holder.flagView.setText(TextUtils.isEmpty(product.produceCountry) ? "" : product.produceCountry);
            if (!StringUtils.isEmpty(product.countryFlag)) {
                ImageLoader.loadImage(holder.flagImage, product.countryFlag);
                holder.flagImage.setVisibility(View.VISIBLE);
            } else {
                holder.flagImage.setVisibility(View.INVISIBLE);
            }
            // The image is requested at the view's current size and passed through the tinting
            // postprocessor.
            if (!TextUtils.isEmpty(product.goodsImageUrl)) {
                ImageLoader.loadImage(holder.goodsImageView, product.goodsImageUrl, holder.goodsImageView.getWidth(), holder.goodsImageView.getHeight(), postprocessor);
            }
            // goodsStatus 1, 2 and 3 each pick one of three stock-state images. Any other value,
            // null included, hides the badge.
            if (product.goodsStatus != null && product.goodsStatus.intValue() == 1) {
                holder.soldOutView.setImageResource(R.mipmap.alreadyout);
                holder.soldOutView.setVisibility(View.VISIBLE);
            } else if (product.goodsStatus != null && product.goodsStatus.intValue() == 2) {
                holder.soldOutView.setImageResource(R.mipmap.alreadysaleout);
                holder.soldOutView.setVisibility(View.VISIBLE);
            } else if (product.goodsStatus != null && product.goodsStatus.intValue() == 3) {
                holder.soldOutView.setImageResource(R.mipmap.alreadyundercarriage);
                holder.soldOutView.setVisibility(View.VISIBLE);
            } else {
                holder.soldOutView.setVisibility(View.INVISIBLE);
            }

            // 显示新人价和会员价
            if (product.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
                // At most one price label shows. Its visibility matters later, because the
                // price-group discount label only appears while this label is GONE.
                holder.vipPriceView.setText("新人价");
                holder.vipPriceView.setVisibility(View.VISIBLE);
            } else if (product.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
                holder.vipPriceView.setText("会员价");
                holder.vipPriceView.setVisibility(View.VISIBLE);
            } else {
                holder.vipPriceView.setVisibility(View.GONE);
            }
            // umpPrice wins unless it is null or "0"; otherwise salePrice is used. A value that
            // does not parse as a whole number prints the exception and leaves the previous text
            // in place.
            if (product.umpPrice != null && !"0".equals(product.umpPrice)) {
                try {
                    holder.priceView.setText(MoneyFormatter.formatPrice(Long.valueOf(product.umpPrice), false));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else if (product.salePrice != null) {
                try {
                    holder.priceView.setText(MoneyFormatter.formatPrice(Long.valueOf(product.salePrice), false));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            if (product.crossedPrice != null && !"0".equals(product.crossedPrice)) {
                holder.oldPriceView.setVisibility(View.VISIBLE);
                try {
                    holder.oldPriceView.setText("¥" + MoneyFormatter.formatPrice(Long.valueOf(product.crossedPrice), false));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // setFlags replaces every paint flag, anti-aliasing included, so anti-aliasing is
                // switched back on right after the strike-through is set.
                holder.oldPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holder.oldPriceView.getPaint().setAntiAlias(true);//抗锯齿
            } else {
                holder.oldPriceView.setVisibility(View.GONE);
            }
            // The sales count is always hidden here, and the tag-fitting step below checks that.
            holder.saleCountView.setVisibility(View.GONE);
            final boolean isAvailable = isGoodsAvailable(product.goodsStatus);
            // Row taps go through the offline-store lookup rather than opening the product
            // directly.
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openOfflineProduct("" + product.productId);
                }
            });
            // Every optional label starts hidden on each bind, because the row may be recycled
            // from another product.
            holder.presellTagView.setVisibility(View.GONE);
            holder.presellLayout.setVisibility(View.GONE);
            holder.adView.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.GONE);
            holder.specView.setVisibility(View.GONE);
            holder.discountView.setVisibility(View.GONE);
            // Only the first entry of each tag group is used. The first corner tag shows a red
            // label. Id 24 also shows the presell layout with balanceAmount, the ad text and
            // price, and hides the buy button. Id 25 switches the label background to orange.
            if (product.productTags != null) {
                if (product.productTags.corner != null && product.productTags.corner.size() > 0) {
                    GoodsListBean.ProductTagsItem tagsItem = product.productTags.corner.get(0);
                    if (tagsItem != null && !TextUtils.isEmpty(tagsItem.value)) {
                        holder.presellTagView.setVisibility(View.VISIBLE);
                        holder.presellTagView.setText(tagsItem.value);
                        holder.presellTagView.setBackground(getResources().getDrawable(R.drawable.shape_search_item_tag_red_bg));
                        if (tagsItem.id == 24) {
                            holder.presellLayout.setVisibility(View.VISIBLE);
                            holder.presellPriceView.setText("¥" + MoneyFormatter.formatPrice(Long.valueOf(product.balanceAmount), false));
                            holder.adView.setVisibility(View.VISIBLE);
                            holder.adView.setText(TextUtils.isEmpty(product.umpTagAds) ? "" : product.umpTagAds);
                            holder.priceView.setText(MoneyFormatter.formatPrice(Long.valueOf(product.price), false));
                            holder.buyButton.setVisibility(View.GONE);
                        }
                        if (tagsItem.id == 25) {
                            holder.presellTagView.setBackground(getResources().getDrawable(R.drawable.shape_search_item_tag_orange_bg));
                        }
                    }
                }
                if (isAvailable && product.productTags.spec != null && product.productTags.spec.size() > 0) {
                    GoodsListBean.ProductTagsItem tagsItem = product.productTags.spec.get(0);
                    if (tagsItem != null && !TextUtils.isEmpty(tagsItem.value)) {
                        holder.specView.setText(tagsItem.value);
                        holder.specView.setVisibility(View.VISIBLE);
                    }
                }
                // An ad tag overwrites any ad text set by the presell branch above.
                if (product.productTags.ads != null && product.productTags.ads.size() > 0) {
                    GoodsListBean.ProductTagsItem tagsItem = product.productTags.ads.get(0);
                    if (tagsItem != null && !TextUtils.isEmpty(tagsItem.value)) {
                        holder.adView.setText(tagsItem.value);
                        holder.adView.setVisibility(View.VISIBLE);
                    }
                }
                // Adds goods tags from left to right while they fit in the width left beside the
                // image and margins.
                if (product.productTags.goods != null && product.productTags.goods.size() > 0) {
                    //标签控制
                    holder.tagLayout.removeAllViews();
                    boolean catchAll = true;
                    int leftWidth = ScreenUtils.getScreenWidth();
                    // The available width is the screen width less three 10 dp gaps and 120 dp. On
                    // a 1080 px screen at 3 px per dp that is 1080 − 90 − 360 = 630 px.
                    leftWidth = leftWidth - ScreenUtils.dp2px(10) * 3 - ScreenUtils.dp2px(120);
                    int goodWidth = 0;
                    for (GoodsListBean.ProductTagsItem item : product.productTags.goods) {
                        View view = inflater.inflate(R.layout.item_search_goods_tag, null);
                        TextView tag = (TextView) view.findViewById(R.id.item_search_goods_tag_textview);
                        tag.setText(item.value);
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tag.getLayoutParams();
                        // measure(0, 0) measures with no constraint, which gives each tag its
                        // natural width. The right margin comes from the tag's layout params, cast
                        // to FrameLayout.LayoutParams, so the tag's parent in
                        // item_search_goods_tag must be a FrameLayout.
                        view.measure(0, 0);
                        goodWidth += view.getMeasuredWidth() + layoutParams.rightMargin;
                        // Stops before the tag that would use up the width. With 630 px available
                        // and tags of 200, 200 and 250 px including margin, the running totals are
                        // 200, 400 and 650. The third tag is therefore not added, and catchAll
                        // becomes false.
                        if (leftWidth - goodWidth <= 0) {
                            catchAll = false;
                            break;
                        }
                        holder.tagLayout.addView(view);
                    }
                    // The sales count stays hidden when the tags overflowed or it was already
                    // hidden. Otherwise it is kept only if it still fits after the tags.
                    if (!catchAll || holder.saleCountView.getVisibility() != View.VISIBLE) {
                        //没有到最后一个或者销量为空
                        holder.saleCountView.setVisibility(View.GONE);
                    } else {
                        holder.saleCountView.measure(0, 0);
                        if (leftWidth - (goodWidth + holder.saleCountView.getMeasuredWidth()) < 0) {
                            holder.saleCountView.setVisibility(View.GONE);
                        }
                    }
                    holder.tagLayout.setVisibility(View.VISIBLE);
                }
                // The discount tag from the price group shows only when no new-user or member
                // price label is visible.
                if (isAvailable && holder.vipPriceView.getVisibility() == View.GONE) {
                    if (product.productTags.price != null && product.productTags.price.size() > 0) {
                        GoodsListBean.ProductTagsItem tagsItem = product.productTags.price.get(0);
                        if (tagsItem != null && !TextUtils.isEmpty(tagsItem.value)) {
                            holder.discountView.setText(tagsItem.value);
                            holder.discountView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
            return convertView;
        }

        private boolean isGoodsAvailable(Integer goodsStatus) {
            return true;
        }
    }

    private final class CommentListAdapter extends BaseAdapter {

        final PLVideoViewActivity owner;

        private Context context;
        //** 评论数据 **//

        private ArrayList<VideoCommentBean> comments;

        public CommentListAdapter(final ArrayList comments) {
            super();
            owner = PLVideoViewActivity.this;
            this.comments = comments;
            context = PLVideoViewActivity.this;
        }

        public void setComments(ArrayList<VideoCommentBean> comments) {
            //** 数据集 **//

            this.comments = comments;
        }

        @Override
        public int getCount() {
            //** 获取列表大小 **//

            return comments == null ? 0 : comments.size();
        }

        @Override
        public Object getItem(int position) {
            // 根据位置获得评论数据 //
            return getCommentAt(position);
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        public VideoCommentBean getCommentAt(int position) {
            // 根据位置获得评论数据 //
            return comments == null ? null : comments.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final LayoutInflater inflater = LayoutInflater.from(context);

            // 解析布局 //
            View layout = inflater.inflate(R.layout.item_pl_comment, parent, false);

            // 根据布局文件初始化各组件 //
            final SimpleDraweeView imgView = (SimpleDraweeView) layout.findViewById(R.id.item_img);
            TextView nameView = (TextView) layout.findViewById(R.id.item_name);
            TextView contentView = (TextView) layout.findViewById(R.id.item_content);
            TextView praiseNumView = (TextView) layout.findViewById(R.id.item_praise_num_View);
            ImageView praiseImgView = (ImageView) layout.findViewById(R.id.item_praise_img);
            final LinearLayout replayLayout = (LinearLayout) layout.findViewById(R.id.item_reply_layout);
            final TextView replaySwitchView = (TextView) layout.findViewById(R.id.item_reply_switch);
            // 获取评论数据 //
            final VideoCommentBean comment = comments.get(position);
            // 判断评论是否为空 //
            if (comment == null) {
                return contentView;
            }
            // 点击头像进入用户个人主页 //
            imgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    owner.openUserPage(comment.userId);
                }
            });
            // 点击点赞按钮点赞或取消点赞 //
            praiseImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int type = !comment.likeStatus ? 1 : 0;
                    owner.videoPresenter.likeCommentOrReply(Long.valueOf(comment.id), position, 0, true, type, 0);
                }
            });
            if (comment.user != null) {
                // 根据评论数据设置评论内容 //
                nameView.setText(comment.user.nickName);
                contentView.setText(comment.commentContent);
                praiseNumView.setText(String.valueOf(comment.likeCount));
                praiseImgView.setImageResource(comment.likeStatus ? R.mipmap.ic_pl_praise_full : R.mipmap.ic_pl_praise_empty);
                ImageLoader.loadImage(imgView, UrlUtils.formatUrl(comment.user.headImgUrl));
            }
            replayLayout.removeAllViews();
            if (comment.replies == null || comment.replies.list == null) {
                return layout;
            }
            // 获取回复条数 //
            int replyCount = comment.replies.list.size();
            if (replyCount > 0) {
                replayLayout.setVisibility(View.VISIBLE);
                replaySwitchView.setVisibility(View.VISIBLE);
                View replayView = inflater.inflate(R.layout.layout_pl_comment, null);
                // 绑定回复控件 //
                owner.bindReplyItem(replayView, comment, position, 0);
                // 添加回复布局 //
                replayLayout.addView(replayView);
                if (replyCount > 1) {
                    // 设置展开按钮显示的条数 //
                    replaySwitchView.setText("展开" + (comment.replies.list.size() - 1) + "条回复");
                    replaySwitchView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            v.setVisibility(View.GONE);
                            for (int i = 1; i < comment.replies.list.size(); i++) {
                                View replayView = inflater.inflate(R.layout.layout_pl_comment, null);
                                // 绑定回复控件 //
                                owner.bindReplyItem(replayView, comment, position, i);
                                // 添加回复布局 //
                                replayLayout.addView(replayView);
                            }
                        }
                    });
                } else {
                    // 隐藏展开按钮 //
                    replaySwitchView.setVisibility(View.GONE);
                }
            } else {
                replayLayout.setVisibility(View.GONE);
                replaySwitchView.setVisibility(View.GONE);
            }
            return layout;
        }
    }

    /**
     * 推荐视频数据适配器类
     * 数据源来自{@link #videoPresenter videoPresenter}
     */
    private final class VideoAdapter extends RecyclerView.Adapter {
        /**
         * 上下文对象
         */
        private Context context;

        /**
         * One full-screen page per videoList entry. Every per-item operation below looks its
         * holder up by position, usually currentPosition. A position with no bound holder is
         * skipped without error.
         */
        public VideoAdapter(Context context) {
            this.context = context;
        }

        /**
         * Holder last bound at each position; the entry is replaced whenever another holder is
         * bound there.
         */
        private HashMap<Integer, VideoHolder> holderByPosition = new HashMap<>();

        /**
         * Queue for delayed player preparation. Each prepare request clears it first, so only the
         * latest request is ever pending.
         */
        public Handler mainHandler = new Handler(Looper.myLooper());

        /**
         * Drives the replay countdown. Message 1 ticks once, then re-sends itself a second later
         * while replayCountdown is still 0 or more. Starting from 3, the button reads 3, 2 and 1 a
         * second apart. The tick that lowers the count to 0 posts hideReplayRunnable with the same
         * one-second delay, queued just before the next tick. About three seconds after the video
         * ends the overlay hides and the video replays, and the final tick clears the queue.
         */
        public Handler replayHandler = new Handler() {
            @Override
            public void handleMessage(@NonNull Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    tickCurrentCountdown();
                    if (replayCountdown >= 0) {
                        sendEmptyMessageDelayed(1, 1000);
                    }
                }
            }
        };

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItemHolder((VideoHolder) holder, position);
        }

        private int lastPosition = 0;

        /**
         * Inflates one item_pl_video page. The holder creates its player only when its surface is
         * created.
         */
        public VideoHolder createItemHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pl_video, parent, false);
            return new VideoHolder(itemView);
        }

        /**
         * Records the holder for position, binds and caches its data, and reports a next-play
         * event on every bind, so rebinding the same position reports it again.
         */
        public void bindItemHolder(VideoHolder holder, final int position) {
            holderByPosition.put(position, holder);
            holder.bindAndCache(position, videoList.get(position));
            EventTracker.trackSimpleEvent(PLVideoViewActivity.this, PageRoute.NOTE_PLAY_NEXT.getRouteCode(), PageRoute.NOTE_PLAY_NEXT.getPagePath() + "." + videoList.get(position).id);
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public void resetPlayerAt(int position) {
            VideoHolder vh = holderByPosition.get(position);
            if (vh != null) {
                vh.resetPlayer();
            }
        }

        /**
         * Drops pending delayed preparations; onDestroy uses this.
         */
        public void clearPendingCallbacks() {
            if (mainHandler != null) {
                mainHandler.removeCallbacksAndMessages(null);
            }
        }

        /**
         * Prepares the player at position after 500 ms. The queue is cleared first, so quick page
         * changes prepare only the last page reached: moving from item 2 to 3 to 4 within half a
         * second prepares item 4 alone. The holder is looked up when the delay ends.
         */
        public void preparePlayerAt(final int position) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoHolder vh = holderByPosition.get(position);
                    if (vh != null) {
                        vh.preparePlayer(videoList.get(position));
                    }
                }
            }, 500);
        }

        /**
         * Same as preparePlayerAt but without the delay; it also cancels any pending delayed
         * preparation.
         */
        public void startPlayerAt(final int position) {
            mainHandler.removeCallbacksAndMessages(null);
            mainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    VideoHolder vh = holderByPosition.get(position);
                    if (vh != null) {
                        vh.preparePlayer(videoList.get(position));
                    }
                }
            }, 0);
        }

        public void refreshFollowAt(int position) {
            VideoHolder vh = holderByPosition.get(position);
            if (vh != null) {
                vh.refreshFollowState();
            }
        }

        public void refreshLikeAt(int position) {
            VideoHolder vh = holderByPosition.get(position);
            if (vh != null) {
                vh.refreshLikeState();
            }
        }

        public void refreshCollectAt(int position) {
            VideoHolder vh = holderByPosition.get(position);
            if (vh != null) {
                vh.refreshCollectState();
            }
        }

        /**
         * Binds the last detail response into the holder at position, whichever article that
         * response belongs to. Nothing happens when no detail has arrived yet.
         */
        public void refreshDetailAt(int position) {
            VideoHolder vh = holderByPosition.get(position);
            if (vh != null && videoDetail != null && videoDetail.data != null) {
                vh.bindDetail(videoDetail.data);
            }
        }

        /**
         * Redraws the comment count of the current item and shows or refreshes the comment
         * overlay.
         */
        public void refreshCommentsCurrent() {
            VideoHolder vh = holderByPosition.get(currentPosition);
            if (vh != null) {
                vh.refreshComments();
            }
        }

        /**
         * Opens the product panel on the current page's holder.
         */
        public void showProductsCurrent(SimpleProductListBean products) {
            VideoHolder vh = holderByPosition.get(currentPosition);
            if (vh != null) {
                vh.showProductDialog(products);
            }
        }

        public void pauseCurrent() {
            VideoHolder vh = holderByPosition.get(currentPosition);
            if (vh != null) {
                vh.pausePlayer();
            }
        }

        public void releaseAt(int position) {
            VideoHolder vh = holderByPosition.get(position);
            if (vh != null) {
                vh.releasePlayer();
            }
        }

        public void tickCurrentCountdown() {
            VideoHolder vh = holderByPosition.get(currentPosition);
            if (vh != null) {
                vh.tickReplayCountdown();
            }
        }

        /**
         * Called when an item leaves the screen, before its player is reset.
         */
        public void cancelCurrentCountdown() {
            VideoHolder vh = holderByPosition.get(currentPosition);
            if (vh != null) {
                vh.cancelReplayCountdown();
            }
        }

        /**
         * One page of the feed: a SurfaceView with its own player, a cover image shown until
         * playback starts, a replay overlay, the right-hand action column and the bottom info
         * panel. Its clickListener serves every control on the page, and also the share dialog and
         * the overlay panels that it opens.
         */
        public final class VideoHolder extends RecyclerView.ViewHolder {

            /**
             * Overlay with the replay button, shown after a video ends.
             */
            public RelativeLayout finishLayout;
            public TextView replayButton;

            public TextView nickNameView;

            public TextView followButton;
            public SimpleDraweeView previewImage;

            public SurfaceView surfaceView;

            /**
             * Plays the like animation over the page.
             */
            public SVGAImageView svgaView;

            public View loadingView;

            /**
             * Bottom info panel. It slides out when the single-tap controls show and comes back
             * when they hide.
             */
            public View bottomLayout;

            /**
             * Right-hand action column, hidden while the single-tap controls are shown.
             */
            public View rightLayout;

            public View userRecordView; //记录

            public SimpleDraweeView avatarView;

            public SimpleDraweeView miniAvatarView;

            public TextView focusButton;

            public View vipBadge;

            public TextView praiseView;

            /**
             * 评论按钮
             */
            public TextView commentView;

            public TextView collectionView;


            public TextView buyButton;

            public TextView buyNumView;

            /**
             * Seek bar container; showControls raises and shortens it and hideControls restores
             * it.
             */
            public View seekBarLayout;

            public SeekBar seekBar;

            public TextView playTimeView;

            public TextView allTimeView;

            public FrameLayout topicLayout;

            public TextView topicView;

            public FrameLayout locationLayout;

            public TextView locationView;

            public TextView userNameView;

            public TextView titleView;

            public TextView infoView;

            /**
             * Play/pause button of the single-tap controls.
             */
            public ImageView stateView;

            /**
             * Created lazily in initPlayer when the surface appears, then reused. Each
             * preparePlayer call gives it a new data source.
             */
            public PLMediaPlayer player;

            public VideoHolder(View itemView) {
                super(itemView);
                this.finishLayout = (RelativeLayout) itemView.findViewById(R.id.rl_play_finish);
                this.replayButton = (TextView) itemView.findViewById(R.id.tv_replay);
                // Most views below route their clicks to the single clickListener, which tells
                // them apart by view id.
                replayButton.setOnClickListener(clickListener);
                this.nickNameView = (TextView) itemView.findViewById(R.id.tv_nick_name);
                this.followButton = (TextView) itemView.findViewById(R.id.tv_follow);
                followButton.setOnClickListener(clickListener);
                this.previewImage = (SimpleDraweeView) itemView.findViewById(R.id.pl_preview);
                this.surfaceView = (SurfaceView) itemView.findViewById(R.id.pl_surface_view);
                // The player is created and attached when the surface is created, and detached
                // when the surface is destroyed.
                surfaceView.getHolder().addCallback(surfaceCallback);
                surfaceView.setOnClickListener(clickListener);
                svgaView = (SVGAImageView) itemView.findViewById(R.id.pl_video_svga);
                // The like animation plays once and hides itself when it finishes.
                svgaView.setLoops(1);
                svgaView.setCallback(new SVGACallback() {
                    @Override
                    public void onPause() {
                    }

                    @Override
                    public void onFinished() {
                        svgaView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onRepeat() {
                    }

                    @Override
                    public void onStep(int frame, double percentage) {
                    }
                });
                itemView.findViewById(R.id.iv_pl_back).setOnClickListener(clickListener);
                itemView.findViewById(R.id.iv_pl_user_home_page).setOnClickListener(clickListener);
                itemView.findViewById(R.id.iv_pl_user_home_page).setOnClickListener(clickListener);
                // Loading spinner that infoListener shows or hides by info code.
                this.loadingView = itemView.findViewById(R.id.pl_loading);
                this.bottomLayout = itemView.findViewById(R.id.pl_bottom_layout);
                this.rightLayout = itemView.findViewById(R.id.pl_right_layout);
                rightLayout.setOnClickListener(clickListener);
                itemView.findViewById(R.id.pl_back).setOnClickListener(clickListener);
                this.userRecordView = itemView.findViewById(R.id.pl_user_record);
                userRecordView.setOnClickListener(clickListener);
                itemView.findViewById(R.id.pl_user_home_page).setOnClickListener(clickListener);
                this.avatarView = (SimpleDraweeView) itemView.findViewById(R.id.pl_avatar);
                avatarView.setOnClickListener(clickListener);
                this.miniAvatarView = (SimpleDraweeView) itemView.findViewById(R.id.sdv_pl_avatar);
                this.focusButton = (TextView) itemView.findViewById(R.id.pl_focus_on);
                focusButton.setOnClickListener(clickListener);
                this.vipBadge = itemView.findViewById(R.id.pl_user_vip);
                this.praiseView = (TextView) itemView.findViewById(R.id.pl_praise);
                praiseView.setOnClickListener(clickListener);
                this.commentView = (TextView) itemView.findViewById(R.id.pl_comment);
                commentView.setOnClickListener(clickListener);
                this.collectionView = (TextView) itemView.findViewById(R.id.pl_collection);
                collectionView.setOnClickListener(clickListener);
                itemView.findViewById(R.id.pl_share).setOnClickListener(clickListener);
                itemView.findViewById(R.id.pl_edit).setOnClickListener(clickListener);
                this.buyButton = (TextView) itemView.findViewById(R.id.pl_buy);
                this.buyNumView = (TextView) itemView.findViewById(R.id.pl_buy_num);
                buyNumView.setOnClickListener(clickListener);
                // The product count starts visible; bindVideoInfo hides it for an empty product
                // list.
                buyNumView.setVisibility(View.VISIBLE);
                this.seekBarLayout = itemView.findViewById(R.id.pl_seek_bar_layout);
                seekBarLayout.setOnClickListener(clickListener);
                this.seekBar = (SeekBar) itemView.findViewById(R.id.pl_seek_bar);
                this.playTimeView = (TextView) itemView.findViewById(R.id.pl_play_time);
                this.allTimeView = (TextView) itemView.findViewById(R.id.pl_all_time);
                this.topicLayout = (FrameLayout) itemView.findViewById(R.id.layout_info_topic);
                topicLayout.setOnClickListener(clickListener);
                this.topicView = (TextView) itemView.findViewById(R.id.pl_info_topic);
                this.locationLayout = (FrameLayout) itemView.findViewById(R.id.layout_info_location);
                locationLayout.setOnClickListener(clickListener);
                this.locationView = (TextView) itemView.findViewById(R.id.pl_info_location);
                this.userNameView = (TextView) itemView.findViewById(R.id.pl_info_user);
                this.titleView = (TextView) itemView.findViewById(R.id.pl_info_title);
                this.infoView = (TextView) itemView.findViewById(R.id.pl_info);
                infoView.setOnClickListener(clickListener);
                stateView = (ImageView) itemView.findViewById(R.id.pl_state_view);
                // The play/pause button stays hidden until a single tap shows the controls.
                stateView.setVisibility(View.GONE);
                stateView.setOnClickListener(clickListener);
            }

            /**
             * Stops playback, closes any overlay and puts the cover image back over the surface;
             * onPrepared hides the cover again after the next preparation.
             */
            public void resetPlayer() {
                if (player != null) {
                    player.stop();
                }
                hideDialog();
                previewImage.setVisibility(View.VISIBLE);
            }

            /**
             * Gives the existing player the video's URL and starts asynchronous preparation;
             * onPrepared then starts playback. Nothing happens before the surface exists, because
             * player is still null then. A failing URL only prints the exception.
             */
            public void preparePlayer(VideoDetailBean.Data data) {
                if (player != null) {
                    try {
                        String url = data.video.shortVideoUrl;
                        player.setDataSource(url);
                        player.prepareAsync();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            /**
             * Uses the cached data at currentPosition, whose follow state onFollowLoaded has just
             * flipped.
             */
            public void refreshFollowState() {
                refreshFollowButton(dataByPosition.get(currentPosition));
            }

            /**
             * Shows the current value, then lowers it. When it reaches 0 the replay is scheduled
             * one second later; below 0 the overlay hides and all pending countdown messages are
             * cleared.
             */
            public void tickReplayCountdown() {
                replayButton.setText("重播·" + replayCountdown + "s");
                replayCountdown--;
                if (replayCountdown == 0) {
                    replayHandler.removeCallbacksAndMessages(hideReplayRunnable);
                    replayHandler.postDelayed(hideReplayRunnable, 1000);
                }
                if (replayCountdown < 0) {
                    finishLayout.setVisibility(View.GONE);
                    replayHandler.removeCallbacksAndMessages(null);
                }
            }

            public void cancelReplayCountdown() {
                replayHandler.removeCallbacksAndMessages(hideReplayRunnable);
            }

            /**
             * Ends the countdown by hiding the overlay and replaying the video cached at
             * currentPosition.
             */
            private Runnable hideReplayRunnable = new Runnable() {
                @Override
                public void run() {
                    finishLayout.setVisibility(View.GONE);
                    preparePlayer(dataByPosition.get(currentPosition));
                }
            };

            private final SurfaceHolder.Callback surfaceCallback = new SurfaceHolder.Callback() {
                @Override
                public void surfaceCreated(SurfaceHolder holder) {
                    initPlayer();
                }

                @Override
                public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                }

                @Override
                public void surfaceDestroyed(SurfaceHolder holder) {
                    detachSurface();
                }
            };

            /**
             * Runs on every surfaceCreated. The player is built only once, but its listeners and
             * display are attached again each time, so a page whose surface is recreated draws
             * onto the new surface.
             */
            private void initPlayer() {
                try {
                    if (player == null) {
                        player = new PLMediaPlayer(PLVideoViewActivity.this);
                    }
                    player.setOnPreparedListener(preparedListener);
                    player.setOnVideoSizeChangedListener(sizeChangedListener);
                    player.setOnInfoListener(infoListener);
                    player.setOnBufferingUpdateListener(bufferingListener);
                    // Asks the player to hold a partial wake lock. Looping is off, so the
                    // completion callback fires and can choose between the countdown and an
                    // immediate replay.
                    player.setWakeMode(PLVideoViewActivity.this.getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
                    player.setLooping(false);
                    player.setVideoArea(0, 0, 0, 0);
                    player.setDisplay(surfaceView.getHolder());
                    player.setOnCompletionListener(new PLOnCompletionListener() {
                        // Decides what happens when a video ends. The countdown overlay appears
                        // only on the first completion at this position, and only when the viewer
                        // does not follow the author and the video is not the viewer's own. For
                        // example, an unfollowed author's video that ends for the first time shows
                        // 重播·3s. When it ends again, autoReplayShown already holds the position,
                        // so it replays straight away.
                        @Override
                        public void onCompletion() {
                            System.out.println("==========countTimer===onCompletion===============");
                            // 未关注作者时播完首次显示重播倒计时，否则直接重新播放
                            if (!dataByPosition.get(currentPosition).user.followStatus && autoReplayShown.get(currentPosition) == null && dataByPosition.get(currentPosition).memberId != UserManager.getInstance().getMemberId()) {
                                autoReplayShown.put(currentPosition, true);
                                replayCountdown = 3;
                                replayButton.setText("重播·" + replayCountdown + "s");
                                finishLayout.setVisibility(View.VISIBLE);
                                // Starts the countdown at once; replayHandler then ticks every
                                // second.
                                replayHandler.sendEmptyMessage(1);
                            } else {
                                finishLayout.setVisibility(View.GONE);
                                startPlayerAt(currentPosition);
                            }
                        }
                    });
                } catch (UnsatisfiedLinkError e) {
                    // UnsatisfiedLinkError is what Java raises when native code cannot be linked.
                    // It is logged, so the page stays up without a player.
                    LogUtils.logError("-->" + e.toString());
                }
            }

            /**
             * The errorCode argument is ignored. Playback starts and the cover hides as soon as
             * preparation completes.
             */
            private final PLOnPreparedListener preparedListener = new PLOnPreparedListener() {
                @Override
                public void onPrepared(int errorCode) {
                    // 播放初始化完成回调
                    player.start();
                    previewImage.setVisibility(View.GONE);
                }
            };

            /**
             * Attached only when the controls slide in, after the seek bar animation has ended.
             */
            private final SeekBar.OnSeekBarChangeListener seekListener = new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    Log.d("ViewHolder", "onProgressChanged");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    Log.d("ViewHolder", "onStartTrackingTouch");
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Treats progress as a percentage of the duration. For a 60000 ms video at
                    // progress 25 it seeks to 60000 × 25 / 100 = 15000 ms.
                    int progress = seekBar.getProgress();
                    long pos = player.getDuration() * progress / 100;
                    player.seekTo(pos);
                }

            };

            /**
             * Progress and time labels are refreshed only when the player reports an info event,
             * not on a timer. For a duration of 60000 ms and a position of 15000 ms, the bar is
             * set to 15000 × 100 / 60000 = 25.
             */
            private final PLOnInfoListener infoListener = new PLOnInfoListener() {
                @Override
                public void onInfo(int code, int extra) {
                    long dur = player.getDuration();
                    if (dur > 0) {
                        int progress = (int) (player.getCurrentPosition() * 100 / dur);
                        seekBar.setProgress(progress);
                        playTimeView.setText(DateUtils2.format(player.getCurrentPosition(), DateUtils2.TimeFormat.TYPE_MINUTE_SECOND));
                        allTimeView.setText(DateUtils2.format(dur, DateUtils2.TimeFormat.TYPE_MINUTE_SECOND));
                    }

                    // Codes 3, 702 and 10002 hide the loading spinner, code 701 shows it, and any
                    // other code leaves it unchanged.
                    switch (code) {
                        case 3:
                        case 702:
                        case 10002:
                            loadingView.setVisibility(View.GONE);
                            break;
                        case 701:
                            loadingView.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
            };

            private PLOnBufferingUpdateListener bufferingListener = new PLOnBufferingUpdateListener() {

                @Override
                public void onBufferingUpdate(int value) {
                    // The buffered amount is shown as the seek bar's secondary progress.
                    seekBar.setSecondaryProgress(value);
                }
            };

            /**
             * 视频尺寸改变监听接口
             */
            private final PLOnVideoSizeChangedListener sizeChangedListener = new PLOnVideoSizeChangedListener() {
                // Scales the surface to fit inside the screen below the status bar while keeping
                // the video's aspect ratio. On a 1080 × 2340 screen with an 80 px status bar, a
                // 720 × 1280 video gives a width ratio of 720 / 1080 ≈ 0.667 and a height ratio of
                // 1280 / 2260 ≈ 0.566. Dividing by the larger ratio, 0.667, gives 1080 × 1920.
                // Zero sizes are ignored, since they carry no aspect ratio to fit.
                @Override
                public void onVideoSizeChanged(int width, int height) {
                    if (width == 0 || height == 0) {
                        return;
                    }
                    float videoRate = (float) width / ScreenUtils.getScreenWidth();
                    float videoRate2 = (float) height / (ScreenUtils.getScreenHeight() - StatusBarUtil.getStatusBarHeight((Context) PLVideoViewActivity.this));
                    float ratioMax = Math.max(videoRate, videoRate2);
                    int fixedWidth = (int) Math.ceil((float) width / ratioMax);
                    int fixedHeight = (int) Math.ceil((float) height / ratioMax);
                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
                    layoutParams.width = fixedWidth;
                    layoutParams.height = fixedHeight;
                    surfaceView.setLayoutParams(layoutParams);
                }
            };

            /**
             * Detaches the player from a destroyed surface without releasing it; initPlayer
             * attaches it again when the surface returns.
             */
            public void detachSurface() {
                if (player != null) {
                    player.setDisplay(null);
                }
            }

            private long lastTime = 0;
            /**
             * Set by the 关注 button on the replay overlay, so that the shared follow branch also
             * closes the overlay and replays.
             */
            private boolean followRequested = false;
            /**
             * 按钮点击事件回调
             */
            private final View.OnClickListener clickListener = new View.OnClickListener() {
                // Taps on the video that arrive within 400 ms of the first are counted together by
                // handleTap.
                private final int tapDelay = 400;
                private int tapCount = 0;
                private Handler handler = new Handler(Looper.myLooper());

                @Override
                public void onClick(View v) {
                    // Cleared on every click, so only the overlay follow button, through the
                    // fall-through below, sets it.
                    followRequested = false;
                    // Every click reads the item at currentPosition at click time, so each control
                    // acts on the page now showing.
                    final VideoDetailBean.Data data = videoList.get(currentPosition);
                    switch (v.getId()) {
                        case R.id.iv_pl_back:
                        case R.id.pl_back:
                            PLVideoViewActivity.this.finish();
                            break;
                        case R.id.iv_pl_user_home_page:
                        case R.id.pl_user_home_page:
                            // 跳转到自己的主页
                            openUserPage(0);
                            break;
                        case R.id.iv_pl_user_record:
                        case R.id.pl_user_record:
                            // 发布笔记
                            showPublishDialog();
                            break;
                        case R.id.pl_avatar:
                            // 跳转到笔记作者的个人主页
                            openUserPage(data.userId);
                            break;
                        // No break here: the overlay follow button sets followRequested and then
                        // runs the same follow logic as the follow button beside the avatar.
                        case R.id.tv_follow:
                            followRequested = true;
                        case R.id.pl_focus_on:
                            // 关注与取消关注
                            if (!UserManager.getInstance().isLoggedIn()) {
                                PLVideoViewActivity.this.startActivity(new Intent(PLVideoViewActivity.this, LoginActivityV2.class));
                                break;
                            }
                            if (videoPresenter != null) {
                                // Type 1 follows and 0 unfollows. followStatus is not changed
                                // here; onFollowLoaded flips it. Only the unfollow path reports
                                // the tracked event.
                                int type = !data.user.followStatus ? 1 : 0;
                                videoPresenter.followUser((long) data.userId, type);
                                if (data.user.followStatus) {
                                    EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".23.", 0, ".347.", "" + data.userId, "", playTrackEvent, "");
                                }
                            }
                            // For the overlay follow button, also hides the replay overlay and
                            // replays the video.
                            if (followRequested) {
                                finishLayout.setVisibility(View.GONE);
                                preparePlayerAt(currentPosition);
                            }
                            break;
                        case R.id.pl_praise:
                            if (!UserManager.getInstance().isLoggedIn()) {
                                PLVideoViewActivity.this.startActivity(new Intent(PLVideoViewActivity.this, LoginActivityV2.class));
                                break;
                            } else if (data.articleStatus == 2 || data.auditStatus == 2){
                                // When articleStatus or auditStatus is 2, the tap is ignored and
                                // nothing animates. bindVideoInfo uses the same test to show its
                                // violation alert.
                                return;
                            }
                            if (videoPresenter != null) {
                                int type = !data.likeStatus ? 1 : 0;
                                // After a double tap only a like is ever sent. If the video is
                                // already liked, refreshLikeAt redraws the liked state, which
                                // replays the heart animation without sending an unlike.
                                if(doubleTapLike){
                                    if(type==1){
                                        videoPresenter.likeArticle((long) data.id, type);
                                    }else {
                                        videoAdapter.refreshLikeAt(currentPosition);
                                    }
                                }else {
                                    videoPresenter.likeArticle((long) data.id, type);
                                }
                                if (!data.likeStatus) {
                                    EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".25.", 0, ".284.", "" + data.id, "", playTrackEvent, "");
                                } else {
                                    EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".25.", 0, ".349.", "" + data.id, "", playTrackEvent, "");
                                }
                            }
                            // 点赞放大放小
                            ScaleAnimation scaleAnimation = new ScaleAnimation(0, 1.1f, 0, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                            // The button grows from nothing to 110 % around its centre over 200
                            // ms.
                            scaleAnimation.setDuration(200);
                            scaleAnimation.setInterpolator(new LinearInterpolator());
                            scaleAnimation.setFillBefore(true);
                            v.startAnimation(scaleAnimation);
                            // Clears the double-tap mark, so the next ordinary tap toggles the
                            // like as usual.
                            doubleTapLike = false;
                            break;
                        case R.id.pl_comment:
                            // 评论
                            if (!UserManager.getInstance().isLoggedIn()) {
                                PLVideoViewActivity.this.startActivity(new Intent(PLVideoViewActivity.this, LoginActivityV2.class));
                                break;
                            }
                            // Marks the coming pause and resume as a visit to a child page, so
                            // onPause does not pause the player and onResume does not prepare it
                            // again.
                            returningFromChild = true;
                            Intent intent = new Intent(PLVideoViewActivity.this, PLVideoViewActivityComment.class);
                            intent.putExtra("videoBean", data);
                            intent.putExtra("userId", dataByPosition.get(currentPosition).userId);
                            startActivity(intent);
                            PLVideoViewActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            break;
                        case R.id.pl_collection:
                            // 收藏
                            if (!UserManager.getInstance().isLoggedIn()) {
                                PLVideoViewActivity.this.startActivity(new Intent(PLVideoViewActivity.this, LoginActivityV2.class));
                                break;
                            }
                            // 判断收藏状态
                            if (videoPresenter != null) {
                                int type = !data.collectStatus ? 1 : 0;
                                videoPresenter.collectArticle(data.id, type);
                                if (!data.collectStatus) {
                                    EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".25.", 0, ".4.", "" + data.id, "", playTrackEvent, "");
                                } else {
                                    EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".25.", 0, ".350.", "" + data.id, "", playTrackEvent, "");
                                }
                            }
                            break;
                        case R.id.pl_share:
                            // 分享
                            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                                @Override
                                public void onAnimationEnd(View v) {
                                    showShareDialog();
                                }
                            });
                            // Share taps are tracked straight away, but the dialog opens only when
                            // the pulse animation ends.
                            EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".25.", 0, ".19.", "" + data.id, "", playTrackEvent, "");
                            break;
                        // Skips the countdown and replays at once.
                        case R.id.tv_replay:
                            finishLayout.setVisibility(View.GONE);
                            preparePlayerAt(currentPosition);
                            break;
                        case R.id.pl_edit:
                            // 跳转到评论界面
                            if (!UserManager.getInstance().isLoggedIn()) {
                                PLVideoViewActivity.this.startActivity(new Intent(PLVideoViewActivity.this, LoginActivityV2.class));
                                break;
                            }
                            returningFromChild = true;
                            Intent intent1 = new Intent(PLVideoViewActivity.this, PLVideoViewActivityComment.class);
                            intent1.putExtra("videoBean", data);
                            intent1.putExtra("userId", dataByPosition.get(currentPosition).userId);
                            startActivity(intent1);
                            PLVideoViewActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            break;
                        // The ids from here on belong to the share dialog and the comment overlay,
                        // which also use this listener.
                        case R.id.iv_close:/* 关闭分享窗口 */
                            if (shareDialog != null) {
                                shareDialog.dismiss();
                            }
                            break;
                        case R.id.share_wx:/* 分享微信好友 */
                            shareToPlatform(SHARE_MEDIA.WEIXIN);
                            break;
                        case R.id.share_circle:/* 分享微信朋友圈 */
                            shareToPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
                            break;
                        case R.id.share_weibo:/* 分享微博 */
                            shareToPlatform(SHARE_MEDIA.SINA);
                            break;
                        case R.id.share_qq:/* 分享QQ好友 */
                            shareToPlatform(SHARE_MEDIA.QQ);
                            break;
                        case R.id.share_qzone:/* 分享QQ空间 */
                            shareToPlatform(SHARE_MEDIA.QZONE);
                            break;
                        case R.id.share_copy_link:
                            // Copies a detail link ending with the current item's id, then closes
                            // the share dialog.
                            NavigationHelper.copy("https://m.shop.example/Tiao/detail?id=" + videoList.get(currentPosition).id, PLVideoViewActivity.this);
                            ToastUtils.showMessage(PLVideoViewActivity.this, R.string.copy_success);
                            if (shareDialog != null) {
                                shareDialog.dismiss();
                            }
                            break;
                        case R.id.share_complain:/* 跳转到举报界面 */
                            if (!UserManager.getInstance().isLoggedIn()) {
                                PLVideoViewActivity.this.startActivity(new Intent(PLVideoViewActivity.this, LoginActivityV2.class));
                                break;
                            }
                            // Opens the complaint page only when the detail response lists
                            // complaint types. The result comes back in onActivityResult with
                            // request code 1.
                            if (videoDetail.data.complaintTypes != null && videoDetail.data.complaintTypes.size() > 0) {
                                returningFromChild = true;
                                shareDialog.dismiss();
                                intent = new Intent(PLVideoViewActivity.this, PLVideoViewComplainActivity.class);
                                intent.putExtra("complain", GsonUtils.toJson2(videoDetail.data.complaintTypes));
                                startActivityForResult(intent, 1);
                                PLVideoViewActivity.this.overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                            }
                            break;
                        case R.id.share_delete:
                            // The id is read before the confirmation opens, so a page change while
                            // the dialog is up does not change which note is deleted.
                            final int id = videoList.get(currentPosition).id;
                            ConfirmDialogManager.getInstance().showConfirmDialog(context, "", "确认删除笔记？", "取消", "确认", null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    try {
                                        videoPresenter.deleteArticle(id);
                                    } catch (NumberFormatException e) {
                                    }
                                }
                            });
                            break;
                        // Sends the typed text as a new comment, a reply to a comment or a reply
                        // to a reply, depending on the flags set when the input was prepared. A
                        // reply to a reply needs both commentIndex and replyIndex to still point
                        // into commentList.
                        case R.id.pl_dialog_send:
                            // 发表文章评论
                            String content = commentInput.getText().toString().trim();
                            if (!replyToComment && !replyToChild) {

                                final VideoDetailBean.Data data2 = videoList.get(currentPosition);
                                videoPresenter.saveComment(data2.id, content);
                            } else if (replyToComment) {
                                VideoCommentBean bean = commentList.get(commentIndex);
                                videoPresenter.saveReply(bean.id, 0L, content);
                            } else if (replyToChild) {
                                VideoCommentBean bean = commentList.get(commentIndex);
                                CommentChildReplyBean replyBean = bean.replies.list.get(replyIndex);
                                videoPresenter.saveReply(bean.id, replyBean.id, content);
                            }
                            // The flags, input and hint are reset and the keyboard is hidden right
                            // away, without waiting for the server to answer.
                            replyToComment = false;
                            replyToChild = false;
                            // 清空评论编辑框内容
                            commentInput.setText("");
                            commentInput.setHint("说点什么···");
                            KeyboardUtils.hideKeyboard(PLVideoViewActivity.this);
                            break;
                        case R.id.pl_info:
                            // 显示视频信息对话框
                            showVideoInfoDialog(videoDetail.data);
                            break;
                        // Toggles play and pause, and shows the icon for the action the next tap
                        // will perform.
                        case R.id.pl_state_view:
                            if (player != null) {
                                if (player.isPlaying()) {
                                    player.pause();
                                    stateView.setImageResource(R.mipmap.ic_pl_play);
                                    return;
                                }
                                player.start();
                                stateView.setImageResource(R.mipmap.ic_pl_pause);
                                return;
                            }
                            stateView.setVisibility(View.GONE);
                            break;
                        case R.id.layout_info_topic:
                            // 跳转到视频关联的话题
                            openTopicPage(data.topicId);
                            break;
                        case R.id.layout_info_location:
                            // 跳转到视频所在位置
                            openAreaPage(data.location);
                            break;
                        // While the keyboard is up, the first tap only hides it. With the keyboard
                        // down, the tap also closes the overlay.
                        case R.id.pl_dialog_layout:
                        case R.id.pl_dialog_close:
                            if (isKeyboardVisible()) {
                                SoftInputUtils.hideSoftInput(v);
                                return;
                            }
                            SoftInputUtils.hideSoftInput(v);
                            hideDialog();
                            break;
                        // Taps on the video go through handleTap, which tells a single tap from a
                        // double tap.
                        case R.id.pl_surface_view:
                            handleTap();
                            break;
                        default:
                            break;
                    }
                }


                private void shareToPlatform(SHARE_MEDIA platform) {
                    // Reads the current item again through currentPosition, the same lookup the
                    // click handler made.
                    final VideoDetailBean.Data data = videoList.get(currentPosition);

                    ShareContent content = new ShareContent();
                    // 分享图片
                    content.setImageUrl(data.video.cover);
                    // 分享标题
                    content.setTitle(data.title);
                    // 分享详细内容
                    content.setDescription(data.content);
                    // Shared links carry the item id and an isShare=1 marker.
                    String shareUrl = "https://m.shop.example/Tiao/detail?id=" + data.id + "&isShare=1";
                    content.setUrl(shareUrl);
                    //分享完成回调
                    ShareManager.getInstance().setShareListener(new ShareCallback() {

                        @Override
                        public void onShareError() {

                        }

                        @Override
                        public void onShareSuccess(SHARE_MEDIA shareMedia) {
                            // The share is reported only when the last detail response marks it as
                            // the first share, the same condition that shows the reward text in
                            // the share dialog.
                            if (videoDetail != null && videoDetail.data != null && videoDetail.data.firstShare) {
                                videoPresenter.shareArticle(data.id);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onShareStart(String s) {

                        }
                    });
                    if (platform == SHARE_MEDIA.WEIXIN) {/* 微信好友以小程序形式分享 */
                        String ecodeUrl = shareUrl;
                        try {
                            // Encodes the whole link, so its "?" and "&" become part of one url
                            // parameter inside the mini program path. If encoding fails, the
                            // unencoded link is used.
                            ecodeUrl = URLEncoder.encode(shareUrl, "utf-8");
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                        }
                        // The mini program opens its web view page with the encoded link as the
                        // url parameter.
                        String webPath = "/pages/activity/webview/index?url=" + ecodeUrl;
                        content.setUserName("YOUR_MINI_PROGRAM_ID");
                        content.setPath(webPath);
                        ShareManager.getInstance().shareMiniProgram(PLVideoViewActivity.this, content);
                    } else {
                        // Weibo descriptions longer than 50 characters are cut to the first 50
                        // followed by "...", so an 80-character text becomes 53 characters.
                        if (platform == SHARE_MEDIA.SINA && data.content.length() > 50) {
                            content.setDescription(data.content.substring(0, 50) + "...");
                        }
                        ShareManager.getInstance().shareToPlatform(PLVideoViewActivity.this, content, platform);
                    }

                }

                // 单击显示播放控制，双击点赞
                private void handleTap() {
                    // Each tap raises tapCount and posts a check for 400 ms later. The first check
                    // to run clears the other pending checks and reads the count. A count of 1
                    // shows the controls and hides them after 3 s; a count of 2 performs a
                    // double-tap like; any other count does nothing. Two taps 150 ms apart
                    // therefore reach the first check with a count of 2.
                    tapCount++;
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Clears the later taps' checks before acting on the count.
                            handler.removeCallbacksAndMessages(null);
                            if (tapCount == 1) {
                                showControls();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideControls();
                                    }
                                }, 3000);
                            } else if (tapCount == 2) {
                                doubleTapLike = true;
                                // performClick goes through the praise branch of clickListener,
                                // which sees doubleTapLike and only likes.
                                praiseView.performClick();
                            }
                            tapCount = 0;
                        }
                    }, tapDelay);
                }

                public void showControls() {
                    // Taps on the video are switched off while the controls are shown, so no new
                    // tap counting starts; hideControls switches them back on.
                    surfaceView.setOnClickListener(null);
                    if (player != null && player.isPlaying()) {
                        stateView.setImageResource(R.mipmap.ic_pl_pause);
                    } else {
                        stateView.setImageResource(R.mipmap.ic_pl_play);
                    }
                    stateView.setVisibility(View.VISIBLE);
                    rightLayout.setVisibility(View.GONE);
                    // The info panel fades out while sliding down by its own height over 300 ms,
                    // and it is set GONE when the animation ends.
                    AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
                    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(300);
                    animationSet.setFillBefore(true);
                    animationSet.setInterpolator(new AccelerateInterpolator());
                    animationSet.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {
                            bottomLayout.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    bottomLayout.startAnimation(animationSet);
                    seekBar.setThumb(ResUtils.getDrawable2(R.drawable.pl_thumb));
                    // Starts 300 ms later, once the panel animation has run, and raises and
                    // shortens the seek bar over the animator's default duration. At value v the
                    // bottom margin is 50 dp plus v px, and the width is the screen width less v
                    // times dp2px(1.1f).
                    ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 100);
                    valueAnimator.setStartDelay(300);
                    valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            int bottomMargin = (int) animation.getAnimatedValue();
                            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
                            params.bottomMargin = ScreenUtils.dp2px(50) + bottomMargin;
                            seekBarLayout.setLayoutParams(params);
                            seekBar.getLayoutParams().width = ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(1.1f) * bottomMargin));
                        }
                    });
                    valueAnimator.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            // Dragging to seek becomes possible only once this animation has
                            // finished.
                            seekBar.setOnSeekBarChangeListener(seekListener);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animation) {

                        }
                    });
                    valueAnimator.start();
                }

                // Reverses showControls in one step. The play button hides, the side column
                // reappears, and the panel slides and fades back in over 300 ms. The seek bar
                // returns to full width, 50 dp above the bottom, with a transparent thumb, and
                // taps on the video are accepted again. The seek listener stays attached.
                public void hideControls() {
                    stateView.setVisibility(View.GONE);
                    rightLayout.setVisibility(View.VISIBLE);
                    bottomLayout.setVisibility(View.VISIBLE);
                    surfaceView.setOnClickListener(clickListener);
                    AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
                    TranslateAnimation translateAnimation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                    AnimationSet animationSet = new AnimationSet(true);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.addAnimation(translateAnimation);
                    animationSet.setDuration(300);
                    animationSet.setFillBefore(true);
                    animationSet.setInterpolator(new AccelerateInterpolator());
                    bottomLayout.startAnimation(animationSet);
                    RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) seekBarLayout.getLayoutParams();
                    params.bottomMargin = ScreenUtils.dp2px(50);
                    seekBarLayout.setLayoutParams(params);
                    seekBar.getLayoutParams().width = ScreenUtils.getScreenWidth();
                    seekBar.setThumb(ResUtils.getDrawable2(R.drawable.transparent));
                }
            };

            /**
             * Rebinds the views from a detail response without touching the position cache.
             */
            public void bindDetail(VideoDetailBean.Data data) {
                bindVideoInfo(data);
            }

            /**
             * 视频数据绑定
             *
             * @param data 视频数据
             */

            public void bindAndCache(int position, VideoDetailBean.Data data) {
                // 绑定视频数据
                bindVideoInfo(data);
                // Caches the data after binding, so dataByPosition matches what this holder shows.
                dataByPosition.put(position, data);
            }

            /**
             * Fills every view of the page from data. A video whose articleStatus or auditStatus
             * is 2 shows a violation alert with its audit text each time it is bound.
             */
            private void bindVideoInfo(final VideoDetailBean.Data data) {
                boolean open = data.articleStatus == 2 || data.auditStatus == 2;
                if (open) {
                    AlertDialogManager.getInstance().showMessage(context, "该笔记已违规\n" + data.auditContent, null);
                }
                nickNameView.setText(data.user.nickName);
                // The publish button shows when the notePublishSwitch config is "1", which is also
                // the default when the config has no value.
                String userRecord = LoadingConfigManager.getConfigValueOrDefault("notePublishSwitch", "1");
                // 控制开关 //
                if (userRecord.equals("1")) {
                    userRecordView.setVisibility(View.VISIBLE);
                } else {
                    userRecordView.setVisibility(View.GONE);
                }
                // 绑定视频数据
                ImageLoader.loadImage(previewImage, data.video.cover, ScreenUtils.getScreenWidth(), ScreenUtils.getScreenHeight());
                // The cover is requested at full screen size, matching the page it covers until
                // playback starts.
                ImageLoader.loadImage(avatarView, UrlUtils.formatUrl(data.user.headImgUrl));
                ImageLoader.loadImage(miniAvatarView, UrlUtils.formatUrl(data.user.headImgUrl));
                refreshFollowButton(data);
                vipBadge.setVisibility(data.user.vipAuth == 1 ? View.VISIBLE : View.GONE);
                commentView.setText("" + data.commentCount);
                collectionView.setText("" + data.collectCount);
                praiseView.setText("" + data.likeCount);
                applyStateDrawable(data.collectStatus, collectionView, R.mipmap.ic_pl_collection_full, R.mipmap.ic_pl_collection_empty);
                applyStateDrawable(data.likeStatus, praiseView, R.mipmap.ic_pl_praise_big_full, R.mipmap.ic_pl_praise_big_empty);
                if (data.topicDetail != null) {
                    topicView.setText(data.topicDetail.name);
                    topicLayout.setVisibility(View.VISIBLE);
                } else {
                    topicLayout.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(data.locationDetail)) {
                    locationLayout.setVisibility(View.GONE);
                } else {
                    locationLayout.setVisibility(View.VISIBLE);
                    locationView.setText(data.locationDetail);
                }
                if (data.user != null && !TextUtils.isEmpty(data.user.nickName)) {
                    userNameView.setText("@" + data.user.nickName);
                    userNameView.setVisibility(View.VISIBLE);
                } else {
                    userNameView.setVisibility(View.GONE);
                }
                if (TextUtils.isEmpty(data.title)) {
                    titleView.setVisibility(View.GONE);
                } else {
                    Spanned value = Html.fromHtml(data.title);
                    SpannableString style = new SpannableString(value);
                    style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    titleView.setText(style);
                    titleView.setVisibility(View.VISIBLE);
                }
                if (!TextUtils.isEmpty(data.content)) {
                    String text = data.content;
                    // Content counts as HTML when it contains both '<' and '>' anywhere. "a<b>c"
                    // is parsed, while "3 > 2" is shown as plain text.
                    boolean isHtml = text.contains("<") && text.contains(">");
                    if (isHtml) {
                        Spanned value = Html.fromHtml(text);
                        SpannableString style = new SpannableString(value);
                        style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.white)), 0, style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                        infoView.setText(style);
                    } else {
                        infoView.setText(text);
                    }
                    infoView.setVisibility(View.VISIBLE);
                } else {
                    infoView.setVisibility(View.INVISIBLE);
                }
                // A null product list leaves the buy views as they were, and an empty list hides
                // them.
                if (data.productIds != null) {
                    final List<Long> productIds = data.productIds;
                    if (productIds.size() == 0) {
                        buyButton.setVisibility(View.GONE);
                        buyNumView.setVisibility(View.GONE);
                    } else {
                        buyButton.setVisibility(View.VISIBLE);
                        buyNumView.setVisibility(View.VISIBLE);
                        buyNumView.setText(productIds.size() + "");
                        if (productIds.size() == 1) {
                            // With a single product, the button opens it directly through the
                            // offline-store lookup.
                            buyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openOfflineProduct("" + String.valueOf((Object) productIds.get(0)));
                                    EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".1.", 0, ".12.", "" + String.valueOf((Object) productIds.get(0)), "", playTrackEvent, "");
                                }
                            });
                        } else {
                            //多个商品时拉取商品列表
                            buyButton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With several products, the button fetches their short
                                    // records first. The ids are joined with commas and the
                                    // trailing comma is removed, so [11, 12, 13] becomes
                                    // "11,12,13". onSimpleProductsLoaded then opens the product
                                    // panel.
                                    StringBuilder stringBuilder = new StringBuilder();
                                    for (Long productId : productIds) {
                                        stringBuilder.append(productId).append(",");
                                    }
                                    String products = stringBuilder.substring(0, stringBuilder.length() - 1);
                                    videoPresenter.getSimpleProducts(products);
                                }
                            });
                        }
                    }
                }
            }


            /**
             * Shows 已关注 on the focus_off background, or a red 关注 button, depending on
             * followStatus. On the viewer's own video the button is hidden.
             */
            private void refreshFollowButton(VideoDetailBean.Data data) {
                if (data.user.followStatus) {
                    focusButton.setBackgroundResource(R.drawable.focus_off);
                    focusButton.setTextColor(ResUtils.getColor2(R.color.color_9));
                    focusButton.setText("已关注");
                } else {
                    focusButton.setText("关注");
                    focusButton.setTextColor(ResUtils.getColor2(R.color.white));
                    focusButton.setBackground(ShapeDrawables.createRoundRectFromRes(R.color.theme_red, 8));
                    focusButton.setVisibility(View.VISIBLE);
                }

                if (data.memberId == UserManager.getInstance().getMemberId()) {
                    focusButton.setVisibility(View.GONE);
                }
            }

            /**
             * Sets the filled or empty icon above the text, together with a red or white text
             * color.
             */
            private void applyStateDrawable(boolean status, TextView textView, int truthId, int falseId) {
                if (status) {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, ResUtils.getDrawable2(truthId), null, null);
                    textView.setTextColor(Color.parseColor("#E6465A"));
                } else {
                    textView.setCompoundDrawablesWithIntrinsicBounds(null, ResUtils.getDrawable2(falseId), null, null);
                    textView.setTextColor(Color.WHITE);
                }
            }

            /**
             * Last share dialog opened from this page. The close, copy-link and complaint branches
             * dismiss it.
             */
            private Dialog shareDialog;

            /**
             * Bottom sheet of share targets, the full screen width and 250 dp high. The delete
             * entry appears only for a logged-in viewer whose member id matches the video's
             * non-zero memberId.
             */
            private void showShareDialog() {
                shareDialog = new Dialog(PLVideoViewActivity.this);
                shareDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                Window window = shareDialog.getWindow();
                window.getDecorView().setPadding(0, 0, 0, 0);
                WindowManager.LayoutParams layoutParams = window.getAttributes();
                layoutParams.width = ScreenUtils.getScreenWidth();
                layoutParams.height = ScreenUtils.dp2px(250);
                window.setAttributes(layoutParams);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setGravity(Gravity.BOTTOM); //设置对话框位置
                View shareView = LayoutInflater.from(PLVideoViewActivity.this).inflate(R.layout.view_share_video, null);
                shareDialog.setContentView(shareView);

                // 根据用户id判断是否可见“删除”
                VideoDetailBean.Data data = videoList.get(currentPosition);
                if (data.memberId != 0 && UserManager.getInstance().isLoggedIn()
                        && data.memberId == UserManager.getInstance().getMemberId()) {
                    shareView.findViewById(R.id.share_delete).setVisibility(View.VISIBLE);
                } else {
                    shareView.findViewById(R.id.share_delete).setVisibility(View.GONE);
                }

                // 判断是否是第一次分享
                TextView share_title = (TextView) shareView.findViewById(R.id.tv_share_title);
                // The reward wording appears only when the last detail response marks this as the
                // first share.
                if (videoDetail != null && videoDetail.data != null && videoDetail.data.firstShare) {
                    share_title.setText("分享给小伙伴，立得50奥豆奖励");
                }
                // The entries are wired after the dialog is shown, and all of them use
                // clickListener.
                shareDialog.show();
                shareView.findViewById(R.id.share_wx).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_wx).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_circle).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_circle).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_weibo).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_weibo).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_qq).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_qq).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_qzone).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_qzone).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_copy_link).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_copy_link).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_delete).setOnClickListener(clickListener);
                shareView.findViewById(R.id.iv_close).setOnClickListener(clickListener);
                shareView.findViewById(R.id.share_complain).setVisibility(View.VISIBLE);
                shareView.findViewById(R.id.share_complain).setOnClickListener(clickListener);
            }

            /**
             * 显示视频信息对话框
             *
             * @param data 视频数据
             */
            private void showVideoInfoDialog(VideoDetailBean.Data data) {
                // Fills the info panel with the title, the content and the topic name. The content
                // is rendered as HTML under the same '<' and '>' test as the page text. The topic
                // line hides when there is no topic or its name is empty.
                final int layout = R.layout.layout_pl_dialog_video_info;
                showDialogLayout(layout);
                TextView variableView = (TextView) dialogLayout.findViewById(R.id.pl_dialog_title);
                variableView.setText("详情");
                dialogLayout.findViewById(R.id.pl_dialog_close).setOnClickListener(clickListener);
                // The panel's views are found through the activity, which works because
                // dialogLayout is part of this activity's layout.
                TextView textView = (TextView) findViewById(R.id.pl_dialog_video_name);
                Spanned value = Html.fromHtml(data.title);
                SpannableString style = new SpannableString(value);
                style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3)), 0, style.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                textView.setText(style);
                textView = (TextView) findViewById(R.id.pl_dialog_video_content);
                if (data.content.contains("<") && data.content.contains(">")) {
                    Spanned value2 = Html.fromHtml(data.content);
                    SpannableString style2 = new SpannableString(value2);
                    style2.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_3)), 0, style2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                    textView.setText(style2);
                } else {
                    textView.setText(data.content);
                }
                textView = (TextView) findViewById(R.id.pl_dialog_video_topic);
                if (data.topicDetail != null) {
                    if (StringUtils.isEmpty(data.topicDetail.name)) {
                        textView.setVisibility(View.GONE);
                    } else {
                        textView.setText(data.topicDetail.name);
                    }
                } else {
                    textView.setVisibility(View.GONE);
                }
            }

            /**
             * 设置 【弹窗】 商品信息
             *
             * @param productList 商品列表
             */
            private void showProductDialog(final SimpleProductListBean productList) {
                // Lists the linked products in the overlay. Tapping a row resolves it through the
                // offline-store lookup and reports a tracked event.
                final int layout = R.layout.layout_pl_dialog_product;
                showDialogLayout(layout);
                TextView variableView = (TextView) dialogLayout.findViewById(R.id.pl_dialog_title);
                variableView.setText(productList.data.size() + "个商品");
                dialogLayout.findViewById(R.id.pl_dialog_close).setOnClickListener(clickListener);
                ListView listView = (ListView) dialogLayout.findViewById(R.id.pl_dialog_list);
                ProductListAdapter adapter = new ProductListAdapter(productList.data);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        if (productList.data != null && productList.data.get(position) != null) {
                            openOfflineProduct(productList.data.get(position).productId);
                            EventTracker.trackEvent(PLVideoViewActivity.this, "3.", "community_video", ".1.", 0, ".26.", productList.data.get(position).productId, "", playTrackEvent, "");
                        }
                    }
                });
            }

            /**
             * 设置 【弹窗】 评论信息
             */
            private void showCommentDialog() {
                // The layout is inflated only when the overlay is hidden, so refreshes while it is
                // open update the same views.
                if (dialogLayout.getVisibility() != View.VISIBLE) {
                    showDialogLayout(R.layout.layout_pl_dialog_comment);
                }
                TextView variableView = (TextView) dialogLayout.findViewById(R.id.pl_dialog_title);
                commentInput = (EditText) dialogLayout.findViewById(R.id.pl_dialog_edit);
                // The title and the empty state come from totalCommentCount; at 0 the empty layout
                // shows.
                variableView.setText(totalCommentCount + "条评论");
                if (totalCommentCount == 0) {
                    dialogLayout.findViewById(R.id.layout_comment_empty).setVisibility(View.VISIBLE);
                } else {
                    dialogLayout.findViewById(R.id.layout_comment_empty).setVisibility(View.GONE);
                }
                dialogLayout.findViewById(R.id.pl_dialog_close).setOnClickListener(clickListener);
                dialogLayout.findViewById(R.id.pl_dialog_send).setOnClickListener(clickListener);
                // For the first comment page, shows the mask and rebuilds the adapter and its
                // load-more listener. Later pages only notify the existing adapter.
                if (commentPage == 1) {
                    dialogMask.setVisibility(View.VISIBLE);
                    RecyclerView listView = (RecyclerView) dialogLayout.findViewById(R.id.pl_dialog_list);
                    listView.setLayoutManager(new LinearLayoutManager(PLVideoViewActivity.this));
                    // 初始化adapter  实现RecyclerView //
                    initCommentAdapter();
                    // Each load-more request moves to the next comment page of the article in the
                    // last detail response.
                    commentAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                        @Override
                        public void onLoadMoreRequested() {
                            commentPage++;
                            videoPresenter.getCommentPage(videoDetail.data.id, commentPage, pageSize);
                        }
                    }, listView);
                    listView.setAdapter(commentAdapter);
                    // 设置数据源 //
                    commentAdapter.setNewData(commentList);
                }
                commentAdapter.notifyDataSetChanged();
            }

            /**
             * Replaces the overlay's content with a fresh layoutId view and slides it up from
             * below over 300 ms. A tap on the overlay background goes to clickListener, which
             * closes the overlay.
             */
            private void showDialogLayout(@LayoutRes int layoutId) {
                View v = getLayoutInflater().inflate(layoutId, null);
                dialogLayout.setOnClickListener(clickListener);
                dialogLayout.removeAllViews();
                dialogLayout.addView(v);
                dialogLayout.setVisibility(View.VISIBLE);
                TranslateAnimation animation = null;
                animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f, TranslateAnimation.RELATIVE_TO_SELF, 0f);
                animation.setDuration(300);
                animation.setFillBefore(true);
                dialogLayout.startAnimation(animation);
            }

            /**
             * Does nothing when the overlay is already hidden. Otherwise it hides the mask at once
             * and slides the overlay down over 300 ms, setting it GONE only when the animation
             * ends.
             */
            private void hideDialog() {
                if (dialogLayout.getVisibility() == View.GONE) {
                    return;
                }
                dialogMask.setVisibility(View.GONE);
                TranslateAnimation animation = new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 0f, TranslateAnimation.RELATIVE_TO_SELF, 1f);
                animation.setDuration(300);
                animation.setFillBefore(true);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        dialogLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
                dialogLayout.startAnimation(animation);
            }

            /**
             * Called after comments are loaded, saved or liked. It updates the count on the button
             * and opens or refreshes the comment overlay.
             */
            public void refreshComments() {
                commentView.setText("" + totalCommentCount);
                showCommentDialog();
            }

            public void pausePlayer() {
                if (player != null) {
                    player.pause();
                }
            }

            public void releasePlayer() {
                if (player != null) {
                    player.release();
                }
            }

            /**
             * Redraws the collect count and icon from the cached data at currentPosition.
             */
            public void refreshCollectState() {
                final VideoDetailBean.Data data = dataByPosition.get(currentPosition);
                collectionView.setText("" + data.collectCount);
                applyStateDrawable(data.collectStatus, collectionView, R.mipmap.ic_pl_collection_full, R.mipmap.ic_pl_collection_empty);
            }

            /**
             * An unlike only redraws the empty icon. A like also plays the heart animation. The
             * parsed SVGA is cached by name, so only the first like waits for parsing and later
             * likes play from the cache.
             */
            public void refreshLikeState() {
                final VideoDetailBean.Data data = dataByPosition.get(currentPosition);

                praiseView.setText("" + data.likeCount);
                if (!data.likeStatus) {
                    praiseView.setCompoundDrawablesWithIntrinsicBounds(null, ResUtils.getDrawable2(R.mipmap.ic_pl_praise_big_empty), null, null);
                    praiseView.setTextColor(Color.WHITE);
                } else {
                    SVGAVideoEntity videoItem = getSvgaEntity(praiseSvgaName);
                    if (videoItem == null) {
                        getSvgaParser().parse(praiseSvgaName, new SVGAParser.ParseCompletion() {
                            @Override
                            public void onComplete(SVGAVideoEntity videoItem) {
                                putSvgaEntity(praiseSvgaName, videoItem);
                                playPraiseAnimation(svgaView, videoItem);
                            }

                            @Override
                            public void onError() {
                            }
                        });
                    } else {
                        playPraiseAnimation(svgaView, videoItem);
                    }
                    praiseView.setCompoundDrawablesWithIntrinsicBounds(null, ResUtils.getDrawable2(R.mipmap.ic_pl_praise_big_full), null, null);
                    praiseView.setTextColor(Color.parseColor("#E6465A"));
                }
            }

            /**
             * Stops any animation already playing, so repeated likes restart it from the
             * beginning.
             */
            private void playPraiseAnimation(SVGAImageView svgaView, SVGAVideoEntity videoItem) {
                svgaView.stopAnimation();
                svgaView.setVisibility(View.VISIBLE);
                svgaView.setVideoItem(videoItem);
                svgaView.startAnimation();
            }

        }
    }

    /*当输入法弹出时不能隐藏遮罩层*/
    private boolean isKeyboardVisible() {
        // Treats the keyboard as open when the visible frame ends above two thirds of the window
        // height. On a 2340 px window the limit is 1560, so a visible bottom of 1400 counts as
        // open.
        View layout = PLVideoViewActivity.this.getWindow().getDecorView();
        int heightLayout = layout.getHeight();             // 获取屏幕的高度
        Rect rect = new Rect();
        PLVideoViewActivity.this.getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
        int heightRect = rect.bottom;               // 获取View可见区域的高度，不包含软键盘的高度
        return heightLayout * 2 / 3 > heightRect;
    }

    /**
     * Prepares the current item again on resume, except once after a child page opened from this
     * screen. The flag is cleared either way.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // 当前页当前显示View
        if (videoAdapter != null && !returningFromChild) {
            videoAdapter.preparePlayerAt(currentPosition);
        }
        returningFromChild = false;
    }

    /**
     * Pauses the current item, unless a child page is being opened.
     */
    @Override
    protected void onPause() {
        // 当前View暂停
        if (videoAdapter != null && !returningFromChild) {
            videoAdapter.pauseCurrent();
        }
        super.onPause();
    }

    /**
     * Stops the current player and puts its cover back whenever the activity is no longer visible.
     */
    @Override
    protected void onStop() {
        // 当前View停止
        if (videoAdapter != null) {
            videoAdapter.resetPlayerAt(currentPosition);
        }
        super.onStop();
    }

    /**
     * Stops the current player, cancels any pending delayed preparation so none runs after
     * destruction, and releases the player.
     */
    @Override
    protected void onDestroy() {
        // 当前View销毁
        if (videoAdapter != null) {
            videoAdapter.resetPlayerAt(currentPosition);
            videoAdapter.clearPendingCallbacks();
            videoAdapter.releaseAt(currentPosition);
        }
        super.onDestroy();
    }

    /**
     * Opens the topic page in the in-app web view without its title bar.
     */
    private void openTopicPage(int id) {
        Intent intent = new Intent(this, WebActivity.class);
        intent.putExtra("url", "https://m.shop.example/Tiao/topic?topicid=" + id);
        intent.putExtra("isShowTitleBar", false);
        startActivity(intent);
    }

    /**
     * Opens the area page in the in-app web view without its title bar, appending location to the
     * link exactly as given.
     */
    private void openAreaPage(String location) {
        Intent goodsIntent = new Intent(this, WebActivity.class);
        goodsIntent.putExtra("url", "https://m.shop.example/Tiao/area?area=" + location);
        goodsIntent.putExtra("isShowTitleBar", false);
        startActivity(goodsIntent);
    }

    /**
     * A signed-out viewer is sent to onLoginRequired instead. userId 0 opens the viewer's own
     * page; any other value opens that user's page.
     */
    private void openUserPage(long userId) {
        if (!UserManager.getInstance().isLoggedIn()) {
            onLoginRequired();
            return;
        }
        Intent goodsIntent = new Intent(this, WebActivity.class);
        if (userId == 0) {
            goodsIntent.putExtra("url", "https://m.shop.example/Tiao/mypage");
        } else {
            goodsIntent.putExtra("url", "https://m.shop.example/Tiao/mypage?userId=" + userId);
        }
        goodsIntent.putExtra("isShowTitleBar", false);
        startActivity(goodsIntent);
    }

    /**
     * 显示发布笔记对话弹窗
     */
    private void showPublishDialog() {
        // Signed-in viewers get a bottom sheet to choose photo or video publishing; others are
        // sent to login.
        if (UserManager.getInstance().isLoggedIn()) {
            final Dialog dialog = new Dialog(this, R.style.pendant_dialog);
            View inflate = inflater.inflate(R.layout.photo_layout_dialog_note, null);
            dialog.setContentView(inflate);
            inflate.findViewById(R.id.photo_dialog_note_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PLVideoViewActivity.this, PhotoCropActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            inflate.findViewById(R.id.photo_dialog_note_video).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PLVideoViewActivity.this, VideoRecordActivity.class);
                    startActivity(intent);
                    dialog.dismiss();
                }
            });
            inflate.findViewById(R.id.photo_dialog_note_close_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottomDialogStyle);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = ScreenUtils.getScreenWidth();
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        } else {
            Intent login = new Intent(PLVideoViewActivity.this, LoginActivityV2.class);
            startActivity(login);
        }
    }

    /**
     * Request code 1 is the complaint page. Its chosen type is reported against articleId, the
     * article from the launch extras.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 举报页面返回举报类型
        if (requestCode == 1 && data != null) {
            int type = data.getIntExtra("type", 0);
            videoPresenter.complainArticle("" + type, "" + articleId);
        }
    }

    /**
     * 数据请求回调
     * 在接口执行完并经过{@link ArticlePresenter presenter}处理通知该接口
     */
    private final CommunityApiCallbacks.CommunityApiListener videoCallback = new CommunityApiCallbacks.CommunityApiListener() {
        // Receives every presenter result. Most handlers edit the item at currentPosition as it is
        // when the result arrives, then redraw that holder.
        @Override
        public void onCommunityFailed(String errorMessage) {
            // Shows a fixed follow-failure message; errorMessage itself is not displayed.
            ToastUtils.showToast(PLVideoViewActivity.this, "关注失败，请重试");
        }

        @Override
        public void onCommunityWarning(String warning) {
            // Shows a fixed collect-failure message.
            ToastUtils.showToast(PLVideoViewActivity.this, "收藏失败");
        }

        // Toggles the like on the current item, then redraws its like button. A liked item with
        // likeCount 10 becomes unliked with 9; an unliked item goes up by one.
        @Override
        public void onFollowChanged(FollowBean followBean) {
            VideoDetailBean.Data data = dataByPosition.get(currentPosition);
            if (data != null) {
                if (data.likeStatus) {
                    data.likeCount--;
                } else {
                    data.likeCount++;
                }
                data.likeStatus = !data.likeStatus;
            }
            videoAdapter.refreshLikeAt(currentPosition);
        }

        @Override
        public void onCommunityError(String errorCode) {
            // Shows a fixed like-failure message.
            ToastUtils.showToast(PLVideoViewActivity.this, "点赞失败");
        }

        @Override
        public void onVideoDetailLoaded(VideoDetailBean bean) {
            // The detail is stored first, so the share, complaint and comment code can use it. In
            // "catchTime" mode the list becomes this single article, which is prepared at position
            // 0; otherwise the current page is rebound from the detail.
            videoDetail = bean;
            if (source.equals("catchTime")) {
                videoList.clear();
                videoList.add(bean.data);
                videoAdapter.notifyDataSetChanged();
                videoAdapter.preparePlayerAt(0);
            } else {
                videoAdapter.refreshDetailAt(currentPosition);
            }
        }

        @Override
        public void onVideoFailed(String errorMessage) {
        }

        @Override
        public void onVideoListLoaded(VideoListBean bean) {
            // 判断是否请求到视频列表 //
            if (bean == null || bean.data == null || bean.data.list == null || bean.data.list.size() <= 0) {
                // An empty or missing page changes nothing.
                return;
            }
            if (isLoadingForward) {
                //** 往后添加视频数据 **//
                videoList.addAll(bean.data.list);
            } else {
                // Prepending shifts existing items down by the page size, so the item being
                // watched moves. With 10 new items, old position 0 becomes 10, which is then
                // scrolled to and prepared. On the first load the list was empty, so the count
                // equals the page size and this step is skipped.
                videoList.addAll(0, bean.data.list);
                //在当前视频前面加载新数据
                if (videoAdapter.getItemCount() > bean.data.list.size()) {
                    recyclerView.scrollToPosition(bean.data.list.size());
                    currentPosition = bean.data.list.size();
                    videoAdapter.preparePlayerAt(bean.data.list.size());
                }
            }
            // On the first load, finds the launch article in the received page by its video's
            // articleId. If no item matches, currentPosition stays where it was.
            if (isFirstLoad) {
                //** 初始化列表位置 **//
                for (int i = 0; i < bean.data.list.size(); i++) {
                    VideoDetailBean.Data data = bean.data.list.get(i);
                    if (data.video != null && data.video.articleId == articleId) {
                        currentPosition = i;
                        break;
                    }
                }
                // Scrolls to the launch item and prepares it.
                recyclerView.scrollToPosition(currentPosition);
                videoAdapter.preparePlayerAt(currentPosition);
            }

            videoAdapter.notifyDataSetChanged();
            // After the first load, fetches the detail of the item now at currentPosition. Later
            // pages do not request details here.
            if (isFirstLoad) {
                isFirstLoad = false;
                if (videoPresenter != null)
                    videoPresenter.getArticle((long) videoList.get(currentPosition).id);
            }
        }

        @Override
        public void onCommentsListLoaded(CommentsListBean bean) {
            //** 评论列表数据加载成功回调 **//

            List<VideoCommentBean> comments = bean.data.list;
            totalCommentCount = bean.data.totalCount;
            // Page 1 replaces the list, and later pages are appended.
            if (commentPage == 1) {
                commentList.clear();
            }
            commentList.addAll(comments);

            commentAdapter.setEnableLoadMore(true);
            if (bean != null && bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                commentCount = bean.data.totalCount;
                //** setNewData( ) 刷新界面 **//
                commentAdapter.setNewData(commentList);
            }
            commentAdapter.loadMoreComplete();
            // Load-more stops once the adapter holds at least the server total. With a total of 23
            // and 10 per page, page 3 brings the count to 23 and ends paging.
            if (commentAdapter.getData().size() >= commentCount) {
                commentAdapter.loadMoreEnd();
                commentAdapter.setEnableLoadMore(false);
            }
            // Opens or refreshes the comment overlay for the current page.
            videoAdapter.refreshCommentsCurrent();
        }

        @Override
        public void onCommentSaved(CommentSaveBean bean) {
            // 评论发表成功后插入到列表顶部
            if (bean != null && bean.data != null) {
                // A saved comment goes to the top of the list and is counted at once, without
                // reloading the list.
                totalCommentCount++;
                commentList.add(0, bean.data);
                videoAdapter.refreshCommentsCurrent();
            }
        }

        @Override
        public void onCommentSaveFailed(String errorMessage) {
            ToastUtils.showMessage(PLVideoViewActivity.this, errorMessage);
        }

        @Override
        public void onCommentsFailed(String errorMessage) {
        }

        @Override
        public void onFollowLoaded(FollowBean followBean) {
            VideoDetailBean.Data data = dataByPosition.get(currentPosition);
            // Flips the follow state of the current item and redraws its follow button.
            data.user.followStatus = !data.user.followStatus;
            videoAdapter.refreshFollowAt(currentPosition);
        }

        @Override
        public void onFollowCancelled(FollowBean bean) {
            // 收藏、取消收藏回调
            VideoDetailBean.Data data = dataByPosition.get(currentPosition);
            // Toggles collect on the current item. Collected with collectCount 5 becomes
            // uncollected with 4; otherwise the count rises by one.
            if (data != null) {
                if (data.collectStatus) {
                    data.collectCount--;
                } else {
                    data.collectCount++;
                }
                data.collectStatus = !data.collectStatus;
            }
            videoAdapter.refreshCollectAt(currentPosition);
        }

        @Override
        public void onCommentReplyResultLoaded(CommentReplyResultBean result) {
            // After a reply is saved, the comment list is reloaded from page 1, so the reply shows
            // under its parent.
            commentPage = 1;
            // 重新请求评论列表数据
            loadFirstCommentPage();
        }

        @Override
        public void onFollowFailed(String errorMessage) {
            // Shows the server's message as given.
            ToastUtils.showMessage(PLVideoViewActivity.this, errorMessage);
        }

        @Override
        public void showLoading(boolean success, String action) {
        }

        @Override
        public void onSimpleProductsLoaded(SimpleProductListBean productListBean) {
            // The product panel opens only for a non-empty result.
            if (productListBean != null && productListBean.data != null && productListBean.data.size() > 0 && videoAdapter != null) {
                videoAdapter.showProductsCurrent(productListBean);
            }
        }

        @Override
        public void onSimpleProductsFailed(String errorMessage) {
        }

        @Override
        public void onLikeFailed(String errorMessage) {
            // Shows the server's message as given.
            ToastUtils.showToast(PLVideoViewActivity.this, errorMessage);
        }

        @Override
        public void onUnlikeFailed(String errorMessage) {

        }

        @Override
        public void onShareFailed(String errorMessage) {

        }

        @Override
        public void onVideoListFailed(String errorMessage) {
        }

        @Override
        public void onCommunityPageLoaded(int parentPosition, int childPosition, boolean isParent) {
            // 点赞与取消点赞回调
            if (isParent) {
                // For a top-level comment, toggles the like count and state of the comment at
                // parentPosition; for a reply, the reply at childPosition under that comment. A
                // liked entry with 4 becomes unliked with 3. The overlay is then refreshed.
                VideoCommentBean bean = commentList.get(parentPosition);
                if (bean.likeStatus) {
                    bean.likeCount--;
                } else {
                    bean.likeCount++;
                }
                bean.likeStatus = !bean.likeStatus;
                videoAdapter.refreshCommentsCurrent();
            } else {
                VideoCommentBean bean = commentList.get(parentPosition);
                CommentChildReplyBean replyBean = bean.replies.list.get(childPosition);
                if (replyBean.likeStatus) {
                    replyBean.likeCount--;
                } else {
                    replyBean.likeCount++;
                }
                replyBean.likeStatus = !replyBean.likeStatus;
                videoAdapter.refreshCommentsCurrent();
            }
        }

        @Override
        public void onCommunityEmpty() {
            // Returns result code 1001 to the caller and closes the page.
            setResult(1001);
            finish();
        }

        @Override
        public void onCommunityCleared() {

            // Confirms that the complaint was sent.
            ToastUtils.showMessage(PLVideoViewActivity.this, "举报成功！");

        }

        @Override
        public void onLoginRequired() {
            // Resets the login checker, shows the verification message and clears the stored user.
            // It then opens login with request code 104 in the extras and FLAG_ACTIVITY_NEW_TASK
            // set.
            LoginChecker.getInstance(PLVideoViewActivity.this).onReset();
            ToastUtils.showMessage(PLVideoViewActivity.this, R.string.verification_error);
            hideLoading();
            UserManager.getInstance().clearUser();
            Intent intent = new Intent(PLVideoViewActivity.this, LoginActivityV2.class);
            intent.putExtra("requestCode", 104);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }

        @Override
        public void hideLoading() {

        }
    };
}
