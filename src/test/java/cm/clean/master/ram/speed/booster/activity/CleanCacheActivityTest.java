/*
 * Gives the host's package manager packages with chosen cache, code and data sizes, starts the
 * cache screen and waits for its scan. It then checks which apps are listed, the totals in the
 * toolbar and each row's size texts. Ticking rows and pressing clean should open the system
 * details page of each ticked app and untick every row. Stats that arrive after the list is shown,
 * through the activity's inner observer, must still give a row that can be ticked.
 */
package cm.clean.master.ram.speed.booster.activity;

import static cm.clean.master.ram.speed.booster.activity.Host.app;
import static cm.clean.master.ram.speed.booster.activity.Host.list;
import static cm.clean.master.ram.speed.booster.activity.Host.row;
import static cm.clean.master.ram.speed.booster.activity.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;

import cm.clean.master.ram.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CleanCacheActivityTest {

    /**
     * Registers the package together with its stats, so the screen's stats query for that package
     * answers with these sizes.
     */
    private static void install(PackageInfo app, long cache, long code, long data) {
        PackageStats stats = new PackageStats(app.packageName);
        stats.cacheSize = cache;
        stats.codeSize = code;
        stats.dataSize = data;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addPackage(app, stats);
    }

    @Test
    public void listsAppsWithCacheAndOpensTheirDetails() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // A phone has stats for every package, this app's own too
        install(context.getPackageManager().getPackageInfo(context.getPackageName(), 0), 0, 4096, 0);
        install(app("com.example.mail", "Mail"), 2048, 1048576, 3072);
        install(app("com.example.maps", "Maps"), 0, 1048576, 5000);
        install(app("com.example.music", "Music"), 1024, 2097152, 1024);

        CleanCacheActivity activity = Robolectric.buildActivity(CleanCacheActivity.class).setup().get();
        RecyclerView rows = list(activity, R.id.rvCaches);
        // Only Mail and Music are listed: this app and Maps have zero cache and are left out.
        assertEquals(2, rows.getAdapter().getItemCount());
        View decor = activity.getWindow().getDecorView();
        // Only listed rows count: cache 2048 + 1024 = 3072 gives 3.00KB and data 3072 + 1024 =
        // 4096 gives 4.00KB, so the 5000 bytes of data of Maps are not in the sum.
        assertEquals("cache size: 3.00KB\tdata size: 4.00KB", text(decor, R.id.toolbar));
        View music = row(rows, R.id.cache_name, "Music");
        assertEquals("cache:1.00KB", text(music, R.id.cache_memory));
        // A code size of 2097152 bytes gives 2.00MB.
        assertEquals("app:2.00MB", text(music, R.id.code_memory));
        assertEquals("data:1.00KB", text(music, R.id.data_memory));

        music.findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnClean).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", details.getAction());
        assertEquals("package:com.example.music", details.getDataString());
        for (int i = 0; i < 2; i++) {
            assertFalse(((CheckBox) row(rows, i).findViewById(R.id.checkBox)).isChecked());
        }

        // Stats that come after the list is shown give a row that can be ticked too
        PackageStats late = new PackageStats("com.example.maps");
        late.cacheSize = 512;
        // The observer is called straight from the test thread, and its 512 bytes of cache bring
        // Maps in as a third row.
        activity.new MyPackageStateObserver().onGetStatsCompleted(late, true);
        row(rows, R.id.cache_name, "Mail").findViewById(R.id.checkBox).performClick();
        row(rows, R.id.cache_name, "Maps").findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnClean).performClick();
        // The last started comes first
        assertEquals("package:com.example.maps", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals("package:com.example.mail", shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
