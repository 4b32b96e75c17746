package com.privenex.filemanager.webstorage.objects;

/**
 * <pre>
 * 웹 스토리지 폴더/파일 속성 객체
 * </pre>
 */
public class WebFileProperty {
    
    /** 해당 폴더/파일 내부에 존재하는 folder갯수 */
    public int      folderCount     = 0; 
    
    /** 해당 폴더/파일 내부에 존재하는 file갯수 */
    public int      fileCount       = 0;    
    
    /** 해당 폴더/파일의 전체 용량 */
    public long     size            = 0;    

    /**
     * Counts and size start at zero until filled in from a property query.
     */
    public WebFileProperty(){}
}
