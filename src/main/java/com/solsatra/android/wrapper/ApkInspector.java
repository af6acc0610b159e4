/*
 * Opens the app's own installed package as a zip archive to measure it: the uncompressed size of
 * one entry or folder, the total size of entries with a given suffix, and the entry count.
 * getSummary joins these with device info into one pipe-separated line. Each method reopens the
 * archive from the path the package manager reports. Exceptions while reading are swallowed, and
 * the method returns what it had summed so far, or 0 when the file could not be opened.
 */
package com.solsatra.android.wrapper;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.io.File;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class ApkInspector
{
    /**
     * Created on the first getInstance call; instances keep no state of their own.
     */
    private static ApkInspector instance;
    
    static {
        ApkInspector.instance = null;
    }
    
    private ApkInspector() {
    }
    
    /**
     * An exact entry name gives that entry's uncompressed size; otherwise the name is treated as a
     * folder. E.g. "assets" matches no entry, becomes "assets/" with Android's separator, and the
     * sizes of all entries whose names start with it are summed. An empty name returns 0 without
     * opening the file.
     */
    private long getEntrySize(String s) {
        long n = 0L;
        if (!s.isEmpty()) {
            final String apkPath = getApkPath();
            try {
                final ZipFile zipFile = new ZipFile(apkPath);
                final ZipEntry entry = zipFile.getEntry(s);
                if (entry != null) {
                    n = entry.getSize();
                }
                else {
                    // treat the name as a folder and sum everything below it
                    if (!s.endsWith(File.separator)) {
                        s = s + File.separator;
                    }
                    n = 0L;
                    final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                    while (entries.hasMoreElements()) {
                        final ZipEntry zipEntry = entries.nextElement();
                        if (zipEntry.getName().startsWith(s)) {
                            n += zipEntry.getSize();
                        }
                    }
                }
                zipFile.close();
            }
            catch (Exception ex) {}
        }
        return n;
    }
    
    public static ApkInspector getInstance() {
        if (ApkInspector.instance == null) {
            ApkInspector.instance = new ApkInspector();
        }
        return ApkInspector.instance;
    }
    
    private static String getApkPath() {
        final PackageManager packageManager = ActivityHolder.getContext().getPackageManager();
        ApplicationInfo applicationInfo;
        try {
            applicationInfo = packageManager.getApplicationInfo(ActivityHolder.getContext().getPackageName(), 0);
        }
        catch (Exception ex) {
            applicationInfo = null;
        }
        // sourceDir is the path of the installed package file that the zip methods open.
        return applicationInfo.sourceDir;
    }
    
    private int countEntries() {
        int size = 0;
        final String apkPath = getApkPath();
        try {
            final ZipFile zipFile = new ZipFile(apkPath);
            size = zipFile.size();
            zipFile.close();
        }
        catch (Exception ex) {}
        return size;
    }
    
    /**
     * Adds a leading dot when it is missing, so "png" and ".png" give the same total. An empty
     * suffix returns 0 without opening the archive.
     */
    public final long getSuffixSize(final String s) {
        long n = 0L;
        if (!s.isEmpty()) {
            String s2 = s;
            if (!s.startsWith(".")) {
                s2 = "." + s;
            }
            final String apkPath = getApkPath();
            try {
                final ZipFile zipFile = new ZipFile(apkPath);
                final Enumeration<? extends ZipEntry> entries = zipFile.entries();
                while (entries.hasMoreElements()) {
                    final ZipEntry zipEntry = entries.nextElement();
                    if (zipEntry.getName().endsWith(s2)) {
                        n += zipEntry.getSize();
                    }
                }
                zipFile.close();
            }
            catch (Exception ex) {}
        }
        return n;
    }
    
    public final String getSummary() {
        // Field order is three literal zeros, the classes.dex size, the entry count, then the
        // device info string, all separated by '|'.
        return "0" + "|" + "0" + "|" + "0" + "|" + this.getEntrySize("classes.dex") + "|" + this.countEntries() + "|" + ActivityHolder.getDeviceInfo();
    }
}
