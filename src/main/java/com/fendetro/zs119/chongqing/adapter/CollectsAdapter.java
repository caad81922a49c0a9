/*
 * Lists saved items as rows that show a title and a delete button. The delete button's visibility
 * follows the isShow flag set through setDeleteShow, and a press removes the item both from the
 * database through DBUtil and from the in-memory list before redrawing. setData and addData ignore
 * a null batch but still notify the view.
 */
package com.fendetro.zs119.chongqing.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.CollectSimpleBean;
import com.fendetro.zs119.chongqing.db.DBUtil;

import java.util.ArrayList;

public class CollectsAdapter extends BaseAdapter {

    private Context mContext;
    ArrayList<CollectSimpleBean> mSimpleBeans;
    /**
     * setDeleteShow only stores this flag. Rows pick it up on their next getView, so the caller
     * has to trigger a redraw before the rows already on screen change.
     */
    private boolean isShow = false;

    public CollectsAdapter(Context context) {
        mContext = context;
        mSimpleBeans = new ArrayList<CollectSimpleBean>();
    }

    public void setData(ArrayList<CollectSimpleBean> collectBeans){
        if (collectBeans != null) {
            mSimpleBeans.clear();
            mSimpleBeans.addAll(collectBeans);
        }
        notifyDataSetChanged();
    }

    public void addData(ArrayList<CollectSimpleBean> collectBeans){
        if (collectBeans != null) {
            mSimpleBeans.addAll(collectBeans);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mSimpleBeans.size();
    }

    @Override
    public Object getItem(int position) {
        return mSimpleBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final CollectSimpleBean simBean = mSimpleBeans.get(position);
        ViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.collects_adapter, null);
            viewHolder.delete_btn = (Button) convertView.findViewById(R.id.delete_btn);
            viewHolder.collect_title = (TextView) convertView.findViewById(R.id.collect_title);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (simBean != null) {
            viewHolder.collect_title.setText(simBean.getTitle());
        }
        // The listener is attached again on each bind. A recycled button then captures the bean of
        // the row it now shows, not the one it was first inflated for.
        viewHolder.delete_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The record is deleted by its new id. The same bean object is then removed from
                // the backing list, so the row disappears without the list being reloaded.
                DBUtil.deleteCollect(mContext, simBean.getNewId());
                mSimpleBeans.remove(simBean);
                notifyDataSetChanged();
            }
        });
        if (isShow) {
            viewHolder.delete_btn.setVisibility(View.VISIBLE);
        } else {
            viewHolder.delete_btn.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void setDeleteShow(boolean isShow) {
        this.isShow = isShow;
    }

    private class ViewHolder {
        Button delete_btn;
        TextView collect_title;
    }
}
