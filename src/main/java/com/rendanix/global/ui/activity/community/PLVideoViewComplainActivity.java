/*
 * Shows a bottom-anchored sheet that lists complaint types passed in as JSON under the "complain"
 * intent extra, and returns the tapped type to the caller. runAction sets the layout and sizes the
 * window, then initData parses the JSON into complaintTypes, binds the views, makes the cancel row
 * and root layout close the sheet, and finally builds the adapter over that same list. An item tap
 * puts the item's type into the result intent under "type", sets result code 1 and finishes. The
 * overridden finish applies the slide animation to every close path.
 */
package com.rendanix.global.ui.activity.community;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.community.VideoDetailBean;
import com.rendanix.tools.Utils.GsonUtils;
import com.rendanix.tools.Utils.ScreenUtils;
import com.rendanix.weidian.widget.quickadapter.CustomLoadMoreView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class PLVideoViewComplainActivity extends BaseActivity2 implements View.OnClickListener {

    private RecyclerView complainList;
    private LinearLayout rootLayout;
    private RelativeLayout cancelLayout;

    private BaseQuickAdapter<VideoDetailBean.Data.ComplaintTypes, BaseViewHolder> complainAdapter;

    private List<VideoDetailBean.Data.ComplaintTypes> complaintTypes = new ArrayList<>();

    @Override
    public void runAction() {
        setContentView(R.layout.activity_pl_video_complain);

        //设置弹出view占屏幕的高度
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // The window is 48dp shorter than the screen and is pinned to the bottom, so a strip of
        // the activity below stays visible at the top; for example, if 48dp is 144px on a
        // 1920px-tall screen, the sheet is 1776px tall.
        params.height = ScreenUtils.getScreenHeight() - ScreenUtils.dp2px(48.0F);
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    @Override
    public void initData() {

        // Fills complaintTypes before refreshOrders hands that list to the adapter.
        parseComplaintTypes();

        cancelLayout = (RelativeLayout) findViewById(R.id.rl_cancel);
        complainList = (RecyclerView) findViewById(R.id.pl_dialog_list);
        complainList.setLayoutManager(new LinearLayoutManager(this));

        rootLayout = (LinearLayout) findViewById(R.id.ll_root);

        // Both the cancel row and the root layout only close the sheet, so no result is set and
        // the caller gets whatever result it had by default.
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        refreshOrders();
    }

    private void parseComplaintTypes() {
        String json = getIntent().getStringExtra("complain");
        // A missing or empty extra leaves the list as it was, which means empty on a fresh start,
        // and the sheet then shows no items. clear() keeps a repeated parse from duplicating
        // entries.
        if (!TextUtils.isEmpty(json)) {
            complaintTypes.clear();
            ArrayList<VideoDetailBean.Data.ComplaintTypes> list = GsonUtils.parseList(json, VideoDetailBean.Data.ComplaintTypes.class);
            complaintTypes.addAll(list);
        }

    }

    private void refreshOrders() {
        // Each row shows only the item's desc text in tv_content; the type value is read from the
        // list when the row is clicked.
        this.complainAdapter = new BaseQuickAdapter<VideoDetailBean.Data.ComplaintTypes, BaseViewHolder>(R.layout.complain_rv_item) {
            @Override
            protected void convert(BaseViewHolder holder, VideoDetailBean.Data.ComplaintTypes item) {
                bindComplaintType(holder, item);
            }

            protected void bindComplaintType(BaseViewHolder holder, VideoDetailBean.Data.ComplaintTypes address) {
                holder.setText(R.id.tv_content, address.desc);
            }
        };
        this.complainAdapter.setLoadMoreView(new CustomLoadMoreView(this));
        // pos indexes complaintTypes directly, which is valid because setNewData below gives the
        // adapter that same list.
        this.complainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter quickAdapter, View view2, int pos) {
                Intent intent = new Intent();
                intent.putExtra("type", complaintTypes.get(pos).type);
                // The result code is the literal 1, not RESULT_OK (-1), so the caller must test
                // for 1 to read "type".
                setResult(1, intent);
                finish();
            }
        });

        this.complainList.setAdapter(complainAdapter);
        // The adapter is set on the RecyclerView before its data is supplied.
        this.complainAdapter.setNewData(complaintTypes);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // view_top and pl_dialog_close both just close the sheet; this runs only for views that
        // have this activity as their click listener.
        switch (v.getId()) {
            case R.id.view_top:
            case R.id.pl_dialog_close:
                finish();
                break;
        }
    }

    @Override
    public void finish() {
        // The animation override follows super.finish(), so every exit, including an item pick,
        // slides with push_bottom_in and push_bottom_out.
        super.finish();
        overridePendingTransition(R.anim.push_bottom_in, R.anim.push_bottom_out);
    }

    /**
     * No loading is needed, because the list comes entirely from the intent extra.
     */
    @Override
    public void loadData() {

    }
}
