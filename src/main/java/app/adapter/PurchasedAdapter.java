/*
 * Lists a buyer's past orders from eleven parallel lists held in static fields, so the lists and
 * context given to the latest constructor call serve every instance and holder. bindItem fills the
 * seller name, date, time, amount and status, and loads the seller picture with Glide; the row
 * count comes from sellerIds. Tapping a row opens PurchasedList with that order's details as
 * extras. Tapping the row's map icon opens the seller's coordinates in a maps app when Google Maps
 * is installed, or otherwise shows a dialog.
 */
package app.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.PurchasedList;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class PurchasedAdapter extends RecyclerView.Adapter {

    private static Context context;
    private static List<String> sellerNames = new ArrayList<>();
    private static List<String> sellerPhones = new ArrayList<>();
    private static List<String> sellerPics = new ArrayList<>();
    private static List<String> orderDates = new ArrayList<>();
    private static List<String> orderTimes = new ArrayList<>();
    private static List<String> orderStatuses = new ArrayList<>();
    private static List<Double> amounts = new ArrayList<>();
    private static List<Integer> orderIds = new ArrayList<>();
    private static List<Integer> sellerIds = new ArrayList<>();
    private static List<Double> latitudes = new ArrayList<>();
    private static List<Double> longitudes = new ArrayList<>();


    /**
     * All lists are indexed by the same position, so each must be at least sellerIds.size() long;
     * the static context serves Glide, colors and the maps intent.
     */
    public PurchasedAdapter(List<Integer> sellerIds, List<String> sellerNames, List<String> sellerPhones, List<String> sellerPics, List<String> orderDates, List<String> orderTimes,  List<Double> amounts, List<String> orderStatuses,List<Integer> orderIds,List<Double> latitudes,List<Double> longitudes ,Context applicationContext) {
        this.sellerIds=sellerIds;
        this.orderDates=orderDates;
        this.orderTimes=orderTimes;
        this.sellerNames = sellerNames;
        this.sellerPhones = sellerPhones;
        this.sellerPics = sellerPics;
        this.amounts = amounts;
        this.orderStatuses = orderStatuses;
        context = applicationContext;
        this.orderIds=orderIds;
        this.latitudes = latitudes;
        this.longitudes = longitudes;

    }

    /**
     * inflater view for each list item using viewholder
     * @param viewGroup parent view group
     * @param viewType view type
     * @return view holder
     */

    public PurchasedViewHolder inflateItem (ViewGroup viewGroup, int viewType){
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.purchased_sellers_list, null);
        return new PurchasedViewHolder(view);
    }

    /**
     * we should bind an item to the particular view.
     * @param holder list item view holders
     * @param position list item position
     */

    public void bindItem(PurchasedViewHolder holder, int position) {

        holder.nameText.setText(sellerNames.get(position));
        holder.dateText.setText(orderDates.get(position));
        holder.timeText.setText(orderTimes.get(position));
        // The Double is shown in Java's default form, so an amount of 250 appears as "250.0".
        holder.amountText.setText(""+String.valueOf(amounts.get(position)));

        final String seller_pic = sellerPics.get(position);

        Glide.with(context).asDrawable().load(seller_pic).into(holder.profileImage);
        holder.statusText.setText(orderStatuses.get(position));
        // Only an exact, case-sensitive "Delivered" gets the primary color, and other statuses get
        // no color change here; a null status throws NullPointerException.
        if(orderStatuses.get(position).equals("Delivered"))
        {
            holder.statusText.setTextColor(ContextCompat.getColor(context,R.color.colorPrimary));
        }


    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder ( ViewGroup parent, int viewType){
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder ( RecyclerView.ViewHolder holder,int position){
        bindItem((PurchasedViewHolder) holder, position);
    }

    @Override
    public int getItemViewType ( int position){
        return position;
    }

    @Override
    public long getItemId ( int position){
        // The id is only the position, so it names a slot rather than an order.
        return Long.valueOf(position);
    }

    @Override
    public int getItemCount () {
        return sellerIds. size ();
    }

    /**
     * Being static, the holder reaches the adapter's data only through the static lists and
     * context.
     */
    public static class PurchasedViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView nameText, timeText, dateText, statusText,amountText;
        public ImageView profileImage;
        int position,selectedPosition;
        int sellerId,orderId;
        String sellerName,sellerPhone,sellerPic,orderDate,orderTime,orderStatus;
        Double amount,latitude,longitude;
        ImageView mapView;

        public PurchasedViewHolder(View itemView) {
            super(itemView);
            profileImage = (ImageView)itemView.findViewById(R.id.iv_profileEdit);
            nameText = (TextView)itemView.findViewById(R.id.name);
            dateText = (TextView)itemView.findViewById(R.id.dates);
            timeText = (TextView)itemView.findViewById(co.welvito.welvito.R.id.time);
            amountText = (TextView)itemView.findViewById(R.id.amt);
            statusText = (TextView)itemView.findViewById(R.id.sts);
            mapView = (ImageView)itemView.findViewById (R.id.mapview_seller);

            // The icon has its own listener, so tapping it consumes the touch and does not also
            // open the order details.
            mapView.setOnClickListener (new View.OnClickListener () {
                @Override
                public void onClick(View v) {
                    Boolean isInstalled;

                    selectedPosition = getAdapterPosition();
                    if (selectedPosition == RecyclerView.NO_POSITION) return;

                    latitude = latitudes.get (selectedPosition);
                    longitude = longitudes.get (selectedPosition);

                    // getPackageInfo throws PackageManager.NameNotFoundException when the Google
                    // Maps package is absent, and the catch turns that into false.
                    PackageManager pm = context.getPackageManager();
                    try {
                        pm.getPackageInfo("com.google.android.apps.maps", 0);
                        isInstalled =  true;
                    } catch (Exception e) {
                        e.printStackTrace();
                        isInstalled =  false;
                    }
                    if (isInstalled == true){
                        // Uses 0,0 as the center and the coordinates as the query; for example
                        // latitude 12.5 and longitude 77.25 give "geo:0,0?q=12.5,77.25".
                        String uri = "geo:0,0?q="+latitude+","+longitude;
                        Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                                Uri.parse(uri));
                        // The stored context need not be an Activity, and starting an activity
                        // from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                        context.startActivity(intent);
                    }
                    else if (isInstalled == false){
                        // Built from the tapped view's context, which belongs to the hosting
                        // Activity, since an AlertDialog needs an Activity window.
                        AlertDialog.Builder A = new AlertDialog.Builder(v.getContext());
                        A.setIcon(R.mipmap.logo);

                        A.setTitle("Google Maps Not Found");
                        // Not cancelable, so the dialog closes only through its "Got It" button.
                        A.setMessage("Map Not Installed in Your Device")
                                .setCancelable(false)
                                .setPositiveButton("Got It", new DialogInterface.OnClickListener () {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                    }
                                });
                        AlertDialog alertDialog = A.create();
                        alertDialog.show();
                    }
                }
            });
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            position=getAdapterPosition ();
            // A tap while an adapter change is pending has no row.
            if (position == RecyclerView.NO_POSITION) return;

            sellerId = sellerIds.get(position);
            orderId = orderIds.get(position);
            sellerName = sellerNames.get(position);
            sellerPhone = sellerPhones.get(position);
            sellerPic = sellerPics.get(position);
            orderDate = orderDates.get(position);
            orderTime = orderTimes.get(position);
            amount = amounts.get(position);
            // Taken from the bound TextView instead of orderStatuses; both hold the same text
            // after bindItem.
            orderStatus = statusText.getText ().toString ();
            // PurchasedList must read these exact keys; sellerId and orderId travel as int extras,
            // while the Double amount resolves to the Serializable overload under "GAmount".
            Intent intent = new Intent(v.getContext(), PurchasedList.class);
            intent. putExtra ("SellerId",sellerId);
            intent. putExtra ("OrderId",orderId);
            intent. putExtra ("SellerName",sellerName);
            intent. putExtra ("SellerPhone",sellerPhone);
            intent. putExtra ("SellerPic",sellerPic);
            intent. putExtra ("OrderDate",orderDate);
            intent. putExtra ("OrderTime",orderTime);
            intent. putExtra ("GAmount",amount);
            intent. putExtra ("OrderStatus",orderStatus);
            v.getContext().startActivity(intent);
        }
    }
}
