// Stand-in for the LeCloud player SDK (not served): told when the player switches between full screen (0) and half screen (1).
package com.lecloud.skin;

public interface OnClickCallback {

	void onClick(int state);
}
