package com.draviria.animaltown.tapjoy;

import com.draviria.animaltown.EventLogger;
import com.tapjoy.TapjoyFullScreenAdNotifier;

/**
 * Answer to a full-screen ad request. No ad is ever ready, so the only answer is a failure,
 * which is logged.
 */
public class AndroidTapjoyFullScreenAdNotifier implements TapjoyFullScreenAdNotifier {

    public AndroidTapjoyFullScreenAdNotifier() {
    }

    @Override
    public void getFullScreenAdResponseFailed(int error) {
        EventLogger.GENERAL.info("No full-screen ad to show, error " + error);
    }
}
