/*
 * Lists videos for a comma-separated id string passed in the intent. Every server call first
 * fetches a time string through NetWorkUtils.GetTime, clears the shared PostParams, then posts
 * that time together with an MD5 sign. sendVideoLists requests the list for vids[CurrentItem],
 * appends rows to lst_data for the OneLevelListViewAdapter, and repeats through GetTime(5) until
 * CurrentItem reaches vids.length. The right header button instead posts grade and subject and
 * opens VideoExchangeActivity with the reply.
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DongManActivity extends VideoBaseActivity
{

    OneLevelListViewAdapter mListAdapter;

    /**
     * Rows for the adapter, each a map keyed 0 to 4; the adapter holds this same list, so it is
     * only appended to and followed by notifyDataSetChanged.
     */
    List<Map<Integer, Object>> lst_data = new ArrayList<>();
    DefindListView listView;

    String[] vids;
    /**
     * Index into vids for the next list request; it advances only after a successful reply.
     */
    int CurrentItem = 0;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        //风格代码
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The extra must be present, since split is called on it directly.
        String content = getIntent().getStringExtra("tongbumuluID");
        String[] contents = content.split(",");
        int num = contents.length / 100;
        if (contents.length % 100 != 0)
        {
            num++;
        }
        vids = new String[num];
        for (int i = 0; i < num; i++)
        {
            if (i != num - 1)
            {
                for (int j = 0; j < 100; j++)
                {
                    if (vids[i] == null)
                    {
                        vids[i] = contents[i * 100 + j];
                    } else
                    {
                        vids[i] += "," + contents[i * 100 + j];
                    }
                }
            }
        }

        vids = new String[]{content};

        Log.e(TAG, "onCreate: " + vids);
        // Starts the fetch chain: GetTime(5) leads through ProcessMessage to sendVideoLists, which
        // handles vids[CurrentItem] and repeats until every element has been requested.
        GetTime(5);
        AddView_top();

        listView = new DefindListView(mContext);
        listView.setDivider(null);
        mListAdapter = new OneLevelListViewAdapter(mContext, lst_data);
        listView.setAdapter(mListAdapter);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(lp);
        basehome_center.addView(listView);
        // setContentView runs last, after the window feature request and after the list has been
        // added to the base layout.
        setContentView(BaseView);
    }

    void AddView_top()
    {
        // Clears the header background and puts a 1dp divider line at its bottom, lifted 10dp from
        // the edge.
        Base_top_whole_rl.setBackground(null);
        View view = new View(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 1));
        view.setBackgroundColor(getResources().getColor(R.color.b6cad0));
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = UIUtils.dip2px(mContext, 10);
        view.setLayoutParams(lp);
        Base_top_whole_rl.addView(view);
        Base_top_horizontal_tv.setTextColor(getResources().getColor(R.color.a000000));
        Base_top_horizontal_tv.setTypeface(Tf);
        Base_top_horizontal_iv.setBackgroundResource(R.drawable.jiantou);
        Base_imageleft_iv.setBackgroundResource(R.drawable.fanhui);

        // Both header images share OnClick, which dispatches on view id, so they react only if
        // their ids are basehome_imageleft_iv and basehome_imageright_iv.
        Base_imageleft_iv.setOnClickListener(new OnClick());

        // The right image is resized to a 44dp square with a 13dp right margin.
        RelativeLayout.LayoutParams lp_Base_imageright_iv = new RelativeLayout.LayoutParams
                (UIUtils.dip2px(mContext, 44), UIUtils.dip2px(mContext, 44));
        lp_Base_imageright_iv.rightMargin = UIUtils.dip2px(mContext, 13);
        Base_imageright_iv.setLayoutParams(lp_Base_imageright_iv);
        Base_imageright_iv.setBackgroundResource(R.drawable.qiehuan);
        Base_imageright_iv.setOnClickListener(new OnClick());
    }

    void sendTbmulu(String result)
    {
        // PostParams was cleared by the time callback, so this request carries only these five
        // values.
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("xueduan", "" + parameter.getXueDuan(mContext)));
        PostParams.add(new BasicNameValuePair("xueke", "" + parameter.getXueKe(mContext)));
        PostParams.add(new BasicNameValuePair("nianji", "" + parameter.getNianJi(mContext)));
        // The sign concatenates jgcode, nianji, password, xueduan, xueke, the time and key in that
        // order, which differs from the order of the parameters; any change to the order or the
        // values changes the hash.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + parameter.getNianJi(mContext) + Parameter.password + parameter.getXueDuan(mContext) + parameter.getXueKe(mContext) + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_Tbmulus, PostParams, new NetWorkUtils.httpCallBack()
        {
            @Override
            public void requestSuccess(String result) throws JSONException
            {
                Log.e(TAG, "Url_Tbmulus: " + result);
                JSONArray mulus = new JSONObject(result).getJSONArray("result");
                // Only a non-empty result array opens the exchange screen, passing the raw reply
                // and the subject; an empty array or a failure does nothing.
                if (mulus.length() > 0)
                {
                    Intent intent = new Intent(mContext, VideoExchangeActivity.class);
                    intent.putExtra("Exchange", result);
                    intent.putExtra("xueke", "" + parameter.getXueKe(mContext));
                    startActivity(intent);
                }
            }

            @Override
            public void requestFailure()
            {

            }
        });
    }

    /**
     * count only picks the follow-up in ProcessMessage; a null time is dropped with no retry,
     * which also ends a list chain.
     */
    void GetTime(final int count)
    {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time()
        {
            @Override
            public void getTime(String result)
            {
                if (result != null)
                {
                    // Clearing here drops the previous request's parameters; without it, time and
                    // sign would be sent twice.
                    PostParams.clear();
                    ProcessMessage(count, result);
                }
            }
        });
    }

    /**
     * 处理获取时间后的请求
     *
     * @param item
     * @param result
     */
    void ProcessMessage(int item, String result)
    {
        // Only 5 is handled, leading to sendVideoLists; any other value does nothing.
        switch (item)
        {
            case 5:
                sendVideoLists(result);
                break;
            default:
                break;
        }
    }

    void sendVideoLists(String result)
    {
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vid", vids[CurrentItem]));
        // Sign order here is jgcode, password, the vid string, the time, then key.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + vids[CurrentItem] + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoLists, PostParams, new NetWorkUtils.httpCallBack()
        {
            @Override
            public void requestSuccess(String result) throws JSONException
            {
                JSONObject gettongbumulus = new JSONObject(result);
                Log.e(TAG, "requestSuccess: " + result);
                JSONArray mulus = gettongbumulus.getJSONArray("result");
                Log.e(TAG, "requestSuccess: " + System.currentTimeMillis());
                for (int i = 0; i < mulus.length(); i++)
                {
                    JSONObject o = mulus.getJSONObject(i);
                    Log.e(TAG, "Url_VideoLists: " + o.getString("name"));
                }
                // The leading entry is added only before the first batch, so later batches append
                // below it without repeating it.
                if (lst_data.size() == 0)
                {
                    Map<Integer, Object> maps = new HashMap<>();
                    maps.put(0, "-1");
                    maps.put(1, "null");
                    maps.put(2, "0");
                    maps.put(3, "0");
                    lst_data.add(maps);
                }
                ProcessData_ZoneHe(mulus);

                // With two vids elements the chain posts twice: CurrentItem goes from 0 to 1 and
                // GetTime(5) runs again, then 1 to 2 stops it. A failed request leaves CurrentItem
                // unchanged and ends the chain.
                CurrentItem++;
                if (CurrentItem < vids.length)
                {
                    GetTime(5);
                }
            }

            @Override
            public void requestFailure()
            {

            }
        });
    }

    /**
     * Appends one row per array element: key 0 id, 1 name, 2 the position parity within this batch
     * (rows 0, 1, 2 get "0", "1", "0"), 3 "1", 4 vkname. getString throws if a field is missing,
     * which leaves the earlier rows added but skips notifyDataSetChanged.
     */
    void ProcessData_ZoneHe(JSONArray array) throws JSONException
    {
        for (int i = 0; i < array.length(); i++)
        {
            JSONObject object = array.getJSONObject(i);
            Log.e(TAG, "ProcessData_ZoneHe: " + object.toString());
            Map<Integer, Object> maps = new HashMap<>();
            maps.put(0, object.getString("id"));
            maps.put(1, object.getString("name"));
            maps.put(2, i % 2 + "");
            maps.put(3, "1");
            maps.put(4, object.getString("vkname"));
            lst_data.add(maps);
        }
        mListAdapter.notifyDataSetChanged();
    }

    class OnClick implements View.OnClickListener
    {

        @Override
        public void onClick(View v)
        {
            switch (v.getId())
            {
                case R.id.basehome_imageleft_iv://返回
                    DongManActivity.this.finish();
                    break;
                case R.id.basehome_imageright_iv://连播切换
                    // Fetches a fresh time first, then builds and sends the request in sendTbmulu.
                    NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time()
                    {
                        @Override
                        public void getTime(String result)
                        {
                            if (result != null)
                            {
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
