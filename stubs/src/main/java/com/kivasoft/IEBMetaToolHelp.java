/* Stand-in for the application server's com.kivasoft.IEBMetaToolHelp: helper that names principals for the bean tools. */
package com.kivasoft;

public interface IEBMetaToolHelp {
    String getPrincipalName(IObject principal);
}
