package cn.garrilix.sdkdemo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The editor's text line, which BitmapUtil draws into the sent picture. */
public class MyEditTextView extends EditText {
	public MyEditTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
