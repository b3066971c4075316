// Stand-in for the Avocarrot SDK's native ad content: fixed texts naming the network.
package com.avocarrot.sdk.nativeassets.model;

public class NativeAssets {
    /**
     * All getters return fixed values here, the same for every ad, while the Avocarrot SDK returns
     * the loaded ad's content.
     */
    public String getTitle() {
        return "Avocarrot ad";
    }

    public String getText() {
        return "An ad from Avocarrot";
    }

    public Image getIcon() {
        return new Image("icon.png", 64, 64);
    }

    public Image getImage() {
        return new Image("image.png", 1200, 628);
    }

    public String getCallToAction() {
        return "Open";
    }

    public AdChoice getAdChoice() {
        return new AdChoice();
    }

    public ClickUrl getClickUrl() {
        return new ClickUrl();
    }

    public Rating getRating() {
        return new Rating();
    }

    public static class Image {
        private final String url;
        private final int width;
        private final int height;

        Image(String url, int width, int height) {
            this.url = url;
            this.width = width;
            this.height = height;
        }

        public String getUrl() {
            return url;
        }

        public int getWidth() {
            return width;
        }

        public int getHeight() {
            return height;
        }
    }

    public static class AdChoice {
        public String getClickUrl() {
            return "https://avocarrot.invalid/adchoices";
        }
    }

    public static class ClickUrl {
        public String getDestinationUrl() {
            return "https://avocarrot.invalid/landing";
        }
    }

    public static class Rating {
        public double getValue() {
            return 4.5;
        }
    }
}
