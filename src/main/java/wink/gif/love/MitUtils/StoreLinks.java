/*
 * Store links built from the package name, plus share text that ends with the app link;
 * SavelActivity attaches SHARE_TEXT to each share.
 */
package wink.gif.love.MitUtils;

public class StoreLinks {

    public static final String PACKAGE_NAME = "wink.gif.love";

    public static String DEVELOPER_URL = "https://play.google.com/store/apps/developer?id=Sample+Studio";

    public static String APP_URL = "https://play.google.com/store/apps/details?id=" + PACKAGE_NAME;

    public static String SHARE_TEXT = "Created via - " + APP_URL;
}
