/*
 * Reports external storage space in bytes as block size times block count from StatFs, and returns
 * ERROR (-1) when external storage is not mounted.
 */
package com.privenex.filemanager;

import android.os.Environment;
import android.os.StatFs;

import java.io.File;

public class FmMemoryStatus {

    static final int ERROR = -1;

    /**
     * Only the MEDIA_MOUNTED state counts, so read-only or absent storage reports as unavailable.
     */
    public static boolean externalMemoryAvailable()
    {
        return android.os.Environment.getExternalStorageState().equals(
                android.os.Environment.MEDIA_MOUNTED);
    }

    public static long getAvailableExternalMemorySize()
    {
    	long nNow = ERROR;
    	
        if (externalMemoryAvailable())
        {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long availableBlocks = stat.getAvailableBlocks();
            // Both factors are held as long, so the product cannot overflow int: 4096-byte blocks
            // times 1,000,000 blocks gives 4,096,000,000.
            nNow = blockSize * availableBlocks;
        }
        
        return nNow;
    }

    public static long getTotalExternalMemorySize()
    {
    	long nTotal = ERROR;
    	
        if (externalMemoryAvailable())
        {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize = stat.getBlockSize();
            long totalBlocks = stat.getBlockCount();
            nTotal = blockSize * totalBlocks;
        }
        
        return nTotal;
    }

}
