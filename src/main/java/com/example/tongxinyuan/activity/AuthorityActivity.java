/*
 * Records the audience choice by writing a code into shared static state and then closing itself;
 * nothing is returned in an intent. There are three ways out. The public option sets the code at
 * once. The class option opens a picker that returns a result, and onActivityResult copies its
 * list. The parent option first shows a tickable list built lazily from the local CHILD table, and
 * then tv_ok copies the ticked rows. Backing out, or confirming with nothing ticked, leaves the
 * shared code and lists as the previous choice left them.
 */
package com.example.tongxinyuan.activity;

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
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.entry.ChildEntry;
import com.example.tongxinyuan.entry.StudentEntry;
import com.example.tongxinyuan.sqlite.DBManager;
import com.minovan.txy.activity.SelectClassesActivity;
import com.minovan.txy.bean.ClassBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses who sees a class-circle post: 公开 ("1"), 部分班级 ("2", ProjectApplication.selectClass)
 * or 部分家长 ("3", ProjectApplication.mapParents). The code goes to Constants.tempSelectString.
 */
public class AuthorityActivity extends Activity implements View.OnClickListener {
	/**
	 * Request code checked in onActivityResult, so only the class picker's answer is acted on.
	 */
	private static final int REQUEST_CLASSES = 1;
	private RelativeLayout rr_title_back;
	private TextView tv_title_name;
	private TextView tv_add;
	private TextView tv_ok;
	private TextView tv_public;
	private TextView tv_classes;
	private TextView tv_parents;
	private ListView lv_parents;
	private ParentAdapter parentAdapter;
	/**
	 * Parallel to checks: checks[i] is the tick state of childList.get(i). Both are created
	 * together in showParents and stay null until then.
	 */
	private List<ChildEntry> childList;
	private boolean[] checks;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers in the shared list of open screens; onDestroy removes it, so the two calls
		// stay paired.
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_authority);
		initView();
		initLisener();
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
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		tv_public = (TextView) findViewById(R.id.tv_public);
		tv_classes = (TextView) findViewById(R.id.tv_classes);
		tv_parents = (TextView) findViewById(R.id.tv_parents);
		lv_parents = (ListView) findViewById(R.id.lv_parents);
		tv_title_name.setText("谁可以看");
		tv_add.setVisibility(View.GONE);
		// tv_ok confirms the checked parents, so it shows with their list
		tv_ok.setVisibility(View.GONE);
		// The list stays hidden until the parent option is tapped.
		lv_parents.setVisibility(View.GONE);
	}

	private void initLisener() {
		rr_title_back.setOnClickListener(this);
		tv_ok.setOnClickListener(this);
		tv_public.setOnClickListener(this);
		tv_classes.setOnClickListener(this);
		tv_parents.setOnClickListener(this);
		lv_parents.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Flips the parallel flag rather than the CheckBox, which is not clickable;
				// notifyDataSetChanged makes getView redraw the box from checks. Rows exist only
				// after showParents, so checks is filled by then.
				checks[position] = !checks[position];
				parentAdapter.notifyDataSetChanged();
			}
		});
	}

	// 部分家长: the CHILD rows with check boxes
	private void showParents() {
		// The list is built only on the first tap, so tapping the parent option again keeps
		// earlier ticks instead of reading the table again.
		if (parentAdapter == null) {
			childList = DBManager.getDbInstance(this, "CHILD").queryChildDesc1();
			// Every flag starts false, so no child is ticked at first.
			checks = new boolean[childList.size()];
			parentAdapter = new ParentAdapter();
			lv_parents.setAdapter(parentAdapter);
		}
		lv_parents.setVisibility(View.VISIBLE);
		tv_ok.setVisibility(View.VISIBLE);
	}

	private void selectParents() {
		ArrayList<ChildEntry> checked = new ArrayList<ChildEntry>();
		// checks is null when showParents has not run; the loop then collects nothing.
		for (int i = 0; checks != null && i < checks.length; i++) {
			if (checks[i]) {
				checked.add(childList.get(i));
			}
		}
		// With nothing ticked, mapParents and the code keep their previous values and the screen
		// only closes. For example, ticking rows 0 and 2 of three clears the map, puts in two
		// entries and sets the code to "3".
		if (checked.size() != 0) {
			// Cleared first so the map holds only the current ticks. Entries are keyed by SNUMBER,
			// so two children with the same number end up as one entry.
			ProjectApplication.mapParents.clear();
			for (int i = 0; i < checked.size(); i++) {
				ChildEntry child = checked.get(i);
				StudentEntry studentEntry = new StudentEntry();
				studentEntry.setSNUMBER(child.getSNUMBER());
				// The child's CHILDORG becomes the student's ORG_ID.
				studentEntry.setORG_ID(child.getCHILDORG());
				ProjectApplication.mapParents.put(child.getSNUMBER(), studentEntry);
			}
			Constants.tempSelectString = "3";
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			finish();
			break;
		case R.id.tv_public:
			// Public needs no list; selectClass and mapParents are left as they were.
			Constants.tempSelectString = "1";
			finish();
			break;
		case R.id.tv_classes:
			Intent intent = new Intent(this, SelectClassesActivity.class);
			// This screen stays open and closes in onActivityResult only when a class list comes
			// back.
			startActivityForResult(intent, REQUEST_CLASSES);
			break;
		case R.id.tv_parents:
			showParents();
			break;
		case R.id.tv_ok:
			selectParents();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// SelectClassesActivity answers with result code 0; only a checked class brings the list
		if (requestCode == REQUEST_CLASSES && data != null && data.hasExtra("classbeanlist")) {
			ArrayList<ClassBean> classList = data.getParcelableArrayListExtra("classbeanlist");
			// The shared class list is replaced as a whole before the code "2" is set.
			ProjectApplication.selectClass.clear();
			ProjectApplication.selectClass.addAll(classList);
			Constants.tempSelectString = "2";
			finish();
		}
	}

	private class ParentAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			// Reports zero rows while childList is still null.
			return childList == null ? 0 : childList.size();
		}

		@Override
		public Object getItem(int position) {
			return childList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A row is inflated and its views cached in a ViewHolder tag only
			// when convertView is null; otherwise the cached holder is reused.
			if (convertView == null) {
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_select_classes, null);
				viewHolder = new ViewHolder();
				viewHolder.tv_classname = (TextView) convertView
						.findViewById(R.id.tv_classname);
				viewHolder.cb_check = (CheckBox) convertView
						.findViewById(R.id.cb_check);
				// the row takes the tap, not the check box
				viewHolder.cb_check.setClickable(false);
				viewHolder.cb_check.setFocusable(false);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			ChildEntry child = childList.get(position);
			// The label is the name followed by the org name in parentheses; a child "A" in org
			// "B" shows "A(B)".
			viewHolder.tv_classname.setText(child.getSNAME() + "(" + child.getCHILDORGNAME() + ")");
			// Set on every bind, because a recycled row would otherwise keep the previous row's
			// tick.
			viewHolder.cb_check.setChecked(checks[position]);
			return convertView;
		}
	}

	/**
	 * Caches a row's views so getView avoids repeated findViewById calls.
	 */
	private class ViewHolder {
		public TextView tv_classname;
		public CheckBox cb_check;
	}
}
