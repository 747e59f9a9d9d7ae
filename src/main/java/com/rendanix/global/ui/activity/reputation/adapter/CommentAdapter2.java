/*
 * Comment list of the reputation detail page, built on CommentAdapter. The list the page owns is
 * handed to the parent and is also kept here. getView lets the parent build the row, then reads
 * the comment at the same position. When its memberId equals the publisher's id, the nickname is
 * rewritten with an author suffix.
 */
package com.rendanix.global.ui.activity.reputation.adapter;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.reputation.CommentBean;

import java.util.ArrayList;

/**
 * 口碑详情页的评论适配器：列表由页面持有并传入，发布者本人的评论在昵称后标出"作者"。
 */
public class CommentAdapter2 extends CommentAdapter {

    private final ArrayList<CommentBean> comments;
    private String currentMemberId;

    public CommentAdapter2(BaseActivity2 context, ArrayList<CommentBean> comments) {
        super(context);
        // Kept so getView can read the comment at a position. This assumes the parent shows the
        // same entries in the same order as this list.
        this.comments = comments;
        setComments(comments);
    }

    /**
     * 口碑发布者的会员id
     */
    public void setCurrentMemberId(String memberId) {
        currentMemberId = memberId;
        // Redraws the rows so that existing rows gain or lose the author suffix at once.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        View view = super.getView(position, convertView, viewGroup);
        CommentBean comment = comments.get(position);
        // A null or empty publisher id matches nobody, so no row is marked until
        // setCurrentMemberId gets a real id.
        if (comment != null && !TextUtils.isEmpty(currentMemberId) && currentMemberId.equals(comment.memberId)) {
            TextView userName = (TextView) view.findViewById(R.id.tv_user_name);
            userName.setText(comment.nickName + "（作者）");
        }
        return view;
    }
}
