/*
 * Scales each series' points into the renderer's range within its margins and draws them as joined
 * circles under the title.
 */
package org.achartengine;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;

/**
 * Stand-in for the chart library's chart activity: it draws the series of the "chart" extra as
 * lines over the range its renderer gives, with the "title" extra above them.
 */
public class GraphicalActivity extends Activity {

    public f.a.a.c_2 chart;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        chart = (f.a.a.c_2) getIntent().getSerializableExtra("chart");
        setTitle(getIntent().getStringExtra("title"));
        setContentView(new ChartView(this));
    }

    class ChartView extends View {
        ChartView(Context context) {
            super(context);
        }

        /**
         * Unlike the library's view, this draws no axes, labels or legend.
         */
        @Override
        public void onDraw(Canvas canvas) {
            f.a.c.d_2 renderer = chart.renderer;
            int[] m = renderer.margins;
            float left = m[1], top = m[0], width = getWidth() - m[1] - m[3], height = getHeight() - m[0] - m[2];
            double[] range = renderer.W;
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setTextSize(renderer.chartTitleSize);
            paint.setColor(renderer.j);
            canvas.drawText(String.valueOf(getTitle()), left, top, paint);
            for (int s = 0; s < chart.dataset.b(); s++) {
                paint.setColor(renderer.a(s).a);
                paint.setStrokeWidth(renderer.a(s).o);
                float lastX = 0, lastY = 0;
                for (int i = 0; i < chart.dataset.series.get(s).points.size(); i++) {
                    double[] p = chart.dataset.series.get(s).points.get(i);
                    float x = left + (float) ((p[0] - range[0]) / (range[1] - range[0])) * width;
                    float y = top + height - (float) ((p[1] - range[2]) / (range[3] - range[2])) * height;
                    canvas.drawCircle(x, y, renderer.a(s).n, paint);
                    if (i > 0) {
                        canvas.drawLine(lastX, lastY, x, y, paint);
                    }
                    lastX = x;
                    lastY = y;
                }
            }
        }
    }
}
