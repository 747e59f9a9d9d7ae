/*
 * Loads the effect categories for the beauty or health type named in the "name" extra and adds one
 * inflated button per category into a FlowLayout. initView fixes title and type, and initPresenter
 * sends a single request carrying that type. The success callback builds the buttons, while a
 * failure shows an empty state with a retry dialog. Tapping a button logs an event with the
 * button's index and opens SearchListFilterActivity with the category id under "Category".
 */
package com.rendanix.global.ui.activity.makeup;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.bean.makeup.MakeUpEffectBean;
import com.rendanix.global.manager.presenter.MakeUpEffectPresenter;
import com.rendanix.global.ui.activity.finding.SearchListFilterActivity;
import com.rendanix.global.ui.adapter.MakeUpEffectGridAdapter;
import com.rendanix.global.ui.iview.IMakeUpEffectView;
import com.rendanix.tools.dialog.CommonDialog;
import com.rendanix.global.ui.widget.tagview.FlowLayout;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.global.utils.BIUtils;
import com.google.gson.JsonObject;

/**
 * 功效
 */
public class MakeUpEffectActivity extends BaseActivity implements IMakeUpEffectView {
    private FlowLayout layout;
    private MakeUpEffectGridAdapter mAdapter;
    private MakeUpEffectPresenter mEffectPresenter;
    /**
     * Set in initContentView to the application context, and later used for the adapter, event
     * logging and the failure dialog.
     */
    private Context mContext;

    private String title;
    /**
     * Left null unless the extra contains "beauty" or "health".
     */
    private String type;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_makeup_effect);
        mContext = getApplicationContext();
    }

    @Override
    public void initView() {
        String extraValue = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(extraValue)) {
            if (extraValue.contains("beauty")) {
                title = "美妆功效";
                type = "beautyEffect";
            } else if (extraValue.contains("health")) {
                title = "保健品功效";
                type = "healthEffect";
            }
        }
        setTitleBar(title, R.drawable.titile_bar_left_icon, "", R.color.white, R.color.color_2, R.color.red);
        mAdapter = new MakeUpEffectGridAdapter(mContext);
        layout = (FlowLayout) findViewById(R.id.makeup_effect_layout);
    }

    /**
     * Adds buttons after any children already in the layout without removing them. The first child
     * of each inflated layout must be a TextView, since the cast assumes it.
     */
    void initData(final MakeUpEffectBean data) {
        if(data.data!=null) {
            for (int i=0; i<data.data.size(); i++) {
               LinearLayout parent = (LinearLayout) View.inflate(this, R.layout.layout_effect_btn, null);
                TextView tv = (TextView) parent.getChildAt(0);
                tv.setText(data.data.get(i).catName);
                // A final copy of the loop index, so each listener keeps its own position. The
                // button at index 3 logs "3.1.1.3.1.0".
                final int k = i;
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BIUtils.collectEvent(mContext,"3.1.1."+ k + ".1.0");
                        Intent intent = new Intent(MakeUpEffectActivity.this, SearchListFilterActivity.class);
                        // The id is read from the response list when the button is tapped, by the
                        // same index used for its label.
                        String catId = data.data.get(k).catId;
                        intent.putExtra("Category", catId);
                        startActivity(intent);
                    }
                });
                layout.addView(parent);
            }
        }
    }

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initPresenter() {
        mEffectPresenter = new MakeUpEffectPresenter(this);
        // Type must already be set by initView, because getData sends it in the request body.
        getData();
    }

    /**
     * 从网络加载功效分类数据
     */
    private void getData() {
        showProgress(false, "");
        JsonObject jo = new JsonObject();
        jo.addProperty("type", type);
        mEffectPresenter.getMakeUpEffectData(jo.toString());
    }

    @Override
    public void onGetMakeUpEffectDataSuccess(MakeUpEffectBean effectBean) {
        hideProgress();
        if (effectBean != null && effectBean.data != null) {
            // Clears any empty-state view left by an earlier failure before the buttons are added.
            hideEmptyLayout();
            initData(effectBean);
        } else {
            setEmptyText("抱歉，没有找到相关分类...", R.drawable.empty_nofinding, true);
        }
    }

    @Override
    public void onGetMakeUpEffectDataFailed(String errorMsg) {
        try {
            hideProgress();
            setEmptyText("网络错误，请检查网络设置...", R.drawable.empty_nodata, false);
            CommonDialog.getInstance().showDialog(mContext, "网络不给力，请重试！", "重试", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Retry repeats the whole request, including the progress overlay shown by
                    // getData.
                    getData();
                }
            });
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the page on every resume.
        BIUtils.collectPage(this, "2.14","categoryEffect");
    }
}
