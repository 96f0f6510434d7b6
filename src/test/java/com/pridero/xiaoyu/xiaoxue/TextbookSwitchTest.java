/*
 * Tests VideoExchangeActivity against the lesson server. It lists the textbooks from its Exchange
 * extra, and a grade picked from a popup is stored through Parameter and reloads the list. A
 * textbook tap opens VideoDetailActivity2 and finishes the switch. resourceOf reads which drawable
 * each icon was created from.
 */
package com.pridero.xiaoyu.xiaoxue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import com.pridero.xiaoyu.xiaoxue.activity.VideoDetailActivity2;
import com.pridero.xiaoyu.xiaoxue.activity.VideoExchangeActivity;
import com.pridero.xiaoyu.xiaoxue.bean.Parameter;
import com.xiaoyu.aoshu.R;

import org.junit.Test;

import java.util.Arrays;

import host.Host;

public class TextbookSwitchTest extends LessonServerTest {
    /**
     * A JSON object whose result array holds one id and one name per textbook; the two names are
     * what the list shows first.
     */
    static final String EXCHANGE = "{\"result\":[{\"id\":\"101\",\"name\":\"一年级语文上册\"},{\"id\":\"102\",\"name\":\"一年级语文下册\"}]}";

    VideoExchangeActivity open() {
        return Host.start(new Intent(app, VideoExchangeActivity.class).putExtra("Exchange", EXCHANGE));
    }

    static int resourceOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    @Test
    public void aPickedGradeIsStoredAndReloadsTheTextbooksAndATextbookOpensItsUnits() {
        VideoExchangeActivity exchange = open();
        View center = exchange.findViewById(R.id.basehome_center);
        assertEquals(Arrays.asList("一年级语文上册", "一年级语文下册"), awaitTexts(center, "一年级语文下册"));
        assertEquals(R.drawable.syu, resourceOf(exchange.findViewById(R.id.layou_exchange_iv)));
        // Child 1 of index1 shows the grade image: unxuan1 for the default grade 1, and unxuan3
        // after grade 3 is picked.
        ImageView grade = (ImageView) ((android.view.ViewGroup) exchange.findViewById(R.id.index1)).getChildAt(1);
        assertEquals(R.drawable.unxuan1, resourceOf(grade));

        exchange.findViewById(R.id.index1).performClick();
        View popup = (View) center.findViewById(2).getParent();
        // The popup's options sit in center under numeric ids; the test waits for the parent of id
        // 2 to become visible before tapping it.
        assertTrue(Host.settle(2000, () -> popup.getVisibility() == View.VISIBLE));
        center.findViewById(2).performClick();

        assertEquals(Arrays.asList("三年级语文上册"), awaitTexts(center, "三年级语文上册"));
        // Tapping the view with id 2 stores grade 3, which a new Parameter reads back.
        assertEquals(3, new Parameter().getNianJi(app));
        assertEquals(R.drawable.unxuan3, resourceOf(grade));

        Host.withText(center, "三年级语文上册").performClick();
        Intent units = Host.nextStarted();
        assertEquals(VideoDetailActivity2.class.getName(), units.getComponent().getClassName());
        assertEquals("301", units.getStringExtra("tongbumuluID"));
        assertEquals("三年级语文上册", units.getStringExtra("name"));
        assertEquals("1", units.getStringExtra("muluType"));
        // getBooleanExtra defaults to true here, so a false result proves that B_Type was put as
        // false.
        assertFalse(units.getBooleanExtra("B_Type", true));
        assertTrue(exchange.isFinishing());
    }

    @Test
    public void theBackIconCloses() {
        VideoExchangeActivity exchange = open();
        exchange.findViewById(R.id.basehome_imageleft_iv).performClick();
        assertTrue(exchange.isFinishing());
    }
}
