/*
 * Holds one ad's fields, read once from the server's ad JSON. Text fields are null when the key is
 * missing or JSON null. Numbers fall back to 0.
 */
package rm.com.android.sdk.core.model;

import org.json.JSONObject;

import rm.com.android.sdk.cache.JsonUtils;

/**
 * One ad as the server sent it (the "ad" object of a fetch response).
 */
public class AdModel {

    private final String placement;
    private final String htmlContent;
    private final String title;
    private final String body;
    private final String callToAction;
    private final String iconUrl;
    private final String imageUrl;
    private final String sponsor;
    private final String clickUrl;
    private final String landingUrl;
    private final int rating;
    private final double score;
    private final double price;

    public AdModel(JSONObject ad, String siteId) {
        // A missing or null placement falls back to the site id, which AdModelCacher then uses
        // when it reports AD_RECEIVED.
        placement = ad.isNull("placement") ? siteId : ad.optString("placement");
        // AdCache treats an ad that has this HTML as a standard native.
        htmlContent = JsonUtils.getString(ad, "html");
        title = JsonUtils.getString(ad, "title");
        body = JsonUtils.getString(ad, "body");
        callToAction = JsonUtils.getString(ad, "callToAction");
        iconUrl = JsonUtils.getString(ad, "iconUrl");
        imageUrl = JsonUtils.getString(ad, "imageUrl");
        sponsor = JsonUtils.getString(ad, "sponsor");
        clickUrl = JsonUtils.getString(ad, "clickUrl");
        landingUrl = JsonUtils.getString(ad, "landingUrl");
        // optInt gives 0 when the value is missing or cannot be read as a number. It truncates
        // decimals and parses numeric strings, so 4.7 and "4" both become 4.
        rating = ad.optInt("rating");
        // Score and price default to 0 when missing or non-numeric, so 0 cannot be told apart from
        // an absent value.
        score = ad.optDouble("score", 0);
        price = ad.optDouble("price", 0);
    }

    public String getPlacement() {
        return placement;
    }

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getTitle() {
        return title;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getSponsor() {
        return sponsor;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getLandingUrl() {
        return landingUrl;
    }

    public int getRating() {
        return rating;
    }

    public double getScore() {
        return score;
    }

    public double getPrice() {
        return price;
    }
}
