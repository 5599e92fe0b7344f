/*
 * Frames a message ID and payload into the UDP wire format and parses that format back, rejecting
 * input whose length fields or XOR checksum disagree. toBytes and parsePacket round-trip for ASCII
 * IDs up to 255 bytes and payloads up to 65535 bytes.
 */
package com.valvanex.udp.model;

import java.nio.charset.StandardCharsets;

/**
 * UDP 报文：0xFE，消息ID长度，消息ID(ASCII)，数据长度(2字节，高位在前)，数据，校验(之前所有字节的异或)
 */
public class Packet {
    private static final byte HEAD = (byte) 0xFE;

    public String msgID;
    public byte[] RetDatas;

    public Packet(String msgID, byte[] datas) {
        this.msgID = msgID;
        this.RetDatas = datas;
    }

    public byte[] toBytes() {
        byte[] id = msgID.getBytes(StandardCharsets.US_ASCII);
        // Five fixed bytes: head, ID length, two data-length bytes and checksum; ID "ab" with 3
        // data bytes gives a 10-byte buffer.
        byte[] buf = new byte[id.length + RetDatas.length + 5];
        buf[0] = HEAD;
        buf[1] = (byte) id.length;
        System.arraycopy(id, 0, buf, 2, id.length);
        // High byte first: a length of 300 is written as 0x01 then 0x2C.
        buf[id.length + 2] = (byte) (RetDatas.length >> 8);
        buf[id.length + 3] = (byte) RetDatas.length;
        System.arraycopy(RetDatas, 0, buf, id.length + 4, RetDatas.length);
        // The checksum covers every byte before it, head included, and fills the final slot.
        buf[buf.length - 1] = checksum(buf, buf.length - 1);
        return buf;
    }

    /**
     * 解析收到的报文，格式或校验不对时返回 null
     */
    public static Packet parsePacket(byte[] buf) {
        if (buf == null || buf.length < 5 || buf[0] != HEAD) {
            return null;
        }
        // Masked so the byte reads as unsigned 0–255 rather than negative.
        int idLen = buf[1] & 0xFF;
        // Checked before reading the length bytes at idLen+2 and idLen+3, which would otherwise
        // index past the end.
        if (buf.length < idLen + 5) {
            return null;
        }
        int dataLen = ((buf[idLen + 2] & 0xFF) << 8) | (buf[idLen + 3] & 0xFF);
        // An exact length is required, so trailing or missing bytes are rejected; idLen 2 with
        // dataLen 3 needs exactly 10 bytes.
        if (buf.length != idLen + dataLen + 5 || buf[buf.length - 1] != checksum(buf, buf.length - 1)) {
            return null;
        }
        byte[] datas = new byte[dataLen];
        System.arraycopy(buf, idLen + 4, datas, 0, dataLen);
        return new Packet(new String(buf, 2, idLen, StandardCharsets.US_ASCII), datas);
    }

    private static byte checksum(byte[] buf, int len) {
        byte sum = 0;
        for (int i = 0; i < len; i++) {
            // XOR over all preceding bytes; any single changed byte alters the result and fails
            // the comparison.
            sum ^= buf[i];
        }
        return sum;
    }
}
