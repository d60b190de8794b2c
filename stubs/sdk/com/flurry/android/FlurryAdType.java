// Stand-in for the Flurry ads SDK's ad type (com.flurry.android.FlurryAdType).
// Only a parameter type of FlurryAdListener.shouldDisplayAd; no ad is ever shown, so no value is needed.
package com.flurry.android;

public enum FlurryAdType {
}
