/*
 * Adapts a list of flash-sale groups, each holding its own product array, into one flat ListView
 * of product rows. getCount, getItemViewType and getView all flatten the groups the same way: they
 * walk the groups, summing array sizes, until the running total passes the position. A row's type
 * depends on whether its group has started, judged against the product's server time or else the
 * device clock. Started rows show a countdown, a stock badge and a buy button. Not-started rows
 * show the group's opening time and play a header animation. Clicks go to ISecKillView or open a
 * detail screen.
 */
package com.rendanix.global.ui.activity.homepage.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.global.manager.bean.homepage.HomeRecommedProductBean;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.iview.ISecKillView;
import com.rendanix.global.ui.widget.progressbar.SeckillLayout;
import com.rendanix.global.utils.ScreenUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.IntentHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class MiaoShaAdapter extends BaseAdapter {


    /**
     * Used to inflate layouts, size price text and start detail activities; the same instance is
     * kept for the adapter's life.
     */
    Context context;
    /**
     * The groups are read in order on every call, so group order fixes the flat row order; a group
     * with a null seckillArray adds no rows to the count.
     */
    List<HomePageBean.SecKillData> list;

    /**
     * Receives the add-to-cart and buy-now actions from BuyClickListener; this adapter does not
     * carry out purchases itself.
     */
    ISecKillView secKillView;

    /**
     * 记录上一次播放动画的position
     */
    int currentAnimationPosition = 0;

    /**
     * Created once from the constructor's context and reused for every row inflation.
     */
    private LayoutInflater mInflater;

    /**
     * Keeps the caller's list reference rather than a copy, so changes the caller makes to it
     * appear after notifyDataSetChanged.
     */
    public MiaoShaAdapter(Context context, List<HomePageBean.SecKillData> list, ISecKillView secKillView) {
        this.context = context;
        this.list = list;
        this.secKillView = secKillView;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * 秒杀的商品个数
     *
     * @return
     */
    @Override
    public int getCount() {
        // Total rows is the sum of all group array sizes, e.g. groups of 3 and 2 products give 5.
        int count = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).seckillArray != null) {
                count = count + list.get(i).seckillArray.size();
            }
        }
        return count;
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed; getView resolves each position to its product directly from
        // the groups.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two recycling pools: type 0 for rows of a started group and type 1 for rows of a group
        // not yet started.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {

        // Same group search as getView, so a position always maps to the same layout type that
        // getView inflates for it.
        int count = 0;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).seckillArray != null) {
                count = count + list.get(i).seckillArray.size();
            }
            if (count > position) {
                index = i;
                break;
            }
        }

        // If no running total passes the position, index stays 0 and the first group is used.
        HomePageBean.SecKillData secKillData = list.get(index);
        //每一个组中位置
        int indexInGroup = position - ((index > 0) ? (count - secKillData.seckillArray.size()) : 0);
        HomeRecommedProductBean product = secKillData.seckillArray.get(indexInGroup);
        //判断当前组是否已经开始
        Boolean flag = isGroupStarted(secKillData, product);
        if (flag) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Returns true when the reference time is at or after the group start. A null startDate counts
     * as 0, so that group is always treated as started.
     */
    private Boolean isGroupStarted(HomePageBean.SecKillData secKillData, HomeRecommedProductBean product) {
        long groupStartDateLong;
        String groupStartDate = secKillData.startDate;
        if (groupStartDate != null) {
            groupStartDateLong = Long.parseLong(groupStartDate);
        } else {
            groupStartDateLong = 0;
        }
        long currentTime = 0;
        // A nonzero systemDate is preferred as "now", so the check follows the server clock when
        // it is supplied and the device clock otherwise.
        if (product.systemDate != 0) {
            currentTime = product.systemDate;
        } else {
            currentTime = System.currentTimeMillis();
        }

        return currentTime >= groupStartDateLong ? true : false;

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Locates the group and offset exactly as getItemViewType does; both must stay in step or
        // a recycled convertView of the wrong holder type would be cast.
        int count = 0;
        int index = 0;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).seckillArray != null) {
                count = count + list.get(i).seckillArray.size();
            }
            if (count > position) {
                index = i;
                break;
            }
        }
        HomePageBean.SecKillData secKillData = list.get(index);
        //每一个组中位置
        int indexInGroup = position - ((index > 0) ? (count - secKillData.seckillArray.size()) : 0);
        HomeRecommedProductBean product = secKillData.seckillArray.get(indexInGroup);
        //计算是否已经开始

        long groupStartDateLong;
        String groupStartDate = secKillData.startDate;
        if (groupStartDate != null) {
            groupStartDateLong = Long.parseLong(groupStartDate);
        } else {
            groupStartDateLong = 0;
        }
        long currentTime = 0;
        if (product.systemDate != 0) {
            currentTime = product.systemDate;
        } else {
            currentTime = System.currentTimeMillis();
        }


        Boolean isGroupStarted = false;

        // This repeats isGroupStarted's comparison inline; keep the two in agreement with
        // getItemViewType.
        if (currentTime >= groupStartDateLong) {
            isGroupStarted = true;
        } else {
            isGroupStarted = false;
        }

        if (isGroupStarted) {
            ViewHolderStartedSeckillProduct holderStarted = null;
            if (convertView == null) {
                // Inflated without a parent, so the row is not attached here; the ListView
                // attaches it.
                convertView = mInflater.inflate(R.layout.adapter_home_recommed_seckill_product, null);
                holderStarted = new ViewHolderStartedSeckillProduct();
                holderStarted.viewSecKillBackView = convertView.findViewById(R.id.view_seckill_product);
                holderStarted.viewSplitGroup = convertView.findViewById(R.id.view_floor);
                holderStarted.ivProductPic = (ImageView) convertView.findViewById(R.id.img_seckill_product);
                holderStarted.viewSoldOut = (ImageView) convertView.findViewById(R.id.img_sold_out);
                holderStarted.tvProductName = (TextView) convertView.findViewById(R.id.tv_seckill_product_name);
                holderStarted.sbCountDown = (SeckillLayout) convertView.findViewById(R.id.sb_count_down);
                holderStarted.tvProductPayPrice = (TextView) convertView.findViewById(R.id.tv_seckill_promote_price);
                holderStarted.tvOriginal_Price = (TextView) convertView.findViewById(R.id.tv_seckill_original_price);
                // Applies the strike-through once, when the row is created, so recycled rows keep
                // it without repeating the work.
                holderStarted.tvOriginal_Price = formatViewForOriginalPrice(holderStarted.tvOriginal_Price);
                holderStarted.btnAddCart = (ImageView) convertView.findViewById(R.id.btn_seckill_cart);
                holderStarted.line = convertView.findViewById(R.id.line);
                convertView.setTag(holderStarted);
                // The group separator is hidden only when the row is inflated; started rows never
                // show it after that.
                holderStarted.viewSplitGroup.setVisibility(View.GONE);
            } else {
                holderStarted = (ViewHolderStartedSeckillProduct) convertView.getTag();
            }

            // Fills name, prices, image and the row click before the state-specific parts below.
            setBasicDataInView(holderStarted, product);
            //设置分割线
            if (indexInGroup == 0) {
                holderStarted.line.setVisibility(View.INVISIBLE);
            } else {
                holderStarted.line.setVisibility(View.VISIBLE);
            }

            // goodsStatus picks the badge: 0 hides it, 1, 2 and 3 each show their own drawable.
            // Any other value leaves the badge as the recycled row had it.
            int status = product.goodsStatus;
            switch (status) {
                case 0:
                    //进行中 有限 无关
                    holderStarted.viewSoldOut.setVisibility(View.GONE);
                    break;
                case 1:
                    //将售空
                    holderStarted.viewSoldOut.setVisibility(View.VISIBLE);
                    holderStarted.viewSoldOut.setImageResource(R.drawable.secondkill_robout);
                    break;
                case 2:
                    //已售空
                    holderStarted.viewSoldOut.setVisibility(View.VISIBLE);
                    holderStarted.viewSoldOut.setImageResource(R.drawable.secondkill_soldout);
                    break;
                case 3:
                    //下架
                    holderStarted.viewSoldOut.setVisibility(View.VISIBLE);
                    holderStarted.viewSoldOut.setImageResource(R.drawable.secondkill_offshelf);
                    break;
            }

            // The activity times are turned into strings and parsed back to long values.
            String startTimeForProduct = product.activityStartTime + "";
            String endTimeForProduct = product.activityEndTime + "";
            long startTime4ProductLong;
            long endTime4ProductLong;
            if (startTimeForProduct != null) {
                startTime4ProductLong = Long.parseLong(startTimeForProduct);
            } else {
                startTime4ProductLong = 0;
            }
            if (endTimeForProduct != null) {
                endTime4ProductLong = Long.parseLong(endTimeForProduct);
            } else {
                endTime4ProductLong = 0;
            }

            /***设置SeckillLayout 内容*/
            if (currentTime < startTime4ProductLong) {
                //未开始 粉色
                holderStarted.sbCountDown.setTitle("即将开始");
                holderStarted.sbCountDown.setTitleColor(R.color.pink);
                holderStarted.sbCountDown.setTextColor(R.color.pink);
                holderStarted.sbCountDown.setIvIcon(R.drawable.lightning_icon_pink);
                // Every branch passes the same now/start/end triple and restarts the countdown, so
                // a recycled row never keeps the previous product's timer.
                holderStarted.sbCountDown.setData(currentTime, startTime4ProductLong, endTime4ProductLong);
                holderStarted.sbCountDown.start();

            } else if (currentTime > startTime4ProductLong && currentTime < endTime4ProductLong) {
                //已开始 红色
                holderStarted.sbCountDown.setTitle("剩余时间");
                holderStarted.sbCountDown.setTitleColor(R.color.gray_666);
                holderStarted.sbCountDown.setTextColor(R.color.red);
                holderStarted.sbCountDown.setIvIcon(R.drawable.lightning_icon);
                holderStarted.sbCountDown.setData(currentTime, startTime4ProductLong, endTime4ProductLong);
                holderStarted.sbCountDown.start();
            } else {
                //已经结束 灰色
                holderStarted.sbCountDown.setTitle("剩余时间");
                holderStarted.sbCountDown.setTitleColor(R.color.gray_666);
                holderStarted.sbCountDown.setTextColor(R.color.gray_666);
                holderStarted.sbCountDown.setIvIcon(R.drawable.lightning_gray_icon);
                holderStarted.sbCountDown.setData(currentTime, startTime4ProductLong, endTime4ProductLong);
                holderStarted.sbCountDown.start();
            }
            // When a countdown ends, the whole list is redrawn so each row re-checks its state and
            // button against the time.
            holderStarted.sbCountDown.setOnCountDownFinishListener(new SeckillLayout.CountDownFinishListener() {
                @Override
                public void onCountDownFinish() {
                    notifyDataSetChanged();
                }
            });


            //设置购物车按钮
            if (currentTime < endTime4ProductLong && product.goodsStatus == 0) {
                if (product.productType == 0) {
                    holderStarted.btnAddCart.setImageResource(R.drawable.add_cart_seckill);
                    //加入购物车.
                    if (!product.secKill) {
                        holderStarted.btnAddCart.setOnClickListener(new BuyClickListener(0, product));
                    }
                } else {
                    holderStarted.btnAddCart.setImageResource(R.drawable.buy_now);
                    if (!product.secKill) {
                        holderStarted.btnAddCart.setOnClickListener(new BuyClickListener(1, product));
                    }
                }
            } else {
                if (product.productType == 0) {
                    holderStarted.btnAddCart.setImageResource(R.drawable.add_cart_disable);
                } else {
                    holderStarted.btnAddCart.setImageResource(R.drawable.buy_now_disable);
                }
            }
        } else {
            ViewHolderNotStartSeckillProduct holderNotStart = null;
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.adapter_miaosha_notstart, null);
                holderNotStart = new ViewHolderNotStartSeckillProduct();
                holderNotStart.viewSplitGroup = convertView.findViewById(R.id.view_miaosha_split_group);
                holderNotStart.ivProductPic = (ImageView) convertView.findViewById(R.id.iv_miaosha_img);
                holderNotStart.tvProductName = (TextView) convertView.findViewById(R.id.tv_product_name);
                holderNotStart.tvProductPayPrice = (TextView) convertView.findViewById(R.id.tv_miaosha_pay_price);
                holderNotStart.tvOriginal_Price = (TextView) convertView.findViewById(R.id.tv_miaosha_original_price);
                //加上中划线
                holderNotStart.tvOriginal_Price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                holderNotStart.tvOriginal_Price.getPaint().setAntiAlias(true);
                holderNotStart.viewSecKillBackView = convertView.findViewById(R.id.linear_seckill_backview);
                holderNotStart.relaLightning = (RelativeLayout) convertView.findViewById(R.id.rela_lightning);
                holderNotStart.ivLightningBg = (ImageView) convertView.findViewById(R.id.iv_lightning_bg);
                holderNotStart.tvTime = (TextView) convertView.findViewById(R.id.tv_miaosha_start_time);
                holderNotStart.line = convertView.findViewById(R.id.line);
                convertView.setTag(holderNotStart);
            } else {
                holderNotStart = (ViewHolderNotStartSeckillProduct) convertView.getTag();
            }

            // Shows the group start time, not the product's, formatted as day and hour followed by
            // the fixed text.
            SimpleDateFormat sdf = new SimpleDateFormat("dd日HH时开抢");
            final Date date = new Date(groupStartDateLong);
            String time = sdf.format(date);
            holderNotStart.tvTime.setText(time);
            /**设置分组下标签*/
            if (indexInGroup == 0) {

                holderNotStart.viewSplitGroup.setVisibility(View.VISIBLE);
                holderNotStart.relaLightning.setVisibility(View.VISIBLE);
                holderNotStart.line.setVisibility(View.VISIBLE);

                // The animation starts only when this header position differs from the last one
                // that played, so redrawing the same header does not restart it; since the field
                // starts at 0, a header at position 0 does not animate on first display.
                if (currentAnimationPosition != position) {

                    // Relies on the lightning ImageView's drawable being an AnimationDrawable, or
                    // the cast fails.
                    final AnimationDrawable animationDrawable = (AnimationDrawable) holderNotStart.ivLightningBg.getDrawable();
                    animationDrawable.start();
                    // The stop delay is one full cycle plus seven more first-frame durations; e.g.
                    // four frames of 100 ms give 400 + 700 = 1100 ms.
                    int time2Clear = 0;
                    for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
                        time2Clear += animationDrawable.getDuration(i);
                    }

                    // The Handler is created on the thread calling getView, normally the UI
                    // thread, so stop() runs there.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.e("MiaoShaAdapter", "clearAnimation()");
                            animationDrawable.stop();
                        }
                    }, time2Clear + animationDrawable.getDuration(0) * 7);

                    Log.e("MiaoShaAdapter", "name:" + product.product_name + ",animationDrawable.start()");
                    currentAnimationPosition = position;
                }
            } else {
                // Non-header rows hide the group decorations; the last product of the group also
                // hides its divider line.
                holderNotStart.viewSplitGroup.setVisibility(View.GONE);
                holderNotStart.relaLightning.setVisibility(View.GONE);
                holderNotStart.line.setVisibility(View.VISIBLE);
                if (indexInGroup == secKillData.seckillArray.size() - 1) {
                    holderNotStart.line.setVisibility(View.INVISIBLE);
                }
            }
            // Called after the header handling, so both holder types share the same basic binding.
            setBasicDataInView(holderNotStart, product);
        }

        return convertView;
    }

    /**
     * Returns the same TextView it received, so the caller can assign the result in place.
     */
    private TextView formatViewForOriginalPrice(TextView targetView) {
        //加中划线
        targetView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        targetView.getPaint().setAntiAlias(true);
        return targetView;
    }

    /**
     * Each id is added to the bundle only when it is not null, so the detail screen may receive
     * either key, both, or neither.
     */
    private void gotoProductDetailActivity(String product_Id, String product_bn) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        Bundle bundle = new Bundle();
        if (product_Id != null)
            bundle.putString("key_product_id", product_Id);
        if (product_bn != null)
            bundle.putString("key_product_bn", product_bn);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Works on the shared ViewHolder base, so both row types bind name, prices, image and row
     * click the same way.
     */
    private void setBasicDataInView(ViewHolder holder, final HomeRecommedProductBean product) {
        holder.tvProductName.setText(product.product_name);
        // A crossedPrice of 0 hides the original price instead of showing a zero amount.
        if (product.crossedPrice == 0) {
            holder.tvOriginal_Price.setVisibility(View.INVISIBLE);
        } else {
            holder.tvOriginal_Price.setText("￥" + MoneyFormatter.formatWithSeparators(Long.valueOf((long) product.crossedPrice)));
        }
        //小数点右边设置小字体
        String uncrossedPrice = MoneyFormatter.formatWithSeparators((long) product.unCrosedPrice);
        holder.tvProductPayPrice.setText(uncrossedPrice);
        // pointIndex is the first '.' in the formatted price; the text before it is sized 20dp and
        // the rest, from the point on, 14dp.
        int pointIndex = uncrossedPrice.indexOf(".");
        Spannable WordtoSpan = new SpannableString(uncrossedPrice);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 20f)), 0, pointIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        WordtoSpan.setSpan(new AbsoluteSizeSpan(ScreenUtils.dp2px(context, 14f)), pointIndex, uncrossedPrice.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        holder.tvProductPayPrice.setText(WordtoSpan);
        // Assigns LinkMovementMethod to the price view.
        holder.tvProductPayPrice.setMovementMethod(LinkMovementMethod.getInstance());

        // The image is requested only when a URL exists, using the app-wide display options.
        if (product.productImageUrl != null) {
            DisplayImageOptions options = AppInitializer.getInstance().getOption();
            ImageLoader.getInstance().displayImage(product.productImageUrl, holder.ivProductPic, options);
        }
        // Replaced on every bind, so a recycled row always opens the product it now shows: secKill
        // products go to the seckill detail, others to the product detail screen.
        holder.viewSecKillBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (product.secKill) {
                    IntentHelper.startSeckillDetail(context, product.product_id, product.activityId);
                } else {
                    gotoProductDetailActivity(product.product_id, product.product_bn);
                }
            }
        });
    }

    /**
     * Holds the extra views of a not-started row, the start-time text and the lightning banner, on
     * top of the shared fields.
     */
    private final class ViewHolderNotStartSeckillProduct extends ViewHolder {
        TextView tvTime; //秒杀开始时间
        RelativeLayout relaLightning;  //图标以及背景
        ImageView ivLightning;
        ImageView ivLightningBg;
    }

    /**
     * Holds the extra views of a started row: the stock badge, the countdown layout and the buy
     * button.
     */
    private final class ViewHolderStartedSeckillProduct extends ViewHolder {
        public ImageView viewSoldOut;//售罄标志
        public SeckillLayout sbCountDown;//倒计时
        public ImageView btnAddCart;
    }

    /**
     * Shared view fields that setBasicDataInView fills for both row types; stored as the row's tag
     * so recycled rows skip findViewById.
     */
    class ViewHolder {
        View viewSplitGroup;
        ImageView ivProductPic;
        TextView tvOriginal_Price;
        TextView tvProductPayPrice;
        TextView tvProductName;
        View viewSecKillBackView;

        View line;
    }


    /**
     * flag picks the action: 0 calls addToCart and 1 calls buyNow. Any other value does nothing.
     */
    class BuyClickListener implements View.OnClickListener {
        int flag = 0;
        HomeRecommedProductBean product;

        public BuyClickListener(int flag, HomeRecommedProductBean product) {
            this.flag = flag;
            this.product = product;
        }

        @Override
        public void onClick(View v) {
            // Both actions pass only the product id to the view interface.
            if (flag == 0) {
                secKillView.addToCart(product.product_id);
            } else if (flag == 1) {
                secKillView.buyNow(product.product_id);
            }
        }
    }
}
