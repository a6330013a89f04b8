/*
 * Checks what Details shows from the bundled start-value data: the title, the application text and
 * which ISO material tabs are visible. It also checks the ap, fn, vc, fz and nap lines with their
 * ranges, in metric and imperial units. Other tests change or delete parameter rows through the
 * content provider before the screen opens and check how it copes. The remaining tests cover
 * leaving Details by the info menu, the help icon and the calculator button. That button offers
 * the store while the calculator package is absent and sends the values once the package is
 * installed and its action resolves.
 */
package com.syrezo.coromant.startvalues.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.syrezo.coromant.startvalues.library.activities.Details;
import com.syrezo.coromant.startvalues.library.activities.HelpView;
import com.syrezo.coromant.startvalues.library.activities.HomeScreen;
import com.syrezo.coromant.startvalues.library.activities.InfoActivity;
import com.syrezo.coromant.startvalues.library.data.Parameters;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

public class DetailsTest extends AppTest {

    /**
     * Serves as the package name, the prefix of the action the values are sent with and the prefix
     * of the receiving activity name, so the install and resolve setup below must use the same
     * value.
     */
    private static final String CALCULATOR = "com.syrezo.materialcalculator.activities";

    @Test
    public void showsValuesPerMaterialTab() {
        Details details = openDetails("CNMG 12 04 08-PM 4325");
        assertEquals("CNMG 12 04 08-PM 4325", text(details, R.id.details_title));
        assertEquals("General turning", text(details, R.id.application_code));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iso_area_title_2).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.iso_area_title_right_corner).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.iso_area_title_3).getVisibility());
        // Each value line reads "symbol: recommended unit (min - max)".
        assertEquals("ap: 2.50 mm (0.50 - 4.00)", text(details, R.id.ap_text));
        assertEquals("fn: 0.25 mm/r (0.15 - 0.40)", text(details, R.id.fn_text));
        assertEquals("vc: 305 m/min (245 - 385)", text(details, R.id.vc_text));
        assertEquals("Good conditions", text(details, R.id.condition_value_detail));
        // The turning product has no fz row; the milling test below shows it.
        assertEquals(View.GONE, details.findViewById(R.id.fz_Layout).getVisibility());

        // Clicking a tab title redraws the values at once, since the assertions follow without
        // idling.
        details.findViewById(R.id.iso_area_title_2).performClick();
        // vc is rounded to a multiple of 5: 183 shows as 185
        assertEquals("vc: 185 m/min (150 - 220)", text(details, R.id.vc_text));
        assertEquals("ap: 2.00 mm (0.50 - 4.00)", text(details, R.id.ap_text));
        assertEquals("Average conditions", text(details, R.id.condition_value_detail));

        shadowOf(details).clickMenuItem(R.id.action_info);
        Intent info = shadowOf(details).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("help.html", info.getStringExtra("assetFilename"));
        // The default here is true, so reading false proves the extra was put explicitly.
        assertEquals(false, info.getBooleanExtra("shouldShowBottomBar", true));
    }

    @Test
    public void imperialUnitsConvertAndRound() {
        // The unit setting is made before the screen opens, and the values are formatted for it.
        setImperial(true);
        Details details = openDetails("CNMG 432-PM 4325");
        assertEquals("CNMG 432-PM 4325", text(details, R.id.details_title));
        // The vc figures match 305, 245 and 385 m/min times 3.2808 ft/m (1000.6, 803.8 and
        // 1263.1), each rounded to a multiple of 5. Feed uses three decimals in inch.
        assertEquals("fn: 0.010 inch/r (0.006 - 0.016)", text(details, R.id.fn_text));
        assertEquals("vc: 1000 ft/min (805 - 1265)", text(details, R.id.vc_text));
    }

    @Test
    public void millingShowsSixTabsAndFeedPerTooth() {
        setImperial(true);
        // its ANSI code has a double space, which the title collapses
        Details details = openDetails("R390-11  T3 08M-PM 1130");
        assertEquals("R390-11 T3 08M-PM 1130", text(details, R.id.details_title));
        assertEquals("Milling", text(details, R.id.application_code));
        assertEquals(View.VISIBLE, details.findViewById(R.id.iso_area_title_5).getVisibility());

        // On this tab the fz row is shown, in inch with three decimals.
        details.findViewById(R.id.iso_area_title_right_corner).performClick();
        assertEquals("fz: 0.002 inch (0.002 - 0.003)", text(details, R.id.fz_text));
        assertEquals("vc: 360 ft/min (260 - 460)", text(details, R.id.vc_text));
    }

    @Test
    public void threadingShowsRecommendedValuesOnly() {
        // Threading shows only the recommended value with no range, and vc keeps one decimal
        // instead of being rounded to a multiple of 5.
        Details details = openDetails("266RG-16MM01A150M 1125");
        assertEquals("Threading", text(details, R.id.application_code));
        assertEquals("ap: 0.12 mm", text(details, R.id.ap_text));
        assertEquals("vc: 185.0 m/min", text(details, R.id.vc_text));
        assertEquals("nap: 6", text(details, R.id.nap_text));
        assertEquals("F - Flank", text(details, R.id.feed_type_value));

        setImperial(true);
        // In imperial units threading uses three decimals for ap and still one decimal for vc.
        details = openDetails("266RG-16UN01A150M 1125");
        assertEquals("ap: 0.005 inch", text(details, R.id.ap_text));
        assertEquals("vc: 600.0 ft/min", text(details, R.id.vc_text));
    }

    @Test
    public void aRowHiddenForOneMaterialShowsOnTheTabOfAnother() {
        // A zero recommended ap is written into the parameter row whose key is 18, which hides the
        // ap row on the first tab.
        ContentValues noAp = new ContentValues();
        noAp.put("ZAP_REC", 0);
        RuntimeEnvironment.getApplication().getContentResolver().update(Parameters.CONTENT_URI, noAp, "Z_PK = ?", new String[] {"18"});
        Details details = openDetails("DNMG 15 06 08-MM 2025");
        assertEquals(View.GONE, details.findViewById(R.id.ap_Layout).getVisibility());

        // On the next tab the row must show again with that material's values. Visibility is
        // therefore set afresh per tab rather than left GONE.
        details.findViewById(R.id.iso_area_title_2).performClick();
        assertEquals(View.VISIBLE, details.findViewById(R.id.ap_Layout).getVisibility());
        assertEquals("ap: 1.50 mm (0.50 - 3.00)", text(details, R.id.ap_text));
    }

    @Test
    public void aProductWithoutValuesShowsNoneAfterHelp() {
        openDetails("CNMG 12 04 08-PM 4325");
        // Removes every parameter row with ZPRODUCT 5, leaving the product opened below with no
        // values.
        RuntimeEnvironment.getApplication().getContentResolver().delete(Parameters.CONTENT_URI, "ZPRODUCT = ?", new String[] {"5"});
        HomeScreen home = openHome();
        search(home, "880-0603W10H-P-LM 4334", "880-0603W10H-P-LM 4334");
        tap((ListView) home.findViewById(R.id.seach_result_list_view), 0);
        // Details is built from the intent HomeScreen started, as a controller, so that its
        // lifecycle can be driven by hand.
        ActivityController<Details> details = Robolectric.buildActivity(Details.class, shadowOf(home).getNextStartedActivity()).setup();

        details.get().findViewById(R.id.info).performClick();
        // Returning from help runs the screen through stop and restart. With no rows the values
        // must come back as empty text rather than fail.
        details.pause().stop().restart().start().resume();
        assertEquals("", text(details.get(), R.id.ap_text));
        assertEquals("", text(details.get(), R.id.vc_text));
    }

    @Test
    public void helpIconOpensHelpText() {
        Details details = openDetails("DNMG 15 06 08-MM 2025");
        details.findViewById(R.id.info).performClick();
        HelpView help = follow(details, HelpView.class);
        assertEquals("file:///android_asset/helptext.html",
                shadowOf((WebView) help.findViewById(R.id.helpview)).getLastLoadedUrl());
    }

    @Test
    public void calculatorButtonOffersStoreOrSendsValues() {
        Details details = openDetails("DNMG 15 06 08-MM 2025");
        details.findViewById(R.id.invoke_button).performClick();
        AlertDialog store = ShadowAlertDialog.getLatestAlertDialog();
        // With no calculator installed, the positive button opens the store page for the
        // calculator package.
        assertEquals(details.getString(R.string.calculator_missing), shadowOf(store).getMessage());
        clickPositive(store);
        assertEquals("http://play.google.com/store/apps/details?id=" + CALCULATOR,
                shadowOf(details).getNextStartedActivity().getDataString());

        // The package is installed and its action made resolvable, so the second click finds a
        // receiver.
        PackageInfo calculator = new PackageInfo();
        calculator.packageName = CALCULATOR;
        shadowOf(details.getPackageManager()).installPackage(calculator);
        ResolveInfo receiver = new ResolveInfo();
        receiver.activityInfo = new ActivityInfo();
        receiver.activityInfo.packageName = CALCULATOR;
        receiver.activityInfo.name = CALCULATOR + ".Main";
        shadowOf(details.getPackageManager()).addResolveInfoForIntent(new Intent(CALCULATOR + ".startvalues"), receiver);

        details.findViewById(R.id.invoke_button).performClick();
        AlertDialog send = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(details.getString(R.string.send_calc_values), shadowOf(send).getMessage());
        clickPositive(send);
        Intent sent = shadowOf(details).getNextStartedActivity();
        assertEquals(CALCULATOR + ".startvalues", sent.getAction());
        // The values go as key=value pairs joined by &, with three decimals and isInch false for
        // metric.
        assertEquals("isInch=false&AP=2.000&FN=0.250&VC=280.000&applicationType=TU", sent.getStringExtra("VALUES"));
    }

    /**
     * The positive click may post its work. Calling idleUntil with a condition that already holds
     * lets the main looper run it before the caller asserts.
     */
    private static void clickPositive(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> true);
    }
}
