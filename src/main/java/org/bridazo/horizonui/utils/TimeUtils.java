/*
 * Gives the current wall-clock time as milliseconds since the Unix epoch.
 */
package org.bridazo.horizonui.utils;

import java.time.Instant;

public class TimeUtils {
	public static long toEpochMilli() {
		return Instant.now().toEpochMilli();
	}
}
