/*
 * Shows the restaurant's orders of one status in a vertical list. onCreateView builds an empty
 * list and an adapter over it. Every onResume empties the list, and getOrders then asks the
 * backend for the saved userId's orders of statusCode and appends them when the reply's success is
 * "true". Subclasses set the two package-visible fields in their constructor to reuse this list
 * for another status.
 */
package com.norrario;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrario.Retrofit.Api;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * New orders (status "1"), shown with OrdersRecycleViewAdapter's type 1: accept, cancel and call.
 * OngoingOrdersFragment is the same list for another type and status.
 */
public class NewOrdersFragment extends Fragment {

    /**
     * ordersType is read only once, when the adapter is built; statusCode is read on every fetch.
     */
    int ordersType = 1;
    String statusCode = "1";
    private RecyclerView ordersRecycleView;
    private ArrayList<OrdersModel> ordersModelArrayList;
    private OrdersRecycleViewAdapter ordersRecycleViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        ordersRecycleView = v.findViewById(R.id.ordersRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ordersRecycleView.setLayoutManager(layoutManager);
        ordersRecycleView.setHasFixedSize(false);
        ordersRecycleView.setNestedScrollingEnabled(true);

        ordersModelArrayList = new ArrayList<>();
        ordersRecycleViewAdapter = new OrdersRecycleViewAdapter(getActivity(), ordersModelArrayList, ordersType);
        ordersRecycleView.setAdapter(ordersRecycleViewAdapter);

        return v;
    }

    private void getOrders() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        // The userId comes from the preferences Login fills; before sign-in it reads as "" and is
        // sent that way.
        Api.getClient().getRestaurantOrders(Common.getSavedUserData(getActivity(), "userId"), statusCode, new retrofit.Callback<OrdersModel>() {
            @Override
            public void success(OrdersModel ordersModel, retrofit.client.Response response) {
                pDialog.dismiss();
                if (ordersModel.getSuccess().equalsIgnoreCase("true")) {
                    // Rows are appended, not replaced, so the list must be emptied before each
                    // fetch, as onResume does.
                    ordersModelArrayList.addAll(ordersModel.getOrderdata());
                    ordersRecycleViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                pDialog.dismiss();
                Log.e("error", error.toString());
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // The adapter stays null until onCreateView has run. Clearing first means a failed or
        // unsuccessful fetch leaves the list empty rather than showing the old rows.
        if (ordersRecycleViewAdapter != null) {
            ordersModelArrayList.clear();
            ordersRecycleViewAdapter.notifyDataSetChanged();
            getOrders();
        }
    }
}
