/*
 * Covers the textbook unit screens VideoDetailActivity, VideoDetailActivity2 and
 * VideoDetailActivity3 against the lesson server. open starts one of them with a comma list of ids
 * in tongbumuluID, with B_Type choosing lookup by zone, and with CurrentItem. Tests read the
 * centre view's texts and follow a card to the player. Some change the static Parameter.isVip or
 * Parameter.key for a while and restore them in finally, because later tests rely on the usual
 * values.
 */
package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.example.mylibrary.Pay.paysel;
import com.pridero.xiaoyu.xiaoxue.activity.VideoDetailActivity;
import com.pridero.xiaoyu.xiaoxue.activity.VideoDetailActivity2;
import com.pridero.xiaoyu.xiaoxue.activity.VideoDetailActivity3;
import com.pridero.xiaoyu.xiaoxue.activity.VideoExchangeActivity;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.xiaoyu.aoshu.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;
import java.util.List;

import host.Host;

/** A tall screen, so that every card of a textbook is laid out. */
@Config(qualifiers = "h1400dp")
public class UnitScreensTest extends LessonServerTest {
    /** Textbook 101's units, each with the videos whose mulu_detail_id names one of its ids. */
    static final List<String> UNITS_101 = Arrays.asList("第一单元 识字", "识字歌", "天地人", "识字复习", "第二单元 拼音", "拼音a o e", "拼音i u ü");

    <T extends Activity> T open(Class<T> screen, String id, boolean bType, int currentItem) {
        // Every screen gets the same name, muluType 1 and xueke 1; only the ids, B_Type and
        // CurrentItem vary between tests.
        return Host.start(new Intent(app, screen).putExtra("tongbumuluID", id).putExtra("name", "一年级语文上册")
                .putExtra("muluType", "1").putExtra("xueke", "1").putExtra("B_Type", bType).putExtra("CurrentItem", currentItem));
    }

    static View center(Activity activity) {
        return activity.findViewById(R.id.basehome_center);
    }

    @Test
    public void theGridPlacesEachVideoInItsUnitAndAVideoOpensThePlayer() {
        // With B_Type false, id 101 is read as one textbook, and its units and videos appear in
        // the order of UNITS_101.
        VideoDetailActivity2 grid = open(VideoDetailActivity2.class, "101", false, 0);
        assertEquals(UNITS_101, awaitTexts(center(grid), "拼音i u ü"));
        tapVideoAndExpectPlayer(center(grid), "识字复习", "http://video-cdn.example/sz03.mp4");
    }

    @Test
    public void theGridByZoneShowsOnlyTheVideosOfTheVpidsForTheCurrentItem() {
        // With B_Type true and CurrentItem 1, only the videos of that item's vp_ids are shown.
        VideoDetailActivity2 grid = open(VideoDetailActivity2.class, "61", true, 1);
        awaitTexts(center(grid), "小猫钓鱼");
        // The condition never holds, so this waits out the full 500 ms to let any late results
        // arrive before the exact list is checked.
        Host.settle(500, () -> false);
        assertEquals(Arrays.asList("null", "小熊过河", "小猫钓鱼"), Host.texts(center(grid)));
    }

    @Test
    public void aLockedVideoShowsThePayBoxWhichOpensThePayScreenAndAPaymentClosesTheGrid() {
        // With isVip false, tapping 拼音a o e starts nothing and shows a PopupWindow instead.
        Parameter.isVip = false;
        try {
            VideoDetailActivity2 grid = open(VideoDetailActivity2.class, "101", false, 0);
            awaitTexts(center(grid), "拼音i u ü");
            ((View) Host.withText(center(grid), "拼音a o e").getParent()).performClick();
            Host.settle(200, () -> false);
            assertNull(shadowOf(app).getNextStartedActivity());
            PopupWindow box = shadowOf(app).getLatestPopupWindow();
            assertTrue(box.isShowing());
            Host.withText(box.getContentView(), "开通VIP").performClick();
            assertFalse(box.isShowing());

            ShadowActivity.IntentForResult pay = shadowOf(grid).getNextStartedActivityForResult();
            assertEquals(paysel.class.getName(), pay.intent.getComponent().getClassName());
            assertEquals("VOD_1", pay.intent.getStringExtra("product"));
            // Handing back RESULT_OK for the paysel request must close the grid.
            shadowOf(grid).receiveResult(pay.intent, Activity.RESULT_OK, null);
            assertTrue(grid.isFinishing());
        } finally {
            // Other tests expect isVip to be true, so it is restored whatever happens above.
            Parameter.isVip = true;
        }
    }

    @Test
    public void theTitleOpensTheTextbookSwitchUnlessTheServerRefusesTheSign() {
        VideoDetailActivity2 grid = open(VideoDetailActivity2.class, "101", false, 0);
        awaitTexts(center(grid), "拼音i u ü");
        String key = Parameter.key;
        // This key differs from the one VideoApi was started with, so the title tap must open
        // nothing and must leave the grid open.
        Parameter.key = "not the key";
        try {
            grid.findViewById(R.id.basehome_top_horizontal_tv).performClick();
            Host.settle(1000, () -> false);
            assertNull(Host.nextStarted());
            assertFalse(grid.isFinishing());
        } finally {
            Parameter.key = key;
        }
        // The right icon still opens the switch with a textbook list that includes 一年级语文下册 beside
        // 101's own textbook.
        grid.findViewById(R.id.basehome_imageright_iv).performClick();
        Intent exchange = awaitStarted();
        assertEquals(VideoExchangeActivity.class.getName(), exchange.getComponent().getClassName());
        assertTrue(exchange.getStringExtra("Exchange").contains("一年级语文下册"));
        assertTrue(grid.isFinishing());

        VideoDetailActivity2 other = open(VideoDetailActivity2.class, "101", false, 0);
        // A second grid checks that the left icon alone finishes the screen.
        other.findViewById(R.id.basehome_imageleft_iv).performClick();
        assertTrue(other.isFinishing());
    }

    @Test
    public void theListShowsUnitBannersWithTheirCardsAndACardOpensThePlayer() {
        VideoDetailActivity3 list = open(VideoDetailActivity3.class, "101", false, 0);
        assertEquals(UNITS_101, awaitTexts(center(list), "拼音i u ü"));
        tapVideoAndExpectPlayer(center(list), "拼音i u ü", "http://video-cdn.example/py02.mp4");
    }

    @Test
    public void theSimpleListShowsUnitsAndTheirVideosAndACardOpensThePlayer() {
        VideoDetailActivity simple = open(VideoDetailActivity.class, "101", false, 0);
        assertEquals(UNITS_101, awaitTexts(center(simple), "拼音i u ü"));
        tapVideoAndExpectPlayer(center(simple), "天地人", "http://video-cdn.example/sz02.mp4");
    }

    /** Rid 64 has no vp_id and vp_id 508 has no videos; the screens go on to the next ones. */
    @Test
    public void aRidOrVpidWithNothingInItDoesNotEndTheLookups() {
        for (Class<? extends Activity> screen : Arrays.asList(VideoDetailActivity.class, VideoDetailActivity2.class, VideoDetailActivity3.class)) {
            Activity zone = open(screen, "64,63", true, 1);
            // The screen's class name is the failure message, so a failure names which of the
            // three stopped early.
            assertTrue(screen.getName(), awaitTexts(center(zone), "小猫钓鱼").contains("小猫钓鱼"));
        }
    }

    @Test
    public void theSimpleListByZoneShowsEachVpidsVideosUnderItsOwnHeader() {
        VideoDetailActivity simple = open(VideoDetailActivity.class, "61", true, 0);
        // By zone, the simple list puts a header shown as null above each vp_id's videos: two
        // videos for the first and one for the second.
        assertEquals(Arrays.asList("null", "小熊过河", "小猫钓鱼", "null", "龟兔赛跑"), awaitTexts(center(simple), "龟兔赛跑"));
        tapVideoAndExpectPlayer(center(simple), "小猫钓鱼", "http://video-cdn.example/dm07.mp4");
    }
}
