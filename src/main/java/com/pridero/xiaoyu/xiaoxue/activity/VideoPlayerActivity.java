/*
 * Plays the video named by the url extra in a 16:9 area and builds its whole view tree in code on
 * the containers of VideoBaseActivity. The orientation at creation picks a landscape layout or a
 * portrait layout that has a fullscreen button. videoPlayer prepares the video, and a Handler loop
 * then redraws the progress bar and elapsed time every 100 ms from the player's position. Play
 * state is kept in two places that click, double tap, completion and restore all keep in step: the
 * play button's tag (half_1 or full_1 paused, half_2 or full_2 playing) and the video area's
 * Boolean tag. Parameter saves the position and playing flag on pause and returns them when the
 * next player is prepared; back, exit and completion reset them to zero, and the bars slide away 3
 * seconds after the last input.
 */
package com.pridero.xiaoyu.xiaoxue.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.VideoView;

import com.example.mylibrary.Tool.UIUtils;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.pridero.xiaoyu.xiaoxue.widget.Progress;
import com.xiaoyu.aoshu.R;

//视频播放详情页
public class VideoPlayerActivity extends VideoBaseActivity {
	/**
	 * Shared by both layouts; every start, pause, seek and position read goes through it.
	 */
	VideoView videoView;
	/**
	 * Last nonzero playback position in milliseconds; the polling loop ignores a reading of 0, so
	 * the old value stays. Zero means from the start: play presses then reset the progress bar and
	 * restart polling, and onPrepared skips the seek.
	 */
	int CurrentPosition=0;
	/**
	 * Total length in milliseconds, set once the player is prepared; SetPosition and the drag seek
	 * both scale by it.
	 */
	int Duration;
	/**
	 * Pixel length of a full progress bar: the bar's width at prepare time minus 20 dp.
	 */
	int i_progress;
	/**
	 * Holds the saved position and playing flag for this context. They are written in onPause, on
	 * back, on exit and on completion, and read in onPrepared.
	 */
	Parameter parameter=new Parameter();
	/**
	 * Each center icon is built only by its own layout, so at most one is non-null and every use
	 * checks for null.
	 */
	ImageView iv_center_full;
	ImageView iv_center_half;
	ImageView iv_half_back;
	/**
	 * Video area; its tag is a Boolean that is true when a double tap should start playback and
	 * false when it should pause.
	 */
	RelativeLayout layout;
	RelativeLayout layout_basehome_center;
	/**
	 * Elapsed and total time labels, created by whichever bottom bar is built; both start as
	 * 00:00.
	 */
	TextView layout_bottom_lefttv;
	TextView layout_bottom_righttv;
	/**
	 * Only the pair of bars for the current layout is built; the show and hide animations
	 * null-check all four.
	 */
	RelativeLayout layout_full_bottom_rl;
	RelativeLayout layout_full_top_rl;
	RelativeLayout layout_half_bottom_rl;
	RelativeLayout layout_half_top_rl;
	RelativeLayout.LayoutParams lp_video;
	String name;
	String url;
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Fills the base class container with a full-size relative layout that holds the video
		// area centered.
		layout_basehome_center=new RelativeLayout(mContext);
		LinearLayout.LayoutParams lp_layout_basehome_center=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT);
		layout_basehome_center.setLayoutParams(lp_layout_basehome_center);
		basehome_center.addView(layout_basehome_center);
		layout=new RelativeLayout(mContext);
		// A 16:9 box at screen width; on a 1080 px wide screen the height is 1080*9/16 = 607 after
		// integer division.
		LayoutParams lp_layout=new LayoutParams(UIUtils.getScreenW(),UIUtils.getScreenW()*9/16);
		lp_layout.addRule(RelativeLayout.CENTER_IN_PARENT);
		layout.setLayoutParams(lp_layout);
		layout_basehome_center.addView(layout);
		videoView=new VideoView(mContext);
		lp_video=new LayoutParams(UIUtils.getScreenW(),UIUtils.getScreenW()*9/16);
		videoView.setLayoutParams(lp_video);
		videoView.setOnCompletionListener(new OnComplete());
		layout.addView(videoView);
		videoView.setOnInfoListener(new OnInfo());
		// url is parsed in videoPlayer, and name becomes the title text in either top bar, so both
		// are read before the layouts are built.
		Intent intent=getIntent();
		url=intent.getStringExtra("url");
		name=intent.getStringExtra("name");
		Base_top_whole_rl.setVisibility(View.GONE);
		requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉虚拟中虚拟键下面的标题栏
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);//去掉系统状态栏
		layout.setOnClickListener(new LayoutClick());
		// The params object already attached to videoView is changed in place, so the rule applies
		// at its next layout.
		lp_video.addRule(RelativeLayout.CENTER_VERTICAL);
		// Only the portrait layout gets a fullscreen button; the top-left icon of either layout
		// asks for portrait.
		if (VideoPlayerActivity.this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {//如果本身就是横屏状态直接返回横屏布局
			AddView_full();
		} else {
			AddView_half();
		}
		// Must come after the layout, because onPrepared reads the progress bar's width and writes
		// the time labels.
		videoPlayer();
		// Auto-hide scheme: each time hiding is scheduled, disappearTime goes up by one.
		// DisAppearRunnable hides the bars only on the run whose count matches it, so only the
		// latest schedule takes effect.
		disappearTime++;
		handler.postDelayed(DisAppearRunnable,3000);
		setContentView(BaseView);
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b=false;
		// Back stops playback and closes the screen the same way as the portrait back icon; all
		// other keys go to the base class.
		switch (event.getKeyCode()) {
			case KeyEvent.KEYCODE_BACK:
				videoView.pause();
				isplaying=false;
				// Clearing the saved position makes the next opening start from the beginning
				// instead of resuming. Polling stops first, so no poll sets it again before onPause.
				handler.removeCallbacks(runnable);
				handler.removeMessages(1);
				CurrentPosition=0;
				parameter.setCurrentPosition(mContext,CurrentPosition);
				parameter.setPlaying(mContext,isplaying);
				finish();
				b=true;
				break;

			default:
				b=super.onKeyDown(keyCode, event);
				break;
		}
		return b;
	}

	/**
	 * Landscape layout: black background, top and bottom bars, and a 71 dp center icon, all
	 * layered inside the video area.
	 */
	void AddView_full(){//横屏
		RelativeLayout.LayoutParams lp_basehome_center_sv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		basehome_center_sv.setLayoutParams(lp_basehome_center_sv);
		basehome_center_sv.setBackgroundColor(getResources().getColor(R.color.a000000));
		AddView_full_TOP();
		AddView_full_Bottom();
		iv_center_full=new ImageView(mContext);
		RelativeLayout.LayoutParams lp_iv_center_full=new LayoutParams(UIUtils.dip2px(mContext,71), UIUtils.dip2px(mContext,71));
		lp_iv_center_full.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_center_full.setLayoutParams(lp_iv_center_full);
		layout.addView(iv_center_full);
	}
	void AddView_full_TOP(){//加上头部
		layout_full_top_rl=new RelativeLayout(mContext);
		layout.addView(layout_full_top_rl);
		layout_full_top_rl.setBackgroundResource(R.drawable.top_jianbian);
		LayoutParams lp_top_rl=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,89));
		layout_full_top_rl.setLayoutParams(lp_top_rl);
		ImageView layout_full_top_leftiv=new ImageView(mContext);
		layout_full_top_leftiv.setOnClickListener(new Click());
		// index5 anchors the title text and, when clicked, asks for portrait orientation.
		layout_full_top_leftiv.setId(R.id.index5);
		layout_full_top_rl.addView(layout_full_top_leftiv);
		LayoutParams lp_layout_full_top_leftiv=new LayoutParams(UIUtils.dip2px(mContext,32), UIUtils.dip2px(mContext,32));
		lp_layout_full_top_leftiv.leftMargin=UIUtils.dip2px(mContext,5);
		lp_layout_full_top_leftiv.topMargin=UIUtils.dip2px(mContext,5);
		layout_full_top_leftiv.setBackgroundResource(R.drawable.full_zuo);
		layout_full_top_leftiv.setLayoutParams(lp_layout_full_top_leftiv);
		TextView layout_full_top_lefttv=new TextView(mContext);
		layout_full_top_lefttv.setGravity(Gravity.CENTER_VERTICAL);
		layout_full_top_lefttv.setText(name);
		layout_full_top_lefttv.setTextSize(UIUtils.px2sp(mContext,34));
		layout_full_top_lefttv.setTextColor(getResources().getColor(R.color.ffffff));
		LayoutParams lp_layout_full_top_lefttv=new LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(mContext,32));
		lp_layout_full_top_lefttv.addRule(RelativeLayout.RIGHT_OF,R.id.index5);
		lp_layout_full_top_lefttv.topMargin=UIUtils.dip2px(mContext,5);
		lp_layout_full_top_lefttv.leftMargin=UIUtils.dip2px(mContext,10);
		layout_full_top_lefttv.setLayoutParams(lp_layout_full_top_lefttv);
		layout_full_top_rl.addView(layout_full_top_lefttv);

	}
	void AddView_full_Bottom(){
		layout_full_bottom_rl=new RelativeLayout(mContext);
		layout_full_bottom_rl.setBackgroundResource(R.drawable.bottom_jianbian);
		layout.addView(layout_full_bottom_rl);
		LayoutParams lp_layout_full_bottom_rl=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,89));
		lp_layout_full_bottom_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout_full_bottom_rl.setLayoutParams(lp_layout_full_bottom_rl);
		ImageView layout_full_bottom_leftiv=new ImageView(mContext);
		layout_full_bottom_leftiv.setId(R.id.index1);
		layout_full_bottom_leftiv.setOnClickListener(new Click());
		// The tag full_1 marks the button as showing play while paused; Click, DoubleClick_start
		// and completion swap it with full_2.
		layout_full_bottom_leftiv.setTag("full_1");
		layout_full_bottom_rl.addView(layout_full_bottom_leftiv);
		LayoutParams lp_layout_full_bottom_leftiv=new LayoutParams(UIUtils.dip2px(mContext,32), UIUtils.dip2px(mContext,32));
		lp_layout_full_bottom_leftiv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_full_bottom_leftiv.leftMargin=UIUtils.dip2px(mContext,10);
		lp_layout_full_bottom_leftiv.bottomMargin=UIUtils.dip2px(mContext,10);
		layout_full_bottom_leftiv.setBackgroundResource(R.drawable.full_bofang);
		layout_full_bottom_leftiv.setLayoutParams(lp_layout_full_bottom_leftiv);
		layout_bottom_lefttv=new TextView(mContext);
		// index2 and index4 are the anchors of the progress bar, which sits between the two labels
		// in the same parent.
		layout_bottom_lefttv.setId(R.id.index2);
		layout_full_bottom_rl.addView(layout_bottom_lefttv);
		LayoutParams lp_layout_full_bottom_lefttv=new LayoutParams(UIUtils.dip2px(mContext,40), UIUtils.dip2px(mContext,32));
		lp_layout_full_bottom_lefttv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_full_bottom_lefttv.addRule(RelativeLayout.RIGHT_OF,R.id.index1);
		lp_layout_full_bottom_lefttv.leftMargin=UIUtils.dip2px(mContext,18);
		lp_layout_full_bottom_lefttv.bottomMargin=UIUtils.dip2px(mContext,10);
		layout_bottom_lefttv.setText("00:00");
		layout_bottom_lefttv.setGravity(Gravity.CENTER);
		layout_bottom_lefttv.setTextColor(getResources().getColor(R.color.ffffff));
		layout_bottom_lefttv.setTextSize(UIUtils.px2sp(mContext,24));//设置sp
		layout_bottom_lefttv.setLayoutParams(lp_layout_full_bottom_lefttv);
		layout_bottom_righttv=new TextView(mContext);
		layout_bottom_righttv.setId(R.id.index4);
		layout_full_bottom_rl.addView(layout_bottom_righttv);
		LayoutParams lp_layout_full_bottom_righttv=new LayoutParams(UIUtils.dip2px(mContext,40), UIUtils.dip2px(mContext,32));
		lp_layout_full_bottom_righttv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_full_bottom_righttv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_layout_full_bottom_righttv.rightMargin=UIUtils.dip2px(mContext,14);
		lp_layout_full_bottom_righttv.bottomMargin=UIUtils.dip2px(mContext,10);
		layout_bottom_righttv.setText("00:00");
		layout_bottom_righttv.setGravity(Gravity.CENTER);
		layout_bottom_righttv.setLayoutParams(lp_layout_full_bottom_righttv);
		layout_bottom_righttv.setTextColor(getResources().getColor(R.color.ffffff));
		layout_bottom_righttv.setTextSize(UIUtils.px2sp(mContext,26));//设置sp
		AddView_ProgressBar(R.id.index2,R.id.index4,layout_full_bottom_rl);
	}

	/**
	 * Portrait layout: light grey background, shorter 79 dp bars, a fullscreen button and a 60 dp
	 * center icon.
	 */
	void AddView_half(){
		RelativeLayout.LayoutParams lp_basehome_center_sv=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		basehome_center_sv.setLayoutParams(lp_basehome_center_sv);
		basehome_center_sv.setBackgroundColor(getResources().getColor(R.color.e6e6e6));
		AddView_half_TOP();
		AddView_half_Bottom();
		iv_center_half=new ImageView(mContext);
		RelativeLayout.LayoutParams lp_iv_center_half=new LayoutParams(UIUtils.dip2px(mContext,60), UIUtils.dip2px(mContext,60));
		lp_iv_center_half.addRule(RelativeLayout.CENTER_IN_PARENT);
		iv_center_half.setLayoutParams(lp_iv_center_half);
		layout.addView(iv_center_half);
	}

	void AddView_half_TOP(){
		layout_half_top_rl=new RelativeLayout(mContext);
		layout.addView(layout_half_top_rl);
		LayoutParams lp_top_rl=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,79));
		layout_half_top_rl.setLayoutParams(lp_top_rl);
		layout_half_top_rl.setBackgroundResource(R.drawable.top_jianbian);
		ImageView layout_half_top_leftiv=new ImageView(mContext);
		layout_half_top_leftiv.setOnClickListener(new Click());
		// This icon has no background of its own; iv_half_back is placed over it below and shows
		// the back image.
		layout_half_top_leftiv.setId(R.id.index5);
		layout_half_top_rl.addView(layout_half_top_leftiv);
		LayoutParams lp_layout_half_top_leftiv=new LayoutParams(UIUtils.dip2px(mContext,32), UIUtils.dip2px(mContext,32));
		lp_layout_half_top_leftiv.leftMargin=UIUtils.dip2px(mContext,10);
		lp_layout_half_top_leftiv.topMargin=UIUtils.dip2px(mContext,14);
		layout_half_top_leftiv.setLayoutParams(lp_layout_half_top_leftiv);
		// A one-element array lets the anonymous listener clear the flag. The listener stays
		// registered, but it positions iv_half_back only on the first layout pass.
		boolean[] b={true};
		layout_half_top_leftiv.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
					if(b[0]){
						b[0] =false;
						int[] location=new int[2];
						layout_half_top_leftiv.getLocationOnScreen(location);
						RelativeLayout.LayoutParams lp_iv_half_back=new RelativeLayout.LayoutParams(UIUtils.dip2px(mContext,32),UIUtils.dip2px(mContext,32));
						// iv_half_back takes the icon's coordinates within layout as its margins.
						// It is drawn above the top bar because it is added to layout after it.
						int[] box=new int[2];
						layout.getLocationOnScreen(box);
						lp_iv_half_back.leftMargin=location[0]-box[0];
						lp_iv_half_back.topMargin=location[1]-box[1];
						iv_half_back.setLayoutParams(lp_iv_half_back);
						iv_half_back.setBackgroundResource(R.drawable.half_back);
						iv_half_back.setOnClickListener(new Click());
					}
			}
		});
		// Assigned before any layout pass runs, so the listener above sees it non-null; index6
		// makes a click close the screen.
		iv_half_back=new ImageView(mContext);
		iv_half_back.setId(R.id.index6);
		layout.addView(iv_half_back);
		TextView layout_half_top_lefttv=new TextView(mContext);
		layout_half_top_lefttv.setGravity(Gravity.CENTER_VERTICAL);
		layout_half_top_lefttv.setText(name);
		layout_half_top_lefttv.setTextSize(UIUtils.px2sp(mContext,34));
		layout_half_top_lefttv.setTextColor(getResources().getColor(R.color.ffffff));
		LayoutParams lp_layout_half_top_lefttv=new LayoutParams(LayoutParams.WRAP_CONTENT,UIUtils.dip2px(mContext,32));
		lp_layout_half_top_lefttv.addRule(RelativeLayout.RIGHT_OF,R.id.index5);
		lp_layout_half_top_lefttv.topMargin=UIUtils.dip2px(mContext,14);
		lp_layout_half_top_lefttv.leftMargin=UIUtils.dip2px(mContext,8);
		layout_half_top_lefttv.setLayoutParams(lp_layout_half_top_lefttv);
		layout_half_top_rl.addView(layout_half_top_lefttv);
	}

	void AddView_half_Bottom(){
		layout_half_bottom_rl=new RelativeLayout(mContext);
		layout_half_bottom_rl.setBackgroundResource(R.drawable.bottom_jianbian);
		layout.addView(layout_half_bottom_rl);
		LayoutParams lp_layout_half_bottom_rl=new LayoutParams(LayoutParams.MATCH_PARENT,UIUtils.dip2px(mContext,79));
		lp_layout_half_bottom_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layout_half_bottom_rl.setLayoutParams(lp_layout_half_bottom_rl);
		ImageView layout_half_bottom_leftiv=new ImageView(mContext);
		// half_1 marks the button as showing play while paused; it swaps with half_2 on each
		// press.
		layout_half_bottom_leftiv.setTag("half_1");
		layout_half_bottom_leftiv.setOnClickListener(new Click());
		layout_half_bottom_leftiv.setId(R.id.index1);
		layout_half_bottom_rl.addView(layout_half_bottom_leftiv);
		LayoutParams lp_layout_half_bottom_leftiv=new LayoutParams(UIUtils.dip2px(mContext,32), UIUtils.dip2px(mContext,32));
		lp_layout_half_bottom_leftiv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_half_bottom_leftiv.leftMargin=UIUtils.dip2px(mContext,8);
		lp_layout_half_bottom_leftiv.bottomMargin=UIUtils.dip2px(mContext,5);
		layout_half_bottom_leftiv.setBackgroundResource(R.drawable.half_bofang);
		layout_half_bottom_leftiv.setLayoutParams(lp_layout_half_bottom_leftiv);
		layout_bottom_lefttv=new TextView(mContext);
		layout_bottom_lefttv.setId(R.id.index2);
		layout_half_bottom_rl.addView(layout_bottom_lefttv);
		LayoutParams lp_layout_bottom_lefttv=new LayoutParams(UIUtils.dip2px(mContext,40), UIUtils.dip2px(mContext,32));
		lp_layout_bottom_lefttv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_bottom_lefttv.bottomMargin=UIUtils.dip2px(mContext,5);
		lp_layout_bottom_lefttv.addRule(RelativeLayout.RIGHT_OF,R.id.index1);
		lp_layout_bottom_lefttv.leftMargin=UIUtils.dip2px(mContext,12);
		layout_bottom_lefttv.setTextColor(getResources().getColor(R.color.ffffff));
		layout_bottom_lefttv.setTextSize(UIUtils.px2sp(mContext,22));//设置sp
		layout_bottom_lefttv.setText("00:00");
		layout_bottom_lefttv.setGravity(Gravity.CENTER);
		layout_bottom_lefttv.setLayoutParams(lp_layout_bottom_lefttv);
		ImageView layout_half_bottom_rightiv=new ImageView(mContext);
		layout_half_bottom_rightiv.setOnClickListener(new Click());
		// index3 is the fullscreen button; the total-time label is anchored to its left.
		layout_half_bottom_rightiv.setId(R.id.index3);
		layout_half_bottom_rl.addView(layout_half_bottom_rightiv);
		LayoutParams lp_layout_half_bottom_rightiv=new LayoutParams(UIUtils.dip2px(mContext,32), UIUtils.dip2px(mContext,32));
		lp_layout_half_bottom_rightiv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_half_bottom_rightiv.bottomMargin=UIUtils.dip2px(mContext,5);
		lp_layout_half_bottom_rightiv.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		lp_layout_half_bottom_rightiv.rightMargin=UIUtils.dip2px(mContext,10);
		layout_half_bottom_rightiv.setBackgroundResource(R.drawable.half_quanping);
		layout_half_bottom_rightiv.setLayoutParams(lp_layout_half_bottom_rightiv);
		layout_bottom_righttv=new TextView(mContext);
		layout_bottom_righttv.setId(R.id.index4);
		layout_bottom_righttv.setGravity(Gravity.CENTER);
		layout_half_bottom_rl.addView(layout_bottom_righttv);
		LayoutParams lp_layout_bottom_righttv=new LayoutParams(UIUtils.dip2px(mContext,40), UIUtils.dip2px(mContext,32));
		lp_layout_bottom_righttv.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp_layout_bottom_righttv.bottomMargin=UIUtils.dip2px(mContext,5);
		lp_layout_bottom_righttv.addRule(RelativeLayout.LEFT_OF,R.id.index3);
		lp_layout_bottom_righttv.rightMargin=UIUtils.dip2px(mContext,12);
		layout_bottom_righttv.setTextColor(getResources().getColor(R.color.ffffff));
		layout_bottom_righttv.setTextSize(UIUtils.px2sp(mContext,22));//设置sp
		layout_bottom_righttv.setText("00:00");
		layout_bottom_righttv.setLayoutParams(lp_layout_bottom_righttv);
		AddView_ProgressBar_bottom(R.id.index2,R.id.index4,layout_half_bottom_rl);
	}
	RelativeLayout layout_progress;
	Progress progress;
	/**
	 * Builds the progress bar between the views with ids id1 and id2 inside parent. The two
	 * variants differ only in the bottom margin: 10 dp here and 5 dp in
	 * AddView_ProgressBar_bottom. Each call replaces layout_progress and progress, and only one of
	 * them runs per layout.
	 */
	void AddView_ProgressBar(int id1,int id2,RelativeLayout parent){
		layout_progress=new RelativeLayout(mContext);
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,32));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.LEFT_OF, id2);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, id1);
		layoutParams.leftMargin = UIUtils.dip2px(mContext, 10);
		layoutParams.rightMargin = UIUtils.dip2px(mContext, 10);
		layoutParams.bottomMargin = UIUtils.dip2px(mContext, 10);
		layout_progress.setLayoutParams(layoutParams);
		parent.addView(layout_progress);
		progress=new Progress(mContext);
		LayoutParams lp_progress=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		progress.setLayoutParams(lp_progress);
		// Touches on the bar drag it and seek through OnTouch.
		progress.setOnTouchListener(new OnTouch());
		layout_progress.addView(progress);
	}

	void AddView_ProgressBar_bottom(int id1,int id2,RelativeLayout parent){
		layout_progress=new RelativeLayout(mContext);
		LayoutParams layoutParams=new LayoutParams(LayoutParams.MATCH_PARENT, UIUtils.dip2px(mContext,32));
		layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		layoutParams.addRule(RelativeLayout.LEFT_OF, id2);
		layoutParams.addRule(RelativeLayout.RIGHT_OF, id1);
		layoutParams.leftMargin = UIUtils.dip2px(mContext, 10);
		layoutParams.bottomMargin = UIUtils.dip2px(mContext, 5);
		layoutParams.rightMargin = UIUtils.dip2px(mContext, 10);
		layout_progress.setLayoutParams(layoutParams);
		parent.addView(layout_progress);
		progress=new Progress(mContext);
		LayoutParams lp_progress=new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
		progress.setLayoutParams(lp_progress);
		progress.setOnTouchListener(new OnTouch());
		layout_progress.addView(progress);
	}

	/**
	 * Slides the top bar down from 89 dp above over 700 ms and makes it visible when the slide
	 * ends. bshow_hide turns true at once, so a single tap during the slide hides the bars again.
	 */
	void topTitle_show(){
		bshow_hide=true;
		TranslateAnimation ta=new TranslateAnimation(0, 0, -UIUtils.dip2px(mContext,89), 0);
		ta.setDuration(700);
		if(layout_full_top_rl !=null) {
			layout_full_top_rl.setAnimation(ta);
		}
		if(layout_half_top_rl !=null) {
			layout_half_top_rl.setAnimation(ta);
		}
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(layout_full_top_rl !=null) {
					layout_full_top_rl.setVisibility(View.VISIBLE);
				}
				if(layout_half_top_rl !=null) {
					layout_half_top_rl.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Slides the top bar up by 89 dp; it stays visible during the slide and is set invisible when
	 * the slide ends.
	 */
	void topTitle_hide(){
		bshow_hide=false;
		TranslateAnimation ta=new TranslateAnimation(0, 0,0,-UIUtils.dip2px(mContext,89));
		ta.setDuration(700);
		if(layout_full_top_rl !=null) {
			layout_full_top_rl.setAnimation(ta);
		}
		if(layout_half_top_rl !=null) {
			layout_half_top_rl.setAnimation(ta);
		}
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(layout_full_top_rl !=null) {
					layout_full_top_rl.setVisibility(View.INVISIBLE);
				}
				if(layout_half_top_rl !=null) {
					layout_half_top_rl.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}
	/**
	 * True while the bars are meant to be shown. It is set at the start of each show and hide, so
	 * the single-tap toggle and auto-hide read the target state rather than wait for the animation
	 * to end.
	 */
	boolean bshow_hide=true;//判断顶部和底部要不要显示

	/**
	 * Hides the center icon at once, then slides the bottom bar 89 dp down and sets it invisible
	 * when the slide ends.
	 */
	void bottomTitle_hide(){
		bshow_hide=false;
		if(iv_center_full!=null)
			iv_center_full.setVisibility(View.INVISIBLE);
		if(iv_center_half!=null)
			iv_center_half.setVisibility(View.INVISIBLE);
		TranslateAnimation ta=new TranslateAnimation(0, 0,0,UIUtils.dip2px(mContext,89));
		ta.setDuration(700);
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(layout_full_bottom_rl !=null) {
					layout_full_bottom_rl.setVisibility(View.INVISIBLE);
				}
				if(layout_half_bottom_rl !=null) {
					layout_half_bottom_rl.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
		if(layout_full_bottom_rl !=null) {
			layout_full_bottom_rl.setAnimation(ta);
		}
		if(layout_half_bottom_rl !=null) {
			layout_half_bottom_rl.setAnimation(ta);
		}
	}

	/**
	 * Slides the bottom bar up from 89 dp below and sets it visible when the slide ends.
	 */
	void bottomTitle_show(){
		bshow_hide=true;
		TranslateAnimation ta=new TranslateAnimation(0, 0,UIUtils.dip2px(mContext,89),0);
		ta.setDuration(700);
		if(layout_full_bottom_rl !=null) {
			layout_full_bottom_rl.setAnimation(ta);
		}
		if(layout_half_bottom_rl !=null) {
			layout_half_bottom_rl.setAnimation(ta);
		}
		ta.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				if(layout_full_bottom_rl !=null) {
					layout_full_bottom_rl.setVisibility(View.VISIBLE);
				}
				if(layout_half_bottom_rl !=null) {
					layout_half_bottom_rl.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});
	}

	/**
	 * Starts playback from a double tap or a restore: whichever play button shows play gets its
	 * tag and icon swapped to the playing state. With CurrentPosition at 0, the bar and elapsed
	 * label are reset and polling restarts, with removeCallbacks first so only one loop runs. If
	 * no button is in the play state, nothing happens.
	 */
	void DoubleClick_start(){
		View view=BaseView.findViewWithTag("half_1");
		if(view!=null){
			view.setTag("half_2");
			if(CurrentPosition==0) {
				progress.setWidth(0);
				layout_bottom_lefttv.setText("00:00");
				handler.removeCallbacks(runnable);
				handler.sendEmptyMessage(1);
			}
			videoView.start();
			isplaying=true;
			view.setBackgroundResource(R.drawable.half_zt);
		}
		View view2=BaseView.findViewWithTag("full_1");
		if(view2!=null){
			view2.setTag("full_2");
			if(CurrentPosition==0) {
				progress.setWidth(0);
				layout_bottom_lefttv.setText("00:00");
				handler.removeCallbacks(runnable);
				handler.sendEmptyMessage(1);
			}
			videoView.start();
			isplaying=true;
			view2.setBackgroundResource(R.drawable.full_zhanting);
		}

	}

	/**
	 * Pauses from a double tap and sets whichever button is in the playing state back to the play
	 * tag and icon.
	 */
	void DoubleClick_stop(){
		View view=BaseView.findViewWithTag("half_2");
		if(view!=null){
			view.setTag("half_1");
			videoView.pause();
			isplaying=false;
			view.setBackgroundResource(R.drawable.half_bofang);
		}
		View view2=BaseView.findViewWithTag("full_2");
		if(view2!=null){
			view2.setTag("full_1");
			videoView.pause();
			isplaying=false;
			view2.setBackgroundResource(R.drawable.full_bofang);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}
	/**
	 * Sets the source; everything that needs the duration waits for the prepared callback.
	 */
	void videoPlayer(){
		videoView.setVideoURI(Uri.parse(url));
		videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				// Depends on the progress bar having been laid out by now, because its width is
				// read.
				i_progress=progress.getWidth()-UIUtils.dip2px(mContext,20);
				Duration=mp.getDuration();
				// The four branches pad each part below 10 with a leading 0. For example, 754 000
				// ms gives fen 12 and miao 34, shown as 12:34, and 65 000 ms is shown as 01:05.
				int fen=mp.getDuration()/1000/60;
				int miao=mp.getDuration()/1000%60;
				if(fen>9&&miao>9){
					layout_bottom_righttv.setText(fen+":"+miao);
				}else if(fen<10&&miao>9){
					layout_bottom_righttv.setText("0"+fen+":"+miao);
				}else if(fen>9&&miao<10){
					layout_bottom_righttv.setText(fen+":"+"0"+miao);
				}else if(fen<10&&miao<10){
					layout_bottom_righttv.setText("0"+fen+":"+"0"+miao);
				}
				// Reads the position saved when this screen last paused; onKeyDown, the back icon
				// and completion store 0.
				CurrentPosition=parameter.getCurrentPosition(mContext);
				handler.removeCallbacks(runnable);
				handler.sendEmptyMessage(1);
				// Resume case: seek, draw the bar at the saved point and restore the playing flag.
				// The area tag is set to the opposite of that flag so a double tap toggles
				// correctly. If the saved state was playing, DoubleClick_start starts playback at
				// once.
				if(CurrentPosition!=0){
					videoView.seekTo(CurrentPosition);
					SetPosition(CurrentPosition);
					isplaying=parameter.isPlaying(mContext);
					layout.setTag(!isplaying);
					if(isplaying){
						DoubleClick_start();
					}
				}else {
					// Fresh start: start followed by pause leaves the player paused, the button in
					// its play state, and a double tap set to start.
					layout.setTag(true);
					videoView.start();
					videoView.pause();
				}

			}
		});
	}

	/** 根据当前播放的指针 设置进度条 文字 */
	void SetPosition(int i){
		// Example: i = 50 000 and Duration = 200 000 give 0.25, so with i_progress at 600 px the
		// bar is 150 px wide.
		float percent=i*1.0f/Duration;
		progress.setWidth((int)(i_progress*percent));
		// Minutes and seconds are truncated from the millisecond value, so 125 900 ms is shown as
		// 02:05.
		int fen=(int) (i*1.0f/1000/60);
		int miao=(int) (i*1.0f/1000%60);
		if(fen>9&&miao>9){
			layout_bottom_lefttv.setText(fen+":"+miao);
		}else if(fen<10&&miao>9){
			layout_bottom_lefttv.setText("0"+fen+":"+miao);
		}else if(fen>9&&miao<10){
			layout_bottom_lefttv.setText(fen+":"+"0"+miao);
		}else if(fen<10&&miao<10){
			layout_bottom_lefttv.setText("0"+fen+":"+"0"+miao);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		// Stops polling and saves the position and playing flag before pausing; onPrepared reads
		// them back.
		super.onPause();
		handler.removeCallbacks(runnable);
		pauseMark=false;
		parameter.setCurrentPosition(mContext,CurrentPosition);
		videoView.pause();
		parameter.setPlaying(mContext,isplaying);
	}
	boolean isplaying=true;
	/**
	 * Dispatches on the view id: index1 is the play/pause button, index3 the fullscreen button,
	 * index5 the top-left icon and index6 the portrait back icon.
	 */
	class Click implements View.OnClickListener{

		@Override
		public void onClick(View view) {
			switch (view.getId()){
				case R.id.index1:
					// The tag names both the layout and the state, so one switch serves both play
					// buttons: a *_1 tag starts playback and a *_2 tag pauses it. Each press also
					// sets the area tag to the opposite of the new state for double taps and
					// schedules auto-hide.
					String b=(String)view.getTag();
					switch (b){
						case "half_1":
							view.setTag("half_2");
							layout.setTag(false);
							// From zero, as after completion or back, the bar and label restart at
							// 00:00 and polling restarts.
							if(CurrentPosition==0) {
								progress.setWidth(0);
								layout_bottom_lefttv.setText("00:00");
								handler.removeCallbacks(runnable);
								handler.sendEmptyMessage(1);
							}
							disappearTime++;
							videoView.start();
							isplaying=true;
							handler.postDelayed(DisAppearRunnable,3000);
							view.setBackgroundResource(R.drawable.half_zt);
							break;
						case "half_2":
							view.setTag("half_1");
							layout.setTag(true);
							videoView.pause();
							isplaying=false;
							view.setBackgroundResource(R.drawable.half_bofang);
							handler.postDelayed(DisAppearRunnable,3000);
							disappearTime++;
							break;
						case "full_1":
							view.setTag("full_2");
							layout.setTag(false);
							if(CurrentPosition==0) {
								progress.setWidth(0);
								layout_bottom_lefttv.setText("00:00");
								handler.removeCallbacks(runnable);
								handler.sendEmptyMessage(1);
							}
							videoView.start();
							isplaying=true;
							disappearTime++;
							handler.postDelayed(DisAppearRunnable,3000);
							view.setBackgroundResource(R.drawable.full_zhanting);
							break;
						case "full_2":
							view.setTag("full_1");
							layout.setTag(true);
							videoView.pause();
							isplaying=false;
							handler.postDelayed(DisAppearRunnable,3000);
							disappearTime++;
							view.setBackgroundResource(R.drawable.full_bofang);
							break;
					}
					break;
				case R.id.index3:
					// Polling stops before the request. If the orientation request recreates the
					// screen, onPause saves the position and state first, and the new onPrepared
					// restores them.
					handler.removeCallbacks(runnable);
					VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
					break;
				case R.id.index5:
					handler.removeCallbacks(runnable);
					VideoPlayerActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					break;
				case R.id.index6:
					// Same exit as the back key: the saved position goes to 0 and playing to
					// false, so the next opening starts fresh.
					videoView.pause();
					isplaying=false;
					handler.removeCallbacks(runnable);
					handler.removeMessages(1);
					CurrentPosition=0;
					parameter.setCurrentPosition(mContext,CurrentPosition);
					parameter.setPlaying(mContext,isplaying);
					finish();
					break;
				default:
					break;

			}

		}

	}

	//进度条被点中后拖拽观察此View
	class OnTouch implements View.OnTouchListener{

		/**
		 * Every touch event stops polling and moves the bar to the finger, clamped to the bar's
		 * width; only lift or cancel seeks.
		 */
		@Override
		public boolean onTouch(View view, MotionEvent event) {
			handler.removeCallbacks(runnable);
			int[] location=new int[2];
			view.getLocationOnScreen(location);
			// Finger x relative to the bar's left edge on screen.
			int i=(int)(event.getRawX()-location[0]);
			if(i>=0&&i<=view.getWidth()){
				((Progress)view).setWidth(i);
			}else if(i<0){
				((Progress)view).setWidth(0);
			}else {
				((Progress)view).setWidth(view.getWidth());
			}
			if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL) {//防止拖动一直弹起导致不能seekTo
				// The percent comes from the unclamped x and is then clamped to 0 to 100. Example:
				// a 500 px bar, the finger at 125 px and a Duration of 200 000 ms give 25 % and a
				// seek to 50 001 ms.
				float percent=i*100.0f/view.getWidth();//获取进度条百分比
				if(percent<=0){
					percent=0;
				}else if(percent>100){
					percent=100;
				}
				videoView.seekTo((int)(Duration*percent/100)+1);//根据进度条百分比，seekTo到视频播放位置
				// Restarts polling, which redraws the bar from the player's new position.
				handler.sendEmptyMessage(1);
			}
			// Every event, moves included, reschedules auto-hide, so the bars hide 3 s after the
			// last event.
			handler.postDelayed(DisAppearRunnable,3000);
			disappearTime++;
			return true;
		}
	}
	/**
	 * Counts DisAppearRunnable runs since the last reset.
	 */
	int count=0;
	//三秒钟没操作把顶部底部隐藏
	Runnable DisAppearRunnable=new Runnable() {
		@Override
		public void run() {
			// Example: schedules at 0 s and 2 s make disappearTime 2. The run at 3 s leaves count
			// at 1 and does nothing; the run at 5 s reaches 2, resets both counters, and hides the
			// bars if they are shown.
			count++;
				if(count==disappearTime){
					count=0;
					disappearTime=0;
					if(bshow_hide){
						bottomTitle_hide();
						topTitle_hide();
					}
				}
		}
	};
	/**
	 * Number of auto-hide schedules since the last reset; it goes up with each postDelayed of
	 * DisAppearRunnable.
	 */
	int disappearTime=0;
	/**
	 * When the video ends, fills the bar, shows the full length as elapsed time and stops polling.
	 * It then stores position 0 and not playing, puts the play buttons and area tag back to their
	 * start state, and shows the bars.
	 */
	class OnComplete implements MediaPlayer.OnCompletionListener{

		@Override
		public void onCompletion(MediaPlayer mp) {
			int fen=mp.getDuration()/1000/60;
			int miao=mp.getDuration()/1000%60;
			if(fen>9&&miao>9){
				layout_bottom_lefttv.setText(fen+":"+miao);
			}else if(fen<10&&miao>9){
				layout_bottom_lefttv.setText("0"+fen+":"+miao);
			}else if(fen>9&&miao<10){
				layout_bottom_lefttv.setText(fen+":"+"0"+miao);
			}else if(fen<10&&miao<10){
				layout_bottom_lefttv.setText("0"+fen+":"+"0"+miao);
			}
			SetPosition(mp.getDuration());
			handler.removeCallbacks(runnable);
			// With 0 stored, the next play press resets the bar and restarts polling from the
			// beginning.
			CurrentPosition=0;
			parameter.setCurrentPosition(mContext,CurrentPosition);
			parameter.setPlaying(mContext,false);
			layout.setTag(true);
			View v=BaseView.findViewWithTag("full_2");
			if(v!=null){
				v.setTag("full_1");
				v.setBackgroundResource(R.drawable.full_bofang);
			}
			View v2=BaseView.findViewWithTag("half_2");
			if(v2!=null){
				v2.setTag("half_1");
				v2.setBackgroundResource(R.drawable.half_bofang);
			}
			bottomTitle_show();
			topTitle_show();
		}
	}
	/**
	 * Time of the pending first tap, or 0 when no tap is pending.
	 */
	long lastTime=0;
	long currentTime=0;
	class LayoutClick implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Example: taps at 1000 ms and 1200 ms are 200 ms apart, so the second one counts as a
			// double tap.
			currentTime=System.currentTimeMillis();//两次点击间隔小于300毫秒 执行双击
			if(currentTime-lastTime<300){
					try {
						// The layout tag is true when a double tap should start playback and false
						// when it should pause. It is set in onPrepared, here, by the play button and
						// on completion, so before any of them the unboxing of the missing tag
						// throws, the catch below swallows it, and nothing changes.
						boolean b=(boolean)v.getTag();
						if(b){
							DoubleClick_start();
							v.setTag(false);
							if(iv_center_full!=null) {
								if (iv_center_full.getVisibility() == View.INVISIBLE) {
									iv_center_full.setVisibility(View.VISIBLE);
								}
								iv_center_full.setBackgroundResource(R.drawable.center_bofang);
								handler.postDelayed(CenterIvRunnable,1500);
							}
							if(iv_center_half!=null) {
								if (iv_center_half.getVisibility() == View.INVISIBLE) {
									iv_center_half.setVisibility(View.VISIBLE);
								}
								iv_center_half.setBackgroundResource(R.drawable.center_bofang);
								handler.postDelayed(CenterIvRunnable,1500);
							}
						}else{
							DoubleClick_stop();
							v.setTag(true);
							if(iv_center_full!=null) {
								if (iv_center_full.getVisibility() == View.INVISIBLE) {
									iv_center_full.setVisibility(View.VISIBLE);
								}
								iv_center_full.setBackgroundResource(R.drawable.center_zhanting);
								handler.postDelayed(CenterIvRunnable,1500);
							}
							if(iv_center_half!=null) {
								if (iv_center_half.getVisibility() == View.INVISIBLE) {
									iv_center_half.setVisibility(View.VISIBLE);
								}
								iv_center_half.setBackgroundResource(R.drawable.center_zhanting);
								handler.postDelayed(CenterIvRunnable,1500);
							}
						}
							// Clearing lastTime makes the pending single-tap check see a mismatch,
							// so it does nothing.
							lastTime=0;
					} catch (Exception e) {
						//出现异常时不改变状态
					}
			}else {
				//不是双击，延迟300毫秒判断有没有第二次点击
				lastTime=currentTime;
				// Runs 300 ms later; if another tap came in between, currentTime has moved on and
				// the single tap is dropped.
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						//如果第一次点击之后300毫秒内没有第二次点击则执行单击
						if(currentTime==lastTime){
							lastTime=0;
							// A single tap toggles the bars; showing them also schedules
							// auto-hide.
							if(bshow_hide){
								bottomTitle_hide();
								topTitle_hide();
							}else{
								disappearTime++;
								handler.postDelayed(DisAppearRunnable,3000);
								bottomTitle_show();
								topTitle_show();
							}
						}
					}
				}, 300);
			}
		}
	}
	/**
	 * Fades the center icon out over 200 ms and then sets it invisible; a double tap posts this
	 * 1500 ms after showing the icon.
	 */
	Runnable CenterIvRunnable=new Runnable() {
		@Override
		public void run() {
			AlphaAnimation aa=new AlphaAnimation(1.0f,0.0f);
			aa.setDuration(200);
			if(iv_center_full!=null) {
				iv_center_full.startAnimation(aa);
			}
			if(iv_center_half!=null) {
				iv_center_half.startAnimation(aa);
			}
			aa.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}

				@Override
				public void onAnimationEnd(Animation animation) {
					if(iv_center_full!=null&&iv_center_full.getVisibility()!=View.INVISIBLE){
						iv_center_full.setVisibility(View.INVISIBLE);
					}
					if(iv_center_half!=null&&iv_center_half.getVisibility()!=View.INVISIBLE){
						iv_center_half.setVisibility(View.INVISIBLE);
					}
				}
				@Override
				public void onAnimationRepeat(Animation animation) {}
			});
		}
	};
	/**  设置一个暂停标记*/
	Boolean pauseMark=true;
	/**
	 * Polling loop: each message reads the player's position, redraws the bar and label, and posts
	 * runnable, which sends the next message 100 ms later. Callers remove runnable before sending
	 * message 1, so at most one loop runs.
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(videoView!=null) {
				int i = videoView.getCurrentPosition();
				// A reading of 0 keeps the previous position.
				if (i != 0) {
					CurrentPosition = i;
				}
				SetPosition(CurrentPosition);
				handler.postDelayed(runnable, 100);
			}
		}
	};
	Runnable runnable=new Runnable() {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		}
	};

	/**
	 * Returns true for every info event, marking it as handled.
	 */
	class OnInfo implements MediaPlayer.OnInfoListener {
		@Override
		public boolean onInfo(MediaPlayer mp, int what, int extra) {
			return true;
		}
	}

}
