/*
 * Installs three user apps and one system app in the host, then checks that the uninstall screen
 * lists only the three. Ticking two and pressing uninstall must send one delete request per ticked
 * app and untick every row. Package-removed broadcasts then check that an update in place keeps
 * its row, that a real removal drops it with a toast, and that ticks follow rows that move up.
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
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;

import cm.clean.master.ram.speed.booster.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class UninstallActivityTest {

    @Test
    public void uninstallsTheTickedAppsAndDropsRemovedOnes() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        for (String name : new String[]{"com.example.mail", "com.example.maps", "com.example.music"}) {
            // The label is the package name itself, so a row's shown name can build its "package:"
            // URI.
            shadowOf(context.getPackageManager()).installPackage(app(name, name));
        }
        // A system package is no choice for removal
        PackageInfo system = app("com.android.phone", "Phone");
        system.applicationInfo.flags |= ApplicationInfo.FLAG_SYSTEM;
        shadowOf(context.getPackageManager()).installPackage(system);
        UninstallActivity activity = Robolectric.buildActivity(UninstallActivity.class).setup().get();
        RecyclerView rows = list(activity, R.id.rvApps);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("3 apps", text(activity.getWindow().getDecorView(), R.id.toolbar));
        // The test doesn't assume an order on screen; it reads the first and last names from the
        // rows.
        String first = text(row(rows, 0), R.id.apk_name);
        String last = text(row(rows, 2), R.id.apk_name);

        row(rows, 0).findViewById(R.id.checkBox).performClick();
        row(rows, 2).findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnUninstall).performClick();

        // Collected as a set, since the order of the two delete requests is not checked.
        Set<String> deleted = new HashSet<>();
        for (int i = 0; i < 2; i++) {
            Intent delete = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_DELETE, delete.getAction());
            deleted.add(delete.getDataString());
        }
        assertEquals(new HashSet<>(Arrays.asList("package:" + first, "package:" + last)), deleted);
        // Every row, the untouched middle one included, is unticked after uninstall is pressed.
        for (int i = 0; i < 3; i++) {
            assertFalse(((CheckBox) row(rows, i).findViewById(R.id.checkBox)).isChecked());
        }

        // An update in place also sends package-removed, marked as replacing: the app stays
        Intent update = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + last));
        update.putExtra(Intent.EXTRA_REPLACING, true);
        context.sendBroadcast(update);
        // Idling runs the screen's receiver, which is delivered on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, rows.getAdapter().getItemCount());

        // There is no EXTRA_REPLACING, so this counts as a removal: the first row goes and two
        // remain.
        context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:" + first)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("Successfully uninstalled !", ShadowToast.getTextOfLatestToast());

        // A row that moved up is ticked at its new place
        row(rows, 1).findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnUninstall).performClick();
        assertEquals("package:" + last, shadowOf(activity).getNextStartedActivity().getDataString());
    }
}
