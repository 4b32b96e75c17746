/*
 * Keeps a map from each observer to a bitmask of the event kinds it wants, and passes two kinds of
 * events to the observers whose masks match. Orientation changes arrive when the caller invokes
 * orientationChanged. Wi-Fi display connect and disconnect broadcasts arrive through a receiver
 * that StartObserving creates and registers. addObserver sets bits in an observer's mask, and
 * removeObserver clears them and drops the observer once no bits remain. StopObserving unregisters
 * that receiver and discards the map, after which registrations, removals and orientation calls do
 * nothing.
 */
package com.privenex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class NotificationCenter {
	protected static int NOTIFY_NONE = 0x00000000;
	public static final int NOTIFY_ORIENTATION_CHANGED	= 0x00000001;
	public static final int NOTIFY_ALLSHARECAST_CONNECTED	= 0x00000002;	// AllShareCast 연결 여부를 알림.
	/**
	 * Both flags combined (0x1 | 0x2 = 3), so passing this to addObserver subscribes to both kinds
	 * of event.
	 */
	public static final int NOTIFY_ALL	= 0x00000003;
	
	public interface OnNotiFromNotiCenter {
		public void onNotiFromNotiCenter(int what, Object... args);
	}
	protected class ObserverItem {
		int mWhat = 0;

		public ObserverItem(int what) {
			mWhat = what;
		}
	}
	private BroadcastReceiver mAllShareCastReceiver;
	private Map<OnNotiFromNotiCenter, ObserverItem> mObservers;

	public NotificationCenter() {
		mObservers = new HashMap<NotificationCenter.OnNotiFromNotiCenter, ObserverItem>();
	}

	public void StartObserving(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.intent.action.WIFI_DISPLAY");	// AllShareCast 연결/해제 액션에 대한 인텐트 정보를 얻기 위한 IntentFilter 설정부분.

		mAllShareCastReceiver = new BroadcastReceiver() {
			@Override
    		public void onReceive(Context context, Intent intent) {
				String action = intent.getAction();
				if ("android.intent.action.WIFI_DISPLAY".equals(action)) {
				    // AllShareCast 연결 또는 차단 상태를 얻기 위함.
				    int state = intent.getIntExtra("state", -1);
				    // A missing extra reads as -1 and is ignored, as is any value other than 0 or
				    // 1. State 1 is delivered as Boolean true and 0 as false.
				    if( state == 1 || state == 0 ) {
				    	if (mObservers != null) {
				    		Set<OnNotiFromNotiCenter> keySet = mObservers.keySet();
				    		Iterator<OnNotiFromNotiCenter> iter = keySet.iterator();
				    		while (iter.hasNext()) {
				    			OnNotiFromNotiCenter observer = iter.next();
				    			ObserverItem item = mObservers.get(observer);
				    			// Only observers whose mask includes bit 0x2 are called. A mask of
				    			// 1 fails this test and a mask of 3 passes it.
				    			if ((item.mWhat & NOTIFY_ALLSHARECAST_CONNECTED) != 0) {
				    				observer.onNotiFromNotiCenter(NOTIFY_ALLSHARECAST_CONNECTED, state == 1 ? true : false);
				    			}
				    		}
				    	} else {
				    		return;
				    	}
				    }
				}
    		}
    	};
    	context.registerReceiver(mAllShareCastReceiver, intentFilter);	// registration.
	}

	public void StopObserving(Context context) {
		context.unregisterReceiver(mAllShareCastReceiver);			// unregistration.

		mObservers.clear();
		// Once the map is null, every method here, and the receiver's own check, returns early
		// instead of touching it.
		mObservers = null;
	}

	public void addObserver(int what, OnNotiFromNotiCenter observer) {
		if (mObservers == null || observer == null) {
			return;
		}
		ObserverItem item = mObservers.get(observer);
		if (item == null) {
			mObservers.put(observer, new ObserverItem(what));
		} else {
			// Registering again merges the flags. An observer added with 1 and then with 2 ends up
			// with mask 3, and only one map entry.
			item.mWhat |= what;
		}
	}

	public void removeObserver(int what, OnNotiFromNotiCenter observer) {
		if (mObservers == null || observer == null) {
			return;
		}
		ObserverItem item = mObservers.get(observer);
		if (item != null) {
			// Clears only the given bits. For example, mask 3 minus 1 leaves 2, so the entry
			// stays, and removing 2 afterwards leaves 0, which removes the entry.
			item.mWhat &= ~what;

			if (item.mWhat == NOTIFY_NONE) {
				mObservers.remove(observer);
			}
		}
	}

	public void orientationChanged(Configuration newConfig) {
		if (mObservers != null) {
			Set<OnNotiFromNotiCenter> keySet = mObservers.keySet();
			Iterator<OnNotiFromNotiCenter> iter = keySet.iterator();
			while (iter.hasNext()) {
				OnNotiFromNotiCenter observer = iter.next();
				ObserverItem item = mObservers.get(observer);
				if ((item.mWhat & NOTIFY_ORIENTATION_CHANGED) != 0) {
					// The new Configuration is the single extra argument handed to each observer.
					observer.onNotiFromNotiCenter(NOTIFY_ORIENTATION_CHANGED, newConfig);
				}
			}
		} else {
			return;
		}
	}
}
