/*
 * Loads one image, shows it fitted to the screen, and lets the user draw on it through an
 * InkCanvas overlay, type text in drawEdit and place a decoration picked from a popup grid. The
 * image comes from the "editurl" extra and reaches getbitmapinit either from the image loader
 * callback or from onFileLoaded. mOriginalBitmap stays null until then, and the pen width, pen
 * color and brush buttons do nothing while it is null. Saving merges the strokes, text and
 * decoration through BitmapUtil.doodle and hands the result to AddShowPhotoService before
 * finishing. setmInkView decides whether touches on the canvas are swallowed or reach the drawing
 * code.
 */
package com.telnefen.snake;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.garrilix.lib.file.ImageFile.OnFileLoadedListener;
import cn.garrilix.sdkdemo.utils.BitmapUtil;
import cn.garrilix.sdkdemo.utils.ImageViewMatrixHelper;
import cn.garrilix.sdkdemo.utils.MyEditTextView;
import cn.garrilix.sdkdemo.utils.MyImageview;
import cn.garrilix.sdkdemo.widgets.InkCanvas;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.snake.service.AddShowPhotoService;
import com.telnefen.snake.mylistview.DecorateInterface;
import com.telnefen.snake.mylistview.DensityUtil;
import com.telnefen.snake.mylistview.SipaiFileURI;
import com.telnefen.snake.other.ImageTool;

/**
 * 自由编辑模块
 */
@SuppressLint("NewApi")
public class BrushEditActivity extends BaseActivity implements OnFileLoadedListener, OnClickListener, DecorateInterface {

	/**
	 * Shows the loaded bitmap; its image matrix is passed to InkCanvas.init so strokes are mapped
	 * with the same transform as the picture.
	 */
	private ImageView mImageView;
	private InkCanvas mInkView;
	private ViewGroup brushBtns;
	private ViewGroup colorBtns;
	private SeekBar mPenWidthSeeker;
	private Button mPenWidthBtn;
	private Button mPenColorBtn;
	private ImageView mBrushSelectBtn;
	/**
	 * Set only by getbitmapinit; null means no image yet, and the panel toggles check it before
	 * doing anything.
	 */
	private Bitmap mOriginalBitmap;
	/**
	 * Holds the merged result during save and is nulled once handed off; getbitmapinit also
	 * recycles any leftover one.
	 */
	private Bitmap mPreparedBitmap;
	private ImageView mdecoration;
	private PopupWindow popdecoration;
	private GridView gridView;
	private GridAdapter gridAdapter;
	private MyImageview myimageview;
	private DisplayMetrics displayMetrics;
	private MyEditTextView drawEdit;
	public RelativeLayout imageview_backgroud;
	private TextView mBtnSave;
	private ImageView brush_text;
	private String[] filenames;
	private ImageView imageView1;
	private ImageView imageView2;
	private ImageView imageView3;
	private ImageView imageView4;
	private ImageView imageView5;
	private ImageView imageView6;
	private ImageView imageView7;
	private ImageView imageView8;
	private ImageView imageView9;
	public DisplayImageOptions options;
	public ImageLoader imageLoader = ImageLoader.getInstance();// 初始化载入图片
	private LinearLayout right_gone;
	private LinearLayout lift_back;
	private LinearLayout right_gone_bottom;
	/**
	 * Read once in onCreate and reset there, so setting it to true affects only the next editor
	 * that is created.
	 */
	public static  boolean iscomegallery=false;
	/**
	 * Set to true on each create and false on the first swatch tap in onClick.
	 */
	public static boolean isFirst;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		isFirst=true;
		// RGB_565 uses 2 bytes per pixel instead of 4 and drops alpha, which halves the memory of
		// large photos; EXACTLY lets the loader scale the image down to the target size.
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.bg_floor_none)// 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.bg_floor_none)// 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.bg_floor_none)// 设置图片加载/解码过程中错误时候显示的图片
				.bitmapConfig(Bitmap.Config.RGB_565).cacheOnDisc(true)
				.imageScaleType(ImageScaleType.EXACTLY).build();// 设置下载的图片是否缓存在本地
		setContentView(R.layout.activity_brush);
		displayMetrics = this.getResources().getDisplayMetrics();
		
		right_gone = (LinearLayout) findViewById(R.id.right_gone);

		lift_back = (LinearLayout) findViewById(R.id.lift_back);
		right_gone_bottom = (LinearLayout) findViewById(R.id.right_gone_bottom);
		mImageView = (ImageView) findViewById(R.id.image);
		mInkView = (InkCanvas) findViewById(R.id.ink_image);
		mBtnSave = (TextView) findViewById(R.id.btn_save);
		imageview_backgroud = (RelativeLayout) findViewById(R.id.imageview_backgroud);
		drawEdit = (MyEditTextView) findViewById(R.id.drawEdit);

		// Uses the width declared in the layout params, because no measure pass has run yet; a
		// declared width of 720 gives a height of 720*9/16 = 405.
		imageview_backgroud.getLayoutParams().height = (imageview_backgroud
				.getLayoutParams().width * 9) / 16;
		
		if(iscomegallery){
			mBtnSave.setText("保存");
			iscomegallery=false;
		}
		
	
		brushBtns = (ViewGroup) findViewById(R.id.brushes_container);
		colorBtns = (ViewGroup) findViewById(R.id.colors_container);
		mPenWidthSeeker = (SeekBar) findViewById(R.id.penwidth_seeker);
		mPenWidthBtn = (Button) findViewById(R.id.penwidth_select);
		mPenColorBtn = (Button) findViewById(R.id.pencolor_select);
		mdecoration = (ImageView) findViewById(R.id.decoration);
		brush_text = (ImageView) findViewById(R.id.brush_text);
		mBrushSelectBtn = (ImageView) findViewById(R.id.brush_select);
		myimageview = (MyImageview) findViewById(R.id.myimageview);
		imageView1 = (ImageView) findViewById(R.id.image1);
		imageView2 = (ImageView) findViewById(R.id.image2);
		imageView3 = (ImageView) findViewById(R.id.image3);
		imageView4 = (ImageView) findViewById(R.id.image4);
		imageView5 = (ImageView) findViewById(R.id.image5);
		imageView6 = (ImageView) findViewById(R.id.image6);
		imageView7 = (ImageView) findViewById(R.id.image7);
		imageView8 = (ImageView) findViewById(R.id.image8);
		imageView9 = (ImageView) findViewById(R.id.image9);
		imageView1.setOnClickListener(this);
		imageView2.setOnClickListener(this);
		imageView3.setOnClickListener(this);
		imageView4.setOnClickListener(this);
		imageView5.setOnClickListener(this);
		imageView6.setOnClickListener(this);
		imageView7.setOnClickListener(this);
		imageView8.setOnClickListener(this);
		imageView9.setOnClickListener(this);

		// initBrushBtns does nothing here because mOriginalBitmap is still null; the canvas is
		// first initialised in getbitmapinit once the image arrives.
		initViews();
		initBrushBtns();
		initColorBtns();
		final String editurl = getIntent().getStringExtra("editurl");
		// Without an "editurl" extra no image is loaded, so the bitmap stays null and the pen
		// controls stay inert.
		if (editurl!=null) {
			String tempurl;
			// Any value containing "http:" is loaded as given; anything else is a file name under
			// SipaiFileURI.ImageFilePath.
			if (editurl.contains("http:")) {
				tempurl =  editurl;
			}else{
				// inJustDecodeBounds fills only outWidth and outHeight, so the pixel count can be
				// checked without allocating the bitmap.
				BitmapFactory.Options opt = new BitmapFactory.Options();
				opt.inJustDecodeBounds = true;// 不加载bitmap到内存中
				BitmapFactory.decodeFile(SipaiFileURI.ImageFilePath+"/"+editurl, opt);// 获取尺寸信息
				Log.i("aaa", "options.outWidth = "+ opt.outWidth );
				Log.i("aaa", "options.outHeight = "+ opt.outHeight );
				// A 4000x3000 photo has 12,000,000 pixels, which is over the limit, so
				// ImageTool.saveBefore runs on the file first; a 1920x1080 one has 2,073,600 and
				// is loaded as is.
				if(opt.outWidth*opt.outHeight>3145728){// 像素点超过3145728时先处理原图
	            	ImageTool.saveBefore(SipaiFileURI.ImageFilePath+"/"+editurl);
	            }
				tempurl =  "file://"+SipaiFileURI.ImageFilePath+"/"+editurl;
			}
			imageLoader.loadImage(tempurl,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {
							Toast.makeText(BrushEditActivity.this, R.string.err_file,
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							// A landscape image is rotated so the editor always gets a bitmap at
							// least as tall as it is wide; square images are not rotated.
							if (loadedImage.getWidth()>loadedImage.getHeight()) {
								getbitmapinit(ImageTool.rotateBitMap(loadedImage));
							}else {
								getbitmapinit(loadedImage);
							}
						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}
					});

		}
		// Built here but attached only when the decoration popup is first created.
		gridAdapter = new GridAdapter();

		// Stores the coordinates as strings in the "LOGIN" preferences; commit writes them
		// synchronously before returning.
		getLocationClient(new LocationListenner() {

			@Override
			public void getLocation(String longitude, String latitude) {
				Log.i("aaa", "longitude " + longitude);
				Log.i("aaa", "latitude " + latitude);
				SharedPreferences settings = getBaseContext()
						.getSharedPreferences("LOGIN", MODE_PRIVATE);
				Editor edit = settings.edit();
				edit.putString("longitude", longitude);
				edit.putString("latitude", latitude);
				edit.commit();
			};

			@Override
			public void fail() {
				Toast.makeText(BrushEditActivity.this, "获取位置失败",
						Toast.LENGTH_SHORT).show();
			}
		});
			// The text field starts visible and focused with the keyboard open, before any image
			// has loaded.
			drawEdit.setVisibility(View.VISIBLE);
			drawEdit.setFocusable(true);
			drawEdit.setFocusableInTouchMode(true);
			drawEdit.requestFocus();
		    InputMethodManager inputManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);  
		    inputManager.showSoftInput(drawEdit, 0); 
	}
	
	
	/**
	 * Replaces the canvas touch listener. Each touch hides the keyboard and removes the text field
	 * if it is empty. Returning consume=true swallows the event so the canvas does not draw; false
	 * lets the stroke through.
	 */
	public void setmInkView(final boolean consume){
		mInkView.setOnTouchListener(new OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(drawEdit.getWindowToken(), 0); 
				// Only an empty field is hidden; typed text stays on screen so it can be merged on
				// save.
				if (drawEdit.getText().toString().equals("")) {
					drawEdit.setVisibility(View.GONE);
				}
				return consume;
			}
		});
	}

	
	/**
	 * Screen y of the decoration button, measured on its first click and used as the popup height;
	 * 0 means not measured yet.
	 */
	int y = 0;

	private void initViews() {

		// Long press offers removal; choosing item 0 only hides the view, so showing it again
		// restores the previous decoration. Returning false leaves the event unconsumed.
		myimageview.setOnLongClickListener(new OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						BrushEditActivity.this, AlertDialog.THEME_HOLO_LIGHT);

				builder.setItems(new String[] { "删除装饰物", "取消" },
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								switch (which) {
								case 0:
									myimageview.setVisibility(View.GONE);
									break;
								}
							}
						});
				builder.show();
				return false;
			}
		});

		lift_back.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		right_gone_bottom.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {
				// The float cast keeps the fraction: a 1080-wide bitmap on a 720-pixel screen
				// gives 1.5, where integer division would give 1.
				mPreparedBitmap = mInkView.generateBrushBitmap();

				float scale = mPreparedBitmap.getWidth()
						/ (float) BrushEditActivity.this.displayMetrics.widthPixels;
				// The text field and decoration view are passed together with the scale and screen
				// size, so their on-screen content is merged into the bitmap.
				mPreparedBitmap = BitmapUtil.doodle(mPreparedBitmap, null,
						 null,  null, drawEdit,
						myimageview, scale,BrushEditActivity.this.displayMetrics.widthPixels, BrushEditActivity.this.displayMetrics.heightPixels);
				
				//传递给service
				Intent intent_baonew = new Intent(BrushEditActivity.this,AddShowPhotoService.class);
				intent_baonew.putExtra("state", 0);
				// The "msg" extra of the launching intent is passed on to the service unchanged.
				intent_baonew.putExtra("msg", getIntent().getStringExtra("msg"));
				// The bitmap reaches the service through this static field, not the intent. It
				// must be set before startService so the service can find it, and from then on it
				// is the service's: onDestroy must not recycle it.
				AddShowPhotoService.bitmap_temp = mPreparedBitmap;
				mPreparedBitmap = null;
				BrushEditActivity.this.startService(intent_baonew);
				finish();
			}
		});

		// Works only once an image is loaded. Opening the palette lets touches through to the
		// canvas; on closing, the listener set by setmInkView(true) is at once replaced by null,
		// so the canvas then has no touch listener at all.
		mBrushSelectBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				drawEdit.setVisibility(View.GONE);
				if (mOriginalBitmap != null) {
					if (brushBtns.getVisibility() == View.GONE) {
						setimagesvisable();
						setmInkView(false);
					} else {
						setmInkView(true);
						setimagesgone();
						mInkView.setOnTouchListener(null);
					}
				}
			}
		});

		brush_text.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drawing is blocked while the text tool is active, so taps on the canvas only
				// hide the keyboard.
				setmInkView(true);
				brushBtns.setVisibility(View.GONE);
				// Hiding uses INVISIBLE here, so the field keeps its layout space.
				if (drawEdit.getVisibility() == View.VISIBLE) {
					drawEdit.setVisibility(View.INVISIBLE);
				} else {
					drawEdit.setVisibility(View.VISIBLE);
					drawEdit.setFocusable(true);
					drawEdit.setFocusableInTouchMode(true);
					drawEdit.requestFocus();
					InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					inputManager.showSoftInput(drawEdit, 0);

				}
			}
		});

		mdecoration.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Blocks drawing, closes the text and brush panels and shows the decoration view
				// before the picker opens.
				setmInkView(true);
				drawEdit.setVisibility(View.GONE);
				brushBtns.setVisibility(View.GONE);
				myimageview.setVisibility(View.VISIBLE);
				if (BrushEditActivity.this.y == 0) {
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					BrushEditActivity.this.y = location[1];
				}

				// The popup is built once and reused; its height is the button's screen y, so it
				// spans from the top of the screen down to the button.
				if (popdecoration == null) {
					View contentView = getLayoutInflater().inflate(
							R.layout.pop_camera_gallery, null);
					popdecoration = new PopupWindow(contentView,
							LayoutParams.MATCH_PARENT, BrushEditActivity.this.y);

					gridView = (GridView) contentView
							.findViewById(R.id.pop_gridview);

					gridView.setOnItemClickListener(new OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// The chosen grid item becomes the decoration view's background, and
							// the popup closes.
							myimageview.setBackgroundResource(ids[position]);
							popdecoration.dismiss();
						}
					});
					gridView.setAdapter(gridAdapter);
					popdecoration.setFocusable(true);
					// A non-null background together with setOutsideTouchable lets a tap outside
					// the popup dismiss it.
					popdecoration.setBackgroundDrawable(new BitmapDrawable());
					popdecoration.setOutsideTouchable(true);
				}
				// The same button toggles the popup; the grid is refreshed before each show.
				if (popdecoration.isShowing()) {
					popdecoration.dismiss();
				} else {
					gridAdapter.notifyDataSetChanged();
					popdecoration.showAtLocation(mImageView, Gravity.TOP, 0, 0);
				}
			}
		});

		mPenWidthSeeker
				.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean b) {
						// Progress is used directly as the pen width, so the seek bar's range
						// bounds the width.
						mInkView.setPenWidth(progress);
						Log.i("aaa", "onProgressChanged" + progress);
					}
				});

		// The width, color and brush panels are exclusive: opening one hides the others.
		// setProgress syncs the bar to the current width and fires onProgressChanged with the same
		// value.
		mPenWidthBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOriginalBitmap != null) {
					if (mPenWidthSeeker.getVisibility() == View.GONE) {
						mPenWidthSeeker.setVisibility(View.VISIBLE);
						mPenWidthSeeker.setProgress(mInkView.getPenWidth());
						colorBtns.setVisibility(View.GONE);
						brushBtns.setVisibility(View.GONE);
					} else {
						mPenWidthSeeker.setVisibility(View.GONE);
					}
				}
			}
		});

		// Same toggle as the width button, for the color row.
		mPenColorBtn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (mOriginalBitmap != null) {
					if (colorBtns.getVisibility() == View.GONE) {
						colorBtns.setVisibility(View.VISIBLE);
						mPenWidthSeeker.setVisibility(View.GONE);
						brushBtns.setVisibility(View.GONE);
					} else {
						colorBtns.setVisibility(View.GONE);
					}

				}
			}
		});
	}

	/**
	 * Adds three buttons labelled Color1 to Color3; the loop is 1-based for the labels, so index-1
	 * selects the color.
	 */
	private void initColorBtns() {
		final int[] colors = new int[] { Color.RED, Color.GREEN, Color.BLUE };
		for (int i = 1; i <= 3; ++i) {
			final int index = i;
			Button brushView = new Button(this);
			brushView.setText("Color" + i);
			brushView.setTextSize(22);

			brushView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					mInkView.setPenColor(colors[index - 1]);
					colorBtns.setVisibility(View.GONE);
				}
			});
			colorBtns.addView(brushView);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mOriginalBitmap != null) {
			mOriginalBitmap.recycle();
		}
		if (mPreparedBitmap != null) {
			mPreparedBitmap.recycle();
		}
		mOriginalBitmap = null;
		mPreparedBitmap = null;

		if (null != mInkView) {
			if (null != mInkView.mPathBitmap) {
				mInkView.mPathBitmap.recycle();
				mInkView.mPathBitmap = null;
			}

			if (null != mInkView.mGroundBitmap) {
				mInkView.mGroundBitmap.recycle();
				mInkView.mGroundBitmap = null;
			}
		}
	}

	private void initBrushBtns() {
		refreshBrushViews();
	}

	/**
	 * No-op while no image is loaded.
	 */
	private void refreshBrushViews() {
		if (mOriginalBitmap != null) {
			mInkView.init(this, mOriginalBitmap, mImageView.getImageMatrix());
		}
	}

	@Override
	public void onFileLoaded(int errCode, Bitmap bitmap, Object extra) {
		if (0 == errCode) {
			getbitmapinit(bitmap);
		} else {
			Toast.makeText(this, R.string.err_file, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * The fit-center matrix is computed for the full screen size, not the view size. The canvas is
	 * then initialised with the matrix read back from the view, so both use the same mapping. The
	 * pen defaults match swatch 1: state 1, width 8, red 240,55,55.
	 */
	public void getbitmapinit(final Bitmap bitmap) {
		mOriginalBitmap = bitmap;
		Log.i("TEST", bitmap.toString());
		mImageView.setImageBitmap(mOriginalBitmap);

		Matrix matrix = ImageViewMatrixHelper.getFitCenterMatrix(
				displayMetrics.widthPixels, displayMetrics.heightPixels,
				mOriginalBitmap);
		mImageView.setImageMatrix(matrix);

		mInkView.init(this, mOriginalBitmap, mImageView.getImageMatrix());
		mInkView.setPenState(1);
		mInkView.setPenWidth(8);
		mInkView.setPenColor(Color.rgb(240, 55, 55));

		if (mPreparedBitmap != null) {
			mPreparedBitmap.recycle();
			mPreparedBitmap = null;
		}

	}


	@Override
	public void onClick(View v) {
		isFirst=false;
		imageView1.setBackgroundColor(Color.BLACK);
		imageView2.setBackgroundColor(Color.BLACK);
		imageView3.setBackgroundColor(Color.BLACK);
		imageView4.setBackgroundColor(Color.BLACK);
		imageView5.setBackgroundColor(Color.BLACK);
		imageView6.setBackgroundColor(Color.BLACK);
		imageView7.setBackgroundColor(Color.BLACK);
		imageView8.setBackgroundColor(Color.BLACK);
		imageView9.setBackgroundColor(Color.BLACK);
		switch (v.getId()) {
		case R.id.image1:
			// Swatches 1 to 6 and 9 use pen state 1 at width 8 and differ only in color.
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.rgb(240, 55, 55));
			imageView1.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image2:
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.rgb(255, 130, 40));
			imageView2.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image3:
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.rgb(255, 245, 40));
			imageView3.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image4:
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.rgb(0, 230, 30));
			imageView4.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image5:
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.rgb(0, 155, 255));
			imageView5.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image6:
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.rgb(200, 90, 255));
			imageView6.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image7:
			// Swatches 7 and 8 change the state and width but keep the previous color.
			mInkView.setPenState(9);
			mInkView.setPenWidth(24);
			imageView7.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image8:
			mInkView.setPenState(7);
			mInkView.setPenWidth(16);
			imageView8.setBackgroundColor(Color.WHITE);
			break;
		case R.id.image9:
			mInkView.setPenState(1);
			mInkView.setPenWidth(8);
			mInkView.setPenColor(Color.parseColor("#8700ff"));
			imageView9.setBackgroundColor(Color.WHITE);
			break;
		default:
			break;
		}
	}

	/**
	 * Made visible first so the fade-in animation has something to show.
	 */
	public void setimagesvisable() {
		brushBtns.setVisibility(View.VISIBLE);
		Animation myAnimation = AnimationUtils
				.loadAnimation(this, R.anim.danru);
		brushBtns.startAnimation(myAnimation);
	}

	/**
	 * Visibility becomes GONE only when the animation ends, so during the fade the panel still
	 * reports VISIBLE to the toggle checks.
	 */
	public void setimagesgone() {
		Animation myAnimation = AnimationUtils
				.loadAnimation(this, R.anim.danchu);
		brushBtns.startAnimation(myAnimation);
		myAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				brushBtns.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Items are the entries of ids, and each item id is its position.
	 */
	public class GridAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return ids.length;
		}

		@Override
		public Object getItem(int position) {
			return ids[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {

			HoldView holdView = null;
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						R.layout.pop_grid_item, null);
				holdView = new HoldView(convertView);
				// Square cells a quarter of (screen width - 40dp): on a 720-pixel screen at
				// density 2, (720-80)/4 = 160 pixels. The size is set only on inflation, and
				// recycled views keep it.
				holdView.imageView
						.setLayoutParams(new RelativeLayout.LayoutParams(
								(BrushEditActivity.this.displayMetrics.widthPixels - DensityUtil
										.dip2px(BrushEditActivity.this, 40)) / 4,
								(BrushEditActivity.this.displayMetrics.widthPixels - DensityUtil
										.dip2px(BrushEditActivity.this, 40)) / 4));
				convertView.setTag(holdView);
			} else {
				holdView = (HoldView) convertView.getTag();
			}
			holdView.imageView.setImageResource(ids[position]);

			return convertView;
		}

		/**
		 * Caches the looked-up image view in the row's tag so recycled rows skip findViewById.
		 */
		public class HoldView {

			public HoldView(View convertView) {
				imageView = (ImageView) convertView
						.findViewById(R.id.pop_grid_item);
			}

			ImageView imageView;
		}

	}

	

}
