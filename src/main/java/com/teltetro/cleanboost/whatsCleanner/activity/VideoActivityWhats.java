/*
 * Plays one video file whose path arrives in the "video" extra, shows its name and an optional
 * timestamp, and offers share or delete depending on the "boolean_videogallery" flag. To share,
 * the click sets shareboolean and copies the file into the dot-prefixed temp folder under Livideo
 * through copyFileOrDirectory and copyFile. copyFile records the copy's path in
 * ShareVideoArraylist, and the first recorded path goes to FileViewActivity.shareImage. onResume
 * clears shareboolean, and onDestroy deletes the temp folder and empties the list. Deleting asks
 * for confirmation, removes the MediaStore row and then the file, and posts the same sticky event
 * as ImagePriview before finishing.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.github.rtoshiro.view.video.FullscreenVideoLayout;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.utility.Utility;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsappstatus.activity.FileViewActivity;
import com.teltetro.cleanboost.whatsappstatus.helper.MediaPreferences;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class VideoActivityWhats extends AppCompatActivity  {

    private Uri myUri;
    private ImageView imageViewBack;
    private ImageButton imgplay;
    private ImageButton imgfullscreen;
    private TextView textViewFileName;
    private TextView textElapsed;
    private TextView textTotal;
    private SeekBar seekBar;
    private RelativeLayout videoControlsView;
    boolean boolean_videogallery = false;
    private File file;
    private String getpathstr;
    private LinearLayout delete_video, bannerads;
    FullscreenVideoLayout videoLayout;
    private TextView date;
    /**
     * Formats as abbreviated month, two-digit day and four-digit year, then two spaces, then
     * 12-hour time with an AM/PM marker, using the default locale and time zone.
     */
    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");
    private String timedate;
    private MediaPreferences mediaPreferences;
    private LinearLayout share_video;
    /**
     * Holds the paths of copies made while shareboolean is true. For a target that did not exist
     * yet, copyFile adds the same path twice, so only entry 0 is read when sharing.
     */
    private ArrayList<String> ShareVideoArraylist;
    private File disfile;
    private String copypath;
    private File path;
    /**
     * Set by the share button just before copying and reset in onResume. copyFile reads it to
     * choose between recording the copy for sharing and marking a saved download.
     */
    private boolean shareboolean = false;
    private String copypathtemp;
    private File srcfile;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        myUri = Uri.parse(intent.getStringExtra("video"));
        // Bundle.getBoolean returns false for an absent key, so a missing flag takes the share
        // branch below.
        boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");
        ShareVideoArraylist = new ArrayList<>();
        // Stays null when the extra is absent, which leaves the date view untouched. Otherwise the
        // long is kept as its decimal text and parsed back further down.
        timedate = intent.hasExtra("timedate") ? String.valueOf(intent.getLongExtra("timedate", 0L)) : null;

        // A "video" extra equal to "0", in any letter case, closes the screen. finish() only
        // schedules the close, so the rest of onCreate still runs.
        if (String.valueOf(myUri).equalsIgnoreCase("0")) {
            finish();

        }

        setContentView(R.layout.videofragment_whatscleaner);

        Toolbar toolbar = findViewById(R.id.toolbar_main_video);
        toolbar.setTitle("Video Stroy");
        toolbar.setTitleTextColor(Color.BLACK);
        setSupportActionBar(toolbar);

        date = findViewById(R.id.date);

        imageViewBack = findViewById(R.id.back);
        imageViewBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                finish();
            }
        });

        File f = new File(intent.getStringExtra("video"));
        textViewFileName = findViewById(R.id.fileName);
        textViewFileName.setText(f.getName());

        videoLayout = findViewById(R.id.videoview);
        seekBar = findViewById(R.id.vcv_seekbar);
        bannerads = findViewById(R.id.video_banner_ads);
        imgfullscreen = findViewById(R.id.vcv_img_fullscreen);
        imgplay = findViewById(R.id.vcv_img_play);
        textTotal = findViewById(R.id.vcv_txt_total);
        textElapsed = findViewById(R.id.vcv_txt_elapsed);
        share_video = findViewById(R.id.share_video);
        delete_video = findViewById(R.id.delete_video);
        mediaPreferences = new MediaPreferences(VideoActivityWhats.this);

        bannerads.addView(AHandler.getInstance().getBannerHeader(this));

        videoLayout.setActivity(this);
        // savedpath and savedpathTemp both write the shared file and getpathstr fields.
        // savedpathTemp runs last, so those fields end up holding the hidden temp folder.
        copypath = savedpath();
        copypathtemp = savedpathTemp();
        // In the gallery case only delete is made visible here, and share keeps the visibility the
        // layout gives it. Otherwise share is shown and delete is hidden.
        if (boolean_videogallery) {
            delete_video.setVisibility(View.VISIBLE);
        } else {
            share_video.setVisibility(View.VISIBLE);
            delete_video.setVisibility(View.GONE);
        }

        // setVideoURI declares IOException; a failure is only printed, and onCreate continues.
        try {
            videoLayout.setVideoURI(myUri);
            videoLayout.setShouldAutoplay(true);

        } catch (IOException e) {
            e.printStackTrace();
        }


        share_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This must be set before the copy, so that copyFile records the target path
                // instead of treating the copy as a saved download.
                shareboolean = true;

                videoLayout.pause();
                if (myUri != null && copypathtemp != null) {
                    // copy into the hidden temp folder, then share that copy
                    copyFileOrDirectory(myUri.getPath(), copypathtemp, true);
                    // copyFileOrDirectory swallows every exception, so a copy that never reached
                    // copyFile's recording step shows up here as an empty list.
                    if (ShareVideoArraylist != null && !ShareVideoArraylist.isEmpty()) {
                        Log.d("VideoActivity", "Hello onClick  " + ShareVideoArraylist.size());
                        FileViewActivity.shareImage(VideoActivityWhats.this, Uri.parse("file://" + ShareVideoArraylist.get(0)));
                    }

                }

            }
        });

        if (timedate != null) {
            // The timestamp is parsed as a long, and the formatter treats the resulting Number as
            // milliseconds since the epoch. Non-numeric text throws NumberFormatException.
            long dateoftimestamp = Long.parseLong(timedate);
            date.setText(DATEFORMAT.format(dateoftimestamp));
        }

        // The downloaded flag is cleared as soon as the dialog opens, whatever the user answers.
        // Playback is paused first and restarts only if the user picks no.
        delete_video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.out.println("my uri is here delete " + myUri);
                videoLayout.pause();
                deleteImage();
                mediaPreferences.setdownloadedboolean(false);
            }
        });
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Mirrors srcDir under dstDir. A file goes to dstDir/name through copyFile, and a directory
     * recurses into each child with dstDir/name as the new destination. For example, srcDir /a/d
     * holding x leads to the call (/a/d/x, dstDir/d), which writes dstDir/d/x. Any exception is
     * caught and printed, including the NullPointerException when list() returns null, so callers
     * never see a failure.
     */
    public void copyFileOrDirectory(String srcDir, String dstDir, boolean override) {

        try {
            File src = new File(srcDir);
            File dst = new File(dstDir, src.getName());

            if (src.isDirectory()) {

                String files[] = src.list();
                int filesLength = files.length;
                for (int i = 0; i < filesLength; i++) {
                    String src1 = (new File(src, files[i]).getPath());
                    String dst1 = dst.getPath();
                    copyFileOrDirectory(src1, dst1, override);
                    System.out.println("my video dir if " + src1 + " " + dst1);
                }

            } else {
                copyFile(src, dst, override);
                System.out.println("my video dir else " + src.getPath() + " " + dst.getPath());
            }

        } catch (Exception e) {
            System.out.println("qsdafqhakj " + e);
            e.printStackTrace();
        }
    }

    public void copyFile(File sourceLocation, File targetLocation, boolean override)
            throws IOException {
        // Creating the parent here lets the copy land in a folder that savedpath or savedpathTemp
        // only named but did not create.
        if (!targetLocation.getParentFile().exists()) {
            targetLocation.getParentFile().mkdirs();
        }
        System.out.println("MY LOG CHECK 01");
        if (shareboolean) {
            ShareVideoArraylist.add(targetLocation.getPath());
        }
        // A new target is first created empty. When not sharing, this is where a copy counts as a
        // saved download: it sets both preference flags and shows "Saved Video".
        if (!targetLocation.exists()) {
            targetLocation.createNewFile();
            System.out.println("MY LOG CHECK 02 ggfahsdgfahj " + targetLocation.getPath());
            if (shareboolean) {
                ShareVideoArraylist.add(targetLocation.getPath());
            } else {
                mediaPreferences.setdownloadedboolean(true);
                mediaPreferences.setDummyDownload(true);
                Toast.makeText(VideoActivityWhats.this, "Saved Video", Toast.LENGTH_LONG).show();
            }
        } else {
            System.out.println("MY LOG CHECK override");
            // An existing target triggers a toast only when override is false. In both cases the
            // copy below still runs and overwrites the target, since FileOutputStream truncates
            // it.
            if (!override) {
                Toast.makeText(VideoActivityWhats.this, "This video is already saved ", Toast.LENGTH_LONG).show();
            }
        }

        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            System.out.println("MY LOG CHECK 03");
            // transferFrom copies from position 0 up to the source size. The finally block closes
            // input then output even when the copy throws, and the IOException still reaches the
            // caller.
            inChannel = new FileInputStream(sourceLocation).getChannel();
            outChannel = new FileOutputStream(targetLocation).getChannel();
            outChannel.transferFrom(inChannel, 0, inChannel.size());
        } finally {
            if (inChannel != null) {
                inChannel.close();
                System.out.println("MY LOG CHECK 04");
            }
            if (outChannel != null) {
                System.out.println("MY LOG CHECK 05");
                outChannel.close();
            }
        }

    }

    /**
     * Makes sure Livideo exists at the external storage root, then returns the absolute path of
     * its "WhatsApp story livideo" subfolder without creating that subfolder. Both branches end in
     * the same state, and the path is also stored in file and getpathstr for scanSavedPath.
     */
    private String savedpath() {

        File fileb = new File(Environment.getExternalStorageDirectory(), "/Livideo/");
        if (fileb.exists()) {
            file = new File(fileb, "WhatsApp story livideo/");
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanSavedPath();
            return getpathstr;

        } else {
            fileb.mkdir();
            file = new File(fileb, "WhatsApp story livideo/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanSavedPath();
            return getpathstr;

        }

    }

    /**
     * Asks the media scanner to scan the path in getpathstr as video/mp4. When the scan completes,
     * the returned URI is broadcast again as ACTION_MEDIA_SCANNER_SCAN_FILE. The path is read at
     * call time, so a later change to getpathstr does not affect a scan already requested.
     */
    private void scanSavedPath() {
        MediaScannerConnection.scanFile(VideoActivityWhats.this, new String[]{getpathstr}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    }
                });
    }

    /**
     * Writes sourceFile's bytes into destDir under the same name through transferTo, and leaves
     * the source in place. Errors propagate as IOException after both channels are closed.
     */
    private void moveFile(final File sourceFile, final File destDir) throws IOException {
        final File destFile = new File(destDir, sourceFile.getName());
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        try {
            outChannel = new FileOutputStream(destFile).getChannel();
            inChannel = new FileInputStream(sourceFile).getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
            inChannel.close();
        } finally {
            if (inChannel != null) {
                inChannel.close();
            }
            if (outChannel != null) {
                outChannel.close();
            }
        }
    }

    /**
     * Best-effort copy. A missing source is only logged; opening it then throws
     * FileNotFoundException, which is caught and printed like any other IOException. An absent
     * target is created first, and an existing one is truncated. Nothing is reported to the
     * caller.
     */
    public void copyfile(File sourceLocation, File targetLocation) {
        FileChannel inChannel = null;
        FileChannel outChannel = null;
        if (!sourceLocation.exists()) {
            System.out.println("Source File Not Found!");
        }

        if (!targetLocation.exists()) {
            try {
                targetLocation.createNewFile();
                System.out.println("Destination file doesn't exist. Creating one!");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        try {
            inChannel = new FileInputStream(sourceLocation).getChannel();
            outChannel = new FileOutputStream(targetLocation).getChannel();
            if (outChannel != null) {
                if (inChannel != null) {
                    outChannel.transferFrom(inChannel, 0, inChannel.size());
                }
            }
        } catch (final FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inChannel != null) {
                try {
                    inChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outChannel != null) {
                try {
                    outChannel.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Sends a process-local broadcast with the action "custom-event-name" and the boolean under
     * "message". Only receivers registered through LocalBroadcastManager for that action get it.
     */
    private void sendMessage(Boolean boolean_value) {
        Intent intent = new Intent("custom-event-name");
        intent.putExtra("message", boolean_value);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        System.out.println("12345 send the message ");
    }

    private void getpath(Uri myUri) throws IOException {
        String destination = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        File filea = new File(destination + "WhatsApp story livideo" + File.separator);
        if (!filea.exists()) {
            filea.mkdir();
        }
        File diffile = new File(destination + "WhatsApp story livideo" + File.separator);
        diffile.createNewFile();
        OutputStream outputStream = new FileOutputStream(diffile);
        outputStream.write(myUri.toString().getBytes());
        outputStream.close();
    }

    /**
     * Shows a confirmation dialog for deleting the video being played. Its positive branch removes
     * the MediaStore row before deleting the file at myUri's path.
     */
    private void deleteImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(VideoActivityWhats.this, R.style.DiallogTheme1);
        builder.setTitle(getResources().getString(R.string.delete_video));
        builder.setMessage(getResources().getString(R.string.video_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int id) {


                        path = new File(myUri.getPath());
                        boolean result = Utility.deleteFileFromMediaStore(getContentResolver(), new File(myUri.getPath()));
                        System.out.println("delete here on fun " + result);
                        path.delete();
                        // Only a file that is gone is reported as deleted.
                        if (!path.exists()) {
                            EventBus.getDefault().postSticky(new SimpleEvent(CleanerUtils.EVENTBUS_THIRD));
                            Toast.makeText(VideoActivityWhats.this, getResources().getString(R.string.video_deleted), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
                // The delete button paused playback, so declining restarts it.
                videoLayout.start();
            }
        });

        builder.create().show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        System.out.println("on restart");
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("on pause");
    }

    @Override
    protected void onDestroy() {

        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();


        // The hidden temp folder holding share copies is deleted recursively, so a copy handed to
        // another app is gone once this screen is destroyed.
        if (copypathtemp != null) {
            deletePermenant(new File(copypathtemp));
            Log.d("VideoActivity", "Hello onDestroy copy path " + ShareVideoArraylist.size());
        }
        ShareVideoArraylist.clear();
        Log.d("VideoActivity", "Hello onDestroy  " + ShareVideoArraylist.size());
    }

    /**
     * Returning from the share chooser resets shareboolean. After that, a copyFile run is treated
     * as a save: it sets the download flags and shows a toast instead of recording the path.
     */
    @Override
    protected void onResume() {
        super.onResume();
        shareboolean = false;
        System.out.println("on resume");
        System.out.println("on resume my uri is here delete " + myUri);
    }

    /**
     * Follows the same steps as savedpath, but the subfolder name starts with a dot, which marks
     * it hidden by Unix naming convention. This is the folder used for share copies, and onDestroy
     * deletes it.
     */
    private String savedpathTemp() {

        File fileb = new File(Environment.getExternalStorageDirectory(), "/Livideo/");
        if (fileb.exists()) {
            file = new File(fileb, ".WhatsApp story livideo/");
            getpathstr = file.getAbsolutePath();
            file.getParentFile().mkdirs();
            scanSavedPathTemp();
            return getpathstr;

        } else {
            fileb.mkdir();
            file = new File(fileb, ".WhatsApp story livideo/");
            getpathstr = file.getAbsolutePath();
            System.out.println("my file saved path " + getpathstr);
            scanSavedPathTemp();
            return getpathstr;

        }

    }

    /**
     * Works the same way as scanSavedPath, scanning whatever getpathstr holds when called; here
     * that is the temp folder path set just before.
     */
    private void scanSavedPathTemp() {
        MediaScannerConnection.scanFile(VideoActivityWhats.this, new String[]{getpathstr}, new String[]{"video/mp4"},
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        System.out.println("completed");
                        Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        mediaScanIntent.setData(uri);
                        sendBroadcast(mediaScanIntent);
                    }
                });
    }


    /**
     * Deletes a file or a whole tree depth first. The non-short-circuit & keeps deleting the
     * remaining children after one fails, and the folder delete is still attempted, though it
     * fails while any child remains. Returns false for null or a missing path, and true for a path
     * that is neither a file nor a directory.
     */
    private boolean deletePermenant(File dir) {
        System.out.println("");
        if (dir != null && dir.exists()) {
            if (dir.isDirectory()) {
                File[] children = dir.listFiles();
                boolean success = true;
                for (File f : children
                ) {
                    success = success & deletePermenant(f);
                }
                success = success & dir.delete();
                return success;
            } else if (dir.isFile()) {
                return dir.delete();
            } else {
                return true;
            }
        }


        return false;
    }
}
