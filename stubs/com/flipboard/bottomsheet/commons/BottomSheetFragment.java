// Stands in for com.flipboard.bottomsheet.commons.BottomSheetFragment (Flipboard bottomsheet-commons,
// not served by any registry).
package com.flipboard.bottomsheet.commons;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.OnSheetDismissedListener;

/**
 * A fragment whose view is shown as the sheet of a {@link BottomSheetLayout}. When the sheet is
 * dismissed the fragment is removed.
 */
public class BottomSheetFragment extends Fragment {

    private int mBottomSheetLayoutId;

    /**
     * Adds this fragment and shows its view in the activity's BottomSheetLayout of this id.
     */
    public void show(FragmentManager manager, int bottomSheetLayoutId) {
        mBottomSheetLayoutId = bottomSheetLayoutId;
        manager.beginTransaction().add(this, String.valueOf(bottomSheetLayoutId)).commit();
    }

    @Override
    public void onStart() {
        super.onStart();
        View view = getView();
        BottomSheetLayout layout = (BottomSheetLayout) getActivity().findViewById(mBottomSheetLayoutId);
        if (view != null && layout != null && layout.getSheetView() != view) {
            layout.showWithSheetView(view, new OnSheetDismissedListener() {
                @Override
                public void onDismissed(BottomSheetLayout bottomSheetLayout) {
                    if (isAdded() && getFragmentManager() != null) {
                        getFragmentManager().beginTransaction().remove(BottomSheetFragment.this)
                                .commitAllowingStateLoss();
                    }
                }
            });
        }
    }
}
