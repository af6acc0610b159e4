/*
 * Compares a value read from the APK with a stored code. On a mismatch it calls MIDlet.aHY.vx(),
 * starts the Nt activity with a boolean extra named after the license, and then calls
 * MIDlet.aHY.vA(). The stored code is the result of MIDlet.a on the license key, parsed as a long
 * and XORed with the int built from the license's mask bytes.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.content.Intent;
import android.os.Build;

import com.buongiorno.wrapper.StartActivity;
import com.solsatra.android.wrapper.ActivityHolder;
import com.solsatra.android.wrapper.ApkInspector;
import com.solsatra.android.wrapper.NativeUtils;

import javax.microedition.midlet.MIDlet;

final class LicenseCheckRunnable implements Runnable {
    private Pt license;

    LicenseCheckRunnable(Pt paramLicenseInfo) {
        this.license = paramLicenseInfo;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // The argument is NativeUtils.tm() modulo 800, times 100, plus 50 times the license
        // interval. For example, tm() = 1234 and intervalMillis = 2 give 434 * 100 + 100 = 43500.
        NativeUtils.sp(NativeUtils.tm() % 800L * 100L + (this.license.intervalMillis * 50));
        String str = MIDlet.a(MIDlet.aHZ, new String(this.license.key));
        long WAP_CODE = 0L;
        if (str != null) {
            try {
                // A null or non-numeric string leaves WAP_CODE at 0, so the comparison then
                // expects a suffix size of 0.
                WAP_CODE = Long.parseLong(str);
                WAP_CODE ^= (long) Pt.bytesToInt(this.license.maskBytes);
            } catch (NumberFormatException localNumberFormatException) {
            }
        }
        if (ApkInspector.getInstance().getSuffixSize(new String(this.license.extensionBytes)) != WAP_CODE) {
            try {
                MIDlet.aHY.vx();
                // Below API level 15 the call is repeated after a 500 ms pause.
                if (Build.VERSION.SDK_INT < 15) {
                    try {
                        Thread.sleep(500L);
                        MIDlet.aHY.vx();
                    } catch (Exception localException1) {
                    }
                }
                Intent localIntent = new Intent(ActivityHolder.getActivity(), Nt.class);
                localIntent.addFlags(276856832);
                localIntent.putExtra(this.license.getName(), true);
                StartActivity.startActivity(ActivityHolder.getActivity(), localIntent);
            } catch (Exception localException3) {
            }
            // Runs whether or not starting the activity threw, so the final call always follows
            // another 500 ms pause.
            try {
                Thread.sleep(500L);
            } catch (Exception localException2) {
            }
            MIDlet.aHY.vA();
        }
    }
}
