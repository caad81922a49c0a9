package com.fendetro.zs119.chongqing;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.Shadows;

import java.lang.reflect.Field;

/** What the tests do on a screen as a user would, and read off it. */
public final class Screens {

	private Screens() {
	}

	public static Intent next(Activity from) {
		// Takes the intent off the queue. It is null when no screen was started.
		return Shadows.shadowOf(from).getNextStartedActivity();
	}

	/** The screen the last tap started, checked to be of that class, built and shown. */
	public static <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = next(from);
		// Fails with a NullPointerException rather than an assertion when nothing was started.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The view of a FragmentPagerAdapter's page once it is made. */
	public static View page(FragmentActivity pager, int position) {
		// The tag FragmentPagerAdapter gives its pages, e.g. position 2 is
		// "android:switcher:<viewPager id>:2".
		String tag = "android:switcher:" + R.id.viewPager + ":" + position;
		TestFendetroApplication.await(() -> pager.getSupportFragmentManager().findFragmentByTag(tag) != null);
		return pager.getSupportFragmentManager().findFragmentByTag(tag).getView();
	}

	/** The pull gesture's end: the screen's own refresh listener, as PullToRefreshBase calls it. */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshListView view, boolean down) {
		try {
			// Calls the listener the screen set, in place of a drag the test cannot make.
			Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
			f.setAccessible(true);
			PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(view);
			if (down) {
				l.onPullDownToRefresh(view);
			} else {
				l.onPullUpToRefresh(view);
			}
		} catch (ReflectiveOperationException e) {
			// A renamed or missing field fails the test instead of skipping the refresh.
			throw new AssertionError(e);
		}
	}

	/** Turns a wheel to a value with its "next" button. */
	public static void spin(Activity screen, int wheel, String value) {
		NumberPicker picker = (NumberPicker) screen.findViewById(wheel);
		// The framework's own id for the picker's increment button.
		View next = picker.findViewById(screen.getResources().getIdentifier("increment", "id", "android"));
		// At most 40 steps. A value the wheel never shows ends in the assertion below.
		for (int i = 0; i < 40 && !value.equals(picker.getDisplayedValues()[picker.getValue()]); i++) {
			next.performClick();
		}
		assertEquals(value, picker.getDisplayedValues()[picker.getValue()]);
	}

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
