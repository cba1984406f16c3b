/*
 * Stand-in for the maker's rate-us prompt, which no registry serves: it opens this app's store
 * page.
 */
package app.adshandler;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import app.serviceprovider.Utils;

public class PromptHander {

    public void rateUsDialog(Context context) {
        Utils.startOrSay(context, new Intent(Intent.ACTION_VIEW,
                Uri.parse("market://details?id=" + context.getPackageName())));
    }
}
