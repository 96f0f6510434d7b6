/*
 * Shows a two-column grid of video groups, filled by a chain of server requests. Every step first
 * gets a server time through GetTime, which clears the shared PostParams and hands the time to
 * ProcessMessage. ProcessMessage dispatches by a step code: 1 loads the unit tree, 2 the vp_id
 * entries, 3 the vids of one vp_id and 5 the video list, and each response handler starts the next
 * step. Results are collected in lst_data as one group per unit or per vp_id, then flattened into
 * lst, which the adapter and the span lookup read. B_Type picks between walking the
 * comma-separated rids from the intent and starting from one unit id.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.adapter.MyAdapter2;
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

/**
 * Uses views and state not declared in this class (BaseView, basehome_center, the Base_* header
 * views, mContext, Tf, parameter, PostParams, TAG), and every request step reuses the same
 * PostParams list.
 */
public class VideoDetailActivity2 extends VideoBaseActivity{

     String name,muluType;
     /**
      * One map per group: key 0 is the header (0 id, 1 name, 2 on the unit path a comma-joined
      * list of the unit's id and its descendants' ids) and keys 1..n are videos (0 id, 1 name, 2
      * vkname); videos are put at key size(), so keys stay contiguous.
      */
     List<Map<Integer,Map<Integer,Object>>>lst_data=new ArrayList<>();
     /**
      * Flat rows handed to the adapter: 0 id, 1 row type (0 header, 1 half-width video, 2
      * full-width video), 2 name, 3 vkname for videos; the span lookup casts key 1 to Integer, so
      * every row needs it.
      */
     List<Map<Integer,Object>>lst=new ArrayList<>();
    MyAdapter2 myAdapter;
    RecyclerView mRecyclerView;
     /**
      * True walks the rids in ItemVideos and shows each accepted vp_id's list under its own group;
      * false starts from the unit tree and sorts videos into unit groups; onCreate reads it from
      * the intent, defaulting to true.
      */
     boolean B_Type=false;
     /**
      * Holds the intent's id (or comma list of rids) at first and is then overwritten with the
      * vp_id being requested, which sendVpidVideo posts.
      */
     String tongbumuluID;
     String[] ItemVideos;
     /**
      * Index into mulus_item of the vp_id in progress; reset to 0 for each rid and advanced when a
      * vp_id is shown or skipped.
      */
     int CurrentCount_Vpid=0;
     /**
      * Index into ItemVideos of the rid being requested; VpidVideoloop advances it once a rid's
      * vp_ids run out.
      */
     int CurrentCount_ItemVideo=0;
     /**
      * vp_id entries of the current rid; never set on the unit path, so VpidVideoloop there goes
      * straight to its next-rid branch.
      */
     JSONArray mulus_item;
    /**
     * Replaced in onCreate by the intent value, 0 if absent; with 0 every vp_id reaches step 5 in
     * sendVpidVideo, since it then loads whether or not content matches.
     */
    int CurrentItem=1;
     /**
      * vids of the last vp_id accepted in step 3, posted by step 5.
      */
     String vids;
     String xueke;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);   //去掉标题栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent=getIntent();
        tongbumuluID=intent.getStringExtra("tongbumuluID");
        name=intent.getStringExtra("name");
        Base_top_horizontal_tv.setText(name);
        muluType=intent.getStringExtra("muluType");
        xueke=intent.getStringExtra("xueke");
        CurrentItem=intent.getIntExtra("CurrentItem",0);
        B_Type=intent.getBooleanExtra("B_Type",true);
        CurrentCount_ItemVideo=0;
        mRecyclerView= new RecyclerView(mContext);
        // ItemVideos stays null when the extra is missing; sendItemVideo_rid and VpidVideoloop
        // index it.
        if(tongbumuluID!=null)
        ItemVideos=tongbumuluID.split(",");

        // The rid path starts at step 2; the unit path starts at step 1, which itself starts step
        // 2. The views below are built without waiting for data, and rows show up later through
        // notifyDataSetChanged.
        if(B_Type)GetTime(2);
        else GetTime(1);
        AddView_top();
        basehome_center.setOrientation(LinearLayout.VERTICAL);

        basehome_center.addView(mRecyclerView);
        Base_top_horizontal_iv.setOnClickListener(new OnClick());
        Base_top_horizontal_tv.setOnClickListener(new OnClick());
        GridLayoutManager gridLayoutManager=new GridLayoutManager(this,2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Header rows (type 0) and a trailing unpaired video (type 2) take both spans and
                // type 1 takes one, so videos pair up. Example: a unit with three videos gives
                // spans 2, 1, 1, 2.
                return (((Integer) lst.get(position).get(1)) == 0)?2:((((Integer) lst.get(position).get(1)) == 2)?2:1);
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // The adapter is given lst itself, so the processing methods clear and refill that same
        // list rather than replacing it.
        myAdapter=new MyAdapter2(mContext,lst);
        // Starting size is 352 x 500 dp; ProcessData_TongBu later sets the height to the space
        // left down to the screen bottom.
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(UIUtils.dip2px(mContext,352),UIUtils.dip2px(mContext,500));
        lp.gravity= Gravity.CENTER_HORIZONTAL;
        mRecyclerView.setLayoutParams(lp);
        mRecyclerView.setAdapter(myAdapter);
        setContentView(BaseView);
    }


    /**
     * Restyles the header bar: drops its background, adds a 1 dp divider 10 dp above its bottom,
     * sets the title colour and font, and routes the back and switch icons to OnClick.
     */
    void AddView_top(){
        Base_top_whole_rl.setBackground(null);

        View view=new View(mContext);
        RelativeLayout.LayoutParams l=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,1));
        view.setBackgroundColor(getResources().getColor(R.color.b6cad0));
        l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        l.bottomMargin=UIUtils.dip2px(mContext,10);
        view.setLayoutParams(l);
        Base_top_whole_rl.addView(view);

        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.a000000));
        Base_top_horizontal_tv.setTypeface(Tf);
        Base_top_horizontal_iv.setBackgroundResource(R.drawable.jiantou);
        Base_imageleft_iv.setBackgroundResource(R.drawable.fanhui);
        Base_imageleft_iv.setOnClickListener(new OnClick());
        RelativeLayout.LayoutParams lp1=new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext,44), UIUtils.dip2px(mContext,44));
        lp1.rightMargin=UIUtils.dip2px(mContext,13);
        Base_imageright_iv.setLayoutParams(lp1);
        Base_imageright_iv.setBackgroundResource(R.drawable.qiehuan);
        Base_imageright_iv.setOnClickListener(new OnClick());
    }


    /**
     * Posts the stored stage, subject and grade with the time and a signature; a non-empty result
     * opens VideoExchangeActivity with the raw response and this screen's xueke, then closes this
     * screen, while an empty result leaves it as it is.
     */
    void sendTbmulu(final String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("xueduan", ""+parameter.getXueDuan(mContext)));
        PostParams.add(new BasicNameValuePair("xueke", ""+parameter.getXueKe(mContext)));
        PostParams.add(new BasicNameValuePair("nianji", ""+parameter.getNianJi(mContext)));
        // The signed values go into the MD5 input in this order, which differs from the order the
        // fields are posted.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+parameter.getNianJi(mContext)+Parameter.password+parameter.getXueDuan(mContext)+parameter.getXueKe(mContext)+result+Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_Tbmulus, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e(TAG, "Url_Tbmulus: "+result );
                JSONObject jsonObject = new JSONObject(result);
                JSONArray mulus= jsonObject.getJSONArray("result");
                if(mulus.length()>0){
                    Intent intent=new Intent(mContext,VideoExchangeActivity.class);
                    intent.putExtra("Exchange",result);
                    intent.putExtra("xueke",xueke);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Each request step goes through here, so PostParams holds only the fields of the step about
     * to run; a null time ends the chain with no further request.
     */
    void GetTime(final int count){
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String result) {
                if (result != null){
                    PostParams.clear();
                    ProcessMessage(count,result);
                }
            }
        });
    }

    /**
     * Codes 1, 2, 3 and 5 are steps; code 2 picks its request by B_Type, and any other code does
     * nothing.
     */
    void ProcessMessage(int count,String result){
        switch (count){
            case 1:
                sendTbmuluDetail(result);
                break;
            case 2:
                if(B_Type)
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
            default:
                break;
        }
    }

    /**
     * Step 1 on the unit path: posts the unit id and gets the unit tree.
     */
    void sendTbmuluDetail(final String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("mid", ""+tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+tongbumuluID+Parameter.password+result+Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_TbmuluDetail, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e(TAG, "Url_TbmuluDetail: "+result );
                JSONObject jsonObject = new JSONObject(result);
                JSONArray mulus= jsonObject.getJSONArray("result");
                // Step 2 is requested before ProcessData_TbmuluDetail fills lst_data; the videos
                // that step 5 later returns are matched against the groups built here.
                GetTime(2);
                ProcessData_TbmuluDetail(mulus);
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Step 2 on the unit path: posts the type and unit id, keeps only the first entry's vp_id and
     * goes to step 3; mulus_item is left untouched.
     */
    void sendItemVideo_mid(final String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("type", ""+muluType));
        Log.e(TAG, "sendItemVideo_mid: "+tongbumuluID+"  "+muluType);
        PostParams.add(new BasicNameValuePair("mid", ""+ tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+tongbumuluID+Parameter.password+muluType+result+Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_ItemVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "Url_ItemVideo: "+result);
                // With an empty result getJSONObject(0) throws, so no step 3 is requested from
                // this response.
                JSONObject tongbumulu= gettongbumulus.getJSONArray("result").getJSONObject(0);
                tongbumuluID=tongbumulu.getString("vp_id");
                GetTime(3);
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Step 2 on the rid path: requests the vp_id entries for the rid at CurrentCount_ItemVideo,
     * keeps them all in mulus_item and restarts the vp_id walk at 0.
     */
    void sendItemVideo_rid(final String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("type", muluType));
        PostParams.add(new BasicNameValuePair("rid", ""+ItemVideos[CurrentCount_ItemVideo]));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+Parameter.password+ItemVideos[CurrentCount_ItemVideo]+muluType+result+Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_ItemVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "Url_ItemVideo: "+result);
                mulus_item= gettongbumulus.getJSONArray("result");
                 CurrentCount_Vpid=0;
                VpidVideoloop();
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Walks rids and their vp_ids one request at a time: each response calls back here before the
     * next request starts. Example: rids "a,b" where a has two vp_ids: a0 goes through steps 3 and
     * 5, then a1, then step 2 is asked for b, and the walk stops after b's vp_ids because
     * ItemVideos has no third entry.
     */
    void VpidVideoloop(){
        if(mulus_item!=null&&CurrentCount_Vpid<mulus_item.length()){
            try {
                tongbumuluID=mulus_item.getJSONObject(CurrentCount_Vpid).getString("vp_id");
                GetTime(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else {
            // This rid has no vp_id left, so the next rid is asked for.
            CurrentCount_ItemVideo++;
            if(ItemVideos.length>CurrentCount_ItemVideo)
                GetTime(2);
        }

    }

    /**
     * Step 3: reads vids and content from the first entry only and decides whether this vp_id's
     * list is loaded (step 5) or skipped.
     */
    void sendVpidVideo(final String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vp_id", ""+tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+Parameter.password+tongbumuluID+result+Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VpidVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray mulus= jsonObject.getJSONArray("result");
                Log.e(TAG, "Url_VpidVideo: "+result );
                if(mulus.length()>0) {
                    JSONObject jsonresult = mulus.getJSONObject(0);
                    vids = jsonresult.getString("vids");
                    String content=jsonresult.getString("content");
                    // Example with CurrentItem 2: content "2" loads, content "1" is skipped, and
                    // an empty content loads.
                    if(content.equals(CurrentItem+""))
                    {
                        GetTime(5);
                    }else if(CurrentItem!=0&&!content.equals("")){
                        CurrentCount_Vpid++;
                        VpidVideoloop();

                    }else{
                        GetTime(5);
                    }
                }else {
                    // No videos for this vp_id: go on with the next one.
                    CurrentCount_Vpid++;
                    VpidVideoloop();
                }
            }

            @Override
            public void requestFailure() {

            }
        });
    }
    /**
     * Step 5: posts vids and gets the video list. The rid path adds a new group whose header has
     * id "-1" and name "null" and fills it; the unit path sorts the videos into the unit groups.
     * Either way the vp_id walk then moves on.
     */
    void sendVideoLists(final String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vid", ""+ vids));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+Parameter.password+vids+result+Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoLists, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject jsonObject = new JSONObject(result);
                JSONArray mulus= jsonObject.getJSONArray("result");
                for(int i=0;i<mulus.length();i++){
                    JSONObject o=mulus.getJSONObject(i);
                    Log.e(TAG, "Url_VideoLists: "+o.toString());
                }
                Log.e(TAG, "requestSuccess: "+System.currentTimeMillis() );
                if(B_Type) {
                    Map<Integer, Map<Integer, Object>> map = new HashMap<>();
                    Map<Integer, Object> maps = new HashMap<>();
                    // This header has no key 2, so no video can match it by id; ProcessData_ZoneHe
                    // fills it directly.
                    maps.put(0, "-1");
                    maps.put(1, "null");
                    map.put(0, maps);
                    lst_data.add(map);
                    ProcessData_ZoneHe(mulus);
                }
                else ProcessData_TongBu(mulus);
                // On the unit path mulus_item is null, so this leads to VpidVideoloop's next-rid
                // branch, which requests step 2 again only while ItemVideos has entries past
                // CurrentCount_ItemVideo.
                CurrentCount_Vpid++;
                VpidVideoloop();


            }

            @Override
            public void requestFailure() {

            }
        });
    }


    /**
     * A node with parent_id "0" starts a group; any other node's id is appended to each group
     * whose id list already holds its parent. A descendant is caught only if its parent comes
     * earlier in the array. Example: 5 (parent 0), 9 (parent 5), 12 (parent 9) give group 5 with
     * list "5,9,12"; with 12 listed before 9, 12 would be dropped.
     */
    void ProcessData_TbmuluDetail(JSONArray array) throws JSONException {
        for(int i=0;i<array.length();i++){
            JSONObject object=array.getJSONObject(i);
            String parentid=object.getString("parent_id");
            if(!parentid.equals("0")){
                for(int j=0;j<lst_data.size();j++){
                    String[] contents=((String)lst_data.get(j).get(0).get(2)).split(",");
                    for(int k=0;k<contents.length;k++){
                        if(parentid.equals(contents[k])){
                            String content=lst_data.get(j).get(0).get(2)+","+object.getString("id");
                            lst_data.get(j).get(0).put(2,content);
                        }
                    }
                }
            }else {
                Map<Integer,Map<Integer,Object>>map=new HashMap<>();
                Map<Integer,Object>maps=new HashMap<>();
                maps.put(0,object.getString("id"));
                maps.put(1,object.getString("name"));
                maps.put(2,object.getString("id"));
                map.put(0,maps);
                lst_data.add(map);
            }
        }
        // Rebuilds every row from lst_data. Groups hold only headers at this point, so on a first
        // call lst gets header rows only.
        lst.clear();
        for(int i=0;i<lst_data.size();i++){
            for(int j=0;j<lst_data.get(i).size();j++){
                Map<Integer,Object> map=new HashMap<>();
                if(j==0)
                {
                    map.put(0,lst_data.get(i).get(j).get(0));
                    map.put(1,0);
                    map.put(2,lst_data.get(i).get(j).get(1));
                }else if((j%2==1)&&j==lst_data.get(i).size()-1){
                    map.put(0,lst_data.get(i).get(j).get(0));
                    map.put(1,2);
                    map.put(2,lst_data.get(i).get(j).get(1));
                    map.put(3,lst_data.get(i).get(j).get(2));
                }else {
                    map.put(0,lst_data.get(i).get(j).get(0));
                    map.put(1,1);
                    map.put(2,lst_data.get(i).get(j).get(1));
                    map.put(3,lst_data.get(i).get(j).get(2));
                }
                lst.add(map);
            }
        }

        myAdapter.notifyDataSetChanged();
    }


    /**
     * Adds each video to every group whose id list shares an id with the video's "|"-separated
     * mulu_detail_id, then rebuilds lst as ProcessData_TbmuluDetail does and resizes the list.
     */
    void ProcessData_TongBu(JSONArray array) throws JSONException {

        for(int i=0;i<array.length();i++){
            JSONObject object=array.getJSONObject(i);
            for(int j=0;j<lst_data.size();j++) {
                String unit_id = (String) lst_data.get(j).get(0).get(2);
                String[] video_muluid = object.getString("mulu_detail_id").split("\\|");
                String[]unit_ids=unit_id.split(",");
                // Clearing b ends both inner loops at the first matching id, so a video enters a
                // given group at most once even when several ids match.
                boolean b=true;
                for (int k = 0; k<unit_ids.length&&b; k++) {
                    for (int m = 0; m< video_muluid.length&&b; m++) {
                        if (unit_ids[k].equals(video_muluid[m])) {
                            Map<Integer,Object>maps=new HashMap<>();
                            maps.put(0,object.getString("id"));
                            maps.put(1,object.getString("name"));
                            maps.put(2,object.getString("vkname"));
                            Log.e(TAG, "ProcessData: "+object.getString("name") );
                            Map<Integer,Map<Integer,Object>> maps_zone=lst_data.get(j);
                            maps_zone.put(maps_zone.size(),maps);
                            b=false;
                        }
                    }
                }
            }
        }
        lst.clear();
        // count numbers the video rows; num becomes the third video row's position in lst plus one
        // and stays 0 with fewer than three videos. Example: header, video, video, header, video
        // puts the third video at position 4, so num is 5.
        int count=0,num=0;
        for(int i=0;i<lst_data.size();i++) {
            for (int j = 0; j < lst_data.get(i).size(); j++) {
                Map<Integer,Object> map=new HashMap<>();
                if(j==0)
                {
                    map.put(0,lst_data.get(i).get(j).get(0));
                    map.put(1,0);
                    map.put(2,lst_data.get(i).get(j).get(1));
                }else if((j%2==1)&&j==lst_data.get(i).size()-1){
                    if(++count==3||(count>3&&num==0))
                        num=lst.size()+1;
                    map.put(0,lst_data.get(i).get(j).get(0));
                    map.put(1,2);
                    map.put(2,lst_data.get(i).get(j).get(1));
                    map.put(3,lst_data.get(i).get(j).get(2));
                }else {
                    if(++count==3||(count>3&&num==0))
                    num=lst.size()+1;
                    map.put(0,lst_data.get(i).get(j).get(0));
                    map.put(1,1);
                    map.put(2,lst_data.get(i).get(j).get(1));
                    map.put(3,lst_data.get(i).get(j).get(2));
                }
                lst.add(map);
            }
        }
        // The adapter gets num as its show count.
        myAdapter.setShowCount(num);
        int[] location=new int[2];
        // The height is the screen height minus the list's current top on screen. Example: top at
        // 300 px on a 1920 px screen gives 1620 px.
        mRecyclerView.getLocationOnScreen(location);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(UIUtils.dip2px(mContext,352),UIUtils.getScreenH()-location[1]);
        lp.gravity= Gravity.CENTER_HORIZONTAL;
        mRecyclerView.setLayoutParams(lp);
        myAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        finish();
    }

    /**
     * Rid path: each video goes into the group sendVideoLists has just added.
     */
    void ProcessData_ZoneHe(JSONArray array) throws JSONException {
        for(int i=0;i<array.length();i++){
            JSONObject object=array.getJSONObject(i);
            // Every video here is added to the group just added for this list, at the next free
            // key.
            Map<Integer,Map<Integer,Object>> map=lst_data.get(lst_data.size()-1);
            Map<Integer,Object>maps=new HashMap<>();
                            maps.put(0,object.getString("id"));
                            maps.put(1,object.getString("name"));
                            maps.put(2,object.getString("vkname"));
            map.put(map.size(),maps);
        }
        Log.e(TAG, "ProcessData_ZoneHe: "+lst_data );
        // No video to match: this only rebuilds lst from lst_data and shows it.
        ProcessData_TongBu(new JSONArray());
    }
    /**
     * Shared click handler for the header views, dispatched by view id.
     */
    class OnClick implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.basehome_imageleft_iv:
                    finish();
                    break;
                case R.id.basehome_top_horizontal_iv:
                case R.id.basehome_top_horizontal_tv:
                case R.id.basehome_imageright_iv:
                    // The title text, its arrow and the switch icon all fetch a fresh time and
                    // then call sendTbmulu with it.
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                        @Override
                        public void getTime(String result) {
                            if (result != null){
                                PostParams.clear();
                                sendTbmulu(result);
                            }
                        }
                    });
                    break;
            }
        }
    }

}
