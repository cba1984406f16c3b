/*
 * Static helpers that report device memory and storage, either as raw numbers or as readable
 * strings. Storage figures come from StatFs over the data directory or external storage. RAM
 * figures come from ActivityManager.MemoryInfo or from the first line of /proc/meminfo, which
 * holds MemTotal in kB. Each call queries the system afresh and the class keeps no state, so the
 * methods can be called in any order.
 */
package com.teltetro.cleanboost.rambooster.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.IOException;
import java.io.RandomAccessFile;
import java.text.DecimalFormat;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utility {
    /**
     * USED, FREE, TOTAL and PERCENT are the type codes getExternalDetails switches on; the string
     * constants are not read within this class.
     */
    public static final int FREE = 2;
    public static final String IS_FROM_SHORTCUT = "is_from_shortcut";
    public static final String NEW_PACKAGE_NAME = "_new_package_name";
    public static final int PERCENT = 4;
    public static final String TAG_FOOTER = "_footer";
    public static final String TAG_HEADER = "_header";
    public static final int TOTAL = 3;
    public static final int USED = 1;

    /**
     * Looks the platform's status_bar_height dimension up by name; getIdentifier returns 0 when it
     * is missing, and then 0 pixels is returned.
     */
    public static int getStatusBarHeight(Activity activity) {
        int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return resourceId > 0 ? activity.getResources().getDimensionPixelSize(resourceId) : 0;
    }

    /**
     * Returns availMem in bytes, the amount the system reports as still available, not an amount
     * in use.
     */
    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Measures the data partition, not RAM, as its used share in whole percent, truncated. With
     * 64,000,000 KiB in total and 16,000,000 free this is 48,000,000 / 64,000,000 * 100 = 75;
     * getUsedMemory below computes the same value.
     */
    public static int getMemoryPerent() {
        float allSpace = getTotalMemory();
        return (int) ((allSpace - getFreeMemory()) / allSpace * 100.0f);
    }

    public static int getUsedMemory() {
        float allSpace = getTotalMemory();
        return (int) ((allSpace - getFreeMemory()) / allSpace * 100.0f);
    }

    /**
     * Free space on the data partition in KiB: available blocks times block size gives bytes, then
     * divided by 1024. getAvailableBlocks counts only the blocks usable by ordinary apps.
     */
    public static long getFreeMemory() {
        String root = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(root);
        long blockSize = stat.getBlockSize();
        return (stat.getAvailableBlocks() * blockSize) / 1024;
    }

    /**
     * Values below the unit, negative ones included, come back as plain "N B". Otherwise exp is
     * the whole power of the unit, 1000 with si and 1024 without: with si false, 1,572,864 gives
     * exp 2 and "1.5 MiB".
     */
    public static String humanReadableByteCount(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) {
            return bytes + " B";
        }
        int exp = (int) (Math.log(bytes) / Math.log(unit));
        return String.format("%.1f %sB", bytes / Math.pow(unit, exp), (si ? "kMGTPE" : "KMGTPE").charAt(exp - 1) + (si ? "" : "i"));
    }

    /**
     * type picks a figure in bytes for external storage: USED is total minus free, FREE and TOTAL
     * are as named, PERCENT is the used share truncated to a whole percent, and any other code
     * returns the total. Free here counts all free blocks, reserved ones included, unlike
     * getFreeMemory. For PERCENT, a total of 32,000 with 8,000 free gives 24,000 * 100 / 32,000 =
     * 75.
     */
    public static long getExternalDetails(int type) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        long blockSize = stat.getBlockSize();
        long totalSize = stat.getBlockCount() * blockSize;
        stat.getAvailableBlocks();
        long freeSize = blockSize * stat.getFreeBlocks();
        switch (type) {
            case USED:
                return totalSize - freeSize;
            case FREE:
                return freeSize;
            case TOTAL:
                return totalSize;
            case PERCENT:
                return (totalSize - freeSize) * 100 / totalSize;
            default:
                return totalSize;
        }
    }

    /**
     * Capacity of the data partition in KiB, the denominator that both percentage methods above
     * use.
     */
    public static long getTotalMemory() {
        String root = Environment.getDataDirectory().getPath();
        StatFs stat = new StatFs(root);
        long blockSize = stat.getBlockSize();
        return (stat.getBlockCount() * blockSize) / 1024;
    }

    /**
     * Share of RAM that is not available, in whole percent. Available bytes from getUsed are cut
     * to MiB, and the MemTotal kB string is cut to MiB, both by integer division before the float
     * ratio. With 1,073,741,824 bytes available and MemTotal 4194304 kB: 1024 / 4096 * 100 = 25,
     * so 75. Integer.parseInt throws NumberFormatException if the trimmed line holds anything but
     * digits.
     */
    public static int getRamPercent(Context context) {
        return (int) (100.0f - ((((float) (getUsed(context) / 1048576)) / ((float) (Integer.parseInt(getTotalRAM()) / 1024))) * 100.0f));
    }

    /**
     * Reads only the first line of /proc/meminfo, normally MemTotal, and strips the label and the
     * kB unit, so a line of the form MemTotal: 4194304 kB gives 4194304. Callers parse the result
     * as a count of kB.
     */
    public static String getTotalRAM() {
        String load;
        RandomAccessFile reader = null;
        try {
            reader = new RandomAccessFile("/proc/meminfo", "r");
            load = reader.readLine();
        } catch (IOException ex) {
            ex.printStackTrace();
            // fallback value when /proc/meminfo cannot be read
            load = "500";
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        System.out.println("Total orignal " + load);
        if (load.contains("kB")) {
            load = load.replace("kB", "");
        }
        if (load.contains("MemTotal:")) {
            load = load.replace("MemTotal:", "");
        }
        System.out.println("Total orignal trimed" + load);
        return load.trim();
    }

    /**
     * Returns availMem, the bytes reported as available; getRamPercent subtracts that share from
     * 100 to get the remainder.
     */
    public static long getUsed(Context c) {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ((ActivityManager) c.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
        return mi.availMem;
    }

    /**
     * Takes the last run of digits on the first /proc/meminfo line as kB and reports it in the
     * largest unit whose value exceeds 1, with at most two decimals. For 3882192 kB, MB is 3791.2
     * and GB 3.702..., so the result is 3.7 GB. An IOException leaves the empty string; a line
     * with no digits makes parseDouble throw NumberFormatException, which this catch does not
     * cover.
     */
    public static String getExactTotalRam() {
        DecimalFormat df = new DecimalFormat("#.##");
        String extraTotal = "";
        try {
            String temp;
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            String load = reader.readLine();
            temp = "";
            Matcher m = Pattern.compile("(\\d+)").matcher(load);
            while (m.find()) {
                temp = m.group(1);
            }
            reader.close();
            double ramKb = Double.parseDouble(temp);
            System.out.println("printing total total ram " + ramKb);
            double ramMb = ramKb / 1024.0d;
            double ramGb = ramKb / 1048576.0d;
            double ramTerra = ramKb / 1.073741824E9d;
            if (ramTerra > 1.0d) {
                extraTotal = df.format(ramTerra).concat(" TB");
            } else if (ramGb > 1.0d) {
                extraTotal = df.format(ramGb).concat(" GB");
            } else if (ramMb > 1.0d) {
                extraTotal = df.format(ramMb).concat(" MB");
            } else {
                extraTotal = df.format(ramKb).concat(" KB");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return extraTotal;
    }

    /**
     * Formats availMem, the available bytes, in the largest of GB, MB or KB whose value exceeds 1,
     * otherwise as plain bytes, with at most two decimals. 2,147,483,648 bytes gives 2 GB. Any
     * exception yields the empty string.
     */
    public static String getExactUsedRam(Context context) {
        try {
            DecimalFormat df = new DecimalFormat("#.##");
            ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
            ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(mi);
            double availableKb = mi.availMem / 1024.0d;
            double availableMb = mi.availMem / 1048576.0d;
            double availableGb = mi.availMem / 1.073741824E9d;
            System.out.println("printing values-hdpi " + availableKb + " " + availableMb + " " + ((double) mi.availMem));
            if (availableGb > 1.0d) {
                return df.format(availableGb).concat(" GB");
            } else if (availableMb > 1.0d) {
                return df.format(availableMb).concat(" MB");
            } else {
                return availableKb > 1.0d ? df.format(availableKb).concat(" KB") : df.format(((double) mi.availMem)).concat(" B");
            }

        } catch (Exception e
                ) {
            System.out.println("exception inside exact used ram " + e);
            return "";

        }
    }

    /**
     * Sizes of zero or below return the string 0. Otherwise digitGroups is the whole power of 1024
     * that fits: 1536 gives log10(1536) / log10(1024) ≈ 1.06, so group 1 and 1.5 KB. DecimalFormat
     * adds thousands separators and at most one decimal.
     */
    public static String getFileSize(long size) {
        if (size <= 0) {
            return "0";
        }
        String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024.0d));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1024.0d, digitGroups)) + " " + units[digitGroups];
    }
}
