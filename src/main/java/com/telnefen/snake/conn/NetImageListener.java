/*
 * Callback that receives a decoded Bitmap once a network image has loaded.
 */
package com.telnefen.snake.conn;

import android.graphics.Bitmap;

/**
 * 网络图片解析接口
 */
public interface NetImageListener {
	public void connSuccess(Bitmap bmp);

}
