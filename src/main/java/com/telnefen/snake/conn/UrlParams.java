package com.telnefen.snake.conn;

/**
 * 
 * 网络地址
 * 
 */
public class UrlParams {
	public static String SESSION = "";
	/** The server's address; the setting snake.server points it elsewhere, such as at a stub. */
	public static String IP = System.getProperty("snake.server", "http://203.0.113.10:91/");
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
