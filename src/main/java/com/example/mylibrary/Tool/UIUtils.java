/*
 * Static helpers for Android UI code that reach resources, the window manager and the main-thread
 * handler through the application-wide context and handler held in MyApplication, so those fields
 * must be set before the methods using them run. They cover conversion between dp, px and sp,
 * screen size, layout inflation, sending messages or runnables to the handler, a window screenshot
 * without the status bar, and loading bitmaps from assets or from paths found by
 * canshu.CheckFilePath into ImageViews. The image loaders catch I/O failures and print the stack
 * trace, leaving the ImageView unchanged.
 */
package com.example.mylibrary.Tool;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.mylibrary.Activity.MyApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class UIUtils {
    /**
     * Log tag used by px2sp.
     */
    static String TAG = "UiUtils";


    public static boolean isIsshow2 = false;


    public static int getColor(int colorId) {
        return getContext().getResources().getColor(colorId);
    }


    /**
     * Width in pixels of the default display, read through the WindowManager of the application
     * context.
     */
    public static int getScreenW() {//屏幕像素宽
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();

    }

    public static int getScreenH() {
        WindowManager wm = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    /**
     * Inflating with a null parent means the root's layout attributes from the XML are not
     * applied, and the caller must add the returned view to a container itself.
     */
    public static View getXMLView(int baseId) {  //是加载其他子布局的
//inflate() 请求xml布局解析器把布局解析成view
        return View.inflate(getContext(), baseId, null);

    }

    /**
     * Every helper that calls getContext works only once MyApplication.mContext has been assigned.
     */
    public static Context getContext() {
        return MyApplication.mContext;
    }

    /**
     * runOnUIThread posts to this handler when called off the main thread.
     */
    public static Handler handler() {
        return MyApplication.mHandlers;
    }

    /**
     * Sends a message carrying only the what code; it is delivered through the given handler's
     * handleMessage on that handler's thread.
     */
    public static void handleMSG(Handler handler, int what) {
        Message msg = new Message();
        msg.what = what;
        handler.sendMessage(msg);
    }

    /**
     * Same as the overload above, with the object passed in msg.obj.
     */
    public static void handleMSG(Handler handler, int what, Object object) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessage(msg);
    }

    /**
     * On the main thread the runnable runs synchronously and has finished before this returns;
     * from any other thread it is only queued on handler().
     */
    public static void runOnUIThread(Runnable runnable) {
        if (isInMainThread()) {
            runnable.run();
        } else {
            handler().post(runnable);
        }
    }

    /**
     * Compares the caller's kernel thread id with the id recorded in MyApplication.mainThreadId.
     */
    private static boolean isInMainThread() {
        return android.os.Process.myTid() == MyApplication.mainThreadId;
    }

    /**
     * dp转换成px
     */
    public static int dp2px(int dp) {
        // Rounds to the nearest pixel: 10dp at density 2.75 gives 27.5 + 0.5 = 28.
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Rounds to the nearest dp: 100px at density 3 gives 33.33 + 0.5, truncated to 33.
     */
    public static int px2dp(int pix) {
        float density = getContext().getResources().getDisplayMetrics().density;
        return (int) (pix / density + 0.5f);
    }


    /**
     * The result is truncated, not rounded. At density 2, 10 becomes 10 / 2.3 * 2 = 8.70, then * 2
     * = 17.39, so 17. At density 3 it becomes 10 / 3.3 * 3 * 3 = 27.27, so 27. Other densities
     * simply multiply, so 10 at 1.5 gives 15.
     */
    public static int dip2px(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        Log.e("dip2px: ", scale + "");
        if (scale == 2) {
            dipValue = dipValue / 2.3f * scale;

            dipValue = dipValue * scale;
        } else if (scale == 3) {
            dipValue = dipValue / 3.3f * scale;
            dipValue = dipValue * scale;
        } else {
            dipValue = dipValue * scale;
        }
        return (int) (dipValue);
    }

    /**
     * Float form of the same scaling with divisor 2.4 at density 2, so 10 gives 16.67. At density
     * 3, 10 gives 27.27, with no truncation.
     */
    public static float dip2pxf(Context context, float dipValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        if (scale == 2) {
            dipValue = dipValue / 2.4f * scale;

            dipValue = dipValue * scale;
        } else if (scale == 3) {
            dipValue = dipValue / 3.3f * scale;
            dipValue = dipValue * scale;
        } else {
            dipValue = dipValue * scale;
        }
        return dipValue;
    }

    /**
     * Uses scaledDensity, which follows the user's font size setting: 14sp at 3.0 gives 42.5,
     * truncated to 42.
     */
    public static int sp2px(Context context, float spValue) {
        final float fontScale = context.getResources().getDisplayMetrics().scaledDensity;
        return (int) (spValue * fontScale + 0.5f);
    }

    public static int spChanged(Context context, int pxValue) {

        float scaledDensity = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;
        Log.e("spChanged: ", "width   " + getScreenW() + scaledDensity);

        // Screen width times pxValue is an int product before the float math. A 1080px screen with
        // scaledDensity 2.75 maps 10 to 10; a 720px screen with scaledDensity 2.0 maps 10 to 9.17,
        // so 9.
        float width = getScreenW() * pxValue * 2.75f / 1080 / scaledDensity;
        return (int) (width);
    }

    public static int px2sp(Context context, float pxValue) {
        float fontScale = context.getApplicationContext().getResources().getDisplayMetrics().scaledDensity;//缩放因子
        int px = 0;

        // Above a factor of 2.5 the divisor is fixed at 2.2, so 44px at 3.0 gives 20 + 0.5, which
        // is 20. Otherwise it divides by the real factor, so 44 at 2.0 gives 22.5, which is 22.
        if (fontScale > 2.5) {
            Log.e(TAG, fontScale + "     px2sp: >2.5   " + ((pxValue / 2.5f) + 0.5f));
            px = (int) ((pxValue / 2.2f) + 0.5f);
        } else {
            Log.e(TAG, fontScale + "    px2sp: <=2.5   " + ((pxValue / fontScale) + 0.5f));
            px = (int) ((pxValue / fontScale) + 0.5f);
        }
        return px;

    }

    /**
     * Resources throws Resources.NotFoundException for an unknown id.
     */
    public static String[] getStringArr(int strArrayId) {
//getStringArray() 获取数组
        return getContext().getResources().getStringArray(strArrayId);
    }

    /**
     * 截取当前窗口的位图（去掉状态栏）
     */
    public static Bitmap myShot(Activity activity) {
        // 获取windows中最顶层的view
        View view = activity.getWindow().getDecorView();
        view.buildDrawingCache();
        Rect rect = new Rect();
//获取可见区域，用于得到状态栏高度
        view.getWindowVisibleDisplayFrame(rect);
        // The top of the visible frame is taken as the status bar height and the crop starts at
        // that row. A 1080x1920 display with top 63 yields a 1080x1857 bitmap.
        int statusBarHeights = rect.top;
        Display display = activity.getWindowManager().getDefaultDisplay();
        // 获取屏幕宽和高
        int widths = display.getWidth();
        int heights = display.getHeight();
        // 允许当前窗口保存缓存信息
        view.setDrawingCacheEnabled(true);
        // 去掉状态栏
        Bitmap bmp = Bitmap.createBitmap(view.getDrawingCache(), 0,
                statusBarHeights, widths, heights - statusBarHeights);
        // 销毁缓存信息
        view.destroyDrawingCache();
        return bmp;
    }

    public static void setImage(String filename, ImageView imageView, boolean isFromAssets) {

        List<String> my_SDlist = SingleInstance.getInstance().getSdCardsList();
        // The card path is looked up even when isFromAssets is true, although only the file branch
        // uses it.
        String inPath1 = canshu.CheckFilePath("/home/db.tmp/kuaijie/" + filename, my_SDlist);
        if (isFromAssets) {
            try {

                // Asset paths are relative to the assets root, so this one has no leading slash.
                InputStream in2 = getContext().getResources().getAssets().open("home/db.tmp/kuaijie/" + filename);
                Bitmap bitmap = BitmapFactory.decodeStream(in2);
                in2.close();
                imageView.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {

            // Only IOException is caught in this branch; other exceptions reach the caller.
            try {

                File file = new File(inPath1);
                FileInputStream fin = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fin);
                fin.close();
                imageView.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Loads shoufa/<filename> from assets and shows it 240dp wide, centred horizontally at the
     * bottom with a 50dp margin.
     */
    public static void setLogo(String filename, ImageView imageView) {
        try {
            Bitmap shouFa = null;
            InputStream in2 = getContext().getResources().getAssets().open("shoufa/" + filename);
            shouFa = BitmapFactory.decodeStream(in2);
            in2.close();

            int bf = shouFa.getWidth();
            int bh = shouFa.getHeight();

            // Height keeps the aspect ratio in integer math: a 480x200 bitmap gives 200 * 240 /
            // 480 = 100, then dp2px(100). These RelativeLayout rules take effect only when the
            // ImageView's parent is a RelativeLayout.
            RelativeLayout.LayoutParams myParms = new RelativeLayout.LayoutParams(UIUtils.dp2px(240), UIUtils.dp2px(bh * 240 / bf));
            myParms.addRule(RelativeLayout.CENTER_HORIZONTAL);
            myParms.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            myParms.bottomMargin = UIUtils.dp2px(50);
            imageView.setLayoutParams(myParms);
            imageView.setImageBitmap(shouFa);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void setImage(String filename, String tao_id, ImageView imageView) {
        List<String> my_SDlist = SingleInstance.getInstance().getSdCardsList();
        String inPath1 = canshu.CheckFilePath("/taocan/" + tao_id + "/image/" + filename, my_SDlist);
        // One branch reads the asset taocan/<tao_id>/image/<filename>; the other reads the path
        // that CheckFilePath returned.
        if ("" == inPath1) {

            try {

                InputStream in2 = getContext().getResources().getAssets().open("taocan/" + tao_id + "/image/" + filename);
                Bitmap bitmap = BitmapFactory.decodeStream(in2);
                in2.close();
                imageView.setImageBitmap(bitmap);

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {

                File file = new File(inPath1);
                FileInputStream fin = new FileInputStream(file);
                Bitmap bitmap = BitmapFactory.decodeStream(fin);
                fin.close();
                imageView.setImageBitmap(bitmap);

            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }

}
