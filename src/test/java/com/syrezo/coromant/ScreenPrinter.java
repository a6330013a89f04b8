/*
 * Prints what an activity shows to standard output and renders it to a PNG file. show() prints the
 * decor view through print() and draws it on a white bitmap. Then, for each dialog still showing,
 * it prints the dialog's views, dims the picture and draws the dialog centred over it. print()
 * recurses depth-first and reads asset pages of web views to print their text without tags.
 */
package com.syrezo.coromant;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import static org.robolectric.Shadows.shadowOf;

/**
 * Used by the start commands: prints what a started screen shows (its texts, the text of the pages
 * its web views load, the dialogs over it) and writes a picture of it as PNG.
 */
public class ScreenPrinter {

    public static void show(Activity activity, File png) throws Exception {
        System.out.println("== " + activity.getClass().getName() + " — " + activity.getTitle());
        View decor = activity.getWindow().getDecorView();
        print(decor, "");
        // The size comes from the laid-out decor view, and Bitmap.createBitmap throws when the
        // width or height is zero, so the activity must have been laid out.
        Bitmap picture = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        // Areas the views leave transparent come out white in the PNG.
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (!dialog.isShowing()) continue;
            System.out.println("== dialog");
            View dialogView = dialog.getWindow().getDecorView();
            print(dialogView, "");
            // Black at alpha 0x99 (153 of 255) dims everything drawn so far, and each further
            // dialog dims the picture again.
            canvas.drawColor(0x99000000);
            canvas.save();
            // Centres the dialog, for example a 400x300 dialog over a 480x800 screen is drawn at
            // (40, 250).
            canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        // The file needs a parent directory, since getParentFile() returns null for a bare name.
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("== picture: " + png.getAbsolutePath());
    }

    private static void print(View view, String indent) throws Exception {
        // Returning here also skips every child, so hidden subtrees print nothing.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        } else if (view instanceof WebView) {
            ShadowWebView web = shadowOf((WebView) view);
            // This is null when nothing was loaded and then prints as "[page null]".
            String url = web.getLastLoadedUrl();
            System.out.println(indent + "[page " + url + "]");
            String asset = "file:///android_asset/";
            if (url != null && url.startsWith(asset)) {
                try (InputStream in = view.getContext().getAssets().open(url.substring(asset.length()))) {
                    String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
                    // Tags become spaces, whitespace runs collapse and the ends are trimmed, so
                    // "<p>Hi</p>\n<b>x</b>" prints as "Hi x".
                    System.out.println(indent + html.replaceAll("<[^>]*>", " ").replaceAll("\\s+", " ").trim());
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Children get the same indent, so the output stays flat whatever the depth.
                print(group.getChildAt(i), indent);
            }
        }
    }
}
