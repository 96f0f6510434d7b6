/*
 * Draws a horizontal progress bar: a full-width track 3dp tall, a fill of the same height anchored
 * at the left edge, and a 20dp marker, all centred vertically. The constructor adds the three
 * children in that order, so the marker draws over the fill and the fill over the track; setWidth
 * then resizes the fill and moves the marker to its end.
 */
package com.pridero.xiaoyu.xiaoxue.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.UIUtils;
import com.xiaoyu.aoshu.R;

public class Progress extends RelativeLayout {
    Context mContext;
    RelativeLayout layout_progress;
    RelativeLayout.LayoutParams lp_progress;
    ImageView iv_icon;
    public Progress(Context context) {
        super(context);
        mContext=context;
        AddView();
    }
    void AddView(){
        RelativeLayout layout=new RelativeLayout(mContext);
        this.addView(layout);
        LayoutParams lp=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,3));
        lp.addRule(CENTER_VERTICAL);
        layout.setLayoutParams(lp);
        layout.setBackgroundResource(R.drawable.border_c5_solid_f0f0f0);
        layout_progress=new RelativeLayout(mContext);
        this.addView(layout_progress);
        lp_progress=new LayoutParams(UIUtils.dip2px(mContext,3),UIUtils.dip2px(mContext,3));
        lp_progress.addRule(CENTER_VERTICAL);
        layout_progress.setLayoutParams(lp_progress);
        layout_progress.setBackgroundResource(R.drawable.border_c5_solid_4ad8fe);
        iv_icon=new ImageView(mContext);
        iv_icon.setBackgroundResource(R.drawable.yuandian);
        LayoutParams lp_iv_icon=new LayoutParams(UIUtils.dip2px(mContext,20),UIUtils.dip2px(mContext,20));
        lp_iv_icon.addRule(CENTER_VERTICAL);
        iv_icon.setLayoutParams(lp_iv_icon);
        this.addView(iv_icon);
    }
    /**
     * Takes the progress in pixels: the fill becomes width plus 3dp wide, so 0 still shows a 3dp
     * stub, and the marker's left edge is placed at width. Before layout getWidth() is 0, so the
     * clamp below then moves the marker to minus 20dp.
     */
    public void setWidth(int width){
        lp_progress=new LayoutParams(width+UIUtils.dip2px(mContext,3),UIUtils.dip2px(mContext,3));
        lp_progress.addRule(CENTER_VERTICAL);
        layout_progress.setLayoutParams(lp_progress);
        LayoutParams lp_iv_icon=new LayoutParams(UIUtils.dip2px(mContext,20),UIUtils.dip2px(mContext,20));
        lp_iv_icon.addRule(CENTER_VERTICAL);
        // If 20dp is 60px and the view is 300px, a width of 280 exceeds 240, so the margin becomes
        // 240.
        lp_iv_icon.leftMargin=width;
        // keep the icon inside the view at the right end
        if (width>getWidth()-UIUtils.dip2px(mContext,20)){
            lp_iv_icon.leftMargin=getWidth()-UIUtils.dip2px(mContext,20);
        }
        iv_icon.setLayoutParams(lp_iv_icon);
    }
}
