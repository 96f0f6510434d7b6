/*
 * Shows one unit's rows, chosen from a list of units, as a ListView of title bars. CurrentUnit
 * picks the unit: getCount, getItem and getView all read list.get(CurrentUnit), and each unit maps
 * a row position to a row map whose key 1 is the title. getView builds one bar per row and keeps
 * its TextView in a Viewholder tag for reuse. The class also holds the same card and header
 * builders, click handler and signed video request as OneLevelListViewAdapter, but here the player
 * is started with the URL alone.
 */
package com.pridero.xiaoyu.xiaoxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class OneLevelListViewAdapter2 extends BaseAdapter {

    Context mContext;
    List<Map<Integer, Object>> list_grid;
    /**
     * The outer index is CurrentUnit. Each inner map is looked up by the boxed Integer position,
     * so a unit's keys must run from 0 to size-1, or getView reads a null row and throws.
     */
    List<Map<Integer, Map<Integer, Object>>> list;
    List<NameValuePair> PostParams = new ArrayList<NameValuePair>();

    public OneLevelListViewAdapter2(Context mContext, List<Map<Integer, Map<Integer, Object>>> list) {
        this.list_grid = new ArrayList<Map<Integer, Object>>();
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        // An empty outer list gives 0 rows; otherwise the count is the size of the current unit's
        // map. CurrentUnit must be below list.size(), or List.get throws
        // IndexOutOfBoundsException.
        return list.size() > 0 ? list.get(CurrentUnit).size() : 0;
    }

    @Override
    public Object getItem(int position) {
        // Returns Integer 0 rather than a row when there are no units.
        return list.size() > 0 ? list.get(CurrentUnit).get(position) : 0;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Starts at the first unit. Changing it switches getCount and every row's text together; rows
     * already drawn keep their text until the ListView asks for them again.
     */
    int CurrentUnit = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Viewholder mViewholder;
        // No recycled view: build a vertical LinearLayout holding a RelativeLayout bar, and store
        // the holder in the tag so reuse skips this.
        if (convertView == null) {
            mViewholder = new Viewholder();
            convertView = new LinearLayout(mContext);
            ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
            RelativeLayout layout = new RelativeLayout(mContext);
            ((LinearLayout) convertView).addView(layout);
            LinearLayout.LayoutParams lp_convertView = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            layout.setLayoutParams(lp_convertView);

            RelativeLayout layout2 = new RelativeLayout(mContext);
            layout.addView(layout2);
            // The bar is full width and 40 dp tall with a 10 dp top margin, unlike the fixed 352
            // dp bar that AddUnit builds.
            RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 40)
            );
            lp_layout.topMargin = UIUtils.dip2px(mContext, 10);
            lp_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout2.setLayoutParams(lp_layout);
            layout2.setBackgroundResource(R.drawable.danyuan);

            mViewholder.tv = new TextView(mContext);
            layout2.addView(mViewholder.tv);
            RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
            );
            lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
            mViewholder.tv.setLayoutParams(lp_tv);

            convertView.setTag(mViewholder);
        } else {
            mViewholder = (Viewholder) convertView.getTag();
        }
        // Only the title changes per row. Example: with CurrentUnit 1 and position 2, the text is
        // list.get(1).get(2).get(1).
        mViewholder.tv.setText((String) list.get(CurrentUnit).get(position).get(1));

        return convertView;
    }

    /**
     * Builds into view, which must be a LinearLayout, the same 352x142 dp two-card row as in
     * OneLevelListViewAdapter. Two 171x121 dp cards sit at the edges, each with a click listener
     * and a centred white 15 sp title. A 94x39 dp image sits 38 dp in from each side, pinned to
     * the bottom.
     */
    void AddItems(ViewHolder_Item mViewHolder_Item, View view) {
        RelativeLayout convertView = new RelativeLayout(mContext);
        ((LinearLayout) view).addView(convertView);
        LinearLayout.LayoutParams lp_convertView = new LinearLayout.LayoutParams(
                UIUtils.dip2px(mContext, 352), UIUtils.dip2px(mContext, 142)
        );
        lp_convertView.topMargin = UIUtils.dip2px(mContext, 20);
        lp_convertView.gravity = Gravity.CENTER_HORIZONTAL;
        convertView.setLayoutParams(lp_convertView);

        mViewHolder_Item.layout_left = new RelativeLayout(mContext);
        mViewHolder_Item.layout_left.setOnClickListener(new Click_layout());
        RelativeLayout.LayoutParams lp_layout_left_kuang = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(mContext, 171), UIUtils.dip2px(mContext, 121)
        );
        mViewHolder_Item.layout_left.setLayoutParams(lp_layout_left_kuang);
        mViewHolder_Item.layout_left.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);
        convertView.addView(mViewHolder_Item.layout_left);

        mViewHolder_Item.tv_left = new TextView(mContext);
        mViewHolder_Item.layout_left.addView(mViewHolder_Item.tv_left);
        mViewHolder_Item.tv_left.setTextColor(mContext.getResources().getColor(R.color.ffffff));
        mViewHolder_Item.tv_left.setTextSize(15);
        RelativeLayout.LayoutParams lp_tv_left = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp_tv_left.leftMargin = UIUtils.dip2px(mContext, 4);
        lp_tv_left.rightMargin = UIUtils.dip2px(mContext, 4);
        lp_tv_left.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewHolder_Item.tv_left.setLayoutParams(lp_tv_left);

        ImageView iv_left = new ImageView(mContext);
        iv_left.setBackgroundResource(R.drawable.kaishi);
        RelativeLayout.LayoutParams lp_iv_left = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39)
        );
        lp_iv_left.leftMargin = UIUtils.dip2px(mContext, 38);
        lp_iv_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_left.setLayoutParams(lp_iv_left);
        // The image is added after the card, so it draws over the card's lower edge.
        convertView.addView(iv_left);

        mViewHolder_Item.layout_right = new RelativeLayout(mContext);
        mViewHolder_Item.layout_right.setOnClickListener(new Click_layout());
        RelativeLayout.LayoutParams lp_layout_right_kuang = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(mContext, 171), UIUtils.dip2px(mContext, 121)
        );
        lp_layout_right_kuang.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        mViewHolder_Item.layout_right.setLayoutParams(lp_layout_right_kuang);
        mViewHolder_Item.layout_right.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);
        convertView.addView(mViewHolder_Item.layout_right);

        mViewHolder_Item.tv_right = new TextView(mContext);
        mViewHolder_Item.layout_right.addView(mViewHolder_Item.tv_right);
        mViewHolder_Item.tv_right.setTextColor(mContext.getResources().getColor(R.color.ffffff));
        mViewHolder_Item.tv_right.setTextSize(15);
        RelativeLayout.LayoutParams lp_tv_right = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp_tv_right.leftMargin = UIUtils.dip2px(mContext, 4);
        lp_tv_right.rightMargin = UIUtils.dip2px(mContext, 4);
        lp_tv_right.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewHolder_Item.tv_right.setLayoutParams(lp_tv_right);

        ImageView iv_right = new ImageView(mContext);
        iv_right.setBackgroundResource(R.drawable.kaishi);
        RelativeLayout.LayoutParams lp_iv_right = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39)
        );
        lp_iv_right.rightMargin = UIUtils.dip2px(mContext, 38);
        lp_iv_right.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp_iv_right.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv_right.setLayoutParams(lp_iv_right);
        convertView.addView(iv_right);
    }

    class ViewHolder_Item {
        RelativeLayout layout_left;
        RelativeLayout layout_right;
        TextView tv_left, tv_right;
    }

    class ViewHolder_Empty {
        View view;
    }

    class Click_layout implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be a String that splits on ";" into at least two parts, vid then
            // vkname. A null tag throws NullPointerException, and a tag without ";" makes
            // sendVideoUrl throw ArrayIndexOutOfBoundsException.
            String tag = (String) v.getTag();
            final String[] Tags = tag.split(";");
            GetTime(Tags);
        }

    }

    /**
     * Builds a header: a full-width RelativeLayout added into view (a LinearLayout) holding a
     * 352x40 dp bar, centred with a 10 dp top margin. The bar's centred TextView is stored in the
     * holder.
     */
    void AddUnit(ViewHolder_Unit mViewHolder_Unit, View view) {
        RelativeLayout convertView = new RelativeLayout(mContext);
        LinearLayout.LayoutParams lp_convertView = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        convertView.setLayoutParams(lp_convertView);
        ((LinearLayout) view).addView(convertView);
        RelativeLayout layout = new RelativeLayout(mContext);
        convertView.addView(layout);
        RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(
                UIUtils.dip2px(mContext, 352), UIUtils.dip2px(mContext, 40)
        );
        lp_layout.topMargin = UIUtils.dip2px(mContext, 10);
        lp_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout.setLayoutParams(lp_layout);
        layout.setBackgroundResource(R.drawable.danyuan);

        mViewHolder_Unit.tv = new TextView(mContext);
        layout.addView(mViewHolder_Unit.tv);
        RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );
        lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
        mViewHolder_Unit.tv.setLayoutParams(lp_tv);
    }

    class ViewHolder_Unit {
        TextView tv;
    }

    /**
     * Continues to sendVideoUrl only when NetWorkUtils returns a non-null time; otherwise the tap
     * ends silently.
     */
    void GetTime(final String[] tags) {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String time) {
                if (time != null) {
                    sendVideoUrl(tags, time);
                }
            }
        });
    }

    /**
     * Posts time, vid, vkname and uid "0", plus sign: the MD5 of jgcode, password, "0", vid,
     * vkname, time and key, joined in that order. Only tags[0] and tags[1] are read.
     */
    void sendVideoUrl(String[] tags, String time) {
        PostParams.clear();
        PostParams.add(new BasicNameValuePair("time", time));
        PostParams.add(new BasicNameValuePair("vid", tags[0]));
        PostParams.add(new BasicNameValuePair("vkname", tags[1]));
        PostParams.add(new BasicNameValuePair("uid", "0"));
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + "0" + tags[0] + tags[1] + time + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoUrl, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String s) throws JSONException {
                Log.e("Url_VideoUrl: ", "" + s);
                // The reply must be JSON holding result.url, or JSONException leaves
                // requestSuccess and no player starts.
                String url = new JSONObject(s).getJSONObject("result").getString("url");
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                // Only the URL is passed here; no name extra is set.
                intent.putExtra("url", url);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Holder kept in each row's tag by getView; tv is the bar's title.
     */
    class Viewholder {
        TextView tv;
    }
}
