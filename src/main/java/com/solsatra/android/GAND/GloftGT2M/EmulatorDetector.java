/*
 * Decides whether the app runs on an emulator by combining several heuristics: CPU info against
 * the hardware name, build fields, property-file contents, file names in system directories and
 * the Wi-Fi SSID. The static isEmulator entry point lazily creates one shared instance from the
 * current activity's application context, runs the cheap checks first, and runs the file and
 * network checks only if those found nothing. A positive result is stored in the instance, so
 * later calls return true without checking again, while a negative result is recomputed on every
 * call.
 */
package com.solsatra.android.GAND.GloftGT2M;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;

import com.solsatra.android.wrapper.ActivityHolder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

public final class EmulatorDetector
{
	private static boolean	isChecked							= false;
	private static int		checkCount							= 0;
	private static EmulatorDetector instance						= null;
	/**
	 * Searched for in the string form of the parsed /proc/cpuinfo map, which includes both keys
	 * and values and is lowercased before matching.
	 */
	private final String[] cpuVendors							= {
			"intel", 
			"amd"
														};
	/**
	 * Matched as substrings of the lowercased Build.HARDWARE; a hit here only counts together with
	 * a cpuVendors hit.
	 */
	private final String[] hardwarePlatforms					= {
			"qcom", 
			"exynos", 
			"universal", 
			"hi", 
			"mt"
														};
	private final String[] emulatorPaths						= {
			"/", 
			"/system/user/idc/", 
			"/system/lib/hw/"
														};
	/**
	 * Lowercase needles shared by the property-file and file-name checks; they must stay lowercase
	 * because the text they are compared with is lowercased.
	 */
	private final String[] emulatorNames						= {
			"android_x86", 
			"bluestacks", 
			".nox", 
			".memu"
														};
	private final String[] propFiles							= {
			"/selinux_version", 
			"/default.prop"
														};
	/**
	 * Once set to true it is never reset.
	 */
	private boolean			isEmulator							= false;
	private final Context	context;

	private EmulatorDetector(Context context)
	{
		this.context = context;
	}

	// Logging is disabled.
	private void logMessage(String msg, int level)
	{
	}

	/**
	 * True when any entry directly inside path has a lowercased name containing filename; a
	 * missing or unlistable directory makes listFiles return null, the loop throws, and the catch
	 * yields false.
	 */
	private boolean hasFileNamedLike(String path, String filename)
	{
		boolean found = false;
		try
		{
			File directory = new File(path);

			File[] files = directory.listFiles();
			for (int i = 0; i < files.length; i++)
			{
				String entryName = files[i].getName();
				logMessage("ALL_LOG FileName:" + entryName + " ContainsFilename = " + filename, 2);
				if (entryName.toLowerCase().contains(filename))
				{
					found = true;
					break;
				}
			}
		}
		catch (Exception e)
		{
		}
		return found;
	}

	/**
	 * Stops at the first lowercased line containing text; a missing or unreadable file gives false
	 * instead of failing, and both readers close through try-with-resources.
	 */
	private boolean fileContains(String filename, String text)
	{
		try (FileReader fr = new FileReader(filename);
			BufferedReader in = new BufferedReader(fr))
		{
			String line;
			while ((line = in.readLine()) != null)
			{
				logMessage("ALL_LOG" + filename + " data --> " + line, 2);
				if (line.toLowerCase().contains(text))
				{
					return true;
				}
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}

	public static boolean isEmulator()
	{
		// Without an activity in ActivityHolder this throws instead of returning false.
		Activity activity = ActivityHolder.getActivity();
		if (activity == null)
		{
			throw new IllegalArgumentException("Context must not be null.");
		}
		if (instance == null)
		{
			instance = new EmulatorDetector(activity.getApplicationContext());
		}
		EmulatorDetector detector = instance;
		if (!detector.isEmulator)
		{
			if (detector.hasEmulatorCpu())
			{
				detector.isEmulator = true;
				detector.logMessage("BASIC_LOG Check Proc " + detector.isEmulator, 0);
			}
			// Any single match is enough, for example a FINGERPRINT containing "generic" or a
			// MODEL containing "sdk".
			if ((Build.FINGERPRINT.toLowerCase().contains("generic"))
					|| (Build.FINGERPRINT.toLowerCase().contains("unknown")) 
					|| (Build.MODEL.toLowerCase().contains("sdk")) 
					|| (Build.MODEL.toLowerCase().contains("emulator")) 
					|| (Build.BRAND.toLowerCase().contains("generic")) 
					|| (Build.DEVICE.toLowerCase().contains("generic")))
			{
				detector.isEmulator = true;
				detector.logMessage("BASIC_LOG Check Build Prop " + detector.isEmulator, 0);
			}
		}
		if (!detector.isEmulator)
		{
			boolean isEmulator;
			String wifiSSID = "bluestacks";
			// Ordered and short-circuiting: property files, then file names, then the SSID, so the
			// Wi-Fi service is queried only when both file checks fail.
			if (detector.hasEmulatorProp())
			{
				detector.logMessage("ADVANCED_LOG You device is using Emulator buildprint", 1);
				isEmulator = true;
			}
			else if (detector.hasEmulatorFiles())
			{
				detector.logMessage("ADVANCED_LOG You device is using Emulator Filesystem", 1);
				isEmulator = true;
			}
			else if (detector.wifiSsidContains(wifiSSID))
			{
				detector.logMessage("ADVANCED_LOG You device is using Emulator wifiSSID", 1);
				isEmulator = true;
			}
			else
			{
				isEmulator = detector.isEmulator;
			}
			if (isEmulator)
			{
				detector.isEmulator = true;
				detector.logMessage("BASIC_LOG Check Advanced " + detector.isEmulator, 0);
			}
		}
		return detector.isEmulator;
	}

	/**
	 * Both conditions are required: cpuinfo with "vendor_id: GenuineIntel" and Build.HARDWARE
	 * "qcom" gives true, while the same cpuinfo with a hardware name matching no platform gives
	 * false.
	 */
	private boolean hasEmulatorCpu()
	{
		Map<String, String> proc = readCpuInfo();
		boolean isContainsEmuProc = false;

		String[] vendors = cpuVendors;
		int vendorCount = vendors.length;
		for (int i = 0; i < vendorCount; i++)
		{
			String vendor = vendors[i];
			if (proc.toString().toLowerCase().contains(vendor))
			{
				isContainsEmuProc = true;
				logMessage("ADVANCED_LOG isContainsEmuProc true", 1);
				break;
			}
		}
		boolean isContainAndroidProc = false;
		String[] platforms = hardwarePlatforms;
		int platformCount = platforms.length;
		for (int m = 0; m < platformCount; m++)
		{
			String platform = platforms[m];
			if (Build.HARDWARE.toLowerCase().contains(platform))
			{
				isContainAndroidProc = true;
				logMessage("ADVANCED_LOG isContainAndroidProc true", 1);
				break;
			}
		}
		return (isContainsEmuProc) && (isContainAndroidProc);
	}

	/**
	 * Splits each line on ": "; lines without it are skipped and a repeated key keeps its last
	 * value. On a read error the map built so far is returned, possibly empty.
	 */
	private static Map<String, String> readCpuInfo()
	{
		Map<String, String> infoMap = new HashMap<String, String>();
		try
		{
			Scanner scanner = new Scanner(new File("/proc/cpuinfo"));
			while (scanner.hasNextLine())
			{
				String[] parts = scanner.nextLine().split(": ");
				if (parts.length > 1)
				{
					infoMap.put(parts[0].trim(), parts[1].trim());
				}
			}
			scanner.close();
		}
		catch (Exception e)
		{
			Log.getStackTraceString(e);
		}
		return infoMap;
	}

	/**
	 * Tries each name against each prop file, at most 4 times 2 reads, and returns on the first
	 * hit.
	 */
	private boolean hasEmulatorProp()
	{
		String[] names = emulatorNames;
		int nameCount = names.length;
		for (int i = 0; i < nameCount; i++)
		{
			String name = names[i];
			String[] files = propFiles;
			int fileCount = files.length;
			for (int k = 0; k < fileCount; k++)
			{
				if (fileContains(files[k], name))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean hasEmulatorFiles()
	{
		String[] names = emulatorNames;
		int nameCount = names.length;
		for (int i = 0; i < nameCount; i++)
		{
			String name = names[i];
			String[] paths = emulatorPaths;
			int pathCount = paths.length;
			for (int k = 0; k < pathCount; k++)
			{
				if (hasFileNamedLike(paths[k], name))
				{
					return true;
				}
			}
		}
		return false;
	}

	private boolean wifiSsidContains(String keyword)
	{
		try
		{
			// Any failure here, such as a null SSID, ends in the catch and returns false.
			WifiManager wm = (WifiManager) context.getSystemService("wifi");

			String ssid = wm.getConnectionInfo().getSSID();
			logMessage("ALL_LOG ssid --> " + ssid, 2);

			if (ssid.toLowerCase().contains(keyword))
			{
				return true;
			}
		}
		catch (Exception e)
		{
		}
		return false;
	}
}
