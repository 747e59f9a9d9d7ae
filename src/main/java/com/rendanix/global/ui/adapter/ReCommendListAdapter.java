/*
 * Binds a home-page recommendation feed of HomePageRecommedBaseBean items to a list, picking a row
 * layout from each item's dataType: 0 is a seckill banner with a countdown, 1 is a custom entry
 * row, 2 and 3 are ad banners, and 4 and 5 are single products. getView inflates a layout and tags
 * it with a matching holder only when no recycled view is given, then a setDataFro* method casts
 * the item and holder and fills the views, sizing images from server-sent width and height with
 * fallback ratios. Clicks start activities, record BIUtils events, or call back into
 * IHomePageView. The list is held by reference and changed in place by the replace, remove and add
 * methods, none of which notify, so callers must call notifyDataSetChanged afterwards.
 */
package com.rendanix.global.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomePageRecommedBaseBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedAdBannerBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedCustomIntentBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.homepage.BuyMiaoShaActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.iview.IHomePageView;
import com.rendanix.global.ui.widget.progressbar.SeckillLayout;
import com.rendanix.global.ui.widget.progressbar.SeckillOfHomeRecom;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.DateUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.IntentHelper;
import com.rendanix.global.utils.Utils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the home recommendation list; it must be created and used on the thread whose Looper
 * should run myHandler, normally the UI thread, because the Handler field is built with the
 * no-argument constructor.
 */
public class ReCommendListAdapter extends BaseAdapter {

    /**
     * Value of Message.what that myHandler treats as a countdown tick; the message's obj is turned
     * into text with toString() and shown on the last bound seckill timer.
     */
    public static final int MESSAGE_SECKILL_COUNTDOWN = 1100;

    private LayoutInflater mInflater;

    /**
     * Promotion entry configs shown in the custom entry row; it starts empty so
     * setDataFroCustomIntent hides the promotion area until setPromotionData supplies exactly four
     * entries.
     */
    private List<HomePageBean.Configures> promotionConfigList = new ArrayList<>();

    /**
     * Backing list for every adapter method; it is null-checked in getCount and getItem because
     * updateDataSetList may store whatever reference the caller passes.
     */
    private ArrayList<HomePageRecommedBaseBean> dataList;
    /**
     * Only stored and returned through the getters and setters below; nothing else in this adapter
     * reads these indexes.
     */
    private int startIndex;
    private int endIndex;
    private Activity mContext;
    private IHomePageView mView;
    /**
     * Scroll flag kept for callers through isScroll and setScroll; the binding code does not read
     * it.
     */
    private boolean isScroll = false;

    /**
     * Set back to 0 in the constructor and whenever the whole list is replaced.
     */
    private long systemdiffTime;

    /*
     * 图片默认宽高比
     */
    private final float defaultScaleProduct = 0.37439615f;
    /**
     * Fallback height-to-width ratio for ad banners and for the seckill background image when the
     * item has no usable image size; for example, a 1080 px wide screen gives a height of
     * (int)(1080 * 0.42673108) = 460 px.
     */
    private final float defaultScaleAdv = 0.42673108f;
    private final float defaultScaleSeckill = 0.2979066f;

    @SuppressLint("UseSparseArrays")
    public ReCommendListAdapter(Activity ctx, IHomePageView view) {
        // The adapter starts with an empty, non-null list, so it can be attached to a list view
        // before any data arrives.
        super();
        mInflater = LayoutInflater.from(ctx);
        mContext = ctx;
        dataList = new ArrayList<HomePageRecommedBaseBean>();
        mView = view;
        systemdiffTime = 0;
    }

    /**
     * 获取Grid的起点索引(从0开始)
     */
    public int getStartIndex() {
        return startIndex;
    }

    /**
     * Returns the live list rather than a copy, so changes made by the caller act directly on what
     * the adapter shows.
     */
    public ArrayList<HomePageRecommedBaseBean> getDataList() {
        return dataList;
    }

    /**
     * 设置Grid的起点索引(从0开始)
     */
    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    /**
     * 获取Grid的终点索引(从0开始)
     */
    public int getEndIndex() {
        return endIndex;
    }

    /**
     * 设置Grid的终点索引(从0开始)
     */
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    public boolean isScroll() {
        return isScroll;
    }

    public void setScroll(boolean isScroll) {
        this.isScroll = isScroll;
    }

    /**
     * Swaps in the caller's list by reference, with no copy and no notify; later calls to
     * replaceDataList or removeDataFromeList will change that same list object.
     */
    public void updateDataSetList(ArrayList<HomePageRecommedBaseBean> list) {
        this.dataList = list;
        systemdiffTime = 0; // 重置系统时间偏移值
    }

    public void replaceDataList(ArrayList<HomePageRecommedBaseBean> list, int data_type) {
        // index remembers where the first item of data_type stood, so the new block goes back at
        // that spot.
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (data_type == dataList.get(i).dataType) {
                if (index == -1) {
                    index = i;
                }
                // Decrementing i after the remove makes the loop re-check the element that just
                // moved into slot i; otherwise two neighbouring items of the same type would leave
                // the second one behind.
                dataList.remove(i--);
            }
        }
        // When no item of data_type was present, nothing is inserted, which differs from the
        // single-item overload that falls back to position 0.
        if (index >= 0) {
            // Inserting from the last element backwards at the same index keeps the original
            // order; for example, [A(4), B(2), C(2), D(5)] with type 2 and new list [X, Y] becomes
            // [A, D], then [A, Y, D], then [A, X, Y, D].
            for (int i = list.size() - 1; i >= 0; i--) {
                dataList.add(index, list.get(i));
            }
        }
    }

    /**
     * 移除已有数据，依据数据类型
     *
     * @param data_type 数据类型
     */
    public void removeDataFromeList(int data_type) {
        // Removes every item whose dataType matches; i-- after each removal keeps neighbouring
        // matches from being skipped, and an empty list or no match leaves the list unchanged.
        for (int i = 0; i < dataList.size(); i++) {
            if (data_type == dataList.get(i).dataType) {
                dataList.remove(i--);
            }
        }
    }

    /**
     * Replaces all items of data_type with one bean at the first matching position; for example,
     * [A(4), B(1), C(5)] with type 1 becomes [A, new, C]. When there is no match, the bean goes to
     * the top of the list.
     */
    public void replaceDataList(HomePageRecommedBaseBean data, int data_type) {
        int index = -1;
        for (int i = 0; i < dataList.size(); i++) {
            if (data_type == dataList.get(i).dataType) {
                if (index == -1) {
                    index = i;
                }
                dataList.remove(i--);
            }
        }
        if (index >= 0) {
            dataList.add(index, data);
        } else {
            dataList.add(0, data);
        }
    }

    /**
     * Appends to the end of the current list; the caller must still notify the adapter.
     */
    public void addDataList(ArrayList<HomePageRecommedBaseBean> list) {
        dataList.addAll(list);
    }

    // 重写基类的方法
    @Override
    public int getCount() {
        // A null list, which is possible after updateDataSetList(null), counts as empty.
        return dataList == null ? 0 : dataList.size();
    }

    // 重写基类的方法
    @Override
    public Object getItem(int position) {
        return dataList == null ? null : dataList.get(position);
    }

    // 重写基类的方法
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the bean's own dataType, which must lie between 0 and
        // getViewTypeCount() - 1 (0 to 5) for list recycling to work; an empty or null list
        // reports type 0.
        return (dataList != null && dataList.size() > 0) ? dataList.get(position).dataType : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Six view types, 0 through 5, line up with the dataType values that getView and
        // getConvertView handle.
        return 6;
    }

    /**
     * 获取列表项视图，必要时创建convertView及ViewHolder，并绑定数据.
     */
    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The list view only passes in a recycled view made for the same view type, so the holder
        // stored in its tag always matches the cast inside the setDataFro* method picked below.
        int dataType = getItemViewType(position);
        if (convertView == null) {
            // Inflation and holder setup happen only once per recycled view; the switch below then
            // binds data on every call.
            convertView = getConvertView(position, parent);
        }
        switch (dataType) {
            case 0:
                setDataFroSeckillProduct(convertView, position);
                break;
            case 1:
                setDataFroCustomIntent(convertView, position);
                break;
            case 2:
            case 3:
                setDataFroAdBanner(convertView, position);
                break;
            case 4:
            case 5:
                setDataFroMainSingleProduct(convertView, position);
                break;
        }
        return convertView;
    }

    /**
     * 构造convertView及对应的ViewHolder
     */
    @SuppressLint("CutPasteId")
    private View getConvertView(int position, ViewGroup parent) {
        // Each case inflates the row layout for the type, fills a holder with the child views and
        // stores it as the view's tag for reuse; for a dataType outside 0 to 5 it returns null.
        View convertView = null;
        int dataType = getItemViewType(position);
        switch (dataType) {
            case 0: {
                convertView = mInflater.inflate(R.layout.adapter_home_recommed_seckill, parent, false);
                VeiwHolderSeckill mViewHolderSeckillProduct = new VeiwHolderSeckill();
                mViewHolderSeckillProduct.dataType = 0;
                mViewHolderSeckillProduct.seckillTitle = (TextView) convertView
                        .findViewById(R.id.seckill_title);
                mViewHolderSeckillProduct.seckillTimer = (SeckillOfHomeRecom) convertView
                        .findViewById(R.id.seckill_timer);
                // The finish listener is attached once per inflated seckill row, so when any bound
                // countdown reaches zero the page view is asked to reload the first seckill group.
                mViewHolderSeckillProduct.seckillTimer.setOnCountDownFinishListener(new SeckillOfHomeRecom.CountDownFinishListener() {
                    @Override
                    public void onCountDownFinish() {
                        //重新获取秒杀商品
                        mView.getSeckillProductFirstGroup();
                    }
                });
                mViewHolderSeckillProduct.nextSeckillLayout = (LinearLayout) convertView.findViewById(R.id.next_seckill_layout);
                mViewHolderSeckillProduct.nextSeckill = (TextView) convertView
                        .findViewById(R.id.next_seckill);
                mViewHolderSeckillProduct.seckillBackground = (ImageView) convertView
                        .findViewById(R.id.seckill_product_layout);
                convertView.setTag(mViewHolderSeckillProduct);
                break;
            }
            case 1: {
                convertView = mInflater.inflate(R.layout.adapter_home_recommed_custom_view_for_intent, parent,
                        false);
                ViewHolderCustomIntent mViewHolderCustomIntent = new ViewHolderCustomIntent();
                mViewHolderCustomIntent.dataType = 1;
                mViewHolderCustomIntent.viewSeckillIntentLayout = convertView
                        .findViewById(R.id.view_seckill_intent_layout);
                mViewHolderCustomIntent.viewNextSeckillIntent = convertView.findViewById(R.id.view_seckill_intent);
                mViewHolderCustomIntent.viewPromotionIntent = (ViewGroup) convertView
                        .findViewById(R.id.layout_promotion_entry_container);
                mViewHolderCustomIntent.viewConfig = (LinearLayout) convertView.findViewById(R.id.view_config);
                convertView.setTag(mViewHolderCustomIntent);

                break;
            }
            case 2:
            case 3: {
                convertView = mInflater.inflate(R.layout.adapter_home_recommed_ad_banner, parent, false);
                ViewHolderAdBanner mViewHolderAdBanner = new ViewHolderAdBanner();
                // Types 2 and 3 share one layout; the holder keeps the real type.
                mViewHolderAdBanner.dataType = dataType;
                mViewHolderAdBanner.tvFloorName = (TextView) convertView.findViewById(R.id.tv_floor_name);
                mViewHolderAdBanner.viewBlank = convertView.findViewById(R.id.view_blank);
                mViewHolderAdBanner.img = (SimpleDraweeView) convertView
                        .findViewById(R.id.imgview_ad_banner);
                convertView.setTag(mViewHolderAdBanner);
                break;
            }
            case 4:
            case 5: {
                convertView = mInflater.inflate(R.layout.adapter_home_recommed_main_single_product, parent,
                        false);
                ViewHolderMainSingleProduct mViewHolderMainSingleProduct = new ViewHolderMainSingleProduct();
                mViewHolderMainSingleProduct.dataType = dataType;
                mViewHolderMainSingleProduct.viewMainSingleProduct = convertView
                        .findViewById(R.id.view_main_single_product);
                mViewHolderMainSingleProduct.viewBlank = convertView.findViewById(R.id.view_blank);
                mViewHolderMainSingleProduct.tvFloorName = (TextView) convertView.findViewById(R.id.tv_floor_name);
                mViewHolderMainSingleProduct.img = (SimpleDraweeView) convertView
                        .findViewById(R.id.img_main_single_product);
                mViewHolderMainSingleProduct.lableImg = (ImageView) convertView
                        .findViewById(R.id.img_main_single_product_lable);
                mViewHolderMainSingleProduct.tvName = (TextView) convertView
                        .findViewById(R.id.tv_main_single_product_name);
                mViewHolderMainSingleProduct.tvPromote_Price = (TextView) convertView
                        .findViewById(R.id.tv_main_single_promote_price);
                // The strike-through is set once at creation, so every later binding of this
                // recycled row shows the original price crossed out.
                mViewHolderMainSingleProduct.tvOriginal_Price = formatViewForOriginalPrice((TextView) convertView
                        .findViewById(R.id.tv_main_single_original_price));
                mViewHolderMainSingleProduct.btnAddCart = (ImageView) convertView
                        .findViewById(R.id.btn_main_single_cart);
                mViewHolderMainSingleProduct.btnBuyNow = (ImageView) convertView
                        .findViewById(R.id.btn_main_single_buy_now);
                mViewHolderMainSingleProduct.nullStore = (ImageView) convertView
                        .findViewById(R.id.img_main_single_product_nullstore);
                convertView.setTag(mViewHolderMainSingleProduct);
                break;
            }
        }
        return convertView;
    }

    /**
     * Adds a strike-through flag and antialiasing to the view's Paint and returns the same view,
     * so it can be used inline while building the holder.
     */
    private TextView formatViewForOriginalPrice(TextView targetView) {
        targetView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        targetView.getPaint().setAntiAlias(true);
        return targetView;
    }

    /**
     * Holder of the seckill row bound most recently; myHandler writes countdown text into it, so
     * it points only at the last row that setDataFroSeckillProduct filled.
     */
    VeiwHolderSeckill viewSeckillHolder = null;

    /**
     * Fills the seckill row: sizes and loads the background image, links it to a web page, then
     * shows either a running countdown or the next session's start time.
     */
    private void setDataFroSeckillProduct(View v, int position) {
        final HomePageRecommedBaseBean item = dataList.get(position);
        viewSeckillHolder = (VeiwHolderSeckill) v.getTag();
        float adscale = defaultScaleAdv;
        try {
            if (item != null && !TextUtils.isEmpty(item.imgWidth) && !TextUtils.isEmpty(item.imgHeight)) {
                // The ratio is height divided by width; for example, an image sent as 750 x 320
                // gives about 0.4267, which on a 1080 px screen makes the background (int)(1080 *
                // 0.4267) = 460 px high. A non-numeric size is logged and the default ratio is
                // kept.
                adscale = Float.valueOf(item.imgHeight) / Float.valueOf(item.imgWidth);
            }
        } catch (NumberFormatException e) {
            LogUtils.logException(e);
        }
        // The background sits in a FrameLayout, so it needs FrameLayout params and not those from
        // setViewHeight.
        setFrameLayoutHeight(viewSeckillHolder.seckillBackground, adscale);

        DisplayImageOptions options = AppInitializer.getInstance().getOption(R.drawable.ic_ad_banner_default);
        ImageLoader.getInstance().displayImage(item.secKillImg, viewSeckillHolder.seckillBackground, options);

        // Tapping the banner records an event and opens WebActivity with the seckill title and
        // URL; gotoWebActivity does nothing when the URL is null or empty.
        viewSeckillHolder.seckillBackground.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                BIUtils.collectEvent(mContext, "7.99.1.1.0.0");
                gotoWebActivity(item.secKillTitle, item.secKillUrl);
            }
        });

        if (!Utils.isNull(item)) {
            // The current session counts as over when there is no end time or when the end time is
            // not after the server time in systemDate; in that case the row switches to announce
            // the next session.
            if (item.currentEndTime <= 0 || item.currentEndTime - item.systemDate <= 0) {
                if (item.nextStartTime > 0) {
                    // The timer is stopped before setCurrentCount is called with true, so the view
                    // shows the fixed start time set below and no longer ticks.
                    viewSeckillHolder.seckillTimer.stop();
                    viewSeckillHolder.seckillTitle.setText("下一场开始时间");
                    viewSeckillHolder.seckillTimer.setCurrentCount(item, true);
                    // judgeDateIsTodayOrTomorrow returns 0 for today and 1 for tomorrow, and the
                    // time is shown as HH:mm after the matching prefix; any other result leaves
                    // the timer text as it was.
                    if (DateUtils.judgeDateIsTodayOrTomorrow(item.nextStartTime) == 0) {
                        viewSeckillHolder.seckillTimer.setText("今日 " + DateUtils.transferLongToDate("HH:mm", item.nextStartTime));
                    } else if (DateUtils.judgeDateIsTodayOrTomorrow(item.nextStartTime) == 1) {
                        viewSeckillHolder.seckillTimer.setText("明日 " + DateUtils.transferLongToDate("HH:mm", item.nextStartTime));
                    }
                    viewSeckillHolder.nextSeckillLayout.setVisibility(View.GONE);
                }
            } else {
                // The session is still running: the timer counts down from the item's times, and
                // the smaller next-session label is shown only when the next start is today or
                // tomorrow.
                viewSeckillHolder.seckillTimer.setCurrentCount(item, false);
                viewSeckillHolder.seckillTitle.setText("本场秒杀倒计时");
                if (item.nextStartTime > 0) {
                    viewSeckillHolder.nextSeckillLayout.setVisibility(View.VISIBLE);
                    if (DateUtils.judgeDateIsTodayOrTomorrow(item.nextStartTime) == 0) {
                        // Html.fromHtml greys the day word and leaves the HH:mm time in the view's
                        // own colour.
                        viewSeckillHolder.nextSeckill.setText(Html.fromHtml("<font color='#666666'>今日</font> " + DateUtils.transferLongToDate("HH:mm", item.nextStartTime)));
                    } else if (DateUtils.judgeDateIsTodayOrTomorrow(item.nextStartTime) == 1) {
                        viewSeckillHolder.nextSeckill.setText(Html.fromHtml("<font color='#666666'>明日</font> " + DateUtils.transferLongToDate("HH:mm", item.nextStartTime)));
                    } else {
                        viewSeckillHolder.nextSeckillLayout.setVisibility(View.GONE);
                    }
                } else {
                    viewSeckillHolder.nextSeckillLayout.setVisibility(View.GONE);
                }

            }
        }

    }

    /**
     * Fills a single-product row, types 4 and 5: layout sizing, promo label, name, prices, stock
     * overlay, buy or add-to-cart button, and the tap that opens the detail page.
     */
    private void setDataFroMainSingleProduct(View v, int position) {
        final HomeRecommedProductBean item = (HomeRecommedProductBean) dataList.get(position);
        ViewHolderMainSingleProduct holder = (ViewHolderMainSingleProduct) v.getTag();
        // isTop shows a blank spacer above the first product of a block.
        holder.viewBlank.setVisibility(item.isTop ? View.VISIBLE : View.GONE);

        if (item.isShowFloorName) {
            holder.tvFloorName.setText(item.floorName);
            holder.tvFloorName.setVisibility(View.VISIBLE);
        } else {
            holder.tvFloorName.setVisibility(View.GONE);
        }

        float scale = defaultScaleProduct;

        try { // 控制服务器返回的图片尺寸不合法
            if (item != null && !TextUtils.isEmpty(item.imgWidth) && !TextUtils.isEmpty(item.imgHeight)) {
                scale = Float.valueOf(item.imgHeight) / Float.valueOf(item.imgWidth);
            }
        } catch (NumberFormatException e) {
            LogUtils.logException(e);
        }

        // Resizing is skipped when the current height is within 10 px of the target; for example,
        // a 1080 px screen with ratio 0.37439615 targets about 404 px, so a view already 400 px
        // high is left as it is, which avoids a new layout pass on every bind.
        int height = holder.viewMainSingleProduct.getHeight();
        if (Math.abs(getDisplayWidth() * scale - height) > 10) { // 当改变足够大才进行更改(误差(10像素))
            setViewHeight(holder.viewMainSingleProduct, scale);
        }

        if (item.umpLabelVo != null) {
            // labelType 1 loads a remote label image from appImageKey; labelType 2 picks a bundled
            // drawable by umpLabelType from 0 to 7, where 7 reuses the same drawable as 3; any
            // other value hides the label.
            if (item.umpLabelVo.labelType == 1) {
                holder.lableImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(item.umpLabelVo.appImageKey,
                        holder.lableImg, AppInitializer.getInstance().getOption(0));
            } else if (item.umpLabelVo.labelType == 2) {
                holder.lableImg.setVisibility(View.VISIBLE);
                switch (item.umpLabelVo.umpLabelType) {
                    case 0:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable1);
                        break;
                    case 1:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable2);
                        break;
                    case 2:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable3);
                        break;
                    case 3:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable4);
                        break;
                    case 4:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable5);
                        break;
                    case 5:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable6);
                        break;
                    case 6:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable7);
                        break;
                    case 7:
                        holder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable4);
                        break;
                    default:
                        holder.lableImg.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.lableImg.setVisibility(View.GONE);
            }
        } else {
            holder.lableImg.setVisibility(View.GONE);
        }

        Uri uri = null;
        if (!TextUtils.isEmpty(item.productImageUrl)) {
            uri = Uri.parse(item.productImageUrl);
        }
        holder.img.setImageURI(uri);
        // When a salePoint is present it is shown in bold in front of the product name, using
        // Html.fromHtml; a null name clears the text so a recycled row does not keep the old name.
        if (item.product_name != null) {
            Log.i("YunhouGlobal", "item.salePoint:" + item.salePoint);
            if (item.salePoint != null) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<b>");
                stringBuffer.append(item.salePoint);
                stringBuffer.append("</b>");
                stringBuffer.append(item.product_name);
                holder.tvName.setText(Html.fromHtml(stringBuffer.toString()));
            } else {
                holder.tvName.setText(item.product_name);
            }
        } else {
            holder.tvName.setText("");
        }

        holder.nullStore.setVisibility(item.realStore > 0 ? View.GONE : View.VISIBLE);

        final float crossedPrice = item.crossedPrice;
        final float unCrosedPrice = item.unCrosedPrice;
        // Prices are cast to long before formatting, which drops any fractional part; for example,
        // 1299.99 becomes 1299.
        String strUnCrosedPrice = MoneyFormatter.formatWithSeparators((long) unCrosedPrice);

        holder.tvPromote_Price.setText(formatPrice(strUnCrosedPrice));

        // A crossed price of exactly 0 hides the original price with INVISIBLE, keeping its space
        // so the layout does not shift.
        if (0.0 == crossedPrice) {
            holder.tvOriginal_Price.setVisibility(View.INVISIBLE);
        } else {
            String strCrossedPrice = MoneyFormatter.formatWithSeparators((long) crossedPrice);
            holder.tvOriginal_Price.setText("\u00A5" + strCrossedPrice);
            holder.tvOriginal_Price.setVisibility(View.VISIBLE);
        }

        // 商品状态判断
        final boolean goodsCanBuy; // 是否可以购买
        // goodsStatus 1, 2 and 3 each show their own overlay image and disable buying; null or any
        // other value hides the overlay and allows purchase. Each branch sets the overlay's
        // visibility, which decides its final state.
        if (item.goodsStatus != null && item.goodsStatus == 1) {
            holder.nullStore.setImageResource(R.drawable.ic_robbed2);
            holder.nullStore.setVisibility(View.VISIBLE);
            goodsCanBuy = false;
        } else if (item.goodsStatus != null && item.goodsStatus == 2) {
            holder.nullStore.setImageResource(R.drawable.ic_sold_out);
            holder.nullStore.setVisibility(View.VISIBLE);
            goodsCanBuy = false;
        } else if (item.goodsStatus != null && item.goodsStatus == 3) {
            holder.nullStore.setImageResource(R.drawable.ic_out_of_shelf);
            holder.nullStore.setVisibility(View.VISIBLE);
            goodsCanBuy = false;
        } else {
            holder.nullStore.setVisibility(View.INVISIBLE);
            goodsCanBuy = true;
        }

        // 商品类型判断
        if (item.productType == 1 || item.productType == 2 || item.productType == 3) {
            holder.btnBuyNow.setVisibility(View.VISIBLE);
            holder.btnAddCart.setVisibility(View.GONE);
            if (goodsCanBuy) {
                holder.btnBuyNow.setImageResource(R.drawable.ic_direct_payment_1);
                // For seckill items no click listener is attached to the buy-now button here.
                if (!item.secKill) {
                    holder.btnBuyNow.setOnClickListener(new View.OnClickListener() {
                        /** 立即购买 */
                        @Override
                        public void onClick(View v) {
                            if (item.dataType == 4) {
                                // The event code differs for data types 4 and 5 and carries the
                                // row position and the product id; the position captured here is
                                // the one from this binding.
                                BIUtils.collectEvent(mContext, "3.15.1." + position + ".30." + item.product_id);

                            } else if (item.dataType == 5) {
                                BIUtils.collectEvent(mContext, "3.17.1." + position + ".30." + item.product_id);

                            }
                            mView.buyNow(item.product_id);
                        }
                    });
                }
            } else {
                holder.btnBuyNow.setImageResource(R.drawable.ic_direct_payment_1_disable);
                // Clearing the listener stops a recycled row from keeping a purchase action from
                // an earlier, buyable product.
                holder.btnBuyNow.setOnClickListener(null);
            }
        } else { // 普通商品
            holder.btnBuyNow.setVisibility(View.GONE);
            holder.btnAddCart.setVisibility(View.VISIBLE);
            if (goodsCanBuy) {
                holder.btnAddCart.setImageResource(R.drawable.add_cart_2);
                if (!item.secKill) {
                    holder.btnAddCart.setOnClickListener(new View.OnClickListener() {
                        /** 加入购物车 */
                        @Override
                        public void onClick(View v) {
                            if (item.dataType == 4) {
                                BIUtils.collectEvent(mContext, "3.15.1." + position + ".3." + item.product_id);

                            } else if (item.dataType == 5) {
                                BIUtils.collectEvent(mContext, "3.17.1." + position + ".3." + item.product_id);

                            }
                            mView.addToCart(item.product_id);
                        }
                    });
                }
            } else {
                holder.btnAddCart.setImageResource(R.drawable.add_cart_2_disable);
                holder.btnAddCart.setOnClickListener(null);
            }
        }
        holder.viewMainSingleProduct.setOnClickListener(new View.OnClickListener() {
            /** 跳转到商品详情页面 */
            @Override
            public void onClick(View v) {
                if (item.dataType == 4) {
                    BIUtils.collectEvent(mContext, "4.15.1." + position + ".0." + item.product_id);

                } else if (item.dataType == 5) {
                    BIUtils.collectEvent(mContext, "4.17.1." + position + ".0." + item.product_id);

                }
                // Seckill products open the seckill detail with their activityId; all others open
                // the normal product detail, keyed by id and barcode.
                if (item.secKill) {
                    IntentHelper.startSeckillDetail(mContext, item.product_id,
                            item.activityId);
                } else {
                    String product_Id = item.product_id;
                    String product_bn = item.product_bn;
                    gotoProductDetailActivity(product_Id, product_bn);
                }
            }
        });
    }

    /**
     * Fills the custom entry row: an optional link to the seckill page and, when exactly four
     * promotion configs are set, four image entries that open web pages.
     */
    private void setDataFroCustomIntent(View v, int position) {
        final HomeRecommedCustomIntentBean item = (HomeRecommedCustomIntentBean) dataList.get(position);
        ViewHolderCustomIntent holder = (ViewHolderCustomIntent) v.getTag();

        if (item.isShowSeckillIntent) {
            holder.viewSeckillIntentLayout.setVisibility(View.VISIBLE);
            holder.viewNextSeckillIntent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //跳转到秒杀页面
                    mContext.startActivity(new Intent(mContext, BuyMiaoShaActivity.class));
                }
            });
        } else {
            holder.viewSeckillIntentLayout.setVisibility(View.GONE);
        }

        // The promotion area appears only with exactly four configs; any other count, including
        // none, hides it.
        if (!promotionConfigList.isEmpty() && promotionConfigList.size() == 4) {
            holder.viewPromotionIntent.setVisibility(View.VISIBLE);
            //初始化入口布局
            int imgOne = R.id.view_promotion_index_entry_one;
            ImageView img;
            for (int i = 0; i < 4; i++) {
                // The four entry views are looked up as view_promotion_index_entry_one plus 0 to
                // 3, so this relies on the four ImageView ids being consecutive in the generated R
                // class.
                img = (ImageView) holder.viewPromotionIntent.findViewById(imgOne + i);
                final HomePageBean.Configures config = promotionConfigList.get(i);
                ImageLoader.getInstance().displayImage(config.img, img, AppInitializer.getInstance().getOption(-1));
                img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BIUtils.collectEvent(mContext, "7.14.1." + position + ".0.0");
                        gotoWebActivity(config.name, config.url);
                    }
                });
            }
        } else {
            holder.viewPromotionIntent.setVisibility(View.GONE);
        }
    }


    /**
     * Replaces the promotion configs by reference; rows already shown only pick up the change the
     * next time they are bound.
     */
    public void setPromotionData(List<HomePageBean.Configures> configs) {
        this.promotionConfigList = configs;
    }

    /**
     * Opens WebActivity with title and url extras; a null or empty URL does nothing.
     */
    private void gotoWebActivity(String title, String url) {
        if (url != null && !"".equals(url)) {
            Intent intent = new Intent(mContext, WebActivity.class);
            intent.putExtra("title", title);
            intent.putExtra("url", url);
            mContext.startActivity(intent);
        }
    }

    /**
     * Fills an ad banner row, types 2 and 3: optional floor name, image sized by the server ratio,
     * and a click action picked by pointType.
     */
    private void setDataFroAdBanner(View v, int position) {
        final HomeRecommedAdBannerBean item = (HomeRecommedAdBannerBean) dataList.get(position);
        ViewHolderAdBanner holder = (ViewHolderAdBanner) v.getTag();
        // The spacer is always hidden for banners, unlike single products, where isTop controls
        // it.
        holder.viewBlank.setVisibility(View.GONE);
        if (item.isShowFloorName) {
            holder.tvFloorName.setText(item.floorName);
            holder.tvFloorName.setVisibility(View.VISIBLE);
        } else {
            holder.tvFloorName.setVisibility(View.GONE);
        }

        float adscale = defaultScaleAdv;

        try { // 控制服务器返回的图片尺寸不合法
            if (item != null && !TextUtils.isEmpty(item.imgWidth) && !TextUtils.isEmpty(item.imgHeight)) {
                adscale = Float.valueOf(item.imgHeight) / Float.valueOf(item.imgWidth);
            }
        } catch (NumberFormatException e) {
            LogUtils.logException(e);
        }
        // Uses the same 10 px tolerance as the product rows, so small differences do not trigger a
        // new layout.
        if (Math.abs(getDisplayWidth() * adscale - holder.img.getHeight()) > 10) { // 当改变足够大才进行更改(误差(10像素))
            setViewHeight(holder.img, adscale);
        }
        Uri uri = Uri.parse(item.adImg);
        holder.img.setImageURI(uri);
        holder.img.setOnClickListener(new View.OnClickListener() {
            // 跳转到广告位所标识的页面
            @Override
            public void onClick(View v) {
                // Type 3 and type 2 banners log different event codes, each including the row
                // position.
                if (item.dataType == 3) {
                    BIUtils.collectEvent(mContext, "7.14.1." + position + ".0.0");

                } else if (item.dataType == 2) {
                    BIUtils.collectEvent(mContext, "7.16.1." + position + ".0.0");

                }
                // pointType "1" opens a web page titled with adName, or with an empty title when
                // adName is shorter than 2 characters, and passes isNav true only when the item's
                // isNav is "1"; "2" opens a web page with a fixed title; "4" opens a search for
                // searchWords; a null or other pointType, or an empty URL or keyword, does
                // nothing.
                if (item.pointType != null) {
                    if ("1".equals(item.pointType)) {
                        if (item.adUrl == null || "".equals(item.adUrl)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, WebActivity.class);
                        String title = "";
                        if (item.adName != null && item.adName.length() > 1) {
                            title = item.adName;
                        }
                        intent.putExtra("title", title);
                        intent.putExtra("url", item.adUrl);
                        intent.putExtra("isNav", !"1".equals(item.isNav) ? false : true);
                        mContext.startActivity(intent);
                    } else if ("2".equals(item.pointType)) {
                        if (item.adUrl == null || "".equals(item.adUrl)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, WebActivity.class);
                        intent.putExtra("title", "专题");
                        intent.putExtra("url", item.adUrl);
                        mContext.startActivity(intent);
                    } else if ("4".equals(item.pointType)) {
                        if (item.searchWords == null || "".equals(item.searchWords)) {
                            return;
                        }
                        Intent intent = new Intent(mContext, SearchListFilterActivity.class);
                        intent.putExtra("keywords", item.searchWords);
                        mContext.startActivity(intent);
                    }
                }
            }
        });
    }

    /**
     * 设置相关view的高度
     *
     * @param view 目标view
     */
    private void setViewHeight(View view, float scale) {
        // The height comes from the full screen width, not the parent's width; for example, 1080
        // px times 0.42673108 gives 460 px. The width is set to MATCH_PARENT.
        int width = getDisplayWidth();
        int height = (int) (width * scale);

        // LinearLayout params suit a view whose parent is a LinearLayout; setFrameLayoutHeight
        // covers a FrameLayout parent.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(param);
    }

    /**
     * Screen width in pixels from the Activity's resources; every image row uses it as the base
     * for its height.
     */
    private int getDisplayWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 设置相关view的高度
     *
     * @param view 目标view
     */
    private void setFrameLayoutHeight(View view, float scale) {
        // Same height rule as setViewHeight, for example 1080 px times 0.2979066 gives 321 px, but
        // it builds FrameLayout params for the seckill background.
        Resources resource = mContext.getResources();
        DisplayMetrics dm = resource.getDisplayMetrics();
        int width = dm.widthPixels;
        int height = (int) (width * scale);

        FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        view.setLayoutParams(param);
    }

    /**
     * 跳转到商品详情页
     *
     * @param product_Id 商品id
     * @param product_bn 商品条码
     */
    private void gotoProductDetailActivity(String product_Id, String product_bn) {
        // Only non-null ids are put into the extras; the result comes back to the hosting
        // Activity's onActivityResult under request code 8899.
        Intent intent = new Intent(mContext, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if (product_Id != null) {
            bundle.putString("key_product_id", product_Id);
        }
        if (product_bn != null) {
            bundle.putString("key_product_bn", product_bn);
        }
        intent.putExtras(bundle);
        mContext.startActivityForResult(intent, 8899);
    }

    /**
     * Splits the price at its first '.', keeping the whole part at normal size and shrinking the
     * decimals to 70%; for example, "1,299.00" shows "1,299" at full size and "00" smaller, and
     * the dot itself gets no span.
     */
    private Spannable formatPrice(String targetPrice) {
        int pointIndex = targetPrice.indexOf(".");
        Spannable result = new SpannableString(targetPrice);
        result.setSpan(new RelativeSizeSpan(1.0f), 0, pointIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        result.setSpan(new RelativeSizeSpan(0.7f), pointIndex + 1, targetPrice.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return result;
    }

    /**
     * ViewHolder基类，作为各自ViewHolder的父类.
     */
    private class ViewHolder {
        /**
         * dataType records the view type the holder was made for, matching the layout inflated in
         * getConvertView.
         */
        public int dataType;
        public float defaultScale;
    }

    /**
     * 自定义入口对应的ViewHolder
     */
    private final class ViewHolderCustomIntent extends ViewHolder {
        /**
         * Views of the custom entry row: the seckill link area and its click target, the promotion
         * entry container and a config layout.
         */
        public View viewSeckillIntentLayout;//秒杀布局
        public View viewNextSeckillIntent;//入口布局
        public ViewGroup viewPromotionIntent;//活动入口
        public LinearLayout viewConfig;//自定义布局
    }

    /**
     * 广告位对应的ViewHolder
     */
    private final class ViewHolderAdBanner extends ViewHolder {
        /**
         * Views of an ad banner row, shared by types 2 and 3.
         */
        public TextView tvFloorName;
        public View viewBlank;
        public SimpleDraweeView img; // 广告位的图片
    }

    /**
     * 单品对应的ViewHolder
     */
    private final class ViewHolderMainSingleProduct extends ViewHolder {
        /**
         * Views of a single-product row, shared by types 4 and 5; tvOriginal_Price already has the
         * strike-through applied.
         */
        public View viewMainSingleProduct; // 装载商品布局视图
        public View viewBlank;
        public TextView tvFloorName;
        public SimpleDraweeView img; // 商品图片
        public ImageView lableImg; // 商品服务标签
        public ImageView nullStore; // 商品库存
        public TextView tvName; // 商品名
        public TextView tvPromote_Price; // 促销价
        public TextView tvOriginal_Price; // 原价
        public ImageView btnAddCart; // 加入购物车
        public ImageView btnBuyNow; // 直接购买
    }

    /**
     * 限时抢购对应的ViewHolder
     */
    private final class VeiwHolderSeckill extends ViewHolder {
        /**
         * Views of the seckill row; seckillTimer is also the target of myHandler's countdown text.
         */
        public ImageView seckillBackground;
        public TextView seckillTitle; // 秒杀标题
        public SeckillOfHomeRecom seckillTimer; // 秒杀倒计时
        public LinearLayout nextSeckillLayout;
        public TextView nextSeckill;//下场秒杀
    }

    /**
     * 限时抢购商品 对应的ViewHolder 保留
     */
    private final class ViewHolderSeckillProduct extends ViewHolder {
        public View viewSeckillProduct;
        public View viewFloor;
        public View viewLine;
        public ImageView img; // 商品图片
        public SeckillLayout sbCountDown; // 商品秒杀倒计时
        public ImageView viewSoldOut; // 已抢光视图
        public TextView tvName; // 商品名
        public TextView tvPromote_Price; // 促销价
        public TextView tvOriginal_Price; // 原价
        public ImageView btnAddCart; // 加入购物车
        public ImageView btnBuyNow; // 直接购买
    }

    /**
     * Handler on the Looper of the thread that built the adapter; on MESSAGE_SECKILL_COUNTDOWN it
     * writes msg.obj's text into the timer of the seckill row bound most recently, and it ignores
     * all other messages.
     */
    public Handler myHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_SECKILL_COUNTDOWN:
                    viewSeckillHolder.seckillTimer.setText(msg.obj.toString());
                    break;
                default:
                    break;
            }
        }
    };


}
