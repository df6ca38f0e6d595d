/*
 * Loads the picture at the imagePath extra into the image view with ImageLoader. The edit button
 * then hands the same URL to BrushEditActivity as "editurl".
 */
package com.telnefen.snake.mylistview;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.telnefen.snake.BaseActivity;
import com.telnefen.snake.BrushEditActivity;
import com.telnefen.snake.R;

/**
 * Shows one feed picture, imagePath, full size; its edit button opens the picture in the editor.
 */
public class ImagePagerActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_image_pager);
		final String imagePath = getIntent().getStringExtra("imagePath");
		ImageLoader.getInstance().displayImage(imagePath, (ImageView) findViewById(R.id.image));
		findViewById(R.id.bianji).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The static flag is set before the editor starts, so it is already in place when
				// the editor reads its intent.
				BrushEditActivity.iscomegallery = true;
				Intent intent = new Intent(ImagePagerActivity.this, BrushEditActivity.class);
				intent.putExtra("editurl", imagePath);
				startActivity(intent);
			}
		});
	}
}
