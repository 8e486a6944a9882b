package wink.gif.love.data;

/**
 * Declared as a field type by the "GIF Love" activities, which never set or read it.
 */
public class GifSource {
}
