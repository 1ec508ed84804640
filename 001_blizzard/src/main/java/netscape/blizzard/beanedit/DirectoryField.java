/*
 * Text field whose value is valid only when it names an existing file or directory.
 */
package netscape.blizzard.beanedit;

import java.io.File;

public class DirectoryField extends ConstantCheckField {

    public DirectoryField(int size){
        super(size);
    }

    boolean isValid(String val){
        File dir = new File(val);
        if (dir.exists()) return true;
        return false;
    }
}
