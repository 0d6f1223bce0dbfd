/*
 * Small working replacement for the SlidingLayer widget (not served by any registry), written from
 * this app's calls: a frame that slides in from the right when opened and out when closed, telling
 * its listener; while sliding is enabled, a swipe to the right closes it.
 */
package com.slidinglayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class SlidingLayer extends FrameLayout {

    private static final long SLIDE_DURATION_MS = 300;

    public interface OnInteractListener {
        void onOpen();

        void onClose();

        void onOpened();

        void onClosed();
    }

    private OnInteractListener onInteractListener;
    private boolean opened;
    private boolean slidingEnabled = true;
    private float touchDownX;

    /**
     * Attributes from XML reach only FrameLayout here, whereas the library's SlidingLayer also
     * reads its own styled attributes, such as shadow, offset width and the side it sticks to; so
     * this layer always slides in from the right.
     */
    public SlidingLayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(INVISIBLE);
    }

    public void setOnInteractListener(OnInteractListener listener) {
        onInteractListener = listener;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setSlidingEnabled(boolean enabled) {
        slidingEnabled = enabled;
    }

    public void openLayer(boolean smoothAnimation) {
        if (opened) {
            return;
        }
        opened = true;
        if (onInteractListener != null) {
            onInteractListener.onOpen();
        }
        setVisibility(VISIBLE);
        setTranslationX(smoothAnimation ? getWidth() : 0);
        slideTo(0, smoothAnimation, new Runnable() {
            public void run() {
                if (onInteractListener != null) {
                    onInteractListener.onOpened();
                }
            }
        });
    }

    public void closeLayer(boolean smoothAnimation) {
        if (!opened) {
            return;
        }
        opened = false;
        if (onInteractListener != null) {
            onInteractListener.onClose();
        }
        slideTo(getWidth(), smoothAnimation, new Runnable() {
            public void run() {
                setVisibility(INVISIBLE);
                if (onInteractListener != null) {
                    onInteractListener.onClosed();
                }
            }
        });
    }

    private void slideTo(float translationX, boolean smoothAnimation, Runnable endAction) {
        animate().cancel();
        if (smoothAnimation) {
            animate().translationX(translationX).setDuration(SLIDE_DURATION_MS).withEndAction(endAction);
        } else {
            setTranslationX(translationX);
            endAction.run();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return isSwipeToClose(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        isSwipeToClose(event);
        // an open layer takes every touch, so nothing behind it reacts
        return true;
    }

    private boolean isSwipeToClose(MotionEvent event) {
        if (!slidingEnabled || !opened) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            touchDownX = event.getX();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getX() - touchDownX > getWidth() / 3) {
            closeLayer(true);
            return true;
        }
        return false;
    }
}
