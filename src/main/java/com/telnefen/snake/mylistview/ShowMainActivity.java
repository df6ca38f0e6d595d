/*
 * Shows a pull-to-refresh list of image posts fetched ten at a time from the server, and lets the
 * user take a new photo for editing. Refresh and load-more gestures send a delayed request through
 * Service, with this activity as the ServiceListener. Its callbacks wrap each reply in a message
 * for mHandler, which either replaces the list or appends to it, depending on the shared isReflush
 * flag. curPage and imageNum together decide when paging stops. onLoad must run after every
 * outcome to end the loading state and re-enable touch. Tapping a row opens ImagePagerActivity on
 * that item's image.
 */
package com.telnefen.snake.mylistview;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.telnefen.adapter.MainListAdapter;
import com.telnefen.snake.BaseActivity;
import com.telnefen.snake.BrushEditActivity;
import com.telnefen.snake.R;
import com.telnefen.snake.bean.ImageBean;
import com.telnefen.snake.conn.ServiceListener;
import com.telnefen.snake.conn.UrlParams;
import com.telnefen.snake.other.Contanst;
import com.telnefen.snake.service.Service;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ShowMainActivity extends BaseActivity implements XListView.IXListViewListener, ServiceListener{
	/**
	 * Static and shared: it is set just before each request is sent and read when the reply
	 * arrives, so a reply is handled as a refresh or an append according to the flag's value at
	 * arrival time.
	 */
	public static boolean isReflush = true;
	/**
	 * Last page merged into list; it advances only when a load-more reply succeeds and is reset to
	 * 1 on refresh.
	 */
	private int curPage = 1; // 当前页
	XListView listView;
	public static int imageNum; //数据的总条数
	public static MainListAdapter adapter;
	
	String title = "朋友";
	ArrayList<ImageBean> list = new ArrayList<ImageBean>(10);
	
	public ImageLoader imageLoader = ImageLoader.getInstance();
	public DisplayImageOptions options;

	LinearLayout lLayout;
	
	RelativeLayout rl;
	
	int topStart, topOver, bottomStart, bottomOver, imageStart, imageOver;
	ImageView image;
	
	
	private Handler mListHandler;
	
	public static String ImageURL;
	@SuppressLint("NewApi")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.show_main);
		boolean refresh = false;
		Bundle bundle = getIntent().getExtras();
		if( bundle != null ){
			if( bundle.containsKey("list") ){
				// A passed list takes priority, so a refresh request is only honoured when no list
				// key is present.
				list = (ArrayList<ImageBean>) bundle.getSerializable("list");
			} else if( bundle.containsKey("bundle") ){
				if(  bundle.getString("bundle").equals("refresh") ){ //刷新数据
					// 列表初始化完成后再刷新
					refresh = true;
				}
			}
		}
		// 初始化Universal Image加载
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.bg_floor_none)//设置图片在加载时显示的图片
				.showImageForEmptyUri(R.drawable.bg_floor_none)//设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_floor_none)//设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)// 设置下载的图片是否缓存在SD卡中
				.imageScaleType(ImageScaleType.EXACTLY)
				.build();
		
		rl = (RelativeLayout) findViewById(R.id.rl);
		lLayout = (LinearLayout) findViewById(R.id.bottom);
		image = new ImageView(this);
		
		mListHandler = new Handler();
		
		listView = (XListView) findViewById(R.id.listView);
		listView.setPullLoadEnable(true);
		adapter = new MainListAdapter(ShowMainActivity.this, list);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(new MyOnItemClickListener());
		if (refresh) {
			onRefresh();
		}
		
		ImageView add = (ImageView) findViewById(R.id.add);
		add.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent imageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// 将保存图片的路径设置给intent
				File file = new File(SipaiFileURI.ImageFilePath, SipaiFileURI.filename);
				Log.i("aaa", "SipaiFileURI.ImageFilePath ========= "+SipaiFileURI.ImageFilePath);
				Uri imageFileUri = Uri.fromFile(file);
				imageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
				// The request code is not checked in onActivityResult, so any OK result starts
				// editing.
				startActivityForResult(imageCaptureIntent, 1);
			}
		});
		// Downloaded images are cached on disc under this directory, capped at 50 * 1024 * 1024
		// bytes and 100 files.
		File cacheDir = StorageUtils.getOwnCacheDirectory(this, "sipai/imgcache");

		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder().cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();

		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this).threadPoolSize(3)
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                .denyCacheImageMultipleSizesInMemory()
                .memoryCache(new WeakMemoryCache())
                .memoryCacheSize(2 * 1024 * 1024)
                .memoryCacheSizePercentage(13)
                .discCache(new TotalSizeLimitedDiscCache(cacheDir, 50 * 1024 * 1024))
                .discCacheFileCount(100)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
		// init configures the shared ImageLoader singleton, the same instance that the imageLoader
		// field holds.
		ImageLoader.getInstance().init(config);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) { // 返回成功，调用编辑图片
			// 判断是否挂载了SD卡
			String storageState = Environment.getExternalStorageState();
			if (!storageState.equals(Environment.MEDIA_MOUNTED)) {
				Log.i("TestFile", "SD card is not avaiable/writeable right now.");
			} else {
				Intent intent = new Intent(ShowMainActivity.this, BrushEditActivity.class);
				// Only the file name is passed, not the directory; it is the same name the camera
				// intent wrote to under SipaiFileURI.ImageFilePath.
				intent.putExtra("editurl", SipaiFileURI.filename);
				startActivity(intent);
			}
		}
		
	}

	
	class MyOnItemClickListener implements AdapterView.OnItemClickListener{

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row positions are shifted by one against list indexes: position 3 opens item 2, and
			// position 0 is clamped to item 0 rather than -1.
			int num = 0;
			if( position == 0 ){
				num = 0;
			} else {
				num =position - 1;
			}
			Intent intent = new Intent(ShowMainActivity.this, ImagePagerActivity.class);
			intent.putExtra("index", num);
			intent.putExtra("imagePath", list.get(num).getPatImage());
			Log.i("aaa",	" list.get(num).getPatImage() == "+list.get(num).getPatImage());
			startActivity(intent);
			overridePendingTransition(R.anim.fade, R.anim.hold);
		}
	}
	
	@SuppressLint("NewApi")
	@Override
	protected void onResume() {
		super.onResume();
	}
	/**
	 * 处理异步任务
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			// mDialog comes from the base activity; it is closed on both success and failure
			// before the list is touched.
			if (null != mDialog && mDialog.isShowing()) {
				mDialog.dismiss();
			}
			switch (msg.what) {
			case 0:
				if(isReflush){
					curPage = 1;
					// Clears the old list object, which the previous adapter still holds, before
					// the reply's list replaces it and a fresh adapter is bound; the static
					// adapter field then refers to the new one.
					list.clear();
					list = (ArrayList<ImageBean>) msg.obj;
					adapter = new MainListAdapter(ShowMainActivity.this, list);
					listView.setAdapter(adapter);
				} else{
					// Counts the page just appended; curPage stays unchanged if the request fails.
					curPage++;
					list.addAll((ArrayList<ImageBean>)msg.obj);
					adapter.notifyDataSetChanged();
				}
				onLoad();
				break;
			// A failure only ends the loading state; the list and curPage are left as they were.
			case 1:
				onLoad();
				break;
			}
		}
	};
	
	/**
	 * 下拉刷新
	 */
	@Override
	public void onRefresh() {
		// 禁止列表滑动
		listView.isNotTouch = true;
		// The request goes out 2000 ms after the gesture, and touch stays blocked until onLoad
		// runs on the reply.
		mListHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Log.i("aaa", "onRefresh");
				isReflush = true;
				// If the phone preference is absent, an empty string is sent.
				String phone = getBaseContext().getSharedPreferences("LOGIN", MODE_PRIVATE).getString("phone", "");
				List<NameValuePair> param = new ArrayList<NameValuePair>();
				try {
					param.add(new BasicNameValuePair("phone", phone));
					// Refresh always asks for page 1 with ten entries per page, matching the page
					// size that onLoadMore assumes.
					param.add(new BasicNameValuePair("currentPage", "1"));
					param.add(new BasicNameValuePair("phopageLimitne", "10"));
				} catch (Exception e) {
				}
				Service service = Service.getService(Contanst.HTTP_PATSLIST, null,null,ShowMainActivity.this);
				service.addList(param).request(UrlParams.POST);
			}
		}, 2000);
	}

	/**
	 * 上拉加载更多
	 */
	@Override
	public void onLoadMore() {
		// 禁止列表滑动
		listView.isNotTouch = true;
		mListHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				isReflush = false;
				Log.i("aaa", "imageNum === "+imageNum);
				// When the loaded count equals the total in imageNum, no request is sent; with
				// both at 0 loading also stops at once.
				if( list.size() == imageNum ){
					onLoad();
					Toast.makeText(ShowMainActivity.this, "没有更多新鲜事了。",
							Toast.LENGTH_SHORT).show();
				} else{
					
					int page = 0;
					// The page count is imageNum divided by 10, rounded up: 25 gives 2 + 1 = 3
					// pages, while 30 gives exactly 3.
					if (imageNum%10 == 0) {
						page = imageNum / 10;
					} else {
						page = (imageNum / 10)+1;
					}
					// With 3 pages and curPage 3, loading stops here; with curPage 2, the request
					// below asks for page 3.
					if( curPage >= page ){
						onLoad();
						Toast.makeText(ShowMainActivity.this, "没有更多新鲜事了。",
								Toast.LENGTH_SHORT).show();
						return ;
					}
					Log.i("aaa", "onLoadMore");
					Log.i("aaa", "page == " + page);
					String phone = getBaseContext().getSharedPreferences("LOGIN", MODE_PRIVATE).getString("phone", "");
					List<NameValuePair> param = new ArrayList<NameValuePair>();
					try {
						param.add(new BasicNameValuePair("phone", phone));
						param.add(new BasicNameValuePair("currentPage", curPage + 1 + ""));
						param.add(new BasicNameValuePair("phopageLimitne", "10"));
					} catch (Exception e) {
					}
					Service service = Service.getService(Contanst.HTTP_PATSLIST, null,null,ShowMainActivity.this);
					service.addList(param).request(UrlParams.POST);
				}
			}

		}, 2000);
	}

	/**
	 * Ends both the refresh and load-more indicators and lifts the touch block; it is called on
	 * every reply and at each early stop.
	 */
	private void onLoad() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.isNotTouch = false;
	}
	
	long exitTime;
	
	public void ExitApp() {
		// exitTime starts at 0, so the first back press always shows the toast; a second press
		// within 2000 ms finishes the activity.
		if ((System.currentTimeMillis() - exitTime) > 2000) {
			Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
			exitTime = System.currentTimeMillis();
		} else {
			this.finish();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			ExitApp();
			break;
		}
		// Returns false for every key and never calls super, so the activity's default key
		// handling does not run from here.
		return false;
	}
	
	@Override
	public void getJSONdataSuccess(Object bean, String sccmsg, int connType) {
		Log.i("aaa", "getJSONdataSuccessgetJSONdataSuccess");
		// Hands the result to mHandler, which was created with the activity, so list and adapter
		// changes run on that thread; arg1 carries connType, which the handler does not read.
		Message msg = new Message();
		msg.what = 0;
		msg.obj = bean;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}
	
	@Override
	public void getJSONdataFail(String errcode, String errmsg, int connType) {
		// msg.obj holds the error text, but the handler's failure case only calls onLoad.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = errmsg;
		msg.arg1 = connType;
		mHandler.sendMessage(msg);
	}
}
