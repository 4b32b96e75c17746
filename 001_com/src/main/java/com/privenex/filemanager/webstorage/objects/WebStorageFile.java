package com.privenex.filemanager.webstorage.objects;

public class WebStorageFile {

    public boolean  isFolder    = true;         // 폴더 여부(true 폴더, false : 파일)
    public String   name        = "";           // 파일명
    public String   path        = "";           // 풀 패스 경로
    public long     updateTime  = 0;            // 최종 갱신 시간
    public long     size        = 0;            // 파일 크기
    public String   ext         = "";           // 확장자

    /**
     * Defaults describe an unnamed folder; callers set isFolder to false for files.
     */
    public WebStorageFile() {}
}
