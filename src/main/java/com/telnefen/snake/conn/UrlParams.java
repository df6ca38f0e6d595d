package com.telnefen.snake.conn;

/**
 * 
 * 网络地址
 * 
 */
public class UrlParams {
	public static String SESSION = "";
	public static final String IP = "http://203.0.113.10:91/";
    public static boolean  isCmwap=false;
    /** 版本号 **/
	public static final String V = "1.0";
	
	/**
	 * HTTP method names passed to Service.request.
	 */
	public static final String PUT = "PUT";
	public static final String GET = "GET";
	public static final String POST = "POST";
}
