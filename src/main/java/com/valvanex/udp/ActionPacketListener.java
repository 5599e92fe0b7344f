/*
 * Listener that stores the last packet delivered to it and that packet's RetDatas, so a caller can
 * read the response after sending a request; each delivery also clears the simple-config flag.
 */
package com.valvanex.udp;

import com.valvanex.udp.model.Packet;

public class ActionPacketListener implements PacketListener  {

    private String expect_msgID = "";
    private Packet resp = null;
    private boolean isSimpleConfig = false;
    public byte[] cmdData = null;

    public ActionPacketListener(String expect_msgID) {
        this.expect_msgID = expect_msgID;
    }

    public boolean isSimpleConfig() {
        return isSimpleConfig;
    }

    public void setSimpleConfig(boolean simpleConfig) {
        this.isSimpleConfig = simpleConfig;
    }

    // 重置期望包ID
    public void setMsgID(String msgID) {
        this.expect_msgID = msgID;
    }

    @Override
    public void processPacket(Packet packet) {
        // Each delivery overwrites the previous one; packet must not be null because its RetDatas
        // is read.
        resp = packet;
        cmdData = resp.RetDatas;
        this.isSimpleConfig = false;
    }

    /**
     * 获取UDP请求响应包
     */
    public Packet getResponse() {
        return resp;
    }

    public byte[] getCmdData() {
        return cmdData;
    }

}
