/*
 * Forwards each Application lifecycle callback to AppLifeCycleManager, publishes the running
 * instance in the static field app, and keeps a static list of activities. Callers add and drop
 * activities through the static methods, then finish all of them or some from the end of the list.
 */
package com.app.baseframework.base;

import android.app.Activity;
import android.app.Application;
import android.content.res.Configuration;

import com.app.baseframework.lifecycle.AppLifeCycleManager;

import java.util.ArrayList;

public class BaseApplication extends Application {
    /**
     * Assigned only in onCreate, so it is null until the framework has called onCreate.
     */
    public static BaseApplication app ;
    protected static ArrayList<Activity> mActivityList = null;

    public BaseApplication()
    {
        // The list is static but replaced each time an instance is constructed.
        mActivityList = new ArrayList<Activity>();
    }
    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        AppLifeCycleManager.dispatchOnCreate(this);
    }
    
    /**
     * Nothing in this class calls it; a subclass must invoke it itself to trigger
     * dispatchLazyInit.
     */
    protected void lazyInit(){
    	AppLifeCycleManager.dispatchLazyInit(this);
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        AppLifeCycleManager.dispatchOnTrimMemory(level);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppLifeCycleManager.dispatchOnConfigurationChanged(newConfig);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        AppLifeCycleManager.dispatchOnLowMemory();
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        AppLifeCycleManager.dispatchOnTerminate();
    }
    
    public static void onAddActivity(Activity act){
    	if(act!=null && mActivityList!=null)
    		mActivityList.add(act);
    }
    
	public static void onDropActivity(Activity act){
		if(act!=null && mActivityList!=null)
			mActivityList.remove(act);
    }
		
	public static ArrayList<Activity> getActivityList(){
		return BaseApplication.mActivityList;
	}
	
	public static void onExitApplication(){
		for (Activity activity : mActivityList) {
			if (activity != null)
				activity.finish();
		}
	}
	
	/**
	 * Finishes up to startPosition activities from the end of the list and always keeps at least
	 * one. With four activities and startPosition 2, the last two are dropped and two remain. With
	 * three activities and startPosition 5, the loop stops after two, once one is left.
	 */
	public static void finishMultActivity(int startPosition){
		if(startPosition<=0)
			return;
		int pos = 0;
		while(pos < startPosition && mActivityList.size()!=1){
			Activity activity = mActivityList.get(mActivityList.size()-1);
			// The activity leaves the list before finish is called, so the next pass reads the new
			// last element.
			onDropActivity(activity);
			activity.finish();
			pos++;
		}
		
	}
}
