// Stand-in for the AdColony 2.x SDK's video listener (com.jirbo.adcolony.AdColonyVideoListener).
package com.jirbo.adcolony;

public interface AdColonyVideoListener {

	void onAdColonyVideoStarted();

	void onAdColonyVideoFinished();
}
