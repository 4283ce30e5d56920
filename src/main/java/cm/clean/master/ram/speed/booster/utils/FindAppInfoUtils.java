/*
 * getAllApps asks the package manager once for installed packages and keeps the non-system ones.
 * findAppInfo then searches that list by package name and wraps the match's label and icon in an
 * apkFile, so many names can be looked up without querying the package manager each time.
 */
package cm.clean.master.ram.speed.booster.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cm.clean.master.ram.speed.booster.model.apkFile;

import java.util.ArrayList;
import java.util.List;

/**
 * Looks up the apps a user installed.
 */
public class FindAppInfoUtils {

    /**
     * Installed packages that are not system packages, this app's own included.
     */
    public List<PackageInfo> getAllApps(Context context) {
        List<PackageInfo> apps = new ArrayList<>();
        for (PackageInfo p : context.getPackageManager().getInstalledPackages(0)) {
            // Updated system apps keep FLAG_SYSTEM, so they are left out too.
            if ((p.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps.add(p);
            }
        }
        return apps;
    }

    /**
     * The name, label and icon of packageName, taken from packages; null when it is not there.
     */
    public apkFile findAppInfo(Context context, List<PackageInfo> packages, String packageName) {
        PackageManager pm = context.getPackageManager();
        for (PackageInfo p : packages) {
            // The first match wins; a null packageName matches nothing and yields null.
            if (p.packageName.equals(packageName)) {
                return new apkFile(pm.getApplicationLabel(p.applicationInfo).toString(), packageName,
                        pm.getApplicationIcon(p.applicationInfo));
            }
        }
        return null;
    }
}
