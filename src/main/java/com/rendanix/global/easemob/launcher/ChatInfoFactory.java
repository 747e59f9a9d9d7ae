/*
 * Builds the Hyphenate helpdesk message models used when a chat opens: visitor info carrying the
 * user's nickname plus app and device details, and sample visitor-track and order cards filled
 * from string resources chosen by an integer case. Every builder starts from a ContentFactory
 * object and fills it through chained setters. The agent and queue builders return null instead of
 * an object when the name is empty, so callers must check their result.
 */
package com.rendanix.global.easemob.launcher;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.rendanix.global.R;
import com.rendanix.global.manager.UserManager;
import com.hyphenate.helpdesk.model.AgentIdentityInfo;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.OrderInfo;
import com.hyphenate.helpdesk.model.QueueIdentityInfo;
import com.hyphenate.helpdesk.model.VisitorInfo;
import com.hyphenate.helpdesk.model.VisitorTrack;

/**
 * 聊天信息工厂类
 * 用于创建聊天相关的信息对象
 * 包括访客信息、订单信息、访问轨迹等
 */
public class ChatInfoFactory {
    /**
     * All four avatar constants hold the identical string, so every card built here shows the same
     * image whichever case selects it.
     */
    public static final String DEFAULT_AVATAR_URL = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590579475994&di=84f982072c2fe73c3ed4896a20068a0d&imgtype=0&src=http%3A%2F%2Fwww.17qq.com%2Fimg_qqtouxiang%2F82477557.jpeg";
    public static final String DEFAULT_AVATAR_URL_2 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590579475994&di=84f982072c2fe73c3ed4896a20068a0d&imgtype=0&src=http%3A%2F%2Fwww.17qq.com%2Fimg_qqtouxiang%2F82477557.jpeg";
    public static final String DEFAULT_AVATAR_URL_3 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590579475994&di=84f982072c2fe73c3ed4896a20068a0d&imgtype=0&src=http%3A%2F%2Fwww.17qq.com%2Fimg_qqtouxiang%2F82477557.jpeg";
    public static final String DEFAULT_AVATAR_URL_4 = "https://timgsa.baidu.com/timg?image&quality=80&size=b9999_10000&sec=1590579475994&di=84f982072c2fe73c3ed4896a20068a0d&imgtype=0&src=http%3A%2F%2Fwww.17qq.com%2Fimg_qqtouxiang%2F82477557.jpeg";

    /**
     * 创建访客信息对象
     * 设置昵称和描述
     *
     * @param username 用户名
     * @param nickname 昵称
     * @return 访客信息对象
     */
    public static VisitorInfo createVisitorInfo(String username, String nickname) {
        // The passed nickname is only a fallback; a logged-in user's stored nickname replaces it.
        String userNickName = nickname;
        //用户登录状态
        if (UserManager.getInstance().isLoggedIn()) {
            userNickName = UserManager.getInstance().getNickName();
        }

        // Version code and name are literal strings, so the description shows these values for
        // whatever build is running.
        String version = "208";
        String versionName = "4.1.9";
        // Brand and release are joined with no separator, e.g. brand X on release 11 ends the
        // description with 手机品牌:X11.
        String deviceBrand = Build.BRAND;
        String deviceVersion = Build.VERSION.RELEASE;

        VisitorInfo visitorInfo = ContentFactory.createVisitorInfo(null);
        visitorInfo.nickName(userNickName)
                .description("版本号:" + version + "版本名称:" + versionName + "手机品牌:" + deviceBrand + deviceVersion);
        return visitorInfo;
    }

    /**
     * 创建访问轨迹对象
     * 根据不同类型创建对应的商品信息
     *
     * @param context 上下文
     * @param index   类型索引
     * @return 访问轨迹对象
     */
    public static VisitorTrack createTrackDemo(Context context, int index) {
        VisitorTrack visitorTrack = ContentFactory.createVisitorTrack(null);
        // Only 3 and 4 fill the track; any other index returns the track with none of its fields
        // set by this method.
        switch (index) {
            case 3:
                // Case 3 leaves title and price empty, while case 4 leaves only the price empty.
                visitorTrack.title("").price("").desc(context.getString(R.string.em_example3_text)).imageUrl(DEFAULT_AVATAR_URL_3).itemUrl("http://www.baidu.com");
                break;
            case 4:
                visitorTrack.title(context.getString(R.string.test_track_title2)).price("").desc(context.getString(R.string.em_example4_text)).imageUrl(DEFAULT_AVATAR_URL_4).itemUrl("http://www.baidu.com");
                break;
            default:
                break;
        }
        return visitorTrack;
    }

    /**
     * 创建订单信息对象
     * 根据不同类型创建对应的订单信息
     *
     * @param context 上下文
     * @param type    订单类型
     * @return 订单信息对象
     */
    public static OrderInfo createOrderDemo(Context context, int type) {
        OrderInfo orderInfo = ContentFactory.createOrderInfo(null);
        // Only types 1 and 2 fill the order; any other value returns it with no fields set here.
        switch (type) {
            case 1:
                // String.format with an empty pattern returns an empty string and ignores the
                // argument, so the order title is empty in both cases.
                orderInfo.title(context.getString(R.string.test_order_title1)).orderTitle(String.format("", context.getString(R.string.order_number))).price("").desc(context.getString(R.string.em_example1_text)).imageUrl(DEFAULT_AVATAR_URL).itemUrl("http://www.baidu.com");
                break;
            case 2:
                orderInfo.title(context.getString(R.string.test_order_title2)).orderTitle(String.format("", context.getString(R.string.order_number))).price("").desc(context.getString(R.string.em_example2_text)).imageUrl(DEFAULT_AVATAR_URL_2).itemUrl("http://www.baidu.com");
                break;
            default:
                break;
        }
        return orderInfo;
    }

    /**
     * 创建客服身份信息
     *
     * @param agentName 客服名称
     * @return 客服身份信息对象
     */
    public static AgentIdentityInfo createAgentIdentity(String agentName) {
        // A null or empty name yields null rather than an identity object.
        if (TextUtils.isEmpty(agentName)) {
            return null;
        }
        AgentIdentityInfo agentIdentityInfo = ContentFactory.createAgentIdentityInfo(null);
        agentIdentityInfo.agentName(agentName);
        return agentIdentityInfo;
    }

    /**
     * 创建队列身份信息对象
     *
     * @param queueName 队列名称
     * @return 队列身份信息对象
     */
    public static QueueIdentityInfo createQueueIdentity(String queueName) {
        // Same rule as the agent builder: a null or empty queue name returns null.
        if (TextUtils.isEmpty(queueName)) {
            return null;
        }
        QueueIdentityInfo queueIdentityInfo = ContentFactory.createQueueIdentityInfo(null);
        queueIdentityInfo.queueName(queueName);
        return queueIdentityInfo;
    }
}
