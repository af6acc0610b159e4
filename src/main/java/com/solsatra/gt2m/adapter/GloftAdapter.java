/*
 * Final subclass of Platform that adds no members of its own.
 */
package com.solsatra.gt2m.adapter;

import com.solsatra.android.GAND.GloftGT2M.Platform;

public final class GloftAdapter extends Platform {
}
