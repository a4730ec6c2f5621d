/*
 * Stand-in for the Lebian resource-download SDK (not served by any registry here): the static methods
 * LeBianUtil reflects on, working on local files. The "remote" resources are the files in
 * <files dir>/lebian_remote; downloading copies them into the cache path.
 */
package com.excelliance.assetsonly;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.Deflater;

public class LebianSdk {

    private static final String TAG = "LebianSdk";
    private static boolean sDownloadOpen = true;
    private static Thread sBackground;

    private static File[] remoteFiles(Context context) {
        File[] files = new File(context.getFilesDir(), "lebian_remote").listFiles();
        return files == null ? new File[0] : files;
    }

    private static long size(File[] files) {
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        return size;
    }

    public static String getResCachePath(Context context) {
        File dir = new File(context.getCacheDir(), "lebian_res");
        dir.mkdirs();
        return dir.getPath();
    }

    /**
     * 0 copied, -1 no such remote file, -2 download closed, -3 copy failed
     */
    public static int singleFileDownload(Context context, String filename) {
        if (!sDownloadOpen) {
            return -2;
        }
        File source = new File(new File(context.getFilesDir(), "lebian_remote"), filename);
        if (!source.isFile()) {
            return -1;
        }
        try {
            Files.copy(source.toPath(), new File(getResCachePath(context), filename).toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            return 0;
        } catch (IOException e) {
            Log.e(TAG, "copy " + filename + ": " + e);
            return -3;
        }
    }

    public static void downloadFullRes(Context context) {
        downloadFullRes(context, false);
    }

    /**
     * Copies each remote file; a background download stops between files when interrupted.
     */
    public static void downloadFullRes(Context context, boolean noPrompt) {
        Log.d(TAG, "downloadFullRes noPrompt=" + noPrompt);
        for (File file : remoteFiles(context)) {
            if (Thread.currentThread().isInterrupted()) {
                return;
            }
            singleFileDownload(context, file.getName());
        }
    }

    public static void twiceLoad(Context context) {
        downloadFullRes(context, true);
    }

    public static void twiceLoadBackground(final Context context) {
        twiceLoadBackgroundStop();
        sBackground = new Thread(new Runnable() {
            @Override
            public void run() {
                twiceLoad(context);
            }
        }, TAG);
        sBackground.start();
    }

    public static void twiceLoadBackgroundStop() {
        if (sBackground != null) {
            sBackground.interrupt();
            sBackground = null;
        }
    }

    public static void setResExtracting(Context context, boolean isExtracting) {
        Log.d(TAG, "setResExtracting " + isExtracting);
    }

    /**
     * The remote files' size, or with compress the size they deflate to.
     */
    public static long getTotalSize(Context context, boolean compress) throws IOException {
        if (!compress) {
            return size(remoteFiles(context));
        }
        long size = 0;
        for (File file : remoteFiles(context)) {
            byte[] data = Files.readAllBytes(file.toPath());
            Deflater deflater = new Deflater();
            deflater.setInput(data);
            deflater.finish();
            size += deflater.deflate(new byte[data.length + 64]);
            deflater.end();
        }
        return size;
    }

    public static long getCurrentDlSize(Context context) {
        return size(new File(getResCachePath(context)).listFiles());
    }

    public static boolean isDownloadFinished(Context context) {
        for (File file : remoteFiles(context)) {
            if (new File(getResCachePath(context), file.getName()).length() != file.length()) {
                return false;
            }
        }
        return true;
    }

    /**
     * A small package is one whose resources are not all downloaded yet.
     */
    public static boolean isSmallPkg(Context context) {
        return !isDownloadFinished(context);
    }

    public static void getDownloadProportion(Context context, IDownloadProportionCallback callback) {
        long total = size(remoteFiles(context));
        callback.onDownloadProportion(total == 0 ? 100 : (int) (getCurrentDlSize(context) * 100 / total));
    }

    public static void openDownload(Context context) {
        sDownloadOpen = true;
    }

    public static void closeDownload(Context context) {
        sDownloadOpen = false;
    }

    public static void destroy() {
        twiceLoadBackgroundStop();
    }
}
