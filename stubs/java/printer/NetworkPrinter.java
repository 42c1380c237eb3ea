// Stand-in for the network kitchen printers (none can be had here): a listener on 127.0.0.1 only, on
// port 9100 as the app fixes it. Each connection is one ticket: its GBK text is kept with the ESC/POS
// commands set apart as marks like [ESC a 1] or [GS ! 17], for a test or a person to read.
// Run alone it prints each ticket as it arrives:
//     mvn -q compile exec:java -Dexec.mainClass=printer.NetworkPrinter
package printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public final class NetworkPrinter {
    public static final int PORT = 9100;
    private static final Charset GBK = Charset.forName("GBK");

    private final ServerSocket server;
    private final List<String> tickets = new ArrayList<String>();
    private final boolean echo;

    private NetworkPrinter(boolean echo) throws IOException {
        this.echo = echo;
        server = new ServerSocket();
        try {
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        } catch (BindException e) {
            server.close();
            throw new IllegalStateException("network printer stand-in: 127.0.0.1:" + PORT
                    + " is taken by another program; stop it and run again", e);
        }
        Thread accept = new Thread(this::acceptLoop, "network-printer");
        accept.setDaemon(true);
        accept.start();
    }

    /** Listens on 127.0.0.1:9100; fails if the port is taken. */
    public static NetworkPrinter start() {
        try {
            return new NetworkPrinter(false);
        } catch (IOException e) {
            throw new IllegalStateException("network printer stand-in did not start: " + e, e);
        }
    }

    /** The tickets received so far, one per connection, in the order they ended. */
    public synchronized List<String> tickets() {
        return new ArrayList<String>(tickets);
    }

    /** A ticket with its command marks taken out: the printed text alone. */
    public static String plain(String ticket) {
        return ticket.replaceAll("\\[(ESC|GS) [^\\]]*\\]", "");
    }

    public void stop() {
        try {
            server.close();
        } catch (IOException ignored) {
        }
    }

    private void acceptLoop() {
        while (!server.isClosed()) {
            try {
                final Socket socket = server.accept();
                Thread t = new Thread(() -> receive(socket), "network-printer-job");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private void receive(Socket socket) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (Socket s = socket; InputStream in = s.getInputStream()) {
            byte[] buf = new byte[4096];
            // A ticket is kept only once the sender closes its side of the connection and the read
            // loop ends, whereas a printer prints the bytes as they come.
            for (int n; (n = in.read(buf)) > 0; ) bytes.write(buf, 0, n);
        } catch (IOException ignored) {
        }
        String ticket = decode(bytes.toByteArray());
        synchronized (this) {
            tickets.add(ticket);
        }
        if (echo) System.out.println("---- ticket " + tickets().size() + " ----\n" + ticket);
    }

    /** GBK text, with each ESC (0x1b) or GS (0x1d) command written as a mark; these bytes never occur inside a GBK character. */
    static String decode(byte[] data) {
        StringBuilder out = new StringBuilder();
        int start = 0;
        for (int i = 0; i < data.length; ) {
            int b = data[i] & 0xff;
            if (b != 0x1b && b != 0x1d) {
                i++;
                continue;
            }
            out.append(new String(data, start, i - start, GBK));
            StringBuilder mark = new StringBuilder(b == 0x1b ? "[ESC" : "[GS");
            char cmd = i + 1 < data.length ? (char) data[i + 1] : '?';
            mark.append(' ').append(cmd);
            // ESC @ takes nothing; GS V 65/66 takes two; every other command here takes one byte
            int args = (b == 0x1b && cmd == '@') ? 0 : 1;
            if (b == 0x1d && cmd == 'V' && i + 2 < data.length && (data[i + 2] == 65 || data[i + 2] == 66)) args = 2;
            for (int k = 0; k < args && i + 2 + k < data.length; k++) mark.append(' ').append(data[i + 2 + k] & 0xff);
            out.append(mark).append(']');
            i = Math.min(data.length, i + 2 + args);
            start = i;
        }
        out.append(new String(data, start, data.length - start, GBK));
        return out.toString();
    }

    public static void main(String[] args) throws Exception {
        new NetworkPrinter(true);
        System.out.println("network printer stand-in on 127.0.0.1:" + PORT + "; enter 127.0.0.1 as the printer's IP");
        Thread.currentThread().join();
    }
}
