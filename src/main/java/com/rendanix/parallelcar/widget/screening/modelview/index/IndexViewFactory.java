package com.rendanix.parallelcar.widget.screening.modelview.index;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.rendanix.parallelcar.R;
import com.rendanix.parallelcar.widget.screening.ScreeningView;
import com.rendanix.parallelcar.widget.screening.callback.ResultListener;
import com.rendanix.parallelcar.widget.screening.modelview.index.adapter.ScreeningItemAdapter;

/**
 * The screening panel's main page: the rows, and the reset and confirm buttons that report to
 * the result listener.
 */
public class IndexViewFactory implements View.OnClickListener {

    public ScreeningItemAdapter listAdapter;
    private ResultListener resultListener;

    public View createView(Context context, ScreeningView screeningView) {
        View view = LayoutInflater.from(context).inflate(R.layout.pc_screening_index, null);
        view.findViewById(R.id.pc_screening_reset).setOnClickListener(this);
        view.findViewById(R.id.pc_screening_confirm).setOnClickListener(this);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.pc_screening_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        listAdapter = new ScreeningItemAdapter(context, screeningView);
        recyclerView.setAdapter(listAdapter);
        return view;
    }

    public ScreeningItemAdapter getAdapter() {
        return listAdapter;
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.pc_screening_reset) {
            listAdapter.clearSelections();
            if (resultListener != null) {
                resultListener.onReset(listAdapter.getData());
            }
        } else if (id == R.id.pc_screening_confirm) {
            if (resultListener != null) {
                resultListener.onConfirm(listAdapter.getData());
            }
        }
    }
}
