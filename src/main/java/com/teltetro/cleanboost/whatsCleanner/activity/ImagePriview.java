/*
 * Shows one image file in a XuanImageView and lets the user share or delete it. onCreate reads the
 * file path from the "fileuri" extra and the "boolean_videogallery" flag, which hides the
 * del_option bar when true, then loads the file with Picasso. Back, share and delete listeners are
 * attached only when a path was given. Sharing sends the file as a FileProvider content URI. A
 * confirmed delete removes the MediaStore entry and the file, then posts a sticky EVENTBUS_THIRD
 * event and closes the screen.
 */
package com.teltetro.cleanboost.whatsCleanner.activity;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import app.adshandler.AHandler;

import com.allenxuan.xuanyihuang.xuanimageview.XuanImageView;
import com.teltetro.cleanboost.R;
import com.teltetro.cleanboost.activities.BaseActivity;
import com.teltetro.cleanboost.helper.SimpleEvent;
import com.teltetro.cleanboost.utility.Utility;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsappstatus.helper.MediaPreferences;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.SimpleDateFormat;

import org.greenrobot.eventbus.EventBus;

public class ImagePriview extends BaseActivity {

    private static final SimpleDateFormat DATEFORMAT = new SimpleDateFormat("MMM dd, yyyy  hh:mm a");

    private File file;
    private String getpathstr;
    private RelativeLayout del_option;
    private String fileUriImage;
    boolean boolean_videogallery = false;
    private Bitmap bitmap;
    private ImageView pri_back;
    private XuanImageView image;
    private ImageView priviewImage, delete;
    private ImageView share;
    private LinearLayout relative_ads_background;

    private MediaPreferences mediaPreferences;


    @SuppressLint("ResourceType")
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_priview);

        mediaPreferences = new MediaPreferences(ImagePriview.this);

        image = findViewById(R.id.image);
        del_option = findViewById(R.id.del_option);
        delete = findViewById(R.id.delete);
        share = findViewById(R.id.share);
        relative_ads_background = findViewById(R.id.relative_ads_background);
        XuanImageView xulu = new XuanImageView(this);
        xulu.setImageResource(R.id.image);
        image.setDoubleTapScaleRunnableDelay(60000);

        Intent intent = getIntent();
        if(intent != null){
            fileUriImage = intent.getStringExtra("fileuri");

            // Bundle.getBoolean returns false for an absent key, so only a caller that passes true
            // hides the option bar.
            boolean_videogallery = intent.getExtras().getBoolean("boolean_videogallery");

        }

        if (boolean_videogallery){
            del_option.setVisibility(View.GONE);
        }else {
            del_option.setVisibility(View.VISIBLE);
        }


        // The banner view comes from the AHandler singleton; onDestroy later calls
        // onAHandlerDestroy on the same instance.
        relative_ads_background.addView(AHandler.getInstance().getBannerHeader(this));



        pri_back = findViewById(R.id.pri_back);
        // The back, share and delete listeners are set only inside this check, so with no
        // "fileuri" extra none of those buttons gets a click listener here.
        if (fileUriImage != null){
            Picasso.get().load(new File(fileUriImage)).into(image);

            if (fileUriImage != null) {
                Picasso.get().load(new File(fileUriImage)).into(image);
            }

            pri_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });

            share.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shareImageWorking(fileUriImage);
                }
            });
            delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    deleteImage(fileUriImage);
                }
            });
        }

    }

    private void shareImageWorking(String image_path) {
        Intent i = new Intent(android.content.Intent.ACTION_SEND);
        i.setType("text/plain");
        i.putExtra(android.content.Intent.EXTRA_TEXT, "Hi, Download this cool and fast performance  " + getResources().getString(R.string.app_name) + " app from https://play.google.com/store/apps/details?id=" + getPackageName());
        i.setType("image/*");
        File imageFileToShare = new File(image_path);
        // The authority is the package name plus ".provider". FileProvider.getUriForFile throws
        // IllegalArgumentException if no provider with that authority is declared or if the file
        // lies outside its configured paths.
        Uri uri = FileProvider.getUriForFile(ImagePriview.this, getPackageName() +".provider" , imageFileToShare);
        // Without this grant the receiving app could not read the content URI.
        i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        i.putExtra(Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser(i, "Share Image"));
    }



    /**
     * Asks for confirmation first. Only the positive button touches the file; the negative one
     * just dismisses the dialog.
     */
    private void deleteImage(final String image_path) {
        AlertDialog.Builder builder = new AlertDialog.Builder(ImagePriview.this,R.style.DiallogTheme1);
        builder.setTitle(getResources().getString(R.string.delete_image));
        builder.setMessage(getResources().getString(R.string.photo_delete_msg))
                .setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {

                        File file = new File(image_path);
                        System.out.println("asdf my path is here "+file);
                        // The MediaStore row is removed before the file itself. The result is only
                        // logged, and file.delete() runs either way; only a file that is gone is
                        // reported as deleted.
                        boolean result = Utility.deleteFileFromMediaStore(getContentResolver(), new File(image_path));
                        System.out.println("asdf my path is here01 "+result);
                        file.delete();
                        if (!file.exists()) {
                            // The event is posted sticky, so a subscriber that registers after
                            // this screen has closed still receives it.
                            EventBus.getDefault().postSticky(new SimpleEvent(CleanerUtils.EVENTBUS_THIRD));
                            ImagePriview.this.finish();
                            Toast.makeText(ImagePriview.this, ImagePriview.this.getResources().getString(R.string.image_delete), Toast.LENGTH_SHORT).show();
                        }
                    }
                }).setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        builder.create().show();

    }

    @Override
    protected void onDestroy() {
        // Ad resources are released before the activity's own teardown in super.onDestroy.
        AHandler.getInstance().onAHandlerDestroy();
        super.onDestroy();

    }
}
