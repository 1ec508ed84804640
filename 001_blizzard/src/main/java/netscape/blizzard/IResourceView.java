/*
 * Declares an editor view: an IView that is bound to a resource model, a resource and an editor
 * type, and that carries a flag recording whether its document has changed.
 */
package netscape.blizzard;

import netscape.naf.ws.IView;

public  interface IResourceView extends  IView {

	/** The get/settable model **/
	public IResourceModel getModel();

	public void setModel( IResourceModel projectToSet);

	public void	setResource( IResource resourceToSet );

	public boolean initialize(boolean manipulateComponents);

	public void updateModel() throws Exception;

	public void modelChanged(netscape.naf.util.Notification note);

	public boolean isDocumentChanged();

	public void setDocumentChanged(boolean isDocumentChanged );

	public IEditorType getEditorType();
	public void setEditorType(IEditorType editType);

	public void synchronizeModel() throws Exception;
}
