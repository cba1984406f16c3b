/*
 * Callbacks for reporting a task's files and size text, its progress with a byte total, and a
 * finishing number.
 */
package com.teltetro.cleanboost.whatsCleanner.listener;

import java.io.File;
import java.util.ArrayList;

public interface CleanerHelperListner {

    public void onTaskFinished(ArrayList<File> filesToScan,int Requestid,String size);
    public void onTaskFinished(int Requestid,int progress,long fileSize);

    void finishProgress(int number);
}
