/*
 * Shows one order passed in through the launching Intent and lets the user act on it. onCreate
 * reads the order type and the serialized order, binds the views and calls updateUIData to pick
 * which buttons and status views fit that type. It then fills the text fields and the item list
 * from the same order. The cancel, accept and dispatch buttons all go through updateOrderStatus,
 * which sends a status code to the server behind a blocking progress dialog and closes the screen
 * when the reply reports success. The call, email and navigate buttons hand off to other apps
 * through implicit intents.
 */
package com.norrario;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrario.Retrofit.Api;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailsActivity extends AppCompatActivity {

    private Toolbar toolbar;
    /**
     * Selects the screen mode in updateUIData: 1 is a new order, 2 ongoing, 3 past; any other
     * value leaves the layout's own visibility defaults. It is read from the "orderType" extra,
     * which falls back to 1 when that key is absent.
     */
    private int ordersType;
    /**
     * The order on screen, read by updateUIData and by every click listener, so it must be set
     * before either runs.
     */
    private OrdersModel ordersModel;
    private AppCompatTextView customerName, orderDate, orderId, subTotal, deliveryFee, discount, serviceTax, orderTotal,
            phoneNoTextView, emailTextView, locationTextView, orderStatusTextView, orderStatusTitle;
    private AppCompatSpinner orderStatusSpinner;
    private LinearLayout orderStatusLayout, spinnerLayout;
    private AppCompatButton callCustomerButton, emailCustomerButton, cancelOrderButton, acceptOrderButton, navigateButton, dispatchOrderButton;


    private ArrayList<OrdersModel> ordersModelArrayList;
    private RecyclerView ordersRecycleView, orderedItemsRecycleView;
    private OrdersRecycleViewAdapter ordersRecycleViewAdapter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);

        // Extras are read before updateUIData runs further down, because that method depends on
        // ordersType and, in mode 3, on ordersModel.
        if (getIntent().getExtras() != null) {
            ordersType = getIntent().getExtras().getInt("orderType", 1);
            ordersModel = (OrdersModel) getIntent().getExtras().getSerializable("data");
        }

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // After setSupportActionBar the action bar comes from the toolbar; the up arrow enabled
        // here reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        customerName = findViewById(R.id.customerName);
        orderDate = findViewById(R.id.orderDate);
        orderId = findViewById(R.id.orderId);
        subTotal = findViewById(R.id.subTotal);
        deliveryFee = findViewById(R.id.deliveryFee);
        discount = findViewById(R.id.discount);
        serviceTax = findViewById(R.id.serviceTax);
        orderTotal = findViewById(R.id.orderTotal);
        phoneNoTextView = findViewById(R.id.phoneNoTextView);
        emailTextView = findViewById(R.id.emailTextView);
        locationTextView = findViewById(R.id.locationTextView);

        // Each icon goes in the first (left) drawable slot, so it sits before the text.
        phoneNoTextView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_phone), null, null, null);
        emailTextView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_email), null, null, null);
        locationTextView.setCompoundDrawablesWithIntrinsicBounds(AppCompatResources.getDrawable(this, R.drawable.ic_location), null, null, null);

        callCustomerButton = findViewById(R.id.callCustomerButton);
        emailCustomerButton = findViewById(R.id.emailCustomerButton);
        navigateButton = findViewById(R.id.navigateButton);
        cancelOrderButton = findViewById(R.id.cancelOrderButton);
        acceptOrderButton = findViewById(R.id.acceptOrderButton);
        dispatchOrderButton = findViewById(R.id.dispatchOrderButton);

        orderStatusLayout = findViewById(R.id.orderStatusLayout);
        orderStatusSpinner = findViewById(R.id.orderStatusSpinner);
        spinnerLayout = findViewById(R.id.spinnerLayout);
        orderStatusTitle = findViewById(R.id.orderStatusTitle);
        orderStatusTextView = findViewById(R.id.orderStatusTextView);

        orderedItemsRecycleView = findViewById(R.id.orderedItemsRecycleView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        orderedItemsRecycleView.setLayoutManager(linearLayoutManager);
        // Fixed size is off because the number of ordered items varies per order.
        orderedItemsRecycleView.setHasFixedSize(false);
        orderedItemsRecycleView.setNestedScrollingEnabled(true);

        // Must come after every findViewById above, since it changes the visibility of those
        // buttons and layouts.
        updateUIData();

        customerName.setText(ordersModel.getUser_name());
        orderDate.setText(dateConversion(ordersModel.getOrderdate()));
        // The newline puts the id on a second line under the label.
        orderId.setText("Order Id \n" + ordersModel.getOrderid());
        // Both the subtotal and the total show getTotal, while the delivery fee and discount are
        // fixed to "0".
        subTotal.setText(ordersModel.getTotal());
        deliveryFee.setText("0");
        discount.setText("0");
        locationTextView.setText(ordersModel.getAddress());
        serviceTax.setText(ordersModel.getTax());
        orderTotal.setText(ordersModel.getTotal());

        // TextUtils.isEmpty treats null as empty, so a missing phone hides both the row and its
        // divider; the call button then does nothing because of the same check in its listener.
        if (TextUtils.isEmpty(ordersModel.getUser_phone())) {
            findViewById(R.id.phoneLayout).setVisibility(View.GONE);
            findViewById(R.id.phoneDivider).setVisibility(View.GONE);
        } else {
            phoneNoTextView.setText(ordersModel.getUser_phone());
        }

        if (TextUtils.isEmpty(ordersModel.getUser_email())) {
            findViewById(R.id.emailLayout).setVisibility(View.GONE);
            findViewById(R.id.emailDivider).setVisibility(View.GONE);
        } else {
            emailTextView.setText(ordersModel.getUser_email());
        }

        // The adapter gets the order's getVarients list, so each row is one variant entry from
        // that list.
        OrderFoodItemsRecycleViewAdapter orderFoodItemsRecycleViewAdapter = new OrderFoodItemsRecycleViewAdapter(OrderDetailsActivity.this, ordersModel.getVarients());
        orderedItemsRecycleView.setAdapter(orderFoodItemsRecycleViewAdapter);

        cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel sends status "4", accept sends "2" and dispatch sends "3", each with this
                // order's id.
                updateOrderStatus(ordersModel.getOrderid(), "4");
            }
        });

        acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrderStatus(ordersModel.getOrderid(), "2");
            }
        });

        dispatchOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrderStatus(ordersModel.getOrderid(), "3");
            }
        });

        callCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL opens the dialer with the number filled in and places no call
                // itself; if no app handles it, startActivity throws and the catch shows a toast.
                if (!TextUtils.isEmpty(ordersModel.getUser_phone())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ordersModel.getUser_phone()));
                        startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OrderDetailsActivity.this, "No applications found for this", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        emailCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!TextUtils.isEmpty(ordersModel.getUser_email())) {
                    try {
                        // ACTION_SENDTO with a mailto URI limits the choices to apps that handle
                        // email, and the chooser lets the user pick one.
                        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", ordersModel.getUser_email(), null));
                        startActivity(Intent.createChooser(intent, "Send email..."));
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(OrderDetailsActivity.this, "No applications found for this", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        navigateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Builds a maps directions URI: the start point is the values saved under
                    // "restlat" and "restlng", and the destination is the order's latitude and
                    // longitude.
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" + "saddr=" + Common.getSavedUserData(OrderDetailsActivity.this, "restlat") + "," + Common.getSavedUserData(OrderDetailsActivity.this, "restlng") + "&daddr=" + ordersModel.getLatitude() + "," + ordersModel.getLongitude()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(OrderDetailsActivity.this, "No applications found for this", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The up arrow finishes this activity, returning to whatever screen launched it.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Parses "yyyy-MM-dd HH:mm:ss" in the default time zone, then compares year and day-of-year
     * with now and with one day back. A same-day order gives "Today " plus the time, so 14:05:00
     * becomes "Today 02:05 PM". A previous-day order gives "Yesterday " plus the time. Otherwise
     * it gives "dd MMM, yyyy" plus the upper-cased time. If parsing or formatting throws,
     * including on a null string, the input comes back unchanged.
     */
    public String dateConversion(String timeStr) {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date orderTime = simpleDateFormat.parse(timeStr);
            Calendar today = Calendar.getInstance();
            Calendar orderCalendar = Calendar.getInstance();
            orderCalendar.setTime(orderTime);
            Calendar yesterday = Calendar.getInstance();
            // Subtracting through Calendar rolls over month and year, so the first day of a year
            // still matches the last day of the year before.
            yesterday.add(Calendar.DATE, -1);
            SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
            if (orderCalendar.get(Calendar.YEAR) == today.get(Calendar.YEAR) &&
                    orderCalendar.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR))
                return "Today " + sdf.format(orderTime);
            else if (orderCalendar.get(Calendar.YEAR) == yesterday.get(Calendar.YEAR) &&
                    orderCalendar.get(Calendar.DAY_OF_YEAR) == yesterday.get(Calendar.DAY_OF_YEAR))
                return "Yesterday " + sdf.format(orderTime);
            else {
                SimpleDateFormat requiredFormat = new SimpleDateFormat("dd MMM, yyyy");
                // Only this branch upper-cases the time; the Today and Yesterday branches keep the
                // am/pm marker as SimpleDateFormat produced it.
                return requiredFormat.format(orderTime) + " " + sdf.format(orderTime).toUpperCase();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception; the two successful paths return earlier.
        return timeStr;
    }


    /**
     * Sends the new status for an order and reports the server's reply, finishing the activity
     * only on success.
     */
    private void updateOrderStatus(String requestedId, String status) {

        final SweetAlertDialog pDialog = new SweetAlertDialog(this, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        // The dialog cannot be dismissed by the user while the request runs; each of the two
        // callbacks dismisses it.
        pDialog.setCancelable(false);
        pDialog.show();

        // Retrofit 1 on Android delivers these callbacks on the main thread, which is why they can
        // touch the dialog and show toasts directly.
        Api.getClient().updateOrderStatus(requestedId, status, new Callback<OrdersModel>() {
            @Override
            public void success(OrdersModel ordersModel, Response response) {

                pDialog.dismiss();
                // The parameter here hides the field: it is the server reply, not the order on
                // screen. Its message is shown whatever the outcome.
                Toast.makeText(OrderDetailsActivity.this, ordersModel.getMessage(), Toast.LENGTH_SHORT).show();
                // Only a success value equal to "true", ignoring case, closes the screen; any
                // other value leaves it open so the user can try again.
                if (ordersModel.getSuccess().equalsIgnoreCase("true"))
                    finish();
            }

            @Override
            public void failure(RetrofitError error) {

                pDialog.dismiss();
                // Network and conversion errors end here; the screen stays open.
                Toast.makeText(OrderDetailsActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("error", error.toString());
            }
        });
    }

    /**
     * Switches titles, buttons and status views to match ordersType; every mode hides or shows
     * views, and none recreates them.
     */
    private void updateUIData() {

        // Mode 1 shows cancel and accept and hides the status block; it leaves the dispatch
        // button's visibility as the layout sets it.
        if (ordersType == 1) {
            setTitle("New Order");
            cancelOrderButton.setVisibility(View.VISIBLE);
            acceptOrderButton.setVisibility(View.VISIBLE);
            orderStatusLayout.setVisibility(View.GONE);
        } else if (ordersType == 2) {
            setTitle("Ongoing Order");
            callCustomerButton.setVisibility(View.GONE);
            cancelOrderButton.setVisibility(View.GONE);
            acceptOrderButton.setVisibility(View.GONE);

            orderStatusLayout.setVisibility(View.GONE);

            dispatchOrderButton.setVisibility(View.VISIBLE);

            // The spinner's entries come from the OrderStatus string array, with separate layouts
            // for the closed view and the dropdown rows.
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.OrderStatus, R.layout.spinner_item);
            adapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
            orderStatusSpinner.setAdapter(adapter);

        } else if (ordersType == 3) {
            setTitle("Past Order");
            callCustomerButton.setVisibility(View.GONE);
            cancelOrderButton.setVisibility(View.GONE);
            acceptOrderButton.setVisibility(View.GONE);

            // Mode 3 shows the status block with plain text instead of the spinner and reads
            // ordersModel, so the order must already be loaded.
            orderStatusLayout.setVisibility(View.VISIBLE);
            spinnerLayout.setVisibility(View.GONE);
            orderStatusTextView.setVisibility(View.VISIBLE);
            orderStatusTextView.setText("Order " + ordersModel.getStatus());
            orderStatusTextView.setTextColor(getResources().getColor(R.color.colorAccept));
            orderStatusTitle.setTextColor(getResources().getColor(R.color.colorAccept));
        }
    }
}
