/*
 * Drives the orders screens against the backend for signed-in account "11". It covers the three
 * tabs and the profile menu item, each tab's list for its status, and accepting and dispatching
 * orders from the rows. It also covers calling a customer, the details screen's actions, the
 * answers for an unknown order or a stopped backend, the past rows' labels, and the date labels
 * that both the list adapter and the details screen build.
 */
package com.norrario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class OrdersTest extends AppTestBase {

    /**
     * Builds orders from JSON literals; Gson's fromJson reads them leniently, so unquoted keys and
     * single-quoted values parse.
     */
    private static final Gson GSON = new Gson();

    private static MainActivity main() {
        // The id must be saved first, because the fragments fetch on their first resume, inside
        // setup.
        signIn();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of the tab that shows, once it holds count rows. */
    private static RecyclerView shownList(MainActivity main, int tab, int count) throws Exception {
        ((ViewPager) main.findViewById(R.id.viewPager)).setCurrentItem(tab);
        // Only the pager's current fragment is resumed, so the loop keeps that fragment's list.
        // Waiting for the exact count skips the moment after onResume clears the rows and before
        // the reply refills them; for example, tab 0 with count 2 waits until both new orders are
        // shown.
        final RecyclerView[] list = new RecyclerView[1];
        await(() -> {
            for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed()) {
                    list[0] = fragment.getView().findViewById(R.id.ordersRecycleView);
                }
            }
            return list[0] != null && list[0].getAdapter().getItemCount() == count;
        });
        return list[0];
    }

    private static OrdersRecycleViewAdapter.ProductViewHolder row(RecyclerView list, int position) {
        // An exact width and a tall height let the list lay out and bind every row; before a
        // layout, findViewHolderForAdapterPosition finds no holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return (OrdersRecycleViewAdapter.ProductViewHolder) list.findViewHolderForAdapterPosition(position);
    }

    private static String texts(RecyclerView list) {
        StringBuilder texts = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Each laid-out item row becomes "name quantity price" on its own line, read from the
            // three text views.
            texts.append(((TextView) list.getChildAt(i).findViewById(R.id.itemName)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.quantity)).getText()).append(' ')
                    .append(((TextView) list.getChildAt(i).findViewById(R.id.price)).getText()).append('\n');
        }
        return texts.toString();
    }

    private static OrdersModel order(String json) {
        return GSON.fromJson(json, OrdersModel.class);
    }

    @Test
    public void mainShowsTheThreeTabsAndItsMenuOpensProfile() throws Exception {
        MainActivity main = main();
        TabLayout tabs = main.findViewById(R.id.tabLayout);
        // The tab count and titles come from the pager adapter's TITLES.
        assertEquals(3, tabs.getTabCount());
        assertEquals("New", tabs.getTabAt(0).getText());
        assertEquals("Ongoing", tabs.getTabAt(1).getText());
        assertEquals("Past", tabs.getTabAt(2).getText());
        assertTrue(main.getSupportActionBar() != null);

        // clickMenuItem goes through onOptionsItemSelected, so the profile item's Config.moveTo
        // shows up as the next started intent.
        shadowOf(main).clickMenuItem(R.id.action_profile);
        assertEquals(ProfileActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void listsShowTheRestaurantsOrdersOfEachStatus() throws Exception {
        MainActivity main = main();
        // Tab 0 is the new-orders list and is expected to hold two rows; the first row's texts
        // show the labels the adapter puts before each value.
        OrdersRecycleViewAdapter.ProductViewHolder row = row(shownList(main, 0, 2), 0);
        assertEquals("Anil Menon", row.customerName.getText().toString());
        assertEquals("01 Dec, 2026 01:05 PM", row.orderDate.getText().toString());
        assertEquals("Order Id: 501", row.orderId.getText().toString());
        assertEquals("Total \u20b9 540", row.orderTotal.getText().toString());
        assertEquals("22 Marine Drive, Kochi", row.orderMsgTextView.getText().toString());
        assertEquals("Pay Mode: Online", row.paymentMode.getText().toString());
        // A measure spec of 0 is unspecified with size 0, so the nested item list sizes itself and
        // lays out its items for texts to read.
        row.orderedItemsRecycleView.measure(0, 0);
        row.orderedItemsRecycleView.layout(0, 0, 1080, 2000);
        assertEquals("Malabar Biryani Qty:2 \u20b9 220\nLime Soda Qty:2 \u20b9 50\n", texts(row.orderedItemsRecycleView));
        assertEquals(View.VISIBLE, row.acceptOrderButton.getVisibility());

        // The ongoing tab uses adapter type 2, which shows dispatch and hides accept.
        row = row(shownList(main, 1, 1), 0);
        assertEquals("Joseph Thomas", row.customerName.getText().toString());
        assertEquals("Pay Mode: Cash on Delivery", row.paymentMode.getText().toString());
        assertEquals(View.VISIBLE, row.dispatchOrderButton.getVisibility());
        assertEquals(View.GONE, row.acceptOrderButton.getVisibility());

        // The past tab's single row carries its status as text.
        row = row(shownList(main, 2, 1), 0);
        assertEquals("Fathima Beevi", row.customerName.getText().toString());
        assertEquals("Order Delivered", row.orderStatusTextView.getText().toString());
    }

    @Test
    public void aFailedReloadOnResumeEmptiesTheShownRows() throws Exception {
        signIn();
        // Keeping the controller lets the test pause and resume the activity later.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RecyclerView newOrders = shownList(controller.get(), 0, 2);
        // Laying out the rows gives the lists children, so a later child count of zero shows that
        // the rows were removed.
        row(newOrders, 1);
        RecyclerView past = shownList(controller.get(), 2, 1);
        row(past, 0);
        // With the backend gone, resuming clears the shown past tab's list, and its reload fails,
        // leaving the list empty.
        backend.stop();
        controller.pause().resume();
        // The progress dialog closes in the failure callback, so waiting for it waits for the call
        // to end.
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, past.getChildCount());
        // A count of 0 holds as soon as onResume clears the list, so the next await on the dialog
        // is what waits for this tab's failed reload.
        shownList(controller.get(), 0, 0);
        await(() -> !ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, newOrders.getChildCount());
    }

    @Test
    public void acceptAndDispatchFromTheListsMoveTheOrder() throws Exception {
        MainActivity main = main();
        RecyclerView newOrders = shownList(main, 0, 2);
        // Accepting removes the row from the new list after the backend answers.
        row(newOrders, 0).acceptOrderButton.performClick();
        await(() -> newOrders.getAdapter().getItemCount() == 1);
        assertEquals("Order Accepted", ShadowToast.getTextOfLatestToast());

        // The ongoing tab reloads when it becomes current, so it now holds order 501 alongside the
        // order that was already ongoing.
        RecyclerView ongoing = shownList(main, 1, 2);
        assertEquals("Order Id: 501", row(ongoing, 0).orderId.getText().toString());
        row(ongoing, 0).dispatchOrderButton.performClick();
        await(() -> ongoing.getAdapter().getItemCount() == 1);
        // Dispatch moves the order to status code 3 on the backend, and the new tab, once
        // reloaded, keeps only order 502.
        assertEquals("3", backend.order("501").get("status_code").getAsString());
        assertEquals("Order Id: 502", row(shownList(main, 0, 1), 0).orderId.getText().toString());
    }

    @Test
    public void callFromAListDialsTheCustomerAndIsHiddenWithoutAPhone() throws Exception {
        RecyclerView newOrders = shownList(main(), 0, 2);
        // Call starts a dial intent with a tel: URI of the customer's phone rather than placing
        // the call.
        row(newOrders, 0).callCustomerButton.performClick();
        Intent dial = nextStarted();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9895011111", dial.getDataString());
        // The second new order has no phone, so its call button is hidden.
        assertEquals(View.GONE, row(newOrders, 1).callCustomerButton.getVisibility());
    }

    @Test
    public void detailsShowTheOrderStartCallEmailNavigateAndAcceptCloses() throws Exception {
        // View details starts an intent that launch turns into the details screen; for a new order
        // the title reads "New Order" and dispatch is hidden.
        row(shownList(main(), 0, 2), 0).viewDetailsButton.performClick();
        Activity details = launch(nextStarted());
        assertEquals("New Order", ((Toolbar) details.findViewById(R.id.toolbar)).getTitle().toString());
        assertEquals("Anil Menon", text(details, R.id.customerName));
        assertEquals("01 Dec, 2026 01:05 PM", text(details, R.id.orderDate));
        assertEquals("Order Id \n501", text(details, R.id.orderId));
        assertEquals("540", text(details, R.id.orderTotal));
        assertEquals("27", text(details, R.id.serviceTax));
        assertEquals("9895011111", text(details, R.id.phoneNoTextView));
        assertEquals("anil@mail.in", text(details, R.id.emailTextView));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.orderedItemsRecycleView)).getAdapter().getItemCount());
        assertEquals(View.GONE, details.findViewById(R.id.dispatchOrderButton).getVisibility());

        // Each contact action only starts an intent: a dial, a chooser wrapping the email intent,
        // and a map link that runs from the restaurant coordinates signIn saved to the order's
        // coordinates.
        details.findViewById(R.id.callCustomerButton).performClick();
        assertEquals("tel:9895011111", nextStarted().getDataString());
        details.findViewById(R.id.emailCustomerButton).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("anil@mail.in", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getSchemeSpecificPart());
        details.findViewById(R.id.navigateButton).performClick();
        assertEquals("http://maps.google.com/maps?saddr=9.9816,76.2999&daddr=9.9770,76.2770", nextStarted().getDataString());

        // Accept closes the details screen once the backend has set the order to status code 2.
        details.findViewById(R.id.acceptOrderButton).performClick();
        await(details::isFinishing);
        assertEquals("2", backend.order("501").get("status_code").getAsString());
    }

    @Test
    public void statusAnsweredFalseKeepsTheDetailsOpenAndTheRowListed() throws Exception {
        // An order the backend doesn't know and that has no phone or email, so those rows are
        // hidden and the backend refuses any status change.
        OrdersModel unknown = order("{orderid:'999',orderdate:'x',total:'1',varients:[]}");
        Intent intent = new Intent(context(), OrderDetailsActivity.class).putExtra("orderType", 1).putExtra("data", unknown);
        Activity details = launch(intent);
        assertEquals(View.GONE, details.findViewById(R.id.phoneLayout).getVisibility());
        assertEquals(View.GONE, details.findViewById(R.id.emailLayout).getVisibility());
        details.findViewById(R.id.acceptOrderButton).performClick();
        // The toast shows the backend's message and the screen stays open; only the home item
        // closes it.
        await(() -> "No such order or status".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(details.isFinishing());
        shadowOf(details).clickMenuItem(android.R.id.home);
        assertTrue(details.isFinishing());

        ArrayList<OrdersModel> orders = new ArrayList<>(Arrays.asList(unknown));
        // An adapter built directly over a one-row list, with a FrameLayout as parent, tests
        // cancel without going through a tab.
        OrdersRecycleViewAdapter adapter = new OrdersRecycleViewAdapter(details, orders, 1);
        OrdersRecycleViewAdapter.ProductViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(details), 0);
        adapter.onBindViewHolder(holder, 0);
        // Resetting toasts makes the await wait for the cancel's own message rather than the
        // accept's.
        ShadowToast.reset();
        holder.cancelOrderButton.performClick();
        await(() -> "No such order or status".equals(ShadowToast.getTextOfLatestToast()));
        // A refused cancel keeps the row.
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void pastRowsTellDeliveredFromCanceledAndPayModeShowsOtherModesAsSent() throws Exception {
        // Login serves only as a themed activity for inflating the rows.
        Activity host = Robolectric.buildActivity(Login.class).setup().get();
        ArrayList<OrdersModel> orders = new ArrayList<>(Arrays.asList(
                order("{status:'Canceled',paymode:'Card on Delivery',varients:[]}"),
                order("{status:'Delivered',paymode:'RazorPay Payment-Gateway',varients:[]}")));
        // With type 3 the status text and its color follow the order's status: delivered uses the
        // accept color, and canceled uses the cancel color on both the title and the value.
        OrdersRecycleViewAdapter adapter = new OrdersRecycleViewAdapter(host, orders, 3);
        OrdersRecycleViewAdapter.ProductViewHolder delivered = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        OrdersRecycleViewAdapter.ProductViewHolder canceled = adapter.onCreateViewHolder(new FrameLayout(host), 0);
        adapter.onBindViewHolder(canceled, 0);
        adapter.onBindViewHolder(delivered, 1);
        assertEquals("Order Delivered", delivered.orderStatusTextView.getText().toString());
        assertEquals(host.getResources().getColor(R.color.colorAccept), delivered.orderStatusTextView.getCurrentTextColor());
        assertEquals("Order Canceled", canceled.orderStatusTextView.getText().toString());
        assertEquals(host.getResources().getColor(R.color.colorCancel), canceled.orderStatusTextView.getCurrentTextColor());
        assertEquals(host.getResources().getColor(R.color.colorCancel), canceled.orderStatusTitle.getCurrentTextColor());
        // The gateway pay mode reads as Online, while any other mode is shown as sent.
        assertEquals("Pay Mode: Online", delivered.paymentMode.getText().toString());
        assertEquals("Pay Mode: Card on Delivery", canceled.paymentMode.getText().toString());
    }

    @Test
    public void dateLabelsInTheListAndTheDetails() throws Exception {
        // The input format that dateConversion parses.
        SimpleDateFormat server = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        yesterday.set(Calendar.HOUR_OF_DAY, 14);
        yesterday.set(Calendar.MINUTE, 5);
        // Cloning yesterday at 14:05 and adding a day gives today at the same time, so both labels
        // end in 02:05 PM.
        Calendar today = (Calendar) yesterday.clone();
        today.add(Calendar.DATE, 1);
        OrdersRecycleViewAdapter list = new OrdersRecycleViewAdapter(context(), new ArrayList<>(), 1);
        // The details activity is never created, so its dateConversion works without the
        // lifecycle.
        OrderDetailsActivity details = new OrderDetailsActivity();
        assertEquals("Today 02:05 PM", list.dateConversion(server.format(today.getTime())));
        assertEquals("Today 02:05 PM", details.dateConversion(server.format(today.getTime())));
        assertEquals("Yesterday 02:05 PM", list.dateConversion(server.format(yesterday.getTime())));
        assertEquals("Yesterday 02:05 PM", details.dateConversion(server.format(yesterday.getTime())));
        // Other days show the day, short month, year and 12-hour time, and text that doesn't parse
        // comes back unchanged.
        assertEquals("31 Dec, 2025 11:59 PM", list.dateConversion("2025-12-31 23:59:00"));
        assertEquals("31 Dec, 2025 11:59 PM", details.dateConversion("2025-12-31 23:59:00"));
        assertEquals("soon", list.dateConversion("soon"));
        assertEquals("soon", details.dateConversion("soon"));
    }
}
