package com.garveria.jsz.safedoctor.view;

/**
 * This is the contract for pop views: show takes a type string, and hide resets the view.
 */
public interface ViewBaseAction {

	/**
	 * 显示pop
	 * @param type 类型
	 */
	public void show(String type);
	
	
	/**
	 * 隐藏pop
	 */
	public void hide();
	
	
}
