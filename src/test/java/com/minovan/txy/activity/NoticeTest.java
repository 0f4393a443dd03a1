/*
 * Robolectric tests of PreviewInformationActivity, started with a notice's title, type, body,
 * target classes and pictures. preview logs in and builds that intent, with the picture list
 * parsed from JSON. The first test follows the body's link into WebViewActivity, then presses
 * bt_send three times: offline, against an upload path with nothing behind it, and against the
 * configured one. It reads the stored record back with lastUpload. The second test runs each
 * notice type through preview to check its label and placeholder text.
 */
package com.minovan.txy.activity;

import static com.example.tongxinyuan.TestSupport.lastUpload;
import static com.example.tongxinyuan.TestSupport.login;
import static com.example.tongxinyuan.TestSupport.text;
import static com.example.tongxinyuan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.TestSupport;
import com.example.tongxinyuan.application.Constants;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovan.txy.bean.PictureBean;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	/**
	 * A page under TestSupport.SERVER's file folder; its title is expected after 【链接】 in the shown
	 * content.
	 */
	static final String PAGE = TestSupport.SERVER + "/zk-ws/files/page.html";
	/**
	 * The picture handed to the screen; the first test copies a server picture here before using
	 * it.
	 */
	static final File PIC = new File(Environment.getExternalStorageDirectory(), "notice.jpg");

	/** The screen as the notice editor starts it; pictures: JSON, the add tile first. */
	static Activity preview(String type, String desc1, String pictures) throws Exception {
		login(RuntimeEnvironment.getApplication());
		// An empty object {} fills the add-tile slot at index 0, and real pictures follow with a
		// picturePath.
		ArrayList<PictureBean> list = new Gson().fromJson(pictures, new TypeToken<ArrayList<PictureBean>>() {}.getType());
		// The body holds PAGE as plain text, not as a link, so any anchor seen later is built by
		// the screen.
		Intent intent = new Intent().putExtra("name", "预览").putExtra("infotype", type).putExtra("desc1", desc1)
				.putExtra("context", "<p>详见 " + PAGE + "</p>").putExtra("desc2", "阳光幼儿园").putExtra("infotitle", "开放日")
				.putExtra("orgids", "1000000101").putExtra("upOrDown", true).putExtra("listpicture", list);
		return Robolectric.buildActivity(PreviewInformationActivity.class, intent).setup().get();
	}

	/** a link shown as 【链接】 + page title opens WebViewActivity; bt_send: nonet offline, 发布失败, then each picture posted once, 发布成功, result 1. */
	@Test
	public void previewShowsLinksAndPublishes() throws Exception {
		// The source path is relative, so the test must run from the project root.
		Files.copy(Paths.get("stubs/server/data/files/grow/g0001/1.jpg"), PIC.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Activity a = preview("1014", "$sname$", "[{},{\"picturePath\":\"" + PIC + "\"}]");
		WebView web = a.findViewById(R.id.wb_content);
		// Compare only once the loaded data contains 【链接】, the marker of the rewritten link.
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL().data.contains("【链接】"));
		assertEquals("<p>详见 <a href=\"" + PAGE + "\">【链接】春季开放日</a></p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
		// true means the screen's WebViewClient handles the URL itself; the next assertions
		// require it to start WebViewActivity with the URL in the "url" extra.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE));
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals(PAGE, open.getStringExtra("url"));
		WebView page = Robolectric.buildActivity(WebViewActivity.class, open).setup().get().findViewById(R.id.wv_content);
		assertEquals(PAGE, shadowOf(page).getLastLoadedUrl());

		ConnectivityManager cm = a.getSystemService(ConnectivityManager.class);
		NetworkInfo network = cm.getActiveNetworkInfo();
		// With no active network the send must stop at the nonet toast and write nothing to
		// info.jsonl; the saved NetworkInfo is put back afterwards.
		shadowOf(cm).setActiveNetworkInfo(null);
		a.findViewById(R.id.bt_send).performClick();
		assertEquals(a.getString(R.string.nonet), ShadowToast.getTextOfLatestToast());
		assertEquals("", lastUpload("info.jsonl"));
		shadowOf(cm).setActiveNetworkInfo(network);
		String upload = Constants.uploadInfo;
		// An upload path with nothing behind it, so the send must end in 发布失败; the real path is
		// restored in finally.
		Constants.uploadInfo = TestSupport.SERVER + "/zk-ws/none";
		try {
			a.findViewById(R.id.bt_send).performClick();
			waitFor(() -> "发布失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Constants.uploadInfo = upload;
		}
		a.findViewById(R.id.bt_send).performClick();
		// the toast is posted before setResult(1) and finish(): wait for the finish
		waitFor(a::isFinishing);
		assertEquals(1, shadowOf(a).getResultCode());
		assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
		String info = lastUpload("info.jsonl");
		// The files list must hold exactly one info…/….jpg path, so the one picture was stored
		// once.
		assertTrue(info, info.matches(".*\"files\":\\[\"info\\w+/\\w+\\.jpg\"\\].*"));
		// Each field must appear in the stored record, including the body text with its plain http
		// link.
		for (String field : new String[] { "\"info_title\":\"开放日\"", "\"info_type\":\"1014\"", "\"orgIds\":\"1000000101\"", "\"img_type\":\"1\"", "详见 http" }) {
			assertTrue(info, info.contains(field));
		}
	}

	/** the labels of types 1010-1014 and each type's placeholder replaced by the nickname. */
	@Test
	public void typeLabelsAndPlaceholders() throws Exception {
		// Each row gives the type code, the label expected at the start of tv_text_date, and the
		// placeholder put into desc1.
		String[][] types = { { "1010", "普通资讯", "$name$" }, { "1011", "健康食谱", "$name$" }, { "1012", "卫生保健", "$name$" },
				{ "1013", "校内通知", "$tname$" }, { "1014", "班级通知", "$sname$" } };
		for (String[] type : types) {
			// desc1 is 致 plus the placeholder, and every type must swap its own placeholder for
			// the nickname, giving the same tv_text_info.
			Activity a = preview(type[0], "致" + type[2], "[{}]");
			// Only the first 12 characters are compared: a 4-character label, 2 spaces, the
			// 3-character nickname and 3 spaces; the rest of the line is not checked.
			assertEquals(type[1] + "  王老师   ", text(a, R.id.tv_text_date).substring(0, 12));
			assertEquals("致王老师 老师:", text(a, R.id.tv_text_info));
		}
	}
}
