/*
 * Shows a swipeable full-screen gallery of the Picture list passed in the "pictures" intent extra,
 * with a "current/total" label and a back button that closes the screen. initData sets the label
 * to page 1 and attaches an adapter that keeps its own copy of the list. The page-change listener
 * then updates the label as the user swipes.
 */
package com.fendetro.zs119.chongqing.activity;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendetro.zs119.chongqing.LanbeliaBaseActivity;
import com.fendetro.zs119.chongqing.R;
import com.fendetro.zs119.chongqing.bean.Picture;

import java.util.ArrayList;

public class MorePicActivity extends LanbeliaBaseActivity {

	private  ViewPager more_pic_pager;
	private Button back_btn;
	private TextView text_index;
	private ArrayList<Picture> pictures;
	private PicAdaper picAdapter;
	
	@Override
	protected void initView() {
		setContentView(R.layout.more_pic_layout);
		
		back_btn=(Button)findViewById(R.id.back_btn);
		text_index=(TextView)findViewById(R.id.text_index);
		more_pic_pager=(ViewPager)findViewById(R.id.more_pic_pager);
		
	}

	@Override
	protected void initData() {
		pictures =new ArrayList<Picture>();
		pictures=(ArrayList<Picture>)getIntent().getSerializableExtra("pictures");
		// Set by hand because ViewPager does not call onPageSelected for the first page shown.
		setIndexText(1);
		picAdapter=new PicAdaper();
		more_pic_pager.setAdapter(picAdapter);
		// The adapter starts empty when attached and is filled only here.
		picAdapter.addData(pictures);
	}

	@Override
	protected void setListener() {
		back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		more_pic_pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrollStateChanged(int arg0) {	
			}
			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}
			@Override
			public void onPageSelected(int position) {
				// Position is zero-based, so the first page (0) shows "1/N".
				setIndexText(position+1);
			}
		});
	}

	@Override
	public void onClick(View v) {
	}
	
	public void setIndexText(int position){
		// The total comes from the activity's list, not from the adapter's copy; both hold the
		// same items after addData.
		text_index.setText(position+"/"+pictures.size());
	}
	
	class PicAdaper extends PagerAdapter{
		/**
		 * addData appends to this list, so calling it twice would show every picture twice.
		 */
		private ArrayList<Picture> tPictures=new ArrayList<Picture>();
		public PicAdaper(){
		}
		
		public void addData(ArrayList<Picture> pics){
			tPictures.addAll(pics);
			// Tells the already-attached ViewPager that the page count changed from zero.
			notifyDataSetChanged();
		}
		@Override
		public int getCount() {
			return tPictures.size();
		}
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// Each page builds a fresh ImageView; the pager keeps only nearby pages, and
			// destroyItem removes the rest.
			ImageView image=new ImageView(mContext);
			image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			// FIT_XY stretches the image to fill the page, ignoring its aspect ratio.
			image.setScaleType(ImageView.ScaleType.FIT_XY);
			Picture picture=tPictures.get(position);
			imageLoader.displayImage(picture.getPicture(), image);
			container.addView(image);
			return image;
		}
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			ImageView iv=(ImageView)object;
			container.removeView(iv);
		}
		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as the key, so an identity check is
			// enough.
			return view==object;
		}
	}

}
