/*
 * Stand-in for OnPhotoClickListener of PhotoPicker (me.iwf.photopicker), written for this project
 * from its callers: no registry serves the library. Told of a tap on a picture of a PhotoGridAdapter
 * (with preview on): the cell, its adapter position, and whether a camera cell comes first.
 */
package me.iwf.photopicker.event;

import android.view.View;

public interface OnPhotoClickListener {
    void onClick(View view, int position, boolean showCamera);
}
