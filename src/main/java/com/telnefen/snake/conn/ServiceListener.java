/*
 * Callbacks for a service request's outcome, each passing along the connType of that request.
 */
package com.telnefen.snake.conn;

/**
 * 服务接口
 * 
 *
 */
public interface ServiceListener {
	public void getJSONdataSuccess(Object bean, String sccmsg, int connType);
	public void getJSONdataFail(String errcode, String errmsg, int connType);

}
