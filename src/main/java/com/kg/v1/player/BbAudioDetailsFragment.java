package com.kg.v1.player;

import android.support.v4.app.Fragment;

/**
 * The audio details of the playing video, over the details page; hidden unless shown.
 */
public class BbAudioDetailsFragment extends Fragment {

    public void hideSelf() {
        if (isAdded()) {
            getFragmentManager().beginTransaction().hide(this).commitAllowingStateLoss();
        }
    }
}
