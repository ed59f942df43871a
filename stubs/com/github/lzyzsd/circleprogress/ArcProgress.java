// Stand-in for the circle progress library's arc gauge (com.github.lzyzsd.circleprogress.ArcProgress,
// not served): a horizontal ProgressBar shows the value that setProgress gives.
package com.github.lzyzsd.circleprogress;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class ArcProgress extends ProgressBar {

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
    }
}
