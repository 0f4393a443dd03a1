/*
 * Lists a school's cameras and lets the user watch one live, either in its row or full screen.
 * onCreate reads the intent extras, builds the header, then posts a camera-list request whose
 * callback parses cameras and an optional access token. Without a non-empty token every camera is
 * drawn as an offline row. With one, GetCamersInfoListTask fetches each camera's CameraInfo in the
 * background and then draws playable rows or offline rows into ll_video. Playback in a row is
 * driven by a RealPlayerManager kept as the SurfaceView's tag, so the start, stop and
 * surface-destroyed handlers all reach the same player.
 */
package com.minovan.txy.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.entry.ChildEntry;
import com.example.tongxinyuan.net.JsonAsynTaskXml;
import com.example.tongxinyuan.net.WebServiceListenerXml;
import com.example.tongxinyuan.sqlite.DBManager;
import com.example.tongxinyuan.util.DateUtil;
import com.example.tongxinyuan.util.FileUtils;
import com.example.tongxinyuan.util.LogUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EzvizAPI;
import com.videogo.openapi.bean.resp.CameraInfo;
import com.videogo.realplay.RealPlayerHelper;
import com.videogo.realplay.RealPlayerManager;
import com.videogo.ui.realplay.RealAllVideoActivity;
import com.videogo.universalimageloader.core.DisplayImageOptions;
import com.videogo.universalimageloader.core.ImageLoader;
import com.videogo.util.ConnectionDetector;
import com.minovan.txy.bean.SchoolCameraBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers itself in ProjectApplication.activitys for its whole life and removes itself in
 * onDestroy.
 */
public class VideoListActivity extends Activity implements View.OnClickListener{
	/**
	 * Same EzvizAPI singleton configured in initData; used off the UI thread for camera info and
	 * snapshots.
	 */
	private EzvizAPI mEzvizAPI;
	private ImageLoader mImageLoader;
	/**
	 * Built in initView to cache snapshot images in memory and on disk; shared by every row's
	 * displayImage call.
	 */
	private DisplayImageOptions options;
	/**
	 * Empty-list notice, shown only when the parsed camera list has no entries.
	 */
	private LinearLayout tv_vedio_info;
	/**
	 * Container that receives one inflated item_small_camera row per camera, in list order.
	 */
	private LinearLayout ll_video;
	private RelativeLayout rr_title_back;
	private String type;
	private String mAccounts;
	private String orgId;
	private String tenantId;
	/**
	 * Becomes true only when the response carries a non-empty accessToken, and nothing sets it
	 * back to false; it picks online lookup over the all-offline rendering.
	 */
	private boolean isAccessKey=false;
	private RealPlayerHelper mRealPlayerHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order below matters: initData fills type, orgId, tenantId and mAccounts that
		// initView and getVideoList read, and initView binds ll_video and tv_vedio_info before the
		// request's callback adds rows to them.
		super.onCreate(savedInstanceState);
		ProjectApplication.activitys.add(this);
		setContentView(R.layout.activity_video_list);
		initData();   
		initView();
		initLisener();
		getVideoList();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApplication.activitys.remove(this);
	}
	/**
	 * 得到视频列表
	 */
	private void getVideoList() {
		
		// schoolId is the first 8 characters of orgId, e.g. "1234567890" gives "12345678"; a null
		// or shorter orgId leaves it empty and it is still sent.
		String schoolId="";
		if(orgId!=null){
			if(orgId.length()>=8){
				schoolId=orgId.substring(0, 8);
			}
		}
		
		JsonAsynTaskXml jsonAsynTaskXml = new JsonAsynTaskXml(
				new WebServiceListenerXml() {
					@Override
					public void onComplete(String result) {
						// Filled only when returnCode is "000"; any other code leaves it empty, so
						// the empty-list notice is shown.
						List<SchoolCameraBean> lists=new ArrayList<SchoolCameraBean>();
						
						try {
							if (result != null) {

								JSONObject rootJson = new JSONObject(result);

								String returnCode = rootJson
										.getString("returnCode");

								// 请求成功
								if ("000".equals(returnCode)) {
									JSONArray listSchoolCamerasArray = rootJson
											.getJSONArray("listSchoolCameras");

									for (int i = 0; i < listSchoolCamerasArray
											.length(); i++) {
										
										// getString throws when a key is missing, which the outer
										// catch takes: the rest of the parse stops, no rows are
										// drawn and the notice visibility is left untouched.
										String deviceId = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"DEVICE_ID");

										String deviceType = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"DEVICE_TYPE");
										
										String description = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"DESCRIPTION");

										String tenantId = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"TENANT_ID");
										
										String schoolId = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"SCHOOL_ID");
										
										String devName = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"DEV_NAME");		
										
										String address = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"ADDRESS");
										
										String valCode = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"VAL_CODE");		
										
										String AM_START_TIME = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"AM_START_TIME");					
										String AM_END_TIME = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"AM_END_TIME");			
										
										String PM_START_TIME = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"PM_START_TIME");					
										String PM_END_TIME = listSchoolCamerasArray
												.getJSONObject(i).getString(
														"PM_END_TIME");
										
										SchoolCameraBean  schoolCameraBean=new SchoolCameraBean();
										schoolCameraBean.setAM_START_TIME(AM_START_TIME);
										schoolCameraBean.setAM_END_TIME(AM_END_TIME);
										schoolCameraBean.setPM_START_TIME(PM_START_TIME);
										schoolCameraBean.setPM_END_TIME(PM_END_TIME);
										
										schoolCameraBean.setDEVICE_ID(deviceId);
										schoolCameraBean.setDEVICE_TYPE(deviceType);
										schoolCameraBean.setDESCRIPTION(description);
										schoolCameraBean.setTENANT_ID(tenantId);
										schoolCameraBean.setSCHOOL_ID(schoolId);
										schoolCameraBean.setDEV_NAME(devName);
										schoolCameraBean.setADDRESS(address);
										schoolCameraBean.setVAL_CODE(valCode);
										
										lists.add(schoolCameraBean);
									}
									 
							// Token parsing has its own catch so a missing or malformed
							// tokenDetail only skips the token; the cameras already parsed are
							// still drawn.
							try {
								
									JSONArray tokenDetail=rootJson.getJSONArray("tokenDetail");
							
									if(tokenDetail.length()>0){
										// TOKEN_JSON is itself a JSON string, so it is parsed
										// again and walked down result, then data, to reach
										// accessToken; only the first tokenDetail entry is read.
										JSONObject tokenJson=new JSONObject(tokenDetail.getJSONObject(0).getString("TOKEN_JSON"));
										if(tokenJson!=null){
											JSONObject jsonResult=tokenJson.getJSONObject("result");
											
											if(jsonResult!=null){
												JSONObject jsonData=jsonResult.getJSONObject("data");
												
												if(jsonData!=null){
													String accessToken=jsonData.getString("accessToken");
													if(accessToken!=null){
														if(!"".equals(accessToken)){
															isAccessKey=true;
															// Replaces the token set in initData on the shared
															// EzvizAPI instance, so the later getCameraInfo and
															// snapshot calls use this one.
															EzvizAPI.getInstance().setAccessToken(accessToken);
														}
													}
												}
											}
										}
									}		
								
							} catch (Exception e) {
								e.printStackTrace();
							}
							
									if (!isAccessKey) {
										// Without a token no camera can be queried, so every
										// camera gets a row with the play button hidden, the
										// offline marker shown, its open hours and DEV_NAME.
										for (int i = 0; i < lists.size(); i++) {
											final SchoolCameraBean  schoolCameraBean=lists.get(i);

											View view = View.inflate(
													VideoListActivity.this,
													R.layout.item_small_camera, null);
											(view
													.findViewById(R.id.item_play_btn))
													.setVisibility(View.GONE);
											(view
													.findViewById(R.id.iv_offline))
											.setVisibility(View.VISIBLE);
											
											TextView tv_dev_name=(TextView) view.findViewById(R.id.tv_dev_name);
											TextView tv_callback=(TextView) view.findViewById(R.id.tv_callback);
											
											// Open hours read as morning window then afternoon
											// window, e.g. times 08:00, 11:00, 14:00, 17:00 give
											// "开放时间:08:00-11:00 14:00-17:00".
											tv_callback.setText("开放时间:"+schoolCameraBean.getAM_START_TIME()+"-"+schoolCameraBean.getAM_END_TIME()+" "
												+schoolCameraBean.getPM_START_TIME()+"-"+schoolCameraBean.getPM_END_TIME());
											tv_dev_name.setText(schoolCameraBean.getDEV_NAME());
											ll_video.addView(view);

										}
										
									} else {
										// 异步获取cameraInfoList
										GetCamersInfoListTask getCamersInfoListTask = new GetCamersInfoListTask();
										// The list is handed over before its size is checked
										// below, so the notice can already be set while the task
										// is still looking cameras up.
										getCamersInfoListTask.execute(lists);
									}
								}
								
								
								if (lists.size() ==0) {
									tv_vedio_info.setVisibility(View.VISIBLE);
								} else {
									tv_vedio_info.setVisibility(View.GONE);
								}
						}
						} catch (Exception e) {
							e.printStackTrace();
						}

					}

				}, this, true, false);

		// When type is "1010" no student is looked up and student_cuid goes out empty; otherwise
		// the CUID of the first child the query returns is used, or empty if there is none.
		String cuid = "";
		if (!"1010".equals(type)) {
			DBManager dbInstance = DBManager.getDbInstance(this, "child");
			// 查询学生信息
			List<ChildEntry> childEntry = dbInstance.queryChildDesc1();
			if (childEntry.size() != 0) {
				cuid = childEntry.get(0).getCUID();
			}
		}

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("tenantId", tenantId);
		hashMap.put("schoolId", schoolId);
		hashMap.put("username", mAccounts);
		hashMap.put("student_cuid",cuid);

		// These two values, with the map below, are what the task sends; the reply comes back
		// through onComplete above.
		jsonAsynTaskXml.setArg0("TxyCommon");
		jsonAsynTaskXml.setArg1("listSchoolCamerasService");

		jsonAsynTaskXml.setParams(hashMap);

		jsonAsynTaskXml.execute();
	}


@Override
protected void onStop() {
	super.onStop();
}
	
	
	private void initLisener() {
		rr_title_back.setOnClickListener(this);
	}

	private void initView() {
		// ImageLoader is a singleton, so options only applies to the displayImage calls made with
		// it.
		mImageLoader=ImageLoader.getInstance();
		options = new DisplayImageOptions.Builder().cacheInMemory(true)
				.cacheOnDisk(true).considerExifParams(true)
				.build();
		
		rr_title_back = (RelativeLayout) findViewById(R.id.rr_title_back);
		((TextView) findViewById(R.id.tv_title_name)).setText("看宝宝");
		findViewById(R.id.tv_add).setVisibility(View.GONE);
		tv_vedio_info = (LinearLayout) findViewById(R.id.li_video_list_info);
		ll_video=(LinearLayout) findViewById(R.id.ll_video);

		// Any failure here, such as no matching child or an orgId shorter than 8 characters, is
		// caught and leaves the student header only partly filled.
		try {
			// 显示学生相关信息
			if ("1012".equals(type)) {
				(this.findViewById(R.id.rr_student_info)).setVisibility(View.VISIBLE);
				TextView tv_name = (TextView) findViewById(R.id.tv_name);
				TextView tv_school = (TextView) findViewById(R.id.tv_school);
				TextView tv_class = (TextView) findViewById(R.id.tv_class);
				
				DBManager dbManager = DBManager.getDbInstance(this,"CHILD");
				// 查询学生信息
				ChildEntry childInfo = dbManager.queryChildInfo(orgId);
				tv_name.setText(childInfo.getSNAME());
				tv_class.setText("所在班级:"+childInfo.getCHILDORGNAME());
				
				SimpleDraweeView iv_icon = (SimpleDraweeView) findViewById(R.id.iv_icon);
				// The photo address is the download base, then tenantId, then the child's SNUMBER
				// with ".jpg"; e.g. tenant "t1" and number "42" end in "t1/42.jpg".
				Uri uri = Uri.parse(Constants.studentPicDownLoad+tenantId+"/"+childInfo.getSNUMBER()+".jpg");
				iv_icon.setImageURI(uri);
				
				// School names come from a JSON array saved locally under the key mAccounts +
				// "selectSchoolInfo"; if several entries share the school id, the last one wins.
				JSONArray rootArray = new JSONArray(
						FileUtils.readStringObject1(this, mAccounts+"selectSchoolInfo"));
				// 取得对应学校名称
				String schoolName = "";
				for (int i = 0; i < rootArray.length(); i++) {
					String schoolid = rootArray.getJSONObject(i).getString(
							"SCHOOL_ID");
					if (schoolid.equals(orgId.substring(0, 8))) {
						schoolName = rootArray.getJSONObject(i).getString(
								"SCHOOL_NAME");
					}
				}
				tv_school.setText("学校:"+schoolName);
			} 
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void initData() {
		// Each extra may be absent and stay null; getVideoList and initView guard some uses of
		// orgId and type but not all.
		type = getIntent().getStringExtra("type");
		mAccounts = getIntent().getStringExtra("mAccounts");
		orgId = getIntent().getStringExtra("orgId");
		tenantId = getIntent().getStringExtra("TENANT_ID");
		
		// Has to run before any EzvizAPI.getInstance() call, including the one in the request
		// callback that sets the real token.
		EzvizAPI.init(getApplication(), Constants.APP_KEY);
        EzvizAPI.getInstance().setServerUrl(Constants.API_URL, Constants.WEB_URL);
        EzvizAPI.getInstance().setAccessToken("YOUR_EZVIZ_ACCESS_TOKEN");
		mEzvizAPI = EzvizAPI.getInstance();
		// One helper for the whole activity; every row's RealPlayerManager is started and stopped
		// through it.
		mRealPlayerHelper = RealPlayerHelper.getInstance(getApplication());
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
	/**
	 * 获取video、摄像头集合
	 *
	 */
	private class GetCamersInfoListTask extends AsyncTask<List<SchoolCameraBean>, Void, List<SchoolCameraBean>> {

		/**
		 * Fills each bean's CameraInfo in place and returns the same list; null means no row is
		 * drawn at all, because the activity is finishing or there is no network.
		 */
		protected List<SchoolCameraBean> doInBackground(List<SchoolCameraBean>... params) {
			if (VideoListActivity.this.isFinishing() || !ConnectionDetector.isNetworkAvailable(VideoListActivity.this)) {
				return null;
			}
			
		
			// A camera whose lookup throws keeps a null CameraInfo and is drawn as offline; the
			// others are still looked up.
			for (int i = 0; i < params[0].size(); i++) {
				try {
					SchoolCameraBean  schoolCameraBean=params[0].get(i);
					// One lookup per camera by DEVICE_ID.
					CameraInfo cameraInfo = mEzvizAPI.getCameraInfo(1,schoolCameraBean.getDEVICE_ID());
					schoolCameraBean.setCameraInfo(cameraInfo);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return params[0];
		}

		@Override
		protected void onPostExecute(List<SchoolCameraBean> result) {
			super.onPostExecute(result);
			// A null result skips drawing, so after a failed network check ll_video stays empty
			// even though the notice may be hidden.
			if (VideoListActivity.this.isFinishing() ||  result == null) {
				return;
			}

			for (int i = 0; i < result.size(); i++) {
				final SchoolCameraBean schoolCameraBean = result.get(i);
				final CameraInfo cameraInfo = schoolCameraBean.getCameraInfo();
				
				// DateUtil.comparisonDate gives one flag for the morning window and one for the
				// afternoon window from each window's start and end times.
				boolean amDate=DateUtil.comparisonDate(schoolCameraBean.getAM_START_TIME(), schoolCameraBean.getAM_END_TIME());
				
				boolean pmDate=DateUtil.comparisonDate(schoolCameraBean.getPM_START_TIME(), schoolCameraBean.getPM_END_TIME());
				
				 //实时预览
				if(cameraInfo!=null){
					// Only type "1012" applies the time rule: if neither window's flag is true the
					// status is forced to 0, so the check below draws the camera as offline; when
					// either is true isPlay is only logged.
					if("1012".equals(type)){
						if(!amDate  && !pmDate){
							//上午下午都不在点播范围内，按离线处理
							cameraInfo.setStatus(0);
						}else{
							//上午或下午在点播范围内
							boolean isPlay=amDate || pmDate;
							LogUtils.e("wwwwwwwww", isPlay+"");
							
						}
					}
				}
				
				// A camera is playable only when its lookup succeeded and its status is not 0;
				// everything else falls to the offline row in the else branch.
				if (cameraInfo != null && cameraInfo.getStatus() != 0) {

					View view = View.inflate(VideoListActivity.this,R.layout.item_small_camera, null);
					final ProgressBar pb_progess =(ProgressBar) view.findViewById(R.id.pb_progess);
					final SurfaceView realplay_sv=(SurfaceView) view.findViewById(R.id.realplay_sv);
					final ImageButton item_play_btn=(ImageButton) view.findViewById(R.id.item_play_btn);
					final TextView tv_dev_name = (TextView) view.findViewById(R.id.tv_dev_name);
					final RelativeLayout item_icon_area =(RelativeLayout) view.findViewById(R.id.item_icon_area);
					
					final TextView tv_callback = (TextView) view.findViewById(R.id.tv_callback);
					final ImageView iv_all_pin = (ImageView) view.findViewById(R.id.iv_all_pin);
					final ImageView item_icon = (ImageView) view.findViewById(R.id.item_icon);
					// Shows the snapshot stored locally first, so the row has an image while the
					// fresh one is fetched.
					String	url = mEzvizAPI.getSnapshotPath(cameraInfo.getCameraId());
					//设置本地截图
					mImageLoader.displayImage("file://" + url, item_icon, options)	;	

					// The fresh snapshot is fetched on a separate thread; a BaseException leaves
					// the stored image in place.
					new Thread(){
						@Override
						public void run() {
							try {
								String url = mEzvizAPI.getCameraSnapshot(cameraInfo.getCameraId());
								//设置截图
							mImageLoader.displayImage("file://" + url, item_icon, options)	;		
							} catch (BaseException e) {
								e.printStackTrace();
							}
						}}.start();
						
					tv_callback.setText("开放时间:"+schoolCameraBean.getAM_START_TIME()+"-"+schoolCameraBean.getAM_END_TIME()+" "
									+schoolCameraBean.getPM_START_TIME()+"-"+schoolCameraBean.getPM_END_TIME());
				
					// Playable rows are titled with ADDRESS, while offline rows use DEV_NAME.
					tv_dev_name.setText(schoolCameraBean.getADDRESS());
				
					iv_all_pin.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// 全屏
							Intent intent = new Intent(VideoListActivity.this, RealAllVideoActivity.class);
							// Full screen gets the CameraInfo as the "camerainfo" extra.
							intent.putExtra("camerainfo", (schoolCameraBean.getCameraInfo()));
							startActivity(intent);
							
						}
					});
					
					
					(realplay_sv.getHolder()).addCallback(new SurfaceHolder.Callback() {
						@Override
						public void surfaceDestroyed(SurfaceHolder holder) {
							// Stops whatever player the play button stored in the tag, then
							// restores the play button and snapshot so the row can be started
							// again.
							RealPlayerManager mRealPlayMgr = (RealPlayerManager) realplay_sv.getTag();
							mRealPlayerHelper.stopRealPlayTask(mRealPlayMgr);
							item_play_btn.setVisibility(View.VISIBLE);
							item_icon.setVisibility(View.VISIBLE);
						}
						
						
						@Override
						public void surfaceCreated(SurfaceHolder holder) {
						}
						
						
						@Override
						public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
						}
					});
					
					// Puts the video surface above the window's other views so it shows over the
					// row, with a transparent pixel format while nothing has been drawn.
					realplay_sv.setZOrderOnTop(true);
					realplay_sv.getHolder().setFormat(PixelFormat.TRANSPARENT);
				
					item_play_btn.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// A new player is made on each tap and stored as the surface's tag,
							// which is how the stop tap and surfaceDestroyed find it.
							final RealPlayerManager mRealPlayMgr = new RealPlayerManager(VideoListActivity.this);
							mRealPlayMgr.setHandler(new Handler(){
								@Override
								public void handleMessage(Message msg) {
									super.handleMessage(msg);
									// Message 102 swaps the progress bar and snapshot for the
									// video and shows the full-screen button; all other messages
									// are ignored.
									switch (msg.what) {
									// 开始播放
									case 102:
										pb_progess.setVisibility(View.GONE);
										item_icon.setVisibility(View.GONE);
										iv_all_pin.setVisibility(View.VISIBLE);
										break;
									default:
										break;
									}
								};
							});
							
							pb_progess.setVisibility(View.VISIBLE);
							realplay_sv.setTag(mRealPlayMgr);
							// The surface is attached before the task is started, so the player
							// has somewhere to draw.
							mRealPlayMgr.setPlaySurface(realplay_sv.getHolder());
							mRealPlayerHelper.startRealPlayTask(mRealPlayMgr,cameraInfo.getCameraId());
							item_play_btn.setVisibility(View.GONE);
							
							// The bean's play flag tracks the row: set here, cleared by a tap on
							// the surface.
							schoolCameraBean.setPlay(true);
							
							item_icon_area.setBackgroundColor(getResources().getColor(R.color.black));
							realplay_sv.setVisibility(View.VISIBLE);
							tv_dev_name.setVisibility(View.GONE);
							
						}
					});
					
					realplay_sv.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Tapping the video stops it and reverses every change the play tap
							// made, putting the row back in its snapshot state.
							schoolCameraBean.setPlay(false);
							item_play_btn.setVisibility(View.VISIBLE);
							
							RealPlayerManager mRealPlayMgr = (RealPlayerManager) realplay_sv.getTag();
							mRealPlayerHelper.stopRealPlayTask(mRealPlayMgr);
							
							item_icon_area.setBackgroundColor(getResources().getColor(android.R.color.transparent));
							realplay_sv.setVisibility(View.GONE);
							
							pb_progess.setVisibility(View.GONE);
							item_icon.setVisibility(View.VISIBLE);
							tv_dev_name.setVisibility(View.VISIBLE);
							iv_all_pin.setVisibility(View.GONE);
							
						}
					});
					
					ll_video.addView(view);
				} else {
					// Offline row: same layout as the no-token case, with play hidden, the offline
					// marker shown, open hours and DEV_NAME.
					View view = View.inflate(VideoListActivity.this,R.layout.item_small_camera, null);
					
							(view.findViewById(R.id.item_play_btn))
									.setVisibility(View.GONE);
							(view.findViewById(R.id.iv_offline)).setVisibility(View.VISIBLE);

							TextView tv_callback=(TextView) view.findViewById(R.id.tv_callback);
							tv_callback.setText("开放时间:"+schoolCameraBean.getAM_START_TIME()+"-"+schoolCameraBean.getAM_END_TIME()+" "
									+schoolCameraBean.getPM_START_TIME()+"-"+schoolCameraBean.getPM_END_TIME());
							
							((TextView)view
									.findViewById(R.id.tv_dev_name))
								.setText(schoolCameraBean.getDEV_NAME());
							
							ll_video.addView(view);
				}
			}
		}
	}

}
