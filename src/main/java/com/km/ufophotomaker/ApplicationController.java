package com.km.ufophotomaker;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application: hands out the one analytics Tracker that the screens report to.
 */
public class ApplicationController extends Application {
	private Tracker mTracker;

	public synchronized Tracker getTracker() {
		if (mTracker == null) {
			mTracker = new Tracker();
		}
		return mTracker;
	}
}
