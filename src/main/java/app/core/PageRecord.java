package app.core;

/**
 * Title:数据库中存储单元<br>
 * Description:封装表里一条记录<br>
 */
public class PageRecord {
	/**
	 * Content is kept in plain form here and is encoded only when the mapper writes it.
	 */
	private String content;
	private String title;
	/**
	 * Level defaults to -1 and priority to 1 until a setter or the row reader assigns them.
	 */
	private int level = -1;
	private int priority = 1;

	/**
	 * 获取级别
	 * 
	 * @return 级别
	 */
	public int getLevel() {
		return this.level;
	}

	/**
	 * 设置级别
	 * 
	 * @param level
	 *            级别
	 */
	public void setLevel(int level) {
		this.level = level;
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 *            标题
	 */
	public void setTitle(String title) {
		this.title = title;
	}

	/**
	 * 获取标题
	 * 
	 * @return 标题
	 */
	public String getTitle() {
		return this.title;
	}

	/**
	 * 设置优先级
	 * 
	 * @param priority
	 *            优先级
	 */
	public void setPriority(int priority) {
		this.priority = priority;
	}
	
	
	/**
	 * 设置内容
	 * 
	 * @param content
	 *            内容
	 */
	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 获取内容
	 * 
	 * @return 内容
	 */
	public String getContent() {
		return this.content;
	}

	/**
	 * 获取优先级
	 * 
	 * @return 优先级
	 */
	public int getPriority() {
		return this.priority;
	}

}
