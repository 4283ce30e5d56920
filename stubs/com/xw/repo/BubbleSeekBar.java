// Stand-in for com.xw.repo.BubbleSeekBar, which no registry here serves: a plain SeekBar with the
// one member the app calls that SeekBar lacks.
package com.xw.repo;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class BubbleSeekBar extends SeekBar {

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(float progress) {
        // This stub drops the fraction, unlike the real BubbleSeekBar, which stores float
        // progress.
        setProgress((int) progress);
    }
}
