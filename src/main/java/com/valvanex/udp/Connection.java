/*
 * Base class holding the packet collectors and listeners that a reader thread feeds, reading them
 * through getPacketCollectors and getPacketListeners. Both are concurrent collections, so
 * registration can happen while the reader iterates. getPacket, sendBytes and close are stubs here
 * that return null or do nothing, for subclasses to override.
 */
package com.valvanex.udp;

import com.valvanex.udp.model.Packet;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

public abstract class Connection {

    /**
     * Keyed by listener, so adding the same listener twice keeps one entry with the later filter.
     */
    protected final Map<PacketListener, ListenerWrapper> recvListeners = new ConcurrentHashMap<>();
    /**
     * A queue keeps duplicates, so passing one collector to addPacketCollector twice registers it
     * twice.
     */
    protected final Collection<PacketCollector> collectors = new ConcurrentLinkedQueue<>();

    public PacketCollector createPacketCollector(PacketFilter packetFilter) {
        PacketCollector collector = new PacketCollector(this, packetFilter);
        collectors.add(collector);
        return collector;
    }

    protected Collection<PacketCollector> getPacketCollectors() {
        return collectors;
    }

    protected void removePacketCollector(PacketCollector collector) {
        collectors.remove(collector);
    }

    // ================ listener ================
    public void addPacketListener(PacketListener packetListener, PacketFilter packetFilter) {
        if (packetListener == null) {
            throw new NullPointerException("Packet listener is null.");
        }
        ListenerWrapper wrapper = new ListenerWrapper(packetListener, packetFilter);
        recvListeners.put(packetListener, wrapper);
    }

    public void removePacketListener(PacketListener packetListener) {
        if (packetListener != null) {
            // Removing a listener that was never added does nothing.
            recvListeners.remove(packetListener);
        }
    }

    protected Map<PacketListener, ListenerWrapper> getPacketListeners() {
        return recvListeners;
    }

    public Packet getPacket() {
        return null;
    }

    public PacketCollector addPacketCollector(PacketCollector packetCollector) {
        collectors.add(packetCollector);
        return packetCollector;
    }

    public boolean isMulticast() {
        return false;
    }

    public void sendBytes(byte[] buf, InetAddress address, int port) throws IOException {
        // Sends the whole buffer; a null buf throws NullPointerException here.
        this.sendBytes(buf, 0, buf.length, address, port);
    }

    public void sendBytes(byte[] buf, int offset, int len, InetAddress address, int port) throws IOException {}

    public void close() {}

    protected static class ListenerWrapper {
        private final PacketListener packetListener;
        private final PacketFilter packetFilter;

        public ListenerWrapper(PacketListener packetListener, PacketFilter packetFilter) {
            this.packetListener = packetListener;
            this.packetFilter = packetFilter;
        }

        public void notifyListener(Packet packet) {
            // A null filter passes every packet to the listener.
            if (packetFilter == null || packetFilter.accept(packet)) {
                packetListener.processPacket(packet);
            }
        }
    }
}
