/*
 * Shows comments as rows with a masked user name, the text, a relative time, a reply button and a
 * nested block of child replies. setData replaces the rows and addData appends non-empty batches,
 * and each one notifies the list view. Each bind rebuilds the nested block from the comment's
 * son_comment list, with one FllowCommentView per child. The reply button opens
 * EditDiscussActivity and names this comment as the parent.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanbelia.android.utils.LogUtil;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.activity.EditDiscussActivity;
import com.fendetro.zs119.chongqing.bean.CommentBean;
import com.fendetro.zs119.chongqing.util.DateUtil;
import com.fendetro.zs119.chongqing.view.FllowCommentView;

import java.util.ArrayList;

/**
 * 评论适配器
 */
public class CommentAdapter extends BaseAdapter
{
    private Context mContext;
    private ArrayList<CommentBean> commentBeans;

    public CommentAdapter(Context context)
    {
        mContext = context;
        commentBeans = new ArrayList<CommentBean>();
    }

    /**
     * Has no null guard, unlike addData, so a null list makes addAll throw.
     */
    public void setData(ArrayList<CommentBean> list)
    {
        if (commentBeans == null) {
            commentBeans = new ArrayList<CommentBean>();
        }
        commentBeans.clear();
        commentBeans.addAll(list);
        this.notifyDataSetChanged();
    }

    /**
     * Returns without notifying when the batch is null or empty.
     */
    public void addData(ArrayList<CommentBean> list)
    {
        if (list == null) {
            return;
        }
        
        if (list.size() == 0) {
            return;
        }
        
        if (commentBeans == null) {
            commentBeans = new ArrayList<CommentBean>();
        }
        
        commentBeans.addAll(list);
        this.notifyDataSetChanged();
    }
    
    @Override
    public int getCount()
    {
        return commentBeans.size();
    }

    @Override
    public Object getItem(int position)
    {
        return commentBeans.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final CommentBean commentBean = commentBeans.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null)
        {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.comment_adapter, null);
            viewHolder.reply_btn = (Button) convertView.findViewById(R.id.reply_btn);
            viewHolder.reply_content = (TextView) convertView.findViewById(R.id.reply_content);
            viewHolder.user_name = (TextView) convertView.findViewById(R.id.user_name);
            viewHolder.time_before = (TextView) convertView.findViewById(R.id.time_before);
            viewHolder.time_before = (TextView) convertView.findViewById(R.id.time_before);
            viewHolder.more_reply_layout = (LinearLayout) convertView.findViewById(R.id.more_reply_layout);
            viewHolder.more_line = convertView.findViewById(R.id.more_line);
            convertView.setTag(viewHolder);
        } 
        else
        {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (commentBean != null) {
        	
        	// Masks the middle of the user name: "13812345678" becomes "138xxxx5678". A shorter
        	// (or missing) name keeps what it has of those parts: "12119" becomes "121xxxx".
        	String user_phone = commentBean.getUser_name() == null ? "" : commentBean.getUser_name();
        	String xxx_before_phone = user_phone.substring(0, Math.min(3, user_phone.length()));
        	String xxx_after_phone = user_phone.substring(Math.min(7, user_phone.length()), Math.min(11, user_phone.length()));
            viewHolder.user_name.setText(xxx_before_phone + "xxxx" + xxx_after_phone);
            viewHolder.reply_content.setText(commentBean.getComment());
            
            viewHolder.time_before.setText(DateUtil.getLeaveTime(commentBean.getTime()));

            // The click starts EditDiscussActivity through mContext. It puts this row's comment id
            // in the "parentId" extra and sets "fromNews" to false.
            viewHolder.reply_btn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String commentId = commentBean.getCommentId();
					Intent intent = new Intent();
					intent.setClass(mContext, EditDiscussActivity.class);
					intent.putExtra("parentId", commentId);
					// 是否是来自新闻
					boolean fromNews = false;
					intent.putExtra("fromNews", fromNews);
					mContext.startActivity(intent);
                }
            });
            // Recycled rows still hold the child views of whatever row they showed before. Both
            // branches therefore call removeAllViews before this row's replies are added.
            final ArrayList<CommentBean> son_comments = commentBean.getSon_comment();
            if (son_comments ==  null || son_comments.isEmpty()) {
            	viewHolder.more_reply_layout.removeAllViews();
            }else{
                viewHolder.more_line.setVisibility(View.VISIBLE);
                
                // For three child comments this loop creates three FllowCommentViews. Each one is
                // added to the layout first and then given its child's data.
                int length = son_comments.size();
                LogUtil.i("cxm", "soncomments--length="+length);
                viewHolder.more_reply_layout.removeAllViews();
                for (int i = 0; i < length; i++) {
					FllowCommentView fllowView = new FllowCommentView(mContext);
					viewHolder.more_reply_layout.addView(fllowView);
					fllowView.setData(son_comments.get(i));
				}
            }
        }
        return convertView;
    }

    /**
     * Caches the row's widgets, including the child-reply container and the separator line above
     * it.
     */
    private class ViewHolder
    {
        Button reply_btn;
        TextView reply_content;
        TextView user_name;
        TextView time_before;
        LinearLayout more_reply_layout;
        View more_line;
    }
}
