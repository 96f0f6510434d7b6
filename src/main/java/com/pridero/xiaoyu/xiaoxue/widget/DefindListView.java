package com.pridero.xiaoyu.xiaoxue.widget;

import android.content.Context;
import android.widget.ListView;

/**
 * A ListView that shows all its rows, for use inside basehome's ScrollView.
 */
public class DefindListView extends ListView {
    public DefindListView(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
