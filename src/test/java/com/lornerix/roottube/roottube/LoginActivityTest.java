package com.lornerix.roottube.roottube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The sign-in screen keeps the account. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Test
    public void loginStoresTheAccountAndCloses() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.fullname)).setText("Ada Lovelace");
        ((EditText) activity.findViewById(R.id.email)).setText("ada@example.org");
        activity.findViewById(R.id.login).performClick();

        assertEquals("Ada Lovelace", Start_Activity.acc_fullname);
        assertEquals("ada@example.org", Start_Activity.acc_email);
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
        assertEquals("Ada Lovelace", preferences.getString("acc_fullname", null));
        assertEquals("ada@example.org", preferences.getString("acc_email", null));
        assertTrue(activity.isFinishing());
    }
}
