package com.buongiorno.wrapper.util;

import com.solsatra.android.wrapper.ActivityHolder;

/**
 * Stand-in for the outside wrapper library's exit helper: finishes the current activity and ends
 * the process.
 */
public final class Utils {
    public static void exit(int status) {
        if (ActivityHolder.getActivity() != null) {
            ActivityHolder.getActivity().finish();
        }
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
