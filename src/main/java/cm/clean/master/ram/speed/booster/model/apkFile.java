/*
 * Plain holder for one row of the app lists: name, package name and icon are fixed at
 * construction, while the size text and path are filled in later through the setters by the
 * package-file search.
 */
package cm.clean.master.ram.speed.booster.model;

import android.graphics.drawable.Drawable;

/**
 * An app, installed or found as a package file. appMemory (the file's size, as a string) and
 * filePath are null unless set, as they are only for package files.
 */
public class apkFile {

    private String appName;
    /**
     * Null for a package file whose archive couldn't be read, because FilesSearchUtils builds
     * those rows with no package name.
     */
    private String packageName;
    private Drawable apkIcon;
    private String appMemory;
    private String filePath;

    public apkFile(String appName, String packageName, Drawable apkIcon) {
        this.appName = appName;
        this.packageName = packageName;
        this.apkIcon = apkIcon;
    }

    public String getAppName() {
        return appName;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getApkIcon() {
        return apkIcon;
    }

    public String getAppMemory() {
        return appMemory;
    }

    public void setAppMemory(String appMemory) {
        this.appMemory = appMemory;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }
}
