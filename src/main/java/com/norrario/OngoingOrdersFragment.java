/*
 * Superclass field initializers run before this constructor, so these type and status values are
 * the ones onCreateView and each fetch use.
 */
package com.norrario;

/**
 * Ongoing (accepted) orders, status "2", shown with OrdersRecycleViewAdapter's type 2: dispatch.
 */
public class OngoingOrdersFragment extends NewOrdersFragment {

    public OngoingOrdersFragment() {
        ordersType = 2;
        statusCode = "2";
    }
}
