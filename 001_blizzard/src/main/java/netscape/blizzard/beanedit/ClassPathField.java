/*
 * Accepts text only when the shared bean class loader can load it as a class, keeping the loader
 * quiet during the attempt; null, empty and "None" fail at once.
 */
package netscape.blizzard.beanedit;

public class ClassPathField extends ConstantCheckField {

	public ClassPathField(int i) {
		super(i);
	}

	boolean isValid(String str) {
		if(str == null || str.length() == 0 || str.equals("None")) {
			return false;
		}

		boolean isValid = true;
		Object obj = null;

		BeanClassLoader.s_quiet = true;
		try {
			obj = BeanClassLoader.getSharedInstance().loadClass(str);
		} catch(Exception except) {
			isValid = false;
		} finally {
			BeanClassLoader.s_quiet = false;
		}

		if(!(obj instanceof java.lang.Class)) {
			isValid = false;
		}

		return isValid;
	}

}
