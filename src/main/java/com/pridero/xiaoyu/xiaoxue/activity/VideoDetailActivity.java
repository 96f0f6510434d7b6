/*
 * Shows a list of video rows for the ids passed in the launching intent, built by a chain of
 * signed network requests. Each step first fetches a server time through GetTime, clears the
 * shared PostParams list and then runs a step chosen in ProcessMessage: 1 loads the mid's detail
 * entries (a tree linked by parent_id), 2 loads the item entries for the mid or the current rid, 3
 * loads one vp_id's record, and 5 loads that record's video list. The counters
 * CurrentCount_ItemVideo and CurrentCount_Vpid, and the fields tongbumuluID, mulus_item and vids,
 * carry state from one callback to the next. Rows build up in lst_data, which the adapter reads.
 * Tapping the title, its arrow or the right icon requests a list and moves to
 * VideoExchangeActivity when that list is not empty.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.adapter.OneLevelListViewAdapter;
import com.pridero.xiaoyu.xiaoxue.bean.EnCode;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.pridero.xiaoyu.xiaoxue.utils.NetWorkUtils;
import com.pridero.xiaoyu.xiaoxue.widget.DefindListView;
import com.xiaoyu.aoshu.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The top-bar views, PostParams, parameter, mContext, Tf, TAG and BaseView come from the base
 * class.
 */
public class VideoDetailActivity extends VideoBaseActivity {
    DefindListView listView;
    /**
     * The adapter holds this same list, so each change is followed by notifyDataSetChanged. Unit
     * rows use the LEVEL_ID to PARENT_ID keys with PARENT_ID "0", and video rows come from
     * VideoRow.
     */
    List<Map<Integer,Object>> lst_data = new ArrayList<>();
    OneLevelListViewAdapter mListAdapter;
    String tongbumuluID;
    String name, muluType,xueke;
    /**
     * Chooses the path. True walks the comma-separated rids in ItemVideos and appends plain video
     * lists. False starts from one mid, builds unit rows and files the videos under them.
     */
    boolean B_Type = false;
    /**
     * The launching tongbumuluID split on commas. In the rid path each element is requested in
     * turn, indexed by CurrentCount_ItemVideo.
     */
    String[]ItemVideos;
    /**
     * Index of the entry of mulus_item whose vp_id is being requested. It is reset to 0 for each
     * new rid.
     */
    int CurrentCount_Vpid=0;
    int CurrentCount_ItemVideo = 0;
    /**
     * Item entries of the current rid. It stays null on the mid path, because sendItemVideo_mid
     * keeps its result in a local variable.
     */
    JSONArray mulus_item;
    /**
     * Content value a vp_id record must match for its videos to load. 0, the intent default,
     * accepts any record.
     */
    int CurrentItem=1;
    /**
     * The vids of the last accepted vp_id record, handed from step 3 to step 5.
     */
    String vids;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which runs at the end of this
        // method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
               WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent = getIntent();
        tongbumuluID = intent.getStringExtra("tongbumuluID");
        name = intent.getStringExtra("name");
        Base_top_horizontal_tv.setText(name);
        Base_top_horizontal_tv.setOnClickListener(new OnClick());
        Base_top_horizontal_iv.setOnClickListener(new OnClick());
        muluType = intent.getStringExtra("muluType");
        xueke = intent.getStringExtra("xueke");
        CurrentItem = intent.getIntExtra("CurrentItem",0);
        // A missing extra means the rid path.
        B_Type = intent.getBooleanExtra("B_Type", true);
        CurrentCount_ItemVideo = 0;
        // Left null when no id was passed.
        if (tongbumuluID != null)
            ItemVideos = tongbumuluID.split(",");

        // The rid path starts at step 2 directly. The mid path first loads the detail tree at step
        // 1, which then starts step 2 itself.
        if (B_Type)
            GetTime(2);
        else
            GetTime(1);
        AddView_top();
        listView=new DefindListView(mContext);
        listView.setDivider(null);
        mListAdapter=new OneLevelListViewAdapter(mContext,lst_data);
        listView.setAdapter(mListAdapter);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        basehome_center.addView(listView);
        setContentView(BaseView);
    }

    /**
     * Restyles the base top bar. It drops the bar's background, draws a 1dp line along its bottom
     * with a 10dp margin, and sets the title colour and typeface, the arrow, the back icon and the
     * right icon, with a shared click handler.
     */
    void AddView_top() {
        Base_top_whole_rl.setBackground(null);
        View view = new View(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 1));
        view.setBackgroundColor(getResources().getColor(R.color.b6cad0));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin =UIUtils.dip2px(mContext, 10);
        view.setLayoutParams(lp);
        Base_top_whole_rl.addView(view);

        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.a000000));
        Base_top_horizontal_tv.setTypeface(Tf);
        Base_top_horizontal_iv.setBackgroundResource(R.drawable.jiantou);
        Base_imageleft_iv.setBackgroundResource(R.drawable.fanhui);
        Base_imageleft_iv.setOnClickListener(new OnClick());

        // Replaces the right icon's layout params so that it is 44dp square with a 13dp right
        // margin.
        RelativeLayout.LayoutParams lp_Base_imageright_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 44), UIUtils.dip2px(mContext, 44));
        lp_Base_imageright_iv.rightMargin = UIUtils.dip2px(mContext, 13);
        Base_imageright_iv.setLayoutParams(lp_Base_imageright_iv);
        Base_imageright_iv.setBackgroundResource(R.drawable.qiehuan);
        Base_imageright_iv.setOnClickListener(new OnClick());
    }

    /**
     * Routes clicks by view id. The back icon closes the screen. The right icon, the title text
     * and the title arrow all run the same time fetch followed by sendTbmulu.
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
                        public void getTime(final String result) {
                            // On a null time nothing is sent.
                            if (result != null) {
                                PostParams.clear();
                                sendTbmulu(result);
                            }
                        }
                    });
                    break;
                case R.id.basehome_top_horizontal_tv:
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                        @Override
                        public void getTime(final String result) {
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
                        public void getTime(final String result) {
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
     * Asks for the list that matches the stored xueduan, xueke and nianji settings. PostParams
     * must already be cleared, as the click handlers do before calling it.
     */
    void sendTbmulu(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("xueduan", "" + parameter.getXueDuan(mContext)));
        PostParams.add(new BasicNameValuePair("xueke", "" + parameter.getXueKe(mContext)));
        PostParams.add(new BasicNameValuePair("nianji", "" + parameter.getNianJi(mContext)));
        // The sign is the MD5 of these values joined in this exact order with the time. Each
        // endpoint below uses its own field order, so the sign must change whenever the sent
        // fields change.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + parameter.getNianJi(mContext) + Parameter.password + parameter.getXueDuan(mContext) + parameter.getXueKe(mContext) + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_Tbmulus, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }
            @Override
            public void requestSuccess(final String result) throws JSONException {
                Log.e(TAG, "Url_Tbmulus: " + result);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray mulus = jsonObject.getJSONArray("result");
                // An empty list keeps this screen open. Otherwise the raw response is handed on
                // whole and this activity finishes.
                if (mulus.length() > 0) {
                    Intent intent = new Intent(mContext, VideoExchangeActivity.class);
                    intent.putExtra("Exchange", result);
                    intent.putExtra("xueke", xueke);
                    startActivity(intent);
                    VideoDetailActivity.this.finish();
                }
            }
        });
    }

    /**
     * Every request step goes through here, so each step gets a fresh time, and PostParams is
     * emptied just before the step adds its own fields. A null time stops the chain at this point.
     */
    void GetTime(final int count) {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(final String result) {
                if (result != null) {
                    PostParams.clear();
                    ProcessMessage(count, result);
                }
            }
        });
    }

    /**
     * Cases 1, 3 and 5 each map to a single request, and case 2 picks rid or mid by B_Type. Any
     * other count does nothing.
     */
    void ProcessMessage(int count, String result) {
        switch (count) {
            case 1:
                sendTbmuluDetail(result);
                break;
            case 2:
                if (B_Type)
                    sendItemVideo_rid(result);
                else
                    sendItemVideo_mid(result);
                break;
            case 3:
                sendVpidVideo(result);
                break;
            case 5:
                sendVideoLists(result);
                break;
        }
    }

    void sendTbmuluDetail(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("mid", "" + tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + tongbumuluID + Parameter.password + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_TbmuluDetail, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(final String result) throws JSONException {
                Log.e(TAG, "Url_TbmuluDetail: " + result);
                JSONObject jsonObject = new JSONObject(result);
                JSONArray mulus = jsonObject.getJSONArray("result");
                // Step 2 starts before the unit rows below are built. ProcessData_TongBu can only
                // file videos under unit rows that already exist when the list arrives.
                GetTime(2);
                ProcessData_TbmuluDetail(mulus);
            }
        });
    }

    void sendItemVideo_mid(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("type", "" + muluType));
        Log.e(TAG,"sendItemVideo_mid: "+tongbumuluID+"  "+muluType);
        PostParams.add(new BasicNameValuePair("mid", "" + tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + tongbumuluID + Parameter.password + muluType + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_ItemVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(final String result) throws JSONException {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "Url_ItemVideo: " + result);
                JSONArray mulus_item = gettongbumulus.getJSONArray("result");
                JSONObject tongbumulu = mulus_item.getJSONObject(0);
                // From here on tongbumuluID holds a vp_id, not the mid. ItemVideos keeps the split
                // made in onCreate.
                tongbumuluID = tongbumulu.getString("vp_id");
                GetTime(3);
            }
        });
    }

    void sendItemVideo_rid(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("type", muluType));
        // Requests the rid at CurrentCount_ItemVideo. Each call that reaches here checks first
        // that this index is below ItemVideos.length, or starts at 0 on a non-null split, which
        // always has at least one element.
        PostParams.add(new BasicNameValuePair("rid", "" + ItemVideos[CurrentCount_ItemVideo]));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + ItemVideos[CurrentCount_ItemVideo] + muluType + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_ItemVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(final String result) throws JSONException {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "Url_ItemVideo: " + result);
                // Stored in the field, unlike on the mid path, so that VpidVideoloop and the later
                // callbacks can walk its entries.
                mulus_item = gettongbumulus.getJSONArray("result");
                CurrentCount_Vpid = 0;
                VpidVideoloop();
            }
        });
    }

    /**
     * Requests the vp_id at CurrentCount_Vpid. Past the end it asks for the next rid, and a
     * malformed entry ends the walk after the stack trace.
     */
    void VpidVideoloop() {
        // On the mid path there is nothing to walk, because this field is never set there.
        if (mulus_item == null)
            return;
        if (CurrentCount_Vpid < mulus_item.length()) {
            try {
                JSONObject object = mulus_item.getJSONObject(CurrentCount_Vpid);
                tongbumuluID = object.getString("vp_id");
                GetTime(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // After the last rid nothing more is requested, and the list stays as built.
            CurrentCount_ItemVideo++;
            if (ItemVideos.length > CurrentCount_ItemVideo)
                GetTime(2);
        }
    }

    /**
     * A result whose content matches CurrentItem goes on to fetch its video list. Otherwise the
     * walk moves to the next vp_id, then to the next rid, as it does on an empty result.
     */
    void sendVpidVideo(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vp_id", "" + tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + tongbumuluID + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VpidVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(final String result) throws JSONException {
                JSONObject gettongbumuluresult = new JSONObject(result);
                // This local shadows the field, which is why the field is reached through
                // VideoDetailActivity.this below.
                JSONArray mulus_item = gettongbumuluresult.getJSONArray("result");
                Log.e(TAG, "Url_VpidVideo: " + result);
                if (mulus_item.length() > 0) {
                    JSONObject jsonresult = mulus_item.getJSONObject(0);
                    vids = jsonresult.getString("vids");
                    String content = jsonresult.getString("content");
                    // Worked case: with CurrentItem 2, a record whose content is "2" or "" loads
                    // its videos, and a record whose content is "3" is skipped.
                    if (content.equals("" + CurrentItem))
                        GetTime(5);
                    else if (CurrentItem == 0 || content.equals("")) {
                        GetTime(5);
                    } else {
                        CurrentCount_Vpid++;
                        // On the mid path the field is null, so a mismatch goes straight to the
                        // rid counter.
                        if (VideoDetailActivity.this.mulus_item != null && CurrentCount_Vpid < VideoDetailActivity.this.mulus_item.length()) {
                            VpidVideoloop();
                        } else {
                            CurrentCount_ItemVideo++;
                            if (ItemVideos.length > CurrentCount_ItemVideo)
                                GetTime(2);
                        }
                    }
                } else {
                    // An empty result counts as a skipped vp_id.
                    CurrentCount_Vpid++;
                    VpidVideoloop();
                }
            }
        });
    }

    void sendVideoLists(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        // Sends the vids string of the last accepted record as the vid field.
        PostParams.add(new BasicNameValuePair("vid", "" + vids));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + vids + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoLists, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(final String result) throws JSONException {
                JSONObject gettongbumuluresult = new JSONObject(result);
                JSONArray mulus_item = gettongbumuluresult.getJSONArray("result");
                for(int i=0;i<mulus_item.length();i++) {
                    JSONObject o=mulus_item.getJSONObject(i);
                    Log.e(TAG, "Url_VideoLists: " + o.toString());
                }
                Log.e(TAG, "requestSuccess: "+System.currentTimeMillis());
                // Rid path: a row with LEVEL_ID "-1", ID "0" and PARENT_ID "0" goes in before each
                // list, and then the videos are appended in response order.
                if (B_Type) {
                    Map<Integer,Object>maps=new HashMap<>();
                    maps.put(LEVEL_ID, "-1");
                    maps.put(NAME, "null");
                    maps.put(ID, "0");
                    maps.put(PARENT_ID, "0");
                    lst_data.add(maps);
                    ProcessData_ZoneHe(mulus_item);
                } else {
                    ProcessData_TongBu(mulus_item);
                }
                // The walk goes on after a list has loaded, so every accepted vp_id of every rid
                // adds its videos.
                CurrentCount_Vpid++;
                if (VideoDetailActivity.this.mulus_item != null && CurrentCount_Vpid < VideoDetailActivity.this.mulus_item.length()) {
                    VpidVideoloop();
                } else {
                    CurrentCount_ItemVideo++;
                    if (ItemVideos.length > CurrentCount_ItemVideo) {
                        GetTime(2);
                    }
                }
            }
        });
    }
    // Keys of the list item maps
    final int LEVEL_ID=0;
    final int NAME=1;
    final int ID= 2;
    /**
     * VideoRow writes the raw keys 0 to 4. On video rows, PARENT_ID therefore holds "1" and ID
     * holds the pair flag.
     */
    final int PARENT_ID=3;

    /**
     * Builds one row for each top-level entry (parent_id "0") and folds every descendant id into
     * that row's comma list. A parent must come before its child: a child whose parent has not
     * been seen yet matches no row and is dropped. Example: 5 (top), 7 (parent 5) and 9 (parent 7)
     * give one row with ID "5,7,9".
     */
    void ProcessData_TbmuluDetail(JSONArray mulus) throws JSONException {
        for (int i = 0; i < mulus.length(); i++) {
            JSONObject obj = mulus.getJSONObject(i);
            String parentid=obj.getString("parent_id");
            if(!parentid.equals("0")){
                for(int j=0;j<lst_data.size();j++){
                    // The split is taken before the k loop, so an id appended in this pass is not
                    // matched again in the same pass.
                    String[]contents=((String) lst_data.get(j).get(ID)).split(",");
                    for(int k=0;k<contents.length;k++) {
                        if (parentid.equals(contents[k])) {
                            String content = lst_data.get(j).get(ID) + "," + obj.getString("id");
                            lst_data.get(j).put(ID,content);
                        }
                    }
                }
            }else{
                Map<Integer,Object>maps1=new HashMap<>();
                maps1.put(LEVEL_ID,obj.getString("id"));
                maps1.put(NAME,obj.getString("name"));
                maps1.put(ID,obj.getString("id"));
                maps1.put(PARENT_ID,"0");
                lst_data.add(maps1);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }

    /**
     * Each video goes after the rows of every unit whose ID list holds one of its "a|b" mulu ids;
     * the pair flag alternates within the unit.
     */
    void ProcessData_TongBu(JSONArray mulus_item) throws JSONException {
        for (int i = 0; i < mulus_item.length(); i++) {
            JSONObject obj = mulus_item.getJSONObject(i);
            // mulu_detail_id holds several ids separated by "|", so one video can belong to more
            // than one unit.
            List<String> video_muluid = Arrays.asList(obj.getString("mulu_detail_id").split("\\|"));
            for(int j=0;j<lst_data.size();j++){
                // Only unit rows are checked, because video rows carry "1" under PARENT_ID.
                if ("0".equals(lst_data.get(j).get(PARENT_ID))) {
                    for (String unit_id : ((String) lst_data.get(j).get(ID)).split(",")) {
                        if (video_muluid.contains(unit_id)) {
                            int end = j + 1;
                            // end steps past the unit's existing video rows, so the new row goes
                            // last in its group, and end - j - 1 counts those rows. Example: a
                            // unit at 4 with rows at 5 and 6 gives end 7 and pair (7-4-1)%2 = 0.
                            while (end < lst_data.size() && !"0".equals(lst_data.get(end).get(PARENT_ID)))
                                end++;
                            lst_data.add(end, VideoRow(obj, (end - j - 1) % 2));
                            // This leaves only the unit_id loop. The j loop then goes on over a
                            // list that has grown by one, so later units are still checked against
                            // this video.
                            break;
                        }
                    }
                }
            }
            mListAdapter.notifyDataSetChanged();
        }
        Log.e(TAG, "ProcessData_TongBu: "+System.currentTimeMillis());
    }

    void ProcessData_ZoneHe(JSONArray mulus_item) throws JSONException {
        for (int i = 0; i < mulus_item.length(); i++) {
            // The pair flag counts from the start of this response: 0, 1, 0, and so on.
            lst_data.add(VideoRow(mulus_item.getJSONObject(i), i % 2));
            mListAdapter.notifyDataSetChanged();
        }
        Log.e(TAG, "ProcessData_ZoneHe: "+System.currentTimeMillis());
    }

    /** A video row as OneLevelListViewAdapter reads it: id, name, pair flag, level "1", vkname. */
    Map<Integer,Object> VideoRow(JSONObject object, int pair) throws JSONException {
        // The key numbers match the constants above, so the adapter reads id under LEVEL_ID, name
        // under NAME, the pair flag under ID and vkname under key 4.
        Map<Integer,Object> maps = new HashMap<>();
        maps.put(0, object.getString("id"));
        maps.put(1, object.getString("name"));
        maps.put(2, pair + "");
        maps.put(3, "1");
        maps.put(4, object.getString("vkname"));
        return maps;
    }
}
