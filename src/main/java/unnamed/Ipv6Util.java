/*
 * Expands an IPv6 address string into hexadecimal digits with no separators, 32 digits for a
 * well-formed address. Dots and colons are both turned into ampersands before splitting. The
 * branch taken depends on whether the input has dots, colons and a double colon. Dotted parts are
 * converted from decimal to two hex digits each, and hex groups are left-padded to four digits.
 * Input with no dot or colon returns an empty string.
 */
package unnamed;

public final class Ipv6Util {
  public static String expandIpv6(String s) {
    String s2 = "";
    String s3 = "";
    final int index = s.indexOf(".");
    final int index2 = s.indexOf(":");
    final int index3 = s.indexOf("::");
    final String s4 = s.replace(".", "&").replace(":", "&");
    if (index != -1 && index2 == -1) {
      final String[] split = s4.split("&");
      for (int i = 0; i < 6; ++i) {
        if (i == 5) {
          s2 += "ffff";
        }
        else {
          s2 += "0000";
        }
      }
      for (int j = 0; j < 4; ++j) {
        split[j] = Integer.toHexString(Integer.parseInt(split[j]));
        for (int k = 0; k < 2 - split[j].length(); ++k) {
          s2 += "0";
        }
        s2 += split[j];
      }
      s3 = s2;
    }
    if (index != -1 && index2 != -1 && index3 == -1) {
      final String[] split2 = s4.split("&");
      for (int l = 0; l < 6; ++l) {
        for (int n = 0; n < 4 - split2[l].length(); ++n) {
          s3 += "0";
        }
        s3 += split2[l];
      }
      for (int j2 = 6; j2 < 10; ++j2) {
        split2[j2] = Integer.toHexString(Integer.parseInt(split2[j2]));
        for (int n2 = 0; n2 < 2 - split2[j2].length(); ++n2) {
          s3 += "0";
        }
        s3 += split2[j2];
      }
    }
    // An empty piece marks where 0000 groups are inserted to fill ten slots: six hex groups and
    // four dotted parts. A leading double colon splits into two empty pieces, so the first two are
    // skipped.
    if (index3 != -1 && index != -1) {
      final String[] split3 = s4.split("&");
      final String[] split4 = new String[10];
      int n3 = 0;
      if ("".equals(split3[0])) {
        for (int n4 = 0; n4 < 10 - (split3.length - 2); ++n4) {
          split4[n4] = "0000";
          ++n3;
        }
        for (int n5 = 2; n5 < split3.length; ++n5) {
          split4[n3] = split3[n5];
          ++n3;
        }
      }
      else {
        for (int n6 = 0; n6 < split3.length; ++n6) {
          if ("".equals(split3[n6])) {
            for (int n7 = 0; n7 < 10 - split3.length + 1; ++n7) {
              split4[n3] = "0000";
              ++n3;
            }
          }
          else {
            split4[n3] = split3[n6];
            ++n3;
          }
        }
      }
      int n8 = 0;
      for (int n9 = 0; n9 < 6; ++n9) {
        for (int n10 = 0; n10 < 4 - split4[n9].length(); ++n10) {
          s3 += "0";
        }
        s3 += split4[n9];
        ++n8;
      }
      for (int n11 = 0; n11 < 4; ++n11) {
        split4[n8] = Integer.toHexString(Integer.parseInt(split4[n8]));
        for (int n12 = 0; n12 < 2 - split4[n8].length(); ++n12) {
          s3 += "0";
        }
        s3 += split4[n8];
        ++n8;
      }
    }
    if (index3 == -1 && index == -1 && index2 != -1) {
      final String[] split5 = s4.split("&");
      for (int n13 = 0; n13 < 8; ++n13) {
        for (int n14 = 0; n14 < 4 - split5[n13].length(); ++n14) {
          s3 += "0";
        }
        s3 += split5[n13];
      }
    }
    // The same filling is used for pure hex addresses, with eight slots. For example, ::1 splits
    // into two empty pieces and 1, giving seven 0000 groups and then 0001.
    if (index3 != -1 && index == -1) {
      final String[] split6 = s4.split("&");
      final String[] split7 = new String[8];
      int n15 = 0;
      if ("".equals(split6[0])) {
        for (int n16 = 0; n16 < 8 - (split6.length - 2); ++n16) {
          split7[n16] = "0000";
          ++n15;
        }
        for (int n17 = 2; n17 < split6.length; ++n17) {
          split7[n15] = split6[n17];
          ++n15;
        }
      }
      else {
        for (int n18 = 0; n18 < split6.length; ++n18) {
          if ("".equals(split6[n18])) {
            for (int n19 = 0; n19 < 8 - split6.length + 1; ++n19) {
              split7[n15] = "0000";
              ++n15;
            }
          }
          else {
            split7[n15] = split6[n18];
            ++n15;
          }
        }
        // A trailing double colon leaves no empty piece, because String.split drops trailing empty
        // strings, so the remaining slots are filled here.
        while (n15 < 8) {
          split7[n15] = "0000";
          ++n15;
        }
      }
      for (int n20 = 0; n20 < 8; ++n20) {
        for (int n21 = 0; n21 < 4 - split7[n20].length(); ++n21) {
          s3 += "0";
        }
        s3 += split7[n20];
      }
    }
    return s3;
  }
}
