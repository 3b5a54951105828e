/*
 * Builds a per-user queue name from a random code, the user name, a queue key and the meeting ID.
 * The random code and the key are stored in SharedPreferences under the user name, so later calls
 * for the same user reuse them and get the same name for the same meeting and queue kind.
 */
package cn.telvano.meeting.utils.mq;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import cn.telvano.meeting.utils.CommontUtils;
import cn.telvano.meeting.utils.SharedPreferencesUtils;

import java.util.UUID;

public class MQUtils {
    /**
     * 根据随机码、用户名、队列密钥和会议ID封装队列名
     * 随机码和队列密钥按用户名保存，不存在时生成新的；队列名不含密码
     *
     * @param context
     * @param isShow    true为show队列，false为callback队列
     * @param meetingID
     * @param userName
     * @param pwd
     * @return 队列名
     */
    public static String setQueueName(Context context, boolean isShow, String meetingID, String userName, String pwd) {
        // The random code is kept in the "random" preferences file, keyed by user name; an empty
        // string means none is stored yet.
        SharedPreferencesUtils spUtils = new SharedPreferencesUtils(context, "random");
        String random = spUtils.loadString(userName, "");
        String queue_name = null;
        SharedPreferencesUtils keyUtils = new SharedPreferencesUtils(context, "queueKey");
        String key = keyUtils.loadString(userName, "");
        // The key is created once per user as the MD5 of a random UUID and saved, so later calls
        // read it back instead of making a new one.
        if (TextUtils.isEmpty(key)) {
            key = CommontUtils.MD5(UUID.randomUUID().toString());
            keyUtils.save(userName, key);
        }
        if (!TextUtils.isEmpty(random)) {
            Log.i("TAG", "random = " + random);
            if (isShow) {
                queue_name = "hyt://show_" +
                        "[" + random + "]" +
                        "[" + userName + "]" + "_" +
                        "[" + key + "]" + "_" +
                        "[" + meetingID + "]";
                Log.i("TAG", "queue1 = " + queue_name);
            } else {
                queue_name = "hyt://callback_" +
                        "[" + random + "]" +
                        "[" + userName + "]" + "_" +
                        "[" + key + "]" + "_" +
                        "[" + meetingID + "]";
                Log.i("TAG", "queue2 = " + queue_name);
            }
        } else {
            // On a user's first call a code is generated and saved, so later calls take the branch
            // above and build the same name.
            String newRandom = CommontUtils.randomCodes(3);
            spUtils.save(userName, newRandom);
            Log.i("TAG", "random2 = " + newRandom);
            if (isShow) {
                queue_name = "hyt://show_" +
                        "[" + newRandom + "]" +
                        "[" + userName + "]" + "_" +
                        "[" + key + "]" + "_" +
                        "[" + meetingID + "]";
                Log.i("TAG", "queue3 = " + queue_name);
            } else {
                queue_name = "hyt://callback_" +
                        "[" + newRandom + "]" +
                        "[" + userName + "]" + "_" +
                        "[" + key + "]" + "_" +
                        "[" + meetingID + "]";
                Log.i("TAG", "queue4 = " + queue_name);
            }
        }
        // Every branch assigns queue_name, so the result is never null.
        return queue_name;
    }
}
