/*
 * Lists the top-level windows of this process by reading the window manager's private view list
 * through reflection. It keeps only views whose class is one of the known DecorView classes. From
 * that list it answers which window is on top and whether any window has focus. Each query
 * rebuilds the list from scratch, so results reflect the moment of the call. A reflection failure
 * is printed, and the list keeps whatever was collected before it.
 */
package javax.microedition.midlet;

import android.os.Build;
import android.view.View;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class WindowViewUtils {
    /**
     * DecorView class names for different releases; a view matches only if its class is exactly
     * one of these.
     */
    private static final String[] decorViewClassNames = {"com.android.internal.policy.DecorView", "com.android.internal.policy.impl.PhoneWindow$DecorView", "com.android.internal.policy.impl.PhoneWindow.DecorView", "com.android.internal.policy.PhoneWindow$DecorView", "com.android.internal.policy.PhoneWindow.DecorView"};

    private static boolean isDecorView(View paramView) {
        // The comparison is by exact class, so a subclass of a DecorView class does not match. A
        // name missing on this release throws ClassNotFoundException, which is printed and
        // skipped.
        Class localClass = paramView.getClass();
        String[] classNames = decorViewClassNames;
        int i = 0;
        while (i < 5) {
            String className = classNames[i];
            try {
                Class localClass2 = Class.forName(className);
                if (localClass == localClass2) {
                    return true;
                }
            } catch (ClassNotFoundException localClassNotFoundException) {
                localClassNotFoundException.printStackTrace();
            }
            i += 1;
        }
        return false;
    }

    // Reads the root views of all windows of this process via reflection and keeps only decor views
    public static List getWindowViews() {
        ArrayList localList = new ArrayList();
        try {
            // WindowManagerGlobal exists from API 17; its views are an array on 17 and 18 and a
            // list from 19. Earlier releases keep the views as an array in
            // WindowManagerImpl.sWindowManager.
            if (Build.VERSION.SDK_INT >= 17) {
                Object windowManagerGlobal = Class.forName("android.view.WindowManagerGlobal").getMethod("getInstance").invoke(null, new Object[0]);
                Field viewsField = windowManagerGlobal.getClass().getDeclaredField("mViews");
                viewsField.setAccessible(true);
                Object views = viewsField.get(windowManagerGlobal);
                // mViews may be a View array or a List, and either form is copied into localList.
                for (View view : views instanceof View[] ? Arrays.asList((View[]) views) : (List<View>) views) {
                    localList.add(view);
                }
            } else {
                Field windowManagerField = Class.forName("android.view.WindowManagerImpl").getDeclaredField("sWindowManager");
                windowManagerField.setAccessible(true);
                Object windowManager = windowManagerField.get(null);
                Field viewsField = windowManager.getClass().getDeclaredField("mViews");
                viewsField.setAccessible(true);
                View[] views = (View[]) viewsField.get(windowManager);
                int j = views.length;
                for (int i = 0; i < j; i++) {
                    localList.add(views[i]);
                }
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Walking backwards keeps the indices of unvisited entries valid while removing. Example:
        // [decor A, popup, decor B] drops the popup and returns [decor A, decor B].
        int k = localList.size() - 1;
        while (k >= 0) {
            View localView = (View) localList.get(k);
            if (!isDecorView(localView)) {
                localList.remove(localView);
            }
            k -= 1;
        }
        return localList;
    }

    public static View getTopWindowView() {
        List localList = getWindowViews();
        if (localList.size() > 0) {
            // The last remaining entry is treated as the top window; with no decor views the
            // result is null.
            return (View) localList.get(localList.size() - 1);
        }
        return null;
    }

    public static boolean anyWindowHasFocus() {
        List localList = getWindowViews();
        // Returns true as soon as any decor view reports window focus; an empty list gives false.
        int i = localList.size() - 1;
        while (i >= 0) {
            if (((View) localList.get(i)).hasWindowFocus()) {
                return true;
            }
            i -= 1;
        }
        return false;
    }
}
