/*
 * Holds the WeChat app id and secret that MyApplication and the sign-in and pay screens read.
 */
package com.example.mylibrary.ProjectDate;

public class Constant {
    public static String wx_APP_ID = "YOUR_WX_APP_ID";
    public static String wx_APP_SECRET = "YOUR_WX_APP_SECRET";
}
