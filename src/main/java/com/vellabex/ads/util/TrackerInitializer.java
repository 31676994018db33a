package com.vellabex.ads.util;

/**
 * Made once when ResultTrackerHelper loads; it holds nothing.
 */
final class TrackerInitializer {
	TrackerInitializer() {
	}
}
