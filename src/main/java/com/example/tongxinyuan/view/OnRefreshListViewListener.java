package com.example.tongxinyuan.view;

public interface OnRefreshListViewListener {

	void onRefresh();

	void onLoadMore();
}
