/*
 * Converts bytes to uppercase hex text through the static toHex, two digits per byte with the high
 * nibble first; an instance only wraps a string that toString returns unchanged.
 */
package com.fennotro.data;

public final class HexEncoder {

  public static final char[] HEX_DIGITS = new char[] {'0', '1', '2', '3', '4', '5', '6', '7', '8',
          '9', 'A', 'B', 'C', 'D', 'E', 'F'};

  public final String value;

  public HexEncoder(String value) {
    this.value = value;
  }

  public static String toHex(byte[] bytes) {
    char[] hexDigits = new char[bytes.length * 2];
    for (int i = 0; i < bytes.length; i++) {
      byte value = bytes[i];
      // Masking with 0x0F drops the sign bits added when the byte widens to int: byte -1 becomes
      // 0x0FFFFFFF after the shift, then 0x0F, giving 'F'.
      hexDigits[i * 2] = HEX_DIGITS[(value >>> 4) & 0x0F];
      hexDigits[i * 2 + 1] = HEX_DIGITS[value & 0x0F];
    }
    return new String(hexDigits);
  }

  @Override
  public final String toString() {
    return value;
  }
}
