/*
 * Shows a message's detail. The title comes from the MicroNoticeEntity passed as intent_data. The
 * send time and body come from MsgDetailPresenter after initData sends a request keyed by that
 * notice's messageId. showMsgDetail fills the time and content, and showError replaces the screen
 * with the network error page.
 */
package com.rendanix.weidian.ui.fragment.center;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.rendanix.tools.Utils.DateUtils2;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.weidian.R;
import com.rendanix.weidian.base.BaseFragment;
import com.rendanix.weidian.bean.WDMsgBean;
import com.rendanix.weidian.bean.WDMsgDetailsBean;
import com.rendanix.weidian.contract.MsgDetailContract;
import com.rendanix.weidian.presenter.MsgDetailPresenter;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

public class MsgDetailFragment extends BaseFragment implements MsgDetailContract.View2 {
    private MsgDetailPresenter presenter;
    private WDMsgBean.DataEntity.MicroNoticeEntity microNotice;

    public static MsgDetailFragment bindEmptyRefresh() {
        return new MsgDetailFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.wd_fragment_msg_detail, container, false);
    }

    @Override
    public void initViews(View view, Bundle savedInstanceState) {
        onSure();
        if (hostActivity.getIntent().hasExtra("intent_data")) {
            // hideContent is parsed as JSON holding a msgTitle. If parsing or the lookup fails, as
            // with plain text, the whole hideContent string is used as the title.
            microNotice = ((WDMsgBean.DataEntity.MicroNoticeEntity) hostActivity.getIntent().getSerializableExtra("intent_data"));
            try {
                JSONObject object = new JSONObject(microNotice.hideContent);
                recyclerHelper.setText2(R.id.wd_msg_detail_title, object.getString("msgTitle"));
            } catch (Exception e) {
                recyclerHelper.setText2(R.id.wd_msg_detail_title, microNotice.hideContent);
            }
        }
    }

    private void onSure() {
        updateTitleBar("\u6d88\u606f\u8be6\u60c5", R.mipmap.wd_titile_bar_left_icon, R.color.wd_white, R.color.wd_color_3);
        getHeaderLayout().setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hostActivity.onBackPressed();
            }
        });
    }

    private void registerNetReceiver() {
        // Without a notice from the intent, nothing is requested.
        if (microNotice != null) {
            if (presenter == null) {
                initListener();
            }
            JsonObject object = new JsonObject();
            object.addProperty("msgKey",microNotice.messageId);
            JsonObject object2=new JsonObject();
            // The key object is nested as a real JSON object, giving
            // {"msgQuery":{"msgKey":<messageId>}}.
            object2.add("msgQuery",new JsonParser().parse(object.toString()));
            presenter.requestMsgDetail(object2.toString());
        }
    }

    @Override
    public void initListener() {
        if (presenter == null) {
            presenter = new MsgDetailPresenter(this, lifecycleProvider);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // registerNetReceiver reads microNotice, so it sends nothing unless initViews has already
        // set it.
        registerNetReceiver();
    }

    @Override
    public void showMsgDetail(WDMsgDetailsBean bean) {
        hideProgress();
        if (bean != null && bean.data != null) {
            // If formatDateTime throws, the raw sendTime value is shown after the same label
            // instead.
            try {
                recyclerHelper.setText2(R.id.wd_msg_detail_time,"发布时间："+ DateUtils2.formatDateTime(bean.data.sendTime));
            } catch (Exception e) {
                recyclerHelper.setText2(R.id.wd_msg_detail_time,"发布时间："+bean.data.sendTime);
            }
            recyclerHelper.setText2(R.id.wd_msg_detail_content, bean.data.showContent);
        }
    }

    @Override
    public void showError(String err) {
        hideProgress();
        showEmptyWithMessage(ResUtils.getString(R.string.wd_tools_new_error), R.mipmap.tools_empty_network, true);
    }
}
