/*
 * Serializable data holder for one image post: its size, id, text and image address, so a list of
 * posts can travel between activities in a Bundle. Every setter stores its value as given, with no
 * checks.
 */
package com.telnefen.snake.bean;

import java.io.Serializable;

/**
 * 拍片
 * 
 */
public class ImageBean implements Serializable{
	private int width; // 宽
	private int height; //高
	private int contact;
	private int patid; //拍片的ID
	private String patcontext; //拍片的文字
	private String patImage; //图片的地址
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	public int getContact() {
		return contact;
	}
	public void setContact(int contact) {
		this.contact = contact;
	}
	public int getPatid() {
		return patid;
	}
	public void setPatid(int patid) {
		this.patid = patid;
	}
	public String getPatcontext() {
		return patcontext;
	}
	public void setPatcontext(String patcontext) {
		this.patcontext = patcontext;
	}
	public String getPatImage() {
		return patImage;
	}
	public void setPatImage(String patImage) {
		this.patImage = patImage;
	}
	
	

}
