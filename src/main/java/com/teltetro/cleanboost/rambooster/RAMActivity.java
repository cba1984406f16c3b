/*
 * Shows the device's RAM use, a grid of app icons and an optimize button. Tapping the button hands
 * off to RocketActivity while a background task kills other apps' background processes on API 23
 * and lower. onCreate fills the views and starts the percent ticker, and onPostResume later runs
 * FetchRunningAppInfo with the INIT key to collect either running apps (API 23 and lower) or a
 * prefix of launchable installed apps (above 23). The task's onPostExecute reveals the grid with
 * the LOAD_ICON key, and a LOAD_ICON task fills the grid adapter and starts the icon animation. A
 * loading dialog stays up until a task finishes or the resume path closes it.
 */
package com.teltetro.cleanboost.rambooster;

import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.rambooster.preference.BatteryPreference;
import com.teltetro.cleanboost.rambooster.rambooster.AnimationManager;
import com.teltetro.cleanboost.rambooster.rocketanimation.RocketActivity;
import com.teltetro.cleanboost.rambooster.utils.AppUsage;
import com.teltetro.cleanboost.rambooster.utils.SystemInfoUtil;
import com.teltetro.cleanboost.rambooster.utils.Utility;
import com.robinhood.ticker.TickerUtils;
import com.robinhood.ticker.TickerView;

import java.util.ArrayList;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

public class RAMActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys passed between FetchRunningAppInfo, executeAsynkTask and AnimationManager. They are
     * matched with contains, not equals, so a new key whose text holds "init" would take the INIT
     * branch.
     */
    public static final String INIT = "init";
    public static final String KILL_APPS = "kill_apps";
    public static final String END_ALL = "launch_new_activity";
    public static final String NONE = "none";
    public static final String LOAD_ICON = "load_icon";
    /**
     * Formatted used-RAM text, set in onCreate before setRamSeek reads it. It is static, so every
     * instance of this screen shares and overwrites the same value.
     */
    public static String RAM_USED;
    private GridView runningAppsLayout;
    private ActivityManager activityManager;
    private SystemInfoUtil systemInfoUtils;
    /**
     * Running apps with their icons, filled by the INIT task on API 23 and lower and read by
     * IconLoadingAdapter on the UI thread.
     */
    private ArrayList<AppUsage> appRamUsages;
    private TextView totalRam, timeLeftStatus;
    private TickerView tv_ram;
    private TickerView tickerView;
    private Button btnoptimize;
    private AnimationManager animationManager;
    private RelativeLayout parentSaver;
    private ArrayList<ApplicationInfo> appList;
    /**
     * Prefix of launchable apps chosen by randomApps on API levels above 23; IconLoadingAdapterM
     * reads it.
     */
    private ArrayList<ApplicationInfo> randomAppsList;
    /**
     * First set to the number of apps the INIT task collected, later replaced in
     * destroyRunningTasks by screen width divided by icon width. It caps how many icons the
     * animations walk.
     */
    private int HORIZONTAL_CHILD_LIMIT;
    private RelativeLayout rlRamOptimized;
    private float spacetoshow;
    private float spaceprogress;
    private ProgressDialog dProgress;
    private int progress;
    private int maxprogress;
    /**
     * Change in available memory across the kill pass, held first in bytes and then in MiB.
     */
    private long totalRamElapsed;
    private BatteryPreference preferences;
    private int counter2;
    /**
     * Estimated number of apps killed, at least 1 after a kill pass; getTimeElapsed maps it to a
     * duration text.
     */
    private int appKilled;
    private LinearLayout adsBannerphone;
    private boolean isCalculated = false;
    /**
     * Next value the percent ticker shows while counting up. It lives on the activity, so every
     * AnimTask continues the same count instead of restarting at 1.
     */
    private int initNumber = 1;
    private FirebaseAnalytics mFirebaseAnalytics;
    private Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(getWindow().FEATURE_NO_TITLE);
        setContentView(R.layout.ramactivity);
        showCurrentProgressDialog();
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Toolbar toolbar = findViewById(R.id.toolbar_ram);

        TextView text = findViewById(R.id.appname_ram);

        ImageView back = findViewById(R.id.back_ram);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        preferences = new BatteryPreference(getApplicationContext());

        parentSaver = findViewById(R.id.actionlayout);


        totalRam = findViewById(R.id.totalRam);
        tv_ram = findViewById(R.id.usedRam);
        rlRamOptimized = findViewById(R.id.rlRamOptimized);
        adsBannerphone = findViewById(R.id.adsBannerphone);
        adsBannerphone.addView(AHandler.getInstance().getBannerHeader(this));


        int percent = Utility.getRamPercent(this);
        if (percent <= 20){
        }

        Typeface fontL = Typeface.createFromAsset(getAssets(), "fonts/lato_medium.ttf");

        tickerView = findViewById(R.id.seekArcProgress2);

        appRamUsages = new ArrayList<AppUsage>();
        systemInfoUtils = new SystemInfoUtil(RAMActivity.this);
        activityManager = (ActivityManager) RAMActivity.this.getSystemService(Context.ACTIVITY_SERVICE);

        btnoptimize = findViewById(R.id.btnoptimizeSaver);

        // Must run before setRamSeek, which writes this text into the used-RAM ticker.
        RAM_USED = Utility.getExactUsedRam(this);

        btnoptimize.setText("OPTIMIZE " + RAM_USED);

        runningAppsLayout = findViewById(R.id.runningAppsLayout);
        timeLeftStatus = findViewById(R.id.timeLeftStatus);

        btnoptimize.setOnClickListener(this);

        animationManager = new AnimationManager(RAMActivity.this);

        Intent intent = getIntent();
        // The optional "timeLeft" extra is put into the manage_saver__time string and shown;
        // without it the status line keeps the visibility the layout gives it.
        if (intent != null){
            String timLeft = intent.getStringExtra("timeLeft");
            if (timLeft != null){
                timeLeftStatus.setVisibility(View.VISIBLE);
                timeLeftStatus.setText(Html.fromHtml(String.format(
                        getResources().getString(R.string.manage_saver__time), timLeft, "")));
            }
        }

        setRamSeek();

    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home item closes the screen.
        if (item.getItemId() == android.R.id.home){
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setRamSeek() {

        totalRam.setText("" + Utility.getExactTotalRam()); //calling function for the total ram values

        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
        // Sets the characters the ticker animates through before any text is given to it.
        tv_ram.setCharacterList(TickerUtils.getDefaultNumberList());
        tv_ram.setTypeface(custom_font);
        tv_ram.setText("" + RAM_USED);

        Typeface custom_font2 = Typeface.createFromAsset(getAssets(), "fonts/lato_regular.ttf");
        // This percentage becomes the final value AnimTask shows after its count-up.
        int ramPercent = Utility.getRamPercent(this);
        tickerView.setCharacterList(TickerUtils.getDefaultNumberList());
        tickerView.setTypeface(custom_font2);

        // animate
        AnimTask animTask = new AnimTask(ramPercent);
        // One Timer thread serves every AnimTask of this screen and is cancelled in onDestroy.
        if (timer == null) {
            timer = new Timer();
        }
        // The task first fires at once, then every 500 ms until it cancels itself.
        timer.scheduleAtFixedRate(animTask, 0, 500);
    }

    private int getIncrementedRandomTickerNumber(){
        // Returns the current count and then advances it, so successive calls give 1, 2, 3 and so
        // on.
        int previousNumber = initNumber;
        initNumber += 1;
        return previousNumber;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // On API levels above 23, a visit within the threshold only replays the percent ticker and
        // closes the loading dialog, as no task will. Otherwise the INIT load starts 1.5 s after
        // resume. setRamSeek also ran in onCreate, so this schedules a second AnimTask.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            if (isFiveMin()) {
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        new FetchRunningAppInfo().execute(INIT);
                    }
                }, 1500);
            } else {
                setRamSeek();
                dismissProgressDialog();
            }
        } else {
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    new FetchRunningAppInfo().execute(INIT);
                }
            }, 1500);
        }
    }

    private void showCurrentProgressDialog() {
        // The dialog is built once and reused. It is not cancelable, so only dismissProgressDialog
        // closes it.
        if (dProgress == null) {
            dProgress = new ProgressDialog(this);
            dProgress.setMessage("Loading. Please wait...");
            dProgress.setIndeterminate(false);
            dProgress.setCancelable(false);
        }
        dProgress.show();
    }

    private void dismissProgressDialog() {
        // The guard lets onDestroy, the resume path and each task's onPostExecute all call this
        // without acting on a missing or hidden dialog.
        if (dProgress != null && dProgress.isShowing()) {
            dProgress.dismiss();
        }
    }

    private ArrayList<ApplicationInfo> checkForLaunchIntent(ArrayList<ApplicationInfo> list) {
        // Keeps only packages that have a launcher entry, in input order, so randomApps later
        // takes a prefix of the PackageManager order. If the lookup for one package throws, that
        // package is skipped and the rest are still checked.
        ArrayList<ApplicationInfo> applist = new ArrayList<>();
        for (ApplicationInfo info : list) {
            try {
                if (getPackageManager().getLaunchIntentForPackage(info.packageName) != null) {
                    applist.add(info);
                    System.out.println("<<< applist Size" + applist.size());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return applist;
    }

    private void enableRunningTasks() {
        // Reveals the grid through AnimationManager, passing LOAD_ICON as the key for the next
        // step.
        animationManager.startViewvisible(runningAppsLayout, LOAD_ICON, systemInfoUtils.isSmalldevice(RAMActivity.this));
    }

    private void createRunningAppsIconViewM() {
        System.out.println("here is the createRunningAppsIconViewM loadicon " + randomAppsList.size());
        int len = 0;
        System.out.println("jordan check horizontal limit " + HORIZONTAL_CHILD_LIMIT);
        // The loop count is the list size capped at HORIZONTAL_CHILD_LIMIT. Because INIT set the
        // limit to that same size, len equals the list size on this path.
        if (randomAppsList.size() > HORIZONTAL_CHILD_LIMIT) {
            System.out.println("jordan check if");
            len = HORIZONTAL_CHILD_LIMIT;
        } else {
            System.out.println("jordan check else");
            len = randomAppsList.size();
        }
        for (int i = 0; i < len; i++) {
            System.out.println("jordan check for ");
            // Each pass posts a fresh adapter to the UI thread. The adapter reads the whole list,
            // so the grid shows every entry whatever the loop count.
            updateUI();
        }
    }

    private void createRunningAppsIconView() {
        int len = 0;
        if (appRamUsages.size() > HORIZONTAL_CHILD_LIMIT) {
            len = HORIZONTAL_CHILD_LIMIT;
        } else {
            len = appRamUsages.size();
        }
        for (int i = 0; i < len; i++) {
            updateUI();
        }
    }

    /**
     * Called from the background task, so the adapter swap goes through runOnUiThread. The adapter
     * type follows the same API split as the INIT load.
     */
    private void updateUI() {
        System.out.println("jordan check update ui");
        runOnUiThread(new Runnable() {

            @Override
            public void run() {
                System.out.println("inside mlist");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    runningAppsLayout.setAdapter(new IconLoadingAdapterM());
                } else {
                    runningAppsLayout.setAdapter(new IconLoadingAdapter());
                }
            }

        });
    }

    public void updateIconCounter(final int i) {
        for (int j = 0; j < appRamUsages.size(); j++) {
            runningAppsLayout.invalidate();
        }
    }

    public void updateTextCounter(int i) {
    }

    private void animateRunningAppsIconView() {
        // the max animation is the number of icon views, but if more icon views
        // are loaded than HORIZONTAL_CHILD_LIMIT it is capped to that limit.
        animationManager.setHorizentalScorview(runningAppsLayout, R.anim.opt_fade_in);
        if (runningAppsLayout.getChildCount() > HORIZONTAL_CHILD_LIMIT) {
            animationManager.setScrollMax(HORIZONTAL_CHILD_LIMIT);
            animationManager.setCounter(0);
        } else {
            animationManager.setScrollMax(runningAppsLayout.getChildCount());
            animationManager.setCounter(0);
        }
        // we now pass the first icon view to animate.
        View firstIconView = runningAppsLayout.getChildAt(0);

        animationManager.animateAscending(firstIconView);

        // After 2 s the optimize button is revealed with the NONE key, which executeAsynkTask
        // drops without starting a task.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animationManager.startViewvisible(btnoptimize, NONE, systemInfoUtils.isSmalldevice(RAMActivity.this));
            }
        }, 2000);
    }

    private void killBackGroundProcesses() {
        // we take a snap shoot of all running tasks
        ArrayList<AppUsage> preLoad = systemInfoUtils.getFilterRunningApps();
        // we kill all tasks
        long freeRam1 = Utility.getAvailableMemory(RAMActivity.this);
        for (AppUsage appUsage : preLoad) {
            // Packages with these three names are left running; every other app in the filtered
            // snapshot gets a killBackgroundProcesses call.
            if (!appUsage.getAppPackageName().equals("system") &&
                    !appUsage.getAppPackageName().equals("com.android.phone") &&
                    !appUsage.getAppPackageName().equals("com.phonebooster.ramusage")) {
                activityManager.killBackgroundProcesses(appUsage.getAppPackageName());
            }
        }
        // we take a second snapshoot of the running tasks.
        ArrayList<AppUsage> postLoad = systemInfoUtils.getFilterRunningApps();
        //the number of killed apps is estimated from the difference in size of the lists.
        //the size might be the same, so at least one app is counted.
        appKilled = preLoad.size() - postLoad.size();
        if (appKilled <= 0) {
            appKilled = 1;
        }
        // Freed memory is the gain in available memory. Dividing by 1048576 (2^20) gives MiB, so
        // 52428800 bytes becomes 50. A negative gain stays negative.
        totalRamElapsed = Utility.getAvailableMemory(RAMActivity.this) - freeRam1;
        totalRamElapsed = totalRamElapsed / 1048576;
    }

    private void destroyRunningTasks() {
        //we get the actual maximum icon views per row from the width of a child.

        try {
            // Icons per row are the screen width over the first icon's width. If the grid has no
            // child or that width is 0, the call throws, the exception is swallowed and the
            // earlier limit stays.
            setHorizentallimit(runningAppsLayout.getChildAt(0).getWidth());
        } catch (Exception e) {

        }

        animationManager.setfadeintype(R.anim.opt_fade_out);
        // we do the same thing as we did with the initial animation but in decending order.
        if (runningAppsLayout.getChildCount() > HORIZONTAL_CHILD_LIMIT) {
            animationManager.setScrollMax(HORIZONTAL_CHILD_LIMIT);
            // The counter starts at the capped count, so the fade-out walks from the end back
            // toward the first icon.
            animationManager.setCounter(HORIZONTAL_CHILD_LIMIT);
        } else {
            animationManager.setScrollMax(runningAppsLayout.getChildCount());
            animationManager.setCounter(runningAppsLayout.getChildCount());
        }

        animationManager.animateDecending(runningAppsLayout.getChildAt(animationManager.getCounter()));
    }

    private void finishAndRestart() {
        // finish only schedules the activity's teardown, so the lines after it still run and start
        // RocketActivity.
        finish();
        runningAppsLayout.setVisibility(View.GONE);

        String timeElapsed = getTimeElapsed(appKilled);

        Intent i = new Intent(this, RocketActivity.class);

        startActivity(i);
    }

    public void setHorizentallimit(int width) {
        System.out.println("width is here " + width);
        int w = getWindowManager().getDefaultDisplay().getWidth();
        // Integer division: 1080 px over 108 px gives 10, and the remainder from a partial icon is
        // dropped.
        HORIZONTAL_CHILD_LIMIT = w / width;
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == R.id.btnoptimizeSaver) {
            com.teltetro.cleanboost.utility.Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics,
                    "Page_RAMCleaner", v.getId(), "button_RAM_Boost");

            setFiveMin();

            // Disabling the button blocks a second tap from starting another kill task. The task
            // starts after finish, which works because an AsyncTask runs apart from the activity
            // lifecycle. Above API 23 the task does no kill work and only closes the dialog.
            btnoptimize.setEnabled(false);
            startActivity(new Intent(RAMActivity.this, RocketActivity.class));
            finish();
            new FetchRunningAppInfo().execute(KILL_APPS);
            preferences.setLastFloatTime(System.currentTimeMillis());
        }
    }

    public void executeAsynkTask(String key) {
        // END_ALL's text is tested first, and NONE is dropped. Any other key, such as LOAD_ICON,
        // starts a new FetchRunningAppInfo.
        if (key.contains("launch_new_activity")) {
            finishAndRestart();
        } else {
            if (!key.contains("none")) {
                new FetchRunningAppInfo().execute(key);
            }
        }
    }

    private boolean isFiveMin() {
        long timeDiff = preferences.getLastRamExitTime();
        // The threshold is 10,000 ms. It compares against the boost time that setFiveMin stores.
        return System.currentTimeMillis() - timeDiff > 10000;
    }

    private void setFiveMin() {
        preferences.setLastRamTimeStamp(System.currentTimeMillis());
    }

    /**
     * Runs one step per key. doInBackground loads or kills off the UI thread and returns the key,
     * and onPostExecute uses that key to pick the UI follow-up. Fields written in the background,
     * such as the app lists and HORIZONTAL_CHILD_LIMIT, are later read on the UI thread by the
     * adapters and animations.
     */
    private class FetchRunningAppInfo extends AsyncTask<String, String, String> {

        public FetchRunningAppInfo() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(final String... key) {

            // INIT is tested before LOAD_ICON and KILL_APPS. Because matching uses contains, a key
            // holding several of these texts takes the first branch that matches.
            if (key[0].contains(INIT)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    System.out.println("when version is greater than M INIT doIN");

                    appList = checkForLaunchIntent((ArrayList<ApplicationInfo>) getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA));
                    randomAppsList = randomApps(appList);

                    // Until destroyRunningTasks recomputes it from widths, the limit equals the
                    // number of apps loaded, so the first animations cover every icon.
                    HORIZONTAL_CHILD_LIMIT = randomAppsList.size();
                } else {
                    System.out.println("when version is smaller than M INIT doIN");
                    appRamUsages = systemInfoUtils.getFilterRunningApps();
                    System.out.println("here is the length " + appRamUsages.size());
                    HORIZONTAL_CHILD_LIMIT = appRamUsages.size();
                }
            } else if (key[0].contains(LOAD_ICON)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    createRunningAppsIconViewM();
                } else {
                    createRunningAppsIconView();
                }
            } else if (key[0].contains(KILL_APPS) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.M) {
                killBackGroundProcesses();
            }

            // The key is handed back unchanged so onPostExecute can branch on it.
            return key[0];
        }

        /**
         * After completing background task Dismiss the progress dialog
         * *
         */

        protected void onPostExecute(String key) {
            super.onPostExecute(key);
            // INIT leads to the grid reveal on both API paths and LOAD_ICON to the icon animation.
            // KILL_APPS and any other key only reach the dialog dismissal below.
            if (key.contains(INIT)) {
                System.out.println("i am here INIT");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    System.out.println("when version is greater than M INIT onPost");
                    enableRunningTasks();
                } else {
                    System.out.println("when version is smaller than M INIT onPost");
                    enableRunningTasks();
                }

            } else if (key.contains(LOAD_ICON)) {
                System.out.println("inside loadicon view");
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                    animateRunningAppsIconView();
                } else {
                    animateRunningAppsIconView();
                }

            }
            // Every key ends by closing the loading dialog, including KILL_APPS after the screen
            // has finished.
            dismissProgressDialog();

        }

    }

    /**
     * Takes the first x installed launchable apps in list order, with x drawn from 10 to 29
     * inclusive. For example, x = 17 with 40 apps gives the first 17 entries. With fewer apps than
     * x but more than 5, it takes the first y, with y drawn from 5 to one below the list size. The
     * result is not shuffled; only its length is random.
     */
    private ArrayList<ApplicationInfo> randomApps(ArrayList<ApplicationInfo> arrayList) {

        ArrayList<ApplicationInfo> resultRandom = new ArrayList<>();

        Random rand = new Random();
        int x = rand.nextInt(20) + 10;
        if (x <= arrayList.size()) {
            for (int i = 0; i < x; i++) {
                resultRandom.add(arrayList.get(i));
                System.out.println("randomApps random apps result <=" + x + " >>" + resultRandom.size());
            }
        } else if (arrayList.size() > 5) {
            int y = rand.nextInt(arrayList.size() - 5) + 5;
            for (int i = 0; i < y; i++) {
                resultRandom.add(arrayList.get(i));
                System.out.println("randomApps random apps result >= " + y + " >>" + resultRandom.size());
            }
        }
        // If x exceeds the list size and the list has 5 or fewer apps, neither branch runs and an
        // empty list is returned. The grid then stays empty and the INIT limit becomes 0.
        System.out.println("randomApps random apps size" + resultRandom.size());

        return resultRandom;
    }

    /**
     * Counts the percent ticker up one step at a time, then shows the real percentage. Each timer
     * tick posts a new chain to the main thread that reposts itself every 500 ms. All chains share
     * initCounter, and a chain stops once it reads 30.
     */
    class AnimTask extends TimerTask {

        private int stopCounter = 30;
        private int initCounter = 0;
        private int max;

        AnimTask(int max) {
            this.max = max;
        }

        @Override
        public void run() {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    System.out.println("AnimTask.run initCounter=" + initCounter + " ,stopCounter="
                            + stopCounter);
                    // cancel here is TimerTask.cancel of the enclosing AnimTask, because Runnable
                    // has no such method, so the timer schedules no more runs. Above API 23 the
                    // optimized banner appears when isFiveMin is false.
                    if (initCounter == stopCounter) {
                        tickerView.setText("" + max);
                        cancel();
                        System.out.println("i am here");
                        if (!isFiveMin() && Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                            rlRamOptimized.setVisibility(View.VISIBLE);
                        }
                        return;
                    }

                    int randomNum = new Random().nextInt(50);
                    tickerView.setText("" + getIncrementedRandomTickerNumber());

                    // The runnable reposts itself, so the count keeps stepping on the main thread
                    // apart from the timer's period.
                    handler.postDelayed(this, 500);

                    // The counter rises after the repost, so the step that reads 30 adds nothing
                    // more.
                    initCounter++;
                }
            }, 100);
        }
    }

    private class IconLoadingAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // A null list gives an empty grid instead of an exception.
            return (appRamUsages != null) ? appRamUsages.size() : 0;
        }

        @Override
        public Object getItem(int position) {

            // getItem wraps the position with modulo, while getView indexes the list directly.
            return appRamUsages.get(position % appRamUsages.size());
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            // A new view is built for each position and convertView is not reused. Each icon is 36
            // dp rounded to pixels: at density 2.0, 36 × 2.0 + 0.5 = 72.5, which truncates to 72.
            ImageView imageView = new ImageView(RAMActivity.this);
            imageView.setImageDrawable(appRamUsages.get(position).getAppIcon());
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            float density = getResources().getDisplayMetrics().density;
            int size = (int) (36 * density + 0.5f);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            return imageView;
        }
    }

    private class IconLoadingAdapterM extends BaseAdapter {

        @Override
        public int getCount() {
            return (randomAppsList != null) ? randomAppsList.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return randomAppsList.get(position % randomAppsList.size());
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ImageView imageView = new ImageView(RAMActivity.this);
            // Each icon is loaded from PackageManager as its view is built, on the UI thread.
            imageView.setImageDrawable(randomAppsList.get(position).loadIcon(getPackageManager()));
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            float density = getResources().getDisplayMetrics().density;
            int size = (int) (36 * density + 0.5f);
            imageView.setLayoutParams(new GridView.LayoutParams(size, size));
            return imageView;
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgressDialog();
        // setRamSeek runs in onCreate and creates the timer, so it is set by now. Cancelling it
        // drops any AnimTask runs still scheduled.
        timer.cancel();
        super.onDestroy();
        AHandler.getInstance().onAHandlerDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public String getTimeElapsed(int AppKilled) {
        // Maps the killed-app count to a fixed duration text, testing from the highest band down.
        // For example, 12 passes the > 10 test and gives "35 mins"; 0 or a negative count returns
        // null.
        if (AppKilled > 30) {
            return "1 hr 27 mins";
        } else if (AppKilled > 25) {
            return "1 hr 15 mins";
        } else if (AppKilled > 20) {
            return "50 mins";
        } else if (AppKilled > 15) {
            return "40 mins";
        } else if (AppKilled > 10) {
            return "35 mins";
        } else if (AppKilled > 5) {
            return "25 mins";
        } else if (AppKilled > 0) {
            return "15 mins";
        } else {
            return null;
        }
    }
}
