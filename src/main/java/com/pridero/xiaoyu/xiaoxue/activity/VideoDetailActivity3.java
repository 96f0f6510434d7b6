/*
 * Shows a list of video rows for a catalog entry, filled by a chain of signed network requests.
 * Each step starts by fetching a time value through GetTime, which clears the shared PostParams
 * list and passes a step number to ProcessMessage. Each step's success callback then asks for the
 * next step. With B_Type false, the chain runs catalog detail (1), item video by mid (2), vp_id
 * video (3) and video list (5), and groups the videos under catalog rows. With B_Type true, it
 * starts at step 2 by rid, walks every rid in ItemVideos and every vp_id of each rid, and adds a
 * row for each loaded video list. Rows live in lst_data, which ListViewAdapter reads, and each
 * change is followed by notifyDataSetChanged.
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
import com.pridero.xiaoyu.xiaoxue.adapter.ListViewAdapter;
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

public class VideoDetailActivity3 extends VideoBaseActivity {
    DefindListView listView;
    ListViewAdapter mListAdapter;
    /**
     * Each element is one row. Key 0 holds the row header map: 0 id, 1 name, 2 the comma-joined
     * ids of the row's catalog entry and its descendants. Zone rows hold "-1" and "null" and have
     * no key 2. Keys 1, 2 and so on hold video maps (0 id, 1 name, 2 vkname), appended in order by
     * using the map's size as the next key.
     */
    List<Map<Integer,Map<Integer,Object>>> lst_data=new ArrayList<>();
    /**
     * Starts as the comma-separated id string from the intent and is split into ItemVideos. It is
     * later overwritten with the current vp_id, which step 3 signs and sends.
     */
    String tongbumuluID;//从上一步丢过来的参数
    String muluType;
    String name;
    String xueke;
    String vids;//用于查询具体视频的ids
    String[] ItemVideos;//用于查询具体视频的ids  把tongbumuluID转化成数组
    JSONArray mulus_item;//用于查询具体视频的ids  用于知识区和趣味区使用
    boolean B_Type=false;//区块性知识点
    /**
     * Index into mulus_item of the vp_id now being loaded. It is reset to 0 for each new rid and
     * advanced after each vp_id is finished or skipped.
     */
    int CurrentCount_Vpid=0;//用于遍历ItemVideo
    /**
     * Index into ItemVideos of the rid now being queried. VpidVideoloop advances it once
     * mulus_item is used up, and the chain ends when it reaches ItemVideos.length.
     */
    int CurrentCount_ItemVideo=0;//用于遍历ItemVideo
    /**
     * Compared as a string with each vp_id's content in sendVpidVideo; the intent default of 0
     * turns that filter off.
     */
    int CurrentItem=1;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before any content is set, which is one reason
        // setContentView comes last in this method.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        Intent intent=getIntent();
        tongbumuluID=intent.getStringExtra("tongbumuluID");
        name=intent.getStringExtra("name");
        Base_top_horizontal_tv.setText(name);
        muluType=intent.getStringExtra("muluType");
        xueke=intent.getStringExtra("xueke");
        CurrentItem=intent.getIntExtra("CurrentItem",0);
        // B_Type defaults to true, so an intent without this extra takes the rid path starting at
        // step 2.
        B_Type=intent.getBooleanExtra("B_Type",true);
        CurrentCount_ItemVideo=0;
        if(tongbumuluID!=null){
            ItemVideos=tongbumuluID.split(",");
        }
        // The rid path skips step 1 because its rows come from the video lists, not from the
        // catalog detail.
        if(B_Type){
            GetTime(2);
        }else{
            GetTime(1);
        }
        AddView_top();
        listView=new DefindListView(mContext);
        listView.setDivider(null);
        mListAdapter=new ListViewAdapter(mContext,lst_data);
        listView.setAdapter(mListAdapter);
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        basehome_center.addView(listView);
        setContentView(BaseView);//父类viewBase
    }
    void AddView_top(){
        Base_top_whole_rl.setBackground(null);
        //底线
        View view=new View(mContext);
        RelativeLayout.LayoutParams lpview=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,1));
        view.setBackgroundColor(getResources().getColor(R.color.b6cad0));
        lpview.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lpview.bottomMargin=UIUtils.dip2px(mContext,10);
        view.setLayoutParams(lpview);
        Base_top_whole_rl.addView(view);


        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.a000000));
        Base_top_horizontal_tv.setTypeface(Tf);
        Base_top_horizontal_iv.setBackgroundResource(R.drawable.jiantou);
            //左边返回按钮
        Base_imageleft_iv.setBackgroundResource(R.drawable.fanhui);
        // Both buttons share an OnClick listener type that tells them apart by the clicked view's
        // id.
        Base_imageleft_iv.setOnClickListener(new OnClick());
        RelativeLayout.LayoutParams lp_Base_imageright_iv=new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext,44),UIUtils.dip2px(mContext,44));
        lp_Base_imageright_iv.rightMargin=UIUtils.dip2px(mContext,13);
        Base_imageright_iv.setLayoutParams(lp_Base_imageright_iv);
        Base_imageright_iv.setBackgroundResource(R.drawable.qiehuan);
        Base_imageright_iv.setOnClickListener(new OnClick());
    }

    /**
     * Requests the catalog list for the stored stage, subject and grade. On a non-empty result it
     * hands the raw JSON to VideoExchangeActivity together with this screen's xueke extra. The
     * caller clears PostParams first. The sign is the MD5 of jgcode, grade, password, stage,
     * subject, time and key in exactly that order, so reordering them gives a different sign.
     */
    void sendTbmulu(String result) {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("xueduan", parameter.getXueDuan(mContext) + ""));
        PostParams.add(new BasicNameValuePair("xueke", parameter.getXueKe(mContext) + ""));
        PostParams.add(new BasicNameValuePair("nianji", parameter.getNianJi(mContext) + ""));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode +parameter.getNianJi(mContext)+ Parameter.password + parameter.getXueDuan(mContext) + parameter.getXueKe(mContext) + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_Tbmulus, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e(TAG, "Url_Tbmulus: " + result);
                JSONArray mulus = new JSONObject(result).getJSONArray("result");
                if (mulus.length() > 0) {
                    Intent intent = new Intent(mContext, VideoExchangeActivity.class);
                    intent.putExtra("Exchange", result);
                    intent.putExtra("xueke", xueke);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Every step starts here. A fresh time value is fetched, PostParams is cleared so the previous
     * step's pairs are dropped, and count picks the step. A null time ends the chain without any
     * further request.
     */
    void GetTime(final int count){
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String result) {
                if(result!=null){
                    PostParams.clear();
                    ProcessMessage(count,result);
                }
            }
        });
    }
    /**
     * Step numbers: 1 is catalog detail, 2 is item videos (rid or mid by B_Type), 3 is vp_id
     * videos and 5 is video lists. Any other number, 4 included, does nothing.
     */
    void ProcessMessage(int count, String result){
        switch (count){
            case 1:
                sendTbmuluDetail(result);
                break;
            case 2:
                if(B_Type){
                    sendItemVideo_rid(result);
                }else {
                    sendItemVideo_mid(result);
                }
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
     * Step 1 of the mid path signs jgcode, mid, password, time and key. Its failure callback is
     * empty, so on failure the chain stops and the list stays empty.
     */
    void sendTbmuluDetail(String result){//同步知识点
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("mid", "" + tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+ tongbumuluID+ Parameter.password+  result + Parameter.key)));

        NetWorkUtils.GetData(Parameter.Url_TbmuluDetail, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e(TAG, "Url_TbmuluDetail: " + result);
                JSONArray mulus = new JSONObject(result).getJSONArray("result");
                // Step 2 is requested before this response's rows are built; the rows are read
                // only when step 5 returns.
                GetTime(2);
                ProcessData_TbmuluDetail(mulus);//同步知识点

            }
        });
    }

    /**
     * Step 2 of the mid path uses only the first result's vp_id, which replaces tongbumuluID, then
     * goes to step 3. getJSONObject(0) needs the result array to hold at least one entry.
     */
    void sendItemVideo_mid(String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("type",""+ muluType));
        Log.e(TAG, "sendItemVideo_mid: "+tongbumuluID+"  "+muluType );
        PostParams.add(new BasicNameValuePair("mid", "" + tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+tongbumuluID+Parameter.password+muluType+result+Parameter.key)));

        NetWorkUtils.GetData(Parameter.Url_ItemVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "Url_ItemVideo: " + result);
                JSONObject tongbumulu=gettongbumulus.getJSONArray("result").getJSONObject(0);
                tongbumuluID=tongbumulu.getString("vp_id");
                GetTime(3);
            }
        });
    }

    /**
     * Step 2 of the rid path queries the rid at CurrentCount_ItemVideo; its sign puts password
     * before the rid, unlike the mid form. The whole result array becomes mulus_item, and
     * VpidVideoloop walks it from index 0.
     */
    void sendItemVideo_rid(String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("type", muluType));
        PostParams.add(new BasicNameValuePair("rid", "" + ItemVideos[CurrentCount_ItemVideo]));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+Parameter.password+ ItemVideos[CurrentCount_ItemVideo]+ muluType + result + Parameter.key)));

        NetWorkUtils.GetData(Parameter.Url_ItemVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "Url_ItemVideo: " + result);
                mulus_item=gettongbumulus.getJSONArray("result");
                CurrentCount_Vpid=0;
                VpidVideoloop();
            }
        });
    }

    /**
     * Starts step 3 for the vp_id at CurrentCount_Vpid. When the index is past the end, the next
     * rid is asked for.
     */
    void VpidVideoloop(){//遍历ItemVideo
        if(mulus_item!=null&&CurrentCount_Vpid<mulus_item.length()){
            try {
                tongbumuluID=mulus_item.getJSONObject(CurrentCount_Vpid).getString("vp_id");
                GetTime(3);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            // Also reached on the mid path, where mulus_item is never set, so each finished vp_id
            // there moves straight to the next entry of ItemVideos.
            CurrentCount_ItemVideo++;
            // Once every rid is done the chain ends here, with no further request.
            if(ItemVideos.length>CurrentCount_ItemVideo){
                GetTime(2);
            }
        }

    }

    /**
     * Step 3 signs jgcode, password, vp_id, time and key. The first result's vids feed step 5, and
     * its content decides whether this vp_id is loaded or skipped.
     */
    void sendVpidVideo(String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vp_id",""+ tongbumuluID));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+Parameter.password+tongbumuluID + result + Parameter.key)));

        NetWorkUtils.GetData(Parameter.Url_VpidVideo, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONArray mulus = new JSONObject(result).getJSONArray("result");
                 Log.e(TAG, "Url_VpidVideo: " + result);
                if(mulus.length()>0){
                    JSONObject jsonresult=mulus.getJSONObject(0);
                    vids=jsonresult.getString("vids");//查视频的 所有id
                    String content=jsonresult.getString("content");//CurrentItem是zonehe里面开始的位置，
                    // Example: with CurrentItem 2, content "2" or "" loads the videos and content
                    // "3" skips to the next vp_id. With CurrentItem 0, every vp_id that has
                    // results is loaded.
                    if(content.equals(""+CurrentItem)){//从list里开始的位置
                        GetTime(5);
                    }else if(CurrentItem==0||content.equals("")){
                        GetTime(5);
                    }else{
                            CurrentCount_Vpid++;
                            VpidVideoloop();

                    }
                }else{
                    // No videos for this vp_id: go on with the next one.
                    CurrentCount_Vpid++;
                    VpidVideoloop();
                }

            }
        });
    }

    /**
     * Step 5 fetches the videos named by vids, adds them to lst_data, then moves on to the next
     * vp_id. The loop therefore continues only through this success callback, and a failure stops
     * it with the rows loaded so far.
     */
    void sendVideoLists(String result){
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vid", ""+vids ));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode+Parameter.password+vids + result + Parameter.key)));

        NetWorkUtils.GetData(Parameter.Url_VideoLists, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                JSONArray mulus = new JSONObject(result).getJSONArray("result");
                for(int i=0;i<mulus.length();i++){
                    JSONObject o=mulus.getJSONObject(i);
                    Log.e(TAG, "Url_VideoLists: "+o.toString() );
                }
                Log.e(TAG, "requestSuccess: "+System.currentTimeMillis() );
                // In the rid path, each loaded vp_id gets its own new row, whose header has id
                // "-1" and name "null".
                if(B_Type) {//区域性知识点
                    Map<Integer, Map<Integer, Object>> map = new HashMap<>();
                    Map<Integer, Object> maps = new HashMap<>();
                    maps.put(0, "-1");
                    maps.put(1, "null");
                    map.put(0, maps);
                    lst_data.add(map);
                    // The zone data is appended to the row just added.
                    ProcessData_ZoneHe(mulus);
                }else{
                    ProcessData_TongBu(mulus);
                }
                CurrentCount_Vpid++;
                VpidVideoloop();



            }
        });
    }
    /**
     * Builds one row for each entry whose parent_id is "0", then appends each other entry's id to
     * every row whose id list already holds its parent. Example: root 5 gives "5", child 8 of 5
     * makes it "5,8", and 9 under 8 makes "5,8,9". A child that comes before its parent in the
     * array finds no row and is left out.
     */
    void ProcessData_TbmuluDetail(JSONArray mulus) throws JSONException {//同步知识点
        for(int i=0;i<mulus.length();i++){
            JSONObject object=mulus.getJSONObject(i);
            String parentid=object.getString("parent_id");
            if(!parentid.equals("0")){
                for(int j=0;j<lst_data.size();j++){
                    String [] contents=((String)lst_data.get(j).get(0).get(2)).split(",");
                    for(int k=0;k<contents.length;k++){
                        if(parentid.equals(contents[k])){
                            String content=lst_data.get(j).get(0).get(2)+","+object.getString("id");
                            lst_data.get(j).get(0).put(2,content);
                        }
                    }

                }
            }else{//id，名称，所含目录id
                Map<Integer,Map<Integer,Object>> map=new HashMap<>();
                Map<Integer,Object> maps=new HashMap<>();
                maps.put(0,object.getString("id"));
                maps.put(1,object.getString("name"));
                maps.put(2,object.getString("id"));
                map.put(0,maps);
                lst_data.add(map);
            }
        }
        mListAdapter.notifyDataSetChanged();
    }
    /**
     * Adds each video to every row whose id list contains one of its "a|b" mulu_detail_ids.
     */
    void ProcessData_TongBu(JSONArray mulus) throws JSONException {//同步
        for(int i=0;i<mulus.length();i++){
            JSONObject object=mulus.getJSONObject(i);
            for(int j=0;j<lst_data.size();j++){
                String unit_id=(String)lst_data.get(j).get(0).get(2);
                // Example: a video with mulu_detail_id "8|12" goes into the row "5,8" under that
                // row's next free key. The break stops after the first matching id, so a video is
                // added at most once per row, though it can land in several rows.
                List<String> video_muluid=Arrays.asList(object.getString("mulu_detail_id").split("\\|"));
                String [] unit_ids=unit_id.split(",");
                for(int k=0;k<unit_ids.length;k++){
                    if(video_muluid.contains(unit_ids[k])){
                        Map<Integer,Object> maps=new HashMap<>();
                        maps.put(0,object.getString("id"));
                        maps.put(1,object.getString("name"));
                        maps.put(2,object.getString("vkname"));
                        Log.e(TAG, "ProcessData: "+object.getString("name") );
                        Map<Integer,Map<Integer,Object>> map=lst_data.get(j);
                        map.put(map.size(),maps);
                        break;
                    }
                }
            }
            // Refreshes the list once for each video, inside the outer loop.
            mListAdapter.notifyDataSetChanged();
        }
        Log.e(TAG, "ProcessData_TongBu: "+lst_data );
    }
    /**
     * Appends every video to the last row of lst_data, so the caller must add the zone row first.
     * Keys follow on from map.size(), giving 1, 2, 3 for a fresh row.
     */
    void ProcessData_ZoneHe(JSONArray mulus) throws JSONException {//区域性和
        for(int i=0;i<mulus.length();i++){
            JSONObject object=mulus.getJSONObject(i);
            Map<Integer,Map<Integer,Object>> map=lst_data.get(lst_data.size()-1);
            Map<Integer,Object> maps=new HashMap<>();
            maps.put(0,object.getString("id"));
            maps.put(1,object.getString("name"));
            maps.put(2,object.getString("vkname"));
            map.put(map.size(),maps);
            mListAdapter.notifyDataSetChanged();

        }
        Log.e(TAG, "ProcessData_ZoneHe: "+System.currentTimeMillis() );
    }
    /**
     * The left button closes the screen. The right one fetches a time, clears the same PostParams
     * list that the loading chain uses, and calls sendTbmulu.
     */
    class OnClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.basehome_imageleft_iv:

                    finish();
                    break;
                case R.id.basehome_imageright_iv:
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
                        @Override
                        public void getTime(String result) {
                            if(result!=null){
                                PostParams.clear();
                                sendTbmulu(result);
                            }
                        }
                    });
                    break;
                default:
                    break;
            }
        }
    }
}
