/*
 * Compares three-part numeric versions part by part and returns 1, -1 or 0.
 */
package app.util;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 固件版本比较[1.0.18,1.0.17]
public class VersionUtils {

  public static int compareVersions(String version1, String version2) {
    Pattern pattern = Pattern.compile("^(\\d+).(\\d+).(\\d+)$");
    Matcher matcher1 = pattern.matcher(version1);
    Matcher matcher2 = pattern.matcher(version2);
    // Inputs that are not exactly three digit groups are rejected with IllegalArgumentException.
    if (!matcher1.matches() || !matcher2.matches()) {
      throw new IllegalArgumentException("firmware version not matched");
    }
    // Parts are compared as integers, so 1.0.18 against 1.0.17 returns 1, and 1.0.9 ranks below
    // 1.0.10.
    for (int i = 1; i <= 3; i++) {
      int v1 = Integer.valueOf(matcher1.group(i));
      int v2 = Integer.valueOf(matcher2.group(i));
      if (v1 > v2) {
        return 1;
      }
      if (v1 < v2) {
        return -1;
      }
    }
    return 0;
  }

}
