package netscape.blizzard.beanedit;

import com.kivasoft.eb.EBMethod;

/**
 *	<code>MethodUtils</code>
 */
public class MethodUtils
{
	
	/**
	 * Gets the "method displayed" from a given method description.
	 * For example, if <code>method</code>'s method description is
	 * java.lang.String getMordor(java.lang.String subCategory),
	 * this method returns getMordor(java.lang.String subCategory)
	 *
	 * @param method	The <code>EBMethod</code> from which we will retrieve 
	 *			the "method displayed".
	 */
	public static String getDisplayString(EBMethod method)
	{
		// method.getJavaName() will return a string of form:
		// [access] [staticOrFinal] returnType methodName(params);
		// our string should look like:  methodName(param1, param2,...,paramN)
		String name = method.getJavaName();
		// Assumes the name contains parentheses. If either is missing, the substring bounds fail.
		int pos1 = name.indexOf('(');
		int pos2 = name.indexOf(')');
		
		int posSpace = name.lastIndexOf(" ",pos1); // get the last space before the opening paren of the params
		int posDot = name.lastIndexOf(".",pos1);
		// Cuts after whichever comes later, the last space or the last dot before '(', to drop the
		// return type and the qualifier. For example, "public int a.b.foo(int x)" gives "foo(int
		// x)".
		int maxPos = Math.max(posDot,posSpace);
		
		return name.substring(maxPos+1,pos2+1); 
	}
}
