package cn.telvano.meeting.ui;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import cn.telvano.meeting.R;
import cn.telvano.meeting.application.MeetingSysApplication;
import cn.telvano.meeting.ui.login.view.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs of the login screen, run as a user would. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    @Test
    public void appStartsOnTheLoginScreen() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
        assertTrue(login.getApplication() instanceof MeetingSysApplication);
        assertTrue(login.findViewById(R.id.et_accounts) instanceof EditText);
        assertTrue(login.findViewById(R.id.et_password) instanceof EditText);
        assertFalse(((CheckBox) login.findViewById(R.id.checkBox)).isChecked());
        assertFalse(((CheckBox) login.findViewById(R.id.looked)).isChecked());
        assertTrue(login.findViewById(R.id.btn_login).isShown());
    }
}
