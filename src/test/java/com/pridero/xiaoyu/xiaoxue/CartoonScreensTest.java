/*
 * Checks the three cartoon screens, DongManActivity2, DongManActivity and DongActivity, each
 * opened with the same comma-separated tongbumuluID values and run against the lesson server from
 * LessonServerTest. open builds the launching Intent and starts it through Host.start. awaitTexts
 * and tapVideoAndExpectPlayer from the base class wait for network results and follow a card
 * through to the player.
 */
package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.pridero.xiaoyu.xiaoxue.activity.DongActivity;
import com.pridero.xiaoyu.xiaoxue.activity.DongManActivity;
import com.pridero.xiaoyu.xiaoxue.activity.DongManActivity2;
import com.pridero.xiaoyu.xiaoxue.activity.VideoExchangeActivity;
import com.xiaoyu.aoshu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import host.Host;

/**
 * The h1400dp height gives room for every card, so all of them are laid out and can be found by
 * text.
 */
@Config(qualifiers = "h1400dp")
public class CartoonScreensTest extends LessonServerTest {
    <T extends Activity> T open(Class<T> screen) {
        // tongbumuluID carries three ids joined by commas; the grid and the list are expected to
        // show one cartoon title per id.
        return Host.start(new Intent(app, screen).putExtra("tongbumuluID", "6,7,8").putExtra("name", "动画").putExtra("xueke", "1"));
    }

    @Test
    public void theGridShowsTheCartoonsOfItsIdsAndTheSwitchIconOpensTheTextbookSwitch() {
        DongManActivity2 grid = open(DongManActivity2.class);
        View center = grid.findViewById(R.id.basehome_center);
        assertEquals(Arrays.asList("小熊过河", "小猫钓鱼", "龟兔赛跑"), awaitTexts(center, "龟兔赛跑"));
        tapVideoAndExpectPlayer(center, "龟兔赛跑", "http://video-cdn.example/dm08.mp4");

        grid.findViewById(R.id.basehome_imageright_iv).performClick();
        Intent exchange = awaitStarted();
        assertEquals(VideoExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        // The Exchange extra must contain the textbook name 一年级语文上册, and the grid finishes once it
        // hands over to the switch.
        assertTrue(exchange.getStringExtra("Exchange").contains("一年级语文上册"));
        assertTrue(grid.isFinishing());
    }

    @Test
    public void theListShowsTheCartoonsTwoARow() {
        DongManActivity list = open(DongManActivity.class);
        View center = list.findViewById(R.id.basehome_center);
        // Unlike the grid, this list yields a leading text of null before the three titles.
        assertEquals(Arrays.asList("null", "小熊过河", "小猫钓鱼", "龟兔赛跑"), awaitTexts(center, "龟兔赛跑"));
        tapVideoAndExpectPlayer(center, "小猫钓鱼", "http://video-cdn.example/dm07.mp4");
    }

    @Test
    public void theBlankScreenShowsItsTitleBarOverColorPrimary() {
        DongActivity blank = open(DongActivity.class);
        View center = blank.findViewById(R.id.basehome_center);
        // The centre view's background must be a plain ColorDrawable; the cast fails otherwise.
        assertEquals(blank.getResources().getColor(R.color.colorPrimary), ((ColorDrawable) center.getBackground()).getColor());
        assertEquals(View.VISIBLE, blank.findViewById(R.id.basehome_top).getVisibility());
    }
}
