/*
 * Turns pushed guest messages into view updates through a handler. showGuest stores the type and
 * delay, casts the payload to the bean class for that type, and posts it to the handler. The
 * handler shows company, name and job. For types 1 and 4 it then schedules a hide after delay; for
 * types 2 and 5 it shows the tablet view and leaves the info on screen.
 */
package cn.telvano.meeting.ui.show.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.telvano.meeting.bean.mq.MQTYPE1ShowBean;
import cn.telvano.meeting.bean.mq.MQTYPE2ShowBean;
import cn.telvano.meeting.ui.show.view.IShowView;

/**接收消息推送 Presenter实现
 * 
 *
 */
public class ShowPresenter implements IShowPresneter{
	private Context context;
	private IShowView iShowView;
	/**
	 * Overwritten by every showGuest call and read when the handler schedules the hide, so the
	 * latest value at that moment applies.
	 */
	private long delay = 5000;
	/**
	 * Read by the handler when the message is handled, so a second showGuest before the first is
	 * handled labels both displays with the newer type.
	 */
	private String type;
	
	public ShowPresenter(Context context, IShowView iShowView) {
		this.context = context;
		this.iShowView = iShowView;
	}
	
	@Override
	public void showGuest(String type, Object obj, long delay) {
		this.type = type;
		this.delay = delay;
		// Types other than 1, 2, 4 and 5 post nothing. The payload has to be the bean class for
		// its type, or the cast throws ClassCastException.
		if (TextUtils.equals(type, "1")) {
			MQTYPE1ShowBean mqtype1ShowBean = (MQTYPE1ShowBean) obj;
			Message msg = new Message();
			msg.obj = mqtype1ShowBean;
			msg.what = 1;
			handler.sendMessage(msg);
		}
		else if (TextUtils.equals(type, "4")) {
			MQTYPE1ShowBean mqtype1ShowBean = (MQTYPE1ShowBean) obj;
			Message msg = new Message();
			msg.obj = mqtype1ShowBean;
			msg.what = 1;
			handler.sendMessage(msg);
		}
		else if (TextUtils.equals(type, "2")) {
			MQTYPE2ShowBean mqtype2ShowBean = (MQTYPE2ShowBean) obj;
			Message msg = new Message();
			msg.obj = mqtype2ShowBean;
			msg.what = 2;
			handler.sendMessage(msg);
		}
		else if (TextUtils.equals(type, "5")) {
			MQTYPE2ShowBean mqtype2ShowBean = (MQTYPE2ShowBean) obj;
			Message msg = new Message();
			msg.obj = mqtype2ShowBean;
			msg.what = 2;
			handler.sendMessage(msg);
		}
	}

	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					iShowView.hideInfo();
					iShowView.btnTouch();
					break;

				case 1:// 展示信息，delay 后隐藏
					MQTYPE1ShowBean mqtype1ShowBean = (MQTYPE1ShowBean) msg.obj;
					iShowView.showInfo(type, mqtype1ShowBean.getCompany(), mqtype1ShowBean.getName(), mqtype1ShowBean.getJob());
					// Posts what=0 after delay milliseconds, which hides the info and calls
					// btnTouch again.
					handler.sendEmptyMessageDelayed(0, delay);
					iShowView.btnTouch();
					break;

				case 2:
					MQTYPE2ShowBean mqtype2ShowBean = (MQTYPE2ShowBean) msg.obj;
					iShowView.showInfo(type, mqtype2ShowBean.getCompany(), mqtype2ShowBean.getName(), mqtype2ShowBean.getJob());
					iShowView.showTablet();
					iShowView.btnTouch();
					break;
			}
		};
	};
}
