/*
 * Two-pane category browser: the left list shows top-level entries, and the right grid shows the
 * children of the selected entry. Tapping a grid cell opens the product list for that child's
 * catId. topCategories and subCategories are parallel, so subCategories at index i holds the
 * children of topCategories at index i. selectedIndex picks one index into both lists. Both
 * adapters read these fields directly, so any change to the lists or the index must be followed by
 * notifying both adapters, which setCategories, selectCategory and refresh all do.
 */
package com.rendanix.weidian.ui.fragment.found;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.tools.Utils.StringUtils;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDGoodsCategoriesTypeGetBean;
import com.rendanix.weidian.ui.activity.found.WDProductListActivity;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

import me.everything.android.ui.overscroll.OverScrollDecoratorHelper;

/**
 * @Description: 分类View
 */
public class WDCategoryView extends RelativeLayout {

    private View rootView;
    private LayoutInflater inflater;
    private ListView leftList;
    private CategoryListAdapter leftAdapter;
    private GridView rightGrid;
    private CategoryGridAdapter rightAdapter;
    /**
     * Index into both parallel lists. It starts at 0 and changes only when a left row is tapped;
     * setCategories does not reset it.
     */
    private int selectedIndex = 0;
    /**
     * Both lists start empty, so the adapters report zero items until data arrives.
     */
    private List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX> topCategories = new ArrayList<>();
    private List<List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBean>> subCategories = new ArrayList<>();
    private Context context;

    public WDCategoryView(Context context, ClassifyFragment classifyFragment) {
        super(context);
        this.context = context;
        initView();
    }

    public void setCategories(List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX> categories, List<List<WDGoodsCategoriesTypeGetBean.ChildCategoriesBean>> subCategories) {
        // Both lists are kept by reference, and the notifications make both panes re-read them.
        this.topCategories = categories;
        this.subCategories = subCategories;
        this.leftAdapter.notifyDataSetChanged();
        this.rightAdapter.notifyDataSetChanged();
    }

    private void initView() {
        inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent and then added as the only child of this layout.
        rootView = inflater.inflate(R.layout.wd_view_category, null);
        rootView.setVisibility(VISIBLE);
        addView(rootView);

        leftList = (ListView) rootView.findViewById(R.id.wd_listView);
        OverScrollDecoratorHelper.setUpOverScroll(leftList);
        leftAdapter = new CategoryListAdapter();
        leftList.setAdapter(leftAdapter);

        rightGrid = (GridView) rootView.findViewById(R.id.wd_gridView);
        OverScrollDecoratorHelper.setUpOverScroll(rightGrid);
        rightAdapter = new CategoryGridAdapter();
        rightGrid.setAdapter(rightAdapter);
        // A transparent selector, so tapped grid cells show no highlight.
        rightGrid.setSelector(new ColorDrawable(0));

        // This runs before any data exists, so it only sets index 0 and notifies the two empty
        // adapters.
        selectCategory(0);
    }

    private void selectCategory(int position) {
        this.selectedIndex = position;
        leftAdapter.notifyDataSetChanged();
        rightAdapter.notifyDataSetChanged();
    }

    public void refresh() {
        this.leftAdapter.notifyDataSetChanged();
        this.rightAdapter.notifyDataSetChanged();
    }

    private class CategoryListAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return topCategories.size();
        }

        @Override
        public Object getItem(int position) {
            return getCategory(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public WDGoodsCategoriesTypeGetBean.ChildCategoriesBeanX getCategory(int position) {
            // Row positions map one-to-one onto topCategories.
            return topCategories.get(position);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // Uses the holder pattern: a row is inflated only when there is nothing to recycle,
            // and later binds reuse the views stored in its tag.
            CategoryListHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wd_item_category_left, parent, false);
                holder = new CategoryListHolder();
                holder.rootView = convertView.findViewById(R.id.wd_root);
                holder.titleView = (TextView) convertView.findViewById(R.id.wd_text);
                convertView.setTag(holder);
            } else {
                holder = (CategoryListHolder) convertView.getTag();
            }
            // The selected row gets a white background and theme-red text; all other rows get a
            // gray background and the wd_color_6 text color.
            if (selectedIndex== position) {
                holder.titleView.setBackgroundResource(R.color.wd_white);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.wd_theme_red));//设置选中颜色
            } else {
                holder.titleView.setBackgroundResource(R.color.wd_gray_f5);
                holder.titleView.setTextColor(context.getResources().getColor(R.color.wd_color_6));
            }

            holder.titleView.setText(StringUtils.toDisplayText(getCategory(position).catName));
            // The listener is set again on every bind, because a recycled row may have belonged to
            // another position.
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Changing the selection re-binds both adapters, so the left highlight moves
                    // and the grid switches to the children of the tapped entry.
                    selectCategory(position);
                }
            });

            return convertView;
        }

        public class CategoryListHolder {
            public View rootView;
            public TextView titleView;
        }
    }

    private class CategoryGridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns zero while there are no sub-lists; otherwise it returns the child count of
            // the selected entry. ClassifyFragment keeps only entries with children, so data
            // coming from there always gives at least one cell.
            return subCategories.size() == 0 ? 0 : subCategories.get(selectedIndex).size();
        }

        @Override
        public Object getItem(int position) {
            return getChildBean(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public WDGoodsCategoriesTypeGetBean.ChildCategoriesBean getChildBean(int position) {
            // Returns null only when there are no sub-lists, and in that case getCount is zero.
            return subCategories.size() == 0 ? null : (subCategories.get(selectedIndex).get(position));
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            CategoryGridHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.wd_item_category_right, parent, false);
                holder = new CategoryGridHolder();
                holder.rootView = convertView.findViewById(R.id.wd_root);
                holder.imageView = (SimpleDraweeView) convertView.findViewById(R.id.wd_simpleDraweeView);
                holder.titleView = (TextView) convertView.findViewById(R.id.wd_text);
                convertView.setTag(holder);
            } else {
                holder = (CategoryGridHolder) convertView.getTag();
            }

            // The image is loaded only when imageUrl is non-empty.
            if (!TextUtils.isEmpty(getChildBean(position).imageUrl)) {
                ImageLoader.loadImage(holder.imageView, getChildBean(position).imageUrl);
            }
            holder.titleView.setText(StringUtils.toDisplayText(getChildBean(position).catName));
            holder.rootView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The child is looked up at tap time using the current selectedIndex. Any
                    // exception from the lookup is printed and leaves classify null, and then no
                    // activity is started.
                    WDGoodsCategoriesTypeGetBean.ChildCategoriesBean classify = null;
                    try {
                        classify = subCategories.get(selectedIndex).get(position);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (classify != null) {
                        Intent intent = new Intent();
                        intent.setClass(getContext(), WDProductListActivity.class);
                        // The key "fCate" carries the tapped child's catId to
                        // WDProductListActivity.
                        intent.putExtra("fCate", classify.catId);
                        getContext().startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        public class CategoryGridHolder {
            public View rootView;
            public SimpleDraweeView imageView;
            public TextView titleView;
        }
    }
}
