/*
 * Checks app start-up: the application object is a VideoApplication, and MyApplication's static
 * mContext and mHandlers are set. The package's launch Intent must open VideoExchangeActivity with
 * the title 切换课本, the view index1 and a ListView in the centre.
 */
package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.example.mylibrary.Activity.MyApplication;
import com.pridero.xiaoyu.xiaoxue.activity.VideoExchangeActivity;
import com.xiaoyu.aoshu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @Test
    public void theLauncherOpensTheTextbookSwitchWithItsGradeBarAndList() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof VideoApplication);
        assertNotNull(MyApplication.mContext);
        assertNotNull(MyApplication.mHandlers);
        // Host.start launches whatever activity the manifest marks as the launcher, so this test
        // fails if that entry changes.
        Activity activity = Host.start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));

        assertTrue(activity instanceof VideoExchangeActivity);
        assertEquals("切换课本", ((TextView) activity.findViewById(R.id.basehome_top_horizontal_tv)).getText().toString());
        assertNotNull(activity.findViewById(R.id.index1));
        ListView list = Host.find(activity.findViewById(R.id.basehome_center), ListView.class);
        assertNotNull(list);
        // No VideoApi is started in this class, and the list is expected to hold no rows.
        assertEquals(0, list.getCount());
    }
}
