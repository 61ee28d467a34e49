/*
 * Feeds a RecyclerView with one row per ordered item, binding each OrdersModel's product name,
 * quantity and price into the row's three text views. The list is kept by reference, so removeAt
 * also shrinks the list the caller passed in.
 */
package com.norrario;

import android.content.Context;
import android.location.Location;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class OrderFoodItemsRecycleViewAdapter extends RecyclerView.Adapter<OrderFoodItemsRecycleViewAdapter.ProductViewHolder> {

    private ArrayList<OrdersModel> ordersModelArrayList;
    public LayoutInflater inflater = null;
    Context context;
    private Location currentLocation;
    private String blockCharacterSet = "~#^|$%&*!:";
    /**
     * Drops a typed chunk when the whole chunk appears in blockCharacterSet: typing "#" returns ""
     * and nothing is inserted, while "a" returns null, which keeps the input as typed.
     */
    private InputFilter filter = new InputFilter() {

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

            if (source != null && blockCharacterSet.contains("" + source)) {
                return "";
            }
            return null;
        }
    };

    public OrderFoodItemsRecycleViewAdapter(Context context, ArrayList<OrdersModel> ordersModelArrayList) {

        this.context = context;
        this.ordersModelArrayList = ordersModelArrayList;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.currentLocation = currentLocation;
    }


    @Override
    public ProductViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Inflates against the parent for its layout params but does not attach, since
        // RecyclerView attaches rows itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycleview_item_orderedfood, parent, false);
        return new ProductViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ProductViewHolder holder, final int position) {

        holder.itemName.setText(ordersModelArrayList.get(position).getProductname());
        // No space is added after "Qty:", so a quantity of 2 shows as "Qty:2".
        holder.quantity.setText("Qty:" + (ordersModelArrayList.get(position).getVarquantity()));
        holder.price.setText("\u20b9 " + ordersModelArrayList.get(position).getVarprice());
    }

    @Override
    public int getItemCount() {

        return ordersModelArrayList.size();
    }

    public class ProductViewHolder extends RecyclerView.ViewHolder {
        public AppCompatTextView itemName, quantity, price;

        public ProductViewHolder(View v) {
            super(v);
            itemName = v.findViewById(R.id.itemName);
            quantity = v.findViewById(R.id.quantity);
            price = v.findViewById(R.id.price);
        }
    }


    /**
     * Removes the entry, then reports the removal and a change from that position to the new end,
     * so the rows after it rebind at their shifted positions. A position outside the list throws
     * IndexOutOfBoundsException from ArrayList.
     */
    public void removeAt(int position) {
        ordersModelArrayList.remove(position);
        notifyItemRemoved(position);
        notifyItemRangeChanged(position, ordersModelArrayList.size());
    }


    /**
     * Ids are positions, so an item's id changes when removeAt shifts the items before it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }


}
