/*
 * Package-private holder caching two image views, imgPhoto and imgDel, for a reused row.
 */
package com.rendanix.global.ui.activity.product.adapter;

import android.widget.ImageView;

class ViewHolder {
    public ImageView imgPhoto;
    public ImageView imgDel;
}
