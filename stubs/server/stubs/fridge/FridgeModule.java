/*
 * Stand-in for the fridge's Wi-Fi module, a device: it listens for the app's UDP packets on
 * loopback port 9917, takes the work Wi-Fi's SSID (field 0xA0) and password (field 0xA1) out of a
 * packet's data and keeps them, and answers with a packet of the same message id. A packet is
 * 0xFE, the id's length, the id, the data's length (two bytes, high first), the data, and the XOR
 * of all bytes before it; a field is its marker, its length counting a closing zero byte, the
 * value and that zero byte.
 */
package stubs.fridge;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class FridgeModule {
    public static final int PORT = 9917;
    private final DatagramSocket socket;
    private volatile String ssid;
    private volatile String password;

    public FridgeModule() throws IOException {
        socket = new DatagramSocket(new InetSocketAddress(InetAddress.getLoopbackAddress(), PORT));
        Thread thread = new Thread(this::serve, "fridge module");
        thread.setDaemon(true);
        thread.start();
    }

    public String getSsid() {
        return ssid;
    }

    public String getPassword() {
        return password;
    }

    public void stop() {
        socket.close();
    }

    private void serve() {
        byte[] buffer = new byte[2048];
        while (!socket.isClosed()) {
            try {
                DatagramPacket request = new DatagramPacket(buffer, buffer.length);
                socket.receive(request);
                byte[] reply = answer(Arrays.copyOf(request.getData(), request.getLength()));
                if (reply != null) {
                    socket.send(new DatagramPacket(reply, reply.length, request.getSocketAddress()));
                }
            } catch (IOException e) {
                return;
            }
        }
    }

    private byte[] answer(byte[] packet) {
        if (packet.length < 5 || packet[0] != (byte) 0xFE || xor(packet, packet.length - 1) != packet[packet.length - 1]) {
            return null;
        }
        int idLength = packet[1] & 0xFF;
        int dataLength = ((packet[idLength + 2] & 0xFF) << 8) | (packet[idLength + 3] & 0xFF);
        int start = idLength + 4;
        for (int i = start; i + 1 < start + dataLength; ) {
            int marker = packet[i] & 0xFF;
            int length = packet[i + 1] & 0xFF;
            String value = new String(packet, i + 2, Math.max(length - 1, 0), StandardCharsets.UTF_8);
            if (marker == 0xA0) {
                ssid = value;
            } else if (marker == 0xA1) {
                password = value;
            }
            i += length + 2;
        }
        byte[] reply = Arrays.copyOf(packet, idLength + 6);
        reply[idLength + 2] = 0;
        reply[idLength + 3] = 1;
        reply[idLength + 4] = 0;
        reply[idLength + 5] = xor(reply, idLength + 5);
        return reply;
    }

    private static byte xor(byte[] bytes, int length) {
        byte sum = 0;
        for (int i = 0; i < length; i++) {
            sum ^= bytes[i];
        }
        return sum;
    }
}
