/*
 * Wraps View.postOnAnimation, which runs the runnable on the next animation frame and needs API
 * 16.
 */
package com.caltario.baselibrary.component.photoview;

import android.annotation.TargetApi;
import android.view.View;

/*
 * Compat for API 16+
 */

@TargetApi(16)
public class SDK16 {

	public static void postOnAnimation(View view, Runnable r) {
		view.postOnAnimation(r);
	}

}
