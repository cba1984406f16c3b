/*
 * Stand-in for the maker's service helpers, which no registry serves: plain store, share and mail
 * intents, and a network check that asks ConnectivityManager.
 */
package app.serviceprovider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.widget.Toast;

public class Utils {

    public void moreApps(Context context) {
        startOrSay(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"
                + context.getApplicationInfo().loadLabel(context.getPackageManager()))));
    }

    public void shareUrl(Context context) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT,
                "https://play.google.com/store/apps/details?id=" + context.getPackageName());
        startOrSay(context, Intent.createChooser(share, "Share via"));
    }

    public void sendFeedback(Context context) {
        Intent mail = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        mail.putExtra(Intent.EXTRA_SUBJECT, "Feedback: "
                + context.getApplicationInfo().loadLabel(context.getPackageManager()));
        startOrSay(context, mail);
    }

    public static boolean isNetworkConnected(Context context) {
        ConnectivityManager manager =
                (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /** Starts the intent, or says that no app can take it. */
    public static void startOrSay(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "No app found to open this", Toast.LENGTH_SHORT).show();
        }
    }
}
