// Stand-in for the PowerMsg SDK's generated nano protobuf business messages (not served): a plain MessageNano class
// with the fields the test helper reads, numbered in the order listed; unknown fields are skipped.
package com.taobao.tao.powermsg.test.biz.protocol.base.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public interface BaseMessage {

    final class ShareMessage extends MessageNano {
        public String title = "";
        public String content = "";

        public static ShareMessage parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ShareMessage(), data);
        }

        @Override
        public ShareMessage mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        title = input.readString();
                        break;
                    case 18:
                        content = input.readString();
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }
    }
}
