/*
 * Holds nine drawable resource ids, one per decoration, in a shared constant array indexed 0 to 8.
 */
package com.telnefen.snake.mylistview;

import com.telnefen.snake.R;

/**
 * 定义了9种装饰
 *
 */
public interface DecorateInterface {
	public static int[] ids = {R.drawable.zhuangshi001, R.drawable.zhuangshi002, 
			R.drawable.zhuangshi003, R.drawable.zhuangshi004, R.drawable.zhuangshi005,
			R.drawable.zhuangshi006, R.drawable.zhuangshi007, R.drawable.zhuangshi008,
			R.drawable.zhuangshi009 };
}
