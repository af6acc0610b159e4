package com.google.android.gms.ads.c.d;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.support.v4.app.q;

import com.google.android.gms.a.b.t;
import com.google.android.gms.ads.c.a.k;
import com.google.android.gms.ads.c.e_2;
import com.google.android.gms.proto.dm;
import com.google.android.gms.proto.ek;
import com.google.android.gms.proto.hh;

/**
 * Activity delegate that binds to the com.android.vending billing service, starts its buy intent
 * with request code 1001, and closes the activity once that flow ends or fails.
 */
public final class c extends dm implements ServiceConnection {
    private final Activity aV;
    private t ahj;

    private k ahf;

    private com.google.android.gms.d.d ahg;

    private q ahi;

    private hh ahh;

    private String ahk = null;

    private d ahe;

    public c(Activity activity) {
        this.aV = activity;
        this.ahe = d.k(this.aV.getApplicationContext());
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1001 is the request code used when starting the buy intent.
        if (requestCode == 1001) {
            try {
                e_2.of();
                int responseCode;
                // No result data counts as response code 5. A missing RESPONSE_CODE extra counts
                // as 0. Long values are narrowed to int. Any other type counts as 5.
                if (data == null) {
                    responseCode = 5;
                } else {
                    Object code = data.getExtras().get("RESPONSE_CODE");
                    if (code == null) {
                        android.support.v4.c.c.t(5);
                        responseCode = 0;
                    } else if (code instanceof Integer) {
                        responseCode = (Integer) code;
                    } else if (code instanceof Long) {
                        responseCode = (int) ((Long) code).longValue();
                    } else {
                        String message = "Unexpected type for intent response code. " + code.getClass().getName();
                        android.support.v4.c.c.t(5);
                        responseCode = 5;
                    }
                }
                // -1 is Activity.RESULT_OK. A non-OK result, or OK with a nonzero code, passes ahh
                // to ahe.a. Both paths finish the activity.
                if (resultCode == -1) {
                    e_2.of();
                    if (responseCode != 0) {
                        this.ahe.a(this.ahh);
                    } else if (!this.ahj.a(this.ahk, data)) {
                    }
                    this.aV.finish();
                } else {
                    this.ahe.a(this.ahh);
                    this.aV.finish();
                }
            } catch (RemoteException e) {
                android.support.v4.c.c.t(5);
                this.aV.finish();
            } finally {
                // ahk is cleared after every 1001 result, including failed ones.
                this.ahk = null;
            }
        }
    }

    @Override
    public final void onCreate() {
        // The launching intent must carry the info extra, since a.d returns null without it.
        a info = a.d(this.aV.getIntent());
        this.ahi = info.ahd;
        this.ahj = info.aha;
        this.ahf = info.ahb;
        this.ahg = new com.google.android.gms.d.d(this.aV.getApplicationContext());
        // 2 is Configuration.ORIENTATION_LANDSCAPE. The requested orientation is set from the
        // current one.
        if (this.aV.getResources().getConfiguration().orientation == 2) {
            this.aV.setRequestedOrientation(e_2.oa().qc());
        } else {
            this.aV.setRequestedOrientation(e_2.oa().qd());
        }
        // The explicit package is needed because newer Android releases reject implicit service
        // intents. Flag 1 is BIND_AUTO_CREATE.
        Intent intent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        intent.setPackage("com.android.vending");
        this.aV.bindService(intent, this, 1);
    }

    @Override
    public final void onDestroy() {
        // This pairs with the bindService call in onCreate.
        this.aV.unbindService(this);
        this.ahg.destroy();
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        this.ahg.k(service);
        try {
            e_2.nY();
            // A fresh ahk is made for each purchase. The same value goes to the buy request and
            // into ahh.
            this.ahk = ek.qa();
            Bundle buyBundle = this.ahg.b(this.aV.getPackageName(), this.ahf.nD(), this.ahk);
            PendingIntent buyIntent = (PendingIntent) buyBundle.getParcelable("BUY_INTENT");
            if (buyIntent == null) {
                e_2.of();
                // The response code is read but not used; the activity just closes.
                Object code = buyBundle.get("RESPONSE_CODE");
                if (code == null) {
                    android.support.v4.c.c.t(5);
                } else if (code instanceof Integer) {
                    ((Integer) code).intValue();
                } else if (code instanceof Long) {
                    int responseCode = (int) ((Long) code).longValue();
                } else {
                    String message = "Unexpected type for intent response code. " + code.getClass().getName();
                    android.support.v4.c.c.t(5);
                }
                this.aV.finish();
                return;
            }
            this.ahh = new hh(this.ahf.nD(), this.ahk);
            // ahh is recorded before the buy flow starts, so onActivityResult can later hand it to
            // ahe.a.
            this.ahe.b(this.ahh);
            // 1001 must match the request code checked in onActivityResult.
            this.aV.startIntentSenderForResult(buyIntent.getIntentSender(), 1001, new Intent(), 0, 0, 0);
        } catch (RemoteException e) {
            android.support.v4.c.c.t(5);
            this.aV.finish();
        } catch (IntentSender.SendIntentException e2) {
            android.support.v4.c.c.t(5);
            this.aV.finish();
        }
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        // Disconnection only releases ahg. The activity stays open.
        android.support.v4.c.c.t(4);
        this.ahg.destroy();
    }
}
