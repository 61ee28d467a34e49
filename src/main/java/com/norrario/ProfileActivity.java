/*
 * Shows and edits the signed-in user's profile. On create it loads the record for the saved userId
 * from the server into six text fields. The floating button switches between a read-only view and
 * an edit mode. Leaving edit mode locks the fields and then runs a chain of checks: the first
 * failing field gets an error and resetEditOption puts the screen back into edit mode, while a
 * form that passes every check is sent as an update. The place picker, opened from the
 * change-location button, fills the address field and the coordinates the update sends; latitude
 * and longitude only set the picker's starting position.
 */
package com.norrario;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.norrario.PlacePickerLib.AddressData;
import com.norrario.PlacePickerLib.MapType;
import com.norrario.PlacePickerLib.PlacePickerActivity;
import com.norrario.PlacePickerLib.PlacesConstants;
import com.norrario.Retrofit.Api;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileActivity extends AppCompatActivity {

    private AppCompatEditText restaurantNameEditText;
    private AppCompatEditText nameEditText;
    private AppCompatEditText phoneEditText;
    private AppCompatEditText emailEditText;
    private AppCompatEditText passwordEditText;
    private AppCompatEditText addressEditText;
    /**
     * False until the first FAB tap. The click handler flips it, and resetEditOption forces it
     * back to true when a check or the update request fails.
     */
    private boolean isInEditMode;
    private AppCompatButton changeLocationButton;
    private FloatingActionButton fab_edit;
    /**
     * Coordinates from the loaded profile, used only as the place picker's starting point. Picking
     * a place never changes them, so the picker always reopens at the saved location.
     */
    private double latitude=0.0;
    private double longitude=0.0;
    /**
     * Request code passed to startActivityForResult and matched in onActivityResult to recognise
     * the picker's reply.
     */
    private int REQUEST_PLACE_PICKER = 1001;
    /**
     * Coordinates sent by updateProfileData. They start from the loaded profile, are overwritten
     * by each place-picker result, and stay 0.0 when the profile has no latitude or longitude.
     */
    private double addressLatitude=0.0;
    private double addressLongitude=0.0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        setSupportActionBar(findViewById(R.id.toolbar));
        // setSupportActionBar on the line above must run before getSupportActionBar is used. The
        // up arrow enabled here is handled in onOptionsItemSelected by finishing the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        restaurantNameEditText = findViewById(R.id.restaurantNameEditText);
        nameEditText = findViewById(R.id.nameEditText);
        phoneEditText = findViewById(R.id.phoneEditText);
        emailEditText = findViewById(R.id.emailEditText);
        passwordEditText = findViewById(R.id.passwordEditText);
        addressEditText = findViewById(R.id.addressEditText);
        changeLocationButton = findViewById(R.id.changeLocationButton);
        fab_edit = findViewById(R.id.fab_edit);
        // Hidden until edit mode starts, so the location can only be changed while editing.
        changeLocationButton.setVisibility(View.GONE);

        fab_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Entering edit mode makes every field focusable and touchable, shows the location
                // button, focuses the first field with the keyboard and switches the icon to the
                // done mark.
                if (!isInEditMode) {
                    isInEditMode = true;
                    restaurantNameEditText.setFocusable(true);
                    restaurantNameEditText.setFocusableInTouchMode(true);
                    restaurantNameEditText.setClickable(true);
                    nameEditText.setFocusable(true);
                    nameEditText.setFocusableInTouchMode(true);
                    nameEditText.setClickable(true);
                    phoneEditText.setFocusable(true);
                    phoneEditText.setFocusableInTouchMode(true);
                    phoneEditText.setClickable(true);
                    emailEditText.setFocusable(true);
                    emailEditText.setFocusableInTouchMode(true);
                    emailEditText.setClickable(true);
                    passwordEditText.setFocusable(true);
                    passwordEditText.setFocusableInTouchMode(true);
                    passwordEditText.setClickable(true);
                    addressEditText.setFocusable(true);
                    addressEditText.setFocusableInTouchMode(true);
                    addressEditText.setClickable(true);

                    changeLocationButton.setVisibility(View.VISIBLE);

                    restaurantNameEditText.requestFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(restaurantNameEditText, InputMethodManager.SHOW_IMPLICIT);


                    Drawable drawable = AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.ic_done);
                    fab_edit.setImageDrawable(drawable);
                } else {
                    // Leaving edit mode locks the fields and hides the keyboard before validation
                    // runs. Any failed check below calls resetEditOption to reopen editing, so
                    // only a fully valid form stays locked.
                    isInEditMode = false;

                    restaurantNameEditText.setFocusable(false);
                    restaurantNameEditText.setFocusableInTouchMode(false);
                    restaurantNameEditText.setClickable(false);
                    nameEditText.setFocusable(false);
                    nameEditText.setFocusableInTouchMode(false);
                    nameEditText.setClickable(false);
                    phoneEditText.setFocusable(false);
                    phoneEditText.setFocusableInTouchMode(false);
                    phoneEditText.setClickable(false);
                    emailEditText.setFocusable(false);
                    emailEditText.setFocusableInTouchMode(false);
                    emailEditText.setClickable(false);
                    passwordEditText.setFocusable(false);
                    passwordEditText.setFocusableInTouchMode(false);
                    passwordEditText.setClickable(false);
                    addressEditText.setFocusable(false);
                    addressEditText.setFocusableInTouchMode(false);
                    addressEditText.setClickable(false);
                    changeLocationButton.setVisibility(View.GONE);

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(restaurantNameEditText.getWindowToken(), 0);


                    Drawable drawable = AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.ic_edit);
                    fab_edit.setImageDrawable(drawable);

                    // Checks run in order and stop at the first failure, so only one field shows
                    // an error at a time: restaurant name, name, optional email, optional phone,
                    // password, then address.
                    if(TextUtils.isEmpty(restaurantNameEditText.getText().toString().trim())) {
                        restaurantNameEditText.setError("You can't leave this empty");
                        resetEditOption(fab_edit);
                    }
                    else if(TextUtils.isEmpty(nameEditText.getText().toString().trim())) {
                        nameEditText.setError("You can't leave this empty");
                        resetEditOption(fab_edit);
                    }
                    else if(!TextUtils.isEmpty(emailEditText.getText().toString().trim())&&!emailValidator(emailEditText.getText().toString().trim())){
                        emailEditText.setError("Please enter valid email.");
                        resetEditOption(fab_edit);

                    }
                    else if (!TextUtils.isEmpty(phoneEditText.getText().toString().trim()) && (!phoneEditText.getText().toString().trim().matches("[0-9]+") || phoneEditText.getText().toString().trim().length() < 8 || phoneEditText.getText().toString().trim().length() > 15||!phoneEditText.getText().toString().trim().matches("(9|8|7|6|0).*"))) {
                        // Length is reported first; otherwise the value failed the digit rule or
                        // the leading-digit rule.
                        if (phoneEditText.getText().toString().trim().length() < 8 || phoneEditText.getText().toString().trim().length() > 15) {
                            phoneEditText.setError("Mobile number should be 8 to 15 digits only");
                            resetEditOption(fab_edit);

                        } else {
                            // This branch is reached only with a length of 8 to 15, so parseLong
                            // cannot overflow. A value with non-digits fails matches first and
                            // short-circuits before parsing.
                            if (phoneEditText.getText().toString().trim().matches("[0-9]+") && Long.parseLong(phoneEditText.getText().toString().trim()) > 0) {
                                phoneEditText.setError("Please enter a valid Mobile number");
                                resetEditOption(fab_edit);

                            } else {
                                phoneEditText.setError("Please enter a valid Mobile number");
                                resetEditOption(fab_edit);
                            }
                        }
                    }
                    else if (TextUtils.isEmpty(passwordEditText.getText().toString().trim())) {
                        passwordEditText.setError("You can't leave this empty");
                        resetEditOption(fab_edit);

                    }
                    else if (passwordEditText.getText().toString().trim().length()<4) {
                        passwordEditText.setError("Password must be of 4 characters");
                        resetEditOption(fab_edit);
                    }else if(TextUtils.isEmpty(addressEditText.getText().toString().trim())) {
                        addressEditText.setError("You can't leave this empty");
                        resetEditOption(fab_edit);
                    }
                    else {
                        // All checks passed. The fields stay locked while updateProfileData sends
                        // the field texts without trimming.
                        try {
                            updateProfileData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });


        changeLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                    showPlacePicker();

            }
        });



        // Runs after the views are bound, because the success callback writes into them.
        getProfileData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int itemId = item.getItemId();
        // android.R.id.home is the toolbar's up arrow enabled in onCreate; it closes this screen
        // without saving.
        if (itemId == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Puts the screen back into edit mode after a failed check or request. It sets the flag,
     * re-enables all six fields, focuses the first one with the keyboard and shows the done icon,
     * so the next FAB tap validates again.
     */
    private void resetEditOption(FloatingActionButton fab_edit){

        isInEditMode = true;
        restaurantNameEditText.setFocusable(true);
        restaurantNameEditText.setFocusableInTouchMode(true);
        restaurantNameEditText.setClickable(true);
        nameEditText.setFocusable(true);
        nameEditText.setFocusableInTouchMode(true);
        nameEditText.setClickable(true);
        phoneEditText.setFocusable(true);
        phoneEditText.setFocusableInTouchMode(true);
        phoneEditText.setClickable(true);
        emailEditText.setFocusable(true);
        emailEditText.setFocusableInTouchMode(true);
        emailEditText.setClickable(true);
        passwordEditText.setFocusable(true);
        passwordEditText.setFocusableInTouchMode(true);
        passwordEditText.setClickable(true);
        addressEditText.setFocusable(true);
        addressEditText.setFocusableInTouchMode(true);
        addressEditText.setClickable(true);
        restaurantNameEditText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(restaurantNameEditText, InputMethodManager.SHOW_IMPLICIT);


        Drawable drawable = AppCompatResources.getDrawable(ProfileActivity.this, R.drawable.ic_done);
        fab_edit.setImageDrawable(drawable);

    }
    private void getProfileData() {

        // A non-cancelable progress dialog blocks the screen until the request answers; both
        // callbacks dismiss it.
        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().getUserProfile(Common.getSavedUserData(this,"userId"),new Callback<SignUpResponse>() {

            @Override
            public void success(final SignUpResponse model, Response response) {

                pDialog.dismiss();
                // Fields are filled only when success equals "true" in any letter case; otherwise
                // they stay empty.
                if (model.getSuccess().equalsIgnoreCase("true")) {
                    restaurantNameEditText.setText(model.getRestaurant_name());
                    nameEditText.setText(model.getName());
                    phoneEditText.setText(model.getPhone());
                    emailEditText.setText(model.getEmail());
                    addressEditText.setText(model.getAddress());
                    passwordEditText.setText(model.getPassword());

                    // Empty coordinates leave both pairs at 0.0. A non-empty value sets both the
                    // picker's start and the coordinates the update will send.
                    if(!TextUtils.isEmpty(model.getLatitude())) {
                        latitude = Double.parseDouble(model.getLatitude());
                        addressLatitude= Double.parseDouble(model.getLatitude());
                    }

                    if(!TextUtils.isEmpty(model.getLongitude())){
                        longitude=Double.parseDouble(model.getLongitude());
                        addressLongitude=Double.parseDouble(model.getLongitude());
                    }

                }

            }

            @Override
            public void failure(RetrofitError error) {

                // A failed load closes the screen, so editing is never offered over data that did
                // not arrive.
                pDialog.dismiss();
                finish();
                Log.e("error", error.toString());

            }

        });
    }

    private void updateProfileData() {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();

        // Sends the untrimmed field texts plus addressLatitude and addressLongitude, which hold
        // the last picked place or else the loaded profile's coordinates.
        Api.getClient().updateProfile(Common.getSavedUserData(this,"userId"), nameEditText.getText().toString(), restaurantNameEditText.getText().toString(), emailEditText.getText().toString(), passwordEditText.getText().toString(), addressEditText.getText().toString(), phoneEditText.getText().toString(),"", "",addressLatitude,addressLongitude, new Callback<SignUpResponse>() {

            @Override
            public void success(final SignUpResponse signUpResponse, Response response) {

                // On success the restaurant name and coordinates are also stored through
                // Common.saveUserData under the keys shown, with the coordinates written as
                // strings such as "12.5".
                if (signUpResponse.getSuccess().equalsIgnoreCase("true")) {
                    Common.saveUserData(ProfileActivity.this,"restaurentName",restaurantNameEditText.getText().toString());
                    Common.saveUserData(ProfileActivity.this,"restlat",String.valueOf(addressLatitude));
                    Common.saveUserData(ProfileActivity.this,"restlng",String.valueOf(addressLongitude));
                }
                pDialog.dismiss();
                // The server's message is shown whether or not success was "true".
                Toast.makeText(ProfileActivity.this, signUpResponse.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void failure(RetrofitError error) {

                pDialog.dismiss();
                Toast.makeText(ProfileActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                // A failed request reopens edit mode so the user can retry without retyping.
                resetEditOption(fab_edit);
                Log.e("error", error.toString());

            }

        });
    }





    /**
     * Returns true only if the address passes the prefix checks and then one of two regexes. The
     * caller passes trimmed, non-empty text, but an empty string is still handled and returns
     * false.
     */
    public boolean emailValidator(String email) {
        email.trim();
        boolean isValid=true;
        if(email.equals("")){

            isValid=false;
        }else {
            try {
                String emailRegEx;
                char[] chars = email.toCharArray();
                if (Character.isDigit(chars[0]) || email.charAt(0) == '.' || email.charAt(0) == '_') {
                    isValid = false;
                } else if (email.indexOf('@') == -1) {
                    isValid = false;
                } else if (email.indexOf('.') == -1) {
                    isValid = false;
                } else if (email.charAt(email.indexOf('@') - 1) == '_' || email.charAt(email.indexOf('@') - 1) == '.') {
                    isValid = false;
                } else {
                    // Regex to validate the email address
                    emailRegEx = "^[a-z_.A-Z0-9]{2,40}+@([a-zA-Z0-9-]+\\.)+[a-zA-Z]{2,6}$";
                    Pattern pattern = Pattern.compile(emailRegEx);
                    Matcher matcher = pattern.matcher(email);

                    emailRegEx = "^[a-z_.A-Z0-9]{2,40}+@[a-z0-9]+?\\.[a-z]{2,6}\\.[a-z]{2}$";
                    Pattern pattern2 = Pattern.compile(emailRegEx);
                    Matcher matcher2 = pattern2.matcher(email);
                    if (matcher.find() || matcher2.find()) {
                        isValid = true;
                    } else {
                        isValid = false;
                    }
                }
            }catch (Exception e){

                e.printStackTrace();
                isValid = false;
            }

        }
        return isValid;
    }

    private void showPlacePicker() {
        // Starts the picker at the loaded profile coordinates (0.0, 0.0 when none were loaded)
        // with an initial zoom of 14, and asks for a resolved address, which onActivityResult
        // reads back.
        Intent placePicker = new Intent(this, PlacePickerActivity.class);

        placePicker.putExtra(PlacesConstants.ADDRESS_REQUIRED_INTENT, true);
        placePicker.putExtra(PlacesConstants.SHOW_LAT_LONG_INTENT, false);
        placePicker.putExtra(PlacesConstants.INITIAL_LATITUDE_INTENT, latitude);
        placePicker.putExtra(PlacesConstants.INITIAL_LONGITUDE_INTENT, longitude);
        placePicker.putExtra(PlacesConstants.INITIAL_ZOOM_INTENT, 14.0f);
        placePicker.putExtra(PlacesConstants.HIDE_MARKER_SHADOW_INTENT, false);
        placePicker.putExtra(PlacesConstants.MARKER_DRAWABLE_RES_INTENT, R.drawable.ic_location);
        placePicker.putExtra(PlacesConstants.MARKER_COLOR_RES_INTENT, R.color.colorPrimary);
        placePicker.putExtra(PlacesConstants.FAB_COLOR_RES_INTENT, R.color.tabsColor);
        placePicker.putExtra(PlacesConstants.PRIMARY_TEXT_COLOR_RES_INTENT, R.color.colorPrimary);
        placePicker.putExtra(PlacesConstants.SECONDARY_TEXT_COLOR_RES_INTENT, R.color.colorAccent);
        placePicker.putExtra(PlacesConstants.MAP_TYPE_INTENT, MapType.NORMAL);
        placePicker.putExtra(PlacesConstants.ONLY_COORDINATES_INTENT, false);
        placePicker.putExtra(PlacesConstants.DISABLE_BOTTOM_SHEET_ANIMATION_INTENT, false);
        startActivityForResult(placePicker, REQUEST_PLACE_PICKER);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores other request codes, cancelled picks and null data. Apart from the initial load,
        // this is the only place the address field and the sent coordinates change.
        if (requestCode == REQUEST_PLACE_PICKER
                && resultCode == Activity.RESULT_OK && data != null) {

            // The user has selected a place. Extract the address and coordinates.
            final AddressData addressData = data.getParcelableExtra(PlacesConstants.ADDRESS_INTENT);

            // Only the first line of the first resolved address is shown, while latitude and
            // longitude come from the picked point itself.
            addressEditText.setText(addressData.getAddressList().get(0).getAddressLine(0));
            addressLatitude=addressData.getLatitude();
            addressLongitude=addressData.getLongitude();

        }
    }


}
