/*
 * Robolectric tests of the two pickers, SelectClassesActivity and SelectFoodActivity. Each is
 * started after login, one row of lv_classes is checked by a click, and tv_ok must set a result
 * holding just that row's bean. The class rows are read at once, but the recipes come from a
 * server call and are waited for first.
 */
package com.minovan.txy.activity;

import static com.example.tongxinyuan.TestSupport.login;
import static com.example.tongxinyuan.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.example.tongxinyuan.R;
import com.minovan.txy.bean.ClassBean;
import com.minovan.txy.bean.FoodBean;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectTest {

	/** the GRADE rows as "(name)"; tv_ok returns the checked classes. */
	@Test
	public void selectClassesReturnsCheckedClasses() throws Exception {
		login(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(SelectClassesActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lv_classes);
		// populateItems lays out the adapter's rows so that getChildAt returns bound views.
		shadowOf(list).populateItems();
		assertEquals("(中二班)", ((TextView) list.getChildAt(1).findViewById(R.id.tv_classname)).getText().toString());
		// Checking only position 1 must return exactly that class, ORG_ID 1000000102.
		shadowOf(list).performItemClick(1);
		activity.findViewById(R.id.tv_ok).performClick();
		Intent result = shadowOf(activity).getResultIntent();
		ArrayList<ClassBean> classes = result.getParcelableArrayListExtra("classbeanlist");
		assertEquals(1, classes.size());
		assertEquals("1000000102", classes.get(0).getORG_ID());
	}

	/** the school's recipes from selectFoodService; tv_ok returns the checked FoodBeans. */
	@Test
	public void selectFoodReturnsCheckedFoods() throws Exception {
		login(RuntimeEnvironment.getApplication());
		Activity activity = Robolectric.buildActivity(SelectFoodActivity.class).setup().get();
		ListView list = activity.findViewById(R.id.lv_classes);
		// The recipes load from the server, so wait for at least three before laying them out.
		waitFor(() -> list.getAdapter().getCount() >= 3);
		shadowOf(list).populateItems();
		assertEquals("(西红柿炒蛋)", ((TextView) list.getChildAt(0).findViewById(R.id.tv_classname)).getText().toString());
		shadowOf(list).performItemClick(1);
		activity.findViewById(R.id.tv_ok).performClick();
		// The foods come back as a Serializable ArrayList under "foodcuids", not as parcelables.
		ArrayList<FoodBean> foods = (ArrayList<FoodBean>) shadowOf(activity).getResultIntent().getSerializableExtra("foodcuids");
		assertEquals(1, foods.size());
		assertEquals("rc0102", foods.get(0).getCUID());
	}
}
