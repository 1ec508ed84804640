/*
 * Message panel: a read-only, white, scrollable text area under a caption label, with a Clear
 * button below it that empties the area. Text arrives either directly through appendText or from
 * an InputStream given to setStream, which starts a Repeater thread that copies the stream into
 * the area until it ends.
 */
package netscape.blizzard.beanedit;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.io.InputStream;

/**
 *  The OutputPanel provides a UI for tracking the
 *  progress of a particular work such as the build action.
 */
public class OutputPanel extends JPanel
{
    private JTextArea   m_textArea;
    private JButton     clearButton;
    private InputStream m_in;

    /**
     *  Create the panel and lay out its components.
     */
    public OutputPanel()
        {   layoutWindow();
            UIFactory.setFontSize(this);
        }

    public void appendText( String line )
        {   m_textArea.append( line );
        }

    public void finished()
        {
        }

    /**
     * Each call starts a new thread, so several streams can feed the area at once; Repeater
     * synchronizes each append on the text area itself.
     */
    public void setStream( InputStream in )
        {   new Repeater( in, m_textArea ).start();
        }


    private void   layoutWindow()
    {   setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
            setLayout(new BorderLayout());

        m_textArea = UIFactory.makeTextArea(10, 65);
        m_textArea.setToolTipText( ResourceUtil.getString("Tooltip Text Area"));
        m_textArea.setEditable(false);
        m_textArea.setBackground(Color.white);
            JScrollPane sp = new JScrollPane( m_textArea );
        add("North", UIFactory.makeLabel(ResourceUtil.getString("Messages Label"), JLabel.LEFT) );
            add("Center", sp);
            add("South", makeButtons());
        }

    private JPanel makeButtons()
        {   JPanel p = new JPanel();
        clearButton = UIFactory.makeButton(ResourceUtil.getString("Clear History Button"));
        clearButton.setToolTipText( ResourceUtil.getString("Tooltip Clear"));
        clearButton.addActionListener( new ClearAction( this ) );
            p.add(clearButton);
            return p;
        }
    /**
     * Clearing replaces the whole text with an empty string; output still arriving from a running
     * Repeater is appended after that.
     */
    private static class ClearAction extends AbstractAction
    {   private OutputPanel panel;
        public void actionPerformed(ActionEvent e)
        {   panel.m_textArea.setText("");
        }
        ClearAction( OutputPanel newPanel)
        {   super();
            panel = newPanel;
        }
    }
}
