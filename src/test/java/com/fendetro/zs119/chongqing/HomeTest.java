/*
 * Robolectric tests of the home screen that cover the first-start district prompt and the record
 * it sends, and the picture carousel checked against the backend's own news list. A third test
 * confirms the backend turns away a request whose signature does not match. The carousel test
 * takes the expected order straight from the backend and finds the shown page from the ViewPager's
 * scroll offset. It advances main-looper time so the carousel turns.
 */
package com.fendetro.zs119.chongqing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.activity.ChongqingCityPickActivity;
import com.fendetro.zs119.chongqing.activity.NewsDetails_NewActivity;
import com.fendetro.zs119.chongqing.util.SharedPreferencesUtil;
import com.fendetro.zs119.chongqing.view.HomeHeaderView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

	@Test
	public void firstStartAsksForTheDistrictAndRecordsIt() {
		// The record is filed under this device id and looked up by it below.
		FendetroApplication.mDid = "home-test-device";
		// With the flag false, IndexActivity starts the district picker as soon as it is created.
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setChongqingCitySuc(false);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		Intent ask = Shadows.shadowOf(index).getNextStartedActivity();
		assertEquals(ChongqingCityPickActivity.class.getName(), ask.getComponent().getClassName());

		ChongqingCityPickActivity pick = Robolectric.buildActivity(ChongqingCityPickActivity.class, ask).setup().get();
		GridView grid = (GridView) pick.findViewById(R.id.gridview);
		// Grid position 1 is the district whose name, 南岸区, the backend stores as the address.
		grid.performItemClick(grid.getChildAt(1), 1, 0);
		pick.findViewById(R.id.enter_btn).performClick();
		// The picker finishes only after a delay, so the test waits for that before reading the
		// backend.
		TestFendetroApplication.await(pick::isFinishing);

		JsonObject record = TestFendetroApplication.backend.find("records", "devicetoken", "home-test-device");
		assertEquals("南岸区", record.get("address").getAsString());
		Intent home = Shadows.shadowOf(pick).getNextStartedActivity();
		assertEquals(IndexActivity.class.getName(), home.getComponent().getClassName());
		IndexActivity again = Robolectric.buildActivity(IndexActivity.class, home).setup().get();
		// Once the district is recorded, a new home screen starts nothing further.
		assertNull(Shadows.shadowOf(again).getNextStartedActivity());
	}

	@Test
	public void carouselShowsTheServersItemsInOrderAndOpensTheTappedOne() {
		SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).setChongqingCitySuc(true);
		IndexActivity index = Robolectric.buildActivity(IndexActivity.class).setup().get();
		ViewPager pager = (ViewPager) index.findViewById(R.id.index_viewpager);
		List<JsonObject> expected = positionedNews();
		assertTrue(expected.size() >= 2);
		// The adapter holds two pages more than there are items, with page 1 holding the first
		// item; for example, three items give five pages.
		TestFendetroApplication.await(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == expected.size() + 2);
		// a reply handled after the pager's first layout makes the jump to page 1 a smooth scroll, ended by a draw pass
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		pager.computeScroll();

		// page 1 holds the first item; the carousel turns a page every 5 s and wraps round to the first
		for (int i = 0; i <= expected.size(); i++) {
			JsonObject item = expected.get(i % expected.size());
			HomeHeaderView page = currentPage(pager);
			assertEquals(item.get("title").getAsString(), ((TextView) page.findViewById(R.id.home_pic_title)).getText().toString());
			// Tapping the picture starts the article screen with the item's newid as the extra
			// newsId.
			page.findViewById(R.id.home_main_pic).performClick();
			Intent details = Shadows.shadowOf(index).getNextStartedActivity();
			assertEquals(NewsDetails_NewActivity.class.getName(), details.getComponent().getClassName());
			assertEquals(item.get("newid").getAsString(), details.getStringExtra("newsId"));
			// Six seconds covers one 5 s turn of the carousel.
			ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
			pager.computeScroll(); // the draw pass that ends the page's scroll
		}
	}

	@Test
	public void aBadSignatureIsRefused() throws Exception {
		BackendServer backend = TestFendetroApplication.backend;
		// The time parameter is in seconds. encry_time is a fixed hex value not computed from it,
		// so the server answers 403 and files no record.
		long time = System.currentTimeMillis() / 1000;
		HttpURLConnection http = (HttpURLConnection) new URL(backend.root() + "users/record?time=" + time
				+ "&encry_time=0123456789abcdef0123456789abcdef&address=x&devicetoken=forged-device").openConnection();
		http.setRequestMethod("POST");
		assertEquals(403, http.getResponseCode());
		assertNull(backend.find("records", "devicetoken", "forged-device"));
	}

	/** The server's carousel items in the home screen's order: higher listorder first, then the newer. */
	private static List<JsonObject> positionedNews() {
		List<JsonObject> items = new ArrayList<JsonObject>();
		for (JsonElement e : TestFendetroApplication.backend.list("news")) {
			JsonObject o = e.getAsJsonObject();
			// Only items whose ispostion is "1" appear in the carousel.
			if (o.has("ispostion") && "1".equals(o.get("ispostion").getAsString())) {
				items.add(o);
			}
		}
		// Items sort by listorder descending, then createtime descending: listorder 5 comes before
		// 3, and of two items at 3 the later createtime comes first.
		items.sort((a, b) -> a.get("listorder").getAsInt() != b.get("listorder").getAsInt()
				? b.get("listorder").getAsInt() - a.get("listorder").getAsInt()
				: Long.compare(b.get("createtime").getAsLong(), a.get("createtime").getAsLong()));
		return items;
	}

	/** The page the pager shows: the child at its scroll position. */
	private static HomeHeaderView currentPage(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			// A page is current when its left edge, less the padding, equals scrollX. For example,
			// with no padding and 480 px pages, scrollX 960 picks the child whose left is 960.
			if (child.getLeft() - pager.getPaddingLeft() == pager.getScrollX()) {
				return (HomeHeaderView) child;
			}
		}
		throw new AssertionError("no page at " + pager.getScrollX());
	}
}
