package com.telrara.livewallpaper.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {

    // Whether image loading pauses while the list scrolls or flings.
    protected boolean pauseOnScroll = false;
    /**
     * Images keep loading during a slow scroll but wait out a fling.
     */
    protected boolean pauseOnFling = true;
}
