/*
 * Single-method callback through which a packet is handed to its consumer.
 */
package com.valvanex.udp;

import com.valvanex.udp.model.Packet;

/**
 * 报文侦听器，由读包线程之外的侦听线程回调
 */
public interface PacketListener {
    void processPacket(Packet packet);
}
