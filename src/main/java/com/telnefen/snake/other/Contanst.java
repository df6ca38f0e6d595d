/*
 * Shared constants: integer request codes that tag listener callbacks, the matching endpoint
 * names, the server's success status string, preference keys, and two result codes. They are
 * imported statically by the service classes.
 */
package com.telnefen.snake.other;

public class Contanst {
	
	/**
	 * Request-type codes passed to listener callbacks so one listener can tell which request
	 * answered.
	 */
	public static final int SENDVERIFY = 0; 
	public static final int VERIFYCODE = 1; 
	public static final int REFRESHLOCATION = 2;
	public static final int UPLOADCONTACT = 3; 
	public static final int UPLOADPATS = 4; 
	public static final int PATSLIST = 5; 
	
	public static final String REG_ID = "REG_ID";
	
	/**
	 * Endpoint names, paired one-to-one with the integer codes above.
	 */
	public static final String HTTP_SENDVERIFY = "sendVerify";
	public static final String HTTP_VERIFYCODE = "verifyCode";
	public static final String HTTP_REFRESHLOCATION = "refreshLocation";
	public static final String HTTP_UPLOADCONTACT = "uploadContact";
	public static final String HTTP_UPLOADPATS = "uploadPats";
	public static final String HTTP_PATSLIST = "patsList";
	/**
	 * Compared with the response's "statusCode" string; any other value is treated as an error.
	 */
	public static final String HTTP_SUCCESS = "1";
	
	public static final String SETTING_PREFER = "SETTING_PREFER";
	public static final String AUTO_LOGIN = "auto_login";
	public static final String FACEBOOK_REG = "FACEBOOK_REG";
	public static final String TWITTER_REG = "TWITTER_REG";
	
	/**
	 * Passed as the request type when a failure is not tied to a specific request.
	 */
	public static final int BEST_INFO_OK = 0;
	public static final int BEST_INFO_FAIL = 1;
	
}
