/*
 * Resource model holding an EJB's deployment descriptor data in an EBXFile, filled from a reader
 * and written back to a writer through the buffer callbacks.
 */
package netscape.blizzard.beanedit;

import java.io.Reader;
import java.io.Writer;

import netscape.blizzard.ResourceModelImpl;
import netscape.blizzard.projectmanager.model.EBXFile;

public class EBXModel extends ResourceModelImpl {

    // contains EJB's deployment descriptor data
    private EBXFile ebf = new EBXFile();

    public void readBufferCallback(Reader readBuffer) throws Exception {
        // Cleared first so entries from an earlier read do not remain.
        ebf.clear();
        ebf.loadFromReader(readBuffer);
    }

    public void writeBufferCallback(Writer writeBuffer) throws Exception {
        ebf.saveToWriter(writeBuffer);
    }

    /**
     * Falls back to the deployment descriptor's file name when no properties file name is set, or
     * it is empty.
     */
    public String getPropertiesFilename() {
        String propertiesFilename =
                ebf.getAbsolutePropertiesFilename();

        if ((propertiesFilename == null) ||
                (propertiesFilename.length() <= 0)) {
            propertiesFilename =
                    ebf.getAbsoluteDeploymentDescriptorFilename();
        }
        return propertiesFilename;
    }

}
