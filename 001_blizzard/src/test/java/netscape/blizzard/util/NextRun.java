package netscape.blizzard.util;

import static org.junit.Assert.assertEquals;

import java.io.File;

/**
 * Runs a class's main in a new JVM (a new run of the tool kit) on the given registry file, in the
 * file's folder.
 */
public class NextRun {
    /**
     * Returns the run's output, trimmed. The test fails on a nonzero exit status, with the output
     * as the message.
     */
    public static String run(File registry, Class<?> main, String... args) throws Exception {
        String[] cmd = new String[5 + args.length];
        cmd[0] = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
        cmd[1] = "-cp";
        cmd[2] = System.getProperty("java.class.path");
        cmd[3] = "-Dgds.file=" + registry;
        cmd[4] = main.getName();
        System.arraycopy(args, 0, cmd, 5, args.length);
        // Error output is merged into standard output, so one read drains both and the child
        // cannot stall on a full pipe.
        Process p = new ProcessBuilder(cmd).directory(registry.getParentFile()).redirectErrorStream(true).start();
        // Reads to the end before waitFor, in the platform default charset.
        String out = new String(p.getInputStream().readAllBytes()).trim();
        assertEquals(out, 0, p.waitFor());
        return out;
    }
}
