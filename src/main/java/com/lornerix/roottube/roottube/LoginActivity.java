package com.lornerix.roottube.roottube;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Stand-in for signing in: keeps the full name and email in Start_Activity's account fields and in
 * the default preferences, which logout() clears.
 */
public class LoginActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        final EditText fullname = findViewById(R.id.fullname);
        final EditText email = findViewById(R.id.email);

        Button login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Start_Activity.acc_fullname = fullname.getText().toString();
                Start_Activity.acc_email = email.getText().toString();
                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(LoginActivity.this);
                sharedPreferences.edit()
                        .putString("acc_fullname", Start_Activity.acc_fullname)
                        .putString("acc_email", Start_Activity.acc_email)
                        .commit();
                finish();
            }
        });
    }
}
