package com.selvobex.reader.core;

import com.selvobex.reader.core.finals.ChapterSaveManager;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * Background writer of chapter texts. Each entry is stored as a chapter file of its book (as
 * received, still encrypted), then its IOk is called on the writer thread.
 */
public enum DownReaderQueue {
    Q;

    private final LinkedBlockingQueue<QueueEntity> queue = new LinkedBlockingQueue<>();
    private volatile boolean isStart = false;
    private volatile Thread worker;

    /**
     * Starts the writer thread unless it runs already.
     */
    public synchronized void init() {
        if (isStart) {
            return;
        }
        isStart = true;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                while (isStart && worker == Thread.currentThread()) {
                    QueueEntity entity;
                    try {
                        entity = queue.take();
                    } catch (InterruptedException e) {
                        break;
                    }
                    ChapterSaveManager.saveChapterFile(entity.bookId, entity.chapterId, entity.content);
                    if (entity.ok != null) {
                        entity.ok.ok();
                    }
                }
            }
        }, "DownReaderQueue");
        worker.start();
    }

    /**
     * Stops the writer thread; entries not yet written are dropped.
     */
    public synchronized void destroy() {
        isStart = false;
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        queue.clear();
    }

    public void put(QueueEntity entity) {
        queue.offer(entity);
    }

    public boolean getIsStart() {
        return isStart;
    }

    /**
     * One chapter text to store, named by the book and the chapter id. A chapter given by its
     * 1-based number is mapped to its id through ChapterCache when the entry is made.
     */
    public static class QueueEntity {
        private String content;
        private String bookId;
        private String chapterId;
        private IOk ok;

        public QueueEntity(String content, String bookId, int chapter) {
            this(content, bookId, chapter, null);
        }

        public QueueEntity(String content, String bookId, int chapter, IOk ok) {
            this(content, bookId, ChapterCache.CACHE.getChapterById(chapter).getChapterId(), ok);
        }

        public QueueEntity(String content, String bookId, String chapterId, IOk ok) {
            this.content = content;
            this.bookId = bookId;
            this.chapterId = chapterId;
            this.ok = ok;
        }

        /**
         * Called on the writer thread once the entry is stored.
         */
        public interface IOk {
            void ok();
        }
    }
}
