package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.CommentBean;
import com.fendetro.zs119.chongqing.util.DateUtil;

public class FllowCommentView extends LinearLayout {
	private TextView phone_name;
	private TextView time_text;
	private TextView fllow_content;
	private Context mContext;

	public FllowCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	public FllowCommentView(Context context) {
		super(context);
		initView(context);
	}

	private void initView(Context context) {
		mContext = context;
		// Inflated with a null parent, so layout params from the XML root are not applied; the
		// inflated view is then added as this layout's only child.
		View viewLayout = LayoutInflater.from(context).inflate(
				R.layout.fllow_comment_layout, null);
		addView(viewLayout);
		phone_name = (TextView) viewLayout.findViewById(R.id.phone_name);
		time_text = (TextView) viewLayout.findViewById(R.id.time_text);
		fllow_content = (TextView) viewLayout.findViewById(R.id.fllow_content);
	}

	/**
	 * The user name is expected to be an 11-character phone number: characters 0-2 and 7-10 are
	 * kept and the middle four replaced, so "13812345678" shows as "138xxxx5678". A shorter (or
	 * missing) name keeps what it has of those characters: "12119" shows as "121xxxx".
	 */
	public void setData(CommentBean coBean) {
		String user_phone=coBean.getUser_name()==null?"":coBean.getUser_name();
		String xxx_before_phone=user_phone.substring(0, Math.min(3, user_phone.length()));
		String xxx_after_phone=user_phone.substring(Math.min(7, user_phone.length()), Math.min(11, user_phone.length()));
		phone_name.setText(xxx_before_phone+"xxxx"+xxx_after_phone);
		time_text.setText(DateUtil.getLeaveTime(coBean.getTime()));
		fllow_content.setText(coBean.getComment());
		
	}
}
