/*
 * Fluent badge contract: set a count and attach to a target view.
 */
package com.tormetro.view.badgeview;

import android.view.View;

public interface Badge {

	Badge setBadgeNumber(int badgeNumber);

	Badge bindTarget(View targetView);
}
