/*
 * An Activity subclass that adds no members of its own.
 */
package com.example.mylibrary.BaseActivity;

import android.app.Activity;

public class BasePayActivity extends Activity {
}
