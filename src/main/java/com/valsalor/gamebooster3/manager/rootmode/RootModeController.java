/*
 * Writes a governor name to every core's scaling_governor file through a root shell and, for mode
 * 2, also kills background processes.
 */
package com.valsalor.gamebooster3.manager.rootmode;

import android.content.Context;

import com.stericson.RootTools.RootTools;
import com.valsalor.gamebooster3.manager.MemoryUtils;

/**
 * Applies a root mode: 0 puts every CPU core's scaling governor back to the default, 1 sets it to
 * performance, and 2 does the same and frees memory.
 */
public class RootModeController {
    private static final String DEFAULT_GOVERNOR = "interactive";
    private final Context context;

    public RootModeController(Context context) {
        this.context = context;
    }

    public void apply(int mode) {
        String governor = mode == 0 ? DEFAULT_GOVERNOR : "performance";
        // One command per core counted by the runtime; on an 8-core device that is cpu0 through
        // cpu7, and any mode other than 0 chooses performance.
        for (int core = 0; core < Runtime.getRuntime().availableProcessors(); core++) {
            RootTools.runAsRoot("echo " + governor + " > /sys/devices/system/cpu/cpu" + core + "/cpufreq/scaling_governor");
        }
        if (mode == 2) {
            MemoryUtils.killBackgroundProcesses(context, null);
        }
    }
}
