/*
 * Null-safe string helpers used by the record serializers. isEmpty treats only null and "" as
 * empty, so defaultIfEmpty keeps a string of spaces.
 */
package jp.co.talmetec.tracker;

public final class StringUtils {
  public static String toStringOrEmpty(Integer i)
  {
    return i != null ? i.toString() : "";
  }
  
  public static String defaultIfEmpty(String str, String defaultValue) {
    return isEmpty(str) ? defaultValue : str;
  }

  public static boolean isEmpty(String str) {
    if ((str == null) || (str.length() == 0)) {
      return true;
    }
    return false;
  }
}
