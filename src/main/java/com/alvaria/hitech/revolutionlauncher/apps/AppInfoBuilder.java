package com.alvaria.hitech.revolutionlauncher.apps;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.alvaria.hitech.revolutionlauncher.database.AppDatabase;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Fills the home screen slots with the first installed launcher apps by label and saves them,
 * for use when the database holds no home apps yet.
 */
public class AppInfoBuilder {

    /** The number of app slots on the home screen. */
    public static final int HOME_ICON_COUNT = 7;

    /**
     * Returns HOME_ICON_COUNT apps, numbered from 0 in label order, each one also saved as a home
     * row. The home screen fills every slot, so with fewer apps than slots the list starts over.
     * Icons are not loaded.
     */
    public List<AppInfo> build(Context context) {
        PackageManager pacManager = context.getPackageManager();

        Intent intent = new Intent(Intent.ACTION_MAIN, null);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);

        List<ResolveInfo> packages = pacManager.queryIntentActivities(intent, 0);
        List<AppInfo> allApps = new ArrayList<AppInfo>();
        for (ResolveInfo resolveInfo : packages) {
            AppInfo appInfo = new AppInfo();
            appInfo.setLabel(resolveInfo.activityInfo.loadLabel(pacManager).toString());
            appInfo.setPackageName(resolveInfo.activityInfo.packageName);
            appInfo.setActivityName(resolveInfo.activityInfo.name);
            allApps.add(appInfo);
        }
        // Sorted before slots are filled, so slot 0 gets the first label.
        Collections.sort(allApps, new LabelOrder());

        List<AppInfo> homeApps = new ArrayList<AppInfo>();
        AppDatabase appDatabase = new AppDatabase(context);
        appDatabase.open();
        for (int i = 0; i < HOME_ICON_COUNT; i++) {
            // Wraps when apps run short: with 3 apps, slots 0 to 6 get apps 0, 1, 2, 0, 1, 2, 0.
            // With no launcher apps the size is 0 and the modulo throws ArithmeticException.
            AppInfo app = allApps.get(i % allApps.size());
            // A fresh copy per slot, so a repeated app gets its own icon number.
            AppInfo appInfo = new AppInfo();
            appInfo.setLabel(app.getLabel());
            appInfo.setPackageName(app.getPackageName());
            appInfo.setActivityName(app.getActivityName());
            appInfo.setIconNumber(i);
            // Replaces whatever row already holds this icon number.
            appDatabase.addHomeIcon(context, i, appInfo.getLabel(), appInfo.getPackageName(), appInfo.getActivityName());
            homeApps.add(appInfo);
        }
        appDatabase.close();
        return homeApps;
    }

    /**
     * Orders by label with the default-locale Collator; empty labels go last.
     */
    private static class LabelOrder implements Comparator<AppInfo> {
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo lhs, AppInfo rhs) {
            boolean lhsEmpty = lhs.getLabel().isEmpty();
            boolean rhsEmpty = rhs.getLabel().isEmpty();
            if (lhsEmpty != rhsEmpty) {
                // An empty label sorts after any non-empty one; two empty labels fall to the
                // collator, which returns 0.
                return lhsEmpty ? 1 : -1;
            }
            return collator.compare(lhs.getLabel(), rhs.getLabel());
        }
    }
}
