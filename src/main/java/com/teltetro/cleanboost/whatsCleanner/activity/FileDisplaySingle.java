/*
 * Lists one cleaner category in a three-column grid; the category is "Voice", "Database",
 * "ProfilePic" or "WallPaper", taken from the "name" extra. onCreate shows a progress dialog and
 * starts a FetchDataTask for the matching CleanerUtils constant. The task's onTaskFinished
 * callback hides the dialog and either fills the adapter or shows the empty-state text. Taps open
 * the image categories in ImagePriview and show a toast for the others. Long-click callbacks
 * toggle isSelectionMode, which onCreateOptionsMenu reads to offer share and delete, and delete
 * goes through a confirmation dialog before the adapter removes the files.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.helper.MessageEvent;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.whatsCleanner.FetchDataTask;
import com.teltetro.cleanboost.whatsCleanner.adaptor.GridListViewAdaptorSingle;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.listener.CleanerHelperListner;
import com.teltetro.cleanboost.whatsCleanner.listener.EventBusListner;

import java.io.File;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FileDisplaySingle extends BaseActivity implements CleanerHelperListner, GridListViewAdaptorSingle.ItemListener, EventBusListner {
    private TextView name, name1;
    private LinearLayout adsbanner;
    private boolean isSelectionMode = false;

    private boolean hideEmpty;
    public TextView textViewcount;
    /**
     * Both hold the same intent string. File_Name picks the fetch constant and the tap behaviour;
     * Name picks the title, the menu and the delete method.
     */
    private String Name,File_Name;
    private TextView textViewNoCreation;

    GridListViewAdaptorSingle adapter;
    public boolean ListViewsrolling;
    private Toolbar toolbar;

    private boolean showFooters = true;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.own_gallary_single);
        adsbanner = findViewById(R.id.adsbanner);
        if (getIntent() == null) {
            return;
        }
        Name = getIntent().getStringExtra("name");
        File_Name = Name;
        Toolbar toolbar = findViewById(R.id.toolbar);

        // "Database" stays as it is and "ProfilePic" becomes "Profile Photos"; any other name gets
        // an "s", so "Voice" becomes "Voices".
        if (Name.equalsIgnoreCase("Database")) {
            toolbar.setTitle(Name);
        }else if(Name.equalsIgnoreCase("ProfilePic")){
            toolbar.setTitle("Profile Photos");
        }else{
            toolbar.setTitle(Name + "s");
        }
        toolbar.setTitleTextColor(getResources().getColor(R.color.black));
        setSupportActionBar(toolbar);
        getSupportActionBar().setHomeAsUpIndicator(getResources().getDrawable(R.drawable.ic_back_uninstaller));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);

        LinearLayout banner = AHandler.getInstance().getBannerHeader(this);
        adsbanner.addView(banner);

        textViewNoCreation = findViewById(R.id.noCreation);
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount = findViewById(R.id.count);
        RecyclerView recyclerView = findViewById(R.id.recycler_View);
        // Three columns, scrolling vertically, not reversed.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter must exist before refreshData, because onTaskFinished writes into it.
        adapter = new GridListViewAdaptorSingle(this, this,this);
        recyclerView.setAdapter(adapter);
        // The dialog is hidden in onTaskFinished once the fetch reports back.
        showProgressDialog();
        refreshData();
    }

    /**
     * The string switch is case-sensitive, unlike the equalsIgnoreCase checks used for the title.
     * A name outside the four cases leaves value at -1, and no task is started.
     */
    private void refreshData() {
        int value =-1;
        switch (File_Name){
            case "Voice":
                value =0;
                break;

            case "Database":
                value =1;
                break;

            case "ProfilePic":
                value =2;
                break;

            case "WallPaper":
                value =3;
                break;
        }

        switch (value) {
            case 0:
                new FetchDataTask(this, true).executeTask(CleanerUtils.VOICE);
                break;
            case 1:
                new FetchDataTask(this, true).executeTask(CleanerUtils.DATABASE);
                break;
            case 2:
                new FetchDataTask(this, true).executeTask(CleanerUtils.PROFILEPIC);
                break;
            case 3:
                new FetchDataTask(this, true).executeTask(CleanerUtils.WALLPAPER);
                break;

        }


    }
    @Override
    public void onTaskFinished(ArrayList<File> files, int id,String filename) {
        hideProgressDialog();
        switch (id) {
            case CleanerUtils.VOICE:
                if (files.size() > 0) {
                    adapter.ItemUpdate(files,"Voice");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case CleanerUtils.DATABASE:
                if (files.size() > 0) {
                    adapter.ItemUpdate(files,"Database");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case CleanerUtils.PROFILEPIC:
                if (files.size() > 0) {
                    adapter.ItemUpdate(files,"ProfilePic");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;
            case CleanerUtils.WALLPAPER:
                if (files.size() > 0) {
                    adapter.ItemUpdate(files,"WallPaper");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }

                break;
        }

    }

    @Override
    public void onTaskFinished(int value, int id, long size) {

    }

    @Override
    public void finishProgress(int size) {
    }

    @Override
    public void onItemClick(File file) {
        Log.d("FileDisplaySingle", "Test onItemClick..." + File_Name);
        int value =-1;
        switch (File_Name){
            case "Voice":
                value =0;
                break;

            case "Database":
                value =1;
                break;

            case "ProfilePic":
                value =2;
                break;

            case "WallPaper":
                value =3;
                break;
        }


        switch (value) {
            case 0:
                Toast.makeText(this, "Can't open voice files, you can only delete!", Toast.LENGTH_LONG).show();
                break;
            case 1:
                Toast.makeText(this, "Can't open database files!", Toast.LENGTH_LONG).show();
                break;
            case 2:
                AHandler.getInstance().showFullAds(this,false);
                Intent i = new Intent(this, ImagePriview.class);
                i.putExtra("fileuri", file.getPath());
                this.startActivity(i);
                break;
            case 3:
                AHandler.getInstance().showFullAds(this,false);
                 // i was declared in case 2; under switch scoping it is still in scope here, but
                 // it is unassigned on this path, so it is assigned again.
                 i = new Intent(this, ImagePriview.class);
                i.putExtra("fileuri", file.getPath());
                this.startActivity(i);
                break;

        }

    }


    @Override
    public void onResume() {
        super.onResume();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Registering delivers any stored sticky SimpleEvent to onEvent.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Unregistering stops delivery until the next onStart. Only a sticky MessageEvent is
        // removed; SimpleEvent stickies remain.
        EventBus.getDefault().unregister(this);
        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        // Better check that an event was actually posted before
        if (stickyEvent != null) {
            // "Consume" the sticky event
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        System.out.println("MainActivity.onEvent.." + event.getId());

        event.setId(8787);

    }
    @Override
    public void onBackPressed() {
        // The first Back leaves selection mode and clears the adapter's selection; otherwise the
        // activity finishes directly.
        if (isSelectionMode) {
            isSelectionMode = false;
            invalidateOptionsMenu();
            adapter.clearSelection();

        } else {
            finish();
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Nothing is inflated outside selection mode. Database gets its own menu resource and
        // every other category gets whats_cleaner_menu. Returning true still shows the menu, even
        // when it is empty.
        if (isSelectionMode) {
        if (Name.equalsIgnoreCase("Database")) {
            getMenuInflater().inflate(R.menu.whats_cleaner_database_menu, menu);

        } else {

            getMenuInflater().inflate(R.menu.whats_cleaner_menu, menu);
        }
    }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.share) {

            // Acts on the adapter's current selection.
            adapter.selectedItemShare();
        }
        if (id == R.id.delete) {
            AlertDialog.Builder builder = new AlertDialog.Builder(FileDisplaySingle.this, R.style.DiallogThemenew);
            builder.setTitle("Delete Files");
            builder.setMessage("Are you sure want to delete file ?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The check ignores case. Voice goes through selectedVoiceFolderDelete and
                    // every other category through selectedItemDelete.
                    if(Name.equalsIgnoreCase("Voice")){
                        adapter.selectedVoiceFolderDelete();
                    }else{
                        adapter.selectedItemDelete();
                    }

                    // The static flag is set every time Yes is pressed, whichever delete ran.
                    Cleaner_WhatsApp.isRefreshList = true;
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        if (id == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }
    @Override
    protected void onDestroy() {
        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();
    }
    @Override
    public void onLongClick(Long id) {

        if (id == CleanerUtils.EVENTBUS_FIRST) {
            isSelectionMode = true;
            invalidateOptionsMenu();
        } else if (id == CleanerUtils.EVENTBUS_SECOND) {

            isSelectionMode = false;
            invalidateOptionsMenu();

        }
    }
}
