/*
 * Loads the MakSekure native library once, when the class loads, and declares one native method
 * that returns a string.
 */
package wink.gif.love.MitUtils;

import android.content.Context;

public class LoadMakSekure {
    Context context;
    static {
        System.loadLibrary("MakSekure");
    }
    public LoadMakSekure(Context ctx) {
        this.context=ctx;
    }
    public native String MitAdsService();

}
