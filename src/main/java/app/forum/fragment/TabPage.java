package app.forum.fragment;

import android.support.v4.app.Fragment;

/**
 * A page under one of the tabs of a company profile (see CompanyTabsAdapter). The page's content
 * comes from its own subclass; this is the type the tab adapter holds.
 */
public class TabPage extends Fragment {
}
