package host;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.pridero.xiaoyu.xiaoxue.bean.Parameter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import standin.VideoApi;

/**
 * The app's start (README): boots the lesson server stand-in, then does what Android does at a
 * launcher tap on a phone-sized screen: starts the manifest's launcher Activity, lets it settle,
 * prints the texts on the screen and writes target/screen.png. -Dcatalogue=FILE serves another
 * catalogue. Like Android's "am start", -Dam="-n CLASS --es KEY TEXT --ez KEY BOOL --ei KEY INT"
 * starts that screen instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AppStart {
    @Test
    public void start() throws Exception {
        VideoApi api = VideoApi.start(System.getProperty("catalogue", VideoApi.CATALOGUE), Parameter.jgcode, Parameter.password, Parameter.key);
        try {
            Application app = RuntimeEnvironment.getApplication();
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            String[] am = System.getProperty("am", "").trim().split("\\s+");
            for (int i = 0; i + 1 < am.length; i += 2) {
                if (am[i].equals("-n")) {
                    launch = new Intent().setClassName(app, am[i + 1]);
                } else if (am[i].equals("--es")) {
                    launch.putExtra(am[++i], am[i + 1]);
                } else if (am[i].equals("--ez")) {
                    launch.putExtra(am[++i], Boolean.parseBoolean(am[i + 1]));
                } else if (am[i].equals("--ei")) {
                    launch.putExtra(am[++i], Integer.parseInt(am[i + 1]));
                }
            }
            Activity activity = Host.start(launch);
            Host.settle(3000, () -> false);
            System.out.println("Screen " + activity.getClass().getSimpleName() + ": " + Host.texts(activity.getWindow().getDecorView()));
            File png = new File("target/screen.png");
            Host.png(activity, png);
            System.out.println("Picture: " + png.getAbsolutePath());
        } finally {
            api.stop();
        }
    }
}
