// Stand-in for the PowerMsg SDK's generated nano protobuf message of an activity push (not served): a plain
// MessageNano class with the fields the test screen reads, numbered in the order listed; unknown fields are skipped.
package com.taobao.tao.powermsg.test.proto.activity.push.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.InvalidProtocolBufferNanoException;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * ActivityPush parses as a generated class would, but it overrides neither writeTo nor
 * computeSerializedSize, so MessageNano's defaults write no bytes for it and give a size of 0,
 * where a generated class writes its fields.
 */
public interface PushProto {

    final class ActivityPush extends MessageNano {
        public String title = "";
        public String content = "";
        public String picUrl = "";
        public String actionUrl = "";
        public String shareType = "";
        public String shareId = "";
        public String price = "";

        public static ActivityPush parseFrom(byte[] data) throws InvalidProtocolBufferNanoException {
            return MessageNano.mergeFrom(new ActivityPush(), data);
        }

        @Override
        public ActivityPush mergeFrom(CodedInputByteBufferNano input) throws IOException {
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
                    case 26:
                        picUrl = input.readString();
                        break;
                    case 34:
                        actionUrl = input.readString();
                        break;
                    case 42:
                        shareType = input.readString();
                        break;
                    case 50:
                        shareId = input.readString();
                        break;
                    case 58:
                        price = input.readString();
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
