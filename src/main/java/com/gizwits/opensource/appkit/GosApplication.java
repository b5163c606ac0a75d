/*
 * Application subclass shared by the app's activities. Activities such as Activity_Dome register
 * in its list, and it also holds a static int flag.
 */
package com.gizwits.opensource.appkit;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

public class GosApplication extends Application {

    public List<Activity> activities = new ArrayList<Activity>();// activity集合

    //标记位
    public static int flag=0;


    @Override
    public void onCreate()
    {
        super.onCreate();

    }


}
