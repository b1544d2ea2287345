// Stand-in for the Wanpu (com.waps) SDK's points callback: only the members iTrash calls. See README.
package com.waps;

public interface UpdatePointsNotifier {
	void getUpdatePoints(String currencyName, int pointTotal);

	void getUpdatePointsFailed(String error);
}
