/*
 * Shows the badge explanation from its layout and gives its two text views their typefaces,
 * through the layout-id and bindViews overrides that BaseFragment subclasses supply.
 */
package pl.dalvirix.caloricontrol.fragment.diary;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.fragment.BaseFragment;
import pl.dalvirix.caloricontrol.view.SimpleTextView;

import roboguice.inject.InjectView;

/**
 * Explains how badges are earned; shown in the sliding layer of the badges screen.
 */
public class AboutBadgesFragment extends BaseFragment {

    public static final String TAG = AboutBadgesFragment.class.getName();

    @InjectView(R.id.tv_title)
    private SimpleTextView titleTextView;

    @InjectView(R.id.tv_description)
    private SimpleTextView descriptionTextView;

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_about_badges;
    }

    /**
     * No text is set here, only the faces: the title gets the semibold condensed one and the
     * description the regular condensed one.
     */
    @Override
    protected void bindViews() {
        titleTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_SEMIBOLD_COND);
        descriptionTextView.setTypeface(SimpleTextView.Typeface.MYRIAD_PRO_COND);
    }
}
