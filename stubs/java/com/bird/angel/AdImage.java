// Stand-in for the Bird (angel) ad SDK: AdImage.
package com.bird.angel;

public class AdImage {
    private final String imageUrl;

    AdImage(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isValid() {
        return imageUrl != null && !imageUrl.isEmpty();
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
