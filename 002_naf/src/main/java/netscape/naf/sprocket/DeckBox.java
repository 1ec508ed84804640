package netscape.naf.sprocket;

import javax.swing.JPanel;

import java.awt.CardLayout;
import java.awt.Component;

/* Card/Deck Panel:
   This is a very simple deck class, for laying multiple panes on top of another.
*/  


public class DeckBox extends JPanel {


  //
  // private members
  //

  private Component _comps[];
  /**
   * Must match _comps index for index; each label is the card name passed to add.
   */
  private Object _labels[];
  private int _init;
  
  //
  // constructors
  //

  public DeckBox() {
    setLayout(new java.awt.CardLayout());
  }


  /**
   * For a one time construction of a multi-pane deck we need the components, labels
   * and an initial panel value. It is important that you package labels within
   * a matched array.
   *
   * @param comps The panels to be layered within the deck.
   * @param labels The labels associated with each pane. 
   * @param init Indicates which element of comps should appear on top.
   */
  public DeckBox(java.awt.Component[] comps, Object[] labels, int init) {
    this();

    _labels = labels;
    _comps = comps;
    _init = init;

    // updateCards adds every card again each time it runs, so any call after the first adds the
    // components another time.
    updateCards();
  }


  public void show(String key) {
    ((java.awt.CardLayout)getLayout()).show(this, key);
  }


  /**
   * Cards are built only once labels are also present.
   */
  public void setCards(Component[] comps) {
    _comps = comps;
    if (_labels != null)
      updateCards();
  }


  public void setLabels(Object labels[]) {
    _labels = labels;

    if (_comps != null)
      updateCards();
  }


  public void setInit(int init) {
    _init = init;

    // Cards are built only when both arrays are set; updateCards itself does not check for null.
    if ((_labels != null) && (_comps != null))
      updateCards();
  }


  public void updateCards() {
    java.awt.CardLayout layout = (java.awt.CardLayout)(getLayout());    
    
    for (int i=0; i<_comps.length; i++)
      add(_comps[i], _labels[i]);

    // The label at _init must be a String, or the cast throws; _init must also be a valid index.
    layout.show(this, (String)_labels[_init]);
  }
  

}
