/*
 * Runs the food screens against the stub server. CreateFoodActivity is first checked for its
 * refusals, then given a type and a gallery picture and saved, and the new food must then appear
 * in SelectFoodActivity. RecipesAddActivity loads dine types, takes a date and the foods chosen in
 * SelectFoodActivity, and sends a menu. Pickers are answered by building their activities from the
 * started intents and delivering results, and popups are read from the latest PopupWindow. Upload
 * checks search the server's food.jsonl and menu.jsonl records for JSON fragments.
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
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.example.tongxinyuan.activity.CircleTest;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FoodTest {
	/**
	 * Gallery answers every query with this file; the test first fills it with a stub JPEG from
	 * the server data.
	 */
	static final File DISH = new File(Environment.getExternalStorageDirectory(), "dish.jpg");

	/** The gallery: every Uri is DISH (DATA column). */
	public static class Gallery extends ContentProvider {
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			// MatrixCursor stores the File object itself; reading the column as a string gives its
			// path.
			c.addRow(new Object[] { DISH });
			return c;
		}
		public boolean onCreate() { return true; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	/**
	 * Both the food-type list and the dine-type list appear in a popup whose content view holds
	 * lv_class.
	 */
	static ListView popupList() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.lv_class);
	}

	/** no name, no picture (camera cancelled) refused; type 6 and a gallery picture posted, school_id the first id; 3000, 添加成功; then listed. */
	@Test
	public void createFoodUploadsRecipe() throws Exception {
		login(RuntimeEnvironment.getApplication());
		// REPLACE_EXISTING lets the copy succeed when an earlier test has already left the file.
		Files.copy(Paths.get("stubs/server/data/files/grow/g0001/1.jpg"), DISH.toPath(), StandardCopyOption.REPLACE_EXISTING);
		Robolectric.buildContentProvider(Gallery.class).create("gallery");
		Robolectric.buildContentProvider(CircleTest.Media.class).create("media");
		Activity a = Robolectric.buildActivity(CreateFoodActivity.class).setup().get();
		a.findViewById(R.id.bt_save).performClick();
		assertEquals("食品名称不能为空", ShadowToast.getTextOfLatestToast());
		((TextView) a.findViewById(R.id.et_food_name)).setText("蒸蛋羹");
		a.findViewById(R.id.food_pic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_photo).performClick();
		// Cancelling the camera leaves no picture, so the next save is refused with 请设置菜品图片.
		shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
		Thread.sleep(300);
		a.findViewById(R.id.bt_save).performClick();
		assertEquals("请设置菜品图片", ShadowToast.getTextOfLatestToast());
		// Neither refusal reached the server, so food.jsonl has no record and lastUpload gives "".
		assertEquals("", lastUpload("food.jsonl"));

		a.findViewById(R.id.rl_food_type).performClick();
		ListView types = popupList();
		// The type popup lists 7 entries; position 6 is 饮料, which is sent as type "6".
		assertEquals(7, types.getCount());
		shadowOf(types).performItemClick(6);
		assertEquals("饮料", text(a, R.id.tv_food_type));
		a.findViewById(R.id.food_pic).performClick();
		ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_select_picture).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		// The returned Uri points at the gallery provider, whose cursor answers with DISH's path.
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://gallery/1")));
		// the picture is scaled off the main thread: save until no refusal toast comes
		waitFor(() -> {
			// Every round clicks save. While the picture is not ready, a refusal toast raises the
			// count and the wait goes on; the round with no new toast is the one that saved.
			int toasts = ShadowToast.shownToastCount();
			a.findViewById(R.id.bt_save).performClick();
			return ShadowToast.shownToastCount() == toasts;
		});
		waitFor(a::isFinishing);
		// The create screen finishes with result code 3000.
		assertEquals(3000, shadowOf(a).getResultCode());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		String food = lastUpload("food.jsonl");
		// school_id is the first id of the SCHOOLID preference "10000001,10000002", and the stored
		// file names start with "food".
		for (String field : new String[] { "\"name\":\"蒸蛋羹\"", "\"type\":\"6\"", "\"school_id\":\"10000001\"", "\"files\":[\"food" }) {
			assertTrue(food, food.contains(field));
		}

		Activity select = Robolectric.buildActivity(SelectFoodActivity.class).setup().get();
		ListView foods = select.findViewById(R.id.lv_classes);
		// More than 3 entries means the new food has joined the list; it is the last one and shows
		// as (蒸蛋羹).
		waitFor(() -> foods.getCount() > 3);
		assertEquals("(蒸蛋羹)", ((TextView) foods.getAdapter().getView(foods.getCount() - 1, null, foods)
				.findViewById(R.id.tv_classname)).getText().toString());
	}

	/** no dine types before a reply; dine types by CODE, the date, foods from SelectFoodActivity; bt_add sends the menu, finishes on "000". */
	@Test
	public void addRecipeSendsMenu() throws Exception {
		login(RuntimeEnvironment.getApplication());
		String server = System.getProperty("txy.server");
		// Binding port 0 and closing the socket gives a port that has no listener, so requests to
		// it fail at once.
		try (ServerSocket closed = new ServerSocket(0)) {
			// txy.server is switched only while this screen is built and its popup opened; finally
			// restores it for the rest of the test.
			System.setProperty("txy.server", "http://127.0.0.1:" + closed.getLocalPort());
		}
		try {
			Activity off = Robolectric.buildActivity(RecipesAddActivity.class).setup().get();
			off.findViewById(R.id.tv_dine_type).performClick();
			// With no reply from the server, the dine-type popup is empty.
			assertEquals(0, popupList().getCount());
		} finally {
			System.setProperty("txy.server", server);
		}
		Activity a = Robolectric.buildActivity(RecipesAddActivity.class).setup().get();
		// This is the loading dialog shown while dine types load; its dismissal marks that the
		// reply has arrived.
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		a.findViewById(R.id.tv_dine_type).performClick();
		ListView dine = popupList();
		shadowOf(dine).populateItems();
		// 午餐 is at position 1 and is sent by its CODE, dt0102.
		assertEquals("午餐", ((TextView) dine.getChildAt(1).findViewById(R.id.tv_class)).getText().toString());
		shadowOf(dine).performItemClick(1);
		assertEquals("午餐", text(a, R.id.tv_dine_type));

		a.findViewById(R.id.tv_add).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePickerDialog counts months from 0, so month 4 appears as 05 in tv_date.
		date.updateDate(2024, 4, 8);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !date.isShowing());
		assertEquals("2024-05-08", text(a, R.id.tv_date));

		a.findViewById(R.id.tv_food).performClick();
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		Activity select = Robolectric.buildActivity(SelectFoodActivity.class, pick).setup().get();
		ListView foods = select.findViewById(R.id.lv_classes);
		waitFor(() -> foods.getCount() >= 3);
		shadowOf(foods).populateItems();
		shadowOf(foods).performItemClick(0);
		// Foods 0 and 2 are chosen; tv_food joins their names with ',', and the menu sends their
		// CUIDs, rc0101,rc0103, in the same order.
		shadowOf(foods).performItemClick(2);
		select.findViewById(R.id.tv_ok).performClick();
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, shadowOf(select).getResultIntent());
		assertEquals("西红柿炒蛋,小米粥", text(a, R.id.tv_food));

		((TextView) a.findViewById(R.id.et_description)).setText("少盐");
		a.findViewById(R.id.bt_add).performClick();
		waitFor(a::isFinishing);
		String menu = lastUpload("menu.jsonl");
		for (String field : new String[] { "\"date\":\"2024-05-08\"", "\"dine_type\":\"dt0102\"", "\"food_cuids\":\"rc0101,rc0103\"",
				"\"description\":\"少盐\"", "\"school_id\":\"10000001\"" }) {
			assertTrue(menu, menu.contains(field));
		}
	}
}
