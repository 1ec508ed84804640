package netscape.blizzard.util;

/**
 * A ProgressMeter is a way for the upper levels of the application to communicate
 * progress and status change from lower levels without exposing the GUI or
 * into the lowest levels.
 * <P>
 *
 * In many cases it is desirable for a caller to be able to display the status of
 * an operation without the code being performed knowing anything about how the
 * status is being displayed.
 * <P>
 */
public interface ProgressMeter {
    
  /**
   * Sets the measure of completion directly, while incrementProgressBy adds to it.
   */
  public void setProgress(float progress);

  public void incrementProgressBy(float gain);  

  public void setStatus(String status);

  public String getStatus();

  public float getProgress();
    
  /**
   * Lets a long operation poll whether the user asked to stop it.
   */
  public boolean wasCanceled();

  public void exceptionWasThrown(Exception exception);

  public Exception getExceptionThrown();

  /**
   * Returns true only if the user chose the yesText answer.
   */
  public boolean askForConfirmation(String message, String yesText);
}
