/*
 * Customizes the helpdesk SDK's ChatFragment for this app's support chat. setUpView wires the
 * title bar, then fetches a robot greeting over HTTP and asks whether agents are at work. The
 * greeting is turned into a local received message and saved to the conversation. Long-pressed
 * messages open ContextMenuActivity, and onActivityResult copies or deletes the message the base
 * class holds in contextMenuMessage. EventBus events of type 2 and 3 toggle the transfer-to-agent
 * button. ChatRowTypeProvider maps location messages and typed text messages to custom row ids and
 * row views.
 */
package com.rendanix.global.easemob.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.rendanix.global.R;
import com.rendanix.global.easemob.widget.chatrow.ChatRowEvaluation;
import com.rendanix.global.easemob.widget.chatrow.ChatRowForm;
import com.rendanix.global.easemob.widget.chatrow.ChatRowLocation;
import com.rendanix.global.easemob.widget.chatrow.ChatRowOrder;
import com.rendanix.global.easemob.widget.chatrow.ChatRowTrack;
import com.rendanix.tools.dialog.ConfirmDialogManager;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.helpdesk.callback.ValueCallBack;
import com.hyphenate.helpdesk.easeui.eventbus.EventMessageType;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.recorder.MediaManager;
import com.hyphenate.helpdesk.easeui.ui.ChatFragment;
import com.hyphenate.helpdesk.easeui.ui.NewLeaveMessageActivity;
import com.hyphenate.helpdesk.easeui.ui.RobotCommentTagsActivity;
import com.hyphenate.helpdesk.easeui.util.Preferences;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.ToastHelper;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowTextCommentInvite;
import com.hyphenate.helpdesk.model.MessageHelper;
import com.hyphenate.util.EMLog;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 环信自定义
 */
public class HelpdeskChatFragment extends ChatFragment implements ChatFragment.EaseChatFragmentListener {
    /**
     * Request codes for activities started for a result and checked in onActivityResult.
     */
    private static final int REQUEST_LOCATION = 11;
    private static final int REQUEST_INPUT_CONTENT = 12;
    /**
     * Item ids compared in onExtendMenuItemClick; id 12 (leave a message) is matched there as a
     * literal.
     */
    private static final int EXTEND_MENU_VIDEO_CALL = 13;
    private static final int EXTEND_MENU_EVALUATION = 14;
    private static final int PICK_LOCATION_CODE = 11;
    private static final int PICK_CONTENT_CODE = 12;


    // MENU
    public static final int MENU_COPY = 1;
    /**
     * Result codes read in onActivityResult when requestCode is REQUEST_CONTEXT_MENU.
     */
    public static final int MENU_DELETE = 2;
    // REQUEST_CONTEXT_MENU
    public static final int REQUEST_CONTEXT_MENU = 13;

    // 订单消息
    public static final int MESSAGE_TYPE_SENT_ORDER = 3;
    /**
     * Custom row ids, a sent/received pair per message kind; the provider also returns 1 and 2 as
     * literals for location rows, so the ids in use run from 1 to 10.
     */
    public static final int MESSAGE_TYPE_RECV_ORDER = 4;
    // 评价消息
    public static final int MESSAGE_TYPE_SENT_EVALUATION = 5;
    public static final int MESSAGE_TYPE_RECV_EVALUATION = 6;
    // 轨迹消息
    public static final int MESSAGE_TYPE_SENT_TRACK = 7;
    public static final int MESSAGE_TYPE_RECV_TRACK = 8;
    // 表单消息
    public static final int MESSAGE_TYPE_SENT_FORM = 9;
    public static final int MESSAGE_TYPE_RECV_FORM = 10;

    /**
     * Returned by getCustomChatRowTypeCount; 13 is larger than every id the provider returns.
     */
    public static final int MESSAGE_TYPE_COUNT = 13;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    protected void setUpView() {
        // Set first so this fragment is already the listener while the base class's setUpView
        // runs.
        setChatFragmentListener(this);
        super.setUpView();

        titleBar.setLeftLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // getActivity() is null once the fragment is detached, so the back click does
                // nothing then.
                if (getActivity() != null)
                    getActivity().finish();
            }
        });

        titleBar.setRightImageResource(R.drawable.icon_chat_del);
        titleBar.setRightLayoutClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showClearChatDialog();
            }
        });
        // Both requests run every time setUpView runs.
        sendGreetingMessage();
        loadWorkStatus();
    }

    private void showClearChatDialog() {

        // Only the confirm button has an action: it clears every message with toChatUsername,
        // redraws the list and releases MediaManager. Cancel passes null and just closes the
        // dialog.
        ConfirmDialogManager.getInstance().showConfirmDialog(getContext(), "提示", getString(R.string.Whether_to_empty_all_chats), "确定", "取消",
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 清空当前会话的消息
                        ChatClient.getInstance().chatManager().clearConversation(toChatUsername);
                        messageList.refresh();
                        MediaManager.release();
                    }
                }, null);
    }

    @Override
    public boolean onMessageBubbleClick(com.hyphenate.chat.Message message) {
        // Returning true reports location bubble clicks as handled; every other type returns false
        // and is left to the base fragment.
        if (message.getType() == com.hyphenate.chat.Message.Type.LOCATION) {
            return true;
        }

        return false;
    }

    @Override
    public void onMessageBubbleLongClick(com.hyphenate.chat.Message message) {
        // Non-text messages give null here, so they still get the menu. Text messages whose body
        // is exactly "menu", like the robot menu greeting built in sendGreetingMessage, get no
        // context menu.
        String textBody = message.body() instanceof EMTextMessageBody
                ? ((EMTextMessageBody) message.body()).getMessage() : null;
        if (!"menu".equals(textBody)) {
            // The message travels as an extra, and the chosen action comes back as the result code
            // under REQUEST_CONTEXT_MENU.
            startActivityForResult(new Intent(getActivity(),
                            ContextMenuActivity.class).putExtra("message", message),
                    REQUEST_CONTEXT_MENU);
        }

    }

    @Override
    public void onMessageItemClick(final com.hyphenate.chat.Message message, MessageList.ItemAction item) {
        switch (item) {
            case ITEM_TO_NOTE:
                startActivity(new Intent(getActivity(), NewLeaveMessageActivity.class));
                break;
            case ITEM_RESOLVED:
                // Passing true rates the robot answer as resolved. On success a comment-success
                // message is created, the list redrawn and the message id recorded in
                // ChatRowTextCommentInvite.record. Errors are only logged.
                ChatManager.getInstance().postRobotQuality(message, true, null, new EMCallBack() {
                    @Override
                    public void onSuccess() {
                        EMLog.d(TAG, "robot comment sucess");
                        MessageHelper.createCommentSuccessMsg(message, "");
                        messageList.refresh();

                        ChatRowTextCommentInvite.record.put(message.messageId(), true);
                    }

                    @Override
                    public void onError(int error, String msg) {
                        EMLog.e(TAG, "robot comment fail: " + error + "reason: " + msg);
                    }

                    @Override
                    public void onProgress(int progress, String status) {

                    }
                });
                break;
            case ITEM_UNSOLVED:
                // An unsolved rating opens the tag page with the rated message's id.
                Intent intent = new Intent(getActivity(),
                        RobotCommentTagsActivity.class);
                intent.putExtra("msgId",
                        message.messageId());
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onExtendMenuItemClick(int itemId, View view) {
        // Every branch returns false.
        switch (itemId) {
            case EXTEND_MENU_VIDEO_CALL:
                sendVideoInvite();
                break;
            case EXTEND_MENU_EVALUATION:
                // Sends an evaluation invitation to the current chat partner with no callback.
                ChatClient.getInstance().chatManager().asyncSendInviteEvaluationMessage(toChatUsername, null);
                break;
            case 12:
                startLeaveMessage();
                break;
        }
        return false;
    }

    private void startLeaveMessage() {
        startActivity(new Intent(getActivity(), NewLeaveMessageActivity.class));
    }


    /**
     * 发送邀请链接消息
     */
    private void sendVideoInvite() {
        // The extend menu is hidden first, then a video invite message with the localized
        // invitation text is sent to toChatUsername.
        inputMenu.hideExtendMenuContainer();
        com.hyphenate.chat.Message message = com.hyphenate.chat.Message.createVideoInviteSendMessage(getString(R.string.em_chat_invite_video_call), toChatUsername);
        ChatClient.getInstance().chatManager().sendMessage(message);
    }

    @Override
    public CustomChatRowProvider onSetCustomChatRowProvider() {
        return new ChatRowTypeProvider();
    }

    @Override
    protected void registerExtendMenuItem() {
        super.registerExtendMenuItem();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Context-menu results are checked apart from the RESULT_OK block. MENU_COPY (1) and
        // MENU_DELETE (2) never equal RESULT_OK (-1), so that block would never see them.
        if (requestCode == REQUEST_CONTEXT_MENU) {
            switch (resultCode) {
                case MENU_COPY: // 复制消息
                    // 目前只有使用TextMessageBody
                    String copyMsg = ((EMTextMessageBody) contextMenuMessage.body()).getMessage();
                    clipboard.setText(copyMsg);
                    break;
                case MENU_DELETE: // 删除消息
                    // Voice messages first have their local file released from MediaManager, then
                    // the message is removed and the list redrawn.
                    if (contextMenuMessage.getType() == com.hyphenate.chat.Message.Type.VOICE) {
                        MediaManager.release(((EMVoiceMessageBody) contextMenuMessage.body()).getLocalUrl());
                    }
                    conversation.removeMessage(contextMenuMessage.messageId());
                    messageList.refresh();
                    break;
                default:
                    break;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_LOCATION:
                    // Missing coordinates default to 0. A null or empty address shows a toast
                    // instead of sending.
                    double latitude = data.getDoubleExtra("latitude", 0);
                    double longitude = data.getDoubleExtra("longitude", 0);
                    String locationAddress = data.getStringExtra("address");
                    if (locationAddress != null && !locationAddress.equals("")) {
                        sendLocationMessage(latitude, longitude, locationAddress, toChatUsername);
                    } else {
                        ToastHelper.show(getActivity(), R.string.unable_to_get_loaction);
                    }
                    break;
                case REQUEST_INPUT_CONTENT:
                    String inputContent = data.getStringExtra("content");
                    // Non-empty returned text is placed in the input box.
                    if (!TextUtils.isEmpty(inputContent)) {
                        inputMenu.setInputMessage(inputContent);
                    }
                    break;
                // Request code 5 only redraws the message list.
                case 5:
                    messageList.refresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onAvatarClick(String username) {

    }

    @Override
    public void onMessageSent() {
        messageList.refreshSelectLast();
    }

    private void sendGreetingMessage() {
        // Builds the robot-welcome GET URL from the stored tenant, org and app names, the chat
        // user name and the client's access token.
        String tenantId = Preferences.getInstance().getTenantId();
        String orgName = Preferences.getInstance().getOrgName();
        String appName = Preferences.getInstance().getAppName();
        String userName = toChatUsername;
        String requestUrl = "https://kefu.easemob.com/v1" + "/webimplugin/tenants/robots/welcome?channelType=easemob&originType=app&tenantId="
                + tenantId + "&orgName=" + orgName + "&appName=" + appName + "&userName=" + userName + "&token=" + ChatClient.getInstance().accessToken();
        // enqueue runs the request asynchronously, and OkHttp calls the callback on a background
        // thread.
        OkHttpClient client = new OkHttpClient();
        okhttp3.Request request = new okhttp3.Request.Builder()
                .url(requestUrl)
                .get()
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // Only status 200 is parsed; any other status is dropped.
                if (response.code() == 200) {
                    try {
                        String jsonString = response.body().string();
                        JSONObject json = new JSONObject(jsonString);
                        // entity.greetingTextType picks the body: 0 plain text, 1 menu, 2 image, 4
                        // news. Any other value leaves body null.
                        int type = json.getJSONObject("entity").getInt("greetingTextType");
                        String greeting = json.getJSONObject("entity").getString("greetingText");

                        com.hyphenate.chat.Message msg = com.hyphenate.chat.Message.createReceiveMessage(com.hyphenate.chat.Message.Type.TXT);
                        EMTextMessageBody body = null;
                        if (type == 0) {
                            body = new EMTextMessageBody(greeting);
                        } else if (type == 1) {
                            // Menu, image and news payloads come as JSON with quotes written as
                            // "&amp;quot;". These are turned back into quotes before parsing.
                            String menuString = greeting.replaceAll("&amp;quot;", "\"");
                            JSONObject menuJson = new JSONObject(menuString);
                            JSONObject msgtypeJson = menuJson.getJSONObject("ext").getJSONObject("msgtype");
                            // The body holds only the marker text "menu", and the menu itself goes
                            // into the "msgtype" attribute for the row that draws it.
                            body = new EMTextMessageBody("menu");
                            msg.setAttribute("msgtype", msgtypeJson);
                        } else if (type == 2) {
                            String imageString = greeting.replaceAll("&amp;quot;", "\"");
                            JSONObject imageJson = new JSONObject(imageString);
                            // urlPath is turned into a full URL by putting the helpdesk host in
                            // front of it.
                            String urlImage = "https://kefu.easemob.com" + imageJson.getString("urlPath");
                            body = new EMTextMessageBody("image");
                            msg.setAttribute("urlPath", urlImage);
                        } else if (type == 4) {
                            String newsString = greeting.replaceAll("&amp;quot;", "\"");
                            JSONObject newsJson = new JSONObject(newsString);
                            JSONObject msgtypeJson = newsJson.getJSONObject("news");
                            // News uses the marker text "articles", with the "news" object stored
                            // under the same "msgtype" attribute as menus.
                            body = new EMTextMessageBody("articles");
                            msg.setAttribute("msgtype", msgtypeJson);
                        }


                        // The message is marked as coming from toChatUsername with status SUCCESS,
                        // and it gets the current time in milliseconds as its id.
                        msg.setFrom(userName);
                        msg.addBody(body);
                        msg.setStatus(com.hyphenate.chat.Message.Status.SUCCESS);
                        msg.setMsgId(System.currentTimeMillis() + "");
                        // Saving puts the greeting into the local conversation, and the refresh
                        // makes it show up.
                        ChatClient.getInstance().chatManager().saveMessage(msg);
                        messageList.refresh();

                    } catch (Exception e) {
                        // A JSON error, a missing field or an unreadable body is caught here, and
                        // the greeting is skipped.
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Delivered on the main thread. Type 2 shows the transfer-to-agent button and type 3 hides it;
     * other types, such as 5 from the product pickers, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusOperate(EventMessageType event) {
        if (event.getType() == 2) {
            inputMenu.changeTransToUserButton(true);
        } else if (event.getType() == 3) {
            inputMenu.changeTransToUserButton(false);
        }
    }

    /**
     * 查询客服工作状态，结果为 true 时打开留言页面
     */
    private void loadWorkStatus() {

        ChatClient.getInstance().leaveMsgManager().getWorkStatus(toChatUsername, new ValueCallBack() {
            @Override
            public void onSuccess(Object value) {
                // A null result or anything other than "true" keeps the chat open, and errors are
                // ignored.
                if (value != null && "true".equals(value.toString())) {
                    startLeaveMessage();
                }
            }

            @Override
            public void onError(int error, String errorMsg) {

            }
        });
    }

    /**
     * getCustomChatRowType and getCustomChatRowView must agree: each message that gets a custom id
     * also gets a custom row. Other messages get -1 and null and fall back to the base rows.
     */
    private final class ChatRowTypeProvider implements CustomChatRowProvider {
        @Override
        public int getCustomChatRowType(com.hyphenate.chat.Message message) {
            if (message.getType() == com.hyphenate.chat.Message.Type.LOCATION) {
                // Location messages get id 2 when received and 1 when sent.
                return message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE ? 2 : 1;
            } else if (message.getType() == com.hyphenate.chat.Message.Type.TXT) {
                // Text messages are dispatched on their extension type; for example, a received
                // order message yields MESSAGE_TYPE_RECV_ORDER (4).
                switch (MessageHelper.getMessageExtType(message)) {
                    case EvaluationMsg:
                        return message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_EVALUATION : MESSAGE_TYPE_SENT_EVALUATION;
                    case OrderMsg:
                        return message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_ORDER : MESSAGE_TYPE_SENT_ORDER;
                    case TrackMsg:
                        return message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_TRACK : MESSAGE_TYPE_SENT_TRACK;
                    case FormMsg:
                        return message.direct() == com.hyphenate.chat.Message.Direct.RECEIVE ? MESSAGE_TYPE_RECV_FORM : MESSAGE_TYPE_SENT_FORM;
                } // else fall down and return -1
            }

            return -1;
        }

        @Override
        public ChatRow getCustomChatRow(com.hyphenate.chat.Message message, int position, BaseAdapter adapter) {
            if (message.getType() == com.hyphenate.chat.Message.Type.LOCATION) {
                // Row classes are chosen by kind only; the message passed in carries its
                // direction.
                return new ChatRowLocation(getActivity(), message, position, adapter);
            } else if (message.getType() == com.hyphenate.chat.Message.Type.TXT) {
                switch (MessageHelper.getMessageExtType(message)) {
                    case EvaluationMsg:
                        return new ChatRowEvaluation(getActivity(), message, position, adapter);
                    case OrderMsg:
                        return new ChatRowOrder(getActivity(), message, position, adapter);
                    case TrackMsg:
                        return new ChatRowTrack(getActivity(), message, position, adapter);
                    case FormMsg:
                        return new ChatRowForm(getActivity(), message, position, adapter);
                } // else fall down and return null
            }

            return null;
        }

        @Override
        public int getCustomChatRowTypeCount() {
            return MESSAGE_TYPE_COUNT;
        }
    }
}
