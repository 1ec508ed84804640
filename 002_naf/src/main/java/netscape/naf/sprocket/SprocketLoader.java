/*
 * Loads a Sprocket description into a SprocketTree. The whole stream or file is read into one
 * string, wrapped in a FastParseReader and given to a SprocketParser, which must be initialized
 * before load fills the tree. loadDialog builds a tree and a SprocketDialog, then loads into that
 * tree.
 */
package netscape.naf.sprocket;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/**
 * It is the SprocketLoader's responsibility to handle loading the necessary
 * Sprocket structures from a file or a stream.
 */
public class SprocketLoader
{ 
public static final boolean debug = false;    
protected static final boolean useSerial = false;



public static SprocketDialog 
loadDialog(InputStream is, String title) throws ParseException
{
	SprocketTree tree = new SprocketTree();
	SprocketDialog dialog = new SprocketDialog(tree, title);
	// This replaces the content pane that the dialog constructor set as the tree's container, so
	// the dialog itself is the container while parsing.
	tree.setContainer(dialog);
	SprocketLoader.load(is, tree);
	return dialog;
}

private static String getFileContents(String filenameStr) {
    try {
        FileInputStream stream = new FileInputStream( filenameStr );
    
        return getFileContents(stream);
    } catch(FileNotFoundException e) {
        System.out.println( "Unable to find " + filenameStr + 
"." +
                        "  Please try another file." );
    }
    
    return null;
}

/**
 * Reads byte by byte until read returns -1, then closes the stream. new String(bytes, 0) turns
 * each byte into one char whose high byte is 0. On an IOException it prints a message and returns
 * null.
 */
private static String getFileContents(InputStream stream) {
    try {
        int ch;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while( (ch = stream.read()) != -1 ) {
            baos.write(ch);
        }
    
        stream.close();
        return new String(baos.toByteArray(),0);
    } catch(IOException e) {
        System.out.println( "Unable to read file." +
                        "  Please try another file." );
    }

    return null;
}
        
public static SprocketTree load( InputStream is, 
                                 SprocketTree tree )
    throws ParseException
{
    SprocketParser p = new SprocketParser( 
        new FastParseReader( getFileContents(is) ));
    p.initialize();
    tree = p.load( tree );
    return tree;
}

public static SprocketTree load( InputStream is )
    throws ParseException
{
    SprocketTree tree = new SprocketTree();
    return load( is, tree );
}
    
public static SprocketTree load( String directory, String filename )
    throws ParseException
{
    return load( directory, filename, new SprocketTree() );
}

public static SprocketTree load( String directory,
                                 String filename,
                                 SprocketTree tree )
    throws ParseException
{
    try { 
        File sprockFile = new File( directory, filename );

		// A tree without a container gets a new MarginBox, so the parser always has a container to
		// fill.
		if ( tree.getContainer() == null )
		{
			tree.setContainer( new MarginBox() );
		}
		
        SprocketParser p = new SprocketParser( 
            new FastParseReader( getFileContents( 
                sprockFile.getAbsolutePath() 
			)) 
		);
        p.initialize();
        p.load( tree );
        return tree;
    } catch (ParseException e) {
        throw e;
    } catch (Exception e) {
        throw new ParseException( e.getMessage() );
    }
}


}
