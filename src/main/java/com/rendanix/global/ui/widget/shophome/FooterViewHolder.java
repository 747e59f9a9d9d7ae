/*
 * Holds the shop home list's footer row, a "check all goods" view and a hint text; resetFooter
 * puts both in their empty state.
 */
package com.rendanix.global.ui.widget.shophome;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.rendanix.global.R;

public class FooterViewHolder extends RecyclerView.ViewHolder {
    private final TextView checkAllView;
    private final TextView hintView;

    public FooterViewHolder(View itemView) {
        super(itemView);
        checkAllView = (TextView) itemView.findViewById(R.id.check_all_goods);
        hintView = (TextView) itemView.findViewById(R.id.tv_hint);
    }

    /**
     * Neither view gets content from this class; it only blanks the hint and hides the check-all
     * view.
     */
    public void resetFooter() {
        hintView.setText("");
        checkAllView.setVisibility(View.GONE);
    }
}
