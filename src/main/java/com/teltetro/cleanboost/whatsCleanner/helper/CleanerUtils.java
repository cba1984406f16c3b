/*
 * Static helpers for a cleaner feature. They format byte counts as KB, MB or GB text, sum sizes,
 * turn File lists into MediaData records, share or open files through a FileProvider content URI,
 * and delete folders recursively. The class also holds numbered media category codes, three long
 * event codes and one folder path under external storage for each media kind. Sharing and opening
 * both build the authority from the package name plus ".provider", so a provider with that
 * authority must be declared. No state is kept besides these constants.
 */
package com.teltetro.cleanboost.whatsCleanner.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.teltetro.cleanboost.whatsCleanner.MediaData;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CleanerUtils {


    /**
     * Divides by 1024 at most three times, truncating each step, and appends the matching suffix;
     * values under 1024 get no suffix. Example: 1,048,575 bytes gives 1023 after one division, so
     * the result is "1,023 KB"; 1,572,864 gives 1536 and then 1, so the result is "1 MB".
     */
    public static String formatSize(long v) {
        String suffix = null;

        if (v >= 1024) {
            suffix = "KB";
            v /= 1024;
            if (v >= 1024) {
                suffix = "MB";
                v /= 1024;
                if (v >= 1024) {
                    suffix = "GB";
                    v /= 1024;
                }
            }
        }

        StringBuilder resultBuffer = new StringBuilder(Long.toString(v));

        // Inserts a comma every three digits, counting from the right. Working from right to left
        // keeps the offsets still to be used valid. Example: 2048 GB starts at offset 1 and
        // becomes "2,048 GB".
        int commaOffset = resultBuffer.length() - 3;
        while (commaOffset > 0) {
            resultBuffer.insert(commaOffset, ',');
            commaOffset -= 3;
        }

        if (suffix != null) resultBuffer.append(" " + suffix);
        return resultBuffer.toString();
    }

    /**
     * Adds the boxed sizes into a primitive long, so an empty list yields 0 and a null element
     * throws on unboxing.
     */
    public static Long getFileSize(ArrayList<Long> fileSize){

        long size =0;

        for (Long s:fileSize){
            size = size+s;
        }

        return size;
    }

    /**
     * Media category codes, each one more than the previous: IMAGE is 1, VIDEO 2, AUDIO 3, and so
     * on up to DOCSEND at 14, so all of them are distinct.
     */
    public static final int IMAGE = 1;
    public static final int VIDEO = IMAGE + IMAGE;
    public static final int AUDIO = VIDEO + IMAGE;
    public static final int VOICE = AUDIO + IMAGE;
    public static final int DOC = VOICE + IMAGE;
    public static final int DATABASE = DOC + IMAGE;
    public static final int GIF = DATABASE + IMAGE;
    public static final int PROFILEPIC = GIF + IMAGE;
    public static final int WALLPAPER = PROFILEPIC + IMAGE;
    public static final int GIFSEND = WALLPAPER + IMAGE;
    public static final int VIDEOSEND = GIFSEND + IMAGE;
    public static final int IMAGESEND = VIDEOSEND + IMAGE;
    public static final int AUDIOSEND = IMAGESEND + IMAGE;
    public static final int DOCSEND = AUDIOSEND + IMAGE;

    /**
     * Event codes derived from 9999: SECOND is 8888 and THIRD is 9001.
     */
    public static final long EVENTBUS_FIRST=9999L;
    public static final long EVENTBUS_SECOND=EVENTBUS_FIRST-1111L;
    public static final long EVENTBUS_THIRD=EVENTBUS_FIRST-998L;


    // Whatsapp Folder location variable
    public static final String IMAGEPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images";
    /**
     * Each path is computed once, when the class loads, from the external storage root at that
     * moment. Each Sent folder sits under its parent media folder.
     */
    public static final String IMAGESENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Images/Sent";
    public static final String VIDEOPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video";
    public static final String VIDEOSENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Video/Sent";
    public static final String AUDIOPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio";
    public static final String AUDIOPATHSEND = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Audio/Sent";
    public static final String VOICEPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Voice Notes";
    public static final String DOCUMENTSPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents";
    public static final String DOCUMENTSENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Documents/Sent";
    public static final String DATABASEPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Databases";
    public static final String GIFSPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs";
    public static final String GIFSENDPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Animated Gifs/Sent";
    public static final String PROFILEPICPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WhatsApp Profile Photos";
    public static final String WALLPAPERPATH = Environment.getExternalStorageDirectory().toString() + "/WhatsApp/Media/WallPaper";


    /**
     * Builds one MediaData per file in list order. key_id is the index, size is formatSize text,
     * date is the lastModified milliseconds as a string and tag is empty. An exception ends the
     * loop, but the items built so far are still returned.
     */
    public static List<MediaData> getAllGalleryImages(ArrayList<File> listFile) {
        List<MediaData> galleryImagesList = new ArrayList<>();

        try {
            for (int i = 0; i < listFile.size(); i++) {
                MediaData imageData = new MediaData();
                imageData.setKey_id(i);
                imageData.setName(listFile.get(i).getName());
                imageData.setPath(listFile.get(i).getPath());
                imageData.setFileSize(CleanerUtils.formatSize(listFile.get(i).length()));
                imageData.setDate(String.valueOf(listFile.get(i).lastModified()));
                imageData.setTag("");
                galleryImagesList.add(imageData);
            }

        } catch (Exception e) {
            System.out.println("exception is pick data " + e.getMessage());
            e.printStackTrace();

        }

        return galleryImagesList;
    }

    /**
     * Asks the media scanner to rescan the file's absolute path with no MIME type. The file itself
     * is not touched here, and the completion callback does nothing.
     */
    public static void deleteFileScanMedia(Context context, File fileToDelete) {
        MediaScannerConnection.scanFile(context, new String[]{fileToDelete.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String path, Uri uri) {

            }
        });
    }


    /**
     * Sends every path in one multi-item share typed image/jpeg whatever the actual files are,
     * with subject and text extras attached.
     */
    public static void share(Context c,String sub, String subText, List<String> files) {
        Intent intent = new Intent(Intent.ACTION_SEND_MULTIPLE);
        intent.setType("image/jpeg");

        intent.putExtra(Intent.EXTRA_SUBJECT, sub);
        intent.putExtra(Intent.EXTRA_TEXT, subText);
        ArrayList<Uri> uris = new ArrayList<>();
        for (String file : files) {
            File fileIn = new File(file);
            // A file:// URI may not leave the app; the receiver reads the file through the
            // provider.
            Uri u = FileProvider.getUriForFile(c, c.getPackageName() + ".provider", fileIn);
            uris.add(u);
        }
        // Grants receivers read access to the content URIs in EXTRA_STREAM; without it they could
        // not open them.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        c.startActivity(Intent.createChooser(intent, "Send mail..."));
    }

    /**
     * From API 24 (N) a provider content URI with a read grant is used; below that a plain file
     * URI is passed. The MIME type may be null when the extension is not mapped. Only
     * ActivityNotFoundException is caught, and it is shown as a toast.
     */
    public static void openFile(String url, Context mContext) {
        File file = new File(url);
        String mime = getMimeType(url);
        Intent intent = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                intent = new Intent(Intent.ACTION_VIEW);
                Uri contentUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
                intent.setDataAndType(contentUri, mime);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                mContext.startActivity(intent);
            } else {
                Uri uri = Uri.fromFile(file);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setDataAndType(uri, mime);
                mContext.startActivity(intent);
            }
        } catch (ActivityNotFoundException e) {
            Toast.makeText(mContext, "Oops! No Applications found to open this", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Takes the extension from the path text and looks it up in the platform MIME map, returning
     * null when it is not mapped.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Deletes each selected entry, whether file or folder, through deleteFolder using its absolute
     * form.
     */
    public static void deleteFolders(ArrayList<File> checkedPath) {

        for (File file : checkedPath) {
            System.out.println("CleanerUtils.deleteFolders: " + file.getName());
            deleteFolder(file.getAbsoluteFile());
        }

    }

    /**
     * Delete the folder recursively
     */

    public static void deleteFolder(File folder) {
        // Children are deleted first because File.delete fails on a non-empty directory. listFiles
        // returns null on an I/O error, and then the children are skipped. Delete results are
        // ignored throughout.
        if (folder.isDirectory()) {
            File[] children = folder.listFiles();
            if (children != null) {
                for (File file : children) {
                    deleteFolder(file);
                }
            }
        }
        folder.delete();
    }

}
