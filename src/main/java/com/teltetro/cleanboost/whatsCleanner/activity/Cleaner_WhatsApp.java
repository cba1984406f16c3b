/*
 * Scans media folders by category, shows each category's file count and size plus up to four
 * newest thumbnails for the image, video and GIF groups, and lets the user open a category or
 * select several and delete their files. fetchData clears all state and starts WhatsClass, which
 * starts one FetchDataTask per category code with this activity as listener, then lists six
 * folders itself for thumbnails. The listener callbacks gather each category's files for deletion
 * and update its label. A long press turns on selection mode, where clicks toggle categories;
 * deleting, leaving selection mode by back, isRefreshList and a sticky SimpleEvent all rerun
 * fetchData.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.adshandler.AHandler;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.helper.MessageEvent;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.preference.AppPreference;
import com.teltetro.cleanboost.utility.Utility;
import com.teltetro.cleanboost.whatsCleanner.FetchDataTask;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.listener.CleanerHelperListner;
import com.teltetro.cleanboost.whatsappstatus.helper.VideoRequestHandler;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is its own CleanerHelperListner, so the FetchDataTask objects built in WhatsClass
 * report to finishProgress and the two onTaskFinished overloads here. It is also the click and
 * long-click listener for all twelve category rows, and the click listener for the back and delete
 * icons, so one onClick switch and one onLongClick switch handle every tap on the screen.
 */
public class Cleaner_WhatsApp extends BaseActivity implements CleanerHelperListner, View.OnClickListener, View.OnLongClickListener {

    /**
     * Category rows that double as selection toggles: a row's background is R.color.Trans while
     * its category code is in mSelectedItems and R.color.background_list otherwise, and
     * selectionItemsInit puts every row back to the second colour.
     */
    private LinearLayout ll_Image_sent, ll_Image_received, adsLayout;
    private LinearLayout ll_Video_sent, ll_Video_received;
    private LinearLayout ll_GIF_sent, ll_GIF_received;
    private RelativeLayout rl_Audio, rl_Voice, rl_Document, rl_DataBase, rl_Profile, rl_Wallpaper;
    /**
     * Per-category labels, set by onTaskFinished(int, int, long) to "N files | size" or to "No
     * file" when the accumulated count for that category is zero.
     */
    private TextView tv_ImageDetails, tv_VideoDetails, tv_AudioDetails, tv_VoiceDetails, tv_DocumentDetails, tv_DataBaseDetails,
            tv_GIFDetails, tv_ProfileDetails, tv_WallpaperDetails;
    /**
     * Spinners for the list-only categories; finishProgress hides them one by one. The image,
     * video and GIF groups have no spinner here and rely on the dialog in progress instead.
     */
    private ProgressBar pbAudio, pbVoice, pbDocument, pbDatabase,
            pbProfile, pbWallpaper;
    /**
     * Created once in onCreate and dismissed at the end of WhatsClass.onPostExecute; later
     * refreshes do not show it again.
     */
    private ProgressDialog progress = null;
    /**
     * Holds category codes from CleanerUtils, not row positions. Every add in onLongClick and
     * onClick is guarded by contains, so each code appears at most once, which is what lets a
     * single remove undo a selection.
     */
    private ArrayList<Integer> mSelectedItems;
    /**
     * Files reported per category through onTaskFinished(ArrayList, int, String). They are the
     * input to deleteAllSelectedFolders and are separate from the thumbnail lists such as
     * ImageFile further down, which the search methods fill.
     */
    private ArrayList<File> mImageListReceived, mImageListSend;
    private ArrayList<File> mVideoListReceived, mVideoListSend;
    private ArrayList<File> mSVoiceList;
    /**
     * Receives both DOC and DOCSEND results, so sent and received documents are deleted together
     * when the document row is selected.
     */
    private ArrayList<File> mDocList;
    private ArrayList<File> mDatabaseList;
    private ArrayList<File> mGifListReceived, mGifListSend;
    private ArrayList<File> mProfileList;
    private ArrayList<File> mWallPaperList;
    /**
     * Receives both AUDIO and AUDIOSEND results, so selecting the audio row, which adds only
     * AUDIO, deletes sent and received audio together.
     */
    private ArrayList<File> mAudioList;
    /**
     * Static and public so code outside this class can ask for a reload; onResume reads it and
     * clears it before reloading, so each request is served once.
     */
    public static boolean isRefreshList = false;
    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Builds the screen, then starts the first scan. The order matters: every view, list, the
     * preference object and the Picasso instance must exist before fetchData, since
     * selectionItemsInit clears the lists and repaints the rows, onTaskFinished writes labels and
     * the preference, and onPostExecute loads thumbnails.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cleaner_list);
        // The blocking dialog covers the first scan; WhatsClass.onPostExecute dismisses it once
        // thumbnails are placed.
        progress = ProgressDialog.show(this, null, "Please Wait...");

        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);


        Toolbar toolbar = findViewById(R.id.tool_bar);
        back_iv_whatsapp = findViewById(R.id.back_whatsapp);
        delete_iv_whatsapp = findViewById(R.id.delete_iv_whatsapp);
        // The method references behave like passing this, so the back and delete icons go through
        // the same onClick as the rows, including the full-screen ad call at its top.
        back_iv_whatsapp.setOnClickListener(this::onClick);
        delete_iv_whatsapp.setOnClickListener(this::onClick);
        // Every list is created here even though fetchData refills them, because
        // selectionItemsInit calls clear on each one and a null list would throw.
        mSelectedItems = new ArrayList<>();
        mImageListSend = new ArrayList<>();
        mImageListReceived = new ArrayList<>();
        mVideoListSend = new ArrayList<>();
        mVideoListReceived = new ArrayList<>();
        mSVoiceList = new ArrayList<>();
        mDocList = new ArrayList<>();
        mDatabaseList = new ArrayList<>();
        mGifListSend = new ArrayList<>();
        mGifListReceived = new ArrayList<>();
        mProfileList = new ArrayList<>();
        mWallPaperList = new ArrayList<>();
        mAudioList = new ArrayList<>();
        tv_ImageDetails = findViewById(R.id.tv_ImageDetails);
        tv_VideoDetails = findViewById(R.id.tv_VideoDetails);
        tv_AudioDetails = findViewById(R.id.tv_AudioDetails);
        tv_VoiceDetails = findViewById(R.id.tv_VoiceDetails);
        tv_DocumentDetails = findViewById(R.id.tv_DocumentDetails);
        tv_DataBaseDetails = findViewById(R.id.tv_DataBaseDetails);
        tv_GIFDetails = findViewById(R.id.tv_GIFDetails);
        tv_ProfileDetails = findViewById(R.id.tv_ProfileDetails);
        tv_WallpaperDetails = findViewById(R.id.tv_WallpaperDetails);
        ll_Image_received = findViewById(R.id.img_received);
        ll_Image_sent = findViewById(R.id.img_sent);
        ll_Video_received = findViewById(R.id.video_received);
        ll_Video_sent = findViewById(R.id.video_sent);
        ll_GIF_received = findViewById(R.id.gifs_received);
        ll_GIF_sent = findViewById(R.id.gifs_sent);
        rl_Audio = findViewById(R.id.rl_Audio);
        rl_Voice = findViewById(R.id.rl_Voice);
        rl_Document = findViewById(R.id.rl_Document);
        rl_DataBase = findViewById(R.id.rl_DataBase);
        rl_Profile = findViewById(R.id.rl_Profile);
        rl_Wallpaper = findViewById(R.id.rl_Wallpaper);

        adsLayout = findViewById(R.id.adsLayout);

        // AHandler supplies the banner view; adsLayout only hosts it.
        adsLayout.addView(AHandler.getInstance().getBannerHeader(this));


        // Each row gets both listeners: a long press enters selection mode through onLongClick,
        // and a plain click either toggles the row (in selection mode) or opens its file screen.
        ll_Image_sent.setOnClickListener(this);
        ll_Image_received.setOnClickListener(this);
        ll_Video_sent.setOnClickListener(this);
        ll_Video_received.setOnClickListener(this);
        ll_GIF_sent.setOnClickListener(this);
        ll_GIF_received.setOnClickListener(this);
        rl_Audio.setOnClickListener(this);
        rl_Voice.setOnClickListener(this);
        rl_Document.setOnClickListener(this);
        rl_DataBase.setOnClickListener(this);
        rl_Profile.setOnClickListener(this);
        rl_Wallpaper.setOnClickListener(this);


        // onLongClick returns true, so a long press is consumed and does not also fire onClick for
        // the same touch.
        ll_Image_sent.setOnLongClickListener(this);
        ll_Image_received.setOnLongClickListener(this);
        ll_Video_sent.setOnLongClickListener(this);
        ll_Video_received.setOnLongClickListener(this);
        ll_GIF_sent.setOnLongClickListener(this);
        ll_GIF_received.setOnLongClickListener(this);
        rl_Audio.setOnLongClickListener(this);
        rl_Voice.setOnLongClickListener(this);
        rl_Document.setOnLongClickListener(this);
        rl_DataBase.setOnLongClickListener(this);
        rl_Profile.setOnLongClickListener(this);
        rl_Wallpaper.setOnLongClickListener(this);


        // Looked up after the row listeners but still before fetchData, which matters because
        // finishProgress may hide these as soon as scan results arrive.
        pbAudio = findViewById(R.id.pbAudio);
        pbVoice = findViewById(R.id.pbVoice);
        pbDocument = findViewById(R.id.pbDocument);
        pbDatabase = findViewById(R.id.pbDatabase);
        pbProfile = findViewById(R.id.pbProfile);
        pbWallpaper = findViewById(R.id.pbWallpaper);
        // Must be set before fetchData, whose first step writes the total file count through it.
        mPreference = new AppPreference(this);

        // A separate Picasso instance carries VideoRequestHandler; the default Picasso.get() used
        // for still images has no such handler, so every video and GIF thumbnail request goes
        // through picassoInstance instead.
        videoRequestHandler = new VideoRequestHandler();
        picassoInstance = new Picasso.Builder(this)
                .addRequestHandler(videoRequestHandler)
                .build();

        // Placeholders that onPostExecute shows when a thumbnail group found no matching file and
        // hides otherwise.
        rl_noImg_received = findViewById(R.id.rl_no_img_receive);
        rl_noImg_sent = findViewById(R.id.rl_no_img_sent);
        rl_noVideo_received = findViewById(R.id.rl_no_video_receive);
        rl_noVideo_sent = findViewById(R.id.rl_no_video_sent);
        rl_noGif_received = findViewById(R.id.rl_no_gif_receive);
        rl_noGif_sent = findViewById(R.id.rl_no_gif_sent);

        // Four fixed slots per group; onPostExecute fills slot 1 with the newest file, slot 2 with
        // the next, and so on, up to as many files as were found.
        img_sent_1 = findViewById(R.id.img_sent_1);
        img_sent_2 = findViewById(R.id.img_sent_2);
        img_sent_3 = findViewById(R.id.img_sent_3);
        img_sent_4 = findViewById(R.id.img_sent_4);

        img_receive_1 = findViewById(R.id.img_receive_1);
        img_receive_2 = findViewById(R.id.img_receive_2);
        img_receive_3 = findViewById(R.id.img_receive_3);
        img_receive_4 = findViewById(R.id.img_receive_4);

        video_sent_1 = findViewById(R.id.video_sent_1);
        video_sent_2 = findViewById(R.id.video_sent_2);
        video_sent_3 = findViewById(R.id.video_sent_3);
        video_sent_4 = findViewById(R.id.video_sent_4);

        video_receive_1 = findViewById(R.id.video_receive_1);
        video_receive_2 = findViewById(R.id.video_receive_2);
        video_receive_3 = findViewById(R.id.video_receive_3);
        video_receive_4 = findViewById(R.id.video_receive_4);

        // Play overlays, made visible by onPostExecute for each video or GIF slot it fills.
        video_sent_play_1 = findViewById(R.id.video_sent_play_1);
        video_sent_play_2 = findViewById(R.id.video_sent_play_2);
        video_sent_play_3 = findViewById(R.id.video_sent_play_3);
        video_sent_play_4 = findViewById(R.id.video_sent_play_4);

        video_receive_play_1 = findViewById(R.id.video_receive_play_1);
        video_receive_play_2 = findViewById(R.id.video_receive_play_2);
        video_receive_play_3 = findViewById(R.id.video_receive_play_3);
        video_receive_play_4 = findViewById(R.id.video_receive_play_4);

        gif_sent_1 = findViewById(R.id.gif_sent_1);
        gif_sent_2 = findViewById(R.id.gif_sent_2);
        gif_sent_3 = findViewById(R.id.gif_sent_3);
        gif_sent_4 = findViewById(R.id.gif_sent_4);

        gif_receive_1 = findViewById(R.id.gif_receive_1);
        gif_receive_2 = findViewById(R.id.gif_receive_2);
        gif_receive_3 = findViewById(R.id.gif_receive_3);
        gif_receive_4 = findViewById(R.id.gif_receive_4);

        gif_sent_play_1 = findViewById(R.id.gif_sent_play_1);
        gif_sent_play_2 = findViewById(R.id.gif_sent_play_2);
        gif_sent_play_3 = findViewById(R.id.gif_sent_play_3);
        gif_sent_play_4 = findViewById(R.id.gif_sent_play_4);

        gif_receive_play_1 = findViewById(R.id.gif_receive_play_1);
        gif_receive_play_2 = findViewById(R.id.gif_receive_play_2);
        gif_receive_play_3 = findViewById(R.id.gif_receive_play_3);
        gif_receive_play_4 = findViewById(R.id.gif_receive_play_4);
        // Last step on purpose, after everything fetchData and WhatsClass touch has been set up.
        fetchData();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // isRefreshList is public and static, so code outside this class can request a reload. It
        // is cleared before refreshing, and a pending sticky 8888 is spent as onEvent spends it, so
        // one return causes one reload.
        if (isRefreshList) {
            isRefreshList = false;
            SimpleEvent pending = EventBus.getDefault().getStickyEvent(SimpleEvent.class);
            if (pending != null && pending.getId() == CleanerUtils.EVENTBUS_SECOND) pending.setId(0);
            refreshPage();
        }
    }

    /**
     * Public entry for a full reload. Because fetchData first clears the selection, the file lists
     * and every counter, a refresh never mixes old results with new ones.
     */
    public void refreshPage() {
        fetchData();
    }

    /**
     * Hides the spinner of a finished list category. AUDIOSEND and DOCSEND share the audio and
     * document spinners with their received codes, so whichever of the pair finishes later leaves
     * it hidden; image, video and GIF codes match no case and do nothing.
     */
    @Override
    public void finishProgress(int taskType) {
        switch (taskType) {
            case CleanerUtils.AUDIO:
                pbAudio.setVisibility(View.GONE);
                break;
            case CleanerUtils.VOICE:
                pbVoice.setVisibility(View.GONE);
                break;
            case CleanerUtils.DOC:
                pbDocument.setVisibility(View.GONE);
                break;
            case CleanerUtils.DATABASE:
                pbDatabase.setVisibility(View.GONE);
                break;
            case CleanerUtils.PROFILEPIC:
                pbProfile.setVisibility(View.GONE);
                break;
            case CleanerUtils.WALLPAPER:
                pbWallpaper.setVisibility(View.GONE);
                break;
            case CleanerUtils.AUDIOSEND:
                pbAudio.setVisibility(View.GONE);
                break;
            case CleanerUtils.DOCSEND:
                pbDocument.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onTaskFinished(ArrayList<File> data, int taskType, String path) {

        // Appends rather than replaces, so it depends on selectionItemsInit having emptied every
        // list at the start of fetchData; without that, a refresh would hold each file twice and
        // deleteFolders would receive duplicates. Codes not listed fall through and are ignored.
        switch (taskType) {

            case CleanerUtils.IMAGE:
                mImageListReceived.addAll(data);
                break;

            case CleanerUtils.VIDEO:
                mVideoListReceived.addAll(data);
                break;

            case CleanerUtils.AUDIO:
                mAudioList.addAll(data);
                break;
            case CleanerUtils.VOICE:
                mSVoiceList.addAll(data);
                break;
            case CleanerUtils.DOC:
                mDocList.addAll(data);
                break;
            case CleanerUtils.DATABASE:
                mDatabaseList.addAll(data);
                break;
            case CleanerUtils.GIF:
                mGifListReceived.addAll(data);
                break;
            case CleanerUtils.PROFILEPIC:
                mProfileList.addAll(data);
                break;
            case CleanerUtils.WALLPAPER:
                mWallPaperList.addAll(data);
                break;

            case CleanerUtils.GIFSEND:
                mGifListSend.addAll(data);
                break;
            case CleanerUtils.VIDEOSEND:
                mVideoListSend.addAll(data);
                break;
            case CleanerUtils.IMAGESEND:
                mImageListSend.addAll(data);
                break;
            // Merged into mAudioList because the audio row has no separate sent selection code;
            // deleteAllSelectedFolders then treats AUDIO as covering both folders.
            case CleanerUtils.AUDIOSEND:
                mAudioList.addAll(data);
                break;
            // Merged into mDocList for the same reason as AUDIOSEND above: the document row
            // selects DOC only.
            case CleanerUtils.DOCSEND:
                mDocList.addAll(data);
                break;
        }
    }

    /**
     * Running sums of the size values reported for a category. Sent and received codes of the same
     * kind add into the same sum; fetchData zeroes them all before a scan.
     */
    private long totalImageSize = 0, totalVideoSize = 0, totalAudioSize = 0, totalDocSize = 0, totalGIFSize = 0;
    private long grandTotalSize = 0;

    /**
     * Running file counts per category, again shared by sent and received codes and zeroed by
     * fetchData.
     */
    private int totalVideoFileCount = 0, totalImageFileCount = 0, totalAudioFileCount = 0, totalVoiceFileCount = 0, totalDocFileCount = 0,
            totalDatabaseFileCount = 0, totalGifFileCount = 0, totalProfilePicFileCount = 0, totalWallpaperFileCount = 0;

    /**
     * Called once per reported category with that category's file count and size; it updates the
     * stored total and, outside selection mode, the counters and the matching label.
     */
    @Override
    public void onTaskFinished(int taskType, int fileCount, long filesize) {
        // The stored total grows on every call, even in selection mode. fetchData resets it to
        // zero first, so after a scan it holds the sum of every count reported during that scan.
        mPreference.setTotalFileCount(mPreference.getTotalFileCount() + fileCount);
        // Reports that arrive while selection mode is on leave counters and labels untouched.
        // fetchData ends selection mode before starting a scan, so a scan's results are counted
        // unless the user long-presses a row before they come in.
        if (!isLongClick) {
            switch (taskType) {
                case CleanerUtils.IMAGE:
                    // Worked example with received and sent images sharing one label: IMAGE
                    // reports 10 files of size 2048, then IMAGESEND reports 5 files of size 1024;
                    // totalImageFileCount becomes 15, totalImageSize 3072, and the label reads "15
                    // files | " followed by formatSize(3072).
                    totalImageSize += filesize;
                    totalImageFileCount = totalImageFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalImageSize;
                    // The label switches on the accumulated count, not the size, so a category
                    // that reported zero files shows "No file" whatever size came with it.
                    if (totalImageFileCount > 0) {
                        tv_ImageDetails.setText(totalImageFileCount + " files | " + CleanerUtils.formatSize(totalImageSize));
                    } else {
                        tv_ImageDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.VIDEO:
                    totalVideoSize += filesize;
                    totalVideoFileCount = totalVideoFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalVideoSize;
                    if (totalVideoFileCount > 0) {
                        tv_VideoDetails.setText(totalVideoFileCount + " files | " + CleanerUtils.formatSize(totalVideoSize));
                    } else {
                        tv_VideoDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.AUDIO:
                    totalAudioSize += filesize;
                    totalAudioFileCount = totalAudioFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalAudioSize;
                    if (totalAudioFileCount > 0) {
                        tv_AudioDetails.setText(totalAudioFileCount + " files | " + CleanerUtils.formatSize(totalAudioSize));
                    } else {
                        tv_AudioDetails.setText("No file");
                    }
                    break;
                // Voice has no sent code and no running size field, so the label pairs the
                // accumulated count with the size from this single call; database, profile picture
                // and wallpaper below follow the same pattern.
                case CleanerUtils.VOICE:
                    totalVoiceFileCount = totalVoiceFileCount + fileCount;
                    grandTotalSize = grandTotalSize + filesize;
                    if (totalVoiceFileCount > 0) {
                        tv_VoiceDetails.setText(totalVoiceFileCount + " files | " + CleanerUtils.formatSize(filesize));
                    } else {
                        tv_VoiceDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.DOC:
                    totalDocSize += filesize;
                    totalDocFileCount = totalDocFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalDocSize;
                    if (totalDocFileCount > 0) {
                        tv_DocumentDetails.setText(totalDocFileCount + " files | " + CleanerUtils.formatSize(totalDocSize));
                    } else {
                        tv_DocumentDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.DATABASE:
                    totalDatabaseFileCount = totalDatabaseFileCount + fileCount;
                    grandTotalSize = grandTotalSize + filesize;
                    if (totalDatabaseFileCount > 0) {
                        tv_DataBaseDetails.setText(totalDatabaseFileCount + " files | " + CleanerUtils.formatSize(filesize));
                    } else {
                        tv_DataBaseDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.GIF:
                    totalGIFSize += filesize;
                    totalGifFileCount = totalGifFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalGIFSize;
                    if (totalGifFileCount > 0) {
                        tv_GIFDetails.setText(totalGifFileCount + " files | " + CleanerUtils.formatSize(totalGIFSize));
                    } else {
                        tv_GIFDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.PROFILEPIC:
                    totalProfilePicFileCount = totalProfilePicFileCount + fileCount;
                    grandTotalSize = grandTotalSize + filesize;
                    if (totalProfilePicFileCount > 0) {
                        tv_ProfileDetails.setText(totalProfilePicFileCount + " files | " + CleanerUtils.formatSize(filesize));
                    } else {
                        tv_ProfileDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.WALLPAPER:
                    totalWallpaperFileCount = totalWallpaperFileCount + fileCount;
                    grandTotalSize = grandTotalSize + filesize;
                    if (totalWallpaperFileCount > 0) {
                        tv_WallpaperDetails.setText(totalWallpaperFileCount + " files | " + CleanerUtils.formatSize(filesize));
                    } else {
                        tv_WallpaperDetails.setText("No file");
                    }
                    break;
                // GIFSEND adds into the same GIF count, size and label as GIF, so the label always
                // shows both directions combined.
                case CleanerUtils.GIFSEND:
                    totalGIFSize += filesize;
                    totalGifFileCount = totalGifFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalGIFSize;
                    if (totalGifFileCount > 0) {
                        tv_GIFDetails.setText(totalGifFileCount + " files | " + CleanerUtils.formatSize(totalGIFSize));
                    } else {
                        tv_GIFDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.VIDEOSEND:
                    totalVideoSize += filesize;
                    totalVideoFileCount = totalVideoFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalVideoSize;
                    if (totalVideoFileCount > 0) {
                        tv_VideoDetails.setText(totalVideoFileCount + " files | " + CleanerUtils.formatSize(totalVideoSize));
                    } else {
                        tv_VideoDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.IMAGESEND:
                    totalImageSize += filesize;
                    totalImageFileCount = totalImageFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalImageSize;
                    if (totalImageFileCount > 0) {
                        tv_ImageDetails.setText(totalImageFileCount + " files | " + CleanerUtils.formatSize(totalImageSize));
                    } else {
                        tv_ImageDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.AUDIOSEND:
                    totalAudioSize += filesize;
                    totalAudioFileCount = totalAudioFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalAudioSize;
                    if (totalAudioFileCount > 0) {
                        tv_AudioDetails.setText(totalAudioFileCount + " files | " + CleanerUtils.formatSize(totalAudioSize));
                    } else {
                        tv_AudioDetails.setText("No file");
                    }
                    break;
                case CleanerUtils.DOCSEND:
                    totalDocSize += filesize;
                    totalDocFileCount = totalDocFileCount + fileCount;
                    grandTotalSize = grandTotalSize + totalDocSize;
                    if (totalDocFileCount > 0) {
                        tv_DocumentDetails.setText(totalDocFileCount + " files | " + CleanerUtils.formatSize(totalDocSize));
                    } else {
                        tv_DocumentDetails.setText("No file");
                    }
                    break;
            }
        }
    }

    /**
     * Selection-mode flag. onLongClick sets it and only deleteLayoutVisibility clears it; while it
     * is true, clicks toggle rows, no full-screen ad is shown, labels stop updating and back
     * cancels instead of closing.
     */
    private boolean isLongClick;


    /**
     * A long press enters selection mode, marks the row and adds its code to mSelectedItems, once
     * even when the row is already selected. Returning true consumes the press, so onClick does
     * not also run for it.
     */
    @Override
    public boolean onLongClick(View view) {

        // Only the twelve rows register for long clicks, so every case here is a row; each
        // highlights the row, records its code and makes the delete icon visible.
        switch (view.getId()) {
            case R.id.img_received:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.IMAGE)) mSelectedItems.add(CleanerUtils.IMAGE);
                ll_Image_received.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.img_sent:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.IMAGESEND)) mSelectedItems.add(CleanerUtils.IMAGESEND);
                ll_Image_sent.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.video_received:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.VIDEO)) mSelectedItems.add(CleanerUtils.VIDEO);
                ll_Video_received.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.video_sent:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.VIDEOSEND)) mSelectedItems.add(CleanerUtils.VIDEOSEND);
                ll_Video_sent.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_Audio:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.AUDIO)) mSelectedItems.add(CleanerUtils.AUDIO);
                rl_Audio.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_Voice:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.VOICE)) mSelectedItems.add(CleanerUtils.VOICE);
                rl_Voice.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_Document:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.DOC)) mSelectedItems.add(CleanerUtils.DOC);
                rl_Document.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_DataBase:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.DATABASE)) mSelectedItems.add(CleanerUtils.DATABASE);
                rl_DataBase.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.gifs_received:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.GIF)) mSelectedItems.add(CleanerUtils.GIF);
                ll_GIF_received.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.gifs_sent:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.GIFSEND)) mSelectedItems.add(CleanerUtils.GIFSEND);
                ll_GIF_sent.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_Profile:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.PROFILEPIC)) mSelectedItems.add(CleanerUtils.PROFILEPIC);
                rl_Profile.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;
            case R.id.rl_Wallpaper:
                isLongClick = true;
                if (!mSelectedItems.contains(CleanerUtils.WALLPAPER)) mSelectedItems.add(CleanerUtils.WALLPAPER);
                rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.Trans));
                delete_iv_whatsapp.setVisibility(View.VISIBLE);
                break;

        }
        return true;
    }

    /**
     * A row click either toggles its category in selection mode or, outside it, logs an analytics
     * event and opens the file screen for that row. The back and delete icons behave the same in
     * both modes.
     */
    @Override
    public void onClick(View view) {
        // Runs before the switch for every click outside selection mode, including the back icon,
        // so the ad request always precedes the row's own action.
        if (!isLongClick)
            AHandler.getInstance().showFullAds(this, false);
        switch (view.getId()) {
            case R.id.back_whatsapp:
                // Goes through onBackPressed rather than finish, so in selection mode the icon
                // cancels the selection instead of closing the screen.
                onBackPressed();
                break;
            // Each row case has the same two halves: a toggle of its code and background while
            // isLongClick is true, otherwise an analytics event named after the row and a
            // navigation call.
            case R.id.img_sent:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.IMAGESEND)) {
                        ll_Image_sent.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.IMAGESEND);
                    } else {
                        ll_Image_sent.setBackgroundColor(getResources().getColor(R.color.background_list));
                        // ArrayList of Integer has a remove(int) that removes by position, so the
                        // code is first turned into its position with indexOf; passing the code
                        // itself would remove whatever entry sits at that index. contains was
                        // checked above, so indexOf cannot return -1 here.
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.IMAGESEND));
                        // Removing the last selected row ends selection mode and hides the delete
                        // icon; size never goes below zero, so the test is effectively size equal
                        // to zero.
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();
                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "image_send");
                    // The second argument marks the folder direction: 1 for the sent row, 0 for
                    // the received row, as startActivitySendReceive passes it on under "index".
                    startActivitySendReceive("Image", 1);
                }
                break;
            case R.id.img_received:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.IMAGE)) {
                        ll_Image_received.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.IMAGE);
                    } else {
                        ll_Image_received.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.IMAGE));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "image_received");
                    startActivitySendReceive("Image", 0);
                }
                break;
            case R.id.video_received:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.VIDEO)) {
                        ll_Video_received.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.VIDEO);
                    } else {
                        ll_Video_received.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.VIDEO));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "video_received");
                    startActivitySendReceive("Video", 0);
                }
                break;
            case R.id.video_sent:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.VIDEOSEND)) {
                        ll_Video_sent.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.VIDEOSEND);
                    } else {
                        ll_Video_sent.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.VIDEOSEND));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "video_send");
                    startActivitySendReceive("Video", 1);
                }
                break;
            case R.id.rl_Audio:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.AUDIO)) {
                        rl_Audio.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.AUDIO);
                    } else {
                        rl_Audio.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.AUDIO));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_audio");
                    startActivitySendReceive("Audio", 0);
                }
                break;
            case R.id.rl_Voice:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.VOICE)) {
                        rl_Voice.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.VOICE);
                    } else {
                        rl_Voice.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.VOICE));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_voice");
                    // Voice, database, profile picture and wallpaper have no sent/received split,
                    // so they open FileDisplaySingle with only a type name.
                    startActivitySingle("Voice");

                }

                break;
            case R.id.rl_Document:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.DOC)) {
                        rl_Document.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.DOC);

                    } else {
                        rl_Document.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.DOC));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_document");
                    // Documents open the grid with direction 0 even though mDocList also collects
                    // sent documents; which folder the grid lists is decided there.
                    startActivitySendReceive("Doc", 0);

                }
                break;
            case R.id.rl_DataBase:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.DATABASE)) {
                        rl_DataBase.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.DATABASE);
                    } else {
                        rl_DataBase.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.DATABASE));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_database");
                    startActivitySingle("Database");
                }
                break;
            case R.id.gifs_received:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.GIF)) {
                        ll_GIF_received.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.GIF);
                    } else {
                        ll_GIF_received.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.GIF));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "gif_received");
                    startActivitySendReceive("Gif", 0);
                }
                break;
            case R.id.gifs_sent:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.GIFSEND)) {
                        ll_GIF_sent.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.GIFSEND);
                    } else {
                        ll_GIF_sent.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.GIFSEND));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "gif_sent");
                    startActivitySendReceive("Gif", 1);
                }
                break;
            case R.id.rl_Profile:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.PROFILEPIC)) {
                        rl_Profile.setBackgroundColor(getResources().getColor(R.color.Trans));
                        mSelectedItems.add(CleanerUtils.PROFILEPIC);
                    } else {
                        rl_Profile.setBackgroundColor(getResources().getColor(R.color.background_list));
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.PROFILEPIC));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_profile");
                    startActivitySingle("ProfilePic");
                }
                break;
            case R.id.rl_Wallpaper:
                if (isLongClick) {
                    if (!mSelectedItems.contains(CleanerUtils.WALLPAPER)) {
                        mSelectedItems.add(CleanerUtils.WALLPAPER);
                        rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.Trans));
                    } else {
                        mSelectedItems.remove(mSelectedItems.indexOf(CleanerUtils.WALLPAPER));
                        rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.background_list));
                        if (mSelectedItems.size() <= 0) {
                            deleteLayoutVisibility();

                        }
                    }
                } else {
                    Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_wallpaper");
                    startActivitySingle("WallPaper");

                }
                break;
            case R.id.delete_iv_whatsapp:
                // Nothing is deleted until the positive button is pressed; Cancel only dismisses
                // the dialog and leaves the selection and selection mode as they were.
                AlertDialog.Builder adb = new AlertDialog.Builder(this, R.style.DiallogThemenew);
                adb.setTitle("Delete");
                adb.setMessage(getResources().getString(R.string.permanently_delete));
                adb.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // view is the delete icon captured from the enclosing onClick, so the
                        // analytics event carries that icon's id.
                        Utility.onClickButtonFirebaseAnalytics(mFirebaseAnalytics, "Page_WACleaner", view.getId(), "button_delete_WA");
                        // Runs on the main thread inside the dialog callback; the ad is requested
                        // only after deletion and the follow-up refresh have been started.
                        deleteAllSelectedFolders();
                        AHandler.getInstance().showFullAds(Cleaner_WhatsApp.this, false);

                    }
                });
                adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                adb.create().show();
                break;
        }
    }

    /**
     * Opens the grid screen with "name" as the type label and "index" as the direction, 0 for
     * received and 1 for sent as the callers in onClick use it.
     */
    private void startActivitySendReceive(String type, int isSend) {
        Intent intent = new Intent(this, FileDisplayGrid.class);
        intent.putExtra("name", type);
        intent.putExtra("index", isSend);
        startActivity(intent);
    }

    /**
     * Opens the single-list screen for categories that have only one folder; no direction extra is
     * sent.
     */
    private void startActivitySingle(String type) {
        Intent intent = new Intent(this, FileDisplaySingle.class);
        intent.putExtra("name", type);
        startActivity(intent);
    }

    /**
     * The delete icon is visible only in selection mode: onLongClick shows it and
     * deleteLayoutVisibility hides it.
     */
    private ImageView back_iv_whatsapp, delete_iv_whatsapp;

    /**
     * Holds the total file count that fetchData resets and onTaskFinished(int, int, long) adds to.
     */
    private AppPreference mPreference;

    /**
     * Kept as a field so the same handler instance stays attached to picassoInstance for the life
     * of the activity.
     */
    private VideoRequestHandler videoRequestHandler;
    private Picasso picassoInstance;

    private RelativeLayout rl_noImg_received, rl_noImg_sent;
    private RelativeLayout rl_noVideo_received, rl_noVideo_sent;
    private RelativeLayout rl_noGif_received, rl_noGif_sent;

    /**
     * Thumbnail source lists, distinct from the deletion lists above. The search methods replace
     * each with a new sorted list on the background thread, and onPostExecute reads them on the
     * main thread after doInBackground has returned.
     */
    private ArrayList<File> GifFileSend;
    private ArrayList<File> GifFile;
    private ArrayList<File> ImageFile;
    private ArrayList<File> ImageFileSend;
    private ArrayList<File> VideoFile;
    private ArrayList<File> VideoFileSend;

    /**
     * Thumbnail slots in groups of four; only slots whose index is below the clamped count for
     * their group are loaded in a pass.
     */
    private ImageView img_sent_1, img_sent_2, img_sent_3, img_sent_4;
    private ImageView img_receive_1, img_receive_2, img_receive_3, img_receive_4;
    private ImageView video_sent_1, video_sent_2, video_sent_3, video_sent_4;
    private ImageView video_receive_1, video_receive_2, video_receive_3, video_receive_4;
    private ImageView video_sent_play_1, video_sent_play_2, video_sent_play_3, video_sent_play_4;
    private ImageView video_receive_play_1, video_receive_play_2, video_receive_play_3, video_receive_play_4;
    private ImageView gif_sent_1, gif_sent_2, gif_sent_3, gif_sent_4;
    private ImageView gif_receive_1, gif_receive_2, gif_receive_3, gif_receive_4;
    private ImageView gif_sent_play_1, gif_sent_play_2, gif_sent_play_3, gif_sent_play_4;
    private ImageView gif_receive_play_1, gif_receive_play_2, gif_receive_play_3, gif_receive_play_4;

    /**
     * Thumbnail counts per group, each set from its list size in onPostExecute and then capped at
     * four before the slot loop uses it.
     */
    private int sent_img_Count = 0, receive_img_Count = 0;
    private int sent_video_Count = 0, receive_video_Count = 0;
    private int sent_gif_Count = 0, receive_gif_Count = 0;
    private ImageView settting;


    /**
     * Sticky subscription: registering in onStart hands this method the last SimpleEvent posted as
     * sticky, even one posted while the screen was stopped. MAIN_ORDERED queues delivery on the
     * main thread instead of running it inside the register or post call.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN_ORDERED)
    public void onEvent(SimpleEvent event) {
        // Reset the id so the same sticky event does not reload again
        if (event.getId() == CleanerUtils.EVENTBUS_SECOND) {
            fetchData();
            event.setId(0);
        }
    }

    /**
     * Registration is tied to the visible lifetime: each onStart registers once and the matching
     * onStop unregisters, which keeps EventBus from rejecting a second registration of the same
     * subscriber.
     */
    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
        // Clears any sticky MessageEvent when the screen stops. SimpleEvent, the type this class
        // subscribes to, is not removed here; its id is zeroed instead by onEvent or onResume
        // after it has caused a reload.
        MessageEvent stickyEvent = EventBus.getDefault().getStickyEvent(MessageEvent.class);
        if (stickyEvent != null) {
            EventBus.getDefault().removeStickyEvent(stickyEvent);
        }
    }

    /**
     * Resets everything the previous scan left behind and starts a new one. The reset must come
     * first because the listener callbacks only append and add to what is already there.
     */
    private void fetchData() {
        // Zeroed so the stored total reflects only the scan about to start.
        mPreference.setTotalFileCount(0);
        // Ends selection mode, empties every deletion list and repaints every row as unselected
        // before any new results can arrive.
        selectionItemsInit();
        // Counters are zeroed because onTaskFinished(int, int, long) adds to them; skipping this
        // would double every label after a refresh.
        totalVideoFileCount = 0;
        totalImageFileCount = 0;
        totalAudioFileCount = 0;
        totalVoiceFileCount = 0;
        totalDocFileCount = 0;
        totalDatabaseFileCount = 0;
        totalGifFileCount = 0;
        totalProfilePicFileCount = 0;
        totalWallpaperFileCount = 0;

        sent_img_Count = 0;
        receive_img_Count = 0;
        sent_video_Count = 0;
        receive_video_Count = 0;
        sent_gif_Count = 0;
        receive_gif_Count = 0;


        totalImageSize = 0;
        totalVideoSize = 0;
        totalAudioSize = 0;
        totalDocSize = 0;
        totalGIFSize = 0;
        grandTotalSize = 0;
        // THREAD_POOL_EXECUTOR runs the task in parallel with other AsyncTasks instead of waiting
        // behind them on the default serial executor.
        new WhatsClass().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * The home button finishes directly, so unlike onBackPressed it does not cancel a selection
     * first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * One scan pass: doInBackground runs off the main thread to start the category tasks and list
     * the thumbnail folders, and onPostExecute runs on the main thread to fill thumbnails and
     * dismiss the dialog. Being an inner class, it holds a reference to the activity for the whole
     * pass.
     */
    private class WhatsClass extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            // Fourteen category codes, each with its own FetchDataTask built with this activity as
            // listener; every one of them has a case in onTaskFinished(ArrayList, int, String).
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.IMAGE);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.VIDEO);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.AUDIO);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.VOICE);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.DOC);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.DATABASE);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.GIF);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.PROFILEPIC);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.WALLPAPER);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.GIFSEND);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.VIDEOSEND);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.IMAGESEND);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.AUDIOSEND);
            new FetchDataTask(Cleaner_WhatsApp.this).executeTask(CleanerUtils.DOCSEND);
            // Called after the task calls and still inside doInBackground, so the six directory
            // listings happen off the main thread and are complete before onPostExecute reads the
            // lists.
            setImagetoSentReceiveFile();
            return null;
        }

        /**
         * Fills each thumbnail group in turn with the same steps: toggle the empty placeholder,
         * cap the count at four, and load one file per slot, newest first.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            //------------imagereceive----------------

            receive_img_Count = ImageFile.size();

            // The placeholder shows only when the folder gave no matching file; any count above
            // zero hides it.
            if (receive_img_Count == 0) {
                rl_noImg_received.setVisibility(View.VISIBLE);
            } else {
                rl_noImg_received.setVisibility(View.GONE);
            }

            // Caps the slot count: with 7 images the loop runs for i = 0 to 3 and fills all four
            // slots with the newest four; with 2 images only slots 1 and 2 are loaded.
            if (receive_img_Count > 4) receive_img_Count = 4;

            // The switch maps the loop index to a fixed view, since the four slots are separate
            // fields rather than an array.
            for (int i = 0; i < receive_img_Count; i++) {
                switch (i) {
                    case 0:
                        // Still images use the default Picasso instance loading straight from the
                        // file; fit() waits for the view's measured size and centerCrop() fills it
                        // without distortion.
                        Picasso.get().load(new File(ImageFile.get(i).getPath())).fit().centerCrop().into(img_receive_1);
                        break;

                    case 1:
                        Picasso.get().load(new File(ImageFile.get(i).getPath())).fit().centerCrop().into(img_receive_2);
                        break;

                    case 2:
                        Picasso.get().load(new File(ImageFile.get(i).getPath())).fit().centerCrop().into(img_receive_3);
                        break;

                    case 3:
                        Picasso.get().load(new File(ImageFile.get(i).getPath())).fit().centerCrop().into(img_receive_4);
                        break;

                }
            }

            //------------imagesend----------------

            sent_img_Count = ImageFileSend.size();

            if (sent_img_Count == 0) {
                rl_noImg_sent.setVisibility(View.VISIBLE);
            } else {
                rl_noImg_sent.setVisibility(View.GONE);
            }

            if (sent_img_Count > 4) sent_img_Count = 4;

            for (int i = 0; i < sent_img_Count; i++) {
                switch (i) {
                    case 0:
                        Picasso.get().load(new File(ImageFileSend.get(i).getPath())).fit().centerCrop().into(img_sent_1);
                        break;

                    case 1:
                        Picasso.get().load(new File(ImageFileSend.get(i).getPath())).fit().centerCrop().into(img_sent_2);
                        break;

                    case 2:
                        Picasso.get().load(new File(ImageFileSend.get(i).getPath())).fit().centerCrop().into(img_sent_3);
                        break;

                    case 3:
                        Picasso.get().load(new File(ImageFileSend.get(i).getPath())).fit().centerCrop().into(img_sent_4);
                        break;

                }
            }


            //------------videoreceive----------------

            receive_video_Count = VideoFile.size();

            if (receive_video_Count == 0) {
                rl_noVideo_received.setVisibility(View.VISIBLE);
            } else {
                rl_noVideo_received.setVisibility(View.GONE);
            }

            if (receive_video_Count > 4) receive_video_Count = 4;

            for (int i = 0; i < receive_video_Count; i++) {
                switch (i) {
                    case 0:
                        // Builds a string in VideoRequestHandler's scheme followed by the file
                        // path, so the request handler added to picassoInstance in onCreate can
                        // claim it; the play overlay for the slot is shown at the same time.
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFile.get(i).getPath()).into(video_receive_1);
                        video_receive_play_1.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFile.get(i).getPath()).into(video_receive_2);
                        video_receive_play_2.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFile.get(i).getPath()).into(video_receive_3);
                        video_receive_play_3.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFile.get(i).getPath()).into(video_receive_4);
                        video_receive_play_4.setVisibility(View.VISIBLE);
                        break;

                }
            }

            //------------videosend----------------

            sent_video_Count = VideoFileSend.size();

            if (sent_video_Count == 0) {
                rl_noVideo_sent.setVisibility(View.VISIBLE);
            } else {
                rl_noVideo_sent.setVisibility(View.GONE);
            }

            if (sent_video_Count > 4) sent_video_Count = 4;

            for (int i = 0; i < sent_video_Count; i++) {
                switch (i) {
                    case 0:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFileSend.get(i).getPath()).into(video_sent_1);
                        video_sent_play_1.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFileSend.get(i).getPath()).into(video_sent_2);
                        video_sent_play_2.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFileSend.get(i).getPath()).into(video_sent_3);
                        video_sent_play_3.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + VideoFileSend.get(i).getPath()).into(video_sent_4);
                        video_sent_play_4.setVisibility(View.VISIBLE);
                        break;

                }
            }

            //------------gifreceive----------------

            receive_gif_Count = GifFile.size();

            if (receive_gif_Count == 0) {
                rl_noGif_received.setVisibility(View.VISIBLE);
            } else {
                rl_noGif_received.setVisibility(View.GONE);
            }

            if (receive_gif_Count > 4) receive_gif_Count = 4;

            for (int i = 0; i < receive_gif_Count; i++) {
                switch (i) {
                    case 0:
                        // The GIF group is listed from .mp4 files by searchGif, so it is loaded
                        // through the same video scheme and gets play overlays like the video
                        // group.
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFile.get(i).getPath()).into(gif_receive_1);
                        gif_receive_play_1.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFile.get(i).getPath()).into(gif_receive_2);
                        gif_receive_play_2.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFile.get(i).getPath()).into(gif_receive_3);
                        gif_receive_play_3.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFile.get(i).getPath()).into(gif_receive_4);
                        gif_receive_play_4.setVisibility(View.VISIBLE);
                        break;

                }
            }

            //------------gifsend----------------

            sent_gif_Count = GifFileSend.size();

            if (sent_gif_Count == 0) {
                rl_noGif_sent.setVisibility(View.VISIBLE);
            } else {
                rl_noGif_sent.setVisibility(View.GONE);
            }

            if (sent_gif_Count > 4) sent_gif_Count = 4;

            for (int i = 0; i < sent_gif_Count; i++) {
                switch (i) {
                    case 0:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFileSend.get(i).getPath()).into(gif_sent_1);
                        gif_sent_play_1.setVisibility(View.VISIBLE);
                        break;

                    case 1:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFileSend.get(i).getPath()).into(gif_sent_2);
                        gif_sent_play_2.setVisibility(View.VISIBLE);
                        break;

                    case 2:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFileSend.get(i).getPath()).into(gif_sent_3);
                        gif_sent_play_3.setVisibility(View.VISIBLE);
                        break;

                    case 3:
                        picassoInstance.load(VideoRequestHandler.SCHEME_VIDEO + ":" + GifFileSend.get(i).getPath()).into(gif_sent_4);
                        gif_sent_play_4.setVisibility(View.VISIBLE);
                        break;

                }
            }

            // Closes the dialog opened in onCreate, which ends the blocking state of the first
            // scan.
            progress.dismiss();
        }
    }

    /**
     * Deletes the files of every selected category, then reloads. It runs on the main thread,
     * called from the delete dialog's positive button.
     */
    private void deleteAllSelectedFolders() {
        // The helper dialog from the base activity covers the deletion loop and is hidden again
        // after it.
        showProgressDialog();
        // The iterator only reads codes; the selection list is emptied afterwards by refreshPage
        // through selectionItemsInit.
        Iterator<Integer> iterator = mSelectedItems.iterator();
        while (iterator.hasNext()) {
            switch (iterator.next()) {
                // AUDIO deletes mAudioList, which also holds AUDIOSEND results; DOC below does the
                // same for DOCSEND, so neither sent code needs its own case.
                case CleanerUtils.AUDIO:
                    // An empty list means the last scan reported no file for that category, so the
                    // user gets a message for it instead of a deletion call.
                    if (mAudioList.size() > 0) {
                        CleanerUtils.deleteFolders(mAudioList);
                    } else {
                        showMessage("No audio file available for deletion");
                    }
                    break;
                case CleanerUtils.IMAGESEND:
                    if (mImageListSend.size() > 0) {
                        CleanerUtils.deleteFolders(mImageListSend);
                    } else {
                        showMessage("No image file available for deletion");
                    }
                    break;
                case CleanerUtils.VIDEOSEND:
                    if (mVideoListSend.size() > 0) {
                        CleanerUtils.deleteFolders(mVideoListSend);
                    } else {
                        showMessage("No video file available for deletion");
                    }
                    break;
                case CleanerUtils.IMAGE:
                    if (mImageListReceived.size() > 0) {
                        CleanerUtils.deleteFolders(mImageListReceived);
                    } else {
                        showMessage("No image file available for deletion");
                    }
                    break;
                case CleanerUtils.VIDEO:
                    if (mVideoListReceived.size() > 0) {
                        CleanerUtils.deleteFolders(mVideoListReceived);
                    } else {
                        showMessage("No video file available for deletion");
                    }
                    break;
                case CleanerUtils.VOICE:
                    if (mSVoiceList.size() > 0) {
                        CleanerUtils.deleteFolders(mSVoiceList);
                    } else {
                        showMessage("No voice file available for deletion");
                    }
                    break;
                case CleanerUtils.DOC:
                    if (mDocList.size() > 0) {
                        CleanerUtils.deleteFolders(mDocList);
                    } else {
                        showMessage("No doc file available for deletion");
                    }
                    break;
                case CleanerUtils.DATABASE:
                    if (mDatabaseList.size() > 0) {
                        CleanerUtils.deleteFolders(mDatabaseList);
                    } else {
                        showMessage("No database file available for deletion");
                    }
                    break;
                case CleanerUtils.GIF:
                    if (mGifListReceived.size() > 0) {
                        CleanerUtils.deleteFolders(mGifListReceived);
                    } else {
                        showMessage("No gif available for deletion");
                    }
                    break;
                case CleanerUtils.GIFSEND:
                    if (mGifListSend.size() > 0) {
                        CleanerUtils.deleteFolders(mGifListSend);
                    } else {
                        showMessage("No gif available for deletion");
                    }
                    break;
                case CleanerUtils.PROFILEPIC:
                    if (mProfileList.size() > 0) {
                        CleanerUtils.deleteFolders(mProfileList);
                    } else {
                        showMessage("No profile picture available for deletion");
                    }
                    break;
                case CleanerUtils.WALLPAPER:
                    if (mWallPaperList.size() > 0) {
                        CleanerUtils.deleteFolders(mWallPaperList);
                    } else {
                        showMessage("No wallpaper file available for deletion");
                    }
                    break;
            }
        }
        showToast("Delete Sucessfully!");
        hideProgressDialog();
        // The reload rebuilds the file lists, counters, labels and thumbnails from what is left on
        // disk, and ends selection mode.
        refreshPage();
    }

    /**
     * Ends selection mode and hides the delete icon, but leaves mSelectedItems and row colours
     * alone; onClick calls it only once the list is empty, and selectionItemsInit clears both
     * right after calling it.
     */
    private void deleteLayoutVisibility() {
        delete_iv_whatsapp.setVisibility(View.GONE);
        isLongClick = false;
    }

    /**
     * Full reset of selection and collected files, used at the start of every scan.
     */
    private void selectionItemsInit() {
        deleteLayoutVisibility();
        mSelectedItems.clear();
        // Emptied because onTaskFinished(ArrayList, int, String) appends; each list must start
        // empty so a rescan does not stack on the previous one.
        mImageListSend.clear();
        mImageListReceived.clear();
        mVideoListSend.clear();
        mVideoListReceived.clear();
        mAudioList.clear();
        mSVoiceList.clear();
        mDocList.clear();
        mDatabaseList.clear();
        mGifListSend.clear();
        mGifListReceived.clear();
        mProfileList.clear();
        mWallPaperList.clear();

        // Every row returns to the unselected colour, matching the now empty mSelectedItems.
        ll_Image_sent.setBackgroundColor(getResources().getColor(R.color.background_list));
        ll_Image_received.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Voice.setBackgroundColor(getResources().getColor(R.color.background_list));
        ll_Video_sent.setBackgroundColor(getResources().getColor(R.color.background_list));
        ll_Video_received.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Audio.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Document.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_DataBase.setBackgroundColor(getResources().getColor(R.color.background_list));
        ll_GIF_sent.setBackgroundColor(getResources().getColor(R.color.background_list));
        ll_GIF_received.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Profile.setBackgroundColor(getResources().getColor(R.color.background_list));
        rl_Wallpaper.setBackgroundColor(getResources().getColor(R.color.background_list));
    }

    @Override
    public void onBackPressed() {
        // In selection mode, back cancels the selection instead of closing the screen. The reset
        // also empties the file lists, so the page rescans to fill them again.
        if (isLongClick) {
            refreshPage();
        } else {
            finish();
        }
    }

    /**
     * Ad resources are released before the activity's own teardown.
     */
    @Override
    protected void onDestroy() {
        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();
    }

    /**
     * Six folder scans for the thumbnail groups, run from doInBackground; each replaces its list
     * with a newly built, newest-first one.
     */
    private void setImagetoSentReceiveFile() {
        searchImages();
        searchImagesSend();
        searchVideos();
        searchVideoSend();
        searchGif();
        searchGifSend();
    }


    /**
     * Builds ImageFile from the received images folder. Matching is by case-sensitive suffix:
     * a.jpg, b.JPG and c.jpeg are kept, while d.JPEG or e.png are not.
     */
    private int searchImages() {
        ImageFile = new ArrayList<>();
        File f = new File(CleanerUtils.IMAGEPATH);
        // listFiles returns null when the path is not a directory or cannot be read; the null
        // check leaves ImageFile empty in that case, which later shows the empty placeholder.
        File[] files = f.listFiles();
        if (files != null) {
            System.out.println("FetchDataTask.searchImages size  0 = " + files.length);
            for (File file : files) {
                // contains compares File objects by path, so the same file is never added twice.
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG") || file.getName().endsWith(".jpeg")) && !ImageFile
                        .contains(file)) {
                    ImageFile.add(file);
                }
            }
        }
        // Sorting here means onPostExecute can take the first four entries as the newest four.
        Collections.sort(ImageFile, new Compare());
        System.out.println("FetchDataTask.searchImages size = " + ImageFile.size());
        return CleanerUtils.IMAGE;
    }

    private int searchImagesSend() {
        ImageFileSend = new ArrayList<>();
        File f = new File(CleanerUtils.IMAGESENDPATH);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG") || file.getName().endsWith(".jpeg")) && !ImageFileSend
                        .contains(file)) {
                    ImageFileSend.add(file);
                }
            }
        }
        Collections.sort(ImageFileSend, new Compare());
        return CleanerUtils.IMAGESEND;
    }


    /**
     * Same scan for the received videos folder, keeping only names ending in lowercase .mp4.
     */
    private int searchVideos() {
        VideoFile = new ArrayList<>();
        File f = new File(CleanerUtils.VIDEOPATH);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                // A file named clip.MP4 would not match, since endsWith is case-sensitive.
                if (file.getName().endsWith(".mp4") && !VideoFile.contains(file)) {
                    VideoFile.add(file);
                }
            }
        }
        Collections.sort(VideoFile, new Compare());

        return CleanerUtils.VIDEO;
    }

    private int searchVideoSend() {
        VideoFileSend = new ArrayList<>();
        File f = new File(CleanerUtils.VIDEOSENDPATH);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !VideoFileSend.contains(file)) {
                    VideoFileSend.add(file);
                }
            }
        }
        Collections.sort(VideoFileSend, new Compare());

        return CleanerUtils.VIDEOSEND;
    }

    /**
     * The GIF folder is scanned for .mp4 files, not .gif, which is why onPostExecute loads them
     * through the video scheme.
     */
    private int searchGif() {
        GifFile = new ArrayList<>();
        File f = new File(CleanerUtils.GIFSPATH);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !GifFile.contains(file)) {
                    GifFile.add(file);
                }
            }
        }
        Collections.sort(GifFile, new Compare());

        return CleanerUtils.GIF;
    }

    private int searchGifSend() {
        GifFileSend = new ArrayList<>();
        File f = new File(CleanerUtils.GIFSENDPATH);
        File[] files = f.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !GifFileSend.contains(file)) {
                    GifFileSend.add(file);
                }
            }
        }
        Collections.sort(GifFileSend, new Compare());

        return CleanerUtils.GIFSEND;
    }

    // Newest files first
    private class Compare implements Comparator<File> {
        /**
         * Orders by last-modified time, newest first.
         */
        @Override
        public int compare(File lhs, File rhs) {
            // Compares rhs to lhs, reversing the usual order: for lhs modified at 100 and rhs at
            // 200 the result is positive, so lhs sorts after rhs and the file modified at 200
            // comes first. A file whose time reads as 0 sorts last.
            return Long.valueOf(rhs.lastModified()).compareTo(lhs.lastModified());
        }
    }
}
