/*
 * Signs a restaurant in. The button checks that both fields hold text, then login sends the
 * trimmed mobile and password to the backend behind a blocking progress dialog. A reply whose
 * success is "true" saves the account's id, credentials, name and coordinates through Common,
 * opens MainActivity and closes this task's activities. A refused login or a failed call only
 * shows a toast and leaves the screen as it was.
 */
package com.norrario;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrario.Retrofit.Api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class Login extends AppCompatActivity {

    private AppCompatEditText mobileEditText;
    private AppCompatEditText passwordEditText;
    private AppCompatButton loginButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        mobileEditText = findViewById(R.id.mobileEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        loginButton = findViewById(R.id.loginButton);

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The checks run in order and stop at the first empty field, so a blank mobile
                // shows only its own error; a field holding only spaces counts as empty after
                // trim.
                if (TextUtils.isEmpty(mobileEditText.getText().toString().trim())) {
                    mobileEditText.setError("You can't leave this empty");
                } else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
                    passwordEditText.setError("You can't leave this empty");
                } else {
                    login(mobileEditText.getText().toString().trim(), passwordEditText.getText().toString().trim());
                }
            }
        });
    }

    private void login(final String mobile, final String password) {

        // The dialog can't be cancelled, so no second request can start while one is running; both
        // callbacks dismiss it.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        Api.getClient().login(mobile, password, new Callback<SignUpResponse>() {

            @Override
            public void success(final SignUpResponse signUpResponse, Response response) {
                pDialog.dismiss();
                // The backend sends success as a string and it is compared ignoring case, so
                // "TRUE" also signs in.
                if (signUpResponse.getSuccess().equalsIgnoreCase("true")) {
                    // Other screens read these keys back by exactly these spellings, including
                    // "restaurentName", "restlat" and "restlng".
                    Common.saveUserData(Login.this, "userId", signUpResponse.getUserid());
                    Common.saveUserData(Login.this, "mobile", mobile);
                    Common.saveUserData(Login.this, "password", password);
                    Common.saveUserData(Login.this, "restaurentName", signUpResponse.getRestaurant_name());
                    Common.saveUserData(Login.this, "restlat", signUpResponse.getLatitude());
                    Common.saveUserData(Login.this, "restlng", signUpResponse.getLongitude());
                    Config.moveTo(Login.this, MainActivity.class);
                    // finishAffinity removes Login from the back stack, so Back from MainActivity
                    // does not return here.
                    finishAffinity();
                } else {
                    Toast.makeText(Login.this, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
                Toast.makeText(Login.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("error", error.toString());
            }

        });
    }
}
