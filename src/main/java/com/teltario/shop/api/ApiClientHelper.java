/*
 * Builds the User-Agent string from app and device details. For example, version name 1.2, version
 * code 5, release 9 and model X give prefix/1.2_5/Android/9/X.
 */
package com.teltario.shop.api;

import android.os.Build;

import com.teltario.shop.AppContext;

public class ApiClientHelper
{
    public static String getUserAgent(AppContext appContext)
    {
        StringBuilder ua = new StringBuilder("vendor.example");
        ua.append('/' + appContext.getPackageInfo().versionName + '_' + appContext.getPackageInfo().versionCode);
        ua.append("/Android");
        ua.append('/' + Build.VERSION.RELEASE);
        ua.append('/' + Build.MODEL);
        return ua.toString();
    }
}
