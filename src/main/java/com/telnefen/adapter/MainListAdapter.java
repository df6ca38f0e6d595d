/*
 * List adapter showing one row per ImageBean: an image fetched from its URL by the shared
 * Universal Image Loader and a relationship label from its contact code. Each getView inflates a
 * new row, starts an asynchronous load when the URL is non-empty, and sets the label text.
 */
package com.telnefen.adapter;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.telnefen.snake.BaseActivity;
import com.telnefen.snake.R;
import com.telnefen.snake.bean.ImageBean;

import java.util.ArrayList;

public class MainListAdapter extends BaseAdapter{
	
	ArrayList<ImageBean> list;
	
	private BaseActivity mContext;
	public MainListAdapter(BaseActivity context, ArrayList<ImageBean> list) {
		mContext = context;
		this.list = list;
		// One placeholder drawable covers loading, empty URL and failure; RGB_565 uses half the
		// memory per pixel of ARGB_8888, and images are cached on disk.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(R.drawable.bg_floor_none)
		.showImageForEmptyUri(R.drawable.bg_floor_none)
		.showImageOnFail(R.drawable.bg_floor_none)
		.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
		.imageScaleType(ImageScaleType.EXACTLY).build();
	}
	
	DisplayImageOptions options;
	/**
	 * Static, so all adapters share the ImageLoader singleton, which must be initialized before
	 * the first displayImage.
	 */
	protected static ImageLoader imageLoader = ImageLoader.getInstance();

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not the bean.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout view = (LinearLayout) LayoutInflater.from(mContext)
				.inflate(R.layout.main_listview_item, null);

		ImageView imageView = (ImageView) view
				.findViewById(R.id.image);
		ImageBean imageBean = list.get(position);
		TextView textView = (TextView) view
				.findViewById(R.id.textView1);
		String imgUrl1 = imageBean.getPatImage();
		Log.i("aaa", "imgUrl1 = "+imgUrl1);
		Log.i("aaa", "LayoutParams.MATCH_PARENT = "+ViewGroup.LayoutParams.MATCH_PARENT);
		// Without a URL the image view keeps its layout's default.
		if (imgUrl1 != null && imgUrl1.length() > 0) {
			
				imageLoader.displayImage(imgUrl1, imageView, options);
			
		}
		textView.setText(getString(imageBean.getContact()));
		Log.i("aaa", ".getString(bean.getContact()) = "+getString(imageBean.getContact()));
		return view;
	}
	
	private String getString(int contact) {
		// Code 2 maps to a friend-of-a-friend label; every other value maps to plain friend.
		switch (contact) {
		case 2:{
			return "朋友的朋友";
		}
		default:
			return "朋友";
		}
	}

	private WindowManager getWindowManager() {
		return null;
	}
}
