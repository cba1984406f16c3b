/*
 * Shows one saved image full screen, with share and delete buttons, a toolbar with an up arrow,
 * and an ad banner. onCreate resolves the image path from the "bucketName" extra or from the
 * stored media path and keeps it in data, which the share and delete click handlers read later.
 * Sharing wraps that path in a provider content URI and opens a chooser. Deleting asks for
 * confirmation, removes the media store entry, then the file, and closes the screen. getSortedMap
 * groups gallery items into runs of the same day.
 */
package com.teltetro.cleanboost.whatsappstatus.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.utility.Utility;
import com.teltetro.cleanboost.whatsCleanner.MediaData;
import com.teltetro.cleanboost.whatsappstatus.fragment.GalleryAdapter;
import com.teltetro.cleanboost.whatsappstatus.helper.CamScannerUtils;
import com.teltetro.cleanboost.whatsappstatus.helper.EffectManager;
import com.teltetro.cleanboost.whatsappstatus.helper.MediaPreferences;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FileViewActivity extends BaseActivity {

    public GalleryAdapter adapterList;
    /**
     * Set only when deletion is confirmed, to the file named by data.
     */
    File path;
    public static final int GALLERY_REQUEST_CODE = 171;

    /**
     * Path of the image on screen; it stays null when no bucketName extra arrives.
     */
    private String data;
    private String mBucketName;
    private ImageView single_dp_image;
    private Button share;
    private Button delete;
    private Button set_story;
    private Bitmap bitmap;
    private String mediaType;

    /**
     * Supplies the stored media path used when the extra is the literal "bucketName".
     */
    private MediaPreferences appSharedPreferences;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.singletap_layout_status);
        appSharedPreferences = new MediaPreferences(this);


        single_dp_image = findViewById(R.id.single_dp_image);
        share = findViewById(R.id.share);
        delete = findViewById(R.id.delete_image);
        set_story = findViewById(R.id.set_story);

        Toolbar toolbar = findViewById(R.id.toolbar_main);
        toolbar.setTitle(getResources().getString(R.string.downloaded));
        toolbar.setTitleTextColor(Color.WHITE);

        setSupportActionBar(toolbar);
        // getSupportActionBar is non-null here because the toolbar was just installed as the
        // action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        getSortedMap();
        Intent getIntent = getIntent();
        if (getIntent != null) {
            mBucketName = getIntent.getStringExtra("bucketName");
            Boolean noti = getIntent.getExtras().getBoolean("noti_boolean");
            if (noti) {
                Boolean noti_val = false;
            }
        }

        // Any exception while resolving or loading is swallowed, so the screen still opens,
        // possibly with an empty image view.
        try {
            // An extra equal to the literal "bucketName" means the image comes from the stored
            // media path. Otherwise the extra itself is the file path. Either way data keeps the
            // shown path, which share and deleteImage act on.
            if (mBucketName != null) {
                if (mBucketName.equals("bucketName")) {
                    // Reads the same extra that was just compared, so mediaType is the literal
                    // "bucketName".
                    mediaType = getIntent().getExtras().getString("bucketName");
                    data = appSharedPreferences.getMediaPath();
                    System.out.println("0529 checking let me check the Ladning page file " + appSharedPreferences.getMediaPath() + " " + mediaType);
                    // fit() waits until the view is measured, and centerInside() scales the image
                    // to fit inside it without cropping.
                    Picasso.get().load(new File(appSharedPreferences.getMediaPath())).fit().centerInside().into(single_dp_image);
                } else {
                    data = mBucketName;
                    Picasso.get().load(new File(mBucketName)).fit().centerInside().into(single_dp_image);
                    System.out.println("0529 checking loded image " + data);
                }
            }

        } catch (Exception e) {
        }
        share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Uri bitmapDataToUri = Uri.parse("file://" + data);
                System.out.println("my uri parse 121 " + bitmapDataToUri);

                shareImage(FileViewActivity.this, bitmapDataToUri);

                // Here the full-screen ad is requested after the chooser is launched; on delete it
                // is requested before the dialog.
                AHandler.getInstance().showFullAds(FileViewActivity.this, false);

            }
        });
        delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AHandler.getInstance().showFullAds(FileViewActivity.this, false);

                deleteImage();
            }
        });


        LinearLayout adsbanner = findViewById(R.id.adsbanner);
        adsbanner.addView(AHandler.getInstance().getBannerHeader(this));
    }

    /**
     * The media store row is removed first. Only when that reports success is the file deleted, a
     * toast shown and the screen closed. If it reports failure, the dialog closes and nothing else
     * happens.
     */
    private void deleteImage() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(FileViewActivity.this);
        alertDialogBuilder.setTitle(getResources().getString(R.string.delete_image));
        alertDialogBuilder
                .setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        path = new File(data);
                        if (Utility.deleteFileFromMediaStore(FileViewActivity.this.getContentResolver(), new File(data))) {
                            path.delete();
                            Toast.makeText(FileViewActivity.this, FileViewActivity.this.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    }
                })
                .setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();
    }


    public static void shareImage(Context context, Uri uri) {
        Intent intentShareFile = new Intent(Intent.ACTION_SEND);
        intentShareFile.setType("text/plain");
        intentShareFile.putExtra(android.content.Intent.EXTRA_TEXT, "Download this cool app from https://play.google.com/store/apps/details?id=" + context.getPackageName());
        File fileWithinMyDir = new File(uri.getEncodedPath());
        Uri photoURI = FileProvider.getUriForFile(context, context.getPackageName() + ".provider", fileWithinMyDir);
        intentShareFile.setDataAndType(photoURI, "image/*");
        intentShareFile.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intentShareFile.putExtra(Intent.EXTRA_STREAM, photoURI);
        context.startActivity(Intent.createChooser(intentShareFile, "Share Image"));
    }

    /**
     * Walks the gallery list in order and splits it wherever the day changes, using keys 0, 1, 2
     * in group order. The first reference is the current time, so items from today land in group
     * 0; if the first item is from another day, key 0 holds an empty list. Example: days today,
     * today, B, C give {0:[today, today], 1:[B], 2:[C]}. Only adjacent items merge, so the result
     * depends on list order, and an empty list gives an empty map.
     */
    private HashMap<Integer, List<MediaData>> getSortedMap() {
        List<MediaData> galleryList = EffectManager.getAllGalleryImages(this, "WhatsApp story ");
        HashMap<Integer, List<MediaData>> hashMap = new HashMap<>();
        String currentTimeMillis = Long.toString(System.currentTimeMillis());
        List<MediaData> dataclass = new ArrayList<>();
        Integer sort = 0;
        for (int j = 0; j < galleryList.size(); j++) {
            if (CamScannerUtils.isSameDay(currentTimeMillis, galleryList.get(j).getDate())) {
                dataclass.add(galleryList.get(j));
            } else {
                // Stores the finished group, then starts a new one with this item and makes its
                // date the new reference.
                hashMap.put(sort, dataclass);
                sort = sort + 1;
                dataclass = new ArrayList<>();
                dataclass.add(galleryList.get(j));
                currentTimeMillis = galleryList.get(j).getDate();
            }
            // The else branch stores only the group it closes, so the last open group must be
            // stored here.
            if (j == galleryList.size() - 1) {
                hashMap.put(sort, dataclass);
            }
        }
        return hashMap;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar up arrow closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Notifies the ad handler that this screen is being destroyed.
        AHandler.getInstance().onAHandlerDestroy();
    }
}
