/*
 * Plain mutable record of progress on one chapter, holding a record id, a chapter id, integer
 * progress and a finished flag, with only getters and setters.
 */
package app.study;

public class StudyRecord {

    private long recordId;
    private long chapterId;
    private int progress;
    /**
     * The explicit false matches the default, so the no-arg constructor leaves the record
     * unfinished, with zero ids and zero progress.
     */
    private boolean finished = false;

    public StudyRecord(long recordId, long chapterId, int progress, boolean finished) {
        this.recordId = recordId;
        this.chapterId = chapterId;
        this.progress = progress;
        this.finished = finished;
    }

    public StudyRecord() {
    }

    public long getChapterId() {
        return this.chapterId;
    }
    public long getRecordId() {
        return this.recordId;
    }
    public boolean isFinished() {
        return this.finished;
    }
    public int getProgress() {
        return this.progress;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }
    public void setRecordId(long recordId) {
        this.recordId = recordId;
    }
    public void setFinished(boolean finished) {
        this.finished = finished;
    }
    public void setProgress(int progress) {
        this.progress = progress;
    }
}
