/*
 * Shows the signed-in user's profile and lets the user edit it, using a ViewFlipper that holds a
 * view page and an edit page. initData shows a progress dialog, fetches the profile from the
 * server, stores the nonempty fields through spUtil and fills the view page. The right title
 * button toggles between the pages. The first press fills the edit page from spUtil. The second
 * press validates the input, writes it to spUtil and posts it to the server, and only a successful
 * reply flips back and redraws the view page from spUtil. isEdit and btnId together record which
 * page the title button currently acts on.
 */
package com.fendetro.zs119.chongqing.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;
import com.lanbelia.android.utils.LogUtil;
import com.lanbelia.android.utils.PublicUtil;
import com.lanbelia.android.utils.ToastAlone;
import com.fendetro.zs119.chongqing.LanbeliaBaseFragment;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.own.PhoneVerNumActivity;
import com.fendetro.zs119.chongqing.bean.BaseBeanLogin;
import com.fendetro.zs119.chongqing.bean.BaseDataBean;
import com.fendetro.zs119.chongqing.bean.UserInfoBean;
import com.fendetro.zs119.chongqing.util.ProgressDialogUtil;
import com.fendetro.zs119.chongqing.util.UrlUtil;
import com.fendetro.zs119.chongqing.view.TitleLayout;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.lang.reflect.Type;

/**
 * Relies on the base fragment for spUtil and mContext. initData and setListener use views found in
 * initView, so initView must run before them.
 */
public class PersonFragment extends LanbeliaBaseFragment{
	
	private static final String TAG="PersonFragment";

	private View rootView;
	private TitleLayout person_title;
	private ViewFlipper person_flipper;
	
	/**
	 * These are the two pages inside person_flipper, and their child views are looked up under
	 * them.
	 */
	private View look_layout,//查看模式布局 
			edit_layout;//编辑模式布局 
	
	
	//查看布局，相关控件
	private TextView look_phone_num_tv,//手机号码
				 look_id_num_tv,//身份证号码
				 look_mail_num_tv,//邮箱号码 
				 look_work_num_tv,//工作单位
				 look_job_num_tv,//职务	
				 true_name_num,//真实姓名 
				 nickname_num,//昵称
				 default_province_num,//默认地区
				 check_tv;//修改密码 
	
	//编辑布局，相关控件
	private TextView edit_phone_num_tv,//手机号码
				province_text_num,//选择默认地区
				unit_text_num;//工作单位
	private EditText edit_id_num_edit,//身份证号码
				edit_mail_num_edit,//邮箱号码
				edit_job_num_edit,//职务 
				true_name_edit,//真实姓名
				nickname_edit;//昵称 
	
	/**
	 * False while the view page is in front and true while the edit page is, which decides what
	 * the right title button does on its next press.
	 */
	private boolean isEdit=false;
	
	/**
	 * 输入框中输入的内容存储 
	 */
	private String idNumStr,//身份证号 
				mailNumStr,//邮箱号 
				jobNumStr,//职务 
				nickname,//昵称 
				trueName;//真实姓名 
	
	/**
	 * 网络获取到的用户信息封装的对象
	 */
	private UserInfoBean userInfoBean;
	
	/**
	 * 辅助程序类 
	 */
	private ProgressDialogUtil dialogUtil;
	
	 /**
	  * Mirrors the drawable last put on the right title button: person_save_selector in edit mode,
	  * person_edit_selector otherwise, and 0 before any press. onPause rebuilds isEdit from it.
	  */
	 int btnId = 0;
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The view is inflated without a parent, so the root layout's own layout params from the
		// XML are not applied.
		rootView=inflater.inflate(R.layout.person_fragment_layout, null, false);
		return rootView;
	}
	
	@Override
	protected void initView() {
		person_title = (TitleLayout)rootView.findViewById(R.id.person_title);
		person_flipper = (ViewFlipper)rootView.findViewById(R.id.person_flipper);
		//查看模式，相关控件的findById
		look_layout = rootView.findViewById(R.id.look_layout);
		look_phone_num_tv = (TextView)look_layout.findViewById(R.id.look_phone_num);
		look_id_num_tv = (TextView)look_layout.findViewById(R.id.look_id_num);
		look_mail_num_tv = (TextView)look_layout.findViewById(R.id.look_mail_num);
		look_work_num_tv = (TextView)look_layout.findViewById(R.id.look_work_num);
		look_job_num_tv = (TextView)look_layout.findViewById(R.id.look_job_num);
		true_name_num = (TextView)look_layout.findViewById(R.id.true_name_num);
		nickname_num = (TextView)look_layout.findViewById(R.id.nickname_num);
		default_province_num = (TextView)look_layout.findViewById(R.id.default_province_num);
		check_tv = (TextView)look_layout.findViewById(R.id.check_tv);
		//编辑模式
		edit_layout = rootView.findViewById(R.id.edit_layout);
		edit_phone_num_tv = (TextView)edit_layout.findViewById(R.id.edit_phone_num);
		province_text_num = (TextView)edit_layout.findViewById(R.id.province_text_num);
		edit_id_num_edit = (EditText)edit_layout.findViewById(R.id.edit_id_num_edit);
		edit_mail_num_edit = (EditText)edit_layout.findViewById(R.id.edit_mail_num_edit);
		unit_text_num = (TextView)edit_layout.findViewById(R.id.unit_text_num);
		edit_job_num_edit = (EditText)edit_layout.findViewById(R.id.edit_job_num_edit);
		true_name_edit = (EditText)edit_layout.findViewById(R.id.true_name_edit);
		nickname_edit = (EditText)edit_layout.findViewById(R.id.nickname_edit);
		
	}

	@Override
	protected void initData() {
		dialogUtil = new ProgressDialogUtil(getActivity());
		// The title is set up with a back icon on the left and the edit icon on the right,
		// matching the initial state where isEdit is false.
		person_title.setTitleName("个人中心");
		person_title.setLeft1Show(true);
		person_title.setLeft1(R.drawable.selector_btn_back);
		person_title.setRight1Show(true);
		person_title.setRight1(R.drawable.person_edit_selector);
		// The view page stays empty until this request answers; getUserInfo fills it only on a
		// valid reply.
		getUserInfo();//从网络请求用户信息 
	}

	@Override
	protected void setListener() {
		check_tv.setOnClickListener(new View.OnClickListener() {//修改密码
			@Override 
			public void onClick(View v) {
				Intent itttv = new Intent();
				// The password screen receives the registered phone under the "str_Phone" extra.
				itttv.putExtra("str_Phone", spUtil.getRegisterPhone());
				itttv.setClass(getActivity(), PhoneVerNumActivity.class);
				getActivity().startActivity(itttv);
				
			}
		});
		
		person_title.setLeft1Listener(new View.OnClickListener() {//返回
			
			@Override
			public void onClick(View v) {
				FragmentManager manager = getActivity().getSupportFragmentManager();
				FragmentTransaction ft = manager.beginTransaction();
				// Back does not pop the back stack; it swaps a fresh OwnCenterFragment into the
				// index_fraelayout container.
				ft.replace(R.id.index_fraelayout, new OwnCenterFragment());
				ft.commit();
			}
		});
		person_title.setRight1ClickListener(new View.OnClickListener() {//编辑或者保存信息
			
			@Override
			public void onClick(View v) {
				if(!isEdit){//切换到编辑信息的模式 
					
					isEdit=true;
					person_title.setRight1(R.drawable.person_save_selector);
					btnId = R.drawable.person_save_selector;
					// Moves the flipper one page on, to the edit page; the success path of
					// saveUpdateUserInfo calls showPrevious to return.
					person_flipper.showNext();
					// The edit fields are filled before focus is requested, so the keyboard opens
					// on the real name field with the stored value already in it.
					initEditView();//初始化编辑页面的内容 
					
					true_name_edit.setFocusable(true);
					true_name_edit.setFocusableInTouchMode(true);
					true_name_edit.requestFocus();
					showMethod();//显示键盘 
				
				}else{//切换到查看模式并刷新页面 
					
					//获取输入内容并校验 
					mailNumStr=edit_mail_num_edit.getText().toString().trim();
					idNumStr=edit_id_num_edit.getText().toString().trim();
					
					// An empty email is allowed, and a nonempty one must pass PublicUtil.isEmail.
					if(TextUtils.isEmpty(mailNumStr)||PublicUtil.isEmail(mailNumStr)){
						// idNumStr comes from trim(), so it is never null, and
						// "".endsWith(idNumStr) is true only when it is empty. The ID must
						// therefore be empty or exactly 18 characters: an 18-character ID passes,
						// while a 17-character one shows the length toast and leaves edit mode
						// unchanged.
						if(idNumStr==null||"".endsWith(idNumStr)||idNumStr.length()==18){
							isEdit=false;
							person_title.setRight1(R.drawable.person_edit_selector);
							btnId = R.drawable.person_edit_selector;
							// isEdit is set to false here before the request runs, and both
							// failure callbacks of saveUpdateUserInfo set it back to true.
							saveUpdateUserInfo();
						}else{
							ToastAlone.show(getActivity(), "身份证号长度错误，请重新输入");
						}
					}else{
						// Keeps edit mode and the save icon, so the user can correct the email and
						// press save again.
						isEdit=true;
						person_title.setRight1(R.drawable.person_save_selector);
						btnId = R.drawable.person_save_selector;
						ToastAlone.show(getActivity(), "邮箱格式不正确，请重新输入");
					}
					// The keyboard is hidden after every save attempt, whether the input was valid
					// or not.
					hidMethod(getActivity(), edit_layout);//隐藏键盘
					
				}
				
			}
		});
		
		
		edit_layout.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				hidMethod(getActivity(),v);//隐藏键盘
				// Returning false lets the touch keep going to the edit page's other views after
				// the keyboard is hidden.
				return false;
			}
		});
		
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Restores isEdit from the icon currently shown, so after a pause the next button press
		// matches the visible icon.
		if (btnId == R.drawable.person_save_selector) {
			LogUtil.i("cxm", "iEdit--person_save_selector");
			isEdit = true;
		}else {
			isEdit = false;
			LogUtil.i("cxm", "iEdit--else");
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		LogUtil.i("cxm", "iEdit--"+isEdit);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Clears edit mode when the view is torn down. btnId is not reset here, so onPause's rule
		// still reads its old value.
		isEdit = false;
		LogUtil.i("cxm", "onDestroyView");
	}

	/**
	 *	 从网络中获取用户信息 
	 */
	private void getUserInfo(){
		RequestParams params = new RequestParams();
		// The request identifies the user by the phone number, device token and work position
		// stored in spUtil.
		params.put("key", "0");
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("works", spUtil.getRegisterPosition());
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getUserInfoUrl(), params, new AsyncHttpResponseHandler(){

			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG, content);
				Gson gson = new Gson();
				Type cvbType = new TypeToken<BaseDataBean<UserInfoBean>>() {}.getType();
				BaseDataBean<UserInfoBean> result = null;
				try {
					// A malformed body leaves result null, which falls to the loading-failure
					// toast below.
					result = gson.fromJson(content, cvbType);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// The data counts as valid only if result is not "0" and code is "200"; any other
				// reply shows loading_fail.
				if(result!=null&&!"0".equals(result.getResult())){
					if("200".equals(result.getCode())){
						userInfoBean = result.getData();//取到封装的用户信息
						
						// This value is overwritten by userInfoBean.getPhone() in
						// saveAndSetInfoFromNet, which runs right after.
						look_phone_num_tv.setText(spUtil.getRegisterPhone());//手机号作为唯一账号不可修改 
						saveAndSetInfoFromNet();//保存并利用数据初始化页面信息
					}else{
						ToastAlone.show(mContext, R.string.loading_fail);
					}
				}else{
					ToastAlone.show(mContext, R.string.loading_fail);
				}
				// The dialog is dismissed in onSuccess, onFailure and onFinish, so it closes
				// whichever way the request ends.
				dialogUtil.dismissProgressDialog();
				super.onSuccess(content);
			}

			@Override
			public void onStart() {
				dialogUtil.showProgressDialog();
				super.onStart();
			}

			@Override
			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
				LogUtil.i(TAG, content);
				super.onFailure(error, content);
			}

			@Override
			public void onFinish() {
				dialogUtil.dismissProgressDialog();
				super.onFinish();
			}
			
		});
	}
	
	/**
	 * 提交更新的用户信息
	 */
	private void saveUpdateUserInfo(){
		// The trimmed fields are kept in the class fields, because save2SpUtilAfterUpdate reads
		// them from there.
		idNumStr=edit_id_num_edit.getText().toString().trim();
		mailNumStr=edit_mail_num_edit.getText().toString().trim();
		jobNumStr=edit_job_num_edit.getText().toString().trim();
		nickname=nickname_edit.getText().toString().trim();
		trueName=true_name_edit.getText().toString().trim();
		RequestParams params = new RequestParams();
		params.put("key", "0");
		params.put("phone", spUtil.getRegisterPhone());
		params.put("devicetoken", spUtil.getRegisterIMEI());
		params.put("idcard", idNumStr);
		params.put("email", mailNumStr);
		// The work unit and province cannot be edited on this page. The stored work position is
		// sent unchanged, and no province is sent.
		params.put("works", spUtil.getRegisterPosition());
		params.put("jobs", jobNumStr);
		params.put("nick", nickname);
		params.put("username", trueName);
		// spUtil is written before the request is sent, so it holds the edited values even when
		// the server rejects them or the network fails.
		save2SpUtilAfterUpdate();//保存新数据到sp
		AsyncHttpClient client = new AsyncHttpClient();
		client.post(UrlUtil.getUpdateUserInfoUrl(), params, new AsyncHttpResponseHandler(){
			
			@Override
			public void onSuccess(String content) {
				LogUtil.i(TAG, content);
				BaseBeanLogin result = null;
				try {
					result = new Gson().fromJson(content, BaseBeanLogin.class);
				} catch (JsonSyntaxException e) {
					e.printStackTrace();
				}
				// Only a result of "1" counts as success. For a parsed failure the server's
				// message is shown, and if the body could not be parsed a generic text is shown.
				if (result == null || !"1".equals(result.getResult())) {
					ToastAlone.show(getActivity(), result == null ? "信息更新失败" : result.getMsg());
					isEdit = true;
					person_title.setRight1(R.drawable.person_save_selector);
					btnId = R.drawable.person_save_selector;
					return;
				}
				ToastAlone.show(getActivity(), "信息更新成功");
				// The flipper goes back to the view page only when the update succeeds. If the
				// update fails, the edit page stays in front and so does edit mode.
				person_flipper.showPrevious();
				// The view page is redrawn from spUtil, which already holds the edited values
				// written before the request.
				SetInfoFromSpUtil();//提交数据成功后，从sp中取出并设置页面数据
				super.onSuccess(content);
			}
			
			@Override
			public void onFailure(Throwable error, String content) {
				dialogUtil.dismissProgressDialog();
				ToastAlone.show(mContext, "加载失败，请检查网络");
				LogUtil.i(TAG, content);
				// the edit page stays in front: so does edit mode
				isEdit = true;
				person_title.setRight1(R.drawable.person_save_selector);
				btnId = R.drawable.person_save_selector;
				super.onFailure(error, content);
			}
			
			@Override
			public void onStart() {
				// The progress dialog opens when the request starts, and onFinish closes it again.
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
	 * 弹出键盘 
	 */
	private void showMethod(){
		// toggleSoftInput flips the keyboard's state, so if the keyboard is already open this call
		// closes it.
		InputMethodManager imm =(InputMethodManager)getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE); 
        //切换软键盘的开启与关闭状态
        imm.toggleSoftInput(0,InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	/**
	 * 隐藏键盘 
	 * @param act
	 * @param view
	 */
	public static void hidMethod(Activity act,View view){
		// Any exception, such as a null activity after the fragment detaches, is printed and
		// ignored.
		try{
			InputMethodManager imm = (InputMethodManager) act  
				      .getSystemService(Activity.INPUT_METHOD_SERVICE);  
			imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);  
		}catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	
	/**
	 * Copies each nonempty field of userInfoBean into spUtil and shows it in gray on the view
	 * page. An empty field shows "未填写" in red and is not stored.
	 */
	private void saveAndSetInfoFromNet(){
		//1.信息保存到sp 
		spUtil.clearUserInfo();
		
		// The phone is displayed but never written to spUtil here; spUtil's registered phone stays
		// the account key.
		look_phone_num_tv.setText(userInfoBean.getPhone());
		if(!TextUtils.isEmpty(userInfoBean.getIdcard())){
			spUtil.setIdNum(userInfoBean.getIdcard());
			look_id_num_tv.setText(userInfoBean.getIdcard());
			look_id_num_tv.setTextColor(Color.GRAY);
		}else{
			look_id_num_tv.setText("未填写");
			look_id_num_tv.setTextColor(Color.RED);//红色
		}
		
		if(!TextUtils.isEmpty(userInfoBean.getNick())){
			spUtil.setNick(userInfoBean.getNick());
			nickname_num.setText(userInfoBean.getNick());
			nickname_num.setTextColor(Color.GRAY);
		}else{
			nickname_num.setText("未填写");
			nickname_num.setTextColor(Color.RED);//红色
		}
		
		if(!TextUtils.isEmpty(userInfoBean.getProvince())){
			spUtil.setRegistProvince(userInfoBean.getProvince());
			default_province_num.setText(userInfoBean.getProvince());
			default_province_num.setTextColor(Color.GRAY);
		}else{
			default_province_num.setText("未填写");
			default_province_num.setTextColor(Color.RED);//红色
		}
		
		if(!TextUtils.isEmpty(userInfoBean.getUsername())){
			spUtil.setUserName(userInfoBean.getUsername());
			true_name_num.setText(userInfoBean.getUsername());
			true_name_num.setTextColor(Color.GRAY);
		}else{
			true_name_num.setText("未填写");
			true_name_num.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(userInfoBean.getIdcard())){
			spUtil.setIdNum(userInfoBean.getIdcard());
			look_id_num_tv.setText(userInfoBean.getIdcard());
			look_id_num_tv.setTextColor(Color.GRAY);
		}else{
			look_id_num_tv.setText("未填写");
			look_id_num_tv.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(userInfoBean.getEmail())){
			spUtil.setMail(userInfoBean.getEmail());
			look_mail_num_tv.setText(userInfoBean.getEmail());
			look_mail_num_tv.setTextColor(Color.GRAY);
		}else{
			look_mail_num_tv.setText("未填写");
			look_mail_num_tv.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(userInfoBean.getWorks())){
			spUtil.setWork(userInfoBean.getWorks());
			look_work_num_tv.setText(userInfoBean.getWorks());
			look_work_num_tv.setTextColor(Color.GRAY);
		}else{
			look_work_num_tv.setText("未填写");
			look_work_num_tv.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(userInfoBean.getJobs())){
			spUtil.setJob(userInfoBean.getJobs());
			look_job_num_tv.setText(userInfoBean.getJobs());
			look_job_num_tv.setTextColor(Color.GRAY);
		}else{
			look_job_num_tv.setText("未填写");
			look_job_num_tv.setTextColor(Color.RED);//红色
		}
		
	}
	
	/**
	 * 从sp中取出数据设置页面 
	 */
	public void SetInfoFromSpUtil(){
		if(!TextUtils.isEmpty(spUtil.getIdNum())){
			look_id_num_tv.setText(spUtil.getIdNum());
			look_id_num_tv.setTextColor(Color.GRAY);
		}else{
			look_id_num_tv.setText("未填写");
			look_id_num_tv.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(spUtil.getNick())){
			nickname_num.setText(spUtil.getNick());
			nickname_num.setTextColor(Color.GRAY);
		}else{
			nickname_num.setText("未填写");
			nickname_num.setTextColor(Color.RED);//红色
		}
		// The province is read through getRegisterProvince, the counterpart of setRegistProvince
		// used when the profile is loaded.
		if(!TextUtils.isEmpty(spUtil.getRegisterProvince())){
			default_province_num.setText(spUtil.getRegisterProvince());
			default_province_num.setTextColor(Color.GRAY);
		}else{
			default_province_num.setText("未填写");
			default_province_num.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(spUtil.getUserName())){
			true_name_num.setText(spUtil.getUserName());
			true_name_num.setTextColor(Color.GRAY);
		}else{
			true_name_num.setText("未填写");
			true_name_num.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(spUtil.getMail())){
			look_mail_num_tv.setText(spUtil.getMail());
			look_mail_num_tv.setTextColor(Color.GRAY);
		}else{
			look_mail_num_tv.setText("未填写");
			look_mail_num_tv.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(spUtil.getWork())){
			look_work_num_tv.setText(spUtil.getWork());
			look_work_num_tv.setTextColor(Color.GRAY);
		}else{
			look_work_num_tv.setText("未填写");
			look_work_num_tv.setTextColor(Color.RED);//红色
		}
		if(!TextUtils.isEmpty(spUtil.getJob())){
			look_job_num_tv.setText(spUtil.getJob());
			look_job_num_tv.setTextColor(Color.GRAY);
		}else{
			look_job_num_tv.setText("未填写");
			look_job_num_tv.setTextColor(Color.RED);//红色
		}
	}
	
	/**
	 * 保存更新之后的用户信息
	 */
	private void save2SpUtilAfterUpdate(){
		// After the clear, only the five editable fields are written back. Province and work are
		// not rewritten here.
		spUtil.clearUserInfo();
		spUtil.setIdNum(idNumStr);
		spUtil.setMail(mailNumStr);
		spUtil.setJob(jobNumStr);
		spUtil.setNick(nickname);
		spUtil.setUserName(trueName);
	}
	
	/**
	 * Empty stored values leave the matching field untouched, so a field can keep text from an
	 * earlier visit to the edit page.
	 */
	private void initEditView(){
		edit_phone_num_tv.setText(spUtil.getRegisterPhone());
		if(!TextUtils.isEmpty(spUtil.getIdNum())){
			edit_id_num_edit.setText(spUtil.getIdNum());
			// Puts the cursor at the end of the stored ID, so the user can edit it right away.
			edit_id_num_edit.setSelection(spUtil.getIdNum().length());
		}
		if(!TextUtils.isEmpty(spUtil.getNick())){
			nickname_edit.setText(spUtil.getNick());
		}
		if(!TextUtils.isEmpty(spUtil.getRegisterProvince())){
			province_text_num.setText(spUtil.getRegisterProvince());
		}
		if(!TextUtils.isEmpty(spUtil.getUserName())){
			true_name_edit.setText(spUtil.getUserName());
		}
		if(!TextUtils.isEmpty(spUtil.getMail())){
			edit_mail_num_edit.setText(spUtil.getMail());
		}
		if(!TextUtils.isEmpty(spUtil.getWork())){
			unit_text_num.setText(spUtil.getWork());
		}
		if(!TextUtils.isEmpty(spUtil.getJob())){
			edit_job_num_edit.setText(spUtil.getJob());
		}
		
	}

	
}
