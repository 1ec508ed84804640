/*
 * Keeps a bounded list of warnings, dropping the oldest once the list grows past its capacity, and
 * can render the list as an HTML log file. addWarning also prints each warning to standard output
 * between separator lines, while addNewWarning builds the warning from a code and exception and
 * adds it silently. writeWarningLog walks the list in insertion order and returns the written
 * file's path.
 */
package netscape.blizzard.util;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Vector;

public class WarningList
{
	/**
	 * The capacity is the most warnings kept; with 0, each added warning is removed again at once.
	 */
	public WarningList(int warningListSize)
	{
		_warningListSize = warningListSize;
	}

	public void addWarning(Warning warning)
	{
		_warningList.addElement(warning);

		// Trims from the front, so with capacity 3 and three stored, a fourth add removes index 0,
		// the oldest.
		while (_warningList.size() > _warningListSize)
		{
			_warningList.removeElementAt(0);
		}
		System.out.println("------------------");
		System.out.println(warning.toString());
		System.out.println("------------------");
	}

	public void addNewWarning(int code, Exception e)
	{
		_warningList.addElement(new Warning(code, e));

		while (_warningList.size() > _warningListSize)
		{
			_warningList.removeElementAt(0);
		}
	}

	public void removeWarning(Warning warning)
	{
		_warningList.removeElement(warning);
	}

	public void removeAllWarnings()
	{
		_warningList.removeAllElements();
	}

	public Enumeration getWarnings()
	{
		return _warningList.elements();
	}

	/**
	 * Overwrites any existing warnings.html in the installation directory; any exception along the
	 * way becomes a CascadedException with code 44.
	 */
	public String writeWarningLog()
		throws CascadedException
	{
		try
		{
			String filepath = Environment.getInstallationDirectory() + File.separator + "warnings.html";
			File f = new File(filepath);
			FileOutputStream fos = new FileOutputStream(f);
			DataOutputStream out = new DataOutputStream(fos);

			// Write out a HTML page.  Nothing fancy.  This is a log
			// file, not a document.
			out.writeBytes("<HTML><HEAD></HEAD><BODY><H1>List of Warnings</H1>\n");
			out.writeBytes("<TABLE>\n");

			// Iterate thru the list of warnings.
			Enumeration e = _warningList.elements();
			while (e.hasMoreElements())
			{
				out.writeBytes("<TR VALIGN=\"TOP\" BGCOLOR=\"#44DDFF\"><TD>");

				Warning nextWarning = (Warning)e.nextElement();

				// First write out the date & time, then wrap it up in a table.
				out.writeBytes(nextWarning.getTimeStamp());
				out.writeBytes("<H3>");
				out.writeBytes(nextWarning.getMainContext());
				out.writeBytes("</H3></TD><TD><PRE>\n");

				// Write out the warning itself.
				out.writeBytes(nextWarning.toString());

				out.writeBytes("</PRE></TD></TR>");
			}
			out.writeBytes("</TABLE></BODY></HTML>\n");
			out.close();
			return filepath;
		}
		catch(Exception e)
		{
			throw new CascadedException(CODE_COULD_NOT_WRITE_WARNINGS_LOG, e);
		}
	}

	private Vector _warningList;
	/**
	 * Public and unchecked; a new value takes effect only at the next add.
	 */
	public int _warningListSize;

	private static final int CODE_COULD_NOT_WRITE_WARNINGS_LOG = 44;

	{
		// This initializer runs before the constructor body, so the list exists before any add.
		_warningList = new Vector();
	}
}
