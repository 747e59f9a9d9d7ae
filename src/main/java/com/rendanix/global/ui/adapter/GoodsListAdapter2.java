/*
 * Displays shopping goods in a RecyclerView, either as single-column or double-column cards, with
 * optional top, header, sub-header and footer rows. The adapter has two data sources. goodsGroups
 * holds lists of GoodsBean variants and is rendered through bindGroupItem and bindGoods.
 * productList holds HomeProductBean items and is rendered through bindProduct; once it is
 * non-empty it replaces goodsGroups in both counting and binding. getItemViewType, getItemCount
 * and onBindViewHolder share the same header and sub-header offsets, so adding or removing an
 * extra row means changing all three together. Buy-button and row clicks go to the
 * ShopCartListener and OnItemClickListener set by the caller, and buy clicks also send tracking
 * events.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.rendanix.global.manager.bean.goodslist.GoodsListBean;
import com.rendanix.global.manager.bean.homepage.HomeProductBean;
import com.rendanix.global.tracking.EventNames;
import com.rendanix.global.tracking.EventReporter;
import com.rendanix.global.ui.callback.ShopCartListener;
import com.rendanix.global.utils.MoneyFormatter;
import com.rendanix.global.utils.NavigationHelper;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.BiManager;
import com.seldevan.bi.report.EventTracker;
import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.Postprocessor;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 商品列表适配器
 */

public final class GoodsListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    /**
     * Content view type that inflates item_goods_list, a one-item-per-row card; in group mode it
     * also shows the variant size row.
     */
    public static final int VIEW_TYPE_SINGLE = 1002;

    /**
     * Content view type that inflates item_double_goods_list; getItemViewType also falls back to
     * it for any other viewType value.
     */
    public static final int VIEW_TYPE_DOUBLE = 1003;

    /**
     * These ids, like VIEW_TYPE_TOP below, mark rows that span the full width and wrap a
     * caller-supplied View instead of an inflated card.
     */
    private static final int VIEW_TYPE_HEADER = 999;
    private static final int VIEW_TYPE_SUB_HEADER = 1000;
    private static final int VIEW_TYPE_FOOTER = 1001;
    //头部view
    private static final int VIEW_TYPE_TOP = 1004;

    private static final String PLACEHOLDER_TEXT_ONE = "";
    private static final String PLACEHOLDER_TEXT_TWO = "";

    /**
     * Optional tag appended to the buy-click tracking data; the tagged tracking call is used only
     * when it is non-empty.
     */
    private String sourceTag;

    /**
     * Chosen content layout (VIEW_TYPE_SINGLE or VIEW_TYPE_DOUBLE), returned by getItemViewType
     * for every non-decoration position.
     */
    private int viewType;
    private View headerView;

    private View subHeaderView;
    private View footerView;
    private View topView;//加入头部view
    private Context context;
    /**
     * Each inner list is one goods entry with its variants; the entry at index 0 is the default
     * shown in double-column mode.
     */
    private List<List<GoodsListBean.GoodsBean>> goodsGroups = new ArrayList<>();
    /**
     * When non-empty, this list takes precedence over goodsGroups in getItemCount, getDataCount
     * and onBindViewHolder.
     */
    private List<HomeProductBean> productList = new ArrayList<>();
    private OnItemClickListener itemClickListener;
    private String channelId;
    private String pageTag;
    private ShopCartListener actionListener;
    /**
     * When non-null, onViewAttachedToWindow copies its width and height onto the footer row; when
     * null, the footer only gets MATCH_PARENT width.
     */
    private ViewGroup.LayoutParams footerLayoutParams;

    /**
     * channelId and pageTag are not used for layout; they are only forwarded as tracking
     * parameters when the buy button is clicked.
     */
    public GoodsListAdapter2(Context context, String channelId, String pageTag, int viewType) {
        this.context = context;
        this.viewType = viewType;
        this.pageTag = pageTag;
        this.channelId = channelId;
    }

    /**
     * 重新设置header、footer的布局参数，目的是防止它们的布局参数和RecyclerView的布局参数不同而导致它们宽度固定，不能填充一行
     */
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        View itemView = holder.itemView;
        ViewGroup.LayoutParams itemLayoutParams = itemView.getLayoutParams();
        int viewType = holder.getItemViewType();
        //头部view
        if (viewType == VIEW_TYPE_TOP) {
            // The top row is forced to fill the parent in both directions, whatever layout params
            // the caller's view carried.
            itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            itemLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            itemView.setLayoutParams(itemLayoutParams);
        }
        if (viewType == VIEW_TYPE_HEADER || viewType == VIEW_TYPE_SUB_HEADER) {
            // For a staggered grid, only setFullSpan makes a header take the whole row, because
            // staggered layouts ignore width alone when placing items in columns.
            if (itemLayoutParams != null && itemLayoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                StaggeredGridLayoutManager.LayoutParams staggeredParams = (StaggeredGridLayoutManager.LayoutParams) itemLayoutParams;
                staggeredParams.setFullSpan(true);
            }
            if (itemLayoutParams != null) {
                itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                itemView.setLayoutParams(itemLayoutParams);
            }

        } else if (viewType == VIEW_TYPE_FOOTER) {
            // With no stored params, the footer keeps its own height and only stretches
            // horizontally.
            if (footerLayoutParams == null) {
                itemLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            } else {
                itemLayoutParams.width = footerLayoutParams.width;
                itemLayoutParams.height = footerLayoutParams.height;
            }
            itemView.setLayoutParams(itemLayoutParams);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // Plain grids need a SpanSizeLookup to let decoration rows span every column. Example:
        // with a span count of 2, a header position returns 2, so it fills the row, while each
        // goods card returns 1 and two cards share a row.
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    //header、footer、subheader、topview占满整行
                    return type == VIEW_TYPE_HEADER
                            || type == VIEW_TYPE_SUB_HEADER
                            || type == VIEW_TYPE_FOOTER
                            || type == VIEW_TYPE_TOP ? gridLayoutManager.getSpanCount()
                            : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

    /**
     * The lists are copied into the adapter's own list, so later changes to the argument's outer
     * list are not seen. No notify call is made here, so the caller has to refresh the adapter
     * afterwards.
     */
    public void setGoodsGroups(List<ArrayList<GoodsListBean.GoodsBean>> goodsGroups) {
        this.goodsGroups.clear();
        this.goodsGroups.addAll(goodsGroups);
    }

    public void setActionListener(ShopCartListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Only stores the view. getItemViewType then reports position 0 as the top row, and it takes
     * precedence over a header also placed at position 0.
     */
    public void setTopView(View topViews) {//将头部view加到顶部
        topView = topViews;
    }

    public void setSubHeaderView(View subHeaderView) {
        this.subHeaderView = subHeaderView;
    }

    /**
     * Affects only holders created after a refresh, because getItemViewType reads this field when
     * the RecyclerView asks for view types.
     */
    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
    }

    public boolean hasHeaderView() {
        return headerView != null;
    }

    public void setFooterView(View footerView) {
        this.footerView = footerView;
    }

    /**
     * Checks run in a fixed order: top row, header at 0, sub-header at 1, footer at the last
     * position, then the content layout. Example: with a header, a sub-header, a footer and 4
     * groups, getItemCount is 7, so positions 0, 1 and 6 are decoration rows and positions 2 to 5
     * are cards.
     */
    @Override
    public int getItemViewType(int position) {
        if (topView != null && position == 0) {
            return VIEW_TYPE_TOP;
        }
        if (headerView != null && position == 0) {
            return VIEW_TYPE_HEADER;
        }
        if (subHeaderView != null && position == 1) {
            return VIEW_TYPE_SUB_HEADER;
        }
        // The footer is found by comparing with getItemCount, so the footer always follows the
        // last data item, however many there are.
        if (footerView != null) {
            if (position == getItemCount() - 1) {
                return VIEW_TYPE_FOOTER;
            }
        }
        // Any viewType other than the two content ids ends up as the double-column layout.
        if (viewType == VIEW_TYPE_SINGLE) {
            return VIEW_TYPE_SINGLE;
        }
        if (viewType == VIEW_TYPE_DOUBLE) {
            return VIEW_TYPE_DOUBLE;
        }
        return VIEW_TYPE_DOUBLE;
    }

    /**
     * Decoration rows wrap the single View supplied by the caller, while content rows inflate a
     * new card every time. For a decoration type whose view has since been cleared, null is
     * returned.
     */
    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        switch (type) {
            case VIEW_TYPE_HEADER:
                if (headerView != null) {
                    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(headerView) {
                    };
                    // Each of these holders wraps one shared View instance, so it is kept out of
                    // the recycle pool and the same view is never handed to a second holder.
                    holder.setIsRecyclable(false);
                    return holder;
                }
                break;
            case VIEW_TYPE_SUB_HEADER:
                if (subHeaderView != null) {
                    RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(subHeaderView) {
                    };
                    holder.setIsRecyclable(false);
                    return holder;
                }
                break;
            case VIEW_TYPE_FOOTER:
                if (footerView != null) {
                    return new RecyclerView.ViewHolder(footerView) {
                    };
                }
                break;
            case VIEW_TYPE_TOP:
                if (topView != null) {
                    return new RecyclerView.ViewHolder(topView) {
                    };
                }
                break;
            case VIEW_TYPE_SINGLE:
                // Both content layouts are wrapped by GoodsViewHolder, which looks up the same ids
                // in either layout.
                View singleGoodsItem = LayoutInflater.from(context).inflate(R.layout.item_goods_list, viewGroup, false);
                return new GoodsViewHolder(singleGoodsItem);
            case VIEW_TYPE_DOUBLE:
                View doubleGoodsItem = LayoutInflater.from(context).inflate(R.layout.item_double_goods_list, viewGroup, false);
                return new GoodsViewHolder(doubleGoodsItem);
            default:
                break;
        }
        return null;
    }

    /**
     * Turns the adapter position into a data index by removing the header and sub-header offsets.
     * Example: with both present, adapter position 3 binds data index 1.
     */
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int index) {
        int itemPos = index;
        if (headerView != null) {
            itemPos--;
        }
        if (subHeaderView != null) {
            itemPos--;
        }
        final int position = itemPos;
        switch (viewHolder.getItemViewType()) {
            case VIEW_TYPE_SINGLE:
                final GoodsViewHolder holder = (GoodsViewHolder) viewHolder;
                // An empty productList means group mode. The boolean passed on tells bindGroupItem
                // whether to use double-column behaviour (first variant only, plain image) or
                // single-column behaviour (size row, processed image).
                if (productList.size() == 0) {
                    bindGroupItem(position, holder, false);
                } else {
                    if (productList != null && productList.size() > 0) {
                        bindProduct(position, holder);
                    }

                }
                break;
            case VIEW_TYPE_DOUBLE:
                final GoodsViewHolder holderDouble = (GoodsViewHolder) viewHolder;
                if (productList.size() == 0) {
                    bindGroupItem(position, holderDouble, true);
                } else {
                    if (productList != null && productList.size() > 0) {
                        bindProduct(position, holderDouble);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Binds one HomeProductBean, and returns without touching the holder when the index is outside
     * productList or the entry is null. The flag and country views are hidden because this data
     * has no origin information.
     */
    private void bindProduct(int position, final GoodsViewHolder holder) {
        if (productList == null || productList.size() <= position) {
            return;
        }
        final HomeProductBean product = productList.get(position);
        if (product == null) {
            return;
        }
        holder.countryFlagView.setVisibility(View.INVISIBLE);
        holder.countryView.setVisibility(View.INVISIBLE);
        // A sale point is combined with the name into one string and parsed with Html.fromHtml, so
        // markup in either field affects how the name is shown.
        if (product.productName != null) {
            if (product.salePoint != null) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(PLACEHOLDER_TEXT_ONE);
                buffer.append(product.salePoint);
                buffer.append(PLACEHOLDER_TEXT_TWO);
                buffer.append(product.productName);
                holder.nameView.setText(Html.fromHtml(buffer.toString()));
            } else {
                holder.nameView.setText(product.productName);
            }
        } else {
            holder.nameView.setText(PLACEHOLDER_TEXT_ONE);
        }

        // A null or empty sale count hides the view. Otherwise the raw string is shown without
        // being parsed.
        if (product.saleCount == null || "".equals(product.saleCount)) {
            holder.saleCountView.setVisibility(View.GONE);
        } else {
            holder.saleCountView.setVisibility(View.VISIBLE);
            holder.saleCountView.setText(PLACEHOLDER_TEXT_TWO + product.saleCount + PLACEHOLDER_TEXT_ONE);
        }

        // Images are requested at a fixed 120 dp square, whatever size the holder's image view
        // actually has.
        int width = ScreenUtils.dp2px(120);
        int height = ScreenUtils.dp2px(120);
        ImageLoader.displayResizedImage(holder.imageView, product.originImg, width, height);
        // The normal price comes from unCrosedPrice. The presell block below may replace it.
        String price = MoneyFormatter.formatDecimal(product.unCrosedPrice, false);
        holder.priceView.setText(price);
        // A crossed price of exactly 0.0 means there is none. The view becomes INVISIBLE rather
        // than GONE, so it still takes up its space in the row.
        if (0.0 == product.crossedPrice) {
            holder.crossedPriceView.setVisibility(View.INVISIBLE);
        } else {
            holder.crossedPriceView.setText(PLACEHOLDER_TEXT_TWO + MoneyFormatter.formatDecimal(product.crossedPrice, false));
            holder.crossedPriceView.setVisibility(View.VISIBLE);
            // Setting the flags replaces all paint flags, so anti-aliasing is added again together
            // with the strike-through.
            holder.crossedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        }
        // Any status of 1, 2 or 3 shows its own overlay image and makes buyPermiss false, which
        // disables the buy button below. Null or any other status hides the overlay.
        boolean buyPermiss = true;
        if (product.goodsStatus != null && product.goodsStatus == 1) {
            holder.outOfStockView.setImageResource(R.mipmap.alreadyout);
            buyPermiss = false;
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus == 2) {
            holder.outOfStockView.setImageResource(R.mipmap.alreadysaleout);
            buyPermiss = false;
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else if (product.goodsStatus != null && product.goodsStatus == 3) {
            holder.outOfStockView.setImageResource(R.mipmap.alreadyundercarriage);
            buyPermiss = false;
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else {
            holder.outOfStockView.setVisibility(View.INVISIBLE);
        }
        // Product types 1 to 3 use the pay-money icon and the other types use the add-to-cart
        // selector. In both cases a buyable item gets a click handler only when secKill is false.
        if (product.productType == 1 || product.productType == 2 || product.productType == 3) {
            if (buyPermiss) {
                holder.buyButton.setImageResource(R.mipmap.paymoney);
                // isFastClick screens out repeated taps before addHomeProductToCart runs, so quick
                // double taps do not add the item twice.
                if (!product.secKill) {
                    holder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            addHomeProductToCart(product);
                        }
                    });
                }
            } else {
                holder.buyButton.setImageResource(R.mipmap.paymoney_disable);
                holder.buyButton.setOnClickListener(null);
            }
        } else {
            if (buyPermiss) {
                holder.buyButton.setImageResource(R.drawable.selector_item_add_cart);
                if (!product.secKill) {
                    //普通商品加入购物车
                    holder.buyButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (NavigationHelper.isFastClick()) {
                                return;
                            }
                            addHomeProductToCart(product);
                        }
                    });
                }
            } else {
                holder.buyButton.setImageResource(R.mipmap.common_shopping_car_disable);
                holder.buyButton.setOnClickListener(null);
            }
        }
        // The click listener receives the data index, not the adapter position, together with the
        // HomeProductBean as its tag.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, product);
                }
            }
        });

        // For presell items the buy button is hidden even when buyPermiss set it up above.
        if (product.presellFlag) {
            holder.buyButton.setVisibility(View.GONE);
        }
        holder.presellTagView.setVisibility(product.presellFlag ? View.VISIBLE : View.GONE);
        // The presell price row shows only when presellFlag is set and showPrice is in the default
        // status. The deposit text is built from depositInt and from depositInt multiplied by
        // depositRate.
        if (product.preSellVo != null) {
            holder.presellPriceLayout.setVisibility(product.presellFlag && NavigationHelper.isDefaultStatus(product.preSellVo.showPrice) ? View.VISIBLE : View.GONE);
            String text = String.format(context.getResources().getString(R.string.presell_money_deduction),
                    MoneyFormatter.formatPrice(product.preSellVo.depositInt, false),
                    MoneyFormatter.formatDecimal(product.preSellVo.depositInt * product.preSellVo.depositRate, false));
            holder.adView.setText(text);
            //尾款
            SpannableString spSpannableString = new SpannableString(PLACEHOLDER_TEXT_ONE + MoneyFormatter.formatPrice(product.preSellVo.balanceAmount, false));
            // The 0.7 relative size covers only the first character of the balance text, making
            // its leading character smaller than the digits.
            RelativeSizeSpan spRelativeSizeSpan = new RelativeSizeSpan(0.7f);
            spSpannableString.setSpan(spRelativeSizeSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            holder.presellPriceView.setText(spSpannableString);
            //价格默认显示当前价格
            if (NavigationHelper.isDefaultStatus(product.preSellVo.showPrice)) {
                // If product.price cannot be parsed as a long, the stack trace is printed and the
                // price view keeps the unCrosedPrice text formatted earlier.
                try {
                    price = MoneyFormatter.formatPrice(Long.valueOf(product.price), false);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                holder.priceView.setText(price);
            } else {
                holder.priceView.setText(PLACEHOLDER_TEXT_ONE);
            }
        } else {
            holder.presellPriceLayout.setVisibility(View.GONE);
        }

    }

    /**
     * Does nothing when no ShopCartListener is set. Otherwise it passes the productId, and
     * hasPhysicalShop selects which of the two calls is made.
     */
    private void addHomeProductToCart(HomeProductBean product) {
        if (actionListener == null) {
            return;
        }
        if (product.hasPhysicalShop == 1) {
            actionListener.onAddToCart(product.productId, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE);
        } else {
            actionListener.onAddToCart(product.productId, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE);
        }
    }

    /**
     * In group mode each adapter row is one inner list of goodsGroups. Double-column rows always
     * bind the first variant. Single-column rows with more than one variant build a size-choice
     * row and bind the selected variant.
     */
    private void bindGroupItem(final int position, final GoodsViewHolder holder, final boolean isDoubleColumn) {
        GoodsListBean.GoodsBean goodsBean = null;
        if (isDoubleColumn) {
            holder.sizeLayout.setVisibility(View.GONE);
            // An index outside goodsGroups or an empty inner list gives null, and bindGoods then
            // returns without changing the holder.
            goodsBean = goodsGroups.size() > position && goodsGroups.get(position).size() > 0 ? goodsGroups.get(position).get(0) : null;
            bindGoods(holder, goodsBean, position, isDoubleColumn);
        } else {
            // The size row is rebuilt from scratch on every bind, which clears any children left
            // over from a recycled holder.
            if (goodsGroups.size() > position && goodsGroups.get(position).size() > 1) {
                holder.sizeLayout.setVisibility(View.VISIBLE);
                holder.sizeLayout.removeAllViews();
                // At most three variants get a button. Example: a group of 5 variants shows
                // buttons for indexes 0, 1 and 2 only.
                int count = goodsGroups.get(position).size() > 3 ? 3 : goodsGroups.get(position).size();
                // This label is added as child 0 of sizeLayout, so the variant button with tag j
                // sits at child index j + 1.
                TextView tvGoods = new TextView(this.context);
                tvGoods.setTextSize(12);
                tvGoods.setText("");
                tvGoods.setGravity(Gravity.CENTER);
                tvGoods.setTextColor(ResUtils.getColor2(R.color.color_6));
                tvGoods.setBackgroundColor(ResUtils.getColor2(R.color.color_f4));
                holder.sizeLayout.addView(tvGoods);
                tvGoods.setPadding(0, ScreenUtils.dp2px(0), 0, ScreenUtils.dp2px(0));
                // The label gets a fixed 30 dp width and a 5 dp top margin, while the variant
                // buttons after it share the rest of the row by weight.
                ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ((LinearLayout.LayoutParams) params).width = ScreenUtils.dp2px(30);
                ((LinearLayout.LayoutParams) params).setMargins(0, ScreenUtils.dp2px(5), 0, ScreenUtils.dp2px(0));
                tvGoods.setLayoutParams(params);
                holder.sizeLayout.setOnClickListener(null);
                for (int j = 0; j < count; j++) {
                    final TextView tv = new TextView(this.context);
                    // The tag holds the variant index, which the click handler reads back to find
                    // the GoodsBean to rebind.
                    tv.setTag(j);
                    tv.setLineSpacing(3, 1);
                    tv.setPadding(0, ScreenUtils.dp2px(9), 0, ScreenUtils.dp2px(10));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextSize(15);
                    final GoodsListBean.GoodsBean goods = goodsGroups.get(position).get(j);
                    // A null groupTag is replaced by an empty string in the bean itself, because
                    // its length is used as the start of the span below.
                    if (goods.groupTag == null) {
                        goods.groupTag = "";
                    }
                    // The text is groupTag followed by the formatted group unit price. The 0.7
                    // span runs from the end of groupTag to the end of the text, so only the price
                    // part is drawn smaller.
                    String strPrice = goods.groupTag + PLACEHOLDER_TEXT_ONE + NavigationHelper.formatPrice(MoneyFormatter.parseCentsToFloat(goods.groupUnitPrice));
                    SpannableString spSpannableString = new SpannableString(strPrice);
                    RelativeSizeSpan spRelativeSizeSpan = new RelativeSizeSpan(0.7f);
                    spSpannableString.setSpan(spRelativeSizeSpan, goods.groupTag.length(), strPrice.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv.append(spSpannableString);
                    // An unchecked variant is drawn as the selected one and becomes goodsBean, the
                    // variant bound to the card.
                    if (!goods.isChecked) {
                        tv.setBackgroundResource(R.mipmap.product_standard_select_bg);
                        tv.setTextColor(ResUtils.getColor2(R.color.theme_red));
                        // When the first variant is unchecked, every other variant in the group is
                        // marked checked. This leaves index 0 as the only variant drawn as
                        // selected on this and later binds.
                        if (j == 0) {
                            for (int x = 1; x < goodsGroups.get(position).size(); x++) {
                                goodsGroups.get(position).get(x).isChecked = true;
                            }
                        }
                        goodsBean = goods;
                    } else {
                        tv.setBackgroundResource(R.mipmap.product_standard_unselect_bg);
                        tv.setTextColor(ResUtils.getColor2(R.color.color_3));

                    }
                    // The click handler redraws all variant buttons, skipping the label at child
                    // 0, then rebinds the card with the variant at the clicked index.
                    tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int index = (int) view.getTag();
                            LinearLayout layout = (LinearLayout) view.getParent();
                            for (int x = 0; x < layout.getChildCount(); x++) {

                                // Child x corresponds to variant x - 1, so it matches the clicked
                                // variant when x equals index + 1.
                                if (x == index + 1) {
                                    goods.isChecked = false;
                                    layout.getChildAt(x).setBackgroundResource(R.mipmap.product_standard_select_bg);
                                    ((TextView) layout.getChildAt(x)).setTextColor(ResUtils.getColor2(R.color.theme_red));
                                } else if (x != 0) {
                                    goods.isChecked = true;
                                    layout.getChildAt(x).setBackgroundResource(R.mipmap.product_standard_unselect_bg);
                                    ((TextView) layout.getChildAt(x)).setTextColor(ResUtils.getColor2(R.color.color_3));
                                }

                            }
                            GoodsListBean.GoodsBean item = goodsGroups.get(position).get(index);
                            bindGoods(holder, item, position, isDoubleColumn);

                        }
                    });
                    // Each button gets weight 1 and a 10 dp left margin, so up to three buttons
                    // split the width left over after the label.
                    ViewGroup.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    ((LinearLayout.LayoutParams) params2).setMargins(ScreenUtils.dp2px(10), 0, 0, 0);
                    ((LinearLayout.LayoutParams) params2).weight = 1;
                    holder.sizeLayout.addView(tv, params2);
                }
            } else {
                // A group with zero or one variant has no size row, and its first variant, if any,
                // is bound.
                holder.sizeLayout.setVisibility(View.GONE);
                goodsBean = goodsGroups.size() > position && goodsGroups.get(position).size() > 0 ? goodsGroups.get(position).get(0) : null;
            }
            bindGoods(holder, goodsBean, position, isDoubleColumn);
        }

    }

    /**
     * Counts one row per product when productList is non-empty, otherwise one row per group, then
     * adds header, sub-header and footer. Example: 5 groups with a header and a footer give 7.
     */
    @Override
    public int getItemCount() {
        int itemCount = goodsGroups == null ? 0 : goodsGroups.size();
        if (productList.size() > 0) {
            itemCount = productList.size();
        }
        if (headerView != null) {
            itemCount++;
        }
        if (subHeaderView != null) {
            itemCount++;
        }
        if (footerView != null) {
            itemCount++;
        }
        return itemCount;
    }

    /**
     * Same source choice as getItemCount, but without the decoration rows. Callers can use it to
     * test for real data.
     */
    public int getDataCount() {
        int itemCount = goodsGroups == null ? 0 : goodsGroups.size();
        if (productList.size() > 0) {
            itemCount = productList.size();
        }
        return itemCount;
    }

    /**
     * Fresco postprocessor used only for single-column group images. It copies the source into a
     * new bitmap of the same size and multiplies it by the tariff_backgroundColor resource,
     * tinting the whole picture.
     */
    private Postprocessor imagePostprocessor = new BasePostprocessor() {
        @Override
        public CloseableReference<Bitmap> process(Bitmap source, PlatformBitmapFactory bitmapFactory) {
            // The source bitmap belongs to the pipeline, so the drawing goes into a fresh bitmap
            // from the factory and not onto the source.
            CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(source.getWidth(), source.getHeight());
            try {
                Bitmap dest = bitmapRef.get();
                // 在图片上叠加背景色
                Canvas canvas = new Canvas(dest);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                canvas.drawBitmap(source, 0, 0, paint);
                canvas.drawColor(GoodsListAdapter2.this.context.getResources().getColor(R.color.tariff_backgroundColor), PorterDuff.Mode.MULTIPLY);
                // A clone is returned while the local reference is closed in finally, so the
                // caller owns the only open reference and the bitmap is freed if drawing throws.
                return CloseableReference.cloneOrNull(bitmapRef);
            } finally {
                CloseableReference.closeSafely(bitmapRef);
            }

        }

    };

    /**
     * Binds one GoodsBean into a card and returns without changes when goods is null. Views that
     * optional data may leave unset are reset first, because holders are recycled. The local price
     * string records whichever price was shown, for the discount calculation at the end.
     */
    private void bindGoods(final GoodsViewHolder holder, final GoodsListBean.GoodsBean goods, final int position, boolean isDoubleColumn) {
        if (goods == null) {
            return;
        }
        // An empty name and a null name both fall through to the placeholder text. A sale point
        // goes through Html.fromHtml and is then turned back into plain text with toString.
        if (!TextUtils.isEmpty(goods.goodsName)) {
            if (goods.salePoint != null) {
                String name = PLACEHOLDER_TEXT_TWO + goods.salePoint + PLACEHOLDER_TEXT_ONE + goods.goodsName;
                holder.nameView.setText(Html.fromHtml(name).toString());
            } else {
                holder.nameView.setText(goods.goodsName);
            }
        } else {
            holder.nameView.setText(PLACEHOLDER_TEXT_ONE);
        }
        // The country flag image is loaded only when countryFlag is non-empty, and hidden
        // otherwise.
        holder.countryView.setText(TextUtils.isEmpty(goods.produceCountry) ? PLACEHOLDER_TEXT_ONE : goods.produceCountry);
        if (!StringUtils.isEmpty(goods.countryFlag)) {
            ImageLoader.displayImage(holder.countryFlagView, goods.countryFlag);
            holder.countryFlagView.setVisibility(View.VISIBLE);
        } else {
            holder.countryFlagView.setVisibility(View.INVISIBLE);
        }
        // Double-column cards load the image as is. Single-column cards use the tinted
        // postprocessor, sized to the image view's current width and height, which are zero if the
        // view has not been laid out yet.
        if (!TextUtils.isEmpty(goods.goodsImageUrl)) {
            if (isDoubleColumn) {
                ImageLoader.displayImage(holder.imageView, goods.goodsImageUrl);
            } else {
                ImageLoader.displayProcessedImage(holder.imageView, goods.goodsImageUrl, holder.imageView.getWidth(), holder.imageView.getHeight(), imagePostprocessor);
            }
        }
        // Status codes 1, 2 and 3 each pick an overlay image. Any other value hides the overlay,
        // and isStatusUnset below decides whether the goods can be bought.
        if (goods.goodsStatus != null && goods.goodsStatus == 1) {
            holder.outOfStockView.setImageResource(R.mipmap.alreadyout);
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else if (goods.goodsStatus != null && goods.goodsStatus == 2) {
            holder.outOfStockView.setImageResource(R.mipmap.alreadysaleout);
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else if (goods.goodsStatus != null && goods.goodsStatus == 3) {
            holder.outOfStockView.setImageResource(R.mipmap.alreadyundercarriage);
            holder.outOfStockView.setVisibility(View.VISIBLE);
        } else {
            holder.outOfStockView.setVisibility(View.INVISIBLE);
        }
        // Whether the VIP price view shows depends on the new-user or old-user flag together with
        // the matching state of UserManager.isLoginRequired. When neither case applies, it is
        // GONE.
        if (goods.showNewUserPrice && UserManager.getInstance().isLoginRequired()) {
            holder.vipPriceView.setText("");
            holder.vipPriceView.setVisibility(View.VISIBLE);
        } else if (goods.showOldUserPrice && !UserManager.getInstance().isLoginRequired()) {
            holder.vipPriceView.setText("");
            holder.vipPriceView.setVisibility(View.VISIBLE);
        } else {
            holder.vipPriceView.setVisibility(View.GONE);
        }
        // umpPrice, when non-empty, wins over salePrice. Both are strings parsed as long values,
        // and a parse failure leaves the price view with its previous text.
        String price = null;
        if (goods.umpPrice != null && !"".equals(goods.umpPrice)) {
            price = goods.umpPrice;
            try {
                holder.priceView.setText(MoneyFormatter.formatPrice(Long.valueOf(goods.umpPrice), false));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        } else if (goods.salePrice != null) {
            price = goods.salePrice;
            try {
                holder.priceView.setText(MoneyFormatter.formatPrice(Long.valueOf(goods.salePrice), false));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // The crossed price is visible only when showPrice is in the default status. Unlike
        // bindProduct, this sets the strike-through flag alone and then turns anti-aliasing back
        // on.
        if (goods.crossedPrice != null && !"".equals(goods.crossedPrice)) {
            holder.crossedPriceView.setVisibility(NavigationHelper.isDefaultStatus(goods.showPrice) ? View.VISIBLE : View.GONE);
            try {
                holder.crossedPriceView.setText(PLACEHOLDER_TEXT_TWO + MoneyFormatter.formatPrice(Long.valueOf(goods.crossedPrice), false));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            holder.crossedPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.crossedPriceView.getPaint().setAntiAlias(true);
        } else {
            holder.crossedPriceView.setVisibility(View.GONE);
        }
        // The count must parse as an integer and be above 10 before the sale count is shown. A
        // string that cannot be parsed is logged and does not change visibility.
        if (goods.saleCount == null || "".equals(goods.saleCount)) {
            holder.saleCountView.setVisibility(View.GONE);
        } else {
            try {
                int count = Integer.valueOf(goods.saleCount);
                if (count > 10) {
                    holder.saleCountView.setVisibility(View.VISIBLE);
                    holder.saleCountView.setText(PLACEHOLDER_TEXT_TWO + goods.saleCount + PLACEHOLDER_TEXT_ONE);
                }
            } catch (NumberFormatException e) {
                LogUtils.logError(e.getMessage());
            }

        }
        // Goods count as available only when goodsStatus is null or 0. This controls the button
        // icon, whether the button shows and whether it gets a click handler.
        boolean isAvailable = isStatusUnset(goods.goodsStatus);
        if ("".equals(goods.productType) || "".equals(goods.productType) || "".equals(goods.productType)) {
            holder.buyButton.setImageResource(isAvailable ? R.mipmap.paymoney : R.mipmap.paymoney_disable);
        } else {
            holder.buyButton.setImageResource(isAvailable ? R.drawable.selector_item_add_cart : R.mipmap.add_cart_disable);
        }
        // The buy button also needs canShop, so an available product with canShop false still has
        // no visible button.
        holder.buyButton.setVisibility(goods.canShop && isAvailable ? View.VISIBLE : View.GONE);
        // The tracking call made on click depends on productType and, in the last branch, on
        // whether sourceTag is set. The position sent is the data index plus one.
        if (isAvailable) {
            holder.buyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("".equals(goods.productType)) {
                        EventTracker.trackEvent(context, "", PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, (position + 1),
                                PLACEHOLDER_TEXT_ONE, goods.productId + PLACEHOLDER_TEXT_ONE, channelId, pageTag, PLACEHOLDER_TEXT_ONE);
                    } else if ("".equals(goods.productType)) {
                        EventTracker.trackEvent(context, "", PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, (position + 1),
                                PLACEHOLDER_TEXT_ONE, goods.productId, channelId, pageTag, PLACEHOLDER_TEXT_ONE);
                    } else if ("".equals(goods.productType)) {
                        EventTracker.trackEvent(context, "", PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, (position + 1),
                                PLACEHOLDER_TEXT_ONE, goods.productId, channelId, pageTag, PLACEHOLDER_TEXT_ONE);
                    } else {
                        // With a sourceTag, the data string combines the one-based position and
                        // the productId, and the page name is resolved through BiManager from
                        // pageTag.
                        if (!StringUtils.isEmpty(sourceTag)) {
                            String data = PLACEHOLDER_TEXT_TWO + (position + 1) + PLACEHOLDER_TEXT_ONE + goods.productId + PLACEHOLDER_TEXT_ONE;
                            String tag = PLACEHOLDER_TEXT_ONE + sourceTag;
                            EventTracker.trackEventWithTag(context, data, BiManager.getInstance().resolvePageName(pageTag), channelId, pageTag, "", tag);
                        } else {
                            EventTracker.trackEvent(context, "", PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE, (position + 1),
                                    PLACEHOLDER_TEXT_ONE, goods.productId + PLACEHOLDER_TEXT_ONE, channelId, pageTag, PLACEHOLDER_TEXT_ONE);
                        }
                    }
                    // These product types go to onDirectBuy and return early, so they never reach
                    // onAddToCart or the ADD_TO_CART analytics event.
                    if ("".equals(goods.productType) || "".equals(goods.productType) || "".equals(goods.productType)) {
                        if (actionListener != null) {
                            if (goods.hasPhysicalShop == 1) {
                                actionListener.onDirectBuy(goods.productId, goods.productType, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE);
                            } else {
                                actionListener.onDirectBuy(goods.productId, goods.productType, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE);
                            }
                        }
                        return;
                    }
                    if (actionListener != null) {
                        if (goods.hasPhysicalShop == 1) {
                            actionListener.onAddToCart(goods.productId, goods.marketable, goods.storeCount, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE);
                        } else {
                            actionListener.onAddToCart(goods.productId, goods.marketable, goods.storeCount, PLACEHOLDER_TEXT_ONE, PLACEHOLDER_TEXT_ONE);

                        }
                        // The analytics payload is built only after onAddToCart has been called,
                        // and only when an actionListener exists. salePrice is parsed here again
                        // for the price fields.
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("", goods.goodsName);
                            jsonObject.put("", goods.productId);
                            jsonObject.put("", goods.isZiYin);
                            jsonObject.put("", goods.shopId);
                            jsonObject.put("", goods.shopName);
                            jsonObject.put("", MoneyFormatter.formatPrice(Long.valueOf(goods.salePrice), false));
                            jsonObject.put("", 1);
                            jsonObject.put("", PLACEHOLDER_TEXT_ONE);
                            jsonObject.put("", MoneyFormatter.formatPrice(Long.valueOf(goods.salePrice), false));
                            EventReporter.getInstance().onEventWithParams(null, EventNames.ADD_TO_CART, jsonObject);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
        // Row clicks report the data index and the GoodsBean. In size-row mode this is the variant
        // currently bound to the card.
        holder.rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(view, position, goods);
                }
            }
        });
        // Every tag-driven view is hidden first, so a recycled holder does not keep tags from the
        // goods it showed before.
        holder.presellTagView.setVisibility(View.GONE);
        holder.presellPriceLayout.setVisibility(View.GONE);
        holder.adView.setVisibility(View.GONE);
        holder.tagLayout.setVisibility(View.GONE);
        holder.specView.setVisibility(View.GONE);
        holder.discountView.setVisibility(View.GONE);
        // Within productTags only the first entry of each list is used, except the goods list,
        // which adds as many tags as fit on one line.
        if (goods.productTags != null) {
            //商品tags
            GoodsListBean.ProductTagsItem TagsItem = null;
            // The corner tag turns the presell label into a general badge on a red background. Ids
            // 24 and 25 then change how it is shown.
            if (goods.productTags.corner != null && goods.productTags.corner.size() > 0) {
                //角标
                TagsItem = goods.productTags.corner.get(0);
                if (TagsItem != null && !TextUtils.isEmpty(TagsItem.value)) {
                    holder.presellTagView.setVisibility(View.VISIBLE);
                    holder.presellTagView.setText(TagsItem.value);
                    holder.presellTagView.setBackground(context.getResources().getDrawable(R.drawable.shape_search_item_tag_red_bg));
                    // A presell corner tag shows the balance amount, puts umpTagAds in the ad
                    // view, replaces the price with goods.price and hides the buy button. It also
                    // updates the local price string used for the discount.
                    if (TagsItem.id == 24) {//预售标签
                        holder.presellPriceLayout.setVisibility(NavigationHelper.isDefaultStatus(goods.showPrice) ? View.VISIBLE : View.GONE);
                        holder.presellPriceView.setText(PLACEHOLDER_TEXT_ONE + MoneyFormatter.formatPrice(Long.valueOf(goods.balanceAmount), false));
                        holder.adView.setVisibility(View.VISIBLE);
                        holder.adView.setText(TextUtils.isEmpty(goods.umpTagAds) ? PLACEHOLDER_TEXT_ONE : goods.umpTagAds);
                        price = goods.price;
                        holder.priceView.setText(MoneyFormatter.formatPrice(Long.valueOf(goods.price), false));
                        holder.buyButton.setVisibility(View.GONE);
                    }
                    // Id 25 only changes the badge background to orange.
                    if (TagsItem.id == 25) {
                        holder.presellTagView.setBackground(context.getResources().getDrawable(R.drawable.shape_search_item_tag_orange_bg));
                    }
                }
            }
            // Spec tags are shown only for available goods.
            if (isAvailable && goods.productTags.spec != null && goods.productTags.spec.size() > 0) {
                //商品规格标签
                TagsItem = goods.productTags.spec.get(0);
                if (TagsItem != null && !TextUtils.isEmpty(TagsItem.value)) {
                    holder.specView.setText(TagsItem.value);
                    holder.specView.setVisibility(View.VISIBLE);
                }
            }
            // An ad tag overwrites any ad text set by the presell corner tag above, because it
            // runs later.
            if (goods.productTags.ads != null && goods.productTags.ads.size() > 0) {
                //广告
                TagsItem = goods.productTags.ads.get(0);
                if (TagsItem != null && !TextUtils.isEmpty(TagsItem.value)) {
                    holder.adView.setText(TagsItem.value);
                    holder.adView.setVisibility(View.VISIBLE);
                }
            }
            // Tags are added left to right while their total width stays within the space left on
            // the card. The first tag that does not fit stops the loop, so later tags are dropped
            // and not wrapped.
            if (goods.productTags.goods != null && goods.productTags.goods.size() > 0) {
                // 商品标签
                holder.tagLayout.removeAllViews();
                // Example: on a 1080 px screen where 5 dp is 15 px, a double-column card has (1080
                // - 45) / 2 - 15 = 502 px. If 10 dp is 30 px and 120 dp is 360 px, a single-column
                // card has 1080 - 90 - 360 = 630 px.
                int screenRemainWidth;
                if (isDoubleColumn) {
                    screenRemainWidth = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(5) * 3) / 2 - ScreenUtils.dp2px(5);
                } else {
                    int imageWidth = ScreenUtils.dp2px(120);
                    screenRemainWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(10) * 3 - imageWidth;
                }
                int usedWidth = 0;
                boolean isScreenEnough = true;
                // Each tag is inflated without a parent. Its text view's layout params are read as
                // FrameLayout params, so the item layout's root has to be a FrameLayout.
                for (final GoodsListBean.ProductTagsItem tagsItem : goods.productTags.goods) {
                    View tagItem = LayoutInflater.from(context).inflate(R.layout.item_search_goods_tag, null); //动态加载布局
                    TextView tagNameText = (TextView) tagItem.findViewById(R.id.item_search_goods_tag_textview);
                    tagNameText.setText(tagsItem.value);
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) tagNameText.getLayoutParams();
                    //wrap_content
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    // UNSPECIFIED specs measure the tag at its natural width. That width plus the
                    // right margin is added to usedWidth, which adds up over all tags.
                    tagItem.measure(w, h);
                    usedWidth += tagItem.getMeasuredWidth();
                    usedWidth += layoutParams.rightMargin;
                    // A tag is kept only while some width is still left after it, so a tag that
                    // exactly fills the space is dropped.
                    if (screenRemainWidth - usedWidth > 0) {//判断整体宽度是否一行能显示完
                        holder.tagLayout.addView(tagItem);
                    } else {
                        isScreenEnough = false;
                        break;
                    }
                }
                // 销量展示与否
                if (isScreenEnough && holder.saleCountView.getVisibility() == View.VISIBLE) {
                    // The sale count is measured with the same natural-width specs and hidden if
                    // it no longer fits next to the tags.
                    int w = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    int h = View.MeasureSpec.makeMeasureSpec(0,
                            View.MeasureSpec.UNSPECIFIED);
                    holder.saleCountView.measure(w, h);
                    usedWidth += holder.saleCountView.getMeasuredWidth();
                    // Here only a negative remainder hides the count, so a count that exactly
                    // fills the space stays visible, unlike the tag check above.
                    if (screenRemainWidth - usedWidth < 0) {
                        holder.saleCountView.setVisibility(View.GONE);
                    }
                } else {
                    // The sale count is hidden whenever a tag was dropped or the count was not
                    // visible to begin with.
                    holder.saleCountView.setVisibility(View.GONE);
                }
                holder.tagLayout.setVisibility(View.VISIBLE);
            }
            // The discount tag shows only for available goods and only when the VIP price view is
            // hidden, so the two never appear together.
            if (isAvailable && holder.vipPriceView.getVisibility() == View.GONE && goods.productTags.price != null && goods.productTags.price.size() > 0) {
                //商品折扣
                TagsItem = goods.productTags.price.get(0);
                if (TagsItem != null && !TextUtils.isEmpty(TagsItem.value)) {
                    holder.discountView.setText(TagsItem.value);
                    holder.discountView.setVisibility(View.VISIBLE);
                }
            }
            holder.rmbView.setText("");//去掉rmb符号
            // A non-default showPrice status clears the price text. Otherwise, when isEligible
            // accepts the discount fields, the discounted price replaces it.
            if (!NavigationHelper.isDefaultStatus(goods.showPrice)) {
                holder.priceView.setText("");
            } else if (NavigationHelper.isEligible(goods.isDiscount, goods.discountNum, goods.discountPrecent)) {
                // 折扣
                if (!TextUtils.isEmpty(price)) {
                    // 活动价 * 折扣
                    try {
                        // The price string is parsed as a long, multiplied by discountPrecent and
                        // formatted with a divisor of 1000.0. Any exception returns at once, which
                        // keeps the undiscounted price text.
                        holder.priceView.setText(MoneyFormatter.formatDivided(Long.parseLong(price) * goods.discountPrecent, false, 1000.0));
                        holder.rmbView.setText("");
                    } catch (Exception e) {
                        return;
                    }
                }
            }
        }
    }

    /**
     * Null and 0 both mean no blocking status. Any other value, including the overlay codes 1 to
     * 3, makes the goods unavailable.
     */
    private boolean isStatusUnset(Integer status) {
        return status == null || status == 0;
    }

    /***
     *
     * @param products 设置首页等其他数据，没有折扣标签、分组等
     */
    public void setProducts(List<HomeProductBean> products) {
        // Switches the adapter to product mode. The old product list is cleared before being
        // replaced, and that also empties the list object a caller passed in earlier.
        goodsGroups.clear();
        productList.clear();
        // The caller's list is kept by reference, not copied, so later changes to it show up the
        // next time the RecyclerView counts or binds.
        productList = products;
        notifyDataSetChanged();
    }

    /**
     * Clears both header views but does not notify. getItemCount and the position offset shrink by
     * the number of headers that were set, so the caller must refresh the adapter.
     */
    public void removeHeaderViews() {
        headerView = null;
        subHeaderView = null;
    }

    /**
     * Does not notify. The footer position and the item count change on the next refresh.
     */
    public void removeFooterView() {
        footerView = null;
    }


    /**
     * The listener receives the data index and either a HomeProductBean or a GoodsBean, depending
     * on which data source is active.
     */
    public void setItemClickListener(OnItemClickListener listener) {
        itemClickListener = listener;
    }

    /**
     * Set before binding, because the buy-click handler reads it when clicked to choose the tagged
     * tracking call.
     */
    public void setSourceTag(String sourceTag) {
        this.sourceTag = sourceTag;
    }

    /**
     * The id is the adapter position itself, so it moves to a different item whenever rows are
     * inserted, removed or added as headers.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * tag is an Object because the adapter reports either a HomeProductBean or a GoodsBean for the
     * clicked row.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position, Object tag);
    }

    /**
     * Holds the views for both content layouts, which use the same view ids. A view whose id is
     * missing from the inflated layout is left null by findViewById.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        TextView countryView;
        SimpleDraweeView countryFlagView;
        TextView priceView;
        TextView rmbView;
        TextView crossedPriceView;
        SimpleDraweeView imageView;
        ImageView buyButton;
        TextView saleCountView;
        ImageView outOfStockView;
        View presellPriceLayout;
        TextView presellPriceView;
        TextView presellTagView;
        TextView specView;
        TextView adView;
        LinearLayout tagLayout;
        TextView vipPriceView;
        TextView discountView;
        LinearLayout rootView;

        /**
         * Used only by single-column group binding for the variant buttons; double-column binding
         * just hides it.
         */
        LinearLayout sizeLayout;

        /**
         * All lookups happen once here, and binding then reuses these references every time the
         * holder is recycled.
         */
        public GoodsViewHolder(View view) {
            super(view);
            nameView = (TextView) view.findViewById(R.id.tv_item_goods_name);
            countryView = (TextView) view.findViewById(R.id.tv_item_goods_flag);
            countryFlagView = (SimpleDraweeView) view.findViewById(R.id.iv_item_goods_flag);
            priceView = (TextView) view.findViewById(R.id.tv_item_goods_price);
            rmbView = (TextView) view.findViewById(R.id.tv_rmb);
            crossedPriceView = (TextView) view.findViewById(R.id.tv_item_goods_price_scribing);
            imageView = (SimpleDraweeView) view.findViewById(R.id.iv_item_goods_image);
            buyButton = (ImageView) view.findViewById(R.id.iv_item_buy);
            saleCountView = (TextView) view.findViewById(R.id.goods_item_salecount);
            outOfStockView = (ImageView) view.findViewById(R.id.iv_item_store_out);
            presellPriceLayout = view.findViewById(R.id.presell_price_layout);
            presellPriceView = (TextView) view.findViewById(R.id.presell_price);
            presellTagView = (TextView) view.findViewById(R.id.item_goods_presell);
            specView = (TextView) view.findViewById(R.id.item_goods_list_spec_text);
            adView = (TextView) view.findViewById(R.id.item_goods_ad_textview);
            tagLayout = (LinearLayout) view.findViewById(R.id.item_goods_tag_layout);
            vipPriceView = (TextView) view.findViewById(R.id.tv_vip_price_check);
            discountView = (TextView) view.findViewById(R.id.item_goods_list_discount);
            rootView = (LinearLayout) view.findViewById(R.id.item_rootview);
            sizeLayout = (LinearLayout) view.findViewById(R.id.layout_size);
        }
    }

}
