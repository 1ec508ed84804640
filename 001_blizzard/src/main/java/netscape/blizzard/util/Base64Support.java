/*
 * Converts strings to and from Base64 text through two lookup tables. encode packs each three
 * characters into four alphabet symbols through encodeTable and pads a short final group with '='.
 * decode reverses this through decodeTable, where the value 64 marks padding and symbols outside
 * the alphabet. Each character is treated as one byte, so only its low eight bits are encoded, and
 * both methods keep no state between calls.
 */
package netscape.blizzard.util;

public class Base64Support {

  /** Decodes a Base64 encoded String.
    */
  public static String decode(String s) {
    String results = "";

    // Each pass consumes four symbols and yields up to three characters. One to three trailing
    // symbols after the last full group are ignored. A symbol whose code is 256 or more falls
    // outside the 256-entry table and throws ArrayIndexOutOfBoundsException.
    while (s.length() > 3) {
      int c1 = decodeTable[s.charAt(0)];
      int c2 = decodeTable[s.charAt(1)];
      int c3 = decodeTable[s.charAt(2)];
      int c4 = decodeTable[s.charAt(3)];
      // Example: "TWE=" gives c1=19, c2=22, c3=4, c4=64, so (19<<2)+(16>>4)=77 'M', then
      // (6<<4)+(4>>2)=97 'a', and c4 is padding, giving "Ma".
      results += (char)((c1 << 2) + ((c2 & 0x30) >> 4));
      // A padding symbol in the third or fourth place suppresses the character it would have
      // completed.
      if (c3 != 64) results += (char)(((c2 & 0x0F) << 4) + ((c3 & 0x3C) >> 2));
      if (c4 != 64) results += (char)(((c3 & 0x03) << 6) + (c4 & 0x3F));
      s = s.substring(4);
    }
    return(results);
  }

  /** Encodes a String into its Base64 encoded form.
    */
  public static String encode(String s) {
    String results = "";

    // truncate the input at the first null character
    if (s.indexOf((char) 0) != -1) {
      s = s.substring(0, s.indexOf((char) 0));
    }

    // Example: "Man" is 77, 97, 110, so 77>>2=19 'T', (1<<4)|6=22 'W', (1<<2)|1=5 'F' and
    // 110&0x3F=46 'u', giving "TWFu".
    while (s.length() > 2) {
      results += (char)encodeTable[(s.charAt(0) & 0xFD) >> 2];
      results += (char)encodeTable[((s.charAt(0) & 0x03) << 4) | ((s.charAt(1) & 0xF0) >> 4)];
      results += (char)encodeTable[((s.charAt(1) & 0x0F) << 2) | ((s.charAt(2) & 0xFD) >> 6)];
      results += (char)encodeTable[(s.charAt(2) & 0x3F)];
      s = s.substring(3);
    }

    // Leftover characters pad the output to a multiple of four: two characters give three symbols
    // and one '=', and one character gives two symbols and "==". The missing low bits are zero.
    if (s.length() == 2) {
      results += (char)encodeTable[(s.charAt(0) & 0xFD) >> 2];
      results += (char)encodeTable[((s.charAt(0) & 0x03) << 4) | ((s.charAt(1) & 0xF0) >> 4)];
      results += (char)encodeTable[((s.charAt(1) & 0x0F) << 2)];
      results += "=";
    } else {
      if (s.length() == 1) {
        results += (char)encodeTable[(s.charAt(0) & 0xFD) >> 2];
        results += (char)encodeTable[((s.charAt(0) & 0x03) << 4)];
        results += "==";
      }
    }

    return(results);
  }

  /**
   * Base64 alphabet indexed by 6-bit value, 0 through 63.
   */
  private final static byte[] encodeTable = {
    (byte)'A',(byte)'B',(byte)'C',(byte)'D',(byte)'E',(byte)'F',(byte)'G',
    (byte)'H',(byte)'I',(byte)'J',(byte)'K',(byte)'L',(byte)'M',(byte)'N',
    (byte)'O',(byte)'P',(byte)'Q',(byte)'R',(byte)'S',(byte)'T',(byte)'U',
    (byte)'V',(byte)'W',(byte)'X',(byte)'Y',(byte)'Z',(byte)'a',(byte)'b',
    (byte)'c',(byte)'d',(byte)'e',(byte)'f',(byte)'g',(byte)'h',(byte)'i',
    (byte)'j',(byte)'k',(byte)'l',(byte)'m',(byte)'n',(byte)'o',(byte)'p',
    (byte)'q',(byte)'r',(byte)'s',(byte)'t',(byte)'u',(byte)'v',(byte)'w',
    (byte)'x',(byte)'y',(byte)'z',(byte)'0',(byte)'1',(byte)'2',(byte)'3',
    (byte)'4',(byte)'5',(byte)'6',(byte)'7',(byte)'8',(byte)'9',(byte)'+',
    (byte)'/'
  };

  // maps a character code to its 6-bit value; 64 marks characters outside the alphabet
  private final static byte[] decodeTable = {
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 62, 64, 64, 64, 63,
    52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 64, 64, 64, 64, 64, 64,
    64,  0,  1,  2,  3,  4,  5,  6,  7,  8,  9, 10, 11, 12, 13, 14,
    15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25, 64, 64, 64, 64, 64,
    64, 26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40,
    41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64,
    64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64, 64
  };
}
