package com.syrezo.coromant.onlineoffer.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;

import com.syrezo.coromant.onlineoffer.R;
import com.syrezo.coromant.onlineoffer.models.History;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Helpers shared by the screens: app version, network and storage state, urls in the device
 * language, the quick order cart string and small dialogs.
 */
public class AppUtil {

    private static final String CART_ENTRY_SEPARATOR = "<~~>";
    private static final String CART_FIELD_SEPARATOR = "<~>";

    public static String getAppVersion(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : "";
    }

    public static int getAppVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : -1;
    }

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static boolean isAPIAboveMarshmallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    public static boolean isSdCardPresent() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = manager.getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static void showNoNetworkDialog(Context context) {
        new AlertDialog.Builder(context).setTitle(R.string.message).setMessage(R.string.no_network)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void showBadUrlDialog(Activity activity) {
        new AlertDialog.Builder(activity).setTitle(R.string.message).setMessage(R.string.bad_url)
                .setPositiveButton(R.string.ok, null).show();
    }

    public static void hideSoftKeyboard(View view) {
        InputMethodManager manager =
                (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /** The device language, as the web site names its language folders: "en", "sv". */
    private static String getLanguageIdentifier() {
        return Locale.getDefault().getLanguage();
    }

    /** A site url in the device language: base, language, then the page path. */
    public static String getLocalizedURL(String baseUrl, String path) {
        return baseUrl + getLanguageIdentifier() + path;
    }

    /** A menu url in the device language: its {lang} placeholder is filled in. */
    public static String getLocalizedURL(String url) {
        return url.replace("{lang}", getLanguageIdentifier());
    }

    /** The unit a product page url takes: 4001 is inch, anything else metric. */
    public static String getMeasureUnit(int measureUnit) {
        return measureUnit == PreferenceUtil.MEASURE_UNIT_INCH ? "inch" : "metric";
    }

    /** The value of the named cookie the web view holds for the url, or null. */
    public static String getCookie(String url, String name) {
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) return null;
        for (String cookie : cookies.split(";")) {
            String[] pair = cookie.trim().split("=", 2);
            if (pair[0].equals(name) && pair.length == 2) return pair[1];
        }
        return null;
    }

    /** The cart entries of the stored cart string, skipping any entry that is not complete. */
    public static List<History> getQuickOrderCart(String cart) {
        List<History> items = new ArrayList<History>();
        if (TextUtils.isEmpty(cart)) return items;
        for (String entry : cart.split(CART_ENTRY_SEPARATOR)) {
            String[] fields = entry.split(CART_FIELD_SEPARATOR, -1);
            if (fields.length == 3) {
                items.add(new History(fields[1], fields[0], Integer.parseInt(fields[2])));
            }
        }
        return items;
    }

    /** The number of products in the stored cart string. */
    public static int getQuickOrderCartCount(String cart) {
        return getQuickOrderCart(cart).size();
    }

    /** Keeps letters, digits and spaces of a search key: "CNMG 12-04" gives "CNMG 1204". */
    public static String replaceAllSpecialCharacter(String text) {
        return text.replaceAll("[^A-Za-z0-9 ]", "");
    }

    public static File saveStringToFile(String text, File file) {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
