package netscape.blizzard.beanedit;

import javax.swing.JTextArea;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Thread that reads a stream and appends whatever it has read to a text area until end of stream
 * or an I/O error.
 */
public class Repeater extends java.lang.Thread
{
    private BufferedReader reader;
    private JTextArea _results;

    public Repeater(InputStream inStream, JTextArea appendableText)
    {
        this.reader = new BufferedReader( new InputStreamReader(inStream) );
        this._results = appendableText;
    }

    public void run()
    {
        char[] inputBuffer = new char[100];
        int bufferSize = 100;

        try
        {
            while (true)
            {
                // read() waits for data, so it sees the end of stream, where ready() stays false.
                // Read data from the input stream and exit
                // if we've reached EOF.
                int dataLength = reader.read(inputBuffer, 0, bufferSize-1);
                if (dataLength == -1)
                    return;
                // Synchronized in case two threads are simultaneously feeding
                // the same JTextArea.
                synchronized( _results )
                {
                    String textFromStream = new String(inputBuffer, 0, dataLength);
                    _results.append(textFromStream);
                }
                try
                {
                    // The buffer size is also used as a 100 ms pause between reads. This bounds
                    // CPU use but adds up to that much delay to the output.
                    Thread.sleep(bufferSize);
                }
                catch (InterruptedException e)
                {
                    // Interrupts are logged and ignored; the loop keeps reading.
                    System.err.println("Repeater.run: interrupted!");
                }
            }
        }
        catch (IOException e)
        {
            System.err.println("Repeater.run: "+e.toString());
        }
    }
}
