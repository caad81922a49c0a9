package com.fendetro.zs119.chongqing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The README's start: runs the app under Robolectric as its host. The Application comes from the manifest (through
 * TestFendetroApplication, which grants the manifest's permissions and starts the backend stand-in), then the
 * manifest's launcher activity; each screen it reaches (and the screens those start) prints its visible texts and
 * is written to target/start-N-Name.png. -Dstart.tap=A,B,... then taps the views showing those texts in turn, as a
 * user would, following the screens they open.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	/**
	 * Launches the manifest's launcher activity, then follows started screens until none starts,
	 * the tap list runs out, or the screen cap is reached.
	 */
	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// String.split drops trailing empty strings, so an unset property gives [""], which the
		// next line removes; "A,B," gives [A, B].
		java.util.LinkedList<String> taps = new java.util.LinkedList<String>(
				java.util.Arrays.asList(System.getProperty("start.tap", "").split(",")));
		// Removes only the first empty entry, so "A,,B" keeps one blank tap text.
		taps.remove("");
		// Caps the loop so screens that keep starting others still end; e.g. two taps allow 5 + 4
		// = 9 screens.
		int screens = 5 + taps.size() * 2;
		for (int n = 1; activity != null && n <= screens; n++) {
			TestFendetroApplication.await(() -> true);
			View root = activity.getWindow().getDecorView();
			System.out.println("== screen " + n + ": " + activity.getClass().getSimpleName());
			printTexts(root);
			Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
			// Without an exact measure and a layout pass the views have no size and the PNG comes
			// out empty.
			root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
			root.layout(0, 0, 480, 800);
			root.draw(new Canvas(bitmap));
			// The screen number keeps two visits to the same activity from overwriting one file;
			// the target directory must already exist.
			String file = "target/start-" + n + "-" + activity.getClass().getSimpleName() + ".png";
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("   screenshot: " + file);
			// This call consumes the intent. A screen that started one by itself is followed, and
			// its tap text is kept for the next screen.
			Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
			if (next == null && !taps.isEmpty()) {
				String text = taps.poll();
				View view = find(root, text);
				if (view == null) {
					throw new AssertionError("no view shows " + text);
				}
				System.out.println("-> tap " + text);
				tap(view);
				// The lambda needs an effectively final copy of the current activity.
				Activity tapped = activity;
				try {
					// peek leaves the intent in place for the call below. A timeout only means the
					// tap opened nothing new.
					TestFendetroApplication.await(() -> Shadows.shadowOf(tapped).peekNextStartedActivity() != null);
				} catch (AssertionError stayed) {
					// the tap changed this screen only
				}
				next = Shadows.shadowOf(activity).getNextStartedActivity();
				if (next == null) {
					// The same activity is drawn again as the next screen, showing the tap's
					// effect; this still counts against the cap.
					continue;
				}
			}
			activity = next == null ? null : Robolectric.buildActivity(
					Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
		}
	}

	private static View find(View view, String text) {
		// Depth-first. Matches a shown TextView whose text equals the tap text exactly, or an
		// empty one whose hint does.
		if (view.isShown() && view instanceof TextView && (text.equals(((TextView) view).getText().toString())
				|| ((TextView) view).getText().length() == 0 && text.equals(String.valueOf(((TextView) view).getHint())))) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Clicks the view, or the list item or clickable parent it stands in. */
	private static void tap(View view) {
		// Walks up from the matched view. A list row is item-clicked so the list's listener sees
		// its position and id; otherwise the nearest clickable ancestor is clicked. With neither,
		// the tap does nothing.
		for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
			if (v.getParent() instanceof android.widget.AdapterView) {
				android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
				int position = list.getPositionForView(v);
				list.performItemClick(v, position, list.getItemIdAtPosition(position));
				return;
			}
			if (v.isClickable()) {
				v.performClick();
				return;
			}
		}
	}

	private static void printTexts(View view) {
		// Skips invisible and gone subtrees, unlike find, which checks isShown.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("   " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
