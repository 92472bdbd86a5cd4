/*
 * Shows the logged-in customer's order list and, on demand, one order's line items and shipments.
 * The list is requested from the bound service once it connects, and the reply comes back through
 * replyMessenger to showOrders, which fills OrderAdapter. A tap on a row calls loadOrder, which
 * posts to the API on an io thread and fills that row's details layout on the main thread. The
 * order-tracking config is fetched in onCreate, and getTrackingURL later reads orderConfig to
 * build each shipment's link.
 */
package com.normevo.store545.activities;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normevo.store545.R;
import com.normevo.store545.analytics.AnalyticsTracker;
import com.normevo.store545.analytics.AppDetailsHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import ecommerce.plobalapps.shopify.api.model.OrderDetails;
import ecommerce.plobalapps.shopify.common.GetConfigHandler;
import ecommerce.plobalapps.shopify.common.SDKUtility;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import plobalapps.android.baselib.common.ErrorReportTask;
import plobalapps.android.baselib.network.ApiClient;

/**
 * My orders: the logged-in customer's orders (request 48). Tapping an order loads its details
 * (POST "customer/orders/{id}": line items and shipments); a shipment's track link opens its
 * tracking page, as the order-tracking config's tracking_type says. The screen also logs out.
 */
public class TrackOrderActivity extends BaseServiceActivity {
    /**
     * Prefix for analytics logs and error reports, so "TrkOrdPg-onCreate" is logged on creation.
     */
    private static final String TAG = "TrkOrdPg-";
    /**
     * Fades from full to half opacity over 200 ms; nothing in this file starts it.
     */
    Animation buttonAnimation;
    TextView messageTextView;
    /**
     * Read by getTrackingURL; while it is null, every shipment opens its own statusUrl.
     */
    JSONObject orderConfig;
    boolean isReorderEnabled;
    AlertDialog progressDialog;
    private OrderAdapter orderAdapter;
    /**
     * The handler runs on the main looper, so service replies reach showOrders on the UI thread
     * and may update views directly; any reply whose what is not ORDER_LIST is dropped.
     */
    private final Messenger replyMessenger = new Messenger(new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            if (message.what == AppDetailsHelper.ORDER_LIST) {
                showOrders(message.getData());
            }
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AnalyticsTracker.log(TAG + "onCreate");
        setContentView(R.layout.activity_track_order);
        buttonAnimation = new AlphaAnimation(1f, 0.5f);
        buttonAnimation.setDuration(200);
        messageTextView = findViewById(R.id.order_message);
        RecyclerView list = findViewById(R.id.order_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        orderAdapter = new OrderAdapter(this);
        list.setAdapter(orderAdapter);
        findViewById(R.id.order_retry).setOnClickListener(new RetryClickListener(this));
        LogoutSuccessListener logout = new LogoutSuccessListener(this);
        // Logs out only after the dialog's OK; Cancel only closes the dialog.
        findViewById(R.id.order_logout).setOnClickListener(v -> new AlertDialog.Builder(this)
                .setMessage(getString(R.string.dialog_logout_message))
                .setPositiveButton(getString(R.string.Ok), (dialog, which) -> logout.onSuccess())
                .setNegativeButton(getString(R.string.cancel_btn), null).show());
        // The config is fetched on an io thread and handed to TrackOrderConfigSubscriber on the
        // main thread; the list can load before it arrives, and a shipment link opened earlier
        // falls back to statusUrl.
        new GetConfigHandler(this, "order_tracking", new JSONObject()).sendRequest()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TrackOrderConfigSubscriber(this));
    }

    @Override
    protected void onServiceConnected(ComponentName componentName, IBinder binder) {
        // The request is sent only once the service connection exists, and again on each later
        // connection, each time resetting the message to "please wait".
        loadOrderDetails();
    }

    /** Asks the service for the customer's orders. */
    void loadOrderDetails() {
        messageTextView.setText(getString(R.string.please_wait));
        Bundle bundle = new Bundle();
        bundle.putString("TAG", getString(R.string.order_list));
        // The reply is delivered to replyMessenger, whose handler routes ORDER_LIST replies to
        // showOrders.
        sendMessage(AppDetailsHelper.ORDER_LIST, bundle, replyMessenger);
    }

    private void showOrders(Bundle reply) {
        // Unchecked cast of the serialized list; a missing entry yields null and falls to the
        // message branches below.
        List<OrderDetails> orders = (List<OrderDetails>) reply.getSerializable(getString(R.string.order_history));
        // A successful reply replaces the adapter's list wholesale; an empty list shows no_orders,
        // otherwise the message line is cleared.
        if (reply.getBoolean("REQUEST_STATUS") && orders != null) {
            orderAdapter.orders = orders;
            orderAdapter.notifyDataSetChanged();
            messageTextView.setText(orders.isEmpty() ? getString(R.string.no_orders) : "");
        } else if (getString(R.string.tag_access_denied).equals(reply.getString(getString(R.string.message)))) {
            messageTextView.setText(getString(R.string.session_expire));
        } else {
            messageTextView.setText(reply.getString(getString(R.string.message)));
        }
    }

    /** The order's details from the server, shown under its row. */
    void loadOrder(OrderDetails order, LinearLayout detailsLayout) {
        Context context = getApplicationContext();
        // The token is read on the calling thread before the call; only the POST itself runs on
        // the io thread.
        String token = SDKUtility.getAccessToken();
        Observable.fromCallable(() -> ApiClient.getInstance(context).postJson(context, "customer/orders/" + order.id,
                        new JSONObject().put("customer_access_token", token)))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    if (reply.has("order")) {
                        // Rows are recycled and onBindViewHolder re-tags the layout with its new
                        // order, so the reference check drops a late reply. If row A is tapped and
                        // then rebound to order B before A's reply arrives, the tag is B and A's
                        // details are discarded.
                        if (detailsLayout.getTag() == order) {
                            showOrderDetails(new Gson().fromJson(reply.getJSONObject("order").toString(), OrderDetails.class), detailsLayout);
                        }
                    } else {
                        // A reply without "order" shows its message, even if the row has since
                        // been rebound.
                        showMessage(reply.optString("message"));
                    }
                }, e -> new ErrorReportTask(this, e, AppDetailsHelper.getInstance().getAppId(), "", TAG).execute());
    }

    private void showOrderDetails(OrderDetails order, LinearLayout detailsLayout) {
        // Clears earlier details first, so tapping the same row twice does not duplicate its
        // lines.
        detailsLayout.removeAllViews();
        for (OrderDetails.LineItem item : order.lineItems) {
            // Each line item reads, for example, "2 × Shirt (Blue / M)  19.99".
            detailsLayout.addView(text(item.quantity + " × " + item.title + " (" + item.variantTitle + ")  " + item.price));
        }
        for (OrderDetails.Shipment shipment : order.shipments) {
            TextView track = text(getString(R.string.track_shipment, shipment.trackingCompany, shipment.trackingNumber));
            // Each shipment line opens its own tracking page through getTrackingURL.
            track.setOnClickListener(new TrackOrderClickListener(orderAdapter, shipment));
            detailsLayout.addView(track);
        }
        detailsLayout.setVisibility(View.VISIBLE);
    }

    private TextView text(String value) {
        TextView view = new TextView(this);
        view.setText(value);
        // Padding is in pixels, 8 above and 8 below.
        view.setPadding(0, 8, 0, 8);
        return view;
    }

    /**
     * Opens the shipment's tracking page: the order's status page for tracking_type "statusUrl"
     * (also without a config), the script's url for "customUrl".
     */
    void getTrackingURL(OrderDetails.Shipment shipment) {
        String url = shipment.statusUrl;
        // The script's URL is used only when tracking_type is "customUrl" and a script object
        // exists; any other type keeps statusUrl.
        if (orderConfig != null && "customUrl".equals(orderConfig.optString("tracking_type"))
                && orderConfig.optJSONObject("script") != null) {
            // Every REPLACE_STATUS_URL token in the script URL becomes the shipment's statusUrl; a
            // script without a url falls back to statusUrl, and the replace then changes nothing.
            url = orderConfig.optJSONObject("script").optString("url", url).replace("REPLACE_STATUS_URL", shipment.statusUrl);
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    void sendServiceRequest(int requestCode, Bundle bundle) {
        // Sent without a reply messenger, so no answer comes back to this screen.
        sendMessage(requestCode, bundle, null);
    }

    /** One row per order: its name, date, total and status; a tap shows its details. */
    static class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.OrderHolder> {
        final TrackOrderActivity activity;
        /**
         * Starts empty and is swapped whole by showOrders, never appended to.
         */
        List<OrderDetails> orders = new ArrayList<>();

        OrderAdapter(TrackOrderActivity activity) {
            this.activity = activity;
        }

        @Override
        public OrderHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new OrderHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.track_order_item, parent, false));
        }

        @Override
        public void onBindViewHolder(OrderHolder holder, int position) {
            OrderDetails order = orders.get(position);
            holder.nameText.setText(order.name);
            holder.summaryText.setText(activity.getString(R.string.order_summary, order.processedAt, order.totalPrice,
                    order.currency, order.fulfillmentStatus));
            // Each bind hides the details and re-tags the layout, so a recycled row never shows
            // the previous order's details and late replies for it are ignored by loadOrder.
            holder.detailsLayout.setVisibility(View.GONE);
            holder.detailsLayout.setTag(order);
            // The listener captures this order, so the tap loads the order bound at that moment.
            holder.itemView.setOnClickListener(v -> activity.loadOrder(order, holder.detailsLayout));
        }

        @Override
        public int getItemCount() {
            return orders.size();
        }

        static class OrderHolder extends RecyclerView.ViewHolder {
            final TextView nameText;
            final TextView summaryText;
            final LinearLayout detailsLayout;

            OrderHolder(View view) {
                super(view);
                nameText = view.findViewById(R.id.order_name);
                summaryText = view.findViewById(R.id.order_summary);
                detailsLayout = view.findViewById(R.id.order_details);
            }
        }
    }
}
