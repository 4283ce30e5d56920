/*
 * Depth-first walk of a folder tree: FindAllFile descends into each folder, broadcasts every plain
 * file's name, and passes each .apk to readApk, which fills an apkFile with label, icon, size text
 * and path. Results build up in apkFiles across calls and are never cleared, so walking the same
 * tree twice lists each file twice; getapkFiles hands out that same list.
 */
package cm.clean.master.ram.speed.booster.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cm.clean.master.ram.speed.booster.model.apkFile;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Walks a folder tree for package files, telling each file's name in a "com.file.name" broadcast
 * as it goes.
 */
public class FilesSearchUtils {
    private Context context;
    private List<apkFile> apkFiles = new ArrayList<>();

    public FilesSearchUtils(Context context) {
        this.context = context;
    }

    /**
     * Walks dir and every folder below it; each file whose name ends in ".apk" is added to
     * apkFiles. A folder that can't be listed is passed over.
     */
    public void FindAllFile(File dir) {
        // listFiles gives null when dir is not a folder or can't be read, which also ends the walk
        // at once when it is given a plain file.
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                FindAllFile(file);
                continue;
            }
            // The name goes out for every plain file, package or not, and before the .apk check.
            Intent intent = new Intent("com.file.name");
            intent.putExtra("file_name", file.getName());
            context.sendBroadcast(intent);
            // The match is case-sensitive, so a name ending in ".APK" is skipped.
            if (file.getName().endsWith(".apk")) {
                apkFiles.add(readApk(file));
            }
        }
    }

    /**
     * Label and icon come from the archive; one that can't be read shows under its file name with
     * the default icon.
     */
    private apkFile readApk(File file) {
        PackageManager pm = context.getPackageManager();
        String path = file.getAbsolutePath();
        PackageInfo info = pm.getPackageArchiveInfo(path, 0);
        apkFile apk;
        if (info != null) {
            // Without the paths the label and icon can't be loaded from the archive
            ApplicationInfo appInfo = info.applicationInfo;
            appInfo.sourceDir = path;
            appInfo.publicSourceDir = path;
            apk = new apkFile(pm.getApplicationLabel(appInfo).toString(), info.packageName, pm.getApplicationIcon(appInfo));
        } else {
            apk = new apkFile(file.getName(), null, pm.getDefaultActivityIcon());
        }
        // The size text comes from file.length(), so a 2048-byte file gives "2.00KB".
        apk.setAppMemory(FileSizeUtils.FormetFileSize(file.length()));
        apk.setFilePath(path);
        return apk;
    }

    public List<apkFile> getapkFiles() {
        return apkFiles;
    }
}
