package com.rendanix.tools.recycler;

/**
 * 同 {@link ItemClickListener}
 */
public interface ItemEventListener extends ItemClickListener {
}
