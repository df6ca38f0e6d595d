package cn.garrilix.sdkdemo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/** The editor's decoration, shown as its background, which BitmapUtil draws into the sent picture. */
public class MyImageview extends ImageView {
	public MyImageview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
