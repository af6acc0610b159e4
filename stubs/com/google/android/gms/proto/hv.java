package com.google.android.gms.proto;

/**
 * Stands in for the obfuscated library interface gms.proto.hv that MotionSensor implements: a
 * connection that can be closed.
 */
public interface hv {
    void close();
}
