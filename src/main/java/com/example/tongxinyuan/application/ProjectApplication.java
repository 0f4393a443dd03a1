package com.example.tongxinyuan.application;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import android.app.Activity;
import android.app.Application;

import com.example.tongxinyuan.entry.SelectPictureBean;
import com.example.tongxinyuan.entry.StudentEntry;
import com.minovan.txy.bean.ClassBean;

/**
 * The application. Its static lists are shared between screens: the open activities, the
 * pictures picked for a class-circle post and the audience chosen for it.
 */
public class ProjectApplication extends Application {
	/** Every open screen that registers itself. */
	public static ArrayList<Activity> activitys = new ArrayList<Activity>();
	/** Screens of the posting flow, finished together once a post is sent. */
	public static ArrayList<Activity> tempGrowAcivty = new ArrayList<Activity>();
	/** Pictures of the post being written (index 0 is the add tile). */
	public static ArrayList<SelectPictureBean> tempSelectPictureBean = new ArrayList<SelectPictureBean>();
	/** Classes chosen as the audience ("2"). */
	public static ArrayList<ClassBean> selectClass = new ArrayList<ClassBean>();
	/** Parents chosen as the audience ("3"), keyed by the child. */
	public static Map<String, StudentEntry> mapParents = new HashMap<String, StudentEntry>();

	@Override
	public void onCreate() {
		super.onCreate();
		// the folder the cameras write their photos into
		new File(Constants.temp_path).mkdirs();
	}
}
