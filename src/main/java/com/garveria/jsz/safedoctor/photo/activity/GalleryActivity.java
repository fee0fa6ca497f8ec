/*
 * Shows the photos in the shared SelectedPhotos list as full-screen, zoomable pages in a
 * PhotoViewPager, opening at the index given by the "ID" extra. onCreate builds one PhotoView per
 * selected photo into pageViews and hands that list to GalleryPagerAdapter. The page listener
 * keeps currentPage and the "n/total" text on the send button in step with the pager. Deleting
 * removes the same index from both SelectedPhotos.photos and pageViews, so page i keeps showing
 * photo i. The activity stays in ActivityStack.activities from onCreate until onDestroy.
 */
package com.garveria.jsz.safedoctor.photo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.safedoctor.view.PhotoViewPager;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends Activity
{
	private Button backButton;
	private TextView sendButton;
	private PhotoViewPager viewPager;

	private Intent intent;

	private GalleryPagerAdapter adapter;

	/**
	 * Changed only by onPageSelected; the delete handler uses it as the index to remove from both
	 * lists.
	 */
	private int currentPage = 0;
	/**
	 * Stays null until the first addPhotoView call, so with no selected photos the adapter gets
	 * null and reports zero pages.
	 */
	private ArrayList<View> pageViews = null;
	public List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public List<String> imageUrls = new ArrayList<String>();
	public List<String> imagePaths = new ArrayList<String>();

	private TextView deleteButton;

	private Context context;
	private ImageView cameraBackView;


	// Extras passed in with the intent
	private String doctorUserId;
	private String type;
	private String video;
	private String itemId;
	private String itemPrice;
	private String position;
	private String appointmentTime;
	private String symptom;
	private String deleteFlag;
	/**
	 * Creates the list on first use and appends a black, full-size PhotoView for the bitmap; pages
	 * follow the order of the calls.
	 */
	private void addPhotoView(Bitmap bitmap) {
		if (pageViews==null){
			pageViews=new ArrayList<>();
		}

		PhotoView view = new PhotoView(this);
		view.setBackgroundColor(0xFF000000);

		view.setImageBitmap(bitmap);
		view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		pageViews.add(view);
	}

	/**
	 * With at least one selected photo the button looks pressed, is clickable and has white text;
	 * otherwise it is unpressed, unclickable and grey.
	 */
	public void updateSendButton(){
		if (SelectedPhotos.photos.size() > 0) {
			sendButton.setPressed(true);
			sendButton.setClickable(true);
			sendButton.setTextColor(Color.WHITE);
		}
		else {
			sendButton.setPressed(false);
			sendButton.setClickable(false);
			sendButton.setTextColor(Color.parseColor("#E1E0DE"));
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getLayoutId("plugin_camera_gallery"));
		ActivityStack.activities.add(this);

		context=this;
		// Extras are read under the keys exactly as written here, so a sender must use the same
		// key strings.
		doctorUserId =getIntent().getStringExtra("doctorUserId");
		type=getIntent().getStringExtra("type");
		video=getIntent().getStringExtra("voide");
		itemId=getIntent().getStringExtra("itemId");
		itemPrice=getIntent().getStringExtra("itemPrice");
		position=getIntent().getStringExtra("postion");
		appointmentTime=getIntent().getStringExtra("appointmentTime");
		symptom=getIntent().getStringExtra("symptom");
		backButton = (Button)findViewById(ResourceUtil.getId("gallery_back"));
		sendButton = (TextView)findViewById(ResourceUtil.getId("send_button"));
		deleteButton = (TextView)findViewById(ResourceUtil.getId("gallery_del"));
		cameraBackView=(ImageView)findViewById(ResourceUtil.getId("plugin_camera_back"));

		deleteFlag=getIntent().getStringExtra("delete");


		// The delete button is hidden only when the "delete" extra is exactly "true"; a missing
		// extra leaves it visible, and INVISIBLE keeps its space in the layout.
		if(!"true".equals(deleteFlag)){
			deleteButton.setVisibility(View.VISIBLE);
		}else{
			deleteButton.setVisibility(View.INVISIBLE);
		}

		backButton.setOnClickListener(new ImageFileClickListener());
		deleteButton.setOnClickListener(new DeleteClickListener());
		cameraBackView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		// Kept so the back button can reuse this same intent, with all its extras, to open
		// ImageFile.
		intent = getIntent();
		intent.getExtras();
		updateSendButton();

		viewPager = (PhotoViewPager) findViewById(ResourceUtil.getId("gallery01"));
		viewPager.setOnPageChangeListener(pageChangeListener);

		// One page per selected photo, in list order.
		for(int i=0; i<SelectedPhotos.photos.size(); i++) {
			addPhotoView(SelectedPhotos.photos.get(i).getBitmap());
		}

		adapter = new GalleryPagerAdapter(pageViews);
		viewPager.setAdapter(adapter);

		// Defaults to 0. For example, an ID of 2 with 5 photos shows "3/5"; this text replaces
		// whatever label the button had.
		int id = intent.getIntExtra("ID", 0);
		viewPager.setCurrentItem(id);
		sendButton.setText((id + 1) + "/" + SelectedPhotos.photos.size());
	}

	@Override
	protected void onDestroy() {
		ActivityStack.activities.remove(this);
		super.onDestroy();
	}

	private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener()
	{
		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2)
		{
		}

		@Override
		public void onPageScrollStateChanged(int arg0)
		{
		}

		@Override
		public void onPageSelected(int arg0)
		{
			// For example, selecting index 1 of 4 photos shows "2/4".
			currentPage = arg0;
			sendButton.setText((currentPage + 1) + "/" + SelectedPhotos.photos.size());
		}

	};

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK) {
			this.finish();
			return true;
		}
		// Only Back is consumed here; other keys keep their normal handling.
		return super.onKeyDown(keyCode, event);
	}

	private class ImageFileClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Retargets the incoming intent instead of building a new one, so every extra this
			// screen received is passed on.
			intent.setClass(GalleryActivity.this, ImageFile.class);
			startActivity(intent);
		}

	}


	private class DeleteClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {

			final QiutSelfDialog dialog=new QiutSelfDialog(GalleryActivity.this);
			dialog.isCenter(false);
			dialog.setMessage("确认要删除该图片吗？");
			dialog.setYesTextColor(Color.rgb(255, 11, 11));
			dialog.setYesOnclickListener("删除", new QiutSelfDialog.onYesOnclickListener() {
				@Override
				public void onYesClick() {
					try {
						// Deleting the only photo clears the shared selection and its count, then
						// broadcasts "data.broadcast.action" so receivers can refresh.
						if(pageViews.size()==1){
							SelectedPhotos.photos.clear();
							SelectedPhotos.count = 0;
							dialog.dismiss();
							finish();

							Intent intent=new Intent("data.broadcast.action");
							sendBroadcast(intent);

							finish();

						}else {
							// The same index is removed from SelectedPhotos.photos and pageViews,
							// and the count drops by one. currentPage is not changed, so deleting
							// index 1 of 3 shows "2/2" for the photo that moved into that slot.
							SelectedPhotos.photos.remove(currentPage);
							SelectedPhotos.count --;
							// Detaching every page lets the adapter add the pages again from the
							// shortened list.
							viewPager.removeAllViews();
							pageViews.remove(currentPage);
							// setViews is needed because the adapter stores the page count when it
							// gets the list and does not recount later.
							adapter.setViews(pageViews);
							adapter.notifyDataSetChanged();
							dialog.dismiss();
							sendButton.setText((currentPage+1)+"/"+SelectedPhotos.photos.size());
						}
					}catch (Exception e){
						e.printStackTrace();
					}

				}
			});
			dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
				@Override
				public void onNoClick() {
					dialog.dismiss();
				}
			});
			dialog.show();


		}

	}

	/**
	 * Pages are the views themselves. instantiateItem returns the view and isViewFromObject
	 * compares by identity.
	 */
	class GalleryPagerAdapter extends PagerAdapter
	{
		private ArrayList<View> views;
		private int count;

		public GalleryPagerAdapter(ArrayList<View> views){
			this.views=views;
			count=views==null?0:views.size();
		}

		public void setViews(ArrayList<View> views) {
			this.views=views;
			count=views==null?0:views.size();
		}

		@Override
		public void destroyItem(View container, int position, Object object)
		{
			((PhotoViewPager)container).removeView(views.get(position%count));
		}

		@Override
		public void finishUpdate(View arg0)
		{
		}

		@Override
		public int getCount()
		{
			return count;
		}

		@Override
		public Object instantiateItem(View container, int position)
		{
			// Any exception from adding the page is ignored, and the view is still returned as the
			// page key.
			try{
				((PhotoViewPager)container).addView(views.get(position%count),0);
			}catch(Exception e){}
			return views.get(position%count);
		}

		@Override
		public boolean isViewFromObject(View arg0, Object arg1)
		{
			return arg0 == arg1;
		}


		@Override
		public int getItemPosition(Object object) {
			// Marking every page as gone makes notifyDataSetChanged drop and rebuild all pages,
			// which is how a delete shows up.
			return POSITION_NONE;
		}
	}

}
