/*
 * Renders each unit in a list of unit maps as a vertical block, built in code: an optional header
 * banner, then rows of two video cards. Each card's tag carries "vid;vkname;name". Tapping a card
 * splits that tag, asks NetWorkUtils for a time value, then posts a signed request for the play
 * address. VideoPlayerActivity then opens with the returned url and the name. In each unit map,
 * entry 0 is the header and video entries start at key 1.
 */
package com.pridero.xiaoyu.xiaoxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.activity.VideoPlayerActivity;
import com.pridero.xiaoyu.xiaoxue.bean.EnCode;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.pridero.xiaoyu.xiaoxue.utils.NetWorkUtils;
import com.xiaoyu.aoshu.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ListViewAdapter extends BaseAdapter {
    Context mContext;
    /**
     * Each element is one unit, an Integer-keyed map: key 0 is the header (inner 0 = id, 1 =
     * title) and keys 1..n are videos (inner 0 = vid, 1 = name, 2 = vkname). So getCount and
     * getItemId count units, not videos.
     */
    List<Map<Integer, Map<Integer, Object>>> list;
    /**
     * One parameter list per adapter; sendVideoUrl clears and refills it on every tap, so all taps
     * share this instance.
     */
    List<NameValuePair> PostParams = new ArrayList<>();

    public ListViewAdapter(Context con, List<Map<Integer, Map<Integer, Object>>> lst) {
        this.mContext = con;
        this.list = lst;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return AddItem(position);
    }

    /**
     * Builds one unit's block: the header banner first via AddUnit, then one row per pair of
     * videos.
     */
    LinearLayout AddItem(int position) {
        LinearLayout linear = new LinearLayout(mContext);
        linear.setOrientation(LinearLayout.VERTICAL);
        AddUnit(linear, position);
        // two items per row; entry 0 is the unit header
        int count = (list.get(position).size() - 1) / 2;
        // An odd video count rounds up. Size 6 (header plus 5 videos) gives 5 / 2 = 2, plus 1 = 3
        // rows, and the last row holds only a left card.
        if ((list.get(position).size() - 1) % 2 != 0) {
            count += 1;
        }
        for (int i = 0; i < count; i++) {
            // A full-width outer row wraps a fixed 352x142 dp box centered horizontally. The first
            // row gets an 11 dp top margin, later rows 20 dp.
            RelativeLayout r_layout1 = new RelativeLayout(mContext);
            linear.addView(r_layout1);
            LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            r_layout1.setLayoutParams(lp_layout);
            RelativeLayout r_layout = new RelativeLayout(mContext);
            r_layout1.addView(r_layout);
            LayoutParams lp = new LayoutParams(UIUtils.dip2px(mContext, 352),
                    UIUtils.dip2px(mContext, 142));

            if (i == 0) {
                lp.topMargin = UIUtils.dip2px(mContext, 11);
            } else {
                lp.topMargin = UIUtils.dip2px(mContext, 20);
            }
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            r_layout.setLayoutParams(lp);


            // The left card (entry i*2+1) is always added. The right card (entry i*2+2) is added
            // only while i*2+1 is below the video count. With 5 videos, row 2 checks 5 < 5, so it
            // stops after the left card.
            AddItem(r_layout, position, i, true);
            if (i * 2 + 1 < list.get(position).size() - 1) {
                AddItem(r_layout, position, i, false);
            }
        }
        return linear;
    }

    class Click_layout implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag set in AddItem(RelativeLayout, ...) is "vid;vkname;name". sendVideoUrl reads
            // Tags[0], [1] and [2] in that order.
            String tag = (String) v.getTag();
            String[] Tags = tag.split(";");
            Log.e("onClick: ", "Tags   " + Tags[0] + "      " + Tags[1]);
            GetTime(Tags);

        }
    }

    /**
     * A time value is fetched first because sendVideoUrl sends it and folds it into the signature.
     * A null time ends the tap with no request.
     */
    void GetTime(final String[] tags) {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String timer) {
                if (timer != null) {
                    sendVideoUrl(tags, timer);
                }
            }
        });
    }

    /**
     * 发送获取播放地址链接
     */
    void sendVideoUrl(final String[] tags, String timer) {
        // Cleared first because the list is shared and still holds the previous tap's parameters.
        PostParams.clear();
        PostParams.add(new BasicNameValuePair("time", timer));
        PostParams.add(new BasicNameValuePair("vid", tags[0]));
        PostParams.add(new BasicNameValuePair("vkname", tags[1]));
        PostParams.add(new BasicNameValuePair("uid", "0"));
        // The MD5 input is jgcode, password, the uid "0", vid, vkname, time and key concatenated
        // in that order. The "0" here matches the uid parameter above, so changing one means
        // changing both.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + "0" + tags[0] + tags[1] + timer + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoUrl, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e("Url_VideoUrl: ", "" + result);
                JSONObject json = new JSONObject(result);
                JSONObject json_res = json.getJSONObject("result");
                String url = json_res.getString("url");
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("name", tags[2]);
                mContext.startActivity(intent);
            }

            @Override
            public void requestFailure() {

            }
        });
    }

    /**
     * Builds one 171 dp card inside the 352 dp row box. A left card reads entry num*2+1 and keeps
     * the default left position. A right card reads entry num*2+2 and aligns to the right edge, so
     * the pair sits at the two edges. Tag order get(0), get(2), get(1) produces "vid;vkname;name".
     */
    void AddItem(RelativeLayout r_layout, int position, int num, boolean left) {

        RelativeLayout r_layout1 = new RelativeLayout(mContext);
        if (!left) {
            r_layout1.setTag(list.get(position).get(num * 2 + 2).get(0) + ";" + list.get(position).get(num * 2 + 2).get(2) + ";" + list.get(position).get(num * 2 + 2).get(1));
        } else {
            r_layout1.setTag(list.get(position).get(num * 2 + 1).get(0) + ";" + list.get(position).get(num * 2 + 1).get(2) + ";" + list.get(position).get(num * 2 + 1).get(1));
        }
        r_layout1.setOnClickListener(new Click_layout());
        LayoutParams lp1 = new LayoutParams(UIUtils.dip2px(mContext, 171),
                LayoutParams.MATCH_PARENT);

        if (!left) {
            lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        }
        r_layout1.setLayoutParams(lp1);
        r_layout.addView(r_layout1);

        // A 121 dp colored panel at the top of the card holds the centered title. The card itself
        // matches the 142 dp box height, which leaves room below the panel.
        RelativeLayout linear1 = new RelativeLayout(mContext);
        LayoutParams lp2 = new LayoutParams(UIUtils.dip2px(mContext, 171),
                UIUtils.dip2px(mContext, 121));
        linear1.setLayoutParams(lp2);
        linear1.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);
        r_layout1.addView(linear1);

        TextView tv1 = new TextView(mContext);
        linear1.addView(tv1);
        tv1.setTextColor(mContext.getResources().getColor(R.color.ffffff));
        tv1.setTextSize(15);
        LayoutParams lp3 = new LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp3.leftMargin = UIUtils.dip2px(mContext, 4);
        lp3.rightMargin = UIUtils.dip2px(mContext, 4);
        lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv1.setLayoutParams(lp3);
        if (!left) {

            tv1.setText((String) list.get(position).get(num * 2 + 2).get(1));
        } else {
            tv1.setText((String) list.get(position).get(num * 2 + 1).get(1));
        }
        // The 94x39 dp start image sits centered at the bottom of the 142 dp card, spanning 103 to
        // 142 dp. It overlaps the 121 dp panel by 18 dp and, being added later, draws over it.
        ImageView iv = new ImageView(mContext);
        iv.setBackgroundResource(R.drawable.kaishi);

        LayoutParams lp4 = new LayoutParams(UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39));
        lp4.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp4.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv.setLayoutParams(lp4);
        r_layout1.addView(iv);
    }

    void AddUnit(LinearLayout linear1, int position) {

        // The banner is added only when the header id (entry 0, key 0) is not "-1". With "-1", the
        // block begins directly with card rows. The banner is 352x40 dp with a 10 dp top margin,
        // and its text is header key 1.
        if (!list.get(position).get(0).get(0).equals("-1")) {
            RelativeLayout layout = new RelativeLayout(mContext);
            linear1.addView(layout);
            RelativeLayout inner = new RelativeLayout(mContext);
            layout.addView(inner);
            LayoutParams lp = new LayoutParams(UIUtils.dip2px(mContext, 352),
                    UIUtils.dip2px(mContext, 40));
            lp.topMargin = UIUtils.dip2px(mContext, 10);
            lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            inner.setLayoutParams(lp);
            inner.setBackgroundResource(R.drawable.danyuan);
            TextView tv = new TextView(mContext);
            inner.addView(tv);
            LayoutParams lp1 = new LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(lp1);
            tv.setText((String) list.get(position).get(0).get(1));
        }

    }

    class ViewHolder_Layout {

    }

    ViewHolder_Layout mViewHolder_Layout;

    class viewholder {

    }
}
