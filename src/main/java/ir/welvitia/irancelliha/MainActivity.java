/*
 * Hosts the Cordova web app and runs startup checks each time the activity is created. It loads
 * the start page, shows a toast when the SIM operator code differs from the expected one, and
 * reads two boolean flags from the "PREFERENCE" shared preferences to decide whether to show a
 * changelog dialog and a terms dialog. While the changelog flag is still true, it also deletes the
 * app-data folder, so that deletion repeats on every launch until OK is pressed. Both dialogs
 * style their text with face, so the font must be loaded before either dialog is built.
 */
package ir.welvitia.irancelliha;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity
{
    /**
     * Set in onCreate before any dialog is built; both dialog methods apply it to their message
     * and button views.
     */
    Typeface face;
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // enable Cordova apps to be started in the background
        Bundle extras = getIntent().getExtras();
        // moveTaskToBack(true) sends the whole task behind other apps without finishing it, so the
        // web view still loads below.
        if (extras != null && extras.getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }

        // launchUrl is inherited from CordovaActivity and is only usable after super.onCreate has
        // run.
        loadUrl(launchUrl);
        face = Typeface.createFromAsset(getAssets(), "www/fonts/WebYekan.ttf");

        // Warn when the SIM does not belong to operator 43235
        TelephonyManager telephonyManager = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
        String simOperater = telephonyManager.getSimOperator();
        // The code is all digits, so ignoring case makes this an exact match; any other value,
        // including an empty one, triggers the toast.
        if(!simOperater.equalsIgnoreCase("43235"))
        {
            showalertOp(simOperater);
        }






        // A missing key reads as true, so a fresh install shows the dialog; a new key name makes
        // every user see it again.
        Boolean isFirstRun = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("firstrun-45", true);

        Boolean newvershow = getSharedPreferences("PREFERENCE", MODE_PRIVATE).getBoolean("ver-51", true);

        // On the first start of this version, show the changelog and clear the stored app data
        if (newvershow) {
            shownewverdialog();
            // On a device whose data directory is /data, this gives
            // /data/data/ir.welvitia.irancelliha/files/app-data.
            String appDataPath = Environment.getDataDirectory().getAbsolutePath()+"/data/"+BuildConfig.APPLICATION_ID+"/files/app-data";
            Log.v("fileadres",appDataPath);
            // If the folder is absent, isDirectory and delete both come out false, so nothing
            // happens.
            DeleteRecursive(new File(appDataPath));
        }

        if (isFirstRun)
        {
            showfirstrundialog();
        }

    }

    /**
     * The op argument is not used; the toast text is fixed.
     */
    private void showalertOp(String op)
    {
        Toast.makeText(getApplicationContext(),"کاربر گرامی این برنامه تنها قابل استفاده برای مشترکین ایرانسل است .",Toast.LENGTH_LONG).show();
    }

    private void shownewverdialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle(" تغییرات اخیر")
                .setMessage("1401/05/02  ver 4.5.0\n" +
                        "1- لیست بسته های اینترنتی بروزرسانی شد.\n" +
                        "2- امکان خرید شارژ و بسته اینترنتی به صورت آفلاین مجددا فعال شد.\n" +
                        "3- امکان خرید شارژ با مبالغ بیشتر اضافه شد.\n" +
                        "4- بخش های بسته های ترکیبی، بسته مکالمه و پیشنهادهای شگفت انگیز اضافه شد.\n" +
                        "5- لیست خدمات و کدهای ایرانسل بروزرسانی شد.\n" +
                        "6- برخی مشکلات کوچک برطرف شد.\n")
                .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // Only this handler clears the flag, and the dialog cannot be cancelled,
                        // so it keeps reappearing until OK is tapped.
                        getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                                .edit()
                                .putBoolean("ver-51", false)
                                .apply();


                    }
                })

                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .show();

        // These lookups must follow show(), because the dialog builds its content views when it is
        // first shown.
        TextView messageText = dialog.findViewById(android.R.id.message);
        TextView buttonp = dialog.findViewById(android.R.id.button1);
        TextView buttonn = dialog.findViewById(android.R.id.button2);
        messageText.setTypeface(face);
        buttonp.setTypeface(face);
        buttonn.setTypeface(face);
        // setTextSize with a single float argument uses sp units.
        messageText.setTextSize(16);
        buttonp.setTextSize(18);
        buttonn.setTextSize(18);
    }


    private void showfirstrundialog()
    {
        AlertDialog dialog = new AlertDialog.Builder(this)
        .setTitle("شرایط و قوانین استفاده")
        .setMessage("\u06a9\u0627\u0631\u0628\u0631 \u06af\u0631\u0627\u0645\u06cc\u060c \ufebf\ufee4\ufee6 \ufe97\ufeb8\ufb91\ufeae \ufe8d\ufeaf \ufea3\ufeb4\ufee6 \ufe8d\ufee7\ufe98\ufea8\ufe8e\ufe8f \u0634\u0645\u0627\u060c \ufe97\ufeee\ufe9f\ufeea \ufeb7\ufee4\ufe8e \ufead\ufe8d \u0628\u0647 \ufee7\ufb91\ufe8e\ufe95 \ufeaf\ufbfe\ufeae \ufe9f\ufee0\ufe90 \u0645\u06cc\u200c\u0646\u0645\u0627\u06cc\u06cc\u0645:\n" +
                "1- کلیه اطلاعات برنامه ایرانسلی\u200cها از سایت شرکت ایرانسل استخراج شده است و برنامه ایرانسلی\u200cها هیچ گونه مسئولیتی در قبال صحت آنها ندارد.\n" +
                "2- با توجه به اینکه بسته\u200cها و طرح\u200cهای تشویقی ایرنسل طی جشنواره\u200cهای مختلف در حال تغییر است، همیشه از آخرین نسخه برنامه استفاده نمایید.\n" +
                "3- درصورتی که در ارتباط با خدمات ایرانسل سوال یا مشکلی دارید با مرکز خدمات با شماره 700 تماس بگیرید.")
                .setPositiveButton("قبول دارم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {

                        // After acceptance, the dialog stays hidden until the key name changes.
                        getSharedPreferences("PREFERENCE", MODE_PRIVATE)
                                .edit()
                                .putBoolean("firstrun-45", false)
                                .apply();


                    }
                })
                .setNegativeButton("نمی\u200cپذیرم", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Declining closes the activity without saving, so the terms appear again
                        // on the next launch.
                        finish();
                    }
                })

                .setCancelable(false)
                .setIcon(R.mipmap.ic_launcher)
                .show();

        TextView messageText = dialog.findViewById(android.R.id.message);
        TextView buttonp = dialog.findViewById(android.R.id.button1);
        TextView buttonn = dialog.findViewById(android.R.id.button2);
        messageText.setTypeface(face);
        buttonp.setTypeface(face);
        buttonn.setTypeface(face);
        messageText.setTextSize(16);
        buttonp.setTextSize(18);
        buttonn.setTextSize(18);
    }



    /**
     * Depth-first delete: for app-data/a/b.txt the order is b.txt, then a, then app-data.
     */
    void DeleteRecursive(java.io.File fileOrDirectory) {
        if (fileOrDirectory.isDirectory())
            for (java.io.File child : fileOrDirectory.listFiles())
                DeleteRecursive(child);

        // Runs after the children are removed, because File.delete fails on a non-empty directory.
        fileOrDirectory.delete();

    }
}
