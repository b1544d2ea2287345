// Stand-in for the Wanpu (com.waps) banner: only the members iTrash calls; it shows no ad. See README.
package com.waps;

import android.content.Context;
import android.widget.LinearLayout;

public class AdView {
	public AdView(Context context, LinearLayout layout) {
	}

	public void DisplayAd(int seconds) {
	}
}
