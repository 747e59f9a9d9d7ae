/*
 * Shows the buy-car channel: a brand list with a letter index bar, a phone button in the header,
 * and fallback layouts when loading fails. initData creates the presenter and requests the brand
 * list. A successful result arrives in showBrandList, which stores the categories and hot brands
 * and sorts the categories by pinyin. It then hands both lists to the adapter and builds the index
 * letters, with "热" first. A failed load reaches onLoadFailed, which shows either the no-network
 * layout (retry opens system settings) or the no-data layout (retry reloads).
 */
package com.rendanix.parallelcar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.adapter.PCCarListAdapter;
import com.rendanix.parallelcar.base.PCBaseFragment;
import com.rendanix.parallelcar.bean.PCCarBrandListBean;
import com.rendanix.parallelcar.bean.PCCarInfo;
import com.rendanix.parallelcar.contract.BrandListContract;
import com.rendanix.parallelcar.presenter.BrandListPresenter;
import com.rendanix.parallelcar.widget.QuickIndexView;
import com.rendanix.tools.Utils.PhoneUtils;
import com.rendanix.tools.Utils.PinyinUtils;
import com.rendanix.tools.Utils.device.DeviceUtils;
import com.rendanix.tools.toast.ToastUtils;
import com.trello.rxlifecycle2.LifecycleTransformer;
import com.trello.rxlifecycle2.android.FragmentEvent;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Desc:购车频道
 */

public final class PCBuyCarFragment extends PCBaseFragment implements BrandListContract.View2 {
    private QuickIndexView quickIndexView;
    private LinearLayoutManager layoutManager;
    /**
     * Kept sorted by pinyin once data arrives; the letter listener maps index i here to adapter
     * position i + 1.
     */
    private List<PCCarBrandListBean.DataBean.CategorysBean> categories = new ArrayList<>();
    private List<PCCarBrandListBean.DataBean.HotBrandsBean> hotBrands = new ArrayList<>();
    private PCCarListAdapter adapter;
    /**
     * Written only by the letter listener, as the pinyin of the category it is checking.
     */
    private String currentBrandName;
    private LinearLayout noNetworkLayout;
    private LinearLayout noDataLayout;
    /**
     * Created in initData; both the no-data retry button and initData call loadBrandList on it, so
     * the retry relies on initData having run first.
     */
    private BrandListPresenter presenter;

    /**
     * Returns a new fragment carrying an empty argument Bundle.
     */
    public static PCBuyCarFragment setRefreshListener() {
        Bundle args = new Bundle();
        PCBuyCarFragment fragment = new PCBuyCarFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.pc_fragment_buy_car, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        unregisterNetworkReceiver();
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // Sets the title and header phone button before the list views are looked up.
        showEmptyLayout();
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        quickIndexView = (QuickIndexView) view.findViewById(R.id.quickindexview);
        // These two layouts may still be null here; registerNetworkReceiver and showNoNetwork look
        // them up again if needed.
        noDataLayout = (LinearLayout) recycler.findView(R.id.pc_no_data);
        noNetworkLayout = (LinearLayout) recycler.findView(R.id.pc_no_network);
        TextView letterView = (TextView) recycler.findView(R.id.tv_letter);
        layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new PCCarListAdapter(getActivity());
        //设置适配器
        recyclerView.setAdapter(adapter);
        quickIndexView.setLetterTextView(letterView);
        quickIndexView.setOnLetterSelectedListener(new QuickIndexView.OnLetterSelectedListener() {
            @Override
            public void onLetterSelected(String letter) {
                // Scans the sorted categories, so the first match is the first category with that
                // initial. For example, with sorted pinyin [aodi, baoma, benchi] and letter "b",
                // the match is at i = 1 and the list scrolls to position 2.
                for (int i = 0; i < categories.size(); i++) {
                    PCCarBrandListBean.DataBean.CategorysBean bean = categories.get(i);
                    currentBrandName = PinyinUtils.toPinyin(bean.catName);
                    // Categories whose pinyin is empty are skipped. If the list is empty or every
                    // name converts to empty, no letter scrolls, not even "热".
                    if (TextUtils.isEmpty(currentBrandName)) {
                        continue;
                    }
                    // "热" is the entry added at the front of the index, so it scrolls to the top
                    // of the list.
                    if ("热".equals(letter)) {
                        layoutManager.scrollToPositionWithOffset(0, 0);
                        return;
                    } else {
                        String str = currentBrandName.charAt(0) + "";
                        if (str.equals(letter)) {
                            layoutManager.scrollToPositionWithOffset(i + 1, 0);
                            return;
                        }
                    }

                }
            }
        });
    }

    private void showEmptyLayout() {
        setTitleStyle("买车频道", R.mipmap.pc_ic_back_gray, R.mipmap.pc_phone, R.color.pc_white, R.color.pc_color_3);
        getHeaderLayout().setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is stored in the PCCarInfo singleton by showBrandList. Until a load
                // succeeds it may be empty, and then the tap does nothing.
                if (!TextUtils.isEmpty(PCCarInfo.getInstance().getCarTelePhone())) {
                    PhoneUtils.callPhone(context, PCCarInfo.getInstance().getCarTelePhone());
                }
            }
        });

    }

    @Override
    public void initData() {
        // Ties the presenter's work to this fragment's lifecycle, so it is cut off when the
        // fragment reaches DESTROY.
        LifecycleTransformer transformer = bindUntilEvent(FragmentEvent.DESTROY);
        presenter = new BrandListPresenter(this, transformer);
        presenter.loadBrandList();
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void showBrandList(PCCarBrandListBean carBrandListBean) {
        // A null response, or one with null data, is handled like an empty result: the no-data
        // layout appears with a reload button.
        if (carBrandListBean == null) {
            registerNetworkReceiver();
            return;
        }
        PCCarBrandListBean.DataBean data = carBrandListBean.data;
        if (data == null) {
            registerNetworkReceiver();
            return;
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        PCCarInfo.getInstance().setCarTelePhone(data.telePhone);
        // Each list is replaced only when the server sends it. A null field keeps the previous
        // contents, so earlier data can be re-sorted and shown again.
        if (data.categorys != null) {
            categories.clear();
            categories.addAll(data.categorys);
        }
        if (data.hotBrands != null) {
            hotBrands.clear();
            hotBrands.addAll(data.hotBrands);
        }
        // Orders categories by the pinyin of their names using String.compareTo, which is
        // case-sensitive. A null entry compares equal to anything.
        Collections.sort(categories, new Comparator() {
            @Override
            public int compare(Object o1, Object o2) {
                return compareCategories((PCCarBrandListBean.DataBean.CategorysBean) o1, (PCCarBrandListBean.DataBean.CategorysBean) o2);
            }

            public int compareCategories(PCCarBrandListBean.DataBean.CategorysBean ca1, PCCarBrandListBean.DataBean.CategorysBean ca2) {
                if (ca1 == null || ca2 == null) {
                    return 0;
                }
                String o1Pinyin = PinyinUtils.toPinyin(ca1.catName);
                String o2Pinyin = PinyinUtils.toPinyin(ca2.catName);
                return o1Pinyin.compareTo(o2Pinyin);
            }
        });
        adapter.setCategories(categories);
        adapter.setHotBrands(hotBrands);
        // With no categories, the no-data layout is shown, even though the adapter has already
        // been given the hot brands.
        if (categories.size() == 0) {
            registerNetworkReceiver();
        }
        // Used as a set of distinct first characters: two categories with the same initial add
        // only one key.
        Map<String, String> keyMaps = new HashMap<>();
        if (categories.size() > 0) {
            for (PCCarBrandListBean.DataBean.CategorysBean category : categories) {
                String pinyin = PinyinUtils.toPinyin(category.catName);
                // Names whose pinyin is empty add no index letter.
                if (pinyin.length() > 0) {
                    String key = null;//A,B,C....
                    try {
                        key = String.valueOf(pinyin.charAt(0));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (key != null && key.length() > 0) {
                        keyMaps.put(key, key);
                    }
                }
            }
        }
        if (keyMaps.size() > 0) {
            //得到所有首字母并进行排序，这里使用集合的方式不用数组。
            Set<String> keys = keyMaps.keySet();
            List<String> list = new ArrayList<String>();
            list.addAll(keys);
            // The initials are sorted with an English Collator. "热" is then inserted at index 0 to
            // match the listener's scroll-to-top case. If no initials were found, this block is
            // skipped and the bar keeps its previous letters.
            Collections.sort(list, Collator.getInstance(java.util.Locale.ENGLISH));
            list.add(0, "热");//添加热字
            String[] letters = (String[]) list.toArray(new String[list.size()]);
            quickIndexView.setLetters(letters);
        }
    }

    private void registerNetworkReceiver() {
        // Looks the layout up lazily, because this can run before initView has stored it.
        if (noDataLayout == null) {
            noDataLayout = (LinearLayout) recycler.findView(R.id.pc_no_data);
        }
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(View.GONE);
        }
        // Hides the no-network layout and shows no-data, whose retry button asks the presenter to
        // load the list again.
        noDataLayout.setVisibility(View.VISIBLE);
        TextView retryView = (TextView) recycler.findView(R.id.pc_retry_nodata);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                presenter.loadBrandList();
            }
        });
    }

    @Override
    public void onLoadFailed() {
        // Picks the layout by connectivity: offline shows no-network, while connected but failed
        // shows no-data.
        boolean connected = DeviceUtils.isNetworkConnected(context);
        if (!connected) {
            showNoNetwork();
        } else {
            registerNetworkReceiver();
        }
    }

    private void showNoNetwork() {
        if (noNetworkLayout == null) {
            noNetworkLayout = (LinearLayout) recycler.findView(R.id.pc_no_network);
        }
        if (noDataLayout != null) {
            noDataLayout.setVisibility(View.GONE);
        }
        noNetworkLayout.setVisibility(View.VISIBLE);
        TextView retryView = (TextView) recycler.findView(R.id.pc_retry_net);
        retryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the system settings screen. If starting it throws, a toast asking the
                    // user to set up the network is shown instead.
                    Intent intent = new Intent(Settings.ACTION_SETTINGS);
                    context.startActivity(intent);
                } catch (Exception e) {
                    ToastUtils.show(context, R.string.pc_toastSetingNetwork);
                }
            }
        });
    }
}
