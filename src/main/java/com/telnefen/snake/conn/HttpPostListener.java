/*
 * Callback contract reporting an HTTP POST's success or failure, each with a message string.
 */
package com.telnefen.snake.conn;

public interface HttpPostListener {
	public void connSuccess(String msg);
	public void connFail(String msg);
}
