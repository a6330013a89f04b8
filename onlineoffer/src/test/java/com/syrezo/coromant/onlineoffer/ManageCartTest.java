/*
 * Loads the cart web screen from a stored cart and login, then plays the login flow through the
 * page's WebViewClient. The cart entries become the items query of the cart URL. A finished login
 * page gets a script that fills in the stored name and password, and a bridge named Android takes
 * typed credentials back. A finished authenticate page then asks whether to keep them.
 */
package com.syrezo.coromant.onlineoffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrezo.coromant.onlineoffer.activities.ManageCartActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Method;

public class ManageCartTest extends AppTest {

    @Test
    public void loadsTheCartAndRemembersTheLogin() throws Exception {
        // Fields are split by <~> and entries by <~~>. The URL below keeps only code|quantity; for
        // each entry, so the empty first description and the Shim label both drop out.
        prefs().saveQuickOrderCart("<~>CNMG 12 04 08-PM 4325<~>1<~~>Shim<~>5322 234-03<~>4");
        prefs().saveUserInfo("anna~~~old'pass");
        ManageCartActivity cart = Robolectric.buildActivity(ManageCartActivity.class).setup().get();
        WebView page = cart.findViewById(R.id.webcontent_view);
        assertEquals("https://www.toolshop.example/Cart.aspx?items=CNMG 12 04 08-PM 4325|1;5322 234-03|4;",
                shadowOf(page).getLastLoadedUrl());

        // the login page gets the remembered login filled in, and hands the typed one back
        WebViewClient client = shadowOf(page).getWebViewClient();
        client.onPageFinished(page, "https://www.toolshop.example/Login.aspx?ReturnUrl=/Authenticate.aspx");
        String script = shadowOf(page).getLastLoadedUrl();
        assertTrue(script.startsWith("javascript:"));
        // The stored login is split at ~~~ into name and password, and the quote in the password
        // is escaped with a backslash so the JavaScript string stays closed.
        assertTrue(script.contains("value ='anna'") && script.contains("value ='old\\'pass'"));
        assertTrue(script.contains("Android.setHTMLInfo(userName+'~~~'+password)"));

        Object bridge = shadowOf(page).getJavascriptInterface("Android");
        // Reflection is used because the bridge is only reachable here as a plain Object.
        Method setHtmlInfo = bridge.getClass().getMethod("setHTMLInfo", String.class);
        setHtmlInfo.setAccessible(true);
        setHtmlInfo.invoke(bridge, "anna~~~new");
        client.onPageFinished(page, "https://www.toolshop.example/Authenticate.aspx");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
        assertEquals("anna~~~new", prefs().getUserInfo());

        client.onPageFinished(page, "https://www.toolshop.example/Authenticate.aspx");
        // Declining clears the stored login to an empty string instead of keeping the earlier one.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idleUntil(() -> true);
        assertEquals("", prefs().getUserInfo());
    }
}
