/*
 * Builds a full-screen "switch textbook" page inside the base activity's layout. The page is a
 * rounded panel holding a grade bar, a hidden drop-down of six grade rows, and a list filled from
 * the JSON string in the intent extra "Exchange". onCreate parses that extra into the parallel
 * lst_id/lst_name lists before the adapter is built on those same list objects. Tapping the bar
 * highlights the stored grade and slides the drop-down in or out. Tapping a row stores the new
 * grade, hides the drop-down, fetches a time string and posts signed parameters to
 * Parameter.Url_Tbmulus, then refills the lists in place from the response and notifies the
 * adapter.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.adapter.ExchangeAdapter;
import com.pridero.xiaoyu.xiaoxue.bean.EnCode;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.pridero.xiaoyu.xiaoxue.utils.NetWorkUtils;
import com.xiaoyu.aoshu.R;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VideoExchangeActivity extends VideoBaseActivity {

    /**
     * Parallel lists: index i of each comes from the same JSON element. The adapter is given these
     * exact list objects, so refreshes clear and refill them in place rather than assigning new
     * lists.
     */
    List<String> lst_id = new ArrayList<String>();
    List<String> lst_name = new ArrayList<String>();

    ImageView iv_jiantou;
    LinearLayout layout_nianjiliebiao;
    ImageView iv_nianji;
    RelativeLayout rl_nianji;
    RelativeLayout layout;
    ExchangeAdapter adapter;

    /**
     * Pixel height of the grade bar (36dp) and its top margin (12dp). addListView, addPopup and
     * addNianJi all place views from these, so they must be set before those methods run.
     */
    int height;
    int topmargin;

    String xueke;
    /**
     * Lets the panel's layout listener resize only on the first pass; setLayoutParams triggers
     * another layout, which would otherwise run the resize again.
     */
    boolean layoutPending = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Base_top_whole_rl.setBackground(null);

        //年级选择条的高度和上边距
        height = UIUtils.dip2px(mContext, 36);
        topmargin = UIUtils.dip2px(mContext, 12);

        //初始化数据
        String result = getIntent().getStringExtra("Exchange");
        // Read once here and handed to the adapter in addListView; the + "" turns whatever
        // getXueKe returns into a String.
        xueke = parameter.getXueKe(mContext) + "";
        // Must run before addListView, where the adapter is created over these lists. Any
        // exception from a missing or malformed extra is caught inside, leaving the list empty or
        // partly filled.
        ProcessData(result);

        //创建顶部左边返回图标
        Base_imageleft_iv.setBackgroundResource(R.drawable.fanhui);
        Base_imageleft_iv.setOnClickListener(new fanhuiClick());
        //创建顶部文字
        Base_top_horizontal_iv.setVisibility(View.GONE);
        Base_top_horizontal_tv.setText("切换课本");
        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.a000000));
        Base_imageright_iv.setVisibility(View.INVISIBLE);


        //创建选择内容布局
        layout = new RelativeLayout(mContext);
        basehome_center.setOrientation(LinearLayout.VERTICAL);
        basehome_center.addView(layout);
        // Temporary parameters filling the parent; the layout listener below replaces them once
        // the panel's screen position is known.
        LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_layout.gravity = Gravity.CENTER_HORIZONTAL;
        lp_layout.topMargin = UIUtils.dip2px(mContext, 30);
        lp_layout.leftMargin = UIUtils.dip2px(mContext, 12);
        lp_layout.rightMargin = UIUtils.dip2px(mContext, 12);
        layout.setLayoutParams(lp_layout);
        layout.setBackgroundResource(R.drawable.border_top_c10_solid_ffffff);

        //获得当前布局的高
        layout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (layoutPending) {
                    layoutPending = false;
                    int[] location = new int[2];
                    layout.getLocationOnScreen(location);
                    // Stretches the panel from its on-screen top to the screen bottom, e.g. screen
                    // height 1920 with the panel top at y=300 gives 1620 px. The margins are set
                    // again because this new params object replaces the old one entirely.
                    LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, UIUtils.getScreenH() - location[1]);
                    lp_layout.gravity = Gravity.CENTER_HORIZONTAL;
                    lp_layout.topMargin = UIUtils.dip2px(mContext, 30);
                    lp_layout.leftMargin = UIUtils.dip2px(mContext, 12);
                    lp_layout.rightMargin = UIUtils.dip2px(mContext, 12);
                    layout.setLayoutParams(lp_layout);
                }
            }
        });

        //创建选择内容ListView
        addListView(layout);
        //创建弹出年级列表的布局
        addPopup(layout);
        //创建年级选择布局
        addNianJi(layout);
        //设置内容视图
        setContentView(BaseView);
    }


    //创建ListView
    void addListView(RelativeLayout layout) {
        // Wrapper around the ListView. It is final so the layout listener below can resize it, and
        // it is added before the drop-down and the grade bar, so both draw above it in the
        // RelativeLayout.
        final LinearLayout layout_lv = new LinearLayout(mContext);
        RelativeLayout.LayoutParams lp_layout_lv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // Before the first layout there is no BELOW rule, so the offset is built by hand: 7dp plus
        // the bar height plus the bar's top margin (7 + 36 + 12 = 55dp) puts the list just under
        // the bar.
        lp_layout_lv.topMargin = UIUtils.dip2px(mContext, 7) + height + topmargin;
        layout_lv.setLayoutParams(lp_layout_lv);
        layout.addView(layout_lv);

        //获取当前高
        final boolean pending[] = {true};
        layout_lv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (pending[0]) {
                    pending[0] = false;
                    int[] location = new int[2];
                    layout_lv.getLocationOnScreen(location);
                    // Local height, shadowing the field: the distance from this container's top to
                    // the screen bottom.
                    int height = UIUtils.getScreenH() - location[1];
                    RelativeLayout.LayoutParams lp_layout_lv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
                    // After the first layout, placement switches to 7dp BELOW the view with id
                    // index1, which is rl_nianji. This replaces the hand-computed offset, while
                    // the height keeps the value measured at the first position.
                    lp_layout_lv.topMargin = UIUtils.dip2px(mContext, 7);
                    lp_layout_lv.addRule(RelativeLayout.BELOW, R.id.index1);
                    layout_lv.setLayoutParams(lp_layout_lv);
                }
            }
        });

        ListView listview = new ListView(mContext);
        LinearLayout.LayoutParams lp_listview = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        lp_listview.leftMargin = UIUtils.dip2px(mContext, 16);
        lp_listview.rightMargin = UIUtils.dip2px(mContext, 16);
        listview.setLayoutParams(lp_listview);
        listview.setDivider(getResources().getDrawable(R.drawable.divider));
        // One pixel, not one dp.
        listview.setDividerHeight(1);
        layout_lv.addView(listview);
        // The adapter receives the activity plus the shared lists and the subject value read in
        // onCreate.
        adapter = new ExchangeAdapter(this, mContext, lst_id, lst_name, xueke);
        listview.setAdapter(adapter);
    }


    //创建年级选择布局
    void addNianJi(final RelativeLayout layout) {
        // White strip as tall as the bar's top margin, spanning the panel top. It is added after
        // the drop-down, so it draws over it.
        View view = new View(mContext);
        RelativeLayout.LayoutParams lp_view = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, topmargin);
        lp_view.leftMargin = UIUtils.dip2px(mContext, 16);
        lp_view.rightMargin = UIUtils.dip2px(mContext, 16);
        view.setLayoutParams(lp_view);
        view.setBackgroundColor(getResources().getColor(R.color.ffffff));
        layout.addView(view);

        rl_nianji = new RelativeLayout(mContext);
        // This id is the anchor for the list container's BELOW rule in addListView.
        rl_nianji.setId(R.id.index1);
        layout.addView(rl_nianji);
        RelativeLayout.LayoutParams lp_rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height);
        lp_rl.leftMargin = UIUtils.dip2px(mContext, 16);
        lp_rl.rightMargin = UIUtils.dip2px(mContext, 16);
        lp_rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_rl.topMargin = topmargin;
        rl_nianji.setLayoutParams(lp_rl);
        // Each tap toggles the drop-down (see nianjiClick).
        rl_nianji.setOnClickListener(new nianjiClick());

        ImageView iv_bg = new ImageView(mContext);
        rl_nianji.addView(iv_bg);
        RelativeLayout.LayoutParams lp_iv_bg = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        iv_bg.setLayoutParams(lp_iv_bg);
        iv_bg.setBackgroundResource(R.drawable.anniu);

        iv_nianji = new ImageView(mContext);
        rl_nianji.addView(iv_nianji);
        RelativeLayout.LayoutParams lp_iv_nianji = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 47), UIUtils.dip2px(mContext, 15));
        lp_iv_nianji.addRule(RelativeLayout.CENTER_IN_PARENT);
        iv_nianji.setLayoutParams(lp_iv_nianji);
        // Shows the image for the stored grade 1 to 6; any other value leaves the centre image
        // unset.
        switch (parameter.getNianJi(mContext)) {
            case 1:
                iv_nianji.setBackgroundResource(R.drawable.unxuan1);
                break;
            case 2:
                iv_nianji.setBackgroundResource(R.drawable.unxuan2);
                break;
            case 3:
                iv_nianji.setBackgroundResource(R.drawable.unxuan3);
                break;
            case 4:
                iv_nianji.setBackgroundResource(R.drawable.unxuan4);
                break;
            case 5:
                iv_nianji.setBackgroundResource(R.drawable.unxuan5);
                break;
            case 6:
                iv_nianji.setBackgroundResource(R.drawable.unxuan6);
                break;
        }

        // 22dp arrow at the bar's right edge; the animations rotate it about its centre at 11dp,
        // 11dp.
        iv_jiantou = new ImageView(mContext);
        rl_nianji.addView(iv_jiantou);
        RelativeLayout.LayoutParams lp_iv_jiantou = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 22), UIUtils.dip2px(mContext, 22));
        lp_iv_jiantou.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_iv_jiantou.addRule(RelativeLayout.CENTER_VERTICAL);
        lp_iv_jiantou.rightMargin = UIUtils.dip2px(mContext, 15);
        iv_jiantou.setLayoutParams(lp_iv_jiantou);
        iv_jiantou.setBackgroundResource(R.drawable.xiangxia);
    }


    //创建弹框布局
    void addPopup(RelativeLayout layout) {
        // Drop-down of six grade rows. It starts INVISIBLE rather than GONE, so it is still
        // measured and getHeight gives the slide distance for the animations. It is added before
        // the grade bar, so the bar draws over its top part.
        layout_nianjiliebiao = new LinearLayout(mContext);
        layout_nianjiliebiao.setOrientation(LinearLayout.VERTICAL);
        layout_nianjiliebiao.setVisibility(View.INVISIBLE);
        layout.addView(layout_nianjiliebiao);
        // Height in dp (with a 36dp bar): six 36dp rows + five 6dp gaps + 12 + 10 + half the bar
        // (18) = 286dp. The rows with their margins take 26 + 216 + 30 = 272dp, leaving about 14dp
        // at the bottom.
        RelativeLayout.LayoutParams lp_layout_lv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 36) * 6 + UIUtils.dip2px(mContext, 6) * 5 + UIUtils.dip2px(mContext, 12) + UIUtils.dip2px(mContext, 10) + height / 2);
        lp_layout_lv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        // The drop-down's top sits at the middle of the bar, so its upper edge is hidden behind
        // the bar's lower half.
        lp_layout_lv.topMargin = height / 2 + topmargin;
        lp_layout_lv.leftMargin = UIUtils.dip2px(mContext, 12);
        lp_layout_lv.rightMargin = UIUtils.dip2px(mContext, 12);

        layout_nianjiliebiao.setLayoutParams(lp_layout_lv);
        layout_nianjiliebiao.setBackgroundResource(R.drawable.beijing);

        for (int i = 0; i < 6; i++) {
            RelativeLayout layout1 = new RelativeLayout(mContext);
            // Ids 0 to 5 are the row index. nianjiClick finds rows by them, and Click stores id +
            // 1 as the grade.
            layout1.setId(i);
            layout1.setOnClickListener(new Click());
            layout_nianjiliebiao.addView(layout1);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 305), UIUtils.dip2px(mContext, 36));
            lp.gravity = Gravity.CENTER_HORIZONTAL;
            // The first row gets 8dp plus half the bar height so it clears the part hidden behind
            // the bar; the others are spaced 6dp apart.
            if (i == 0) {
                lp.topMargin = UIUtils.dip2px(mContext, 8) + height / 2;
            } else if (i == 5) {
                lp.topMargin = UIUtils.dip2px(mContext, 6);
            } else {
                lp.topMargin = UIUtils.dip2px(mContext, 6);
            }
            layout1.setLayoutParams(lp);
            layout1.setBackgroundResource(R.drawable.border_c19_solid_e1f5f9);
            ImageView iv = new ImageView(mContext);
            layout1.addView(iv);
            RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 47), UIUtils.dip2px(mContext, 15));
            lp_iv.addRule(RelativeLayout.CENTER_IN_PARENT);
            iv.setLayoutParams(lp_iv);
            // Default (unselected) image for each row; nianjiClick resets rows to these before
            // highlighting one.
            switch (i) {
                case 0:
                    iv.setBackgroundResource(R.drawable.xuan1);
                    break;
                case 1:
                    iv.setBackgroundResource(R.drawable.xuan2);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.xuan3);
                    break;
                case 3:
                    iv.setBackgroundResource(R.drawable.xuan4);
                    break;
                case 4:
                    iv.setBackgroundResource(R.drawable.xuan5);
                    break;
                case 5:
                    iv.setBackgroundResource(R.drawable.xuan6);
                    break;
            }
        }
    }

    //弹框出现的动画
    void popupshow_animation() {
        // Slides down from one full height above into place. The view stays INVISIBLE until
        // onAnimationEnd, and ViewGroup still draws a child that has a running animation, so the
        // slide is visible.
        TranslateAnimation ta = new TranslateAnimation(0, 0, -layout_nianjiliebiao.getHeight(), 0);
        layout_nianjiliebiao.startAnimation(ta);
        ta.setDuration(150);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_nianjiliebiao.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The up-arrow image is set at start and rotated from -180 to 0 about its centre, so the
        // arrow appears to flip from down to up.
        RotateAnimation ra = new RotateAnimation(-180, 0, UIUtils.dip2px(mContext, 11), UIUtils.dip2px(mContext, 11));
        iv_jiantou.startAnimation(ra);
        ra.setDuration(150);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv_jiantou.setBackgroundResource(R.drawable.xiangshang);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    //弹框消失的动画
    void popuphide_animation() {
        // Slides up by the drop-down's own height, then hides it at the end so a later visibility
        // check sees INVISIBLE.
        TranslateAnimation ta = new TranslateAnimation(0, 0, 0, -layout_nianjiliebiao.getHeight());
        ta.setDuration(150);
        layout_nianjiliebiao.startAnimation(ta);
        ta.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                layout_nianjiliebiao.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Same rotation as in the show animation, but with the down-arrow image set at start, so
        // the arrow flips from up to down.
        RotateAnimation ra = new RotateAnimation(-180, 0, UIUtils.dip2px(mContext, 11), UIUtils.dip2px(mContext, 11));
        iv_jiantou.startAnimation(ra);
        ra.setDuration(150);
        ra.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                iv_jiantou.setBackgroundResource(R.drawable.xiangxia);
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    //点击图标返回
    class fanhuiClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Closes this screen; no result is set for the caller.
            finish();
        }
    }


    //点击年级布局
    class nianjiClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Resets all six rows to the default look, then highlights row nianJi - 1. The
            // highlight lookup expects a stored grade from 1 to 6.
            int nianJi = parameter.getNianJi(mContext);
            for (int i = 0; i < 6; i++) {
                RelativeLayout layout1 = layout_nianjiliebiao.findViewById(i);
                ImageView iv = (ImageView) layout1.getChildAt(0);
                layout1.setBackgroundResource(R.drawable.border_c19_solid_e1f5f9);
                switch (i) {
                    case 0:
                        iv.setBackgroundResource(R.drawable.xuan1);
                        break;
                    case 1:
                        iv.setBackgroundResource(R.drawable.xuan2);
                        break;
                    case 2:
                        iv.setBackgroundResource(R.drawable.xuan3);
                        break;
                    case 3:
                        iv.setBackgroundResource(R.drawable.xuan4);
                        break;
                    case 4:
                        iv.setBackgroundResource(R.drawable.xuan5);
                        break;
                    case 5:
                        iv.setBackgroundResource(R.drawable.xuan6);
                        break;
                }
            }
            // For example, a stored grade of 3 highlights row id 2 with the selected background
            // and the unxuan3 image.
            RelativeLayout layout1 = layout_nianjiliebiao.findViewById(nianJi - 1);
            layout1.setBackgroundResource(R.drawable.border_c19_solid_a00d3ff);
            ImageView iv = (ImageView) layout1.getChildAt(0);
            switch (nianJi - 1) {
                case 0:
                    iv.setBackgroundResource(R.drawable.unxuan1);
                    break;
                case 1:
                    iv.setBackgroundResource(R.drawable.unxuan2);
                    break;
                case 2:
                    iv.setBackgroundResource(R.drawable.unxuan3);
                    break;
                case 3:
                    iv.setBackgroundResource(R.drawable.unxuan4);
                    break;
                case 4:
                    iv.setBackgroundResource(R.drawable.unxuan5);
                    break;
                case 5:
                    iv.setBackgroundResource(R.drawable.unxuan6);
                    break;
            }
            // Visibility changes only when a slide ends, so a second tap during a slide still sees
            // the old state and starts the same slide again.
            if (layout_nianjiliebiao.getVisibility() == View.INVISIBLE) {
                popupshow_animation();
            } else {
                popuphide_animation();
            }
        }

    }

    //点击列表选择年级
    class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Row id 0 to 5 becomes grade 1 to 6; tapping the third row (id 2) stores 3 and shows
            // unxuan3 on the bar.
            parameter.setNianJi(mContext, v.getId() + 1);
            // Resets the arrow image at once; popuphide_animation also sets it when its rotation
            // starts.
            iv_jiantou.setBackgroundResource(R.drawable.xiangxia);
            switch (v.getId()) {
                case 0:
                    iv_nianji.setBackgroundResource(R.drawable.unxuan1);
                    break;
                case 1:
                    iv_nianji.setBackgroundResource(R.drawable.unxuan2);
                    break;
                case 2:
                    iv_nianji.setBackgroundResource(R.drawable.unxuan3);
                    break;
                case 3:
                    iv_nianji.setBackgroundResource(R.drawable.unxuan4);
                    break;
                case 4:
                    iv_nianji.setBackgroundResource(R.drawable.unxuan5);
                    break;
                case 5:
                    iv_nianji.setBackgroundResource(R.drawable.unxuan6);
                    break;
            }
            // Hides the drop-down before the network round trip, so the list refreshes only after
            // the response.
            popuphide_animation();

            // The server time is fetched first because it goes into both the request and its
            // signature. A null time skips the request and leaves the old list shown.
            NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                @Override
                public void getTime(String result) {
                    if (result != null) {
                        // sendTbmulu only appends to PostParams, so the previous request's
                        // parameters are cleared here first.
                        PostParams.clear();
                        sendTbmulu(result);
                    }
                }
            });

        }
    }


    //处理数据
    void ProcessData(String result) {
        // Expects {"result":[{"id":...,"name":...},...]}. Items are appended, not replaced, so
        // callers clear both lists before reloading.
        try {
            JSONObject obj = new JSONObject(result);
            JSONArray array = obj.getJSONArray("result");
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                String id = object.getString("id");
                String name = object.getString("name");
                lst_id.add(id);
                lst_name.add(name);
            }
        } catch (Exception e) {
            // On failure partway through the array, the pairs added before the bad element stay in
            // both lists.
            e.printStackTrace();
        }
    }


    //请求切换课本后的内容
    void sendTbmulu(final String result) {
        // The time string comes from NetWorkUtils.GetTime in Click and is used both as a field and
        // inside the signature.
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("xueduan", parameter.getXueDuan(mContext) + ""));
        PostParams.add(new BasicNameValuePair("xueke", parameter
                .getXueKe(mContext) + ""));
        PostParams.add(new BasicNameValuePair("nianji", parameter.getNianJi(mContext) + ""));
        // The signature input is concatenated as jgcode, grade, password, xueduan, xueke, time,
        // key. This order differs from the order the fields are added above.
        PostParams.add(new BasicNameValuePair("sign",
                EnCode.getMD5(Parameter.jgcode + parameter.getNianJi(mContext) + Parameter.password + parameter.getXueDuan(mContext) + parameter.getXueKe(mContext) + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_Tbmulus, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {
            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                // Both lists are cleared before ProcessData appends the new ones, then the adapter
                // is notified so it redraws from the refilled lists.
                lst_name.clear();
                lst_id.clear();
                ProcessData(result);
                adapter.notifyDataSetChanged();
            }
        });
    }

}
