package com.rendanix.tools.widget.pullrefresh.recycler;

/**
 * 同 {@link OnRefreshListener}
 */
public interface PullRefreshListener extends OnRefreshListener {
}
