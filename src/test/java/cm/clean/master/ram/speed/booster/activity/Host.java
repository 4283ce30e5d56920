/*
 * app builds a PackageInfo the shadows accept, and list polls until a screen's scan has given its
 * list an adapter. row finds a bound row by position or by shown name, idling the main looper
 * first so pending binds and layouts have run, and text reads a TextView's text.
 */
package cm.clean.master.ram.speed.booster.activity;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;

/**
 * What the screen tests share: an app as the host's package manager holds it, and waiting on a
 * screen's scan, which runs on its own thread and posts back to the main looper.
 */
class Host {

    static PackageInfo app(String packageName, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        // getApplicationLabel returns nonLocalizedLabel when it is set, so the label needs no
        // string resource.
        info.applicationInfo.nonLocalizedLabel = label;
        // FLAG_INSTALLED without FLAG_SYSTEM, so FindAppInfoUtils.getAllApps counts it as a user
        // app.
        info.applicationInfo.flags = ApplicationInfo.FLAG_INSTALLED;
        return info;
    }

    /** The screen's list, once the scan has ended and the list has its adapter. */
    static RecyclerView list(Activity activity, int id) throws InterruptedException {
        RecyclerView list = activity.findViewById(id);
        // Up to 100 rounds: each sleeps 20 ms of real time for the scan thread, then moves the
        // fake clock 500 ms so posted tasks, such as the scan's end animation, run.
        for (int i = 0; i < 100 && list.getAdapter() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        }
        if (list.getAdapter() == null) {
            fail("the scan did not end");
        }
        shadowOf(Looper.getMainLooper()).idle();
        return list;
    }

    static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // The holder is null for a position with no bound view, such as one scrolled off screen,
        // and itemView then throws.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row whose nameId view shows name. */
    static View row(RecyclerView list, int nameId, String name) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            if (text(row(list, i), nameId).equals(name)) {
                return row(list, i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
