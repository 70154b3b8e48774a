package app.floatwindow;

import java.util.List;

public final class PermissionProto {
    public static final int LIST_EXTENSION_NUMBER = 1053;
    public static final int MESSAGE_EXTENSION_NUMBER = 1055;
    public static final LiteMessage.Extension<ExtensionTargets.MessageTarget, MessageOptionValue> messageExtension;
    public static final LiteMessage.Extension<ExtensionTargets.ListTarget, List<OptionValue>> listExtension;
    public static final LiteMessage.Extension<ExtensionTargets.SingleTarget, OptionValue> singleExtension;
    public static final int SINGLE_EXTENSION_NUMBER = 1053;

    static {
        ExtensionTargets.MessageTarget target = ExtensionTargets.MessageTarget.getDefaultInstance();
        MessageOptionValue defaultValue = MessageOptionValue.getDefaultInstance();
        MessageOptionValue messageDefault = MessageOptionValue.getDefaultInstance();
        WireTypes.FieldType fieldType = WireTypes.FieldType.MESSAGE;
        messageExtension = LiteMessage.newSingularExtension(target, defaultValue, messageDefault, null, 1055, fieldType, MessageOptionValue.class);
        listExtension = LiteMessage.newRepeatedExtension(ExtensionTargets.ListTarget.getDefaultInstance(), OptionValue.getDefaultInstance(), null, 1053, fieldType, false, OptionValue.class);
        singleExtension = LiteMessage.newSingularExtension(ExtensionTargets.SingleTarget.getDefaultInstance(), OptionValue.getDefaultInstance(), OptionValue.getDefaultInstance(), null, 1053, fieldType, OptionValue.class);
    }

    private PermissionProto() {
    }

    public static void registerExtensions(ExtensionRegistry registry) {
        registry.add(messageExtension);
        registry.add(listExtension);
        registry.add(singleExtension);
    }
}
