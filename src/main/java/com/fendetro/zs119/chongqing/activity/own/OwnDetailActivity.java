/*
 * Edits the signed-in user's profile. It fills nickname, name, phone and district from stored
 * preferences, loads the identity groups from the server into a second spinner, and posts the
 * edited values back. initView has to run first, because initData and setListener use the views it
 * looks up. The two spinner listeners keep mSelectedAera and mSelectedDegreeId in step with the
 * selections, and the save button reads both. Tapping check_txt opens PhoneVerNumActivity; a
 * result code of 100 from it is passed straight back to this screen's caller.
 */
package com.fendetro.zs119.chongqing.activity.own;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.BaseBeanLogin;
import com.fendetro.zs119.chongqing.bean.DegreeBaseBean;
import com.fendetro.zs119.chongqing.bean.DegreeBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;
import java.util.ArrayList;

import org.apache.http.Header;

public class OwnDetailActivity extends LanbeliaBaseActivity {
	private BaseBeanLogin baseBeanLogin;
	private EditText nick_edit, name_edit;
	private Spinner addr_spn, shenfen_spn;
	private TextView check_txt, phone_tv;
	private TitleLayout title_layout;
	private String type;
	/**
	 * District names shown in addr_spn. Index i here pairs with code_nums[i], so both arrays hold
	 * 43 entries and must be edited together.
	 */
	private String[] arrays = { "渝中区", "南岸区", "九龙坡区", "江北区", "沙坪坝区", "渝北区",
			"北碚区", "北部新区", "巴南区", "大渡口区", "万州区", "黔江区", "涪陵区", "长寿区", "江津区",
			"合川区", "永川区", "南川区", "双桥区", "大足区", "綦江区", "万盛区", "潼南县", "铜梁区",
			"荣昌区", "璧山区", "梁平县", "城口县", "丰都县", "垫江县", "武隆县", "忠县", "开县", "云阳县",
			"奉节县", "巫山县", "巫溪县", "石柱县", "秀山县", "酉阳县", "彭水县", "水上支队","轨道支队" };
	/**
	 * Codes for each district, in the same order as arrays. initData and saveUpdateInfo both
	 * prefix them with "500-".
	 */
	private String[] code_nums = { "103", "108", "107", "105", "106", "112",
			"109", "400", "113", "104", "101", "114", "102", "115", "381",
			"382", "383", "384", "111", "225", "222", "110", "223", "224",
			"226", "227", "228", "229", "230", "231", "232", "233", "234",
			"235", "236", "237", "238", "240", "241", "242", "243", "244",
			"245" };
	private String[] Quedatas = null;
	private static String TAG = "OwnDetailActivity";
	private ProgressDialogUtil dialogUtil;
	/**
	 * Index into arrays and code_nums for the chosen district. It stays 0 until initData finds the
	 * stored district or the user picks another.
	 */
	private int mSelectedAera = 0;
	/**
	 * -1 means no identity group has been chosen yet. The save button refuses to submit while it
	 * is -1, which lasts until getDegree fills the spinner and a selection fires.
	 */
	private int mSelectedDegreeId = -1;
	private String mSelectGroupName = "";
	private DegreeAdapter degreeAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.own_detail);
		this.title_layout = (TitleLayout) findViewById(R.id.title_layout);
		this.title_layout.setRight1Show(true);
		this.title_layout.setRight1(R.drawable.person_save_selector);

		this.addr_spn = (Spinner) findViewById(R.id.addr_spn);
		this.shenfen_spn = (Spinner) findViewById(R.id.shenfen_spn);
		this.check_txt = (TextView) findViewById(R.id.check_txt);
		this.nick_edit = (EditText) findViewById(R.id.nick_edit);
		this.name_edit = (EditText) findViewById(R.id.name_edit);
		this.phone_tv = (TextView) findViewById(R.id.phone_tv);
	}

	@Override
	protected void initData() {
		this.dialogUtil = new ProgressDialogUtil(this);
		this.title_layout.setTitleName("我的账户");
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
				mContext, android.R.layout.simple_spinner_dropdown_item,
				arrays);
		this.addr_spn.setAdapter(arrayAdapter);

		this.nick_edit.setText(spUtil.getNick());
		this.name_edit.setText(spUtil.getUserName());
		this.phone_tv.setText(spUtil.getRegisterPhone());

		// The stored attribution is compared with "500-" plus each code to find its index. The
		// loop has no break, so the last match wins; if nothing matches, the first district stays
		// selected. Example: a stored "500-108" matches code_nums[1], so index 1 is selected.
		String codeArea = spUtil.getAttribution();
		for (int i = 0; i < code_nums.length; i++) {
			if (("500-" + code_nums[i]).equals(codeArea)) {
				mSelectedAera = i;
			}
		}

		addr_spn.setSelection(mSelectedAera);

		// The adapter starts empty; getDegree fills it asynchronously and then sets the selection.
		degreeAdapter = new DegreeAdapter();
		shenfen_spn.setAdapter(degreeAdapter);
		getDegree();

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	private String str_nick_edit, str_name_edit, str_phone_tv, str_addr_spn;

	@Override
	protected void setListener() {
		title_layout.setLeft1Listener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});

		this.check_txt.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Request code 1003 is the one matched in onActivityResult. The phone text is
				// handed on under the key "str_Phone", which PhoneVerNumActivity reads.
				Intent dataIntent = new Intent();
				dataIntent.putExtra("str_Phone", phone_tv.getText().toString().trim());
				dataIntent.setClass(mContext, PhoneVerNumActivity.class);
				startActivityForResult(dataIntent, 1003);
			}
		});
		title_layout.setRight1ClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The values are copied into fields because saveUpdateInfo reads them from there
				// rather than from the views.
				str_nick_edit = nick_edit.getText().toString().trim();
				str_name_edit = name_edit.getText().toString().trim();
				str_phone_tv = phone_tv.getText().toString().trim();
				str_addr_spn = addr_spn.getSelectedItem().toString();
				if (-1 == mSelectedDegreeId) {
					ToastAlone.show(mContext, "请选择您的身份");
				} else {
					saveUpdateInfo();
				}
			}
		});
		this.shenfen_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns null only when the list is empty, so an empty adapter leaves the
				// chosen id unchanged. The id arrives as a string and is parsed into the int sent
				// as "groups".
				DegreeBean degreeBean = degreeAdapter.getItem(position);
				if (null != degreeBean) {
					mSelectGroupName = degreeBean.getGroups_name();
					mSelectedDegreeId = Integer.parseInt(degreeBean.getId());
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		this.addr_spn.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// saveUpdateInfo uses this position directly as an index into code_nums.
				mSelectedAera = position;
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Posts userId, nick, username, groups and area to the update endpoint, using the values
	 * captured by the save click. The progress dialog is shown in onStart and closed in onFinish.
	 */
	private void saveUpdateInfo() {
		RequestParams params = new RequestParams();
		params.put("userId", spUtil.getUserId());
		params.put("nick", str_nick_edit);
		params.put("username", str_name_edit);
		params.put("groups", mSelectedDegreeId + "");
		params.put("area", "500-" + code_nums[mSelectedAera]);

		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(UrlUtil.getUpdateUserInfo4zs119Url(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(String content) {
						super.onSuccess(content);
						LogUtil.i("debug", content);
						Gson gson = new Gson();
						BaseBeanLogin result = null;
						Type cvbType = new TypeToken<BaseBeanLogin>() {
						}.getType();
						try {
							result = gson.fromJson(content, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						// Any result other than "0" counts as success: the server message is shown
						// and the screen closes. A "0" shows the message and keeps the screen
						// open. A body Gson cannot parse leaves result null, and then nothing is
						// shown.
						if (result != null
								&& !"0".equals(result.getResult())) {
							ToastAlone.show(OwnDetailActivity.this,
									result.getMsg());
							finish();
						} else if (result != null) {
							ToastAlone.show(mContext, result.getMsg());
						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						// Network or HTTP failures show a generic toast. onFinish closes the
						// dialog as well.
						dialogUtil.dismissProgressDialog();
						ToastAlone
								.show(mContext, "加载失败，请检查网络");
						LogUtil.i(TAG, content);
						super.onFailure(error, content);
					}

					@Override
					public void onStart() {
						dialogUtil.showProgressDialog();
						super.onStart();
					}

					@Override
					public void onFinish() {
						dialogUtil.dismissProgressDialog();
						super.onFinish();
					}

				});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1003:
			// PhoneVerNumActivity returns 100 only after its own child returns 100. The Intent is
			// forwarded unchanged to this screen's caller, and this screen closes.
			if (resultCode == 100) {
				OwnDetailActivity.this.setResult(100, data);
				finish();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Fetches the identity groups for the province parameter and loads them into degreeAdapter. It
	 * uses its own progress dialog, separate from dialogUtil.
	 */
	private void getDegree() {// 获取身份
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext);
		RequestParams params = new RequestParams();
		params.put("groups_province", "重庆");
		asyncHttpClient.post(UrlUtil.getDegree(), params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onStart() {
						super.onStart();
						dialog.showProgressDialog();
					}

					@Override
					@Deprecated
					public void onSuccess(int statusCode, Header[] headers, String content) {
						super.onSuccess(statusCode, headers, content);
						Gson gson = new Gson();
						DegreeBaseBean result = null;
						Type cvbType = new TypeToken<DegreeBaseBean>() {
						}.getType();
						try {
							result = gson.fromJson(content, cvbType);
						} catch (JsonSyntaxException e) {
							e.printStackTrace();
						}

						// As in saveUpdateInfo, a result other than "0" means success.
						if (result != null
								&& !"0".equals(result.getResult())) {
							ArrayList<DegreeBean> deBeans = result.getData();
							if (deBeans != null) {
								degreeAdapter.updateData(deBeans);
								// 取得原有的身份项选择，否则默认选择第一项
								int select = 0;
								for (int i = 0; i < deBeans.size(); i++) {
									if (spUtil.getGroupName().equals(
											deBeans.get(i).getGroups_name())) {
										select = i;
									}
								}
								// Selecting a position makes the spinner call onItemSelected, and
								// that callback is what sets mSelectedDegreeId. Until this runs,
								// saving is refused.
								shenfen_spn.setSelection(select);
							}
						} else if (result != null) {
							ToastAlone.show(mContext, result.getMessage());
						}
					}

					@Override
					@Deprecated
					public void onFailure(int statusCode, Header[] headers,
							Throwable error, String content) {
						super.onFailure(statusCode, headers, error, content);
					}

					@Override
					public void onFinish() {
						super.onFinish();
						dialog.dismissProgressDialog();
					}
				});
	}

	/**
	 * Backs shenfen_spn with a list of DegreeBean that the adapter keeps as its own copy;
	 * updateData replaces that list as a whole.
	 */
	class DegreeAdapter extends BaseAdapter {
		ArrayList<DegreeBean> degreeBeans = new ArrayList<DegreeBean>();

		public DegreeAdapter() {
			super();
		}

		/**
		 * A null list is ignored, so the previous items stay. Otherwise the contents are replaced
		 * and the spinner is told to redraw.
		 */
		public void updateData(ArrayList<DegreeBean> beans) {
			if (beans != null) {
				this.degreeBeans.clear();
				this.degreeBeans.addAll(beans);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return this.degreeBeans.size();
		}

		@Override
		public DegreeBean getItem(int position) {
			// Returns null for an empty list. For a non-empty list, the position must be in range
			// or get throws.
			return (degreeBeans != null && !degreeBeans.isEmpty()) ? degreeBeans
					.get(position) : null;
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0, so callers use getItem and DegreeBean.getId instead of the
			// id argument.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Rows are recycled. A new row is inflated, and its TextView cached in a ViewHolder
			// tag, only when convertView is null.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.degree_item_layout, null);
				viewHolder.check_text = (TextView) convertView
						.findViewById(R.id.check_text);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
			viewHolder.check_text.setText(getItem(position).getGroups_name());
			return convertView;
		}

		class ViewHolder {
			public TextView check_text;
		}
	}

}
