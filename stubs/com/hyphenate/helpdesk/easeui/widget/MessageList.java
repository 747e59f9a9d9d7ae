package com.hyphenate.helpdesk.easeui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.hyphenate.chat.Conversation;
import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRow;
import com.hyphenate.helpdesk.easeui.widget.chatrow.ChatRowText;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Easemob/Hyphenate customer-service SDK (Kefu helpdesk and easeui), written for
 * this project: the SDK is not served by any registry and its server is not reachable here, so the
 * conversation stays on the device.
 * The list of a conversation's messages, oldest first: the app's own rows where its
 * CustomChatRowProvider gives one, ChatRowText otherwise. refresh() may be called from any thread.
 */
public class MessageList extends ListView {

    /** What the user chose on a message that offers choices (robot answers, leave-message links). */
    public enum ItemAction {
        ITEM_TO_NOTE,
        ITEM_RESOLVED,
        ITEM_UNSOLVED
    }

    /** Hears clicks on the messages. */
    public interface MessageListItemClickListener {
        boolean onBubbleClick(Message message);

        void onBubbleLongClick(Message message);

        void onUserAvatarClick(String username);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final MessageAdapter adapter = new MessageAdapter();
    private Conversation conversation;
    private CustomChatRowProvider rowProvider;
    private MessageListItemClickListener itemClickListener;
    private List<Message> messages = new ArrayList<>();

    public MessageList(Context context) {
        super(context);
        setDivider(null);
        setTranscriptMode(TRANSCRIPT_MODE_NORMAL);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleClick(adapter.getItem(position));
                }
            }
        });
        setOnItemLongClickListener(new OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (itemClickListener != null) {
                    itemClickListener.onBubbleLongClick(adapter.getItem(position));
                }
                return true;
            }
        });
    }

    /** Shows the conversation, with the app's rows from the provider (which may be null). */
    public void init(Conversation conversation, CustomChatRowProvider rowProvider) {
        this.conversation = conversation;
        this.rowProvider = rowProvider;
        messages = conversation.getAllMessages();
        setAdapter(adapter);
    }

    public void setItemClickListener(MessageListItemClickListener listener) {
        itemClickListener = listener;
    }

    public void refresh() {
        refresh(false);
    }

    /** Refreshes and scrolls to the newest message. */
    public void refreshSelectLast() {
        refresh(true);
    }

    private void refresh(final boolean selectLast) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (conversation == null) {
                    return;
                }
                messages = conversation.getAllMessages();
                adapter.notifyDataSetChanged();
                if (selectLast && !messages.isEmpty()) {
                    setSelection(messages.size() - 1);
                }
            }
        });
    }

    private final class MessageAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Message getItem(int position) {
            return messages.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return rowProvider == null ? 1 : rowProvider.getCustomChatRowTypeCount() + 2;
        }

        @Override
        public int getItemViewType(int position) {
            if (rowProvider != null) {
                int type = rowProvider.getCustomChatRowType(getItem(position));
                if (type >= 0) {
                    return type + 1;
                }
            }
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Message message = getItem(position);
            ChatRow row = (ChatRow) convertView;
            if (row == null) {
                if (getItemViewType(position) > 0) {
                    row = rowProvider.getCustomChatRow(message, position, this);
                } else {
                    ChatRowText textRow = new ChatRowText(getContext(), message, position, this);
                    textRow.setAvatarClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (itemClickListener != null) {
                                itemClickListener.onUserAvatarClick(((Message) v.getTag()).from());
                            }
                        }
                    });
                    row = textRow;
                }
            }
            row.setUpView(message, position);
            return row;
        }
    }
}
