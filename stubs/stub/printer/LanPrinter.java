// Stand-in for a LAN label printer (TSC command set) that EthernetPort talks to: a TCP listener on
// loopback that keeps every byte it is sent and, while a client is connected, keeps sending the
// TSC status byte, "ready" 0x00 unless setStatus says otherwise (the app's status query itself is
// blank, so the reply must keep coming).
package stub.printer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class LanPrinter {

    /** 两次就绪字节之间最多间隔的毫秒数 */
    private static final int READY_INTERVAL = 50;

    private final int port;
    private ServerSocket serverSocket;
    private final List<Socket> clients = new ArrayList<Socket>();
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    /** 回给状态查询的字节，0x00 为就绪 */
    private volatile int status = 0x00;

    /**
     * @param port 监听端口，0 为任意空闲端口
     */
    public LanPrinter(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    while (true) {
                        final Socket client = serverSocket.accept();
                        synchronized (clients) {
                            clients.add(client);
                        }
                        Thread handler = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                serve(client);
                            }
                        }, "LanPrinter-client");
                        handler.setDaemon(true);
                        handler.start();
                    }
                } catch (IOException e) {
                    // stop() 关闭了监听
                }
            }
        }, "LanPrinter-accept");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /**
     * 收下客户端发来的字节；每次读到数据或等满 READY_INTERVAL 就回一个状态字节（默认就绪 0x00）
     */
    private void serve(Socket client) {
        byte[] buffer = new byte[4096];
        try {
            client.setSoTimeout(READY_INTERVAL);
            InputStream in = client.getInputStream();
            OutputStream out = client.getOutputStream();
            while (true) {
                try {
                    int len = in.read(buffer);
                    if (len < 0) {
                        break;
                    }
                    received.write(buffer, 0, len);
                } catch (SocketTimeoutException e) {
                    // 没有数据，照样回状态字节
                }
                out.write(status);
                out.flush();
            }
        } catch (IOException e) {
            // 客户端断开或 stop()
        } finally {
            synchronized (clients) {
                clients.remove(client);
            }
            try {
                client.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * @param status 以后回给状态查询的字节，例如 0x04 缺纸
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * @return 实际监听的端口
     */
    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /**
     * @return 至今收到的全部字节
     */
    public byte[] getReceived() {
        return received.toByteArray();
    }

    /**
     * @return 至今收到的全部字节，按 GB18030 解码
     */
    public String getReceivedText() {
        return new String(getReceived(), Charset.forName("GB18030"));
    }

    public void stop() throws IOException {
        serverSocket.close();
        synchronized (clients) {
            for (Socket client : clients) {
                client.close();
            }
            clients.clear();
        }
    }

    /**
     * 单独运行：java stub.printer.LanPrinter [端口，默认 9100，0 为任意]；退出时打印收到的内容
     */
    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 9100;
        final LanPrinter printer = new LanPrinter(port);
        printer.start();
        System.out.println("LanPrinter listening on 127.0.0.1:" + printer.getPort());
        Runtime.getRuntime().addShutdownHook(new Thread(new Runnable() {
            @Override
            public void run() {
                System.out.println("LanPrinter received " + printer.getReceived().length + " bytes:");
                System.out.println(printer.getReceivedText());
            }
        }));
        Thread.currentThread().join();
    }
}
