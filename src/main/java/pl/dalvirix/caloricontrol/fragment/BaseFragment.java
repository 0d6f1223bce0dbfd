/*
 * Base for RoboGuice fragments. onCreateView inflates the layout from getLayoutResId without
 * attaching it to the container, and onViewCreated calls bindViews after the superclass call, once
 * getView returns that layout. The typeface helpers look views up through getView, so they only
 * work from bindViews onward.
 */
package pl.dalvirix.caloricontrol.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

import roboguice.fragment.RoboFragment;

/**
 * Base fragment: inflates the layout of getLayoutResId and calls bindViews once the views are
 * injected.
 */
public abstract class BaseFragment extends RoboFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutResId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindViews();
    }

    protected abstract int getLayoutResId();

    protected abstract void bindViews();

    /**
     * The id must name a TextView in this fragment's layout, since the found view is cast before
     * its typeface is set.
     */
    protected void setMyriadProSemiBoldCondTypeface(int viewId) {
        ((TextView) getView().findViewById(viewId)).setTypeface(DalvirixTypeface.getMyriadProSemiBoldCondTypeface(getActivity().getAssets()));
    }

    protected void setMyriadProCondTypeface(int viewId) {
        ((TextView) getView().findViewById(viewId)).setTypeface(DalvirixTypeface.getMyriadProCondTypeface(getActivity().getAssets()));
    }
}
