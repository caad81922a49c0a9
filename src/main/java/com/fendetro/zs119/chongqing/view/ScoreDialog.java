/*
 * Shows a test result: a score line, a total line, a face image and a detail button. The caller
 * fills the dialog through setScoreText, setFaceImage and setDetailListener. These use views that
 * initView finds, so they must be called after it.
 */
package com.fendetro.zs119.chongqing.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanbelia.android.base.LanbeliaBaseDialog;
import com.fendetro.zs119.chongqing.R;

public class ScoreDialog extends LanbeliaBaseDialog {
	
	private TextView score_text;
	private TextView score_total;
	private ImageView face_iv;
	private ImageView detail_btn;
	
	public ScoreDialog(Context context) {
		super(context, R.layout.score_detail_dialog);
	}

	@Override
	protected void initView() {
		score_text = (TextView) findViewById(R.id.score_detail_dialog_jingcai_score_text);
		score_total = (TextView) findViewById(R.id.score_detail_dialog_jingcai_score_total_text);
		face_iv = (ImageView) findViewById(R.id.score_detail_dialog_face_imv);
		detail_btn = (ImageView) findViewById(R.id.score_detail_dialog_detail_imv);
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void setListener() {
	}
	
	public void setScoreText(String scoreStr, String totalStr) {
		score_text.setText("本次测试得分："+scoreStr);
		// The total line shows the fixed text for 100, whatever is passed as the second argument.
		score_total.setText("总分：100");
	}
	
	/**
	 * Takes a drawable resource id; the dialog itself picks no face.
	 */
	public void setFaceImage(int resId) {
		face_iv.setImageResource(resId);
	}
	
	public void setDetailListener(View.OnClickListener l) {
		detail_btn.setOnClickListener(l);
	}

}
