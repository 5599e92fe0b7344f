/*
 * Runs a daemon reader thread that loops on connection.getPacket and hands each packet first to
 * every collector on that thread. It then queues the packet on a single-thread executor, which
 * notifies the listener wrappers one packet at a time in arrival order. The volatile done flag,
 * set by shutdown, is checked between steps so both loops stop soon after. startup must be called
 * once after construction; after shutdown both thread fields are null, so reading again needs a
 * new PacketReader.
 */
package com.valvanex.udp;

import com.valvanex.udp.model.Packet;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

// 读包和侦听器 流程处理
public class PacketReader {

    /**
     * Written by the thread calling shutdown and read by the reader and listener threads, hence
     * volatile.
     */
    private volatile boolean done;
    private ExecutorService listenerExecutor;
    private Thread readerThread;
    private final Connection connection;

    protected PacketReader(UdpConnection connection) {
        this.connection = connection;
        this.init();
    }

    protected void init() {
        this.done = false;

        this.readerThread = new Thread() {
            @Override
            public void run() {
                parsePackets(this);
            }
        };

        this.readerThread.setName("Packet Reader");
        this.readerThread.setDaemon(true);

        listenerExecutor = Executors.newSingleThreadExecutor(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                Thread thread = new Thread(runnable, "listener processor");
                thread.setDaemon(true);
                return thread;
            }
        });
    }

    public void startup() {
        this.readerThread.start();
    }

    public void shutdown() {
        this.done = true;
        this.listenerExecutor.shutdown();
        try {
            // The reader sees done only once its current getPacket call returns, so this waits up
            // to one read timeout of the connection.
            readerThread.join();
        }catch (Exception e) {}
        readerThread = null;
        listenerExecutor = null;
    }

    private void parsePackets(Thread thread) {
        while (true) {
            if (done) {
                return;
            }
            Packet packet = null;
            try {
                // Read a packet. Blocks until a packet arrives or the read times out.
                packet = connection.getPacket();
            }catch (Exception e) { }

            if (done) {
                return;
            }

            if (packet != null) {
                processPacket(packet);
            }
            if (done) {
                return;
            }
        }
    }

    private void processPacket(Packet packet) {
        if (packet == null) {
            return;
        }

        try {
            if (done) {
                return;
            }

            for (PacketCollector collector : connection.getPacketCollectors()) {
                if (done) {
                    return;
                }
                collector.processPacket(packet); // 消息收集器
            }

            // If the executor was shut down in the meantime, submit throws and the exception is
            // printed below.
            listenerExecutor.submit(new ListenerNotification(packet));
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class ListenerNotification implements Runnable {
        private final Packet packet;

        public ListenerNotification(Packet packet) {
            this.packet = packet;
        }

        @Override
        public void run() {
            // shutdown still lets queued tasks run, so this check makes them return without
            // notifying.
            if (done) {
                return;
            }

            for (Connection.ListenerWrapper listenerWrapper : connection.getPacketListeners().values()) {
                if (done) {
                    return;
                }

                listenerWrapper.notifyListener(packet); // 消息侦听器
            }
        }
    }
}
