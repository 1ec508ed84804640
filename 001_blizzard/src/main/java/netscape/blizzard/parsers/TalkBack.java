package netscape.blizzard.parsers;

import netscape.naf.util.FastVector;
import netscape.naf.util.NotificationCenter;

/**
 * Shared notifier that posts talk-back notifications, unless quieted
 * globally or silenced for the current file name.
 */

public class TalkBack
{
  /**
   * Each notification goes through the shared NotificationCenter, with this object posted as the
   * sender.
   */
  private static NotificationCenter s_nc = NotificationCenter.getSharedInstance();
  private static TalkBack          _tb = null;
  /**
   * These fields are public and static, so any code can change them and every caller sees the
   * change.
   */
  public  static boolean           _quiet = false;
  /**
   * A name that was silenced earlier but has since been replaced stays in _oldNames and keeps
   * blocking notifications if it is set again.
   */
  public  static String            _fileName = "";

  // file names for which no further notifications are posted
  //
  private static FastVector             _oldNames = new FastVector();
  
  /**
   * Lazy creation without synchronization, so two threads that call this at the same time could
   * each build an instance.
   */
  public static TalkBack sharedInstance ()
  {
    if (_tb == null)
      _tb = new TalkBack ();
    return _tb;
  }

  /** 
   * Posts the given notification unless quiet, no file name is set,
   * or the current file name has been silenced.
   * 
   * @param notificationName       String
   * @param object                 Object
   */
  public void dialogOK(String notificationName, Object object)
  {
    if (_quiet)
      return;
    // The empty-string default is not null, so notifications are still posted until some caller
    // sets this field to null.
    if (_fileName == null)
      return;
    if (_oldNames.contains(_fileName))
      return;
    s_nc.postNotification(this, notificationName, object, true);
  }

  /**
   * Silences whatever name _fileName holds at the time of the call; calling it again for the same
   * name adds a duplicate entry.
   */
  public static void shutUpAlready ()
  {
    _oldNames.addElement(_fileName);
  }}
