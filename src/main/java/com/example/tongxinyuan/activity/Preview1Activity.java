/*
 * Fills a vertical column with local image views once, when the screen is created, from the
 * picture list passed in the intent. The entry flagged as the add tile is skipped. initData must
 * run before initView, which reads the list. Nothing is redrawn later, and the only action is
 * closing the screen.
 */
package com.example.tongxinyuan.activity;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.entry.SelectPictureBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the chosen pictures (extra "temp") one under another; the add tile is left out.
 */
public class Preview1Activity extends Activity implements View.OnClickListener {
	private RelativeLayout rr_title_back;
	private TextView tv_title_name;
	private TextView tv_add;
	private LinearLayout ll_pictures;
	private ArrayList<SelectPictureBean> pictureList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_preview1);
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
		// The extra must be an ArrayList of SelectPictureBean; the unchecked cast passes for any
		// ArrayList, and a wrong element type fails only when an element is read.
		pictureList = (ArrayList<SelectPictureBean>) getIntent().getSerializableExtra("temp");
	}

	private void initView() {
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_add = (TextView) findViewById(R.id.tv_add);
		ll_pictures = (LinearLayout) findViewById(R.id.ll_pictures);
		tv_title_name.setText("预览");
		tv_add.setVisibility(View.GONE);
		for (int i = 0; i < pictureList.size(); i++) {
			SelectPictureBean bean = pictureList.get(i);
			// The add tile's path holds a drawable id rather than a file path, so making a File
			// from it would point at no picture.
			if (bean.isAdd()) {
				continue;
			}
			SimpleDraweeView imageView = new SimpleDraweeView(this);
			// Each image spans the full width with a 20-pixel gap above it; setAdjustViewBounds
			// with FIT_CENTER scales the picture inside that width.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			lp.setMargins(0, 20, 0, 0);
			imageView.setLayoutParams(lp);
			imageView.setAdjustViewBounds(true);
			imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
			ll_pictures.addView(imageView);
			// The local path becomes a file URI for the image view.
			imageView.setImageURI(Uri.fromFile(new File(bean.getPathString())));
		}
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
