/*
 * Decodes the stream once into a Movie, sizes itself to the movie's frame and redraws
 * continuously. If decoding yields null, the view measures like a plain View and draws nothing.
 */
package com.dalmevio.beaver.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.SystemClock;
import android.view.View;

import java.io.InputStream;

/**
 * 循环播放一段 GIF 动画。
 */
public class GifImageView extends View {

    private final Movie movie;
    private long start;

    public GifImageView(Context context, InputStream input) {
        super(context);
        movie = Movie.decodeStream(input);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (movie == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(resolveSize(movie.width(), widthMeasureSpec), resolveSize(movie.height(), heightMeasureSpec));
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (movie == null) {
            return;
        }
        long now = SystemClock.uptimeMillis();
        if (start == 0) {
            start = now;
        }
        int duration = movie.duration();
        // Elapsed time modulo the duration loops playback. With a duration of 1000 ms and 2500 ms
        // since the first frame, the frame at 500 ms is drawn. A zero duration pins the first
        // frame and avoids dividing by zero.
        movie.setTime(duration > 0 ? (int) ((now - start) % duration) : 0);
        movie.draw(canvas, 0, 0);
        invalidate();
    }
}
