/*
 * Runs the panic side pane, which shows one tip at a time in a child container and lets a button
 * draw another one at random. The last shown tip id and the time of the last change are kept
 * through UserPreferenceManager. On first creation, initTip uses them to restore that tip, or an
 * info fragment when none was seen yet. Tips come from two parallel resource arrays, texts and
 * optional asset image paths: buildTip turns them into a model and replaceTipFragment into a child
 * fragment. When the pane is fully open, showViews chooses between button and hint from the
 * premium flag, the saved id and a 24-hour rule.
 */
package pl.dalvirix.caloricontrol.fragment.panic;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Date;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.SidePaneFragment;
import pl.dalvirix.caloricontrol.model.ImagePanicTip;
import pl.dalvirix.caloricontrol.model.SimplePanicTip;
import pl.dalvirix.caloricontrol.util.UserPreferenceManager;
import pl.dalvirix.caloricontrol.util.Utils;
import pl.dalvirix.caloricontrol.util.DalvirixTypeface;

public class PanicFragment extends SidePaneFragment {

    public static final String TAG = PanicFragment.class.getName();
    private View view;
    private View contentView;
    private ImageButton panicButton;
    private TextView hintTextView;

    private UserPreferenceManager preferenceManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.preferenceManager = new UserPreferenceManager(getActivity());
        // The tip fragment is added only on first creation. After a restore, the child fragment
        // manager already brings back the child it held, and replacing it again would swap in a
        // fresh instance.
        if(savedInstanceState == null) {
            initTip();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_panic, container, false);
        initViews(view);
        return view;
    }

    @Override
    protected void initViews(View view) {
        super.initViews(view);
        contentView = view.findViewById(R.id.rl_content);
        panicButton = (ImageButton)view.findViewById(R.id.btn_panic);
        // Each click draws and stores a new tip and then refreshes the button and hint at once,
        // without waiting for the pane to reopen.
        panicButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                randomlyChangeTip();
            }
        });

        hintTextView = ((TextView)view.findViewById(R.id.tv_hint));
        hintTextView.setTypeface(DalvirixTypeface.getMyriadProCondItalicTypeface(getActivity().getAssets()));

        hideViews();
    }

    /**
     * Runs when the pane is fully open and after each tip change. Premium with more than 24 hours
     * since the last change shows only the button. Premium with a change too recent shows the wait
     * hint instead. Free always shows the activation hint, plus the button only while no tip has
     * been seen, so a free user gets exactly one tip.
     */
    private void showViews() {
        // when the pane is opened, the panic button might have never been clicked before
        // or its usage might be limited

        if(preferenceManager.isApplicationPremiumVersion()) {
            // premium version
            if(canTipBeChanged()) {
                // the next tip can be taken
                panicButton.setVisibility(View.VISIBLE);
                hintTextView.setVisibility(View.GONE);
            }else {
                // it's too soon to take next tip - will be available in one day
                panicButton.setVisibility(View.GONE);
                hintTextView.setText(getResources().getString(R.string.panic_new_tip_available_in_24h));
                hintTextView.setVisibility(View.VISIBLE);
            }
        } else {
            // basic version - free version
            hintTextView.setText(getResources().getString(R.string.panic_activate_app_to_see_tips));
            hintTextView.setVisibility(View.VISIBLE);
            if(hasPanicButtonBeenClickedBefore()) {
                // the limit has been exceeded - no more tips for basic user, please activate the app
                panicButton.setVisibility(View.GONE);
            }else{
                // no limit has been exceeded yet - show the button (it can be clicked for the first time and
                // only one time
                panicButton.setVisibility(View.VISIBLE);
            }
        }

        contentView.setVisibility(View.VISIBLE);
    }

    private void hideViews(){
    }

    @Override
    protected void onPaneBeingOpened() {
    }

    @Override
    protected void onPaneOpened() {
        showViews();
    }

    @Override
    protected void onPaneBeingClosed() {
        // The content is hidden as soon as closing starts. The next onPaneOpened makes it visible
        // again through showViews.
        contentView.setVisibility(View.GONE);
    }

    @Override
    protected void onPaneClosed() {
    }

    /**
     * A saved id of 0 or more is rebuilt into its tip. An id at or past the end of the text array
     * makes buildTip throw, which falls back to the info fragment. The same fallback happens when
     * buildTip returns null, since replaceTipFragment treats null as the info fragment.
     */
    private void initTip() {
        if(hasPanicButtonBeenClickedBefore()) {
            int lastSeenTipId = preferenceManager.getLastSeenTipId();
            try {
                replaceTipFragment(buildTip(lastSeenTipId));
            }catch (IllegalArgumentException e) {
                // no more tips
                replaceTipFragment(null);
            }
        }
        else {
            replaceTipFragment(null);
        }
    }

    private void randomlyChangeTip() {
        // The range handed to Utils.generateRandom is the valid index range of the text array, 0
        // to length-1, together with the last seen id.
        int lastSeenTipId = preferenceManager.getLastSeenTipId();
        String[] tipTexts = getResources().getStringArray(R.array.panic_tip_text);
        try {
            int tipId = Utils.generateRandom(0, tipTexts.length - 1, lastSeenTipId);
            replaceTipFragment(buildTip(tipId));
            // The id and timestamp are saved only after the fragment is replaced, so an exception
            // before that leaves the old tip and its 24-hour window untouched. showViews must
            // follow the saves because it reads them. For a premium user it now sees a change just
            // made and hides the button.
            preferenceManager.saveLastSeenTipId(tipId);
            preferenceManager.saveLastTipChangeTimestamp(System.currentTimeMillis());
            showViews();
        }catch (IllegalArgumentException e) {
            // no more tips
        }
    }

    /**
     * A free user who has already seen a tip gets false at once. Otherwise the saved change time
     * plus 24 hours is compared with now. For example, a change at 10:00 yesterday allows a new
     * one only after 10:00 today.
     */
    private boolean canTipBeChanged() {
        boolean canTipBeChanged = false;
        if(hasPanicButtonBeenClickedBefore() && !preferenceManager.isApplicationPremiumVersion()) {
            // free version has been accessed and clicked
            return canTipBeChanged;
        }
        Date dateOfLastTipChange = new Date(preferenceManager.getTimestampOfLastTipChange());
        if(dateOfLastTipChange != null) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateOfLastTipChange);
            // This moves the stored time forward by 24 hours. The wait is therefore a rolling
            // window from the last change, not a calendar-day boundary.
            calendar.add(Calendar.HOUR_OF_DAY, 24);
            Date expectedTipChangeDate = calendar.getTime();
            if(expectedTipChangeDate.before(new Date(System.currentTimeMillis()))) {
                // a tip change can take place - at least 24h have passed since last change
                canTipBeChanged = true;
            }
        }

        return canTipBeChanged;
    }

    /**
     * A negative saved id means no tip has been shown. Storing any index of 0 or more makes this
     * true.
     */
    private boolean hasPanicButtonBeenClickedBefore() {
        return preferenceManager.getLastSeenTipId() >= 0;
    }

    /**
     * null selects the info fragment, which is shown without a fade. An ImagePanicTip gets the
     * image fragment, and any other tip the text-only one. The instanceof test has to come before
     * the fallback because ImagePanicTip is also a SimplePanicTip.
     */
    private void replaceTipFragment(SimplePanicTip newTip) {
        Fragment fragment;
        String tag;
        boolean withAnimation = true;
        if(newTip == null) {
            fragment = new PanicInfoTipFragment();
            tag = PanicInfoTipFragment.TAG;
            withAnimation = false;
        } else
        if(newTip instanceof ImagePanicTip) {
            fragment = ImagePanicTipFragment.newInstance((ImagePanicTip)newTip);
            tag = ImagePanicTipFragment.TAG;
        }else {
            fragment = SimplePanicTipFragment.newInstance(newTip);
            tag = SimplePanicTipFragment.TAG;
        }
        FragmentTransaction ft = getChildFragmentManager().beginTransaction();
        if(withAnimation) {
            // The four fades cover enter, exit, pop-enter and pop-exit. Nothing is added to the
            // back stack here.
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
        }
        // replace removes whatever child is in the container first, so only one tip fragment is
        // there at a time.
        ft.replace(R.id.fl_tip_container, fragment, tag).commit();
    }

    /**
     * tipId picks a text from panic_tip_text and, at the same index, an optional asset path from
     * panic_tip_assets_img_path. The outcomes are as follows. An id at or past the text count
     * throws. A shorter path array, or an empty or null path, gives a text tip. A path that opens
     * gives an image tip. A path that fails with IOException returns null.
     */
    private SimplePanicTip buildTip(int tipId)
            throws IllegalArgumentException {
        SimplePanicTip tip = null;
        String[] tipTextsArray = getResources().getStringArray(R.array.panic_tip_text);
        if(tipTextsArray.length <= tipId) {
            throw new IllegalArgumentException("No tip with such id: "+tipId);
        }
        String tipText = tipTextsArray[tipId];
        String[] tipImagePathsArray = getResources().getStringArray(R.array.panic_tip_assets_img_path);
        if(tipImagePathsArray.length > tipId) {
            String imagePath = tipImagePathsArray[tipId];
            if(imagePath != null && !imagePath.equals("")) {
                // image tip
                // check if we can get the image
                InputStream imageInputStream = null;
                try {
                    // The stream is opened here only to check that the asset can be read, and it
                    // is closed in finally. The image fragment opens the file again when it builds
                    // its view.
                    imageInputStream = getActivity().getAssets().open(imagePath);
                    if(imageInputStream != null) {
                        tip = new ImagePanicTip(imagePath, tipText);
                    } else {
                        tip = new SimplePanicTip(tipText);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    // tip will be null
                } finally {
                    if(imageInputStream != null) {
                        try {
                            imageInputStream.close();
                        } catch (IOException e) { }
                    }
                }
            }else {
                // no image tip
                tip = new SimplePanicTip(tipText);
            }
        }else {
            // just text
            tip = new SimplePanicTip(tipText);
        }
        return tip;
    }
}
