/*
 * Draws up to seven strings centred, with the selected one larger and blue, and lets a vertical
 * drag move the selection. Drag distance builds up in offset. Each full rowHeight changes selected
 * by one and is taken back out of offset, so the text follows the finger between steps. On
 * release, offset resets and the listener receives the selected string.
 */
package com.zalmebex.xscooter.customview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/** A vertical wheel of strings: dragging moves the selection, which starts at the middle item. */
public class PickerView extends View {
    public interface onSelectListener {
        void onSelect(String text);
    }

    private final Paint selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint otherPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private List<String> data = new ArrayList<>();
    private int selected;
    private float lastY;
    private float offset;
    private onSelectListener listener;

    public PickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        selectedPaint.setTextAlign(Paint.Align.CENTER);
        selectedPaint.setTextSize(24 * density);
        selectedPaint.setColor(Color.rgb(0x2E, 0x9B, 0xE6));
        otherPaint.setTextAlign(Paint.Align.CENTER);
        otherPaint.setTextSize(16 * density);
        otherPaint.setColor(Color.GRAY);
    }

    public void setData(List<String> data) {
        this.data = data;
        // Starts at the middle index: five items give 2, four give 2, and an empty list gives 0.
        selected = data.size() / 2;
        invalidate();
    }

    public void setOnSelectListener(onSelectListener listener) {
        this.listener = listener;
    }

    private float rowHeight() {
        // Rows are 1.6 times the selected text size apart, so 24 dp text gives rows 38.4 dp apart.
        return selectedPaint.getTextSize() * 1.6f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centreY = getHeight() / 2f + offset;
        // Only rows within three of the selection are drawn, clamped to the list ends; an empty
        // list draws nothing.
        for (int i = Math.max(0, selected - 3); i <= Math.min(data.size() - 1, selected + 3); i++) {
            Paint paint = i == selected ? selectedPaint : otherPaint;
            // Adding a third of the text size lowers the baseline so the text sits roughly centred
            // on its row.
            canvas.drawText(data.get(i), getWidth() / 2f, centreY + (i - selected) * rowHeight() + paint.getTextSize() / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // The cast truncates toward zero, so a step needs a full row in either direction.
                // With 60 px rows, an offset of 130 gives 2 steps and leaves 10. Dragging down
                // makes offset positive and moves the selection toward the start.
                int steps = (int) (offset / rowHeight());
                if (steps != 0) {
                    // Clamping keeps selected a valid index past either end, but offset is still
                    // reduced by the full number of steps.
                    selected = Math.max(0, Math.min(data.size() - 1, selected - steps));
                    offset -= steps * rowHeight();
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                offset = 0;
                invalidate();
                if (listener != null && !data.isEmpty()) {
                    listener.onSelect(data.get(selected));
                }
                break;
        }
        // Returning true claims the gesture, so MOVE and UP events keep arriving.
        return true;
    }
}
