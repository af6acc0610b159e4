/*
 * An empty interface with no members, giving only a type that classes can implement.
 */
package com.solsatra.android.GAND.GloftGT2M;

public interface ReservedInterface {
}
