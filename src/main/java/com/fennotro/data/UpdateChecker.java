/*
 * Checks in the background whether a different app version is published and, if so, shows an
 * update dialog on the home activity. doInBackground reads a version string from a fetched web
 * page and records success in fetchOk. onPostExecute then runs on the main thread, compares that
 * string with the installed versionName and builds the dialog. The context and activity fields
 * must be set before execute is called.
 */
package com.fennotro.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;

import com.payu.base.R;
import com.fennotro.DialogActionListener;
import com.fennotro.ForcedUpdateHandler;
import com.fennotro.HomeActivity;

public final class UpdateChecker extends AsyncTask<String, String, String> {
    public String latestVersion;
    public HomeActivity activity;
    public boolean updateAvailable;
    public boolean fetchOk;
    public Context context;
    /**
     * Keeps the last scraped text; every failure path returns it, and it is null before any
     * success.
     */
    public String scrapedVersion;

    @Override
    public final String doInBackground(String[] params) {
        try {
            fetchOk = true;
            // Without a connection no fetch is tried, and fetchOk is set false below.
            if (androidx.work.NetworkCheck.isConnected(context)) {
                org.jsoup.Connection connection = com.bumptech.glide.e.q();
                connection.timeout(60 * 1000);
                org.jsoup.nodes.Document document = connection.get();
                org.jsoup.helper.Validate.notEmpty("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)");
                // Takes the own text of the first element at this CSS path; if the path matches
                // nothing, first() returns null, the call throws, and the catch reports failure.
                return scrapedVersion = document.select("div.hAyfc:nth-child(4) > span:nth-child(2) > div:nth-child(1) > span:nth-child(1)").first().ownText();
            }
        } catch (Exception exception) {
            exception.printStackTrace();
            fetchOk = false;
            return scrapedVersion;
        } catch (Throwable throwable) {
            fetchOk = false;
            return scrapedVersion;
        }
        fetchOk = false;
        return scrapedVersion;
    }

    @Override
    public final void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public final void onPostExecute(String onlineVersion) {
        if (fetchOk) {
            latestVersion = onlineVersion;

            PackageInfo packageInfo = null;
            PackageManager packageManager = context.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException nameNotFoundException) {
                nameNotFoundException.printStackTrace();
            }
            // Any difference, ignoring case, counts as an update: with "2.1" installed, "2.1"
            // online shows nothing, while "2.2" or even "2.0" shows the dialog.
            if (packageInfo.versionName.equalsIgnoreCase(latestVersion)) {
                updateAvailable = false;
            } else {
                updateAvailable = true;
            }

            boolean isUpdateAvailable = updateAvailable;

            if (isUpdateAvailable) {
                // Create Dialog
                dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder dialogBuilder = new dev.shreyaspatil.MaterialDialog.MaterialDialog.Builder(activity);
                // The title uses app_name from the imported R class, while the other strings come
                // from in.pay1wallet.R.
                dialogBuilder.setTitle(activity.getResources().getString(R.string.app_name));
                dialogBuilder.setMessage(activity.getResources().getString(in.pay1wallet.R.string.app_update_available));
                // Button handling lives in the attached listeners: DialogActionListener with code
                // 1 for the update button, and ForcedUpdateHandler for the negative one.
                dialogBuilder.setPositiveButton(activity.getResources().getString(in.pay1wallet.R.string.update_now), in.pay1wallet.R.drawable.ic_baseline_exit_to_app_24, new DialogActionListener(activity, 1));
                dialogBuilder.setNegativeButton(activity.getResources().getString(in.pay1wallet.R.string.no), in.pay1wallet.R.drawable.ic_baseline_close_24, new ForcedUpdateHandler(activity));
                dialogBuilder.build().show();
            }
        }
    }
}
