/*
 * Stand-in for the application server's administration listener, the host program the Packager
 * deploys JARs to and downloads them from (client: deployment/model/DeployEngine over
 * util/server/RPC and RPCPacket, TCP port 10817 by default). It plays the server's part of that
 * binary request/reply protocol on the loopback interface: login (10), logoff (20), put file (220),
 * get file (221), deploy (270, INSTALL or UPDATE), JAR folder (280), list JARs (300) and deploy
 * status (310). One thread serves each connection; files are read and written only under the
 * folder it is given.
 *
 * Start: java -cp stubs/target/classes standin.admin.AdminServer PORT FOLDER USER PASSWORD
 *
 * Frames: a request is a 16-byte header (message type in bytes 6-7, the length N of the rest in
 * bytes 12-15), then an 8-byte ticket, four ints, and the arguments (strings end with a 0 byte; a
 * put file's bytes run to the end). A reply echoes the header with the body length in bytes 12-15;
 * its body is an int status (0 OK, 1 error), four ints, a status string, then the outputs.
 */
package standin.admin;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Enumeration;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.CheckedInputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class AdminServer implements Runnable {
    static final int LOGIN = 10, LOGOFF = 20, PUT_FILE = 220, GET_FILE = 221, DEPLOY = 270,
            JAR_FOLDER = 280, LIST_JARS = 300, DEPLOY_STATUS = 310;
    private static final int MAX_BODY = 0xFFFFFF;   // the client reads a 3-byte body length

    private final ServerSocket listener;
    private final File folder;
    private final String user, password;
    private final Set<Long> tickets = ConcurrentHashMap.newKeySet();
    private final Map<String, Deployment> deployments = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** Listens on the loopback port (0: any free one) and serves files under folder. */
    public AdminServer(int port, File folder, String user, String password) throws IOException {
        folder.mkdirs();
        this.folder = folder.getCanonicalFile();
        this.user = user;
        this.password = password;
        listener = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 4) {
            System.err.println("usage: AdminServer PORT FOLDER USER PASSWORD");
            System.exit(2);
        }
        AdminServer server = new AdminServer(Integer.parseInt(args[0]), new File(args[1]), args[2], args[3]);
        System.out.println("AdminServer: port " + server.getPort() + ", folder " + server.folder);
        server.run();
    }

    public int getPort() {
        return listener.getLocalPort();
    }

    /** Starts the accept loop on a daemon thread. */
    public AdminServer start() {
        Thread t = new Thread(this, "AdminServer " + getPort());
        t.setDaemon(true);
        t.start();
        return this;
    }

    public void close() throws IOException {
        listener.close();
    }

    /** Accepts connections until closed, each served on its own thread. */
    public void run() {
        while (!listener.isClosed()) {
            try {
                Socket s = listener.accept();
                Thread t = new Thread(() -> serve(s), "AdminServer connection");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!listener.isClosed())
                    System.err.println("AdminServer: " + e);
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            DataInputStream in = new DataInputStream(new BufferedInputStream(s.getInputStream()));
            OutputStream out = s.getOutputStream();
            byte[] header = new byte[16];
            while (true) {
                try {
                    in.readFully(header);
                } catch (EOFException e) {
                    return;
                }
                int type = ((header[6] & 0xFF) << 8) | (header[7] & 0xFF);
                byte[] body = new byte[readInt(header, 12)];
                in.readFully(body);
                Reply reply;
                try {
                    reply = answer(type, new Request(body));
                } catch (IOException | RuntimeException e) {
                    reply = new Reply(1, String.valueOf(e.getMessage()));
                }
                System.out.println("AdminServer: " + type + " -> " + reply.status + " " + reply.statusText);
                out.write(reply.frame(header));
                out.flush();
            }
        } catch (IOException e) {
            System.err.println("AdminServer: " + e);
        }
    }

    private Reply answer(int type, Request req) throws IOException {
        if (type == LOGIN) {
            if (!user.equals(req.string()) || !password.equals(req.string()))
                return new Reply(1, "invalid user or password");
            long ticket;
            do
                ticket = random.nextLong();
            while (ticket == 0 || !tickets.add(ticket));
            return new Reply(0, "logged on").out(ticket);
        }
        if (!tickets.contains(req.ticket))
            return new Reply(1, "not logged on");
        switch (type) {
        case LOGOFF:
            tickets.remove(req.ticket);
            return new Reply(0, "logged off");
        case JAR_FOLDER:
            return new Reply(0, "").out(folder.getPath());
        case PUT_FILE: {
            File f = resolve(req.string());
            f.getParentFile().mkdirs();
            Files.write(f.toPath(), req.rest());
            return new Reply(0, "").out("Stored " + f + " (" + f.length() + " bytes)");
        }
        case DEPLOY: {
            File f = resolve(req.string());
            String action = req.string();
            if (!"INSTALL".equals(action) && !"UPDATE".equals(action))
                return new Reply(1, "unknown action").out("unknown action " + action).out("");
            if (!f.isFile())
                return new Reply(1, "no such file").out("no such file " + f).out("");
            Deployment d = new Deployment(f, action);
            deployments.put(f.getPath(), d);
            d.start();
            return new Reply(0, "").out(action + " " + f + " started").out("");
        }
        case DEPLOY_STATUS: {
            Deployment d = deployments.get(resolve(req.string()).getPath());
            if (d == null)
                return new Reply(1, "no deployment of that file");
            if (d.isAlive())
                return new Reply(0, "").out("1 " + d.action + " " + d.jar + " running").out("");
            if (d.error != null)
                return new Reply(1, d.action + " " + d.jar + " failed: " + d.error);
            return new Reply(0, "").out("0 " + d.action + " " + d.jar + " done, " + d.entries + " entries").out("");
        }
        case LIST_JARS: {
            List<String> jars = new ArrayList<>();
            listJars(folder, jars);
            Collections.sort(jars);
            Reply r = new Reply(0, "");
            for (String jar : jars)
                r.out(jar);
            return r.out("");
        }
        case GET_FILE: {
            File f = resolve(req.string());
            if (!f.isFile())
                return new Reply(0, "no such file").out(-1);
            if (f.length() > MAX_BODY - 1024)
                return new Reply(1, "file too large to send: " + f);
            byte[] data = Files.readAllBytes(f.toPath());
            return new Reply(0, "").out(data.length).out(data);
        }
        default:
            return new Reply(1, "unknown message type " + type);
        }
    }

    /** The file a client path names: absolute or relative to the folder, and only under it. */
    private File resolve(String path) throws IOException {
        if (path == null)
            throw new IOException("no path given");
        File f = new File(path);
        if (!f.isAbsolute())
            f = new File(folder, path);
        f = f.getCanonicalFile();
        if (!f.getPath().startsWith(folder.getPath() + File.separator))
            throw new IOException("outside the server's folder: " + path);
        return f;
    }

    private static void listJars(File dir, List<String> jars) {
        File[] files = dir.listFiles();
        if (files == null)
            return;
        for (File f : files) {
            if (f.isDirectory())
                listJars(f, jars);
            else if (f.getName().endsWith(".jar"))
                jars.add(f.getPath());
        }
    }

    static int readInt(byte[] b, int at) {
        return ((b[at] & 0xFF) << 24) | ((b[at + 1] & 0xFF) << 16) | ((b[at + 2] & 0xFF) << 8) | (b[at + 3] & 0xFF);
    }

    /** Installing or updating a JAR: reads and checks every entry of it, on its own thread. */
    static class Deployment extends Thread {
        final File jar;
        final String action;
        volatile int entries;
        volatile String error;

        Deployment(File jar, String action) {
            this.jar = jar;
            this.action = action;
            setDaemon(true);
        }

        public void run() {
            byte[] buf = new byte[8192];
            try (ZipFile zip = new ZipFile(jar)) {
                Enumeration<? extends ZipEntry> e = zip.entries();
                int n = 0;
                while (e.hasMoreElements()) {
                    ZipEntry entry = e.nextElement();
                    try (CheckedInputStream in = new CheckedInputStream(zip.getInputStream(entry), new CRC32())) {
                        while (in.read(buf) >= 0)
                            ;
                        if (entry.getCrc() != -1 && entry.getCrc() != in.getChecksum().getValue())
                            throw new IOException("bad CRC in " + entry.getName());
                    }
                    n++;
                }
                entries = n;
            } catch (IOException ex) {
                error = ex.toString();
            }
        }
    }

    /** A request body: the ticket, then the arguments read in order after the four ints. */
    static class Request {
        final byte[] body;
        final long ticket;
        int pos = 24;

        Request(byte[] body) {
            this.body = body;
            ticket = body.length < 8 ? 0 : ((long) readInt(body, 0) << 32) | (readInt(body, 4) & 0xFFFFFFFFL);
        }

        String string() {
            int end = pos;
            while (end < body.length && body[end] != 0)
                end++;
            if (end >= body.length)
                return null;
            String s = new String(body, pos, end - pos);
            pos = end + 1;
            return s;
        }

        byte[] rest() {
            byte[] b = new byte[Math.max(0, body.length - pos)];
            System.arraycopy(body, Math.min(pos, body.length), b, 0, b.length);
            pos = body.length;
            return b;
        }
    }

    /** A reply body being built: status, four zero ints, the status string, then the outputs. */
    static class Reply {
        final int status;
        final String statusText;
        private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        private final DataOutputStream data = new DataOutputStream(bytes);

        Reply(int status, String statusText) throws IOException {
            this.status = status;
            this.statusText = statusText;
            data.writeInt(status);
            data.write(new byte[16]);
            out(statusText);
        }

        Reply out(String s) throws IOException {
            data.write(s.getBytes());
            data.write(0);
            return this;
        }

        Reply out(long l) throws IOException {
            data.writeLong(l);
            return this;
        }

        Reply out(int i) throws IOException {
            data.writeInt(i);
            return this;
        }

        Reply out(byte[] b) throws IOException {
            data.write(b);
            return this;
        }

        /** The request's header with the body length in bytes 12-15, then the body. */
        byte[] frame(byte[] requestHeader) {
            byte[] body = bytes.toByteArray();
            byte[] frame = new byte[16 + body.length];
            System.arraycopy(requestHeader, 0, frame, 0, 16);
            frame[12] = (byte) (body.length >>> 24);
            frame[13] = (byte) (body.length >>> 16);
            frame[14] = (byte) (body.length >>> 8);
            frame[15] = (byte) body.length;
            System.arraycopy(body, 0, frame, 16, body.length);
            return frame;
        }
    }
}
