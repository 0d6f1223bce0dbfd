/*
 * A base fragment for a sliding side pane that a button toggles between open and closed. A tap is
 * ignored while a slide animation runs. Otherwise it calls the subclass's onPaneBeingOpened or
 * onPaneBeingClosed hook and then the registered listener, which are expected to start the slide.
 * The open or closed state only flips in onAnimationEnd, so this fragment must be the
 * AnimationListener of that slide. initViews and setSidePaneListener must both run before the
 * first tap, because open and close dereference the button setup and the listener.
 */
package pl.dalvirix.caloricontrol.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.animation.Animation;

import pl.dalvirix.caloricontrol.R;

public abstract class SidePaneFragment extends Fragment implements Animation.AnimationListener {

    protected View sideBarView;
    protected View openCloseButton;

    /**
     * Starts closed and changes only in onAnimationEnd; if the animation callbacks never arrive,
     * every tap takes the open path.
     */
    private boolean isClosed = true;
    private boolean isSlideAnimationInProgress;

    private SidePaneListener sidePaneListener;

    @Override
    public void onAnimationStart(Animation animation) {
        isSlideAnimationInProgress = true;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        isSlideAnimationInProgress = false;

        // isClosed still holds the state from before the slide animation
        if (isClosed) {
            onPaneOpened();
            isClosed = false;
        } else {
            onPaneClosed();
            isClosed = true;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    public void setSidePaneListener(SidePaneListener sidePaneListener) {
        this.sidePaneListener = sidePaneListener;
    }

    public View getSideBarView() {
        return sideBarView;
    }

    protected void initViews(View view) {
        sideBarView = view.findViewById(R.id.rl_sidebar);
        openCloseButton = view.findViewById(R.id.btn_plus);
        openCloseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ignoring taps mid-slide keeps a second animation from starting, which would flip
                // isClosed twice and leave it out of step with the pane.
                if (isSlideAnimationInProgress)
                    return;

                if (isClosed) open();
                else close();
            }
        });
    }

    public boolean isClosed() {
        return isClosed;
    }

    private void open() {
        onPaneBeingOpened();
        sidePaneListener.onPaneBeingOpened();
    }

    /**
     * Public so that other code can close the pane. Unlike the button path, it checks neither
     * isClosed nor isSlideAnimationInProgress, so callers must only call it when the pane is open,
     * since the next onAnimationEnd toggles the state either way.
     */
    public void close() {
        onPaneBeingClosed();
        sidePaneListener.onPaneBeingClosed();
    }

    protected abstract void onPaneBeingOpened();

    protected abstract void onPaneOpened();

    protected abstract void onPaneBeingClosed();

    protected abstract void onPaneClosed();

    public interface SidePaneListener {
        void onPaneBeingOpened();

        void onPaneBeingClosed();
    }
}
