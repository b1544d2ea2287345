// Stand-in for the Wanpu (com.waps) offer-wall SDK: only the members iTrash calls. See README.
// It keeps the points account that the offer wall would credit; this offer wall never credits it.
// Offers, feedback and push ads show nothing here.
package com.waps;

import android.content.Context;

public class AppConnect {
	private static final String CURRENCY = "points";
	private static AppConnect instance;
	private int balance = 0;

	public static synchronized AppConnect getInstance(Context context) {
		if (instance == null)
			instance = new AppConnect();
		return instance;
	}

	public void getPoints(UpdatePointsNotifier notifier) {
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void awardPoints(int amount, UpdatePointsNotifier notifier) {
		balance += amount;
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void spendPoints(int amount, UpdatePointsNotifier notifier) {
		if (amount > balance) {
			notifier.getUpdatePointsFailed("not enough " + CURRENCY + ": " + balance + " < " + amount);
			return;
		}
		balance -= amount;
		notifier.getUpdatePoints(CURRENCY, balance);
	}

	public void showOffers(Context context) {
	}

	public void showFeedback() {
	}

	public void getPushAd() {
	}

	public void setPushAudio(boolean audio) {
	}
}
