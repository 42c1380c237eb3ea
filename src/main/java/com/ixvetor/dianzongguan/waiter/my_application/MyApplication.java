/*
 * Application subclass holding process-wide state: a static reference to itself, a shared list of
 * PrintErrorBean entries and a register of open activities. Activities add and remove themselves,
 * isLastActivity reports when only one is left, and onTerminate finishes them all. The static
 * instance is assigned in onCreate, so getInstance returns the framework-created object only after
 * that has run.
 */
package com.ixvetor.dianzongguan.waiter.my_application;

import android.app.Activity;
import android.app.Application;

import com.ixvetor.dianzongguan.waiter.bean.PrintErrorBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyApplication extends Application {
    public static MyApplication instance = null;
    private static List<PrintErrorBean> printErrors = null;
    private List<Activity> activities = new ArrayList<Activity>();
    private Map<String,Activity> activityMap = new HashMap<String,Activity>();

    public static MyApplication getInstance(){
        if(null==instance){
            instance = new MyApplication();
        }
        return instance ;
    }
    /**
     * The print-error list is static and created lazily by whichever of these three methods runs
     * first. The same list object is returned, so changes made by one caller are seen by all.
     */
    public List getPrintErrors() {
        if(printErrors==null){
            printErrors = new ArrayList<PrintErrorBean>();
        }
        return printErrors;
    }
    public void addActivity(Activity activity) {
        activities.add(activity);
    }
    public void addPrintError(PrintErrorBean printError){
        if(printErrors==null){
            printErrors = new ArrayList<PrintErrorBean>();
        }
        printErrors.add(printError);
    }
    public void clearPrintErrors(){
        if(printErrors==null){
            printErrors = new ArrayList<PrintErrorBean>();
        }
        printErrors.clear();
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    public List<Activity> getActivities() {
        return activities;
    }

    /**
     * True only when exactly one activity is registered; zero or two or more give false.
     */
    public boolean isLastActivity() {
        return (activities.size() == 1);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // Removing through the iterator while walking it avoids ConcurrentModificationException
        // and leaves the list empty once every activity has been asked to finish.
        Iterator<Activity> iterator = activities.iterator();
        while (iterator.hasNext()) {
            iterator.next().finish();
            iterator.remove();
        }
    }
}
