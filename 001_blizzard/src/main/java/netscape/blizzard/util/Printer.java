/*
 * Prints a component by opening a print job on its frame, painting the component into the job's
 * graphics, then ending the job.
 */
package netscape.blizzard.util;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.PrintJob;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.Properties;

/**
 * A class used to print components
 */
public class Printer {

  Component component;
  String    title;
  
  public Printer (Component c, String t) { component = c; title = t; }

    public void print() {
    try {
      // The frame is looked up from the component being printed.
      Frame     frame = GUI.getFrame(component); 
      PrintJob  job = Toolkit.getDefaultToolkit().getPrintJob(frame, title, new Properties());
      // A null job means no job was started, so nothing is painted.
      if (job == null)
        return;
    
      Graphics  g = job.getGraphics();
      Rectangle bounds = component.getBounds();
      // Limits painting to the component's own width and height.
      g.setClip(0, 0, bounds.width, bounds.height);
      g.setFont(component.getFont());
      component.paint(g);
      g.dispose();
        
      job.end();
    } catch ( Throwable t ) { 
      t.printStackTrace();
    } 
  }

}
