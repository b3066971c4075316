/*
 * Displays cart rows from three parallel string lists (names, quantities, prices) matched by
 * index, with the row count taken from names. onCreateViewHolder inflates a swipe-menu row, and
 * the holder applies the shared typeface to its views once. onBindViewHolder fills the texts and
 * prefixes each price with a currency string from resources. A tap on a row's delete button passes
 * that row's current adapter position to the listener set through setOnItemClickListener. The
 * adapter never removes data itself, so the caller owns the lists and any refresh.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.mcxtzhang.swipemenulib.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class CartAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private List<String> names = new ArrayList<>();
    private Context context;
    private ItemClickListener itemClickListener;
    int lastPosition = 0;
    List<String> prices = new ArrayList<>();
    List<String> quantities = new ArrayList<>();
    List<String> unusedList = new ArrayList<>();
    Typeface typeface;
    String currencyPrefix = " ";

    /**
     * Keeps the caller's list references rather than copying them, so changes to those lists show
     * on the next bind; prices and quantities must hold at least as many entries as names.
     */
    public CartAdapter(Context context, List<String> names,List<String> prices,List<String> quantities,Typeface typeface) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.names = names;
        this.prices = prices;
        this.quantities = quantities;
        this.typeface = typeface;
    }

    /**
     * Callback for clicks on an item's delete button.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }

    /**
     * inflater view for each list item using viewholder
     *
     * @param viewGroup parent view group
     * @param viewType view type
     * @return view holder
     */

    public CartViewHolder inflateItem(ViewGroup viewGroup, int viewType) {

        View viewList = inflater.inflate(R.layout.item_simple, viewGroup, false);

        CartViewHolder holder = new CartViewHolder(viewList);

        return holder;
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartViewHolder)holder,position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent,viewType);
    }

    /**
     * we should bind an item to the particular view.
     *
     * @param holder   list item view holders
     * @param position list item position
     */



    public void bindItem(CartViewHolder holder, int position) {
        // Read from resources on every bind and placed directly in front of the price text.
        currencyPrefix = context.getResources().getString (R.string.Rs);
        // The inflated row's root must be a SwipeMenuLayout, or this cast throws
        // ClassCastException.
        SwipeMenuLayout swipeMenuLayout = (SwipeMenuLayout) holder.itemView;
        swipeMenuLayout.setIos(false).setLeftSwipe(true);

        int positions = holder.getAdapterPosition ();

        holder.nameText.setText(names.get(positions));
        holder.kgText.setText(quantities.get(positions));
        holder.priceText.setText(currencyPrefix+prices.get(positions));


        holder.nameText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                Log.d("TAG", "onLongClick() called with: v = [" + view +"]" );
                // Returning false leaves the long click unconsumed; the handler only logs.
                return false;
            }
        });


        // The position is read at tap time, not captured at bind time, so it stays right after
        // earlier rows are removed; during a pending change it can be RecyclerView.NO_POSITION
        // (-1), which is passed on unchanged.
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps before a listener is registered do nothing.
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(holder.getAdapterPosition());
                }
            }

        });
    }


    @Override
    public int getItemCount() {
        // Only the names list sets the row count, so a shorter prices or quantities list makes
        // bindItem throw IndexOutOfBoundsException.
        return names.size();
    }

    public void setOnItemClickListener (ItemClickListener listener){
        this.itemClickListener = listener;
    }


    /**
     * custom view holder class
     * This class contains all the view in the particular list item layout
     */
    class CartViewHolder extends RecyclerView.ViewHolder {

        TextView nameText,kgText,priceText;
        Button deleteButton;
        List<String>unusedList = new ArrayList<>();

        /**
         * The typeface never changes for this adapter, so it is set once per holder here instead
         * of on every bind.
         */
        public CartViewHolder(View itemView) {
            super(itemView);
            lastPosition = getAdapterPosition();
            nameText = (TextView) itemView.findViewById(R.id.item_name);
            kgText = (TextView) itemView.findViewById(R.id.item_kg);
            priceText = (TextView)itemView.findViewById (R.id.item_price);
            deleteButton = (Button)itemView.findViewById(R.id.btnDelete);

            nameText.setTypeface (typeface);
            kgText.setTypeface (typeface);
            priceText.setTypeface (typeface);
            deleteButton.setTypeface (typeface);
        }
    }
}
