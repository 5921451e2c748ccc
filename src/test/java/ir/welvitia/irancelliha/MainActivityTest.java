/*
 * Robolectric tests drive MainActivity through its startup paths and check what it shows and
 * stores: the page the web view loads, moving the task to the background, a toast for a different
 * SIM operator, and the changelog and terms dialogs. Each test builds a fresh activity through
 * start, which clears the recorded dialogs and sets the SIM operator before setup runs the
 * lifecycle. The titles and click helpers read only the dialogs recorded since that clear, so they
 * must follow a start. Preferences and the app-data folder persist across starts within one test,
 * which lets a test see what a tapped button recorded.
 */
package ir.welvitia.irancelliha;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.webkit.WebView;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest
{
    private static final String CHANGELOG = " تغییرات اخیر";
    private static final String TERMS = "شرایط و قوانین استفاده";

    private final Context app = RuntimeEnvironment.getApplication();
    /**
     * The file the dialog buttons are expected to write their flags to, read back by the
     * assertions.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("PREFERENCE", Context.MODE_PRIVATE);
    /**
     * The folder the changelog start is expected to delete, nested contents included.
     */
    private final File appData = new File(Environment.getDataDirectory(),
            "data/" + BuildConfig.APPLICATION_ID + "/files/app-data");

    private MainActivity start(String simOperator, Intent intent)
    {
        // Without this reset, dialogs from earlier starts in the same test would also appear in
        // titles.
        ShadowDialog.reset();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent);
        // The operator must be set before setup, since the toast count is read right after start
        // returns.
        shadowOf(controller.get().getSystemService(TelephonyManager.class)).setSimOperator(simOperator);
        return controller.setup().get();
    }

    private MainActivity start()
    {
        // 43235 is the operator that shows no toast, so tests using this default see no warning.
        return start("43235", null);
    }

    /** The titles of the dialogs that the last start opened, in the order shown: the last is on top. */
    private List<String> titles()
    {
        List<String> titles = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            titles.add(shadowOf((AlertDialog) dialog).getTitle().toString());
        return titles;
    }

    private void click(String title, int button)
    {
        ((AlertDialog) ShadowDialog.getShownDialogs().get(titles().indexOf(title))).getButton(button).performClick();
        // Idling runs posted work so the click's effects, such as stored flags or finishing, are
        // visible.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void launcherStartLoadsLaunchPage()
    {
        MainActivity activity = start("43235", app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        WebView webView = activity.findViewById(100); // the id that CordovaActivity gives its WebView
        assertEquals("https://localhost/index.html", shadowOf(webView).getLastLoadedUrl());
        assertFalse(shadowOf(activity).isTaskMovedToBack());
    }

    @Test
    public void startInBackgroundMovesTaskToBack()
    {
        Intent background = new Intent(app, MainActivity.class).putExtra("cdvStartInBackground", true);
        assertTrue(shadowOf(start("43235", background)).isTaskMovedToBack());
    }

    @Test
    public void simCheckWarnsUnlessOperatorIs43235()
    {
        start("43235", null);
        // Toasts accumulate across starts: 43235 adds none, then 43211 and the empty operator each
        // add one, giving 1 and then 2.
        assertEquals(0, ShadowToast.shownToastCount());
        start("43211", null);
        assertEquals(1, ShadowToast.shownToastCount());
        start("", null);
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void changelogClearsAppDataOnEachStartUntilOk() throws Exception
    {
        File nested = new File(appData, "sub/file");
        nested.getParentFile().mkdirs();
        nested.createNewFile();
        assertTrue(nested.exists());
        start();
        assertTrue(titles().contains(CHANGELOG));
        assertFalse(appData.exists());

        // A missing folder is no error, and the changelog returns until OK is tapped.
        start();
        assertTrue(titles().contains(CHANGELOG));
        // mkdirs returns true only when it creates the folder, so this also shows the folder was
        // still gone.
        assertTrue(nested.getParentFile().mkdirs());
        start();
        assertFalse(appData.exists());

        click(CHANGELOG, BUTTON_POSITIVE);
        // The default is true, so this passes only if false was actually stored.
        assertFalse(prefs.getBoolean("ver-51", true));
        assertTrue(appData.mkdirs());
        start();
        assertFalse(titles().contains(CHANGELOG));
        assertTrue(appData.exists());
    }

    @Test
    public void termsShowOverChangelogInTheFontUntilAccepted()
    {
        MainActivity first = start();
        // Order matters: terms is shown after the changelog, so it sits on top.
        assertEquals(List.of(CHANGELOG, TERMS), titles());
        for (Dialog dialog : ShadowDialog.getShownDialogs())
            assertSame(first.face, ((TextView) dialog.findViewById(android.R.id.message)).getTypeface());

        click(TERMS, BUTTON_POSITIVE);
        assertFalse(prefs.getBoolean("firstrun-45", true));
        start();
        assertEquals(List.of(CHANGELOG), titles());
    }

    @Test
    public void decliningTermsFinishesAndStoresNothing()
    {
        MainActivity activity = start();
        click(TERMS, BUTTON_NEGATIVE);
        assertTrue(activity.isFinishing());
        // contains, unlike getBoolean, shows no value was written at all.
        assertFalse(prefs.contains("firstrun-45"));
    }
}
