/*
 * A plain Activity with nothing added, which LoginActivity, huifu_pay and paysel extend.
 */
package com.example.mylibrary.Activity;

import android.app.Activity;

public class BaseActivity extends Activity {
}
