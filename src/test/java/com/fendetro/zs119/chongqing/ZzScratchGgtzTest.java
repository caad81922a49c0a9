package com.fendetro.zs119.chongqing;

import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

import com.fendetro.zs119.chongqing.activity.CityPickerNetActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ZzScratchGgtzTest {
	@Test
	public void diag() {
		CityPickerNetActivity a = Robolectric.buildActivity(CityPickerNetActivity.class).setup().get();
		NumberPicker p = (NumberPicker) a.findViewById(R.id.province);
		System.out.println("DIAG children=" + p.getChildCount() + " desc=" + p.getDescendantFocusability() + " imm=" + a.getSystemService(InputMethodManager.class) + " touch=" + p.isInTouchMode());
		for (int i = 0; i < p.getChildCount(); i++) {
			System.out.println("DIAG child " + p.getChildAt(i));
		}
		EditText in = (EditText) p.getChildAt(0);
		System.out.println("DIAG vis=" + in.getVisibility() + " f=" + in.isFocusable() + " fitm=" + in.isFocusableInTouchMode() + " en=" + in.isEnabled());
		p.performClick();
		System.out.println("DIAG after vis=" + in.getVisibility() + " focus=" + in.hasFocus() + " rf=" + in.requestFocus() + " focus=" + in.hasFocus() + " root=" + a.getWindow().getDecorView().findFocus());
	}
}
