/*
 * Lists installed apps that report a nonzero cache, lets the user tick rows, and opens the system
 * app details screen for each ticked app. onCreate starts a scan animation and a background thread
 * that runs getCaches, which asks the package manager for the size stats of every installed
 * package through a reflected call, with a new MyPackageStateObserver per package. Each observer
 * callback appends a row to cacheFiles and adds to the cacheS and dataS totals, so the list and
 * the totals are state filled in by those callbacks. Once the end animation finishes, the list is
 * built over cacheFiles and the totals are shown. OnClick keeps check and clearPackages in step,
 * and the clean button uses up clearPackages.
 */
package cm.clean.master.ram.speed.booster.activity;

import android.animation.Animator;
import android.content.Intent;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.adapter.cacheAdapter;
import cm.clean.master.ram.speed.booster.model.apkFile;
import cm.clean.master.ram.speed.booster.model.cacheFile;
import cm.clean.master.ram.speed.booster.scaning.ScanView;
import cm.clean.master.ram.speed.booster.utils.FileSizeUtils;
import cm.clean.master.ram.speed.booster.utils.FindAppInfoUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class CleanCacheActivity extends AppCompatActivity implements cacheAdapter.OnItemClick{
    private Button btnClean;
    private RecyclerView rvCaches;
    private cacheAdapter cacheAdapter;
    private List<cacheFile> cacheFiles = new ArrayList<>();
    /**
     * All apps returned by FindAppInfoUtils.getAllApps, replaced on each getCaches call; the
     * observers look names up in it and its size sets the length of check.
     */
    List<PackageInfo> packages = new ArrayList<>();
    /**
     * Package names of ticked rows, in the order they were ticked; emptied after each press of the
     * clean button.
     */
    List<String> clearPackages = new ArrayList<>();
    /**
     * Sum of dataSize, but only for packages whose cacheSize is positive.
     */
    private long dataS;
    private ScanView scanView;
    /**
     * Sum of cacheSize over every package that became a row.
     */
    private long cacheS;
    private boolean[] check;
    /**
     * Created in onCreate, so it is bound to the main thread's looper and anything posted from the
     * scan thread runs on the UI thread.
     */
    private Handler handler;
    private TextView toolbar;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_cache);
        rvCaches = findViewById(R.id.rvCaches);
        btnClean = findViewById(R.id.btnClean);
        toolbar = findViewById(R.id.toolbar);
        btnClean.setVisibility(View.GONE);
        scanView = findViewById(R.id.scanView);
        scanView.startScanAnim();
        handler = new Handler();
        // getCaches queries every installed package, so it runs off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                cacheFiles = getCaches();
                // The UI is not touched here; 2500 ms after getCaches returns, the end animation
                // starts on the main thread, and the list is built only when that animation ends.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanView.startScanEndAnim(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                rvCaches = findViewById(R.id.rvCaches);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CleanCacheActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                rvCaches.setLayoutManager(linearLayoutManager);
                                rvCaches.addItemDecoration(new DividerItemDecoration(
                                        CleanCacheActivity.this,
                                        DividerItemDecoration.VERTICAL));
                                // Index-aligned with cacheFiles, one flag for each package
                                // asked, so rows whose stats come after this still have one.
                                check = new boolean[packages.size()];
                                // The adapter holds the same cacheFiles list and check array, so
                                // OnClick flips a flag in place and then tells the adapter through
                                // setCheckItem.
                                cacheAdapter = new cacheAdapter(cacheFiles,check,CleanCacheActivity.this);
                                cacheAdapter.setmClick(CleanCacheActivity.this);
                                rvCaches.setAdapter(cacheAdapter);
                                btnClean.setVisibility(View.VISIBLE);
                                scanView.setVisibility(View.GONE);
                                // Both totals come from the observer callbacks and are formatted
                                // by FileSizeUtils.FormetFileSize.
                                toolbar.setText("cache size: " + FileSizeUtils.FormetFileSize(cacheS)
                                        + "\tdata size: " + FileSizeUtils.FormetFileSize(dataS));
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                },2500);
            }
        }).start();

        btnClean.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // One settings activity is started per ticked package, in tick order; with two
                // ticked, two details screens are stacked and the last one started is on top.
                for (String str:clearPackages) {
                    Intent i = new Intent();
                    i.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    i.addCategory("android.intent.category.DEFAULT");
                    i.setData(Uri.parse("package:" + str));
                    startActivity(i);
                }
                // After the screens are launched the selection is reset: the names are dropped,
                // every flag is set to false, and setCheck pushes the cleared flags to the
                // adapter.
                clearPackages.clear();
                for (int i = 0; i< check.length;i++)
                    check[i] = false;
                cacheAdapter.setCheck(check);
            }
        });
    }
    /**
     * Resets the list and both totals, finds the hidden getPackageSizeInfo method, and invokes it
     * once per package. Results do not come back as a return value but through each observer's
     * onGetStatsCompleted, so the returned list holds whatever rows the callbacks have added by
     * the time it is read.
     */
    private List<cacheFile> getCaches(){
        FindAppInfoUtils util = new FindAppInfoUtils();
        packages = util.getAllApps(CleanCacheActivity.this);
        cacheFiles.clear();
        cacheS = 0;
        dataS = 0;
        Method method = null;
        // getPackageSizeInfo is a hidden API, so it is called via reflection
        try {
            method = PackageManager.class.getDeclaredMethod("getPackageSizeInfo", String.class,IPackageStatsObserver.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            // With no such method, the list that was just cleared is returned, giving no rows and
            // totals of zero.
            return cacheFiles;
        }
        for (PackageInfo p:packages) {
            try {
                // A failure for one package is printed and the loop moves on to the next package.
                method.invoke(getPackageManager(),p.packageName,new MyPackageStateObserver());
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return cacheFiles;
    }

    @Override
    public void OnClick(View view, int position) {
        // Flips the row's flag and mirrors it in clearPackages; tapping row 2 twice first adds its
        // package name and then removes it again.
        check[position] = !check[position];
        cacheAdapter.setCheckItem(position,check[position]);
        if (check[position])
            clearPackages.add(cacheFiles.get(position).getPackageName());
        else
            clearPackages.remove(cacheFiles.get(position).getPackageName());
    }


    /**
     * Receives one package's PackageStats and turns it into a row when that package has any cache.
     */
    class MyPackageStateObserver extends IPackageStatsObserver.Stub{
        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) throws RemoteException {
            String packageName = pStats.packageName;
            long cacheSize = pStats.cacheSize;
            long codeSize = pStats.codeSize;
            long dataSize = pStats.dataSize;
            // Packages with zero cache add nothing, not even to dataS; for example, cache 0 with 5
            // MB of data is left out of both totals.
            if (cacheSize > 0) {
                cacheS += cacheSize;
                dataS += dataSize;
                cacheFile c = new cacheFile();
                FindAppInfoUtils utils = new FindAppInfoUtils();
                // Looks up the label and icon by package name in the packages list that getCaches
                // loaded.
                apkFile k = utils.findAppInfo(CleanCacheActivity.this,packages,packageName);
                String cache = FileSizeUtils.FormetFileSize(cacheSize);
                String data = FileSizeUtils.FormetFileSize(dataSize);
                String code = FileSizeUtils.FormetFileSize(codeSize);
                c.setPackageName(k.getPackageName());
                c.setCacheIcon(k.getApkIcon());
                c.setCacheName(k.getAppName());
                c.setCacheMemory(cache);
                c.setDataMemory(data);
                c.setCodeMemory(code);
                // Rows are appended in callback order, and that order sets each row's position in
                // the adapter and in check.
                cacheFiles.add(c);
            }
        }
    }

}
