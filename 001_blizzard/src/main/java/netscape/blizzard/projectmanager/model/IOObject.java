package netscape.blizzard.projectmanager.model;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
* Provides definitions for methods that save and load the parsing structure
* that reflects the links among resources.
*/
public class IOObject {
    
    /**
    * Returns a new IOObject.
     *
     * <br>@return Object A new IOObject.
     */
    public Object clone_me() {
        return new IOObject();
    }
    
    /**
    * Copies the contents of the object that calls the method into the parameter IOObject.
     * The base implementation copies nothing.
     *
     * @param target The IOObject that is to be overwritten with the calling IOObject.
     */
    public void clone_me(IOObject target) {
        
    }
    
    /**
     * This method is currently not implemented.
     *
     * @param pw The PrintWriter to which the model data would be written.
     */
    public void save(PrintWriter pw) throws Exception {
    }
    
    /**
    * Saves a model's data in a file.
     *
     * <br><br>@param fn The name of the file in which to save the model data.
     */
    
    public void save(String fn) throws Exception {
        if (fn != null) {
            // The file is overwritten, not appended. If save(pw) throws, the writer is never
            // closed.
            BufferedWriter bw = new BufferedWriter(new FileWriter(fn));
            PrintWriter pw = new PrintWriter(bw);
            save(pw);
            pw.flush();
            pw.close();
        }
    }
    
    /**
     * Returns the IOObject.
     * 
    * <br>@param br The reader to load from.
     */
    
    public Object load(BufferedReader br) throws Exception {
        return this;
    }
    
    /**
    * Loads a model's data from a file and returns the result of loading it.
     *
     * <br>@param fn The file from which to get the model data.
     */
    
    public Object load(String fn) throws Exception {
        Object o = null;
        if (fn != null) {
            BufferedReader br = new BufferedReader(new FileReader(fn));
            try {
                o = load(br);
            } catch (IOException e) {
                // Only IOException is rewrapped, with the file name, and the original cause is
                // dropped. Other exceptions from load(br) pass through unchanged.
                throw new IOException("Unable to read data from file " + fn);
            } finally {
                try {
                    br.close();
                } catch (IOException e) {
                    // A failure while closing replaces any exception already thrown from the try
                    // block.
                    throw new IOException("Unable to close file " + fn);
                }
            }
        }
        return o;
    }
    
    public boolean loadLine(String oneLine) {
        return false;
    }
}
