/*
 * Previews a notice before it is published, then uploads it with its images. onCreate reads the
 * account values from prefs, and initData takes the title, type, body HTML, picture list and image
 * placement flag from the launching Intent. initView then fills the header, shows the body in the
 * WebView and calls addPicture to stack the images above or below it. The raw body is loaded at
 * once, while a background thread rewrites its links with fetched titles and hands the new HTML to
 * handler for a reload. The send button checks the network, configPicture compresses each image
 * into a temp file on a worker thread, and uploadPicture posts the fields and files, finishing
 * with result code 1 on the expected reply.
 */
package com.minovan.txy.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.dialog.CustomProgressDialog;
import com.example.tongxinyuan.util.DateUtil;
import com.example.tongxinyuan.util.FileUtils;
import com.example.tongxinyuan.util.HtmlRegexpUtil;
import com.example.tongxinyuan.util.ImageUtils;
import com.example.tongxinyuan.util.NetworkUtils;
import com.example.tongxinyuan.util.PrefsUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.minovan.txy.bean.PictureBean;
import com.minovan.txy.bean.UrlInfo;
import com.minovan.txy.utils.ToastAlone;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 预览发布通知界面
 */
public class PreviewInformationActivity extends Activity implements
		View.OnClickListener {
	private static final String TAG = "PreviewInformationActivity";
	private WebView wb_content;
	private TextView bt_send;
	/**
	 * HTML body from the Intent; uploadPicture sends this raw text as info_content, not the
	 * link-rewritten version shown in the WebView.
	 */
	private String context;// 文本内容
	private TextView tv_text_title;
	private TextView tv_text_info;
	private TextView tv_text_date;
	private RelativeLayout rr_title_back;
	/**
	 * Shown as the school name and sent as des2.
	 */
	private String desc2;
	/**
	 * Starts as the stored "nikeName" pref; initView may replace it with the desc1 template
	 * result, and it then fills tv_text_info.
	 */
	private String nikeName;
	private String mAccounts;
	private ArrayList<PictureBean> listpicture;// 图片集合
	private TextView tv_school_name;
	private TextView tv_time;
	private String name;
	private String infotitle;
	/**
	 * Template text from the Intent whose placeholder depends on infotype; it is also sent
	 * unchanged as des1.
	 */
	private String desc1;
	private String infotype;
	private String TENANT_ID;
	/**
	 * Same pref as nikeName but never rewritten, so the date line always shows the plain nickname.
	 */
	private String username;
	private String orgids;
	/**
	 * Paths of the compressed copies, filled by configPicture and read by uploadPicture in the
	 * same order as listpicture.
	 */
	private ArrayList<String> pictureurl;
	/**
	 * True places the images below the text and sends img_type "1"; false places them above and
	 * sends "2".
	 */
	private boolean upOrDown;// 上或下
	private LinearLayout ll_top;// 文本内容上的图片
	private LinearLayout ll_bottom;// 文本内容下的图片

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ProjectApplication.activitys.remove(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registers in the shared activity list; onDestroy removes it again.
		ProjectApplication.activitys.add(this);
		TENANT_ID = PrefsUtils.readPrefs(this.getApplicationContext(), "TENANT_ID");
		mAccounts = PrefsUtils.readPrefs(this, "mAccounts");
		username = PrefsUtils.readPrefs(this, "nikeName");
		nikeName = PrefsUtils.readPrefs(this, "nikeName");
		setContentView(R.layout.activity_preview_information);
		pictureurl = new ArrayList<String>();
		// initData must run before initView, because initView reads infotype, desc1 and
		// listpicture.
		initData();
		initView();
		initLisener();
	}

	private void initLisener() {
		rr_title_back.setOnClickListener(this);
		bt_send.setOnClickListener(this);

	}

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			String context = (String) msg.obj;
			wb_content.loadDataWithBaseURL(null, context, "text/html", "UTF-8",
					null);
		}

	};

	/**
	 * 初始化
	 */
	private void initView() {
		((TextView) this.findViewById(R.id.tv_title_name)).setText(name);
		tv_school_name = (TextView) this.findViewById(R.id.tv_school_name);
		TextView tv_add = (TextView) this.findViewById(R.id.tv_add);
		tv_text_info = (TextView) this.findViewById(R.id.tv_text_info);
		tv_text_title = (TextView) this.findViewById(R.id.tv_text_title);
		tv_time = (TextView) this.findViewById(R.id.tv_time);
		tv_text_date = (TextView) this.findViewById(R.id.tv_text_date);
		bt_send = (TextView) this.findViewById(R.id.bt_send);
		ll_top = (LinearLayout) this.findViewById(R.id.ll_top);
		ll_bottom = (LinearLayout) this.findViewById(R.id.ll_bottom);
		wb_content = (WebView) this.findViewById(R.id.wb_content);
		rr_title_back = (RelativeLayout) this.findViewById(R.id.rr_title_back);
		tv_add.setVisibility(View.GONE);
		// Types 1010–1012 fill a "$name$" placeholder in desc1 with the nickname and append "
		// 老师:", e.g. "Hi $name$" with nickname "Li" becomes "Hi Li 老师:"; without the placeholder,
		// desc1 is shown as it is.
		if ("1010".equals(infotype) || "1011".equals(infotype)
				|| "1012".equals(infotype)) {
			if (desc1.contains("$name$")) {
				nikeName = desc1.replace("$name$", nikeName) + " 老师:";
			} else {
				nikeName = desc1;
			}
		}
		// Type 1013 uses "$tname$" and type 1014 uses "$sname$" in the same way; any other type
		// keeps the plain nickname.
		if ("1013".equals(infotype)) {
			if (desc1.contains("$tname$")) {
				nikeName = desc1.replace("$tname$", nikeName) + " 老师:";
			} else {
				nikeName = desc1;
			}
		}
		// One timestamp is shared by the date line and tv_time, so both show the same second.
		String time = DateUtil.date2Str(new Date(), "MM-dd HH:mm:ss");
		if ("1014".equals(infotype)) {
			if (desc1.contains("$sname$")) {
				nikeName = desc1.replace("$sname$", nikeName) + " 老师:";
			} else {
				nikeName = desc1;
			}
		}

		// Picks the category label by type; a type outside 1010–1014 leaves tv_text_date as it is
		// in the layout.
		if ("1010".equals(infotype)) {
			tv_text_date.setText("普通资讯  " + username + "   " + time);
		} else if ("1011".equals(infotype)) {
			tv_text_date.setText("健康食谱  " + username + "   " + time);
		} else if ("1012".equals(infotype)) {
			tv_text_date.setText("卫生保健  " + username + "   " + time);
		} else if ("1013".equals(infotype)) {
			tv_text_date.setText("校内通知  " + username + "   " + time);
		} else if ("1014".equals(infotype)) {
			tv_text_date.setText("班级通知  " + username + "   " + time);
		}
		tv_text_title.setText(infotitle);
		tv_text_info.setText(nikeName);
		tv_time.setText(time);
		tv_school_name.setText(desc2);
		// Link taps inside the preview open WebViewActivity with the URL; returning true stops the
		// WebView from navigating itself.
		wb_content.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Intent intent = new Intent(PreviewInformationActivity.this,WebViewActivity.class);
				intent.putExtra("url", url);
				intent.putExtra("activity", "PreviewInformationActivity");
				startActivity(intent);
				return true;
			}
		});
		addPicture();
		// Each matched urlHref is replaced with an anchor whose text is "【链接】" plus the title
		// fetched from that URL; the fetching stays off the UI thread and the result returns
		// through handler.
		new Thread() {
			public void run() {
				List<UrlInfo> list = HtmlRegexpUtil.getHtmlHref(context);
				String temp = context;
				for (int i = 0; i < list.size(); i++) {
					UrlInfo urlInfo = list.get(i);

					String urlTitle = "【链接】"
							+ HtmlRegexpUtil.getHtmlTitle(urlInfo.url);

					temp = temp.replace(urlInfo.urlHref, "<a " + "href=\""
							+ urlInfo.url + "\">" + urlTitle + "</a>");
				}
				Message msg = Message.obtain();
				msg.obj = temp;
				handler.sendMessage(msg);
			};
		}.start();
		// Shows the raw body right away, so the preview is not blank while the titles are fetched.
		wb_content.loadDataWithBaseURL(null, context, "text/html", "UTF-8",
				null);
	}

	// 添加图片
	private void addPicture() {
		// All images go into one vertical container, which is then added to either ll_top or
		// ll_bottom.
		LinearLayout ll_content = new LinearLayout(this);
		ll_content.setOrientation(LinearLayout.VERTICAL);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		ll_content.setLayoutParams(lp);
		ll_content.setId(1111);
		for (int i = 0; i < listpicture.size(); i++) {
			PictureBean pictureBean = listpicture.get(i);
			// 生成ImageView
			SimpleDraweeView imageview = new SimpleDraweeView(this);
			// Each image gets a fixed 1000×700 px box with a 20 px top margin, and FIT_XY
			// stretches the picture to fill it.
			LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(1000, 700);
			lp1.setMargins(0, 20, 0, 0);
			imageview.setLayoutParams(lp1);
			imageview.setScaleType(ImageView.ScaleType.FIT_XY);
			// 装入图片
			ll_content.addView(imageview);
			// The stored picture path is local, so it is turned into a file URI for the image
			// view.
			Uri uri = Uri.parse("file:///" + pictureBean.getPicturePath());
			imageview.setImageURI(uri);
		}
		if (upOrDown) {// 如果是true则加在底部
			ll_bottom.addView(ll_content);
			ll_bottom.setVisibility(View.VISIBLE);
		} else { // 如果是false则加在顶部
			ll_top.addView(ll_content);
			ll_top.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		name = this.getIntent().getStringExtra("name");
		infotype = this.getIntent().getStringExtra("infotype");
		desc1 = this.getIntent().getStringExtra("desc1");
		context = this.getIntent().getStringExtra("context");
		desc2 = this.getIntent().getStringExtra("desc2");
		infotitle = this.getIntent().getStringExtra("infotitle");
		orgids = this.getIntent().getStringExtra("orgids");
		// With no flag, the default is false, which puts the images above the text.
		upOrDown = this.getIntent().getBooleanExtra("upOrDown", false);
		// The first entry of the passed list is removed before use, so neither the preview nor the
		// upload includes it.
		listpicture = (ArrayList<PictureBean>) this.getIntent()
				.getSerializableExtra("listpicture");
		// 移除第一个图片
		listpicture.remove(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rr_title_back:
			this.finish();
			break;
		case R.id.bt_send:// 点击发布按钮
			// 判断网络是否可用
			boolean checkNet = NetworkUtils.checkNet(this);
			// Compression and upload only start when the network check passes; otherwise only a
			// toast appears.
			if (checkNet) { // 网络可用
				configPicture();
			} else {// 网络不可用
				Toast.makeText(this, R.string.nonet, Toast.LENGTH_SHORT).show();
			}

			break;
		}
	}

	protected CustomProgressDialog progressDialog;

	/**
	 * 提交图片以及数据
	 */
	private void uploadPicture() {
		String imgtype;
		if (upOrDown) {
			imgtype = "1";
		} else {
			imgtype = "2";
		}
		Map<String, String> params = new HashMap<String, String>();
		// 标题
		params.put("info_title", infotitle);
		// 类型
		params.put("info_type", infotype);
		// 内容
		params.put("info_content", context);
		// 用户
		params.put("create_user", mAccounts);
		// 租户id
		params.put("tenant_id", TENANT_ID);
		params.put("des1", desc1);
		// 学校名称
		params.put("des2", desc2);
		// orgIds carries the class org ids only for type 1014; every other type sends an empty
		// string.
		if ("1014".equals(infotype)) {
			// 当消息类型为班级通知时传递
			params.put("orgIds", orgids);
		} else {
			params.put("orgIds", "");
		}
		// 图片位置
		params.put("img_type", imgtype);
		List<File> files = new ArrayList<File>();

		// 获取图片的路径
		for (int i = 0; i < pictureurl.size(); i++) {
			String path = pictureurl.get(i);
			File file = new File(path);
			files.add(file);
		}
		// Runs on configPicture's worker thread after every image has been compressed.
		String result = FileUtils.fileUpload(params, files);
		System.out.println(result);
		// Only this exact reply counts as success; result code 1 tells the caller, and any other
		// reply keeps the screen open with a failure toast.
		if ("success:send txyInfo success".equals(new String(result))) {
			ToastAlone.showToast(this, "发布成功", Toast.LENGTH_SHORT);
			Intent intent = new Intent();
			setResult(1, intent);
			finish();
		} else {
			ToastAlone.showToast(this, "发布失败", Toast.LENGTH_SHORT);
		}
		// The dialog is dismissed on both the success and failure branches.
		progressDialog.dismiss();
	}

	// 压缩图片
	private void configPicture() {
		// Touching outside cannot cancel the dialog while images are compressed and sent.
		progressDialog = new CustomProgressDialog(this, R.style.progressDialog);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		// Cleared so that a second press does not send paths left over from an earlier attempt.
		pictureurl.clear();
		new Thread(){
			public void run() {
				// 开始加载图片
				for (int i = 0; i < listpicture.size(); i++) {
					PictureBean pictureBean = listpicture.get(i);
					File file = new File(pictureBean.getPicturePath());
					Bitmap smallBitmap = ImageUtils.getSmallBitmap(file.getAbsolutePath());
					// The name combines the current millis with the index, e.g. "<millis>_2.jpg",
					// so images saved within the same millisecond still get distinct files.
					String path = Constants.temp_path + System.currentTimeMillis()
							+ "_" + i + ".jpg";
					String url = ImageUtils.saveBitmap(path, smallBitmap);
					pictureurl.add(url);
				}
				// 加载所有图片之后传递图片以及数据
				uploadPicture();
			};
		}.start();
		
	}

}
