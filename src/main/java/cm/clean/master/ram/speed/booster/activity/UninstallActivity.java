/*
 * Lists the installed apps other than this one and lets the user tick several and hand each to the
 * system uninstall prompt. onCreate shows a scan animation and starts findApps, which builds the
 * app list on a worker thread. Back on the main thread, findApps ends the animation and then
 * builds the RecyclerView, the check array and the adapter. Ticks flow from installAppAdapter into
 * OnClick, which keeps check and uninstall_package in step. The uninstall button starts one delete
 * request per ticked package, and a PACKAGE_REMOVED receiver drops a row once the system reports
 * that package gone.
 */
package cm.clean.master.ram.speed.booster.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.adapter.installAppAdapter;
import cm.clean.master.ram.speed.booster.model.apkFile;
import cm.clean.master.ram.speed.booster.scaning.ScanView;
import cm.clean.master.ram.speed.booster.utils.FindAppInfoUtils;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.List;

public class UninstallActivity extends AppCompatActivity implements installAppAdapter.OnItemClick {
    private RecyclerView rvApps;
    private installAppAdapter installAppAdapter;
    /**
     * Static, so one list is shared by every instance of this activity; each scan replaces it with
     * the full result from FindAppInfoUtils.
     */
    private static List<PackageInfo> packageInfos = new ArrayList<>();
    /**
     * The rows shown, in the same order as check; filled on the worker thread before the list is
     * built.
     */
    private List<apkFile> apps = new ArrayList<>();
    /**
     * Package names currently ticked, in the order they were ticked.
     */
    private List<String> uninstall_package = new ArrayList<>();
    /**
     * One tick per row of apps. It is null until the scan animation ends and is shared by
     * reference with the adapter.
     */
    private boolean check[];
    private UninstallActivity.UninstallReceiver mUninstallReceiver;
    private Button uninstall;
    private ScanView scanView;
    private Handler handler;
    private TextView toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_uninstall);
        uninstall = findViewById(R.id.btnUninstall);
        // The button stays hidden until the list exists, because its click handler reads check and
        // installAppAdapter, which are set only after the scan ends.
        uninstall.setVisibility(View.GONE);
        scanView = findViewById(R.id.scanView);
        toolbar = findViewById(R.id.toolbar);
        scanView.startScanAnim();
        handler = new Handler();
        findApps();
        uninstall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each ACTION_DELETE intent with a package: URI opens the system uninstall prompt
                // for that app. Rows are removed later, by the receiver, only for packages the
                // system actually removes.
                for (String packageName : uninstall_package) {
                    Uri uri = Uri.parse("package:" + packageName);
                    Intent intent = new Intent(Intent.ACTION_DELETE, uri);
                    startActivity(intent);
                }
                // The selection is cleared right away, whether or not the user confirms each
                // prompt. setCheck then rebinds every row with the same array, now all false.
                uninstall_package.clear();
                for (int i = 0; i < check.length; i++) {
                    check[i] = false;
                }
                installAppAdapter.setCheck(check);
            }
        });
        mUninstallReceiver = new UninstallReceiver();
        // PACKAGE_REMOVED arrives with a package: data URI, so the filter needs that scheme to
        // match it.
        IntentFilter filter = new IntentFilter(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        registerReceiver(mUninstallReceiver, filter);
    }

    /**
     * Labels and icons for every package are loaded off the main thread; only view work is posted
     * back through handler.
     */
    private void findApps() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                FindAppInfoUtils findAppInfoUtils = new FindAppInfoUtils();
                packageInfos = findAppInfoUtils.getAllApps(UninstallActivity.this);
                for (int i = 0; i < packageInfos.size(); i++) {
                    PackageInfo packageInfo = packageInfos.get(i);
                    // Skips this app's own package so it is never offered for uninstall.
                    if (!packageInfo.applicationInfo.packageName.equals(getPackageName())) {
                        apkFile apkFile = new apkFile(getPackageManager().getApplicationLabel(packageInfo.applicationInfo).toString(),
                                packageInfo.applicationInfo.packageName, getPackageManager().getApplicationIcon(packageInfo.applicationInfo));
                        apps.add(apkFile);
                    }
                }
                // handler was created on the main thread in onCreate, so this runs the list setup
                // there.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        scanView.startScanEndAnim(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                try {
                                    rvApps = findViewById(R.id.rvApps);
                                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UninstallActivity.this);
                                    linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                    rvApps.setLayoutManager(linearLayoutManager);
                                    // Sized once from apps; later removals shift ticks up but keep
                                    // the array's length.
                                    check = new boolean[apps.size()];
                                    installAppAdapter = new installAppAdapter(apps, check, UninstallActivity.this);
                                    rvApps.addItemDecoration(new DividerItemDecoration(UninstallActivity.this, DividerItemDecoration.VERTICAL));
                                    installAppAdapter.setmClick(UninstallActivity.this);
                                    rvApps.setAdapter(installAppAdapter);
                                    // Shows the count at scan time, e.g. "42 apps"; later removals
                                    // do not update it.
                                    toolbar.setText(apps.size()+" apps");
                                    uninstall.setVisibility(View.VISIBLE);
                                    scanView.setVisibility(View.GONE);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
                    }
                });
            }
        }).start();
    }

    /**
     * Called from the adapter with the row's current position. It flips the tick, rebinds that
     * row, and adds or removes the package name so uninstall_package matches the ticked rows.
     */
    @Override
    public void OnClick(View view, int position) {
        check[position] = !check[position];
        installAppAdapter.setCheckItem(position, check[position]);
        if (check[position] == true) {
            uninstall_package.add(apps.get(position).getPackageName());
        } else {
            // remove(Object) drops the first equal name from the list.
            uninstall_package.remove(apps.get(position).getPackageName());
        }
    }

    /**
     * Keeps apps and check aligned with the system. It finds the row whose "package:" plus name
     * equals the broadcast's data string, removes that row and its tick, and stops at the first
     * match.
     */
    private class UninstallReceiver extends BroadcastReceiver {
        public UninstallReceiver() {
            super();
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Nothing is listed before the scan has ended, and an app updated in place stays.
            if (installAppAdapter == null || intent.getBooleanExtra(Intent.EXTRA_REPLACING, false))
                return;
            for (int i = 0; i < apps.size(); i++) {
                if (("package:" + apps.get(i).getPackageName()).equals(intent.getDataString())) {
                    uninstall_package.remove(apps.get(i).getPackageName());
                    // apps.remove(i) moves later rows up by one. For example, with check [F,T,F,T]
                    // and i = 1, the copy below makes it [F,F,T,T], and the last slot lies past
                    // the 3 remaining rows.
                    apps.remove(i);
                    // The ticks below the row move up with their rows.
                    System.arraycopy(check, i + 1, check, i, check.length - i - 1);
                    // Only the removal is announced. Rows below keep their holders, and
                    // installAppAdapter reads their new positions at click time.
                    installAppAdapter.notifyItemRemoved(i);
                    TastyToast.makeText(getApplicationContext(),"Successfully uninstalled !",Toast.LENGTH_SHORT,TastyToast.SUCCESS);
                    break;
                }
            }
        }
    }


    /**
     * Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
     */
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mUninstallReceiver);
    }
}
