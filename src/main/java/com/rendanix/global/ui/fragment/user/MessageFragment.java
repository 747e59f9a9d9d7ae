/*
 * Message tab of the dynamic list. It adds a service entry and a rotating announcement banner to
 * the shared header, and loads announcements alongside every page request through
 * onRequestStarted. onDataLoaded and onLoadError follow the same paging rules as the logistics
 * tab. onAnnouncementLoaded rebuilds the flipper with one text view per announcement and starts
 * rotation only when there are several. Row taps branch on the message type to open a comment
 * screen, a web page or a product detail. onResume and onPause start and stop rotation while the
 * banner is visible.
 */
package com.rendanix.global.ui.fragment.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.dynamic.AnnouncementBean;
import com.rendanix.global.manager.bean.usercenter.dynamic.DynamicBean;
import com.rendanix.global.ui.activity.WebActivity;
import com.rendanix.global.ui.activity.product.ProductDetailActivity;
import com.rendanix.global.ui.activity.usercenter.DynamicCommentActivity;
import com.rendanix.global.ui.activity.usercenter.adapter.DynamicMsgAdapter;
import com.rendanix.tools.Utils.LogUtils;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

/**
 * 消息视图
 */
public final class MessageFragment extends DynamicBaseFragment<DynamicBean.DynamicMsgBean> implements View.OnClickListener, AdapterView.OnItemClickListener {


    /**
     * init ViewFlipper
     */
    private View announcementLayout;
    /**
     * Rotates announcement titles. Its children are rebuilt from each announcement response in the
     * same order as the response data.
     */
    private ViewFlipper announcementFlipper;

    /**
     * init listView adapter
     */
    private DynamicMsgAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records a page view once each time this fragment is created.
        EventTracker.trackSimpleEvent(context, PageRoute.MESSAGE_CENTER_MESSAGE.getRouteCode(), PageRoute.MESSAGE_CENTER_MESSAGE.getPagePath());
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        // The lookups below reuse headerLayout2, which is inflated in onCreateView.
        super.initViews(view, savedInstanceState);

        View serviceLayout = headerLayout2.findViewById(R.id.dynamic_header_service_layout);
        // Makes the service entry visible in the header and routes its clicks to onClick.
        serviceLayout.setVisibility(View.VISIBLE);
        VdsAgent.onSetViewVisibility(serviceLayout, View.VISIBLE);
        serviceLayout.setOnClickListener(this);
        announcementLayout = headerLayout2.findViewById(R.id.dynamic_header_layout_announcement_layout);
        announcementFlipper = (ViewFlipper) headerLayout2.findViewById(R.id.dynamic_header_layout_announcement_viewflipper);
    }

    @Override
    public void onRequestStarted() {
        super.onRequestStarted();
        // presenter is non-null here, because loadPage creates it before calling this hook. Every
        // page request, including load-more pages, refetches the announcements.
        presenter.loadAnnouncement(2);
    }

    @Override
    public void addHeaderView() {
        super.addHeaderView();
        adapter = new DynamicMsgAdapter(getActivity());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void onDataLoaded(DynamicBean dynamicBean) {
        hideLoading();
        needsLoad = false;
        try {
            if (dynamicBean != null && dynamicBean.data != null && dynamicBean.data.informationVos != null
                    && dynamicBean.data.informationVos.size() > 0) {
                // hasMore follows the server flag when set. Otherwise a full page of PAGE_SIZE
                // rows means more may follow.
                if (dynamicBean.data.informationIsHashMore) {
                    hasMore = true;
                } else {
                    hasMore = dynamicBean.data.informationVos.size() == PAGE_SIZE;
                }
                // Page 1 replaces the held rows, and later pages append to them.
                if (pageIndex == 1) {
                    items.clear();
                }
                items.addAll(dynamicBean.data.informationVos);
                adapter.setData(items);
                hideEmptyLayout();

                if (activity2 != null) {
                    activity2.setTabDot(0, dynamicBean.data.msgUnReaderReturnVo.information);
                }

            } else {
                if (pageIndex == 1) {
                    items.clear();
                    adapter.setData(items);
                }
                // An empty page ends paging, so the scroll listener stops requesting more.
                if (dynamicBean.data.informationVos.size() == 0) {
                    hasMore = false;
                }
            }

            activity2.setTabDot(0, dynamicBean.data.msgUnReaderReturnVo.information);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void onLoadError(String msg) {
        hideLoading();
        needsLoad = false;
        // Undoes the increment made before the request, so the same page is retried on the next
        // scroll to the end.
        if (pageIndex > 1) {
            pageIndex--;
        }
        if (pageIndex == 1 && items.size() == 0) {
            //show empty
            showEmptyMessageWithImage(msg + "", R.mipmap.dynamic_null, true);
        }
    }

    @Override
    public void onAnnouncementLoaded(final AnnouncementBean bean) {
        // A null response or a null list leaves the banner as it was.
        if (bean != null && bean.data != null) {
            if (bean.data.size() > 0) {
                announcementLayout.setVisibility(View.VISIBLE);
                VdsAgent.onSetViewVisibility(announcementLayout, View.VISIBLE);
                announcementLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @Instrumented
                    public void onClick(View v) {
                        VdsAgent.onClick(this, v);
                        // Reads the child shown at tap time, so the tap opens the URL of whichever
                        // announcement is currently displayed.
                        int index = announcementFlipper.getDisplayedChild();
                        openWebPage("", bean.data.get(index).url, PageRoute.DYNAMIC_MESSAGE.getPagePath());
                    }
                });
                // Removes the views from any earlier response before adding the new ones, because
                // each page request reloads the announcements.
                announcementFlipper.removeAllViews();

                for (AnnouncementBean.Data announcementBean : bean.data) {
                    TextView textView = new TextView(context);
                    textView.setTextColor(getResources().getColor(R.color.color_9));
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setSingleLine();
                    // Each title is one ellipsized line that fills the banner's height.
                    textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.FILL_PARENT));
                    textView.setText(announcementBean.title);
                    announcementFlipper.addView(textView);
                }
                // A single announcement stays still. Flipping starts only with two or more.
                if (bean.data.size() > 1) {
                    announcementFlipper.startFlipping();
                }

            } else {
                announcementLayout.setVisibility(View.GONE);
                VdsAgent.onSetViewVisibility(announcementLayout, View.GONE);
            }
        }
    }

    @Override
    public void onAnnouncementError(String msg) {
        // On failure the banner is made visible and keeps whatever children it already had.
        if (announcementLayout != null) {
            announcementLayout.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(announcementLayout, View.VISIBLE);
        }
    }

    @Override
    @Instrumented
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        VdsAgent.onItemClick(this, parent, view, position, id);
        // Header rows are counted in the position, so they are subtracted. Header taps give a
        // negative index and are ignored.
        int tempPosition = position - listView.getHeaderViewsCount();
        if (tempPosition < 0) {
            return;
        }

        Intent intent = new Intent(activity, DynamicCommentActivity.class);

        // Types 1 and 3 open the comment screen with the message id and type. Type 4 opens a web
        // page built from the row's order id, type 5 opens the product detail, and any other type
        // does nothing.
        switch (adapter.getItem(tempPosition).messageType) {
            case 1:
            case 3: {
                intent.putExtra("msgKey", adapter.getItem(tempPosition).messageId);
                //消息类型
                intent.putExtra("msgType", adapter.getItem(tempPosition).messageType);
                // Started from the host activity with request code 1.
                activity.startActivityForResult(intent, 1);
                break;
            }
            case 4: {
                Intent shareGroupIntent = new Intent(activity, WebActivity.class);
                shareGroupIntent.putExtra("url", "https://m.shop.example/pay/updatepayer?orderId=" + adapter.getItem(tempPosition).orderId);
                shareGroupIntent.putExtra("title", "");
                shareGroupIntent.putExtra("isShowWebTittle", true);
                activity.startActivity(shareGroupIntent);
                break;
            }
            case 5: {
                Intent detailIntent = new Intent(activity, ProductDetailActivity.class);
                detailIntent.putExtra("key_product_id", adapter.getItem(tempPosition).produceId + "");
                activity.startActivity(detailIntent);
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned result restarts at page 1 and reloads.
        pageIndex = 1;
        loadPage();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        VdsAgent.onClick(this, v);
        // super.onClick handles the notification prompt's open and close buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.dynamic_header_service_layout: {
                break;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rotation follows the resumed state and applies only while the banner is shown.
        if (announcementLayout.getVisibility() == View.VISIBLE) {
            announcementFlipper.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (announcementLayout.getVisibility() == View.VISIBLE) {
            announcementFlipper.stopFlipping();
        }
    }

    @Override
    public int getMsgGroup() {
        return 1;
    }
}
