/*
 * Lists running app processes and stops the background processes of selected apps. onCreate reads
 * the running processes once on the main thread, keeps those whose process name resolves to an
 * installed application as rows, and when the end animation finishes it attaches processAdapter.
 * packages holds one map per selected row with its package name and row position; it starts with
 * every listed row, OnItemClickListener adds or removes entries, and the clean button passes each
 * package to killBackgroundProcesses, removes those rows and empties packages.
 */
package cm.clean.master.ram.speed.booster.activity;

import android.animation.Animator;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.adapter.processAdapter;
import cm.clean.master.ram.speed.booster.model.process;
import cm.clean.master.ram.speed.booster.scaning.ScanView;

import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CleanProcessActivity extends Activity implements processAdapter.OnItemClick {
	/**
	 * Tag used by the memory log in getAvailMemory.
	 */
	private static final String TAG = "ClearMemoryActivity";

	private ActivityManager am;
	private processAdapter processAdapter;
	private List<ActivityManager.RunningAppProcessInfo> infoList = new ArrayList<>();
	private List<process> processes = new ArrayList<>();
	private List<Map<String, Object>> packages = new ArrayList<>();
	private RecyclerView rvApps;
	private TextView toolbar;
	private ScanView scanView;

	/**
	 * 当Activity第一次创建的时候被调用
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_clean_process);

		Button clean = findViewById(R.id.btnClean);
		scanView = findViewById(R.id.scanView);
		scanView.startScanAnim();
		toolbar = findViewById(R.id.toolbar);

		//获取正在运行的进程列表
		am = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		// Stays null when no ActivityManager is available, in which case no rows are built.
		infoList = am != null ? am.getRunningAppProcesses() : null;
		if (infoList != null){
			for (int i = 0;i < infoList.size();i++){
				process p = new process();
				ActivityManager.RunningAppProcessInfo data = infoList.get(i);
				PackageManager packageManager = this.getPackageManager();
				ApplicationInfo applicationInfo;
				try {
					// A process whose name is not an installed package name throws
					// NameNotFoundException and gets no row.
					applicationInfo = packageManager.getApplicationInfo(data.processName, 0);
					// The row's package is taken from the first entry of pkgList.
					p.setPackageName(data.pkgList[0]);
					p.setProcessName(applicationInfo.loadLabel(packageManager).toString());
					p.setProcessIcon(applicationInfo.loadIcon(packageManager));
					processes.add(p);
					Map<String,Object> map = new HashMap<>();
					map.put("package",data.pkgList[0]);
					// The row's own index in processes, which the adapter's positions follow.
					map.put("position",processes.size() - 1);
					// Every resolved row starts out selected, so pressing clean without touching
					// any row targets all the listed processes.
					packages.add(map);
				} catch (PackageManager.NameNotFoundException e) {
					e.printStackTrace();
				}
			}
		}
		scanView.startScanEndAnim(new Animator.AnimatorListener() {
			@Override
			public void onAnimationStart(Animator animation) {

			}

			@Override
			public void onAnimationEnd(Animator animation) {
				rvApps = findViewById(R.id.rvApps);
				processAdapter = new processAdapter(processes, CleanProcessActivity.this);
				LinearLayoutManager linearLayoutManager = new LinearLayoutManager(CleanProcessActivity.this);
				linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
				rvApps.setLayoutManager(linearLayoutManager);
				rvApps.addItemDecoration(new DividerItemDecoration(
						CleanProcessActivity.this,
						DividerItemDecoration.VERTICAL));
				rvApps.setAdapter(processAdapter);
				processAdapter.setmOnItemClickListener(CleanProcessActivity.this);
				scanView.setVisibility(View.GONE);
				toolbar.setText(processes.size()+" process");
			}

			@Override
			public void onAnimationCancel(Animator animation) {

			}

			@Override
			public void onAnimationRepeat(Animator animation) {

			}
		});

		clean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				int[] pos = new int[packages.size()];
				for (int i = 0; i < packages.size(); i++) {
					Map<String, Object> map = packages.get(i);
					am.killBackgroundProcesses(map.get("package").toString());
					// Map values are stored as Object, so the position is read back by parsing its
					// string form.
					pos[i] = Integer.parseInt(map.get("position").toString());
				}
				// Rows are removed from the highest position down, so each removal leaves the
				// remaining lower positions valid.
				Arrays.sort(pos);
				for (int i = packages.size() - 1; i > -1; i--) {
					try {
						processes.remove(pos[i]);
						processAdapter.notifyItemRemoved(pos[i]);
					} catch (Exception e){
						e.printStackTrace();
					}
				}
				// The count is read before packages is cleared.
				TastyToast.makeText(getApplicationContext(),"Clean up " + packages.size() + " process !",TastyToast.LENGTH_SHORT,TastyToast.SUCCESS);
				packages.clear();
			}
		});
	}

	/**
	 * availMem is in bytes, and the division by 1024 * 1024 gives whole MiB, truncated;
	 * 1,610,612,736 bytes gives 1536.
	 */
	private long getAvailMemory(Context context) {
		// 获取android当前可用内存大小
		ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
		ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
		am.getMemoryInfo(mi);

		Log.d(TAG, "可用内存---->>>" + mi.availMem / (1024 * 1024));
		return mi.availMem / (1024 * 1024);
	}

	@Override
	public void OnItemClickListener(View view, int position, boolean ischeck) {
		try {
			// HashMap equality compares entries, so remove drops the first stored map with the
			// same package and the same boxed position, including the maps built in onCreate.
			Map<String, Object> map = new HashMap<>();
			map.put("package",processes.get(position).getPackageName());
			map.put("position",position);
			if (ischeck)
				packages.add(map);
			else
				packages.remove(map);
		} catch (Exception e){
			e.printStackTrace();
		}
	}
}
