/*
 * Supplies shared helpers for the app's screens. onCreate creates Utils and PromptHander, and the
 * rate, more-apps, share and feedback wrappers use them. It tracks two separate loading dialogs: a
 * custom non-cancelable Dialog in mProgressDialog and a ProgressDialog in the public dialog field;
 * onDestroy dismisses both. Other methods forward to the AHandler singleton for ads and prompts,
 * show toasts, and route the context through CalligraphyContextWrapper. It also checks or requests
 * storage permission with request code 199, which MainActivity answers in
 * onRequestPermissionsResult.
 */
package com.teltetro.cleanboost.activities;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build.VERSION;
import android.os.Build.VERSION_CODES;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;
import app.adshandler.PromptHander;
import app.serviceprovider.Utils;

import com.teltetro.cleanboost.R;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

@SuppressWarnings({"deprecation", "ConstantConditions"})
public abstract class BaseActivity extends AppCompatActivity {

  // Set by loadingProgressIndicator and cleared by progressComplete. While it is non-null,
  // loadingProgressIndicator will not create another indicator.
  public ProgressDialog dialog = null;
  // Kept apart from dialog. showProgressDialog replaces it on each call, and hideProgressDialog
  // only dismisses it, so the reference stays set after hiding.
  private Dialog mProgressDialog;
  private Utils utils;
  private PromptHander promptHander;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // These helpers are created here, so showRateApp, showMoreApp, shareMyApp and showFeedback
    // rely on this onCreate having run first.
    utils = new Utils();
    promptHander = new PromptHander();
  }

  // Needs any view whose window token identifies this window. It tries the focused view, then the
  // content root, then the decor's root view. Flag 0 passes no extra hide options.
  public void hideKeyBoard() {
    View view = this.getCurrentFocus();
    if (view == null) {
      view = this.findViewById(android.R.id.content);
    }

    if (view == null) {
      view = getWindow().getDecorView().getRootView();
    }
    if (view == null) return;
    InputMethodManager inputManager =
        (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputManager != null) {
      inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  /**
   * Displays the progress dialog, dismissing any progress dialog that is already shown
   */
  public void showProgressDialog() {

    try {

      // Dismissing the previous dialog first means repeated calls leave only one on screen. A
      // failure here is only logged and does not stop the new dialog.
      if (mProgressDialog != null) {
        mProgressDialog.dismiss();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    try {
      // Built fresh on every call with the TransDialog style and the view_progress_dialog layout.
      // Because it is not cancelable, only hideProgressDialog or onDestroy closes it.
      mProgressDialog = new Dialog(this, R.style.TransDialog);
      mProgressDialog.setContentView(R.layout.view_progress_dialog);
      mProgressDialog.setCancelable(false);
      mProgressDialog.show();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /** To hide the progress dialog */
  public void hideProgressDialog() {
    try {

      if (mProgressDialog != null) {
        if (mProgressDialog.isShowing()) {
          mProgressDialog.dismiss();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * @param resource a resource ID to be displayed on the screen
   */
  public void showMessage(int resource) {

    // Returns without showing anything when resources are null. The application context is used,
    // so the toast is not tied to this activity.
    Resources resources = getResources();
    if (resources == null) {
      return;
    }
    Toast.makeText(getApplicationContext(), resources.getString(resource), Toast.LENGTH_SHORT)
        .show();
  }

  /**
   * @param msg a string to be displayed on the screen
   */
  public void showMessage(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  protected void attachBaseContext(Context newBase) {
    // Wrapping happens here, before any view is inflated, so every view this activity creates sees
    // the Calligraphy-wrapped context.
    super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
  }

  public void showRateApp(Context context) {
    promptHander.rateUsDialog(context);
  }

  public void showMoreApp(Context context) {
    utils.moreApps(context);
  }

  public void shareMyApp(Context context) {
    utils.shareUrl(context);
  }

  public void showFeedback(Context context) {
    utils.sendFeedback(context);
  }

  public void showAboutUs(Activity activity) {
    AHandler.getInstance().showAboutUs(activity);
  }

  public void showFullAds() {
    // The boolean passed to AHandler.showFullAds is false here and true in showFullAdsMust; the
    // two methods differ only in that flag.
    AHandler.getInstance().showFullAds(this, false);
  }

  public void showFullAdsMust() {
    AHandler.getInstance().showFullAds(this, true);
  }

  public void callOnAppLaunch() {
    AHandler.getInstance().v2CallonAppLaunch(this);
  }

  public View getBannerRectangle() {
    return AHandler.getInstance().getBannerRectangle(this);
  }

  public View getBannerHeader() {
    return AHandler.getInstance().getBannerHeader(this);
  }

  public View getBannerLarge() {
    return AHandler.getInstance().getBannerLarge(this);
  }

  public void manageAppExit() {
    AHandler.getInstance().v2ManageAppExit(this);
  }

  public void showToast(String msg) {
    Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
  }

  public void showCustomToast(String msg) {
    // Restyles the default toast view as a 13sp black, centered message with the launcher icon on
    // its left, over the bg_clean background. Clipping to the outline is applied only on Lollipop
    // and later, where that call exists.
    Toast toast = Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_LONG);
    View view = toast.getView();

    TextView text = view.findViewById(android.R.id.message);
    text.setTextSize(13);
    text.setTextColor(getResources().getColor(R.color.black));
    text.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_launcher, 0, 0, 0);
    text.setGravity(Gravity.CENTER);
    text.setCompoundDrawablePadding(10);

    if (VERSION.SDK_INT >= VERSION_CODES.LOLLIPOP) {
      view.setClipToOutline(true);
    }
    view.setBackground(getResources().getDrawable(R.drawable.bg_clean));

    toast.show();
  }

  public void exitPrompt(Activity activity) {
    AHandler.getInstance().showExitPrompt(activity);
  }

  public void loadingProgressIndicator() {
    // Creates an indicator only when none is tracked, so repeated calls before progressComplete
    // show a single one. The user can cancel it with back but not by touching outside it.
    if (dialog == null) {
      dialog = ProgressDialog.show(BaseActivity.this, null, "Please Wait...");
      dialog.setCancelable(true);
      dialog.setCanceledOnTouchOutside(false);
      dialog.show();
    }
  }

  // Dismisses only if showing, and always clears the field, so the next loadingProgressIndicator
  // builds a new indicator.
  public void progressComplete() {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
    dialog = null;
  }

  // Unlike progressComplete, this keeps the reference, which suits teardown in onDestroy.
  public void dismissDialog() {
    if (dialog != null) {
      dialog.dismiss();
    }
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Both dialog kinds are closed here so neither outlives the activity window.
    dismissDialog();
    hideProgressDialog();
  }

  /**
   * Hides the title bar and makes the window fullscreen.
   */
  protected void enterImmersiveMode() {
    // Make content fullscreen
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // requestWindowFeature has to run before the content view is set, or the framework throws, so
    // this must be called early in onCreate.
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        WindowManager.LayoutParams.FLAG_FULLSCREEN);
  }

  public boolean isStoragePermissionGranted() {
    // Runtime permissions exist from API 23. On earlier versions this reports true, and only
    // WRITE_EXTERNAL_STORAGE is checked.
    if (VERSION.SDK_INT >= VERSION_CODES.M) {
      int r =
          checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
      return r == PERMISSION_GRANTED;
    } else {
      return true;
    }
  }

  public void requestPermission() {
    String[] PERMISSIONS = {

        "android.permission.READ_EXTERNAL_STORAGE",
        "android.permission.WRITE_EXTERNAL_STORAGE"

    };
    // Code 199 ties the answer to the 199 branch of MainActivity.onRequestPermissionsResult. That
    // branch reads the write result at index 1, matching its position in this array.
    ActivityCompat.requestPermissions(
        this,
        PERMISSIONS,
        199
    );
  }
}
