/*
 * Turns a flat list of row maps into a ListView with three row shapes: header bars, two-card rows
 * and blank rows. getItemViewType picks the shape from map keys 3 and 2. getView builds or reuses
 * the matching view tree through AddUnit or AddItems, then fills it; a card row also draws the
 * following map in its right card when that map's key 2 is "1". A tap on a card reads the tag
 * getView stored on it, and GetTime fetches a time value. sendVideoUrl then posts a signed
 * request, and the URL in the reply opens VideoPlayerActivity.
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

public class OneLevelListViewAdapter extends BaseAdapter {

    Context mContext;
    /**
     * Rows are read by Integer key: 0 and 4 go into the card tag and the request, 1 is the shown
     * title, 2 is the pairing flag and 3 is the level. The adapter keeps this reference, so
     * changes to the caller's list show up on the next getCount and getView.
     */
    List<Map<Integer, Object>> list;
    /**
     * Form fields for the video request, held in one field; sendVideoUrl clears and refills it on
     * every call.
     */
    List<NameValuePair> PostParams = new ArrayList<NameValuePair>();

    public OneLevelListViewAdapter(Context mContext, List<Map<Integer, Object>> list) {
        this.mContext = mContext;
        this.list = list;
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
    public int getViewTypeCount() {
        // Three layouts match the three values getItemViewType can return, so ListView recycles a
        // row only into a position of the same shape.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // Level "0" gives 0, a header; any other level gives 1 when key 2 is "0" and 2 otherwise.
        // Example: rows with (level, flag) of ("0", -), ("1", "0"), ("1", "1") give 0, 1, 2. Key 3
        // must be a non-null String, because a switch on a null String throws
        // NullPointerException, and key 2 must be non-null whenever the level is not "0".
        int result = 0;
        String lev = (String) list.get(position).get(3);
        String dir = (String) list.get(position).get(2);
        switch (lev) {
            case "0":
                result = 0;
                break;
            default:
                if (dir.equals("0")) {
                    result = 1;
                } else {
                    result = 2;
                }
                break;
        }
        return result;
    }

    int CurrentUnit = 0;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder_Unit mViewHolder_Unit = null;
        ViewHolder_Item mViewHolder_Item = null;
        ViewHolder_Empty mViewHolder_Empty = null;
        String Level = (String) list.get(position).get(3);
        String Title = (String) list.get(position).get(1);
        // The type decides which holder is built or fetched and how the row is bound, so both
        // switches below must agree with getItemViewType.
        int CurrentType = getItemViewType(position);
        // No recycled view: build the tree for this type and keep its holder in the tag, so later
        // reuse skips the construction.
        if (convertView == null) {
            switch (CurrentType) {
                case 0:
                    CurrentUnit++;
                    mViewHolder_Unit = new ViewHolder_Unit();
                    // The outer LinearLayout is what AddUnit casts and adds into.
                    convertView = new LinearLayout(mContext);
                    AddUnit(mViewHolder_Unit, convertView);
                    convertView.setTag(mViewHolder_Unit);
                    break;
                case 1:
                    mViewHolder_Item = new ViewHolder_Item();
                    convertView = new LinearLayout(mContext);
                    ((LinearLayout) convertView).setOrientation(LinearLayout.VERTICAL);
                    AddItems(mViewHolder_Item, convertView);
                    convertView.setTag(mViewHolder_Item);
                    break;
                default:
                    mViewHolder_Empty = new ViewHolder_Empty();
                    // A type 2 row is a bare View with no content; its data is shown in the right
                    // card of the type 1 row before it.
                    convertView = new View(mContext);
                    ViewGroup.LayoutParams lp_view = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
                    );
                    convertView.setLayoutParams(lp_view);
                    mViewHolder_Empty.view = convertView;
                    convertView.setTag(mViewHolder_Empty);
                    break;
            }
        } else {
            // ListView hands back only views of the same type, so these tag casts match the holder
            // built for that type.
            switch (CurrentType) {
                case 0:
                    CurrentUnit++;
                    mViewHolder_Unit = (ViewHolder_Unit) convertView.getTag();
                    break;
                case 1:
                    mViewHolder_Item = (ViewHolder_Item) convertView.getTag();
                    break;
                case 2:
                    mViewHolder_Empty = (ViewHolder_Empty) convertView.getTag();
                    break;
            }
        }
        switch (CurrentType) {
            case 0:
                mViewHolder_Unit.tv.setText(Title);
                break;
            case 1:
                // A pair row shows this row and, when the next row is its pair (flag "1"), that one.
                mViewHolder_Item.tv_left.setText(Title);
                // The tag format is key0;key4;title, which Click_layout splits. A title that holds
                // ";" adds parts, so tags[2] then holds only the text before that ";".
                mViewHolder_Item.layout_left.setTag(list.get(position).get(0) + ";" + list.get(position).get(4) + ";" + Title);
                boolean paired = position + 1 < list.size() && "1".equals(list.get(position + 1).get(2));
                // INVISIBLE rather than GONE keeps the right card's space, so a lone left card
                // stays in place. Example: on the last row, paired is false and the right card is
                // hidden. It then takes no taps, so the stale tag from a recycled row is not read.
                mViewHolder_Item.layout_right.setVisibility(paired ? View.VISIBLE : View.INVISIBLE);
                if (paired) {
                    mViewHolder_Item.tv_right.setText((String) list.get(position + 1).get(1));
                    mViewHolder_Item.layout_right.setTag(list.get(position + 1).get(0) + ";" + list.get(position + 1).get(4) + ";" + list.get(position + 1).get(1));
                }
                break;
        }

        return convertView;
    }

    /**
     * Builds a header: a full-width RelativeLayout added into view, holding a 352x40 dp bar with a
     * 10 dp top margin, centred horizontally. The bar's centred TextView is stored in the holder
     * for getView to fill. view must be a LinearLayout or the cast throws ClassCastException.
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
     * Builds a 352x142 dp card row, centred with a 20 dp top margin. Two 171x121 dp cards sit at
     * the left and right edges, 10 dp apart, and each has a centred white 15 sp title and a click
     * listener. Each card's 94x39 dp image is pinned to the bottom, 38 dp in from its side: 38 +
     * 94/2 = 85 dp puts it under the card's centre at 85.5 dp. Its top at 142 - 39 = 103 dp
     * overlaps the card, which ends at 121 dp.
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
        // Added after the card, so it draws over the card's lower edge.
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

    /**
     * Each card gets its own instance. The tag is read at click time, so rebinding a recycled row
     * changes what a tap sends.
     */
    class Click_layout implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag must be a String like "12;vkname;name", which splits to ["12", "vkname",
            // "name"]. A null tag throws NullPointerException. With fewer than three parts,
            // sendVideoUrl throws ArrayIndexOutOfBoundsException.
            String tag = (String) v.getTag();
            final String[] Tags = tag.split(";");
            GetTime(Tags);
        }

    }

    /**
     * Asks NetWorkUtils for a time value and goes on to sendVideoUrl only when one arrives; a null
     * time ends the tap with no request and no message.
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
     * Posts time, vid (tags[0]), vkname (tags[1]) and a fixed uid "0". sign is the MD5 of jgcode,
     * password, that uid, vid, vkname, time and key, joined in this order, so any change to these
     * values or their order changes sign.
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
                // The reply must be JSON holding result.url; a missing key throws JSONException
                // out of requestSuccess and no player opens.
                String url = new JSONObject(s).getJSONObject("result").getString("url");
                Intent intent = new Intent(mContext, VideoPlayerActivity.class);
                intent.putExtra("url", url);
                // tags[2] is the title taken from the card's tag.
                intent.putExtra("name", tags[2]);
                mContext.startActivity(intent);
            }
        });
    }
}
