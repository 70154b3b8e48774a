package app.floatwindow;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class HeaderQueryValue extends GeneratedMessageLite<HeaderQueryValue, HeaderQueryValue.Builder> implements HeaderQueryValueOrBuilder {
  public static final int HEADER_FIELD_NUMBER = 1;
  public static final int QUERY_FIELD_NUMBER = 2;
  public static final int VALUE_PREFIX_FIELD_NUMBER = 3;
  private static final HeaderQueryValue DEFAULT_INSTANCE;
  private static volatile Parser<HeaderQueryValue> PARSER;
  private Object in_;
  private int inCase_ = 0;
  private String valuePrefix_ = "";

  private HeaderQueryValue() {
  }

  public enum InputCase {
    HEADER(1),
    QUERY(2),
    IN_NOT_SET(0);
    
    private final int value;

    InputCase(int value) {
      this.value = value;
    }

    @Deprecated
    public static InputCase valueOf(int value) {
      return forNumber(value);
    }

    public static InputCase forNumber(int value) {
      if (value == 0) {
        return IN_NOT_SET;
      }
      if (value == 1) {
        return HEADER;
      }
      if (value != 2) {
        return null;
      }
      return QUERY;
    }

    public int getNumber() {
      return this.value;
    }
  }

  @Override
  public InputCase getInCase() {
    return InputCase.forNumber(this.inCase_);
  }

  @Override
  public String getHeader() {
    return this.inCase_ == 1 ? (String) this.in_ : "";
  }

  @Override
  public ByteString getHeaderBytes() {
    return ByteString.copyFromUtf8(this.inCase_ == 1 ? (String) this.in_ : "");
  }

  private void setHeader(String value) {
    value.getClass();
    this.inCase_ = 1;
    this.in_ = value;
  }

  private void setHeaderBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.in_ = value.toStringUtf8();
    this.inCase_ = 1;
  }

  @Override
  public String getQuery() {
    return this.inCase_ == 2 ? (String) this.in_ : "";
  }

  @Override
  public ByteString getQueryBytes() {
    return ByteString.copyFromUtf8(this.inCase_ == 2 ? (String) this.in_ : "");
  }

  private void setQuery(String value) {
    value.getClass();
    this.inCase_ = 2;
    this.in_ = value;
  }

  private void setQueryBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.in_ = value.toStringUtf8();
    this.inCase_ = 2;
  }

  @Override
  public String getValuePrefix() {
    return this.valuePrefix_;
  }

  @Override
  public ByteString getValuePrefixBytes() {
    return ByteString.copyFromUtf8(this.valuePrefix_);
  }

  private void setValuePrefix(String value) {
    value.getClass();
    this.valuePrefix_ = value;
  }

  private void clearValuePrefix() {
    this.valuePrefix_ = defaultInstance().getValuePrefix();
  }

  private void setValuePrefixBytes(ByteString value) {
    AbstractMessageLite.checkByteStringIsUtf8(value);
    this.valuePrefix_ = value.toStringUtf8();
  }

  public static HeaderQueryValue defaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }

  public static Builder newBuilderFrom(HeaderQueryValue prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends GeneratedMessageLite.Builder<HeaderQueryValue, Builder> implements HeaderQueryValueOrBuilder {
    @Override
    public InputCase getInCase() {
      return instance.getInCase();
    }

    public Builder clearInput() {
      copyOnWrite();
      HeaderQueryValue.clearInput(instance);
      return this;
    }

    @Override
    public String getHeader() {
      return instance.getHeader();
    }

    @Override
    public ByteString getHeaderBytes() {
      return instance.getHeaderBytes();
    }

    public Builder setHeader(String value) {
      copyOnWrite();
      HeaderQueryValue.applyHeader(instance, value);
      return this;
    }

    public Builder clearHeader() {
      copyOnWrite();
      HeaderQueryValue.clearHeaderIfSet(instance);
      return this;
    }

    public Builder setHeaderBytes(ByteString value) {
      copyOnWrite();
      HeaderQueryValue.applyHeaderBytes(instance, value);
      return this;
    }

    @Override
    public String getQuery() {
      return instance.getQuery();
    }

    @Override
    public ByteString getQueryBytes() {
      return instance.getQueryBytes();
    }

    public Builder setQuery(String value) {
      copyOnWrite();
      HeaderQueryValue.applyQuery(instance, value);
      return this;
    }

    public Builder clearQuery() {
      copyOnWrite();
      HeaderQueryValue.clearQueryIfSet(instance);
      return this;
    }

    public Builder setQueryBytes(ByteString value) {
      copyOnWrite();
      HeaderQueryValue.applyQueryBytes(instance, value);
      return this;
    }

    @Override
    public String getValuePrefix() {
      return instance.getValuePrefix();
    }

    @Override
    public ByteString getValuePrefixBytes() {
      return instance.getValuePrefixBytes();
    }

    public Builder setValuePrefix(String value) {
      copyOnWrite();
      HeaderQueryValue.applyValuePrefix(instance, value);
      return this;
    }

    public Builder clearValuePrefix() {
      copyOnWrite();
      HeaderQueryValue.clearValuePrefixOn(instance);
      return this;
    }

    public Builder setValuePrefixBytes(ByteString value) {
      copyOnWrite();
      HeaderQueryValue.applyValuePrefixBytes(instance, value);
      return this;
    }

    private Builder() {
      super(HeaderQueryValue.defaultValue());
    }
  }

  @Override
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new HeaderQueryValue();
      case NEW_BUILDER:
        return new Builder();
      case BUILD_MESSAGE_INFO:
        Object[] objArr = {"in_", "inCase_", "valuePrefix_"};
        return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0001\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u023b\u0000\u0002\u023b\u0000\u0003\u0208", objArr);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<HeaderQueryValue> parser = PARSER;
        if (parser == null) {
          synchronized (HeaderQueryValue.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
        return (byte) 1;
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      default:
        throw new UnsupportedOperationException();
    }
  }

  static {
    HeaderQueryValue headerQueryValue = new HeaderQueryValue();
    DEFAULT_INSTANCE = headerQueryValue;
    GeneratedMessageLite.registerDefaultInstance(HeaderQueryValue.class, headerQueryValue);
  }

  public static HeaderQueryValue defaultValue() {
    return DEFAULT_INSTANCE;
  }

  public static void clearInput(HeaderQueryValue message) {
    message.clearInputUnconditional();
  }

  public static void applyValuePrefixBytes(HeaderQueryValue message, ByteString value) {
    message.setValuePrefixBytes(value);
  }

  public static void applyHeader(HeaderQueryValue message, String value) {
    message.setHeader(value);
  }

  public static void clearHeaderIfSet(HeaderQueryValue message) {
    message.clearHeaderIfSetInstance();
  }

  public static void applyHeaderBytes(HeaderQueryValue message, ByteString value) {
    message.setHeaderBytes(value);
  }

  public static void applyQuery(HeaderQueryValue message, String value) {
    message.setQuery(value);
  }

  public static void clearQueryIfSet(HeaderQueryValue message) {
    message.clearQueryIfSetInstance();
  }

  public static void applyQueryBytes(HeaderQueryValue message, ByteString value) {
    message.setQueryBytes(value);
  }

  public static void applyValuePrefix(HeaderQueryValue message, String value) {
    message.setValuePrefix(value);
  }

  public static void clearValuePrefixOn(HeaderQueryValue message) {
    message.clearValuePrefix();
  }

  private void clearHeaderIfSetInstance() {
    if (this.inCase_ == 1) {
      this.inCase_ = 0;
      this.in_ = null;
    }
  }

  private void clearInputUnconditional() {
    this.inCase_ = 0;
    this.in_ = null;
  }

  private void clearQueryIfSetInstance() {
    if (this.inCase_ == 2) {
      this.inCase_ = 0;
      this.in_ = null;
    }
  }

  public static HeaderQueryValue parseFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static HeaderQueryValue parseFrom(InputStream input, ExtensionRegistry extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static HeaderQueryValue parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static HeaderQueryValue parseFrom(ByteString data, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static HeaderQueryValue parseFrom(CodedInputStream input) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }

  public static HeaderQueryValue parseFromWith(CodedInputStream input, ExtensionRegistry extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static HeaderQueryValue parseDelimitedFrom(InputStream input) throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static HeaderQueryValue parseDelimitedFromWith(InputStream input, ExtensionRegistry extensionRegistry) throws IOException {
    return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static HeaderQueryValue parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static HeaderQueryValue parseFrom(ByteBuffer data, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static HeaderQueryValue parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }

  public static HeaderQueryValue parseFrom(byte[] data, ExtensionRegistry extensionRegistry) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Parser<HeaderQueryValue> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
