/*
 * Uploads a signature bean through the model when the device is online, then turns the model's
 * callbacks into handler messages so the view is only changed inside handleMessage. Both onCheck
 * overloads follow the same path. When offline, a network-error toast is shown and nothing is
 * sent. Otherwise success posts what=1 with the caller's type, failure posts what=0 with the error
 * text, and an app-token error posts what=10. The handler maps these codes to the toast, fail,
 * success, image and dialog calls on the view.
 */
package cn.telvano.meeting.ui.result.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.telvano.meeting.R;
import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignOrGiftByPhoneResult;
import cn.telvano.meeting.bean.SignV2Bean;
import cn.telvano.meeting.ui.result.model.ISignatureResultModel;
import cn.telvano.meeting.ui.result.model.SignaturResultModel;
import cn.telvano.meeting.ui.result.view.ISignatureResultView;
import cn.telvano.meeting.utils.CommontUtils;

public class SignatureResultPresenter implements ISignatureResultPresenter {
	private Context context;
	private ISignatureResultView iSignatureResultView;
	private SignaturResultModel iSignaturResultModel;

	public SignatureResultPresenter(Context context, ISignatureResultView iSignatureResultView) {
		this.context = context;
		this.iSignatureResultView = iSignatureResultView;
		iSignaturResultModel = new SignaturResultModel(context);
	}

	@Override
	public void onCheck(final String type, SignByPhoneV2Bean signByPhoneV2Bean) {
		if (!CommontUtils.isNetConnected(context)) {
			iSignatureResultView.showToast(context.getResources().getString(R.string.network_error));
		}
		else {
			// The model receives the view's ttype, not the type argument; type travels only in the
			// success message so the handler can decide whether to save it.
			iSignaturResultModel.transmitImage(iSignatureResultView.getTtype(), signByPhoneV2Bean, new ISignatureResultModel.TransmitCallback() {

				@Override
				public void onSuccess(SignOrGiftByPhoneResult result) {
					Message msg = new Message();
					msg.obj = type;
					msg.what = 1;
					handler.sendMessage(msg);
				}

				@Override
				public void onFail(String message) {
					Message msg = new Message();
					msg.obj = message;
					msg.what = 0;
					handler.sendMessage(msg);
				}

				@Override
				public void onApptokenError() {
					handler.sendEmptyMessage(10);
				}
			});
		}
	}

	@Override
	public void onCheck(final String type, SignV2Bean signV2Bean) {
		if (!CommontUtils.isNetConnected(context)) {
			iSignatureResultView.showToast(context.getResources().getString(R.string.network_error));
		}
		else {
			iSignaturResultModel.transmitImage(iSignatureResultView.getTtype(), signV2Bean, new ISignatureResultModel.TransmitCallback() {

				@Override
				public void onSuccess(SignOrGiftByPhoneResult result) {
					Message msg = new Message();
					msg.obj = type;
					msg.what = 1;
					handler.sendMessage(msg);
				}

				@Override
				public void onFail(String message) {
					Message msg = new Message();
					msg.obj = message;
					msg.what = 0;
					handler.sendMessage(msg);
				}

				@Override
				public void onApptokenError() {
					handler.sendEmptyMessage(10);
				}
			});
		}
	}

	/**
	 * Callbacks never touch the view directly; they post a code here, and each view call is made
	 * from handleMessage.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 0:
					String failStr = (String) msg.obj;
					iSignatureResultView.showToast(failStr);
					iSignatureResultView.showFailView();
					break;
				case 1:
					String type = (String) msg.obj;
					// Only types "3" and "6" are passed to saveShared; every success, whatever its
					// type, still shows the success and image views.
					if (TextUtils.equals(type, "3")) {
						iSignatureResultView.saveShared(type);
					}
					else if (TextUtils.equals(type, "6")) {
						iSignatureResultView.saveShared(type);
					}
					iSignatureResultView.showSuccessView();
					iSignatureResultView.showImageView();
					break;
				case 10:
					iSignatureResultView.showDialog();
					break;
			}
		};
	};
}
