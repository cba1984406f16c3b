/*
 * Shows one kind of sent media in a three-column grid, built the same way as the received view but
 * with the send task codes. The kind name travels from newInstance through the arguments into
 * File_Name, which chooses both the FetchDataTask code in refreshData and the viewer in
 * onItemClick. onCreateView shows a progress dialog before starting the task, and onTaskFinished
 * hides it and then fills the adapter or shows the empty-state text. Long presses go to the host
 * FileDisplayGrid activity.
 */
package com.teltetro.cleanboost.whatsCleanner.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.fragments.BaseFragment;
import com.teltetro.cleanboost.whatsCleanner.FetchDataTask;
import com.teltetro.cleanboost.whatsCleanner.activity.FileDisplayGrid;
import com.teltetro.cleanboost.whatsCleanner.activity.ImagePriview;
import com.teltetro.cleanboost.whatsCleanner.activity.VideoActivityWhats;
import com.teltetro.cleanboost.whatsCleanner.adaptor.GridListViewAdaptorSingle;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.listener.CleanerHelperListner;
import com.teltetro.cleanboost.whatsCleanner.listener.EventBusListner;

import java.io.File;
import java.util.ArrayList;

public class SendFragments extends BaseFragment implements CleanerHelperListner,GridListViewAdaptorSingle.ItemListener, EventBusListner {

    /**
     * Filled only through ItemUpdate in onTaskFinished, after onCreateView has created it.
     */
    public GridListViewAdaptorSingle adapter;
    /**
     * Public, set from the "name" argument in onCreateView. A value outside "Image", "Video",
     * "Audio", "Doc" and "Gif" matches no case, and null throws NullPointerException in either
     * switch.
     */
    public String File_Name;
    public TextView textViewcount;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private TextView textViewNoCreation, name, name1;

    /**
     * The kind name is kept in the arguments bundle, which is where onCreateView looks for it.
     */
    public static final SendFragments newInstance(String param1) {
        SendFragments f = new SendFragments();
        Bundle bdl = new Bundle(2);
        bdl.putString("name", param1);
        f.setArguments(bdl);
        return f;
    }

    // Task codes for sent media: gif 10, video 11, image 12, audio 13, doc 14
    public void refreshData() {
        // Logged before the switch, so the name is written even when no case matches and no task
        // starts.
        Log.d("SendFragments", "Test onCreateViewimage..." + File_Name);
        // Each kind maps to its send code, and the reply arrives in onTaskFinished with that code
        // as action. For example, "Gif" sends CleanerUtils.GIFSEND and is handled by the GIFSEND
        // case.
        switch (File_Name) {
            case "Image":
                new FetchDataTask(this, true).executeTask(CleanerUtils.IMAGESEND);
                break;
            case "Video":
                new FetchDataTask(this, true).executeTask(CleanerUtils.VIDEOSEND);
                break;
            case "Audio":
                new FetchDataTask(this, true).executeTask(CleanerUtils.AUDIOSEND);
                break;
            case "Doc":
                new FetchDataTask(this, true).executeTask(CleanerUtils.DOCSEND);
                break;
            case "Gif":
                new FetchDataTask(this, true).executeTask(CleanerUtils.GIFSEND);
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.own_gallary, container, false);
        // Puts the whole host window into fullscreen, not just this fragment.
        getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        File_Name = getArguments().getString("name");
        toolbar = view.findViewById(R.id.tool_bar);
        toolbar.setVisibility(View.GONE);
        textViewNoCreation = view.findViewById(R.id.noCreation);
        // Stays hidden unless a task returns an empty list.
        textViewNoCreation.setVisibility(View.GONE);
        textViewcount = view.findViewById(R.id.count);
        recyclerView = view.findViewById(R.id.recycler_View);
        GridLayoutManager mGridLayoutManager = new GridLayoutManager(getActivity(), 3, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(mGridLayoutManager);
        // Both listener arguments are this fragment, which implements ItemListener and so receives
        // the grid's taps and long presses.
        adapter = new GridListViewAdaptorSingle(getActivity(), this, this);
        recyclerView.setAdapter(adapter);
        // The progress dialog opens before refreshData so onTaskFinished can close it, and the
        // adapter and empty-state view it uses are ready by then.
        showProgressDialog();
        refreshData();
        return view;
    }

    @Override
    public void finishProgress(int action) {
    }

    @Override
    public void onTaskFinished(ArrayList<File> result, int action, String size) {
        // result.size() is read here before any branch, so the result list must not be null.
        Log.d("SendFragments", "Test onTaskFinished,,,," + action + "  " + result.size());
        hideProgressDialog();
        // The dialog is already hidden at this point whatever the action. A non-empty list goes to
        // the adapter with the label for its code (IMAGESEND gives "Image", DOCSEND gives "Doc"),
        // and an empty one shows the empty-state text.
        switch (action) {
            case CleanerUtils.IMAGESEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Image");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case CleanerUtils.AUDIOSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Audio");

                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case CleanerUtils.VIDEOSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Video");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case CleanerUtils.DOCSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Doc");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
            case CleanerUtils.GIFSEND:
                if (result.size() > 0) {
                    adapter.ItemUpdate(result, "Gif");
                } else {
                    textViewNoCreation.setVisibility(View.VISIBLE);
                }
                break;
        }

    }

    @Override
    public void onTaskFinished(int action, int totalSize, long totalSelectedSize) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(final File file) {
        // Image shows a full-screen ad and then opens ImagePriview with the path under "fileuri".
        // Video and Gif show the ad and open VideoActivityWhats with the same three extras. Audio
        // and Doc skip the ad and use CleanerUtils.openFile.
        switch (File_Name) {
            case "Image":
                AHandler.getInstance().showFullAds(getActivity(), false);
                Intent i = new Intent(getActivity(), ImagePriview.class);
                i.putExtra("fileuri", file.getPath());
                startActivity(i);
                break;
            case "Video":
                AHandler.getInstance().showFullAds(getActivity(), false);
                startActivity(new Intent(getActivity(), VideoActivityWhats.class)
                        .putExtra("boolean_videogallery", true).putExtra("timedate",file.lastModified())
                        .putExtra("video", file.getPath()));
                break;
            case "Audio":
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case "Doc":
                CleanerUtils.openFile(file.getPath(), getActivity());
                break;
            case "Gif":
                AHandler.getInstance().showFullAds(getActivity(), false);
                startActivity(new Intent(getActivity(), VideoActivityWhats.class)
                        .putExtra("boolean_videogallery", true).putExtra("timedate",file.lastModified())
                        .putExtra("video", file.getPath()));
                break;
        }
    }

    /**
     * The host must be a FileDisplayGrid, or the cast throws ClassCastException before anything is
     * printed.
     */
    @Override
    public void onLongClick(Long status) {
        ((FileDisplayGrid) getActivity()).onLongClick(status);
        System.out.println("SendFragments.onLongClick status=" + status);
    }
}
