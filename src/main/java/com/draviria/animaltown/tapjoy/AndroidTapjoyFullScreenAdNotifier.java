package com.draviria.animaltown.tapjoy;

import com.draviria.animaltown.EventLogger;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyFullScreenAdNotifier;

/**
 * Answer to a full-screen ad request: a ready ad is shown at once; a failure is only logged.
 */
public class AndroidTapjoyFullScreenAdNotifier implements TapjoyFullScreenAdNotifier {

    public AndroidTapjoyFullScreenAdNotifier() {
    }

    @Override
    public void getFullScreenAdResponse() {
        TapjoyConnect.getTapjoyConnectInstance().showFullScreenAd();
    }

    @Override
    public void getFullScreenAdResponseFailed(int error) {
        EventLogger.GENERAL.info("No full-screen ad to show, error " + error);
    }
}
