/*
 * Lays out three .apk files and one text file under the host's external storage, gives two of them
 * archive info, and starts the package-files screen, waiting through Host.list for its scan. One
 * test checks the scan's broadcasts, rows and size texts, then deletes the ticked row and later
 * all rows, checking the files on disk, the row count and the toast. The other checks that a row's
 * install button hands its file to the package installer.
 */
package cm.clean.master.ram.speed.booster.activity;

import static cm.clean.master.ram.speed.booster.activity.Host.app;
import static cm.clean.master.ram.speed.booster.activity.Host.list;
import static cm.clean.master.ram.speed.booster.activity.Host.row;
import static cm.clean.master.ram.speed.booster.activity.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;

import cm.clean.master.ram.speed.booster.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CleanFilesActivityTest {
    private File mail;
    private File maps;
    private File broken;
    private CleanFilesActivity activity;
    private RecyclerView rows;

    /**
     * Writes size zero bytes under external storage, making parent folders as needed, so the
     * file's length sets its row's size text.
     */
    private static File file(String path, int size) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), path);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    @Before
    public void scan() throws Exception {
        mail = file("Download/apps/mail.apk", 2048);
        // 3 * 1024 * 1024 = 3145728 bytes, shown as 3.00MB; this file sits at the top of the tree
        // while mail sits two folders down, so the walk must recurse.
        maps = file("maps.apk", 3 * 1024 * 1024);
        // Given no archive info, so readApk falls back to the file name and the default icon.
        broken = file("Download/broken.apk", 10);
        file("Download/notes.txt", 10);
        // Keyed by absolute path, matching the path readApk passes to getPackageArchiveInfo.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(mail.getAbsolutePath(), app("com.example.mail", "Mail"));
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setPackageArchiveInfo(maps.getAbsolutePath(), app("com.example.maps", "Maps"));
        activity = Robolectric.buildActivity(CleanFilesActivity.class).setup().get();
        rows = list(activity, R.id.apks);
    }

    @Test
    public void listsPackageFilesAndDeletesTheTickedOnes() {
        boolean told = false;
        for (Intent sent : shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents()) {
            // The flag needs only one match among all broadcasts; notes.txt is announced even
            // though it never becomes a row.
            told |= "com.file.name".equals(sent.getAction()) && "notes.txt".equals(sent.getStringExtra("file_name"));
        }
        assertTrue(told);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("3 packages", text(activity.getWindow().getDecorView(), R.id.toolbar));
        assertEquals("2.00KB", text(row(rows, R.id.apk_name, "Mail"), R.id.memory));
        assertEquals("3.00MB", text(row(rows, R.id.apk_name, "Maps"), R.id.memory));
        // A file that is no package archive still shows, under its file name
        assertEquals("10.00B", text(row(rows, R.id.apk_name, "broken.apk"), R.id.memory));

        row(rows, R.id.apk_name, "Mail").findViewById(R.id.checkBox).performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        assertFalse(mail.exists());
        assertTrue(maps.exists());
        assertEquals(2, rows.getAdapter().getItemCount());
        // One deleted file gives the singular wording.
        assertEquals("Delete 1 package !", ShadowToast.getTextOfLatestToast());

        // Ticks every remaining row, here Maps and broken.apk.
        activity.findViewById(R.id.is_all).performClick();
        activity.findViewById(R.id.btnDelete).performClick();
        assertFalse(maps.exists());
        assertFalse(broken.exists());
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("Delete 2 packages !", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void installOpensThePackageFileForTheInstaller() {
        row(rows, R.id.apk_name, "Maps").findViewById(R.id.install).performClick();
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        // Uri.fromFile gives a file: URI of the absolute path.
        assertEquals(Uri.fromFile(maps), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }
}
