/*
 * Shows a full-screen page built on the base activity's layout, with the center area set to fill
 * its frame in a vertical, primary-colored layout.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.pridero.xiaoyu.xiaoxue.adapter.MyAdapter;
import com.xiaoyu.aoshu.R;

public class DongActivity extends VideoBaseActivity
{
    String vids;
    MyAdapter myAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //风格代码
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Holds the "tongbumuluID" extra, or null when the intent lacks it.
        vids = getIntent().getStringExtra("tongbumuluID");

        basehome_center.setOrientation(LinearLayout.VERTICAL);

        basehome_center.setBackgroundColor(getResources().getColor(R.color.colorPrimary));

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        basehome_center.setLayoutParams(lp);

        setContentView(BaseView);
    }


}
