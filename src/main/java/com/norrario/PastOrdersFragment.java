/*
 * Lists past orders through OrdersRecycleViewAdapter in type 3 mode and reloads them from the
 * server each time the fragment resumes. onCreateView builds the list with an empty ArrayList that
 * the fragment keeps and later fills. onResume clears that list, refreshes the adapter and calls
 * getOrders, which appends the server's orders and notifies the adapter again.
 */
package com.norrario;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.norrario.Retrofit.Api;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class PastOrdersFragment extends Fragment {

    private RecyclerView ordersRecycleView;
    private ArrayList<OrdersModel> ordersModelArrayList;
    private OrdersRecycleViewAdapter ordersRecycleViewAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_main, container, false);

        ordersRecycleView = v.findViewById(R.id.ordersRecycleView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        ordersRecycleView.setLayoutManager(layoutManager);
        ordersRecycleView.setHasFixedSize(false);
        ordersRecycleView.setNestedScrollingEnabled(true);

        ordersModelArrayList = new ArrayList<>();
        // Type 3 gives each card only the details button and the delivered or canceled status
        // text.
        ordersRecycleViewAdapter = new OrdersRecycleViewAdapter(getActivity(), ordersModelArrayList, 3);
        ordersRecycleView.setAdapter(ordersRecycleViewAdapter);

        return v;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }



    private void getOrders() {
        final SweetAlertDialog pDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE);
        pDialog.getProgressHelper().setBarColor(getResources().getColor(R.color.colorPrimary));
        pDialog.setTitleText("Loading");
        pDialog.setCancelable(false);
        pDialog.show();
        // The request sends the saved "userId" value with the code "3", and the response wraps the
        // orders in getOrderdata.
        Api.getClient().getRestaurantOrders(Common.getSavedUserData(getActivity(),"userId"), "3", new retrofit.Callback<OrdersModel>() {
            @Override
            public void success(OrdersModel ordersModel, retrofit.client.Response response) {
                pDialog.dismiss();
                // Orders are appended only when success is "true"; otherwise the list stays empty
                // from onResume's clear.
                if(ordersModel.getSuccess().equalsIgnoreCase("true")) {

                    for(int i=0;i < ordersModel.getOrderdata().size(); i++) {

                        ordersModelArrayList.add(ordersModel.getOrderdata().get(i));
                    }

                    ordersRecycleViewAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                // A failed request is only logged, leaving the list empty.
                pDialog.dismiss();
                Log.e("error", error.toString());
            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();

        // The adapter exists only after onCreateView has run; the list is cleared first because
        // getOrders appends, so each resume would otherwise duplicate every order.
        if(ordersRecycleViewAdapter != null) {
            ordersModelArrayList.clear();
            ordersRecycleViewAdapter.notifyDataSetChanged();
            getOrders();
        }
    }





}
