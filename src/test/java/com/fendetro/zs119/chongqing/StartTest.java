/*
 * A Robolectric test that resolves the app's launcher intent through the package manager and
 * builds the activity it names. It checks that this activity is IndexActivity, that all six tiles
 * are shown, that the label reads 登录 while no user id is set, and that the first tile starts
 * XfzxMainActivity.
 */
package com.fendetro.zs119.chongqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.activity.xfzx.XfzxMainActivity;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

	@Test
	public void launcherShowsHomeWithSixTiles() throws Exception {
		SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// ChongqingCitySuc is set to true, as openSos in SosTest does, before the home is opened.
		prefs.setChongqingCitySuc(true);
		prefs.setUserId(""); // the prefs outlive a test in the same sandbox
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// Building the class named by the launch intent tests the manifest's launcher entry
		// instead of starting IndexActivity by name.
		Activity home = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		assertTrue(home instanceof IndexActivity);
		int[] tiles = { R.id.flzx_item_rl_01, R.id.flzx_item_rl_02, R.id.flzx_item_rl_03, R.id.flzx_item_rl_11,
				R.id.flzx_item_rl_12, R.id.flzx_item_rl_13 };
		for (int tile : tiles) {
			// isShown is true only when the tile and all of its ancestors are visible.
			assertTrue(home.findViewById(tile).isShown());
		}
		assertEquals("登录", ((TextView) home.findViewById(R.id.login_status_text)).getText().toString());
		home.findViewById(R.id.flzx_item_rl_01).performClick();
		assertEquals(XfzxMainActivity.class.getName(),
				Shadows.shadowOf(home).getNextStartedActivity().getComponent().getClassName());
	}
}
