/*
 * List adapter for reputation entries. The page fills it with setReputations and then adds later
 * pages with appendReputations; neither call notifies the list, so the caller must call
 * notifyDataSetChanged. Each row shows the author's image, name, content, time and count. A tap
 * opens ReputationDetailActivity with the entry's id and with pageId as its ref_page, then logs a
 * tracking event with the row's rank, source, refPage and pageId.
 */
package com.rendanix.global.ui.activity.reputation.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.reputation.ReputationBean;
import com.rendanix.global.ui.activity.reputation.ReputationDetailActivity;
import com.rendanix.tools.Utils.image.ImageLoader;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * 口碑列表适配器：一行一条口碑，点击打开口碑详情
 */
public class KouBeiAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    /**
     * 当前页面（详情页的 ref_page）与来源页
     */
    private String pageId;
    private String refPage;
    private String source;
    /**
     * Starts empty so getCount is 0 before any data arrives.
     */
    private List<ReputationBean> reputations = new ArrayList<>();

    public KouBeiAdapter(Context context, String pageId, String refPage) {
        this.context = context;
        this.pageId = pageId;
        this.refPage = refPage;
        inflater = LayoutInflater.from(context);
    }

    /**
     * Only used in the tracking event; it is null until set.
     */
    public void setSource(String source) {
        this.source = source;
    }

    public void setReputations(List<ReputationBean> reputations) {
        // Takes a copy, so later changes to the caller's list do not reach the adapter. Appends go
        // into this copy, not into the caller's list.
        this.reputations = new ArrayList<>(reputations);
    }

    public void appendReputations(List<ReputationBean> reputations) {
        // Adds to the adapter's own list. An empty page changes nothing. The list passed in must
        // not be null, because addAll throws on null.
        this.reputations.addAll(reputations);
    }

    @Override
    public int getCount() {
        return reputations.size();
    }

    @Override
    public Object getItem(int position) {
        return reputations.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_all_koubei, parent, false);
        }
        final ReputationBean reputation = reputations.get(position);
        ImageLoader.loadImage((SimpleDraweeView) convertView.findViewById(R.id.riv_user_img), reputation.publicPraiseAuthorImages);
        ((TextView) convertView.findViewById(R.id.tv_user_name)).setText(reputation.publicPraiseAuthor);
        ((TextView) convertView.findViewById(R.id.tv_content)).setText(reputation.content);
        ((TextView) convertView.findViewById(R.id.tv_time)).setText(reputation.commentTime);
        ((TextView) convertView.findViewById(R.id.tv_praise_count)).setText(reputation.commentSize);
        // The purchase mark is hidden on every row this adapter shows.
        convertView.findViewById(R.id.iv_is_buy).setVisibility(View.GONE);
        // The divider is hidden only under the last row. With 5 entries, only position 4 has no
        // line.
        convertView.findViewById(R.id.view_line).setVisibility(position == reputations.size() - 1 ? View.GONE : View.VISIBLE);
        // The listener is set again on every bind, so a recycled row opens the entry it now shows,
        // not the one it first showed.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ReputationDetailActivity.class);
                intent.putExtra("reputation_id", reputation.publicPraiseId);
                intent.putExtra("ref_page", pageId);
                context.startActivity(intent);
                // position + 1 gives a rank that starts at 1: the first row reports 1, the tenth
                // reports 10. The event is logged after the detail screen is started.
                EventTracker.trackEvent(context, "", "", "", position + 1, "", source, refPage, pageId, PageRoute.COMMENT_DETAIL.getPagePath());
            }
        });
        return convertView;
    }
}
