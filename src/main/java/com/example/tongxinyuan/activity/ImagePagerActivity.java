/*
 * Shows one remote growth picture at a time from a list of file names passed in the intent, with
 * an index that the prev and next buttons move inside the list's bounds. initData must run before
 * initView, because initView calls showImage, which reads both the list and the index. Each move
 * builds the image address again by prefixing Constants.imageGrowPath and updates the counter
 * text.
 */
package com.example.tongxinyuan.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * Shows the growth pictures of extra "filePaths" one at a time, starting at extra "position"
 * (a String); 上一张 / 下一张 move between them.
 */
public class ImagePagerActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rr_title_back;
	private TextView tv_title_name;
	private TextView tv_add;
	private SimpleDraweeView iv_image;
	private TextView tv_prev;
	private TextView tv_next;
	private TextView tv_indicator;
	private ArrayList<String> filePaths;
	/**
	 * Zero-based index into filePaths; the counter shows it one-based.
	 */
	private int position;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_image_pager);
		initData();
		initView();
		initLisener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApplication.activitys.remove(this);
	}

	private void initData() {
		filePaths = getIntent().getStringArrayListExtra("filePaths");
		// The index arrives as a String and is parsed; a missing or non-numeric extra makes
		// parseInt throw NumberFormatException.
		position = Integer.parseInt(getIntent().getStringExtra("position"));
	}

	private void initView() {
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_add = (TextView) findViewById(R.id.tv_add);
		iv_image = (SimpleDraweeView) findViewById(R.id.iv_image);
		tv_prev = (TextView) findViewById(R.id.tv_prev);
		tv_next = (TextView) findViewById(R.id.tv_next);
		tv_indicator = (TextView) findViewById(R.id.tv_indicator);
		tv_title_name.setText("图片");
		tv_add.setVisibility(View.GONE);
		showImage();
	}

	private void initLisener() {
		rr_title_back.setOnClickListener(this);
		tv_prev.setOnClickListener(this);
		tv_next.setOnClickListener(this);
	}

	private void showImage() {
		// A name "a.jpg" loads from imageGrowPath + "a.jpg".
		iv_image.setImageURI(Uri.parse(Constants.imageGrowPath + filePaths.get(position)));
		// Position 0 of 5 pictures shows "1/5".
		tv_indicator.setText((position + 1) + "/" + filePaths.size());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			finish();
			break;
		case R.id.tv_prev:
			// At the first picture the tap is ignored, so position never drops below 0.
			if (position > 0) {
				position--;
				showImage();
			}
			break;
		case R.id.tv_next:
			// At the last index, size - 1, the tap does nothing; with 3 pictures, next stops at
			// index 2.
			if (position < filePaths.size() - 1) {
				position++;
				showImage();
			}
			break;
		default:
			break;
		}
	}
}
