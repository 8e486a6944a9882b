/*
 * Compile-time constants for a release, non-debug build of the universal flavor, giving its
 * application ID and version.
 */
package wink.gif.love;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "wink.gif.love";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "universal";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.1";
}
