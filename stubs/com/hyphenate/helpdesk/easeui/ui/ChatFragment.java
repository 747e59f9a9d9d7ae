package com.hyphenate.helpdesk.easeui.ui;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.ChatManager;
import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;
import com.hyphenate.helpdesk.easeui.widget.ChatInputMenu;
import com.hyphenate.helpdesk.easeui.widget.MessageList;
import com.hyphenate.helpdesk.easeui.widget.TitleBar;

import java.util.List;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The chat screen: the title bar, the conversation with the party named by the extra
 * IntentBuilder.EXTRA_SERVICE_IM_NUMBER of its arguments, and the input. What the user types is
 * sent to that party (stored in the conversation); the list follows every change of the
 * conversation. The app's listener hears the clicks on messages and is told when a message was
 * sent; without one, the list just scrolls to it.
 */
public class ChatFragment extends Fragment {
    protected static final String TAG = "ChatFragment";
    /** The text that asks for a human agent. */
    public static String transToUserContent = "转人工客服";

    /** What the app does with the chat screen's events. */
    public interface EaseChatFragmentListener {
        /** Returns true when the click was handled. */
        boolean onMessageBubbleClick(Message message);

        void onMessageBubbleLongClick(Message message);

        void onMessageItemClick(Message message, MessageList.ItemAction action);

        /** Returns true when the click was handled. */
        boolean onExtendMenuItemClick(int itemId, View view);

        /** The app's own rows, or null. */
        CustomChatRowProvider onSetCustomChatRowProvider();

        void onAvatarClick(String username);

        void onMessageSent();
    }

    protected String toChatUsername;
    protected Conversation conversation;
    protected TitleBar titleBar;
    protected MessageList messageList;
    protected ChatInputMenu inputMenu;
    protected ClipboardManager clipboard;
    protected Message contextMenuMessage;
    private EaseChatFragmentListener chatFragmentListener;

    private final ChatManager.MessageListener messageListener = new ChatManager.MessageListener() {
        @Override
        public void onMessage(List<Message> messages) {
            messageList.refreshSelectLast();
        }

        @Override
        public void onCmdMessage(List<Message> messages) {
        }

        @Override
        public void onMessageSent() {
        }

        @Override
        public void onMessageStatusUpdate() {
            messageList.refresh();
        }
    };

    public void setChatFragmentListener(EaseChatFragmentListener listener) {
        chatFragmentListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        titleBar = new TitleBar(context);
        root.addView(titleBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        messageList = new MessageList(context);
        root.addView(messageList, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        inputMenu = new ChatInputMenu(context);
        root.addView(inputMenu, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return root;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        toChatUsername = args == null ? null : args.getString(IntentBuilder.EXTRA_SERVICE_IM_NUMBER);
        clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        conversation = ChatClient.getInstance().chatManager().getConversation(toChatUsername);
        setUpView();
        ChatClient.getInstance().chatManager().addMessageListener(messageListener);
    }

    /** Fills the title bar, the list and the input. */
    protected void setUpView() {
        Bundle args = getArguments();
        String title = args == null ? null : args.getString(IntentBuilder.EXTRA_TITLE_NAME);
        titleBar.setTitle(TextUtils.isEmpty(title) ? toChatUsername : title);
        titleBar.setLeftLayoutClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
        messageList.setItemClickListener(new MessageList.MessageListItemClickListener() {
            @Override
            public boolean onBubbleClick(Message message) {
                return chatFragmentListener != null && chatFragmentListener.onMessageBubbleClick(message);
            }

            @Override
            public void onBubbleLongClick(Message message) {
                contextMenuMessage = message;
                if (chatFragmentListener != null) {
                    chatFragmentListener.onMessageBubbleLongClick(message);
                }
            }

            @Override
            public void onUserAvatarClick(String username) {
                if (chatFragmentListener != null) {
                    chatFragmentListener.onAvatarClick(username);
                }
            }
        });
        messageList.init(conversation,
                chatFragmentListener == null ? null : chatFragmentListener.onSetCustomChatRowProvider());
        inputMenu.setChatInputMenuListener(new ChatInputMenu.ChatInputMenuListener() {
            @Override
            public void onSendMessage(String content) {
                sendTextMessage(content);
            }

            @Override
            public void onTransferToAgent() {
                sendTextMessage(transToUserContent);
            }
        });
        registerExtendMenuItem();
        messageList.refreshSelectLast();
    }

    /** Adds the extra inputs (pictures, camera, places ...); each needs the server, so none is added. */
    protected void registerExtendMenuItem() {
    }

    protected void sendTextMessage(String content) {
        sendMessage(Message.createTxtSendMessage(content, toChatUsername));
    }

    protected void sendLocationMessage(double latitude, double longitude, String address, String to) {
        sendMessage(Message.createLocationSendMessage(latitude, longitude, address, to));
    }

    protected void sendMessage(Message message) {
        ChatClient.getInstance().chatManager().sendMessage(message);
        if (chatFragmentListener != null) {
            chatFragmentListener.onMessageSent();
        } else {
            messageList.refreshSelectLast();
        }
    }

    /** Closes the extra inputs; the activity goes back as usual. */
    public void onBackPressed() {
        if (inputMenu != null) {
            inputMenu.hideExtendMenuContainer();
        }
    }

    @Override
    public void onDestroy() {
        ChatClient.getInstance().chatManager().removeMessageListener(messageListener);
        super.onDestroy();
    }
}
