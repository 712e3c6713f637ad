/*
 * Describes a system notice switch: whether it is open, plus the notice title and content. IsOpen
 * defaults to false, so a bean with nothing set reads as closed.
 */
package renrolin.net.bean;

public class SystemStatusBean {

	private boolean IsOpen; // 是否开启 true 开启 false 关闭
	private String Title; // 通知标题
	private String Content; // 通知内容
	
	public boolean isOpen() {
		return IsOpen;
	}
	public void setOpen(boolean isOpen) {
		IsOpen = isOpen;
	}
	public String getTitle() {
		return Title;
	}
	public void setTitle(String title) {
		Title = title;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	
}
