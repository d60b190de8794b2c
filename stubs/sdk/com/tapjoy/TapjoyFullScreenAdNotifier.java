// Stand-in for the Tapjoy SDK's full-screen ad callback (com.tapjoy.TapjoyFullScreenAdNotifier).
package com.tapjoy;

public interface TapjoyFullScreenAdNotifier {

	void getFullScreenAdResponseFailed(int error);
}
