/*
 * Checks two parts of the helpdesk chat. The first is the custom row provider from
 * HelpdeskChatFragment, which picks a row type for card messages by content kind and by whether
 * the message was sent or received. The second is ContextMenuActivity, the long-press menu opened
 * with a message in the "message" extra. Messages are built with the helpdesk library's own
 * factories. The menu's rows are read straight off the content view, and the test checks the
 * result code set when a row is tapped.
 */
package com.rendanix.global.easemob.ui;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hyphenate.chat.Message;
import com.hyphenate.helpdesk.easeui.provider.CustomChatRowProvider;
import com.hyphenate.helpdesk.model.ContentFactory;
import com.hyphenate.helpdesk.model.MessageHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpdeskChatFragmentTest {

    @Test
    public void cardMessagesGetTheRowOfTheirKindAndSide() {
        CustomChatRowProvider rows = new HelpdeskChatFragment().onSetCustomChatRowProvider();
        Message order = Message.createTxtSendMessage("", "kefu");
        order.addContent(ContentFactory.createOrderInfo(null).title("订单 1001").price("￥99.00"));
        // Direction comes from how the message was created. A sent text message carrying
        // order-info content gets the sent-order row, and a received one carrying a visitor track
        // gets the received-track row.
        assertEquals(HelpdeskChatFragment.MESSAGE_TYPE_SENT_ORDER, rows.getCustomChatRowType(order));

        Message track = Message.createReceiveMessage(Message.Type.TXT);
        track.addContent(ContentFactory.createVisitorTrack(null).title("面霜"));
        assertEquals(HelpdeskChatFragment.MESSAGE_TYPE_RECV_TRACK, rows.getCustomChatRowType(track));

        Message invite = Message.createReceiveMessage(Message.Type.TXT);
        MessageHelper.createInviteCommentMsg(invite, "请评价");
        assertEquals(HelpdeskChatFragment.MESSAGE_TYPE_RECV_EVALUATION, rows.getCustomChatRowType(invite));

        // Messages without card content still get a row type. The test pins a location message to
        // 1 and plain text to -1, so renumbering the provider's types breaks these literal checks.
        assertEquals(1, rows.getCustomChatRowType(Message.createLocationSendMessage(1, 2, "深圳", "kefu")));
        assertEquals(-1, rows.getCustomChatRowType(Message.createTxtSendMessage("你好", "kefu")));
    }

    /**
     * setup() runs create, start and resume, so the menu is built from the "message" extra just as
     * it is when the activity opens for real.
     */
    private static Activity menuFor(Message message) {
        Intent intent = new Intent().putExtra("message", message);
        return Robolectric.buildActivity(ContextMenuActivity.class, intent).setup().get();
    }

    @Test
    public void longPressMenuCopiesOnlyTextAndAnswersTheChoice() {
        Activity textMenu = menuFor(Message.createTxtSendMessage("你好", "kefu"));
        ViewGroup items = (ViewGroup) textMenu.findViewById(android.R.id.content);
        // The menu list is taken as the first child of the content frame, so a change to the menu
        // layout's root breaks this lookup.
        ViewGroup list = (ViewGroup) items.getChildAt(0);
        assertEquals(2, list.getChildCount());
        // A text message gets two rows. Tapping the second must finish the activity with
        // MENU_DELETE as its result code, which is how the caller learns the choice.
        list.getChildAt(1).performClick();
        assertEquals(HelpdeskChatFragment.MENU_DELETE, shadowOf(textMenu).getResultCode());

        Activity placeMenu = menuFor(Message.createLocationSendMessage(1, 2, "深圳", "kefu"));
        ViewGroup placeList = (ViewGroup) ((ViewGroup) placeMenu.findViewById(android.R.id.content)).getChildAt(0);
        // A location message has nothing to copy, so its only row is the delete entry.
        assertEquals(1, placeList.getChildCount());
        assertEquals("删除消息", ((TextView) placeList.getChildAt(0)).getText().toString());
    }
}
