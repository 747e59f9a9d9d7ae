/*
 * Displays logistics details by reusing the layout of FillReturnExpressInfoAC and switching
 * visibility. The express image, company and number views are shown, while the button and the
 * linear_express_info block are hidden, so the form screen becomes a display. Only visibility
 * changes here; this class assigns no text to the company or number fields.
 */
package com.rendanix.global.ui.activity.express;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.tools.widget.HeaderLayout;

/**
 * Displays:物流信息
 */
public class ReturnExpressInfoAC extends BaseActivity {

    ImageView mIv;
    TextView mTvCompany, mTvExpressNumber;
    LinearLayout linear;

    Button mBtn;
    EditText mEt;

    @Override
    public void initContentView() {
        setContentView(R.layout.activity_return_express);
    }

    @Override
    public void initView() {
        initHeader();
        mEt = (EditText) findViewById(R.id.return_express_et);
        mBtn = (Button) findViewById(R.id.return_express_btn);

        // These ids must exist in activity_return_express, because the visibility calls below use
        // the results without null checks.
        mIv = (ImageView) findViewById(R.id.iv_express);
        mTvCompany = (TextView) findViewById(R.id.tv_express_company);
        mTvExpressNumber = (TextView) findViewById(R.id.tv_express_number);

        linear = (LinearLayout) findViewById(R.id.linear_express_info);

        mIv.setVisibility(View.VISIBLE);
        mTvCompany.setVisibility(View.VISIBLE);
        mTvExpressNumber.setVisibility(View.VISIBLE);

        // The fill screen leaves these two views at their layout defaults; here they are removed
        // from the layout.
        mBtn.setVisibility(View.GONE);
        linear.setVisibility(View.GONE);
    }

    @Override
    public void initPresenter() {

    }

    /**
     * Same header setup as the fill screen, but with the logistics-information title; the left
     * icon finishes the activity.
     */
    private void initHeader() {
        HeaderLayout mHeaderLayout = findTitleBar();
        mHeaderLayout.setTitleBar(
                "物流信息",
                R.drawable.titile_bar_left_icon,
                "联系客服");
        mHeaderLayout.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        mHeaderLayout.setTitleTextColor(getResources().getColor(R.color.black_333));
        mHeaderLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ReturnExpressInfoAC.this.finish();
            }
        });
    }
}
