/*
 * Shows the videos of the first unit map in a RecyclerView, one card per video, and skips the
 * header entry by offsetting each position by one. onCreateViewHolder builds views in code, and
 * the holders find them again by string tags. onBindViewHolder then replaces the card's tag with
 * "vid:vkname:name:flag", where the flag marks whether the video may play. A tap on a playable
 * card fetches a time value, posts a signed request for the play address and opens
 * VideoPlayerActivity. A tap on a locked card opens a PayBoxMenu instead.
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

public class MyAdapter extends RecyclerView.Adapter {
    Context mContext;
    /**
     * Only element 0 is read. Its key 0 is the unit header and keys 1..n are videos, each inner
     * map holding 0 = vid, 1 = name, 2 = vkname.
     */
    List<Map<Integer, Map<Integer, Object>>> lst_data;
    String TAG = "MyAdapter";

    int ShowCount = 0;
    /**
     * One parameter list per adapter, cleared and refilled by sendVideoUrl on every playable tap.
     */
    List<NameValuePair> PostParams = new ArrayList<>();

    class Viewholder_type_item extends RecyclerView.ViewHolder {

        RelativeLayout layout;
        TextView tv;
        ImageView iv;

        /**
         * Children are found by the tags "relativeLayout", "tv" and "iv" set in
         * onCreateViewHolder. This lookup runs once, before onBindViewHolder overwrites the card's
         * tag with click data. After binding, a search for "relativeLayout" would no longer find
         * the card.
         */
        public Viewholder_type_item(View itemView) {
            super(itemView);
            layout = itemView.findViewWithTag("relativeLayout");
            tv = itemView.findViewWithTag("tv");
            iv = itemView.findViewWithTag("iv");
        }
    }

    class Viewholder_type_title extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout layout;

        /**
         * Finds the "tv" and "linearLayout" tags set in the viewType 0 branch of
         * onCreateViewHolder.
         */
        public Viewholder_type_title(View itemView) {
            super(itemView);
            tv = itemView.findViewWithTag("tv");
            layout = itemView.findViewWithTag("linearLayout");
        }
    }

    Typeface Tf;

    public MyAdapter(Context mContext, List<Map<Integer, Map<Integer, Object>>> lst) {

        this.mContext = mContext;
        this.lst_data = lst;
        // The typeface is loaded once from the app assets and shared by every item's text view.
        Tf = Typeface.createFromAsset(mContext.getAssets(), "chinese.ttf");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        RecyclerView.ViewHolder Holder = null;
        // viewType 0 builds a header banner: a 352x40 dp background centered with a 10 dp top
        // margin, inside a LinearLayout tagged "linearLayout". Because getItemViewType returns 1
        // for every position, this branch runs only if that method changes.
        if (viewType == 0) {
            LinearLayout layout1 = new LinearLayout(mContext);
            layout1.setTag("linearLayout");
            RelativeLayout layout = new RelativeLayout(mContext);
            LinearLayout.LayoutParams lp_layout0 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(lp_layout0);
            layout1.addView(layout);
            RelativeLayout inner = new RelativeLayout(mContext);
            layout.addView(inner);
            RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 352),
                    UIUtils.dip2px(mContext, 40));
            lp2.topMargin = UIUtils.dip2px(mContext, 10);
            lp2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            inner.setLayoutParams(lp2);
            inner.setBackgroundResource(R.drawable.danyuan);
            TextView tv = new TextView(mContext);
            inner.addView(tv);
            tv.setTag("tv");
            RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv.setLayoutParams(lp1);
            Holder = new Viewholder_type_title(layout1);
        } else {
            // An item is a row of fixed 152 dp height holding a 165x121 dp card, centered with a
            // 10 dp top margin. The click listener and the "relativeLayout" tag both sit on the
            // card, not on the row.
            RelativeLayout layout = new RelativeLayout(mContext);
            ViewGroup.LayoutParams lp_layout = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 152));
            layout.setLayoutParams(lp_layout);
            RelativeLayout layout1 = new RelativeLayout(mContext);
            layout1.setOnClickListener(new Click_layout());
            layout1.setTag("relativeLayout");
            layout.addView(layout1);
            RelativeLayout.LayoutParams lp_layout1 = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 165),
                    UIUtils.dip2px(mContext, 121));
            lp_layout1.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lp_layout1.topMargin = UIUtils.dip2px(mContext, 10);
            layout1.setLayoutParams(lp_layout1);
            layout1.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);
            TextView tv1 = new TextView(mContext);
            tv1.setTag("tv");
            layout1.addView(tv1);
            tv1.setTextColor(mContext.getResources().getColor(R.color.ffffff));
            tv1.setTypeface(Tf);
            tv1.setTextSize(UIUtils.px2sp(mContext, 30));
            tv1.setGravity(Gravity.CENTER_HORIZONTAL);
            RelativeLayout.LayoutParams lp3 = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp3.leftMargin = UIUtils.dip2px(mContext, 4);
            lp3.rightMargin = UIUtils.dip2px(mContext, 4);
            lp3.addRule(RelativeLayout.CENTER_IN_PARENT);
            tv1.setLayoutParams(lp3);
            // The VIP badge is a 46 dp square in the card's top-right corner with 6 dp margins.
            // onBindViewHolder shows or hides it per position.
            ImageView iv_Vip = new ImageView(mContext);
            iv_Vip.setTag("iv");
            layout1.addView(iv_Vip);
            iv_Vip.setBackgroundResource(R.drawable.vips);
            RelativeLayout.LayoutParams lp_iv_Vip = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 46), UIUtils.dip2px(mContext, 46));
            lp_iv_Vip.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            lp_iv_Vip.rightMargin = UIUtils.dip2px(mContext, 6);
            lp_iv_Vip.topMargin = UIUtils.dip2px(mContext, 6);
            iv_Vip.setLayoutParams(lp_iv_Vip);


            // The start image goes into the outer row rather than the card, at the bottom with a
            // 38 dp left margin. With a 152 dp row and a card ending at 131 dp, it spans 113 to
            // 152 dp and overlaps the card's lower edge.
            ImageView iv = new ImageView(mContext);
            iv.setBackgroundResource(R.drawable.kaishi);

            RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39));
            lp_iv.leftMargin = UIUtils.dip2px(mContext, 38);
            lp_iv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iv.setLayoutParams(lp_iv);
            layout.addView(iv);
            Holder = new Viewholder_type_item(layout);
        }
        return Holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // entry 0 of the data map is the unit header
        int pos = position + 1;
        if (viewHolder instanceof Viewholder_type_item) {
            ((Viewholder_type_item) viewHolder).tv.setText((String) lst_data.get(0).get(pos).get(1));
            ((Viewholder_type_item) viewHolder).layout.setTag(lst_data.get(0).get(pos).get(0) + ":" +
                    lst_data.get(0).get(pos).get(2) + ":" +
                    lst_data.get(0).get(pos).get(1));
            // Video entries begin at pos 1, so pos 1 to 3 are free. From pos 4 on, a non-VIP user
            // sees the badge and the flag is "0". For example, position 3 binds entry 4, which is
            // locked unless Parameter.isVip. All other cases hide the badge and set the flag to
            // "1".
            if (pos >= 4 && !Parameter.isVip) {
                ((Viewholder_type_item) viewHolder).iv.setVisibility(View.VISIBLE);
                ((Viewholder_type_item) viewHolder).layout.setTag(lst_data.get(0).get(pos).get(0) + ":" +
                        lst_data.get(0).get(pos).get(2) + ":" +
                        lst_data.get(0).get(pos).get(1) + ":" + "0");
            } else {
                ((Viewholder_type_item) viewHolder).iv.setVisibility(View.GONE);
                ((Viewholder_type_item) viewHolder).layout.setTag(lst_data.get(0).get(pos).get(0) + ":" +
                        lst_data.get(0).get(pos).get(2) + ":" +
                        lst_data.get(0).get(pos).get(1) + ":" + "1");
            }


        } else if (viewHolder instanceof Viewholder_type_title) {
            // Title binding hides the layout when the list is empty or the bound entry's key 0 is
            // "-1". The text comes from entry pos, the same offset used for items.
            if (lst_data.size() > 0) {
                if (((Viewholder_type_title) viewHolder).tv != null) {
                    ((Viewholder_type_title) viewHolder).tv.setText((String) lst_data.get(0).get(pos).get(1));
                }
                if (lst_data.get(0).get(pos).get(0).equals("-1")) {
                    if (((Viewholder_type_title) viewHolder).layout != null) {
                        ((Viewholder_type_title) viewHolder).layout.setVisibility(View.GONE);
                    }

                }
            } else {
                if (((Viewholder_type_title) viewHolder).layout != null) {
                    ((Viewholder_type_title) viewHolder).layout.setVisibility(View.GONE);
                }
            }

        }
    }

    @Override
    public int getItemCount() {
        // The header entry is excluded from the count. A unit map with a header and 7 videos gives
        // 7, and an empty list gives 0, so nothing is bound.
        if (lst_data.size() > 0) {
            return lst_data.get(0).size() - 1;
        }
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 1, so onCreateViewHolder always builds Viewholder_type_item.
        return 1;
    }

    class Click_layout implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            String tag = (String) v.getTag();
            // "vid:vkname:name:flag"; the name may hold ':', so it runs from the second ':' to the last.
            String[] Tags = tag.split(":", 3);
            // For example, "12:ab:Unit 1:2:1" first splits into "12", "ab" and "Unit 1:2:1", and
            // the last ':' then yields name "Unit 1:2" and flag "1". Only vid and vkname must be
            // free of ':'.
            int last = Tags[2].lastIndexOf(":");
            Tags = new String[]{Tags[0], Tags[1], Tags[2].substring(0, last), Tags[2].substring(last + 1)};
            // last tag field: "1" playable, "0" needs VIP purchase
            if (Tags[3].equals("1")) {
                GetTime(Tags);
            } else {
                // A locked card opens the PayBoxMenu built for this view with "VOD_1", and no
                // video request is sent.
                PayBoxMenu.makeMenu(v, "VOD_1").show();
            }

        }
    }

    /**
     * The time value is needed before the play-address request, which sends it and signs it. A
     * null time ends the tap with no request.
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
        // in that order. The "0" matches the uid parameter above, so changing one means changing
        // both.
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
}
