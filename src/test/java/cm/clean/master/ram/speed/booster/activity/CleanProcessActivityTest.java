/*
 * Gives the host's activity manager one process of no installed app plus 30 processes of installed
 * apps, then starts the process screen. It checks that rows start ticked, that an unticked row
 * stays unticked after scrolling recycles its view, and that clean passes the ticked packages to
 * the activity manager, toasts the count and drops their rows.
 */
package cm.clean.master.ram.speed.booster.activity;

import static cm.clean.master.ram.speed.booster.activity.Host.app;
import static cm.clean.master.ram.speed.booster.activity.Host.list;
import static cm.clean.master.ram.speed.booster.activity.Host.row;
import static cm.clean.master.ram.speed.booster.activity.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import cm.clean.master.ram.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CleanProcessActivityTest {

    @Test
    public void killsOnlyTheTickedProcesses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<RunningAppProcessInfo> processes = new ArrayList<>();
        // A process of no installed app comes first, as "system" does on a phone
        processes.add(new RunningAppProcessInfo("system", 1, new String[]{"android"}));
        // More rows than the screen holds, so scrolling recycles them
        for (int i = 0; i < 30; i++) {
            String name = "com.example.app" + i;
            shadowOf(context.getPackageManager()).installPackage(app(name, "App " + i));
            // Each process gets its own pid and lists its app's package name.
            processes.add(new RunningAppProcessInfo(name, 10 + i, new String[]{name}));
        }
        shadowOf(am).setProcesses(processes);

        CleanProcessActivity activity = Robolectric.buildActivity(CleanProcessActivity.class).setup().get();
        RecyclerView rows = list(activity, R.id.rvApps);
        // The count is 30, not 31: the "system" process matches no installed app.
        assertEquals(30, rows.getAdapter().getItemCount());
        assertEquals("30 process", text(activity.getWindow().getDecorView(), R.id.toolbar));

        // Rows start ticked, so this click unticks App 1; the count of 29 below shows that.
        row(rows, 1).findViewById(R.id.checkBox).performClick();
        // An unticked row stays unticked when its view is recycled and bound again
        for (int i = 0; i < 30; i++) {
            // 30 steps of 100 px carry the list well past the rows on screen.
            rows.scrollBy(0, 100);
        }
        rows.scrollToPosition(0);
        CheckBox kept = row(rows, 1).findViewById(R.id.checkBox);
        assertFalse(kept.isChecked());
        activity.findViewById(R.id.btnClean).performClick();

        assertEquals("Clean up 29 process !", ShadowToast.getTextOfLatestToast());
        // The shadow keeps the last package passed to it, and App 29 is last in list order.
        assertEquals("com.example.app29", shadowOf(am).getBackgroundPackage());
        assertEquals(1, rows.getAdapter().getItemCount());
        // App 1 is the only unticked row, so it is all that remains, now at position 0.
        assertEquals("App 1", text(row(rows, 0), R.id.apk_name));

        // The row that moved up is ticked at its new place
        row(rows, 0).findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnClean).performClick();
        assertEquals("Clean up 1 process !", ShadowToast.getTextOfLatestToast());
        assertEquals("com.example.app1", shadowOf(am).getBackgroundPackage());
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
