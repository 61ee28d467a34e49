/*
 * Drives ProfileActivity against the backend for account "11". It covers loading the fields,
 * entering edit mode with the floating button, and saving edited fields to the backend and the
 * preferences. It also covers a failed save, picking a new location through the place picker, and
 * the field checks that stop a save.
 */
package com.norrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.norrario.PlacePickerLib.PlacePickerActivity;
import com.norrario.PlacePickerLib.PlacesConstants;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class ProfileTest extends AppTestBase {

    /** The device's geocoder: names each place by its coordinates. */
    @Implements(Geocoder.class)
    public static class CoordinatesGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "Pier " + latitude + ", " + longitude);
            return Collections.singletonList(address);
        }
    }

    /** The profile screen once its fields are loaded, in edit mode. */
    private static ProfileActivity editProfile() throws Exception {
        signIn();
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        // The restaurant name arriving shows that the profile reply has filled the fields; the
        // first press of fab_edit then makes them editable.
        await(() -> "Spice Court".equals(text(profile, R.id.restaurantNameEditText)));
        profile.findViewById(R.id.fab_edit).performClick();
        return profile;
    }

    private static EditText field(Activity activity, int id) {
        return activity.findViewById(id);
    }

    @Test
    public void profileLoadsAndSavesTheEditedFields() throws Exception {
        ProfileActivity profile = editProfile();
        assertEquals("Meera Nair", text(profile, R.id.nameEditText));
        assertEquals("9847012345", text(profile, R.id.phoneEditText));
        assertEquals("spicecourt@mail.in", text(profile, R.id.emailEditText));
        assertEquals("14 MG Road, Kochi", text(profile, R.id.addressEditText));
        assertEquals(View.VISIBLE, profile.findViewById(R.id.changeLocationButton).getVisibility());
        // In edit mode the fields take focus and the change-location button shows.
        assertTrue(field(profile, R.id.nameEditText).isFocusable());

        field(profile, R.id.restaurantNameEditText).setText("Spice Court Annexe");
        field(profile, R.id.emailEditText).setText("Meera@Mail.Spice-Court.com");
        // The second press saves: the backend stores the new values as typed, mixed-case email
        // included, and restaurentName in the preferences follows the saved name.
        profile.findViewById(R.id.fab_edit).performClick();
        await(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Spice Court Annexe", backend.account("11").get("restaurant_name").getAsString());
        assertEquals("Meera@Mail.Spice-Court.com", backend.account("11").get("email").getAsString());
        assertEquals("Spice Court Annexe", Common.getSavedUserData(context(), "restaurentName"));
        // The coordinates were not changed, so restlat keeps the value signIn saved.
        assertEquals("9.9816", Common.getSavedUserData(context(), "restlat"));
        // After saving, the screen leaves edit mode, which hides the change-location button.
        assertEquals(View.GONE, profile.findViewById(R.id.changeLocationButton).getVisibility());
    }

    @Test
    public void aFailedSaveSaysSoAndStaysInEditMode() throws Exception {
        ProfileActivity profile = editProfile();
        field(profile, R.id.restaurantNameEditText).setText("Spice Court Annexe");
        // Stopping the backend makes the save request fail.
        backend.stop();
        profile.findViewById(R.id.fab_edit).performClick();
        await(() -> ShadowToast.getLatestToast() != null);
        // The screen stays in edit mode, and restaurentName, which signIn never saved, still reads
        // "".
        assertTrue(field(profile, R.id.restaurantNameEditText).isFocusable());
        assertEquals("", Common.getSavedUserData(context(), "restaurentName"));
    }

    @Test
    @Config(shadows = CoordinatesGeocoder.class)
    public void changeLocationBringsThePickedPlaceIntoTheSavedProfile() throws Exception {
        ProfileActivity profile = editProfile();
        // The picker intent carries the saved restlat as its starting latitude.
        profile.findViewById(R.id.changeLocationButton).performClick();
        Intent pick = nextStarted();
        assertEquals(9.9816, pick.getDoubleExtra(PlacesConstants.INITIAL_LATITUDE_INTENT, 0), 0);
        PlacePickerActivity picker = (PlacePickerActivity) launch(pick);
        // The picker's view is a LinearLayout under the content root; its first child is the
        // latitude field and its third child confirms the pick.
        LinearLayout fields = (LinearLayout) ((android.view.ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) fields.getChildAt(0)).setText("9.95");
        fields.getChildAt(2).performClick();
        assertTrue(picker.isFinishing());
        // receiveResult hands the picker's result code and intent to the profile as its activity
        // result, and the profile fills the address from the geocoder.
        shadowOf(profile).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertEquals("Pier 9.95, 76.2999", text(profile, R.id.addressEditText));

        // Saving sends the picked latitude and the looked-up address, and restlat in the
        // preferences follows.
        profile.findViewById(R.id.fab_edit).performClick();
        await(() -> "Updated successfully".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("9.95", backend.account("11").get("latitude").getAsString());
        assertEquals("Pier 9.95, 76.2999", backend.account("11").get("address").getAsString());
        assertEquals("9.95", Common.getSavedUserData(context(), "restlat"));
    }

    @Test
    public void aBadFieldStopsTheSaveAndShowsItsError() throws Exception {
        ProfileActivity profile = editProfile();
        // Each case holds a field, a bad value and the error it must show. A 5-digit phone fails
        // the 8 to 15 digit length, a 10-digit one passes the length but is still refused, and a
        // 3-character password is under the 4-character minimum.
        Object[][] cases = {
                {R.id.nameEditText, " ", "You can't leave this empty"},
                {R.id.emailEditText, "meera@", "Please enter valid email."},
                {R.id.phoneEditText, "98470", "Mobile number should be 8 to 15 digits only"},
                {R.id.phoneEditText, "1234567890", "Please enter a valid Mobile number"},
                {R.id.passwordEditText, "abc", "Password must be of 4 characters"},
                {R.id.addressEditText, "", "You can't leave this empty"},
        };
        for (Object[] bad : cases) {
            EditText edited = field(profile, (int) bad[0]);
            String good = edited.getText().toString();
            edited.setText((String) bad[1]);
            profile.findViewById(R.id.fab_edit).performClick();
            assertEquals(bad[2], edited.getError().toString());
            assertTrue(edited.isFocusable());
            // Restoring the good value and clearing the error leaves only the next case's field
            // bad.
            edited.setText(good);
            edited.setError(null);
        }
        // Waiting and idling gives any request that a bad save might have started time to arrive;
        // no toast and the unchanged name show that none was sent.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getLatestToast());
        assertEquals("Meera Nair", backend.account("11").get("name").getAsString());

        // The validator accepts plain and dotted addresses and refuses an empty string, a leading
        // digit, a missing @, a domain without a dot, and an underscore just before the @.
        assertTrue(profile.emailValidator("meera@spice.in"));
        assertTrue(profile.emailValidator("meera.nair@spice.co.in"));
        assertFalse(profile.emailValidator(""));
        assertFalse(profile.emailValidator("1meera@spice.in"));
        assertFalse(profile.emailValidator("meera.spice.in"));
        assertFalse(profile.emailValidator("meera@spicein"));
        assertFalse(profile.emailValidator("meera_@spice.in"));
    }
}
