/*
 * Fills a list with one tappable row per entry of names, each showing the name in bold next to a
 * subject icon chosen by xueke. getView pairs names and ids by position and stores "id:name" in
 * the text view's tag. The Click listener reads that tag back, starts VideoDetailActivity2 with
 * the id, the name and xueke as extras, and then finishes the hosting activity. The holder field
 * is reassigned on every getView call, so it only refers to the row currently being bound.
 */
package com.pridero.xiaoyu.xiaoxue.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.activity.VideoDetailActivity2;
import com.xiaoyu.aoshu.R;

import java.util.List;

public class ExchangeAdapter extends BaseAdapter {
    Context mContext;
    Activity activity;
    /**
     * Row labels; getCount follows this list, so ids must hold at least as many entries, because
     * getView reads ids at the same position.
     */
    List<String> names;
    List<String> ids;
    viewholder holder;
    /**
     * Subject code used by the icon switch and forwarded to the detail screen; it must not be
     * null, because a switch on a null String throws NullPointerException.
     */
    String xueke;

    public ExchangeAdapter(Activity activity, Context context, List<String> ids, List<String> names, String xueke) {
        mContext = context;
        this.activity = activity;
        this.ids = ids;
        this.names = names;
        this.xueke = xueke;
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return names.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new viewholder();
            convertView = View.inflate(mContext, R.layout.layout_exchangeadapter_item, null);
            holder.iv = convertView.findViewById(R.id.layou_exchange_iv);
            holder.tv = convertView.findViewById(R.id.layou_exchange_tv);
            convertView.setTag(holder);
        } else {
            holder = (viewholder) convertView.getTag();
        }
        holder.tv.setText(names.get(position));
        // Id and name are joined with ':' so the click listener can recover both from the view
        // alone; for example, id 12 and name Unit 3 give the tag "12:Unit 3".
        holder.tv.setTag(ids.get(position) + ":" + names.get(position));
        holder.tv.setOnClickListener(new Click());
        LinearLayout.LayoutParams lp_layout_tv = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_layout_tv.gravity = Gravity.CENTER_VERTICAL;
        lp_layout_tv.leftMargin = UIUtils.dip2px(mContext, 13);
        lp_layout_tv.rightMargin = UIUtils.dip2px(mContext, 13);
        lp_layout_tv.bottomMargin = UIUtils.dip2px(mContext, 18);
        lp_layout_tv.topMargin = UIUtils.dip2px(mContext, 18);
        holder.tv.setLayoutParams(lp_layout_tv);
        //获取当前的文本设置
        Paint tp = holder.tv.getPaint();
        //设置字体大小并加粗
        holder.tv.setTextSize(UIUtils.px2sp(mContext, 28));
        tp.setFakeBoldText(true);
        holder.tv.setTextColor(mContext.getResources().getColor(R.color.a0d0c0c));
        holder.tv.setEllipsize(TextUtils.TruncateAt.END);
        LinearLayout.LayoutParams lp_layout = new LinearLayout.LayoutParams(UIUtils.dip2px(mContext, 21), UIUtils.dip2px(mContext, 21));
        lp_layout.gravity = Gravity.CENTER_VERTICAL;
        lp_layout.leftMargin = UIUtils.dip2px(mContext, 4);
        holder.iv.setLayoutParams(lp_layout);
        // Only "1", "2" and "3" set an icon; for any other value a recycled row keeps the icon it
        // showed before.
        switch (xueke) {
            case "1":
                holder.iv.setBackgroundResource(R.drawable.syu);
                break;
            case "2":
                holder.iv.setBackgroundResource(R.drawable.sshu);
                break;
            case "3":
                holder.iv.setBackgroundResource(R.drawable.sying);
                break;
        }
        return convertView;
    }

    class viewholder {
        ImageView iv;
        TextView tv;
    }

    class Click implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Splitting on ':' gives the id in tags[0] and the name in tags[1]; a name that itself
            // contains ':' reaches the extra only up to that colon.
            String[] tags = ((String) v.getTag()).split(":");
            Intent intent = new Intent(mContext, VideoDetailActivity2.class);
            intent.putExtra("tongbumuluID", tags[0]);
            intent.putExtra("xueke", xueke);
            intent.putExtra("muluType", "1");
            intent.putExtra("name", tags[1]);
            intent.putExtra("B_Type", false);
            mContext.startActivity(intent);
            // Finishing after the start removes this screen, so going back from the detail screen
            // does not return to this list.
            activity.finish();
        }
    }
}
