/*
 * Loads every phone-number row from the device contacts provider on a background task into mData
 * and shows it through the list adapter. Typing in the search box starts another background task
 * that refills searchData with the entries of mData whose name or number contains the typed text.
 * Both tasks hand searchData to the adapter, so the list shows either the full load or the latest
 * filter result. The "position" extra is read into beanPosition and passed to the adapter before
 * the adapter is attached.
 */
package com.fendetro.zs119.chongqing.activity.onekeysos;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.database.Cursor;
import android.os.AsyncTask;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.adapter.OneKeySOSLianXiRenListAdapter;
import com.fendetro.zs119.chongqing.bean.LianXiRenBean;
import com.fendetro.zs119.chongqing.view.TitleLayout;

import java.util.ArrayList;
import java.util.List;

public class OneKeySOSAddLianXiRenActivity extends LanbeliaBaseActivity {

	private TitleLayout law_title;
	private ListView onekeysos_lianxirenlist;
	private EditText onekeysos_search;
	private OneKeySOSLianXiRenListAdapter mAdapter;
	private List<LianXiRenBean> mData;
	private List<LianXiRenBean> searchData;
	/**
	 * Read from the "position" extra, defaulting to 0 when absent; this class only forwards it to
	 * the adapter.
	 */
	private int beanPosition;

	@Override
	protected void initView() {
		setContentView(R.layout.yjqj_addperson_layout);
		law_title = (TitleLayout) findViewById(R.id.law_title);
		onekeysos_lianxirenlist = (ListView) findViewById(R.id.onekeysos_lianxirenlist);
		onekeysos_search = (EditText) findViewById(R.id.onekeysos_search);
	}

	@Override
	protected void initData() {
		beanPosition = getIntent().getIntExtra("position", 0);
		mData = new ArrayList<LianXiRenBean>();
		searchData = new ArrayList<LianXiRenBean>();
		law_title.setTitleName("添加联系人");
		law_title.setLeft1Show(true);
		law_title.setLeft1(R.drawable.selector_btn_back);
		mAdapter = new OneKeySOSLianXiRenListAdapter(mContext);
		mAdapter.setBeanPosition(beanPosition);
		onekeysos_lianxirenlist.setAdapter(mAdapter);
		// Runs after the adapter is attached, so the load task's onPostExecute has an adapter to
		// fill.
		fetchContactInformation();
	}

	@Override
	protected void setListener() {
		law_title.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		onekeysos_search.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Every edit starts a new search, including clearing the box; an empty string is
				// contained in every string, so "" matches all loaded entries.
				String fn = s.toString();
				searchFriend(fn);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}

	private void searchFriend(final String fn) {

		new AsyncTask<Object, Object, Object>() {

			// 等待进度对话框
			private ProgressDialog pd;

			// 任务执行前，显示一个对话框
			protected void onPreExecute() {
				// pd is a field of each new task instance, so it is always null here and each
				// search shows its own dialog.
				if (pd == null) {
					pd = new ProgressDialog(mContext);
					pd.setMessage("通讯录搜索中...");
					pd.setCanceledOnTouchOutside(false);
					pd.show();
				}
				super.onPreExecute();
			}

			// 执行异步任务
			protected Object doInBackground(Object... params) {
				// Cleared first so one search's results replace the previous search's results
				// instead of being added to them.
				searchData.clear();
				if (mData != null && mData.size() > 0) {
					for (LianXiRenBean bean : mData) {
						// Plain case-sensitive substring match: typing "138" matches number
						// "13800001111". Hyphens were stripped at load, so typing "138-0000"
						// matches nothing.
						if (bean.getName().contains(fn)
								|| bean.getTelNum().contains(fn)) {
							searchData.add(bean);
						}
					}
				}
				return searchData;
			}

			protected void onPostExecute(Object result) {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				// doInBackground always returns searchData, so this branch always runs.
				if (result != null) {
					mAdapter.setData(searchData);
				}
				super.onPostExecute(result);
			}

		}.execute();
	}

	public void fetchContactInformation() {

		new AsyncTask<Object, Object, Object>() {

			// 等待进度对话框
			private ProgressDialog pd;

			// 任务执行前，显示一个对话框
			protected void onPreExecute() {
				if (pd == null) {
					pd = new ProgressDialog(mContext);
					pd.setMessage("通讯录加载中...");
					pd.setCanceledOnTouchOutside(false);
					pd.show();
				}
				super.onPreExecute();
			}

			protected void onPostExecute(Object result) {
				if (pd != null) {
					pd.dismiss();
					pd = null;
				}
				// Result is null only when the query or read loop threw; the list is then left as
				// it was.
				if (result != null) {
					// The adapter gets a copy in searchData, not mData itself, because a later
					// search clears searchData and refills it from mData, which must keep the full
					// list.
					searchData.clear();
					searchData.addAll(mData);
					mAdapter.setData(searchData);
					mAdapter.notifyDataSetChanged();
				}
				super.onPostExecute(result);
			}

			@SuppressLint("InlinedApi")
			protected Object doInBackground(Object... params) {
				// Cleared so a repeated load does not duplicate entries.
				mData.clear();
				try {
					// Only name and number are read; each phone row becomes one entry, so a
					// contact with two numbers appears twice.
					String[] PHONES_PROJECTION = new String[] {
							Phone.DISPLAY_NAME, Phone.NUMBER };

					// Rows come back ordered by the primary sort key; the InlinedApi suppression
					// covers that constant, which belongs to a newer API level.
					Cursor cursor = getContentResolver().query(
							Phone.CONTENT_URI, PHONES_PROJECTION, null, null,
							Phone.SORT_KEY_PRIMARY);

					try {
						while (cursor.moveToNext()) {
							String name = cursor.getString(cursor
									.getColumnIndex(Phone.DISPLAY_NAME));
							String phoneNumber = cursor
									.getString(cursor.getColumnIndex(Phone.NUMBER));
							LianXiRenBean b = new LianXiRenBean();
							b.setName(name);
							// Removes hyphens only: "138-0000-1111" becomes "13800001111", while
							// spaces are kept.
							b.setTelNum(phoneNumber.replaceAll("-", ""));
							mData.add(b);
						}
					} finally {
						// Closed also when an exception is thrown mid-loop.
						cursor.close();
					}
					return mData;
				} catch (Exception e) {
					e.printStackTrace();
					try {
						return null;
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
				return null;
			}
		}.execute();
	}
}
