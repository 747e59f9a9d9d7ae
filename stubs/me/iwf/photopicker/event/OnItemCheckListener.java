/*
 * Stand-in for OnItemCheckListener of PhotoPicker (me.iwf.photopicker), written for this project
 * from its callers: no registry serves the library. Asked before a picture of a PhotoGridAdapter is
 * checked or unchecked: its adapter position, the picture, whether a camera cell comes first,
 * whether it is checked now (so it is being unchecked), and how many are checked now. Returning
 * false keeps the selection as it is.
 */
package me.iwf.photopicker.event;

import me.iwf.photopicker.entity.Photo;

public interface OnItemCheckListener {
    boolean onItemCheck(int position, Photo photo, boolean showCamera, boolean isChecked, int selectedItemCount);
}
