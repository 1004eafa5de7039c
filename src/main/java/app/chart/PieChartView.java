/*
 * Draws a pie of games per level on a plain View: onDraw sums every Position's col, gives each
 * entry a slice sized by its share of that total, and labels the slice with the row value at its
 * middle. The list is read on each draw.
 */
package app.chart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import app.model.Position;

import java.util.List;

/**
 * A pie of the games per level: each Position holds a level (row) and its count of games (col).
 * Each slice is labelled with its level.
 */
public class PieChartView extends View {
    public List<Position> levels;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PieChartView(Context context, List<Position> levels, String title) {
        super(context);
        this.levels = levels;
        // At least 300 dp tall, converted to pixels with the screen density: 300 px at density 1,
        // 600 at density 2.
        setMinimumHeight((int) (300 * context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void onDraw(Canvas canvas) {
        int total = 0;
        for (Position level : levels) {
            total += level.col;
        }
        float radius = Math.min(getWidth(), getHeight()) * 0.4f;
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        RectF oval = new RectF(cx - radius, cy - radius, cx + radius, cy + radius);
        paint.setTextSize(radius / 6);
        // Slices start at the top (-90 degrees) and run clockwise; with counts 1 and 3 the sweeps
        // are 90 and 270, and the first label sits at -45 degrees.
        float start = -90;
        for (int i = 0; i < levels.size(); i++) {
            float sweep = 360f * levels.get(i).col / total;
            // The hue steps 47 degrees per slice and wraps past 360, so slice 8 gets hue 16.
            paint.setColor(Color.HSVToColor(new float[] { (i * 47) % 360, 0.7f, 0.9f }));
            canvas.drawArc(oval, start, sweep, true, paint);
            double middle = Math.toRadians(start + sweep / 2);
            paint.setColor(Color.BLACK);
            canvas.drawText("" + levels.get(i).row, cx + (float) Math.cos(middle) * radius * 0.7f,
                    cy + (float) Math.sin(middle) * radius * 0.7f, paint);
            start += sweep;
        }
    }
}
