package cn.telvano.meeting.ui.show.model;

/**接收消息推送的Model
 * 
 *
 */
public interface IShowModel {
}
