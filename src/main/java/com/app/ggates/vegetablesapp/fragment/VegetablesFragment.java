/*
 * Shows one seller's vegetable products in a grid. onCreateView builds the views and loads at
 * once, and a pull on either SwipeRefreshLayout or a local TAG_REFRESH broadcast reloads.
 * loadProducts posts the seller id to the server, fills six parallel lists from the JSON answer
 * and builds a fresh ProductListAdapter. Every result branch sets list and empty-view visibility
 * again, and both spinners go off at the end of each response or error.
 */
package com.app.ggates.vegetablesapp.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import application.ApplicationClass;

import app.adapter.ProductListAdapter;

import decoration.SpacingDecoration;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.android.volley.NoConnectionError;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.NetworkChecker;
import com.app.ggates.vegetablesapp.activity.PrefsHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Lists the "vegetable" products of the seller id read from preferences. swipeContainer (with the
 * recycler) and swipeContainer1 (with the empty view) take turns being visible.
 */
public class VegetablesFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener{
    RecyclerView recycler;
    SwipeRefreshLayout swipeContainer,swipeContainer1;
    /**
     * A new receiver is made in each onResume and unregistered in onPause, so at most one is
     * registered while the fragment is resumed.
     */
    VegetablesRefreshReceiver refreshReceiver;
    ProductListAdapter adapter;
    RelativeLayout emptyView;
    NetworkChecker connectionHelper;
    RequestQueue requestQueue;
    GridLayoutManager gridLayoutManager;
    SpacingDecoration spacingDecoration;
    /**
     * Parallel lists: index i in each one holds a field of the i-th product, so they are filled
     * and cleared together.
     */
    List<String> codes = new ArrayList<>();
    List<String> names = new ArrayList<>();
    List<String> images = new ArrayList<>();
    List<String> quantities = new ArrayList<>();
    List<String> amounts = new ArrayList<>();
    List<String> descriptions = new ArrayList<>();
    /**
     * Read once in onCreateView and sent as seller_id with every request; a change in preferences
     * takes effect only when the view is created again.
     */
    String sellerId;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout must hold recycler1, empty, fast_scroller, swipe_container and
        // swipe_container1, all looked up below.
        View rootView = inflater.inflate(R.layout.other_fragment, container, false);
        // Built on the application context, so the checker holds no reference to the activity.
        connectionHelper= new NetworkChecker(ApplicationClass.appContext);
        boolean isTablet = getResources().getBoolean(R.bool.isTablet);
        // 4 grid columns when the isTablet resource is true, 2 otherwise.
        if (isTablet)
            gridLayoutManager = new GridLayoutManager(this.getActivity(), 4);
        else
            gridLayoutManager = new GridLayoutManager(this.getActivity(), 2);

        recycler = (RecyclerView) rootView.findViewById(R.id.recycler1);
        emptyView = (RelativeLayout) rootView.findViewById(R.id.empty);
        VerticalRecyclerViewFastScroller fastScroller = (VerticalRecyclerViewFastScroller) rootView.findViewById(R.id.fast_scroller);
        // The fast scroller is bound to the recycler and also listens to its scrolls, so its
        // handle follows the list.
        fastScroller.setRecyclerView(recycler);
        recycler.addOnScrollListener(fastScroller.getOnScrollListener());
        // Spacing comes from the item_space_mob dimension whatever the column count.
        spacingDecoration =new SpacingDecoration(getContext(),R.dimen.item_space_mob);
        recycler.addItemDecoration(spacingDecoration);
        recycler.setLayoutManager(gridLayoutManager);
        // Fixed size tells RecyclerView that adapter changes do not resize the recycler itself, so
        // it can skip a full relayout.
        recycler.setHasFixedSize(true);
        // Keeps up to 20 off-screen item views bound, so scrolling back to them needs no rebind.
        recycler.setItemViewCacheSize(20);
        recycler.setDrawingCacheEnabled(true);
        recycler.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Setup refresh listener which triggers new data loading
        swipeContainer = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container);
        swipeContainer.setOnRefreshListener(this);
        swipeContainer.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        swipeContainer1 = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_container1);
        // Both containers refresh through this fragment, so the empty view can be pulled as well
        // as the list.
        swipeContainer1.setOnRefreshListener(this);
        swipeContainer1.setColorSchemeResources(
                R.color.colorPrimary,
                android.R.color.holo_green_dark,
                android.R.color.holo_orange_dark,
                android.R.color.holo_blue_dark);
        // Set before onRefresh below, since the request built there sends it.
        sellerId = PrefsHelper.getSellerId(ApplicationClass.appContext);
        // Loads as a pull does. When offline, no request is made; the empty state stays until a
        // pull or a "TAG_REFRESH" broadcast.
        onRefresh();
        return rootView;
    }
    /**
     * Reloads at once on the broadcast's thread, with both spinners on, with no delay.
     */
    public void refreshList(){
        // Unlike onRefresh there is no connectivity check here, so an offline reload still goes
        // through loadProducts and ends in the error listener.
        swipeContainer.setRefreshing(true);
        swipeContainer1.setRefreshing(true);
        loadProducts();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removes the receiver instance created by the last onResume() call.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Stored before registering so that onPause unregisters this same instance.
        refreshReceiver = new VegetablesRefreshReceiver();
        // Any local "TAG_REFRESH" broadcast reloads this list; the other two tabs listen for the
        // same action.
        LocalBroadcastManager.getInstance(getContext()).registerReceiver(refreshReceiver,
                new IntentFilter("TAG_REFRESH"));

    }
    private class VegetablesRefreshReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // LocalBroadcastManager delivers on the main thread, so refreshList can change the
            // views directly.
            refreshList();
        }
    }
    @Override
    public void onRefresh() {
        // Spinners start before the connectivity check and are switched off again when offline.
        swipeContainer.setRefreshing(true);
        swipeContainer1.setRefreshing(true);
        // Online, loadProducts takes over the spinners and visibility; offline, the empty
        // container is shown and the spinners stop at once.
        if (connectionHelper.isConnected()) {
            loadProducts();
        }else {
            recycler.setVisibility(View.GONE);
            swipeContainer.setVisibility(View.GONE);
            swipeContainer1.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.VISIBLE);
            swipeContainer.setRefreshing(false);
            swipeContainer1.setRefreshing(false);
            Toast.makeText(ApplicationClass.appContext, "No Internet connection!", Toast.LENGTH_LONG).show();
        }
    }
    public void loadProducts(){
        // Shows the list container before any answer arrives; each response branch then sets the
        // final visibility.
        swipeContainer1.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        swipeContainer.setVisibility(View.VISIBLE);
        recycler.setVisibility(View.VISIBLE);
        // Only swipeContainer's spinner is set here; refreshList and onRefresh have already
        // started both.
        swipeContainer.setRefreshing(true);
        // method 1 = POST
        StringRequest sr = new StringRequest(Request.Method.POST,ApplicationClass.serverUrl("https://shop-backend.example/vegetable/buyer/get_mysellerProduct.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Cleared when the answer arrives, so that a reload replaces the earlier products
                // instead of appending to them, even when two loads overlap.
                codes.clear();
                images.clear();
                names.clear();
                quantities.clear();
                amounts.clear();
                descriptions.clear();
                try {
                    JSONArray jsonArray = new JSONArray(response);
                    // An empty array, [], has length 0 and takes the else branch, showing the
                    // pullable empty container instead of an empty grid.
                    if (jsonArray.length()>0) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // A missing key throws JSONException. Items parsed before it stay in
                            // the lists, but no adapter is built.
                            String code = jsonObject.getString("code");
                            String productName = jsonObject.getString("product");
                            String imageUrl = jsonObject.getString("images_path");
                            String quantity = jsonObject.getString("quantity");
                            // Values keep the server's string form; amount and quantity are not
                            // turned into numbers here.
                            String price = jsonObject.getString("amount");
                            String desc = jsonObject.getString("description");
                            codes.add(code);
                            names.add(productName);
                            images.add(imageUrl);
                            quantities.add(quantity);
                            amounts.add(price);
                            descriptions.add(desc);
                        }
                        swipeContainer1.setVisibility(View.GONE);
                        emptyView.setVisibility(View.GONE);
                        swipeContainer.setVisibility(View.VISIBLE);
                        recycler.setVisibility(View.VISIBLE);
                        // Rebuilt on every non-empty load with category "vegetable", matching the
                        // request parameter.
                        adapter = new ProductListAdapter(sellerId,names,images,codes,amounts,quantities,"vegetable",descriptions,getActivity());
                        recycler.setAdapter(adapter);
                        adapter.notifyDataSetChanged();
                    }else {
                        recycler.setVisibility(View.GONE);
                        swipeContainer.setVisibility(View.GONE);
                        swipeContainer1.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // Only the recycler and emptyView change here; the containers keep the state
                    // loadProducts gave them unless the false check below applies.
                    recycler.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                }

                // A literal "false" body is not a JSON array, so parsing has already thrown and
                // the catch has hidden the list. This check also swaps swipeContainer for
                // swipeContainer1, so the empty view can be pulled to retry.
                if(response.equals("false")){
                    recycler.setVisibility(View.GONE);
                    swipeContainer.setVisibility(View.GONE);
                    swipeContainer1.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Runs after every branch, so both spinners are off when the callback returns.
                swipeContainer.setRefreshing(false);
                swipeContainer1.setRefreshing(false);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Errors stop both spinners first and always end on the pullable empty container,
                // whatever the error type.
                swipeContainer.setRefreshing(false);
                swipeContainer1.setRefreshing(false);
                recycler.setVisibility(View.GONE);
                swipeContainer.setVisibility(View.GONE);
                swipeContainer1.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.VISIBLE);
                // Only timeout and no-connection errors show a toast; other failures switch to the empty view
                // silently.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    // Timeout and no-connection errors show the same toast text.
                    Toast.makeText(ApplicationClass.appContext, "Timeout Error", Toast.LENGTH_LONG).show();
                }
            }
        }
        ){

            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("seller_id", sellerId);
                // "category" must match the string passed to the adapter.
                params.put("category", "vegetable");
                return params;
            }

        };
        // The queue is created once and reused for later reloads.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getContext());}
        // Each reload adds a separate request and none is cancelled, so every answer runs
        // onResponse in turn.
        requestQueue.add(sr);

    }

}
