/*
 * Shows a popup for choosing an order to ask about. Tapping the outer container or the close icon
 * just finishes it. The confirm button posts a type 10 event whose text says there is no order to
 * ask about, then finishes.
 */
package com.rendanix.global.easemob.ui;

import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity4;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;

import org.greenrobot.eventbus.EventBus;

public class ChatSelectOrderActivity extends BaseActivity4 implements View.OnClickListener {

    private TextView confirmButton;

    @Override
    public void initViews()
    {
        setContentView(R.layout.easymob_select_order_activity);
        confirmButton = (TextView) findViewById(R.id.tv_confirm);

        findViewById(R.id.container).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ChatActivity.onEventBusOperate receives this event and sends the text through
                // sendTextMessage to its service number.
                EventBus.getDefault().post(new EventMessageType(10,"没有想要咨询的订单"));
                finish();
            }
        });

    }

    @Override
    public void initListeners()
    {

        findViewById(R.id.iv_close).setOnClickListener(this);
    }

    @Override
    public void loadData()
    {

    }



    @Override
    public void onClick(View v)
    {
        switch (v.getId()){
            case R.id.iv_close:
                finish();
                break;
        }
    }
}
