/*
 * Stand-in for CustomAdapter of CustomListView (com.custom.vg.list), written for this project from
 * its callers: no registry serves the library. The adapter of a CustomListView (a flow layout of
 * item views): the number of items, each item and its view.
 */
package com.custom.vg.list;

import android.view.View;
import android.view.ViewGroup;

public abstract class CustomAdapter {

    public abstract int getCount();

    public abstract Object getItem(int position);

    public abstract long getItemId(int position);

    public abstract View getView(int position, View convertView, ViewGroup parent);
}
