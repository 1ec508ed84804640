/*
 * A JTabbedPane filled from parallel arrays of labels, components, icons and tips. Each setter
 * stores its array and rebuilds tabs via updateTabs.
 */
package netscape.naf.sprocket;

import javax.swing.Icon;
import javax.swing.JTabbedPane;

import java.awt.Component;

public class TabbedBox extends JTabbedPane {
		
	public TabbedBox() {
	}
	
	public TabbedBox( int tabPlacement ) 
	{
		super(tabPlacement);
	}
	
	public void setLabels( String[] labels ) {
		allLabels = labels;
		labelCount = labels.length;
		updateTabs();
	}
	
	
	public void setIcons( final Icon[] icons ) { 
		allIcons = icons;
		updateTabs();
	}
	
	public void setComponents( Component[] compts ) {
		allCompts = compts;
		componentCount = compts.length;
		updateTabs();
	}
	
	public void setTips( String[] tips ) {
			allTips = tips;
			updateTabs();
	}
	
	
	private Icon getIcon( int i ) {
		   if (allIcons != null && allIcons.length > i)
		   	  return allIcons[i];
		   return null;
	}
	
	private String getTip( int i ) {
		   if (allTips != null && allTips.length > i) 
		   	  return allTips[i];
		   return null;
	}
	
	/**
	 * Inserts a tab for each index below both the label count and the component count. Icons and
	 * tips are optional, and any missing one is passed as null.
	 */
	private void updateTabs()
	{
		for (int i=0; i<labelCount && i < componentCount; i++)
			insertTab(allLabels[i], getIcon(i), allCompts[i], getTip(i), i );
	}
	
	private String[] allLabels;
	private Icon[] allIcons;
	private Component[] allCompts;
	private String[] allTips;
	private int labelCount, componentCount;
			
}
