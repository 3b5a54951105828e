/*
 * Contract for displaying a pushed guest message of a given type, with a hide delay.
 */
package cn.telvano.meeting.ui.show.presenter;

/**接收消息推送 Presenter接口
 * 
 *
 */
public interface IShowPresneter {
	void showGuest(String type, Object obj, long delay);
}
