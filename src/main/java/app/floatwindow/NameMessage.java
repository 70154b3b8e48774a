package app.floatwindow;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class NameMessage extends
    GeneratedMessageLite<NameMessage, NameMessage.Builder> implements NameMessageOrBuilder {
  private NameMessage() {
    name_ = "";
  }

  public static final int NAME_FIELD_NUMBER = 1;
  private String name_;
  @Override
  public String getName() {
    return name_;
  }
  @Override
  public ByteString getNameBytes() {
    return ByteString.copyFromUtf8(name_);
  }
  /**
   * <code>string name = 1;</code>
   * @param value The name to set.
   */
  private void setName(
      String value) {
    // throws on null
    value.getClass();

    name_ = value;
  }
  private void clearName() {
    name_ = getDefaultInstance().getName();
  }
  /**
   * <code>string name = 1;</code>
   */
  private void setNameBytes(
      ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);

    name_ = value.toStringUtf8();
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilderFrom(
      NameMessage prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /** Builder for {@code NameMessage} instances. */
  public static final class Builder extends
      GeneratedMessageLite.Builder<
          NameMessage, Builder> implements NameMessageOrBuilder {
    // Construct using NameMessage.newBuilder()
    private Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder clearName() {
      copyOnWrite();
      instance.clearName();
      return this;
    }
    @Override
    public String getName() {
      return instance.getName();
    }
    @Override
    public ByteString getNameBytes() {
      return instance.getNameBytes();
    }

    public Builder setName(
        String value) {
      copyOnWrite();
      instance.setName(value);
      return this;
      }

    public Builder setNameBytes(
        ByteString value) {
      copyOnWrite();
      instance.setNameBytes(value);
      return this;
      }
  }
  @Override
  public final Object dynamicMethod(
      GeneratedMessageLite.MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new NameMessage();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "name_",
          };
          String info =
              "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0208";
          return GeneratedMessageLite.newMessageInfo(
              DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<NameMessage> parser = PARSER;
        if (parser == null) {
          synchronized (NameMessage.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new GeneratedMessageLite.DefaultInstanceBasedParser<>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      }
      case GET_MEMOIZED_IS_INITIALIZED: {
        return (byte) 1;
      }
      case SET_MEMOIZED_IS_INITIALIZED: {
        return null;
      }
    }
    throw new UnsupportedOperationException();
  }


  private static final NameMessage DEFAULT_INSTANCE;
  static {
    NameMessage defaultInstance = new NameMessage();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        NameMessage.class, defaultInstance);
  }

  public static NameMessage getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<NameMessage> PARSER;

  public static NameMessage parseFromStream(
      InputStream stream)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, stream);
  }
  public static NameMessage parseFromStreamWithRegistry(
      InputStream stream, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, stream, extensionRegistry);
  }

  public static NameMessage parseFromByteBuffer(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NameMessage parseFromByteBufferWithRegistry(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return
        GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NameMessage parseFromBytes(
      byte[] data)
      throws InvalidProtocolBufferException {
    return
        GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static NameMessage parseFromBytesWithRegistry(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return
        GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static NameMessage parseDelimitedFromStream(
      InputStream stream)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, stream);
  }
  public static NameMessage parseDelimitedFromStreamWithRegistry(
      InputStream stream, ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(
            DEFAULT_INSTANCE, stream, extensionRegistry);
  }
  public static NameMessage parseFromByteString(
      ByteString data)
      throws InvalidProtocolBufferException {
    return
        GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static NameMessage parseFromByteStringWithRegistry(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return
        GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static NameMessage parseFromCodedInput(
      CodedInputStream input)
      throws IOException {
    return GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input);
  }

  public static NameMessage parseFromCodedInputWithRegistry(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws IOException {
    return
        GeneratedMessageLite.parseFrom(
            DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Parser<NameMessage> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
