/*
 * Drives the shop owner's home dashboard. initData creates the presenter once and asks it for the
 * survey list, and every onResume shows a loader and asks for the survey again. showInfo fills the
 * header and caches shop data in InfoManager, which the share and preview taps read later.
 * showSurvey stores the period entries in surveyList, and the checked radio button decides which
 * entry showSurveyItem draws. Taps either finish the host activity or start management screens,
 * some of them also logging analytics events.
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

import com.rendanix.tools.Utils.ImageUrlUtils;
import com.rendanix.tools.Utils.click.DialogHelper;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.umeng.Analytics;
import com.rendanix.weidian.R;
import com.rendanix.weidian.NetworkClient;
import com.rendanix.weidian.base.WDBaseFragment;
import com.rendanix.weidian.bean.WDInfoBean;
import com.rendanix.weidian.bean.WDSurveyBean;
import com.rendanix.weidian.contract.SurveyContract;
import com.rendanix.weidian.presenter.ShopInfoPresenter;
import com.rendanix.weidian.manager.InfoManager;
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
import com.growingio.android.sdk.autoburry.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Home tab of the shop. It renders the shop info and survey data that ShopInfoPresenter pushes through
 * SurveyContract.View2, and it routes taps to the management screens.
 */
public class WDHomeFragment extends WDBaseFragment implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, SurveyContract.View2 {

    private LooperTextView broadcastView;
    private SimpleDraweeView avatarView;
    private TextView unreadCountView, unsettledPriceView, settlementPriceView,shopNameView;
    private RadioGroup surveyRadioGroup;
    private TextView fansCountView, orderCountView, performanceView;

    private ShopInfoPresenter presenter;

    /**
     * Survey entries by period: index 0 feeds the yesterday button, 1 the seven-day button and 2
     * the month button. showSurvey clears and refills the list on each call.
     */
    private List<WDSurveyBean.ListBean> surveyList = new ArrayList<>();

    public static WDHomeFragment newInstance() {
        return new WDHomeFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_home, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        broadcastView = (LooperTextView) view.findViewById(R.id.tv_broadcast);
        avatarView = (SimpleDraweeView) view.findViewById(R.id.im_user);
        unreadCountView = (TextView) view.findViewById(R.id.dynamic_count);
        unsettledPriceView = (TextView) view.findViewById(R.id.wd_tv_notsettlementprice);
        settlementPriceView = (TextView) view.findViewById(R.id.wd_tv_settlementprice);
        shopNameView = (TextView) view.findViewById(R.id.tv_user);

        surveyRadioGroup = (RadioGroup) view.findViewById(R.id.wd_survey_radio_group);

        // These views and the click targets below are looked up through the base class's holder
        // instead of the view argument used for the fields above.
        fansCountView = (TextView) holder.findView(R.id.wd_fans_count);
        orderCountView = (TextView) holder.findView(R.id.wd_order_count);
        performanceView = (TextView) holder.findView(R.id.wd_order_performance);

        holder.findView(R.id.tv_go_commodity).setOnClickListener(this);
        holder.findView(R.id.home_go_to_shop_manager).setOnClickListener(this);
        holder.findView(R.id.tv_gohome).setOnClickListener(this);
        holder.findView(R.id.wd_tv_fans).setOnClickListener(this);
        holder.findView(R.id.wd_home_msg_layout).setOnClickListener(this);
        holder.findView(R.id.wd_home_qr_share).setOnClickListener(this);
        holder.findView(R.id.wd_tv_order).setOnClickListener(this);
        holder.findView(R.id.wd_tv_preview).setOnClickListener(this);

        surveyRadioGroup.setOnCheckedChangeListener(this);
        broadcastView.setOnClickListener(this);

    }

    @Override
    public void initData() {
        // The presenter is built only once, so a repeated initData reuses it and only requests the
        // survey list again.
        if (null == presenter) {
            presenter = new ShopInfoPresenter(this, destroyProvider);
        }
        presenter.requestSurveyList();
    }

    @Override
    public void onResume() {
        super.onResume();
        showProgress(false, "");

        // presenter is used without a null check, so initData must run before the first onResume.
        // The loader shown above is hidden again by hideProgress in showInfo and showError.
        presenter.requestSurvey();
    }

    @Override
    @Instrumented
    public void onClick(View v) {
        // Reports the click to the GrowingIO agent before any routing happens.
        VdsAgent.onClick(this, v);
        int viewId = v.getId();
        if (viewId == R.id.tv_gohome) {
            // finish only schedules teardown of the host activity, so the analytics call after it
            // still runs.
            activity.finish();
            Analytics.onEvent(context, "13_1_3");

        } else if (viewId == R.id.tv_go_commodity) {
            Intent i = new Intent(activity, WDCommodityManageListActivity.class);
            startActivity(i);
        } else if (viewId == R.id.home_go_to_shop_manager) {
            Intent i = new Intent(activity, WDShopManagerActivity.class);
            startActivity(i);

        } else if (viewId == R.id.wd_home_msg_layout) {
            Intent msgIntent = new Intent(context, WDMsgCenterActivity.class);
            startActivity(msgIntent);
            Analytics.onEvent(context, "13_1_1");
        } else if (viewId == R.id.wd_home_qr_share) {
            // The shop info check runs inside the dialog callback, so it reads whatever
            // InfoManager holds at that moment. Event 13_1_2 is logged whether sharing opens
            // or not.
            DialogHelper.show(v,new DialogHelper.ClickCallback() {
                @Override
                public void onClick(View v) {
                    WDInfoBean.DataBean dataBean=InfoManager.getInstance().getUserData();
                    if(dataBean!=null&&!TextUtils.isEmpty(dataBean.shopName)&&!TextUtils.isEmpty(dataBean.centerUrl)){
                        Intent qrIntent = new Intent(context, WDQrShareActivity.class);
                        startActivity(qrIntent);
                    }else{
                        ToastUtils.show(activity,"店铺信息有误无法分享");
                    }
                    Analytics.onEvent(context, "13_1_2");

                }
            });
        } else if (viewId == R.id.wd_tv_order) {
            Intent orderIntent = new Intent(activity, WDIndentManagerActivity.class);
            startActivity(orderIntent);
        } else if (viewId == R.id.wd_tv_fans) {
            Intent fansIntent = new Intent(activity, WDFansManageActivity.class);
            startActivity(fansIntent);
        } else if (viewId == R.id.wd_tv_preview) {
            // Only the cached user data is checked for null. appCenterUrl is passed on unchecked,
            // while the share branch checks centerUrl instead. The event below is logged in both
            // branches.
            if(InfoManager.getInstance().getUserData()!=null) {
                String url=InfoManager.getInstance().getUserData().appCenterUrl;
                NetworkClient.getInstance().openPage(activity,url,"",false);

            }else{
                ToastUtils.show(activity,"未获取到店铺url");
            }

            Analytics.onEvent(context, "13_1_4");

        } else if (viewId == R.id.tv_broadcast) {
            // Opens the same message center as the message row but logs no event.
            Intent msgIntent = new Intent(context, WDMsgCenterActivity.class);
            startActivity(msgIntent);

        }
    }

    /**
     * Loading is hidden before the null check, so it also disappears on an empty response. Valid
     * data is cached in InfoManager for the share and preview actions.
     */
    @Override
    public void showInfo(WDInfoBean infoBean) {
        hideProgress();
        if (null == infoBean || null == infoBean.data) return;
        WDInfoBean.DataBean dataBean = infoBean.data;
        InfoManager.getInstance().setUserData(dataBean);
        shopNameView.setText(infoBean.data.shopName);
        ImageLoader.display(avatarView, ImageUrlUtils.getImageUrl(dataBean.ownerAvatar));
        // The badge is only ever made visible here. A count of zero leaves it in whatever state it
        // already had.
        if (dataBean.unReadCount > 0) {
            unreadCountView.setText(dataBean.unReadCount + "");
            unreadCountView.setVisibility(View.VISIBLE);
            VdsAgent.onSetViewVisibility(unreadCountView, View.VISIBLE);
        }
        // Entries whose showContent is empty are skipped, so only non-empty texts reach the
        // looping broadcast view.
        if (null != dataBean.unReadMessageVos && dataBean.unReadMessageVos.size() > 0) {
            //显示未读消息
            List<String> list = new ArrayList<>();
            for (WDInfoBean.UnReadMessageVosBean vosBean : dataBean.unReadMessageVos) {
                if (!StringUtils.isEmptyObject(vosBean.showContent)) {
                    list.add(vosBean.showContent);
                }
            }
            // If every entry lacks content, the list stays empty and the broadcast row keeps its
            // previous visibility, because neither branch changes it.
            if (list.size() > 0) {
                broadcastView.setTipList(list);
                holder.setVisibility(R.id.lin_broadcast, View.VISIBLE);
            }
        } else {
            //不显示未读消息
            holder.setVisibility(R.id.lin_broadcast, View.GONE);
        }
        //该价格是以分为单位
        TypewriterUtils.setTextAnimated(settlementPriceView, MoneyUtils.parseYuan((Float.parseFloat(dataBean.preformAmout) * 100) + ""));
        // This uses the same conversion as the line above. The amount string is parsed as a float,
        // multiplied by 100 and turned back into a string for parseYuan, so "12.5" becomes
        // "1250.0". Float.parseFloat throws on a null or non-numeric value, and by then the name,
        // avatar and InfoManager cache have already been set.
        TypewriterUtils.setTextAnimated(unsettledPriceView, MoneyUtils.parseYuan((Float.parseFloat(dataBean.unsettlment) * 100) + ""));


    }

    /**
     * Draws one survey period. sales_amount is formatted with grouping and two decimals, and the
     * span from length minus 2 to length covers the two fraction digits, giving them an absolute
     * size of 15. For example, in "1,234.50" that span is "50". Fan growth and order count are
     * turned into text by concatenation.
     */
    public void showSurveyItem(WDSurveyBean.ListBean listBean) {

        String s = StringUtils.formatNumber(listBean.sales_amount, "###,###,##0.00");
        performanceView.setText(StringUtils.setAbsoluteSizeSpan(s, s.length() - 2, s.length(), 15));
        fansCountView.setText(listBean.fans_incr + "");
        orderCountView.setText(listBean.orders_num + "");
    }

    @Override
    public void showError(String message) {
        // Only hides the loader. The message is not shown, and every view keeps its current
        // content.
        hideProgress();
    }

    @Override
    public void showSurvey(WDSurveyBean surveyBean) {
        //数据可视化
        holder.setVisibility(R.id.wd_operation_survey, View.VISIBLE);
        // The list is cleared and refilled in place, so the field keeps the same object that
        // onCheckedChanged reads.
        surveyList.clear();
        surveyList.addAll(surveyBean.data.list);
        // RadioGroup.check fires onCheckedChanged only when the checked button actually changes,
        // and that callback is what draws the entry.
        surveyRadioGroup.check(R.id.wd_yesterday);
    }

    @Override
    public void showWarning(String message) {
        // A warning hides the whole survey section instead of showing stale figures.
        holder.setVisibility(R.id.wd_operation_survey, View.GONE);
    }

    @Override
    @Instrumented
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        VdsAgent.onCheckedChanged(this, group, checkedId);
        // Each button needs enough entries for its index. With two entries, for example, choosing
        // the month button matches no branch, so the figures keep their previous values.
        if (checkedId == R.id.wd_yesterday && surveyList.size() > 0) {
            showSurveyItem(surveyList.get(0));
        } else if (checkedId == R.id.wd_seven_days && surveyList.size() > 1) {
            showSurveyItem(surveyList.get(1));
        } else if (checkedId == R.id.wd_month && surveyList.size() > 2) {
            showSurveyItem(surveyList.get(2));
        }
    }
}
