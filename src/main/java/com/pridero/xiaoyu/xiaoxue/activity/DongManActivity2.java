/*
 * Shows a two-column grid of videos for the comma-separated id list passed in the intent, and lets
 * the user switch to another catalogue. onCreate starts an async chain: GetTime fetches a server
 * time, and ProcessMessage passes it to sendVideoLists, which signs and posts the request. On
 * success, ProcessData_ZoneHe puts a header entry and one entry per video into lst_data, then
 * resizes the list and refreshes MyAdapter. The top-bar title, arrow and right icon all fetch a
 * fresh time and call sendTbmulu; a non-empty reply opens VideoExchangeActivity and closes this
 * screen. Both requests share the inherited PostParams list, which is cleared before each one is
 * built.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.adapter.MyAdapter;
import com.pridero.xiaoyu.xiaoxue.bean.EnCode;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.pridero.xiaoyu.xiaoxue.utils.NetWorkUtils;
import com.xiaoyu.aoshu.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongManActivity2 extends VideoBaseActivity {
    String tongbumuluID,vids,name,muluType,xueke;
    JSONArray mulus_item;
    int CurrentCount_Vpid = 0;
    int CurrentCount_ItemVideo = 0;
    String[] ItemVideos;
    int CurrentItem = 1;
    RecyclerView mRecyclerView;
    MyAdapter myAdapter;
    List<Map<Integer, Map<Integer, Object>>> lst_data = new ArrayList<>();
    boolean B_Type = false;

    // Closes the pay box when message 37 arrives
    private Handler payhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 37:
                    if (payBoxMenu != null) {
                        payBoxMenu.dismiss();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which this method calls only at
        // its end.
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);//去除状体栏

        Intent intent = getIntent();
        // The extra named tongbumuluID goes into vids, not into the field of that name, and is
        // later sent whole as the "vid" parameter.
        vids = intent.getStringExtra("tongbumuluID");

        // The split is used only to log the count; for example, "12,15,20" logs 3.
        String[] s = vids.split(",");
        Log.e(TAG, "onCreate: "+s.length );

        name = intent.getStringExtra("name");
        Base_top_horizontal_tv.setText(name);
        muluType = intent.getStringExtra("muluType");
        xueke = intent.getStringExtra("xueke");

        // The default of 0 replaces the field's initial value of 1 when the extra is absent.
        CurrentItem = intent.getIntExtra("CurrentItem", 0);
        B_Type = intent.getBooleanExtra("B_Type", true);
        CurrentCount_ItemVideo = 0;
        // ItemVideos is filled only when the tongbumuluID field is non-null; otherwise it stays
        // null.
        if (tongbumuluID != null) {
            ItemVideos = tongbumuluID.split(",");
        }
        // The value 5 is the key that ProcessMessage maps to sendVideoLists; the list arrives
        // later through a callback.
        GetTime(5);
        AddView_top();

        Base_top_horizontal_iv.setOnClickListener(new OnClick());
        Base_top_horizontal_tv.setOnClickListener(new OnClick());
        basehome_center.setOrientation(LinearLayout.VERTICAL);

        mRecyclerView = new RecyclerView(mContext);
        basehome_center.addView(mRecyclerView);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 2);
        // Every position returns span 1, so each item takes one of the two columns and none spans
        // the row.
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {

            @Override
            public int getSpanSize(int position) {
                return 1;
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // A starting size of 352 × 500 dp; ProcessData_ZoneHe later replaces the height once data
        // arrives.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 352),
                UIUtils.dip2px(mContext, 500));
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mRecyclerView.setLayoutParams(lp);
        // The adapter holds the same lst_data list, so adding to it and calling
        // notifyDataSetChanged is how the grid updates.
        myAdapter = new MyAdapter(mContext, lst_data);
        mRecyclerView.setAdapter(myAdapter);

        // BaseView was inflated by VideoBaseActivity, which does not set it as content itself.
        setContentView(BaseView);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.e(TAG, "onActivityResult: " );
        finish();
    }

    /**
     * Restyles the inherited top bar. It removes the background, adds a 1 dp divider 10 dp above
     * the bar's bottom, and sets the title colour, font and icons. It also enlarges the right icon
     * from the 33 dp that setParams gave it to 44 dp.
     */
    void AddView_top() {
        Base_top_whole_rl.setBackground(null);
        View view = new View(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                UIUtils.dip2px(mContext, 1));
        view.setBackgroundColor(getResources().getColor(R.color.b6cad0));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = UIUtils.dip2px(mContext, 10);
        view.setLayoutParams(lp);
        Base_top_whole_rl.addView(view);
        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.a000000));
        Base_top_horizontal_tv.setTypeface(Tf);
        Base_top_horizontal_iv.setBackgroundResource(R.drawable.jiantou);

        Base_imageleft_iv.setBackgroundResource(R.drawable.fanhui);
        Base_imageleft_iv.setOnClickListener(new OnClick());

        RelativeLayout.LayoutParams lp_Base_imageright_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext,44),UIUtils.dip2px(mContext,44));
        lp_Base_imageright_iv.rightMargin = UIUtils.dip2px(mContext,13);
        Base_imageright_iv.setLayoutParams(lp_Base_imageright_iv);
        Base_imageright_iv.setBackgroundResource(R.drawable.qiehuan);
        Base_imageright_iv.setOnClickListener(new OnClick());
    }

    /**
     * Dispatches by view id, and the ids match the views VideoBaseActivity looked up. The left
     * icon closes the screen. The other three views run the same time-then-sendTbmulu flow.
     */
    class OnClick implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.basehome_imageleft_iv:
                    finish();
                    break;
                case R.id.basehome_imageright_iv:
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                        @Override
                        public void getTime(String result) {
                            if (result != null) {
                                // PostParams is shared, so without clearing it the fields of an
                                // earlier request would be posted again.
                                PostParams.clear();
                                sendTbmulu(result);
                            }
                        }
                    });
                    break;
                case R.id.basehome_top_horizontal_tv:
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                        @Override
                        public void getTime(String result) {
                            if (result != null) {
                                PostParams.clear();
                                sendTbmulu(result);
                            }
                        }
                    });
                    break;
                case R.id.basehome_top_horizontal_iv:
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                        @Override
                        public void getTime(String result) {
                            if (result != null) {
                                PostParams.clear();
                                sendTbmulu(result);
                            }
                        }
                    });
                    break;
            }
        }
    }

    /**
     * Posts stage, subject and grade, signed by an MD5 of jgcode, grade, password, stage, subject,
     * time and key in that order. That order differs from the order in which the fields are added.
     */
    void sendTbmulu(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("xueduan", "" + parameter.getXueDuan(mContext)));
        PostParams.add(new BasicNameValuePair("xueke", "" + parameter.getXueKe(mContext)));
        PostParams.add(new BasicNameValuePair("nianji", "" + parameter.getNianJi(mContext)));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + parameter.getNianJi(mContext)
                + Parameter.password + parameter.getXueDuan(mContext) + parameter.getXueKe(mContext) + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_Tbmulus, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e(TAG, "Url_Tbmulus: " + result);
                JSONObject object = new JSONObject(result);
                JSONArray mulus = object.getJSONArray("result");
                // Only a non-empty "result" array moves on; the raw reply string is handed over as
                // the "Exchange" extra.
                if (mulus.length() > 0) {
                    Intent intent = new Intent(mContext, VideoExchangeActivity.class);
                    intent.putExtra("Exchange", result);
                    intent.putExtra("xueke", xueke);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    /**
     * count is captured by the callback and carried through to ProcessMessage; a null time stops
     * the chain silently.
     */
    void GetTime(final int count) {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String result) {
                if (result != null) {
                    PostParams.clear();
                    ProcessMessage(count, result);
                }
            }
        });
    }

    void ProcessMessage(int count, String result) {
        // Only count 5 is handled; any other value does nothing.
        switch (count) {
            case 5:
                sendVideoLists(result);
                break;
        }
    }

    void sendVideoLists(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vid", "" + vids));
        // The whole comma-separated vids string is part of the signed text: jgcode + password +
        // vids + time + key.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode
                + Parameter.password + vids + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoLists, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject object = new JSONObject(result);
                JSONArray mulus = object.getJSONArray("result");
                for (int i = 0; i < mulus.length(); i++) {
                    JSONObject o = mulus.getJSONObject(i);

                    Log.e(TAG, "Url_VideoLists: " + o.toString());
                }

                Log.e(TAG, "requestSuccess: " + System.currentTimeMillis());
                B_Type = true;
                if (B_Type) {
                    // Header entry: outer key 0 maps to {0: "-1", 1: "null"}.
                    Map<Integer, Map<Integer, Object>> map = new HashMap<>();
                    Map<Integer, Object> maps = new HashMap<>();
                    maps.put(0, "-1");
                    maps.put(1, "null");
                    map.put(0, maps);
                    lst_data.add(map);
                    // ProcessData_ZoneHe appends into lst_data.get(0), which is this header map
                    // when the list started empty.
                    ProcessData_ZoneHe(mulus);
                }
            }
        });
    }

    /**
     * A JSONException from a missing field propagates to the callback before the resize and the
     * refresh run.
     */
    void ProcessData_ZoneHe(JSONArray array) throws JSONException {

        for (int i = 0; i < array.length(); i++) {
            JSONObject object = array.getJSONObject(i);
            Map<Integer, Map<Integer, Object>> map = lst_data.get(0);
            Map<Integer, Object> maps = new HashMap<>();
            // Each video map holds 0 = id, 1 = name, 2 = vkname.
            maps.put(0, object.getString("id"));
            maps.put(1, object.getString("name"));
            maps.put(2, object.getString("vkname"));
            // Using map.size() as the key keeps the keys contiguous; a header plus 3 videos gives
            // keys 0 to 3.
            map.put(map.size(), maps);
        }
        int[] location = {0, 0};
        // The list's top y on screen sets the height. For example, a screen height of 1920 px with
        // the list top at 300 gives 1620 px, so the list reaches the bottom.
        mRecyclerView.getLocationOnScreen(location);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 352),
                UIUtils.getScreenH() - location[1]);
        lp.gravity = Gravity.CENTER_HORIZONTAL;
        mRecyclerView.setLayoutParams(lp);
        myAdapter.notifyDataSetChanged();
    }
}
