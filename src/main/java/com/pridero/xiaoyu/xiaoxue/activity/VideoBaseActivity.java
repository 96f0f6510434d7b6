/*
 * Base for the video screens. onCreate inflates the basehome layout and stores its top-bar views
 * and centre container in package-visible fields, then setParams sizes and styles them. Subclasses
 * must call super.onCreate before touching these fields, add their own content to basehome_center,
 * and call setContentView(BaseView) themselves. Subclasses also share the PostParams list, a
 * Parameter instance and the payBoxMenu field.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.BaseActivity.BasePayActivity;
import com.example.mylibrary.Pay.PayBoxMenu;
import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.xiaoyu.aoshu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class VideoBaseActivity extends BasePayActivity {

    Context mContext;

    RelativeLayout Base_top_whole_rl;
    ImageView Base_imageleft_iv;
    RelativeLayout Base_imageleft_rl;
    RelativeLayout Base_imageright_rl;
    ImageView Base_imageright_iv;
    RelativeLayout Base_top_horizontal_rl;
    ImageView Base_top_horizontal_iv;
    TextView Base_top_horizontal_tv;
    Typeface Tf;
    ScrollView basehome_center_sv;
    LinearLayout basehome_center;
    View BaseView;
    /**
     * Subclasses log under this tag unless they change it.
     */
    String TAG = "VideoBaseActivity";
    /**
     * A single mutable list reused by every request; callers clear it before adding fields.
     */
    List<NameValuePair> PostParams = new ArrayList<>();

    Parameter parameter = new Parameter();
    /**
     * This field may stay null, and DongManActivity2 checks for null before dismissing it.
     */
    protected PayBoxMenu payBoxMenu;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must be set before the inflate call and before setParams, which both use mContext.
        mContext = this;
        // Typeface.create falls back to a default face when no family has this name.
        Tf = Typeface.create("楷体", Typeface.NORMAL);

        BaseView = View.inflate(mContext, R.layout.basehome, null);
        Base_top_whole_rl = BaseView.findViewById(R.id.basehome_top);
        Base_imageleft_rl = BaseView.findViewById(R.id.basehome_imageleft_rl);
        Base_imageleft_iv = BaseView.findViewById(R.id.basehome_imageleft_iv);
        Base_imageright_rl = BaseView.findViewById(R.id.basehome_imageright_rl);
        Base_imageright_iv = BaseView.findViewById(R.id.basehome_imageright_iv);
        Base_top_horizontal_rl = BaseView.findViewById(R.id.basehome_top_horizontal_rl);
        Base_top_horizontal_iv = BaseView.findViewById(R.id.basehome_top_horizontal_iv);
        Base_top_horizontal_tv = BaseView.findViewById(R.id.basehome_top_horizontal_tv);
        // DongManActivity2 later overrides this colour in AddView_top.
        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.f2faff));

        Base_top_horizontal_tv.setTypeface(Tf);
        // setParams, called at the end of this method, replaces this size with px2sp(34).
        Base_top_horizontal_tv.setTextSize(UIUtils.px2sp(mContext,40));

        basehome_center_sv = BaseView.findViewById(R.id.basehome_center_sv);
        basehome_center = BaseView.findViewById(R.id.basehome_center);
        setParams();
    }


    /**
     * Sizes in dp: the top bar is 60 tall, the side icons are 33 square with 13 margins, and the
     * arrow is 15 with a 2 left margin. The title is one line, at most 150 wide, and longer text
     * is cut with an ellipsis.
     */
    void setParams() {
        RelativeLayout.LayoutParams lp_Base_top_whole_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(mContext, 60));
        Base_top_whole_rl.setLayoutParams(lp_Base_top_whole_rl);

        RelativeLayout.LayoutParams lp_Base_imageleft_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 33),
                UIUtils.dip2px(mContext, 33));
        lp_Base_imageleft_iv.leftMargin = UIUtils.dip2px(mContext, 13);
        Base_imageleft_iv.setLayoutParams(lp_Base_imageleft_iv);

        RelativeLayout.LayoutParams lp_Base_imageright_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 33),
                UIUtils.dip2px(mContext, 33));
        lp_Base_imageright_iv.rightMargin = UIUtils.dip2px(mContext, 13);
        Base_imageright_iv.setLayoutParams(lp_Base_imageright_iv);

        LinearLayout.LayoutParams lp_Base_top_horizontal_iv = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 15),
                UIUtils.dip2px(mContext, 15));
        lp_Base_top_horizontal_iv.leftMargin = UIUtils.dip2px(mContext, 2);
        lp_Base_top_horizontal_iv.gravity = Gravity.CENTER_VERTICAL;
        Base_top_horizontal_iv.setLayoutParams(lp_Base_top_horizontal_iv);

        LinearLayout.LayoutParams lp_Base_top_horizontal_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_Base_top_horizontal_tv.gravity = Gravity.CENTER_VERTICAL;
        lp_Base_top_horizontal_tv.topMargin = UIUtils.dip2px(mContext, 5);
        lp_Base_top_horizontal_tv.bottomMargin = UIUtils.dip2px(mContext, 5);
        Base_top_horizontal_tv.setLayoutParams(lp_Base_top_horizontal_tv);
        Base_top_horizontal_tv.setMaxWidth(UIUtils.dip2px(mContext,150));
        Base_top_horizontal_tv.setLines(1);
        Base_top_horizontal_tv.setEllipsize(TextUtils.TruncateAt.END);
        Base_top_horizontal_tv.setTextSize(UIUtils.px2sp(mContext,34));

        RelativeLayout.LayoutParams lp_basehome_center_sv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        // 50 dp is the 60 dp bar minus 10 dp, so the scroll view starts at the divider that
        // DongManActivity2 places 10 dp above the bar's bottom.
        lp_basehome_center_sv.topMargin = UIUtils.dip2px(mContext,50);
        basehome_center_sv.setLayoutParams(lp_basehome_center_sv);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
