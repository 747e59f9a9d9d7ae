/*
 * Keeps the bill rows in one list that only grows: addItems appends each page and skips a null
 * one. getView reuses a recycled row, sets the way, date and balance text as given, and signs the
 * amount.
 */
package com.rendanix.global.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rendanix.global.R;
import com.rendanix.global.manager.bean.usercenter.advance.PersonalAdvanceDetailBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The deposit bill: one row per movement with its date, way, amount in or out and the balance
 * after it. Pages are appended.
 */
public class BillDetailsAdapter extends BaseAdapter {

    private final Context context;
    private final List<PersonalAdvanceDetailBean.DetailData> items = new ArrayList<>();

    public BillDetailsAdapter(Context context) {
        this.context = context;
    }

    public void addItems(ArrayList<PersonalAdvanceDetailBean.DetailData> page) {
        if (page != null) {
            items.addAll(page);
        }
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Rows are recycled; all four text views are set each time, so nothing from an earlier row
        // remains.
        View view = convertView != null ? convertView
                : LayoutInflater.from(context).inflate(R.layout.core_item_bill_detail, parent, false);
        // A row counts as income only when importMoney is non-empty and not "0". For example,
        // importMoney "0" with explodeMoney "25.00" shows "-25.00", while importMoney "30" shows
        // "+30".
        PersonalAdvanceDetailBean.DetailData item = items.get(position);
        ((TextView) view.findViewById(R.id.bill_way)).setText(item.paymethod);
        ((TextView) view.findViewById(R.id.bill_date)).setText(item.createDate);
        // An income carries importMoney, a payment explodeMoney.
        boolean income = item.importMoney != null && item.importMoney.length() > 0 && !"0".equals(item.importMoney);
        ((TextView) view.findViewById(R.id.bill_amount)).setText(income ? "+" + item.importMoney : "-" + item.explodeMoney);
        ((TextView) view.findViewById(R.id.bill_balance)).setText(item.memberAdvance);
        return view;
    }
}
