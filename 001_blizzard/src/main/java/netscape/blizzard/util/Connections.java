/*
 * Reads database connection settings from the registry under the application server's DataSource
 * key. getRegisteredConnections lists the entry names, and getConnectionInfo reads one named value
 * of one entry, which the remaining getters call with fixed value names.
 */
package netscape.blizzard.util;

import com.kivasoft.IGDSKey;

import netscape.naf.util.FastVector;
import netscape.naf.util.StringVector;

public class Connections {
  /** Returns the names of the registered data source connections, or null
    * if the data source key is missing.
    */
  public static String[] getRegisteredConnections() {
    IGDSKey datasourceKey = Registry.getSubKey("Application Server\\4.0\\DataSource");
    if (datasourceKey == null) return null;
    int i = 0;
    String s;
    FastVector results = new StringVector();

    // Subkeys are enumerated by index from 0 until the registry call returns an empty string,
    // which ends the list.
    while ((s = Registry.getEnumSubKey(datasourceKey, i)).length() != 0) {
      results.addElement(s);
      i++;
    }
    results.trimToSize();
    return (String[])results.getArray();
  }


  /** Get connection info of a particular entry.
    */
  public static String getConnectionInfo(String entryName, String valName) {
    IGDSKey datasourceKey = Registry.getSubKey("Application Server\\4.0\\DataSource");
    // Returns null when the DataSource key is absent, as getRegisteredConnections does.
    if (datasourceKey == null) return null;
    IGDSKey connectionKey = Registry.getSubKey(datasourceKey, entryName);
    return Registry.getValString(connectionKey, valName);
  }

  /**
   * Each getter supplies the value name to read for the given entry and returns null when the
   * DataSource key is absent.
   */
  public static String getDatabase(String entryName) {
    return getConnectionInfo(entryName, "DataBase");
  }

  public static String getDatasource(String entryName) {
    return getConnectionInfo(entryName, "DataSource");
  }

  public static String getDriver(String entryName) {
    return getConnectionInfo(entryName, "DriverType");
  }

  public static String getUser(String entryName) {
    return getConnectionInfo(entryName, "UserName");
  }

  public static String getPassword(String entryName) {
    return getConnectionInfo(entryName, "PassWord");
  }
}
