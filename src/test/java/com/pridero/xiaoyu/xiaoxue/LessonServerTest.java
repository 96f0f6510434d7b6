package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;

import com.pridero.xiaoyu.xiaoxue.activity.VideoPlayerActivity;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

import standin.VideoApi;

/** Runs each test against the lesson server stand-in with its shipped catalogue. */
@RunWith(RobolectricTestRunner.class)
public abstract class LessonServerTest {
    protected VideoApi api;
    protected Application app = RuntimeEnvironment.getApplication();

    @Before
    public void startServer() throws Exception {
        api = VideoApi.start(VideoApi.CATALOGUE, Parameter.jgcode, Parameter.password, Parameter.key);
    }

    @After
    public void stopServer() {
        api.stop();
    }

    /** The next Activity the app starts, once its network work is back. */
    protected Intent awaitStarted() {
        Host.settle(5000, () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = Host.nextStarted();
        assertNotNull(intent);
        return intent;
    }

    /** The texts under view once the last one expected shows. */
    protected static List<String> awaitTexts(View view, String last) {
        Host.settle(5000, () -> Host.texts(view).contains(last));
        return Host.texts(view);
    }

    /** Taps the video card showing name, which opens the player on that video's URL. */
    protected void tapVideoAndExpectPlayer(View root, String name, String url) {
        View card = (View) Host.withText(root, name).getParent();
        while (!card.hasOnClickListeners()) {
            card = (View) card.getParent();
        }
        card.performClick();
        Intent player = awaitStarted();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals(url, player.getStringExtra("url"));
        assertEquals(name, player.getStringExtra("name"));
    }
}
