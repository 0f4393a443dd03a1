/*
 * Shows the classes stored in the local database as a checkable list and returns the ticked ones
 * to the caller. onCreate loads classList from DBManager first, then builds the views and gives
 * that list to ClassAdapter, then wires the listeners; setLists needs classList already filled, so
 * this order matters. Tapping a row flips the isCheck flag on that ClassBean and redraws the list.
 * The OK button collects every bean with isCheck set into the result intent under "classbeanlist".
 * Check state lives only in the beans, and getView redraws recycled rows from it.
 */
package com.minovan.txy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.sqlite.DBManager;
import com.minovan.txy.bean.ClassBean;

import java.util.ArrayList;

public class SelectClassesActivity extends Activity implements View.OnClickListener {
	private TextView tv_add;
	private ListView lv_classes;
	private TextView tv_title_name;
	private TextView tv_ok;
	private RelativeLayout rr_title_back;
	private ClassAdapter classAdapter;
	private ArrayList<ClassBean> classList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept in the shared ProjectApplication.activitys list while alive; onDestroy takes it out
		// again, so each add has a matching remove.
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_select_classes);
		initData();
		initView();
		initLisener();
	}

	/**
	 * 销毁当前activity
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApplication.activitys.remove(this);
	}

	private void initLisener() {
		rr_title_back.setOnClickListener(this);

		tv_ok.setOnClickListener(this);
		lv_classes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The bean is the same object held in the adapter's list, so the OK handler later
				// sees this flip without any copying.
				ClassBean classBean = (ClassBean) classAdapter.getItem(position);
				if(classBean.isCheck){
					classBean.isCheck = false;
				}else{
					classBean.isCheck = true;
				}
				// Redraw so getView sets each CheckBox from isCheck again.
				classAdapter.notifyDataSetChanged();
			}
		});
	}

	private void initView() {
		tv_add = (TextView) findViewById(R.id.tv_add);
		lv_classes = (ListView) findViewById(R.id.lv_classes);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		// The shared title bar shows the OK button here and hides the add button.
		tv_ok.setVisibility(View.VISIBLE);
		tv_add.setVisibility(View.GONE);
		tv_title_name.setText(R.string.select_classes);
		classAdapter = new ClassAdapter();
		lv_classes.setAdapter(classAdapter);
		classAdapter.setLists(classList);
		
		
	}

	/**
	 * Opens DBManager with the name "GRADE"; queryClassBean fills classList, which initView then
	 * passes to the adapter.
	 */
	private void initData() {
		DBManager dbManager = DBManager.getDbInstance(this,"GRADE");
		
		classList = dbManager.queryClassBean();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			finish();
			break;
		case R.id.tv_ok:
			Intent intent = new Intent();
			ArrayList<ClassBean> lists = classAdapter.getLists();
			ArrayList<ClassBean> tempLists = new ArrayList<ClassBean>();
			// Example: with three classes and only the second ticked, tempLists ends up holding
			// just that one bean.
			for(int i =0 ;i < lists.size();i++){
				ClassBean classBean = lists.get(i);
				if(classBean.isCheck){
					tempLists.add(classBean);
				}
			}
			// With nothing ticked, no extra is put, so the intent carries no "classbeanlist".
			if(tempLists.size()!=0){
				intent.putParcelableArrayListExtra("classbeanlist",tempLists);
			}
			// RESULT_CANCELED is also the code a plain back press leaves;
			// callers tell them apart by the intent, which is null after back.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;

		default:
			break;
		}

	}
	class ClassAdapter extends BaseAdapter {
			class ViewHoler {
			public TextView tv_classname;
			public CheckBox cb_check;
		}

		ArrayList<ClassBean> lists;
		private ViewHoler viewHoler;

		public ArrayList<ClassBean> getLists() {
			return lists;
		}

		public void setLists(ArrayList<ClassBean> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty, so the ListView asks for no rows before setLists has
			// run.
			return lists == null ? 0 : lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated and its two views cached in a holder stored as the row's tag;
			// a recycled row gets its holder back from the tag instead of looking the views up
			// again.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_select_classes, null);
				viewHoler = new ViewHoler();
				viewHoler.tv_classname = (TextView) convertView
						.findViewById(R.id.tv_classname);
				viewHoler.cb_check = (CheckBox) convertView
						.findViewById(R.id.cb_check);

				convertView.setTag(viewHoler);
			} else {
				viewHoler = (ViewHoler) convertView.getTag();
			}
				ClassBean classBean = lists.get(position);
				// The class name is wrapped in parentheses; className "3" shows as "(3)".
				viewHoler.tv_classname.setText("("+classBean.className+")");
				// Both branches are needed because a recycled row still carries the checked state
				// of the row it showed before.
				if(classBean.isCheck){
					viewHoler.cb_check.setChecked(true);
				}else{
					viewHoler.cb_check.setChecked(false);
				}

			

			return convertView;
		}

	}

}
