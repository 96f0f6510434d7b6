/*
 * Fills a RecyclerView from a list of integer-keyed maps, building every row's views in code: a
 * title banner for type 0, a fixed-width tile for type 2 and a full-width tile for any other type.
 * Binding writes the tile text and stores key 0, key 3, key 2 and a play-or-lock flag in the tag
 * of the tile's clickable frame. Tiles at positions from ShowCount onward are locked with a VIP
 * badge unless Parameter.isVip is set. A click decodes that tag: a locked tile opens a payment
 * menu, while an open one fetches a time, posts a signed request for a video URL and starts
 * VideoPlayerActivity. ShowCount and Parameter.isVip are read at bind time, so they affect only
 * rows bound afterwards.
 */
package com.pridero.xiaoyu.xiaoxue.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Pay.PayBoxMenu;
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

/**
 * Each map in lst_data is read by key: 1 is the row type, 2 the shown text, and 0 and 3 the values
 * later sent as vid and vkname.
 */
public class MyAdapter2 extends RecyclerView.Adapter {
    /**
     * Held by reference, not copied, so getItemCount reads the caller's list directly.
     */
    List<Map<Integer, Object>> lst_data;
    /**
     * One list reused by every play request; sendVideoUrl refills it each time.
     */
    List<NameValuePair> PostParams = new ArrayList<>();
    Context mContext;
    Typeface Tf;
    String TAG = "MyAdapter2";
    /**
     * Number of leading adapter positions that play without VIP; title rows are counted too. At
     * the default of 0, every tile is locked for non-VIP users.
     */
    int ShowCount = 0;

    public MyAdapter2(Context mContext, List<Map<Integer, Object>> lst_data) {
        this.mContext = mContext;
        this.lst_data = lst_data;
        Log.e(TAG, "MyAdapter2: " + lst_data.size());
        // Loaded once and set on both tile text views; the title text keeps the default typeface.
        Tf = Typeface.createFromAsset(mContext.getAssets(), "chinese.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder Holder = null;
        // Type 0 is a section banner: a 352x40 dp background centred in a full-width row. The row
        // is wrapped in a LinearLayout, which is why convertView takes LinearLayout params.
        if (viewType == 0) {//标题
            LinearLayout linearLayout = new LinearLayout(mContext);
            linearLayout.setTag("linearLayout");

            RelativeLayout convertView = new RelativeLayout(mContext);
            convertView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.addView(convertView);

            RelativeLayout layout = new RelativeLayout(mContext);
            convertView.addView(layout);
            RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 352), UIUtils.dip2px(mContext, 40));
            lp_layout.topMargin = UIUtils.dip2px(mContext, 10);
            lp_layout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layout.setLayoutParams(lp_layout);
            layout.setBackgroundResource(R.drawable.danyuan);

            TextView tv = new TextView(mContext);
            layout.addView(tv);
            tv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
            // 32 px is converted to sp because setTextSize(float) reads its argument as sp.
            tv.setTextSize(UIUtils.px2sp(mContext, 32));
            // The tags let the holder constructor find views with findViewWithTag instead of
            // keeping references here.
            tv.setTag("tv");

            RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(lp_tv);

            Holder = new Viewholder_type_title(linearLayout);
        } else if (viewType == 2) {
            RelativeLayout layout = new RelativeLayout(mContext);
            ViewGroup.LayoutParams lp_layout = new ViewGroup.LayoutParams(UIUtils.dip2px(mContext, 176), UIUtils.dip2px(mContext, 152));
            layout.setLayoutParams(lp_layout);

            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            // The listener and the tag sit on the same frame. The tag "relativeLayout" serves only
            // the holder lookup and is overwritten by the click data in onBindViewHolder, so the
            // lookup must run before binding.
            relativeLayout.setOnClickListener(new Click_layout());
            relativeLayout.setTag("relativeLayout");
            layout.addView(relativeLayout);
            RelativeLayout.LayoutParams lp_layout_kuang = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 165), UIUtils.dip2px(mContext, 121));
            lp_layout_kuang.topMargin = UIUtils.dip2px(mContext, 10);
            lp_layout_kuang.leftMargin = UIUtils.dip2px(mContext, 5);
            relativeLayout.setLayoutParams(lp_layout_kuang);
            relativeLayout.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);

            TextView tv = new TextView(mContext);
            tv.setTag("tv");
            relativeLayout.addView(tv);
            tv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
            tv.setTypeface(Tf);
            tv.setTextSize(UIUtils.px2sp(mContext, 30));
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tv.leftMargin = UIUtils.dip2px(mContext, 4);
            lp_tv.rightMargin = UIUtils.dip2px(mContext, 4);
            lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(lp_tv);

            // VIP badge pinned to the frame's top-right corner; onBindViewHolder toggles its
            // visibility.
            ImageView iv_Vip = new ImageView(mContext);
            relativeLayout.addView(iv_Vip);
            iv_Vip.setTag("iv");
            iv_Vip.setBackgroundResource(R.drawable.vips);
            RelativeLayout.LayoutParams lp_iv_Vip = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 46), UIUtils.dip2px(mContext, 46));
            lp_iv_Vip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_iv_Vip.rightMargin = UIUtils.dip2px(mContext, 6);
            lp_iv_Vip.topMargin = UIUtils.dip2px(mContext, 6);
            iv_Vip.setLayoutParams(lp_iv_Vip);

            // The start image goes in the outer row, not the frame, bottom-aligned 38 dp from the
            // left. Its top is at 152 - 39 = 113 dp while the frame ends at 10 + 121 = 131 dp, so
            // it is drawn over the frame's lower 18 dp.
            ImageView iv = new ImageView(mContext);
            iv.setBackgroundResource(R.drawable.kaishi);
            RelativeLayout.LayoutParams lp_iv_left = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39));
            lp_iv_left.leftMargin = UIUtils.dip2px(mContext, 38);
            lp_iv_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iv.setLayoutParams(lp_iv_left);
            layout.addView(iv);

            Holder = new Viewholder_type_item2(layout);
        } else {
            RelativeLayout layout = new RelativeLayout(mContext);
            ViewGroup.LayoutParams lp_layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 152));
            layout.setLayoutParams(lp_layout);

            RelativeLayout relativeLayout = new RelativeLayout(mContext);
            relativeLayout.setOnClickListener(new Click_layout());
            relativeLayout.setTag("relativeLayout");
            layout.addView(relativeLayout);
            RelativeLayout.LayoutParams lp_layout_kuang = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 165), UIUtils.dip2px(mContext, 121));
            lp_layout_kuang.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_layout_kuang.topMargin = UIUtils.dip2px(mContext, 10);
            relativeLayout.setLayoutParams(lp_layout_kuang);
            relativeLayout.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);

            TextView tv = new TextView(mContext);
            tv.setTag("tv");
            relativeLayout.addView(tv);
            tv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
            tv.setTypeface(Tf);
            tv.setTextSize(UIUtils.px2sp(mContext, 30));
            tv.setGravity(Gravity.CENTER);
            RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp_tv.leftMargin = UIUtils.dip2px(mContext, 4);
            lp_tv.rightMargin = UIUtils.dip2px(mContext, 4);
            lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(lp_tv);

            ImageView iv_Vip = new ImageView(mContext);
            relativeLayout.addView(iv_Vip);
            iv_Vip.setTag("iv");
            iv_Vip.setBackgroundResource(R.drawable.vips);
            RelativeLayout.LayoutParams lp_iv_Vip = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 46), UIUtils.dip2px(mContext, 46));
            lp_iv_Vip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_iv_Vip.rightMargin = UIUtils.dip2px(mContext, 6);
            lp_iv_Vip.topMargin = UIUtils.dip2px(mContext, 6);
            iv_Vip.setLayoutParams(lp_iv_Vip);

            ImageView iv = new ImageView(mContext);
            iv.setBackgroundResource(R.drawable.kaishi);

            RelativeLayout.LayoutParams lp_iv_left = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39));
            lp_iv_left.leftMargin = UIUtils.dip2px(mContext, 38);
            lp_iv_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iv.setLayoutParams(lp_iv_left);
            layout.addView(iv);

            Holder = new Viewholder_type_item(layout);
        }
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof Viewholder_type_item) {
            ((Viewholder_type_item) viewHolder).tv.setText((String) lst_data.get(position).get(2));

            // A tile is locked when its position is at or past ShowCount and the user is not VIP:
            // the badge shows and flag 0 is written. With ShowCount 3 and no VIP, positions 0 to 2
            // get flag 1 and later ones get flag 0. Both branches set visibility and tag because
            // recycled holders keep their previous state.
            if (position >= ShowCount && !Parameter.isVip) {
                ((Viewholder_type_item) viewHolder).iv.setVisibility(View.VISIBLE);
                ((Viewholder_type_item) viewHolder).layout.setTag(lst_data.get(position).get(0) + ":" + lst_data.get(position).get(3) + ":" + lst_data.get(position).get(2) + ":0");
            } else {
                ((Viewholder_type_item) viewHolder).iv.setVisibility(View.GONE);
                ((Viewholder_type_item) viewHolder).layout.setTag(lst_data.get(position).get(0) + ":" + lst_data.get(position).get(3) + ":" + lst_data.get(position).get(2) + ":1");
            }
        } else if (viewHolder instanceof Viewholder_type_title) {
            if (((Viewholder_type_title) viewHolder).tv != null)
                ((Viewholder_type_title) viewHolder).tv.setText((String) lst_data.get(position).get(2));
        } else if (viewHolder instanceof Viewholder_type_item2) {
            ((Viewholder_type_item2) viewHolder).tv.setText((String) lst_data.get(position).get(2));
            // Same rule and tag format as the type 1 branch; a change to one needs the same change
            // here.
            if (position >= ShowCount && !Parameter.isVip) {
                ((Viewholder_type_item2) viewHolder).iv.setVisibility(View.VISIBLE);
                ((Viewholder_type_item2) viewHolder).layout.setTag(lst_data.get(position).get(0) + ":" + lst_data.get(position).get(3) + ":" + lst_data.get(position).get(2) + ":0");
            } else {
                ((Viewholder_type_item2) viewHolder).iv.setVisibility(View.GONE);
                ((Viewholder_type_item2) viewHolder).layout.setTag(lst_data.get(position).get(0) + ":" + lst_data.get(position).get(3) + ":" + lst_data.get(position).get(2) + ":1");
            }

        }
    }


    @Override
    public int getItemCount() {
        return lst_data.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Key 1 must hold an Integer: 0 gives the title type, 2 the fixed-width tile, anything
        // else type 1.
        return ((int) lst_data.get(position).get(1)) == 0 ? 0 : ((int) lst_data.get(position).get(1)) == 2 ? 2 : 1;
    }

    /**
     * Holds the banner text view, found by its tag when the holder is created.
     */
    class Viewholder_type_title extends RecyclerView.ViewHolder {
        TextView tv;

        public Viewholder_type_title(View itemView) {
            super(itemView);
            tv = itemView.findViewWithTag("tv");
        }
    }

    /**
     * layout is the clickable frame, found by its creation-time tag; binding later replaces that
     * tag with the click data.
     */
    class Viewholder_type_item extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView tv;
        ImageView iv;

        public Viewholder_type_item(View itemView) {
            super(itemView);
            layout = itemView.findViewWithTag("relativeLayout");
            tv = itemView.findViewWithTag("tv");
            iv = itemView.findViewWithTag("iv");
        }
    }

    /**
     * Same lookups as Viewholder_type_item; a separate class lets onBindViewHolder tell type 2
     * rows apart by instanceof.
     */
    class Viewholder_type_item2 extends RecyclerView.ViewHolder {
        RelativeLayout layout;
        TextView tv;
        ImageView iv;

        public Viewholder_type_item2(View itemView) {
            super(itemView);
            layout = itemView.findViewWithTag("relativeLayout");
            tv = itemView.findViewWithTag("tv");
            iv = itemView.findViewWithTag("iv");
        }
    }

    class Click_layout implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // The tag is "vid:vkname:name:flag", written in onBindViewHolder; the name may hold
            // ':', so it runs from the second ':' to the last.
            String Tags[] = ((String) v.getTag()).split(":", 3);
            // For "12:abc:Unit 1: Add:1", the split gives "12", "abc" and "Unit 1: Add:1"; the
            // last ':' then leaves name "Unit 1: Add" and flag "1".
            int last = Tags[2].lastIndexOf(":");
            Tags = new String[]{Tags[0], Tags[1], Tags[2].substring(0, last), Tags[2].substring(last + 1)};
            // Flag "1" plays; any other flag opens the payment menu anchored to the tapped view.
            if (Tags[3].equals("1")) {
                GetTime(Tags);
            } else {
                PayBoxMenu.makeMenu(v, "VOD_1").show();
            }
        }
    }

    /**
     * Only rows bound after this call see the new value; rows already on screen keep their badge
     * and flag until rebound.
     */
    public void setShowCount(int ShowCount) {
        this.ShowCount = ShowCount;
    }

    /**
     * Asks NetWorkUtils for a time string and goes on to sendVideoUrl only when it is non-null, so
     * a null time drops the click with no feedback.
     */
    void GetTime(String[] Tags) {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String time) {
                if (time != null)
                    sendVideoUrl(Tags, time);
            }

        });

    }

    void sendVideoUrl(String[] Tags, String time) {
        // Cleared first so entries from an earlier click are not sent again.
        PostParams.clear();
        PostParams.add(new BasicNameValuePair("time", time));
        PostParams.add(new BasicNameValuePair("vid", Tags[0]));
        PostParams.add(new BasicNameValuePair("vkname", Tags[1]));
        // uid is sent as "0", and the same "0" is part of the signed string below.
        PostParams.add(new BasicNameValuePair("uid", "0"));
        // The sign is the MD5 of jgcode, password, uid, vid, vkname, time and key joined in this
        // order with no separators; changing any field or the order changes the hash.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password + "0" + Tags[0] + Tags[1] + time + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoUrl, PostParams, new NetWorkUtils.httpCallBack() {
            // Failures are ignored, so a failed request leaves the tap with no visible result.
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e("Url_VideoUrl: ", "" + result);
                JSONObject jsonObject = new JSONObject(result);
                // Expects {"result":{"url":...}}; org.json throws JSONException if either key is
                // missing, which leaves this method before any activity starts.
                String url = jsonObject.getJSONObject("result").getString("url");
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("url", url);
                // The player gets the shown text decoded from the tag, including any ':' it
                // contains.
                intent.putExtra("name", Tags[2]);
                mContext.startActivity(intent);
            }
        });
    }
}
