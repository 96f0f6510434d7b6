/*
 * Supplies grid cells that each show one text from list_grid, taken from key 1 of the item's map.
 * On the first bind of a cell, getView builds its views in code and keeps the text view in a
 * ViewHolder stored as the tag. Later binds of that cell only update the text.
 */
package com.pridero.xiaoyu.xiaoxue.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.xiaoyu.aoshu.R;

import java.util.List;
import java.util.Map;

public class GridViewAdapter extends BaseAdapter {
    /**
     * Each map must hold a String at key 1; getView casts it, so any other type there throws
     * ClassCastException.
     */
    List<Map<Integer, Object>> list_grid ;
    Context mContext ;

    public GridViewAdapter(Context mContext, List<Map<Integer, Object>> list_grid) {
        this.list_grid = list_grid;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return list_grid.size();
    }


    @Override
    public Object getItem(int position) {
        return list_grid.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cell's views are built only when nothing is recycled. A recycled convertView keeps
        // its views and gets this position's text.
        ViewHolder holder;
        if(convertView==null){
            holder=new ViewHolder();
            RelativeLayout layout = new RelativeLayout(mContext);
            convertView=layout;
            // The cell is 142 units tall and the bordered box 121. The 39-tall start image is
            // aligned to the cell bottom, so it spans from 103 to 142 and overlaps the box by 18.
            ViewGroup.LayoutParams lp_layout=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,142));
            layout.setLayoutParams(lp_layout);
            holder.relativeLayout = new RelativeLayout(mContext);
            layout.addView(holder.relativeLayout);
            RelativeLayout.LayoutParams lp_layout_kuang = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext, 121));
            holder.relativeLayout.setLayoutParams(lp_layout_kuang);
            holder.relativeLayout.setBackgroundResource(R.drawable.border_c19_w6_ffffff_solid_85cef2);
            holder.tv = new TextView(mContext);
            holder.relativeLayout.addView(holder.tv);
            holder.tv.setTextColor(mContext.getResources().getColor(R.color.ffffff));
            holder.tv.setTextSize(15);
            RelativeLayout.LayoutParams lp_tv = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp_tv.leftMargin = UIUtils.dip2px(mContext, 4);
            lp_tv.rightMargin = UIUtils.dip2px(mContext, 4);
            lp_tv.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.tv.setLayoutParams(lp_tv);

            // The start image is the same for every position, so it is not kept in the holder.
            ImageView iv = new ImageView(mContext);
            iv.setBackgroundResource(R.drawable.kaishi);
            RelativeLayout.LayoutParams lp_iv_left = new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext,94), UIUtils.dip2px(mContext,39));
            // A left margin of 38 with a width of 94 places the image from 38 to 132, measured
            // from the cell's left edge.
            lp_iv_left.leftMargin = UIUtils.dip2px(mContext, 38);
            lp_iv_left.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            iv.setLayoutParams(lp_iv_left);
            layout.addView(iv);
            convertView.setTag(holder);
        }
        else {
            holder=(ViewHolder) convertView.getTag();
        }
        // Only the text is rebound per position; the background and image are the same in every
        // cell.
        holder.tv.setText((String) list_grid.get(position).get(1));
        return convertView;
    }
    class ViewHolder{
        TextView tv ;
        RelativeLayout relativeLayout ;
    }
}
