/*
 * Shows product cards with a name and a Glide-loaded image, and opens AddProductActivity for a
 * tapped card. The constructor writes the lists, buyer id and category into static fields, so
 * every instance and holder of this class reads whichever set was passed last. The lists are
 * parallel, matched by index, and the row count comes from productNames, so the other lists must
 * be at least as long. On a tap the holder copies that row's values into its own fields and sends
 * them as intent extras.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.activity.AddProductActivity;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

public class ProductCartAdapter extends RecyclerView.Adapter {

    public static String buyerId;
    public static List<String> productNames= new ArrayList<>();
    public static List<String> productCodes= new ArrayList<>();
    public static List<String> productImages= new ArrayList<>();
    public static List<String> productPrices= new ArrayList<>();
    public static List<String> productQuantities= new ArrayList<>();
    public static String category;
    public static List<String> productDescriptions= new ArrayList<>();
    private Context context;
    int itemCount = 0;

    /**
     * Assigning through this still writes the static fields; the references are kept, not copied,
     * so later changes by the caller appear on the next bind.
     */
    public ProductCartAdapter(String buyerId, List<String> productName, List<String> productImage, List<String> productCode, List<String> productPrice, List<String> productQuantity, String category, List<String> productDescription, Context applicationContext) {
        this.buyerId = buyerId;
        this.productNames = productName;
        this.productCodes = productCode;
        this.productImages = productImage;
        this.productPrices = productPrice;
        this.productQuantities = productQuantity;
        this.category = category;
        this.productDescriptions = productDescription;
        this.context = applicationContext;

    }

   
    public ProductCartViewHolder inflateItem(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.card_view_products, null);

        return new ProductCartAdapter.ProductCartViewHolder(view);
    }

    
    public void bindItem(ProductCartViewHolder holder, int position) {

        holder.nameText.setText(productNames.get(position));

        final String product_image = productImages.get(position);

        // Glide loads the image string into the card's ImageView asynchronously, tied to the
        // context stored by the constructor.
        Glide.with(context).asDrawable().load(product_image).into(holder.imageView);


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateItem(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ProductCartViewHolder) holder, position);
    }

    @Override
    public int getItemCount() {
        // The cached count is refreshed on each call, so it tracks productNames as it changes.
        itemCount = productNames.size();
        return itemCount;
    }


    public class ProductCartViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        int position =getAdapterPosition();
        public String productName;
        public String productImage;
        public String buyerId;
        public String productCode;
        public String productPrice;
        public String category;
        public String productQuantity;
        public String productDescription;

        public TextView nameText;
        public ImageView imageView;


        public ProductCartViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
            nameText = (TextView) itemView.findViewById (R.id.pdt_name);
            imageView = (ImageView) itemView.findViewById (R.id.img_product);

        }

        @Override
        public void onClick(View view) {
            // Read at tap time; NO_POSITION (-1) means the row is being changed or removed, and
            // the tap is dropped instead of indexing the lists with -1.
            position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) return;
            // buyerId and category are adapter-wide, not per row, so every card sends the same two
            // values.
            buyerId = ProductCartAdapter.buyerId;
            productName = productNames.get(position);
            productImage = productImages.get(position);
            productCode = productCodes.get(position);
            productPrice = productPrices.get(position);
            productQuantity = productQuantities.get(position);
            productDescription = productDescriptions.get(position);
            category = ProductCartAdapter.category;

            // Extras use fixed keys such as "product_name" and "Category"; the receiving activity
            // must read the same keys, including the capital C in "Category".
            Intent intent = new Intent(view.getContext(), AddProductActivity.class);
            intent.putExtra("buyer_id", buyerId);
            intent.putExtra("product_name", productName);
            intent.putExtra("product_image", productImage);
            intent.putExtra("product_code", productCode);
            intent.putExtra("product_price", productPrice);
            intent.putExtra("product_qty", productQuantity);
            intent.putExtra("Category", category);
            intent.putExtra("product_desc", productDescription);

            view.getContext().startActivity(intent);
        }
    }
}
