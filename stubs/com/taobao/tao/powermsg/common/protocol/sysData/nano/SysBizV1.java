// Stand-in for the PowerMsg SDK's generated nano protobuf system messages (not served): plain MessageNano classes with
// the fields the callers read, numbered in the order listed; unknown fields are skipped.
package com.taobao.tao.powermsg.common.protocol.sysData.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * These classes read bytes in as generated ones would, but writing one out gives no bytes and a
 * size of 0, since neither writeTo nor computeSerializedSize is overridden; a generated class
 * writes its fields and also has a static parseFrom.
 */
public interface SysBizV1 {

    // A topic's counters.
    final class TopicStat extends MessageNano {
        public long totalNum;

        @Override
        public TopicStat mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 8:
                        totalNum = input.readInt64();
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

    // The users of a topic.
    final class TopicUser extends MessageNano {
        public User[] user = new User[0];

        @Override
        public TopicUser mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        User one = new User();
                        input.readMessage(one);
                        User[] grown = new User[user.length + 1];
                        System.arraycopy(user, 0, grown, 0, user.length);
                        grown[user.length] = one;
                        user = grown;
                        break;
                    default:
                        if (!WireFormatNano.parseUnknownField(input, tag)) {
                            return this;
                        }
                        break;
                }
            }
        }

        // No field of a user is read.
        public static final class User extends MessageNano {
            @Override
            public User mergeFrom(CodedInputByteBufferNano input) throws IOException {
                while (true) {
                    int tag = input.readTag();
                    if (tag == 0 || !WireFormatNano.parseUnknownField(input, tag)) {
                        return this;
                    }
                }
            }
        }
    }
}
