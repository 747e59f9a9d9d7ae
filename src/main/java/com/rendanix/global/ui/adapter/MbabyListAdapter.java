/*
 * Binds a mixed list of mother-and-baby feed rows (banner ads, paired ads and product cards) to
 * list item views, and turns taps into navigation, cart and purchase calls on the IMbabyView
 * callback. A caller hands over the row list through updateDataSetList. The list then calls
 * getItemViewType and getView for each row, which picks a layout inflater for new views and a
 * type-specific bind method for every view. Image heights are derived from each row's width and
 * height strings, or from fixed default ratios, relative to the screen width. Click handlers also
 * send analytics event strings built from tagIndex and the row position.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.manager.bean.AdvertResult;
import com.rendanix.global.manager.bean.motherandbaby.MbabyBean;
import com.rendanix.global.manager.bean.motherandbaby.MbabyListBean;
import com.rendanix.global.ui.iview.IMbabyView;
import com.rendanix.global.ui.widget.ads.AdvertBannerView;
import com.rendanix.global.ui.widget.ads.AdvertRallBack;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.IntentHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter for the mother-and-baby list; it also serves as a click listener that reads the bound
 * row back from the clicked button's tag.
 */
public class MbabyListAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Row type values 0 to 3 come from MbabyListBean.type and must stay within the count returned
     * by getViewTypeCount.
     */
    public static final int TYPE_AD = 0;   // 广告

    public static final int TYPE_RECOMMEND_AD = 1; // 推荐广告

    public static final int TYPE_TWO_ADS = 2;   // 两个广告

    public static final int TYPE_PRODUCT = 3; // 单品
    /* 默认的广告和商品的长宽比 */
    private final float defaultAdvScale = 0.42673108f;
    /**
     * On a 1080 px wide screen, the advert ratio gives (int)(1080 * 0.42673108) = 460 px and the
     * product ratio gives 404 px of image height.
     */
    private final float defaultProductScale = 0.37439615f;

    /**
     * Holds the caller's list by reference, so changes the caller makes to it show up after the
     * next notifyDataSetChanged.
     */
    private List<MbabyListBean> mDatas;
    private Context mContext;
    /**
     * Receives every user action: web pages, search, product detail, buy now and add to cart.
     */
    private IMbabyView iMakeUpView;
    private LayoutInflater mInflater;
    private DisplayImageOptions options;

    private ImageLoader imageLoader;
    private DisplayImageOptions listAdsOptions;
    private DisplayImageOptions twoAdsOptions;

    /**
     * Spliced into every analytics event string, so the same adapter class can report separate
     * codes per tab.
     */
    private String tagIndex;

    /**
     * Builds three image-loader option sets from AppInitializer, each with a different placeholder
     * resource.
     */
    public MbabyListAdapter(Context context, IMbabyView iMakeUpView, String tagIndex) {
        this.tagIndex = tagIndex;
        mContext = context;
        this.iMakeUpView = iMakeUpView;
        mDatas = new ArrayList<MbabyListBean>();
        mInflater = LayoutInflater.from(mContext);
        imageLoader = ImageLoader.getInstance();
        options = AppInitializer.getInstance().getOption(R.color.transparent);
        listAdsOptions = AppInitializer.getInstance().getOption(R.drawable.ic_ad_banner_default);
        twoAdsOptions = AppInitializer.getInstance().getOption(R.drawable.default_two_ads);
    }

    /**
     * Replaces the list reference and redraws. Passing null makes getCount return 0.
     */
    public void updateDataSetList(List<MbabyListBean> mainList) {
        mDatas = mainList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so a list view can be attached before any data arrives.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public MbabyListBean getItem(int position) {
        return mDatas == null ? null : mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever rows are inserted or removed.
        return position;
    }

    @Override
    public boolean hasStableIds() {
        return super.hasStableIds();
    }

    @Override
    public int getViewTypeCount() {
        // Four recycling pools, one per TYPE_ constant, keep a recycled view from being handed to
        // a different row type.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Reads the type stored in each row. Positions outside the checked range report TYPE_AD.
        return (position >= 0 && position <= mDatas.size()) ? getItem(position).type : TYPE_AD;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Each row type inflates its own layout and fills only its own ViewHolder fields.
        // Recycling by type is what keeps a reused view's tag holding the fields the bind step
        // expects.
        ViewHolder viewHolder = null;
        final int viewType = getItemViewType(position);
        // No layout is inflated for TYPE_AD, and that type is also skipped in the bind switch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            switch (viewType) {
                case TYPE_RECOMMEND_AD:
                    convertView = this.getRecomendAdView(viewHolder);
                    break;
                case TYPE_TWO_ADS:
                    convertView = this.getTwoAdsView(viewHolder);
                    break;
                case TYPE_PRODUCT:
                    convertView = this.getProductView(viewHolder);
                    break;
            }
        } else {
            // A recycled view carries the ViewHolder that its inflater stored with setTag.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Binding runs on every call, new or recycled view, so each bind method must reset every
        // visibility and listener it touches.
        switch (viewType) {
            case TYPE_AD:
                break;
            case TYPE_RECOMMEND_AD:
                this.setRecommendAdData(position, viewHolder);
                break;
            case TYPE_TWO_ADS:
                this.setTwoAdsData(position, viewHolder);
                break;
            case TYPE_PRODUCT:
                this.setProductViewData(position, viewHolder);
                break;
        }

        return convertView;
    }

    /**
     * Binds a row showing two side-by-side ad images. Both get the same height and their own click
     * handler.
     */
    private void setTwoAdsData(final int position, ViewHolder viewHolder) {
        MbabyListBean item = getItem(position);
        final ArrayList<MbabyBean.MbabyTwoAds> twoAds = item.twoAds;
        // The body reads entries 0 and 1 of twoAds.
        if (null != twoAds && twoAds.size() > 0) {
            try {
                int leftHeight = Integer.parseInt(twoAds.get(0).imgHeight);
                int rightHeight = Integer.parseInt(twoAds.get(1).imgHeight);
                int leftWidth = Integer.parseInt(twoAds.get(0).imgWidth);
                int rightWidth = Integer.parseInt(twoAds.get(1).imgWidth);
                // Each scale is height over width. For example, left 600x300 gives 0.5 and right
                // 600x400 gives about 0.667.
                float scaleLeft = leftHeight / (float) leftWidth;
                float scaleRight = rightHeight / (float) rightWidth;
                // The smaller ratio wins: 0.5 in the example above. Both images get the same
                // height, so the row's bottom edge stays even.
                float scale = Math.min(scaleLeft, scaleRight);
                setAdsMoreImageHeight(viewHolder.ivLeft, scale);
                setAdsMoreImageHeight(viewHolder.ivRight, scale);
            } catch (Exception e) {
                LogUtils.logException(e);
            }
            viewHolder.ivLeft.setImageURI(Uri.parse(twoAds.get(0).adImg));
            viewHolder.ivRight.setImageURI(Uri.parse(twoAds.get(1).adImg));
            viewHolder.ivLeft.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With tagIndex "2" and position 5, this sends "7.24.1.5.0.0".
                    BIUtils.collectEvent(mContext, "7." + tagIndex + "4.1." + position + ".0.0");
                    String searchWords = twoAds.get(0).searchWords;
                    // Rows with search words open the filtered search list. Otherwise the ad opens
                    // as a web page, with navigation shown only when isNav is non-empty.
                    if (TextUtils.isEmpty(searchWords)) {
                        boolean nav = true;
                        if (TextUtils.isEmpty(twoAds.get(0).isNav)) {
                            nav = false;
                        }
                        BIUtils.collectPage(mContext, "", twoAds.get(0).adUrl);
                        iMakeUpView.goToWebActivity(twoAds.get(0).adName, twoAds.get(0).adUrl, nav);
                    } else {
                        iMakeUpView.goToSearchListFilterActivity(searchWords);
                    }
                }
            });
            viewHolder.ivRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BIUtils.collectEvent(mContext, "7." + tagIndex + "4.1." + position + ".0.0");
                    String searchWords = twoAds.get(1).searchWords;
                    if (TextUtils.isEmpty(searchWords)) {
                        boolean nav = true;
                        if (TextUtils.isEmpty(twoAds.get(1).isNav)) {
                            nav = false;
                        }
                        BIUtils.collectPage(mContext, "", twoAds.get(1).adUrl);
                        iMakeUpView.goToWebActivity(twoAds.get(1).adName, twoAds.get(1).adUrl, nav);
                    } else {
                        iMakeUpView.goToSearchListFilterActivity(searchWords);
                    }
                }
            });
        }
    }

    /**
     * Binds a single full-width recommended ad. The view's tag stores the row for whoever handles
     * its click.
     */
    private void setRecommendAdData(int position, ViewHolder viewHolder) {
        MbabyListBean item = getItem(position);
        // The first such row hides its divider line.
        if (item.isFirst) {
            viewHolder.divideView.setVisibility(View.GONE);
        } else {
            viewHolder.divideView.setVisibility(View.VISIBLE);
        }
        // Falls back to the default advert ratio when either size string is empty or fails to
        // parse.
        float adscale = defaultAdvScale; // default;
        if (item != null) {
            try {
                if (!TextUtils.isEmpty(item.imgWidth) && !TextUtils.isEmpty(item.imgHeight)) {
                    adscale = Float.valueOf(item.imgHeight) / Float.valueOf(item.imgWidth);
                }
            } catch (NumberFormatException e) {
                LogUtils.logException(e);
            }
        }

        // Layout params are reset only when the wanted height differs from the current one by more
        // than 10 px. With width 1080 and the default ratio, 460.87 against a current 460 is left
        // alone. A freshly inflated view reports height 0 and is always resized.
        if (Math.abs(getDisplayWidth() * adscale - viewHolder.recommendAdView.getHeight()) > 10) {
            setImageHeight(viewHolder.recommendAdView, adscale);
        }
        // Loads the image through the view's setImageURI.
        viewHolder.recommendAdView.setImageURI(Uri.parse(item.adImgUrl));
        viewHolder.recommendAdView.setTag(item);
    }


    /**
     * Binds a product card: image, bold sale point with name, prices, sold-out overlay, buy or
     * cart button, and promotion label. position and item are final because the click handlers
     * capture them.
     */
    private void setProductViewData(final int position, ViewHolder viewHolder) {
        final MbabyListBean item = getItem(position);
        // The top view shows only on rows flagged isShowTop. The divider is hidden in both
        // branches.
        if (item.isShowTop) {
            viewHolder.topView.setVisibility(View.VISIBLE);
            viewHolder.proDivideView.setVisibility(View.GONE);
        } else {
            viewHolder.topView.setVisibility(View.GONE);
            viewHolder.proDivideView.setVisibility(View.GONE);
        }
        // Default product ratio, replaced by height over width when both size strings are present
        // and numeric.
        float scale = defaultProductScale;
        if (item != null) {
            try {
                if (!TextUtils.isEmpty(item.imgWidth) && !TextUtils.isEmpty(item.imgHeight)) {
                    scale = Float.valueOf(item.imgHeight) / Float.valueOf(item.imgWidth);
                }
            } catch (NumberFormatException e) {
                LogUtils.logException(e);
            }
        }
        if (Math.abs(getDisplayWidth() * scale - viewHolder.mainView.getHeight()) > 10) {
            setImageHeight(viewHolder.mainView, scale);
        }
        String url = item.imageUrl;
        SimpleDraweeView imgView = viewHolder.img;
        imgView.setImageURI(Uri.parse(url));
        // The sale point is wrapped in bold tags and run through Html.fromHtml. For example, "New"
        // and "Milk" render as bold "New" followed by plain "Milk". A missing name clears the text
        // so a recycled view shows nothing stale.
        if (item.proName != null) {
            if (item.salePoint != null) {
                StringBuffer stringBuffer = new StringBuffer();
                stringBuffer.append("<b>");
                stringBuffer.append(item.salePoint);
                stringBuffer.append("</b>");
                stringBuffer.append(item.proName);
                viewHolder.name.setText(Html.fromHtml(stringBuffer.toString()));
            } else {
                viewHolder.name.setText(item.proName);
            }
        } else {
            viewHolder.name.setText("");
        }

        float unCrossPrice = item.proUnCrosedPrice;//促销价
        float crossPrice = item.proCrossedPrice; // 原价
        // The float price is cast to long before formatting, which drops the fraction: 99.9
        // becomes 99.
        String strunCrossPrice = MoneyFormatter.formatWithSeparators((long) unCrossPrice);
        viewHolder.promotePrice.setText(strunCrossPrice);
        // A zero original price uses INVISIBLE, not GONE, so the view keeps its space in the
        // layout. Otherwise the price is shown with a "¥" prefix and the strike-through paint set
        // when the view was inflated.
        if (0 == crossPrice) {
            viewHolder.originalPrice.setVisibility(View.INVISIBLE);
        } else {
            String strCrossPrice = MoneyFormatter.formatWithSeparators((long) crossPrice);
            viewHolder.originalPrice.setVisibility(View.VISIBLE);
            viewHolder.originalPrice.setText("¥" + strCrossPrice);
        }
        viewHolder.mainView.setTag(item);
        // 设置直接购买或者加入购物车
        if (item.productType == 1) {
            viewHolder.ivBuyNow.setTag(item);
            viewHolder.ivBuyNow.setVisibility(View.VISIBLE);
            viewHolder.ivAddCart.setVisibility(View.GONE);
            viewHolder.ivBuyNow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iMakeUpView.buyNow(item.proId);
                    BIUtils.collectEvent(mContext, "3." + tagIndex + "5.1." + position + ".30." + item.proId);
                }
            });
        } else {
            viewHolder.ivAddCart.setTag(item);
            viewHolder.ivBuyNow.setVisibility(View.GONE);
            viewHolder.ivAddCart.setVisibility(View.VISIBLE);
            viewHolder.ivAddCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    iMakeUpView.addToCart(item.proId);
                    BIUtils.collectEvent(mContext, "3." + tagIndex + "5.1." + position + ".3." + item.proId);
                }
            });
        }

        // Statuses 1, 2 and 3 each pick their own overlay image and mark the product as not
        // buyable. Any other status hides the overlay.
        boolean goodsCanBuy = true;

        if (item.goodsStatus == 1) {
            viewHolder.soldOutImg.setImageResource(R.drawable.ic_robbed2);
            viewHolder.soldOutImg.setVisibility(View.VISIBLE);
            goodsCanBuy = false;
        } else if (item.goodsStatus == 2) {
            viewHolder.soldOutImg.setImageResource(R.drawable.ic_sold_out);
            viewHolder.soldOutImg.setVisibility(View.VISIBLE);
            goodsCanBuy = false;
        } else if (item.goodsStatus == 3) {
            viewHolder.soldOutImg.setImageResource(R.drawable.ic_out_of_shelf);
            viewHolder.soldOutImg.setVisibility(View.VISIBLE);
            goodsCanBuy = false;
        } else {
            viewHolder.soldOutImg.setVisibility(View.INVISIBLE);
        }

        // This block runs after the productType == 1 block above and sets the final visibility.
        // Types 1, 2 and 3 show buy now, and every other type shows add to cart.
        if (item.productType == 1 ||
                item.productType == 2 ||
                item.productType == 3) {
            viewHolder.ivBuyNow.setVisibility(View.VISIBLE);
            viewHolder.ivAddCart.setVisibility(View.GONE);
            if (goodsCanBuy) {
                viewHolder.ivBuyNow.setImageResource(R.drawable.ic_direct_payment_1);
                // For seckill items no new listener is set here, so the button keeps whatever
                // listener it already holds.
                if (!item.secKill) {
                    viewHolder.ivBuyNow.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            iMakeUpView.buyNow(item.proId);
                            BIUtils.collectEvent(mContext, "3." + tagIndex + "5.1." + position + ".30." + item.proId);
                        }
                    });
                }
            } else {
                viewHolder.ivBuyNow.setImageResource(R.drawable.ic_direct_payment_1_disable);
                // Clearing the listener keeps a recycled button from acting on an item that can't
                // be bought.
                viewHolder.ivBuyNow.setOnClickListener(null);
            }
        } else {
            viewHolder.ivBuyNow.setVisibility(View.GONE);
            viewHolder.ivAddCart.setVisibility(View.VISIBLE);
            if (goodsCanBuy) {
                viewHolder.ivAddCart.setImageResource(R.drawable.add_cart_2);
                if (!item.secKill) {
                    viewHolder.ivAddCart.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            iMakeUpView.addToCart(item.proId);
                            BIUtils.collectEvent(mContext, "3." + tagIndex + "5.1." + position + ".3." + item.proId);
                        }
                    });
                }
            } else {
                viewHolder.ivAddCart.setImageResource(R.drawable.add_cart_2_disable);
                viewHolder.ivAddCart.setOnClickListener(null);
            }
        }


        // Label type 1 loads a remote image from appImageKey. Type 2 maps umpLabelType 0 to 7 onto
        // bundled drawables, with 7 reusing the drawable of 3. Any other value hides the label.
        if (item.umpLabelVo != null) {
            if (item.umpLabelVo.labelType == 1) {
                viewHolder.lableImg.setVisibility(View.VISIBLE);
                imageLoader.displayImage(item.umpLabelVo.appImageKey, viewHolder.lableImg, AppInitializer.getInstance().getOption(0));
            } else if (item.umpLabelVo.labelType == 2) {
                viewHolder.lableImg.setVisibility(View.VISIBLE);
                switch (item.umpLabelVo.umpLabelType) {
                    case 0:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable1);
                        break;
                    case 1:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable2);
                        break;
                    case 2:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable3);
                        break;
                    case 3:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable4);
                        break;
                    case 4:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable5);
                        break;
                    case 5:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable6);
                        break;
                    case 6:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable7);
                        break;
                    case 7:
                        viewHolder.lableImg.setImageResource(R.drawable.ic_home_recommend_prolable4);
                        break;
                    default:
                        viewHolder.lableImg.setVisibility(View.GONE);
                        break;
                }

            } else {
                viewHolder.lableImg.setVisibility(View.GONE);
            }
        } else {
            viewHolder.lableImg.setVisibility(View.GONE);
        }

    }


    /**
     * Inflates the ad layout and stores a holder with only llMain set. getView does not call it
     * for any type.
     */
    private View getADContentView(ViewHolder viewHolder) {
        View convertView = mInflater.inflate(R.layout.mbaby_fragment_ads_layout, null);
        viewHolder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main);
        convertView.setTag(viewHolder);
        return convertView;
    }

    /**
     * One holder class for all row types. Each inflater method fills only its own fields and
     * leaves the rest null.
     */
    static class ViewHolder {
        View mainView;
        View proDivideView;
        View divideView;
        View firstDividView;
        TextView topView;
        SimpleDraweeView img;
        ImageView soldOutImg;
        TextView name;
        TextView promotePrice;
        TextView originalPrice;
        ImageView ivAddCart;
        ImageView ivBuyNow;

        SimpleDraweeView recommendAdView;
        LinearLayout llMain;
        ImageView lableImg;

        LinearLayout twoAdsLayout;
        SimpleDraweeView ivLeft;
        SimpleDraweeView ivRight;

    }

    /**
     * Inflates the recommended-ad layout and fills the banner image and both divider fields.
     */
    private View getRecomendAdView(ViewHolder viewHolder) {
        View contentView = mInflater.inflate(R.layout.fragment_adapter_recommend_ad_item, null);
        viewHolder.recommendAdView = (SimpleDraweeView) contentView.findViewById(R.id.ad_imgview_banner);
        viewHolder.divideView = contentView.findViewById(R.id.line_divide);
        viewHolder.firstDividView = contentView.findViewById(R.id.line_divide_gray);
        contentView.setTag(viewHolder);
        return contentView;
    }

    /**
     * Inflates the two-ads layout and fills the left image, the right image and the row container.
     */
    private View getTwoAdsView(ViewHolder viewHolder) {
        View contentView = mInflater.inflate(R.layout.adapter_mbaby_two_ads_item, null);
        viewHolder.ivLeft = (SimpleDraweeView) contentView.findViewById(R.id.view_mbaby_two_ads_left);
        viewHolder.ivRight = (SimpleDraweeView) contentView.findViewById(R.id.view_mbaby_two_ads_right);
        viewHolder.twoAdsLayout = (LinearLayout) contentView.findViewById(R.id.view_mbaby_two_ads_layout);
        contentView.setTag(viewHolder);
        return contentView;
    }

    /**
     * Inflates the product card and looks up every view that setProductViewData touches.
     */
    private View getProductView(ViewHolder viewHolder) {
        View contentView = mInflater.inflate(R.layout.adapter_mbaby_product_item, null);
        viewHolder.mainView = contentView.findViewById(R.id.ll_product);
        viewHolder.proDivideView = contentView.findViewById(R.id.view_separetor);
        viewHolder.topView = (TextView) contentView.findViewById(R.id.tv_top);
        viewHolder.img = (SimpleDraweeView) contentView.findViewById(R.id.iv_product);
        viewHolder.soldOutImg = (ImageView) contentView.findViewById(R.id.img_sold_out);
        viewHolder.name = (TextView) contentView.findViewById(R.id.tv_name);
        viewHolder.promotePrice = (TextView) contentView.findViewById(R.id.tv_promote_price);
        viewHolder.originalPrice = (TextView) contentView.findViewById(R.id.tv_original_price);
        // Setting the flags once at inflation keeps the strike-through on every later bind of the
        // recycled view.
        viewHolder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 中划线
        viewHolder.ivAddCart = (ImageView) contentView.findViewById(R.id.btn_addcart);
        viewHolder.ivBuyNow = (ImageView) contentView.findViewById(R.id.btn_buy_now);
        viewHolder.lableImg = (ImageView) contentView.findViewById(R.id.img_main_single_product_lable);
        contentView.setTag(viewHolder);
        return contentView;
    }

    /**
     * Sets the view to full screen width and height = width * scale, truncated. For example, 1080
     * * 0.5 gives 540.
     */
    private void setImageHeight(View view, float scale) {
        ViewGroup.LayoutParams mLayoutParams = view.getLayoutParams();
        mLayoutParams.width = getDisplayWidth();
        mLayoutParams.height = (int) (mLayoutParams.width * scale);
        view.setLayoutParams(mLayoutParams);
    }

    /**
     * 获取屏幕的宽度
     */
    private int getDisplayWidth() {
        return mContext.getResources().getDisplayMetrics().widthPixels;
    }

    private void setAdsMoreImageHeight(View view, float scale) {
        // Half of the screen width minus 10 px. On 1080 px this is 535, and a 0.5 scale then gives
        // 267 px of height.
        int width = (int) ((mContext.getResources().getDisplayMetrics().widthPixels - 10) * 0.5);
        int height = (int) (width * scale);
        // Width is MATCH_PARENT with weight 1.0 for each image, so the computed width only serves
        // to derive the height.
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (height), 1.0f);
        view.setLayoutParams(param);
    }

    /**
     * Banner click callback. AdvertResult items send event "7." + tagIndex + "1.1." + index +
     * ".0.0". Seckill items then open the seckill detail, and the rest go through gotoIntent with
     * msTab true.
     */
    AdvertRallBack advertRallBack = new AdvertRallBack() {
        @Override
        public void clickItem(Object object, int index) {
            if (object instanceof AdvertResult) {
                BIUtils.collectEvent(mContext, "7." + tagIndex + "1.1." + index + ".0.0");
                AdvertResult data = (AdvertResult) object;
                if (data.secKill) {
                    IntentHelper.startSeckillDetail(mContext, data.productId, data.activityId);
                } else {
                    gotoIntent(data.pointType, data.adUrl, data.adName, data.searchWords, data.productId, null, true, data.isNav());
                }
            }
        }
    };
    private AdvertBannerView mAdvBannerView = null;

    /**
     * Dispatches on the button id. The tag must be the MbabyListBean stored by setProductViewData,
     * or the cast fails.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_addcart:
                final MbabyListBean item1 = (MbabyListBean) v.getTag();
                iMakeUpView.addToCart(item1.proId);
                break;
            case R.id.btn_buy_now:
                MbabyListBean item = (MbabyListBean) v.getTag();
                iMakeUpView.buyNow(item.proId);
                break;
        }
    }

    /**
     * Routes an ad by point type: "1" and "2" open a web page, "3" opens product detail only when
     * msTab is true, and "4" opens search. A null or unknown type does nothing, as does an empty
     * URL, product id or search word for its type.
     */
    public void gotoIntent(String pointtype, String adurl, String adName, String searchWords, String proId, String tof, boolean msTab, boolean isNav) {
        if (pointtype != null) {
            if ("1".equals(pointtype)) {//跳转到H5
                if (!TextUtils.isEmpty(adurl)) {
                    String title = "专题";
                    // Names of one character or less fall back to the default title, so an adName
                    // of "A" still shows "专题".
                    if (adName != null && adName.length() > 1) {
                        title = adName;
                    }
                    iMakeUpView.goToWebActivity(title, adurl, isNav);
                }
            } else if ("2".equals(pointtype)) {//跳转到H5
                if (!TextUtils.isEmpty(adurl)) {
                    iMakeUpView.goToWebActivity("专题", adurl, isNav);
                }
            } else if ("3".equals(pointtype) && msTab) {//跳转到商品内页
                if (proId != null && proId.length() > 0) {
                    iMakeUpView.goToProductDetailActivity(proId, null);
                }
            } else if ("4".equals(pointtype)) {
                if (!TextUtils.isEmpty(searchWords)) {
                    iMakeUpView.goToSearchListFilterActivity(searchWords);
                }
            }
        }


    }
}
