/*
 * Collects the jpg, jpeg and png files directly inside a folder of external storage and sorts them
 * newest first. It then turns them into MediaData through CleanerUtils.getAllGalleryImages.
 */
package com.teltetro.cleanboost.whatsappstatus.helper;

import android.content.Context;
import android.os.Environment;

import com.teltetro.cleanboost.whatsCleanner.MediaData;
import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class EffectManager {

    /**
     * The images of the named folder under external storage, newest first.
     */
    public static List<MediaData> getAllGalleryImages(Context context, String folder) {
        ArrayList<File> images = new ArrayList<>();
        File[] files = new File(Environment.getExternalStorageDirectory(), folder).listFiles();
        // listFiles returns null for a missing or unreadable folder, and the result is then
        // whatever CleanerUtils builds from the empty list.
        if (files != null) {
            for (File file : files) {
                // Lower-casing the name lets "IMG.JPG" match as well.
                String name = file.getName().toLowerCase();
                if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")) {
                    images.add(file);
                }
            }
        }
        // The arguments are swapped in Long.compare so the larger, newer time sorts first.
        Collections.sort(images, (first, second) -> Long.compare(second.lastModified(), first.lastModified()));
        return CleanerUtils.getAllGalleryImages(images);
    }
}
