/*
 * Chooses, at startup, which game activity to launch and how its canvas maps onto the device
 * screen. launchMatchingActivity first turns the view size to the configured orientation. It then
 * builds a list of ViewportScale candidates, taken either from the package's activities whose
 * names carry a WxH size or from four fixed sizes. findBestActivityIndex tries an unscaled fit,
 * then the exact-resolution tables or computeCanvasScale when fullscreen or wake lock is set, and
 * finally the entry leaving the least view area uncovered. The chosen entry's scale, viewport and
 * canvas size go into the Canvas and MIDlet statics before its activity starts; all state is
 * static, so the constructor must run first.
 */
package com.solsatra.android.wrapper;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.util.DisplayMetrics;

import com.buongiorno.wrapper.StartActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.microedition.midlet.MIDlet;

public final class MultiScreenHelper {

	/**
	 * Set to 0.01 here and again by the constructor; the shown methods do not read it.
	 */
	static float minScale = 0.01f;
	/**
	 * Together with baseShortSide, identifies the 800x480 or 480x800 candidate that the fullscreen
	 * and wake-lock path falls back on.
	 */
	private static int baseLongSide = 800;
	private static int baseShortSide = 480;
	/**
	 * Only the comparison of deviceWidth with deviceHeight is used: it picks landscape or portrait
	 * sizes for the four fixed candidates when activities are not picked by resolution.
	 */
	public static int deviceWidth = 800;
	public static int deviceHeight = 480;
	/**
	 * Appended after the package name and a dot to form the class name shared by all four fixed
	 * candidates.
	 */
	public static String activitySuffix = "";

	// rows: {device width, device height, canvas width, canvas height, ...}
	private static float[][] landscapeScaleTable = { { 640, 480, 800, 480, 0.8f, 0, 0 }, { 782, 480, 800, 491, 0.98f, 0, 0 }, { 791, 480, 800, 485, 0.99f, 0, 0 }, { 800, 480, 800, 480, 1.0f, 0, 0 }, { 854, 480, 854, 480, 1.0f, 0, 0 }, { 960, 480, 800, 480, 1.0f, 0, 0 },
			{ 896, 540, 800, 480, 1.12f, 0, 0 }, { 897, 540, 800, 480, 1.12f, 0, 0 }, { 960, 540, 854, 480, 1.13f, 0, 0 }, { 960, 640, 800, 480, 1.2f, 0, 0 }, { 1024, 552, 854, 480, 1.15f, 0, 0 }, { 1024, 580, 847, 480, 1.21f, 0, 0 },
			{ 1024, 600, 820, 480, 1.25f, 0, 0 }, { 1024, 672, 800, 480, 1.28f, 0, 0 }, { 1024, 720, 800, 480, 1.28f, 0, 0 }, { 1024, 768, 800, 480, 1.28f, 0, 0 }, { 1196, 720, 800, 480, 1.5f, 0, 0 }, { 1196, 768, 800, 480, 1.5f, 0, 0 },
			{ 1196, 800, 800, 480, 1.5f, 0, 0 }, { 1202, 720, 800, 480, 1.5f, 0, 0 }, { 1216, 800, 800, 480, 1.52f, 0, 0 }, { 1217, 720, 812, 480, 1.5f, 0, 0 }, { 1280, 720, 854, 480, 1.5f, 0, 0 }, { 1280, 736, 835, 480, 1.54f, 0, 0 },
			{ 1280, 752, 817, 480, 1.57f, 0, 0 }, { 1280, 768, 800, 480, 1.60f, 0, 0 }, { 1280, 800, 800, 480, 1.60f, 0, 0 }, { 1280, 960, 800, 480, 1.60f, 0, 0 }, { 1366, 768, 854, 480, 1.60f, 0, 0 }, { 1440, 816, 847, 480, 1.70f, 0, 0 },
			{ 1440, 828, 833, 480, 1.73f, 0, 0 }, { 1440, 900, 800, 480, 1.80f, 0, 0 }, { 1794, 1080, 800, 480, 2.25f, 0, 0 }, { 1800, 1080, 800, 480, 2.25f, 0, 0 }, { 1836, 1080, 817, 480, 2.25f, 0, 0 },
			{ 1920, 1080, 854, 480, 2.25f, 0, 0 }, { 1920, 1104, 835, 480, 2.30f, 0, 0 }, { 1920, 1128, 817, 480, 2.35f, 0, 0 }, { 1920, 1152, 800, 480, 2.40f, 0, 0 }, { 1920, 1196, 800, 480, 2.40f, 0, 0 },
			{ 1920, 1200, 800, 480, 2.40f, 0, 0 }, { 1920, 1280, 800, 480, 2.40f, 0, 0 }, { 2048, 1536, 800, 480, 2.56f, 0, 0 }, { 2392, 1440, 800, 480, 3.0f, 0, 0 }, { 2560, 1440, 854, 480, 3.0f, 0, 0 },
			{ 2560, 1504, 817, 480, 3.14f, 0, 0 }, { 2560, 1532, 800, 480, 3.20f, 0, 0 }, { 2560, 1600, 800, 480, 3.20f, 0, 0 }, { 2880, 1440, 854, 480, 3.0f, 0, 0 }, { 2960, 1440, 800, 480, 3.0f, 0, 0 }, { 3840, 2160, 854, 480, 4.5f, 0, 0 }, };
	/**
	 * Consulted instead of landscapeScaleTable when wake lock is enabled. Rows are keyed the same
	 * way, but many give a canvas taller than 480; for example, 1280x800 maps to 888x555 here
	 * against 800x480 in the main table.
	 */
	private static float[][] landscapeScaleTableAlt = { { 640, 480, 800, 600, 0.8f, 0, 0 }, { 782, 480, 800, 491, 0.98f, 0, 0 }, { 800, 480, 800, 480, 1.0f, 0, 0 }, { 854, 480, 854, 480, 1.0f, 0, 0 }, { 791, 480, 800, 485, 0.99f, 0, 0 },
			{ 896, 540, 800, 480, 1.12f, 0, 0 },
			{ 897, 540, 800, 480, 1.12f, 0, 0 },
			{ 960, 480, 800, 480, 1.0f, 0, 0 }, { 960, 540, 888, 500, 1.08f, 0, 0 }, { 960, 640, 882, 588, 1.09f, 0, 0 }, { 1024, 552, 888, 480, 1.15f, 0, 0 }, { 1024, 580, 847, 480, 1.21f, 0, 0 }, { 1024, 600, 820, 480, 1.25f, 0, 0 },
			{ 1024, 672, 883, 580, 1.16f, 0, 0 }, { 1024, 720, 853, 600, 1.20f, 0, 0 }, { 1024, 768, 800, 600, 1.28f, 0, 0 }, { 1196, 720, 800, 480, 1.5f, 0, 0 }, { 1196, 768, 886, 570, 1.35f, 0, 0 },
			{ 1196, 800, 886, 594, 1.35f, 0, 0 }, { 1202, 720, 800, 480, 1.51f, 0, 0 }, { 1216, 800, 888, 584, 1.37f, 0, 0 }, { 1217, 720, 812, 480, 1.521f, 0, 0 }, { 1280, 720, 853, 480, 1.5f, 0, 0 },
			{ 1280, 736, 835, 480, 1.54f, 0, 0 }, { 1280, 752, 817, 480, 1.57f, 0, 0 }, { 1280, 768, 800, 480, 1.60f, 0, 0 },
			{ 1280, 800, 888, 555, 1.44f, 0, 0 }, { 1280, 960, 800, 600, 1.60f, 0, 0 }, { 1366, 768, 854, 480, 1.60f, 0, 0 }, { 1440, 816, 847, 480, 1.70f, 0, 0 }, { 1440, 828, 833, 480, 1.73f, 0, 0 },
			{ 1440, 900, 884, 553, 1.63f, 0, 0 },
			{ 1794, 1080, 800, 480, 2.25f, 0, 0 }, { 1800, 1080, 800, 480, 2.25f, 0, 0 }, { 1836, 1080, 817, 480, 2.25f, 0, 0 }, { 1920, 1080, 853, 480, 2.25f, 0, 0 }, { 1920, 1104, 835, 480, 2.30f, 0, 0 },
			{ 1920, 1128, 854, 480, 2.26f, 0, 0 },
			{ 1920, 1152, 800, 480, 2.40f, 0, 0 }, { 1920, 1196, 885, 553, 2.17f, 0, 0 }, { 1920, 1200, 885, 553, 2.17f, 0, 0 }, { 2048, 1536, 800, 600, 2.56f, 0, 0 }, { 2392, 1440, 800, 480, 3.0f, 0, 0 },
			{ 2560, 1440, 854, 480, 3.0f, 0, 0 }, { 2560, 1504, 817, 480, 3.14f, 0, 0 }, { 2560, 1532, 800, 480, 3.20f, 0, 0 }, { 2560, 1600, 886, 554, 2.89f, 0, 0 },
			{ 2880, 1440, 854, 480, 2.46f, 0, 0 },
			{ 2960, 1440, 854, 480, 3.15f, 0, 0 },
			{ 3840, 2160, 854, 480, 4.5f, 0, 0 }, };

	/**
	 * Looked up by exact viewWidth and viewHeight when fullscreen is set and the view is not wider
	 * than tall. Columns 2 and 3 become the entry's canvas size, and the remaining columns are not
	 * read by this class.
	 */
	private static float[][] portraitScaleTable = { { 480, 640, 480, 800, 0.8f, 0, 0 },
			{ 480, 782, 491, 800, 0.98f, 0, 0 }, { 480, 800, 480, 800, 1.0f, 0, 0 }, { 480, 854, 480, 854, 1.0f, 0, 0 }, { 540, 888, 480, 800, 1.11f, 0, 0 }, { 540, 896, 480, 800, 1.12f, 0, 0 }, { 540, 897, 480, 854, 1.12f, 0, 0 }, { 540, 960, 480, 854, 1.13f, 0, 0 },
			{ 552, 1024, 480, 854, 1.15f, 0, 0 },
			{ 580, 1024, 480, 847, 1.21f, 0, 0 }, { 600, 976, 480, 800, 1.22f, 0, 0 },
			{ 600, 1004, 480, 804, 1.25f, 0, 0 },
			{ 600, 1024, 480, 820, 1.25f, 0, 0 }, { 640, 960, 480, 800, 1.20f, 0, 0 }, { 672, 1024, 480, 800, 1.28f, 0, 0 }, { 720, 1184, 480, 800, 1.48f, 0, 0 }, { 720, 1196, 480, 800, 1.5f, 0, 0 },
			{ 720, 1024, 480, 800, 1.28f, 0, 0 }, { 720, 1202, 480, 800, 1.5f, 0, 0 },
			{ 720, 1208, 480, 806, 1.5f, 0, 0 },
			{ 720, 1217, 480, 812, 1.5f, 0, 0 }, { 720, 1280, 480, 854, 1.5f, 0, 0 }, { 736, 1280, 480, 835, 1.54f, 0, 0 }, { 752, 1280, 480, 817, 1.57f, 0, 0 }, { 768, 976, 480, 800, 1.22f, 0, 0 }, { 768, 1024, 480, 800, 1.28f, 0, 0 },
			{ 768, 1184, 480, 800, 1.48f, 0, 0 }, { 768, 1196, 480, 800, 1.5f, 0, 0 }, { 768, 1280, 480, 800, 1.6f, 0, 0 }, { 768, 1366, 480, 854, 1.6f, 0, 0 }, { 800, 1205, 480, 800, 1.51f, 0, 0 },
			{ 800, 1216, 480, 800, 1.52f, 0, 0 },
			{ 800, 1232, 480, 800, 1.54f, 0, 0 }, { 800, 1280, 480, 800, 1.6f, 0, 0 }, { 816, 1440, 480, 847, 1.7f, 0, 0 }, { 828, 1440, 480, 833, 1.73f, 0, 0 }, { 900, 1356, 480, 800, 1.7f, 0, 0 },
			{ 900, 1368, 480, 800, 1.71f, 0, 0 }, { 900, 1440, 480, 800, 1.8f, 0, 0 }, { 960, 1280, 480, 800, 1.6f, 0, 0 }, { 1080, 1776, 480, 800, 2.22f, 0, 0 }, { 1080, 1794, 480, 800, 2.25f, 0, 0 },
			{ 1080, 1800, 480, 800, 2.25f, 0, 0 }, { 1080, 1824, 480, 811, 2.25f, 0, 0 }, { 1080, 1836, 480, 817, 2.25f, 0, 0 }, { 1080, 1920, 480, 854, 2.25f, 0, 0 }, { 1104, 1920, 480, 835, 2.3f, 0, 0 },
			{ 1128, 1920, 480, 817, 2.35f, 0, 0 }, { 1152, 1920, 480, 800, 2.4f, 0, 0 },
			{ 1196, 1920, 480, 800, 2.4f, 0, 0 }, { 1200, 1824, 480, 800, 2.28f, 0, 0 },
			{ 1200, 1848, 480, 800, 2.31f, 0, 0 },
			{ 1200, 1920, 480, 800, 2.4f, 0, 0 }, { 1280, 1836, 480, 800, 2.3f, 0, 0 }, { 1440, 2392, 480, 800, 3.0f, 0, 0 }, { 1440, 2560, 480, 854, 3.0f, 0, 0 }, { 1440, 2880, 480, 854, 3.0f, 0, 0 }, { 1440, 2960, 480, 854, 3.0f, 0, 0 },
			{ 1504, 2560, 480, 800, 3.14f, 0, 0 }, { 1532, 2560, 480, 800, 3.2f, 0, 0 }, { 1600, 2464, 480, 800, 3.08f, 0, 0 }, { 1600, 2560, 480, 800, 3.2f, 0, 0 }, { 2160, 3840, 480, 854, 4.5f, 0, 0 }, };
	/**
	 * The portrait table used under wake lock. Its rows are not sorted, which is harmless because
	 * lookup is a linear scan for the first exact match; 960x1280, for instance, gives a 600x800
	 * canvas.
	 */
	private static float[][] portraitScaleTableAlt = { { 480, 782, 490, 800, 0.98f, 0, 0 },
			{ 480, 800, 480, 800, 1.0f, 0, 0 },
			{ 480, 854, 480, 854, 1.0f, 0, 0 },
			{ 540, 888, 540, 888, 1.0f, 0, 0 },
			{ 540, 896, 480, 800, 1.13f, 0, 0 },
			{ 540, 960, 500, 888, 1.08f, 0, 0 },
			{ 600, 1004, 480, 803, 1.25f, 0, 0 },
			{ 600, 1024, 480, 820, 1.25f, 0, 0 },
			{ 720, 1202, 480, 800, 1.51f, 0, 0 },
			{ 720, 1208, 480, 806, 1.5f, 0, 0 },
			{ 720, 1280, 480, 853, 1.5f, 0, 0 },
			{ 768, 1280, 480, 800, 1.6f, 0, 0 },
			{ 960, 1280, 600, 800, 1.6f, 0, 0 },
			{ 900, 1440, 553, 884, 1.63f, 0, 0 },
			{ 1080, 1800, 480, 800, 2.25f, 0, 0 },
			{ 1080, 1824, 480, 811, 2.25f, 0, 0 },
			{ 1080, 1920, 480, 853, 2.25f, 0, 0 },
			{ 1152, 1920, 480, 800, 2.4f, 0, 0 },
			{ 480, 640, 600, 800, 0.8f, 0, 0 },
			{ 480, 791, 485, 800, 0.99f, 0, 0 },
			{ 600, 976, 546, 888, 1.1f, 0, 0 },
			{ 640, 960, 592, 888, 1.08f, 0, 0 },
			{ 672, 1024, 583, 888, 1.15f, 0, 0 },
			{ 720, 1184, 540, 888, 1.33f, 0, 0 },
			{ 720, 1217, 480, 812, 1.521f, 0, 0 },
			{ 720, 1480, 480, 800, 1.5f, 0, 0 },
			{ 768, 976, 630, 800, 1.22f, 0, 0 },
			{ 768, 1024, 600, 800, 1.28f, 0, 0 },
			{ 768, 1184, 574, 888, 1.34f, 0, 0 },
			{ 768, 1366, 480, 854, 1.6f, 0, 0 },
			{ 800, 1216, 584, 888, 1.37f, 0, 0 },
			{ 800, 1205, 589, 888, 1.36f, 0, 0 },
			{ 800, 1232, 576, 888, 1.39f, 0, 0 },
			{ 800, 1280, 555, 888, 1.44f, 0, 0 },
			{ 900, 1356, 589, 887, 1.53f, 0, 0 },
			{ 900, 1368, 585, 888, 1.54f, 0, 0 },
			{ 1080, 1776, 540, 888, 2.0f, 0, 0 },
			{ 1080, 2160, 480, 800, 2.25f, 0, 0 },
			{ 1200, 1824, 586, 888, 2.05f, 0, 0 },
			{ 1200, 1848, 577, 888, 2.08f, 0, 0 },
			{ 1200, 1920, 553, 885, 2.17f, 0, 0 },
			{ 1280, 1920, 590, 885, 2.17f, 0, 0 },
			{ 1280, 1836, 598, 858, 2.14f, 0, 0 },
			{ 1440, 2392, 480, 800, 3.0f, 0, 0 },
			{ 1440, 2560, 480, 854, 3.0f, 0, 0 },
			{ 1440, 2880, 480, 800, 3.0f, 0, 0 },
			{ 1440, 2960, 480, 986, 3.0f, 0, 0 },
			{ 1532, 2560, 480, 800, 3.2f, 0, 0 },
			{ 1600, 2464, 576, 887, 2.78f, 0, 0 },
			{ 1600, 2560, 554, 886, 2.89f, 0, 0 },
			{ 2160, 3840, 480, 854, 4.5f, 0, 0 },
	};

	/**
	 * When true, the chosen entry's scale is applied and the unscaled first pass of
	 * findBestActivityIndex is enabled; when false, that pass finds nothing and the entry's data
	 * size is set as viewport instead.
	 */
	public static boolean autoScale = true;

	/**
	 * The view size after orientation swap, navigation-bar and model adjustments. It is shared
	 * with computeCanvasScale and the table lookups, which read these statics rather than their
	 * own parameters.
	 */
	public static int viewWidth = 0;
	public static int viewHeight = 0;

	/**
	 * Needed by getScreenInches and, for most models, getNavigationBarHeight. Both are reached
	 * from launchMatchingActivity, so a null activity there fails before any search.
	 */
	private static Activity activity = null;
	/**
	 * Exact device model names for which Image.useRgb565 is switched on.
	 */
	private static String[] modelList = { "" };
	/**
	 * Resolutions written as "WxH" that switch on Image.useRgb565; both the view size and its
	 * transpose are checked.
	 */
	private static String[] resolutionList = { "" };

	private static String packageName = null;


	/**
	 * Every field written here is static, so constructing a new instance replaces the activity,
	 * lists and package name for all later static calls.
	 */
	public MultiScreenHelper(Activity act, float mn_cs, String[] modellist, String[] resolution, String packgageName) {
		activity = act;
		minScale = 0.01f;

		modelList = modellist;
		resolutionList = resolution;
		packageName = packgageName;
	}

	/**
	 * Gets a trailing slash appended when activities are picked by resolution and it is already
	 * non-empty; nothing in this class fills it.
	 */
	private static String subDirectory = "";
	private static String resolutionDirectory = "";

	/**
	 * Index into screenEntries of the entry last chosen by launchMatchingActivity, or -1 when none
	 * fit.
	 */
	private static int selectedIndex = 0;

	/**
	 * Holds ViewportScale candidates and is shared by every method here. collectActivities fills
	 * it only when empty, while the fixed-size path in launchMatchingActivity adds its four
	 * entries on every call.
	 */
	private static ArrayList screenEntries = new ArrayList();

	/**
	 * Scans the package's activities and keeps those whose extracted name yields both a width and
	 * a height through parseDimension.
	 */
	private static void collectActivities(PackageManager packManager) {
		try {
			// The list is filled at most once per process, so repeated launches reuse the entries
			// found the first time.
			if (screenEntries.size() > 0) {
				return;
			}
			// Throws when packageName is not installed; the catch below then ends the scan with
			// whatever entries were already added.
			ApplicationInfo appInfo = packManager.getApplicationInfo(packageName, 0);
			Intent mainIntent = new Intent();
			mainIntent.setPackage(appInfo.packageName);
			List<ResolveInfo> list = packManager.queryIntentActivities(mainIntent, 0);
			new StringBuilder("List activites:").append(list);
			Iterator iterator = list.iterator();
			while (iterator.hasNext()) {
				ResolveInfo info = (ResolveInfo) iterator.next();
				// The activity name is taken from the ResolveInfo text. Everything from the first
				// occurrence of the package name up to the next space, or the end, is kept, and
				// every slash in it is removed.
				String act = info.toString();
				String gameName = null;
				int pos = act.indexOf(packageName);
				if (pos > 0) {
					int pos2 = act.indexOf(" ", pos);
					if (pos2 <= 0) {
						pos2 = act.length();
					}
					gameName = act.substring(pos, pos2).replace("/", "");
				}
				if (gameName != null && !gameName.equalsIgnoreCase("")) {
					int w = parseDimension(gameName, true);
					int h = parseDimension(gameName, false);
					// An entry is added only when both dimensions parse, so a name with no "WxH"
					// piece is skipped.
					if (w != -1 && h != -1) {
						screenEntries.add(new ViewportScale(gameName, w, h));
						new StringBuilder("Activities Game: ").append(gameName).append(" w = ").append(w).append(" h = ").append(h);
					}
				}
			}
		}
		catch (Exception error) {
			new StringBuilder("getAllActivitiesError ").append(error.toString());
		}
	}

	/**
	 * Drives the whole selection. It normalizes the view size, sets the RGB565 flag, fills the
	 * candidates, and searches first with perfect matches allowed, then without. It then applies
	 * the chosen entry to Canvas and MIDlet and starts its activity through the current activity's
	 * intent.
	 */
	public static void launchMatchingActivity(PackageManager packManager, int width, int height) {
		viewWidth = width;
		viewHeight = height;

		new StringBuilder(" getNavigationBarHeight === ").append(getNavigationBarHeight());

		boolean swapView = false;
		// When the configured orientation disagrees with the reported size, width and height are
		// swapped. On screens of six inches or more, the navigation bar height moves from height
		// to width. With a 96-pixel bar, 720x1280 under sensorLandscape becomes 1280x720 and then
		// 1376x624.
		if ((AppConfig.orientation.compareTo("sensorLandscape") == 0) && (viewWidth < viewHeight)) {// force landscape view
			int temp = viewWidth;
			viewWidth = viewHeight;
			viewHeight = temp;
			swapView = true;
			if (swapView && getScreenInches() >= 6) {
				viewWidth = (int) (viewWidth + getNavigationBarHeight());
				viewHeight = (int) (viewHeight - getNavigationBarHeight());
			}
		}
		else if ((AppConfig.orientation.compareTo("portrait") == 0) && (viewWidth > viewHeight)) {// force portrait view
			int temp = viewWidth;
			viewWidth = viewHeight;
			viewHeight = temp;
			swapView = true;
			if (swapView && getScreenInches() >= 6) {
				viewWidth = (int) (viewWidth + getNavigationBarHeight());
				viewHeight = (int) (viewHeight - getNavigationBarHeight());
			}
		}

		new StringBuilder(" Width = ").append(viewWidth).append(" Height = ").append(viewHeight);
		// These checks only ever set useRgb565 to true; a device matching none of them keeps the
		// flag's existing value.
		if (containsModel((viewWidth + "x" + viewHeight), resolutionList)) {
			javax.microedition.lcdui.Image.useRgb565 = true;
		}
		if (containsModel((viewHeight + "x" + viewWidth), resolutionList)) {
			javax.microedition.lcdui.Image.useRgb565 = true;
		}
		if (containsModel(getDeviceModel(), modelList)) {
			javax.microedition.lcdui.Image.useRgb565 = true;
		}

		// Either discover sized activities from the package, or use four fixed candidates that
		// share one class name and differ only in data size.
		if (MIDlet.pickActivityByResolution) {
			collectActivities(packManager);
		}
		else {
			// Candidate order matters: both the first and last passes of findBestActivityIndex
			// keep the earliest entry on ties.
			if (deviceWidth > deviceHeight) {
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 1280, 720));
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 800, 480));
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 480, 320));
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 320, 240));
			}
			else {
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 720, 1280));
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 480, 800));
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 320, 480));
				screenEntries.add(new ViewportScale(packageName + "." + activitySuffix, 240, 320));
			}
		}

		// One specific model loses 20 pixels of height before the search, and that reduced height
		// is also what MIDlet.viewHeight receives.
		if (getDeviceModel().equals("Kindle Fire")) {
			viewHeight -= 20;
		}
		int idx;

		int _viewWidth = viewWidth;
		int _viewHeight = viewHeight;

		// A pass with perfect matches allowed is tried first. Only if it finds nothing is the
		// search repeated with perfectMatchAllowed false.
		idx = findBestActivityIndex(_viewWidth, _viewHeight, true);
		if ((idx < 0)) {
			idx = findBestActivityIndex(_viewWidth, _viewHeight, false);
			if (idx < 0) {
				idx = -1;
			}
		}
		selectedIndex = idx;
		// With no activity set, the index is recorded but nothing is applied or started.
		if (selectedIndex != -1) {
			ViewportScale ch = (ViewportScale) screenEntries.get(selectedIndex);
			if (activity != null) {

				new StringBuilder("StartGamePackageName = ").append(ch.name).append(" Data Width=").append(ch.width).append(" Data Height=").append(ch.height).append(" ScaleW = ").append(ch.scaleX).append(" ScaleH = ").append(ch.scaleY)
						.append(" TranslateX= ").append(ch.translateX).append(" TranslateY= ").append(ch.translateY).append(" CanvasWidth= ").append(ch.lastWidth).append(" CanvasHeight= ").append(ch.lastHeight).append(" Inch Screen = ").append(getScreenInches());

				// Canvas size is taken from lastWidth and lastHeight, which the tables or
				// computeCanvasScale fill on the fallback path.
				MIDlet.canvasWidth = ch.lastWidth;
				MIDlet.canvasHeight = ch.lastHeight;
				MIDlet.viewWidth = viewWidth;
				MIDlet.viewHeight = viewHeight;
				MIDlet.screenInches = getScreenInches();

				// resolutionDirectory and a slash-terminated path are built from the entry's data
				// size only when activities were picked by resolution.
				if (MIDlet.pickActivityByResolution) {
					resolutionDirectory = ch.width + "x" + ch.height;
					ActivityHolder.resolutionPath = resolutionDirectory + "/";
					if (subDirectory.length() > 0) {
						subDirectory += "/";
					}
				}

				// Runs on every path, so resolutionPath ends as the plain "WxH" data size of the
				// chosen entry.
				ActivityHolder.resolutionPath = ch.width + "x" + ch.height;

				// setScale comes first; the viewport and canvas calls further down then size the
				// canvas for the scaled mode.
				if (autoScale) {
					javax.microedition.lcdui.Canvas.setScale(ch.scaleX, ch.scaleY);
				}
				else {
					javax.microedition.lcdui.Canvas.setViewport(ch.translateX, ch.translateY, ch.width, ch.height);
					javax.microedition.lcdui.Canvas.setCanvasSize(ch.width, ch.height);
				}

				// Smoothing is enabled only when both axes are scaled, and it is never turned off
				// here.
				if ((ch.scaleX != 1.0f) && (ch.scaleY != 1.0f)) {
					javax.microedition.lcdui.Canvas.setSmoothScaling(true);
				}

				// When fullscreen or wake lock is on, the canvas takes the fitted size lastWidth x
				// lastHeight; otherwise it keeps the entry's data size.
				if (autoScale && (AppConfig.fullscreen || AppConfig.wakeLockEnabled)) {
					// data res -> canvas res
					javax.microedition.lcdui.Canvas.setViewport(ch.translateX, ch.translateY, ch.lastWidth, ch.lastHeight);
					javax.microedition.lcdui.Canvas.setCanvasSize(ch.lastWidth, ch.lastHeight);
				}
				else if (autoScale) {
					javax.microedition.lcdui.Canvas.setViewport(ch.translateX, ch.translateY, ch.width, ch.height);
					javax.microedition.lcdui.Canvas.setCanvasSize(ch.width, ch.height);

				}

				// Canvas sizes of 800 or more on either side are written to MIDlet again; these
				// are the same values already set above.
				if (ch.lastWidth >= 800 || ch.lastHeight >= 800) {
					new StringBuilder("Virtual screen ").append(ch.lastWidth).append("x").append(ch.lastHeight);
					MIDlet.canvasWidth = ch.lastWidth;
					MIDlet.canvasHeight = ch.lastHeight;
				}

				// Reuses the launching activity's own intent, so its extras carry over while the
				// target class is replaced by the chosen entry's name.
				Intent intent = activity.getIntent();
				intent.setClassName(activity.getPackageName(), ch.name);
				// SINGLE_TOP together with REORDER_TO_FRONT brings an existing instance forward
				// instead of stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);

				// The orientation extra follows the entry's data size: user landscape when wider
				// than tall, otherwise portrait, including the square case.
				if (ch.width > ch.height) {
					intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE);
				}
				else {
					intent.putExtra("SCREEN_ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
				}
				
				// An incoming "pn_data_bundle" marks the start as coming from a push, flagged by
				// START_FROM_PUSH.
				if(intent.getExtras()!=null && intent.getExtras().getBundle("pn_data_bundle")!=null) {
					intent.putExtra("START_FROM_PUSH", true);
				}

    			StartActivity.startActivity(activity, intent);
			}
		}
	}

	/**
	 * Fits a canvas to the phone size and stores it on entry entryIndex. Returns false and leaves the entry untouched when neither fullscreen
	 * nor wake lock is set, or when no candidate fits.
	 */
	private static boolean computeCanvasScale(int phoneW, int phoneH, int dataW1, int dataH1, int dataW2, int dataH2, int maxHWRatio, boolean includeHeightScale, int entryIndex, boolean perfectMatchAllowed) {
		// Only phoneW, phoneH, dataW2, dataH2, entryIndex and perfectMatchAllowed affect the
		// result; the caller passes 888 and 630 as dataW2 and dataH2.
		float scale = 0;
		int minH = 0;
		int maxH = 0;
		int minW = 0;
		int maxW = 0;

		int canvasW = 0;
		int canvasH = 0;
		boolean ok = false;
		// Landscape: the canvas height must stay between 480 and dataH2, and its width must be at
		// least 800.
		if (phoneW > phoneH) {
			minH = 480;
			maxH = dataH2;
			if (AppConfig.wakeLockEnabled) {
				canvasW = dataW2;
				canvasH = dataH2;
				scale = 1.0f;
				float mindelta = 1000;
				// The width-minus-height gap is proportional to the candidate width for a fixed
				// aspect ratio. Scanning down from dataW2 therefore ends on the narrowest width
				// whose height stays in range. For 1280x720 that is 854, giving a height near
				// 480.4.
				for (int i = dataW2; i >= 800; --i) {
					float tscale = (float) phoneW / i;
					if ((phoneH / tscale >= minH) && (phoneH / tscale <= maxH)) {
						float candidateW = (float) phoneW / tscale;
						float candidateH = (float) phoneH / tscale;
						if ((candidateW >= 800) && ((candidateW - candidateH) < mindelta)) {
							mindelta = candidateW - candidateH;
							canvasW = (int) candidateW;
							canvasH = (int) candidateH;
							scale = tscale;
							ok = true;
							float delta = 0;
							if (candidateH < minH) {
								delta = 0;
							}
							else {
								delta = candidateH - canvasH;
							}
							// A fractional height is rounded up by one, unless that would pass
							// maxH; 480.4 becomes 481.
							if ((delta > 0) && (canvasH < maxH)) {
								canvasH++;
							}
						}
					}
				}
			}
			// Fullscreen runs after the wake-lock search and replaces its result when both flags
			// are set. The height is fixed at 480 and the width follows the aspect ratio.
			if (AppConfig.fullscreen) {
				canvasH = 480;
				scale = (float) phoneH / canvasH;
				float candidateW = (float) phoneW / scale;
				canvasW = (int) candidateW;
				// For positive widths the fraction is never negative, so the truncated width
				// always gains one. For 1280x720 the scale is 1.5, and 853.33 becomes 854.
				float delta = candidateW - canvasW;
				if (delta < 0) {
					delta = 0;
				}
				else {
					++canvasW;
				}
				// The width is clamped to 800..854; 1024x768 gives 641, which is raised to 800.
				if (canvasW < 800) {
					canvasW = 800;
				}
				if (canvasW > 854) {
					canvasW = 854;
				}
				ok = true;
			}
		}
		else {
			// Portrait mirrors the landscape logic, with width and height exchanged: the canvas
			// width stays between 480 and dataH2, and the height comes from the scan over dataW2
			// down to 800.
			minW = 480;
			maxW = dataH2;
			if (AppConfig.wakeLockEnabled) {
				canvasW = dataH2;
				canvasH = dataW2;
				scale = 1.0f;
				float mindelta = 1000;
				for (int i = dataW2; i >= 800; --i) {
					float tscale = (float) phoneH / i;
					if ((phoneW / tscale >= minW) && (phoneW / tscale <= maxW)) {
						float candidateW = (float) phoneW / tscale;
						float candidateH = (float) phoneH / tscale;
						if ((candidateH >= 800) && ((candidateH - candidateW) < mindelta)) {
							mindelta = candidateH - candidateW;
							canvasW = (int) candidateW;
							canvasH = (int) candidateH;
							scale = tscale;
							ok = true;
							float delta = 0;
							if (candidateW < minW) {
								delta = 0;
							}
							else {
								delta = candidateW - canvasW;
							}
							if ((delta > 0) && (canvasW < maxW)) {
								canvasW++;
							}
						}
					}
				}
			}
			// Portrait fullscreen fixes the width at 480 and clamps the height to 800..854. For
			// 720x1280 the scale is 1.5, and 853.33 becomes 854.
			if (AppConfig.fullscreen) {
				canvasW = 480;
				scale = (float) phoneW / canvasW;
				float candidateH = (float) phoneH / scale;
				canvasH = (int) candidateH;
				float delta = candidateH - canvasH;
				if (delta < 0) {
					delta = 0;
				}
				else {
					++canvasH;
				}
				if (canvasH < 800) {
					canvasH = 800;
				}
				if (canvasH > 854) {
					canvasH = 854;
				}
				ok = true;
			}
		}

		// Only on success is the fitted size stored on the entry and setToLogicalResolution called
		// with the static view size.
		if (ok == true) {
			((ViewportScale) screenEntries.get(entryIndex)).lastWidth = canvasW;
			((ViewportScale) screenEntries.get(entryIndex)).lastHeight = canvasH;
			((ViewportScale) screenEntries.get(entryIndex)).setToLogicalResolution(viewWidth, viewHeight, perfectMatchAllowed);

			new StringBuilder("Phone: (Width x Height) = (").append(viewWidth).append(" x ").append(viewHeight).append(")");
			new StringBuilder("Canvas: (Width x Height) = (").append(canvasW).append(" x ").append(canvasH).append(")");
			new StringBuilder("Scale: ").append(scale);
		}

		return ok;
	}

	/**
	 * Exact, case-sensitive comparison against each list element; it returns on the first hit.
	 */
	private static boolean containsModel(String inroModel, String[] modellist) {
		boolean flag = false;
		String model = inroModel;
		new StringBuilder(" DEVICE MODEL: ").append(model);
		for (int j = 0; j < modellist.length; j++) {
			if (model.compareTo(modellist[j]) == 0) {
				flag = true;
				break;
			}
		}
		return flag;
	}

	/**
	 * Each piece of the split is broken on "x". The first piece with exactly two parts and a
	 * positive number at the requested side wins, so "800x480" gives 800 for width and 480 for
	 * height. Width and height are parsed independently and may come from different pieces.
	 */
	private static int parseDimension(String s, boolean bwidth) {
		String wh[] = s.split("[^[0-9][x][0-9]]");
		for (int j = 0; j < wh.length; j++) {
			String mn[] = wh[j].split("x");

			if (mn.length == 2) {
				int pos = -1;
				if (bwidth) {
					pos = 0;
				}
				else {
					pos = 1;
				}
				try {
					// A non-numeric part throws here; the catch moves on to the next piece, and -1
					// is returned when none fit.
					int value = Integer.parseInt(mn[pos]);
					if (value > 0) {
						return value;
					}
				}
				catch (Exception ex) {
					new StringBuilder("getWidthHeightParammeterError ").append(ex);
				}
			}
		}
		return -1;
	}

	private static String getDeviceModel() {
		String deviceName = Build.MODEL;
		return deviceName;
	}

	/**
	 * Diagonal in inches computed from pixel size and per-axis density. For example, 1080x1920 at
	 * 480 dpi gives sqrt(2.25² + 4²), about 4.59.
	 */
	private static double getScreenInches() {
		DisplayMetrics dm = activity.getResources().getDisplayMetrics();
		double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
		double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
		double screenInches = Math.sqrt(x + y); // Screen inches
		new StringBuilder("Screen inch of devices : ").append(screenInches);
		return screenInches;
	}

	/**
	 * Returns 0 for a fixed set of model substrings. Otherwise it reads the system
	 * "navigation_bar_height" dimension in pixels, and returns 0 if that resource is missing.
	 */
	private static int getNavigationBarHeight() {
		int result = 0;

		if (getDeviceModel().indexOf("R960") >= 0 || (getDeviceModel().indexOf("HTC One X") >= 0 || getDeviceModel().indexOf("STARTRAIL 4") >= 0)) {
			return 0;
		}
		else {
			if (getDeviceModel().indexOf("C1905") >= 0 ||
			getDeviceModel().indexOf("C2104") >= 0 ||
			getDeviceModel().indexOf("C2105") >= 0 ||
			getDeviceModel().indexOf("N861") >= 0 || getDeviceModel().indexOf("D5303") >= 0 || getDeviceModel().indexOf("ONE TOUCH 6012A") >= 0) {
				return 0;
			}
			else {
				int resourceId = activity.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
				if (resourceId > 0) {
					result = activity.getResources().getDimensionPixelSize(resourceId);
				}
			}
		}

		return result;
	}

	/**
	 * Returns an index into screenEntries or -1. The unscaled fit comes first, then the 800x480
	 * table or computed fit when fullscreen or wake lock is set, and finally the entry whose
	 * scaled area leaves the least of the view uncovered.
	 */
	private static int findBestActivityIndex(int w,int h, boolean perfectMatchAllowed) {
		new StringBuilder("MultipleScreen GetGameModule w=").append(w).append(" h=").append(h);
		for (int i = 0; i < screenEntries.size(); ++i) {
			((ViewportScale) screenEntries.get(i)).setTo(w, h, perfectMatchAllowed);
		}
		// Accepts only entries that are no wider than the view, have zero translation, and have a
		// view width under 1000. Among those, the smallest scaleX wins.
		float mindelta = 1000;
		int besti = -1;
		for (int i = 0; i < screenEntries.size(); ++i) {
			if (autoScale) {
				if (w < 1000 && w >= ((ViewportScale) screenEntries.get(i)).width) {
					if (((ViewportScale) screenEntries.get(i)).translateX == 0 && ((ViewportScale) screenEntries.get(i)).translateY == 0 && ((ViewportScale) screenEntries.get(i)).scaleX < mindelta) {
						mindelta = ((ViewportScale) screenEntries.get(i)).scaleX;
						besti = i;
					}
				}
			}
		}

		if (besti >= 0) {
			new StringBuilder("MultipleScreen MATCH RATIO  ").append(besti);
		}
		else {
			// The fixed-size fallback applies only in fullscreen or wake-lock mode, and it needs
			// an entry sized exactly 800x480 or 480x800.
			if (AppConfig.fullscreen || AppConfig.wakeLockEnabled) {
				// try 800x480
				for (int i = 0; i < screenEntries.size(); ++i) {
					if (((ViewportScale) screenEntries.get(i)).width == baseShortSide && ((ViewportScale) screenEntries.get(i)).height == baseLongSide || 
						((ViewportScale) screenEntries.get(i)).width == baseLongSide && ((ViewportScale) screenEntries.get(i)).height == baseShortSide) {
						besti = i;
						break;
					}
				}
				new StringBuilder("MultipleScreen use_Single_axis_auto_align ").append(AppConfig.fullscreen).append(" index:").append(besti);
				if (besti >= 0) {
					// matched tracks whether the tables supplied a canvas size; -1 means no row
					// fit the exact view size.
					int matched = besti;
					if (AppConfig.fullscreen) {
						if (viewWidth > viewHeight) {
							int i = 0;
							for (; i < landscapeScaleTable.length; ++i) {
								if ((landscapeScaleTable[i][0] == viewWidth && landscapeScaleTable[i][1] == viewHeight)) {
									((ViewportScale) screenEntries.get(besti)).lastWidth = (int) landscapeScaleTable[i][2];
									((ViewportScale) screenEntries.get(besti)).lastHeight = (int) landscapeScaleTable[i][3];
									((ViewportScale) screenEntries.get(besti)).setToLogicalResolution(viewWidth, viewHeight, perfectMatchAllowed);
									break;
								}
							}
							// The loop ran to the end without a break, so this resolution has no
							// row.
							if (i == landscapeScaleTable.length) {
								matched = -1;
							}
						}
						else {
							int i = 0;
							for (; i < portraitScaleTable.length; ++i) {
								if ((portraitScaleTable[i][0] == viewWidth && portraitScaleTable[i][1] == viewHeight)) {
									((ViewportScale) screenEntries.get(besti)).lastWidth = (int) portraitScaleTable[i][2];
									((ViewportScale) screenEntries.get(besti)).lastHeight = (int) portraitScaleTable[i][3];
									((ViewportScale) screenEntries.get(besti)).setToLogicalResolution(viewWidth, viewHeight, perfectMatchAllowed);
									break;
								}
							}
							if (i == portraitScaleTable.length) {
								matched = -1;
							}
						}
					}

					// With both flags set, the alt tables are consulted second: their canvas size
					// replaces the one set from the tables above, and their match decides.
					if (AppConfig.wakeLockEnabled) {
						// matched is reset so that only the alt-table result counts, whatever the
						// main table found.
						matched = besti;
						if (viewWidth > viewHeight) {
							int i = 0;
							for (; i < landscapeScaleTableAlt.length; ++i) {
								if ((landscapeScaleTableAlt[i][0] == viewWidth && landscapeScaleTableAlt[i][1] == viewHeight)) {
									((ViewportScale) screenEntries.get(matched)).lastWidth = (int) landscapeScaleTableAlt[i][2];
									((ViewportScale) screenEntries.get(matched)).lastHeight = (int) landscapeScaleTableAlt[i][3];
									((ViewportScale) screenEntries.get(matched)).setToLogicalResolution(viewWidth, viewHeight, perfectMatchAllowed);
									break;
								}
							}
							if (i == landscapeScaleTableAlt.length) {
								matched = -1;
							}
						}
						else {
							int i = 0;
							for (; i < portraitScaleTableAlt.length; ++i) {
								if ((portraitScaleTableAlt[i][0] == viewWidth && portraitScaleTableAlt[i][1] == viewHeight)) {
									((ViewportScale) screenEntries.get(matched)).lastWidth = (int) portraitScaleTableAlt[i][2];
									((ViewportScale) screenEntries.get(matched)).lastHeight = (int) portraitScaleTableAlt[i][3];
									((ViewportScale) screenEntries.get(matched)).setToLogicalResolution(viewWidth, viewHeight, perfectMatchAllowed);
									break;
								}
							}
							if (i == portraitScaleTableAlt.length) {
								matched = -1;
							}
						}

					}

					// no table entry: compute the canvas from the device resolution
					if (matched != -1 || besti == -1 || !computeCanvasScale(viewWidth, viewHeight, 800, 480, 888, 630, 854, false, besti, perfectMatchAllowed)) {
						// Short-circuit order matters here. When a table matched, besti is kept
						// without computing. When no table matched, computeCanvasScale runs, and
						// besti survives only if it fits; otherwise it becomes -1.
						besti = matched;
					}
				}
				// Returning here skips the area-based pass, so a fitted or table-sized 800x480
				// entry always wins in these modes.
				if (besti >= 0) {
					new StringBuilder("MultipleScreen AUTO ALIGNMENT  ").append(besti);
					return besti;
				}
			}

			// The last resort recomputes each entry with setToNoQuality and then compares how much
			// of the view each one covers.
			for (int i = 0; i < screenEntries.size(); ++i) {
				((ViewportScale) screenEntries.get(i)).setToNoQuality(w, h, perfectMatchAllowed);
			}
			besti = -1;

			// The score is the view area minus the entry's scaled area, and lower wins. A view of
			// 800x480 against a 480x320 entry scaled 1.5 on both axes leaves 384000 - 345600 =
			// 38400.
			int scale = w * h;
			for (int i = 0; i < screenEntries.size(); ++i) {
				// The first entry is always taken because besti starts at -1. Later entries
				// replace it only with a strictly lower score, so negative scores from overflowing
				// the view beat positive ones.
				if (besti == -1 || scale > w * h - (int) (((ViewportScale) screenEntries.get(i)).scaleY * (((ViewportScale) screenEntries.get(i)).width * ((ViewportScale) screenEntries.get(i)).scaleX * ((ViewportScale) screenEntries.get(i)).height))) {
					besti = i;
					scale = w * h - (int) (((ViewportScale) screenEntries.get(i)).scaleY * (((ViewportScale) screenEntries.get(i)).width * ((ViewportScale) screenEntries.get(i)).scaleX * ((ViewportScale) screenEntries.get(i)).height));
				}
			}
			// Only an empty list leaves besti negative at this point.
			if ((besti < 0)) {
				besti = -1;
			}

		}

		return besti;
	}
}
