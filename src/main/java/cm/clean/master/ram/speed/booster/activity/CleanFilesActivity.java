/*
 * Scans external storage for the files that FilesSearchUtils collects, lists them, and deletes the
 * ones the user ticks. onCreate registers a receiver that shows the file_name extra of each
 * "com.file.name" broadcast as scan progress, then runs FindAllFile on a background thread; one
 * second after that scan finishes, the end animation's listener builds the list over apkFiles. The
 * selection is held twice: check has one flag per row for the adapter, and appPaths has a Bundle
 * with the path and row position of each ticked file. OnClick and selectOrCancelAll update both,
 * while the delete button uses up appPaths, removes those rows and resets both.
 */
package cm.clean.master.ram.speed.booster.activity;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.adapter.appAdapter;
import cm.clean.master.ram.speed.booster.model.apkFile;
import cm.clean.master.ram.speed.booster.scaning.ScanView;
import cm.clean.master.ram.speed.booster.utils.FilesSearchUtils;

import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CleanFilesActivity extends AppCompatActivity implements appAdapter.OnItemClick {
    private RecyclerView apks;
    private appAdapter adapter;
    private List<apkFile> apkFiles = new ArrayList<>();
    private Button btnDelete;
    private TextView scan_info;
    /**
     * One flag per row, shared with the adapter; created once the scan ends, with apkFiles.size()
     * entries.
     */
    private boolean[] check;
    private CheckBox is_all;
    private TextView toolbar;
    private ScanView scanView;
    private TextView hint;
    /**
     * Each Bundle holds "path" and "position" keys, where position is the row index at the moment
     * the row was ticked.
     */
    private List<Bundle> appPaths = new ArrayList<>();
    private Handler handler;
    private mBroadcastReceiver mReceiver;
    /**
     * Flipped only by the select-all checkbox; row clicks and deletes leave it unchanged.
     */
    private boolean isAll = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clean_files);
        scan_info = findViewById(R.id.scan_info);
        btnDelete = findViewById(R.id.btnDelete);
        is_all = findViewById(R.id.is_all);
        toolbar = findViewById(R.id.toolbar);
        hint = findViewById(R.id.hint);
        hint.setText("\t\t" + getString(R.string.app_name)
                + " is scanning your phone in all directions, which may take 2 ~ 3 minutes, so be patient, please.");
        scanView = findViewById(R.id.scanView);
        scanView.startScanAnim();
        btnDelete.setVisibility(View.GONE);
        is_all.setVisibility(View.GONE);
        handler = new Handler();
        mReceiver = new mBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter("com.file.name");
        // Registered here and unregistered in onDestroy, so the two calls must stay paired.
        registerReceiver(mReceiver,intentFilter);
        new Thread(new Runnable() {
            @Override
            public void run() {
                FilesSearchUtils filesSearchUtils = new FilesSearchUtils(CleanFilesActivity.this);
                filesSearchUtils.FindAllFile(Environment.getExternalStorageDirectory());
                // Replaced from the background thread; the main thread reads it only in the posted
                // runnable that runs after this assignment.
                apkFiles = filesSearchUtils.getapkFiles();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanView.startScanEndAnim(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                check = new boolean[apkFiles.size()];
                                apks = findViewById(R.id.apks);
                                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CleanFilesActivity.this);
                                linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                                apks.setLayoutManager(linearLayoutManager);
                                adapter = new appAdapter(apkFiles,check,CleanFilesActivity.this);
                                apks.addItemDecoration(new DividerItemDecoration(
                                        CleanFilesActivity.this,
                                        DividerItemDecoration.VERTICAL));
                                adapter.setmClick(CleanFilesActivity.this);
                                apks.setAdapter(adapter);
                                scan_info.setText("Scanned completed !");
                                hint.setVisibility(View.GONE);
                                toolbar.setText(apkFiles.size()+" packages");
                                btnDelete.setVisibility(View.VISIBLE);
                                is_all.setVisibility(View.VISIBLE);
                                scanView.setVisibility(View.GONE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                },1000);
            }
        }).start();
        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collects the positions of all selected rows in appPaths order while deleting
                // each file that has a path.
                int[] positions = new int[appPaths.size()];
                for (int i = 0 ; i < appPaths.size() ; i++) {
                    Bundle bundle = appPaths.get(i);
                    String path = bundle.getString("path");
                    int position = bundle.getInt("position");
                    if (path != null){
                        File file = new File(path);
                        file.delete();
                    }
                    positions[i] = position;
                }
                // Sorted ascending, then removed from the highest index down so lower indices stay
                // valid. With positions {4, 1, 2}, the sort gives {1, 2, 4} and the rows go in the
                // order 4, 2, 1; removing 1 first would shift the old 2 to 1 and the old 4 to 3.
                Arrays.sort(positions);
                for (int i = positions.length - 1 ; i > -1; i--) {
                    apkFiles.remove(positions[i]);
                    adapter.notifyItemRemoved(positions[i]);
                }
                // Singular or plural wording by count; no toast is shown when nothing was
                // selected.
                if (positions.length == 1)
                    TastyToast.makeText(getApplicationContext(), "Delete " + positions.length + " package !", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                else if (positions.length > 1)
                    TastyToast.makeText(getApplicationContext(), "Delete " + positions.length + " packages !", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                // A new all-false array of the same length is handed to the adapter, and appPaths
                // is emptied so the next delete starts with no selection.
                check = new boolean[check.length];
                adapter.setCheck(check);
                appPaths.clear();
            }
        });
        is_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectOrCancelAll();
             }
        });
    }
    @Override
    public void OnClick(View view, int position) {
        // Flips the row's flag; ticking adds a new Bundle for the row, and unticking removes the
        // first Bundle whose position matches.
        check[position] = !check[position];
        adapter.setCheckItem(position,check[position]);
        Bundle bundle = new Bundle();
        bundle.putString("path", apkFiles.get(position).getFilePath());
        bundle.putInt("position",position);
        if (check[position])
            appPaths.add(bundle);
        else {
            // Bundle has no equals(), so find the entry by its position
            for (int i = 0; i < appPaths.size(); i++) {
                if (appPaths.get(i).getInt("position") == position) {
                    appPaths.remove(i);
                    break;
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(mReceiver);
    }

    /**
     * Flips isAll and sets every flag to it, then rebuilds appPaths from scratch. With 3 rows, the
     * first press yields Bundles for positions 0, 1 and 2, and the second press leaves appPaths
     * empty.
     */
    private void selectOrCancelAll(){
        isAll = !isAll;
        for (int i = 0;i < check.length;i++){
            check[i] = isAll;
        }
        appPaths.clear();
        if (isAll){
            for (int j = 0;j<apkFiles.size();j++){
                Bundle bundle = new Bundle();
                bundle.putString("path",apkFiles.get(j).getFilePath());
                bundle.putInt("position",j);
                appPaths.add(bundle);
            }
        }
        adapter.setCheck(check);
    }

    /**
     * Shows each scanned file name. The text update is posted to handler, so scan_info is changed
     * only on the main thread.
     */
    public class mBroadcastReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, final Intent intent) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The action is checked before the file_name extra is read.
                            if (intent.getAction().equals("com.file.name")) {
                                String file_name = intent.getStringExtra("file_name");
                                scan_info.setText("Scanning "+file_name + " ...");
                            }
                        }
                    });
                }
            }).start();
        }
    }
}
