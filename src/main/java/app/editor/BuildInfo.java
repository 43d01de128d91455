/*
 * Compile-time build constants for a release, non-debug build: application id, version code and
 * version name.
 */
package app.editor;

public final class BuildInfo {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.example.photo_background_editor";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 10108;
  public static final String VERSION_NAME = "1.1.8";
}
