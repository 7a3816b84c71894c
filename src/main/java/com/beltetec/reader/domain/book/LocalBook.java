package com.beltetec.reader.domain.book;

/**
 * A text file on the device found by the media store, offered for import.
 */
public class LocalBook {

    private String fileName;
    private String filePath;
    /**
     * Last modified, in seconds since the epoch.
     */
    private String modifiedTime;
    /**
     * Size in bytes.
     */
    private String fileSize;
    /**
     * The media store id.
     */
    private String id;
    private boolean isSelect;

    public LocalBook(String fileName, String filePath, String modifiedTime, String fileSize, String id) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.modifiedTime = modifiedTime;
        this.fileSize = fileSize;
        this.id = id;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getModifiedTime() {
        return modifiedTime;
    }

    public String getFileSize() {
        return fileSize;
    }

    public String getId() {
        return id;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setIsSelect(boolean isSelect) {
        this.isSelect = isSelect;
    }
}
