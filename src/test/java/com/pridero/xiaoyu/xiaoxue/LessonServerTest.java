package com.pridero.xiaoyu.xiaoxue;

import com.pridero.xiaoyu.xiaoxue.bean.Parameter;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.VideoApi;

/** Runs each test against the lesson server stand-in with its shipped catalogue. */
@RunWith(RobolectricTestRunner.class)
public abstract class LessonServerTest {
    protected VideoApi api;

    @Before
    public void startServer() throws Exception {
        api = VideoApi.start(VideoApi.CATALOGUE, Parameter.jgcode, Parameter.password, Parameter.key);
    }

    @After
    public void stopServer() {
        api.stop();
    }
}
