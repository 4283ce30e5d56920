/*
 * Plain holder for a running process entry: its name, memory figure, package name and icon, with
 * no logic beyond the getters and setters.
 */
package cm.clean.master.ram.speed.booster.model;

import android.graphics.drawable.Drawable;

public class process {


    private String processName;
    /**
     * Kept as a String, so its unit and formatting are set by the caller, not parsed here.
     */
    private String processMemory;
    private String packageName;
    /**
     * The Drawable reference passed in is stored and returned as is.
     */
    private Drawable processIcon;

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getProcessMemory() {
        return processMemory;
    }

    public void setProcessMemory(String processMemory) {
        this.processMemory = processMemory;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public Drawable getProcessIcon() {
        return processIcon;
    }

    public void setProcessIcon(Drawable processIcon) {
        this.processIcon = processIcon;
    }
}
