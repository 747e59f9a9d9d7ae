/*
 * Second step of the guide flow: shows recommendation categories in a grid, lets the user toggle
 * any number of them, and on start saves the chosen ids and moves on. onPageReady asks
 * customPresenter for data, and onCustomRecommendLoaded fills four parallel lists plus the grid's
 * rows, all indexed by grid position. Each grid tap flips one flag and calls onRefresh to enable
 * or disable the start button. The start button either opens a stored web page first, with
 * onActivityResult continuing afterwards, or goes straight to the buildDestinationIntent screen;
 * both paths send the comma-joined ids and the gender to savePresenter.
 */
package com.rendanix.global.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseFragment;
import com.rendanix.global.manager.bean.TodayTopBean;
import com.rendanix.global.manager.bean.usercenter.CustomRecommendBean;
import com.rendanix.global.manager.bean.usercenter.LoadingAdBean;
import com.rendanix.global.manager.bean.usercenter.SaveCustomRecommendBean;
import com.rendanix.global.manager.contract.CustomRecommendCallbacks;
import com.rendanix.global.manager.presenter.CustomRecommendPresenter;
import com.rendanix.global.manager.presenter.CustomRecommendPresenter2;
import com.rendanix.global.ui.FrameworkActivity;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.activity.product.BrandAggregationActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.SpUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtil;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.widget.unscroll.UnScrollGridView;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定制推荐
 */
public final class CustomRecommendFragment extends BaseFragment implements CustomRecommendCallbacks.CustomRecommendSaveListener, CustomRecommendCallbacks.CustomRecommendListener {

    private SimpleAdapter gridAdapter;
    private Button startButton;
    private CustomRecommendPresenter2 customPresenter;
    private CustomRecommendPresenter savePresenter;
    private List<Map<String, Object>> gridData = new ArrayList<>();
    private List<String> imageUrls = new ArrayList<>();
    /**
     * One flag per grid row, kept the same length and order as imageUrls, categoryNames,
     * categoryIds and gridData, so a single position indexes all of them.
     */
    private List<Boolean> selectedStates = new ArrayList<>();
    private List<String> categoryNames = new ArrayList<>();
    private List<String> categoryIds = new ArrayList<>();
    /**
     * Ties the web page started from the start button to the check in onActivityResult.
     */
    private int requestCode = 8764;
    private TodayTopBean todayTop;
    private View contentView;

    /**
     * 创建实例并传入参数
     *
     * @param top 接收数据
     */
    public static CustomRecommendFragment newInstance(ArrayList<LoadingAdBean.TabVos> tabVos, String gender, TodayTopBean top) {
        // gender is later sent along with the saved categories, and todayTop decides where
        // buildDestinationIntent goes; tabVos is stored but never read by this class.
        final Bundle args = new Bundle();
        args.putSerializable("tabVos", tabVos);
        args.putString("gender", gender);
        args.putSerializable("todayTop", top);
        final CustomRecommendFragment fragment = new CustomRecommendFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once and reused. If the cached view is still attached to an old
        // parent it is removed first, because a view can have only one parent and adding an
        // attached view to the new container would throw.
        if (null == contentView) {
            contentView = inflater.inflate(R.layout.fragment_custom_recommend_type, container, false);
        }
        ViewGroup vg = (ViewGroup) contentView.getParent();
        if (vg != null) {
            vg.removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void initViews(View Content, Bundle savedInstanceState) {
        final String gender = getArguments().getString("gender");
        todayTop = (TodayTopBean) getArguments().getSerializable("todayTop");

        initHeaderLayout(Content);

        final ScrollView scrollView = (ScrollView) Content.findViewById(R.id.scrollView);
        // Posted so the scroll runs after the pending layout pass rather than before the content
        // has been measured.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                //将界面移到scrollview的顶部
                scrollView.scrollTo(0, 0);
            }
        });

        // The keys in from match the keys put into each gridData map, binding image to
        // image_custom and text to text_custom.
        final String[] from = new String[]{"image", "text"};
        final UnScrollGridView unScrollGridView = (UnScrollGridView) Content.findViewById(R.id.gridview);
        gridAdapter = new SimpleAdapter(context, gridData, R.layout.item_gridlayout_custom_recommend, from,
                new int[]{R.id.image_custom, R.id.text_custom});
        unScrollGridView.setAdapter(gridAdapter);
        unScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                SimpleDraweeView icon = (SimpleDraweeView) view.findViewById(R.id.image_custom);
                ImageView icon2 = (ImageView) view.findViewById(R.id.image_selected);
                ViewAnimations.pulseWithCallback(icon, null);
                ViewAnimations.pulseWithCallback(icon2, null);
                // Toggles this row's flag; onCustomRecommendLoaded adds one flag for every row it
                // shows, so the position is always in range.
                selectedStates.set(position, !selectedStates.get(position));
                RoundingParams roundingParams = new RoundingParams();
                roundingParams.setRoundAsCircle(true);

                if (selectedStates.get(position)) {
                    icon2.setVisibility(View.VISIBLE);
                    icon2.setImageResource(R.mipmap.ic_custom_collections_selected);
                    roundingParams.setBorder(Color.BLACK, 2.0F);
                } else {
                    icon2.setVisibility(View.GONE);
                }
                // The hierarchy is rebuilt with a circular crop on every tap, adding a black
                // border of width 2.0 only when the row is selected. The image URI is then set
                // again so that the new hierarchy shows it.
                icon.setHierarchy(GenericDraweeHierarchyBuilder.newInstance(getResources())
                        .setRoundingParams(roundingParams).build());
                icon.setImageURI(Uri.parse(imageUrls.get(position)));
                onRefresh();
            }
        });
        startButton = (Button) Content.findViewById(R.id.tv_start);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same test as onRefresh: if no flag is set, a toast is shown and nothing is saved
                // or opened.
                boolean isSelect = false;
                for (boolean b : selectedStates) {
                    if (b) {
                        isSelect = true;
                        break;
                    }
                }
                if (!isSelect) {
                    ToastUtil.show(activity, "必须选择个性化推荐");
                    return;
                }
                //有链接和标题时先打开网页
                String urlLink = SpUtils.getString2("url");
                String urlTitle = SpUtils.getString2("title");
                // With both values stored, onActivityResult later continues to the destination;
                // otherwise the destination opens now and the host activity finishes.
                if (!TextUtils.isEmpty(urlTitle) && !TextUtils.isEmpty(urlLink)) {
                    Intent intent = new Intent(getActivity(), WebActivity.class);
                    intent.putExtra("url", urlLink);
                    intent.putExtra("title", urlTitle);
                    startActivityForResult(intent, requestCode);
                } else {
                    Intent intent = buildDestinationIntent();
                    context.startActivity(intent);
                    getActivity().finish();
                }

                // Builds the selected ids in grid order and cuts the trailing comma: with rows 0
                // and 2 selected and ids "3" and "7", "3,7," becomes "3,7". The result is stored
                // under categorys and sent with the gender, after the navigation calls above.
                StringBuilder colum = new StringBuilder();
                for (int i = 0; i < selectedStates.size(); i++) {
                    if (selectedStates.get(i)) {
                        String id = categoryIds.get(i);
                        colum.append(id);
                        colum.append(",");
                    }
                }
                String string = colum.toString();
                String b = "";
                if (!TextUtils.isEmpty(string) && string.length() > 0) {
                    b = string.substring(0, string.length() - 1);
                    SpUtils.putString("categorys", b);
                    savePresenter.onCustomRecommendSaveRequested(b, gender);
                }
            }
        });
        // setOnClickListener makes a view clickable, so clickable is cleared afterwards to leave
        // the button disabled until a category is picked.
        startButton.setBackgroundColor(ResUtils.getColor2(R.color.color_c));
        startButton.setClickable(false);
    }

    /**
     * The loop stops at the first selected flag. The final state is black and clickable if any
     * flag is set, and grey and unclickable if none is; an empty list leaves the button unchanged.
     */
    private void onRefresh() {
        for (boolean isSelected : selectedStates) {
            if (isSelected) {
                startButton.setBackgroundColor(ResUtils.getColor2(R.color.black));
                startButton.setClickable(true);
                break;
            } else {
                startButton.setBackgroundColor(ResUtils.getColor2(R.color.color_c));
                startButton.setClickable(false);
            }
        }
    }

    /**
     * Picks the screen after the guide from todayTop. For host goods or activity it tries, in
     * order, product id, web url, brand id with name, then category id, falls back to
     * FrameworkActivity, and adds ref_page from channel. Any other host, or a null todayTop, goes
     * to FrameworkActivity without ref_page. For example, host goods with an empty goodsId and a
     * webUrl opens WebActivity.
     */
    @NonNull
    private Intent buildDestinationIntent() {
        Intent intent;
        if (todayTop != null) {
            if ("goods".equals(todayTop.host) || "activity".equals(todayTop.host)) {
                if (!TextUtils.isEmpty(todayTop.goodsId)) {
                    intent = new Intent(context, ProductDetailActivity.class);
                    intent.putExtra("key_product_id", todayTop.goodsId);
                } else if (!TextUtils.isEmpty(todayTop.webUrl)) {
                    intent = new Intent(context, WebActivity.class);
                    intent.putExtra("url", todayTop.webUrl);
                } else if (!TextUtils.isEmpty(todayTop.brandId) && !TextUtils.isEmpty(todayTop.brandName)) {
                    intent = new Intent(context, BrandAggregationActivity.class);
                    intent.putExtra("brandIds", todayTop.brandId);
                    intent.putExtra("brandName", todayTop.brandName);
                } else if (!TextUtils.isEmpty(todayTop.catId)) {
                    intent = new Intent(appContext, SearchListFilterActivity.class);
                    intent.putExtra("Category", todayTop.catId);
                } else {
                    intent = new Intent(context, FrameworkActivity.class);
                }
                intent.putExtra("ref_page", todayTop.channel);
            } else {
                intent = new Intent(context, FrameworkActivity.class);
            }
        } else {
            intent = new Intent(context, FrameworkActivity.class);
        }
        return intent;
    }

    private void initHeaderLayout(View Content) {
        HeaderLayout headerLayout = findHeaderLayout(Content);
        headerLayout.setTitleAndLeftImage((CharSequence) "选择兴趣类别", R.mipmap.ic_customize_back);
        headerLayout.setTitleBarBackgroundColor(ResUtils.getColor2(R.color.white));
        headerLayout.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        headerLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces this fragment with a fresh GenderChooseFragment that carries the same
                // todayTop, entering from the left for a backward move.
                Fragment fragment = GenderChooseFragment.newInstance(todayTop);
                FragmentManager fm = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                transaction.setCustomAnimations(R.anim.in_from_left, R.anim.out_to_right);
                transaction.replace(R.id.fragment_guide_container, fragment, "fragmentTag");
                transaction.commit();
            }
        });
    }

    @Override
    public void initData() {
        // Each presenter is created only once and then reused, with this fragment passed in as its
        // listener.
        if (customPresenter == null) {
            customPresenter = new CustomRecommendPresenter2(this, lifecycleBinder);
        }
        if (savePresenter == null) {
            savePresenter = new CustomRecommendPresenter(this, lifecycleBinder);
        }
    }

    @Override
    public void onPageReady() {
        // Needs initData to have run first, since customPresenter is created there; the request is
        // sent with an empty JSON object string.
        showLoading(true, "");
        customPresenter.onCustomRecommendLoadFailed(new JsonObject().toString());
    }

    @Override
    public void onActivityResult(int requestCodes, int resultCode, Intent intent) {
        // Any result from the web page, including a cancel, continues to the destination and
        // finishes the host activity, because resultCode is not checked.
        if (requestCodes == requestCode) {
            Intent intent1 = buildDestinationIntent();
            context.startActivity(intent1);
            getActivity().finish();
        }
        super.onActivityResult(requestCodes, resultCode, intent);
    }

    @Override
    public void onCustomRecommendLoaded(CustomRecommendBean customRecommendBean) {
        hideLoading();
        // A null bean or an empty list only hides the loading view and leaves the grid as it is.
        // New entries are appended to the existing lists, which keeps all five lists in step by
        // position.
        if (customRecommendBean == null || customRecommendBean.data.list.size() <= 0) {
            return;
        }
        hideEmptyLayout();
        for (CustomRecommendBean.Data.RecommendTypeBean bean : customRecommendBean.data.list) {
            selectedStates.add(false);
            imageUrls.add(bean.catImg);
            categoryNames.add(bean.catName);
            categoryIds.add(bean.catId);
            Map<String, Object> map = new HashMap<>();
            map.put("image", bean.catImg);
            map.put("text", bean.catName);
            gridData.add(map);
        }
        gridAdapter.notifyDataSetChanged();
    }

    @Override
    public void onCustomRecommendError(String errorMessage) {
        hideLoading();
        // Shows the network-error empty view; a refresh click then reaches onRefreshClick, which
        // runs onPageReady again.
        showEmptyResMessage(R.string.tools_new_error, R.mipmap.tools_empty_network, true);
    }

    @Override
    public void onRefreshClick(View Content) {
        onPageReady();
    }

    @Override
    public void onNetworkChanged(boolean isConnected) {
        if (isConnected) {
            // Only a regained connection dismisses the shared alert dialog; losing the connection
            // does nothing here.
            AlertDialogManager.getInstance().dismiss();
        }
    }

    /**
     * Save failures are silent; only a successful save shows a toast.
     */
    @Override
    public void onCustomRecommendSaveFailed(String errorMessage) {
    }

    @Override
    public void onCustomRecommendSaved(SaveCustomRecommendBean saveCustomRecommendBean) {
        ToastUtil.show(activity, "保存成功");
    }

}
