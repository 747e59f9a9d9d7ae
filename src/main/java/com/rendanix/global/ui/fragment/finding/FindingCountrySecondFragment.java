/*
 * Lists the child categories of one category, passed in as the serializable argument "Category",
 * as full-width banner images under the parent category's name. Tapping a banner opens
 * SearchListFilterActivity with that child's catId, and the cancel image finishes the hosting
 * activity. The inner adapter reads categoryData directly, so it shows nothing when the argument
 * or its child list is missing. onCreateView inflates the root view once and reuses it on later
 * calls.
 */
package com.rendanix.global.ui.fragment.finding;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.app.AppInitializer;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.goodslist.CategoryBean;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FindingCountrySecondFragment extends BaseFragment implements View.OnClickListener {
    private ImageView categoryCancel;
    private TextView countryName;
    private View rootView;
    private ListView cSListView;
    private ListAdapter adapter;
    private CategoryBean.Category categoryData;

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        if (getArguments() != null) {
            categoryData = (CategoryBean.Category) getArguments().getSerializable("Category");

        }
        // The empty message is shown, but the header and list are still set up; the adapter then
        // reports zero rows.
        if (categoryData == null || categoryData.childCategories == null || categoryData.childCategories.size() == 0) {
            showEmptyMessageWithImage("抱歉，没有找到相关分类...", R.drawable.no_comment, false);
        }
        categoryCancel = (ImageView) view.findViewById(R.id.finding_country_second_cancel);
        categoryCancel.setOnClickListener(this);
        countryName = (TextView) view.findViewById(R.id.finding_country_second_country);
        // No title is set when catName is null; an empty name falls back to a fixed placeholder
        // text.
        if (categoryData != null && categoryData.catName != null) {
            if (!categoryData.catName.equals(""))
                countryName.setText(categoryData.catName);
            else
                countryName.setText("国家");
        }
        cSListView = (ListView) view.findViewById(R.id.finding_country_second_listview);
        cSListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), SearchListFilterActivity.class);
                // The extra key matches the argument key, but here it carries the child's catId,
                // not a Category object.
                intent.putExtra("Category",categoryData.childCategories.get(position).catId);
                getActivity().overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
                startActivity(intent);
            }
        });
        adapter = new ListAdapter();
        cSListView.setAdapter(adapter);
    }

    @Override
    public void initData() {

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The inflated root is cached in the field, so views and listeners survive when the
        // fragment view is recreated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_finding_country_second,
                    container, false);
        }
        // A cached view may still be attached to its previous container, and Android throws
        // IllegalStateException if a view that has a parent is added again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Width in pixels of the default display, read through the context field from BaseFragment.
     */
    public int getWindowWidth() {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager  manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        manager.getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        return width;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.finding_country_second_cancel:
                getActivity().finish();
                break;
        }
    }

    private class ListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Returns zero when the category or its child list is null, so a missing argument
            // yields an empty list instead of an exception.
            return (categoryData != null && categoryData.childCategories != null)
                    ? categoryData.childCategories.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return (categoryData != null && categoryData.childCategories != null)
                    ? categoryData.childCategories.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the row id because child categories carry no separate
            // numeric id here.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Banner size is set only when a row is first inflated; recycled rows keep the size
            // they already have.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        R.layout.fragment_categroy_country_second_item, parent, false);
                holder = new ViewHolder();

                holder.itemCountryImage = (ImageView) convertView.findViewById(R.id.item_second_country_image);
                ViewGroup.LayoutParams lp = holder.itemCountryImage.getLayoutParams();
                lp.width = getWindowWidth();
                // Keeps a 750:178 aspect ratio; for a 1080 px wide screen the height is 1080 * 178
                // / 750 = 256 px after integer division.
                lp.height = lp.width * 178 / 750;
                holder.itemCountryImage.setLayoutParams(lp);
                convertView.setTag(holder);
            } else {
                // A recycled row reuses its holder, so only the image URL has to be rebound below.
                holder = (ViewHolder) convertView.getTag();
            }
            //图片
            ImageLoader.getInstance().displayImage(categoryData.childCategories.get(position).imageUrl,
                    holder.itemCountryImage, AppInitializer.getInstance().getOption());

            return convertView;
        }

        public class ViewHolder {
            public ImageView itemCountryImage;
        }
    }
}
