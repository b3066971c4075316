/*
 * Shows sellers on the buyer's home screen as cards with name, location, profile picture and
 * rating. Tapping the picture opens it full size in a dialog, and tapping elsewhere on the card
 * opens BuyPageBuyyer with that seller's details. Seller data arrives as eleven parallel lists
 * plus a buyer id, all stored in static fields, so every holder reads whatever the latest adapter
 * was given. One position indexes the same seller in every list, and the row count comes from the
 * names list, so the other lists must be at least that long. Holders look data up by adapter
 * position when tapped instead of keeping what was bound.
 */
package app.adapter;

import android.animation.Animator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.BuyPageBuyyer;
import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

//recyclerview for home screen to show all sellers

public class SellerListAdapter extends RecyclerView.Adapter<SellerListAdapter.SellerViewHolder> {

    /**
     * Public and static, so it holds the id from the most recently constructed adapter; the row
     * click copies it into each Intent.
     */
    public static String buyerId = "";
    private static List<String> sellerNames = new ArrayList<>();
    private static List<String> ratings = new ArrayList<>();
    private static List<String> sellerIds = new ArrayList<>();
    private static List<String> pictureUrls = new ArrayList<>();
    private static List<String> locations = new ArrayList<>();
    private static List<String> phones = new ArrayList<>();
    private static List<String> addresses = new ArrayList<>();
    private static List<String> cities = new ArrayList<>();
    private static List<String> latitudes = new ArrayList<>();
    private static List<String> longitudes = new ArrayList<>();
    private static List<String> times = new ArrayList<>();
    Context context;

    /**
     * Keeps the passed list references rather than copies. The context is used only for Glide
     * loads during binding, while holders use their own view's context.
     */
    public SellerListAdapter(String buyyerid, List<String> sellerids, List<String> citys, List<String> sellernames, List<String> locs, List<String> pics, List<String> addres, List<String> phon, List<String> rates, List<String> tims, List<String> lati, List<String> longi, Context context) {
        buyerId = buyyerid;
        sellerIds = sellerids;
        cities = citys;
        sellerNames = sellernames;
        pictureUrls = pics;
        addresses = addres;
        ratings = rates;
        locations = locs;
        phones = phon;
        latitudes = lati;
        longitudes = longi;
        times = tims;
        this.context = context;
    }


    @Override
    public SellerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.card_view_home_buyyer, null);
        SellerViewHolder holder = new SellerViewHolder(row);
        return holder;
    }

    @Override
    public void onBindViewHolder(SellerViewHolder holder, int position) {
        //bind the views in every row with correct sellerdata akin to the position
        holder.sellerNameView.setText(sellerNames.get(position));
        holder.locationView.setText(locations.get(position));
        String pictureUrl = pictureUrls.get(position);
        try {
            // The catch covers only exceptions thrown while this request is built; a failed
            // download is handled inside Glide. Either way the rating below is still set.
            Glide.with(context).asDrawable().load(pictureUrl)
                    .into(holder.profileImage);

        } catch (Exception e) {
            e.printStackTrace();
        }

        double sellerrating = 0;
        // The literal text "null" leaves the bar at zero. Any other value must parse as a number,
        // so "3.5" gives three and a half stars; text that does not parse makes Double.valueOf
        // throw.
        if (!ratings.get(position).equals("null")) {
            sellerrating = Double.valueOf(ratings.get(position));

        }
        holder.ratingBar.setRating((float) sellerrating);
    }

    @Override
    public int getItemCount() {
        return sellerNames.size();
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    /**
     * Static nested class, yet it still reaches the outer static lists and buyer id directly by
     * name.
     */
    public static class SellerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView sellerNameView;
        TextView locationView;
        String address;
        String picUrl;
        String sellerId;
        String sellerName;
        String rating;
        String location;
        String phone;
        Context context;
        CircleImageView profileImage;
        RelativeLayout rowLayout;
        RatingBar ratingBar;
        String city;
        String latitude;
        String longitude;
        String time;
        int position;
        String buyerId;
        private int animDuration;
        private Animator animator;
        int clickPosition;

        public SellerViewHolder(View itemView) {
            super(itemView);
            context = itemView.getContext();
            itemView.setOnClickListener(this);
            sellerNameView = (TextView) itemView.findViewById(R.id.seller_name);
            locationView = (TextView) itemView.findViewById(R.id.seller_loc);
            profileImage = (CircleImageView) itemView.findViewById(R.id.iv_profileim);
            rowLayout = (RelativeLayout) itemView.findViewById(R.id.rlmain);
            ratingBar = (RatingBar) itemView.findViewById(R.id.seller_rating);
            animDuration = context.getResources().getInteger(
                    android.R.integer.config_shortAnimTime);

            if (animator != null) {
                animator.cancel();
            }
            // A separate listener on the picture handles taps there, so they open the full-size
            // image instead of the seller page. The URL comes from the position at tap time, not
            // from binding.
            profileImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickPosition = getAdapterPosition();
                    if (clickPosition == RecyclerView.NO_POSITION) return;
                    String picUrl = pictureUrls.get(clickPosition);

                    final Dialog dialog = new Dialog(context);
                    dialog.setContentView(R.layout.layout_fullimage);
                    // The transparent window background leaves only the layout's own content
                    // visible around the image, and touching outside the dialog closes it.
                    dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    dialog.setTitle("G-Store");
                    RelativeLayout fullscr = (RelativeLayout) dialog.findViewById(R.id.container_image);
                    ImageView mImageView = (ImageView) dialog.findViewById(R.id.imgfull);
                    Glide.with(context).asDrawable().load(picUrl).into(mImageView);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                }
            });

        }

        @Override
        public void onClick(View v)  {
            position = getAdapterPosition();
            // A tap while an adapter change is pending has no row.
            if (position == RecyclerView.NO_POSITION) return;
            // The holder reads the static id at tap time, so it reflects the latest adapter even
            // if an earlier adapter created this holder.
            buyerId = SellerListAdapter.buyerId;
            sellerId = sellerIds.get(position);
            sellerName = sellerNames.get(position);
            rating = ratings.get(position);
            phone = phones.get(position);
            address = addresses.get(position);
            picUrl = pictureUrls.get(position);
            location = locations.get(position);
            city = cities.get(position);
            latitude = latitudes.get(position);
            longitude = longitudes.get(position);
            time = times.get(position);

            // Every extra is a string from the same position in each list, so rating, latitude and
            // longitude reach the next activity as text and it must parse them itself.
            Intent intent = new Intent(v.getContext(), BuyPageBuyyer.class);
            intent.putExtra("buyyerid", buyerId);
            intent.putExtra("sellerid", sellerId);
            intent.putExtra("sellername", sellerName);
            intent.putExtra("sellerrate", rating);
            intent.putExtra("sellerlocation", location);
            intent.putExtra("sellerphone", phone);
            intent.putExtra("selleraddress", address);
            intent.putExtra("sellerpropic", picUrl);
            intent.putExtra("sellercity", city);
            intent.putExtra("sellerlati", latitude);
            intent.putExtra("sellerlongi", longitude);
            intent.putExtra("sellertime", time);
            v.getContext().startActivity(intent);

        }
    }
}
