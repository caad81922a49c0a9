/*
 * Robolectric tests that drive the announcement screens, both city pickers and the about screen as
 * a user would, through clicks, spinner choices and date dialogs. Each test checks what a screen
 * shows, what it starts and what reaches the backend that TestFendetroApplication holds. Server
 * replies arrive later than the clicks, so every check on loaded data waits through
 * TestFendetroApplication.await. The helpers at the end read rows from the pull-to-refresh list's
 * wrapped adapter and set a date through the dialog that a field opens when touched.
 */
package com.fendetro.zs119.chongqing;

import static com.fendetro.zs119.chongqing.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.activity.AboutUsActivity;
import com.fendetro.zs119.chongqing.activity.CityPickerActivity;
import com.fendetro.zs119.chongqing.activity.CityPickerNetActivity;
import com.fendetro.zs119.chongqing.activity.ggtz.GgtzDetailActivity;
import com.fendetro.zs119.chongqing.activity.ggtz.GgtzMainActivity;
import com.fendetro.zs119.chongqing.activity.ggtz.GgtzSearchActivity;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GgtzTest {

	private SharedPreferencesUtil sp;

	@Before
	public void setUp() {
		sp = SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication());
		// Marks the district as already chosen, so IndexActivity opens on its tabs; HomeTest shows
		// that with this flag false it starts ChongqingCityPickActivity instead.
		sp.setChongqingCitySuc(true);
	}

	@Test
	public void announcementsNarrowByResultAndDateAndOpenARecord() {
		IndexActivity home = Robolectric.buildActivity(IndexActivity.class).setup().get();
		// This home tile starts the announcement categories screen, which next takes from what
		// home started.
		home.findViewById(R.id.flzx_item_rl_02).performClick();
		GgtzMainActivity main = next(home, GgtzMainActivity.class);
		ListView categories = (ListView) main.findViewById(R.id.ggzt_listview);
		// There is no await here: all twelve categories are present as soon as the screen is set
		// up.
		assertEquals(12, categories.getCount());
		// Position 0 picks the first category, and the search screen's title below confirms which
		// one opened.
		categories.performItemClick(null, 0, 0);
		GgtzSearchActivity search = next(main, GgtzSearchActivity.class);
		assertEquals("建设工程消防设计备案抽查结果公告", text(search.getWindow().getDecorView(), R.id.ggtz_search_title));
		// The rows live in the ListView inside the pull-to-refresh wrapper. Its adapter is a
		// HeaderViewListAdapter, so awaitRows and row read counts and rows from the wrapped
		// adapter.
		ListView list = ((PullToRefreshListView) search.findViewById(R.id.ggzt_search_pullrefreshlistview)).getRefreshableView();
		awaitRows(list, 4);
		assertEquals("空港物流仓库", text(row(list, 0), R.id.ggtz_searchlist_title)); // latest completion first

		Spinner result = (Spinner) search.findViewById(R.id.ggtz_search_spinner);
		result.setSelection(2); // 不合格
		// AdapterView delivers a selection change through a posted message. Advancing the main
		// looper 100 ms lets the spinner's listener see choice 2 before the search button reads
		// it.
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		search.findViewById(R.id.ggtz_search_btn).performClick();
		// With the result filter set, the four rows narrow to two.
		awaitRows(list, 2);

		// completed on or before 2024-03-31
		pickDate(search.findViewById(R.id.ggtz_search_timeend), 2024, 2, 31);
		// pickDate took month 2, counted from zero as DatePickerDialog counts, so the field reads
		// March.
		assertEquals("2024-03-31", text(search.getWindow().getDecorView(), R.id.ggtz_search_timeend));
		search.findViewById(R.id.ggtz_search_btn).performClick();
		// The result filter and the end date together leave one row, dated 2024-03-05, which is
		// before 2024-03-31.
		awaitRows(list, 1);
		assertEquals("观音桥科技大楼", text(row(list, 0), R.id.ggtz_searchlist_title));
		assertEquals("2024-03-05", text(row(list, 0), R.id.ggtz_searchlist_date));

		// a start after the end is refused before asking
		pickDate(search.findViewById(R.id.ggtz_search_timestart), 2024, 5, 1);
		// The start date 2024-06-01 (month 5 counted from zero) lies after the end 2024-03-31, so
		// the button only shows a toast.
		search.findViewById(R.id.ggtz_search_btn).performClick();
		assertEquals("开始时间不能大于结束时间！请重新选择日期！", ShadowToast.getTextOfLatestToast());

		// Position 1 is the first data row because the ListView puts one header ahead of the
		// wrapped adapter's rows; the row view passed in comes from the wrapped adapter.
		list.performItemClick(row(list, 0), 1, 0);
		GgtzDetailActivity detail = next(search, GgtzDetailActivity.class);
		ListView rows = (ListView) detail.findViewById(R.id.ggzt_detail_listview);
		assertEquals(6, rows.getCount()); // filing no., project, unit, site, completion date, result
		// A null convertView makes the adapter inflate a fresh view for the last position, so the
		// check does not depend on which rows the list has laid out.
		View last = rows.getAdapter().getView(rows.getCount() - 1, null, rows);
		TextView value = (TextView) last.findViewById(R.id.ggtz_detaillist_value);
		assertEquals("不合格", value.getText().toString());
		Spanned red = (Spanned) value.getText();
		// The failing result is coloured through a ForegroundColorSpan on the Spanned text; only
		// the first span's colour is compared.
		assertEquals(0xFFD22425, red.getSpans(0, red.length(), ForegroundColorSpan.class)[0].getForegroundColor());
	}

	@Test
	public void homeCityIsPickedOnTheWheelsRecordedAndShown() {
		// The device id the app sends with its record, used below to look the record up by
		// devicetoken.
		FendetroApplication.mDid = "ggtz-city-device";
		// The controller is kept so the home screen can be paused and resumed later; the province
		// text is checked after each resume.
		ActivityController<IndexActivity> controller = Robolectric.buildActivity(IndexActivity.class).setup();
		IndexActivity home = controller.get();
		home.findViewById(R.id.province_text).performClick();
		CityPickerActivity picker = next(home, CityPickerActivity.class);
		spin(picker, R.id.province, "湖北省");
		spin(picker, R.id.city, "武汉市");
		picker.findViewById(R.id.enter_btn).performClick();
		assertTrue(picker.isFinishing());
		// The record reaches the backend after the picker has finished, so the test waits for it
		// before reading it.
		TestFendetroApplication.await(() -> TestFendetroApplication.backend.find("records", "devicetoken", "ggtz-city-device") != null);
		// The stored address joins province and city with no separator between them.
		assertEquals("湖北省武汉市", TestFendetroApplication.backend.find("records", "devicetoken", "ggtz-city-device").get("address").getAsString());
		// Pausing and resuming the home screen refreshes it, and its province text shows the
		// province only.
		controller.pause().resume();
		assertEquals("湖北省", text(home.getWindow().getDecorView(), R.id.province_text));

		home.findViewById(R.id.province_text).performClick();
		// The no-choice button clears the pick, and after the next resume the home screen shows
		// 北京.
		next(home, CityPickerActivity.class).findViewById(R.id.nochoice_btn).performClick();
		controller.pause().resume();
		assertEquals("北京", text(home.getWindow().getDecorView(), R.id.province_text));
	}

	@Test
	public void addressPickerReturnsTheAddressWithoutTheMunicipalitysCity() {
		CityPickerNetActivity picker = Robolectric.buildActivity(CityPickerNetActivity.class).setup().get();
		// For a municipality the picker takes a province and a county; no city appears in the
		// returned address.
		spin(picker, R.id.province, "重庆市");
		spin(picker, R.id.couny, "万州区");
		// With no detailed location typed, confirming only shows a toast and the picker stays
		// open.
		picker.findViewById(R.id.enter_tv).performClick();
		assertEquals("请填写隐患的详细位置信息", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());
		((EditText) picker.findViewById(R.id.edt_city_custom)).setText("太白路8号");
		picker.findViewById(R.id.enter_tv).performClick();
		assertTrue(picker.isFinishing());
		// The caller gets result code 100 and the extra addr, which is province, county and typed
		// detail joined: 重庆市 + 万州区 + 太白路8号.
		assertEquals(100, Shadows.shadowOf(picker).getResultCode());
		assertEquals("重庆市万州区太白路8号", Shadows.shadowOf(picker).getResultIntent().getStringExtra("addr"));
	}

	@Test
	public void aboutUsShowsItsTextAndGoesBack() {
		AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("关于我们", text(about.getWindow().getDecorView(), R.id.tvTitle));
		assertTrue(text(about.getWindow().getDecorView(), R.id.about_content_tv).contains("《掌上119》手机客户端"));
		// btnLeft1 is the title bar's back button; clicking it finishes the screen.
		about.findViewById(R.id.btnLeft1).performClick();
		assertTrue(about.isFinishing());
	}

	/**
	 * Sets a date through the dialog the field opens, then confirms it. The field opens its dialog
	 * on a touch, so an ACTION_DOWN at (1, 1) is dispatched, and the dialog is the latest one
	 * ShadowDialog recorded. Month counts from zero, so (2024, 2, 31) gives 2024-03-31. The
	 * closing idle runs what the positive button posted, so the field's text is set when this
	 * returns.
	 */
	private static void pickDate(View field, int year, int month, int day) {
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Waits on the wrapped adapter's count, because the ListView's own count also includes its
	 * header.
	 */
	private static void awaitRows(ListView list, int rows) {
		TestFendetroApplication.await(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == rows);
	}

	/**
	 * Builds a fresh view for data row i from the wrapped adapter, so i counts from the first data
	 * row and skips headers; it is not the view shown on screen.
	 */
	private static View row(ListView list, int i) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(i, null, (ViewGroup) list);
	}
}
