// Stand-in for the Airpush push-ad SDK: only the constructor iTrash calls; it pushes nothing. See README.
package com.airpush.android;

import android.content.Context;

public class Airpush {
	public Airpush(Context context, String appId, String apiKey, boolean test) {
	}
}
