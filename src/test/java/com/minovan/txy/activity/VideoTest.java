/*
 * Robolectric tests of VideoListActivity's camera list. rows starts the screen with a type,
 * organisation and tenant, then checks the number of rows in ll_video. The tests cover online rows
 * that play and open full screen, offline rows where no token is given, and the child header with
 * opening hours for type 1012. A last test calls DateUtil.comparisonDate directly.
 */
package com.minovan.txy.activity;

import static android.os.Looper.getMainLooper;
import static android.view.View.GONE;
import static android.view.View.VISIBLE;
import static com.example.tongxinyuan.TestSupport.login;
import static com.example.tongxinyuan.TestSupport.text;
import static com.example.tongxinyuan.TestSupport.waitFor;
import static com.example.tongxinyuan.util.DateUtil.comparisonDate;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.example.tongxinyuan.R;
import com.videogo.openapi.bean.resp.CameraInfo;
import com.videogo.ui.realplay.RealAllVideoActivity;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {

	/** Starts the list and waits for its n camera rows. */
	private static ViewGroup rows(String type, String orgId, String tenant, int n) throws Exception {
		login(RuntimeEnvironment.getApplication());
		Activity a = Robolectric.buildActivity(VideoListActivity.class, new Intent().putExtra("type", type)
				.putExtra("mAccounts", "teacher01").putExtra("orgId", orgId).putExtra("TENANT_ID", tenant)).setup().get();
		ViewGroup list = a.findViewById(R.id.ll_video);
		// The count is checked as soon as the first row appears, so all rows are expected to be
		// added in one batch.
		waitFor(() -> list.getChildCount() > 0);
		assertEquals(n, list.getChildCount());
		return list;
	}

	private static int shown(View v, int id) {
		return v.findViewById(id).getVisibility();
	}

	/** with a token, online rows by ADDRESS; play hides the snapshot, iv_all_pin opens the camera, a surface tap stops. */
	@Test
	public void tokenGivesPlayableRows() throws Exception {
		ViewGroup list = rows("1010", "1000000101", "txy01", 2);
		View r = list.getChildAt(0);
		assertEquals("阳光幼儿园大门", text(r, R.id.tv_dev_name));
		assertEquals("教学楼二层", text(list.getChildAt(1), R.id.tv_dev_name));
		r.findViewById(R.id.item_play_btn).performClick();
		// Idling the main looper runs whatever the click posted there before the row's views are
		// checked.
		shadowOf(getMainLooper()).idle();
		assertEquals(GONE, shown(r, R.id.item_icon));
		assertEquals(VISIBLE, shown(r, R.id.iv_all_pin));
		r.findViewById(R.id.iv_all_pin).performClick();
		// The list's context is the activity, so its shadow records the full-screen start.
		Intent full = shadowOf((Activity) list.getContext()).getNextStartedActivity();
		assertEquals(RealAllVideoActivity.class.getName(), full.getComponent().getClassName());
		assertEquals("CAM0101", ((CameraInfo) full.getParcelableExtra("camerainfo")).getCameraId());
		// Tapping the surface must return the row to its idle look: snapshot and play button
		// shown, full-screen pin hidden.
		r.findViewById(R.id.realplay_sv).performClick();
		assertEquals(VISIBLE, shown(r, R.id.item_icon));
		assertEquals(VISIBLE, shown(r, R.id.item_play_btn));
		assertEquals(GONE, shown(r, R.id.iv_all_pin));
	}

	/** without a token every camera is an offline row with its opening hours and DEV_NAME. */
	@Test
	public void noTokenGivesOfflineRows() throws Exception {
		// Organisation 1000000201 with tenant txy02 has a single camera, and the test relies on it
		// getting no token.
		View r = rows("1010", "1000000201", "txy02", 1).getChildAt(0);
		assertEquals("操场", text(r, R.id.tv_dev_name));
		// The morning and afternoon windows are joined by one space after 开放时间:.
		assertEquals("开放时间:08:30-11:00 14:30-17:00", text(r, R.id.tv_callback));
		assertEquals(VISIBLE, shown(r, R.id.iv_offline));
		assertEquals(GONE, shown(r, R.id.item_play_btn));
	}

	/** type 1012 shows the child's header; a camera outside its hours (CAM0102) is offline. */
	@Test
	public void childViewAppliesOpeningHours() throws Exception {
		// Same school as the first test; type 1012 adds the child header and applies each camera's
		// hours.
		ViewGroup list = rows("1012", "1000000101", "txy01", 2);
		View head = ((Activity) list.getContext()).findViewById(R.id.rr_student_info);
		assertEquals(VISIBLE, head.getVisibility());
		assertEquals("王小明", text(head, R.id.tv_name));
		assertEquals("所在班级:大一班", text(head, R.id.tv_class));
		assertEquals("学校:阳光幼儿园", text(head, R.id.tv_school));
		assertEquals(VISIBLE, shown(list.getChildAt(0), R.id.item_play_btn));
		View off = list.getChildAt(1);
		// The second row shows a class as its DEV_NAME and is offline because the current time
		// falls outside its hours.
		assertEquals("大一班", text(off, R.id.tv_dev_name));
		assertEquals(VISIBLE, shown(off, R.id.iv_offline));
		assertEquals(GONE, shown(off, R.id.item_play_btn));
	}

	/** DateUtil.comparisonDate: now in range, out of range, unreadable. */
	@Test
	public void comparisonDateRule() {
		// 00:00 to 23:59 covers every minute but the last, so the current time is in range.
		assertTrue(comparisonDate("00:00", "23:59"));
		// The window is picked from the other half of the day, so the result is false at any hour.
		// At 09:00 it checks 13:00–23:59; at 15:00 it checks 00:00–11:00.
		boolean am = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) < 12;
		assertFalse(am ? comparisonDate("13:00", "23:59") : comparisonDate("00:00", "11:00"));
		// Empty and non-numeric times must give false rather than throw.
		assertFalse(comparisonDate("", ""));
		assertFalse(comparisonDate("8点", "23:59"));
	}
}
