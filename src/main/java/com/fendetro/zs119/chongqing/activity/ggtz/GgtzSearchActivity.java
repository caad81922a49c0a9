/*
 * Searches announcement records on a server by type, result category, keyword and date range, and
 * shows them in a pull-to-refresh list. initView binds the views, initData reads the intent
 * extras, builds the spinner options and loads the first page, and setListener wires up refresh,
 * search, date pickers and item clicks. Every query goes through getData, which reads the current
 * form state and posts it with a start offset. An offset of 0 replaces the list and any other
 * offset appends to it.
 */
package com.fendetro.zs119.chongqing.activity.ggtz;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.GgtzSearchListAdapter;
import com.fendetro.zs119.chongqing.bean.GgtzJsonBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class GgtzSearchActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;
	private TextView ggtz_search_title;
	private TextView ggtz_search_timestart;
	private TextView ggtz_search_timeend;
	private EditText ggtz_search_keyword;
	private PullToRefreshListView ggzt_search_pullrefreshlistview;
	private ListView ggzt_search_listview;
	private Spinner ggtz_search_spinner;
	private Button ggtz_search_btn;

	/**
	 * Type code from the intent, defaulting to 0. It is sent as "type", and the value 10 selects
	 * the three-option result list instead of the two-option one.
	 */
	private int mess_position;
	private String mess_title;
	private ProgressDialogUtil dialogUtil;
	private GgtzSearchListAdapter mListViewAdapter;
	/**
	 * Page size, sent as a string with every request.
	 */
	private String limit = "10";
	private Calendar mCalendar;
	private ArrayAdapter<String> mSpinnerAdapter;
	private List<String> spinnerStr;
	/**
	 * Result filter sent as "result". An empty string means no filter.
	 */
	private String curSpinnerStr = "";

	@Override
	protected void initView() {
		setContentView(R.layout.ggtz_activity_search);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		ggtz_search_title = (TextView) findViewById(R.id.ggtz_search_title);
		ggtz_search_timestart = (TextView) findViewById(R.id.ggtz_search_timestart);
		ggtz_search_timeend = (TextView) findViewById(R.id.ggtz_search_timeend);
		ggtz_search_keyword = (EditText) findViewById(R.id.ggtz_search_keyword);
		ggzt_search_pullrefreshlistview = (PullToRefreshListView) findViewById(R.id.ggzt_search_pullrefreshlistview);
		ggtz_search_spinner = (Spinner) findViewById(R.id.ggtz_search_spinner);
		ggtz_search_btn = (Button) findViewById(R.id.ggtz_search_btn);
	}

	@Override
	protected void initData() {
		mess_position = getIntent().getIntExtra("mess_position", 0);
		mess_title = getIntent().getStringExtra("mess_title");
		mCalendar = Calendar.getInstance();

		spinnerStr = new ArrayList<String>();
		// Placeholder kept at index 0 so that spinner positions match spinnerStr indexes in
		// onItemSelected.
		spinnerStr.add("请选择");
		if (mess_position == 10) {
			spinnerStr.add("临时查封");
			spinnerStr.add("同意解除");
			spinnerStr.add("不同意解除");
		} else {
			spinnerStr.add("合格");
			spinnerStr.add("不合格");
		}

		mSpinnerAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, spinnerStr);
		mSpinnerAdapter.setDropDownViewResource(R.layout.onekeysos_spinner_resource);
		ggtz_search_spinner.setAdapter(mSpinnerAdapter);

		law_title.setTitleName("公告通知");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		dialogUtil = new ProgressDialogUtil(this);

		ggtz_search_title.setText(mess_title);

		// The adapter and item listener go on the inner ListView that the pull-to-refresh wrapper
		// hosts.
		ggzt_search_listview = ggzt_search_pullrefreshlistview.getRefreshableView();
		mListViewAdapter = new GgtzSearchListAdapter(mContext);
		ggzt_search_listview.setAdapter(mListViewAdapter);
		// First page with whatever filters the form holds at this point.
		getData(0);
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 下拉刷新上拉加载
		ggzt_search_pullrefreshlistview.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pulling down restarts from offset 0, so the response replaces the list.
				getData(0);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// The offset is the number of rows already shown. With 20 rows loaded it requests
				// start=20, which the server answers with the next page of up to limit rows.
				getData(mListViewAdapter.getCount());
			}
		});

		ggzt_search_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
				Intent mIntent = new Intent();
				mIntent.setClass(mContext, GgtzDetailActivity.class);
				// Subtracts one from position, treating position 0 as a row ahead of the data.
				mIntent.putExtra("bean", mListViewAdapter.getItem(position - 1));
				startActivity(mIntent);
			}
		});

		ggtz_search_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new search always restarts at offset 0 so that old results are replaced.
				getData(0);
			}
		});

		ggtz_search_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// Choosing the placeholder clears the filter instead of sending its text.
				if (arg2 != 0) {
					curSpinnerStr = spinnerStr.get(arg2);
				} else {
					curSpinnerStr = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		ggtz_search_timestart.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// The field is cleared on touch, so dismissing the dialog without picking a date
				// leaves the start bound empty.
				ggtz_search_timestart.setText("");

				// The dialog opens on mCalendar, set once in initData, and not on the date chosen
				// before.
				new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String monthStr;
						// The picker's month is zero-based. Month 2 and day 5 become "03" and
						// "05", giving the yyyy-MM-dd form that getData parses.
						int tempMonth = monthOfYear + 1;
						if (tempMonth < 10) {
							monthStr = "0" + tempMonth;
						} else {
							monthStr = "" + tempMonth;
						}

						String dayStr;
						if (dayOfMonth < 10) {
							dayStr = "0" + dayOfMonth;
						} else {
							dayStr = "" + dayOfMonth;
						}

						ggtz_search_timestart.setText(year + "-" + monthStr + "-" + dayStr);
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
				return false;
			}
		});

		ggtz_search_timeend.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				// Same flow as the start field: clearing on touch means a cancelled dialog removes
				// the end bound.
				ggtz_search_timeend.setText("");
				new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
						String monthStr;
						int tempMonth = monthOfYear + 1;
						if (tempMonth < 10) {
							monthStr = "0" + tempMonth;
						} else {
							monthStr = "" + tempMonth;
						}

						String dayStr;
						if (dayOfMonth < 10) {
							dayStr = "0" + dayOfMonth;
						} else {
							dayStr = "" + dayOfMonth;
						}

						ggtz_search_timeend.setText(year + "-" + monthStr + "-" + dayStr);
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
				return false;
			}
		});
	}

	@SuppressLint("SimpleDateFormat")
	private void getData(final int start) {
		// This pattern must match the text the date pickers write, or parsing fails.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String starttime = ggtz_search_timestart.getText().toString();
		String endtime = ggtz_search_timeend.getText().toString();
		// Zero stands for an unset bound and is sent as "0".
		long longStart = 0, longEnd = 0;
		try {
			if (!TextUtils.isEmpty(starttime)) {
				// Converts the date to epoch seconds, taken at local midnight of that day.
				longStart = sdf.parse(starttime).getTime() / 1000;
			}
			if (!TextUtils.isEmpty(endtime)) {
				longEnd = sdf.parse(endtime).getTime() / 1000;
			}
			// Only checked when an end date is set. Equal dates pass, and a start with no end is
			// allowed.
			if (longEnd != 0 && longStart > longEnd) {
				ToastAlone.show(mContext, "开始时间不能大于结束时间！请重新选择日期！");
				return;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		RequestParams strParams = new RequestParams();
		strParams.put("limit", limit);
		strParams.put("start", start + "");
		strParams.put("type", mess_position + "");
		strParams.put("result", curSpinnerStr);
		strParams.put("key", ggtz_search_keyword.getText().toString());
		strParams.put("banjiestart", longStart + "");
		strParams.put("banjieend", longEnd + "");
		// Fixed value sent with every search.
		strParams.put("address", "3");

		asyncHttpClient.post(UrlUtil.getGgtzSearchUrl(), strParams, new AsyncHttpResponseHandler() {
			@Override
			public void onStart() {
				super.onStart();
				dialogUtil.showProgressDialog();
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Stops the pull indicator and closes the dialog once the request ends, whether it
				// succeeded or failed.
				ggzt_search_pullrefreshlistview.onRefreshComplete();
				dialogUtil.dismissProgressDialog();
			}

			@Override
			public void onSuccess(String content) {
				try {
					Gson gson = new Gson();
					GgtzJsonBean result = gson.fromJson(content, new TypeToken<GgtzJsonBean>() {
					}.getType());

					// A result of 0 means the server reported failure, as does a body that parses to
					// null. The current list is left as it was.
					if (result == null || result.getResult() == 0) {
						ToastAlone.show(mContext, R.string.loading_fail);
					} else if (start == 0) {
						if (result.getData() == null || result.getData().size() == 0) {
							ToastAlone.show(mContext, "无相关数据");
						}
						// Runs even for an empty page, so an empty first page replaces the old
						// rows.
						mListViewAdapter.setData(result.getData());
					} else {
						// When the server's total does not exceed the rows shown, there is nothing
						// more to fetch. For example, a total of 20 with 20 rows shown gives the
						// toast.
						if (result.getTotal() <= mListViewAdapter.getCount()) {
							ToastAlone.show(mContext, "数据已全部加载");
						} else {
							mListViewAdapter.addData(result.getData());
						}
					}
				} catch (JsonSyntaxException e) {
					// Malformed JSON is only logged, and the list keeps its current rows.
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// Network or HTTP failure leaves the list unchanged.
				ToastAlone.show(mContext, "获取数据失败，请检查网络");
			}
		});
	}

	/**
	 * Left empty; each view gets its own listener in setListener.
	 */
	@Override
	public void onClick(View v) {
	}
}
