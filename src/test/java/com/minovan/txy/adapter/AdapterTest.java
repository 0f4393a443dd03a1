/*
 * Robolectric tests of three list adapters, run inside Host, a bare activity that is also
 * LeaveAdapter's confirm listener. panel binds each ChatBottomAdapter entry and checks its label
 * and icon resource. GroupIconAdapter's first icon is attached to Host and waited on until its
 * avatar loads. LeaveAdapter rows are bound from Gson-parsed beans, and the confirm button is
 * clicked in both states.
 */
package com.minovan.txy.adapter;

import static android.os.Looper.getMainLooper;
import static com.example.tongxinyuan.TestSupport.login;
import static com.example.tongxinyuan.TestSupport.text;
import static com.example.tongxinyuan.TestSupport.waitFor;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.*;

import com.example.tongxinyuan.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.minovan.txy.bean.LeaveBean;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AdapterTest {
	/** A screen that hosts the adapters and records onConfigLeave. */
	public static class Host extends Activity implements LeaveAdapter.OnConfigLeaveLisener {
		/**
		 * -1 means no confirm has been recorded; leaveRowsConfirm resets it to -1 so it can show
		 * that the second click reaches nothing.
		 */
		int position = -1;
		List<LeaveBean> lists;

		@Override
		public void onConfigLeave(int position, List<LeaveBean> lists) {
			this.position = position;
			this.lists = lists;
		}
	}

	private static Host host() throws Exception {
		login(RuntimeEnvironment.getApplication());
		return Robolectric.buildActivity(Host.class).setup().get();
	}

	/** Binds every entry (the later ones into a recycled view) and checks its label and icon. */
	private static void panel(BaseAdapter adapter, String labels, int... icons) {
		// The icons array fixes the expected count, and labels is split on single spaces to match
		// it by index.
		assertEquals(icons.length, adapter.getCount());
		View v = null;
		for (int i = 0; i < icons.length; i++) {
			// Each entry after the first is bound into the previous view, so a label or icon left
			// over from the last entry fails the check.
			v = adapter.getView(i, v, null);
			assertEquals(labels.split(" ")[i], text(v, R.id.tv_text));
			// getCreatedFromResId gives the drawable resource the icon was built from.
			assertEquals(icons[i], shadowOf(((ImageView) v.findViewById(R.id.iv_icon)).getDrawable()).getCreatedFromResId());
		}
	}

	/** "-1" gives 图片 拍照 附件, any other user 图片 拍照 位置 附件, each with its icon. */
	@Test
	public void chatBottomPanel() throws Exception {
		Host h = host();
		panel(new ChatBottomAdapter(h, "-1"), "图片 拍照 附件", R.drawable.send_filepic, R.drawable.zx, R.drawable.fileannx);
		panel(new ChatBottomAdapter(h, "1"), "图片 拍照 位置 附件", R.drawable.send_filepic, R.drawable.zx,
				R.drawable.weizi, R.drawable.fileannx);
	}

	/** one icon a jid, the server's headicon/TENANT_ID/name-before-@.jpg shown in it. */
	@Test
	public void groupIconsShowServerAvatars() throws Exception {
		Host h = host();
		GroupIconAdapter adapter = new GroupIconAdapter(h, new String[] { "teacher01@txy", "parent01@txy" });
		assertEquals(2, adapter.getCount());
		View v = adapter.getView(0, null, null);
		// Attached first, because a View.post made while the view is detached waits until it is
		// attached.
		h.setContentView(v);
		ImageView icon = v.findViewById(R.id.iv_groupicon);
		waitFor(() -> icon.getDrawable() != null);
		assertEquals(48, ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth());
	}

	/** rows with times, name, reason; 确认 calls onConfigLeave, status 1 is a disabled 已确认 that only toasts. */
	@Test
	public void leaveRowsConfirm() throws Exception {
		Host h = host();
		// Gson reads the unquoted names and single quotes here; the second bean sets only
		// LEAVE_STATUS 1.
		List<LeaveBean> beans = new Gson().fromJson("[{START_TIME:'05-10 08:00',END_TIME:'05-11 18:00',STUDENT_NAME:'王小明',"
				+ "LEAVE_REASON:'发烧',LEAVE_STATUS:'0'},{LEAVE_STATUS:'1'}]", new TypeToken<List<LeaveBean>>() { }.getType());
		LeaveAdapter adapter = new LeaveAdapter(h);
		adapter.setLists(beans);
		View v = adapter.getView(0, null, null);
		assertEquals("开始时间:05-10 08:00", text(v, R.id.tv_forleave_start_time));
		assertEquals("结束时间:05-11 18:00", text(v, R.id.tv_forleave_end_time));
		assertEquals("王小明", text(v, R.id.tv_name));
		assertEquals("发烧", text(v, R.id.tv_reson));
		Button ok = v.findViewById(R.id.bt_ok);
		assertEquals("确认", ok.getText().toString());
		ok.performClick();
		assertEquals(0, h.position);
		// assertSame: the listener receives the adapter's own list, not a copy.
		assertSame(beans, h.lists);
		h.position = -1;
		// Row 1 is bound into the same view, so ok now shows the confirmed state.
		adapter.getView(1, v, null);
		assertEquals("已确认", ok.getText().toString());
		assertFalse(ok.isEnabled());
		ok.performClick();
		// Idle the main looper so any toast the click posted is shown before it is read.
		shadowOf(getMainLooper()).idle();
		assertEquals("已经同意过", ShadowToast.getTextOfLatestToast());
		// position stays -1, so the confirmed row's click never reaches onConfigLeave.
		assertEquals(-1, h.position);
	}
}
