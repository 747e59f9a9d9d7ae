/*
 * Fills the product-info page from one goods record passed to setGoodsData, which stores it in
 * productData and then runs bindProduct. bindActivities, bindBanner and bindSpecifications read
 * that field rather than a parameter, so the field must be set first. initViews must also run
 * before any data arrives, because bindProduct writes straight into the views it looked up; until
 * then both the content and the empty view stay hidden. bindProduct turns images and videos into a
 * looping banner with a RadioGroup of dots, formats prices and commission, and shows or hides each
 * optional row by whether its text is empty. A null record shows the empty view instead.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.rendanix.tools.Utils.transition.SharedElementStarter;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDAdvertBean;
import com.rendanix.weidian.bean.WDAdvertResult;
import com.rendanix.weidian.bean.WDGoodsDetailInfoBasicgetBean;
import com.rendanix.weidian.bean.WDVideoVo;
import com.rendanix.weidian.ui.activity.ImagePreviewActivity;
import com.rendanix.weidian.ui.activity.found.WDProductDetailActivity;
import com.rendanix.weidian.ui.adapter.BannerAdapter;
import com.rendanix.weidian.ui.fragment.WDFoundFragment;
import com.rendanix.weidian.utils.StringUtils;
import com.jude.rollviewpager.HintView;
import com.jude.rollviewpager.OnItemClickListener;
import com.jude.rollviewpager.RollPagerView;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * 商品详情-产品信息
 */

public class WDProductInfoFragment extends WDBaseFragment implements WDProductDetailActivity.ProductDetailCallback {

  private ScrollView contentScrollView;

  private RadioGroup adRadioGroup;
  private RollPagerView rollPagerView;
  private BannerAdapter bannerAdapter;

  private TextView currentPriceText;//现价
  private TextView originalPriceText;//原价
  private TextView commissionText;//佣金

  private View activityLayout;//优惠活动布局
  private LinearLayout activityContainer;//优惠活动布局

  private TextView descriptionText;//商品描述
  private View descriptionSmallLayout;
  private TextView descriptionSmallText;//商品小描述
  private ImageView moreButton;//展开、关闭

  private TextView repositoryText;//仓库

  private TextView taxesText;//税费
  private View taxesLayout;

  private TextView carriageText;//运费
  private View carriageLayout;

  private View specificationLayout;//规格布局
  private LinearLayout specificationContainer;//规格布局

  private View emptyView;

  /**
   * Last record passed to setGoodsData; bindBanner, bindActivities and bindSpecifications read it,
   * so it must be assigned before bindProduct runs.
   */
  private WDGoodsDetailInfoBasicgetBean.DataBean productData;

  /**
   * Created on the first click on a video banner and reused after that; it is moved out of its old
   * parent before each new attach.
   */
  private JCVideoPlayerStandard videoPlayer;
  /**
   * Set in onDestroy; once it is true, onDisplayChanged returns early.
   */
  private boolean destroyed = false;

  @Override
  public void setGoodsData(WDGoodsDetailInfoBasicgetBean.DataBean dataBean) {
    this.productData = dataBean;
    bindProduct(dataBean);
  }

  public void onDisplayChanged(boolean isDisplayed) {
    if (destroyed) return;
  }

  @Override
  public void initData() {

  }

  public void onRefresh() {

  }

  @Override
  public void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    destroyed = true;
  }

  /**
   * Inflated once and kept across onCreateView calls, so the lookups made in initViews stay bound
   * to the same views.
   */
  private View rootView;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    if (null == rootView) {
      rootView = inflater.inflate(R.layout.wd_fragment_product_info, container, false);
    }
    // A view can have only one parent, so the cached root is detached from the container it was
    // last shown in before being returned for the new one.
    ViewGroup parent = (ViewGroup) rootView.getParent();
    if (parent != null) {
      parent.removeView(rootView);
    }
    return rootView;
  }

  @Override
  public void initViews(View view, Bundle savedInstanceState) {
    contentScrollView = (ScrollView) view.findViewById(R.id.wd_contentView);
    OverScrollDecoratorHelper.setUpOverScroll(contentScrollView);

    adRadioGroup = (RadioGroup) holder.findView(R.id.wd_adGroup);
    rollPagerView = (RollPagerView) holder.findView(R.id.wd_rollPagerView);
    // Page switches animate over 500 ms. The library's own hint view is removed because
    // adRadioGroup serves as the indicator. The pager stays hidden until bindBanner has items.
    rollPagerView.setAnimationDurtion(500);
    rollPagerView.setHintView(null);
    rollPagerView.setVisibility(View.GONE);
    rollPagerView.setOnItemClickListener(new OnItemClickListener() {
      @Override
      public void onItemClick(int position) {
        try {
          // Items hold WDVideoVo entries for videos and String URLs for images, videos first, as
          // bindBanner builds them.
          Object tmp = bannerAdapter.getItems().get(position);
          if (tmp instanceof WDVideoVo) {
            WDVideoVo videoVo = (WDVideoVo) tmp;
            // Autoplay is paused and the dots hidden while the video is on screen; the hint
            // delegate in bindBanner resumes autoplay and shows the dots again when the user
            // swipes to an image.
            rollPagerView.pause();
            adRadioGroup.setVisibility(View.GONE);
            if (videoPlayer == null) {
              videoPlayer = new JCVideoPlayerStandard(activity);
              videoPlayer.setId(R.id.wd_videoplayer);
              videoPlayer.changeUiToNormal();
              videoPlayer.backButton.setVisibility(View.GONE);
              videoPlayer.tinyBackImageView.setVisibility(View.GONE);
              videoPlayer.currentScreen = 0;
              videoPlayer.widthRatio = 1;
              videoPlayer.heightRatio = 1;
            }
            // Adding a view that already has a parent throws, so the reused player is removed from
            // its previous container before the adapter attaches it.
            if (videoPlayer.getParent() != null)
              ((ViewGroup) videoPlayer.getParent()).removeView(videoPlayer);

            videoPlayer.setUp(videoVo.mediaUrl, 0);
            videoPlayer.fullscreenButton.setVisibility(View.GONE);
            videoPlayer.backButton.setVisibility(View.GONE);
            videoPlayer.tinyBackImageView.setVisibility(View.GONE);
            bannerAdapter.attachVideo(videoPlayer);
          } else {
            // Only the String entries are image URLs; video items are left out of the preview
            // list.
            ArrayList<Object> items = bannerAdapter.getItems();
            ArrayList<String> bannerList = new ArrayList<String>();
            for (Object tmp2 : items) {
              if (tmp2 instanceof String) {
                bannerList.add((String) tmp2);
              }
            }
            // The clicked index goes along as position, and the URL list goes under imgIdArray.
            Intent intent = new Intent(context, ImagePreviewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("imgIdArray", bannerList);
            intent.putExtras(bundle);
            intent.putExtra("position", position);
            SharedElementStarter.start(activity, intent, rollPagerView);
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    currentPriceText = (TextView) view.findViewById(R.id.wd_currentPrice);
    originalPriceText = (TextView) view.findViewById(R.id.wd_originalPrice);
    commissionText = (TextView) view.findViewById(R.id.wd_commission);
    // setFlags replaces every paint flag with strike-through, which also clears anti-aliasing, so
    // the next line turns it back on.
    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); // 设置中划线并加清晰
    originalPriceText.getPaint().setAntiAlias(true);//抗锯齿

    activityLayout = view.findViewById(R.id.wd_activityView);
    activityContainer = (LinearLayout) view.findViewById(R.id.wd_activityContainer);

    descriptionText = (TextView) view.findViewById(R.id.wd_description);
    descriptionSmallLayout = view.findViewById(R.id.wd_descriptionSmallView);
    descriptionSmallText = (TextView) view.findViewById(R.id.wd_descriptionSmall);
    moreButton = (ImageView) view.findViewById(R.id.wd_more);

    repositoryText = (TextView) view.findViewById(R.id.wd_repository);

    taxesText = (TextView) view.findViewById(R.id.wd_taxes);
    carriageText = (TextView) view.findViewById(R.id.wd_carriage);

    repositoryLayout = view.findViewById(R.id.wd_repositoryView);
    taxesLayout = view.findViewById(R.id.wd_taxesView);
    carriageLayout = view.findViewById(R.id.wd_carriageView);

    // Hidden until the delayed line-count check in bindProduct finds more than two lines of
    // explanation.
    moreButton.setVisibility(View.GONE);
    moreButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // The rotation uses fillAfter, so it stays attached to the button after it ends; a
        // non-null animation therefore means the text is expanded. Clearing it snaps the arrow
        // back and collapses the text to two lines. Otherwise the arrow turns 180° over 200 ms and
        // the line limit goes up to 999.
        if (moreButton.getAnimation() != null) {
          moreButton.clearAnimation();
          descriptionSmallText.setMaxLines(2);
        } else {
          RotateAnimation anim = new RotateAnimation(0, 180, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
          anim.setDuration(200);
          anim.setInterpolator(new LinearInterpolator());
          anim.setFillAfter(true);
          moreButton.startAnimation(anim);
          descriptionSmallText.setMaxLines(999);
        }
        descriptionSmallText.invalidate();
        moreButton.invalidate();
      }
    });

    specificationLayout = view.findViewById(R.id.wd_specificationView);
    specificationContainer = (LinearLayout) view.findViewById(R.id.wd_specificationContainer);

    emptyView = view.findViewById(R.id.wd_emptyView);
    // Both stay hidden until bindProduct calls showContent, so nothing shows before data arrives.
    contentScrollView.setVisibility(View.GONE);
    emptyView.setVisibility(View.GONE);
  }

  /**
   * Shows exactly one of the scrolling content and the empty view: content when true, the empty
   * view when false.
   */
  private void showContent(boolean isSucceed) {
    if (isSucceed) {
      contentScrollView.setVisibility(View.VISIBLE);
      emptyView.setVisibility(View.GONE);
    } else {
      contentScrollView.setVisibility(View.GONE);
      emptyView.setVisibility(View.VISIBLE);
    }
    contentScrollView.invalidate();
    emptyView.invalidate();
  }

  /**
   * The parameter shadows the productData field of the same name; the helpers called below read
   * the field, which setGoodsData has already set to the same object.
   */
  private void bindProduct(WDGoodsDetailInfoBasicgetBean.DataBean productData) {
    if (productData != null) {
      WDAdvertBean advertBean = new WDAdvertBean();
      advertBean.data = new ArrayList<WDAdvertResult>();
      // Images are added only when goodsImageUrl is non-empty; each goodsImages entry then becomes
      // one WDAdvertResult, with its key as name and its URL as image.
      if (productData.goodsImageUrl != null && !productData.goodsImageUrl.isEmpty()) {
        for (WDGoodsDetailInfoBasicgetBean.GoodsImagesBean imagesBean : productData.goodsImages) {
          WDAdvertResult result = new WDAdvertResult();
          result.adName = imagesBean.imageKey;
          result.image = imagesBean.imageUrl;
          advertBean.data.add(result);
        }
      }
      // Called even when no image was added; bindBanner then leaves the banner as it was.
      bindBanner(advertBean);
      // Prices are divided by 100 and printed with two decimals, so 1999 shows as ¥19.99; a
      // negative value leaves the previous text in place.
      if (productData.unCrossedPrice >= 0) {
        currentPriceText.setText("¥" + new DecimalFormat("#0.00").format(productData.unCrossedPrice / 100.0));
      }
      if (productData.crossedPrice >= 0) {
        originalPriceText.setText("¥" + new DecimalFormat("#0.00").format(productData.crossedPrice / 100.0));
      }
      StringBuffer buffer = new StringBuffer();
      // colorText output is parsed by Html.fromHtml, so the rate and the per-item amount are
      // highlighted in #e6465a, with a tab between them.
      buffer.append("佣金比例：" + PhoneUtils.colorText(WDFoundFragment.formatPrice(productData.commissionRate) + "%\t", "#e6465a"));
      buffer.append("每件佣金：" + PhoneUtils.colorText(WDFoundFragment.formatPrice(productData.commission) + "元", "#e6465a"));
      commissionText.setText(Html.fromHtml(buffer.toString()));
      bindActivities();
      buffer = new StringBuffer("");
      // When goodsName is empty the title is cleared, even if salePoint is set; otherwise the
      // highlighted salePoint is put in front of the name.
      if (!TextUtils.isEmpty(productData.goodsName)) {
        if (!TextUtils.isEmpty(productData.salePoint)) {
          buffer.append(PhoneUtils.colorText(productData.salePoint, "#e6465a"));
        }
        buffer.append(productData.goodsName);
      }
      descriptionText.setText(Html.fromHtml(buffer.toString()));
      if (TextUtils.isEmpty(productData.goodsExplain)) {
        descriptionSmallText.setText("");
        descriptionSmallLayout.setVisibility(View.GONE);
      } else {
        descriptionSmallText.setText(productData.goodsExplain);
        descriptionSmallLayout.setVisibility(View.VISIBLE);
        // getLineCount only reflects real wrapping once the TextView has been laid out, so the
        // check waits 800 ms. With up to two lines the toggle stays hidden and the view may grow
        // to 100 lines. With more, the text is cut to two lines and the toggle appears.
        handler.postDelayed(new Runnable() {
          @Override
          public void run() {
            if (descriptionSmallText.getLineCount() <= 2) {
              moreButton.setVisibility(View.GONE);
              descriptionSmallText.setLines(100);
            } else {
              moreButton.setVisibility(View.VISIBLE);
              descriptionSmallText.setLines(2);
            }
          }
        }, 800);
      }
      // Warehouse, tax and shipping rows follow one rule: an empty string hides the row, and any
      // other text fills the row and shows it.
      if (TextUtils.isEmpty(productData.address)) {
        repositoryLayout.setVisibility(View.GONE);
      } else {
        repositoryLayout.setVisibility(View.VISIBLE);
        repositoryText.setText(productData.address);
      }
      if (TextUtils.isEmpty(productData.goodsSf)) {
        taxesLayout.setVisibility(View.GONE);
      } else {
        taxesText.setText("税费：" + productData.goodsSf);
        taxesLayout.setVisibility(View.VISIBLE);
      }
      if (TextUtils.isEmpty(productData.expressDesc)) {
        carriageLayout.setVisibility(View.GONE);
      } else {
        carriageText.setText("运费：" + productData.expressDesc);
        carriageLayout.setVisibility(View.VISIBLE);
      }
      bindSpecifications();
      // Content is shown only after every section has been filled.
      showContent(true);
    } else {
      showContent(false);
    }
  }

  private void bindBanner(WDAdvertBean advertBean) {
    // With an empty image list nothing here runs and the banner stays as it was, so entries in
    // videoList are not shown either in that case.
    if (!StringUtils.isEmptyObject(advertBean) && !StringUtils.isEmptyObject(advertBean.getData()) && !advertBean.getData().isEmpty()) {

      // Old items and dots are dropped and a new adapter is created on every bind, so repeated
      // setGoodsData calls do not stack items.
      if (bannerAdapter != null && bannerAdapter.getRealCount() > 0) {
        bannerAdapter.clear();
      }
      if (adRadioGroup.getChildCount() > 0) {
        adRadioGroup.removeAllViews();
      }

      bannerAdapter = new BannerAdapter(rollPagerView, R.dimen.wd_banner_height_sec);
      rollPagerView.setAdapter(bannerAdapter);

      // Dot ids run on from wd_dot_0, one per banner item. The margin is half a dot, so an 8 px
      // dot gets 4 px on each side.
      int id = R.id.wd_dot_0;
      int dotSize = getResources().getDimensionPixelSize(R.dimen.wd_dot_size);
      int margin = dotSize / 2;

      ArrayList<Object> banners = new ArrayList<Object>();

      // Videos go first both in the item list and in the dot group, so dot i stands for item i.
      // Video dots are wrap-content text labels with no background instead of square dots.
      if (productData != null && productData.videoList != null && productData.videoList.size() > 0) {
        RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        layoutParams.leftMargin = margin;
        layoutParams.rightMargin = margin;
        for (WDVideoVo vo : productData.videoList) {
          banners.add(vo);
          RadioButton dot = (RadioButton) layoutInflater.inflate(R.layout.wd_view_radioview, null);
          dot.setId(id++);
          dot.setText("视频");
          dot.setBackgroundColor(0);
          adRadioGroup.addView(dot, layoutParams);
        }
      }

      RadioGroup.LayoutParams layoutParams = new RadioGroup.LayoutParams(dotSize, dotSize);
      layoutParams.gravity = Gravity.CENTER_VERTICAL;
      layoutParams.leftMargin = margin;
      layoutParams.rightMargin = margin;
      // Each image adds its URL to the items and a dotSize-square dot to the group.
      for (WDAdvertResult advertResult : advertBean.data) {
        banners.add(advertResult.getImage());
        RadioButton dot = (RadioButton) layoutInflater.inflate(R.layout.wd_view_radioview, null);
        dot.setId(id++);
        adRadioGroup.addView(dot, layoutParams);
      }
      bannerAdapter.setItems(banners);

      if (bannerAdapter.getRealCount() > 0) {
        rollPagerView.setVisibility(View.VISIBLE);
        ((RadioButton) adRadioGroup.getChildAt(0)).setChecked(true);
        adRadioGroup.setVisibility(View.VISIBLE);
        // Rounding the current page down to a multiple of the dot count moves to a page whose
        // index modulo the count is 0, matching the checked first dot. For example, page 1002 with
        // 5 dots gives 1002 % 5 = 2, so the pager jumps without animation to page 1000.
        int paddingPosition = rollPagerView.getViewPager().getCurrentItem();
        int tp = paddingPosition % adRadioGroup.getChildCount();
        int newCurrentItem = paddingPosition - tp;
        rollPagerView.getViewPager().setCurrentItem(newCurrentItem, false);
      }
      rollPagerView.setHintViewDelegate(new RollPagerView.HintViewDelegate() {
        @Override
        public void setCurrentPosition(int position, HintView hintView) {
          try {
            // The pager reports a looping position; taking it modulo the real count gives the item
            // and dot index.
            int temp = position % bannerAdapter.getRealCount();
            ((RadioButton) adRadioGroup.getChildAt(temp)).setChecked(true);
            // Landing on an image undoes what a video click did: autoplay resumes and the dots
            // come back. If the player's currentState is 2, its start button is clicked.
            if (!(bannerAdapter.getItems().get(temp) instanceof WDVideoVo)) {
              if (!rollPagerView.isPlaying()) {
                rollPagerView.resume();
              }
              adRadioGroup.setVisibility(View.VISIBLE);
              // 2: 播放器正在播放
              if (videoPlayer != null && videoPlayer.currentState == 2) {
                videoPlayer.startButton.performClick();
              }
            }
          } catch (Exception e) {
            e.printStackTrace();
          }
        }

        @Override
        public void initView(int length, int gravity, HintView hintView) {

        }
      });
    }
  }

  /**
   * Removes earlier rows, then adds one row per promotion, with text on the left and ad on the
   * right; with no promotions the whole section is hidden.
   */
  private void bindActivities() {
    if (productData.promotionActivities != null && !productData.promotionActivities.isEmpty()) {
      activityLayout.setVisibility(View.VISIBLE);
      if (activityContainer.getChildCount() > 0) {
        activityContainer.removeAllViews();
      }
      for (WDGoodsDetailInfoBasicgetBean.PromotionActivitiesBean bean : productData.promotionActivities) {
        View view = layoutInflater.inflate(R.layout.wd_item_product_info_activity, null);
        TextView tv1 = (TextView) view.findViewById(R.id.wd_activityLeft);
        TextView tv2 = (TextView) view.findViewById(R.id.wd_activityRight);
        tv1.setText(bean.text);
        tv2.setText(bean.ad);
        activityContainer.addView(view);
      }
    } else {
      activityLayout.setVisibility(View.GONE);
    }
  }

  /**
   * Builds one line per SKU name in the form "name： value；value", skipping values that are empty
   * or disabled; for example values A, B (disabled) and C give "Color： A；C". A name with no usable
   * values still yields a line with just its label.
   */
  private void bindSpecifications() {
    List<String> text = new ArrayList<>();
    if (productData.skuNames != null && !productData.skuNames.isEmpty()) {
      for (WDGoodsDetailInfoBasicgetBean.SkuNamesBean bean : productData.skuNames) {
        StringBuffer buffer = new StringBuffer();
        buffer.append(bean.name + "： ");
        if (bean.values != null && !bean.values.isEmpty()) {
          for (int i = 0; i < bean.values.size(); i++) {
            WDGoodsDetailInfoBasicgetBean.ValuesBean bean1 = bean.values.get(i);
            if (!TextUtils.isEmpty(bean1.name) && !bean1.disable) {
              if (i == bean.values.size() - 1) {
                buffer.append(bean1.name);
              } else {
                buffer.append(bean1.name + "；");
              }
            }
          }
        }
        text.add(buffer.toString());
      }
    }
    if (text.isEmpty()) {
      specificationLayout.setVisibility(View.GONE);
    } else {
      specificationLayout.setVisibility(View.VISIBLE);
      // Earlier rows are removed first so that binding again does not duplicate them.
      if (specificationContainer.getChildCount() > 0) {
        specificationContainer.removeAllViews();
      }
      TextView textView;
      for (String name : text) {
        textView = (TextView) layoutInflater.inflate(R.layout.wd_item_product_info_specification, null);
        textView.setText(name);
        specificationContainer.addView(textView);
      }
    }
  }

  /**
   * Assigned in initViews along with the tax and shipping rows; hidden when the address is empty.
   */
  private View repositoryLayout;//仓库布局
}
