package netscape.blizzard.util;

import java.awt.Color;

/**
 * A line and column in a file, plus the purpose the location
 * is marked for.
 */
public class LocationInFile
{

	public static int NOTHING = 0;
	public static int COMPILE_ERROR = 1;
	public static int BREAKPOINT_REACHED = 2;
	public static int BREAKPOINT_EXAMINED = 3;
	/**
	 * Indexed by the purpose constant, so it must keep one entry per constant in the same order.
	 */
	private static Color[] colours = {null, Color.orange, Color.red, Color.pink};
	private int _line = -1;
	private int _column = -1;
	private int _purpose;

	//======== LIFE

	/**
	 * Create an initialise a Location.
	 * @param line, column must be +ve.
	 * @param purpose one of the purpose constants; out-of-range values become NOTHING.
	 */
	public LocationInFile( int line, int column, int purpose )
	{
		_line = line;
		_column =  column;
		_purpose = purpose;

		// Out-of-range purposes are turned into NOTHING, which keeps getColor within the array.
		if( _purpose < 0 || _purpose >= colours.length )
		{
			_purpose = 0;
		}
	}

	//========= INSPECTORS

	/**
	 * Get line.
	 * @return line.
	 */
	public int getLine()
	{
		return( _line );
	}

	/**
	 * Get column.
	 * @return column.
	 */
	public int getColumn()
	{
		return( _column );
	}

	//======== PURPOSE SYNTAX

	/**
	 * Get the purpose:  one of the purpose constants.
	 */
	public int getPurpose()
	{
		return( _purpose );
	}

	/**
	 * Get the colour for this purpose;  null if NOTHING.
	 */
	public Color getColor()
	{
		return( colours[_purpose] );
	}

	//========== ESSENTIAL

	/**
	 * Provide useful String form.
	 */
	public String toString()
	{
		StringBuffer sb = new StringBuffer( 14 );
		sb.append( "at " );
		sb.append( _line );
		sb.append( ":" );
		sb.append( _column );
		sb.append( ";" );
		sb.append( _purpose );
		return( new String( sb ) );
	}

}
