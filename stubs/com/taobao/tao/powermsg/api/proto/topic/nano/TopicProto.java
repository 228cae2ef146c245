// Stand-in for the PowerMsg SDK's generated nano protobuf messages of a topic (com.taobao.tao.powermsg.api.proto, not
// served): plain MessageNano classes with the fields the callers read, numbered in the order listed; unknown fields are
// skipped.
package com.taobao.tao.powermsg.api.proto.topic.nano;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * These classes only parse: they override neither writeTo nor computeSerializedSize, so
 * MessageNano's defaults make one of them write no bytes and report a size of 0, unlike the
 * generated classes, which write each field that is set. Nor do they offer the static parseFrom
 * that a generated class has, so bytes have to be merged in through MessageNano.mergeFrom.
 */
public interface TopicProto {

    // A topic's counters.
    final class TopicStat extends MessageNano {
        public long totalNum;
        public long visitNum;
        public long onlineNum;
        public long msgNum;
        public long digNum;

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
                    case 16:
                        visitNum = input.readInt64();
                        break;
                    case 24:
                        onlineNum = input.readInt64();
                        break;
                    case 32:
                        msgNum = input.readInt64();
                        break;
                    case 40:
                        digNum = input.readInt64();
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
    final class TopicUserList extends MessageNano {
        public User[] users = new User[0];

        @Override
        public TopicUserList mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        User user = new User();
                        input.readMessage(user);
                        User[] grown = new User[users.length + 1];
                        System.arraycopy(users, 0, grown, 0, users.length);
                        grown[users.length] = user;
                        users = grown;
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

    final class User extends MessageNano {
        public String nick = "";
        public String userId = "";
        public long addTime;

        @Override
        public User mergeFrom(CodedInputByteBufferNano input) throws IOException {
            while (true) {
                int tag = input.readTag();
                switch (tag) {
                    case 0:
                        return this;
                    case 10:
                        nick = input.readString();
                        break;
                    case 18:
                        userId = input.readString();
                        break;
                    case 24:
                        addTime = input.readInt64();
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
