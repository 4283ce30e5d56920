/*
 * Reads this machine's /proc/meminfo into the shadow ActivityManager, then resolves and builds the
 * manifest's launcher activity and moves the main looper on two seconds so posted work and
 * animations run. It then draws the decor view into a bitmap saved as a PNG and walks the view
 * tree, printing each text view that has an id.
 */
package cm.clean.master.ram.speed.booster;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/**
 * Starts the app in its host: launches the manifest's launcher activity with this machine's memory
 * figures, lets the gauge run, writes target/main.png and prints the texts on screen.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        for (String line : Files.readAllLines(Paths.get("/proc/meminfo"))) {
            // A line such as "MemTotal: 4194304 kB" splits into name, number and unit; the number
            // is in kB, so multiplying by 1024 gives 4294967296 bytes.
            String[] f = line.split("\\s+");
            if (f[0].equals("MemTotal:")) mi.totalMem = Long.parseLong(f[1]) * 1024;
            if (f[0].equals("MemAvailable:")) mi.availMem = Long.parseLong(f[1]) * 1024;
        }
        // Set before the activity is built, so the figures are in place from its first lifecycle
        // call; a line missing from the file leaves that figure at 0.
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryInfo(mi);

        // Null when the manifest declares no launcher activity, and the next line then throws.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> main = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(main, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        View root = activity.getWindow().getDecorView();
        // Uses the sizes laid out during setup; FileOutputStream below doesn't create the target
        // folder, so that folder must already exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Started " + main.getName() + ", window written to target/main.png");
        printTexts(root);
    }

    private void printTexts(View view) {
        // Views without an id are skipped because getResourceEntryName needs one; the walk prints
        // parents before their children.
        if (view instanceof TextView && view.getId() != View.NO_ID) {
            System.out.println(view.getResources().getResourceEntryName(view.getId()) + ": " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
