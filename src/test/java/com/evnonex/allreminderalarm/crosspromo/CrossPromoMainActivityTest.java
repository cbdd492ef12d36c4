package com.evnonex.allreminderalarm.crosspromo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.evnonex.allreminderalarm.R;
import com.evnonex.allreminderalarm.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CrossPromoMainActivityTest {

    @Test
    public void launcherDropsItsOverlayAndStartOpensTheReminders() {
        CrossPromoMainActivity activity = Robolectric.setupActivity(CrossPromoMainActivity.class);
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        activity.findViewById(R.id.start).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
