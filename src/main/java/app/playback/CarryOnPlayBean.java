/*
 * Plain mutable record tying a nullable id to a chapter and a play length, with getters, setters
 * and a field-by-field toString.
 */
package app.playback;

public class CarryOnPlayBean {

    /**
     * Boxed, so it may be null, unlike the primitive fields; CarryOnPlayResult.setBean unboxes it
     * into its playId.
     */
    private Long id;
    private long chapterId;
    private long playLength;

    public CarryOnPlayBean(Long id, long chapterId, long playLength) {
        this.id = id;
        this.chapterId = chapterId;
        this.playLength = playLength;
    }

    /**
     * Leaves id null and both longs at 0.
     */
    public CarryOnPlayBean() {
    }

    public long getChapterId() {
        return this.chapterId;
    }

    public Long getId() {
        return this.id;
    }

    public long getPlayLength() {
        return this.playLength;
    }

    public void setChapterId(long chapterId) {
        this.chapterId = chapterId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setPlayLength(long playLength) {
        this.playLength = playLength;
    }

    @Override
    public String toString() {
        return "CarryOnPlayBean{" +
                "id=" + id +
                ", chapterId=" + chapterId +
                ", playLength=" + playLength +
                '}';
    }
}
