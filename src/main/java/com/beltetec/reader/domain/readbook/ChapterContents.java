package com.beltetec.reader.domain.readbook;

import java.util.List;

/**
 * Reply of the chapter-content call (funid 23): status 0 is ok; chapters carry each asked chapter's
 * id (pid) and encrypted text (content).
 */
public class ChapterContents {
    private int status;
    private List<Dir> chapters;

    public int getStatus() {
        return status;
    }

    public List<Dir> getChapters() {
        return chapters;
    }
}
