/*
 * Picasso asks canHandleRequest about each request. For a video-scheme URI, load builds a
 * mini-size frame from the file path that follows the colon.
 */
package com.teltetro.cleanboost.whatsappstatus.helper;

import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

/**
 * Lets Picasso load a frame of a video, requested as SCHEME_VIDEO + ":" + the file's path.
 */
public class VideoRequestHandler extends RequestHandler {

    public static final String SCHEME_VIDEO = "video";

    @Override
    public boolean canHandleRequest(Request data) {
        // The scheme is compared after parsing, so "video:/sdcard/a.mp4" matches here and file or
        // http URIs go to Picasso's other handlers.
        return SCHEME_VIDEO.equals(data.uri.getScheme());
    }

    @Override
    public Result load(Request request, int networkPolicy) {
        Bitmap frame = ThumbnailUtils.createVideoThumbnail(request.uri.getSchemeSpecificPart(),
                MediaStore.Images.Thumbnails.MINI_KIND);
        // The result is null when no frame could be extracted from the file.
        return frame == null ? null : new Result(frame, Picasso.LoadedFrom.DISK);
    }
}
