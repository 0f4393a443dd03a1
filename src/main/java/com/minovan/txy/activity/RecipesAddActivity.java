/*
 * A form for adding one recipe entry. onCreate starts a request for the meal types, and
 * reciveLisenerRefresh appends the results to dinnerTypeBeans, which the popup shown on tapping
 * tv_dine_type lists. The date comes from a DatePickerDialog into tv_date, and dishes come back
 * from SelectFoodActivity through onActivityResult. bt_add sends everything through addRecipe, and
 * reciveLisenerAdd closes the screen on returnCode "000". Both requests add school_id from prefs
 * through putSchoolId.
 */
package com.minovan.txy.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.net.JsonAsynTaskXml;
import com.example.tongxinyuan.net.WebServiceListenerXml;
import com.example.tongxinyuan.util.PopupHelperUtil;
import com.example.tongxinyuan.util.PrefsUtils;
import com.minovan.txy.bean.DinnerTypeBean;
import com.minovan.txy.bean.FoodBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import com.example.tongxinyuan.util.LogUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 菜谱添加
 */
public class RecipesAddActivity extends Activity implements View.OnClickListener {
	private RelativeLayout rr_title_back;
	private ListView lv_class;
	private TextView tv_date;//时间
	private TextView tv_dine_type;//餐别
	private TextView tv_food;//菜单
	private EditText et_description;//描述
	private Button bt_add;
	/**
	 * Shared by reference with each DineTypeAdapter and filled only by reciveLisenerRefresh.
	 */
	private ArrayList<DinnerTypeBean> dinnerTypeBeans = new ArrayList<DinnerTypeBean>();
	/**
	 * Null until a popup row is tapped; addRecipe then sends an empty dine_type.
	 */
	private DinnerTypeBean dinnerTypeBean;//选中的餐别
	/**
	 * Null until SelectFoodActivity returns a "foodcuids" extra; addRecipe then sends an empty
	 * food_cuids.
	 */
	private ArrayList<FoodBean> foodBeans;//选中的菜
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_recipes_add);
		// This only starts the request. dinnerTypeBeans stays empty until reciveLisenerRefresh
		// fills it.
		initData();
		initView();
		initLisener();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApplication.activitys.remove(this);
	}

	private void initLisener() {
		bt_add.setOnClickListener(this);
		rr_title_back.setOnClickListener(this);
		tv_dine_type.setOnClickListener(this);
		tv_food.setOnClickListener(this);
		// tv_add opens the date picker, while bt_add submits the recipe.
		this.findViewById(R.id.tv_add).setOnClickListener(this);
	}

	private void initView() {
		rr_title_back = (RelativeLayout) this.findViewById(R.id.rr_title_back);
        tv_date = (TextView) this.findViewById(R.id.tv_date);
        tv_dine_type = (TextView) this.findViewById(R.id.tv_dine_type);
        tv_food = (TextView) this.findViewById(R.id.tv_food);
        et_description = (EditText) this.findViewById(R.id.et_description);
        bt_add = (Button) this.findViewById(R.id.bt_add);
	}

	private void initData() {
		// 获取餐别
        getDineType(false, true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			this.finish();
			break;

		case R.id.tv_add:
			setTime();
			break;
		case R.id.tv_dine_type://餐别

			// 实例化标题栏弹窗
			final PopupWindow popupWindow = PopupHelperUtil
					.newBasicPopupWindow(this);
			LayoutInflater infService = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

			// 给标题栏弹窗添加子类视图、并设置值
			DineTypeAdapter adapter = new DineTypeAdapter(dinnerTypeBeans);
			final View layout = infService.inflate(R.layout.popup,
					null);

			lv_class = (ListView) layout.findViewById(R.id.lv_class);
			lv_class
					.setAdapter(adapter);


			// 监听ListView的点击事件
			lv_class
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							// Stores the chosen bean for addRecipe and shows its string form in
							// the field.
							dinnerTypeBean = (DinnerTypeBean) adapter.getItem(position);
							tv_dine_type.setText(""+adapter.getItem(position));
							popupWindow.dismiss();
						}
					});

			popupWindow.setContentView(layout);

			int height = getWindowManager().getDefaultDisplay().getHeight();
			int[] tempLoc = new int[2];
			// 获取点击按钮的坐标
			tv_dine_type.getLocationOnScreen(tempLoc);

			// The popup drops below the field when the field is in the top half of the screen;
			// e.g. with a height of 1920 and the field at y 1200, 1200 ≥ 960, so the quick-action
			// placement is used instead.
			if (tempLoc[1] < height / 2.0) {
				popupWindow.showAsDropDown(tv_dine_type, -5, 20);
			} else {
				PopupHelperUtil.showLikeQuickAction(popupWindow, layout,
						tv_dine_type, getWindowManager(), 0, 0);
			}
			break;
		case R.id.tv_food:
			Intent intent=new Intent(this,SelectFoodActivity.class);
			// Request code 1 is the case handled in onActivityResult.
			startActivityForResult(intent, 1);
			break;
		case R.id.bt_add:
			addRecipe();
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// The result code is not checked: any return with a "foodcuids" extra replaces the
			// selection, and names are joined as "rice,soup".
			if (data != null && data.hasExtra("foodcuids")) {
				foodBeans = (ArrayList<FoodBean>) data.getSerializableExtra("foodcuids");
				String foodNames = "";
				for (int i = 0; i < foodBeans.size(); i++) {
					foodNames = foodNames + (i == 0 ? "" : ",") + foodBeans.get(i).getNAME();
				}
				tv_food.setText(foodNames);
			}
			break;
		default:
			break;
		}
	}
	// 餐别的listview适配器
	private class DineTypeAdapter extends BaseAdapter {
		ArrayList<DinnerTypeBean> lists;
		public DineTypeAdapter(ArrayList<DinnerTypeBean> dinnerTypeBeans) {
			lists=dinnerTypeBeans;
		}

		@Override
		public int getCount() {
			return lists.size();
		}

		@Override
		public Object getItem(int position) {
			return lists.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0; the click handler uses position instead.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// 获取xml布局视图
			View view = View.inflate(getApplicationContext(),
					R.layout.item_class, null);
			TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
			// Each row shows the meal type's CODE.
			tv_class.setText(lists.get(position).getCODE());
			return view;
		}
	}
	// 获取餐别
	protected void getDineType(boolean isCancle,
			boolean isShow) {
		// 异步任务框架
		JsonAsynTaskXml myAsynTask = new JsonAsynTaskXml(
				reciveLisenerRefresh, this,  isCancle,isShow);
		myAsynTask.setEndPoint("http://203.0.113.10:8051/zk-ws/service/commonService");
		// The arg0/arg1 pair names the call on the service; addRecipe uses the same arg0 with
		// "addRecipeService".
		myAsynTask.setArg0("TxyRecipe");
		myAsynTask.setArg1("selectDineTypeService"); 
		HashMap<String, String> params = new HashMap<String, String>();
		putSchoolId(params);
		myAsynTask.setParams(params);
		LogUtils.i("TAG", "schoolID"+params.toString());
		myAsynTask.execute();
	}
	private void putSchoolId(HashMap<String, String> params) {
		String schoolID = PrefsUtils.readPrefs(this, "SCHOOLID");
		// No school_id is sent when the pref is empty; for a comma list only the first id is sent,
		// e.g. "12,34" sends "12".
		if (!"".equals(schoolID)) {
			if (schoolID.contains(",")) {
				params.put("school_id",schoolID.split(",")[0]);
			}else {
				params.put("school_id",schoolID);
			}
		}
	}
	// 添加菜谱
	private void addRecipe() {
		JsonAsynTaskXml myAsynTask = new JsonAsynTaskXml(
				reciveLisenerAdd, this, false, true);
		myAsynTask.setEndPoint("http://203.0.113.10:8051/zk-ws/service/commonService");
		myAsynTask.setArg0("TxyRecipe");
		myAsynTask.setArg1("addRecipeService");
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("date", tv_date.getText().toString());
		params.put("dine_type", dinnerTypeBean == null ? "" : dinnerTypeBean.getCUID());
		String foodCuids = "";
		// The null check in the loop condition skips the loop when no dishes were chosen; CUIDs
		// are joined with commas, like the names.
		for (int i = 0; foodBeans != null && i < foodBeans.size(); i++) {
			foodCuids = foodCuids + (i == 0 ? "" : ",") + foodBeans.get(i).getCUID();
		}
		params.put("food_cuids", foodCuids);
		params.put("description", et_description.getText().toString());
		putSchoolId(params);
		myAsynTask.setParams(params);
		myAsynTask.execute();
	}
	// 添加菜谱结果
	WebServiceListenerXml reciveLisenerAdd = new WebServiceListenerXml() {

		@Override
		public void onComplete(String result) {
			try {
				// Success needs a non-null result whose returnCode is "000"; a null result, any
				// other code or a parse error all reach the failure toast.
				if (result != null && "000".equals(new JSONObject(result).getString("returnCode"))) {
					Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
					finish();
					return;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
		}
	};
	// 异步请求数据监听
	WebServiceListenerXml reciveLisenerRefresh = new WebServiceListenerXml() {

		@Override
		public void onComplete(String result) {
			if (result != null) {
				try {
					JSONObject jsonObject = new JSONObject(result);
					// Rows from "selectRecipe" are appended without clearing; a missing key throws
					// and stops the loop, and rows already added stay in the list.
					if ("000".equals(jsonObject.getString("returnCode"))) {
						JSONArray jsonArray = jsonObject.getJSONArray("selectRecipe");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject jsonObject2 = (JSONObject) jsonArray
									.get(i);
							DinnerTypeBean bean=new DinnerTypeBean();
							bean.setCUID(jsonObject2.getString("CUID"));
							bean.setCODE(jsonObject2.getString("CODE"));
							bean.setDESCRIPTION(jsonObject2.getString("DESCRIPTION"));
							dinnerTypeBeans.add(bean);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	};
	// 选择时间
	private void setTime() {
		// The picker opens on today's date.
		Calendar c = Calendar.getInstance();
		int year = c.get(Calendar.YEAR);
		int monthOfYear = c.get(Calendar.MONTH);
		int dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog datePickerDialog = new DatePickerDialog(this,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year,
							int monthOfYear, int dayOfMonth) {
						String tempMonthOfYear="";
						// DatePicker months are 0-based, so one is added and both parts are
						// zero-padded; e.g. month 2, day 5 gives "<year>-03-05".
						if (monthOfYear+1<10) {
							tempMonthOfYear="0"+(monthOfYear+1);
						}else {
							tempMonthOfYear=""+(monthOfYear+1);
						}
						String tempDayOfMonth="";
						if (dayOfMonth<10) {
							tempDayOfMonth="0"+(dayOfMonth);
						}else {
							tempDayOfMonth=""+(dayOfMonth);
						}
						tv_date.setText(year + "-" + (tempMonthOfYear) + "-"
								+ (tempDayOfMonth));
					}
				}, year, monthOfYear, dayOfMonth);
		datePickerDialog.setTitle("请选择时间");
		datePickerDialog.show();
	}
}
