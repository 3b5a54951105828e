/*
 * View contract the signature-result presenter drives to report upload outcomes, save state and
 * show dialogs.
 */
package cn.telvano.meeting.ui.result.view;

/**签名结果View接口
 * 
 *
 */
public interface ISignatureResultView {
	String getAccount();

	int getTtype();

	void printSign();

	void showImageView();

	void showSuccessView();

	void showFailView();

	void showToast(String text);

	void saveShared(String type);

	void showDialog();
}
