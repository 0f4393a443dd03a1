/*
 * Fetches a school's recipe list from a web service, shows it as a checkable list and returns the
 * ticked dishes to the caller. onCreate starts the request through getFoods, then builds the views
 * and listeners. The reply arrives in reciveLisenerRefresh, which parses the JSON into FoodBean
 * objects and hands them to FoodAdapter. Tapping a row flips isCheck on its bean, and the OK
 * button gathers the ticked beans into the result intent. The screen and row layouts and the title
 * text are the same ones SelectClassesActivity uses.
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
import com.example.tongxinyuan.net.JsonAsynTaskXml;
import com.example.tongxinyuan.net.WebServiceListenerXml;
import com.example.tongxinyuan.util.PrefsUtils;
import com.minovan.txy.bean.FoodBean;

import java.util.ArrayList;
import java.util.HashMap;

import com.example.tongxinyuan.util.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectFoodActivity extends Activity implements View.OnClickListener {
	private TextView tv_add;
	private ListView lv_classes;
	private TextView tv_title_name;
	private TextView tv_ok;
	private RelativeLayout rr_title_back;
	private FoodAdapter foodAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		// Reuses the class-selection layout, so the view ids match those in SelectClassesActivity.
		setContentView(R.layout.activity_select_classes);

		// This only starts the request; the list stays empty until onComplete runs and calls
		// setLists.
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
				// The bean is the element held in the adapter's list, so the OK handler sees the
				// flip directly.
				FoodBean foodBean = (FoodBean) foodAdapter
						.getItem(position);
				if (foodBean.isCheck) {
					foodBean.isCheck = false;
				} else {
					foodBean.isCheck = true;
				}
				// Redraw so getView sets each CheckBox from isCheck again.
				foodAdapter.notifyDataSetChanged();

			}
		});
	}

	private void initView() {
		tv_add = (TextView) findViewById(R.id.tv_add);
		lv_classes = (ListView) findViewById(R.id.lv_classes);
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_ok = (TextView) findViewById(R.id.tv_ok);
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		tv_ok.setVisibility(View.VISIBLE);
		tv_add.setVisibility(View.GONE);
		tv_title_name.setText(R.string.select_classes);
		foodAdapter = new FoodAdapter();
		lv_classes.setAdapter(foodAdapter);

	}

	private void initData() {
		getFoods(false, true);
	}

	/**
	 * Callback for the recipe request. It uses foodAdapter, which initView creates, so it depends
	 * on the reply arriving after onCreate has finished. A null result leaves the adapter
	 * untouched.
	 */
	WebServiceListenerXml reciveLisenerRefresh = new WebServiceListenerXml() {

		@Override
		public void onComplete(String result) {
			if (result != null) {
				LogUtils.i("TAG", "FOOD结果：" + result);
				// The list is created once and then kept, so each completed request appends its
				// dishes to the same list instead of replacing it.
				if (foodBeans == null) {
					foodBeans = new ArrayList<FoodBean>();
				}

				try {
					JSONObject jsonObject = new JSONObject(result);
					String returnCode = jsonObject.getString("returnCode");
					// Only returnCode "000" is parsed; any other code adds nothing, but the list
					// is still handed to the adapter below.
					if ("000".equals(returnCode)) {

						JSONArray selectRecipeInfo = jsonObject
								.getJSONArray("selectRecipe");
						// Each element of selectRecipe needs all seven string fields. A missing
						// one throws JSONException and ends the loop, and the dishes added before
						// it stay in the list.
						for (int i = 0; i < selectRecipeInfo.length(); i++) {
							JSONObject object = (JSONObject) selectRecipeInfo
									.get(i);
							FoodBean foodBean = new FoodBean();
							foodBean.setCUID(object.getString("CUID"));
							foodBean.setFLAVOR(object.getString("FLAVOR"));
							foodBean.setNAME(object.getString("NAME"));
							foodBean.setTYPE(object.getString("TYPE"));
							foodBean.setNUTRITION(object
									.getString("NUTRITION"));
							foodBean.setTOPPINGS(object.getString("TOPPINGS"));
							foodBean.setDESCRIPTION(object
									.getString("DESCRIPTION"));
							foodBeans.add(foodBean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// This runs after the try block, so the adapter gets the list even after a parse
				// error or a code other than "000".
				foodAdapter.setLists(foodBeans);

			}
		}
	};

	/**
	 * Holds every parsed dish; it stays null until the first non-null result arrives.
	 */
	private ArrayList<FoodBean> foodBeans;

	/**
	 * isCancle and isShow are passed through to JsonAsynTaskXml unchanged.
	 */
	protected void getFoods(boolean isCancle, boolean isShow) {
		JsonAsynTaskXml jsonAsynTask = new JsonAsynTaskXml(
				reciveLisenerRefresh, this, isCancle, isShow);
		jsonAsynTask
				.setEndPoint("http://203.0.113.1:8051/zk-ws/service/commonService");
		jsonAsynTask.setArg0("TxyRecipe");
		jsonAsynTask.setArg1("selectFoodService");
		HashMap<String, String> map = new HashMap<String, String>();
		// A SCHOOLID containing commas sends only its first part, so "12,34" gives school_id "12".
		// An empty value sends no school_id at all.
		String schoolID = PrefsUtils.readPrefs(this, "SCHOOLID");
		if (!"".equals(schoolID)) {
			if (schoolID.contains(",")) {
				String[] split = schoolID.split(",");
				map.put("school_id", split[0]);
			} else {
				map.put("school_id", schoolID);
			}
		}

		jsonAsynTask.setParams(map);

		LogUtils.i("TAG", "schoolID" + map.toString());
		jsonAsynTask.execute();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			finish();
			break;
		case R.id.tv_ok:
			Intent intent = new Intent();
			ArrayList<FoodBean> lists = foodAdapter.getLists();
			ArrayList<FoodBean> tempLists = new ArrayList<FoodBean>();
			// the list is still unset until the recipe request has returned
			if (lists != null) {
				for (int i = 0; i < lists.size(); i++) {
					FoodBean foodBean = lists.get(i);
					if (foodBean.isCheck) {
						tempLists.add(foodBean);
					}
				}
			}
			// With nothing ticked, no extras are put.
			if (tempLists.size() != 0) {
				String foodnames = "";
				for (int i = 0; i < tempLists.size(); i++) {
					FoodBean foodBean = tempLists.get(i);
					foodnames = foodBean.getCUID() + ",";
				}
				intent.putExtra("foodnames", tempLists);
				intent.putExtra("foodcuids", tempLists);
			}
			// RESULT_CANCELED is also the code a back press leaves; only the
			// intent, which is null after back, tells them apart.
			setResult(RESULT_CANCELED, intent);
			finish();
			break;

		default:
			break;
		}

	}

	/**
	 * Same pattern as ClassAdapter: setLists supplies the list, and getView reads the check state
	 * from each bean.
	 */
	class FoodAdapter extends BaseAdapter {

		class ViewHoler {
			public TextView tv_classname;
			public CheckBox cb_check;
		}

		ArrayList<FoodBean> lists;
		private ViewHoler viewHoler;

		public ArrayList<FoodBean> getLists() {
			return lists;
		}

		public void setLists(ArrayList<FoodBean> lists) {
			this.lists = lists;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null list counts as empty until the request result has been set.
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
			// A new row is inflated and its views cached in a holder on the tag; a recycled row
			// reuses that holder.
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
			FoodBean foodBean = lists.get(position);
			// Shows the dish NAME in parentheses.
			viewHoler.tv_classname.setText("(" + foodBean.getNAME() + ")");
			// Both branches are needed because recycled rows keep the checked state of the row
			// they showed before.
			if (foodBean.isCheck) {
				viewHoler.cb_check.setChecked(true);
			} else {
				viewHoler.cb_check.setChecked(false);
			}

			return convertView;
		}

	}

}
