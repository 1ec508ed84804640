/*
 * A dialog whose content pane, with a MarginLayout of 8 on each side, becomes the given tree's
 * container.
 */
package netscape.naf.sprocket;

import netscape.naf.ws.WSDialog;

public class SprocketDialog extends WSDialog
{

    public SprocketDialog(SprocketTree tree, String title)
    {
	super(title);

	getContentPane().setLayout(new MarginLayout(8, 8, 8, 8));

	_tree = tree;

	tree.setContainer(getContentPane());
    }


    public SprocketTree getTree()
    {
	return _tree;
    }

    
    private SprocketTree _tree;
}
