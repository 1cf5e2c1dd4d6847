/*
 * Keeps the one Application instance in a static field. Activities register themselves in their
 * onCreate, so exit can finish every registered activity and exitList can finish all of them
 * except MainActivity instances.
 */
package com.fenrotec.drivingtour;

import android.app.Activity;
import android.app.Application;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class MyApplication extends Application {
	private static MyApplication instance ;
	private List<Activity> activityList = new LinkedList<Activity>() ;

	@Override
	public void onCreate() {
		super.onCreate();
		// getInstance returns null until this method has run.
		instance = this ;
	}

	public static MyApplication getInstance() {
		return instance ;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity) ;
	}

	// 关闭所有activity
	public void exit() {
		for (Activity activity : activityList) {
			activity.finish() ;
		}
		activityList.clear() ;
	}

	// 关闭除首页外的所有activity，回到首页
	public void exitList() {
		Iterator<Activity> iterator = activityList.iterator() ;
		while (iterator.hasNext()) {
			Activity activity = iterator.next() ;
			if (!(activity instanceof MainActivity)) {
				activity.finish() ;
				iterator.remove() ;
			}
		}
	}
}
