/*
 * Builds an endlessly looping image carousel from a list of AdvertResult entries and hands the
 * finished view to callers through getView. The constructor inflates layout_adv_viewpager and
 * finds the ViewFlow and the RadioGroup indicator. initDataSource then sizes the ViewFlow from the
 * screen width, installs the adapter and switch listener, draws the indicators, jumps to a far-out
 * start position and starts auto-flow. The adapter reports a huge count and maps each position
 * back into the list with a modulo, and switchListener does the same to check the matching
 * indicator. As an OnScrollListener it pauses auto-flow while a host list scrolls.
 */
package com.rendanix.global.ui.widget.ads;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.Utils;
import com.rendanix.global.utils.ViewUtils;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公共的广告视图
 */
public class AdvertBannerView implements AbsListView.OnScrollListener {

    private Context mContext;
    //广告数据
    private ArrayList<AdvertResult> advList;
    //广告回调
    private AdvertRallBack mAdvertRallBack;
    //布局管理器
    private LayoutInflater mInflater;
    /**
     * Root view inflated in the constructor and returned by getView; it stays null if the
     * constructor got a null context.
     */
    private View convertView;
    /**
     * Set by initView and nulled by destroy; isAutoRun and initDataSource dereference it, so both
     * need a constructed instance that has not been destroyed.
     */
    public ViewFlow myViewFlow;
    /**
     * switchListener checks the button matching the current entry.
     */
    public RadioGroup indicator;

    /**
     * 比率
     */
    private float share = 1;
    /**
     * Holds one of the WIDTH_ constants. Any other value keeps the full screen width, and
     * WIDTH_CAT and unknown values set no scale type or placeholder in getView.
     */
    private int widthType = 1;
    /**
     * 指示器选中颜色
     */
    private int indicatorColorType = INDICATOR_COLOR_WHITE;
    /**
     * 使用全屏幕宽度
     */
    public final static int WIDTH_FILL = 0;
    /**
     * 留空宽度
     */
    public final static int WIDTH_CENTER = 1;
    /**
     * 一个图片
     */
    public final static int WIDTH_CAT = 2;

    /**
     * 指示器颜色为红色
     */
    public final static int INDICATOR_COLOR_RED = 0;
    /**
     * 指示器颜色为白色
     */
    public final static int INDICATOR_COLOR_WHITE = 1;

    /**
     * Stops auto-flow and nulls the views, the inflater and the outer callback. Nothing that
     * touches myViewFlow may run afterwards.
     */
    public void destroy() {
        if (mInflater != null) {
            mInflater = null;
        }
        if (convertView != null) {
            convertView.destroyDrawingCache();
            convertView = null;
        }
        if (myViewFlow != null) {
            myViewFlow.stopAutoFlowTimer();
            myViewFlow.destroyDrawingCache();
            myViewFlow = null;
        }
        if (indicator != null) {
            indicator.destroyDrawingCache();
            indicator = null;
        }
        if (mAdvertRallBack != null) {
            mAdvertRallBack = null;
        }
    }

    /**
     * Takes effect only at the next initDataSource, reached through refreshData; the current size
     * is not recomputed.
     */
    public void setShare(float share) {
        this.share = share;
    }

    /**
     * Does nothing when mContext is null, so getView then returns null. Otherwise the order
     * matters: convertView must be inflated before initView looks up its children, and initView
     * must set myViewFlow and indicator before initDataSource uses them.
     */
    public AdvertBannerView(Context mContext, ArrayList<AdvertResult> advList, AdvertRallBack mAdvertRallBack, float share, int width_type, int indicatorColor) {
        if (mContext != null) {
            this.mContext = mContext;
            this.advList = advList;
            this.mAdvertRallBack = mAdvertRallBack;
            this.share = share;
            this.widthType = width_type;
            this.indicatorColorType = indicatorColor;
            this.mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.layout_adv_viewpager, null);
            initView();
            initDataSource();
        }
    }

    public AdvertBannerView(Context mContext, ArrayList<AdvertResult> advList, AdvertRallBack mAdvertRallBack) {
        // Defaults to share 1, which gives a height equal to the width, and to WIDTH_CENTER. The
        // five-argument constructor then adds INDICATOR_COLOR_WHITE.
        this(mContext, advList, mAdvertRallBack, 1f, 1);
    }

    public AdvertBannerView(Context mContext, ArrayList<AdvertResult> advList, AdvertRallBack mAdvertRallBack, int flag) {
        this(mContext, advList, mAdvertRallBack, 1f, 1);
    }


    public AdvertBannerView(Context mContext, ArrayList<AdvertResult> advList, AdvertRallBack mAdvertRallBack, float share, int width_type) {
        // Indicator colour defaults to 1, which is INDICATOR_COLOR_WHITE.
        this(mContext, advList, mAdvertRallBack, share, width_type, 1);
    }

    /**
     * Replaces the list and reruns initDataSource, which installs a new adapter, redraws the
     * indicators and restarts auto-flow at the new list's size times 1000.
     */
    public void refreshData(ArrayList<AdvertResult> advList) {
        this.advList = advList;
        initDataSource();
    }

    public View getView() {
        return convertView;
    }

    private void initView() {
        //		动态设置窗口比例需要修改这个参数
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Forces the root to the full screen width in pixels, with the height wrapping its
        // content; the ViewFlow's own size is set later in initDataSource.
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        convertView.setLayoutParams(lp);
        myViewFlow = (ViewFlow) convertView.findViewById(R.id.adViewPager);
        indicator = (RadioGroup) convertView.findViewById(R.id.indicator);
    }

    /**
     * 指示器放在底部水平居中
     *
     * @param v
     */
    void setIndicatorLayoutParams(View v) {
        // Logs and returns on a null view instead of throwing.
        if (v == null) {
            Log.e("viewManager", "v is null");
            return;
        }
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) v.getLayoutParams();
        // Replaces any existing params with wrap-content ones, centred horizontally and aligned to
        // the parent's bottom. These rules take effect only inside a RelativeLayout parent.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        v.setLayoutParams(params);
    }

    private void initDataSource() {
        // Example for a 1080-pixel-wide screen: WIDTH_CENTER gives 648, WIDTH_CAT gives 777 after
        // truncation, and WIDTH_FILL keeps 1080. With share 0.5 the height passed next is half of
        // that, for example 324 for 648.
        int content_w = mContext.getResources().getDisplayMetrics().widthPixels;
        if (widthType == WIDTH_CENTER) {
            content_w = (int) (content_w * 0.6);
        } else if (widthType == WIDTH_FILL) {
            content_w = (int) (content_w * 1);
        } else if (widthType == WIDTH_CAT) {
            content_w = (int) (content_w * 0.72);
        }
        ViewManager.setFrameLayoutParams(myViewFlow, content_w, (int) (content_w * share));

        setIndicatorLayoutParams(indicator);
        myViewFlow.setAdapter(new ViewFlowBannerAdapter(mContext, mAdvertRallBack));
        myViewFlow.setOnViewSwitchListener(switchListener);
        // advList must be non-null here, and non-empty for the modulo steps in getView and
        // onSwitched.
        myViewFlow.setmSideBuffer(advList.size());
        // White mode calls setIndicatorIcon with widthType; any other colour type goes to
        // setIndicatorIconColor with that type.
        if (indicatorColorType == INDICATOR_COLOR_WHITE) {
            ViewUtils.setIndicatorIcon(indicator, advList.size(), mContext, widthType);
        } else {
            ViewUtils.setIndicatorIconColor(indicator, advList.size(), mContext, indicatorColorType);
        }
        // Starting at size times 1000 shows the first entry, because that index modulo size is 0,
        // and leaves a long way to swipe backwards. For example, 3 ads start at position 3000,
        // which shows entry 0.
        myViewFlow.setSelection(advList.size() * 1000);
        myViewFlow.startAutoFlowTimer();
    }

    public class ViewFlowBannerAdapter extends BaseAdapter {

        private List<String> urls;

        private AdvertRallBack mAdvertRallBack;

        public ViewFlowBannerAdapter(Context mContext, AdvertRallBack mAdvertRallBack) {
            this.mAdvertRallBack = mAdvertRallBack;
        }

        @Override
        public int getCount() {
            // A single-entry list reports 1, so there is nothing to swipe. Any other list,
            // including a null one, reports Integer.MAX_VALUE so positions never run out.
            return Utils.isNull(advList) ? Integer.MAX_VALUE : advList.size() == 1 ? 1 : Integer.MAX_VALUE;
        }

        @Override
        public Object getItem(int position) {
            // Returns the raw virtual position, not the ad; the ad itself is reached through the
            // modulo in getView.
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            // Scale type and placeholder are set only when a row is first inflated, because
            // recycled rows keep them. The image and the click target are rebound on every call.
            if (convertView == null) {
                vh = new ViewHolder();
                // The layout's root is itself the SimpleDraweeView, which is why it is cast
                // directly.
                convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_adv_banner, null);
                vh.image = (SimpleDraweeView) convertView;
                if (widthType == WIDTH_CENTER) {
                    vh.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
                    vh.image.getHierarchy().setPlaceholderImage(R.drawable.default_product);

                } else if (widthType == WIDTH_FILL) {
                    vh.image.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
                    vh.image.getHierarchy().setPlaceholderImage(R.drawable.ic_ads_list_banner_default);
                }
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }

            // Maps the virtual position into the list: with 3 entries, position 3001 shows entry
            // 1.
            String downUrl = advList.get(position % advList.size()).getImage();

            vh.image.setImageURI(Uri.parse(downUrl));

            // A new listener is set on each bind so that it captures this position. The callback
            // receives the AdvertResult and its index within the list, not the virtual position.
            vh.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // A null callback makes taps do nothing, and exceptions thrown by the
                        // callback are only logged.
                        if (!Utils.isNull(mAdvertRallBack)) {
                            mAdvertRallBack.clickItem(advList.get(position % advList.size()), position % advList.size());
                        }
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the image view in the row's tag so that recycled rows skip the lookup.
     */
    class ViewHolder {
        SimpleDraweeView image;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Auto-flow runs only while the host list is idle; any touch scroll or fling stops it.
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            isAutoRun(true);
        } else {
            isAutoRun(false);
        }
    }

    /**
     * true starts the ViewFlow's auto-flow timer and false stops it; myViewFlow must still be set.
     */
    public void isAutoRun(boolean flag) {
        if (flag) {
            myViewFlow.startAutoFlowTimer();
        } else {
            myViewFlow.stopAutoFlowTimer();

        }
    }


    /**
     * Keeps the indicator in step with swipes: with 3 ads, position 3002 checks 2.
     * RadioGroup.check takes a view id, so the indicator buttons need ids equal to their index.
     * Exceptions, such as one from an empty list, are only logged.
     */
    ViewFlow.ViewSwitchListener switchListener = new ViewFlow.ViewSwitchListener() {

        @Override
        public void onSwitched(View view, int position) {
            try {
                indicator.check(position % advList.size());
            } catch (Exception e) {
                LogUtils.logException(e);
            }
        }
    };
}
