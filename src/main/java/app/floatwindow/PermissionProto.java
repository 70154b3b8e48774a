package app.floatwindow;

import com.google.api.ResourceDescriptor;
import com.google.api.ResourceReference;
import com.google.protobuf.DescriptorProtos.FieldOptions;
import com.google.protobuf.DescriptorProtos.FileOptions;
import com.google.protobuf.DescriptorProtos.MessageOptions;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.WireFormat;

import java.util.List;

public final class PermissionProto {
    public static final int LIST_EXTENSION_NUMBER = 1053;
    public static final int MESSAGE_EXTENSION_NUMBER = 1055;
    public static final GeneratedMessageLite.GeneratedExtension<FieldOptions, ResourceReference> messageExtension;
    public static final GeneratedMessageLite.GeneratedExtension<FileOptions, List<ResourceDescriptor>> listExtension;
    public static final GeneratedMessageLite.GeneratedExtension<MessageOptions, ResourceDescriptor> singleExtension;
    public static final int SINGLE_EXTENSION_NUMBER = 1053;

    static {
        FieldOptions target = FieldOptions.getDefaultInstance();
        ResourceReference defaultValue = ResourceReference.getDefaultInstance();
        ResourceReference messageDefault = ResourceReference.getDefaultInstance();
        WireFormat.FieldType fieldType = WireFormat.FieldType.MESSAGE;
        messageExtension = GeneratedMessageLite.newSingularGeneratedExtension(target, defaultValue, messageDefault, null, 1055, fieldType, ResourceReference.class);
        listExtension = GeneratedMessageLite.newRepeatedGeneratedExtension(FileOptions.getDefaultInstance(), ResourceDescriptor.getDefaultInstance(), null, 1053, fieldType, false, ResourceDescriptor.class);
        singleExtension = GeneratedMessageLite.newSingularGeneratedExtension(MessageOptions.getDefaultInstance(), ResourceDescriptor.getDefaultInstance(), ResourceDescriptor.getDefaultInstance(), null, 1053, fieldType, ResourceDescriptor.class);
    }

    private PermissionProto() {
    }

    public static void registerExtensions(ExtensionRegistry registry) {
        registry.add(messageExtension);
        registry.add(listExtension);
        registry.add(singleExtension);
    }
}
