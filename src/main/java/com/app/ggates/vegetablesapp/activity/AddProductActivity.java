/*
 * Shows one product passed in through Intent extras, lets the buyer choose an amount and see its
 * total, and saves the choice as a row in a local product table. It also keeps favourite and
 * back-in-stock notification flags in step with a server. onCreate parses the "price/unit" and
 * "stock unit" extras, picks which unit buttons to show, and routes every click to onClick.
 * onClick steps the amount text and recomputes the total through toGrams, calculateCost, roundTo
 * and exceedsLimit. Weight amounts are kept as "kg.fraction" text throughout, so 0.25 means 250
 * grams, and kg prices are turned into per-gram prices. A watcher on the total text enables the
 * add button only for a positive total, and addProduct converts the amount with formatWeight
 * before it inserts or updates the row and closes the screen.
 */
package com.app.ggates.vegetablesapp.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import application.ApplicationClass;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.ggates.vegetablesapp.R;
import com.app.ggates.vegetablesapp.database.FavoritesDatabase;
import com.app.ggates.vegetablesapp.database.Product;
import com.app.ggates.vegetablesapp.database.ProductDatabase;
import com.bumptech.glide.Glide;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The activity is its own click listener for the unit, plus, minus and add buttons, so onClick
 * dispatches on the view id. The favourite and notify toggles get their own anonymous listeners
 * instead.
 */
public class AddProductActivity extends AppCompatActivity implements View.OnClickListener {

    Toolbar toolbar;
    /**
     * quantityValue is the only store of the chosen amount. onClick reads its text back, changes
     * it and writes it again, and addProduct reads it at the end. Weight units keep it in
     * kg.fraction form, and counted units keep it as an integer.
     */
    TextView titleView,costView,quantityValue,unitView,gramsButton,kgButton,nosButton,descriptionView;
    /**
     * totalCostView's text is both the displayed total and the value that is parsed for the add
     * button's enabled state and for addProduct's positive-total check.
     */
    TextView totalCostView,bundleButton,litreButton,quantityLabel;
    ImageView previewImage,addButton,minusButton;
    Button addProductButton;
    LinearLayout descriptionLayout,outOfStockLayout;
    ToggleButton favouriteToggle;
    ToggleButton notifyToggle;
    /**
     * unitPrice starts as the number before the slash in the price extra; it is divided by 1000
     * for kg prices, so from then on it is a per-gram price. maxQuantity is the raw stock number.
     * maxAmount is the same stock in kg.fraction form and is written into the amount text whenever
     * a step overshoots.
     */
    Double unitPrice=0.0,maxQuantity=0.0,defaultAmount=0.0,maxAmount=0.0;

    /**
     * unit is the picker's current unit and chooses the step rule in onClick. priceUnit keeps the
     * unit from the price text and is read only to decide the per-gram conversion.
     */
    String unit,priceUnit;
    /**
     * quantityUnit is the stock's unit as written in the quantity extra and is compared
     * case-sensitively against a few listed spellings. weightUnit is set as a side effect of
     * formatWeight and is stored with the product.
     */
    String quantityUnit,weightUnit;
    FavoritesDatabase favoritesDatabase;
    /**
     * Result of the local favourites lookup; when it is false, the server is asked instead.
     */
    boolean isFavourite;

    /**
     * Product details are copied from Intent extras in onCreate. buyerId is stored in the Product
     * and is sent to the server as the seller id in the notification calls. userId, read from the
     * saved preferences, is sent as the buyer id.
     */
    public String buyerId,productName,productImage,productCode,productPrice,productQty;
    /**
     * selectedUnit is the unit formatWeight reports. It is set alongside unit, though not always
     * to the same value. notifyStatus holds the last status string returned to checkNotification.
     */
    public String category,productDescription,userId,selectedUnit,notifyStatus;

    /**
     * Last integer read from the favourite-check response; 1 means the server lists this product
     * as a favourite for the user.
     */
    public int favouriteResult;

    /**
     * Reads the extras, builds the picker from the price unit, and registers every listener. The
     * price and stock fields parsed here feed all later steps, so nothing else in the screen works
     * until this has run.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_product_activity);

        Intent intent = getIntent();
        // Created before the favourites lookup below, which reads from it.
        favoritesDatabase = new FavoritesDatabase(this);
        userId = String.valueOf(PrefsHelper.getUserId(getApplicationContext()));
        buyerId = intent.getStringExtra("buyer_id");
        productName = intent.getStringExtra("product_name");
        productImage = intent.getStringExtra("product_image");
        productCode = intent.getStringExtra("product_code");
        productPrice = intent.getStringExtra("product_price");
        productQty = intent.getStringExtra("product_qty");
        category =intent.getStringExtra("Category");
        productDescription = intent.getStringExtra("product_desc");

        toolbar = (Toolbar)findViewById(R.id.toolbar1);

        setSupportActionBar(toolbar);
        // The up arrow is handled by onSupportNavigateUp. The bar's own title is cleared, so only
        // the layout's title view shows the product name.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle((CharSequence) null);

        titleView = (TextView)findViewById(R.id.txt_title);
        previewImage = (ImageView) findViewById(R.id.img_product);
        costView = (TextView)findViewById(R.id.txt_cost);
        quantityLabel = (TextView)findViewById(R.id.txt_quantity);
        addButton = (ImageView)findViewById(R.id.img_add);
        minusButton = (ImageView)findViewById(R.id.img_minus);
        quantityValue = (TextView)findViewById(R.id.txt_quantity_value);
        unitView = (TextView)findViewById(R.id.txt_quantity_item);
        gramsButton = (TextView)findViewById(R.id.txt_gm);
        nosButton = (TextView)findViewById(R.id.txt_nos);
        kgButton = (TextView)findViewById(R.id.txt_kg);
        bundleButton = (TextView)findViewById(R.id.txt_bundle);
        litreButton = (TextView)findViewById(R.id.txt_litr);
        descriptionView = (TextView)findViewById(R.id.txt_description);
        totalCostView = (TextView)findViewById(R.id.txt_total_cost);
        addProductButton = (Button) findViewById(R.id.btn_add_pdt);
        descriptionLayout = (LinearLayout)findViewById(R.id.ln_description);
        outOfStockLayout = (LinearLayout)findViewById(R.id.lin_outstk);
        favouriteToggle = (ToggleButton) findViewById(R.id.togglefav);
        notifyToggle = (ToggleButton) findViewById(R.id.togglenotify);

        // A favourite found in the local table skips the network. Otherwise checkFavourite asks
        // the server and, on a hit, stores the favourite locally, so the next opening of this
        // screen finds it here.
        isFavourite = favoritesDatabase.isFavorite(productCode,userId);

        if(isFavourite)
        {
            favouriteToggle.setChecked(true);
            // The star drawable is set by hand because the checked-change listener that normally
            // swaps it is registered only further down.
            favouriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                    R.drawable.ic_star_fill));
        }
        else
        {
            checkFavourite(productCode,userId);
        }

        // A product without a description arrives as the text NULL in any letter case, and such
        // products hide the description block.
        if (productDescription.equalsIgnoreCase("NULL")){
            descriptionLayout.setVisibility(View.GONE);

        }
        else
        {
            descriptionLayout.setVisibility(View.VISIBLE);
            descriptionView.setText(productDescription);
        }

        titleView.setText(productName);

        // Glide loads the image off the main thread and sets it on the preview when it is ready.
        Glide.with(getApplicationContext()).asDrawable().load(productImage).into(previewImage);

        quantityLabel.setText("Quantity "+productQty);

        // The price text is number/unit; for example, 40/kg gives unitPrice 40.0 and unit kg. Text
        // without a slash makes priceArray[1] throw ArrayIndexOutOfBoundsException.
        String[] priceArray=productPrice.split("/");
        unitPrice= Double.valueOf(priceArray[0]);
        unit=priceArray[1].trim();

        // priceUnit keeps the original unit because unit may be replaced below, for example by gm
        // when a kg product has little stock.
        priceUnit=priceArray[1].trim();

        // The stock text is number, space, unit; for example, 1500 gm gives maxQuantity 1500.0 and
        // quantityUnit gm.
        String[] qtyArray=productQty.split(" ");
        maxQuantity= Double.valueOf(qtyArray[0]);

        // Zero stock shows the out-of-stock block and the bell toggle, and asks the server whether
        // a back-in-stock notice is already on. checkNotification is called only from here.
        if (maxQuantity==0)
        {
            outOfStockLayout.setVisibility(View.VISIBLE);
            checkNotification(productCode,userId,buyerId);
            notifyToggle.setVisibility(View.VISIBLE);
        }
        else
        {
            outOfStockLayout.setVisibility(View.GONE);
        }

        quantityUnit=qtyArray[1];
        // The stock in the picker's "kg.fraction" form, e.g. "1500 gm" gives 1.5, as the steps
        // below clamp to it.
        maxAmount=(quantityUnit.equals("gm") || quantityUnit.equals("GM") || quantityUnit.equals("Gm"))?roundTo(maxQuantity/1000,2):maxQuantity;
        // Appends the price to whatever label text the layout already holds.
        costView.append(" "+unitPrice);

        unitView.setText(unit);

        // The kg checks match only the three listed spellings. Any other unit text, whatever its
        // letters, falls through to the final branch.
        if (unit.equals("kg") || unit.equals("KG") || unit.equals("Kg"))
        {
            // With no stock, the kg picker is shown without the grams test below.
            if (maxQuantity==0){
                selectKg();
                selectedUnit="kg";
            }
            else
            {
                // toGrams reads the stock number as kg.fraction text. A stock of 0.5 gives 500,
                // which is under 1000, so the grams picker is used and kg is locked. A stock of
                // 2.0 gives 2000 and selects kg.
                if (toGrams(String.valueOf(maxQuantity))<1000){
                    selectGrams();
                    unit="gm";
                    selectedUnit="gm";
                    kgButton.setEnabled(false);
                }
                else
                {
                    selectKg();
                }
                // This runs after either branch, so selectedUnit ends as kg here even when the
                // grams picker and unit gm were chosen just above.
                selectedUnit="kg";
            }
        }
        else if (unit.equals("gm") || unit.equals("GM") || unit.equals("Gm"))
        {
            // Gram prices show the grams and kg pair, but the kg button is disabled.
            selectGrams();
            selectedUnit="gm";
            kgButton.setEnabled(false);
        }

        else if (unit.equals("nos") || unit.equals("NOS") || unit.equals("Nos") || unit.equals("NoS"))
        {
            // Counted units start from integer text because onClick parses their amount with
            // Integer.parseInt.
            quantityValue.setText("0");
            totalCostView.setText("0.0");
            selectNos();
            selectedUnit="nos";
        }
        else if (unit.equals("bundle") || unit.equals("BUNDLE") || unit.equals("Bundle"))
        {
            quantityValue.setText("0");
            totalCostView.setText("0.0");
            selectBundle();
            selectedUnit="bundle";
        }
        else
        {
            // Every unmatched unit lands here, not only litres, and is treated as ltr, stepping in
            // half units.
            quantityValue.setText("0.0");
            totalCostView.setText("0.0");
            selectLitre();
            unit="ltr";
            selectedUnit="ltr";
        }

        // Prices per kg are turned into prices per gram
        if (priceUnit.equals("kg") || priceUnit.equals("KG") || priceUnit.equals("Kg"))
        {
            // For example, 40/kg becomes 0.04 per gram, which calculateCost multiplies back by
            // 1000 for each whole kg.
            unitPrice=unitPrice/1000;
        }

        gramsButton.setOnClickListener(this);
        kgButton.setOnClickListener(this);
        nosButton.setOnClickListener(this);
        bundleButton.setOnClickListener(this);
        litreButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        minusButton.setOnClickListener(this);
        addProductButton.setOnClickListener(this);

        // The add button starts disabled. The watcher below re-enables it once a positive total is
        // shown.
        disableAddButton();

        // Fires on every setText of the total, so each path in onClick that changes the cost also
        // keeps the add button's state in step.
        totalCostView.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
               // Text that is not a number leaves the button as it was and only prints the stack
               // trace.
               try{
                   if(Double.valueOf(s.toString()) > 0)
                   {
                       enableAddButton();
                   }
                   else
                   {
                       disableAddButton();
                   }
               }
               catch (Exception e){
                   e.printStackTrace();
               }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // A ToggleButton flips its checked state before its click listener runs, so isChecked here
        // is the new state. The local table and the server are updated together.
        favouriteToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(favouriteToggle.isChecked())
                {
                    favoritesDatabase.addFavorite(userId,productCode,productName,category);
                    addFavourite();
                }
                if(!favouriteToggle.isChecked())
                {
                    favoritesDatabase.removeFavorite(productCode,userId);
                    removeFavourite();
                }
            }
        });

        // Keeps the star icon in step with every checked change, including the programmatic ones
        // made in checkFavourite.
        favouriteToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    favouriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_star_fill));
                } else {
                    favouriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_star_stroke));
                }
            }
        });

        // Follows the same pattern for back-in-stock notices, but with no local table; only the
        // server records them.
        notifyToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(notifyToggle.isChecked())
                {
                    addNotification();
                }
                if(!notifyToggle.isChecked())
                {
                   removeNotification();
                }
            }
        });

        // Swaps the bell icon on every checked change, including the ones set from
        // checkNotification's reply.
        notifyToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    notifyToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_bell_fill));
                } else {
                    notifyToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                            R.drawable.ic_bell_stroke));
                }
            }
        });


    }

    /**
     * Plus and minus read the amount text, step it by the rule of the current unit, clamp it, and
     * write back both the amount and the recomputed total. The unit buttons change only unit,
     * selectedUnit and the picker's look. They leave the amount text untouched, so switching
     * between kg and gm changes the step size, not the value.
     */
    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.img_add){
            if (unit.equals("kg") || unit.equals("KG") || unit.equals("Kg"))
            {
                // The kg step adds one whole kg to the kg.fraction text; for example, 1.0 becomes
                // 2.0.
                Double qty=Double.parseDouble(quantityValue.getText().toString())+Double.parseDouble("1.0");

                // Rounding removes floating-point noise, so String.valueOf gives short text that
                // calculateCost and toGrams can split at the dot.
                Double kgamount=roundTo(qty.doubleValue(),2);

                // The amount is checked against the raw stock number and then, through
                // exceedsLimit, in grams. For example, with 5 kg of stock, an amount of 2.0
                // compares 2000 with 5000 grams and is accepted.
                if (kgamount.doubleValue()<=maxQuantity){

                    if (!exceedsLimit(kgamount.doubleValue(),maxQuantity.doubleValue()))
                    {
                        quantityValue.setText(""+kgamount);
                        // At a per-gram price of 0.04, an amount of 2.0 costs 2 × 0.04 × 1000 =
                        // 80.0.
                        double cost=calculateCost(unitPrice,String.valueOf(kgamount));
                        totalCostView.setText(""+cost);
                    }
                    else
                    {
                        // An overshoot sets the amount to the whole stock rather than keeping the
                        // previous value.
                        quantityValue.setText(""+maxAmount);
                        double cost=calculateCost(unitPrice,String.valueOf(maxAmount));
                        totalCostView.setText(""+cost);
                    }
                }
                else
                {
                    quantityValue.setText(""+maxAmount);
                    double cost=calculateCost(unitPrice,String.valueOf(maxAmount));
                    totalCostView.setText(""+cost);
                }
            }
            else if (unit.equals("gm") || unit.equals("GM") || unit.equals("Gm"))
            {
                String amountTxt=quantityValue.getText().toString();
                // The grams step is 0.05 kg, that is 50 grams, in the same kg.fraction text.
                Double amount=Double.parseDouble(amountTxt)+Double.parseDouble("0.05");

                // Rounding turns sums such as 0.25 + 0.05 into exactly 0.3, so the text reads 0.3
                // and toGrams gives 300.
                Double gmAmount=roundTo(amount.doubleValue(),2);
                // For gram stock, maxQuantity is in grams, for example 500. exceedsLimit then
                // compares toGrams of the amount with 500. From 0.45, the step to 0.5 gives 500
                // and is kept. From 0.5, the step to 0.55 gives 550, so the amount is set to
                // maxAmount 0.5.
                if (gmAmount<=maxQuantity)
                {
                    if (!exceedsLimit(gmAmount.doubleValue(), maxQuantity))
                    {
                        quantityValue.setText(""+gmAmount);

                        double cost=calculateCost(unitPrice,String.valueOf(gmAmount));
                        totalCostView.setText(""+cost);
                    }
                    else
                    {
                        quantityValue.setText(""+maxAmount);

                        double cost=calculateCost(unitPrice,String.valueOf(maxAmount));
                        totalCostView.setText(""+cost);
                    }
                }
                else
                {
                    quantityValue.setText(""+maxAmount);
                    double cost=calculateCost(unitPrice,String.valueOf(maxAmount));
                    totalCostView.setText(""+cost);
                }
            }
            else if (unit.equals("ltr") || unit.equals("LTR") || unit.equals("Ltr"))
            {
                String amountTxt=quantityValue.getText().toString();
                // Litres step by half a unit. A step past the stock leaves both the amount and the
                // total unchanged, with no clamp.
                Double amount=Double.parseDouble(amountTxt)+Double.parseDouble("0.5");
                Double ltrAmount=roundTo(amount.doubleValue(),2);
                if (ltrAmount<=maxQuantity)
                {
                    // Litre prices are not divided by 1000, so the total is the unrounded amount
                    // times unitPrice; for example, 1.5 × 60 = 90.0.
                    double cost=amount*unitPrice;
                    quantityValue.setText(""+ltrAmount);
                    totalCostView.setText(""+cost);
                }
            }
            else
            {
                String amountTxt=quantityValue.getText().toString();
                // Counted units are whole numbers. If the text holds a decimal, parseInt throws
                // NumberFormatException.
                int amount=Integer.parseInt(amountTxt);
                amount=amount+1;
                if (amount>maxQuantity){
                    // The clamp keeps as many leading characters of the current text as the
                    // stock's whole-number part has digits. For example, with a stock of 5.0 and
                    // text 5, the step to 6 is cut back to 5.
                    amount=Integer.parseInt((String.valueOf(maxQuantity).contains("."))?amountTxt.substring(0,String.valueOf(maxQuantity).indexOf(".")):String.valueOf(maxQuantity));
                }
                // Here unitPrice is the plain per-item price, so 3 items at 20.0 cost 60.0.
                double cost=amount*unitPrice;
                quantityValue.setText(""+amount);
                totalCostView.setText(""+cost);

            }
        }
        else if (view.getId()==R.id.img_minus){
            if (unit.equals("kg") || unit.equals("KG") || unit.equals("Kg"))
            {
                // Minus mirrors plus with the same one-kg step. A result below zero resets both
                // texts to 0.0 instead of going negative.
                Double qty=Double.parseDouble(quantityValue.getText().toString())-Double.parseDouble("1.0");
                Double kgamount=roundTo(qty.doubleValue(),2);
                if (kgamount>=0){
                    quantityValue.setText(""+kgamount);
                    double cost=calculateCost(unitPrice,String.valueOf(kgamount));
                    totalCostView.setText(""+cost);
                }
                else
                {
                    quantityValue.setText("0.0");
                    totalCostView.setText("0.0");
                }
            }
            else if (unit.equals("gm") || unit.equals("GM") || unit.equals("Gm"))
            {
                String amountTxt=quantityValue.getText().toString();
                System.out.println("ADD !"+Double.parseDouble(amountTxt)+"\t"+Double.parseDouble("0.05"));
                // Subtracts 50 grams in kg.fraction form; for example, 0.3 becomes 0.25.
                Double amount=Double.parseDouble(amountTxt)-Double.parseDouble("0.05");
                Double gmAmount=roundTo(amount,2);

                if (gmAmount>=0){
                    quantityValue.setText(""+gmAmount);
                    double cost=calculateCost(unitPrice,String.valueOf(gmAmount));
                    totalCostView.setText(""+cost);
                }
                else
                {
                    quantityValue.setText("0.0");
                    totalCostView.setText("0.0");
                }
            }
            else if (unit.equals("ltr") || unit.equals("LTR") || unit.equals("Ltr"))
            {
                String amountTxt=quantityValue.getText().toString();

                // Subtracts half a unit. As with plus, the cost uses the unrounded amount while
                // the text shows the rounded one.
                Double amount=Double.parseDouble(amountTxt)-Double.parseDouble("0.5");
                Double ltrAmount=roundTo(amount,2);

                if (ltrAmount>=0){
                    double cost=amount*unitPrice;
                    quantityValue.setText(""+ltrAmount);
                    totalCostView.setText(""+cost);
                }
                else
                {
                    quantityValue.setText("0.0");
                    totalCostView.setText("0.0");

                }
            }
            else
            {
                String amountTxt=quantityValue.getText().toString();
                int amount=Integer.parseInt(amountTxt);
                // A count below zero leaves both texts unchanged.
                amount=amount-1;
                if (amount>=0){
                    double cost=amount*unitPrice;
                    quantityValue.setText(""+amount);
                    totalCostView.setText(""+cost);
                }
            }
        }
        else if (view.getId()==R.id.txt_gm)
        {
            // Only grams and kg are ever visible together, so these two buttons are the only unit
            // switches a user can reach. Each other unit is shown only when it is the sole choice.
            unit="gm";
            unitView.setText(unit);
            selectGrams();
            selectedUnit="gm";
        }
        else if (view.getId()==R.id.txt_kg)
        {
            unit="kg";
            unitView.setText(unit);
            selectKg();
            selectedUnit="kg";
        }
        else if (view.getId()==R.id.txt_nos)
        {
            unit="nos";
            selectedUnit="nos";
            unitView.setText(unit);
            selectNos();
        }
        else if (view.getId()==R.id.txt_bundle)
        {
            unit="bundle";
            selectedUnit="bundle";
            unitView.setText(unit);
            selectBundle();
        }
        else if (view.getId()==R.id.txt_litr)
        {
            unit="ltr";
            selectedUnit="ltr";
            unitView.setText(unit);
            selectLitre();
        }
        else if (view.getId()==R.id.btn_add_pdt)
        {
            // addProduct also finishes the activity, whether or not anything was saved.
            addProduct();
        }
    }

    /**
     * Highlights grams with the select background and white text. It keeps grams and kg visible
     * and enabled, and hides and disables the three count and volume buttons.
     */
    public void selectGrams()
    {
        // setBackground exists only from API 16, so older devices get the same drawables through
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16)
        {
            gramsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_select));
            kgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            nosButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            bundleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            litreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
        }
        else
        {
            gramsButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_select));
            kgButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            nosButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            bundleButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            litreButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
        }
        // getResources().getColor without a theme is used on every API level here, while
        // backgrounds branch on the level.
        gramsButton.setTextColor(getResources().getColor(R.color.white));
        kgButton.setTextColor(getResources().getColor(R.color.dark_ash));
        nosButton.setTextColor(getResources().getColor(R.color.dark_ash));
        bundleButton.setTextColor(getResources().getColor(R.color.dark_ash));
        litreButton.setTextColor(getResources().getColor(R.color.dark_ash));

        gramsButton.setEnabled(true);
        kgButton.setEnabled(true);
        nosButton.setEnabled(false);
        bundleButton.setEnabled(false);
        litreButton.setEnabled(false);

        kgButton.setVisibility(View.VISIBLE);
        gramsButton.setVisibility(View.VISIBLE);
        nosButton.setVisibility(View.GONE);
        bundleButton.setVisibility(View.GONE);
        litreButton.setVisibility(View.GONE);

    }
    /**
     * Mirrors selectGrams with kg highlighted. Grams and kg stay visible and enabled, and the
     * other three are hidden.
     */
    public void selectKg()
    {
        if (Build.VERSION.SDK_INT < 16)
        {
            gramsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_select));
            nosButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            bundleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            litreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
        }
        else
        {
            gramsButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_select));
            nosButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            bundleButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            litreButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
        }
        kgButton.setTextColor(getResources().getColor(R.color.white));
        gramsButton.setTextColor(getResources().getColor(R.color.dark_ash));
        nosButton.setTextColor(getResources().getColor(R.color.dark_ash));
        bundleButton.setTextColor(getResources().getColor(R.color.dark_ash));
        litreButton.setTextColor(getResources().getColor(R.color.dark_ash));

        gramsButton.setEnabled(true);
        kgButton.setEnabled(true);
        nosButton.setEnabled(false);
        bundleButton.setEnabled(false);
        litreButton.setEnabled(false);

        kgButton.setVisibility(View.VISIBLE);
        gramsButton.setVisibility(View.VISIBLE);
        nosButton.setVisibility(View.GONE);
        bundleButton.setVisibility(View.GONE);
        litreButton.setVisibility(View.GONE);
    }
    /**
     * Leaves bundle as the only visible and enabled unit button, so no unit switch is possible
     * afterwards.
     */
    public void selectBundle()
    {
        if (android.os.Build.VERSION.SDK_INT < 16)
        {
            gramsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            nosButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            bundleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_select));
            litreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
        }
        else
        {
            gramsButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            nosButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            bundleButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_select));
            litreButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
        }
        kgButton.setTextColor(getResources().getColor(R.color.dark_ash));
        gramsButton.setTextColor(getResources().getColor(R.color.dark_ash));
        nosButton.setTextColor(getResources().getColor(R.color.dark_ash));
        bundleButton.setTextColor(getResources().getColor(R.color.white));
        litreButton.setTextColor(getResources().getColor(R.color.dark_ash));

        gramsButton.setEnabled(false);
        kgButton.setEnabled(false);
        nosButton.setEnabled(false);
        bundleButton.setEnabled(true);
        litreButton.setEnabled(false);

        gramsButton.setVisibility(View.GONE);
        kgButton.setVisibility(View.GONE);
        nosButton.setVisibility(View.GONE);
        litreButton.setVisibility(View.GONE);
        bundleButton.setVisibility(View.VISIBLE);
    }
    /**
     * Leaves nos as the only visible and enabled unit button.
     */
    public void selectNos()
    {
        if (android.os.Build.VERSION.SDK_INT < 16)
        {
            gramsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            nosButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_select));
            bundleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            litreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
        }
        else
        {
            gramsButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            nosButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_select));
            bundleButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            litreButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
        }
        kgButton.setTextColor(getResources().getColor(R.color.dark_ash));
        gramsButton.setTextColor(getResources().getColor(R.color.dark_ash));
        bundleButton.setTextColor(getResources().getColor(R.color.dark_ash));
        litreButton.setTextColor(getResources().getColor(R.color.dark_ash));
        nosButton.setTextColor(getResources().getColor(R.color.white));

        gramsButton.setEnabled(false);
        kgButton.setEnabled(false);
        bundleButton.setEnabled(false);
        litreButton.setEnabled(false);
        nosButton.setEnabled(true);

        gramsButton.setVisibility(View.GONE);
        kgButton.setVisibility(View.GONE);
        nosButton.setVisibility(View.VISIBLE);
        litreButton.setVisibility(View.GONE);
        bundleButton.setVisibility(View.GONE);
    }
    /**
     * Leaves litre as the only visible and enabled unit button.
     */
    public void selectLitre()
    {
        if (android.os.Build.VERSION.SDK_INT < 16)
        {
            gramsButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            nosButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            bundleButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            litreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_quatity_select));
        }
        else
        {
            gramsButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect));
            kgButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            nosButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            bundleButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_unselect_left));
            litreButton.setBackground(getResources().getDrawable(R.drawable.add_quatity_select));
        }
        kgButton.setTextColor(getResources().getColor(R.color.dark_ash));
        gramsButton.setTextColor(getResources().getColor(R.color.dark_ash));
        bundleButton.setTextColor(getResources().getColor(R.color.dark_ash));
        litreButton.setTextColor(getResources().getColor(R.color.white));
        nosButton.setTextColor(getResources().getColor(R.color.dark_ash));

        gramsButton.setEnabled(false);
        kgButton.setEnabled(false);
        bundleButton.setEnabled(false);
        litreButton.setEnabled(true);
        nosButton.setEnabled(false);

        gramsButton.setVisibility(View.GONE);
        kgButton.setVisibility(View.GONE);
        nosButton.setVisibility(View.GONE);
        litreButton.setVisibility(View.VISIBLE);
        bundleButton.setVisibility(View.GONE);
    }

    /**
     * Scales by 10 to the given power, rounds half up with Math.round, and scales back. For
     * example, 0.30000000000000004 with 2 digits gives 30.000000000000004, which rounds to 30 and
     * becomes 0.3.
     */
    public static double roundTo(double value, int numberOfDigitsAfterDecimalPoint) {
        // A negative digit count throws IllegalArgumentException.
        if (numberOfDigitsAfterDecimalPoint < 0) {
            throw new IllegalArgumentException();
        } else {
            long factor = (long) Math.pow(10, numberOfDigitsAfterDecimalPoint);
            value = value * factor;
            // For scaled values outside the long range, Math.round saturates at Long.MAX_VALUE or
            // Long.MIN_VALUE.
            long tmp = Math.round(value);
            return (double) tmp / factor;
        }
    }

    // Reads a "kg.fraction" text as grams; text without a dot gives 0
    public int toGrams(String amountText)
    {
        int grams=0;

        if (amountText.contains("."))
        {
            // Only the first dot counts. The part before it is whole kg, and the part after it is
            // read as a fraction of a kg.
            int dotIndex=amountText.indexOf(".");
            String kgpartText=amountText.substring(0,dotIndex);
            String gmpartText=amountText.substring(dotIndex+1);
            int kgpart=Integer.parseInt(kgpartText);
            int gmpart=Integer.parseInt(gmpartText);

            // For example, 1.5 gives 1000 + 5 × 100 = 1500, and 0.05 gives 0 + 5 × 10 = 50.
            if (kgpart>0)
            {
                kgpart=kgpart*1000;
            }
            if (gmpart>0)
            {
                // Both 0.5 and 0.05 parse their fraction to 5, so the length of the fraction text
                // picks the multiplier. One digit means hundreds of grams, and two digits mean
                // tens.
                if (gmpartText.length()==1)
                    gmpart=gmpart*100;
                else
                    gmpart=gmpart*10;
            }

            grams=kgpart+gmpart;
        }

        return grams;
    }
    // Cost of a "kg.fraction" amount at the given price per gram
    public double calculateCost(double cost,String amountText)
    {
        double fullcost=0.0,gmCost=0.0,kgCost=0.0;

        // Uses the same split as toGrams and prices each part separately. For example, 1.25 at
        // 0.04 per gram costs 1 × 0.04 × 1000 = 40 plus 25 × 10 × 0.04 = 10, a total of 50.0. Text
        // without a dot costs 0.0.
        if (amountText.contains("."))
        {
            int dotIndex=amountText.indexOf(".");
            String kgpartText=amountText.substring(0,dotIndex);
            String gmpartText=amountText.substring(dotIndex+1);
            int kgpart=Integer.parseInt(kgpartText);
            int gmpart=Integer.parseInt(gmpartText);

            if (kgpart>0)
            {
                kgCost=kgpart*cost*1000;
            }
            if (gmpart>0)
            {
                if (gmpartText.length()==1)
                    gmCost=gmpart*100*cost;
                else
                    gmCost=gmpart*10*cost;
            }

            System.out.println("calculateCost24          : "+gmCost+"="+kgCost+"="+kgpart+"="+gmpart*10);

            fullcost=gmCost+kgCost;
        }

        // The total is rounded to two decimals, and that value is what the total view shows and
        // addProduct stores.
        return roundTo(fullcost,2);
    }
    // Builds the stored quantity text and sets weightUnit to match it
    public String formatWeight(String amountText)
    {
        String displayWeight="0";

        // nos, bundle, ltr and gm set weightUnit here. For kg, weightUnit keeps its earlier value
        // unless the dot branches below set it.
        if (selectedUnit.equals("nos"))
        {
            weightUnit="nos";
        }
        if (selectedUnit.equals("bundle"))
        {
            weightUnit="bundle";
        }
        if (selectedUnit.equals("ltr"))
        {
            weightUnit="ltr";
        }
        if (selectedUnit.equals("gm"))
        {
            weightUnit="gm";
        }

        // Integer text, such as 3 for counted units, has no dot and is returned unchanged with the
        // unit chosen above.
        if (amountText.contains("."))
        {
            int dotIndex=amountText.indexOf(".");
            String kgpartText=amountText.substring(0,dotIndex);
            String gmpartText=amountText.substring(dotIndex+1);

            int kgpart=Integer.parseInt(kgpartText);
            int gmpart=Integer.parseInt(gmpartText);

            // For kg stock, a pure fraction becomes grams, and an amount with whole kg stays in
            // kg.fraction form. For example, 0.25 gives 250 with gm, 1.25 gives 1.25 with kg, and
            // 0.0 gives 0.
            if (quantityUnit.equals("kg") || quantityUnit.equals("KG") || quantityUnit.equals("Kg"))
            {
                if (gmpart>0)
                {
                    displayWeight=""+toGrams(amountText);
                    weightUnit="gm";
                }
                // This check runs after the grams one, so any whole-kg part replaces gm with kg.
                if (kgpart>0)
                {
                    weightUnit="kg";
                    amountText=kgpart+"."+gmpartText;
                }
                else
                {
                    amountText=displayWeight;
                }
            }
            else if (quantityUnit.equals("ltr") || quantityUnit.equals("LTR") || quantityUnit.equals("Ltr") || selectedUnit.equals("ltr"))
            {
                weightUnit="ltr";
                amountText=kgpart+"."+gmpart;
            }
            else
            {
                // Other stock units repeat the kg logic with the fraction scaled inline. For gram
                // stock, 0.3 becomes 300 with gm.
                if (gmpart>0)
                {
                    if (gmpartText.length()==1)
                        gmpart=gmpart*100;
                    else
                        gmpart=gmpart*10;

                    displayWeight=""+gmpart;
                    weightUnit="gm";
                }
                if (kgpart>0)
                {
                    weightUnit="kg";
                    amountText=kgpart+"."+gmpartText;
                }
                else
                {
                    amountText=displayWeight;
                }
            }
        }

        System.out.println("getWeightToString: "+amountText+"=="+weightUnit);
        return amountText;
    }
    /**
     * For kg stock, both sides become grams. Otherwise the amount in grams is compared with the
     * raw stock number, which matches gram stock written in grams. For example, 0.55 gives 550
     * against 500 and counts as over.
     */
    public boolean exceedsLimit(double value,double maxValue)
    {
        if (quantityUnit.equals("kg") || quantityUnit.equals("KG") || quantityUnit.equals("Kg"))
        {
            return toGrams(String.valueOf(value))>toGrams(String.valueOf(maxValue));
        }
        else
        {
            return !(toGrams(String.valueOf(value))<=maxValue);
        }
    }

    public void addProduct()
    {
        String quantityValString=quantityValue.getText().toString();
        String totalCoststring=totalCostView.getText().toString();
        // formatWeight must run before the Product is built because it sets weightUnit, which the
        // constructor calls below read.
        String weightValue=formatWeight(quantityValString);

        // Double.valueOf throws NumberFormatException if the total text is not numeric.
        if(Double.valueOf(totalCoststring) > 0)
        {
            ProductDatabase productDb=new ProductDatabase(getApplicationContext());
            // A row that matches the trimmed code and name is updated rather than added a second
            // time.
            if (!productDb.productExists(productCode.trim(),productName.trim()))
            {
                productDb.insertProduct(new Product(buyerId,productName,productImage,productCode,productPrice,productQty,category,weightValue,totalCoststring,weightUnit));
            }
            else
            {
                productDb.updateProduct(new Product(buyerId,productName,productImage,productCode,productPrice,productQty,category,weightValue,totalCoststring,weightUnit));
            }
            // The database helper is closed after its single write.
            productDb.close();
            Toast.makeText(getApplicationContext(),"Successfully product added!",Toast.LENGTH_LONG).show();

        }
        else
        {
            Toast.makeText(getApplicationContext(),"No product added!",Toast.LENGTH_LONG).show();
        }

        // The screen closes in both cases, so each press of add returns the user to the previous
        // screen.
        finish();
    }

    /**
     * Both button helpers set the enabled flag together with the matching background. After
     * onCreate, the total's TextWatcher is their only caller.
     */
    public void disableAddButton(){
        addProductButton.setEnabled(false);
        if (android.os.Build.VERSION.SDK_INT < 16)
        {
            addProductButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_product_button_disable));
        }
        else
        {
            addProductButton.setBackground(getResources().getDrawable(R.drawable.add_product_button_disable));
        }
    }
    public void enableAddButton(){
        addProductButton.setEnabled(true);
        if (android.os.Build.VERSION.SDK_INT < 16)
        {
            addProductButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.add_product_button));
        }
        else
        {
            addProductButton.setBackground(getResources().getDrawable(R.drawable.add_product_button));
        }
    }

    /**
     * POSTs the logged-in user, product code, name and category. Only a trimmed reply of exactly
     * success shows a toast; any other reply is silent.
     */
    public void addFavourite() {
        String requestURL = ApplicationClass.serverUrl("https://api.example/vegetable/buyer/favourite_add.php");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.trim().equals("success")) {
                            Toast.makeText(getApplicationContext(), productName + " added as favourite", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only timeouts and missing connections are reported. Other Volley errors
                        // are ignored, and the local favourite written by the caller stays in
                        // place.
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("buyerid", userId);
                params.put("product_code", productCode);
                params.put("product_name", productName);
                params.put("category", category);

                return params;
            }
        };

        // One retry with backoff multiplier 1: the first attempt waits 5000 ms, and the retry's
        // timeout grows to 10000 ms.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        ApplicationClass.requestQueue().add(stringRequest);
    }

    /**
     * Sends only the user and product code. The local row has already been removed by the click
     * listener before this request is queued.
     */
    public void removeFavourite() {
        String requestURL = ApplicationClass.serverUrl("https://api.example/vegetable/buyer/favourite_del.php");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.trim().equals("success")) {
                            Toast.makeText(getApplicationContext(), productName + " removed from favourite", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("buyerid", userId);
                params.put("product_code", productCode);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        ApplicationClass.requestQueue().add(stringRequest);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Asks the server whether the product is a favourite and expects JSON with an integer result.
     * A result of 1 checks the toggle and caches the favourite locally under bid; anything else
     * unchecks it.
     */
    public void checkFavourite(final String prd_code, final String bid) {

        String requestURL = ApplicationClass.serverUrl("https://api.example/vegetable/buyer/check_fav_item.php");

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        System.out.println("RES FAV ITEM:" + response);

                        // A reply that is not JSON, or that lacks result, is printed and leaves
                        // the toggle as it was.
                        try {
                            JSONObject result = new JSONObject(response.toString());
                            favouriteResult = result.getInt("result");

                            if (favouriteResult == 1) {
                                favouriteToggle.setChecked(true);
                                favouriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                        R.drawable.ic_star_fill));
                                // Caching here means the next onCreate finds the favourite in the
                                // local table and skips this request.
                                favoritesDatabase.addFavorite(bid, productCode, productName, category);
                            } else {
                                favouriteToggle.setChecked(false);
                                favouriteToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                        R.drawable.ic_star_stroke));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext,
                                    R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();

                        }


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("buyerid", String.valueOf(bid));
                params.put("product_code", String.valueOf(prd_code));

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        ApplicationClass.requestQueue().add(stringRequest);
    }

    /**
     * Reads a status string from the JSON reply; on sets the bell, and anything else clears it.
     * bid is the logged-in user, and sid is the id from the buyer_id extra, sent as sellerid.
     */
    public void checkNotification(final String prd_code, final String bid,final String sid) {

        String requestURL = ApplicationClass.serverUrl("https://api.example/vegetable/buyer/check_item_notify.php");

        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject result = new JSONObject(response.toString());
                            notifyStatus = result.getString("status");

                            if (notifyStatus.equals("on")) {
                                notifyToggle.setChecked(true);
                                notifyToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                        R.drawable.ic_bell_fill));
                            } else {
                                notifyToggle.setChecked(false);
                                notifyToggle.setBackgroundDrawable(ContextCompat.getDrawable(getApplicationContext(),
                                        R.drawable.ic_bell_stroke));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext,
                                    R.string.volley_error_network_timeout, Toast.LENGTH_LONG).show();

                        }


                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("buyerid", String.valueOf(bid));
                params.put("product_code", String.valueOf(prd_code));
                params.put("sellerid", String.valueOf(sid));

                return params;
            }
        };

        // Same retry policy as the other requests: 5000 ms first, one retry with a doubled
        // timeout.
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        ApplicationClass.requestQueue().add(stringRequest);
    }

    /**
     * Registers a back-in-stock notice and sends the product name and category along with the ids.
     * buyerId goes out as sellerid.
     */
    public void addNotification() {
        String requestURL = ApplicationClass.serverUrl("https://api.example/vegetable/buyer/notification_item_insert.php");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        if (response.trim().equals("success")) {
                            Toast.makeText(getApplicationContext(), "We will let you know when "+productName
                                    +" is available", Toast.LENGTH_LONG).show();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("buyerid", userId);
                params.put("product_code", productCode);
                params.put("product_name", productName);
                params.put("category", category);
                params.put("sellerid", buyerId);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        ApplicationClass.requestQueue().add(stringRequest);
    }

    /**
     * Switches the notice off by sending the ids and product code. A toast appears only for a
     * trimmed success reply.
     */
    public void removeNotification() {
        String requestURL = ApplicationClass.serverUrl("https://api.example/vegetable/buyer/notification_item_update.php");
        StringRequest stringRequest = new StringRequest(StringRequest.Method.POST,
                requestURL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        System.out.println("UPDATE NOTIFY:"+response);

                            if (response.trim().equals("success")) {
                                Toast.makeText(getApplicationContext(), "Notification about "+productName
                                        +" is deactivated", Toast.LENGTH_LONG).show();
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                            Toast.makeText(ApplicationClass.appContext, "Network Timeout Error, Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                params.put("buyerid", userId);
                params.put("product_code", productCode);
                params.put("sellerid",buyerId);

                return params;
            }
        };

        stringRequest.setRetryPolicy(new DefaultRetryPolicy(5000, 1, 1));
        ApplicationClass.requestQueue().add(stringRequest);
    }

    /**
     * The toolbar's up arrow behaves like the back key; returning true marks the navigation as
     * handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }


}
