/*
 * Hosts one of two booking fragments under a fixed title, chosen by the yuyue_type intent extra.
 * onCreate sets the layout, and initData registers both fragment classes with
 * FragmentChangeManager under tags, then switches the container to one of them. setListener makes
 * the back button finish the activity.
 */
package com.fendetro.zs119.chongqing.activity.klxf;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.fragment.klxf.BeiJingYuYueFragment;
import com.fendetro.zs119.chongqing.fragment.klxf.XiaQuYuYueFragment;
import com.fendetro.zs119.chongqing.util.FragmentChangeManager;
import com.fendetro.zs119.chongqing.view.TitleLayout;

/**
 * 快乐消防培训预约
 */
public class PeiXunYuYueActivity extends FragmentActivity {
    private int yuyue_type  =1;
    private TitleLayout law_title;
    private FragmentChangeManager manager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.klxf_activity_peixun);
        law_title = (TitleLayout)findViewById(R.id.law_title);
        initData();
        setListener();
    }

    private void initData(){
        // A missing extra defaults to 1. A value of 1 shows the BeiJingYuYueFragment tag and 2
        // shows the XiaQuYuYueFragment tag. Any other value never calls onFragmentChanged.
        yuyue_type = getIntent().getIntExtra("yuyue_type",1);
        law_title.setTitleName("快乐消防");
        law_title.setLeft1Show(true);
        law_title.setLeft1(R.drawable.selector_btn_back);
        manager = new FragmentChangeManager(this,R.id.klxf_yuyue_fragment);
        // The tags registered here are the ones passed to onFragmentChanged below, so the two must
        // stay in step.
        manager.addFragment("yuyetype1", BeiJingYuYueFragment.class, null);
        manager.addFragment("yuyetype2", XiaQuYuYueFragment.class, null);
        switch (yuyue_type){
            case 1:
                manager.onFragmentChanged("yuyetype1");
                break;
            case 2:
                manager.onFragmentChanged("yuyetype2");
                break;
        }
    }
    
    private void setListener(){
        law_title.setLeft1Listener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


}
