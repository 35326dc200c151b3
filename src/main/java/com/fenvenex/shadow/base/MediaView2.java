/*
 * Describes a playable media view. Callers set a Uri source and listeners, control playback with
 * start, pause and release, and query duration, position and buffered percent. getView returns the
 * Android View to place in a layout. The four nested listener interfaces declare no methods, so
 * implementing them requires nothing.
 */
package com.fenvenex.shadow.base;

import android.net.Uri;
import android.view.View;

public interface MediaView2 {

    View getView();

    void setVolume(float left, float right);

    void setDataSource(Uri uri);

    void setOnPreparedListener(OnPreparedListener listener);

    void setOnCompletionListener(OnCompletionListener listener);

    void setOnErrorListener(OnErrorListener listener);

    void setOnInfoListener(OnInfoListener listener);

    void setLooping(boolean z);

    void start();

    void pause();

    void release();

    boolean isPlaying();

    int getDuration();

    int getPosition();

    int getBufferedPercent();

    public interface OnCompletionListener {

    }

    public interface OnErrorListener {

    }

    public interface OnInfoListener {

    }

    public interface OnPreparedListener {

    }
}
