/*
 * Shows a child's growth log as a pull-to-refresh list, built from a DocumentEntry passed in the
 * launching Intent under "documentEntry". onCreate reads the tenant id, then initData loads the
 * entry, initView fills the title and GrowAdapter from it, and initLisener wires back navigation
 * and refresh; initView reads documentEntry, so initData has to run first. A refresh sends the
 * student's number, org and tenant to the web service, parses the JSON reply with Gson into a new
 * DocumentEntry, and replaces both the shared field and the adapter list. Each row takes its
 * pictures from documentEntry's picture list, and tapping a picture opens ImagePagerActivity at
 * that index.
 */
package com.minovan.txy.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.activity.ImagePagerActivity;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.entry.DocumentEntry;
import com.example.tongxinyuan.entry.StudentGrowingInfoEntry;
import com.example.tongxinyuan.entry.TeacherGrowPicEntry;
import com.example.tongxinyuan.net.JsonAsynTaskXml;
import com.example.tongxinyuan.net.WebServiceListenerXml;
import com.example.tongxinyuan.util.LogUtils;
import com.example.tongxinyuan.util.PrefsUtils;
import com.example.tongxinyuan.view.NoScrollGridView;
import com.example.tongxinyuan.view.OnRefreshListViewListener;
import com.example.tongxinyuan.view.PullListView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//孩子成长日志的Activity
public class ChildGrowActivity extends Activity implements View.OnClickListener{
		private GrowAdapter growAdapter;
		private PullListView lv_grow;
		private RelativeLayout tab_back;
		private TextView tab_move;
		/**
		 * Log tag for the raw refresh reply.
		 */
		private String TAG = "ChildGrowActivity";
		private TextView tab_title_name;
		/**
		 * Current data set, replaced on each successful refresh; read by the refresh request for
		 * identifiers and by GrowAdapter.getView for the picture list.
		 */
		private DocumentEntry documentEntry;
		/**
		 * Read once in onCreate; used in the refresh parameters and as a path segment of every
		 * avatar URL.
		 */
		private String TENANT_ID;


		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			// Registers this screen in the app-wide activity list; onDestroy removes it again, so
			// the two calls stay paired.
			ProjectApplication.activitys.add(this);
			
			// Read before initView so that avatar URLs built in getView already include the tenant
			// id.
			TENANT_ID = PrefsUtils.readPrefs(this, "TENANT_ID");
			
			setContentView(R.layout.activity_child_group);
			
			initData();
			
			initView();//初始化控件
			
			initLisener();//初始化监听事件
	
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.rr_title_back:
				finish();
				break;
			}
			
		}

		private void initLisener() {
			
			tab_back.setOnClickListener(this);
			
			//下拉刷新
			lv_grow.setOnRefreshListViewListener(new OnRefreshListViewListener() {
				
				@Override
				public void onRefresh() {
					
					JsonAsynTaskXml jsonAsynTask = new JsonAsynTaskXml(new WebServiceListenerXml() {

						@Override
						public void onComplete(String result) {

							// A null result leaves the old list in place, but stopRefresh below
							// still runs, so the header spinner ends on failure too.
							if (result != null) {
								//成功获取
								LogUtils.e(TAG, result);
								Gson gson = new Gson();
								DocumentEntry fromJson = gson.fromJson(result,
										DocumentEntry.class);
								// getView matches pictures against the refreshed record's list.
								documentEntry = fromJson;
								growAdapter.setLists(fromJson.getSelectStudentGrowingInfo());
							}
							lv_grow.stopRefresh();

						}
					}, ChildGrowActivity.this, false, false);
					
					// The identifiers come from the first basic-info record of the current entry;
					// after a successful refresh, that is the record from the reply.
					String snumber = documentEntry.getSelectStudentBasicInfo().get(0).getSNUMBER();
					String childorg = documentEntry.getSelectStudentBasicInfo().get(0).getCHILDORG();

					jsonAsynTask.setArg0("txyStudentInfo");
					jsonAsynTask.setArg1("selectStudentInfoService");
					HashMap<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("snumber", snumber);
					hashMap.put("childorg", childorg);
					hashMap.put("tenantId", TENANT_ID);
					jsonAsynTask.setParams(hashMap);
					// The request is built after its listener; the reply arrives later in
					// onComplete above.
					jsonAsynTask.execute();

				}
				
				@Override
				public void onLoadMore() {
					
				}
			});
			
		}

		private void initView() {
			
			TextView tv_nodata = (TextView) findViewById(R.id.tv_nodata);
			
			tab_move = (TextView) findViewById(R.id.tv_add);
			tab_move.setVisibility(View.GONE);
			
			tab_back = (RelativeLayout) findViewById(R.id.rr_title_back);
			
			lv_grow = (PullListView) findViewById(R.id.lv_grow);
			lv_grow.getHeaderView().setHeaderProgressBarDrawable(getResources().getDrawable(R.drawable.progress_circular));
			// Only pull-down refresh is used, which is why onLoadMore is empty.
			lv_grow.setPullLoadEnable(false);// 设置是否可以上拉加载
			lv_grow.setPullRefreshEnable(true);
			
			tab_title_name = (TextView) findViewById(R.id.tv_title_name);
			if (documentEntry != null) {
				tab_title_name.setText(documentEntry.getSelectStudentBasicInfo().get(0)
						.getSNAME());
			}
			
			growAdapter = new ChildGrowActivity.GrowAdapter();
			lv_grow.setAdapter(growAdapter);
			
			// The empty-list message below is decided once here from the initial data; a later
			// refresh does not toggle tv_nodata.
			growAdapter.setLists(documentEntry.getSelectStudentGrowingInfo());
			//判空处理
			if (growAdapter.getCount() == 0) {
				tv_nodata.setVisibility(View.VISIBLE);
			} else {
				tv_nodata.setVisibility(View.GONE);
			}
		}

		private void initData() {
			
			documentEntry = (DocumentEntry) getIntent().getSerializableExtra("documentEntry");
			
			LogUtils.i("TAG", "成长日志：" + documentEntry.getSelectStudentHealthInfo().size());
		
		}

		//数据适配器
		class GrowAdapter extends BaseAdapter {

			/**
			 * Null until setLists runs; getCount treats null as zero rows.
			 */
			private List<StudentGrowingInfoEntry> lists;
			/**
			 * Shared across getView calls instead of being a local; each call assigns it before
			 * any use, so no row sees another row's holder.
			 */
			private ViewHolder holder;

			public GrowAdapter() {
			}

			/**
			 * Stores the given list reference and calls notifyDataSetChanged so the list view
			 * rebinds its rows.
			 */
			public void setLists(List<StudentGrowingInfoEntry> lists) {
				this.lists = lists;
				notifyDataSetChanged();// 通知适配器更新数据
			}

			@Override
			public int getCount() {
				return lists == null ? 0 : lists.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				// Child views are looked up once per inflated row and cached in the tag; recycled
				// rows reuse that holder.
				if (convertView == null) {
					convertView = View.inflate(getApplicationContext(),
							R.layout.item_teachergrow1, null);
					holder = new ViewHolder();

					holder.avator = (SimpleDraweeView) convertView
							.findViewById(R.id.avator);
					holder.name = (TextView) convertView.findViewById(R.id.name);
					holder.tv_time = (TextView) convertView
							.findViewById(R.id.tv_right_time);
					holder.content = (TextView) convertView
							.findViewById(R.id.content);
					holder.gridView = (NoScrollGridView) convertView
							.findViewById(R.id.gridView);
					convertView.setTag(holder);
				} else {
					holder = (ViewHolder) convertView.getTag();
				}

				final StudentGrowingInfoEntry studentGrowingInfoEntry = lists.get(position);
				String create_USER = studentGrowingInfoEntry.getCREATE_USER();
				// Avatar URL is headicon + tenant + "/" + creator + ".jpg"; for example, tenant
				// "T1" and user "u7" give headicon + "T1/u7.jpg".
				Uri uri = Uri.parse(Constants.headicon + TENANT_ID + "/" + create_USER + ".jpg");
				holder.avator.setImageURI(uri);
				List<TeacherGrowPicEntry> filePaths = documentEntry.getSelectGrowingPic();

				// Filters the full picture list on every bind, so the work grows with rows times
				// pictures.
				final List<TeacherGrowPicEntry> tempPic = getGrowPicture(studentGrowingInfoEntry.getCUID(),filePaths);
				// Hiding the grid keeps a recycled row from still showing the previous row's
				// pictures.
				if (tempPic == null || tempPic.size() == 0) {
					//判空处理
					holder.gridView.setVisibility(View.GONE);
				} else {
					MyGridAdapter myGridAdapter = new MyGridAdapter(tempPic,getApplicationContext());
					holder.gridView.setVisibility(View.VISIBLE);
					// Set again on every bind so that a recycled grid's clicks use this row's
					// captured tempPic.
					holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
							// Paths are collected in the same order as the grid, so the clicked
							// position indexes the same picture in the pager.
							ArrayList<String> temp = new ArrayList<String>();
							for (int i = 0; i < tempPic.size(); i++) {
								String file_PATH = tempPic.get(i).getFILE_PATH();
								temp.add(file_PATH);
							}
							imageBrower(position, temp);
						}
					});
					holder.gridView.setAdapter(myGridAdapter);
				}
				holder.name.setText(lists.get(position).getSNAME());// 姓名
				holder.content.setText(lists.get(position).getCONTENT());// 内容
				holder.tv_time.setText(lists.get(position).getCREATE_TIME());// 创建时间
				return convertView;
			}
		}

		static class ViewHolder {
			public SimpleDraweeView avator;//头像
			public TextView name;//姓名
			public TextView tv_time;//创建时间
			TextView content;//发布内容
			NoScrollGridView gridView;//图片显示区域
		}

		//内嵌GridView的适配器
		class MyGridAdapter extends BaseAdapter {

			private List<TeacherGrowPicEntry> files;
			private LayoutInflater mLayoutInflater;

			public MyGridAdapter(List<TeacherGrowPicEntry> files, Context context) {

				this.files = files;
				mLayoutInflater = LayoutInflater.from(context);
			}

			@Override
			public int getCount() {
				return files == null ? 0 : files.size();
			}

			@Override
			public TeacherGrowPicEntry getItem(int position) {
				return files.get(position);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {

				MyGridViewHolder viewHolder;
				if (convertView == null) {
					viewHolder = new MyGridViewHolder();
					convertView = mLayoutInflater.inflate(R.layout.gridview_item,
							parent, false);
					viewHolder.imageView = (ImageView) convertView
							.findViewById(R.id.album_image);

					convertView.setTag(viewHolder);
				} else {
					viewHolder = (MyGridViewHolder) convertView.getTag();
				}
				String url;
				// Uses DES2 when it is non-empty, otherwise FILE_PATH; for example, DES2 "" and
				// FILE_PATH "a/b.jpg" give imageGrowPath + "a/b.jpg".
				if ("".equals(getItem(position).getDES2())) {
					url = Constants.imageGrowPath+ getItem(position).getFILE_PATH();
				} else {
					url = Constants.imageGrowPath + getItem(position).getDES2();
				}

				Uri uri = Uri.parse(url);
				viewHolder.imageView.setImageURI(uri);
				return convertView;
			}
		}

		static class MyGridViewHolder {
			ImageView imageView;
		}
		
		/**
		 * Linear scan that keeps entries whose TABLE_ID equals cuid, in their original order; it
		 * returns an empty list rather than null when none match, and cuid is the receiver of
		 * equals, so it must be non-null.
		 */
		private List<TeacherGrowPicEntry> getGrowPicture(String cuid,
				List<TeacherGrowPicEntry> list) {

			List<TeacherGrowPicEntry> temp = new ArrayList<TeacherGrowPicEntry>();

			for (int i = 0; i < list.size(); i++) {
				String string = list.get(i).getTABLE_ID();
				if (cuid.equals(string)) {
					temp.add(list.get(i));
				}
			}

			return temp;
		}
		
		/**
		 * Paths go as a String ArrayList extra, while the start index goes as a string, e.g.
		 * position 2 becomes "2".
		 */
		private void imageBrower(int position, ArrayList<String> filePaths) {
			Intent intent = new Intent(ChildGrowActivity.this, ImagePagerActivity.class);
			intent.putExtra("filePaths", filePaths);
			intent.putExtra("position", position + "");
			startActivity(intent);
		}

		@Override
		protected void onDestroy() {
			super.onDestroy();
			ProjectApplication.activitys.remove(this);
		}

}
