/*
 * Drives the app through its first launch inside Robolectric and records the home screen. The test
 * starts the stub backend, clicks skip on the splash, then reads and accepts the agreement dialog.
 * It builds the home activity from the intent the splash started. Between steps, idle runs queued
 * main-looper work with real pauses, so results posted from other threads can arrive. texts walks
 * the visible views depth first, and the decor view is drawn into a bitmap and saved as a PNG.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.bu.taociguan.app.R;
import com.bu.taociguan.app.ui.activity.MainActivity;
import com.bu.taociguan.app.ui.activity.SplashActivity;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import stub.backend.StubBackend;

/**
 * The start: runs the app in its host, Robolectric, against the stub backend, as a user starts it:
 * launcher (splash) → skip → accept the first-run agreement → home. Prints the texts on the home
 * screen and saves a screenshot to target/home.png. Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h760dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so the first requests already have a server to answer them.
        StubBackend.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.findViewById(R.id.flSkip).performClick();
        idle(500);
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("agreement: " + texts(agreement.getWindow().getDecorView(), new StringBuilder()));
        agreement.findViewById(R.id.tvGracePositive).performClick();
        // Robolectric only records the started intent, so the home activity is built from it by
        // hand below.
        Intent next = shadowOf(splash).getNextStartedActivity();
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        View root = home.getWindow().getDecorView();
        // Polls about 50 ms at a time, for up to about 10 seconds, until the exhibit name has
        // text; on timeout the loop just ends.
        for (int i = 0; i < 200 && !shows(root.findViewById(R.id.tvFeaturesName)); i++) idle(50);
        idle(1000);
        System.out.println("home screen texts:" + texts(root, new StringBuilder()));
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        File png = new File("target/home.png");
        // The target directory must already exist, or opening the stream throws.
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + png.getAbsolutePath());
    }

    /**
     * Each round drains the main looper and then sleeps 25 ms, so 500 gives 20 rounds and 50 gives
     * 2; a value that is not a multiple of 25 rounds up.
     */
    private static void idle(long ms) throws InterruptedException {
        for (long t = 0; t < ms; t += 25) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
    }

    private static boolean shows(TextView exhibitName) {
        return exhibitName != null && exhibitName.getText().length() > 0;
    }

    /** The visible texts of a view tree, each after " · ". */
    private static StringBuilder texts(View v, StringBuilder out) {
        // A hidden or gone view is skipped together with all its children.
        if (v.getVisibility() != View.VISIBLE) return out;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(" · ").append(((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
        return out;
    }
}
