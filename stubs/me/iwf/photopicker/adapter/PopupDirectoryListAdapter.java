/*
 * Stand-in for PopupDirectoryListAdapter of PhotoPicker (me.iwf.photopicker), written for this
 * project from its callers: no registry serves the library. The rows of the folder list: cover
 * picture, folder name and number of files.
 */
package me.iwf.photopicker.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

import me.iwf.photopicker.entity.PhotoDirectory;

import java.io.File;
import java.util.List;

public class PopupDirectoryListAdapter extends BaseAdapter {

    private final List<PhotoDirectory> directories;

    public PopupDirectoryListAdapter(List<PhotoDirectory> directories) {
        this.directories = directories;
    }

    @Override
    public int getCount() {
        return directories.size();
    }

    @Override
    public PhotoDirectory getItem(int position) {
        return directories.get(position);
    }

    @Override
    public long getItemId(int position) {
        return directories.get(position).hashCode();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            int padding = (int) (8 * density);
            row.setPadding(padding, padding, padding, padding);
            int size = (int) (48 * density);
            // The cover is a Fresco SimpleDraweeView built in code, unlike the library's adapter,
            // which inflates a row layout and loads the cover with Glide; the count also gets a
            // fixed 张 suffix here instead of a string resource.
            row.addView(new SimpleDraweeView(context), new LinearLayout.LayoutParams(size, size));
            TextView name = new TextView(context);
            name.setPadding(padding, 0, padding, 0);
            row.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(new TextView(context));
        }
        PhotoDirectory directory = directories.get(position);
        SimpleDraweeView cover = (SimpleDraweeView) row.getChildAt(0);
        if (directory.getCoverPath() != null) {
            cover.setImageURI(Uri.fromFile(new File(directory.getCoverPath())));
        }
        ((TextView) row.getChildAt(1)).setText(directory.getName());
        ((TextView) row.getChildAt(2)).setText(directory.getPhotos().size() + "张");
        return row;
    }
}
