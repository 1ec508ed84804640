/*
 * Stand-in for the JDK 1.1 compiler class sun.tools.javac.Main (gone from later JDKs): hands the
 * same arguments on to the JDK's javax.tools compiler and writes its messages to the stream.
 */
package sun.tools.javac;

import java.io.OutputStream;
import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

public class Main {
    private final OutputStream out;
    private final String program;

    public Main(OutputStream out, String program) {
        this.out = out;
        this.program = program;
    }

    /** True when the compile succeeded. */
    public boolean compile(String[] argv) {
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        // Only this stub can fail before compiling, when the runtime has no system compiler; the
        // JDK 1.1 class was itself the compiler.
        if (javac == null) {
            new java.io.PrintStream(out, true).println(program + ": no Java compiler in this runtime");
            return false;
        }
        return javac.run(null, out, out, argv) == 0;
    }
}
