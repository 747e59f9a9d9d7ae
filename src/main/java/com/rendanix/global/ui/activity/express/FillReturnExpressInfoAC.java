/*
 * Shows a form screen for entering return logistics information. It inflates the return-express
 * layout, binds its text field and button, and sets a white header with the fill-in-logistics
 * title, the back icon and a contact-customer-service label on the right.
 */
package com.rendanix.global.ui.activity.express;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.tools.widget.HeaderLayout;

/**
 * Displays:普通的填写物流界面
 */
public class FillReturnExpressInfoAC extends BaseActivity {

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
    }

    @Override
    public void initPresenter() {

    }

    /**
     * The left header icon closes the screen; this method sets no listener for the right-hand
     * label.
     */
    private void initHeader() {
        HeaderLayout mHeaderLayout = findTitleBar();
        mHeaderLayout.setTitleBar(
                "填写物流信息",
                R.drawable.titile_bar_left_icon,
                "联系客服");
        mHeaderLayout.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        mHeaderLayout.setTitleTextColor(getResources().getColor(R.color.black_333));
        mHeaderLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FillReturnExpressInfoAC.this.finish();
            }
        });
    }
}
