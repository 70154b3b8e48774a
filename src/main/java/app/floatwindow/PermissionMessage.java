package app.floatwindow;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

public final class PermissionMessage extends LiteMessage<PermissionMessage, PermissionMessage.Builder> implements PermissionMessageOrBuilder {
    public static final int GRANTED_FIELD_NUMBER = 3;
    public static final int PERMISSION_FIELD_NUMBER = 2;
    public static final int RESOURCE_FIELD_NUMBER = 1;
    private boolean granted_;
    private String resource_ = "";
    private String permission_ = "";
    private static final PermissionMessage DEFAULT_INSTANCE = new PermissionMessage();
    private static volatile MessageParser<PermissionMessage> PARSER;

    public static final class Builder extends LiteMessage.BaseBuilder<PermissionMessage, Builder> implements PermissionMessageOrBuilder {
        public Builder(Object obj) {
            this();
        }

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
        public Content getPermissionBytes() {
            return this.instance.getPermissionBytes();
        }

        @Override // app.floatwindow.PermissionMessageOrBuilder
        public Content getResourceBytes() {
            return this.instance.getResourceBytes();
        }

        public Builder setGranted(boolean z) {
            copyOnWrite();
            PermissionMessage.applyGranted(this.instance, z);
            return this;
        }

        public Builder setPermissionBytes(Content content) {
            copyOnWrite();
            PermissionMessage.applyPermissionBytes(this.instance, content);
            return this;
        }

        public Builder setResourceBytes(Content content) {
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
        LiteMessage.registerDefaultInstance(PermissionMessage.class, DEFAULT_INSTANCE);
    }

    private PermissionMessage() {
    }

    public static Builder newBuilder(PermissionMessage permissionMessage) {
        return (Builder) DEFAULT_INSTANCE.createBuilderFrom(permissionMessage);
    }

    public static PermissionMessage parseFrom(InputStream inputStream) throws IOException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PermissionMessage parseFrom(InputStream inputStream, ExtensionRegistry registry) throws IOException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static PermissionMessage parseFrom(Content content) throws InvalidProtocolBufferException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, content);
    }

    public static PermissionMessage parseFrom(Content content, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, content, registry);
    }

    public static PermissionMessage parseFrom(CodedInput input) throws IOException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static PermissionMessage parseFrom(CodedInput input, ExtensionRegistry registry) throws IOException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, input, registry);
    }

    public static PermissionMessage parseDelimitedFrom(InputStream inputStream) throws IOException {
        return LiteMessage.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static PermissionMessage parseDelimitedFrom(InputStream inputStream, ExtensionRegistry registry) throws IOException {
        return LiteMessage.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, registry);
    }

    public static PermissionMessage parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static PermissionMessage parseFrom(ByteBuffer byteBuffer, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, byteBuffer, registry);
    }

    public static PermissionMessage parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static PermissionMessage parseFrom(byte[] bArr, ExtensionRegistry registry) throws InvalidProtocolBufferException {
        return LiteMessage.parseFrom(DEFAULT_INSTANCE, bArr, registry);
    }

    public static MessageParser<PermissionMessage> parser() {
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

    public static void applyPermissionBytes(PermissionMessage permissionMessage, Content content) {
        permissionMessage.setPermissionBytes(content);
    }

    public static void applyResource(PermissionMessage permissionMessage, String str) {
        permissionMessage.setResource(str);
    }

    public static void applyResourceBytes(PermissionMessage permissionMessage, Content content) {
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

    private void setPermissionBytes(Content content) {
        LiteMessageBase.checkUtf8(content);
        this.permission_ = content.toStringUtf8();
    }

    private void setResourceBytes(Content content) {
        LiteMessageBase.checkUtf8(content);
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
    public Content getPermissionBytes() {
        return Content.copyFromUtf8(this.permission_);
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public String getResource() {
        return this.resource_;
    }

    @Override // app.floatwindow.PermissionMessageOrBuilder
    public Content getResourceBytes() {
        return Content.copyFromUtf8(this.resource_);
    }

    @Override // app.floatwindow.LiteMessage
    public final Object dynamicMethod(LiteMessage.Operation operation, Object obj, Object obj2) {
        switch (operation) {
            case NEW_MUTABLE_INSTANCE:
                return new PermissionMessage();
            case NEW_BUILDER:
                return new Builder(null);
            case BUILD_MESSAGE_INFO:
                Object[] objArr = {"resource_", "permission_", "granted_"};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objArr);
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                MessageParser messageParser = PARSER;
                if (messageParser == null) {
                    synchronized (PermissionMessage.class) {
                        messageParser = PARSER;
                        if (messageParser == null) {
                            messageParser = new LiteMessage.DefaultParser(DEFAULT_INSTANCE);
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
