/*
 * Robolectric tests of the growth log screen. start logs in, builds ChildGrowActivity with a
 * DocumentEntry parsed from DOC, and hands back the screen once its PullListView shows rows. The
 * tests then read a row, open the picture pager from its grid, and drive pull-to-refresh with
 * synthetic touches through pull and assertReleased. The first test expects the refresh to bring
 * an extra entry. The second points Constants.commonService at a closed port, expects the launch
 * rows to stay, and puts the endpoint back in a finally block.
 */
package com.minovan.txy.activity;

import static com.example.tongxinyuan.TestSupport.login;
import static com.example.tongxinyuan.TestSupport.text;
import static com.example.tongxinyuan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.activity.ImagePagerActivity;
import com.example.tongxinyuan.application.Constants;
import com.example.tongxinyuan.entry.DocumentEntry;
import com.example.tongxinyuan.view.PullListView;
import com.google.gson.Gson;

import java.net.ServerSocket;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GrowTest {
	/**
	 * start swaps the single quotes for double quotes before Gson parses this, so no value here
	 * may itself contain an apostrophe. Both pictures carry TABLE_ID g0001, the CUID of the only
	 * growth entry, and only the second has a DES2 path.
	 */
	static final String DOC = "{'selectStudentBasicInfo':[{'SNUMBER':'S001','CHILDORG':'1000000101','SNAME':'王小明'}],"
			+ "'selectStudentGrowingInfo':[{'CUID':'g0001','CREATE_USER':'teacher01','SNAME':'王小明','CONTENT':'旧记录',"
			+ "'CREATE_TIME':'2024-05-10 09:30:00'}],'selectGrowingPic':[{'TABLE_ID':'g0001','FILE_PATH':'g0001/1.jpg','DES2':''},"
			+ "{'TABLE_ID':'g0001','FILE_PATH':'g0001/2.jpg','DES2':'g0001/2_s.jpg'}],'selectStudentHealthInfo':[]}";

	static Activity start() throws Exception {
		login(RuntimeEnvironment.getApplication());
		DocumentEntry doc = new Gson().fromJson(DOC.replace('\'', '"'), DocumentEntry.class);
		// The entry travels in the "documentEntry" extra, and setup() runs the activity through
		// create, start and resume.
		Activity a = Robolectric.buildActivity(ChildGrowActivity.class, new Intent().putExtra("documentEntry", doc)).setup().get();
		PullListView list = a.findViewById(R.id.lv_grow);
		// More than one child means the header at position 0 plus at least one log row.
		waitFor(() -> list.getChildCount() > 1);
		return a;
	}

	/** Row position's content (0: the header). */
	static String content(PullListView list, int position) {
		return text(list.getAdapter().getView(position, null, list), R.id.content);
	}

	/** A finger pulls the list down by 400 px and lets go. */
	static View pull(PullListView list) {
		// A DOWN at y=10, then MOVEs at 110, 210, 310 and 410, then the UP at 410: a 400 px drag
		// in steps of 100.
		for (int y = 0; y <= 400; y += 100) {
			list.dispatchTouchEvent(MotionEvent.obtain(0, 0, y == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 10 + y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 50, 410, 0));
		// The indicator is the first child of the header's first child, and it is expected to be
		// visible right after the UP.
		View bar = ((ViewGroup) list.getHeaderView().getChildAt(0)).getChildAt(0);
		assertEquals(View.VISIBLE, bar.getVisibility());
		return bar;
	}

	static void assertReleased(View bar) throws Exception {
		// The pull counts as released only when the indicator is GONE and its parent has shrunk
		// back to height 0.
		waitFor(() -> bar.getVisibility() == View.GONE);
		assertEquals(0, ((View) bar.getParent()).getLayoutParams().height);
	}

	/** a row's name, content, time, avatar, pictures (DES2 first); a tap opens the pager; a pull reloads the log and its pictures. */
	@Test
	public void growthLogShowsPicturesAndRefreshes() throws Exception {
		Activity a = start();
		PullListView list = a.findViewById(R.id.lv_grow);
		View row = list.getChildAt(1);
		assertEquals("王小明", text(row, R.id.name));
		assertEquals("旧记录", text(row, R.id.content));
		assertEquals("2024-05-10 09:30:00", text(row, R.id.tv_right_time));
		ImageView avatar = row.findViewById(R.id.avator);
		GridView grid = row.findViewById(R.id.gridView);
		// Two cells, one for each selectGrowingPic row of the entry.
		assertEquals(2, grid.getChildCount());
		ImageView small = grid.getChildAt(1).findViewById(R.id.album_image);
		waitFor(() -> avatar.getDrawable() != null && small.getDrawable() != null);
		// The second picture has a DES2 path, so a 32 px wide drawable ties what is shown to that
		// file rather than to FILE_PATH.
		assertEquals(32, small.getDrawable().getIntrinsicWidth());

		// Tapping cell 1 must start the pager with both FILE_PATHs in order, open at the second
		// picture, so the indicator reads 2/2.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		Intent open = shadowOf(a).getNextStartedActivity();
		assertEquals("[g0001/1.jpg, g0001/2.jpg]", open.getStringArrayListExtra("filePaths").toString());
		Activity pager = Robolectric.buildActivity(ImagePagerActivity.class, open).setup().get();
		ImageView image = pager.findViewById(R.id.iv_image);
		TextView indicator = pager.findViewById(R.id.tv_indicator);
		assertEquals("2/2", indicator.getText().toString());
		waitFor(() -> image.getDrawable() != null);
		Drawable second = image.getDrawable();
		// After tv_prev the indicator reads 1/2, and the drawable must become a different object
		// from the one shown for picture 2.
		pager.findViewById(R.id.tv_prev).performClick();
		assertEquals("1/2", indicator.getText().toString());
		waitFor(() -> image.getDrawable() != second);

		// The last row's content is not in DOC, so it can only come from the refreshed data.
		assertReleased(pull(list));
		View last = list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("午睡很安静。", text(last, R.id.content));
		// that entry's picture came with the refresh, not with the launching intent
		assertEquals(1, ((GridView) last.findViewById(R.id.gridView)).getAdapter().getCount());
	}

	/** a null result (server unreachable) keeps the rows and releases the pull header. */
	@Test
	public void unreachableServerKeepsRows() throws Exception {
		PullListView list = start().findViewById(R.id.lv_grow);
		String endpoint = Constants.commonService;
		// Port 0 takes a free port, and closing the socket at the end of this try leaves nothing
		// listening there, so the refresh connection is refused.
		try (ServerSocket closed = new ServerSocket(0)) {
			Constants.commonService = "http://127.0.0.1:" + closed.getLocalPort() + "/c";
		}
		try {
			assertReleased(pull(list));
		} finally {
			// Restored in finally so a failed assertion cannot leave later tests pointing at the
			// dead port.
			Constants.commonService = endpoint;
		}
		// The header plus the one DOC row: the failed refresh neither clears nor adds rows.
		assertEquals(2, list.getCount());
		assertEquals("旧记录", content(list, 1));
	}
}
