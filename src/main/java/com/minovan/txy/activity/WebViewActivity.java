package com.minovan.txy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.ProjectApplication;

/**
 * Opens the page of extra "url" inside the app.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rr_title_back;
	private TextView tv_title_name;
	private TextView tv_add;
	private WebView wv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_web_view);
		initView();
		initLisener();
		wv_content.loadUrl(getIntent().getStringExtra("url"));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApplication.activitys.remove(this);
	}

	private void initView() {
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_add = (TextView) findViewById(R.id.tv_add);
		wv_content = (WebView) findViewById(R.id.wv_content);
		tv_title_name.setText("链接");
		tv_add.setVisibility(View.GONE);
		// links open in this view, not in a browser
		wv_content.setWebViewClient(new WebViewClient());
	}

	private void initLisener() {
		rr_title_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			finish();
			break;
		default:
			break;
		}
	}
}
