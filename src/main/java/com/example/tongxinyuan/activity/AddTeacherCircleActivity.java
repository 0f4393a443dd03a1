/*
 * Lets the user write a post, attach up to nine pictures and choose its audience, then uploads it
 * as one multipart request. The picture grid's adapter always holds an "add" tile at index 0,
 * followed by the chosen pictures. Gallery picks and camera shots are collected in the shared
 * ProjectApplication.tempSelectPictureBean list, which onRestart and onActivityResult feed back
 * into the adapter. Publishing first runs configPicture on a worker thread, which writes a
 * compressed copy of each picture into pictureurl. The handler then calls submitPicture on the
 * main thread, which pairs pictureurl.get(k) with adapter entry k+1 when it builds the request.
 */
package com.example.tongxinyuan.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.dialog.CustomProgressDialog;
import com.example.tongxinyuan.emoji.EmojiParser;
import com.example.tongxinyuan.emoji.ParseEmojiMsgUtil;
import com.example.tongxinyuan.entry.SelectPictureBean;
import com.example.tongxinyuan.entry.StudentEntry;
import com.example.tongxinyuan.util.ImageUtils;
import com.example.tongxinyuan.util.PrefsUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.minovan.txy.activity.CameraActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.apache.http.Header;

/**
 * The audience label in tv_select_type is the state carried between onRestart, which writes it,
 * and submitPicture, which maps it back to a flag code.
 */
public class AddTeacherCircleActivity extends Activity implements OnClickListener {

	protected static final String TAG = "AddTeacherGrowActivity";
	private EditText et_content;
	private RelativeLayout tab_backx;
	private Button bt_down;
	private TextView tv_title_name;
	private TextView tv_select_type;
	private GridView gv_picture;
	private File fileImage;
	/**
	 * Holds the grid's first list. initView hands it to setLists, which puts one add tile in it.
	 */
	private ArrayList<SelectPictureBean> pictureBeansList;
	private PictureAddAdapter pictureAddAdapter;
	private RelativeLayout rr_authority;
	private ImageView iv_down;
	private CustomProgressDialog progressDialog;
	/**
	 * Paths of the compressed copies from configPicture. Entry k belongs to adapter entry k+1,
	 * because index 0 is the add tile.
	 */
	ArrayList<String> pictureurl=new ArrayList<String>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Registered in the application's activity list; onDestroy removes it again.
		ProjectApplication.activitys.add(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_teacher_grow);
		initData();
		initView();
		initLisener();
		// After recreation the saved list takes over from the empty one that initView gave the
		// grid.
		if (savedInstanceState != null) {

			ArrayList<SelectPictureBean> listPictureBean = (ArrayList<SelectPictureBean>) savedInstanceState
					.getSerializable("listPictureBean");

			// The saved list already starts with the add tile, so setLists inserts no second one.
			pictureAddAdapter.setLists(listPictureBean);

		}
	}



	private void initLisener() {
		gv_picture.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				// Hides the keyboard before a dialog or another screen covers the text field.
				imm.hideSoftInputFromWindow(et_content.getWindowToken(), 0); 
				SelectPictureBean pictureBean = (SelectPictureBean) pictureAddAdapter
						.getItem(position);
				if (pictureBean.isAdd()) {
					// The count includes the add tile. With 9 pictures the size is 10 and the
					// toast shows. With 8 pictures the size is 9 and one more may be added.
					if (pictureAddAdapter.getLists().size() > 9) {
						
						Toast.makeText(getApplicationContext(), "图片不能超过9张",
								Toast.LENGTH_SHORT).show();
					}else {
						showPopWindows();
					}
				} else {
					
					// Passes the whole shared picture list, not just the tapped entry.
					Intent intent =new Intent(AddTeacherCircleActivity.this, Preview1Activity.class);
					intent.putExtra("temp", ProjectApplication.tempSelectPictureBean);
					startActivity(intent);
				}

			}
		});
		// All three views are dispatched by id in this activity's onClick.
		rr_authority.setOnClickListener(this);
		bt_down.setOnClickListener(this);
		tab_backx.setOnClickListener(this);
	}
	@Override
	public void finish() {
		
		// Clears the shared picture list so the next compose starts empty. onDestroy clears it as
		// well, unless the screen is only being recreated.
		ProjectApplication.tempSelectPictureBean.clear();
		super.finish();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		

		// The saved list includes the add tile at index 0.
		ArrayList<SelectPictureBean> listPictureBean = pictureAddAdapter
				.getLists();

		outState.putSerializable("listPictureBean", listPictureBean);
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onRestart() {
		// Codes "1", "2" and "3" in Constants.tempSelectString become the labels that
		// submitPicture maps back to flags "1", "2" and "3". Any other value leaves the label
		// unchanged.
		if ("2".equals(Constants.tempSelectString)) {
			tv_select_type.setText("部分班级");
		} else if("3".equals(Constants.tempSelectString)) {
			tv_select_type.setText("部分家长");
		}else if("1".equals(Constants.tempSelectString)) {
			tv_select_type.setText("公开");
		}
		// Picks from SelectPictureActivity come back only through the shared list, since that
		// screen is started without a result. Reloading the list here on every return shows them.
		pictureAddAdapter.setLists(ProjectApplication.tempSelectPictureBean);
		super.onRestart();
	}

	private void initView() {
		et_content = (EditText) findViewById(R.id.et_content);
		tab_backx = (RelativeLayout) findViewById(R.id.tab_backx);
		bt_down = (Button) findViewById(R.id.bt_appellation);
		rr_authority = (RelativeLayout) findViewById(R.id.rr_authority);
		iv_down = (ImageView) findViewById(R.id.iv_down);
		iv_down.setVisibility(View.GONE);
		bt_down.setText("发表");
		tv_title_name = (TextView) findViewById(R.id.tv_title_name);
		tv_title_name.setText("添加同学圈");
		tv_select_type = (TextView) findViewById(R.id.tv_select_type);
		gv_picture = (GridView) findViewById(R.id.gv_picture);
		pictureAddAdapter = new PictureAddAdapter();
		gv_picture.setAdapter(pictureAddAdapter);
		// Trace: setLists appends a tile to this same list, making its size 1. Index 0 is then
		// already an add tile, so nothing is inserted and the grid shows a single add tile.
		pictureAddAdapter.setLists(pictureBeansList);
	}

	private void showPopWindows() {
	
		final AlertDialog dlg = new AlertDialog.Builder(this).create();
		// show() comes first so that the dialog has installed its own layout before setContentView
		// replaces it with the add_picture view.
		dlg.show();
		Window window = dlg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		View view = View.inflate(this, R.layout.add_picture, null);
		// 设置显示内容
		window.setContentView(view);
		View tv_select_picture = view.findViewById(R.id.tv_select_picture);
		View tv_cancle = view.findViewById(R.id.tv_cancle);
		View tv_photo = view.findViewById(R.id.tv_photo);
		tv_select_picture.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Started without a result. The picks arrive through the shared list that
				// onRestart reads.
				Intent intent = new Intent(getApplicationContext(),
						SelectPictureActivity.class);
				startActivity(intent);
				dlg.dismiss();
			}
		});
		tv_photo.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 3000 is the one onActivityResult checks; the photo path comes back
				// in the "photopath" extra.
				Intent intent =new Intent(AddTeacherCircleActivity.this, CameraActivity.class);
				startActivityForResult(intent, 3000);
				dlg.dismiss();
			}
		});
		tv_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
	}

	private void initData() {
		pictureBeansList = new ArrayList<SelectPictureBean>();
	}

	/**
	 * Grid adapter. Entries whose isAdd() is true show a drawable, all others show a file from
	 * disk.
	 */
	private class PictureAddAdapter extends BaseAdapter {
		private ArrayList<SelectPictureBean> lists;
		private ViewHolder viewHolder;

		/**
		 * The adapter keeps the caller's list itself, so later changes to that list show on the
		 * next notifyDataSetChanged.
		 */
		public void setLists(ArrayList<SelectPictureBean> lists) {
			this.lists = lists;
			// The first entry is the "add" button; its path holds the drawable resource id
			SelectPictureBean pictureBean = new SelectPictureBean();
			pictureBean.setAdd(true);
			pictureBean.setPathString(String.valueOf(R.drawable.group_add));
			pictureBeansList.add(pictureBean);
			// The tile is inserted only when the list is empty or does not start with one, so
			// repeated calls on the same list keep a single tile at index 0.
			if (lists.size() == 0) {
				lists.add(0, pictureBean);
			} else if (!lists.get(0).isAdd()) {

				lists.add(0, pictureBean);
			}

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// Before the first setLists the grid shows nothing.
			return lists == null ? 0 : lists.size();
		}

		public ArrayList<SelectPictureBean> getLists() {
			return lists;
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

			// Rows are inflated once and reused; the ViewHolder in the tag saves repeated
			// findViewById lookups.
			if (convertView == null) {

				viewHolder = new ViewHolder();
				convertView = View.inflate(getApplicationContext(),
						R.layout.item_picture1, null);
				viewHolder.iv_picture = (SimpleDraweeView) convertView
						.findViewById(R.id.iv_picture);
				viewHolder.cb_check = (CheckBox) convertView
						.findViewById(R.id.cb_check);
				convertView.setTag(viewHolder);
			} else {

				viewHolder = (ViewHolder) convertView.getTag();
			}
			if (lists.get(position).isAdd()) {
				// The add tile stores the drawable's resource id as a string, so it is parsed back
				// to an int here.
				viewHolder.iv_picture.setImageResource(Integer.parseInt(lists.get(position).getPathString()));
				
				
			} else {
				// Picture paths are absolute file paths and are turned into a file URI for the
				// SimpleDraweeView.
				Uri uri=Uri.parse("file:///"+lists.get(position)
						.getPathString());
				viewHolder.iv_picture.setImageURI(uri);

			}

			return convertView;
		}
	}

	/**
	 * Created on the main thread, so it runs there. Any message starts submitPicture, which lets
	 * the worker thread in configPicture hand off once every copy is written.
	 */
	Handler handler=new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			submitPicture();
		}
	};
	
	private class ViewHolder {
		public SimpleDraweeView iv_picture;
		public CheckBox cb_check;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_authority:
			Intent intent=new Intent(AddTeacherCircleActivity.this,AuthorityActivity.class);
			startActivity(intent);
			break;
		case R.id.tab_backx:
			AddTeacherCircleActivity.this.finish();
			break;
		case R.id.bt_appellation:
			// An empty text blocks publishing, even when pictures are attached.
			if ("".equals(et_content.getText().toString())) {
				Toast.makeText(getApplicationContext(), "内容不能为空", Toast.LENGTH_SHORT).show();
				return;
			}
			
			progressDialog = new CustomProgressDialog(AddTeacherCircleActivity.this,
			        R.style.progressDialog);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
			// Blocks a second submit while the upload runs. A failed upload, or a response without
			// the completion text, re-enables the button.
			bt_down.setEnabled(false);
			submit();
			
			
			break;
		default:
			break;
		}
	}

	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 3000 && resultCode == RESULT_OK) {
			// The camera screen returns the saved photo's path in the "photopath" extra.
			fileImage = new File(data.getStringExtra("photopath"));

			if (fileImage != null && fileImage.exists()) {
				SelectPictureBean selectPictureBean = new SelectPictureBean();
				selectPictureBean.setPathString(fileImage.getAbsolutePath());
				selectPictureBean.setCheck(true);
				ProjectApplication.tempSelectPictureBean.add(selectPictureBean);
				// The photo goes into the same shared list as gallery picks, so both kinds appear
				// together and count toward the nine-picture limit.
				pictureAddAdapter.setLists(ProjectApplication.tempSelectPictureBean);
			}

		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	protected void onDestroy() {
		
		super.onDestroy();
		// Both registries are cleaned up here, so a destroyed screen is not finished again from
		// elsewhere.
		ProjectApplication.tempGrowAcivty.remove(this);
		ProjectApplication.activitys.remove(this);
		// Kept when the screen is recreated (rotation): the saved state holds this same list.
		if (!isChangingConfigurations()) {
			ProjectApplication.tempSelectPictureBean.clear();
		}
	}
	private void configPicture() {
		
		// Cleared so that a retry after a failed upload starts with no paths left from the earlier
		// attempt.
		pictureurl.clear();
		// Decoding and re-encoding up to nine pictures runs off the main thread.
		new Thread()
		{
			@Override
			public void run() {
				// Index 0 is the "add" button, so compression starts at 1
				for (int i = 1; i < pictureAddAdapter.getLists().size(); i++) {
					// The original file is read. Only the downsized copy saved below is uploaded.
					File file = new File(pictureAddAdapter.getLists().get(i).getPathString());
					Bitmap smallBitmap = ImageUtils
							.getSmallBitmap(file.getAbsolutePath());
					// Each copy is named by the current millisecond and its index under Constants.temp_path.
					String imagePath = Constants.temp_path
							+ System.currentTimeMillis() + "_" + i + ".jpg";
					String imageurl = ImageUtils.saveBitmap(
							imagePath,
							smallBitmap);
					// Paths are added in grid order, which keeps pictureurl aligned with the
					// adapter's indices minus one.
					pictureurl.add(imageurl);
				}
				// Sent after the loop, so submitPicture runs only once every copy has been
				// written.
				handler.sendEmptyMessage(1);
				
				
				
			}
			
		}.start();
		
		
	}

	private void submit() {
		
		configPicture();
		

	}
	/**
	 * Builds the multipart request from the audience label, the text and the compressed pictures,
	 * then posts it to Constants.uploadGrow. Only a body containing "upload file complete" counts
	 * as success.
	 */
	private void submitPicture() {
		
		
		AsyncHttpClient client = new AsyncHttpClient();
		// Both the response and the connect timeout are 30 seconds.
		client.setResponseTimeout(30 * 1000);
		client.setTimeout(30 * 1000);
		RequestParams requestParams = new RequestParams();
		String flag="公开";
		
		// Each audience sends createuserorg from the "ORG_IDS" pref. Only the matching branch
		// fills calssid or ofusernames; the others are sent empty.
		if ("公开".equals(tv_select_type.getText().toString())) {
			flag="1";
			requestParams.put("createuserorg", PrefsUtils.readPrefs(this, "ORG_IDS"));
			requestParams.put("calssid", "");
			requestParams.put("ofusernames", "");
			
		} else if("部分班级".equals(tv_select_type.getText().toString())) {
			flag="2";
			requestParams.put("createuserorg", PrefsUtils.readPrefs(this, "ORG_IDS"));
			requestParams.put("ofusernames", "");
			String org_ID="";
			// Class ids are joined with commas and the last comma is then cut off. Example:
			// ORG_IDs 11 and 12 give "11,12," and then "11,12".
			for (int i = 0; i < ProjectApplication.selectClass.size(); i++) {
				org_ID=org_ID+ProjectApplication.selectClass.get(i).getORG_ID()+",";
			}
			org_ID=org_ID.substring(0, org_ID.length()-1);
			requestParams.put("calssid", org_ID);
		}else if("部分家长".equals(tv_select_type.getText().toString())) {
			requestParams.put("createuserorg", PrefsUtils.readPrefs(this, "ORG_IDS"));
			requestParams.put("calssid", "");
			Map<String, StudentEntry> mapParents = ProjectApplication.mapParents;
			Set<String> set = mapParents.keySet();
			Iterator<String> iterator = set.iterator();
			String tempString="";
			while (iterator.hasNext()) {

				String key = iterator.next();
				StudentEntry studentEntry = mapParents.get(key);
				// Each chosen parent becomes SNUMBER_ORG_ID followed by a comma, for example
				// "S1_11,S2_12,". Here the final comma is kept.
				tempString=tempString+studentEntry.getSNUMBER()+"_"+studentEntry.getORG_ID()+",";
			}
			requestParams.put("ofusernames", tempString);
			flag="3";
		}
		requestParams.put("flag", flag);
		
		// Semicolons in the text become "@#@#@" before emoji conversion. The text is converted,
		// parsed and converted again.
		String convertToMsg = ParseEmojiMsgUtil.convertToMsg(et_content
				.getText().toString().replaceAll(";", "@#@#@"), this);
		String parseEmoji = EmojiParser.getInstance(this).parseEmoji(
				convertToMsg);
		// The content is sent as a byte stream part, encoded with the platform default charset,
		// which is UTF-8 on Android.
		requestParams.put("gcontent", new ByteArrayInputStream(
				ParseEmojiMsgUtil.convertToMsg(parseEmoji, this).getBytes()));
		requestParams.put("tenantid", PrefsUtils.readPrefs(getApplicationContext(), "TENANT_ID"));
		requestParams.put("createuser",PrefsUtils.readPrefs(this, "mAccounts"));
		
        try {
            
			
			// The list size includes the add tile, so size n means n-1 pictures. fileK is the
			// compressed copy pictureurl.get(K-1), and filenameK is the name of the original at
			// list index K. Example: size 3 sends file1/filename1 and file2/filename2. A size of 1
			// sends no picture parts.
			if(pictureAddAdapter.getLists().size()==2)
			{
				requestParams.put("file1", new File(pictureurl.get(0)));
				requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
			}
			if(pictureAddAdapter.getLists().size()==3)
			{
				requestParams.put("file1", new File(pictureurl.get(0)));
				requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
				requestParams.put("file2" , new File(pictureurl.get(1)));
				requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
			}
            if(pictureAddAdapter.getLists().size()==4)
            {
            	requestParams.put("file1", new File(pictureurl.get(0)));
				requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
				requestParams.put("file2" , new File(pictureurl.get(1)));
				requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
				requestParams.put("file3" , new File(pictureurl.get(2)));
				requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
            }
			
  if(pictureAddAdapter.getLists().size()==5)
            {
  			requestParams.put("file1", new File(pictureurl.get(0)));
				requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
				requestParams.put("file2" , new File(pictureurl.get(1)));
				requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
				requestParams.put("file3" , new File(pictureurl.get(2)));
				requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
				requestParams.put("file4" , new File(pictureurl.get(3)));
				requestParams.put("filename4",new File(pictureAddAdapter.getLists().get(4).getPathString()).getName());
            }
  
  if(pictureAddAdapter.getLists().size()==6)
  {
	  requestParams.put("file1", new File(pictureurl.get(0)));
		requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
		requestParams.put("file2" , new File(pictureurl.get(1)));
		requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
		requestParams.put("file3" , new File(pictureurl.get(2)));
		requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
		requestParams.put("file4" , new File(pictureurl.get(3)));
		requestParams.put("filename4",new File(pictureAddAdapter.getLists().get(4).getPathString()).getName());
		requestParams.put("file5" , new File(pictureurl.get(4)));
		requestParams.put("filename5",new File(pictureAddAdapter.getLists().get(5).getPathString()).getName());
  }
  
  
  if(pictureAddAdapter.getLists().size()==7)
  {
	  requestParams.put("file1", new File(pictureurl.get(0)));
		requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
		requestParams.put("file2" , new File(pictureurl.get(1)));
		requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
		requestParams.put("file3" , new File(pictureurl.get(2)));
		requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
		requestParams.put("file4" , new File(pictureurl.get(3)));
		requestParams.put("filename4",new File(pictureAddAdapter.getLists().get(4).getPathString()).getName());
		requestParams.put("file5" , new File(pictureurl.get(4)));
		requestParams.put("filename5",new File(pictureAddAdapter.getLists().get(5).getPathString()).getName());
		requestParams.put("file6" , new File(pictureurl.get(5)));
		requestParams.put("filename6",new File(pictureAddAdapter.getLists().get(6).getPathString()).getName());
  }
  
  if(pictureAddAdapter.getLists().size()==8)
  {
	  requestParams.put("file1", new File(pictureurl.get(0)));
		requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
		requestParams.put("file2" , new File(pictureurl.get(1)));
		requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
		requestParams.put("file3" , new File(pictureurl.get(2)));
		requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
		requestParams.put("file4" , new File(pictureurl.get(3)));
		requestParams.put("filename4",new File(pictureAddAdapter.getLists().get(4).getPathString()).getName());
		requestParams.put("file5" , new File(pictureurl.get(4)));
		requestParams.put("filename5",new File(pictureAddAdapter.getLists().get(5).getPathString()).getName());
		requestParams.put("file6" , new File(pictureurl.get(5)));
		requestParams.put("filename6",new File(pictureAddAdapter.getLists().get(6).getPathString()).getName());
		requestParams.put("file7" , new File(pictureurl.get(6)));
		requestParams.put("filename7",new File(pictureAddAdapter.getLists().get(7).getPathString()).getName());
  }


  
  if(pictureAddAdapter.getLists().size()==9)
  {
	  requestParams.put("file1", new File(pictureurl.get(0)));
		requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
		requestParams.put("file2" , new File(pictureurl.get(1)));
		requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
		requestParams.put("file3" , new File(pictureurl.get(2)));
		requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
		requestParams.put("file4" , new File(pictureurl.get(3)));
		requestParams.put("filename4",new File(pictureAddAdapter.getLists().get(4).getPathString()).getName());
		requestParams.put("file5" , new File(pictureurl.get(4)));
		requestParams.put("filename5",new File(pictureAddAdapter.getLists().get(5).getPathString()).getName());
		requestParams.put("file6" , new File(pictureurl.get(5)));
		requestParams.put("filename6",new File(pictureAddAdapter.getLists().get(6).getPathString()).getName());
		requestParams.put("file7" , new File(pictureurl.get(6)));
		requestParams.put("filename7",new File(pictureAddAdapter.getLists().get(7).getPathString()).getName());
		
		requestParams.put("file8" , new File(pictureurl.get(7)));
		requestParams.put("filename8",new File(pictureAddAdapter.getLists().get(8).getPathString()).getName());
  }
  if(pictureAddAdapter.getLists().size()==10)
  {
	  requestParams.put("file1", new File(pictureurl.get(0)));
		requestParams.put("filename1", new File(pictureAddAdapter.getLists().get(1).getPathString()).getName());
		requestParams.put("file2" , new File(pictureurl.get(1)));
		requestParams.put("filename2",new File(pictureAddAdapter.getLists().get(2).getPathString()).getName());
		requestParams.put("file3" , new File(pictureurl.get(2)));
		requestParams.put("filename3",new File(pictureAddAdapter.getLists().get(3).getPathString()).getName());
		requestParams.put("file4" , new File(pictureurl.get(3)));
		requestParams.put("filename4",new File(pictureAddAdapter.getLists().get(4).getPathString()).getName());
		requestParams.put("file5" , new File(pictureurl.get(4)));
		requestParams.put("filename5",new File(pictureAddAdapter.getLists().get(5).getPathString()).getName());
		requestParams.put("file6" , new File(pictureurl.get(5)));
		requestParams.put("filename6",new File(pictureAddAdapter.getLists().get(6).getPathString()).getName());
		requestParams.put("file7" , new File(pictureurl.get(6)));
		requestParams.put("filename7",new File(pictureAddAdapter.getLists().get(7).getPathString()).getName());
		requestParams.put("file8" , new File(pictureurl.get(7)));
		requestParams.put("filename8",new File(pictureAddAdapter.getLists().get(8).getPathString()).getName());
		requestParams.put("file9" , new File(pictureurl.get(8)));
		requestParams.put("filename9",new File(pictureAddAdapter.getLists().get(9).getPathString()).getName());
  }
  
  
        } catch (Exception e) {
			// Attaching a file that does not exist makes RequestParams throw here. The request is
			// then not sent, and the button and dialog are restored.
			e.printStackTrace();
			Toast.makeText(getApplicationContext(), "上传失败", Toast.LENGTH_SHORT).show();
			bt_down.setEnabled(true);
			progressDialog.dismiss();
			return;
		}
		// The callbacks below run on the main thread, which allows them to touch views directly.
		client.post(Constants.uploadGrow, requestParams, new AsyncHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				// A 2xx status alone is not success; the body must contain the completion text.
				String result = new String(responseBody);
				if (result.contains("upload file complete")) {
					// Set before finish() so that the calling screen receives result code 1.
					setResult(1);
					finish();
					Toast.makeText(getApplicationContext(), "添加成功", Toast.LENGTH_SHORT).show();
					// Every screen registered in tempGrowAcivty is closed as well.
					for (int i = 0; i < ProjectApplication.tempGrowAcivty.size(); i++) {
						ProjectApplication.tempGrowAcivty.get(i).finish();
					}
				} else {
					Toast.makeText(getApplicationContext(), "添加失败", Toast.LENGTH_SHORT).show();
					bt_down.setEnabled(true);
				}
				progressDialog.dismiss();
			}
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
				// Covers network errors and non-2xx statuses. The button is re-enabled so the user
				// can publish again.
				Toast.makeText(getApplicationContext(), "上传失败",
						Toast.LENGTH_SHORT).show();
				bt_down.setEnabled(true);
				progressDialog.dismiss();
			}
		});
		
	
	}
	
}
