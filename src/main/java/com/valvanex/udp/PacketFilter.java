/*
 * Predicate that decides whether a collector keeps a packet; true keeps it.
 */
package com.valvanex.udp;

import com.valvanex.udp.model.Packet;

/**
 * 报文过滤器
 */
public interface PacketFilter {
    boolean accept(Packet packet);
}
