/*
 * Decides where the app starts. A user with a saved userId goes straight to MainActivity;
 * otherwise the saved mobile and password are sent to the login API, and the answer picks
 * MainActivity or Login. Every path ends with finishAffinity, so pressing back does not return to
 * this screen. The try-again handler only re-checks connectivity and toggles the error panel.
 */
package com.norrario;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrario.Retrofit.Api;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashScreen extends AppCompatActivity {

    /**
     * Filled from the optional "id" extra; it is only logged in onCreate.
     */
    String id="";
    @BindView(R.id.splashImage)
    ImageView splashImage;
    @BindView(R.id.internetNotAvailable)
    LinearLayout internetNotAvailable;
    @BindView(R.id.errorText)
    TextView errorText;
    @BindView(R.id.tryAgain)
    Button tryAgain;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        ButterKnife.bind(this);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Any exception from reading or logging the extra is caught and logged, so startup
        // continues.
        try {
            id=getIntent().getStringExtra("id");
            Log.d("notification Data",id);
        }catch (Exception e){

            Log.d("error notification data",e.toString());
        }
        // A non-empty saved userId skips the network login entirely.
        if(!TextUtils.isEmpty(Common.getSavedUserData(this,"userId"))) {
            Config.moveTo(SplashScreen.this,MainActivity.class);
            finishAffinity();
        }else {
            login();
        }

    }

    @OnClick(R.id.tryAgain)
    public void onClick() {
        // Hides the error panel and shows the splash image, then shows the panel again with a
        // message if there is still no connection.
        internetNotAvailable.setVisibility(View.GONE);
        splashImage.setVisibility(View.VISIBLE);
        if (!DetectConnection.checkInternetConnection(getApplicationContext())) {
            errorText.setText("Internet Connection Not Available");
            internetNotAvailable.setVisibility(View.VISIBLE);
            splashImage.setVisibility(View.GONE);
        }
    }


    private void login() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        // Reuses the credentials saved under "mobile" and "password". An answer other than "true",
        // or any network failure, sends the user to Login.
        Api.getClient().login(Common.getSavedUserData(this,"mobile"), Common.getSavedUserData(this,"password"), new Callback<SignUpResponse>() {

            @Override
            public void success(final SignUpResponse signUpResponse, Response response) {
                pDialog.dismiss();
                if (signUpResponse.getSuccess().equalsIgnoreCase("true")) {
                    Config.moveTo(SplashScreen.this,MainActivity.class);
                    finishAffinity();
                } else {
                    Config.moveTo(SplashScreen.this,Login.class);
                    finishAffinity();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
                Config.moveTo(SplashScreen.this,Login.class);
                finishAffinity();
                Log.e("error", error.toString());

            }

        });
    }

    private void moveNext(){
        // An empty firstTimeLogin leads to Login; any other value opens MainActivity with
        // isFromNotification set to false.
        if(Common.getSavedUserData(SplashScreen.this,"firstTimeLogin").equalsIgnoreCase("")) {
            Config.moveTo(SplashScreen.this,Login.class);
            finishAffinity();
        }
        else {
            Config.moveTo(SplashScreen.this,MainActivity.class);
            Intent intent = new Intent(this, MainActivity.class);
            intent.putExtra("isFromNotification", false);
            startActivity(intent);
            finishAffinity();
        }


    }
}
