// Stands in for com.flipboard.bottomsheet.OnSheetDismissedListener (Flipboard bottomsheet, not served by
// any registry).
package com.flipboard.bottomsheet;

/**
 * Told when the sheet of a {@link BottomSheetLayout} has been dismissed.
 */
public interface OnSheetDismissedListener {

    void onDismissed(BottomSheetLayout bottomSheetLayout);
}
