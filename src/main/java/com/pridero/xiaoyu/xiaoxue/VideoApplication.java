/*
 * Uses MyApplication's behavior unchanged and declares no members of its own.
 */
package com.pridero.xiaoyu.xiaoxue;

import com.example.mylibrary.Activity.MyApplication;

public class VideoApplication extends MyApplication
{
}
