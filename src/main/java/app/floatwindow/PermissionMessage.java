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

public final class PermissionMessage extends GeneratedMessageLite<PermissionMessage, PermissionMessage.Builder> implements PermissionMessageOrBuilder {
    public static final int GRANTED_FIELD_NUMBER = 3;
    public static final int PERMISSION_FIELD_NUMBER = 2;
    public static final int RESOURCE_FIELD_NUMBER = 1;
    private boolean granted_;
    private String resource_ = "";
    private String permission_ = "";
    private static final PermissionMessage DEFAULT_INSTANCE = new PermissionMessage();
    private static volatile Parser<PermissionMessage> PARSER;

    public static final class Builder extends GeneratedMessageLite.Builder<PermissionMessage, Builder> implements PermissionMessageOrBuilder {
        public Builder clearGranted() {
            copyOnWrite();
            PermissionMessage.clearGranted(this.instance);
            return this;
        }

        public Builder clearPermission() {
            copyOnWrite();
            PermissionMessage.clearPermission(this.instance);
            return this;
        }

        public Builder clearResource() {
            copyOnWrite();
            PermissionMessage.clearResource(this.instance);
            return this;
        }

        @Override // app.floatwindow.PermissionMessageOrBuilder
        public boolean getGranted() {
            return this.instance.getGranted();
        }

        @Override // app.floatwindow.PermissionMessageOrBuilder
        public ByteString getPermissionBytes() {
            return this.instance.getPermissionBytes();
        }

        @Override // app.floatwindow.PermissionMessageOrBuilder
        public ByteString getResourceBytes() {
            return this.instance.getResourceBytes();
        }

        public Builder setGranted(boolean z) {
            copyOnWrite();
            PermissionMessage.applyGranted(this.instance, z);
            return this;
        }

        public Builder setPermissionBytes(ByteString content) {
            copyOnWrite();
            PermissionMessage.applyPermissionBytes(this.instance, content);
            return this;
        }

        public Builder setResourceBytes(ByteString content) {
            copyOnWrite();
            PermissionMessage.applyResourceBytes(this.instance, content);
            return this;
        }

        @Override // app.floatwindow.PermissionMessageOrBuilder
        public String getPermission() {
            return this.instance.getPermission();
        }

        @Override // app.floatwindow.PermissionMessageOrBuilder
        public String getResource() {
            return this.instance.getResource();
        }

        public Builder setPermission(String str) {
            copyOnWrite();
            PermissionMessage.applyPermission(this.instance, str);
            return this;
        }

        public Builder setResource(String str) {
            copyOnWrite();
            PermissionMessage.applyResource(this.instance, str);
            return this;
        }

        private Builder() {
            super(PermissionMessage.accessDefaultInstance());
        }
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(PermissionMessage.class, DEFAULT_INSTANCE);
    }

    private PermissionMessage() {
    }

    public static Builder newBuilder(PermissionMessage permissionMessage) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(permissionMessage);
    }

    public static PermissionMessage parseFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PermissionMessage parseFrom(InputStream inputStream, ExtensionRegistry registry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static PermissionMessage parseFrom(ByteString content) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, content);
    }

    public static PermissionMessage parseFrom(ByteString content, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, content, registry);
    }

    public static PermissionMessage parseFrom(CodedInputStream input) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PermissionMessage parseFrom(CodedInputStream input, ExtensionRegistry registry) throws IOException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static PermissionMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PermissionMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistry registry) throws IOException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static PermissionMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static PermissionMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
    }

    public static PermissionMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static PermissionMessage parseFrom(byte[] bArr, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, registry);
    }

    public static Parser<PermissionMessage> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setGranted(boolean z) {
        this.granted_ = z;
    }

    private void setResource(String str) {
        str.getClass();
        this.resource_ = str;
    }

    public static void applyGranted(PermissionMessage permissionMessage, boolean z) {
        permissionMessage.setGranted(z);
    }

    public static void applyPermission(PermissionMessage permissionMessage, String str) {
        permissionMessage.setPermission(str);
    }

    public static void applyPermissionBytes(PermissionMessage permissionMessage, ByteString content) {
        permissionMessage.setPermissionBytes(content);
    }

    public static void applyResource(PermissionMessage permissionMessage, String str) {
        permissionMessage.setResource(str);
    }

    public static void applyResourceBytes(PermissionMessage permissionMessage, ByteString content) {
        permissionMessage.setResourceBytes(content);
    }

    private void clearGranted() {
        this.granted_ = false;
    }

    public static void clearGranted(PermissionMessage permissionMessage) {
        permissionMessage.clearGranted();
    }

    private void clearPermission() {
        this.permission_ = getDefaultInstance().getPermission();
    }

    public static void clearPermission(PermissionMessage permissionMessage) {
        permissionMessage.clearPermission();
    }

    private void clearResource() {
        this.resource_ = getDefaultInstance().getResource();
    }

    public static void clearResource(PermissionMessage permissionMessage) {
        permissionMessage.clearResource();
    }

    private void setPermission(String str) {
        str.getClass();
        this.permission_ = str;
    }

    private void setPermissionBytes(ByteString content) {
        AbstractMessageLite.checkByteStringIsUtf8(content);
        this.permission_ = content.toStringUtf8();
    }

    private void setResourceBytes(ByteString content) {
        AbstractMessageLite.checkByteStringIsUtf8(content);
        this.resource_ = content.toStringUtf8();
    }

    public static PermissionMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public boolean getGranted() {
        return this.granted_;
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public String getPermission() {
        return this.permission_;
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public ByteString getPermissionBytes() {
        return ByteString.copyFromUtf8(this.permission_);
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public String getResource() {
        return this.resource_;
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public ByteString getResourceBytes() {
        return ByteString.copyFromUtf8(this.resource_);
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke operation, Object arg0, Object arg1) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE:
                return new PermissionMessage();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"resource_", "permission_", "granted_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0003\u0000\u0000\u0001\u0003\u0003\u0000\u0000\u0000\u0001\u0208\u0002\u0208\u0003\u0007", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (PermissionMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new GeneratedMessageLite.DefaultInstanceBasedParser(DEFAULT_INSTANCE);
                            PARSER = messageParser;
                        }
                    }
                }
                return messageParser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public static PermissionMessage accessDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
