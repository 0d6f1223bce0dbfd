/*
 * A small bar of action buttons (edit, done, remove and photo view) nested inside a parent
 * fragment, where the button type list passed to newInstance chooses which buttons become visible.
 * Every click is forwarded to the parent fragment, which must implement
 * DailyActivityActionsFragmentListener. Remove first asks for a yes/no confirmation and only
 * reports to the parent on the positive answer. RoboGuice injects the button fields during
 * super.onViewCreated, so they can only be used after that call.
 */
package pl.dalvirix.caloricontrol.fragment.actions;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import java.util.ArrayList;
import java.util.List;

import pl.dalvirix.caloricontrol.R;
import pl.dalvirix.caloricontrol.util.DialogFactory;

import roboguice.fragment.RoboFragment;
import roboguice.inject.InjectView;

public class DailyActivityActionsFragment extends RoboFragment {

    public static final String TAG = DailyActivityActionsFragment.class.getName();

    @InjectView(R.id.btn_edit) private ImageButton editButton;
    @InjectView(R.id.btn_done) private ImageButton doneButton;
    @InjectView(R.id.btn_remove) private ImageButton deleteButton;
    @InjectView(R.id.btn_photo_view) private ImageButton photoViewButton;

    private List<ActionButtonType> types;

    /**
     * The parameter is an ArrayList rather than a List because Bundle.putSerializable needs a
     * Serializable value. Storing it in the arguments under "types" lets it survive the fragment
     * being recreated by the system.
     */
    public static DailyActivityActionsFragment newInstance(ArrayList<ActionButtonType> types) {
        DailyActivityActionsFragment fragment = new DailyActivityActionsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("types", types);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This cast is unchecked and relies on the "types" entry written by newInstance. A
        // fragment created without those arguments makes getArguments return null and fails here.
        types = (List<ActionButtonType>) getArguments().getSerializable("types");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_edit_delete_done_actions, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The super call performs the @InjectView injection, so the button fields are null before
        // this line.
        super.onViewCreated(view, savedInstanceState);

        // Buttons are only ever made visible, never hidden, so any type not in the list keeps the
        // visibility the layout gives it, and a repeated type just repeats the same call. For
        // example, the list [EDIT, DELETE] shows the edit and remove buttons.
        for (ActionButtonType type : types) {
            switch (type) {
                case DELETE:
                    deleteButton.setVisibility(View.VISIBLE);
                    break;
                case EDIT:
                    editButton.setVisibility(View.VISIBLE);
                    break;
                case ACKNOWLEDGE:
                    doneButton.setVisibility(View.VISIBLE);
                    break;
                case PHOTO_VIEW:
                    photoViewButton.setVisibility(View.VISIBLE);
                    break;
            }
        }

        // Listeners are attached to all four buttons whatever their visibility. The parent cast
        // happens at click time, so a parent that does not implement the interface fails with
        // ClassCastException only when a button is tapped.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DailyActivityActionsFragmentListener) getParentFragment()).onEditActionClick();
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((DailyActivityActionsFragmentListener) getParentFragment()).onDoneActionClick();
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onRemoveButtonClick();
            }
        });

        photoViewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                ((DailyActivityActionsFragmentListener) getParentFragment()).onPhotoActionClick();
            }
        });
    }

    /**
     * Passes no handler for the negative answer, so only a positive answer reaches
     * onRemoveActionClick on the parent.
     */
    private void onRemoveButtonClick() {
        showRemoveActionDialog(new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((DailyActivityActionsFragmentListener) getParentFragment()).onRemoveActionClick();
            }
        }, null);
    }

    private void showRemoveActionDialog(DialogInterface.OnClickListener positiveObserver,
                                        DialogInterface.OnClickListener negativeObserver) {
        // The dialog has only a title, since null is passed as its message, and it is shown
        // immediately against the hosting activity.
        String title = getResources().getString(R.string.dialog_title_daily_activity_remove);
        DialogFactory.buildYesNoDialog(
                getActivity(),
                title, null,
                positiveObserver,
                negativeObserver)
                .show();
    }

    /**
     * Implemented by the parent fragment, with one callback per button; remove is only called
     * after the user confirms.
     */
    public interface DailyActivityActionsFragmentListener {
        void onEditActionClick();
        void onDoneActionClick();
        void onRemoveActionClick();
        void onPhotoActionClick();
    }
}
