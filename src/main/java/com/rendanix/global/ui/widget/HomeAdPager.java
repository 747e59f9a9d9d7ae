/*
 * Shows slide ads in a horizontal RecyclerView, two ads per column, and forwards taps on either ad
 * to an AdClickListener. setAdvs pairs the ads into AdPage items, attaches the adapter built in
 * the constructor and hands it the pages. The adapter binds each page's one or two ads and sizes
 * each column so four fit across the screen with equal gaps. pageSpacing and pages are shared
 * between buildPages and the bind code, which uses pages to find the last column.
 */
package com.rendanix.global.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.homepage.HomePageBean;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.recycler.CommonViewHolder;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeAdPager {
    /**
     * Gap between four 68 dp columns after 32 dp of other horizontal space; on a 1080 px screen
     * where 68 dp is 204 px and 32 dp is 96 px, it is (1080 - 816 - 96) / 3 = 56 px.
     */
    private int pageSpacing = (ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(68) * 4 - ScreenUtils.dp2px(32)) / 3;
    private RecyclerView recyclerView;
    private List<HomePageBean.SlidAdv> advs;
    private List<AdPage> pages;
    private Context context;
    private BaseQuickAdapter<AdPage, BaseViewHolder> adapter;
    private CommonViewHolder recyclerHolder;
    private AdClickListener pageClickListener;

    public HomeAdPager(Context context, RecyclerView recyclerView, CommonViewHolder recyclerHolder) {
        this.recyclerView = recyclerView;
        this.context = context;
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is built here but attached only in setAdvs, once pages exist.
        createAdapter();
        this.recyclerHolder = recyclerHolder;
    }

    public CommonViewHolder getRecyclerHolder() {
        return recyclerHolder;
    }

    /**
     * buildPages must run first, since the bind code reads pages to find the last column.
     */
    public void setAdvs(List<HomePageBean.SlidAdv> advs) {
        this.advs = advs;
        buildPages();
        recyclerView.setAdapter(adapter);
        adapter.addData(pages);
        adapter.notifyDataSetChanged();
    }

    public void setPageClickListener(AdClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }

    // groups the ads in pairs, one page per pair
    private void buildPages() {
        if (pages == null) {
            pages = new ArrayList<>();
        }
        pages.clear();
        // One page per even index: five ads give three pages whose first ads are 0, 2 and 4.
        for (int i = 0; i < advs.size(); i += 2) {
            AdPage page = new AdPage();
            page.first = advs.get(i);
            pages.add(page);
        }

        for (int i = 1; i < advs.size(); i += 2) {
            // Odd index i goes to page (i + 1) / 2 - 1, so ad 1 joins page 0 and ad 3 page 1; with
            // five ads page 2 keeps a null second.
            pages.get((i + 1) / 2 - 1).second = advs.get(i);
        }
    }

    public interface AdClickListener {
        void onAdClick(HomePageBean.SlidAdv adv);
    }

    class AdPage {
        HomePageBean.SlidAdv first;
        HomePageBean.SlidAdv second;
    }

    private void createAdapter() {
        adapter = new BaseQuickAdapter<AdPage, BaseViewHolder>(R.layout.auto_pager_item) {
            @Override
            protected void convert(BaseViewHolder holder, AdPage item) {
                bindAdPage(holder, item);
            }

            protected void bindAdPage(BaseViewHolder holder, final AdPage page) {
                final TextView textView1 = holder.getView(R.id.text);
                final TextView textView2 = holder.getView(R.id.text_second);
                final SimpleDraweeView img1 = holder.getView(R.id.img);
                final SimpleDraweeView img2 = holder.getView(R.id.img_second);

                textView1.setText(page.first.adName);
                ImageLoader.loadImage(img1, page.first.adImg);

                View part1 = holder.getView(R.id.part_1);

                part1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (pageClickListener != null) {
                            pageClickListener.onAdClick(page.first);
                        }
                    }
                });

                // A page with a single ad leaves the second half's text, image and listener as
                // they are.
                if (page.second != null) {
                    textView2.setText(page.second.adName);
                    ImageLoader.loadImage(img2, page.second.adImg);
                    View part2 = holder.getView(R.id.part_2);
                    part2.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (pageClickListener != null) {
                                pageClickListener.onAdClick(page.second);
                            }
                        }
                    });
                }

                // Compared by identity with the last page object. Other columns are 68 dp plus
                // pageSpacing wide with that spacing as right padding, so the gap sits inside the
                // column; the last drops both, so the row ends without a trailing gap. Height is
                // 210 dp either way.
                if (page == pages.get(pages.size() - 1)) {
                    LinearLayout container = (LinearLayout) holder.getView(R.id.container);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(68), ScreenUtils.dp2px(210));
                    container.setPadding(0, 0, 0, 0);
                    container.setLayoutParams(params);
                    container.requestLayout();
                } else {
                    LinearLayout container = (LinearLayout) holder.getView(R.id.container);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ScreenUtils.dp2px(68) + pageSpacing, ScreenUtils.dp2px(210));
                    container.setPadding(0, 0, pageSpacing, 0);
                    container.setLayoutParams(params);
                    container.requestLayout();
                }
            }
        };
    }

    /**
     * Builds a vertical column for the ad at startIndex and the next one, adds it directly to the
     * RecyclerView, then recurses two ads further while startIndex + 2 is still a valid index;
     * startIndex must itself be valid.
     */
    private void addPageView(int startIndex) {
        LinearLayout pageContainer = new LinearLayout(context);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        params.rightMargin = ScreenUtils.dp2px(18);
        pageContainer.setLayoutParams(params);
        pageContainer.setOrientation(LinearLayout.VERTICAL);

        View firstItem = LayoutInflater.from(context).inflate(R.layout.auto_pager_item, null);

        SimpleDraweeView firstImg = (SimpleDraweeView) firstItem.findViewById(R.id.img);
        TextView firstTxt = (TextView) firstItem.findViewById(R.id.text);

        firstTxt.setText(advs.get(startIndex).adName);
        ImageLoader.loadImage(firstImg, advs.get(startIndex).adImg);

        pageContainer.addView(firstItem);

        // The second item is added only when startIndex is not the last index.
        if (startIndex + 1 != advs.size()) {
            View secondItem = LayoutInflater.from(context).inflate(R.layout.auto_pager_item, null);

            SimpleDraweeView secondImg = (SimpleDraweeView) secondItem.findViewById(R.id.img);


            firstTxt.setText(advs.get(startIndex + 1).adName);
            ImageLoader.loadImage(secondImg, advs.get(startIndex + 1).adImg);
            pageContainer.addView(secondItem);

        }

        recyclerView.addView(pageContainer);

        if (startIndex + 2 < advs.size()) {
            addPageView(startIndex + 2);
        }
    }
}
