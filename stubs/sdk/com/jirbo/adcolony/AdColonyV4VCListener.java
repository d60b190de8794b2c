// Stand-in for the AdColony 2.x SDK's rewarded-video (V4VC) listener (com.jirbo.adcolony.AdColonyV4VCListener).
package com.jirbo.adcolony;

public interface AdColonyV4VCListener {

	void onV4VCResult(boolean success, String name, int amount);
}
