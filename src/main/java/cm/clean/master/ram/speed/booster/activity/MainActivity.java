/*
 * Shows a home screen with RAM usage and four labels that open the process, file, uninstall and
 * cache screens. On creation the activity reads the system memory figures once. It prints used
 * over total in two labels and sets a disabled seek bar to the used share on a 0–180 scale. A
 * Handler then runs progressRunnale on the main thread, which redraws mView in steps of 5 until it
 * comes within 10 of that same scaled value.
 */
package cm.clean.master.ram.speed.booster.activity;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import cm.clean.master.ram.speed.booster.R;
import cm.clean.master.ram.speed.booster.model.mView;
import cm.clean.master.ram.speed.booster.utils.FileSizeUtils;

import com.xw.repo.BubbleSeekBar;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {
    TextView ram_text;
    TextView clean_process;
    TextView uninstall_software;
    TextView clean_cache;
    TextView clean_files;
    BubbleSeekBar ram_bar;
    TextView memory;
    TextView ram_memory;
    private mView mView;
    /**
     * Used memory on a 0–180 scale. It is computed in whole-number long arithmetic before widening
     * to float, so the fraction is already dropped.
     */
    private float ram_bar_end;
    /**
     * Same scaled value as ram_bar_end; the step animation stops near it.
     */
    private int mView_end;
    /**
     * Current animation step passed to mView.draw; it grows by 5 on each run.
     */
    private int start;
    private progressRunnale progressRunnale;
    private Handler handler;
    private Paint mPaint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        findView();
    }

    /**
     * Runs once from onCreate and sets every field the rest of the activity relies on: views,
     * icons, memory figures, the bar target and the animation handler.
     */
    @SuppressLint("SetTextI18n")
    private void findView() {
        ram_text = findViewById(R.id.ram_text);
        clean_process = findViewById(R.id.clean_process);
        uninstall_software = findViewById(R.id.uninstall_software);
        clean_cache = findViewById(R.id.clean_cache);
        clean_files = findViewById(R.id.clean_files);
        ram_bar = findViewById(R.id.ram_bar);
        memory = findViewById(R.id.memory);
        ram_memory = findViewById(R.id.ram_memory);
        Drawable ram_icon = getResources().getDrawable(R.drawable.ram);
        // setCompoundDrawables draws a drawable only at the bounds it already has, so each icon
        // gets a fixed pixel size before it is attached. The RAM icon goes on the left and the
        // four action icons go on top.
        ram_icon.setBounds(0, 0, 50, 50);
        ram_text.setCompoundDrawables(ram_icon, null, null, null);
        Drawable clean_process_icon = getResources().getDrawable(R.drawable.clean_process);
        clean_process_icon.setBounds(0, 0, 63, 88);
        clean_process.setCompoundDrawables(null, clean_process_icon, null, null);
        Drawable uninstall_software_icon = getResources().getDrawable(R.drawable.uninstall_software);
        uninstall_software_icon.setBounds(0, 0, 57, 70);
        uninstall_software.setCompoundDrawables(null, uninstall_software_icon, null, null);
        Drawable clean_cache_icon = getResources().getDrawable(R.drawable.clean_cache);
        clean_cache_icon.setBounds(0, 0, 52, 82);
        clean_cache.setCompoundDrawables(null, clean_cache_icon, null, null);
        Drawable clean_files_icon = getResources().getDrawable(R.drawable.clean_files);
        clean_files_icon.setBounds(0, 0, 72, 56);
        clean_files.setCompoundDrawables(null, clean_files_icon, null, null);

        // The bar only displays usage; disabling it keeps the user from dragging it.
        ram_bar.setEnabled(false);
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        if (am != null) {
            // getMemoryInfo fills mi in place, and the labels and scaled values below read
            // totalMem and availMem from it.
            am.getMemoryInfo(mi);
        }
        // used = totalMem - availMem. Both labels show the same "used / total" text formatted by
        // FileSizeUtils.
        memory.setText(FileSizeUtils.FormetFileSize(mi.totalMem - mi.availMem) + " / " + FileSizeUtils.FormetFileSize(mi.totalMem));
        ram_memory.setText(FileSizeUtils.FormetFileSize(mi.totalMem - mi.availMem) + " / " + FileSizeUtils.FormetFileSize(mi.totalMem));
        mView = findViewById(R.id.cv);
        // Example: totalMem 4 GB and availMem 1 GB give 180 * 3 GB / 4 GB = 135, so the bar is set
        // to 135 and the animation targets 135.
        ram_bar_end = 180 * (mi.totalMem - mi.availMem) / mi.totalMem;
        mView_end = (int) (180 * (mi.totalMem - mi.availMem) / mi.totalMem);
        start = 0;
        handler = new Handler();
        progressRunnale = new progressRunnale();
        // The first step runs after 200 ms; each later step is queued by the runnable itself.
        handler.postDelayed(progressRunnale, 200);
        ram_bar.setProgress(ram_bar_end);
        clean_files.setOnClickListener(this);
        clean_process.setOnClickListener(this);
        uninstall_software.setOnClickListener(this);
        clean_cache.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Each of the four action labels opens its own screen; any other id matches no case and
        // does nothing.
        switch (view.getId()) {
            case R.id.clean_process:
                startActivity(new Intent(this, CleanProcessActivity.class));
                break;
            case R.id.clean_files:
                startActivity(new Intent(this, CleanFilesActivity.class));
                break;
            case R.id.uninstall_software:
                startActivity(new Intent(this, UninstallActivity.class));
                break;
            case R.id.clean_cache:
                startActivity(new Intent(this, CleanCacheActivity.class));
                break;
        }
    }


    /**
     * Performs one step per run on the handler's thread: draw at start, advance by 5, then queue
     * itself again after 20 ms unless start is now within 10 of mView_end.
     */
    public class progressRunnale implements Runnable {

        @Override
        public void run() {
            mView.draw(start);
            start = start + 5;
            // The stop window spans 19 whole numbers and start moves by 5, so for any non-negative
            // mView_end the chain ends. With mView_end 135, the last draw is at 125, after which
            // start becomes 130 and the gap is 5.
            if (Math.abs(mView_end - start) < 10) {
                handler.removeCallbacks(progressRunnale);
            } else
                handler.postDelayed(progressRunnale, 20);
        }
    }

}
