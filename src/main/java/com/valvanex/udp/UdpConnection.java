/*
 * UDP connection for Android in two modes. In multicast mode, one static MulticastSocket bound to
 * port 9917 and joined to MULTICAST_ADDR is shared by all multicast instances; in unicast mode,
 * each instance has its own DatagramSocket on a system-chosen port. The constructor opens or
 * reuses the socket, then starts a PacketReader that calls getPacket in a loop, with each read
 * waiting at most 200 ms so the reader can notice shutdown. close stops the reader and clears
 * registrations, while resetPacketReader swaps in a fresh reader and keeps them.
 */
package com.valvanex.udp;

import android.os.Build;
import android.os.StrictMode;

import com.valvanex.udp.model.Packet;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.MulticastSocket;

public class UdpConnection extends Connection {

    /** The all-hosts group, which every multicast host on the network belongs to. */
    private static final String MULTICAST_ADDR = "224.0.0.1";
    private static final int MULTICAST_PORT = 9917;
    /**
     * A thread policy applies only to the thread that sets it, so this permit-all policy is set
     * again in each method that does socket I/O. This lets network calls run on any caller thread
     * without StrictMode violations.
     */
    private static StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().
            permitAll().build();
    // 接收缓存大小
    private final int MAX_BUFFER_SIZE = 2048;
    /**
     * A receive that waits this long throws, and getPacket then returns null.
     */
    private static final int SO_READ_TIMEOUT = 200;

    private boolean isMulticast = false;
    private InetAddress multicastAddr = null;

    private static MulticastSocket socketMulticast = null;
    private DatagramSocket socketNormal = null;

    private PacketReader packetReader;

    public UdpConnection() throws Exception {
        this(false);
    }

    public UdpConnection(boolean isMulticast) throws Exception {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            // 修改线程策略
            StrictMode.setThreadPolicy(policy);
        }

        this.isMulticast = isMulticast;

        if (this.isMulticast) {
            multicastAddr = InetAddress.getByName(MULTICAST_ADDR);
            boolean recreateSocket = false;
            if (socketMulticast != null) {
                if (!(socketMulticast instanceof MulticastSocket)) {
                    // 如果socketMulticast 不是多播的socket，则应该重新建立;
                    socketMulticast.disconnect();
                    socketMulticast.close();
                    socketMulticast = null;
                    recreateSocket = true;
                }
            } else {
                recreateSocket = true;
            }

            if (recreateSocket) {
                // Created unbound so address reuse is set before bind, which lets several sockets
                // bind port 9917.
                socketMulticast = new MulticastSocket(null);
                socketMulticast.setSoTimeout(SO_READ_TIMEOUT);
                socketMulticast.setReuseAddress(true);
                socketMulticast.bind(new InetSocketAddress(MULTICAST_PORT));
                try {
                    socketMulticast.joinGroup(multicastAddr);
                } catch (IOException e) {
                    // A socket left without the group would be reused by later instances.
                    socketMulticast.close();
                    socketMulticast = null;
                    throw e;
                }
                socketMulticast.setBroadcast(true);
                socketMulticast.setReuseAddress(true);
                // Passing true disables loopback, asking that this host's own multicast sends not
                // be delivered back to it.
                socketMulticast.setLoopbackMode(true);
            }
        } else {
            InetAddress.getLocalHost();
            if (socketNormal == null) {
                socketNormal = new DatagramSocket(null);
                socketNormal.setSoTimeout(SO_READ_TIMEOUT);
                socketNormal.setReuseAddress(true);
                socketNormal.setReceiveBufferSize(MAX_BUFFER_SIZE);
                socketNormal.setSendBufferSize(MAX_BUFFER_SIZE);
                // A null address binds to the wildcard address and an ephemeral port chosen by the
                // system.
                socketNormal.bind(null);
            }
        }

        initConnection();
    }

    private void initConnection() {
        // Guards against starting a second reader for this connection.
        if (packetReader == null) {
            packetReader = new PacketReader(this);
            packetReader.startup();
        }
    }

    @Override
    public boolean isMulticast() {
        return this.isMulticast;
    }

    @Override
    public void sendBytes(byte[] buf, int offset, int len, InetAddress address, int port) throws IOException {
        StrictMode.setThreadPolicy(policy);
        if (this.isMulticast) {
            if (socketMulticast != null) {
                DatagramPacket dp = new DatagramPacket(buf, offset, len);
                // Multicast sends ignore the address and port arguments.
                dp.setAddress(multicastAddr);
                dp.setPort(MULTICAST_PORT);
                socketMulticast.send(dp);
            }
        } else {
            if (socketNormal != null) {
                DatagramPacket dp = new DatagramPacket(buf, offset, len, address, port);
                socketNormal.send(dp);
            }
        }
    }

    @Override
    public Packet getPacket() {
        StrictMode.setThreadPolicy(policy);
        int recvLen = 0;
        byte[] recvBuffer = new byte[MAX_BUFFER_SIZE];
        try {
            DatagramPacket dp = new DatagramPacket(recvBuffer, MAX_BUFFER_SIZE);
            if (isMulticast) {
                socketMulticast.receive(dp);
            } else {
                socketNormal.receive(dp);
            }
            recvLen = dp.getLength();
        } catch (Exception e) {
            return null;
        }
        // Copies just the received bytes: a 60-byte datagram yields a 60-byte array for
        // Packet.parsePacket.
        byte[] arr = new byte[recvLen];
        System.arraycopy(recvBuffer, 0, arr, 0, recvLen);
        return Packet.parsePacket(arr);
    }

    /**
     * Stops the reader, drops every collector and listener and closes this connection's own
     * socket. The shared multicast socket stays open.
     */
    @Override
    public void close() {
        StrictMode.setThreadPolicy(policy);
        if (packetReader != null) {
            // shutdown joins the reader thread, so this can block for up to one 200 ms read
            // timeout.
            packetReader.shutdown();
        }
        packetReader = null;
        getPacketCollectors().clear();
        getPacketListeners().clear();
        if (socketNormal != null) {
            socketNormal.close();
        }
    }

    /**
     * 强制重置
     */
    public void resetPacketReader() {
        if (packetReader != null) {
            packetReader.shutdown();
        }
        packetReader = null;
        // Collectors and listeners live in Connection, so they stay registered across the reset.
        packetReader = new PacketReader(this);
        packetReader.startup();
    }
}
