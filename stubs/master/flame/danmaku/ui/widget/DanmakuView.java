// Stand-in for DanmakuFlameMaster (a danmaku renderer, not served): a view that keeps the items added while it
// plays and draws their texts in rows; its clock runs from start() and stops while paused.
package master.flame.danmaku.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;

import java.util.ArrayList;
import java.util.List;

public class DanmakuView extends View implements IDanmakuView {
    private final List<BaseDanmaku> shown = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private DrawHandler.Callback callback;
    private OnDanmakuClickListener clickListener;
    private boolean prepared;
    private boolean paused = true;
    private long startedAt;
    private long elapsed;

    public DanmakuView(Context context) {
        super(context);
    }

    public DanmakuView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallback(DrawHandler.Callback callback) {
        this.callback = callback;
    }

    public void setOnDanmakuClickListener(OnDanmakuClickListener listener) {
        this.clickListener = listener;
    }

    /**
     * Calls prepared() at once on the caller's thread and drops the parser's items; the library
     * loads them and prepares on its own thread, calling back later.
     */
    public void prepare(BaseDanmakuParser parser, DanmakuContext context) {
        parser.getDanmakus();
        prepared = true;
        if (callback != null) {
            callback.prepared();
        }
    }

    public void enableDanmakuDrawingCache(boolean enable) {
    }

    public boolean isPrepared() {
        return prepared;
    }

    public boolean isPaused() {
        return paused;
    }

    public void start() {
        elapsed = 0;
        resume();
    }

    public void pause() {
        if (!paused) {
            elapsed = getCurrentTime();
            paused = true;
        }
    }

    public void resume() {
        if (paused) {
            startedAt = SystemClock.elapsedRealtime();
            paused = false;
        }
    }

    public long getCurrentTime() {
        return paused ? elapsed : elapsed + SystemClock.elapsedRealtime() - startedAt;
    }

    public void addDanmaku(BaseDanmaku danmaku) {
        shown.add(danmaku);
        if (callback != null) {
            callback.danmakuShown(danmaku);
        }
        invalidate();
    }

    public void clear() {
        shown.clear();
        invalidate();
    }

    public void release() {
        clear();
        prepared = false;
        paused = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float y = 0;
        for (BaseDanmaku d : shown) {
            if (d.text == null) {
                continue;
            }
            paint.setTextSize(d.textSize > 0 ? d.textSize : 36);
            paint.setColor(d.textColor);
            y += paint.getTextSize();
            canvas.drawText(d.text.toString(), 0, y, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && clickListener != null) {
            // Hands the listener the last item added wherever the touch falls, or an empty set;
            // the library passes only the items under the touch point.
            Danmakus hit = new Danmakus();
            if (!shown.isEmpty()) {
                hit.addItem(shown.get(shown.size() - 1));
            }
            if (!clickListener.onDanmakuClick(hit)) {
                clickListener.onViewClick(this);
            }
            return true;
        }
        return super.onTouchEvent(event);
    }
}
