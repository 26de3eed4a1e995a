package com.alvaria.hitech.revolutionlauncher.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.XmlResourceParser;
import android.graphics.drawable.Drawable;

import org.xmlpull.v1.XmlPullParser;

/**
 * Looks up an app's icon in the icon pack chosen in the settings, through the pack's appfilter.
 */
public class IconLoader {

    /**
     * Returns null when no pack is set, the pack is not installed, it has no appfilter, or the
     * appfilter has no drawable for the component; the caller then uses the app's own icon.
     */
    public static Drawable loadIcon(Context context, String packageName, String activityName) {
        try {
            // The preference is read on every call, so a change of pack applies to the next icon
            // loaded.
            String pack = LauncherUtils.getPrefs(context).getString("ICON_PACKAGE", null);
            if (pack == null || pack.isEmpty() || packageName == null || activityName == null) {
                return null;
            }
            // If the pack is not installed, this throws NameNotFoundException. The catch below
            // turns that into null.
            Resources packRes = context.getPackageManager().getResourcesForApplication(pack);
            // getIdentifier returns 0 when no resource of that name and type exists.
            int appfilterId = packRes.getIdentifier("appfilter", "xml", pack);
            if (appfilterId == 0) {
                return null;
            }
            String drawableName = findDrawableName(packRes, appfilterId, packageName, activityName);
            if (drawableName == null || drawableName.isEmpty()) {
                return null;
            }
            int drawableId = packRes.getIdentifier(drawableName, "drawable", pack);
            if (drawableId == 0) {
                return null;
            }
            return packRes.getDrawable(drawableId, null);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Scans the appfilter items for the component, written either with the full activity name or
     * with the short ".Activity" form that some packs use.
     */
    private static String findDrawableName(Resources packRes, int appfilterId, String packageName, String activityName) throws Exception {
        ComponentName component = new ComponentName(packageName, activityName);
        // For example, ComponentName("com.example.app", "com.example.app.Main") gives the full key
        // "ComponentInfo{com.example.app/com.example.app.Main}" and the short key
        // "ComponentInfo{com.example.app/.Main}".
        String fullKey = "ComponentInfo{" + component.flattenToString() + "}";
        String shortKey = "ComponentInfo{" + component.flattenToShortString() + "}";

        XmlResourceParser parser = packRes.getXml(appfilterId);
        try {
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                    String componentValue = parser.getAttributeValue(null, "component");
                    if (componentValue != null) {
                        // Surrounding spaces are ignored. Apart from that the match is exact and
                        // case-sensitive.
                        componentValue = componentValue.trim();
                        if (fullKey.equals(componentValue) || shortKey.equals(componentValue)) {
                            // The first matching item wins. A missing drawable attribute returns
                            // null, which the caller treats as no icon.
                            return parser.getAttributeValue(null, "drawable");
                        }
                    }
                }
                eventType = parser.next();
            }
        } finally {
            // The parser is closed on every path, including the early return on a match.
            parser.close();
        }
        return null;
    }
}
