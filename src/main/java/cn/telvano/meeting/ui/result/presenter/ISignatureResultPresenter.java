/*
 * Presenter contract for submitting a signature, either as a phone-signing bean or a general
 * signing bean, tagged with a type string.
 */
package cn.telvano.meeting.ui.result.presenter;

import cn.telvano.meeting.bean.SignByPhoneV2Bean;
import cn.telvano.meeting.bean.SignV2Bean;

/**签名结果Presenter接口
 * 
 *
 */
public interface ISignatureResultPresenter {
	void onCheck(String type, SignByPhoneV2Bean signByPhoneV2Bean);
	void onCheck(String type, SignV2Bean signV2Bean);
}
