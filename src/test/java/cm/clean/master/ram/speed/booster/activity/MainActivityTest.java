/*
 * Sets the host's memory to 4 GiB total with 1 GiB available before building the main screen, then
 * checks the used-over-total texts, the gauge position and that each tile starts its own screen.
 */
package cm.clean.master.ram.speed.booster.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.widget.SeekBar;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * A long, since 4 * GIB is 4294967296, which is past the int range.
     */
    private static final long GIB = 1024L * 1024 * 1024;

    private MainActivity start() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        mi.totalMem = 4 * GIB;
        mi.availMem = GIB;
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        // Set before build, so the figures are in place from the screen's first lifecycle call.
        shadowOf(am).setMemoryInfo(mi);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void showsUsedOverTotalMemory() {
        MainActivity activity = start();
        // Used memory is 4 - 1 = 3 GiB, formatted as 3.00GB over 4.00GB.
        assertEquals("3.00GB / 4.00GB", ((TextView) activity.findViewById(R.id.memory)).getText().toString());
        assertEquals("3.00GB / 4.00GB", ((TextView) activity.findViewById(R.id.ram_memory)).getText().toString());
        // This is the gauge's progress for 3 of 4 GiB used.
        assertEquals(135, ((SeekBar) activity.findViewById(R.id.ram_bar)).getProgress());
    }

    @Test
    public void eachTileOpensItsScreen() {
        MainActivity activity = start();
        assertOpens(activity, R.id.clean_process, CleanProcessActivity.class);
        assertOpens(activity, R.id.uninstall_software, UninstallActivity.class);
        assertOpens(activity, R.id.clean_cache, CleanCacheActivity.class);
        assertOpens(activity, R.id.clean_files, CleanFilesActivity.class);
    }

    private void assertOpens(MainActivity activity, int tile, Class<? extends Activity> screen) {
        // getNextStartedActivity removes the intent it returns, so each call sees only the screen
        // its own click started.
        activity.findViewById(tile).performClick();
        assertEquals(screen.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
