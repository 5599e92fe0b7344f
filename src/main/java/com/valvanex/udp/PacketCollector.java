/*
 * Buffers packets that pass its filter in an unbounded thread-safe queue, so the receiving side
 * can offer while a requester blocks in nextResult; cancel detaches it from the connection.
 */
package com.valvanex.udp;

import com.valvanex.udp.model.Packet;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 消息收集器：收下过滤器接受的报文，供请求方按超时等待
 */
public class PacketCollector {
    private final Connection connection;
    private final PacketFilter packetFilter;
    private final LinkedBlockingQueue<Packet> resultQueue = new LinkedBlockingQueue<>();

    protected PacketCollector(Connection connection, PacketFilter packetFilter) {
        this.connection = connection;
        this.packetFilter = packetFilter;
    }

    /**
     * 等待下一个报文，超时返回 null
     */
    public Packet nextResult(long timeoutMillis) {
        try {
            // Returns null when the timeout elapses with nothing queued; a timeout of 0 or less
            // returns at once.
            return resultQueue.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        } catch (InterruptedException e) {
            // Restores the interrupt flag so the caller's thread still sees it after the null
            // return.
            Thread.currentThread().interrupt();
            return null;
        }
    }

    public void cancel() {
        connection.removePacketCollector(this);
    }

    protected void processPacket(Packet packet) {
        // A null filter accepts every packet.
        if (packetFilter == null || packetFilter.accept(packet)) {
            resultQueue.offer(packet);
        }
    }
}
