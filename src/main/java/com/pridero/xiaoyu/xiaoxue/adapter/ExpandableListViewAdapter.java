/*
 * Builds an expandable list in which each group is a map keyed by position: key 0 holds the group
 * header, whose inner key 1 is the title, and keys 1 upward hold the children. Child position c
 * therefore reads key c+1, and getChildrenCount subtracts the header, which assumes the keys run
 * from 0 without gaps. Children whose maps have more than two entries are drawn as cards, two to a
 * row: the even child builds the row and the odd one returns an empty view. Every view is built
 * fresh rather than recycled. A separate path asks NetWorkUtils for a server time and then posts a
 * signed request for a video URL.
 */
package com.pridero.xiaoyu.xiaoxue.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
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

public class ExpandableListViewAdapter extends BaseExpandableListAdapter {
    Context mContext;
    List<Map<Integer, Map<Integer, String>>> list;
    List<NameValuePair> PostParams = new ArrayList<>();

    public ExpandableListViewAdapter(Context context, List<Map<Integer, Map<Integer, String>>> list) {
        mContext = context;
        this.list = list;
    }

    @Override
    public int getGroupCount() {
        Log.e("getGroupCount: ", "" + list.size());
        return list.size();
    }

    @Override//获得某个组的子元素数目
    public int getChildrenCount(int groupPosition) {
        // Subtracts the header entry at key 0, so a group that holds only its header yields zero
        // children.
        return list.get(groupPosition).size() - 1;
    }

    @Override//获得指定组的对象
    public Object getGroup(int groupPosition) {
        return list.get(groupPosition);
    }

    @Override//获得指定组的指定子元素
    public Object getChild(int groupPosition, int childPosition) {
        return list.get(groupPosition).get(childPosition+1);
    }

    @Override//获得指定组的id
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override//获得某个组某个子元素的id
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override//组和子元素是否持有稳定的ID
    public boolean hasStableIds() {
        return true;
    }

    @Override//获得group对象视图
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        // convertView is ignored, so a new header view tree is built on every call.
        RelativeLayout layout = new RelativeLayout(mContext);

        RelativeLayout layout2 = new RelativeLayout(mContext);
        layout.addView(layout2);
        RelativeLayout.LayoutParams lp_layout2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 352), UIUtils.dip2px(mContext, 40));
        lp_layout2.topMargin = UIUtils.dip2px(mContext, 10);
        lp_layout2.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layout2.setLayoutParams(lp_layout2);
        layout2.setBackgroundResource(R.drawable.danyuan);

        TextView tv=new TextView(mContext);
        layout2.addView(tv);
        RelativeLayout.LayoutParams lp_tv=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(lp_tv);
        // The title is inner key 1 of the header map stored at key 0.
        tv.setText(list.get(groupPosition).get(0).get(1));
        return layout;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View childView;
        // The parent's current child count picks the card's top margin: 11 when the list holds no
        // child views yet, 20 otherwise.
        int childCount=parent.getChildCount();
        // A child map with two or fewer entries is not drawn as a card and gets an empty
        // placeholder view.
        if ((list.get(groupPosition).get(childPosition + 1).size()) > 2) {
            // Cards come in pairs. An even child creates the row with its own card and the next
            // child's card.
            if (childPosition % 2 == 0) {

                RelativeLayout layout = new RelativeLayout(mContext);
                RelativeLayout.LayoutParams lp_layout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                layout.setLayoutParams(lp_layout);
                RelativeLayout mRelativeLayout = new RelativeLayout(mContext);
                layout.addView(mRelativeLayout);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 352), UIUtils.dip2px(mContext, 142));
                if (childCount == 0) {
                    lp.topMargin = UIUtils.dip2px(mContext, 11);
                } else {
                    lp.topMargin = UIUtils.dip2px(mContext, 20);
                }
                lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
                mRelativeLayout.setLayoutParams(lp);
                ItemView(mRelativeLayout, groupPosition, childPosition);
                // The partner card is added only when the next child exists and is itself a card.
                // For a group of a header plus three children (children count 3), child 0 draws
                // keys 1 and 2, and child 2 draws key 3 alone because 2+1 < 3 fails.
                if (childPosition + 1 < getChildrenCount(groupPosition) && list.get(groupPosition).get(childPosition + 2).size() > 2) {
                    ItemView(mRelativeLayout, groupPosition, childPosition + 1);
                }
                childView=layout;
            } else {
                // Odd children were already drawn by the preceding even child, so an empty view
                // keeps them from appearing twice.
                childView= new View(mContext);
            }
        }
        else
        {
            childView=new View(mContext);
        }
        return childView;
    }

    /**
     * Adds one card 171 wide to the row. The first card added stays at the left; the second finds
     * the row already non-empty and is aligned to the right edge of the 352-wide row. Each card
     * shows the child's inner key 1 centred in a bordered box, with a start image at the bottom.
     */
    void ItemView(RelativeLayout relativeLayout, int groupPosition, int childPosition) {
        RelativeLayout layout = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 171), RelativeLayout.LayoutParams.MATCH_PARENT);
        if (relativeLayout.getChildCount() != 0) {
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        }
        layout.setLayoutParams(lp);
        relativeLayout.addView(layout);
        RelativeLayout layout2 = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 171), UIUtils.dip2px(mContext, 121));
        layout2.setLayoutParams(lp2);
        layout2.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);
        layout.addView(layout2);
        TextView tv = new TextView(mContext);
        layout2.addView(tv);
        RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
        tv.setLayoutParams(lp_tv);
        tv.setText(list.get(groupPosition).get(childPosition + 1).get(1));
        Log.e("ItemView: ", list.get(groupPosition).get(childPosition + 1).get(1));
        ImageView iv = new ImageView(mContext);
        iv.setBackgroundResource(R.drawable.kaishi);
        RelativeLayout.LayoutParams lp_iv = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext, 94), UIUtils.dip2px(mContext, 39));
        lp_iv.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp_iv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        iv.setLayoutParams(lp_iv);
        layout.addView(iv);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // The tag is expected in the form "vid;vkname" and is split on ';' into the two values
            // sent with the request.
            String[] tags = ((String) v.getTag()).split(";");
            //向服务器发出请求视频url
            GetTime(tags);

        }
    }

    /**
     * The server time is fetched first because both the request and its signature include it; a
     * null result stops the request from being sent.
     */
    void GetTime(final String[] tags) {
        NetWorkUtils.GetTime(new NetWorkUtils.httpCallBack_time() {
            @Override
            public void getTime(String result) {
                if (result != null) {
                    sendVideoUrl(tags, result);
                }
            }
        });
    }

    void sendVideoUrl(String[] tags, String result) {
        // The shared parameter list is cleared so values from an earlier request are not posted
        // again.
        PostParams.clear();
        PostParams.add(new BasicNameValuePair("time", result));
        PostParams.add(new BasicNameValuePair("vid", tags[0]));
        PostParams.add(new BasicNameValuePair("vkname", tags[1]));
        PostParams.add(new BasicNameValuePair("uid", "0"));
        // The signature is the MD5 of jgcode, password, the uid "0", vid, vkname, the time and
        // key, concatenated in that order; changing the order or any value changes the hash.
        PostParams.add(new BasicNameValuePair("sign", EnCode.getMD5(Parameter.jgcode + Parameter.password
                + "0" + tags[0] + tags[1] + result + Parameter.key)));
        NetWorkUtils.GetData(Parameter.Url_VideoUrl, PostParams, new NetWorkUtils.httpCallBack() {
            @Override
            public void requestFailure() {

            }

            @Override
            public void requestSuccess(String result) throws JSONException {
                Log.e("Url_VideoUrl: ", "" + result);
                // A response without a "result" array makes getJSONArray throw JSONException,
                // which requestSuccess passes on to its caller.
                JSONObject j = new JSONObject(result);
                j.getJSONArray("result");

            }
        });
    }

}
