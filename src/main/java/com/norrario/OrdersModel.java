/*
 * Gson fills the fields by matching their names to JSON keys, so renaming a field stops that key
 * from being read, and a missing key leaves its field null. The same class serves the reply, each
 * order and each ordered item, so any one object has only the fields of its level set. Because it
 * is Serializable and its lists are ArrayLists, a whole order can travel as an Intent extra.
 */
package com.norrario;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One shape for every orders reply from the backend, filled by Retrofit's gson: a reply carries
 * success, message and orderdata; each order in orderdata carries its own fields and its varients,
 * the ordered items.
 */
public class OrdersModel implements Serializable {

    /**
     * success arrives as a string, and callers compare it with "true" ignoring case.
     */
    private String success, message;
    private ArrayList<OrdersModel> orderdata;

    private String orderid, orderdate, total, tax, address, user_name, user_phone, user_email, paymode, status,
            latitude, longitude;
    /**
     * Items in varients fill only productname, varquantity and varprice.
     */
    private ArrayList<OrdersModel> varients;

    private String productname, varquantity, varprice;

    public String getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<OrdersModel> getOrderdata() {
        return orderdata;
    }

    public String getOrderid() {
        return orderid;
    }

    public String getOrderdate() {
        return orderdate;
    }

    public String getTotal() {
        return total;
    }

    public String getTax() {
        return tax;
    }

    public String getAddress() {
        return address;
    }

    public String getUser_name() {
        return user_name;
    }

    public String getUser_phone() {
        return user_phone;
    }

    public String getUser_email() {
        return user_email;
    }

    public String getPaymode() {
        return paymode;
    }

    public String getStatus() {
        return status;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public ArrayList<OrdersModel> getVarients() {
        return varients;
    }

    public String getProductname() {
        return productname;
    }

    public String getVarquantity() {
        return varquantity;
    }

    public String getVarprice() {
        return varprice;
    }
}
