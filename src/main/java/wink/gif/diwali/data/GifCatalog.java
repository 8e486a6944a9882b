package wink.gif.diwali.data;

import java.util.ArrayList;
import java.util.Arrays;

import wink.gif.love.R;

/**
 * The GIFs of the "GIF Diwali" edition, as raw resource ids in grid order.
 */
public class GifCatalog {

    public static ArrayList<Integer> getGifIds() {
        return new ArrayList<>(Arrays.asList(R.raw.diwali_1, R.raw.diwali_2, R.raw.diwali_3));
    }
}
