/*
 * Wraps one FileInfo so it can cross a Parcel. writeToParcel hands the whole object to writeValue,
 * which stores it as a Serializable, and the private constructor used by CREATOR reads it back.
 */
package com.privenex.filemanager.webstorage.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 
 * <pre>
 * Parcelable 가능한 파일 객체 구현 클래스
 * </pre>
 *
 */
public class FileInfoParcel implements Parcelable {
    
    public static final Parcelable.Creator<FileInfoParcel> CREATOR = new Parcelable.Creator<FileInfoParcel>() {
        public FileInfoParcel createFromParcel(Parcel in) {
            return new FileInfoParcel(in);
        }

        public FileInfoParcel[] newArray(int size) {
            return new FileInfoParcel[size];
        }
    };

    private FileInfo fileInfo;

    public FileInfoParcel() {}

    private FileInfoParcel(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeValue(fileInfo);
    }

    public void readFromParcel(Parcel in) {
        // FileInfo's class loader is passed so the serialized object can be resolved on reading; a
        // null fileInfo is written and read back as null.
        fileInfo = (FileInfo)in.readValue(FileInfo.class.getClassLoader());
    }

    public FileInfo getFileInfo() {
        return fileInfo;
    }

    public void setFileInfo(FileInfo fileInfo) {
        this.fileInfo = fileInfo;
    }
}
