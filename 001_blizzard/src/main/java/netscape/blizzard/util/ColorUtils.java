package netscape.blizzard.util;

import java.awt.Color;

/**
 * Colours as HTML writes them: one of the sixteen HTML colour names, or "#RRGGBB".
 */
public class ColorUtils {

	private static final String[] NAMES = { "black", "silver", "gray", "white", "maroon", "red",
			"purple", "fuchsia", "green", "lime", "olive", "yellow", "navy", "blue", "teal", "aqua" };
	private static final int[] RGB = { 0x000000, 0xC0C0C0, 0x808080, 0xFFFFFF, 0x800000, 0xFF0000,
			0x800080, 0xFF00FF, 0x008000, 0x00FF00, 0x808000, 0xFFFF00, 0x000080, 0x0000FF, 0x008080,
			0x00FFFF };

	/** The colour of a name or "#RRGGBB" text; null when it is neither. */
	public static Color parseColor(String s)
	{
		// A null argument throws NullPointerException. Names are matched after trimming and
		// without regard to case.
		String t = s.trim();
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(t)) {
				return new Color(RGB[i]);
			}
		}
		// Exactly "#" and six hex digits. The resulting Color is always opaque.
		if (t.length() == 7 && t.charAt(0) == '#') {
			try {
				return new Color(Integer.parseInt(t.substring(1), 16));
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/** The colour's name, or "" when it has none. */
	public static String nameForColor(Color c)
	{
		// Alpha is dropped, so a translucent pure red still gets the name "red".
		int rgb = c.getRGB() & 0xFFFFFF;
		for (int i = 0; i < RGB.length; i++) {
			if (RGB[i] == rgb) {
				return NAMES[i];
			}
		}
		return "";
	}

	/** "#RRGGBB". */
	public static String htmlColorString(Color c)
	{
		// Zero-padded upper case: 0x0A0B0C gives "#0A0B0C".
		return String.format("#%06X", c.getRGB() & 0xFFFFFF);
	}
}
