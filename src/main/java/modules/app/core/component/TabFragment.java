package modules.app.core.component;

import android.support.v4.app.Fragment;

/**
 * A fragment shown under a bottom tab of the main screen.
 */
public abstract class TabFragment extends Fragment {

    /** Called when the user taps the tab of the fragment already shown: back to the top, reload. */
    public abstract void refresh();
}
