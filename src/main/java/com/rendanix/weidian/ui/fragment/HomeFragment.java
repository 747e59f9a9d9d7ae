/*
 * Shows the shop dashboard: name, avatar, unread badge, scrolling unread tips, settled and
 * unsettled amounts, and a survey panel switched by radio buttons. initListener creates the
 * presenter and requests the survey list once, while onResume shows progress and calls
 * requestSurvey on every resume, so the presenter must exist by then. showInfo caches the shop
 * data in InfoManager, and the share and preview clicks later read from that cache. showSurvey
 * copies the survey items and checks the first radio button, and onCheckedChanged then fills the
 * three figures from item 0, 1 or 2.
 */
package com.rendanix.weidian.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.rendanix.tools.Utils.UrlUtils;
import com.rendanix.tools.Utils.dialog.ViewAnimations;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.R;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDSurveyBean;
import com.rendanix.weidian.contract.SurveyContract;
import com.rendanix.weidian.manager.InfoManager;
import com.rendanix.weidian.presenter.ShopInfoPresenter;
import com.rendanix.weidian.ui.activity.home.WDCommodityManageListActivity;
import com.rendanix.weidian.ui.activity.home.WDFansManageActivity;
import com.rendanix.weidian.ui.activity.home.WDIndentManagerActivity;
import com.rendanix.weidian.ui.activity.home.WDQrShareActivity;
import com.rendanix.weidian.ui.activity.home.WDShopManagerActivity;
import com.rendanix.weidian.ui.activity.setting.WDMsgCenterActivity;
import com.rendanix.weidian.utils.MoneyUtils;
import com.rendanix.weidian.utils.StringUtils;
import com.rendanix.weidian.utils.typewriter.TypewriterUtils;
import com.rendanix.weidian.widget.LooperTextView;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends com.rendanix.weidian.base.BaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SurveyContract.View2 {
    // 广播消息
    private LooperTextView broadcastView;
    //店铺头像
    private SimpleDraweeView userAvatar;
    private com.rendanix.weidian.presenter.ShopInfoPresenter presenter;

    private TextView unreadCountView, notSettlementPriceView, settlementPriceView, shopNameView;

    private RadioGroup radioGroup;
    private TextView fansCountView, orderCountView, orderPerformanceView;
    /**
     * Indexed by period: 0 for yesterday, 1 for seven days and 2 for month, matching the radio
     * buttons in onCheckedChanged.
     */
    private List<WDSurveyBean.ListBean> surveyItems = new ArrayList<>();

    public static HomeFragment newInstance() {
        HomeFragment homeFragment = new HomeFragment();
        return homeFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_home, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        broadcastView = (LooperTextView) view.findViewById(R.id.tv_broadcast);

        userAvatar = (SimpleDraweeView) view.findViewById(R.id.im_user);

        shopNameView = (TextView) view.findViewById(R.id.tv_user);
        unreadCountView = (TextView) view.findViewById(R.id.dynamic_count);
        notSettlementPriceView = (TextView) view.findViewById(R.id.wd_tv_notsettlementprice);
        settlementPriceView = (TextView) view.findViewById(R.id.wd_tv_settlementprice);

        recyclerHelper.getView(R.id.tv_go_commodity).setOnClickListener(this);
        recyclerHelper.getView(R.id.home_go_to_shop_manager).setOnClickListener(this);
        recyclerHelper.getView(R.id.tv_gohome).setOnClickListener(this);
        recyclerHelper.getView(R.id.wd_tv_fans).setOnClickListener(this);
        recyclerHelper.getView(R.id.wd_home_msg_layout).setOnClickListener(this);
        recyclerHelper.getView(R.id.wd_home_qr_share).setOnClickListener(this);
        recyclerHelper.getView(R.id.wd_tv_order).setOnClickListener(this);
        recyclerHelper.getView(R.id.wd_tv_preview).setOnClickListener(this);

        radioGroup = (RadioGroup) view.findViewById(R.id.wd_survey_radio_group);
        fansCountView = (TextView) recyclerHelper.getView(R.id.wd_fans_count);
        orderCountView = (TextView) recyclerHelper.getView(R.id.wd_order_count);
        orderPerformanceView = (TextView) recyclerHelper.getView(R.id.wd_order_performance);

        radioGroup.setOnCheckedChangeListener(this);
        // 广播消息
        broadcastView.setOnClickListener(this);
    }

    @Override
    public void initListener() {
        if (null == presenter) {
            presenter = new ShopInfoPresenter(this, lifecycleProvider);
        }
        presenter.requestSurveyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress(false, "");
        presenter.requestSurvey();
    }

    /**
     * All click targets registered in initViews share this listener and are told apart by view id.
     */
    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_gohome) {
            hostActivity.finish();
            Analytics.onEvent(appContextAlt, "13_1_3");
        } else if (viewId == R.id.tv_go_commodity) {
            Intent intent = new Intent(hostActivity, WDCommodityManageListActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.home_go_to_shop_manager) {
            Intent intent = new Intent(hostActivity, WDShopManagerActivity.class);
            startActivity(intent);
        } else if (viewId == R.id.wd_home_msg_layout) {
            startActivity(new Intent(appContext, WDMsgCenterActivity.class));
            Analytics.onEvent(appContextAlt, "13_1_1");
        } else if (viewId == R.id.wd_home_qr_share) {
            // The check runs after the pulse animation ends. Sharing needs cached shop data with
            // both shopName and centerUrl set, otherwise a toast is shown; the analytics event is
            // logged in both cases.
            ViewAnimations.pulseWithCallback(v, new ViewAnimations.AnimationEndListener() {
                @Override
                public void onAnimationEnd(View view) {
                    WDInfoBean.DataBean bean = InfoManager.getInstance().getUserData();
                    if (bean != null && !TextUtils.isEmpty(bean.shopName) && !TextUtils.isEmpty(bean.centerUrl)) {
                        startActivity(new Intent(appContext, WDQrShareActivity.class));
                    } else {
                        ToastUtils.show(hostActivity, "店铺信息有误无法分享");
                    }
                    Analytics.onEvent(appContextAlt, "13_1_2");
                }
            });
        } else if (viewId == R.id.wd_tv_order) {
            startActivity(new Intent(hostActivity, WDIndentManagerActivity.class));
        } else if (viewId == R.id.wd_tv_fans) {
            //我的粉丝
            Intent intent1 = new Intent(hostActivity, WDFansManageActivity.class);
            startActivity(intent1);
        } else if (viewId == R.id.wd_tv_preview) {
            // Relies on shop data cached by an earlier showInfo; before that, only a toast is
            // shown.
            if (null != InfoManager.getInstance().getUserData()) {
                String wdCenterUrl = InfoManager.getInstance().getUserData().appCenterUrl;
                NetworkClient.getInstance().openPage(hostActivity, wdCenterUrl, "", false);
            } else {
                ToastUtils.show(hostActivity, "未获取到店铺url");
            }
            Analytics.onEvent(appContextAlt, "13_1_4");
        } else if (viewId == R.id.tv_broadcast) {
            startActivity(new Intent(appContext, WDMsgCenterActivity.class));
        }
    }

    @Override
    public void showInfo(WDInfoBean data) {
        hideProgress();
        if (null != data && null != data.data) {
            // Cached so later clicks, such as share and preview, can read the shop data without a
            // new request.
            InfoManager.getInstance().setUserData(data.data);

            WDInfoBean.DataBean bean = data.data;

            shopNameView.setText(data.data.shopName);
            ImageLoader.load(userAvatar, UrlUtils.normalize(bean.ownerAvatar));

            // The badge is only set and shown here, so a later zero count leaves whatever the
            // badge already showed.
            if (bean.unReadCount > 0) {
                unreadCountView.setText(bean.unReadCount + "");
                unreadCountView.setVisibility(View.VISIBLE);
            }

            // Messages with empty content are skipped. If none are left, the broadcast row's
            // visibility is not changed.
            if (bean.unReadMessageVos != null && bean.unReadMessageVos.size() > 0) {
                List<String> unreadMsgList = new ArrayList<>();
                for (WDInfoBean.UnReadMessageVosBean msgBean : bean.unReadMessageVos) {
                    if (!StringUtils.isEmptyObject(msgBean.showContent)) {
                        unreadMsgList.add(msgBean.showContent);
                    }
                }
                if (unreadMsgList.size() > 0) {
                    broadcastView.setTipList(unreadMsgList);
                    recyclerHelper.setVisibility(R.id.lin_broadcast, View.VISIBLE);
                }
            } else {
                recyclerHelper.setVisibility(R.id.lin_broadcast, View.GONE);
            }

            // Each amount string is parsed as a float and multiplied by 100 before parseYuan:
            // "12.5" becomes 1250.0, passed on as "1250.0". A null or non-numeric amount makes
            // parseFloat throw.
            TypewriterUtils.setTextAnimated(settlementPriceView, MoneyUtils.parseYuan("" + Float.parseFloat(bean.preformAmout) * 100));
            TypewriterUtils.setTextAnimated(notSettlementPriceView, MoneyUtils.parseYuan("" + Float.parseFloat(bean.unsettlment) * 100));

        }
    }

    /**
     * Sales are formatted with grouping and two decimals, and the last two characters get an
     * absolute size of 15. For 12345.6 the text is "12,345.60" (length 9), so the span covers
     * indices 7 to 9, the "60".
     */
    public void showSurveyItem(WDSurveyBean.ListBean item) {
        // 销售业绩
        String formatStr = StringUtils.formatNumber(item.sales_amount, "###,###,##0.00");
        int startIndex = formatStr.length() - 2;
        int endIndex = formatStr.length();
        orderPerformanceView.setText(StringUtils.setAbsoluteSizeSpan(formatStr, startIndex, endIndex, 15));
        // 粉丝数
        fansCountView.setText(item.fans_incr + "");
        // 订单数
        orderCountView.setText(item.orders_num + "");
    }

    @Override
    public void showError(String msg) {
        hideProgress();
    }

    @Override
    public void showSurvey(WDSurveyBean data) {
        recyclerHelper.setVisibility(R.id.wd_operation_survey, View.VISIBLE);

        surveyItems.clear();
        surveyItems.addAll(data.data.list);
        // Checking the first button goes through onCheckedChanged, which fills the figures from
        // item 0.
        radioGroup.check(R.id.wd_yesterday);
    }

    @Override
    public void showWarning(String msg) {
        // A warning hides the whole survey panel. showSurvey makes it visible again on the next
        // successful response.
        recyclerHelper.setVisibility(R.id.wd_operation_survey, View.GONE);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Each button shows its item only if the list is long enough; otherwise the figures keep
        // their previous values.
        if (checkedId == R.id.wd_yesterday) {
            if (surveyItems.size() > 0) {
                WDSurveyBean.ListBean item = surveyItems.get(0);
                showSurveyItem(item);
            }
        } else if (checkedId == R.id.wd_seven_days) {
            if (surveyItems.size() > 1) {
                WDSurveyBean.ListBean item = surveyItems.get(1);
                showSurveyItem(item);
            }
        } else if (checkedId == R.id.wd_month) {
            if (surveyItems.size() > 2) {
                WDSurveyBean.ListBean item = surveyItems.get(2);
                showSurveyItem(item);
            }
        }
    }
}
