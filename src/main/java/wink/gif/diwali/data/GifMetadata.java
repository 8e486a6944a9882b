package wink.gif.diwali.data;

/**
 * Declared as a field type by the "GIF Diwali" activities, which never set or read it.
 */
public class GifMetadata {
}
