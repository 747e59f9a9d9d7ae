/*
 * Compound tag panel that shows topic tags in a TagLayout inside a CusHScrollView, with a toggle
 * icon that grows or shrinks the tag box. onFinishInflate looks up the child views, builds the
 * adapter that turns each topic into a TextView, and wires tag selection to selectTopic and the
 * TagExListener. setData hands the topic list to the adapter and resets selection, so it must run
 * after inflation; selected positions are mapped back through the same items list. Each toggle
 * click flips the scroll view's expanded flag and sets the tag box height from its getViewHeight.
 */
package com.rendanix.global.ui.widget.tagview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.product.goods.GlobalGoodsDetail;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class TagExLayout extends RelativeLayout {

    /**
     * Optional receiver of selection and expand events; every use checks it for null.
     */
    TagExListener interf;
    ViewGroup.LayoutParams lp;
    TagAdapter<GlobalGoodsDetail.Topic> adapter;
    /**
     * The list last given to setData; selection positions index into it.
     */
    List<GlobalGoodsDetail.Topic> items;
    private RelativeLayout rl_tags;
    private ImageView iv_toggle;
    private CusHScrollView scrollview;
    private TagLayout tag_ll_sortliner;
    private View bottom_view;
    /**
     * Chooses which tag layout createView inflates and whether the bottom line shows.
     */
    private boolean isPo = false;
    /**
     * 标签是否展开
     */
    private boolean isExpand = false;

    /**
     * Call when tags are selected or the tag layout is expanded or closed
     */
    public interface TagExListener {
        void onSelectTrue(Set<GlobalGoodsDetail.Topic> names);

        void OnExpandListener(boolean isExpand);
    }

    /**
     * 回调
     *
     * @param intef
     */
    public void setInterf(TagExListener intef) {
        this.interf = intef;
    }

    /**
     * Hides the bottom line at once, so onFinishInflate must already have run; the flag itself
     * only affects tags created afterwards.
     */
    public void setisPo(boolean ispo) {
        this.isPo = ispo;
        bottom_view.setVisibility(View.GONE);
    }

    public TagExLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TagExLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TagExLayout(Context context) {
        super(context);
    }

    /**
     * Reused and cleared on every selection change, so the listener receives the same Set instance
     * each time.
     */
    private Set<GlobalGoodsDetail.Topic> selectTopic = new HashSet<GlobalGoodsDetail.Topic>();

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        rl_tags = (RelativeLayout) this.findViewById(R.id.rl_tag);
        iv_toggle = (ImageView) this.findViewById(R.id.iv_tag_toggle);
        bottom_view = this.findViewById(R.id.bottom_layout_line);
        iv_toggle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The height is overwritten below from the scroll view's new mode, e.g. a 60 px
                // row gives 60 collapsed or 180 expanded.
                android.view.ViewGroup.LayoutParams layoutParams = rl_tags.getLayoutParams();
                lp = layoutParams;
                if (scrollview.isExpanded()) {
                    iv_toggle.setImageResource(R.mipmap.screening_category_group_up);
                    scrollview.setExpandView(false);
                    isExpand = false;
                } else {
                    iv_toggle.setImageResource(R.mipmap.screening_category_group_down);
                    scrollview.setExpandView(true);
                    isExpand = true;
                }
                lp.height = scrollview.getViewHeight();
                rl_tags.setLayoutParams(lp);

                if (interf != null) {
                    interf.OnExpandListener(isExpand);
                }
            }
        });
        // Looked up after the click listener is attached; the listener only reads it when clicked,
        // by which time it is set.
        scrollview = (CusHScrollView) this.findViewById(R.id.chsv_comments);
        tag_ll_sortliner = (TagLayout) this.findViewById(R.id.tag_ll_sortliner);
        adapter = new TagAdapter<GlobalGoodsDetail.Topic>() {
            @Override
            public View createView(TagLayout parent, int position, GlobalGoodsDetail.Topic s) {
                // 内容元素创建函数
                TextView tv = null;
                // Every tag created also sets the bottom line's visibility, so the last tag built
                // decides it.
                if (isPo) {
                    tv = (TextView) LayoutInflater.from(TagExLayout.this.getContext()).inflate(R.layout.comment_tv, tag_ll_sortliner, false);
                    bottom_view.setVisibility(View.GONE);

                } else {
                    tv = (TextView) LayoutInflater.from(TagExLayout.this.getContext()).inflate(R.layout.tv, tag_ll_sortliner, false);
                    bottom_view.setVisibility(View.VISIBLE);

                }
                tv.setText(s.topicName);

                return tv;
            }
        };

        tag_ll_sortliner.setAdapter(adapter);
        tag_ll_sortliner.setOnTagClickListener(new TagLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, TagLayout parent) {
                return true;
            }
        });
        tag_ll_sortliner.setOnSelectListener(new TagLayout.OnSelectListener() {
            @Override
            public void onSelect(Set<Integer> positions) {
                // Rebuilt from scratch on each callback; positions are looked up in items, so
                // items must be the same list the adapter was given.
                selectTopic.clear();
                for (Integer n : positions) {
                    selectTopic.add(items.get(n));
                }

                if (interf != null) {
                    interf.onSelectTrue(selectTopic);
                }
            }
        });
    }

    public void setData(List<GlobalGoodsDetail.Topic> list) {
        items = list;
        // A null or empty list still replaces items but hides the box and icon, and the adapter
        // keeps its previous items.
        if (list != null && list.size() > 0) {
            adapter.setItems(items);
            tag_ll_sortliner.setAdapter(adapter);
            resetTags();
            showToggle();
        } else {
            hideToggle();
        }
    }

    public List<GlobalGoodsDetail.Topic> getData() {
        return items;
    }

    public void resetTags() {
        // Clears both the layout's selection and the local set so the two stay in step.
        tag_ll_sortliner.clearSelected();
        selectTopic.clear();
    }

    public void hideToggle() {
        rl_tags.setVisibility(GONE);
        iv_toggle.setVisibility(GONE);
    }

    public void showToggle() {
        // Shows the box only when data is present, so after empty data everything stays hidden.
        if (items != null && items.size() > 0) {
            rl_tags.setVisibility(VISIBLE);
            iv_toggle.setVisibility(VISIBLE);
        }
    }

}
