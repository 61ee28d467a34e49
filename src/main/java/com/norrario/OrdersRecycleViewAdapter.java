/*
 * Shows a list of orders as cards and lets the user act on them, with each card's buttons and
 * status area chosen by the integer ordersType given at construction. The view holder sets button
 * visibility once per holder from ordersType. onBindViewHolder fills each card from an
 * OrdersModel, nests an OrderFoodItemsRecycleViewAdapter for the ordered items, and wires the
 * buttons. Accept, dispatch and cancel call updateOrderStatus with the codes "2", "3" and "4", and
 * when the server reports success, removeAt drops that row from the list. The list passed in is
 * held by reference rather than copied, so the owner can refill it and then notify this adapter.
 */
package com.norrario;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrario.Retrofit.Api;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit.RetrofitError;

public class OrdersRecycleViewAdapter extends RecyclerView.Adapter<OrdersRecycleViewAdapter.ProductViewHolder> {

    /**
     * Used for resources, inflating nothing itself but building the nested item lists, starting
     * activities and showing toasts.
     */
    Context context;
    public LayoutInflater inflater = null;
    private ArrayList<OrdersModel> ordersModelArrayList;
    /**
     * 1 shows call, details, cancel and accept; 2 shows details and dispatch; 3 shows details and
     * the status text; any other value leaves the layout's own visibility.
     */
    private int ordersType;

    /**
     * An inner, non-static class, so it reads the adapter's context and ordersType, which the
     * constructor sets before RecyclerView can create any holder.
     */
    public class ProductViewHolder extends RecyclerView.ViewHolder {

        public AppCompatTextView customerName, orderDate, orderId, orderTotal, orderMsgTextView, paymentMode, orderStatusTextView, orderStatusTitle;
        public RecyclerView orderedItemsRecycleView;
        public AppCompatButton acceptOrderButton, dispatchOrderButton, callCustomerButton, cancelOrderButton, viewDetailsButton;
        public AppCompatSpinner orderStatusSpinner;
        public LinearLayout orderStatusLayout, spinnerLayout;

        public ProductViewHolder(View view) {
            super(view);
            customerName = view.findViewById(R.id.customerName);
            orderDate = view.findViewById(R.id.orderDate);
            orderId = view.findViewById(R.id.orderId);

            orderTotal = view.findViewById(R.id.orderTotal);
            orderMsgTextView = view.findViewById(R.id.orderMsgTextView);
            paymentMode = view.findViewById(R.id.paymentMode);
            callCustomerButton = view.findViewById(R.id.callCustomerButton);
            viewDetailsButton = view.findViewById(R.id.viewDetailsButton);
            cancelOrderButton = view.findViewById(R.id.cancelOrderButton);
            acceptOrderButton = view.findViewById(R.id.acceptOrderButton);
            dispatchOrderButton = view.findViewById(R.id.dispatchOrderButton);
            orderStatusLayout = view.findViewById(R.id.orderStatusLayout);
            orderStatusSpinner = view.findViewById(R.id.orderStatusSpinner);
            spinnerLayout = view.findViewById(R.id.spinnerLayout);
            orderStatusTitle = view.findViewById(R.id.orderStatusTitle);
            orderStatusTextView = view.findViewById(R.id.orderStatusTextView);

            orderMsgTextView.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(R.drawable.ic_location), null, null, null);

            orderedItemsRecycleView = view.findViewById(R.id.orderedItemsRecycleView);
            // Each card's nested list gets its own vertical layout manager here, while its adapter
            // is swapped on every bind.
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
            orderedItemsRecycleView.setLayoutManager(layoutManager);
            orderedItemsRecycleView.setHasFixedSize(false);
            orderedItemsRecycleView.setNestedScrollingEnabled(true);


            // Visibility is decided once per holder because ordersType never changes after
            // construction; onBindViewHolder only adjusts the call button for type 1 and the
            // status text for type 3.
            if(ordersType == 1) {
                callCustomerButton.setVisibility(View.VISIBLE);
                viewDetailsButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.VISIBLE);
                acceptOrderButton.setVisibility(View.VISIBLE);
                orderStatusLayout.setVisibility(View.GONE);
            }
            else if(ordersType == 2) {
                callCustomerButton.setVisibility(View.GONE);
                viewDetailsButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                acceptOrderButton.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.GONE);
                dispatchOrderButton.setVisibility(View.VISIBLE);
                // Type 2 fills the status spinner from the OrderStatus array, but its layout is
                // then hidden.
                ArrayAdapter<CharSequence> statusAdapter = ArrayAdapter.createFromResource(context, R.array.OrderStatus, R.layout.spinner_item);
                statusAdapter.setDropDownViewResource(R.layout.spinner_dropdown_item);
                orderStatusSpinner.setAdapter(statusAdapter);
                spinnerLayout.setVisibility(View.GONE);
            } else if(ordersType == 3) {
                callCustomerButton.setVisibility(View.GONE);
                viewDetailsButton.setVisibility(View.VISIBLE);
                cancelOrderButton.setVisibility(View.GONE);
                acceptOrderButton.setVisibility(View.GONE);
                orderStatusLayout.setVisibility(View.VISIBLE);
                spinnerLayout.setVisibility(View.GONE);
                orderStatusTextView.setVisibility(View.VISIBLE);
            }


        }
    }


    public OrdersRecycleViewAdapter(Context context, ArrayList<OrdersModel> ordersModelArrayList, int ordersType) {
        this.context = context;
        this.ordersModelArrayList = ordersModelArrayList;
        // This inflater is kept as a field, but onCreateViewHolder inflates through the parent's
        // context instead.
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.ordersType = ordersType;
    }

    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row's layout params apply while
        // RecyclerView itself attaches the view.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_item_order, parent, false);

        return new ProductViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ProductViewHolder holder, final int position) {
        final OrdersModel ordersModel = ordersModelArrayList.get(position);

        holder.customerName.setText(ordersModel.getUser_name());
        holder.orderDate.setText(dateConversion(ordersModel.getOrderdate()));
        holder.orderId.setText("Order Id: " + ordersModel.getOrderid());
        holder.orderTotal.setText("Total \u20B9 " + ordersModel.getTotal());
        holder.orderMsgTextView.setText(ordersModel.getAddress());
        // The gateway mode string is shown as "Online"; every other mode is printed as received.
        if(TextUtils.equals(ordersModel.getPaymode(), "RazorPay Payment-Gateway")) {
            holder.paymentMode.setText("Pay Mode: Online");
        } else {
            holder.paymentMode.setText("Pay Mode: " + ordersModel.getPaymode());
        }

        // A fresh child adapter on each bind makes a recycled holder show this order's varients
        // rather than the previous ones.
        OrderFoodItemsRecycleViewAdapter foodItemsRecycleViewAdapter = new OrderFoodItemsRecycleViewAdapter(context, ordersModelArrayList.get(position).getVarients());
        holder.orderedItemsRecycleView.setAdapter(foodItemsRecycleViewAdapter);

        // The call button is set both ways because a recycled holder may still carry the state of
        // an order that had no phone.
        if(ordersType == 1) {
            if(TextUtils.isEmpty(ordersModel.getUser_phone())) {
                holder.callCustomerButton.setVisibility(View.GONE);
            } else {
                holder.callCustomerButton.setVisibility(View.VISIBLE);
            }
        } else if(ordersType == 3) {
            // Type 3 rows show the canceled label and colour for a canceled order, else the
            // delivered ones.
            if("Canceled".equalsIgnoreCase(ordersModel.getStatus())) {
                holder.orderStatusTextView.setText("Order Canceled");
                holder.orderStatusTextView.setTextColor(context.getResources().getColor(R.color.colorCancel));
                holder.orderStatusTitle.setTextColor(context.getResources().getColor(R.color.colorCancel));
            } else {
                holder.orderStatusTextView.setText("Order Delivered");
                holder.orderStatusTextView.setTextColor(context.getResources().getColor(R.color.colorAccept));
                holder.orderStatusTitle.setTextColor(context.getResources().getColor(R.color.colorAccept));
            }
        }

        holder.viewDetailsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The model travels as the "data" extra, which requires OrdersModel to be
                // Serializable or Parcelable for this putExtra overload.
                Intent orderDetails = new Intent(context, OrderDetailsActivity.class);
                orderDetails.putExtra("orderType", ordersType);
                orderDetails.putExtra("data", ordersModel);
                context.startActivity(orderDetails);
            }
        });

        holder.acceptOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is captured at bind time; removeAt's range-changed notice rebinds
                // the following rows so they capture shifted positions, e.g. removing row 1 of 4
                // makes the old row 2 rebind as 1.
                updateOrderStatus(ordersModelArrayList.get(position).getOrderid(), position, "2");
            }
        });

        holder.dispatchOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrderStatus(ordersModelArrayList.get(position).getOrderid(), position, "3");
            }
        });

        holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateOrderStatus(ordersModelArrayList.get(position).getOrderid(), position, "4");
            }
        });

        holder.callCustomerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The phone is checked again at click time; ACTION_DIAL only opens the dialer with
                // the number filled in, and the catch shows a toast when no app handles the
                // intent.
                if(!TextUtils.isEmpty(ordersModelArrayList.get(position).getUser_phone())) {
                    try {
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + ordersModelArrayList.get(position).getUser_phone()));
                        context.startActivity(intent);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(context, "No applications found for this", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Each character here is blocked by the filter below.
     */
    private String blockCharacterSet = "~#^|$%&*!:";

    private InputFilter filter = new InputFilter() {

        // Input is dropped only when the whole inserted text occurs inside blockCharacterSet:
        // typing "#" or pasting "#^" returns "" and discards it, while pasting "a#" is not a
        // substring, so null keeps it unchanged.
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    @Override
    public long getItemId(int position) {
        // The row position doubles as its id.
        return position;
    }

    @Override
    public int getItemCount() {
        return ordersModelArrayList.size();
    }


    /**
     * notifyItemRemoved animates the removal, and notifyItemRangeChanged rebinds the rows after it
     * so their click listeners capture their new positions.
     */
    public void removeAt(int position) {
        ordersModelArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, ordersModelArrayList.size());
    }


    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" string in the device's default time zone and returns "Today"
     * or "Yesterday" with a 12-hour time, or otherwise a "dd MMM, yyyy" date plus the time; any
     * parse failure returns the input string unchanged.
     */
    public String dateConversion(String originalDate) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            Date date = sdf.parse(originalDate);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            Calendar calendarNow = Calendar.getInstance();
            Calendar calendarYesterday = Calendar.getInstance();
            // Subtracting a day rolls over into the previous year on the first day of a year,
            // which is why both branches compare YEAR as well as DAY_OF_YEAR.
            calendarYesterday.add(Calendar.DATE, -1);
            // For example, 18:05:00 formats as "06:05 PM" under an English locale, since aa uses
            // the default locale's am/pm markers.
            DateFormat timeFormatter = new SimpleDateFormat("hh:mm aa");
            if (cal.get(Calendar.YEAR) == calendarNow.get(Calendar.YEAR) &&
                    cal.get(Calendar.DAY_OF_YEAR) == calendarNow.get(Calendar.DAY_OF_YEAR)) {
                return "Today " + timeFormatter.format(date);
            } else if (cal.get(Calendar.YEAR) == calendarYesterday.get(Calendar.YEAR) &&
                    cal.get(Calendar.DAY_OF_YEAR) == calendarYesterday.get(Calendar.DAY_OF_YEAR)) {
                return "Yesterday " + timeFormatter.format(date);
            } else {
                // Only this branch uppercases the time, so older dates always show an uppercase
                // am/pm marker.
                return new SimpleDateFormat("dd MMM, yyyy").format(date) + " " + timeFormatter.format(date).toUpperCase();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return originalDate;
    }


    /**
     * The non-cancelable progress dialog blocks further taps until a callback dismisses it, which
     * happens on both the success and the failure path.
     */
    private void updateOrderStatus(String orderId, final int selectedPosition, String orderStatus) {
        final SweetAlertDialog pDialog = new SweetAlertDialog(context, SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(context.getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        Api.getClient().updateOrderStatus(orderId, orderStatus, new retrofit.Callback<OrdersModel>() {
            @Override
            public void success(OrdersModel ordersModel, retrofit.client.Response response) {
                pDialog.dismiss();
                // The server's own message is toasted whatever the outcome.
                Toast.makeText(context, ordersModel.getMessage(), Toast.LENGTH_SHORT).show();
                // Compared ignoring case, so "TRUE" also counts; any other value keeps the row in
                // place.
                if(ordersModel.getSuccess().equalsIgnoreCase("true")) {
                    removeAt(selectedPosition);
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
                // On failure the row stays and the error is only shown and logged.
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("error", error.toString());
            }
        });
    }
}
