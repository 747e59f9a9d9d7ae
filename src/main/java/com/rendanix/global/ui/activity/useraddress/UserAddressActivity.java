/*
 * Shows the user's saved delivery addresses in a list and lets them add, edit, delete or mark one
 * as default. Loading, deleting and setting the default go through an AddressListPresenter, and
 * results come back through the AddressListListener callbacks implemented here. Each callback
 * updates the shared addresses list and refreshes the adapter. Row controls carry their list
 * position as a view tag, and the chosen delete and default positions are kept in fields so the
 * later callbacks know which row to change. Adding and editing open EditAddressActivity for a
 * result, and any result triggers a full reload.
 */
package com.rendanix.global.ui.activity.useraddress;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.base.BaseActivity2;
import com.rendanix.global.manager.bean.addresslist.AddressBean;
import com.rendanix.global.manager.bean.addresslist.AddressListBean;
import com.rendanix.global.manager.contract.AddressCallbacks;
import com.rendanix.global.manager.db.AddressDao;
import com.rendanix.global.manager.presenter.address.AddressListPresenter;
import com.rendanix.global.ui.widget.textview.FilledTagSpan;
import com.rendanix.tools.Utils.LogUtils;
import com.rendanix.tools.Utils.ResUtils;
import com.rendanix.tools.dialog.AlertDialogManager;
import com.rendanix.tools.toast.ToastUtils;
import com.rendanix.tools.widget.HeaderLayout;
import com.rendanix.umeng.Analytics;
import com.seldevan.bi.analytics.PageRoute;
import com.seldevan.bi.report.EventTracker;

import java.util.ArrayList;

/**
 * @Descrip 地址列表
 */

public final class UserAddressActivity extends BaseActivity2 implements View.OnClickListener, AddressCallbacks.AddressListListener {

    private AddressAdapter adapter;
    private ListView addressListView;
    /**
     * Backing list for the adapter. It is replaced in full on each load and changed in place by
     * the delete and default callbacks.
     */
    private ArrayList<AddressBean> addresses = new ArrayList<>();
    /**
     * Position chosen in setDefaultAddress; completeAddressList makes it the only default row.
     */
    private int selectedPosition = 0;
    /**
     * Row picked for deletion, read later by showAddressLoading to remove that row; -1 means none
     * has been chosen yet.
     */
    private int deletePosition = -1;
    private static final int REQUEST_ADD = 0X01;
    private static final int REQUEST_EDIT = 0X02;
    /**
     * Extra keys put on the intent to EditAddressActivity when an existing address is edited.
     */
    public final static String EXTRA_IS_EDIT = "is_edit";
    public final static String EXTRA_ADDRESS_BEAN = "address_bean";

    private AddressListPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AddressDao.copyDbFromAssets(this, null);
    }

    /**
     * Shows the loading dialog, then asks the presenter for a fresh list; both list-result
     * callbacks below hide the dialog again.
     */
    private void reloadAddresses() {
        showLoading(true, "加载中...");
        onDialogConfirmed();
    }


    @Override
    public void runAction() {
        setContentView(R.layout.activity_user_address);

        EventTracker.trackSimpleEvent(this, PageRoute.ADDRESS.getRouteCode(), PageRoute.ADDRESS.getPagePath());
    }

    @Override
    public void loadData() {
        // Created only once, so later reloads reuse the same presenter; destroySignal from the
        // base class is passed with this listener.
        if (presenter == null) {
            presenter = new AddressListPresenter(this, destroySignal);
        }
        reloadAddresses();
    }

    @Override
    public void initData() {
        // Sets up the title bar, whose back icon is routed to this activity's onClick.
        refreshOrders();
        contentHolder.setOnClickListener(R.id.add_address_button, this);
        addressListView = (ListView) findViewById(R.id.address_list);
        adapter = new AddressAdapter();
        addressListView.setAdapter(adapter);
    }

    /**
     * 初始化标题栏
     */
    private void refreshOrders() {
        HeaderLayout titleBar = this.findTitleBar();
        titleBar.setTitleAndLeftIcon((CharSequence) "收货地址", R.mipmap.icon_back);
        titleBar.setTitleBarBackgroundColor(Color.WHITE);
        titleBar.setTitleTextColor(ResUtils.getColor2(R.color.color_3));
        titleBar.setLeftListener(this);
    }


    private void onDialogConfirmed() {
        presenter.refreshAddress();
    }

    /**
     * Looks up the id of the row at position and passes it to presenter.useAddress; a position
     * outside the list sends id 0 instead of throwing.
     */
    private void deleteAddress(int position) {
        int delId = 0;
        if (position>= 0 && position < addresses.size()) {
            delId = addresses.get(position).addrId;
        }
        presenter.useAddress(delId);
    }

    /**
     * The position is stored first so completeAddressList can flag it, then that row's id is
     * passed to presenter.removeAddress.
     */
    private void setDefaultAddress(int position) {
        selectedPosition = position;
        presenter.removeAddress(addresses.get(position).addrId);
    }

    private void showDeleteConfirm(final int position) {
        // Only the confirm button runs the delete; cancelling leaves the list untouched.
        AlertDialogManager.getInstance().showDualButtonDialog(this, "确认删除该地址？", "确定", false, "取消", true,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                deleteAddress(position);
            }
        });
    }


    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.add_address_button:
                // Ten addresses is the limit, which matches the adapter's cap of ten rows.
                if (addresses.size() >= 10) {
                    ToastUtils.showToast(this, R.string.address_quantity_over);
                    return;
                }
                intent = new Intent(this, EditAddressActivity.class);
                startActivityForResult(intent, REQUEST_ADD);

                break;

            case R.id.address_edit:
                intent = new Intent(this, EditAddressActivity.class);
                intent.putExtra(EXTRA_IS_EDIT, true);
                // The tag holds the row position set in getView, so it indexes addresses directly.
                intent.putExtra(EXTRA_ADDRESS_BEAN, addresses.get( (int) v.getTag()));
                intent.putExtra("need_del", true);
                startActivityForResult(intent, REQUEST_EDIT);
                break;
            case R.id.address_settings:
                setDefaultAddress( (int) v.getTag());
                Analytics.onEvent(this, "11_4_2");
                break;
            case R.id.address_delete:
                // Kept in a field because the removal happens later, in showAddressLoading, after
                // the dialog is confirmed.
                deletePosition = (int) v.getTag();
                if (deletePosition != -1) {
                    showDeleteConfirm(deletePosition);
                }
                Analytics.onEvent(this, "11_4_1");
                break;
            case R.id.ib_titlebar_left:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void showAddressList(AddressListBean data) {
        try {
            hideLoading();
            addresses.clear();
            // A null data.data throws inside the try and is logged, after the loading dialog has
            // already been hidden.
            addresses.addAll(data.data);
            if (addresses.size() == 0) {
                setEmptyState(ResUtils.getString(R.string.address_null), R.mipmap.address_null, false);
            } else {
                hideEmptyLayout();

                // Moves the default address to the top before the adapter redraws.
                contactService();
                adapter.notifyDataSetChanged();
            }
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListError(String errorMsg) {
        hideLoading();
        ToastUtils.showToast(this, R.string.address_load_fail);
    }

    //地址排序
    private void contactService() {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).defAddr) {
                if (i == 0) {
                    continue;
                } else {
                    AddressBean addressBean = addresses.get(i);
                    addresses.set(i, addresses.get(0));
                    addresses.set(0, addressBean);
                }
            }
        }
    }


    @Override
    public void showAddressLoading() {
        try {
            ToastUtils.showToast(this, R.string.address_deleted);
            // Removes the row stored by the delete click; a stale or -1 position throws and is
            // logged by the catch.
            addresses.remove(deletePosition);
            if (addresses.size() == 0) {
                setEmptyState(ResUtils.getString(R.string.address_null), R.mipmap.address_null, false);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListWarning(String warningMsg) {
        ToastUtils.showToast(this, R.string.address_delete_fail);
    }


    @Override
    public void completeAddressList() {
        try {
            ToastUtils.showToast(this, R.string.address_default_setting_success);
            // Clears the flag on every other row so only one default remains. The list is not
            // re-sorted, so the new default stays in its current row.
            for (int i = 0; i < addresses.size(); i++) {
                addresses.get(i).defAddr = (i == selectedPosition);
            }
            adapter.notifyDataSetChanged();
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    @Override
    public void showAddressListHint(String hintMsg) {
        ToastUtils.showToast(this, R.string.address_default_setting_fail);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Reloads for every request and result code, including a cancelled add or edit.
        reloadAddresses();
        super.onActivityResult(requestCode, resultCode, data);
    }

    private class AddressAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // At most ten rows are shown, even if the loaded list is longer.
            return addresses.size() > 10 ? 10 : addresses.size();
        }

        @Override
        public Object getItem(int position) {
            return addresses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(UserAddressActivity.this).inflate(R.layout.item_change_address, null);
                holder.bindViews(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Keeps areaInfo up to its last colon, appends the street address and strips
            // underscores; for example, areaInfo "X_Y:Z" with addr "W" shows "XYW".
            if (addresses.get(position).areaInfo != null && addresses.get(position).areaInfo.length() > 0) {
                String area = addresses.get(position).areaInfo.substring(0, addresses.get(position).areaInfo.lastIndexOf(":"));
                area = (area +addresses.get(position).addr).replaceAll("_", "");
                holder.areaText.setText(area);
            }

            // The checkbox is hidden on this screen, though it still gets a tag and a click
            // listener below.
            holder.checkBox.setVisibility(View.GONE);
            holder.nameText.setText(addresses.get(position).name);
            holder.mobileText.setText(addresses.get(position).mobile);
            // Tags are set again on every bind because rows are recycled and onClick reads the
            // position from them.
            holder.editButton.setTag(position);
            holder.checkBox.setTag(position);
            holder.itemLayout.setTag(position);
            holder.editButton.setOnClickListener(UserAddressActivity.this);
            holder.checkBox.setOnClickListener(UserAddressActivity.this);
            holder.itemLayout.setOnClickListener(UserAddressActivity.this);
            if (addresses.get(position).defAddr) {
                // Appends the two-character default label and spans exactly those last two
                // characters; for mobile "123" the text is "123默认" and the span covers 3 to 5.
                String text = holder.mobileText.getText().toString().concat("默认");
                SpannableString span = new SpannableString(text);
                span.setSpan(new FilledTagSpan(UserAddressActivity.this, R.color.theme_red, R.color.white, "默认"), text.length() - 2, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                holder.mobileText.setText(span);
            }
            return convertView;
        }
    }

    /**
     * Holds the row's child views so a recycled row skips repeated findViewById lookups.
     */
    private class ViewHolder {
        private TextView areaText = null;
        private TextView nameText = null;
        private TextView mobileText = null;
        private ImageView editButton = null;
        CheckBox checkBox;
        RelativeLayout itemLayout;

        public void bindViews(View view) {
            editButton = (ImageView) view.findViewById(R.id.address_edit);
            areaText = (TextView) view.findViewById(R.id.tv_area);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            mobileText = (TextView) view.findViewById(R.id.tv_mobile);
            checkBox = (CheckBox) view.findViewById(R.id.cb_select);
            itemLayout = (RelativeLayout) view.findViewById(R.id.layout_item);
        }
    }
}
