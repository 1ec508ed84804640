package netscape.blizzard.strings;

import netscape.blizzard.beanedit.BeaneditResource;

/**
 * The "beanedit" bundle. It is BeaneditResource under the keys the lookups use: every lookup goes
 * through ResourceUtil.getString, which turns spaces into underscores, so the table's keys are
 * converted the same way. The rows below add the texts the table lacks; a row with a key the table
 * has (the two texts formatted with an argument) replaces its text.
 */
public class beanedit extends BeaneditResource {

	private static final Object[][] MORE = {
		{"BeanEdit_Title", "Deployment Descriptor Editor - {0}"},
		{"Max_Timeout_Message", "Timeout must be between 0 and {0}"},
		{"BeanEdit_Untitled", "Deployment Descriptor Editor - Untitled"},
		{"Beanreg_Class", "com.kivasoft.eb.Beanreg"},
		{"EJBc_Class", "com.kivasoft.ejbc.EJBc"},
		{"Could_Not_Find_Classes", "Could not find the bean classes."},
		{"btnGroup", "Group"},
		{"btnUser", "User"},
		{"errEJBcArgsInvalid", "The arguments for EJBc are not valid."},
		{"errEJBcGeneration", "EJBc could not generate the stubs and skeletons."},
		{"errEJBcNoParser", "EJBc could not start its parser."},
		{"errEJBcParseFailed", "EJBc could not parse the bean classes."},
		{"errEJBcSemantic", "EJBc found errors in the bean classes."},
		{"errNoGroup", "Select a group."},
		{"errNoUser", "Select a user."},
		{"FileNotSaved", "The file was not saved."},
		{"msgCompileDone", "Compilation finished."},
		{"msgCompilerRetCode", "The compiler ended with code {0}."},
		{"msgCompileSuccess", "Compilation succeeded."},
		{"msgCompilingStubs", "Compiling the stubs and skeletons..."},
		{"msgParsingEJB", "Parsing the bean classes..."},
		{"qDoEJBc", "Generate the stubs and skeletons for this bean now?"},
		{"qShowCFEs", "Keep showing class format errors?"},
		{"Starting_EJBc", "Starting EJBc:"},
		{"tabEJBc", "EJBc"},
	};

	public Object[][] getContents() {
		Object[][] table = super.getContents();
		// Room for the converted table followed by all MORE rows.
		Object[][] all = new Object[table.length + MORE.length][];
		for (int i = 0; i < table.length; i++) {
			// Only keys are converted, so "Bean Default Title" becomes "Bean_Default_Title".
			all[i] = new Object[] {((String) table[i][0]).replace(' ', '_'), table[i][1]};
		}
		// MORE comes after the table. ListResourceBundle keeps the later of two equal keys, so
		// these rows replace the table's texts.
		System.arraycopy(MORE, 0, all, table.length, MORE.length);
		return all;
	}
}
