/*
 * Maps app components to icon drawables from the icon pack chosen in PrefsStore. loadIconPack
 * fills the static componentMap, first from a stored list of default items and then from the
 * pack's appfilter XML. loadComponentDrawable loads the pack on first use, looks up an exact
 * component key and then a package-only key, and hands the drawable name to resolveDrawable. All
 * state is static and shared, so a reload replaces the map and settings for every caller.
 */
package app.drawer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.alvaria.ioslauncher.LauncherAct;
import com.alvaria.ioslauncher.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public final class IconPackLoader {
    /**
     * Name of the filter XML in use. resolveDrawable compares it with the white, ios and line
     * filter names to choose between asset loading with optional tinting and resource lookup.
     */
    public static String appFilterName;
    public static String defaultComponentInfo;
    public static String iosFilterName;
    public static boolean loaded;
    public static String lineFilterName;
    public static boolean lineColorSet;
    public static String lineIconColor;
    /**
     * Keys are lowercase strings of the form componentinfo{package/class}, or
     * componentinfo{package/} for a whole package. Values are lowercase drawable names.
     */
    public static HashMap<String, String> componentMap;
    public static PackageManager packageManager;
    public static String packageName;
    public static Resources packageResources;
    public static PrefsStore prefs;
    public static String whiteFilterName;
    public static boolean whiteColorSet;
    public static String whiteIconColor;

    /**
     * Opens the named asset of the given context and builds a drawable from it. Returns null if
     * the asset cannot be opened.
     */
    public static Drawable loadAssetDrawable(String name, Context context) {
        try {
            InputStream in = context.getAssets().open(name);
            Drawable drawable = Drawable.createFromStream(in, null);
            in.close();
            return drawable;
        } catch (IOException ioException) {
            return null;
        }
    }

    public static Drawable loadComponentDrawable(Context context, String packageName, String className) {
        if (!loaded) {
            loadIconPack();
        }
        // Keys are built and lowercased the same way the map is filled, so lookup ignores case.
        // For package com.example and class com.example.Main, the key is
        // componentinfo{com.example/com.example.main}.
        String componentKey = ("ComponentInfo{" + packageName + "/" + className + "}").toLowerCase();
        String drawableName = (String) componentMap.get(componentKey);
        if (drawableName != null) {
            try {
                return resolveDrawable(drawableName, context);
            } catch (Exception ignored) {
                return null;
            }
        }
        // Without an exact match, an entry for the package alone, with nothing after the slash,
        // serves every class of that package.
        String packageOnlyKey = ("ComponentInfo{" + packageName + "/}").toLowerCase();
        drawableName = (String) componentMap.get(packageOnlyKey);
        if (drawableName != null) {
            try {
                return resolveDrawable(drawableName, context);
            } catch (Exception ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * Sets loaded only when parsing finishes or there is nothing to parse. A missing package or an
     * XML error leaves it false, so the next lookup retries the whole load. Each call starts a
     * fresh componentMap.
     */
    public static void loadIconPack() {
        InputStream assetStream = null;
        try {
            XmlPullParser parser = null;
            int eventType;
            prefs = PrefsStore.instance;
            componentMap = new HashMap<>();
            packageManager = LauncherAct.instance.getPackageManager();

            packageName = prefs.getIconPackName();
            // Only the launcher's own package may take its filter name from preferences. Any other
            // pack uses appfilter.
            if (packageName.equals("com.alvaria.ioslauncher")) {
                appFilterName = prefs.getIconpackXmlName();
            } else {
                appFilterName = "appfilter";
            }
            whiteFilterName = "white_appfilter";
            iosFilterName = "ios_appfilter";
            lineFilterName = "line_appfilter";

            whiteColorSet = prefs.getBoolean2(R.string.pref_key__is_color_set_on_white_icon, false);
            lineColorSet = prefs.getBoolean2(R.string.pref_key__is_color_set_on_line_icon, false);
            whiteIconColor = prefs.getString2(R.string.pref_key__white_icon_color, null);
            lineIconColor = prefs.getString2(R.string.pref_key__line_icon_color, "00FF00");

            defaultComponentInfo = prefs.getString2(R.string.pref_key__default_component_info, null);

            try {
                // "SYSTEM##" (IconPackPanel's system choice) means no pack. The parser stays null,
                // and loading ends with an empty map.
                if (!"SYSTEM##".equals(packageName)) {
                    packageResources = packageManager.getResourcesForApplication(packageName);
                    int appfilterId = packageResources.getIdentifier(appFilterName, "xml", packageName);
                    // A pack without an appfilter XML resource falls back to appfilter.xml in its
                    // assets. If that asset is absent, the IOException is ignored and the load
                    // ends with an empty map.
                    if (appfilterId > 0) {
                        parser = packageResources.getXml(appfilterId);
                    } else {
                        InputStream in = packageResources.getAssets().open("appfilter.xml");
                        assetStream = in;
                        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                        factory.setNamespaceAware(true);
                        parser = factory.newPullParser();
                        parser.setInput(in, "utf-8");
                    }
                }
            } catch (IOException ignored) {
            }
            if (parser == null) {
                // Nothing to parse; the pack counts as loaded
                loaded = true;
                return;
            }
            eventType = parser.getEventType();
            try {
                String defaultComp = defaultComponentInfo;
                if (defaultComp != null) {
                    // Each ##-separated entry is an item tag held as text. The offsets 11 and 10
                    // are the lengths of component=" and drawable=". So for <item
                    // component="ComponentInfo{a/a.B}" drawable="Ic"/>, the key is
                    // componentinfo{a/a.b} and the name is ic. Entries lacking either part are
                    // skipped.
                    String[] components = defaultComp.split("##");
                    for (int i = 0; i < components.length; i++) {
                        String staticInfo2 = components[i];

                        // Get component key
                        int beginIndex = 0;
                        int endIndex = 0;
                        String componentKey = null;
                        if (staticInfo2 != null && staticInfo2.contains("<item component=")
                                && staticInfo2.contains("/") && staticInfo2.contains("}")) {
                            beginIndex = staticInfo2.indexOf("component=\"") + 11;
                            endIndex = staticInfo2.indexOf("\"", beginIndex);
                            if (endIndex > beginIndex) {
                                componentKey = staticInfo2.substring(beginIndex, endIndex).trim().toLowerCase();
                            }
                        }

                        // Get drawable name
                        String drawableName = null;
                        if (staticInfo2 != null && staticInfo2.contains("drawable=")) {
                            beginIndex = staticInfo2.indexOf("drawable=\"") + 10;
                            endIndex = staticInfo2.indexOf("\"", beginIndex);
                            if (endIndex > beginIndex) {
                                drawableName = staticInfo2.substring(beginIndex, endIndex).trim().toLowerCase();
                            }
                        }

                        if (componentKey != null && drawableName != null) {
                            // These entries go in before the XML, and a later duplicate never
                            // overwrites a key. So the stored defaults win over the pack, and the
                            // first XML item for a component wins over later ones.
                            if (!componentMap.containsKey(componentKey)) {
                                componentMap.put(componentKey, drawableName);
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG &&
                        parser.getName().equals("item")) {
                    String component = null;
                    String drawable = null;
                    // Only the component and drawable attributes are read, and both are
                    // lowercased. Other attributes are ignored.
                    for (int i = 0; i < parser.getAttributeCount(); i++) {
                        if (parser.getAttributeName(i).equals("component")) {
                            component = parser.getAttributeValue(i).toLowerCase();
                        } else if (parser.getAttributeName(i).equals("drawable")) {
                            drawable = parser.getAttributeValue(i).toLowerCase();
                        }
                    }
                    if (!componentMap.containsKey(component)) {
                        componentMap.put(component, drawable);
                    }
                }
                eventType = parser.next();
            }

            loaded = true;
        } catch (PackageManager.NameNotFoundException e) {
            Log.d("Cannot load icon pack", e.toString());
        } catch (XmlPullParserException e) {
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (assetStream != null) {
                try {
                    assetStream.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * The white and line filters load the name as an asset path and, when their color flag is set,
     * tint it with SRC_ATOP using the stored hex color prefixed with #; for example, 00FF00
     * becomes #00FF00. The ios filter loads the asset untinted. Any other filter resolves the name
     * as a drawable resource of the pack and returns null when no such resource exists.
     */
    public static Drawable resolveDrawable(String name, Context context) {

        if (appFilterName.equals(whiteFilterName)) {
            Drawable d = loadAssetDrawable(name, context);
            if (d != null) {
                if (whiteColorSet) {
                    if (whiteIconColor == null) {
                        // The white color is read again here if the stored value was null at load
                        // time.
                        whiteIconColor = prefs.getString2(R.string.pref_key__white_icon_color, null);
                    }
                    d.setColorFilter(Color.parseColor("#" + whiteIconColor), PorterDuff.Mode.SRC_ATOP);
                }
            }
            return d;
        } else if (appFilterName.equals(iosFilterName)) {
            return loadAssetDrawable(name, context);
        } else if (appFilterName.equals(lineFilterName)) {
            Drawable d = loadAssetDrawable(name, context);
            if (d != null) {
                if (lineColorSet) {
                    d.setColorFilter(Color.parseColor("#" + lineIconColor), PorterDuff.Mode.SRC_ATOP);
                }
            }
            return d;
        }

        int id = packageResources.getIdentifier(name, "drawable", packageName);
        if (id > 0) {
            return packageResources.getDrawable(id);
        }
        return null;
    }
}
