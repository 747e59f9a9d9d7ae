/*
 * Bottom popup that lists ID cards and reports the one tapped. The constructor builds the adapter.
 * setData then stores the list, the type and the listener. createContentView, which
 * BottomPopupDialog calls later, inflates the layout and hands the stored list to the adapter, so
 * setData must run before the content view is created or the list shown is null. Tapping a row
 * dismisses the popup and then passes that row's card to the listener.
 */
package com.rendanix.global.ui.dialog;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.idcard.IDCardInfoBean;
import com.rendanix.global.ui.radiusview.RCLinearLayout;
import com.rendanix.global.ui.widget.cusview.IdCardListener;
import com.rendanix.tools.Utils.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class SettleIdCardDialog extends BottomPopupDialog implements View.OnClickListener {

    private List<IDCardInfoBean> items;
    private IdCardListener selectListener;
    /**
     * When this equals 2, each row shows privateIdCard followed by a note asking for the ID photo
     * to be uploaded; any other value shows the number alone.
     */
    private int type;

    public SettleIdCardDialog() {
        // Builds the adapter here so it exists before createContentView attaches it to the
        // RecyclerView.
        isShowing();
    }

    private BaseQuickAdapter<IDCardInfoBean, BaseViewHolder> adapter;

    public SettleIdCardDialog setData(List<IDCardInfoBean> data, int type, IdCardListener selectListener) {
        this.items = data;
        this.type = type;
        this.selectListener = selectListener;
        return this;
    }

    @Override
    View createContentView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_settle_id_card_list, null);
        ((RCLinearLayout) view).setTopRadius(ScreenUtils.dp2px(16f));
        view.findViewById(R.id.delivery_cancel).setOnClickListener(this);
        initRecyclerView(view, context);
        return view;
    }

    private void initRecyclerView(View view, Context context) {
        RecyclerView mRecycler = view.findViewById(R.id.recycler);
        mRecycler.setLayoutManager(new LinearLayoutManager(context));
        mRecycler.setAdapter(adapter);
        adapter.setNewData(items);
    }

    private void isShowing() {
        adapter = new BaseQuickAdapter<IDCardInfoBean, BaseViewHolder>(R.layout.view_settle_id_card_item) {
            @Override
            protected void convert(BaseViewHolder holder, IDCardInfoBean item) {
                bindItem(holder, item);
            }

            protected void bindItem(BaseViewHolder holder, final IDCardInfoBean card) {
                TextView mTvId = holder.getView(R.id.text);
                String idCard = card.privateIdCard;
                // type is read each time a row is bound, not when the adapter is built, so the
                // value passed to setData applies.
                String cardValue = type == 2 ? idCard.concat("（需补传身份证照片）") : idCard;
                mTvId.setText(cardValue);
                mTvId.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                        // The listener comes only from setData and is called after the popup is
                        // dismissed.
                        selectListener.onIdCardSelected(card);
                    }
                });
            }
        };
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.delivery_cancel) {
            dismiss();
        }
    }
}
