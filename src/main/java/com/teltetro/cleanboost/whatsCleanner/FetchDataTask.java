/*
 * Scans a set of fixed directories on a background thread, one directory per media category, and
 * reports the matching files and their sizes to a listener on the UI thread. The caller passes a
 * category code: a matching code runs one search, and any other code runs ten searches in a row.
 * Each search fills its own pair of lists (files and their byte lengths) and returns its category
 * code. That code goes through publishProgress to onProgressUpdate, which reads the lists back by
 * that code and hands them to the listener. When all searches end, onPostExecute calls
 * finishProgress with the code that was first passed in.
 */
package com.teltetro.cleanboost.whatsCleanner;

import android.os.AsyncTask;
import android.util.Log;

import com.teltetro.cleanboost.whatsCleanner.helper.CleanerUtils;
import com.teltetro.cleanboost.whatsCleanner.listener.CleanerHelperListner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Each File list pairs with a Long list of lengths captured during the same scan. Only the File
 * list is sorted afterwards, so the Long list stays in directory-listing order.
 */
public class FetchDataTask extends AsyncTask<Integer, Integer, Integer> {
    /**
     * When true, onProgressUpdate skips the count-and-total callback and sends only the
     * list-and-formatted-size callback.
     */
    private boolean isCalledFromFragment;

    /**
     * Every list below is null until its search method runs. That method replaces both lists of
     * its pair on each run, then publishes the category code that onProgressUpdate uses to read
     * them.
     */
    private ArrayList<Long> ImageFileSize;
    private ArrayList<File> ImageFile;

    private ArrayList<File> GifFile;
    private ArrayList<Long> GifFileSize;

    private ArrayList<File> VideoFile;
    private ArrayList<Long> VideoFileSize;

    private ArrayList<File> AudioFile;
    private ArrayList<Long> AudioFileSize;

    private ArrayList<File> DocFile;
    private ArrayList<Long> DocFileSize;

    private ArrayList<File> VoiceFile;
    private ArrayList<Long> VoiceFileSize;

    private ArrayList<File> DatabaseFile;
    private ArrayList<Long> DatabaseFileSize;

    private ArrayList<File> ProfileFile;
    private ArrayList<Long> ProfileFileSize;

    private ArrayList<File> WallpaperFile;
    private ArrayList<Long> WallpaperFileSize;

    private ArrayList<File> VideoFileSend;
    private ArrayList<Long> VideoFileSendSize;

    private ArrayList<File> AudioFileSend;
    private ArrayList<Long> AudioFileSendSize;

    private ArrayList<File> ImageFileSend;
    private ArrayList<Long> ImageFileSendSize;

    private ArrayList<File> DocFileSend;
    private ArrayList<Long> DocFileSendSize;

    private ArrayList<File> GifFileSend;
    private ArrayList<Long> GifFileSendSize;

    /**
     * Receives every result on the UI thread, both per category and the final finishProgress.
     */
    private CleanerHelperListner listener;

    /**
     * Leaves isCalledFromFragment false, so each category produces both listener callbacks.
     */
    public FetchDataTask(CleanerHelperListner listner) {
        System.out.println("test fetchDataTask 00");
        this.listener = listner;
        isCalledFromFragment = false;
    }

    /**
     * Passing true suppresses the count-and-total callback for every category.
     */
    public FetchDataTask(CleanerHelperListner listner, boolean isCalledFromFragment) {
        this.listener = listner;
        this.isCalledFromFragment = isCalledFromFragment;
    }

    /**
     * Runs off the main thread. params[0] picks the work, and each search returns the code that
     * onProgressUpdate switches on, so the background result and the UI lookup always use the same
     * constant.
     */
    @Override
    protected Integer doInBackground(Integer... params) {
        System.out.println("test fetchDataTask 01");
        try {

            // Each case runs one search and publishes its result right away. The lists for that
            // category are already filled when the UI-thread handler for that code runs.
            switch (params[0]) {

                case CleanerUtils.IMAGE:
                    System.out.println("test fetchDataTask 02");
                    publishProgress(searchImages());

                    break;
                case CleanerUtils.VIDEO:
                    System.out.println("test fetchDataTask 04");
                    publishProgress(searchVideos());

                    break;
                case CleanerUtils.AUDIO:
                    System.out.println("test fetchDataTask 05");
                    publishProgress(searchAudio());

                    break;
                case CleanerUtils.VOICE:
                    System.out.println("test fetchDataTask 07");
                    publishProgress(searchVoice());

                    break;
                case CleanerUtils.DOC:
                    System.out.println("test fetchDataTask 09");
                    publishProgress(searchDoc());

                    break;
                case CleanerUtils.DATABASE:
                    System.out.println("test fetchDataTask 10");
                    publishProgress(searchDataBase());

                    break;
                case CleanerUtils.GIF:
                    System.out.println("test fetchDataTask 11");
                    publishProgress(searchGif());

                    break;
                case CleanerUtils.PROFILEPIC:
                    System.out.println("test fetchDataTask 12");
                    publishProgress(searchProfilePic());

                    break;
                case CleanerUtils.WALLPAPER:
                    System.out.println("test fetchDataTask 13");
                    publishProgress(searchWallPaper());
                    break;


                case CleanerUtils.GIFSEND:
                    System.out.println("test fetchDataTask 14");
                    publishProgress(searchGifSend());
                    break;

                case CleanerUtils.VIDEOSEND:
                    System.out.println("test fetchDataTask 15");
                    publishProgress(searchVideoSend());

                    break;
                case CleanerUtils.IMAGESEND:
                    System.out.println("test fetchDataTask 03");
                    publishProgress(searchImagesSend());

                    break;
                case CleanerUtils.AUDIOSEND:
                    System.out.println("test fetchDataTask 06");
                    publishProgress(searchAudioSend());

                    break;
                case CleanerUtils.DOCSEND:
                    System.out.println("test fetchDataTask 08");
                    publishProgress(searchDocSend());

                    break;
                // Any code that matches no case scans ten categories, in the order shown. The
                // image, video, audio and document "send" variants are left out. Each category is
                // published as soon as its own scan ends, so the listener receives results one at
                // a time rather than all at once.
                default:
                    System.out.println("test fetchDataTask 16");
                    publishProgress(searchProfilePic());
                    publishProgress(searchWallPaper());
                    publishProgress(searchImages());
                    publishProgress(searchVideos());
                    publishProgress(searchAudio());
                    publishProgress(searchVoice());
                    publishProgress(searchDataBase());
                    publishProgress(searchDoc());
                    publishProgress(searchGif());
                    publishProgress(searchGifSend());
                    break;
            }
        } catch (Exception e) {

        }
        // The requested code is returned unchanged, even after the catch above swallows an
        // exception. If a search throws partway through the default branch, the categories after
        // it are never published, but onPostExecute still runs with the original code.
        return params[0];
    }


    /**
     * Runs on the UI thread once for every publishProgress call. values[0] is the category code a
     * search returned. A code with no case here produces no callback.
     */
    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d("FetchDataTask", "Test onProgressUpdate..." + isCalledFromFragment + "  " + values[0] + "  " + listener);

        // Worked example: searchImages finds three .jpg files and publishes IMAGE. If
        // isCalledFromFragment is false, the listener first gets (IMAGE, 3, getFileSize of the
        // three lengths), then (the sorted list, IMAGE, formatSize of that same total). With true,
        // only the second call happens.
        switch (values[0]) {
            case CleanerUtils.IMAGE:
                try {
                    // Without braces, only the next statement is conditional. The
                    // list-and-formatted-size call after it always runs.
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], ImageFile.size(), CleanerUtils.getFileSize(ImageFileSize));
                    listener.onTaskFinished(ImageFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(ImageFileSize)));

                } catch (Exception e) {

                }
                break;
            case CleanerUtils.VIDEO:
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], VideoFile.size(), CleanerUtils.getFileSize(VideoFileSize));

                    listener.onTaskFinished(VideoFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(VideoFileSize)));
                } catch (Exception e) {
                }
                break;
            case CleanerUtils.AUDIO:
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], AudioFile.size(), CleanerUtils.getFileSize(AudioFileSize));
                    listener.onTaskFinished(AudioFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(AudioFileSize)));
                } catch (Exception e) {
                }
                break;
            case CleanerUtils.VOICE:
                Log.d("FetchDataTask", "Test onProgressUpdate..." + isCalledFromFragment + "  " + VoiceFile.size());
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], VoiceFile.size(), CleanerUtils.getFileSize(VoiceFileSize));
                    listener.onTaskFinished(VoiceFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(VoiceFileSize)));

                } catch (Exception e) {

                }

                break;
            case CleanerUtils.DOC:
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], DocFile.size(), CleanerUtils.getFileSize(DocFileSize));

                    listener.onTaskFinished(DocFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(DocFileSize)));

                } catch (Exception e) {
                }
                break;
            case CleanerUtils.DATABASE:
                System.out.println("FetchDataTask.onProgressUpdate database >> " + (DatabaseFile.size()) + " ");
                try {
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], DatabaseFile.size(), CleanerUtils.getFileSize(DatabaseFileSize));

                    listener.onTaskFinished(DatabaseFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(DatabaseFileSize)));

                } catch (Exception e) {
                }
                break;
            case CleanerUtils.GIF:
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], GifFile.size(), CleanerUtils.getFileSize(GifFileSize));

                    listener.onTaskFinished(GifFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(GifFileSize)));

                } catch (Exception e) {
                }
                break;
            case CleanerUtils.PROFILEPIC:
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], ProfileFile.size(), CleanerUtils.getFileSize(ProfileFileSize));

                    listener.onTaskFinished(ProfileFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(ProfileFileSize)));

                } catch (Exception e) {
                }
                break;
            case CleanerUtils.WALLPAPER:
                try {
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], WallpaperFile.size(), CleanerUtils.getFileSize(WallpaperFileSize));

                    listener.onTaskFinished(WallpaperFile, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(WallpaperFileSize)));
                } catch (Exception e) {
                }
                break;

            case CleanerUtils.GIFSEND:
                try {

                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], GifFileSend.size(), CleanerUtils.getFileSize(GifFileSendSize));

                    listener.onTaskFinished(GifFileSend, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(GifFileSendSize)));


                } catch (Exception e) {
                }
                break;

            case CleanerUtils.VIDEOSEND:
                try {


                    // This case also breaks inside the try. It has the same effect as the break
                    // after the catch, since the try either finishes or throws.
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], VideoFileSend.size(), CleanerUtils.getFileSize(VideoFileSendSize));

                    listener.onTaskFinished(VideoFileSend, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(VideoFileSendSize)));

                    break;
                } catch (Exception e) {
                }
                break;

            case CleanerUtils.IMAGESEND:
                try {
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], ImageFileSend.size(), CleanerUtils.getFileSize(ImageFileSendSize));

                    listener.onTaskFinished(ImageFileSend, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(ImageFileSendSize)));

                } catch (Exception e) {
                }
                break;

            case CleanerUtils.AUDIOSEND:
                try {
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], AudioFileSend.size(), CleanerUtils.getFileSize(AudioFileSendSize));

                    listener.onTaskFinished(AudioFileSend, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(AudioFileSendSize)));


                } catch (Exception e) {
                }

                break;

            case CleanerUtils.DOCSEND:
                try {
                    if (!isCalledFromFragment)
                        listener.onTaskFinished(values[0], DocFileSend.size(), CleanerUtils.getFileSize(DocFileSendSize));

                    listener.onTaskFinished(DocFileSend, values[0], CleanerUtils.formatSize(CleanerUtils.getFileSize(DocFileSendSize)));


                } catch (Exception e) {
                }
                break;
        }

    }

    /**
     * Called after doInBackground returns, on the UI thread. It passes the original requested
     * code, not the last category that was published.
     */
    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        listener.finishProgress(result);
    }

    /**
     * Lists the top level of the image directory only, with no recursion. It keeps names ending in
     * .jpg, .JPG or .jpeg. The suffix match is case-sensitive, so a name such as photo.Jpeg or
     * photo.png is skipped.
     */
    private int searchImages() {
        ImageFile = new ArrayList<File>();
        ImageFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.IMAGEPATH);
        // listFiles returns null if the path is missing, is not a directory, or cannot be read. In
        // that case both lists stay empty, and the category is still published with a count of
        // zero.
        File[] files = f.listFiles();
        System.out.println("FetchDataTask.searchImages size  0 = " + (files != null ? files.length : 0));
        if (null != files) {
            for (File file : files) {
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG") || file.getName().endsWith(".jpeg")) && !ImageFile.contains(file)) {
                    // The length is read at scan time and stored at the same position as the file.
                    // Later callbacks use this stored value, not a fresh read.
                    ImageFileSize.add(file.length());
                    ImageFile.add(file);
                }
            }
        }

        // Reorders only ImageFile by last-modified time. ImageFileSize keeps listing order, so
        // positions in the two lists no longer match after this line.
        Collections.sort(ImageFile, new Compare());
        // Logs the size after filtering, which can be smaller than the raw count logged above.
        System.out.println("FetchDataTask.searchImages size = " + ImageFile.size());

        return CleanerUtils.IMAGE;
    }

    /**
     * Same filter and steps as searchImages, applied to the separate send-images path, with
     * results stored in the Send lists.
     */
    private int searchImagesSend() {
        ImageFileSend = new ArrayList<File>();
        ImageFileSendSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.IMAGESENDPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if ((file.getName().endsWith(".jpg") || file.getName().endsWith(".JPG") || file.getName().endsWith(".jpeg")) && !ImageFileSend.contains(file)) {
                    ImageFileSendSize.add(file.length());
                    ImageFileSend.add(file);
                }
            }
        }

        Collections.sort(ImageFileSend, new Compare());
        return CleanerUtils.IMAGESEND;
    }

    /**
     * Keeps only names ending in lowercase .mp4 from the top level of the video directory.
     */
    private int searchVideos() {
        VideoFile = new ArrayList<File>();
        VideoFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.VIDEOPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !VideoFile.contains(file)) {
                    VideoFileSize.add(file.length());
                    VideoFile.add(file);
                }
            }
        }

        Collections.sort(VideoFile, new Compare());
        return CleanerUtils.VIDEO;
    }

    /**
     * Mirrors searchVideos for the send-videos path.
     */
    private int searchVideoSend() {
        VideoFileSend = new ArrayList<File>();
        VideoFileSendSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.VIDEOSENDPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !VideoFileSend.contains(file)) {
                    VideoFileSendSize.add(file.length());
                    VideoFileSend.add(file);
                }
            }
        }

        Collections.sort(VideoFileSend, new Compare());
        return CleanerUtils.VIDEOSEND;
    }

    /**
     * Accepts four audio suffixes: .mp3, .m4a, .opus and .amr, all matched in lowercase. Files
     * with any other extension in this directory are left out of both lists.
     */
    private int searchAudio() {
        AudioFile = new ArrayList<File>();
        AudioFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.AUDIOPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if ((file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a") || file.getName().endsWith(".opus") || file.getName().endsWith(".amr")) && !AudioFile.contains(file)) {
                    AudioFileSize.add(file.length());
                    AudioFile.add(file);

                }
            }
        }

        Collections.sort(AudioFile, new Compare());
        return CleanerUtils.AUDIO;
    }

    /**
     * Same suffix set as searchAudio, read from the separate send-audio path.
     */
    private int searchAudioSend() {
        AudioFileSend = new ArrayList<File>();
        AudioFileSendSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.AUDIOPATHSEND);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if ((file.getName().endsWith(".mp3") || file.getName().endsWith(".m4a") || file.getName().endsWith(".opus") || file.getName().endsWith(".amr")) && !AudioFileSend.contains(file)) {
                    AudioFileSendSize.add(file.length());
                    AudioFileSend.add(file);

                }
            }
        }

        Collections.sort(AudioFileSend, new Compare());
        return CleanerUtils.AUDIOSEND;
    }

    /**
     * Applies no name filter, so every entry directly under the voice path is listed, including
     * subdirectories. Files inside those subdirectories are not listed.
     */
    private int searchVoice() {
        VoiceFile = new ArrayList<File>();
        VoiceFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.VOICEPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                // For a directory entry, File.length returns an unspecified value. Whatever it
                // returns is what goes into the size list.
                if (!VoiceFile.contains(file)) {
                    VoiceFileSize.add(file.length());
                    VoiceFile.add(file);
                }
            }
        }

        Collections.sort(VoiceFile, new Compare());
        return CleanerUtils.VOICE;
    }

    /**
     * Keeps .pdf, .xml, .apk and .docx names (case-sensitive) from the top level of the documents
     * path. A .doc or .PDF name is not matched.
     */
    private int searchDoc() {
        DocFile = new ArrayList<File>();
        DocFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.DOCUMENTSPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if ((file.getName().endsWith(".pdf") || file.getName().endsWith(".xml") || file.getName().endsWith(".apk") || file.getName().endsWith(".docx")) && !DocFile.contains(file)) {
                    DocFileSize.add(file.length());
                    DocFile.add(file);
                }
            }
        }

        Collections.sort(DocFile, new Compare());
        return CleanerUtils.DOC;
    }

    /**
     * Uses the same four document suffixes as searchDoc, read from the send-documents path.
     */
    private int searchDocSend() {
        DocFileSend = new ArrayList<File>();
        DocFileSendSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.DOCUMENTSENDPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if ((file.getName().endsWith(".pdf") || file.getName().endsWith(".xml") || file.getName().endsWith(".apk") || file.getName().endsWith(".docx")) && !DocFileSend.contains(file)) {
                    DocFileSendSize.add(file.length());
                    DocFileSend.add(file);
                }
            }
        }

        Collections.sort(DocFileSend, new Compare());
        return CleanerUtils.DOCSEND;
    }

    /**
     * Takes every top-level entry of the database path with no suffix filter. Unlike most other
     * searches, it adds the file before its size; the two lists still end up with the same length.
     */
    private int searchDataBase() {
        DatabaseFile = new ArrayList<File>();
        DatabaseFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.DATABASEPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {


                if (!DatabaseFile.contains(file)) {
                    DatabaseFile.add(file);
                    DatabaseFileSize.add(file.length());

                }
            }
        }
        Collections.sort(DatabaseFile, new Compare());
        return CleanerUtils.DATABASE;
    }

    /**
     * Files in this category are matched by the .mp4 suffix, not .gif. Only .mp4 names in the gif
     * path are counted.
     */
    private int searchGif() {
        GifFile = new ArrayList<File>();
        GifFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.GIFSPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !GifFile.contains(file)) {
                    GifFile.add(file);
                    GifFileSize.add(file.length());
                }
            }
        }
        Collections.sort(GifFile, new Compare());
        return CleanerUtils.GIF;
    }

    /**
     * Applies the same .mp4 rule as searchGif to the send-gif path. This is the only send category
     * that the default branch also scans.
     */
    private int searchGifSend() {
        GifFileSend = new ArrayList<File>();
        GifFileSendSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.GIFSENDPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {
                if (file.getName().endsWith(".mp4") && !GifFileSend.contains(file)) {
                    GifFileSend.add(file);
                    GifFileSendSize.add(file.length());
                }
            }
        }
        Collections.sort(GifFileSend, new Compare());
        return CleanerUtils.GIFSEND;
    }

    /**
     * Lists every entry of the profile-picture path without a filter, then sorts by modification
     * time like the other searches.
     */
    private int searchProfilePic() {
        ProfileFile = new ArrayList<File>();
        ProfileFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.PROFILEPICPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {

                if (!ProfileFile.contains(file)) {
                    ProfileFile.add(file);

                    ProfileFileSize.add(file.length());
                }
            }
        }

        Collections.sort(ProfileFile, new Compare());
        return CleanerUtils.PROFILEPIC;
    }

    /**
     * Lists every entry of the wallpaper path without a filter. It is the second search in the
     * default branch, right after profile pictures.
     */
    private int searchWallPaper() {
        WallpaperFile = new ArrayList<File>();
        WallpaperFileSize = new ArrayList<Long>();
        File f = new File(CleanerUtils.WALLPAPERPATH);
        File[] files = f.listFiles();
        if (null != files) {
            for (File file : files) {

                if (!WallpaperFile.contains(file)) {
                    WallpaperFile.add(file);

                    WallpaperFileSize.add(file.length());
                }
            }
        }
        Collections.sort(WallpaperFile, new Compare());
        return CleanerUtils.WALLPAPER;
    }

    /**
     * Uses the shared thread pool instead of execute(), which since Honeycomb queues tasks on one
     * serial executor. Several FetchDataTask instances started this way can scan at the same time.
     * As with any AsyncTask, a given instance can be started only once.
     */
    public void executeTask(Integer val) {
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, val);
    }

    // Orders files newest first by last-modified time.
    private class Compare implements Comparator<File> {
        @Override
        public int compare(File first, File second) {
            // The arguments are swapped, so a larger timestamp sorts first. For example, with
            // first at 2000 and second at 1000, 1000 compared to 2000 is negative, so first stays
            // ahead. Equal timestamps return zero, and the stable sort keeps those files in
            // listing order.
            return Long.valueOf(second.lastModified()).compareTo(first.lastModified());
        }
    }
}
