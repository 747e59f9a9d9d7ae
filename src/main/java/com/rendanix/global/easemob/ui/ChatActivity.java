/*
 * Runs a helpdesk chat screen addressed to one service IM number that is read from the launch
 * intent, together with optional visitor info. On first creation it adds a HelpdeskChatFragment
 * and acts once on an optional "extra_bundle", either saving an order card or sending a preset
 * card. While alive it is registered on the default EventBus and held in the static instance
 * field, and onEventBusOperate turns events posted by other screens, such as SelectOrderFragment
 * and ChatSelectOrderActivity, into outgoing messages. Every message passes through
 * attachVisitorInfo, so visitor details go along whenever they were supplied.
 */
package com.rendanix.global.easemob.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rendanix.global.R;
import com.rendanix.global.easemob.launcher.ChatInfoFactory;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.dialog.DialogHelper;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.ui.BaseActivity;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 聊天入口activity
 */
public class ChatActivity extends BaseActivity {

    /**
     * Recipient of every message built here; it is set only from "extra_service_im_number" in
     * onCreate, so it stays null when the intent has no extras.
     */
    String serviceImNumber;
    private VisitorInfo visitorInfo;
    private ChatFragment chatFragment;

    /**
     * Set in onCreate and cleared in onDestroy, so it is null whenever no ChatActivity is alive.
     */
    public static ChatActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hd_activity_chat);
        // Paired with the unregister call in onDestroy; without that call the bus would keep
        // delivering events to a destroyed activity.
        EventBus.getDefault().register(this);
        instance = this;
        Bundle bundle = getIntent().getExtras();
        if(bundle != null){
            serviceImNumber = bundle.getString("extra_service_im_number");
            visitorInfo = bundle.getParcelable("extra_visitor_info");
        }
        // After recreation the fragment manager restores the fragment under the "chatFragment"
        // tag, so looking it up first avoids adding a second copy; dispatchBundleAction runs only
        // on this first-creation path, so a restored screen does not repeat the bundle action.
        chatFragment = (ChatFragment) getSupportFragmentManager().findFragmentByTag("chatFragment");
        if (chatFragment == null) {
            chatFragment = new HelpdeskChatFragment();
            chatFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment, "chatFragment").commit();
            dispatchBundleAction();
        }

    }

    private void showOtherClientLoginDialog() {
        // Logs the chat client out, then shows a dialog that cannot be cancelled and whose only
        // button closes this screen.
        ChatClient.getInstance().logout(false, null);
        DialogHelper.getInstance().showDialog(this, "提示",
                "您的账号已在其他客户端登录，如要联系客服请退出页面再重新进入。",
                "确定",
                "", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, null, false);
    }

    /**
     * 处理bundle的actions
     */
    private void dispatchBundleAction() {
        Bundle bundle = getIntent().getBundleExtra("extra_bundle");
        if (bundle != null) {
            // A missing key gives 0, which matches no case, so nothing happens; 1 and 2 save an
            // order card, and 3 and 4 send a card that ChatInfoFactory builds from the same value.
            int imgSelected = bundle.getInt("img_selected", 0);
            switch (imgSelected) {
                case 1://保存订单
                case 2:
                    saveOrderMessage(imgSelected);
                    break;
                case 3://发送商品链接
                case 4:
                    sendPresetImageMessage(imgSelected);
                    break;
            }
        }
    }

    /**
     * 保存订单
     */
    private void saveOrderMessage(int type) {
        // Stored through saveMessage rather than sendMessage; nothing is stored when the bundle
        // has no "orderInfo".
        Message msg = Message.createTxtSendMessage("", serviceImNumber);
        OrderInfo orderInfo = getIntent().getBundleExtra("extra_bundle").getParcelable("orderInfo");
        if (orderInfo != null) {
            msg.addContent(orderInfo);
            attachVisitorInfo(msg);
            ChatClient.getInstance().chatManager().saveMessage(msg);
        }

    }

    private void sendOrderMessage(OrderInfo orderInfo) {
        Message msg = Message.createTxtSendMessage("", serviceImNumber);
        if (orderInfo != null) {
            msg.addContent(orderInfo);
            attachVisitorInfo(msg);
            ChatClient.getInstance().chatManager().sendMessage(msg);
        }
    }


    private void sendOrderMessageWithIds(OrderInfo orderInfo) {
        // The text body is the order ID and product ID from Preferences joined by a comma, so
        // order 123 and product 45 give "123,45"; SelectOrderFragment writes both values just
        // before it posts the type 12 event that leads here.
        Message msg = Message.createTxtSendMessage(String.format("%s,%s", Preferences.getInstance().getOrderId(), Preferences.getInstance().getProductId()), serviceImNumber);
        if (orderInfo != null) {
            msg.addContent(orderInfo);
            attachVisitorInfo(msg);
            ChatClient.getInstance().chatManager().sendMessage(msg);
        }
    }

    /**
     * 发送文本消息
     */
    private void sendTextMessage(String text) {
        Message msg = Message.createTxtSendMessage(text, serviceImNumber);
        attachVisitorInfo(msg);
        ChatClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * 发送预定商品的链接
     */
    private void sendPresetImageMessage(int type) {
        Message msg = Message.createTxtSendMessage("", serviceImNumber);
        msg.addContent(ChatInfoFactory.createTrackDemo(this, type));
        attachVisitorInfo(msg);
        ChatClient.getInstance().chatManager().sendMessage(msg);
    }

    /**
     * When there is no visitor info the message goes out unchanged.
     */
    public void attachVisitorInfo(Message msg) {
        if (visitorInfo != null) {
            msg.addContent(visitorInfo);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MediaManager.release();
        instance = null;
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the stored intent lets later getIntent calls see the new extras.
        setIntent(intent);
        String s = intent.getStringExtra("extra_service_im_number");
        // If the service number is the same, the current chat is kept; a different number closes
        // this screen and restarts it with the new intent, so onCreate sets up a fresh
        // conversation.
        if (serviceImNumber.equals(s)) {
            super.onNewIntent(intent);
        } else {
            finish();
            startActivity(intent);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType emt) {

        // Type 5 carries an order as JSON text, which is parsed into OrderInfo and sent with an
        // empty body; null or empty data is ignored, and sendOrderMessage also skips a null parse
        // result.
        if (emt.getType() == 5 && emt.getData() != null && !TextUtils.isEmpty(emt.getData().toString())) {
            String data = emt.getData().toString();
            OrderInfo orderInfo = GsonUtils.fromJson2(data, OrderInfo.class);
            sendOrderMessage(orderInfo);
        }

        // Type 12 is posted by SelectOrderFragment when an order row is tapped; unlike type 5, the
        // body carries the stored IDs.
        if (emt.getType() == 12 && emt.getData() != null && !TextUtils.isEmpty(emt.getData().toString())) {
            sendOrderMessageWithIds(GsonUtils.fromJson2(emt.getData(), OrderInfo.class));
        }

        // Type 7 logs out and shows the other-client dialog.
        if (emt.getType() == 7) {
            showOtherClientLoginDialog();
        }
        // Type 10 sends the event data as plain text, as ChatSelectOrderActivity does when no
        // order is chosen; type 11 sends ChatFragment.transToUserContent instead.
        if (emt.getType() == 10) {
            sendTextMessage(emt.getData());
        }
        if (emt.getType() == 11) {
            sendTextMessage(ChatFragment.transToUserContent);
        }
    }

    @Override
    public void onBackPressed() {
        // The fragment handles back first, then the activity closes as usual.
        if (chatFragment != null) {
            chatFragment.onBackPressed();
        }
        super.onBackPressed();
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
