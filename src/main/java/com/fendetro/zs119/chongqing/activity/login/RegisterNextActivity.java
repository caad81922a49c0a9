/*
 * Runs the second registration step. It collects a password typed twice, a security question and
 * answer, an area and an identity group, and sends them to the registration endpoint along with
 * the phone number and "nums" extras passed in by the caller's intent. initData builds the spinner
 * adapters and loads the identity groups from the server. Listeners record the area and group
 * selections in fields. The send button validates those fields, and saveUpdateInfo posts them. On
 * a result of "1", the chosen group name is saved, result code 100 is set, and the screen closes.
 */
package com.fendetro.zs119.chongqing.activity.login;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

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

public class RegisterNextActivity extends LanbeliaBaseActivity {
	private TitleLayout titlelayout;
	private Spinner question_spinner;
	private Spinner attribution_spinner;
	private Spinner degree_spinner;
	private Button btn_send;
	private EditText secret_edit;
	private EditText afirm_secret_edit;
	private EditText answer_edit;
	private String str_secret_edit;
	private String str_afirm_secret_edit;
	private String str_question_spinner;
	private String str_answer_edit;
	private ProgressDialogUtil dialogUtil;
	/**
	 * Phone number taken from the "str_Phone" intent extra in initData and sent as the "phone"
	 * parameter.
	 */
	private String str_Phone;
	private static String TAG = RegisterNextActivity.class.getSimpleName();
	private BaseBeanLogin baseBeanLogin;
	/**
	 * The selected position plus one is sent as confidentialId, so the order of these questions
	 * fixes the ids the server receives.
	 */
	private String[] arrays = { "您母亲的姓名是？", "您父亲的姓名是？", "您配偶的姓名是？", "您的出生地是？", "您的学号(工号)是？" };
	/**
	 * Parallel to code_nums. Both arrays hold 43 entries, and the area spinner's position indexes
	 * both, so an entry added to one must be added to the other at the same index.
	 */
	private String[] attribution_citys = { "渝中区", "南岸区", "九龙坡区", "江北区", "沙坪坝区", "渝北区", "北碚区", "北部新区", "巴南区", "大渡口区", "万州区", "黔江区", "涪陵区", "长寿区", "江津区", "合川区",
			"永川区", "南川区", "双桥区", "大足区", "綦江区", "万盛区", "潼南县", "铜梁区", "荣昌区", "璧山区", "梁平县", "城口县", "丰都县", "垫江县", "武隆县", "忠县", "开县", "云阳县", "奉节县", "巫山县",
			"巫溪县", "石柱县", "秀山县", "酉阳县", "彭水县", "水上支队", "轨道支队" };
	/**
	 * Area code chosen by the attribution spinner's position. For example, position 0 sends area
	 * "500-103" and position 7 sends "500-400".
	 */
	private String[] code_nums = { "103", "108", "107", "105", "106", "112", "109", "400", "113", "104", "101", "114", "102", "115", "381", "382", "383", "384", "111", "225",
			"222", "110", "223", "224", "226", "227", "228", "229", "230", "231", "232", "233", "234", "235", "236", "237", "238", "240", "241", "242", "243", "244", "245" };
	/**
	 * Holds -1 until the attribution spinner reports a selection. The send button refuses to
	 * submit while it is -1 because saveUpdateInfo uses it as an index into code_nums.
	 */
	private int mAttriSelectItem = -1;
	/**
	 * Holds -1 until a group is selected. It then holds the selected DegreeBean id parsed as an
	 * int.
	 */
	private int mDegreeSelectId = -1;
	/**
	 * Group name of the current selection, written to spUtil only after registration succeeds.
	 */
	private String mDegreeSelectName = "";
	private String type;
	DegreeAdapter degreeAdapter;

	@Override
	protected void initView() {
		setContentView(R.layout.register_next);
		titlelayout = (TitleLayout) findViewById(R.id.title_layout);
		titlelayout.setLeft1Show(true);
		titlelayout.setLeft1(R.drawable.selector_btn_back);
		question_spinner = (Spinner) findViewById(R.id.question_spinner);
		attribution_spinner = (Spinner) findViewById(R.id.attribution_spinner);
		degree_spinner = (Spinner) findViewById(R.id.degree_spinner);
		btn_send = (Button) findViewById(R.id.btn_send);
		secret_edit = (EditText) findViewById(R.id.secret_edit);
		afirm_secret_edit = (EditText) findViewById(R.id.afirm_secret_edit);
		answer_edit = (EditText) findViewById(R.id.answer_edit);

	}

	@Override
	protected void initData() {
		// Reads titlelayout, which initView assigned, so initView has to run before this method.
		dialogUtil = new ProgressDialogUtil(RegisterNextActivity.this);
		titlelayout.setTitleName("快速注册");
		str_Phone = getIntent().getStringExtra("str_Phone");
		// 实例化Adapter对象
		ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, arrays);
		question_spinner.setAdapter(arrayAdapter);
		ArrayAdapter<String> attriAdapter = new ArrayAdapter<String>(mContext, android.R.layout.simple_spinner_dropdown_item, attribution_citys);
		attribution_spinner.setAdapter(attriAdapter);

		// The adapter starts with an empty list. It is filled only when getDegree's response
		// arrives, so the group spinner shows nothing until then.
		degreeAdapter = new DegreeAdapter();

		degree_spinner.setAdapter(degreeAdapter);

		getDegree();
	}

	/**
	 * Posts the province "重庆" to the degree endpoint and loads the returned group list into
	 * degreeAdapter. Error cases only show a toast and leave the adapter unchanged.
	 */
	private void getDegree()
	{
		// This dialog belongs to this request alone, separate from dialogUtil. onStart shows it
		// and onFinish hides it.
		final ProgressDialogUtil dialog = new ProgressDialogUtil(mContext) ;
		RequestParams params = new RequestParams() ;
		params.put("groups_province", "重庆") ;
		asyncHttpClient.post(UrlUtil.getDegree(),params,new AsyncHttpResponseHandler() {
			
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
				DegreeBaseBean result = null ;
				Type mType = new TypeToken<DegreeBaseBean>() {
				}.getType();
				try {
					result = gson.fromJson(content, mType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// A JSON parse failure leaves result null, which gets the network-error toast. A
				// result of "0" instead shows the server's own message.
				if (result == null || "0".equals(result.getResult())) {
					if (result != null) {
						ToastAlone.show(mContext, result.getMessage());
					} else {
						ToastAlone.show(mContext, "加载失败，请检查网络");
					}
					return;
				} else {
					ArrayList<DegreeBean> degreeList = result.getData() ;
					// A missing data list keeps whatever the adapter already held.
					if(degreeList != null) {
						degreeAdapter.updateData(degreeList);
					}
				}
			}

			@Override
			@Deprecated
			public void onFailure(int statusCode, Header[] headers, Throwable error, String content) {
				super.onFailure(statusCode, headers, error, content);
				ToastAlone.show(mContext, "加载失败，请检查网络");
			}

			@Override
			public void onFinish() {
				super.onFinish();
				dialog.dismissProgressDialog();
			}
		});
	}
	
	@Override
	protected void setListener() {

		btn_send.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The trimmed inputs are stored in fields because saveUpdateInfo reads them from
				// there instead of taking parameters.
				str_secret_edit = secret_edit.getText().toString().trim();
				str_afirm_secret_edit = afirm_secret_edit.getText().toString().trim();
				str_answer_edit = answer_edit.getText().toString().trim();
				str_question_spinner = question_spinner.getSelectedItem().toString();
				// The length is measured on the EditText's raw text, before trimming, while the
				// match check below compares trimmed strings. Lengths 6 to 12 inclusive pass.
				if (secret_edit.length() > 12 || secret_edit.length() < 6) {
					Toast.makeText(mContext, "请输入6-12位密码", Toast.LENGTH_SHORT).show();
					return;
				} else if (!str_secret_edit.equals(str_afirm_secret_edit)) {
					Toast.makeText(mContext, "两次密码不一致", Toast.LENGTH_SHORT).show();
					return;
				}
				else if(-1 == mAttriSelectItem){
				    ToastAlone.show(mContext, "请选择归属地");
				    return;
				} else if(mDegreeSelectId == -1)
				{
					ToastAlone.show(mContext, "请选择您的身份");
					return;
				}
				saveUpdateInfo();
			}
		});
		
		titlelayout.setLeft1Listener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
		
		attribution_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The raw spinner position is stored, which later serves as the index into
                // code_nums.
                mAttriSelectItem = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
               
            }
            
        });
		degree_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				// getItem returns null only when the list is empty, and then the previous
				// selection is kept. The id must be numeric text, or Integer.parseInt throws
				// NumberFormatException.
				DegreeBean degreeBean =	degreeAdapter.getItem(position) ;
				if(degreeBean != null)
				{
					mDegreeSelectName = degreeBean.getGroups_name() ;
					mDegreeSelectId = Integer.parseInt(degreeBean.getId()) ;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				
			}});

	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * 提交
	 */
	private void saveUpdateInfo() {
		// Builds the registration form from the fields captured by the send button's click
		// handler.
		RequestParams params = new RequestParams();
		params.put("phone", str_Phone);
		params.put("password", str_secret_edit);
		params.put("usertype", "1");
		params.put("groups", mDegreeSelectId+"");
		params.put("area", "500-"+code_nums[mAttriSelectItem]);
		// The position is zero-based, so the first question is sent as "1".
		params.put("confidentialId", (question_spinner.getSelectedItemPosition() + 1) + "");
		params.put("answer", str_answer_edit);
		params.put("nums", getIntent().getStringExtra("nums"));
		// Uses a new client local to this request rather than the asyncHttpClient that getDegree
		// posts with.
		AsyncHttpClient asyncHttpClient = new AsyncHttpClient();
		asyncHttpClient.post(UrlUtil.getUserRegUrl(), params, new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(String response) {
				Gson gson = new Gson();
				LogUtil.i("cxm", response);
				BaseBeanLogin result = null;
				Type mType = new TypeToken<BaseBeanLogin>() {
				}.getType();
				try {
					result = gson.fromJson(response, mType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// A parse failure gives null and a generic toast. "0" shows the server message and
				// "1" completes the registration. Any other result value produces no toast and
				// leaves the screen open.
				if (result == null) {
					ToastAlone.show(mContext, "获取信息失败");
					return;
				} else if ("0".equals(result.getResult())) {
					ToastAlone.show(mContext, result.getMsg());
					return;
				} else if ("1".equals(result.getResult())) {
					ToastAlone.show(RegisterNextActivity.this, "注册成功");
					
					spUtil.setGroupName(mDegreeSelectName);
					
					Intent dataIntent = new Intent() ;
					// Result code 100 with an empty intent tells the calling screen that
					// registration succeeded.
					setResult(100,dataIntent) ;
					finish();
					super.onSuccess(response);
				}
			}

			@Override
			public void onFailure(Throwable error, String content) {
				// The dialog is dismissed here and again in onFinish.
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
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

	/**
	 * Holds its own list of DegreeBean objects for the group spinner. updateData replaces the
	 * whole contents and refreshes the spinner.
	 */
	class DegreeAdapter extends BaseAdapter
	{
		ArrayList<DegreeBean> degreeBeans = new ArrayList<DegreeBean>() ;

		public DegreeAdapter()
		{
		}

		public void updateData(ArrayList<DegreeBean> beans)
		{
			// Null input is ignored, so the previous list stays in place.
			if(beans != null) {
				degreeBeans.clear() ;
				degreeBeans.addAll(beans) ;
				notifyDataSetChanged() ;
			}
		}
		@Override
		public int getCount() {
			
			return degreeBeans.size();
		}

		@Override
		public DegreeBean getItem(int position) {
			
			// Returns null only when the list is empty. An out-of-range position on a non-empty
			// list still throws.
			return degreeBeans != null && !degreeBeans.isEmpty()?degreeBeans.get(position):null;
		}

		@Override
		public long getItemId(int position) {
			
			// Every row reports id 0, so the selection listener reads the bean through getItem
			// rather than using the id.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			ViewHolder viewHolder = null ;
		
			// A new row view is inflated only when there is none to recycle. Its TextView is
			// cached in a ViewHolder tag so reused rows skip findViewById.
			if(convertView == null)
			{
				viewHolder = new ViewHolder() ;
				convertView = LayoutInflater.from(mContext).inflate(R.layout.degree_item_layout, null);
				viewHolder.check_text = (TextView) convertView.findViewById(R.id.check_text) ;
				convertView.setTag(viewHolder) ;
			} else {
				viewHolder = (ViewHolder) convertView.getTag() ;
			}
		    viewHolder.check_text.setText(getItem(position).getGroups_name());
			return convertView;
		}
		
		class ViewHolder
		{
			TextView check_text ;
		}
		
	}
}
