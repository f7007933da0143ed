// Stand-in for AdMob's banner sizes, in dp.
package com.google.android.gms.ads;

public final class AdSize {

    /**
     * Only two of the library's sizes.
     */
    public static final AdSize BANNER = new AdSize(320, 50);
    public static final AdSize FULL_BANNER = new AdSize(468, 60);

    final int width;
    final int height;

    AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
