/*
 * Lists every image the media store reports and lets the user toggle a tick on each. On confirm,
 * it appends copies of the ticked ones to the shared post picture list until the cap is reached.
 * Tick state lives on the listed beans, which the grid redraws from. The shared list is touched
 * only on confirm, so backing out adds nothing.
 */
package com.example.tongxinyuan.activity;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.entry.SelectPictureBean;
import com.facebook.drawee.view.SimpleDraweeView;

import java.io.File;
import java.util.ArrayList;

/**
 * Shows the device's pictures in a grid; tv_ok adds the checked ones to
 * ProjectApplication.tempSelectPictureBean, nine real pictures at most in all.
 */
public class SelectPictureActivity extends Activity implements View.OnClickListener {
	/**
	 * Cap on real pictures in the shared list; the add tile is not counted.
	 */
	private static final int MAX_PICTURE = 9;
	private RelativeLayout rr_title_back;
	private TextView tv_title_name;
	private TextView tv_add;
	private TextView tv_ok;
	private GridView gv_picture;
	private PictureAdapter pictureAdapter;
	/**
	 * One bean per media-store row, in cursor order; isCheck holds the grid tick.
	 */
	private ArrayList<SelectPictureBean> pictureList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_select_picture);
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
		pictureList = new ArrayList<SelectPictureBean>();
		// Only the DATA column, the file path, is requested, with no filter and no sort order, so
		// the order is the provider's default.
		Cursor cursor = getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		// A null cursor leaves the list empty, and the grid shows no items.
		if (cursor != null) {
			int index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			while (cursor.moveToNext()) {
				SelectPictureBean bean = new SelectPictureBean();
				bean.setPathString(cursor.getString(index));
				pictureList.add(bean);
			}
			// Closed once every path has been copied into a bean.
			cursor.close();
		}
	}

	private void initView() {
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_add = (TextView) findViewById(R.id.tv_add);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		gv_picture = (GridView) findViewById(R.id.gv_picture);
		tv_title_name.setText("选择图片");
		tv_add.setVisibility(View.GONE);
		tv_ok.setVisibility(View.VISIBLE);
		pictureAdapter = new PictureAdapter();
		gv_picture.setAdapter(pictureAdapter);
	}

	private void initLisener() {
		rr_title_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		gv_picture.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Any number of pictures can be ticked here; the cap is applied only on confirm.
				SelectPictureBean bean = pictureList.get(position);
				bean.setCheck(!bean.isCheck());
				pictureAdapter.notifyDataSetChanged();
			}
		});
	}

	// real pictures already chosen (the add tile does not count)
	private int countPicture() {
		// Counted from the shared list each time, so pictures added on earlier visits are
		// included.
		int count = 0;
		for (int i = 0; i < ProjectApplication.tempSelectPictureBean.size(); i++) {
			if (!ProjectApplication.tempSelectPictureBean.get(i).isAdd()) {
				count++;
			}
		}
		return count;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			finish();
			break;
		case R.id.tv_ok:
			// Starts from the pictures already chosen, so the cap covers earlier visits too. With
			// 7 chosen and 4 ticked, the first 2 ticked in grid order are added, count reaches 9,
			// the loop stops, and the other 2 are dropped.
			int count = countPicture();
			for (int i = 0; i < pictureList.size() && count < MAX_PICTURE; i++) {
				if (pictureList.get(i).isCheck()) {
					// A fresh bean is appended rather than the listed one, keeping the grid's
					// beans apart from the shared list. A picture ticked again on a later visit is
					// appended again.
					SelectPictureBean bean = new SelectPictureBean();
					bean.setPathString(pictureList.get(i).getPathString());
					bean.setCheck(true);
					ProjectApplication.tempSelectPictureBean.add(bean);
					count++;
				}
			}
			// Closes whether or not anything was added.
			finish();
			break;
		default:
			break;
		}
	}

	private class PictureAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return pictureList.size();
		}

		@Override
		public Object getItem(int position) {
			return pictureList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Cells are recycled. A view is inflated and its holder cached only when convertView
			// is null.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_picture1, null);
				viewHolder = new ViewHolder();
				viewHolder.iv_picture = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_picture);
				viewHolder.cb_check = (CheckBox) convertView
						.findViewById(R.id.cb_check);
				// the grid item takes the tap, not the check box
				viewHolder.cb_check.setClickable(false);
				viewHolder.cb_check.setFocusable(false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			SelectPictureBean bean = pictureList.get(position);
			// The image is set from the local file path on every bind.
			viewHolder.iv_picture.setImageURI(Uri.fromFile(new File(bean.getPathString())));
			viewHolder.cb_check.setVisibility(View.VISIBLE);
			// The tick is set on every bind, because a recycled cell would otherwise show the
			// previous picture's state.
			viewHolder.cb_check.setChecked(bean.isCheck());
			return convertView;
		}
	}

	/**
	 * Caches a cell's views so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		public SimpleDraweeView iv_picture;
		public CheckBox cb_check;
	}
}
