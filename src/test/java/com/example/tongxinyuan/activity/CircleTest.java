/*
 * Runs the teacher-circle post screen end to end against the stub server. Each test logs in
 * through TestSupport, registers a fake media provider, builds AddTeacherCircleActivity, and feeds
 * it pictures and an audience through the shared ProjectApplication and Constants statics. It then
 * posts and checks the record the server appended to grow.jsonl. The helpers compose, addPicture,
 * tap and post carry this flow. The picker, camera, preview and authority screens are built by
 * hand from the intents the screen starts, and their results are handed back with receiveResult.
 */
package com.example.tongxinyuan.activity;

import static com.example.tongxinyuan.TestSupport.lastUpload;
import static com.example.tongxinyuan.TestSupport.login;
import static com.example.tongxinyuan.TestSupport.row;
import static com.example.tongxinyuan.TestSupport.server;
import static com.example.tongxinyuan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.TestSupport;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.application.ProjectApplication;
import com.example.tongxinyuan.entry.SelectPictureBean;
import com.example.tongxinyuan.entry.StudentEntry;
import com.example.tongxinyuan.net.JsonAsynTaskXml;
import com.minovan.txy.activity.CameraActivity;
import com.minovan.txy.activity.SelectClassesActivity;
import com.minovan.txy.bean.ClassBean;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CircleTest {

	/** The "media" provider Robolectric lacks: image rows (DATA) and the camera's scanFile call. */
	public static class Media extends ContentProvider {
		/**
		 * Each insert appends one DATA value, and query returns all of them in insert order, so
		 * the picker lists pictures in the order the test inserted them.
		 */
		final List<Object[]> rows = new ArrayList<>();
		@Override public boolean onCreate() { return true; }
		@Override public Uri insert(Uri uri, ContentValues v) { rows.add(new Object[] { v.get(MediaStore.Images.Media.DATA) }); return uri; }
		@Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			rows.forEach(c::addRow);
			return c;
		}
		/**
		 * Any call returns a Bundle whose EXTRA_STREAM is a file Uri for the path passed as arg;
		 * the method name and extras are ignored.
		 */
		@Override public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		@Override public String getType(Uri uri) { return null; }
		@Override public int delete(Uri uri, String s, String[] a) { return 0; }
		@Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * login must run first so the preferences and tables exist when the activity is set up; the
	 * provider is registered under the authority "media".
	 */
	private static ActivityController<AddTeacherCircleActivity> compose() throws Exception {
		login(RuntimeEnvironment.getApplication());
		Robolectric.buildContentProvider(Media.class).create("media");
		return Robolectric.buildActivity(AddTeacherCircleActivity.class).setup();
	}

	/** Writes a real small JPEG. */
	private static File jpeg(File f, int size) throws Exception {
		try (FileOutputStream out = new FileOutputStream(f)) {
			Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return f;
	}

	/** Puts a JPEG into the shared picture list, as the picker does, and returns to the screen. */
	private static void addPicture(ActivityController<AddTeacherCircleActivity> c, String name, int size) throws Exception {
		SelectPictureBean bean = new SelectPictureBean();
		bean.setPathString(jpeg(new File(Environment.getExternalStorageDirectory(), name), size).getPath());
		ProjectApplication.tempSelectPictureBean.add(bean);
		// Cycling the activity through stop and resume mirrors coming back from the picker, so the
		// screen sees the added bean.
		c.pause().stop().restart().resume();
	}

	/** Taps grid tile pos and then, for the add tile, the dialog's entry; returns what was started. */
	private static IntentForResult tap(Activity a, int pos, int entry) {
		((GridView) a.findViewById(R.id.gv_picture)).performItemClick(null, pos, pos);
		// An entry of 0 means the tapped tile opens no dialog, as for a picture tile; otherwise
		// the id is clicked in the latest AlertDialog.
		if (entry != 0) {
			ShadowAlertDialog.getLatestAlertDialog().findViewById(entry).performClick();
		}
		return shadowOf(a).getNextStartedActivityForResult();
	}

	/** Types text, taps 发表, waits for 添加成功; returns the server's newest grow.jsonl record. */
	private static JSONObject post(Activity a, String text) throws Exception {
		((EditText) a.findViewById(R.id.et_content)).setText(text);
		// The count is taken before the click so the wait ends only on a toast shown after it.
		int toasts = ShadowToast.shownToastCount();
		a.findViewById(R.id.bt_appellation).performClick();
		waitFor(() -> ShadowToast.shownToastCount() > toasts);
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		assertTrue(a.isFinishing());
		// lastUpload returns "" when grow.jsonl does not exist, and this JSONObject constructor
		// then throws.
		return new JSONObject(lastUpload("grow.jsonl"));
	}

	/** text, a chosen picture and a camera photo (request 3000) go to uploadGrow; the server keeps them. */
	@Test
	public void postsTextAndPictures() throws Exception {
		ActivityController<AddTeacherCircleActivity> c = compose();
		Activity a = c.get();
		addPicture(c, "picked.jpg", 40);
		// Tile 0 is the add tile; its dialog's tv_photo entry starts CameraActivity for a result
		// with request code 3000.
		IntentForResult camera = tap(a, 0, R.id.tv_photo);
		assertEquals(3000, camera.requestCode);
		Activity cam = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
		Intent capture = shadowOf(cam).getNextStartedActivity();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The photo path comes from EXTRA_OUTPUT and must lie in Constants.temp_path, which ends
		// with '/'.
		File photo = new File(capture.<Uri>getParcelableExtra(MediaStore.EXTRA_OUTPUT).getPath());
		assertEquals(Constants.temp_path, photo.getParent() + "/");
		// The file is written before RESULT_OK is delivered, as a camera app saves the photo
		// before it returns.
		jpeg(photo, 20);
		shadowOf(cam).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(Activity.RESULT_OK, shadowOf(cam).getResultCode());
		Intent back = shadowOf(cam).getResultIntent();
		assertEquals(photo.getPath(), back.getStringExtra("photopath"));
		// CameraActivity's result intent, which carries photopath, is passed back to the post
		// screen under the original request.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, back);
		JSONObject up = post(a, "春游;好天气");
		// A ';' in the typed text is sent as "@#@#@", so "春游;好天气" becomes "春游@#@#@好天气".
		assertEquals("春游@#@#@好天气", up.getString("gcontent"));
		assertEquals("1", up.getString("flag"));
		// createuserorg is the ORG_IDS preference written by login; for the public audience "1",
		// calssid and ofusernames are both empty.
		assertEquals("1000000101", up.getString("createuserorg"));
		assertEquals("", up.getString("calssid") + up.getString("ofusernames"));
		assertEquals("txy01 teacher01", up.getString("tenantid") + " " + up.getString("createuser"));
		// Files are numbered in grid order: the picked picture first, then the camera photo.
		assertEquals("picked.jpg", up.getString("filename1"));
		assertEquals(photo.getName(), up.getString("filename2"));
		// The server keeps each post's files under files/grow/<CUID> inside its temp data copy.
		Path dir = server().resolve("files/grow/" + up.getString("CUID"));
		assertTrue(Files.size(dir.resolve("picked.jpg")) > 0);
		assertTrue(Files.size(dir.resolve(photo.getName())) > 0);
	}

	/** the checked MediaStore images join the post on return and stay on rotation; a picture tap previews every picture. */
	@Test
	public void picksAndPreviewsPictures() throws Exception {
		ActivityController<AddTeacherCircleActivity> c = compose();
		Activity a = c.get();
		String[] paths = new String[3];
		for (int i = 0; i < 3; i++) {
			paths[i] = jpeg(new File(Environment.getExternalStorageDirectory(), i + ".jpg"), 10).getPath();
			// The rows go through the Media provider's insert, so the picker sees these three
			// paths.
			a.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row(MediaStore.Images.Media.DATA, paths[i]));
		}
		Activity pick = Robolectric.buildActivity(SelectPictureActivity.class, tap(a, 0, R.id.tv_select_picture).intent).setup().get();
		GridView grid = pick.findViewById(R.id.gv_picture);
		assertEquals(3, grid.getAdapter().getCount());
		// Items 0 and 2 are checked and the middle one is left out.
		grid.performItemClick(null, 0, 0);
		grid.performItemClick(null, 2, 2);
		assertTrue(((CheckBox) grid.getAdapter().getView(2, null, grid).findViewById(R.id.cb_check)).isChecked());
		pick.findViewById(R.id.tv_ok).performClick();
		assertTrue(pick.isFinishing());
		// The picker's finish does not reach a, so the lifecycle cycle makes the screen pick up
		// the selection; recreate then shows that the selection survives a configuration change.
		c.pause().stop().restart().resume();
		a = c.recreate().get();
		GridView gv = a.findViewById(R.id.gv_picture);
		// A count of 3 is the add tile plus the two chosen pictures; the add tile is at position
		// 0, so picture beans start at position 1.
		assertEquals(3, gv.getAdapter().getCount());
		ImageView tile = gv.getAdapter().getView(0, null, gv).findViewById(R.id.iv_picture);
		assertEquals(R.drawable.group_add, shadowOf(tile.getDrawable()).getCreatedFromResId());
		assertEquals(paths[0], ((SelectPictureBean) gv.getAdapter().getItem(1)).getPathString());
		assertEquals(paths[2], ((SelectPictureBean) gv.getAdapter().getItem(2)).getPathString());
		Activity preview = Robolectric.buildActivity(Preview1Activity.class, tap(a, 1, 0).intent).setup().get();
		// Tapping picture 1 with entry 0 opens Preview1Activity, which shows one child view for
		// each selected picture, two here.
		assertEquals(2, ((LinearLayout) preview.findViewById(R.id.ll_pictures)).getChildCount());
	}

	/** 公开 gives "1"; 部分班级 takes SelectClassesActivity's classes with "2"; 部分家长 the checked CHILD rows with "3". */
	@Test
	public void choosesAudience() throws Exception {
		Activity a = compose().get();
		a.findViewById(R.id.rr_authority).performClick();
		Intent open = shadowOf(a).getNextStartedActivity();
		// The value is set to "3" before the screen opens, so the change to "1" shows that
		// tv_public made it.
		Constants.tempSelectString = "3";
		Activity auth = Robolectric.buildActivity(AuthorityActivity.class, open).setup().get();
		auth.findViewById(R.id.tv_public).performClick();
		assertEquals("1", Constants.tempSelectString);
		assertTrue(auth.isFinishing());

		// Each audience choice uses a new AuthorityActivity built from the same intent, because
		// the previous one has finished.
		auth = Robolectric.buildActivity(AuthorityActivity.class, open).setup().get();
		auth.findViewById(R.id.tv_classes).performClick();
		Intent select = shadowOf(auth).getNextStartedActivity();
		Activity classes = Robolectric.buildActivity(SelectClassesActivity.class, select).setup().get();
		ListView lv = classes.findViewById(R.id.lv_classes);
		// populateItems lays out the rows so they can be clicked; rows 0 and 1 are the two GRADE
		// classes written by login.
		shadowOf(lv).populateItems();
		shadowOf(lv).performItemClick(0);
		shadowOf(lv).performItemClick(1);
		classes.findViewById(R.id.tv_ok).performClick();
		// The class picker's result code and intent are handed to AuthorityActivity, as its own
		// activity result would be.
		shadowOf(auth).receiveResult(select, shadowOf(classes).getResultCode(), shadowOf(classes).getResultIntent());
		assertEquals("2", Constants.tempSelectString);
		assertEquals(2, ProjectApplication.selectClass.size());
		// Classes keep their list order, so the second one is the GRADE row 1000000102.
		assertEquals("1000000102", ProjectApplication.selectClass.get(1).getORG_ID());
		assertTrue(auth.isFinishing());

		auth = Robolectric.buildActivity(AuthorityActivity.class, open).setup().get();
		auth.findViewById(R.id.tv_parents).performClick();
		ListView parents = auth.findViewById(R.id.lv_parents);
		shadowOf(parents).populateItems();
		// A parent row reads SNAME(CHILDORGNAME); row 1 is the second CHILD row written by login.
		assertEquals("张小刚(中二班)", ((TextView) parents.getChildAt(1).findViewById(R.id.tv_classname)).getText().toString());
		shadowOf(parents).performItemClick(1);
		auth.findViewById(R.id.tv_ok).performClick();
		assertEquals("3", Constants.tempSelectString);
		assertEquals(1, ProjectApplication.mapParents.size());
		// mapParents is keyed by SNUMBER and holds only the checked child.
		StudentEntry parent = ProjectApplication.mapParents.get("S003");
		assertEquals("S003 1000000102", parent.getSNUMBER() + " " + parent.getORG_ID());
	}

	/** empty text sends nothing; a failed upload can be sent again, with a picture added; flag 2 sends calssid "A,B", flag 3 ofusernames "SNUMBER_ORGID,..."; a child gets only posts naming it. */
	@Test
	public void checksTextAndAudienceFields() throws Exception {
		ActivityController<AddTeacherCircleActivity> c = compose();
		// This is recorded before the empty-text click so the test can show that nothing was
		// uploaded.
		String before = lastUpload("grow.jsonl");
		c.get().findViewById(R.id.bt_appellation).performClick();
		assertEquals("内容不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(c.get().findViewById(R.id.bt_appellation).isEnabled());
		assertEquals(before, lastUpload("grow.jsonl"));
		addPicture(c, "a.jpg", 40);
		String upload = Constants.uploadGrow;
		// uploadGrow is pointed at /zk-ws/none, which the test expects to fail with 上传失败; finally
		// restores it so the later posts reach the real endpoint.
		Constants.uploadGrow = TestSupport.SERVER + "/zk-ws/none";
		try {
			((EditText) c.get().findViewById(R.id.et_content)).setText("发不出去");
			c.get().findViewById(R.id.bt_appellation).performClick();
			waitFor(() -> "上传失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			Constants.uploadGrow = upload;
		}
		// After the failure the button is enabled again, so the same screen can post once more
		// with a second picture added.
		assertTrue(c.get().findViewById(R.id.bt_appellation).isEnabled());
		addPicture(c, "b.jpg", 20);

		for (String id : new String[] { "1000000101", "1000000102" }) {
			ClassBean bean = new ClassBean();
			bean.setORG_ID(id);
			ProjectApplication.selectClass.add(bean);
		}
		Constants.tempSelectString = "2";
		// The lifecycle cycle makes the screen read tempSelectString "2" and selectClass, shown as
		// 部分班级.
		c.pause().stop().restart().resume();
		assertEquals("部分班级", ((TextView) c.get().findViewById(R.id.tv_select_type)).getText().toString());
		JSONObject up = post(c.get(), "给两个班");
		assertEquals("2", up.getString("flag"));
		// calssid joins the selected ORG_IDs with commas and no trailing comma.
		assertEquals("1000000101,1000000102", up.getString("calssid"));
		assertEquals("", up.getString("ofusernames"));
		Path dir = server().resolve("files/grow/" + up.getString("CUID"));
		// Files.mismatch returns -1 only for identical content; a.jpg (40 px) and b.jpg (20 px)
		// differ, so this shows each upload kept its own bytes.
		assertNotEquals(-1, Files.mismatch(dir.resolve("a.jpg"), dir.resolve("b.jpg")));

		c = Robolectric.buildActivity(AddTeacherCircleActivity.class).setup();
		// Each pair is SNUMBER_ORGID: substring(0, 4) gives "S001" and substring(5) gives
		// "1000000101".
		for (String pair : new String[] { "S001_1000000101", "S003_1000000102" }) {
			StudentEntry entry = new StudentEntry();
			entry.setSNUMBER(pair.substring(0, 4));
			entry.setORG_ID(pair.substring(5));
			ProjectApplication.mapParents.put(entry.getSNUMBER(), entry);
		}
		Constants.tempSelectString = "3";
		c.pause().stop().restart().resume();
		up = post(c.get(), "给两位家长");
		assertEquals("3", up.getString("flag"));
		assertEquals("", up.getString("calssid"));
		String names = up.getString("ofusernames");
		// Either order of the two entries is accepted; each entry, including the last, is followed
		// by a comma.
		assertTrue(names, names.equals("S001_1000000101,S003_1000000102,") || names.equals("S003_1000000102,S001_1000000101,"));

		String[] log = new String[1];
		// The callback keeps the raw response. Querying as child S002 of class 1000000101 checks
		// what the server shows that child: the class post names that class, while the parent post
		// names only S001 and S003.
		JsonAsynTaskXml task = new JsonAsynTaskXml(r -> log[0] = r, c.get(), false, false);
		task.setArg0("txyStudentInfo");
		task.setArg1("selectStudentInfoService");
		task.setParams(Map.of("snumber", "S002", "childorg", "1000000101", "tenantId", "txy01"));
		task.execute();
		waitFor(() -> log[0] != null);
		assertTrue(log[0], log[0].contains("给两个班"));
		assertFalse(log[0], log[0].contains("给两位家长"));
	}
}
