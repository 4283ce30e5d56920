/*
 * Plain holder for one app's cache entry: a name, a path, a package name, an icon and three memory
 * figures kept as strings. It has no logic of its own; each field starts as null and only changes
 * when its setter is called.
 */
package cm.clean.master.ram.speed.booster.model;

import android.graphics.drawable.Drawable;

public class cacheFile {

    private String cacheName;
    /**
     * Kept as a String, so any unit or formatting is fixed by whoever calls the setter; nothing
     * here parses or checks it.
     */
    private String cacheMemory;
    private String cachePath;
    private String packageName;
    /**
     * The Drawable reference passed in is stored and returned as is.
     */
    private Drawable cacheIcon;
    /**
     * This and codeMemory are separate string figures next to cacheMemory; no field here adds them
     * together.
     */
    private String dataMemory;
    private String codeMemory;

    public String getCacheName() {
        return cacheName;
    }

    public void setCacheName(String cacheName) {
        this.cacheName = cacheName;
    }

    public String getCacheMemory() {
        return cacheMemory;
    }

    public void setCacheMemory(String cacheMemory) {
        this.cacheMemory = cacheMemory;
    }

    public String getCachePath() {
        return cachePath;
    }

    public void setCachePath(String cachePath) {
        this.cachePath = cachePath;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getCacheIcon() {
        return cacheIcon;
    }

    public void setCacheIcon(Drawable cacheIcon) {
        this.cacheIcon = cacheIcon;
    }

    public String getDataMemory() {
        return dataMemory;
    }

    public void setDataMemory(String dataMemory) {
        this.dataMemory = dataMemory;
    }

    public String getCodeMemory() {
        return codeMemory;
    }

    public void setCodeMemory(String codeMemory) {
        this.codeMemory = codeMemory;
    }
}
