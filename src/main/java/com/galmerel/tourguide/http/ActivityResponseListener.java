/*
 * Base Volley listener that holds its activity only through a WeakReference, so a pending request
 * does not keep that activity in memory; onResponse looks the activity up and checks whether it is
 * finishing.
 */
package com.galmerel.tourguide.http;

import android.app.Activity;

import com.android.volley.Response;

import java.lang.ref.WeakReference;

public abstract class ActivityResponseListener<T> implements Response.Listener<T> {

	private final WeakReference<Activity> activityRef;

	public ActivityResponseListener(Activity activity) {
		this.activityRef = new WeakReference<Activity>(activity);
	}

	@Override
	public void onResponse(T response) {
		Activity activity = activityRef.get();
		if (activity != null && activity.isFinishing()) {
		}
	}
}
