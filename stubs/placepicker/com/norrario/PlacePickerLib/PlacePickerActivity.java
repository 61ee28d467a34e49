// Stand-in for the place picker library's map screen, which needs a map that can't run here. It
// shows the starting coordinates in two fields that the user can change; Select looks them up
// with android.location.Geocoder and hands back an AddressData under ADDRESS_INTENT. The marker,
// colour, zoom, map-type and bottom-sheet extras style a map that it does not draw.
package com.norrario.PlacePickerLib;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PlacePickerActivity extends Activity {

    private EditText latitudeField;
    private EditText longitudeField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        latitudeField = addField(layout, "Latitude", getIntent().getDoubleExtra(PlacesConstants.INITIAL_LATITUDE_INTENT, 0.0));
        longitudeField = addField(layout, "Longitude", getIntent().getDoubleExtra(PlacesConstants.INITIAL_LONGITUDE_INTENT, 0.0));
        Button select = new Button(this);
        select.setText("Select");
        select.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                select();
            }
        });
        layout.addView(select);
        setContentView(layout);
    }

    private EditText addField(LinearLayout layout, String hint, double value) {
        EditText field = new EditText(this);
        field.setHint(hint);
        field.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL | InputType.TYPE_NUMBER_FLAG_SIGNED);
        field.setText(String.valueOf(value));
        layout.addView(field);
        return field;
    }

    private void select() {
        double latitude, longitude;
        List<Address> addresses;
        try {
            latitude = Double.parseDouble(latitudeField.getText().toString().trim());
            longitude = Double.parseDouble(longitudeField.getText().toString().trim());
            addresses = new Geocoder(this).getFromLocation(latitude, longitude, 1);
        } catch (IOException | IllegalArgumentException e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        if (addresses == null) {
            addresses = new ArrayList<>();
        }
        if (addresses.isEmpty() && getIntent().getBooleanExtra(PlacesConstants.ADDRESS_REQUIRED_INTENT, false)) {
            Toast.makeText(this, "No address found for this place", Toast.LENGTH_SHORT).show();
            return;
        }
        setResult(RESULT_OK, new Intent().putExtra(PlacesConstants.ADDRESS_INTENT, new AddressData(latitude, longitude, addresses)));
        finish();
    }
}
