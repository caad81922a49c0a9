/*
 * Backs a list of answer-review rows: each ReviewBeanData becomes a row showing a numbered
 * question label, the question text, the user's choice, the correct answer, and the points with
 * level. Callers replace the rows with setData or append to them with addData, and both tell the
 * list view to redraw. getView reuses recycled row views through a ViewHolder kept as the view's
 * tag, so the five TextViews are looked up only once for each inflated row.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.ReviewBeanData;

import java.util.ArrayList;

public class AnswerKanDaAnAdapter extends BaseAdapter {
	
	private ArrayList<ReviewBeanData> list;
	private Context context;
	private static final String TAG = "AnswerKanDaAnAdapter";
	
	public AnswerKanDaAnAdapter(Context context) {
		this.context = context;
		
		list = new ArrayList<ReviewBeanData>();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Replaces every row with the given items. There is no null guard here, so a null argument
	 * makes addAll throw.
	 */
	public void setData(ArrayList<ReviewBeanData> list){
		if (this.list == null) {
			this.list = new ArrayList<ReviewBeanData>();
		}
		
		this.list.clear();
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}
	
	/**
	 * A null or empty batch returns early, without a redraw.
	 */
	public void addData(ArrayList<ReviewBeanData> list){
		if (list == null) {
			return;
		}
		
		if (list.size() == 0) {
			return;
		}
		
		if (this.list == null) {
			this.list = new ArrayList<ReviewBeanData>();
		}
		
		this.list.addAll(list);
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final ReviewBeanData info = list.get(position);
		
		ViewHolder viewHolder = null;
		if (convertView == null) {
			
			viewHolder = new ViewHolder();
			
			convertView = LayoutInflater.from(context).inflate(R.layout.answer_kandaan_item, null);
			viewHolder.wenti_lable = (TextView) convertView.findViewById(R.id.wenti_lable);
			viewHolder.wenti = (TextView) convertView.findViewById(R.id.wenti);
			viewHolder.my_answer = (TextView) convertView.findViewById(R.id.my_answer);
			
			viewHolder.correct_answer = (TextView) convertView.findViewById(R.id.correct_answer);
			viewHolder.score = (TextView) convertView.findViewById(R.id.score);
			
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		viewHolder.wenti_lable.setText(formedLable(position));
		viewHolder.wenti.setText(info.title.trim());
		
		// A selectanswer of "N", in any case, marks an unanswered question. Otherwise the choice
		// and its text are trimmed and joined by "、", so "B" and " text " give "B、text"; both
		// fields must then be non-null.
		if ("N".equalsIgnoreCase(info.selectanswer)) {
			viewHolder.my_answer.setText("未答题");
		}else{
			viewHolder.my_answer.setText(info.selectanswer.trim() + "、" + info.useranswer.trim());
		}
		
		viewHolder.correct_answer.setText(info.correctanswer.trim() + "、" + info.answer.trim());

		// With point "10" and level "x" the row reads "10分   (x)".
		viewHolder.score.setText(info.point + "分   (" + info.level + ")");

		return convertView;
	}

	/**
	 * Maps positions 0 to 9 to the labels for the first through tenth question. Any other position
	 * falls through to the default and returns "", so an eleventh row gets an empty label.
	 */
	private String formedLable(int position) {
		
		String lable = "";
		switch (position) {
		case 0:
			lable = "第一题：";
			break;
		case 1:
			lable = "第二题：";
			break;
		case 2:
			lable = "第三题：";
			break;
		case 3:
			lable = "第四题：";
			break;
		case 4:
			lable = "第五题：";
			break;
		case 5:
			lable = "第六题：";
			break;
		case 6:
			lable = "第七题：";
			break;
		case 7:
			lable = "第八题：";
			break;
		case 8:
			lable = "第九题：";
			break;
		case 9:
			lable = "第十题：";
			break;
		default:
			break;
		}
		
		return lable;
	}

	/**
	 * Holds the row's five TextViews, found once at inflation and read back from the tag when the
	 * row is recycled.
	 */
	public class ViewHolder {
		TextView wenti_lable;
		TextView wenti;
		TextView my_answer;
		TextView correct_answer;
		TextView score;
	}
}
