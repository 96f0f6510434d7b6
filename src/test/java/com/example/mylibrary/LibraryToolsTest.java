/*
 * Checks under Robolectric that grades written by one chengji are read back by a new chengji on
 * the same folders. It also checks that UIUtils.setImage takes pictures from storage or from
 * assets and leaves the view alone when none is found, and that setLogo and myShot size their
 * results from dp and from the screen.
 */
package com.example.mylibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.mylibrary.Activity.LoginActivity;
import com.example.mylibrary.Tool.SingleInstance;
import com.example.mylibrary.Tool.UIUtils;
import com.example.mylibrary.Tool.chengji;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LibraryToolsTest {
    Context context = RuntimeEnvironment.getApplication();
    /**
     * Storage roots come from the same call the app code uses, so the files written here land
     * where the code under test looks.
     */
    List<String> folders = SingleInstance.getInstance().getSdCardsList();

    @Test
    public void gradesWrittenByOneStoreAreReadBackByANewOneWithTheirTotals() {
        // In "80@8@good" the first field is read back as value and the last as info. GetZongfen is
        // expected to give 80 for course 7, which holds 80 and 90, 60 for course 9, and 0 for
        // course 8, which has no grades.
        chengji store = new chengji(folders);
        store.addCJ(7, 1, "80@8@good");
        store.addCJ(7, 2, "90@8@better");
        store.addCJ(9, 1, "60@8@fair");

        chengji again = new chengji(folders);
        assertEquals(80f, again.getCJ(7, 1).value, 0);
        assertEquals("better", again.getCJ(7, 2).info);
        assertEquals(2, again.getCJarray(7).size());
        assertEquals(80f, again.GetZongfen(7), 0);
        assertEquals(60f, again.GetZongfen(9), 0);
        assertEquals(0f, again.GetZongfen(8), 0);
    }

    /**
     * Storing 70 over 80 keeps both the 80 and "first". Storing 85 replaces them, and a fresh
     * chengji reads "higher", so the replacement is stored too.
     */
    @Test
    public void aUsersScoreIsReplacedOnlyByAHigherOne() {
        chengji store = new chengji(folders);
        store.addCJ(7, 1, "80@8@first");
        store.addCJ(7, 1, "70@8@lower");
        assertEquals(80f, store.getCJ(7, 1).value, 0);
        assertEquals("first", store.getCJ(7, 1).info);
        store.addCJ(7, 1, "85@8@higher");
        assertEquals(85f, store.getCJ(7, 1).value, 0);
        assertEquals("higher", new chengji(folders).getCJ(7, 1).info);
    }

    /**
     * With 80 and 90 stored, dividing by 2 gives 85 and dividing by 4 gives 170 / 4 = 42.5, so
     * users with no grade count as zero.
     */
    @Test
    public void theMeanIsTakenOverTheGivenUserCount() {
        chengji store = new chengji(folders);
        store.addCJ(7, 1, "80@8@a");
        store.addCJ(7, 2, "90@8@b");
        assertEquals(85f, store.fenTongji(7, 2), 0.001);
        assertEquals(42.5f, store.fenTongji(7, 4), 0.001);
    }

    @Test
    public void aDeletedCourseIsGoneFromTheFileToo() {
        chengji store = new chengji(folders);
        store.addCJ(7, 1, "80@8@a");
        store.addCJ(9, 1, "60@8@b");
        // Only course 7 goes, and after a reload course 9 still holds 60.
        store.deleteCJCID(7);
        assertNull(store.getCJ(7, 1));
        chengji again = new chengji(folders);
        assertNull(again.getCJ(7, 1));
        assertEquals(60f, again.getCJ(9, 1).value, 0);
    }

    /**
     * Writes a blank PNG of the given size under the first root. The sizes are kept distinct so
     * the shown width tells which picture was loaded.
     */
    void savePng(String path, int width, int height) throws Exception {
        File file = new File(folders.get(0) + path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Throws ClassCastException when the view shows something other than a BitmapDrawable.
     */
    static int widthShown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void imagesShowFromStorageOrAssetsAndAMissingFileLeavesTheView() throws Exception {
        // With the flag false, setImage finds this file under the first root, so width 7 is
        // expected.
        savePng("/home/db.tmp/kuaijie/s.png", 7, 7);
        ImageView view = new ImageView(context);
        UIUtils.setImage("s.png", view, false);
        assertEquals(7, widthShown(view));
        // k.png is never written by this test, so the expected 6-pixel picture has to come from
        // the assets.
        UIUtils.setImage("k.png", view, true);
        assertEquals(6, widthShown(view));

        // Before the taocan file exists the asset's 5-pixel picture shows. After savePng writes
        // one 8 pixels wide, that stored copy wins over the asset.
        UIUtils.setImage("t.png", "5", view);
        assertEquals(5, widthShown(view));
        savePng("/taocan/5/image/t.png", 8, 8);
        UIUtils.setImage("t.png", "5", view);
        assertEquals(8, widthShown(view));

        // none.png is missing for all three forms of setImage, so the same Drawable object must
        // still be showing.
        Drawable shown = view.getDrawable();
        UIUtils.setImage("none.png", view, false);
        UIUtils.setImage("none.png", view, true);
        UIUtils.setImage("none.png", "6", view);
        assertSame(shown, view.getDrawable());
    }

    @Test
    public void theLogoIs240dpWideAndKeepsItsShapeAndAShotLeavesOutTheStatusBar() {
        ImageView logo = new ImageView(context);
        // The expected 240 by 60 dp means a height of one quarter of the width, the shape this
        // test's name says the logo keeps.
        UIUtils.setLogo("logo.png", logo);
        ViewGroup.LayoutParams size = logo.getLayoutParams();
        assertEquals(UIUtils.dp2px(240), size.width);
        assertEquals(UIUtils.dp2px(60), size.height);

        // LoginActivity is used because its onCreate lays out a full screen in code, which gives
        // myShot something to capture.
        Activity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Bitmap shot = UIUtils.myShot(activity);
        assertEquals(UIUtils.getScreenW(), shot.getWidth());
        android.graphics.Rect frame = new android.graphics.Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        // frame.top is where the visible area starts, so the shot is expected to be that much
        // shorter than the screen, leaving out the status bar.
        assertEquals(UIUtils.getScreenH() - frame.top, shot.getHeight());
    }
}
