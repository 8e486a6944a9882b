package wink.gif.love.data;

import java.util.ArrayList;
import java.util.Arrays;

import wink.gif.love.R;

/**
 * The GIFs of the "GIF Love" edition, as raw resource ids in grid order.
 */
public class GifCatalog {

    public static ArrayList<Integer> getGifs() {
        return new ArrayList<>(Arrays.asList(R.raw.love_1, R.raw.love_2, R.raw.love_3));
    }
}
