/*
 * Returns the host activity's component cast to the requested type; the activity must implement
 * HasComponent or the cast throws.
 */
package com.bravalin.o.notice;

import android.support.v4.app.Fragment;

import com.bravalin.o.di.HasComponent;

public class NoticeBaseFragment extends Fragment {
    protected <C> C getComponet(Class<C> componetType) {
        return componetType.cast(((HasComponent)getActivity()).getComponet());
    }
}
