/*
 * Feedback chat screen built on the Umeng feedback SDK: it loads the default conversation, lists
 * its replies and lets the user post new ones. onCreate does all setup itself, in the order
 * initData, setupViews, sync. That order matters because the adapter reads mDefaultConversation
 * and the sync listener refreshes the adapter. Sending adds the text to the conversation, syncs
 * it, and attaches the member id to the SDK's contact info.
 */
package com.rendanix.global.ui.activity.usercenter;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity;
import com.rendanix.global.manager.UserInfoManager;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.tools.Utils.LogUtils;
import com.tencent.open.utils.Util;
import com.umeng.fb.FeedbackAgent;
import com.umeng.fb.model.Conversation;
import com.umeng.fb.model.DevReply;
import com.umeng.fb.model.Reply;
import com.umeng.fb.model.UserInfo;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 意见反馈
 */
public class ConversationActivity extends BaseActivity {

    /**
     * 头部布局
     */
    private HeaderLayout mHeaderLayout;
    private EditText mInputView = null;
    private FeedbackAgent mAgent;
    private ListView mReplyListView;
    private ReplyListAdapter mReplyListAdapter;
    /**
     * The only source of rows. ReplyListAdapter reads its reply list on every call, so
     * notifyDataSetChanged is enough to show changes.
     */
    private Conversation mDefaultConversation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_backup);
        // 初始化控件
        mHeaderLayout = findTitleBar();
        // 导航栏
        mHeaderLayout.setTitleBar("意见反馈", R.drawable.titile_bar_left_icon);
        mHeaderLayout.setTitleBarBackgroundColor(getResources().getColor(R.color.white));
        mHeaderLayout.setTitleTextColor(getResources().getColor(R.color.black_333));
        // 导航监听返回
        mHeaderLayout.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 数据加载
        initData();
        // 控件加载
        setupViews();
        // Sync runs last so its callback can refresh an adapter that already exists.
        sync();
    }

    private void setupViews() {
        mInputView = (EditText) findViewById(R.id.umeng_fb_reply_content);
        findViewById(R.id.umeng_fb_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                sendBackUp();
            }
        });
        mReplyListView = (ListView) findViewById(R.id.umeng_fb_reply_list);
        mReplyListAdapter = new ReplyListAdapter(this);
        mReplyListView.setAdapter(mReplyListAdapter);
    }

    private void initData() {
        mAgent = new FeedbackAgent(this);
        mDefaultConversation = mAgent.getDefaultConversation();
    }

    /**
     * 同步消息会话
     */
    private void sync() {
        Conversation.SyncListener listener = new Conversation.SyncListener() {
            @Override
            public void onSendUserReply(List<Reply> replyList) {
                // Redraws the list after user replies are sent; the developer-reply callback below
                // does nothing.
                mReplyListAdapter.notifyDataSetChanged();
            }

            @Override
            public void onReceiveDevReply(List<DevReply> replyList) {
            }
        };
        mDefaultConversation.sync(listener);
    }

    private void sendBackUp() {
        try {
            // Input is trimmed, so text made only of whitespace counts as empty and shows the
            // toast.
            String content = mInputView.getEditableText().toString().trim();
            if (content != null && content.length() > 0) {
                // The box is cleared first. The reply is then added locally and shown before sync
                // sends it.
                mInputView.getEditableText().clear();
                mDefaultConversation.addUserReply(content);
                mReplyListAdapter.notifyDataSetChanged();
                sync();
                // Hides the keyboard after sending; a null service is skipped.
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(mInputView.getWindowToken(), 0);
                }
                // Existing user info and contact map are reused when present, so other contact
                // entries are kept and only the username key is written.
                UserInfo info = mAgent.getUserInfo();
                if (info == null) {
                    info = new UserInfo();
                }
                Map<String, String> map = info.getContact();
                if (map == null) {
                    map = new HashMap<String, String>();
                }
                // The name is a fixed label plus the member id, for example 用户ID:123 for member
                // 123.
                String name = "用户ID:" + UserInfoManager.getInstance().getMemberId();
                if (!Util.isEmpty(name))
                    map.put(getText(R.string.username).toString(), name);
                else
                    map.put(getText(R.string.username).toString(), getText(R.string.no_name).toString());
                info.setContact(map);
                // Saves the contact info back on the agent. The whole send path sits in a try
                // block, so an exception from the SDK is logged rather than crashing the screen.
                mAgent.setUserInfo(info);
            } else {
                showToast(R.string.send_content_is_null);
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Reads rows straight from mDefaultConversation and keeps no list of its own.
     */
    class ReplyListAdapter extends BaseAdapter {

        Context mContext;

        public ReplyListAdapter(Context context) {
            mContext = context;
        }

        @Override
        public int getCount() {
            // A null reply list counts as zero rows.
            List<Reply> replyList = mDefaultConversation.getReplyList();
            return replyList == null ? 0 : replyList.size();
        }

        @Override
        public Object getItem(int position) {
            return mDefaultConversation.getReplyList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            try {
                ViewHolder holder = null;
                // The holder caches the six child views of a row, looked up once per inflation and
                // reused when the row is recycled.
                if (convertView == null) {
                    convertView = View.inflate(mContext, R.layout.umeng_fb_list_item, null);
                    holder = new ViewHolder();
                    holder.replyDate = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date);
                    holder.replyContent = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content);
                    holder.layoutBg = (LinearLayout) convertView.findViewById(R.id.layout_bg);
                    holder.replyDate2 = (TextView) convertView.findViewById(R.id.umeng_fb_reply_date2);
                    holder.replyContent2 = (TextView) convertView.findViewById(R.id.umeng_fb_reply_content2);
                    holder.layoutBg2 = (LinearLayout) convertView.findViewById(R.id.layout_bg2);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                Reply reply = mDefaultConversation.getReplyList().get(position);
                // Developer replies use the first bubble set and user replies the second. Both
                // sets' visibility is set every time because a recycled row may last have shown
                // the other kind.
                if (reply instanceof DevReply) {
                    holder.layoutBg2.setVisibility(View.GONE);
                    holder.replyDate2.setVisibility(View.GONE);
                    holder.replyContent2.setVisibility(View.GONE);

                    holder.layoutBg.setVisibility(View.VISIBLE);
                    holder.replyDate.setVisibility(View.VISIBLE);
                    holder.replyContent.setVisibility(View.VISIBLE);

                    holder.layoutBg.setBackgroundResource(R.drawable.feedback_bg);
                    try {
                        // The date uses the default date-time format, prefixed with the service
                        // label. If formatting throws, the recycled row keeps its previous date
                        // and content.
                        holder.replyDate.setText(getText(R.string.bbg_service) + " " + SimpleDateFormat.getDateTimeInstance().format(reply.getDatetime()));
                        holder.replyContent.setText(reply.getContent());
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                } else {
                    holder.layoutBg2.setVisibility(View.VISIBLE);
                    holder.replyDate2.setVisibility(View.VISIBLE);
                    holder.replyContent2.setVisibility(View.VISIBLE);

                    holder.layoutBg.setVisibility(View.GONE);
                    holder.replyDate.setVisibility(View.GONE);
                    holder.replyContent.setVisibility(View.GONE);
                    holder.layoutBg2.setBackgroundResource(R.drawable.feedback2_bg);
                    try {
                        // User rows put the "me" label directly before the date, with no space
                        // between them.
                        holder.replyDate2.setText(getText(R.string.me) + SimpleDateFormat.getDateTimeInstance().format(reply.getDatetime()));
                        holder.replyContent2.setText(reply.getContent());
                    } catch (Exception e) {
                        LogUtils.logException(e);
                    }
                }

            } catch (Exception e) {
                LogUtils.logException(e);
            }
            return convertView;
        }

        class ViewHolder {
            LinearLayout layoutBg, layoutBg2;
            TextView replyDate, replyDate2;
            TextView replyContent, replyContent2;
        }
    }

    /**
     * Layout and views are set up in onCreate, so these hooks are left empty.
     */
    @Override
    public void initContentView() {
    }

    @Override
    public void initView() {
    }

    @Override
    public void initPresenter() {
    }
}
