/*
 * Builds and drives a three-row list of third-party account bindings for WeChat, QQ and Weibo
 * inside a rounded RCLinearLayout. The constructor inflates one row per service, separates them
 * with two thin dividers and wraps each row in a ThirdPartyItemHolder stored at the index equal to
 * its TYPE_ constant. updateBindStatus resets every row to unbound and then marks rows from the
 * server list by source name. A row click looks its holder up by view tag and reports its type,
 * bound flag and exception flag to the listener.
 */
package com.rendanix.global.ui.fragment.info.usercenter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.userinfo.UserInformationBean;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.Utils.ScreenUtils;

import java.util.List;

/**
 * 第三方集中处理
 */
public class ThirdPartyBindingView implements View.OnClickListener {
    /**
     * These constants double as indices into itemHolders and as the row tags read in onClick, so
     * they must stay 0, 1 and 2.
     */
    public static final int TYPE_WECHAT = 0;
    public static final int TYPE_QQ = 1;
    public static final int TYPE_WEIBO = 2;

    private static final String PLACEHOLDER_HINT = "";
    private static final String PLACEHOLDER_TEXT = "";

    private RCLinearLayout container;
    private Context context;
    private ThirdPartyItemListener listener;
    /**
     * One holder per service, indexed by type and filled by setupViews during construction.
     */
    private ThirdPartyItemHolder[] itemHolders = new ThirdPartyItemHolder[3];

    public ThirdPartyBindingView(RCLinearLayout container, Context context, ThirdPartyItemListener listener) {
        this.container = container;
        this.context = context;
        this.listener = listener;
        setupViews();
    }

    public void updateBindStatus(List<UserInformationBean.DataBeanX.DataBean.BizAmgThirdPartysBean> third) {
        // Resetting first makes any service absent from the list read as unbound; when a source
        // appears twice the later entry wins, and unmatched sources are ignored.
        itemHolders[0].setState(false, null,false);
        itemHolders[1].setState(false, null,false);
        itemHolders[2].setState(false, null,false);
        // 逐个排查
        if (third != null && third.size() > 0) {
            for (UserInformationBean.DataBeanX.DataBean.BizAmgThirdPartysBean item : third) {
                switch (item.getSource()) {
                    case "weixin":
                        itemHolders[0].setState(true, item.getNickName(),item.isException());
                        break;
                    case "qq":
                        itemHolders[1].setState(true, item.getNickName(),item.isException());
                        break;
                    case "sina":
                        itemHolders[2].setState(true, item.getNickName(),item.isException());
                        break;
                }
            }
        }
    }

    private void setupViews() {
        // 创建分割view
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(0.5f));
        View separator1 = new View(context);
        separator1.setBackgroundColor(context.getResources().getColor(R.color.color_e8));
        separator1.setLayoutParams(lp);

        View separator2 = new View(context);
        separator2.setBackgroundColor(context.getResources().getColor(R.color.color_e8));
        separator2.setLayoutParams(lp);

        // 三个新的module
        View wechatItem = LayoutInflater.from(context).inflate(R.layout.user_info_third_manage_module, container, false);
        wechatItem.setTag(TYPE_WECHAT);
        wechatItem.setOnClickListener(this);

        View qqItem = LayoutInflater.from(context).inflate(R.layout.user_info_third_manage_module, container, false);
        qqItem.setTag(TYPE_QQ);
        qqItem.setOnClickListener(this);

        View weiboItem = LayoutInflater.from(context).inflate(R.layout.user_info_third_manage_module, container, false);
        weiboItem.setTag(TYPE_WEIBO);
        weiboItem.setOnClickListener(this);

        // 添加到容器
        container.addView(wechatItem);
        // Children end up as row, separator, row, separator, row, with corners rounded at 12dp.
        container.addView(separator1);
        container.addView(qqItem);
        container.addView(separator2);
        container.addView(weiboItem);
        container.setRadius(ScreenUtils.dp2px(12f));

        // 创建view holder
        itemHolders[0] = new ThirdPartyItemHolder(wechatItem, TYPE_WECHAT);
        itemHolders[1] = new ThirdPartyItemHolder(qqItem, TYPE_QQ);
        itemHolders[2] = new ThirdPartyItemHolder(weiboItem, TYPE_WEIBO);
    }

    @Override
    public void onClick(View view) {
        // The tag set in setupViews maps the clicked row to its holder; the flags reported are
        // those last set by setState, false until the first update.
        int type = (Integer) view.getTag();
        if (listener != null) {
            listener.onItemClick(itemHolders[type].type, itemHolders[type].bound,itemHolders[type].exception);
        }
    }

    public interface ThirdPartyItemListener {
        void onItemClick(int type, boolean bound, boolean exception);
    }

    /**
     * Caches one row's views and its last bound and exception state for click reporting.
     */
    private class ThirdPartyItemHolder {
        private int type;
        private TextView bindText;
        private TextView nickNameText;

        private LinearLayout hasNumContainer;
        private TextView noNumContainer;

        private boolean bound;
        private boolean exception;

        private ThirdPartyItemHolder(View view, int type) {
            this.type = type;
            bindViews(view);
        }

        private void bindViews(View view) {
            ImageView iconImg = (ImageView) view.findViewById(R.id.iv);
            TextView titleText = (TextView) view.findViewById(R.id.text);

            hasNumContainer = (LinearLayout) view.findViewById(R.id.has_num_container);
            nickNameText = (TextView) view.findViewById(R.id.tv_real_num);

            noNumContainer = (TextView) view.findViewById(R.id.no_num_container);
            bindText = (TextView) view.findViewById(R.id.tv_bind);

            // Only the icon differs per service; hint and title text are set the same way for each
            // type.
            switch (type) {
                case TYPE_WECHAT:
                    noNumContainer.setText(PLACEHOLDER_HINT);
                    titleText.setText(PLACEHOLDER_TEXT);
                    iconImg.setImageDrawable(ResUtils.getDrawable(R.mipmap.user_set_wechat));
                    break;
                case TYPE_QQ:
                    noNumContainer.setText(PLACEHOLDER_HINT);
                    titleText.setText(PLACEHOLDER_TEXT);
                    iconImg.setImageDrawable(ResUtils.getDrawable(R.mipmap.user_set_qq));
                    break;
                case TYPE_WEIBO:
                    noNumContainer.setText(PLACEHOLDER_HINT);
                    titleText.setText(PLACEHOLDER_TEXT);
                    iconImg.setImageDrawable(ResUtils.getDrawable(R.mipmap.user_set_weibo));
                    break;
            }
            bindText.setText(PLACEHOLDER_TEXT);
            // A new row starts in the unbound look, with the nickname container hidden.
            hasNumContainer.setVisibility(View.GONE);
            noNumContainer.setVisibility(View.VISIBLE);
        }

        /**
         * Bound rows show the nickname container with the given name, or placeholder text when the
         * name is null or empty, and unbound rows show the hint container; the exception flag is
         * stored for onClick and never shown.
         */
        public void setState(boolean hasBound, String name,boolean exception) {
            this.bound = hasBound;
            this.exception = exception;
            if (hasBound) {
                bindText.setText(PLACEHOLDER_TEXT);
                hasNumContainer.setVisibility(View.VISIBLE);
                noNumContainer.setVisibility(View.GONE);
                if (TextUtils.isEmpty(name)) {
                    nickNameText.setText(PLACEHOLDER_TEXT);
                } else {
                    nickNameText.setText(name);
                }
            } else {
                bindText.setText(PLACEHOLDER_TEXT);
                hasNumContainer.setVisibility(View.GONE);
                noNumContainer.setVisibility(View.VISIBLE);
            }
        }
    }
}
