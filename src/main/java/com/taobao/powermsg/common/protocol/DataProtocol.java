/*
 * Encodes and decodes a binary frame: five bytes of packed bit fields, then header, body and biz
 * sections, each preceded by a two-byte length stored low byte first. parse walks a buffer of
 * concatenated frames and stops at the first incomplete one. It reads each field at offsets from
 * the static offset helpers, which depend on the lengths already read. write does the reverse,
 * setting the three length fields from its arrays through getTotalDataLength so the same helpers
 * lay out the output.
 */
package com.taobao.powermsg.common.protocol;

import java.util.ArrayList;
import java.util.List;

public class DataProtocol {

    /**
     * 第一个字节开始
     */
    public byte mqttMsgType;//四位,类型
    public byte dupFlag;//1位
    public byte qosLevel;//2位
    public byte retain;//1位
    /**
     * 第二个字节开始
     */
    public byte version;//5位
    public byte serializeType;//3位
    /**
     * 第三个字节开始
     */
    public byte sysCode;//3位
    public byte type;//5位
    /**
     * 第四个字节开始
     */
    public byte typeVersion;//5位
    /**
     * Low 3 bits of the fourth byte plus the whole fifth byte, so 0..2047.
     */
    public int namespace;//11位

    public int headerLength;//2字节

    public int bodyLength;//2字节

    //业务扩展

    public int bizLength;//2字节

    public byte[] protocolData;//全部协议数据


    public static List<DataProtocol> parse(byte[] dataBytes) {

        int pos = 0;
        List<DataProtocol> dataProtocolList =
          new ArrayList<DataProtocol>();

        while (pos < dataBytes.length) {
            // Both header-length bytes must exist; a truncated tail ends parsing and is left out
            // of the list.
            if (getHeaderLengthOffset(pos) + 1 >= dataBytes.length) {
                break;
            }
            DataProtocol dataProtocol = new DataProtocol();
            // First byte: bit 0 retain, bits 1-2 QoS, bit 3 dup, bits 4-7 message type; masking
            // after the shift drops sign-extended bits of negative bytes.
            dataProtocol.retain = (byte)(dataBytes[pos + 0] & 0x01);
            dataProtocol.qosLevel = (byte)((dataBytes[pos + 0] >> 1) & 0x03);
            dataProtocol.dupFlag = (byte)((dataBytes[pos + 0] >> 3) & 0x01);
            //消息类型,5,6,7,8
            dataProtocol.mqttMsgType = (byte)((dataBytes[pos + 0] >> 4) & 0x0f);
            dataProtocol.serializeType = (byte)(dataBytes[pos + 1] & 0x07);
            //版本5位
            dataProtocol.version = (byte)((dataBytes[pos + 1] >> 3) & 0x1f);
            dataProtocol.type = (byte)(dataBytes[pos + 2] & 0x1f);
            //系统3位
            dataProtocol.sysCode = (byte)((dataBytes[pos + 2] >> 5) & 0x07);
            //第四个字节高5位
            dataProtocol.typeVersion = (byte)((dataBytes[pos + 3] >> 3) & 0x1f);
            // A fourth byte with low bits 2 and a fifth byte 0xFF give 2*256+255 = 767.
            dataProtocol.namespace =
              256 * dataProtocol.changeByte(dataBytes[pos + 3] & 0x07) +
              dataProtocol.changeByte(dataBytes[pos + 4]);

            dataProtocol.headerLength =
              dataProtocol.changeByte(dataBytes[getHeaderLengthOffset(pos)])
              + 256 * dataProtocol.changeByte(dataBytes[getHeaderLengthOffset(
              pos
            ) + 1]);

            // This offset depends on headerLength just read, so the lengths must be parsed in this
            // order.
            if (getBodyLengthOffset(pos, dataProtocol) + 1 >= dataBytes.length) {
                break;
            }

            dataProtocol.bodyLength = dataProtocol.changeByte(dataBytes[
              getBodyLengthOffset(
                pos,
                dataProtocol
              )]) + 256 * dataProtocol.changeByte(dataBytes[
              getBodyLengthOffset(pos, dataProtocol) + 1]);

            if (getBizLengthOffset(pos, dataProtocol) + 1 >= dataBytes.length) {
                break;
            }

            dataProtocol.bizLength = dataProtocol.changeByte(dataBytes[
              getBizLengthOffset(pos,
                                 dataProtocol)]) + 256 * dataProtocol.changeByte
              (dataBytes[
                getBizLengthOffset(pos, dataProtocol) + 1]);

            // Offset taken from 0, so the frame size is 11 + header + body + biz; lengths 2, 3 and
            // 0 give 16 bytes.
            int lastPos =
              getBizLengthOffset(0, dataProtocol) + 1 + dataProtocol.bizLength;

            int dataToal = lastPos + 1;
            // A frame claiming more bytes than remain ends parsing.
            if (dataToal > dataBytes.length - pos) {
                break;
            }
            dataProtocol.protocolData = new byte[dataToal];

            System.arraycopy(dataBytes, pos, dataProtocol.protocolData, 0,
                             dataToal);
            pos += dataToal;
            dataProtocolList.add(dataProtocol);

        }

        return dataProtocolList;
    }

    public byte[] write(byte[] header, byte[] body, byte[] biz) {
        // Also overwrites headerLength, bodyLength and bizLength from the arrays, which the
        // offsets below rely on; a null array counts as length 0.
        byte[] datas = new byte[this.getTotalDataLength(header, body, biz)];
        /**
         * 第一个字节
         */
        datas[0] = (byte)(mqttMsgType << 4 & 0xf0);
        datas[0] |= (byte)(dupFlag << 3 & 0xf8);
        datas[0] |= (byte)(qosLevel << 1 & 0xfe);
        datas[0] |= retain;
        /**
         * 第二个字节
         */
        datas[1] = (byte)(version << 3 & 0xf8);
        datas[1] |= serializeType;

        /**
         * 第三个字节
         */
        datas[2] = (byte)(sysCode << 5 & 0xe0);
        datas[2] |= type;
                /*
                 * 第四个字节到第五个字节
                 */
        datas[3] = (byte)(typeVersion << 3 & 0xf8);
        // 767 splits into 2 here and 255 in the next byte, matching parse.
        datas[3] |= (byte)(namespace / 256);
        datas[4] = (byte)(namespace % 256);

        // Low byte first, as parse reads it.
        datas[getHeaderLengthOffset(0) + 1] = (byte)(headerLength / 256);
        datas[getHeaderLengthOffset(0)] = (byte)(headerLength % 256);

        datas[getBodyLengthOffset(0, this) + 1] = (byte)(bodyLength / 256);
        datas[getBodyLengthOffset(0, this)] = (byte)(bodyLength % 256);

        datas[getBizLengthOffset(0, this) + 1] = (byte)(bizLength / 256);
        datas[getBizLengthOffset(0, this)] = (byte)(bizLength % 256);

        // A zero length skips the copy, so a null array is never read.
        if (headerLength != 0) {
            System.arraycopy(header, 0, datas, getHeaderLengthOffset(0) + 2,
                             headerLength);
        }

        if (bodyLength != 0) {
            System.arraycopy(body, 0, datas, getBodyLengthOffset(0, this) + 2,
                             bodyLength);
        }
        if (bizLength != 0) {
            System.arraycopy(biz, 0, datas, getBizLengthOffset(0, this) + 2,
                             bizLength);
        }

        return datas;
    }

    private int getTotalDataLength(byte[] header, byte[] body, byte[] biz) {
        this.headerLength = header == null ? 0 : header.length;
        this.bodyLength = body == null ? 0 : body.length;
        this.bizLength = biz == null ? 0 : biz.length;

        int lastPos = getBizLengthOffset(0, this) + 1 + this.bizLength;

        return lastPos + 1;
    }


    /**
     * Turns a signed byte value into 0..255, e.g. -1 into 255.
     */
    public int changeByte(int b) {
        return b < 0 ? b + 256 : b;
    }

    public static int getHeaderLengthOffset(int pos) {
        return 5 + pos;
    }

    /**
     * Skips the two header-length bytes and the header: pos + 7 + headerLength.
     */
    public static int getBodyLengthOffset(int pos, DataProtocol dataProtocol) {
        return getHeaderLengthOffset(pos) + 1 + dataProtocol.headerLength + 1;
    }


    /**
     * Skips the body length and body: pos + 9 + headerLength + bodyLength.
     */
    public static int getBizLengthOffset(int pos, DataProtocol dataProtocol) {
        return getBodyLengthOffset(pos, dataProtocol) + 1 +
               dataProtocol.bodyLength + 1;
    }

    public DataProtocol() {
    }

    /**
     * Narrows each int to a byte without range checks; namespace stays an int.
     */
    public DataProtocol(int mqttMsgType, int dupFlag, int qosLevel, int retain,
                        int version, int serializeType, int sysCode, int type,
                        int typeVersion, int namespace) {
        this.mqttMsgType = (byte)mqttMsgType;
        this.dupFlag = (byte)dupFlag;
        this.qosLevel = (byte)qosLevel;
        this.retain = (byte)retain;
        this.version = (byte)version;
        this.serializeType = (byte)serializeType;
        this.sysCode = (byte)sysCode;
        this.type = (byte)type;
        this.typeVersion = (byte)typeVersion;
        this.namespace = namespace;
    }

}
