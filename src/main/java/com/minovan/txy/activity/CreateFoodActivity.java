/*
 * Lets a user create a recipe: enter a name and description, pick one of seven food types from a
 * popup list, and choose or take a photo, then upload all of it as a multipart POST to
 * Constants.uploadFood. Choosing an image goes through alertDialog and startActivityForResult with
 * code 1000 (gallery) or 2000 (camera). onActivityResult shows the image and hands its file to
 * configPicture, which shrinks and re-saves it on a background thread and stores the copy in
 * imageFile. Saving needs a name and a ready imageFile, and it shows a progress dialog that both
 * upload callbacks dismiss. A reply containing "upload file complete" sets result code 3000 and
 * finishes this screen and every activity in ProjectApplication.tempGrowAcivty.
 */
package com.minovan.txy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.dialog.CustomProgressDialog;
import com.example.tongxinyuan.util.ImageUtils;
import com.example.tongxinyuan.util.PopupHelperUtil;
import com.example.tongxinyuan.util.PrefsUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.http.Header;

//添加食谱时的Activity
public class CreateFoodActivity extends Activity implements View.OnClickListener {

	private EditText et_description;

	private RelativeLayout rr_title_back;

	private EditText et_food_name;

	private SimpleDraweeView food_pic;

	private Button bt_save;

	private CustomProgressDialog progressDialog;

	/**
	 * Compressed copy that gets uploaded; it stays null until configPicture's thread assigns it,
	 * so tapping save before then shows the "set picture" toast.
	 */
	private File imageFile;
	/**
	 * First bound to the layout's list, then rebound to the popup's list each time the type popup
	 * opens.
	 */
	private ListView lv_class;
	private TextView tv_food_type;
	/**
	 * Index of the chosen type as a string, sent as the "type" parameter; the default "0" matches
	 * the first entry of FoodAdapter's array, and picking the third entry sends "2".
	 */
	private String type = "0";
	private RelativeLayout rl_food_type;
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			
			setContentView(R.layout.activity_create_food);
			
			initData();
			
			initView();

			initLisener();

		}

		private void initLisener() {

			rr_title_back.setOnClickListener(this);
			rl_food_type.setOnClickListener(this);
			food_pic.setOnClickListener(this);
			bt_save.setOnClickListener(this);
		}
		
		private void initView() {
			rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
			
			TextView tv_title_name = (TextView) findViewById(R.id.tv_title_name);
			
			View tv_add = findViewById(R.id.tv_add);
			tv_add.setVisibility(View.GONE);
			
			tv_title_name.setText("创建食谱");
			
			lv_class = (ListView) findViewById(R.id.lv_class);
			
			tv_food_type = (TextView) findViewById(R.id.tv_food_type);
			rl_food_type = (RelativeLayout) findViewById(R.id.rl_food_type);
			
			et_food_name = (EditText) findViewById(R.id.et_food_name);
			
			et_description = (EditText) findViewById(R.id.et_description);
			
			food_pic = (SimpleDraweeView) findViewById(R.id.food_pic);
			bt_save = (Button) findViewById(R.id.bt_save);
			
			food_pic.setImageResource(R.drawable.group_add);
			
		}

		private void initData() {
		
			
		}

		protected void onRestart() {
			super.onRestart();
			PrefsUtils.readPrefs(this, "TENANT_ID");// 获取tenant_id
			
			
		}

		//选择图片的dialog
		private void alertDialog() {
			final AlertDialog dlg = new AlertDialog.Builder(this).create();
			// The dialog is shown first; only then is its window moved to the bottom of the screen
			// and given the custom layout.
			dlg.show();
			Window window = dlg.getWindow();
			// 对话框显示在底部，内容来自dialog_add_icon布局
			window.setGravity(Gravity.BOTTOM);
			View view = View.inflate(this, R.layout.dialog_add_icon, null);
			window.setContentView(view);

			View tv_select_picture = view.findViewById(R.id.tv_select_picture);
			View tv_cancle = view.findViewById(R.id.tv_cancle);
			View tv_photo = view.findViewById(R.id.tv_photo);

			tv_select_picture.setOnClickListener(new View.OnClickListener() {

				public void onClick(View v) {
					// 选择相册
					try {
						Intent intent = new Intent(Intent.ACTION_PICK, null);
						intent.setDataAndType(
								MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
								"image/*");
						// Request code 1000 routes the result to the gallery branch of
						// onActivityResult.
						startActivityForResult(intent, 1000);
					} catch (ActivityNotFoundException e) {
					
						e.printStackTrace();
					}
					dlg.dismiss();
				}
			});

			tv_photo.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// 启动自带相机
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
					// The camera writes the full-size image to a fixed temp path that branch 2000
					// reads back, so both paths must match; each capture overwrites the previous
					// one.
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(new File(Constants.temp_path+"tempfoodpic.jpg")));
					
					startActivityForResult(intent, 2000);

					dlg.dismiss();
				}
			});

			tv_cancle.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					dlg.dismiss();
				}
			});

		}
		
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
			
			// Gallery results are skipped only when no Intent comes back, and camera results when
			// resultCode is not RESULT_OK, because the camera returns its image in the file rather
			// than in data.
			switch (requestCode) {
			case 1000:
				//相册回调的东西
				if (data == null) {
					// 未选择图片
					break;
				}
				Uri uri = data.getData();
				food_pic.setImageURI(uri);
				
				Uri originalUri = data.getData(); // 获得图片的uri
				String[] proj = { MediaStore.Images.Media.DATA };
				// 查询
				Cursor cursor = managedQuery(originalUri, proj, null,
						null, null);
				// 获得图片路径所在列的索引值
				int column_index = cursor
						.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				// 将光标移至开头 ，这个很重要，不小心很容易引起越界
				cursor.moveToFirst();
				// 最后根据索引值获取图片路径
				String path = cursor.getString(column_index);
				
				final File file = new File(path);
				configPicture(file);
				break;
			case 2000:
				//照相的结果
				if (resultCode != RESULT_OK) {
					// 取消拍照
					break;
				}
				food_pic.setImageURI(Uri.fromFile(new File(Constants.temp_path+"tempfoodpic.jpg")));
				final File file1 = new File(Constants.temp_path+"tempfoodpic.jpg");
				configPicture(file1);
				
				break;

			default:
				break;
			}
		}
		
		private void configPicture(final File file){
			new Thread(){
				public void run() {
					// Decoding and writing happen off the UI thread; the copy is named temp_path +
					// current millis + ".jpg", so each choice produces a new file.
					Bitmap smallBitmap = ImageUtils.getSmallBitmap(file.getAbsolutePath());
					String imagePath  = Constants.temp_path+System.currentTimeMillis()+".jpg";
					String imageurl = ImageUtils.saveBitmap(imagePath, smallBitmap);
					// Uses the path that saveBitmap returns, not imagePath directly.
					imageFile = new File(imageurl);
				};
			}.start();
		}

		@Override
		public void onClick(View v) {
			
			switch (v.getId()) {
			case R.id.rr_title_back:
				finish();
				break;
			case R.id.rl_food_type:
				final PopupWindow window = PopupHelperUtil
						.newBasicPopupWindow(this);
				// 获取自定义布局文件popup.xml的视图
				LayoutInflater inflate = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				final View popupView = inflate.inflate(R.layout.popup, null);
				lv_class = (ListView) popupView.findViewById(R.id.lv_class);

				FoodAdapter foodAdapter = new FoodAdapter();
				lv_class.setAdapter(foodAdapter);

				window.setContentView(popupView);

				WindowManager wm = getWindowManager();
				Display display = wm.getDefaultDisplay();
				int totalHeight = display.getHeight();
				int[] location = new int[2];
				rl_food_type.getLocationOnScreen(location);
				// If the type row sits in the top half of the screen, the popup drops 20 px below
				// tv_food_type, otherwise showLikeQuickAction places it; for example, on a
				// 1920-px-high screen, a row at y=800 is below 960, so the dropdown is used.
				if (location[1] < totalHeight / 2.0) {
					window.showAsDropDown(tv_food_type, 0, 20);
				} else {
					PopupHelperUtil.showLikeQuickAction(window, popupView,
							tv_food_type, getWindowManager(), 0, 0);
				}
				// listview的监听事件
				lv_class.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// The label shown is the adapter's string, while type stores only the
						// position.
						tv_food_type.setText((CharSequence) parent.getAdapter().getItem(
								position));
						
						type = position+"";
						window.dismiss();
					}

				});

				break;
			case R.id.food_pic:
				//对应食谱图片的点击事件
				alertDialog();
				break;
			case R.id.bt_save:
				//提交图片
				if ("".equals(et_food_name.getText().toString())) {
					Toast.makeText(getApplicationContext(), "食品名称不能为空", Toast.LENGTH_SHORT).show();
					return;
				}

				if (imageFile == null) {
					Toast.makeText(getApplicationContext(), "请设置菜品图片", Toast.LENGTH_SHORT).show();
					return;
				}

				// A new dialog is created on each save, and onSuccess and onFailure both dismiss
				// it.
				progressDialog = new CustomProgressDialog(this,
						R.style.progressDialog);
				progressDialog.setCanceledOnTouchOutside(false);
				progressDialog.show();

				submitPicture();

				break;

			}
			
		}
		
		//上传图片方法
		private void submitPicture() {

			AsyncHttpClient client = new AsyncHttpClient();
			// Both the connect and response timeouts are 30 seconds.
			client.setResponseTimeout(30000);
			client.setTimeout(30000);
			RequestParams requestParams = new RequestParams();
			requestParams.put("name", et_food_name.getText().toString());
			requestParams.put("type", type);
			// flavor, nutrition and toppings are always sent as empty strings.
			requestParams.put("flavor", "");
			requestParams.put("description", et_description.getText().toString());
			requestParams.put("nutrition", "");
			requestParams.put("toppings", "");

			String schoolid = PrefsUtils.readPrefs(this, "SCHOOLID");
			// school_id is left out when the preference is empty; for a comma-separated value only
			// the first id is sent, e.g. "12,34" sends "12".
			if( !"".equals(schoolid)){
				if (schoolid.contains(",")) {
					requestParams.put("school_id", schoolid.split(",")[0]);
				}else {
					requestParams.put("school_id", schoolid);
				}
			}

			String TENANT_ID = PrefsUtils.readPrefs(this, "TENANT_ID");
			requestParams.put("tenant_id", TENANT_ID);

			String username = PrefsUtils.readPrefs(this, "username");
			requestParams.put("create_user", username);

			try {
				// If the file is missing, the exception is only printed and the post still
				// proceeds.
				requestParams.put("file", imageFile);
			} catch (FileNotFoundException e) {
				
				e.printStackTrace();
			}

			client.post(Constants.uploadFood, requestParams,
					new AsyncHttpResponseHandler() {

						@Override
						public void onSuccess(int statusCode, Header[] headers,
								byte[] responseBody) {

							String string = new String(responseBody);
							
							// Success is judged by this text in the body, not by the status code.
							if (string.contains("upload file complete")) {
								// Result code 3000 tells the caller that an upload completed.
								setResult(3000);
								finish();
								Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT)
										.show();
								
								// Also closes every activity registered in tempGrowAcivty, not
								// just this one.
								for (int i = 0; i < ProjectApplication.tempGrowAcivty.size(); i++) {
									
									ProjectApplication.tempGrowAcivty.get(i).finish();
								}
							} else {
								Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT)
										.show();
							}

							progressDialog.dismiss();

						}

						@Override
						public void onFailure(int statusCode, Header[] headers,
								byte[] responseBody, Throwable error) {

							Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
							progressDialog.dismiss();

						}
					});

		}
		
		
		// listview的适配器
		private class FoodAdapter extends BaseAdapter {
			/**
			 * A label's index in this array is the type code sent to the server.
			 */
			String[] array = new String[] { "素食", "肉食", "主食", "汤类", "水果", "糕点", "饮料" };

			public FoodAdapter() {
				
			}

			public int getCount() {
				
				return array.length;
			}

			public Object getItem(int position) {
				
				return array[position];
			}

			public long getItemId(int position) {
				
				return 0;
			}

			/**
			 * Inflates a fresh view on every call without recycling convertView.
			 */
			public View getView(int position, View convertView, ViewGroup parent) {
				
				View view = View.inflate(getApplicationContext(), R.layout.item_class,
						null);

				TextView tv_class = (TextView) view.findViewById(R.id.tv_class);
				
				tv_class.setText(array[position]);

				return view;
			}

			
		}

}
