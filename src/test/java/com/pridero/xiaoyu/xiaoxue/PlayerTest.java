/*
 * Exercises VideoPlayerActivity under Robolectric, where nothing really plays. prepare registers a
 * duration for the URL with ShadowMediaPlayer and calls the activity's own prepared listener, and
 * completion is triggered the same way. Time moves only through idle on the main looper, which is
 * how the tests reach the bar-hiding timeout and keep double taps apart. Checks read the
 * VideoView's shadow state, TextView texts, view tags, the drawable resource a background came
 * from, and the stored position and playing flag through new Parameter instances.
 */
package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.pridero.xiaoyu.xiaoxue.activity.VideoPlayerActivity;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.pridero.xiaoyu.xiaoxue.widget.Progress;
import com.xiaoyu.aoshu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;

import host.Host;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    /**
     * Every test opens this one URL, so prepare can register its media info under it.
     */
    static final String URL = "http://video-cdn.example/sz01.mp4";
    Application app = RuntimeEnvironment.getApplication();

    /** Started as the adapters start it, with the clock past any earlier tap. */
    VideoPlayerActivity open() {
        // Advancing 1000 ms first keeps a tap from an earlier step from pairing with the next one
        // into a double tap.
        idle(1000);
        return Host.start(new Intent(app, VideoPlayerActivity.class).putExtra("url", URL).putExtra("name", "识字歌"));
    }

    static void idle(long millis) {
        // Runs the main-looper tasks due within the given time, so posted delays such as the bar
        // timeout fire in step with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static VideoView videoView(Activity player) {
        return Host.find(player.getWindow().getDecorView(), VideoView.class);
    }

    static ShadowVideoView video(Activity player) {
        return shadowOf(videoView(player));
    }

    /** The device's media stack has prepared the video. */
    static MediaPlayer prepare(Activity player, int duration) throws Exception {
        // MediaInfo(duration, 0) gives the media a duration in milliseconds and no preparation
        // delay, so prepare() returns at once.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URL), new ShadowMediaPlayer.MediaInfo(duration, 0));
        MediaPlayer mp = new MediaPlayer();
        mp.setDataSource(URL);
        mp.prepare();
        // ShadowVideoView only records the listener, so it is called here by hand with the
        // prepared player.
        video(player).getOnPreparedListener().onPrepared(mp);
        return mp;
    }

    static String text(Activity player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    static int icon(View view) {
        // getCreatedFromResId gives the drawable resource id the background was loaded from, which
        // the tests compare with R.drawable ids.
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void thePlayerShowsItsVideoAndTheButtonAndADoubleTapTogglePlayback() throws Exception {
        VideoPlayerActivity player = open();
        assertTrue(Host.texts(player.getWindow().getDecorView()).contains("识字歌"));
        assertEquals(URL, video(player).getVideoURIString());
        prepare(player, 125000);
        // 125000 ms is 125 s, which is two minutes and five seconds, shown as 02:05 in index4.
        assertEquals("02:05", text(player, R.id.index4));
        // Preparing alone leaves the video paused until play is tapped.
        assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());

        View play = player.findViewById(R.id.index1);
        play.performClick();
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        // The icon is half_zt while playing and half_bofang while paused.
        assertEquals(R.drawable.half_zt, icon(play));
        play.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
        assertEquals(R.drawable.half_bofang, icon(play));

        ViewGroup frame = (ViewGroup) player.findViewById(R.id.index6).getParent();
        // The last child of the frame holding index6 is the centre icon that double taps change.
        View centre = frame.getChildAt(frame.getChildCount() - 1);
        // Two clicks with no time between them count as a double tap and start playback.
        frame.performClick();
        frame.performClick();
        assertEquals(ShadowVideoView.START, video(player).getCurrentVideoState());
        assertEquals(R.drawable.center_bofang, icon(centre));
        assertEquals(View.VISIBLE, centre.getVisibility());
        // Idling 1000 ms keeps the next pair of clicks from joining the first pair.
        idle(1000);
        frame.performClick();
        frame.performClick();
        assertEquals(ShadowVideoView.PAUSE, video(player).getCurrentVideoState());
        assertEquals(R.drawable.center_zhanting, icon(centre));
    }

    @Test
    public void theBarsHideThreeSecondsAfterTheLastTouchAndASingleTapShowsAndHidesThem() {
        VideoPlayerActivity player = open();
        View top = (View) Host.withText(player.getWindow().getDecorView(), "识字歌").getParent();
        View bottom = (View) player.findViewById(R.id.index1).getParent();
        // At 2900 ms after opening the bars still show; by 3900 ms both are hidden, so the timeout
        // lies between the two.
        idle(2900);
        assertEquals(View.VISIBLE, top.getVisibility());
        idle(1000);
        assertEquals(View.INVISIBLE, top.getVisibility());
        assertEquals(View.INVISIBLE, bottom.getVisibility());

        View frame = (View) top.getParent();
        frame.performClick();
        // Each tap is followed by 1200 ms of idle time before the bars are checked, so the two
        // taps are never back to back as in the double tap of the first test.
        idle(1200);
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(View.VISIBLE, bottom.getVisibility());
        frame.performClick();
        idle(1200);
        assertEquals(View.INVISIBLE, top.getVisibility());
    }

    @Test
    public void draggingTheBarSeeksToThatShareOfTheDuration() throws Exception {
        VideoPlayerActivity player = open();
        prepare(player, 200000);
        Progress bar = Host.find(player.getWindow().getDecorView(), Progress.class);
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        // x lies a quarter of the bar's width from its left edge, so the seek should land near
        // 50000 of 200000 ms.
        float x = at[0] + bar.getWidth() / 4f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, at[1], 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, x, at[1], 0));
        idle(50);

        int position = videoView(player).getCurrentPosition();
        // A tolerance of 1000 ms allows for rounding between pixels and milliseconds.
        assertTrue(position + " is not a quarter of 200000", Math.abs(position - 50000) <= 1000);
        // For example, a position of 50000 ms gives 50 as position / 1000, so the expected text is
        // 00:50.
        assertEquals("00:" + position / 1000, text(player, R.id.index2));
    }

    @Test
    public void leavingByPauseIsResumedByTheNextPrepareWhileBackResetsIt() throws Exception {
        idle(1000);
        // Built with a controller instead of Host.start, so the test can call pause itself.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class,
                new Intent(app, VideoPlayerActivity.class).putExtra("url", URL).putExtra("name", "识字歌")).setup();
        VideoPlayerActivity first = controller.get();
        prepare(first, 200000);
        first.findViewById(R.id.index1).performClick();
        videoView(first).seekTo(65000);
        idle(200);
        // Pausing while playing at 65000 stores that position and stores playing as true.
        controller.pause();
        assertEquals(65000, new Parameter().getCurrentPosition(app));
        assertTrue(new Parameter().isPlaying(app));

        idle(1000);
        ActivityController<VideoPlayerActivity> again = Robolectric.buildActivity(VideoPlayerActivity.class, controller.getIntent()).setup();
        VideoPlayerActivity second = again.get();
        prepare(second, 200000);
        // The stored 65000 is applied on prepare: the position is 65000, the video is playing, and
        // index2 shows 01:05 for 65 s.
        assertEquals(65000, videoView(second).getCurrentPosition());
        assertEquals(ShadowVideoView.START, video(second).getCurrentVideoState());
        assertEquals("01:05", text(second, R.id.index2));

        second.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(second.isFinishing());
        idle(200);
        // After back, the pause stores position 0 and playing false instead of where playback
        // stood.
        again.pause();
        assertEquals(0, new Parameter().getCurrentPosition(app));
        assertFalse(new Parameter().isPlaying(app));

        // The position is stored again so that the third run can show that index6 resets it as
        // well.
        new Parameter().setCurrentPosition(app, 65000);
        ActivityController<VideoPlayerActivity> last = Robolectric.buildActivity(VideoPlayerActivity.class, controller.getIntent()).setup();
        VideoPlayerActivity third = last.get();
        prepare(third, 200000);
        third.findViewById(R.id.index6).performClick();
        assertTrue(third.isFinishing());
        idle(200);
        last.pause();
        assertEquals(0, new Parameter().getCurrentPosition(app));
    }

    @Test
    public void theFullScreenButtonAsksForLandscapeAndTheLandscapeBackForPortrait() {
        VideoPlayerActivity portrait = open();
        portrait.findViewById(R.id.index3).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, portrait.getRequestedOrientation());

        // +land adds the landscape qualifier to the current ones, so the next activity opens with
        // the landscape layout.
        RuntimeEnvironment.setQualifiers("+land");
        VideoPlayerActivity landscape = open();
        // The play button's tag is full_1 in landscape, whereas the portrait layout tags it
        // half_1.
        assertEquals("full_1", landscape.findViewById(R.id.index1).getTag());
        assertTrue(Host.texts(landscape.getWindow().getDecorView()).contains("识字歌"));
        landscape.findViewById(R.id.index5).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, landscape.getRequestedOrientation());
    }

    @Test
    public void completionShowsTheFullTimeAndResets() throws Exception {
        VideoPlayerActivity player = open();
        MediaPlayer mp = prepare(player, 125000);
        View play = player.findViewById(R.id.index1);
        play.performClick();
        video(player).getOnCompletionListener().onCompletion(mp);

        // On completion index2 shows the full duration, 02:05 for 125000 ms, and the button
        // returns to its paused tag and icon.
        assertEquals("02:05", text(player, R.id.index2));
        assertEquals("half_1", play.getTag());
        assertEquals(R.drawable.half_bofang, icon(play));
        // Completion also resets the stored position and playing flag, just as back does.
        assertEquals(0, new Parameter().getCurrentPosition(app));
        assertFalse(new Parameter().isPlaying(app));
    }

    @Test
    public void timeTextsPadMinutesAndSecondsBelowTen() throws Exception {
        VideoPlayerActivity player = open();
        int[] durations = {9000, 70000, 600000, 612000, 6000000};
        // Minutes are not capped at two digits: 6000000 ms is 100 minutes and shows as 100:00,
        // while 9000 ms pads both parts to give 00:09.
        String[] texts = {"00:09", "01:10", "10:00", "10:12", "100:00"};
        for (int i = 0; i < durations.length; i++) {
            // The same player is prepared again for each duration, and index4 must follow the
            // latest one.
            prepare(player, durations[i]);
            assertEquals(texts[i], text(player, R.id.index4));
        }
    }
}
