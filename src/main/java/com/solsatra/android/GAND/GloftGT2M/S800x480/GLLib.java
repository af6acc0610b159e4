package com.solsatra.android.GAND.GloftGT2M.S800x480;

/**
 * ONLY the URL/HTTP members HttpRequest calls (issue 5); the lead moves them into the full GLLib.
 */
public class GLLib {
  /** The wall clock in ms. */
  public static long currentTime() {
    return System.currentTimeMillis();
  }

  public static void log(String message) {
    android.util.Log.d("GLLib", message);
  }

  /** Nothing has to be set up before a request. */
  public static void prepareHttpRequest() {
  }

  /** "http" of "http://host:80/path?q", or null when the URL names none. */
  public static String getUrlProtocol(String url) {
    int end = url.indexOf("://");
    return end < 0 ? null : url.substring(0, end);
  }

  /** "host" of "http://host:80/path?q". */
  public static String getUrlHost(String url) {
    String authority = getUrlAuthority(url);
    int colon = authority.indexOf(':');
    return colon < 0 ? authority : authority.substring(0, colon);
  }

  /** "80" of "http://host:80/path?q", or null when the URL names no port. */
  public static String getUrlPort(String url) {
    String authority = getUrlAuthority(url);
    int colon = authority.indexOf(':');
    return colon < 0 || colon == authority.length() - 1 ? null : authority.substring(colon + 1);
  }

  /** "/path?q" of "http://host:80/path?q#f": path plus query, "/" for none. */
  public static String getUrlFile(String url) {
    int start = url.indexOf("://");
    start = (start < 0 ? 0 : start + 3) + getUrlAuthority(url).length();
    int hash = url.indexOf('#', start);
    String file = hash < 0 ? url.substring(start) : url.substring(start, hash);
    return file.startsWith("/") ? file : "/" + file;
  }

  /** "host:80" of "http://host:80/path?q": up to the path, query or fragment. */
  private static String getUrlAuthority(String url) {
    int start = url.indexOf("://");
    start = start < 0 ? 0 : start + 3;
    int end = start;
    while (end < url.length() && "/?#".indexOf(url.charAt(end)) < 0)
      end++;
    return url.substring(start, end);
  }
}
